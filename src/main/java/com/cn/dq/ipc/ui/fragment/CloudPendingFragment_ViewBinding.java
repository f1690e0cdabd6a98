/*
 * Binds a CloudPendingFragment's pending-order RecyclerView field to its view inside a given root
 * view, and sets the field back to null on unbind.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudPendingFragment_ViewBinding implements Unbinder {
  private CloudPendingFragment target;

  @UiThread
  public CloudPendingFragment_ViewBinding(CloudPendingFragment target, View source) {
    this.target = target;

    // The view must exist with this id and be a RecyclerView; the quoted field name is used in the
    // error if it is not.
    target.pendingOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.pending_order_recyclerView, "field 'pendingOrderRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudPendingFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pendingOrderRecyclerView = null;
  }
}
