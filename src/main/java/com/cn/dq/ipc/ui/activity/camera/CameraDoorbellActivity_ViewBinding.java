/*
 * Binds thirteen views of the doorbell call screen's layout to fields of CameraDoorbellActivity
 * and clears them again in unbind(). The constructor finds and type-checks each view under the
 * given root. No listeners are attached, so clicks must be wired by the activity itself. unbind()
 * may run only once.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.DragFrameLayout;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;

import uk.co.senab.photoview.PhotoView;

public class CameraDoorbellActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(); null marks a binding that has already been
   * cleared.
   */
  private CameraDoorbellActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this
   * binding is built.
   */
  @UiThread
  public CameraDoorbellActivity_ViewBinding(CameraDoorbellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraDoorbellActivity_ViewBinding(CameraDoorbellActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not the stated
    // class; the photo view and the camera play view must match their library and custom widget
    // types.
    target.tvCallDoorbellStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_doorbell_status, "field 'tvCallDoorbellStatus'", TextView.class);
    target.cameraDoorbellCallLayout = Utils.findRequiredViewAsType(source, R.id.camera_doorbell_call_layout, "field 'cameraDoorbellCallLayout'", LinearLayout.class);
    target.cameraDoorbellVideoLayout = Utils.findRequiredViewAsType(source, R.id.camera_doorbell_video_layout, "field 'cameraDoorbellVideoLayout'", LinearLayout.class);
    target.doorbellScreenshot = Utils.findRequiredViewAsType(source, R.id.doorbell_screenshot, "field 'doorbellScreenshot'", ImageView.class);
    target.doorbellSpeaker = Utils.findRequiredViewAsType(source, R.id.doorbell_speaker, "field 'doorbellSpeaker'", ImageView.class);
    target.doorbellHangup = Utils.findRequiredViewAsType(source, R.id.doorbell_hang_up, "field 'doorbellHangup'", ImageView.class);
    target.callAlarmPicPhotoView = Utils.findRequiredViewAsType(source, R.id.call_alarm_pic_photoView, "field 'callAlarmPicPhotoView'", PhotoView.class);
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.callDragframeLayout = Utils.findRequiredViewAsType(source, R.id.call_dragframe_layout, "field 'callDragframeLayout'", DragFrameLayout.class);
    target.photoViewLayout = Utils.findRequiredViewAsType(source, R.id.photoView_layout, "field 'photoViewLayout'", LinearLayout.class);
    target.cameraPlayViewLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayView_layout, "field 'cameraPlayViewLayout'", LinearLayout.class);
    target.callTimer = Utils.findRequiredViewAsType(source, R.id.call_timer, "field 'callTimer'", Chronometer.class);
    target.doorbellSpeakerTxt = Utils.findRequiredViewAsType(source, R.id.doorbell_speaker_txt, "field 'doorbellSpeakerTxt'", TextView.class);
  }

  /**
   * The target is cleared before the fields, so a second call throws "Bindings already cleared."
   * rather than running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraDoorbellActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor; any binding added there needs a line here
    // too.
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
