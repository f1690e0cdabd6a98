/*
 * Butter Knife binding for VideoFragment. The constructor finds the RecyclerView and the title bar
 * by id in the given root view and writes them into the fragment's fields, and unbind() sets them
 * back to null. findRequiredViewAsType throws if either view is missing or has another type.
 */
package com.callatro.module.user.photo;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.user.IdRes;

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;

    @UiThread
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        this.target = target;

        target.videoScaleRV = Utils.findRequiredViewAsType(source, IdRes.video_scale_listView, "field 'videoScaleRV'", RecyclerView.class);
        target.video_title_bar = Utils.findRequiredViewAsType(source, IdRes.video_title_bar, "field 'video_title_bar'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoFragment target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoScaleRV = null;
        target.video_title_bar = null;
    }
}
