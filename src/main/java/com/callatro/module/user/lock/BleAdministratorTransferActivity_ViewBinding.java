/*
 * Attaches BleAdministratorTransferActivity's nine bound view fields to views found under a source
 * view, and unbind detaches them again. It registers no listeners; the activity subscribes to the
 * back button's clicks itself through RxView. unbind may run only once.
 */
package com.callatro.module.user.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.flyco.tablayout.SegmentTabLayout;

public class BleAdministratorTransferActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as already cleared.
     */
    private BleAdministratorTransferActivity target;

    @UiThread
    public BleAdministratorTransferActivity_ViewBinding(BleAdministratorTransferActivity target, View source) {
        this.target = target;

        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.transferMessageTab = Utils.findRequiredViewAsType(source, R.id.transfer_message_tab, "field 'transferMessageTab'", SegmentTabLayout.class);

        target.llAdminTransferIn = Utils.findRequiredViewAsType(source, R.id.ll_admin_transfer_in_list, "field 'llAdminTransferIn'", LinearLayout.class);
        target.swAdminTransferIn = Utils.findRequiredViewAsType(source, R.id.admin_transfer_in_swipeLayout, "field 'swAdminTransferIn'", SwipeRefreshLayout.class);
        target.rvAdminTransferIn = Utils.findRequiredViewAsType(source, R.id.rv_admin_transfer_in, "field 'rvAdminTransferIn'", RecyclerView.class);

        target.llAdminTransferOut = Utils.findRequiredViewAsType(source, R.id.ll_admin_transfer_out_list, "field 'llAdminTransferOut'", LinearLayout.class);
        target.swAdminTransferOut = Utils.findRequiredViewAsType(source, R.id.admin_transfer_out_swipeLayout, "field 'swAdminTransferOut'", SwipeRefreshLayout.class);
        target.rvAdminTransferOut = Utils.findRequiredViewAsType(source, R.id.rv_admin_transfer_out, "field 'rvAdminTransferOut'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BleAdministratorTransferActivity target = this.target;
        // A second call throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards the activity's view fields are null, which is the state that onRefresh's
        // offline branch checks for on the swipe layouts.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.transferMessageTab = null;

        target.llAdminTransferIn = null;
        target.swAdminTransferIn = null;
        target.rvAdminTransferIn = null;

        target.llAdminTransferOut = null;
        target.swAdminTransferOut = null;
        target.rvAdminTransferOut = null;
    }
}
