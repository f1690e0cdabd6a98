/*
 * Fills CameraPlayVerticalControlView's annotated fields with views looked up by id in the source
 * view. It routes speaker touches to speakerTouch and quality label clicks to UIClick. Every
 * lookup is required, so a missing id or wrong view type fails construction instead of leaving a
 * null field. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraPlayVerticalControlView_ViewBinding implements Unbinder {
  private CameraPlayVerticalControlView target;

  /**
   * Kept so unbind can detach the listener after the target's field has been nulled.
   */
  private View speakerView;

  private View videoQualityView;

  /**
   * Uses the control view itself as the root for the lookups.
   */
  @UiThread
  public CameraPlayVerticalControlView_ViewBinding(CameraPlayVerticalControlView target) {
    this(target, target);
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CameraPlayVerticalControlView_ViewBinding(final CameraPlayVerticalControlView target,
      View source) {
    this.target = target;

    target.connectFailView = Utils.findRequiredView(source, R.id.connect_fail_view, "field 'connectFailView'");
    target.audioOnOff = Utils.findRequiredViewAsType(source, R.id.audio_on_off, "field 'audioOnOff'", ImageView.class);
    target.screenshot = Utils.findRequiredViewAsType(source, R.id.screenshot, "field 'screenshot'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.speaker, "field 'speaker' and method 'speakerTouch'");
    target.speaker = Utils.castView(view, R.id.speaker, "field 'speaker'", ImageView.class);
    speakerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The result is passed through unchanged, so speakerTouch returning false at an offline
        // ACTION_DOWN stops the rest of that gesture from arriving.
        return target.speakerTouch(p0, p1);
      }
    });
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_quality, "field 'videoQuality' and method 'UIClick'");
    target.videoQuality = Utils.castView(view, R.id.video_quality, "field 'videoQuality'", TextView.class);
    videoQualityView = view;
    // The debouncing listener filters out clicks that arrive in quick succession before forwarding
    // to UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayVerticalControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails at the check above.
    this.target = null;

    target.connectFailView = null;
    target.audioOnOff = null;
    target.screenshot = null;
    target.speaker = null;
    target.record = null;
    target.videoQuality = null;

    // Detaches both listeners so the views no longer call into the target.
    speakerView.setOnTouchListener(null);
    speakerView = null;
    videoQualityView.setOnClickListener(null);
    videoQualityView = null;
  }
}
