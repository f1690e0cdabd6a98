/*
 * Binds the five toolbar ImageViews of CameraPlayAssistantFunctionView to its public fields and
 * routes their clicks to UIClick, in the Butter Knife binding style. The constructor looks up each
 * view by id in the inflated source, casts it into the target field and attaches a debouncing
 * click listener. It keeps its own reference to each view so that unbind can later detach the
 * listeners. unbind reverses every step and can run only once.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraPlayAssistantFunctionView_ViewBinding<T extends CameraPlayAssistantFunctionView>
        implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    private View nightVisionView;
    private View childrenSongView;
    private View childrenStoryView;
    private View remoteControlView;
    private View doorBellView;

    @UiThread
    public CameraPlayAssistantFunctionView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source. The description string appears
        // in that error, naming the field and method that needed the view.
        view = Utils.findRequiredView(source, R.id.iv_night_vision_mode, "field 'iv_night_vision_mode' and method 'UIClick'");
        target.iv_night_vision_mode = Utils.castView(view, R.id.iv_night_vision_mode, "field 'iv_night_vision_mode'", ImageView.class);
        nightVisionView = view;
        // Butter Knife's debouncing listener ignores a second click that arrives before the first
        // has been handled. This keeps a double tap from, for example, opening the same activity
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.camera_play_children_song, "field 'childrenSongIv' and method 'UIClick'");
        target.childrenSongIv = Utils.castView(view, R.id.camera_play_children_song, "field 'childrenSongIv'", ImageView.class);
        childrenSongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });



        view = Utils.findRequiredView(source, R.id.camera_play_children_story, "field 'childrenStoryIv' and method 'UIClick'");
        target.childrenStoryIv = Utils.castView(view, R.id.camera_play_children_story, "field 'childrenStoryIv'", ImageView.class);
        childrenStoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.camera_play_remoteControl, "field 'remoteControlIv' and method 'UIClick'");
        target.remoteControlIv = Utils.castView(view, R.id.camera_play_remoteControl, "field 'remoteControlIv'", ImageView.class);
        remoteControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });




        view = Utils.findRequiredView(source, R.id.camera_play_doorbell, "field 'doorBellIv' and method 'UIClick'");
        target.doorBellIv = Utils.castView(view, R.id.camera_play_doorbell, "field 'doorBellIv'", ImageView.class);
        doorBellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's fields lets the view objects be released even while the target
        // lives on.
        target.iv_night_vision_mode = null;
        target.childrenSongIv = null;
        target.childrenStoryIv = null;
        target.remoteControlIv = null;
        target.doorBellIv = null;

        // Removing each listener first drops the listener's reference back to the target; then the
        // stored view reference is cleared.
        nightVisionView.setOnClickListener(null);
        nightVisionView = null;
        childrenSongView.setOnClickListener(null);
        childrenSongView = null;
        childrenStoryView.setOnClickListener(null);
        childrenStoryView = null;
        remoteControlView.setOnClickListener(null);
        remoteControlView = null;
        doorBellView.setOnClickListener(null);
        doorBellView = null;




        // Clearing the target last arms the guard above against a repeat call.
        this.target = null;
    }
}
