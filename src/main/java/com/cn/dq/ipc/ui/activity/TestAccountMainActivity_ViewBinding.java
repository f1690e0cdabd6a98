/*
 * Binds the tabHostLayout field of a TestAccountMainActivity to the FrameLayout with that id in
 * the source view, and unbind clears it again. A second unbind throws, because the first call
 * drops the target reference.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class TestAccountMainActivity_ViewBinding<T extends TestAccountMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestAccountMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabHostLayout = Utils.findRequiredViewAsType(source, R.id.tabHostLayout, "field 'tabHostLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabHostLayout = null;

    this.target = null;
  }
}
