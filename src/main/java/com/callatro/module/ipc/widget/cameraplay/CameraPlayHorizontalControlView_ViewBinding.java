/*
 * Wires CameraPlayHorizontalControlView to its layout. Each required view is looked up by id in
 * source and stored on the target. The speaker view gets a touch listener that forwards to
 * speakerTouch, and the quality label gets a click listener that forwards to UIClick. unbind
 * reverses this by nulling the target's fields and removing both listeners.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraPlayHorizontalControlView_ViewBinding implements Unbinder {
  private CameraPlayHorizontalControlView target;

  /**
   * Kept only so unbind can remove the listeners; the target's fields are cleared separately.
   */
  private View speakerView;

  private View videoQualityView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CameraPlayHorizontalControlView_ViewBinding(final CameraPlayHorizontalControlView target,
      View source) {
    this.target = target;

    target.audioOnOffPort = Utils.findRequiredViewAsType(source, R.id.audio_on_off_port, "field 'audioOnOffPort'", ImageView.class);
    target.screenshotPort = Utils.findRequiredViewAsType(source, R.id.screenshot_port, "field 'screenshotPort'", ImageView.class);
    View view;
    // One lookup serves both the field and the listener, so the cast field and the listener always
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.speaker_port, "field 'speaker_port' and method 'speakerTouch'");
    target.speaker_port = Utils.castView(view, R.id.speaker_port, "field 'speaker_port'", ImageView.class);
    speakerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.speakerTouch(p0, p1);
      }
    });
    target.recordPort = Utils.findRequiredViewAsType(source, R.id.record_port, "field 'recordPort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_quality_port, "field 'videoQualityPort' and method 'UIClick'");
    target.videoQualityPort = Utils.castView(view, R.id.video_quality_port, "field 'videoQualityPort'", TextView.class);
    videoQualityView = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // it, so a fast double tap opens the quality menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.mCamera_play_control_horizontal = Utils.findRequiredView(source, R.id.camera_play_control_horizontal, "field 'mCamera_play_control_horizontal'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayHorizontalControlView target = this.target;
    // Nulling target before the fields makes a second unbind throw rather than touch the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioOnOffPort = null;
    target.screenshotPort = null;
    target.speaker_port = null;
    target.recordPort = null;
    target.videoQualityPort = null;
    target.mCamera_play_control_horizontal = null;

    // Detaching the listeners stops further touches and clicks from reaching the released target.
    speakerView.setOnTouchListener(null);
    speakerView = null;
    videoQualityView.setOnClickListener(null);
    videoQualityView = null;
  }
}
