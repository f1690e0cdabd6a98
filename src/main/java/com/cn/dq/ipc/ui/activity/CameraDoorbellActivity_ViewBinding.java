/*
 * Binds the doorbell activity's fields to views found under a given source view. It also sends
 * clicks on the back icon to UIClick and touches on the speaker icon to speakerTouch. The
 * constructor does every lookup at once, so a missing id or a view of the wrong type fails when
 * the binding is built, not later. unbind undoes this: it nulls the target's fields and removes
 * both listeners, and it may run only once per binding.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.DragFrameLayout;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;

import uk.co.senab.photoview.PhotoView;

public class CameraDoorbellActivity_ViewBinding<T extends CameraDoorbellActivity> implements Unbinder {
  /**
   * Held until unbind clears it; a null value is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View toolbarBackView;

  /**
   * Kept only so unbind can remove the touch listener that was set on this view.
   */
  private View doorbellSpeakerView;

  @UiThread
  public CameraDoorbellActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.cameraDoorbellCallLayout = Utils.findRequiredViewAsType(source, R.id.camera_doorbell_call_layout, "field 'cameraDoorbellCallLayout'", LinearLayout.class);
    target.cameraDoorbellVideoLayout = Utils.findRequiredViewAsType(source, R.id.camera_doorbell_video_layout, "field 'cameraDoorbellVideoLayout'", LinearLayout.class);
    target.doorbellScreenshot = Utils.findRequiredViewAsType(source, R.id.doorbell_screenshot, "field 'doorbellScreenshot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.doorbell_speaker, "field 'doorbellSpeaker' and method 'speakerTouch'");
    target.doorbellSpeaker = Utils.castView(view, R.id.doorbell_speaker, "field 'doorbellSpeaker'", ImageView.class);
    doorbellSpeakerView = view;
    // Returns whatever speakerTouch returns, so the activity decides whether the gesture is
    // consumed; returning false on ACTION_DOWN stops later events of that gesture from reaching
    // it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.speakerTouch(v, event);
      }
    });
    target.doorbellHangup = Utils.findRequiredViewAsType(source, R.id.doorbell_hang_up, "field 'doorbellHangup'", ImageView.class);
    target.callAlarmPicPhotoView = Utils.findRequiredViewAsType(source, R.id.call_alarm_pic_photoView, "field 'callAlarmPicPhotoView'", PhotoView.class);
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.callDragframeLayout = Utils.findRequiredViewAsType(source, R.id.call_dragframe_layout, "field 'callDragframeLayout'", DragFrameLayout.class);
    target.photoViewLayout = Utils.findRequiredViewAsType(source, R.id.photoView_layout, "field 'photoViewLayout'", LinearLayout.class);
    target.cameraPlayViewLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayView_layout, "field 'cameraPlayViewLayout'", LinearLayout.class);
    target.callTimer = Utils.findRequiredViewAsType(source, R.id.call_timer, "field 'callTimer'", Chronometer.class);
  }

  /**
   * A second call finds target already null and throws IllegalStateException instead of silently
   * doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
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

    // The listeners are removed before the view references are dropped, so the views no longer
    // hold anonymous listeners that capture the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    doorbellSpeakerView.setOnTouchListener(null);
    doorbellSpeakerView = null;

    this.target = null;
  }
}
