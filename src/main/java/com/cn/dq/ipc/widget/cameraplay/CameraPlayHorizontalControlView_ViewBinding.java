/*
 * Wires CameraPlayHorizontalControlView's six view fields by id under a source view, hooks the
 * speaker button's touches to speakerTouch and the quality button's clicks to UIClick, and undoes
 * all of it in unbind. The one-argument constructor uses the target as its own source. Missing or
 * wrongly typed views make the lookup fail. unbind may run only once.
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

public class CameraPlayHorizontalControlView_ViewBinding implements Unbinder {
  private CameraPlayHorizontalControlView target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listeners after those
   * fields are nulled.
   */
  private View speakerPortView;

  private View videoQualityPortView;

  @UiThread
  public CameraPlayHorizontalControlView_ViewBinding(CameraPlayHorizontalControlView target) {
    this(target, target);
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public CameraPlayHorizontalControlView_ViewBinding(final CameraPlayHorizontalControlView target,
      View source) {
    this.target = target;

    target.audioOnOffPort = Utils.findRequiredViewAsType(source, R.id.audio_on_off_port, "field 'audioOnOffPort'", ImageView.class);
    target.screenshotPort = Utils.findRequiredViewAsType(source, R.id.screenshot_port, "field 'screenshotPort'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.speaker_port, "field 'speaker_port' and method 'speakerTouch'");
    target.speaker_port = Utils.castView(view, R.id.speaker_port, "field 'speaker_port'", ImageView.class);
    speakerPortView = view;
    // Every touch goes straight to speakerTouch, and its return value decides whether the view
    // consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.speakerTouch(p0, p1);
      }
    });
    target.recordPort = Utils.findRequiredViewAsType(source, R.id.record_port, "field 'recordPort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_quality_port, "field 'videoQualityPort' and method 'UIClick'");
    target.videoQualityPort = Utils.castView(view, R.id.video_quality_port, "field 'videoQualityPort'", TextView.class);
    videoQualityPortView = view;
    // The click goes through a debouncing listener, which filters rapid repeat clicks before
    // UIClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.mCamera_play_control_horizontal = Utils.findRequiredView(source, R.id.camera_play_control_horizontal, "field 'mCamera_play_control_horizontal'");
  }

  @CallSuper
  @Override
  public void unbind() {
    CameraPlayHorizontalControlView target = this.target;
    // The second call to unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioOnOffPort = null;
    target.screenshotPort = null;
    target.speaker_port = null;
    target.recordPort = null;
    target.videoQualityPort = null;
    target.mCamera_play_control_horizontal = null;

    // Removing the listeners drops the anonymous classes that hold the target, then the stored
    // views are released.
    speakerPortView.setOnTouchListener(null);
    speakerPortView = null;
    videoQualityPortView.setOnClickListener(null);
    videoQualityPortView = null;
  }
}
