/*
 * Binds the cloud-record buy screen's views to fields of the activity and routes clicks on four of
 * them to its onViewClicked method. The constructor finds each view in source by id, casts it to
 * the field's type and stores it on target. For each clickable view it also keeps the raw view in
 * a private field, so unbind can detach the listener after target's fields are cleared. Calls must
 * run in order: the constructor first, then at most one unbind.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudRecordBuyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks the binding as already
   * released.
   */
  private CloudRecordBuyActivity target;

  /**
   * These four fields keep the clickable views apart from target's fields, because unbind nulls
   * target's fields before it removes the listeners.
   */
  private View viewTitleBarBackIv;

  private View viewCloudRecordRefillCardTv;

  private View viewMealCardLayout;

  private View viewTitleBarOrdersIv;

  @UiThread
  public CloudRecordBuyActivity_ViewBinding(final CloudRecordBuyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view has another
    // type, and the quoted string names the field in that error.
    target.recordTime1Tv = Utils.findRequiredViewAsType(source, IdRes.record_time1_tv, "field 'recordTime1Tv'", TextView.class);
    target.recordTime2Tv = Utils.findRequiredViewAsType(source, IdRes.record_time2_tv, "field 'recordTime2Tv'", TextView.class);
    target.cloudRecordPayTv = Utils.findRequiredViewAsType(source, IdRes.cloud_record_pay_tv, "field 'cloudRecordPayTv'", TextView.class);
    // For clickable views the lookup and the cast are separate steps, so the plain View can be
    // stored and given a listener. The description names both the field and the handler.
    view = Utils.findRequiredView(source, IdRes.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, IdRes.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBackIv = view;
    // The debouncing listener filters out rapid repeat clicks before doClick forwards the view to
    // target.onViewClicked, which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, IdRes.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.recordService1Tv = Utils.findRequiredViewAsType(source, IdRes.record_service1_tv, "field 'recordService1Tv'", TextView.class);
    target.recordService2Tv = Utils.findRequiredViewAsType(source, IdRes.record_service2_tv, "field 'recordService2Tv'", TextView.class);
    target.timeRecycleView = Utils.findRequiredViewAsType(source, IdRes.rv_cloud_record_time, "field 'timeRecycleView'", RecyclerView.class);
    target.priceRecycleView = Utils.findRequiredViewAsType(source, IdRes.rv_cloud_record_price, "field 'priceRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, IdRes.cloud_record_refill_card_tv, "field 'cloudRecordRefillCardTv' and method 'onViewClicked'");
    target.cloudRecordRefillCardTv = Utils.castView(view, IdRes.cloud_record_refill_card_tv, "field 'cloudRecordRefillCardTv'", TextView.class);
    viewCloudRecordRefillCardTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.meal_card_layout, "field 'mealCardLayout' and method 'onViewClicked'");
    target.mealCardLayout = Utils.castView(view, IdRes.meal_card_layout, "field 'mealCardLayout'", RelativeLayout.class);
    viewMealCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // space2 is bound as a plain View, with no cast.
    target.space2 = Utils.findRequiredView(source, IdRes.space2, "field 'space2'");
    view = Utils.findRequiredView(source, IdRes.title_bar_orders_iv, "field 'titleBarOrdersIv' and method 'onViewClicked'");
    target.titleBarOrdersIv = Utils.castView(view, IdRes.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
    viewTitleBarOrdersIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordBuyActivity target = this.target;
    // A second unbind, or one made after clearing, fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is read into a local first, so the fields can still be cleared after the shared
    // reference is dropped.
    this.target = null;

    target.recordTime1Tv = null;
    target.recordTime2Tv = null;
    target.cloudRecordPayTv = null;
    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.recordService1Tv = null;
    target.recordService2Tv = null;
    target.timeRecycleView = null;
    target.priceRecycleView = null;
    target.cloudRecordRefillCardTv = null;
    target.mealCardLayout = null;
    target.space2 = null;
    target.titleBarOrdersIv = null;

    // Detaching each listener stops the views from holding the anonymous listeners, which
    // reference the activity.
    viewTitleBarBackIv.setOnClickListener(null);
    viewTitleBarBackIv = null;
    viewCloudRecordRefillCardTv.setOnClickListener(null);
    viewCloudRecordRefillCardTv = null;
    viewMealCardLayout.setOnClickListener(null);
    viewMealCardLayout = null;
    viewTitleBarOrdersIv.setOnClickListener(null);
    viewTitleBarOrdersIv = null;
  }
}
