/*
 * Connects the views of a CloudOrderDetailsActivity to its fields and routes taps on three of them
 * to the activity's OnClick method. The constructor searches a root view for each id, checks its
 * type and stores it in the matching activity field. The back, cancel-order and pay views also get
 * a DebouncingOnClickListener, and each of those views is kept in a field of this class. unbind
 * then clears the activity fields, detaches those listeners and marks the binding as finished, so
 * it works only once. Both the constructor and unbind are meant to run on the UI thread.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudOrderDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled; unbind sets this to null to record that the binding has
     * already been cleared.
     */
    private CloudOrderDetailsActivity target;

    /**
     * This field and the next two hold the clickable views themselves, not their listeners, so
     * unbind can reach the views to remove the listeners.
     */
    private View view2131755294;

    private View view2131756551;

    private View view2131756552;

    @UiThread
    public CloudOrderDetailsActivity_ViewBinding(CloudOrderDetailsActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudOrderDetailsActivity_ViewBinding(final CloudOrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the tree; the descriptive string only names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'OnClick'");
        // castView checks the found view against ImageView and throws on a mismatch instead of
        // storing a view of the wrong class.
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        view2131755294 = view;
        // All three listeners call the same target.OnClick, which has to tell the back, cancel and
        // pay views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Views with no click method are found and type-checked in one call.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.cameraImage = Utils.findRequiredViewAsType(source, R.id.iv_order_details_camera_image, "field 'cameraImage'", ImageView.class);
        target.tvValidPeriod = Utils.findRequiredViewAsType(source, R.id.tv_order_details_valid_period, "field 'tvValidPeriod'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderPlacedOn = Utils.findRequiredViewAsType(source, R.id.tv_order_placed_on, "field 'tvOrderPlacedOn'", TextView.class);
        target.tvOrderAutoCancel = Utils.findRequiredViewAsType(source, R.id.tv_order_auto_cancel, "field 'tvOrderAutoCancel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'OnClick'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        view2131756551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'OnClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        view2131756552 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.cloudOrderProcessLayout = Utils.findRequiredViewAsType(source, R.id.cloud_order_process_layout, "field 'cloudOrderProcessLayout'", LinearLayout.class);
        target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_order_details_camera_name, "field 'tvCameraName'", TextView.class);
        target.tvOrderStatus =
                Utils.findRequiredViewAsType(source, R.id.tv_order_details_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_order_details_amount_paid, "field 'tvAmountPaid'", TextView.class);
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_order_details_service, "field 'tvService'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudOrderDetailsActivity target = this.target;
        // A second unbind finds target already null and throws, so cleanup cannot run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that reads these fields gets null rather than views from the
        // old layout.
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

        // Each anonymous listener captured target, so removing the listeners ends the link from
        // these views back to the activity.
        view2131755294.setOnClickListener(null);
        view2131755294 = null;
        view2131756551.setOnClickListener(null);
        view2131756551 = null;
        view2131756552.setOnClickListener(null);
        view2131756552 = null;
    }
}
