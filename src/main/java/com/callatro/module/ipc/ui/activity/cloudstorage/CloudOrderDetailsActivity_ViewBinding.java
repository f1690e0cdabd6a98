/*
 * Connects CloudOrderDetailsActivity to its layout. The constructor finds each required view in
 * source by id, casts it to the field's type and assigns it to the target. The back, cancel and
 * pay views also get listeners that forward to target.OnClick, and these three views are kept so
 * unbind can remove their listeners. unbind clears every field and may run only once.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.callatro.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and its null value is how a second unbind is detected.
     */
    private CloudOrderDetailsActivity target;

    /**
     * These three view references are kept only so unbind can remove their click listeners.
     */
    private View toolbarBackView;
    private View cancelOrderView;
    private View payView;

    @UiThread
    public CloudOrderDetailsActivity_ViewBinding(final CloudOrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, so ButterKnife's error for a missing
        // id says which binding failed.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'OnClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // ButterKnife's debouncing listener drops clicks that arrive right after one it has just
        // handled, which keeps repeated taps from opening two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every bound click goes to the single OnClick method, which tells the three views
                // apart by id.
                target.OnClick(clicked);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.cameraImage = Utils.findRequiredViewAsType(source, R.id.iv_order_details_camera_image, "field 'cameraImage'", ImageView.class);
        target.tvValidPeriod = Utils.findRequiredViewAsType(source, R.id.tv_order_details_valid_period, "field 'tvValidPeriod'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderPlacedOn = Utils.findRequiredViewAsType(source, R.id.tv_order_placed_on, "field 'tvOrderPlacedOn'", TextView.class);
        target.tvOrderAutoCancel = Utils.findRequiredViewAsType(source, R.id.tv_order_auto_cancel, "field 'tvOrderAutoCancel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'OnClick'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        cancelOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'OnClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        target.cloudOrderProcessLayout = Utils.findRequiredViewAsType(source, R.id.cloud_order_process_layout, "field 'cloudOrderProcessLayout'", LinearLayout.class);
        target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_order_details_camera_name, "field 'tvCameraName'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_details_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_order_details_amount_paid, "field 'tvAmountPaid'", TextView.class);
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_order_details_service, "field 'tvService'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudOrderDetailsActivity target = this.target;
        // A second call throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.cameraImage = null;
        target.tvValidPeriod = null;
        target.tvOrderNumber = null;
        target.tvOrderPlacedOn = null;
        target.tvOrderAutoCancel = null;
        target.tvCancelOrder = null;
        target.tvPay = null;
        target.cloudOrderProcessLayout = null;
        target.tvCameraName = null;
        target.tvOrderStatus = null;
        target.tvAmountPaid = null;
        target.tvService = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity after the
        // fields are cleared.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        cancelOrderView.setOnClickListener(null);
        cancelOrderView = null;
        payView.setOnClickListener(null);
        payView = null;
    }
}
