/*
 * Butter Knife binding that fills ChineseAd.container from the splash_container view, failing if
 * that view is missing, and clears the field on unbind.
 */
package com.callatro.lib.common.advertise;

import android.view.View;
import android.view.ViewGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChineseAd_ViewBinding implements Unbinder {
  private ChineseAd target;

  @UiThread
  public ChineseAd_ViewBinding(ChineseAd target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseAd target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
