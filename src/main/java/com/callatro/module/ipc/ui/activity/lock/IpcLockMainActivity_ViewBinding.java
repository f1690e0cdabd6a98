/*
 * Binds the smart-lock main screen's views into an IpcLockMainActivity and sends clicks on the
 * back arrow, the add button and both tab labels to its UIClick method. Required lookups fail at
 * bind time if the layout lacks a view or has it as another class. unbind clears the activity's
 * fields and the four listeners once; a second call throws.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import shared.app.module.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IpcLockMainActivity_ViewBinding implements Unbinder {
  private IpcLockMainActivity target;

  /**
   * These fields exist only so that unbind can remove the listeners; the two indicator views get
   * no listener, so they have no field here.
   */
  private View viewToolbarBack;

  private View viewAddSmartLockBtn;

  private View viewLockNetworkTv;

  private View viewLockStandardTv;

  @UiThread
  public IpcLockMainActivity_ViewBinding(IpcLockMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException quoting its description string when the id
    // is missing, so the string names the affected field and method in the error.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.add_smart_lock_btn, "field 'addSmartLockBtn' and method 'UIClick'");
    target.addSmartLockBtn = Utils.castView(view, IdRes.add_smart_lock_btn, "field 'addSmartLockBtn'", ImageView.class);
    viewAddSmartLockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.lock_network_tv, "field 'lockNetworkTv' and method 'UIClick'");
    target.lockNetworkTv = Utils.castView(view, IdRes.lock_network_tv, "field 'lockNetworkTv'", TextView.class);
    viewLockNetworkTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.lock_standard_tv, "field 'lockStandardTv' and method 'UIClick'");
    target.lockStandardTv = Utils.castView(view, IdRes.lock_standard_tv, "field 'lockStandardTv'", TextView.class);
    viewLockStandardTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The indicator fields are declared as plain View, so these lookups do no cast.
    target.lockNetworkView = Utils.findRequiredView(source, IdRes.lock_network_view, "field 'lockNetworkView'");
    target.lockStandardView = Utils.findRequiredView(source, IdRes.lock_standard_view, "field 'lockStandardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockMainActivity target = this.target;
    // Nulling this.target before anything else makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.addSmartLockBtn = null;
    target.lockNetworkTv = null;
    target.lockStandardTv = null;
    target.lockNetworkView = null;
    target.lockStandardView = null;

    // Detaching each listener drops its captured reference to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAddSmartLockBtn.setOnClickListener(null);
    viewAddSmartLockBtn = null;
    viewLockNetworkTv.setOnClickListener(null);
    viewLockNetworkTv = null;
    viewLockStandardTv.setOnClickListener(null);
    viewLockStandardTv = null;
  }
}
