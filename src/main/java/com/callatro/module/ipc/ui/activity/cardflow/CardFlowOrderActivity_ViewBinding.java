/*
 * Wires a CardFlowOrderActivity to its layout. The constructor binds four required views. Only the
 * back view gets a debouncing listener that calls target.onViewClicked. unbind clears the fields,
 * removes that listener, and throws if it is called twice.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardFlowOrderActivity_ViewBinding implements Unbinder {
  private CardFlowOrderActivity target;

  /**
   * The back view, kept only so unbind can remove its listener.
   */
  private View view1418;

  @UiThread
  public CardFlowOrderActivity_ViewBinding(final CardFlowOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    view1418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.titleBarOrdersIv = Utils.findRequiredViewAsType(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
    // The list is bound without a listener here, because row and button clicks are set on the
    // adapter by the activity.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_card_flow_order, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CardFlowOrderActivity target = this.target;
    // this.target is set to null just below, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.titleBarOrdersIv = null;
    target.mRecyclerView = null;

    view1418.setOnClickListener(null);
    view1418 = null;
  }
}
