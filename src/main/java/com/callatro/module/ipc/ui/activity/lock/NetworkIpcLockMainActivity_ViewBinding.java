/*
 * Connects NetworkIpcLockMainActivity to its layout. The back arrow and the title fill the
 * activity's two fields. Four views, the back arrow, settings, remote unlock and temporary
 * password, forward their clicks to UIClick, and those four are also held here so unbind can
 * detach them.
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

public class NetworkIpcLockMainActivity_ViewBinding implements Unbinder {
  private NetworkIpcLockMainActivity target;

  /**
   * Clicked views, kept only for unbind.
   */
  private View viewToolbarBack, viewSmartLockSetting, viewRemoteUnlockBtn, viewTempPwdBtn;

  /**
   * Runs on the main thread. A missing id in source makes the lookup throw, with the description
   * naming the field or method.
   */
  @UiThread
  public NetworkIpcLockMainActivity_ViewBinding(final NetworkIpcLockMainActivity target,
      View source) {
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
    // Settings, remote unlock and temporary password have no field on the activity, so only their
    // clicks are bound.
    view = Utils.findRequiredView(source, R.id.smart_lock_setting, "method 'UIClick'");
    viewSmartLockSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_unlock_btn, "method 'UIClick'");
    viewRemoteUnlockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_pwd_btn, "method 'UIClick'");
    viewTempPwdBtn = view;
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
    NetworkIpcLockMainActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSmartLockSetting.setOnClickListener(null);
    viewSmartLockSetting = null;
    viewRemoteUnlockBtn.setOnClickListener(null);
    viewRemoteUnlockBtn = null;
    viewTempPwdBtn.setOnClickListener(null);
    viewTempPwdBtn = null;
  }
}
