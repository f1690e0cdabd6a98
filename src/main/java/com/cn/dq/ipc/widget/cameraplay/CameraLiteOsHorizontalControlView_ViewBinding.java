/*
 * Wires CameraLiteOsHorizontalControlView's five view fields by looking each id up under a source
 * view, failing when an id is missing or of the wrong type, and clears them again in unbind. The
 * one-argument constructor uses the target itself as the source. unbind may run only once; a
 * second call throws.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraLiteOsHorizontalControlView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
   */
  private CameraLiteOsHorizontalControlView target;

  @UiThread
  public CameraLiteOsHorizontalControlView_ViewBinding(CameraLiteOsHorizontalControlView target) {
    this(target, target);
  }

  @UiThread
  public CameraLiteOsHorizontalControlView_ViewBinding(CameraLiteOsHorizontalControlView target, View source) {
    this.target = target;

    target.audioOnOffPort = Utils.findRequiredViewAsType(source, R.id.liteos_audio_on_off_port, "field 'audioOnOffPort'", ImageView.class);
    target.screenshotPort = Utils.findRequiredViewAsType(source, R.id.liteos_screenshot_port, "field 'screenshotPort'", ImageView.class);
    target.speaker_port = Utils.findRequiredViewAsType(source, R.id.liteos_speaker_port, "field 'speaker_port'", ImageView.class);
    target.recordPort = Utils.findRequiredViewAsType(source, R.id.liteos_record_port, "field 'recordPort'", ImageView.class);
    target.mCamera_play_control_horizontal = Utils.findRequiredView(source, R.id.camera_play_control_horizontal, "field 'mCamera_play_control_horizontal'");
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is copied and the field nulled before clearing, so any later unbind call hits the
    // check and throws.
    CameraLiteOsHorizontalControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioOnOffPort = null;
    target.screenshotPort = null;
    target.speaker_port = null;
    target.recordPort = null;
    target.mCamera_play_control_horizontal = null;
  }
}
