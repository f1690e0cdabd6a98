/*
 * Connects the settings activity's three fields to its layout views and routes clicks on the back,
 * reset, user and record views to UIClick. unbind clears the fields and removes all four
 * listeners.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class YL19SmartLockSettingActivity_ViewBinding implements Unbinder {
    private YL19SmartLockSettingActivity target;

    /**
     * One reference per clickable view, kept so unbind can remove each listener after the fields
     * are gone.
     */
    private View viewToolbarBack;
    private View viewFactoryReset;
    private View viewUserSet;
    private View viewUnlockRecord;

    @UiThread
    public YL19SmartLockSettingActivity_ViewBinding(final YL19SmartLockSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The reset row is both stored as rlFactoryBtn and given a click listener, because
        // initData changes its visibility.
        view = Utils.findRequiredView(source, R.id.smart_lock_factory_reset_btn, "field 'rlFactoryBtn' and method 'UIClick'");
        target.rlFactoryBtn = Utils.castView(view, R.id.smart_lock_factory_reset_btn, "field 'rlFactoryBtn'", RelativeLayout.class);
        viewFactoryReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // The user and record views have no field and are looked up only to attach their click
        // listeners.
        view = Utils.findRequiredView(source, R.id.smart_lock_user_set_btn, "method 'UIClick'");
        viewUserSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smart_lock_unlock_record_btn, "method 'UIClick'");
        viewUnlockRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YL19SmartLockSettingActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.rlFactoryBtn = null;

        // Each of the four listeners is removed so the views stop calling UIClick on a released
        // activity.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewFactoryReset.setOnClickListener(null);
        viewFactoryReset = null;
        viewUserSet.setOnClickListener(null);
        viewUserSet = null;
        viewUnlockRecord.setOnClickListener(null);
        viewUnlockRecord = null;
    }
}
