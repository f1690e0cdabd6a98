/*
 * Connects SmartLockDateSettingActivity to its layout. The constructor finds the toolbar back
 * icon, the title, the date text, the date button and the confirm button under a root view. It
 * assigns the typed views to the activity's bound fields and forwards clicks on the three
 * clickable views to UIClick, which tells them apart by view id. unbind reverses this once.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartLockDateSettingActivity_ViewBinding implements Unbinder {
  private SmartLockDateSettingActivity target;

  private View toolbarBackView;

  private View dateSetBtnView;

  private View smartLockDateSetOkView;

  @UiThread
  public SmartLockDateSettingActivity_ViewBinding(SmartLockDateSettingActivity target) {
    // The one-argument form searches the window's decor view, so it must run after the activity's
    // content view is set. Any missing id fails right away.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockDateSettingActivity_ViewBinding(final SmartLockDateSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores a click that closely follows another, so a fast double tap
    // cannot open two pickers or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.date_set_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_set_btn, "method 'UIClick'");
    dateSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_date_set_ok, "method 'UIClick'");
    smartLockDateSetOkView = view;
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
    SmartLockDateSettingActivity target = this.target;
    // A cleared target marks the bindings as already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeTv = null;

    // The three clickable views are held only so their listeners can be removed here; after this
    // they no longer keep the activity reachable.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    dateSetBtnView.setOnClickListener(null);
    dateSetBtnView = null;
    smartLockDateSetOkView.setOnClickListener(null);
    smartLockDateSetOkView = null;
  }
}
