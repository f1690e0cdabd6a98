/*
 * Binds the activity's back button, title and record list to its fields by view id, and routes
 * back-button clicks to UIClick. The constructor fills the fields from the given root view and
 * fails if a required view is missing. unbind clears those fields and the click listener.
 */
package com.callatro.module.ipc.ui.activity.yl19;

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

public class YL19SmartLockUnlockRecordActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can detach the click listener set on it.
   */
  private View toolbarBackView;
  private YL19SmartLockUnlockRecordActivity target;

  @UiThread
  public YL19SmartLockUnlockRecordActivity_ViewBinding(final YL19SmartLockUnlockRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops clicks that arrive too close to the previous one before
    // calling UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.unlockRecordRV = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_record_recyclerView, "field 'unlockRecordRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockUnlockRecordActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.unlockRecordRV = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
