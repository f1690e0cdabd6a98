/*
 * Connects the lock main page's views to its fields and to its UIClick method. Nine views are
 * looked up and cast into fields, among them a BatteryView and a RecyclerView. The setting icon,
 * the record icon and the toolbar back view forward clicks to UIClick. The toolbar back view gets
 * a listener but no field. unbind clears all fields and the three listeners, and fails if called
 * twice.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.BatteryView;

public class YL19SmartLockMainActivity_ViewBinding implements Unbinder {
    private YL19SmartLockMainActivity target;

    private View viewSettingIV;
    private View viewRecordIV;
    private View viewToolbarBack;

    @UiThread
    public YL19SmartLockMainActivity_ViewBinding(final YL19SmartLockMainActivity target, View source) {
        this.target = target;

        View view;
        // Views that only show state are looked up without a listener.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.connectStatusTV = Utils.findRequiredViewAsType(source, R.id.connect_status, "field 'connectStatusTV'", TextView.class);
        target.unlockBtn = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_btn, "field 'unlockBtn'", ImageView.class);
        target.batteryText = Utils.findRequiredViewAsType(source, R.id.battery_text, "field 'batteryText'", TextView.class);
        // The view is cast to the custom BatteryView, so a different widget under battery_view in
        // the layout fails here.
        target.batteryView = Utils.findRequiredViewAsType(source, R.id.battery_view, "field 'batteryView'", BatteryView.class);
        target.lockExceptionHint = Utils.findRequiredViewAsType(source, R.id.lock_exception_hint, "field 'lockExceptionHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.smart_lock_setting_iv, "field 'settingIV' and method 'UIClick'");
        target.settingIV = Utils.castView(view, R.id.smart_lock_setting_iv, "field 'settingIV'", ImageView.class);
        viewSettingIV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // Like the setting icon, the record icon passes the clicked view itself to UIClick.
        view = Utils.findRequiredView(source, R.id.smart_lock_record_iv, "field 'recordIV' and method 'UIClick'");
        target.recordIV = Utils.castView(view, R.id.smart_lock_record_iv, "field 'recordIV'", ImageView.class);
        viewRecordIV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_lock_main_unlock, "field 'mRecyclerView'", RecyclerView.class);
        // This view is only a click target: the description names no field, and no reference to it
        // reaches the activity.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
        viewToolbarBack = view;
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
        YL19SmartLockMainActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.connectStatusTV = null;
        target.unlockBtn = null;
        target.batteryText = null;
        target.batteryView = null;
        target.lockExceptionHint = null;
        target.settingIV = null;
        target.recordIV = null;
        target.mRecyclerView = null;

        // Listeners are removed through the saved view references, including the toolbar back view
        // that the activity never holds.
        viewSettingIV.setOnClickListener(null);
        viewSettingIV = null;
        viewRecordIV.setOnClickListener(null);
        viewRecordIV = null;
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }
}
