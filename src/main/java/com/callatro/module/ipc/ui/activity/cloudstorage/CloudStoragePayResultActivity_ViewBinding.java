/*
 * Binds CloudStoragePayResultActivity's title bar and order detail views to its fields and wires
 * both title bar icons to its UIClick handler. The constructor looks up each required view; for
 * the back and orders icons it also keeps the view and attaches a debouncing click listener that
 * forwards the clicked view. unbind nulls the seven fields, removes both listeners, and throws if
 * it has already run.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.modules.ipc.main.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudStoragePayResultActivity_ViewBinding implements Unbinder {
  private CloudStoragePayResultActivity target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View backClickView;

  private View ordersClickView;

  @UiThread
  public CloudStoragePayResultActivity_ViewBinding(final CloudStoragePayResultActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, IdRes.title_bar_back_iv, "field 'titleBarBackIv' and method 'UIClick'");
    target.titleBarBackIv = Utils.castView(view, IdRes.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    backClickView = view;
    // The debouncing listener ignores clicks that come in quick succession, so one tap opens the
    // order page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, IdRes.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.tvPayModel = Utils.findRequiredViewAsType(source, IdRes.tv_pay_model, "field 'tvPayModel'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, IdRes.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.tvBuyService = Utils.findRequiredViewAsType(source, IdRes.tv_buy_service, "field 'tvBuyService'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, IdRes.tv_service_time, "field 'tvServiceTime'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.title_bar_orders_iv, "field 'titleBarOrdersIv' and method 'UIClick'");
    target.titleBarOrdersIv = Utils.castView(view, IdRes.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
    ordersClickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.tvPayModel = null;
    target.tvPayPrice = null;
    target.tvBuyService = null;
    target.tvServiceTime = null;
    target.titleBarOrdersIv = null;

    // The listeners are cleared before the references are dropped, so the views no longer call
    // into the released activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    ordersClickView.setOnClickListener(null);
    ordersClickView = null;
  }
}
