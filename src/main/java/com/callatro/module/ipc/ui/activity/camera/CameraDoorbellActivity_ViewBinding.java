/*
 * Binds thirteen views of a doorbell call screen from the given root into the activity's fields,
 * with no click handling. unbind later nulls those same fields. A second unbind on the same
 * instance throws, because the stored activity reference is already cleared.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.DragFrameLayout;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.github.chrisbanes.photoview.PhotoView;

public class CameraDoorbellActivity_ViewBinding implements Unbinder {
  /**
   * The only state this class keeps. With no listeners to detach, no per-view fields are needed.
   */
  private CameraDoorbellActivity target;

  /**
   * The parameter is not final because no anonymous listener captures it. The first missing id or
   * mismatched type throws an IllegalStateException that quotes the field description, leaving
   * later fields unset.
   */
  @UiThread
  public CameraDoorbellActivity_ViewBinding(CameraDoorbellActivity target, View source) {
    this.target = target;

    target.tvCallDoorbellStatus = Utils.findRequiredViewAsType(source, IdRes.tv_call_doorbell_status, "field 'tvCallDoorbellStatus'", TextView.class);
    target.cameraDoorbellCallLayout = Utils.findRequiredViewAsType(source, IdRes.camera_doorbell_call_layout, "field 'cameraDoorbellCallLayout'", LinearLayout.class);
    target.cameraDoorbellVideoLayout = Utils.findRequiredViewAsType(source, IdRes.camera_doorbell_video_layout, "field 'cameraDoorbellVideoLayout'", LinearLayout.class);
    target.doorbellScreenshot = Utils.findRequiredViewAsType(source, IdRes.doorbell_screenshot, "field 'doorbellScreenshot'", ImageView.class);
    target.doorbellSpeaker = Utils.findRequiredViewAsType(source, IdRes.doorbell_speaker, "field 'doorbellSpeaker'", ImageView.class);
    target.doorbellHangup = Utils.findRequiredViewAsType(source, IdRes.doorbell_hang_up, "field 'doorbellHangup'", ImageView.class);
    // PhotoView comes from an external library. Like every other lookup here, the cast is checked
    // at bind time, not when the field is first used.
    target.callAlarmPicPhotoView = Utils.findRequiredViewAsType(source, IdRes.call_alarm_pic_photoView, "field 'callAlarmPicPhotoView'", PhotoView.class);
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, IdRes.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    // DragFrameLayout is a project widget bound by its exact type, so a layout that uses a plain
    // FrameLayout under this id throws here.
    target.callDragframeLayout = Utils.findRequiredViewAsType(source, IdRes.call_dragframe_layout, "field 'callDragframeLayout'", DragFrameLayout.class);
    target.photoViewLayout = Utils.findRequiredViewAsType(source, IdRes.photoView_layout, "field 'photoViewLayout'", LinearLayout.class);
    target.cameraPlayViewLayout = Utils.findRequiredViewAsType(source, IdRes.cameraPlayView_layout, "field 'cameraPlayViewLayout'", LinearLayout.class);
    // The call timer is a Chronometer; this class only stores it and neither starts nor stops it.
    target.callTimer = Utils.findRequiredViewAsType(source, IdRes.call_timer, "field 'callTimer'", Chronometer.class);
    target.doorbellSpeakerTxt = Utils.findRequiredViewAsType(source, IdRes.doorbell_speaker_txt, "field 'doorbellSpeakerTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraDoorbellActivity target = this.target;
    // This guards against a second unbind, which would otherwise silently write nulls into a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared. No listeners were attached, so once this returns the
    // binding holds no reference to the activity or its views.
    target.tvCallDoorbellStatus = null;
    target.cameraDoorbellCallLayout = null;
    target.cameraDoorbellVideoLayout = null;
    target.doorbellScreenshot = null;
    target.doorbellSpeaker = null;
    target.doorbellHangup = null;
    target.callAlarmPicPhotoView = null;
    target.mCameraPlayView = null;
    target.callDragframeLayout = null;
    target.photoViewLayout = null;
    target.cameraPlayViewLayout = null;
    target.callTimer = null;
    target.doorbellSpeakerTxt = null;
  }
}
