/*
 * Fills SmartLockAddActivity's view fields from its layout and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root view. Each field is assigned by id and checked against its expected type. unbind
 * empties the same fields and drops the activity reference, so it can run only once per binding.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

/**
 * Binds the seven view fields of SmartLockAddActivity. A missing id or a view of the wrong type
 * fails here rather than later, at first use.
 */
public class SmartLockAddActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its "already cleared" marker.
   */
  private SmartLockAddActivity target;

  @UiThread
  public SmartLockAddActivity_ViewBinding(SmartLockAddActivity target) {
    // The decor view is the window's root, so every view from setContentView lies beneath it; the
    // content view must be set before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockAddActivity_ViewBinding(SmartLockAddActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvSmartLockHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_hint, "field 'tvSmartLockHint'", TextView.class);
    target.llPointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'llPointGroup'", LinearLayout.class);
    target.smartLockAddNext = Utils.findRequiredViewAsType(source, R.id.smart_lock_add_next, "field 'smartLockAddNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLockAddActivity target = this.target;
    // A second unbind throws here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.viewpager = null;
    target.tvSmartLockHint = null;
    target.llPointGroup = null;
    target.smartLockAddNext = null;
  }
}
