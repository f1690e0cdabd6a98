/*
 * Connects IrMainActivity's four toolbar and list fields to views looked up by id in the given
 * source view, and clears those fields again when unbind is called.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IrMainActivity_ViewBinding implements Unbinder {
    private IrMainActivity target;

    @UiThread
    public IrMainActivity_ViewBinding(IrMainActivity target, View source) {
        this.target = target;

        // Each description string names the field, for use in the exception raised when its view
        // is missing or of the wrong type.
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.irRecyclerView = Utils.findRequiredViewAsType(source, R.id.ir_list_recyclerView, "field 'irRecyclerView'", RecyclerView.class);
        target.addIrBtn = Utils.findRequiredViewAsType(source, R.id.add_ir_btn, "field 'addIrBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IrMainActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.irRecyclerView = null;
        target.addIrBtn = null;
    }
}
