/*
 * Binds five views of the short-video fragment's layout into its fields, and clears them again on
 * unbind. The constructor runs once with the fragment's root view and looks up each field by id.
 * unbind nulls those same fields. Because the stored target is cleared first, a second unbind
 * throws instead of silently doing nothing.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class LiteOSShortVideoFileFragment_ViewBinding implements Unbinder {
    private LiteOSShortVideoFileFragment target;

    @UiThread
    public LiteOSShortVideoFileFragment_ViewBinding(LiteOSShortVideoFileFragment target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with the id or the view is not of the given
        // class; the quoted string names the field in that error.
        target.liteOSVideoFileRecyclerView = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_recyclerView, "field 'liteOSVideoFileRecyclerView'", RecyclerView.class);
        target.downloadFileBtn = Utils.findRequiredViewAsType(source, R.id.download_file_btn, "field 'downloadFileBtn'", ImageView.class);
        target.deleteFileBtn = Utils.findRequiredViewAsType(source, R.id.delete_file_btn, "field 'deleteFileBtn'", ImageView.class);
        target.liteOSVideoOperation = Utils.findRequiredViewAsType(source, R.id.cloud_storage_operation, "field 'liteOSVideoOperation'", LinearLayout.class);
        target.liteOSVideoFileSwipeLayout = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_swipeLayout, "field 'liteOSVideoFileSwipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiteOSShortVideoFileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind hit the
        // IllegalStateException check above.
        this.target = null;

        target.liteOSVideoFileRecyclerView = null;
        target.downloadFileBtn = null;
        target.deleteFileBtn = null;
        target.liteOSVideoOperation = null;
        target.liteOSVideoFileSwipeLayout = null;
    }
}
