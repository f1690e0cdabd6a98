/*
 * Connects the activity's view fields and click handler to the inflated layout. Each required view
 * is looked up by id and cast to its field type. toolbar_back and camera_share_btn each get a
 * debouncing listener that forwards the click to the activity's onClick. The two clickable views
 * are kept in fields so unbind can detach their listeners; unbind then clears every view field on
 * the target and finally the target itself.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraShareActivity_ViewBinding<T extends CameraShareActivity> implements Unbinder {
    protected T target;

    private View toolbarBackView;
    private View cameraShareBtnView;

    @UiThread
    public CameraShareActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method to report when the id is not found in
        // the layout.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.camera_share_btn, "field 'cameraShareBtn' and method 'onClick'");
        target.cameraShareBtn = Utils.castView(view, R.id.camera_share_btn, "field 'cameraShareBtn'", TextView.class);
        cameraShareBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.shareAccountLv = Utils.findRequiredViewAsType(source, R.id.share_account_lv, "field 'shareAccountLv'", RecyclerView.class);
        target.shareUserCount = Utils.findRequiredViewAsType(source, R.id.share_user_count, "field 'shareUserCount'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears the target reference at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.cameraShareBtn = null;
        target.shareAccountLv = null;
        target.shareUserCount = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        cameraShareBtnView.setOnClickListener(null);
        cameraShareBtnView = null;

        this.target = null;
    }
}
