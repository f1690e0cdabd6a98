/*
 * Looks up the cloud storage user screen's views under a root view, stores them in the activity's
 * fields, and sends clicks on six of them to the activity's UIClick method through debounced
 * listeners. The constructor must run after the activity's layout is set, because every lookup is
 * required and fails when the id is absent or the view has the wrong type. unbind reverses this:
 * it nulls the activity's view fields and detaches each listener, and it may be called only once.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class CloudStorageUserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind clears it to null, and that null also marks the
   * binding as already undone.
   */
  private CloudStorageUserActivity target;

  /**
   * Keeps the toolbar back view so unbind can remove its click listener; the other view fields
   * below do the same for their own clickable views.
   */
  private View view7f0b00b7;

  private View view7f0b00da;

  private View view7f0b00dc;

  private View view7f0b00de;

  private View view7f0b00e0;

  private View view7f0b00e2;

  @UiThread
  public CloudStorageUserActivity_ViewBinding(CloudStorageUserActivity target) {
    // Uses the window's decor view as the search root, so any view inside the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudStorageUserActivity_ViewBinding(final CloudStorageUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description when the id is
    // missing, so a layout that drops this view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view7f0b00b7 = view;
    // The debouncing listener ignores a rapid repeat click before forwarding to UIClick, which
    // gets the clicked view and must tell the six sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cloudStorageCameraImage = Utils.findRequiredViewAsType(source, R.id.cloud_storage_camera_image, "field 'cloudStorageCameraImage'", ImageView.class);
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvCameraName'", TextView.class);
    target.tvValidPeriod = Utils.findRequiredViewAsType(source, R.id.tv_valid_period, "field 'tvValidPeriod'", TextView.class);
    target.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_amount_paid, "field 'tvAmountPaid'", TextView.class);
    target.tvIntoCloudSpaceDesc = Utils.findRequiredViewAsType(source, R.id.tv_into_cloud_space_desc, "field 'tvIntoCloudSpaceDesc'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    // Clickable views are first found as a plain View, so the same object can take the listener,
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.into_cloud_space_layout, "field 'intoCloudSpaceLayout' and method 'UIClick'");
    target.intoCloudSpaceLayout = Utils.castView(view, R.id.into_cloud_space_layout, "field 'intoCloudSpaceLayout'", LinearLayout.class);
    view7f0b00da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.upVideoSwitch = Utils.findRequiredViewAsType(source, R.id.up_video_switch, "field 'upVideoSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.down_video_layout, "field 'downVideoLayout' and method 'UIClick'");
    target.downVideoLayout = Utils.castView(view, R.id.down_video_layout, "field 'downVideoLayout'", LinearLayout.class);
    view7f0b00dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.tvServiceValidityPeriod = Utils.findRequiredViewAsType(source, R.id.tv_service_validity_period, "field 'tvServiceValidityPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_buy_again, "field 'ivBuyAgain' and method 'UIClick'");
    target.ivBuyAgain = Utils.castView(view, R.id.iv_buy_again, "field 'ivBuyAgain'", ImageView.class);
    view7f0b00de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order_layout, "field 'myOrderLayout' and method 'UIClick'");
    target.myOrderLayout = Utils.castView(view, R.id.my_order_layout, "field 'myOrderLayout'", LinearLayout.class);
    view7f0b00e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The field is named cloudStorageDescLayout while the id is the faq layout; UIClick receives
    // this view when it is tapped.
    view = Utils.findRequiredView(source, R.id.cloud_storage_faq_layout, "field 'cloudStorageDescLayout' and method 'UIClick'");
    target.cloudStorageDescLayout = Utils.castView(view, R.id.cloud_storage_faq_layout, "field 'cloudStorageDescLayout'", RelativeLayout.class);
    view7f0b00e2 = view;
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
    CloudStorageUserActivity target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call sees the binding as undone.
    this.target = null;

    // Nulling the activity's view fields lets the views be released even if the activity object
    // outlives its layout.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cloudStorageCameraImage = null;
    target.tvCameraName = null;
    target.tvValidPeriod = null;
    target.tvAmountPaid = null;
    target.tvIntoCloudSpaceDesc = null;
    target.tvOrderStatus = null;
    target.intoCloudSpaceLayout = null;
    target.upVideoSwitch = null;
    target.downVideoLayout = null;
    target.tvServiceValidityPeriod = null;
    target.ivBuyAgain = null;
    target.myOrderLayout = null;
    target.cloudStorageDescLayout = null;

    // Removing each listener drops the reference to the activity that the view holds through the
    // anonymous listener.
    view7f0b00b7.setOnClickListener(null);
    view7f0b00b7 = null;
    view7f0b00da.setOnClickListener(null);
    view7f0b00da = null;
    view7f0b00dc.setOnClickListener(null);
    view7f0b00dc = null;
    view7f0b00de.setOnClickListener(null);
    view7f0b00de = null;
    view7f0b00e0.setOnClickListener(null);
    view7f0b00e0 = null;
    view7f0b00e2.setOnClickListener(null);
    view7f0b00e2 = null;
  }
}
