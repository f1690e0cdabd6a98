/*
 * Binds the fragment's RecyclerView field: the constructor finds the required view by id in the
 * source view and assigns it, and unbind nulls the stored target and that field.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NetworkSmartLockFragment_ViewBinding implements Unbinder {
    private NetworkSmartLockFragment target;

    @UiThread
    public NetworkSmartLockFragment_ViewBinding(final NetworkSmartLockFragment target, final View source) {
        this.target = target;

        target.smartLockRecyclerView = Utils.findRequiredViewAsType
                (source, R.id.smart_lock_list_recyclerView, "field 'smartLockRecyclerView'",
                        RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NetworkSmartLockFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind call throw IllegalStateException.
        this.target = null;

        target.smartLockRecyclerView = null;
    }
}
