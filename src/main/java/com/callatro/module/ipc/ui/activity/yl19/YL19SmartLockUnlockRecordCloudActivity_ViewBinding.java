/*
 * Connects the activity's bound view fields and its UIClick handler to views found in the inflated
 * layout, and undoes both in unbind.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YL19SmartLockUnlockRecordCloudActivity_ViewBinding implements Unbinder {

    private YL19SmartLockUnlockRecordCloudActivity target;

    /**
     * Kept only so unbind can remove the click listener it set on the back button.
     */
    private View view2;

    /**
     * Kept only so unbind can remove the click listener it set on the mask.
     */
    private View view4;

    @UiThread
    public YL19SmartLockUnlockRecordCloudActivity_ViewBinding(final YL19SmartLockUnlockRecordCloudActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", android.widget.TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lock_record_swipeLayout, "field 'mSwipeRefreshLayout'", android.support.v4.widget.SwipeRefreshLayout.class);
        target.unlockRecordRV = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_record_recyclerView, "field 'unlockRecordRV'", android.support.v7.widget.RecyclerView.class);
        target.timePickerBtn = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePickerBtn'", com.cn.dq.ipc.widget.dropdownview.DropdownButton.class);
        target.dropdownCalendarView = Utils.findRequiredViewAsType(source, R.id.dropdownCalendarView, "field 'dropdownCalendarView'", com.cn.dq.ipc.widget.dropdownview.DropdownListView.class);
        view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'UIClick'");
        target.mask = view;
        this.view4 = view;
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
        final YL19SmartLockUnlockRecordCloudActivity target;

        target = this.target;
        if (target != null) {
            target.toolbarBack = null;
            target.toolbarTitle = null;
            target.mSwipeRefreshLayout = null;
            target.unlockRecordRV = null;
            target.timePickerBtn = null;
            target.dropdownCalendarView = null;
            target.mask = null;
            view2.setOnClickListener(null);
            this.view2 = null;
            view4.setOnClickListener(null);
            this.view4 = null;
            this.target = null;
            return;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
