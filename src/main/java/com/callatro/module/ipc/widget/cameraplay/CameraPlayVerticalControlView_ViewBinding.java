/*
 * Connects CameraPlayVerticalControlView to its inflated layout. The constructor finds each
 * required view in source by id, casts it, stores it in the target's public fields, and routes
 * speaker touches to speakerTouch and quality-label clicks to UIClick. Two of the views are also
 * held here so unbind can detach their listeners after it clears the target's fields. A missing or
 * wrongly typed view makes ButterKnife throw while binding.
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

import com.app.module.ipc.R;

public class CameraPlayVerticalControlView_ViewBinding implements Unbinder {
    private CameraPlayVerticalControlView target;

    /**
     * Kept apart from the target's fields because unbind sets those to null before removing the
     * listeners.
     */
    private View speakerView;
    private View videoQualityView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CameraPlayVerticalControlView_ViewBinding(final CameraPlayVerticalControlView target, View source) {
        this.target = target;

        View view;
        target.connectFailView = Utils.findRequiredView(source, R.id.connect_fail_view, "field 'connectFailView'");
        target.audioOnOff = Utils.findRequiredViewAsType(source, R.id.audio_on_off, "field 'audioOnOff'", ImageView.class);
        target.screenshot = Utils.findRequiredViewAsType(source, R.id.screenshot, "field 'screenshot'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.speaker, "field 'speaker' and method 'speakerTouch'");
        target.speaker = Utils.castView(view, R.id.speaker, "field 'speaker'", ImageView.class);
        speakerView = view;
        // Passes speakerTouch's result straight back, so its false on a disconnected press ends
        // the gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.speakerTouch(v, event);
            }
        });
        target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.video_quality, "field 'videoQuality' and method 'UIClick'");
        target.videoQuality = Utils.castView(view, R.id.video_quality, "field 'videoQuality'", TextView.class);
        videoQualityView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks on the quality label before
        // UIClick sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraPlayVerticalControlView target = this.target;
        // Clearing target first makes a second unbind throw instead of acting on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.connectFailView = null;
        target.audioOnOff = null;
        target.screenshot = null;
        target.speaker = null;
        target.record = null;
        target.videoQuality = null;

        // Removing the listeners stops the views from holding the anonymous handlers and, through
        // them, the control view.
        speakerView.setOnTouchListener(null);
        speakerView = null;
        videoQualityView.setOnClickListener(null);
        videoQualityView = null;
    }
}
