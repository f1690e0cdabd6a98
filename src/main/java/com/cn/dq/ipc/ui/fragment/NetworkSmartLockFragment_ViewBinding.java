/*
 * Binds the fragment's smart-lock RecyclerView from the inflated layout into its field and clears
 * that field again on unbind. The constructor runs once per created view, and unbind may run only
 * once after it.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class NetworkSmartLockFragment_ViewBinding implements Unbinder {
  private NetworkSmartLockFragment target;

  @UiThread
  public NetworkSmartLockFragment_ViewBinding(NetworkSmartLockFragment target, View source) {
    this.target = target;

    target.smartLockRecyclerView = Utils.findRequiredViewAsType(source,
            R.id.smart_lock_list_recyclerView, "field 'smartLockRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkSmartLockFragment target = this.target;
    // A second unbind fails here because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLockRecyclerView = null;
  }
}
