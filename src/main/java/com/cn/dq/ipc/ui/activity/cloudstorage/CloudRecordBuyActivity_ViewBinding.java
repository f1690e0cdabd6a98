/*
 * Connects the views of a CloudRecordBuyActivity to its fields and sends taps on four of them to
 * the activity's onViewClicked method. The constructor takes the window's decor view as the
 * default root and looks up each id, failing if the view is missing or has the wrong type. The
 * clickable views are the title-bar back and orders icons, the refill-card text and the meal-card
 * layout. Each of them gets a DebouncingOnClickListener and is remembered in a field here. unbind
 * nulls every bound field and removes those listeners. It may be called only once, because the
 * cleared target is what marks the binding as done.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudRecordBuyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null after unbind, which is the state unbind checks to reject a repeat
   * call.
   */
  private CloudRecordBuyActivity target;

  /**
   * This field and the three after it hold the clickable views, so that unbind can detach their
   * listeners later.
   */
  private View view2131755892;

  private View view2131755527;

  private View view2131755530;

  private View view2131756554;

  @UiThread
  public CloudRecordBuyActivity_ViewBinding(CloudRecordBuyActivity target) {
    // Delegates with the decor view, so lookups cover the activity's whole window rather than one
    // subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudRecordBuyActivity_ViewBinding(final CloudRecordBuyActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a type other than TextView throws here, so the activity never holds a null
    // or miscast view after binding.
    target.recordTime1Tv = Utils.findRequiredViewAsType(source, R.id.record_time1_tv, "field 'recordTime1Tv'", TextView.class);
    target.recordTime2Tv = Utils.findRequiredViewAsType(source, R.id.record_time2_tv, "field 'recordTime2Tv'", TextView.class);
    target.cloudRecordPayTv = Utils.findRequiredViewAsType(source, R.id.cloud_record_pay_tv, "field 'cloudRecordPayTv'", TextView.class);
    // The message string names both the field and the click method, because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    view2131755892 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.recordService1Tv = Utils.findRequiredViewAsType(source, R.id.record_service1_tv, "field 'recordService1Tv'", TextView.class);
    target.recordService2Tv = Utils.findRequiredViewAsType(source, R.id.record_service2_tv, "field 'recordService2Tv'", TextView.class);
    // Both lists are bound only as RecyclerView; this binding sets no adapters or layout managers.
    target.timeRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_cloud_record_time, "field 'timeRecycleView'", RecyclerView.class);
    target.priceRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_cloud_record_price, "field 'priceRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cloud_record_refill_card_tv, "field 'cloudRecordRefillCardTv' and method 'onViewClicked'");
    target.cloudRecordRefillCardTv = Utils.castView(view, R.id.cloud_record_refill_card_tv, "field 'cloudRecordRefillCardTv'", TextView.class);
    view2131755527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click target here is a whole RelativeLayout, so a tap anywhere inside the card triggers
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.meal_card_layout, "field 'mealCardLayout' and method 'onViewClicked'");
    target.mealCardLayout = Utils.castView(view, R.id.meal_card_layout, "field 'mealCardLayout'", RelativeLayout.class);
    view2131755530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, because the field only needs View methods.
    target.space2 = Utils.findRequiredView(source, R.id.space2, "field 'space2'");
    view = Utils.findRequiredView(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv' and method 'onViewClicked'");
    target.titleBarOrdersIv = Utils.castView(view, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
    view2131756554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordBuyActivity target = this.target;
    // Calling unbind twice fails here instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the order they were bound; activity code that runs after this sees
    // null for each of them.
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

    // Removing each listener breaks the reference the anonymous listener kept to the activity, so
    // the view tree no longer holds the activity.
    view2131755892.setOnClickListener(null);
    view2131755892 = null;
    view2131755527.setOnClickListener(null);
    view2131755527 = null;
    view2131755530.setOnClickListener(null);
    view2131755530 = null;
    view2131756554.setOnClickListener(null);
    view2131756554 = null;
  }
}
