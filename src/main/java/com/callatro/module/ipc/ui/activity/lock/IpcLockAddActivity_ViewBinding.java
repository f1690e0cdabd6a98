package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the seven view fields of IpcLockAddActivity. A missing id or a view of the wrong type
 * fails here rather than later, at first use.
 */
public class IpcLockAddActivity_ViewBinding implements Unbinder {
  private IpcLockAddActivity target;

  @UiThread
  public IpcLockAddActivity_ViewBinding(IpcLockAddActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, IdRes.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvSmartLockHint = Utils.findRequiredViewAsType(source, IdRes.tv_smart_lock_hint, "field 'tvSmartLockHint'", TextView.class);
    target.llPointGroup = Utils.findRequiredViewAsType(source, IdRes.ll_point_group, "field 'llPointGroup'", LinearLayout.class);
    target.smartLockAddNext = Utils.findRequiredViewAsType(source, IdRes.smart_lock_add_next, "field 'smartLockAddNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockAddActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.viewpager = null;
    target.tvSmartLockHint = null;
    target.llPointGroup = null;
    target.smartLockAddNext = null;
  }
}
