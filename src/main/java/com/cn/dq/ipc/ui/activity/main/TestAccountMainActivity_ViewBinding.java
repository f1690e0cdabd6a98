/*
 * Connects the activity's tabHostLayout field to the layout view with that id under a root view,
 * and clears the field again on unbind.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class TestAccountMainActivity_ViewBinding implements Unbinder {
  private TestAccountMainActivity target;

  @UiThread
  public TestAccountMainActivity_ViewBinding(TestAccountMainActivity target) {
    // With no root given, the window's decor view is searched, so the whole activity layout is in
    // scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestAccountMainActivity_ViewBinding(TestAccountMainActivity target, View source) {
    this.target = target;

    target.tabHostLayout = Utils.findRequiredViewAsType(source, R.id.tabHostLayout, "field 'tabHostLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAccountMainActivity target = this.target;
    // target is nulled right after this check, so a second unbind call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHostLayout = null;
  }
}
