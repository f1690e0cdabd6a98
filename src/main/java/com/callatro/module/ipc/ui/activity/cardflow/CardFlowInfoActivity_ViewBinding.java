/*
 * Wires a CardFlowInfoActivity to its layout. The constructor finds and casts ten required views
 * into the target's fields. It attaches a debouncing click listener to the back, go-now and order
 * views, each forwarding the click to target.onViewClicked. Those three views are kept so unbind
 * can detach their listeners. unbind clears the fields and listeners and throws if it is called a
 * second time.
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

import com.callatro.module.ipc.widget.RingProgressBar;

public class CardFlowInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any further unbind throw.
   */
  private CardFlowInfoActivity target;

  /**
   * The back view, kept for unbind. view1421 holds the go-now view and view1420 the order view,
   * for the same purpose.
   */
  private View view1418;

  private View view1421;

  private View view1420;

  @UiThread
  public CardFlowInfoActivity_ViewBinding(final CardFlowInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method so a missing id reports what was
    // expected.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    view1418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click goes to the single onViewClicked, which branches on the view id.
        target.onViewClicked(p0);
      }
    });
    // These seven views are display-only, so they are bound without listeners and no reference is
    // kept here.
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.titleBarOrdersIv = Utils.findRequiredViewAsType(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
    // Cast to the project's RingProgressBar, so the layout must declare that class for this id.
    target.rpBarCardFlow = Utils.findRequiredViewAsType(source, R.id.rpBar_card_flow, "field 'rpBarCardFlow'", RingProgressBar.class);
    target.ivCardFlowStatus = Utils.findRequiredViewAsType(source, R.id.iv_card_flow_status, "field 'ivCardFlowStatus'", ImageView.class);
    target.tvCardFlowTotal = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_total, "field 'tvCardFlowTotal'", TextView.class);
    target.tvCardFlowUse = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_use, "field 'tvCardFlowUse'", TextView.class);
    target.tvCardFlowDate = Utils.findRequiredViewAsType(source, R.id.tv_card_flow_date, "field 'tvCardFlowDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_flow_go_now, "field 'tvCardFlowGoNow' and method 'onViewClicked'");
    target.tvCardFlowGoNow = Utils.castView(view, R.id.tv_card_flow_go_now, "field 'tvCardFlowGoNow'", TextView.class);
    view1421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_flow_order, "field 'tvCardFlowOrder' and method 'onViewClicked'");
    target.tvCardFlowOrder = Utils.castView(view, R.id.tv_card_flow_order, "field 'tvCardFlowOrder'", TextView.class);
    view1420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CardFlowInfoActivity target = this.target;
    // this.target is cleared before the fields, so a second call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets its views be collected after unbinding.
    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.titleBarOrdersIv = null;
    target.rpBarCardFlow = null;
    target.ivCardFlowStatus = null;
    target.tvCardFlowTotal = null;
    target.tvCardFlowUse = null;
    target.tvCardFlowDate = null;
    target.tvCardFlowGoNow = null;
    target.tvCardFlowOrder = null;

    // The anonymous listeners capture target, so they are removed before the references are
    // dropped.
    view1418.setOnClickListener(null);
    view1418 = null;
    view1421.setOnClickListener(null);
    view1421 = null;
    view1420.setOnClickListener(null);
    view1420 = null;
  }
}
