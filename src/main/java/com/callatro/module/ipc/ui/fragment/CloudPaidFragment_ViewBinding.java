/*
 * Binds the fragment's paid-order RecyclerView from the inflated view and clears it on unbind.
 * findRequiredViewAsType fails if the id is missing or not a RecyclerView. A second unbind throws,
 * because the stored target is already null.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import b.app.module.ipc.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CloudPaidFragment_ViewBinding implements Unbinder {
    private CloudPaidFragment target;

    @UiThread
    public CloudPaidFragment_ViewBinding(CloudPaidFragment target, View source) {
        this.target = target;

        target.orderPaidRecyclerView = Utils.findRequiredViewAsType(source, IdRes.order_paid_recyclerView, "field 'orderPaidRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CloudPaidFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderPaidRecyclerView = null;
    }
}
