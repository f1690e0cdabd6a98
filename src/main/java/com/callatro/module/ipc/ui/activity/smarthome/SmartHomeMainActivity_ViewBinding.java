/*
 * Binds the activity's toolbar views, add button and recycler to the layout ids given by IdRes
 * when the binding is created, and clears those fields again on unbind. The empty view's add text
 * is not bound here; initData looks it up.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.module.ipc.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SmartHomeMainActivity_ViewBinding implements Unbinder {
    private SmartHomeMainActivity activity;

    @UiThread
    public SmartHomeMainActivity_ViewBinding(SmartHomeMainActivity activity, View source) {
        this.activity = activity;
        activity.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
        activity.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
        activity.smartHomeRecyclerView = Utils.findRequiredViewAsType(source, IdRes.ir_list_recyclerView, "field 'smartHomeRecyclerView'", RecyclerView.class);
        activity.addSmartHomeBtn = Utils.findRequiredViewAsType(source, IdRes.add_ir_btn, "field 'addSmartHomeBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds the activity reference already null and throws, so unbind may run
        // only once per binding.
        SmartHomeMainActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.smartHomeRecyclerView = null;
        target.addSmartHomeBtn = null;
    }
}
