/*
 * Binds the fragment's RecyclerView field in the Butter Knife manner: the constructor finds the
 * view by id in the inflated root and assigns it to the target, and unbind clears that field and
 * forgets the target.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudExpiredFragment_ViewBinding implements Unbinder {
  private CloudExpiredFragment target;

  @UiThread
  public CloudExpiredFragment_ViewBinding(CloudExpiredFragment target, View source) {
    this.target = target;

    // Throws if no view with this id exists in the root or if that view is not a RecyclerView.
    target.expiredOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.expired_order_recyclerView, "field 'expiredOrderRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudExpiredFragment target = this.target;
    // A second unbind call throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expiredOrderRecyclerView = null;
  }
}
