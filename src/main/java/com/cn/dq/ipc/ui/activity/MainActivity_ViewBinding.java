/*
 * Connects MainActivity's tabHostLayout field to the required view in source. unbind clears that
 * field and the stored target, after which another unbind throws IllegalStateException.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks the tabHostLayout id.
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
