/*
 * Looks up the landscape bar's four image buttons and its root container by id, and clears them on
 * unbind. Missing ids fail in the constructor, the buttons must be ImageViews, and the container
 * may be any View. A second unbind throws IllegalStateException, because the first call nulls the
 * target.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.camera.module.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraLiteOsHorizontalControlView_ViewBinding implements Unbinder {
    private CameraLiteOsHorizontalControlView target;

    @UiThread
    public CameraLiteOsHorizontalControlView_ViewBinding(CameraLiteOsHorizontalControlView target, View source) {
        this.target = target;

        target.audioOnOffPort = Utils.findRequiredViewAsType(source, R.id.liteos_audio_on_off_port, "field 'audioOnOffPort'", ImageView.class);
        target.screenshotPort = Utils.findRequiredViewAsType(source, R.id.liteos_screenshot_port, "field 'screenshotPort'", ImageView.class);
        target.speaker_port = Utils.findRequiredViewAsType(source, R.id.liteos_speaker_port, "field 'speaker_port'", ImageView.class);
        target.recordPort = Utils.findRequiredViewAsType(source, R.id.liteos_record_port, "field 'recordPort'", ImageView.class);
        // findRequiredView applies no type check, which matches the plain View field.
        target.mCamera_play_control_horizontal = Utils.findRequiredView(source, R.id.camera_play_control_horizontal, "field 'mCamera_play_control_horizontal'");
    }

    @Override
    @CallSuper
    public void unbind() {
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
