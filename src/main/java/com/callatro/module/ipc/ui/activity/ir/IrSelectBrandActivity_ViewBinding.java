/*
 * Binds the brand screen's toolbar, brand list and side bar from the layout to
 * IrSelectBrandActivity's fields, failing with the named field if a view is missing or has the
 * wrong type. No listeners are attached here, so unbind only nulls the fields, and it may run just
 * once.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.WaveSideBar;

public class IrSelectBrandActivity_ViewBinding implements Unbinder {
    private IrSelectBrandActivity target;

    @UiThread
    public IrSelectBrandActivity_ViewBinding(IrSelectBrandActivity target, View source) {
        this.target = target;

        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.irBrandRv = Utils.findRequiredViewAsType(source, R.id.ir_brand_rv, "field 'irBrandRv'", RecyclerView.class);
        target.irBrandSideBar = Utils.findRequiredViewAsType(source, R.id.ir_brand_side_bar, "field 'irBrandSideBar'", WaveSideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IrSelectBrandActivity target = this.target;
        // The target reference serves as the live flag and is nulled before the fields, so a
        // second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.irBrandRv = null;
        target.irBrandSideBar = null;
    }
}
