/*
 * Binds CloudPaidFragment's RecyclerView field in the Butter Knife manner: the constructor looks
 * the view up by id in the inflated root and assigns it, and unbind clears the field and drops the
 * target.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudPaidFragment_ViewBinding implements Unbinder {
  private CloudPaidFragment target;

  @UiThread
  public CloudPaidFragment_ViewBinding(CloudPaidFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view found is not a RecyclerView.
    target.orderPaidRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_paid_recyclerView, "field 'orderPaidRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudPaidFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderPaidRecyclerView = null;
  }
}
