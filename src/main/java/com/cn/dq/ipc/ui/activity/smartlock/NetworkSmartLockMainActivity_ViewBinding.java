/*
 * Connects NetworkSmartLockMainActivity's toolbar views to its fields and sends clicks on the back
 * button, settings entry, remote-unlock button and temporary-password button to its UIClick. Only
 * the back button and the title are stored on the activity. The other three views are kept here
 * just so unbind can detach their listeners. unbind clears the target first, so a second call
 * throws.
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

public class NetworkSmartLockMainActivity_ViewBinding implements Unbinder {
  private NetworkSmartLockMainActivity target;

  private View toolbarBackView;

  private View smartLockSettingView;

  private View remoteUnlockBtnView;

  private View tempPwdBtnView;

  @UiThread
  public NetworkSmartLockMainActivity_ViewBinding(NetworkSmartLockMainActivity target) {
    // Using the decor view as the root lets any id in the window's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkSmartLockMainActivity_ViewBinding(final NetworkSmartLockMainActivity target,
      View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Each debouncing listener ignores a repeat click that arrives while an earlier one is still
    // being handled, then forwards the view to UIClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The title is display-only and gets no listener.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Missing ids fail immediately with a message naming UIClick as the member that needed them.
    view = Utils.findRequiredView(source, R.id.smart_lock_setting, "method 'UIClick'");
    smartLockSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_unlock_btn, "method 'UIClick'");
    remoteUnlockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_pwd_btn, "method 'UIClick'");
    tempPwdBtnView = view;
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
    NetworkSmartLockMainActivity target = this.target;
    // A repeated unbind is rejected here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbinding.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    smartLockSettingView.setOnClickListener(null);
    smartLockSettingView = null;
    remoteUnlockBtnView.setOnClickListener(null);
    remoteUnlockBtnView = null;
    tempPwdBtnView.setOnClickListener(null);
    tempPwdBtnView = null;
  }
}
