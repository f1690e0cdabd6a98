/*
 * Assigns the view's four button fields by looking up their ids in a source view, and unbind sets
 * them back to null.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraLiteOsControlView_ViewBinding implements Unbinder {
  private CameraLiteOsControlView target;

  @UiThread
  public CameraLiteOsControlView_ViewBinding(CameraLiteOsControlView target) {
    // Uses the target view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public CameraLiteOsControlView_ViewBinding(CameraLiteOsControlView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the field
    // text names the field in that error.
    target.liteosSpeaker = Utils.findRequiredViewAsType(source, R.id.liteos_speaker, "field 'liteosSpeaker'", TextView.class);
    target.liteosScreenshot = Utils.findRequiredViewAsType(source, R.id.liteos_screenshot, "field 'liteosScreenshot'", TextView.class);
    target.liteosAudioOnOff = Utils.findRequiredViewAsType(source, R.id.liteos_audio_on_off, "field 'liteosAudioOnOff'", TextView.class);
    target.liteosRecord = Utils.findRequiredViewAsType(source, R.id.liteos_record, "field 'liteosRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraLiteOsControlView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liteosSpeaker = null;
    target.liteosScreenshot = null;
    target.liteosAudioOnOff = null;
    target.liteosRecord = null;
  }
}
