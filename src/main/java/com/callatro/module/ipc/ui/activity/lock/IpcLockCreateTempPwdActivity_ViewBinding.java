/*
 * Connects IpcLockCreateTempPwdActivity to its layout. The constructor finds the required views by
 * id and stores three of them in the activity's fields. It also attaches debouncing click
 * listeners that send the back button, the expiry-date button and the confirm button to the
 * activity's UIClick. unbind nulls the activity fields, detaches those three listeners, and throws
 * if it is called a second time.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.app.module.ipc.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IpcLockCreateTempPwdActivity_ViewBinding implements Unbinder {
  private IpcLockCreateTempPwdActivity target;

  /**
   * The three clickable views are kept here, including two the activity holds no field for, so
   * that unbind can remove their listeners.
   */
  private View toolbarBackView;

  private View confirmButton;

  private View expiryDateButton;

  @UiThread
  public IpcLockCreateTempPwdActivity_ViewBinding(final IpcLockCreateTempPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    // The same looked-up view serves both as the toolbarBack field and as a click source, which is
    // why it is found and cast in separate steps.
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, IdRes.tmp_pwd_expiry_data_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.tmp_pwd_expiry_data_btn, "method 'UIClick'");
    expiryDateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, IdRes.smart_lock_create_tmp_pwd_ok, "method 'UIClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockCreateTempPwdActivity target = this.target;
    // A null target means unbind already ran. Clearing it before the fields makes any later call
    // fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeTv = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    expiryDateButton.setOnClickListener(null);
    expiryDateButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
