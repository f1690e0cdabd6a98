/*
 * Binds the pay-details layout's views to the activity's annotated fields and routes clicks on the
 * back icon and the title-bar entrance text to UIClick. unbind clears the fields, the listeners
 * and the target, and may run only once.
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

/**
 * The constructor needs the activity and the inflated root view, and it must run on the UI thread.
 */
public class CloudStoragePayDetails_ViewBinding implements Unbinder {
    private CloudStoragePayDetails target;
    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View titleBarBackIvView;
    private View titleBarEntranceTvView;

    @UiThread
    public CloudStoragePayDetails_ViewBinding(final CloudStoragePayDetails target, View source) {
        this.target = target;

        View view;
        // A missing view fails at once with the given field and method description instead of
        // leaving a null field.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'UIClick'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        titleBarBackIvView = view;
        // Clicks on the back icon go through ButterKnife's debouncing listener to UIClick, so a
        // rapid repeat click is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_bar_entrance_tv, "field 'titleBarEntranceTv' and method 'UIClick'");
        target.titleBarEntranceTv = Utils.castView(view, R.id.title_bar_entrance_tv, "field 'titleBarEntranceTv'", TextView.class);
        titleBarEntranceTvView = view;
        // The entrance text uses the same debounced route, and UIClick handles both views in one
        // case.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        // Each view is looked up and cast to TextView, and binding fails if the view is absent or
        // of another type.
        target.tvPayModel = Utils.findRequiredViewAsType(source, R.id.tv_pay_model, "field 'tvPayModel'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvBuyService = Utils.findRequiredViewAsType(source, R.id.tv_buy_service, "field 'tvBuyService'", TextView.class);
        target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudStoragePayDetails target = this.target;
        // A second call finds target already null and throws, because bindings can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are nulled, so binding state is gone even if a
        // later step fails.
        this.target = null;

        target.titleBarBackIv = null;
        target.titleBarTitleTv = null;
        target.titleBarEntranceTv = null;
        target.tvPayModel = null;
        target.tvPayPrice = null;
        target.tvBuyService = null;
        target.tvServiceTime = null;

        // Listeners are removed so the views no longer reference the activity through the click
        // callbacks.
        titleBarBackIvView.setOnClickListener(null);
        titleBarBackIvView = null;
        titleBarEntranceTvView.setOnClickListener(null);
        titleBarEntranceTvView = null;
    }
}
