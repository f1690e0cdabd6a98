/*
 * Wires SmartLockInfoActivity's two toolbar fields and sends back-button clicks to its UIClick
 * through a debouncing listener. The clicked view is kept so unbind can detach that listener after
 * clearing the fields. unbind may run only once per binding.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

/**
 * Binds SmartLockInfoActivity's toolbar; only the back button gets a click listener.
 */
public class SmartLockInfoActivity_ViewBinding implements Unbinder {
  private SmartLockInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the activity's own field is already
   * null by then.
   */
  private View viewToolbarBack;

  @UiThread
  public SmartLockInfoActivity_ViewBinding(SmartLockInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockInfoActivity_ViewBinding(final SmartLockInfoActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and the message names both, so a missing
    // id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLockInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;

    // Detaching the listener stops the anonymous class from keeping the activity reachable after
    // unbind.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
