/*
 * Looks up the four portrait text buttons by id in the given view and stores them in the control
 * view, then clears them on unbind. findRequiredViewAsType fails when an id is missing or the view
 * is not a TextView.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.camera.module.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraLiteOsControlView_ViewBinding implements Unbinder {
    private CameraLiteOsControlView target;

    @UiThread
    public CameraLiteOsControlView_ViewBinding(CameraLiteOsControlView target, View source) {
        this.target = target;

        target.liteosSpeaker = Utils.findRequiredViewAsType(source, R.id.liteos_speaker, "field 'liteosSpeaker'", TextView.class);
        target.liteosScreenshot = Utils.findRequiredViewAsType(source, R.id.liteos_screenshot, "field 'liteosScreenshot'", TextView.class);
        target.liteosAudioOnOff = Utils.findRequiredViewAsType(source, R.id.liteos_audio_on_off, "field 'liteosAudioOnOff'", TextView.class);
        target.liteosRecord = Utils.findRequiredViewAsType(source, R.id.liteos_record, "field 'liteosRecord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraLiteOsControlView target = this.target;
        // Nulling target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liteosSpeaker = null;
        target.liteosScreenshot = null;
        target.liteosAudioOnOff = null;
        target.liteosRecord = null;
    }
}
