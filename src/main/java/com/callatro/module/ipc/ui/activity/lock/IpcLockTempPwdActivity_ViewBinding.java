/*
 * Binds the temporary-password screen's views to IpcLockTempPwdActivity. Three typed fields are
 * filled, and the back arrow and the cancel button both route their clicks to UIClick. The two
 * clicked views are also kept here so that unbind, which may run once, can detach their listeners
 * after clearing the activity's fields.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.offlinelock.SmartLockTempPwdView;

public class IpcLockTempPwdActivity_ViewBinding implements Unbinder {
  private IpcLockTempPwdActivity target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View viewToolbarBack, viewSmartLockCancelTmpPwd;

  @UiThread
  public IpcLockTempPwdActivity_ViewBinding(final IpcLockTempPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);
    // The cancel button has no field on the activity; it is looked up just for its click.
    view = Utils.findRequiredView(source, R.id.smart_lock_cancel_tmp_pwd, "method 'UIClick'");
    viewSmartLockCancelTmpPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockTempPwdActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartLockTempPwdView = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSmartLockCancelTmpPwd.setOnClickListener(null);
    viewSmartLockCancelTmpPwd = null;
  }
}
