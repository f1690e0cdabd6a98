/*
 * Connects a cloud-storage activity's fields to the views in its layout and sends clicks on six of
 * those views to the activity's UIClick method. The constructor looks up each view by id, casts it
 * to the field's type and stores it in the activity. For each clickable view it also keeps the
 * view here and attaches a click listener. unbind reverses this: it clears the activity's fields,
 * then removes the listeners, and may be called only once.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.callatro.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;

/**
 * Holds the bound activity and the six clickable views so that unbind can detach their listeners
 * after the activity's own fields are cleared.
 */
public class CloudStorageUserActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CloudStorageUserActivity target;

  /**
   * Each of these view fields stays non-null from construction until unbind, which relies on that
   * to call setOnClickListener(null) without checks.
   */
  private View viewToolbarBack;

  private View viewIvBuyAgain;

  private View viewDownVideoLayout;

  private View viewIntoCloudSpaceLayout;

  private View viewMyOrderLayout;

  private View viewCloudStorageFaqLayout;

  /**
   * Must run on the UI thread with a fully inflated source; any missing id or wrong view type
   * makes the ButterKnife lookup throw, naming the field from the description string.
   */
  @UiThread
  public CloudStorageUserActivity_ViewBinding(final CloudStorageUserActivity target, View source) {
    this.target = target;

    View view;
    // Required-view lookup throws when the id is absent, so a layout that drops this view fails at
    // bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener suppresses rapid repeated clicks, so one quick double tap reaches
    // UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Views that need no click handling are looked up and cast in one call and are not kept in
    // this class.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cloudStorageCameraImage = Utils.findRequiredViewAsType(source, R.id.cloud_storage_camera_image, "field 'cloudStorageCameraImage'", ImageView.class);
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvCameraName'", TextView.class);
    target.tvValidPeriod = Utils.findRequiredViewAsType(source, R.id.tv_valid_period, "field 'tvValidPeriod'", TextView.class);
    target.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_amount_paid, "field 'tvAmountPaid'", TextView.class);
    target.tvIntoCloudSpaceDesc = Utils.findRequiredViewAsType(source, R.id.tv_into_cloud_space_desc, "field 'tvIntoCloudSpaceDesc'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.into_cloud_space_layout, "field 'intoCloudSpaceLayout' and method 'UIClick'");
    target.intoCloudSpaceLayout = Utils.castView(view, R.id.into_cloud_space_layout, "field 'intoCloudSpaceLayout'", LinearLayout.class);
    viewIntoCloudSpaceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The switch view is only bound here; no listener is attached, so any toggle handling lives in
    // the activity.
    target.upVideoSwitch = Utils.findRequiredViewAsType(source, R.id.up_video_switch, "field 'upVideoSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.down_video_layout, "field 'downVideoLayout' and method 'UIClick'");
    target.downVideoLayout = Utils.castView(view, R.id.down_video_layout, "field 'downVideoLayout'", LinearLayout.class);
    viewDownVideoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.tvServiceValidityPeriod = Utils.findRequiredViewAsType(source, R.id.tv_service_validity_period, "field 'tvServiceValidityPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_buy_again, "field 'ivBuyAgain' and method 'UIClick'");
    target.ivBuyAgain = Utils.castView(view, R.id.iv_buy_again, "field 'ivBuyAgain'", ImageView.class);
    viewIvBuyAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order_layout, "field 'myOrderLayout' and method 'UIClick'");
    target.myOrderLayout = Utils.castView(view, R.id.my_order_layout, "field 'myOrderLayout'", LinearLayout.class);
    viewMyOrderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The description strings name the activity field, so renaming cloudStorageDescLayout means
    // changing both strings to keep error messages accurate.
    view = Utils.findRequiredView(source, R.id.cloud_storage_faq_layout, "field 'cloudStorageDescLayout' and method 'UIClick'");
    target.cloudStorageDescLayout = Utils.castView(view, R.id.cloud_storage_faq_layout, "field 'cloudStorageDescLayout'", RelativeLayout.class);
    viewCloudStorageFaqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call the super method so these fields and listeners are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    CloudStorageUserActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable while its fields are cleared, even though the
    // binding field is already null.
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree.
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

    // Clearing each listener removes the anonymous listener, which holds a reference to the
    // activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewIntoCloudSpaceLayout.setOnClickListener(null);
    viewIntoCloudSpaceLayout = null;
    viewDownVideoLayout.setOnClickListener(null);
    viewDownVideoLayout = null;
    viewIvBuyAgain.setOnClickListener(null);
    viewIvBuyAgain = null;
    viewMyOrderLayout.setOnClickListener(null);
    viewMyOrderLayout = null;
    viewCloudStorageFaqLayout.setOnClickListener(null);
    viewCloudStorageFaqLayout = null;
  }
}
