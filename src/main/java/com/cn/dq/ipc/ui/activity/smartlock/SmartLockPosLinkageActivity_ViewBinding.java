/*
 * Binds SmartLockPosLinkageActivity's annotated views to its fields and routes clicks on three
 * views to its UIClick method, and unbind undoes both. The one-argument constructor searches from
 * the window's decor view. Each clickable view is kept in a field so unbind can clear its
 * listener; every listener is a DebouncingOnClickListener.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class SmartLockPosLinkageActivity_ViewBinding implements Unbinder {
  private SmartLockPosLinkageActivity target;

  /**
   * Kept only so unbind can remove the toolbar_back click listener; the other two view fields do
   * the same for their views.
   */
  private View view2131755294;

  private View view2131755843;

  private View view2131755845;

  @UiThread
  public SmartLockPosLinkageActivity_ViewBinding(SmartLockPosLinkageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockPosLinkageActivity_ViewBinding(final SmartLockPosLinkageActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view fails with a
    // message naming both uses.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.smartLockLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.pos_linkage_switch, "field 'smartLockLinkageSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.pos_linkage_select_btn, "field 'posLinkageSelectBtn' and method 'UIClick'");
    target.posLinkageSelectBtn = Utils.castView(view, R.id.pos_linkage_select_btn, "field 'posLinkageSelectBtn'", RelativeLayout.class);
    view2131755843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.linkageSelectTV = Utils.findRequiredViewAsType(source, R.id.pos_linkage_select_tv, "field 'linkageSelectTV'", TextView.class);
    // The OK button has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.smart_lock_pos_linkage_ok, "method 'UIClick'");
    view2131755845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLockPosLinkageActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of working on stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.smartLockLinkageSwitch = null;
    target.posLinkageSelectBtn = null;
    target.linkageSelectTV = null;

    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755843.setOnClickListener(null);
    view2131755843 = null;
    view2131755845.setOnClickListener(null);
    view2131755845 = null;
  }
}
