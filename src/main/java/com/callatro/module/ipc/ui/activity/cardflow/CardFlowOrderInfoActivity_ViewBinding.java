/*
 * Connects CardFlowOrderInfoActivity's annotated fields and its onViewClicked handler to the views
 * under a given root view, and undoes this on unbind. The constructor looks up each id and writes
 * the view into the matching target field. The back, cancel and pay views also get a click
 * listener that forwards to onViewClicked. unbind clears the fields and those listeners, and it
 * may run only once per binding.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardFlowOrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the target's fields. It is set to null on unbind, which marks the
     * binding as used up.
     */
    private CardFlowOrderInfoActivity target;

    /**
     * The three clickable views are stored so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View titleBarBackIvView;
    private View tvPayView;
    private View tvCancelView;

    @UiThread
    public CardFlowOrderInfoActivity_ViewBinding(final CardFlowOrderInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not under source. The description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        // castView fails with the same description if the view is not an ImageView.
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        titleBarBackIvView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so one tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling use findRequiredViewAsType, which does the lookup and the
        // type check in one call.
        target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
        target.titleBarOrdersIv = Utils.findRequiredViewAsType(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_status, "field 'tvStatus'", TextView.class);
        target.tvOrderId0 = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_id0, "field 'tvOrderId0'", TextView.class);
        target.tvOrderPeriod = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_name, "field 'tvOrderPeriod'", TextView.class);
        target.tvOrderDuration = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_duration, "field 'tvOrderDuration'", TextView.class);
        target.tvOrderId1 = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_id, "field 'tvOrderId1'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_create, "field 'tvCreateTime'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_card_flow_info_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_card_flow_info_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_card_flow_info_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tv_card_flow_info_pay, "field 'tvPay'", TextView.class);
        tvPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_info_paid, "field 'tvPaid'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local lets this.target be cleared first while the fields can still be
        // reached.
        CardFlowOrderInfoActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBarBackIv = null;
        target.titleBarTitleTv = null;
        target.titleBarOrdersIv = null;
        target.tvStatus = null;
        target.tvOrderId0 = null;
        target.tvOrderPeriod = null;
        target.tvOrderDuration = null;
        target.tvOrderId1 = null;
        target.tvCreateTime = null;
        target.tvPrice = null;
        target.tvCancel = null;
        target.tvPay = null;
        target.tvPaid = null;

        // Removing the listeners drops their references to the target, so the views no longer keep
        // the activity reachable.
        titleBarBackIvView.setOnClickListener(null);
        titleBarBackIvView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
    }
}
