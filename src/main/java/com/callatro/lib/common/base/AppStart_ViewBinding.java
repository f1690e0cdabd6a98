/*
 * Butter Knife binding that fills AppStart.container from the splash_container view, failing if
 * that view is missing, and clears the field on unbind.
 */
package com.callatro.lib.common.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.common.lib.core.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppStart_ViewBinding implements Unbinder {
  private AppStart target;

  @UiThread
  public AppStart_ViewBinding(AppStart target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppStart target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
