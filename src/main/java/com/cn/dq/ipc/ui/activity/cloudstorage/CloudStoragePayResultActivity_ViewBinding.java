/*
 * Binds the pay-result activity's views by id and wires both title-bar icons to its UIClick method
 * through ButterKnife's debouncing click listeners. The constructor fills the activity's fields
 * and keeps the two clickable views; unbind clears the fields and removes those listeners again.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudStoragePayResultActivity_ViewBinding implements Unbinder {

    private CloudStoragePayResultActivity target;

    private View titleBarBackIvView;
    private View titleBarOrdersIvView;

    @UiThread
    public CloudStoragePayResultActivity_ViewBinding(CloudStoragePayResultActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudStoragePayResultActivity_ViewBinding(final CloudStoragePayResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent. The view is also kept
        // in titleBarBackIvView so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'UIClick'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        titleBarBackIvView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to UIClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
        target.tvPayModel = Utils.findRequiredViewAsType(source, R.id.tv_pay_model, "field 'tvPayModel'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvBuyService = Utils.findRequiredViewAsType(source, R.id.tv_buy_service, "field 'tvBuyService'", TextView.class);
        target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
        // Same pattern as the back icon: the view is kept for unbind and routed to the shared
        // UIClick.
        view = Utils.findRequiredView(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv' and method 'UIClick'");
        target.titleBarOrdersIv = Utils.castView(view, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
        titleBarOrdersIvView = view;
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
        CloudStoragePayResultActivity target = this.target;
        // A second unbind call fails, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarBackIv = null;
        target.titleBarTitleTv = null;
        target.tvPayModel = null;
        target.tvPayPrice = null;
        target.tvBuyService = null;
        target.tvServiceTime = null;
        target.titleBarOrdersIv = null;

        // Clearing the listeners stops the views from holding anonymous listeners that reference
        // the activity.
        titleBarBackIvView.setOnClickListener(null);
        titleBarBackIvView = null;
        titleBarOrdersIvView.setOnClickListener(null);
        titleBarOrdersIvView = null;
    }
}
