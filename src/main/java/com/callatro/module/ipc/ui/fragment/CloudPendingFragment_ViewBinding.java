/*
 * Binds CloudPendingFragment's order RecyclerView from the inflated layout and clears it again on
 * unbind.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CloudPendingFragment_ViewBinding implements Unbinder {
    private CloudPendingFragment target;
    
    @UiThread
    public CloudPendingFragment_ViewBinding(CloudPendingFragment target, View source) {
        this.target = target;
        // Binding fails if source lacks pending_order_recyclerView or if that view is not a
        // RecyclerView.
        target.pendingOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.pending_order_recyclerView, "field 'pendingOrderRecyclerView'", RecyclerView.class);
    }
    
    @CallSuper
    @Override
    public void unbind() {
        CloudPendingFragment target = this.target;
        // unbind may run once only; a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.pendingOrderRecyclerView = null;
    }
}
