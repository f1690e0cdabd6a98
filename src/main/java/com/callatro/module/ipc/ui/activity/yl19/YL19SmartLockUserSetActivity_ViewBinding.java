/*
 * Connects the layout views to YL19SmartLockUserSetActivity's fields and routes their clicks to
 * its UIClick method. The constructor looks up each required view in the source view and casts it
 * to the field's type. For clickable views, it installs a DebouncingOnClickListener that forwards
 * to UIClick and keeps a private reference to the view. unbind later uses those references to
 * remove the listeners, clears the activity's fields and may run only once.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YL19SmartLockUserSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as cleared.
   */
  private YL19SmartLockUserSetActivity target;

  /**
   * This field and the seven below hold each clickable view only so that unbind can detach its
   * listener.
   */
  private View viewToolbarBack;

  private View viewUserTypeBtn;

  private View viewUserOkBtn;

  private View viewUserPwdTypeBtn;

  private View viewFingerprintManage;

  private View viewUserNameBtn;

  private View viewUserPwdBtn;

  private View viewUserPwdConfirmBtn;

  @UiThread
  public YL19SmartLockUserSetActivity_ViewBinding(final YL19SmartLockUserSetActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup fails if the id is missing from the layout; the description string names the field
    // and method in the resulting error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not open two dialogs or send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Views that are never clicked get only a typed lookup and no stored reference.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_type_btn, "field 'userTypeBtn' and method 'UIClick'");
    target.userTypeBtn = Utils.castView(view, R.id.user_type_btn, "field 'userTypeBtn'", RelativeLayout.class);
    viewUserTypeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.userTypeTv = Utils.findRequiredViewAsType(source, R.id.user_type_tv, "field 'userTypeTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.userPwdTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_tv, "field 'userPwdTv'", TextView.class);
    target.userPwdConfirmTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_confirm_tv, "field 'userPwdConfirmTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_ok_btn, "field 'userOkBtn' and method 'UIClick'");
    target.userOkBtn = Utils.castView(view, R.id.user_set_ok_btn, "field 'userOkBtn'", TextView.class);
    viewUserOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn' and method 'UIClick'");
    target.userPwdTypeBtn = Utils.castView(view, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn'", RelativeLayout.class);
    viewUserPwdTypeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.userPwdTypeTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_type_tv, "field 'userPwdTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_fingerprint_manage_rl, "field 'user_fingerprint_manage' and method 'UIClick'");
    target.user_fingerprint_manage = Utils.castView(view, R.id.user_fingerprint_manage_rl, "field 'user_fingerprint_manage'", RelativeLayout.class);
    viewFingerprintManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The name, password and confirm rows have no field in the activity; they are bound only for
    // their click handler.
    view = Utils.findRequiredView(source, R.id.user_name_btn, "method 'UIClick'");
    viewUserNameBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_btn, "method 'UIClick'");
    viewUserPwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_confirm_btn, "method 'UIClick'");
    viewUserPwdConfirmBtn = view;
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
    YL19SmartLockUserSetActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views held by the activity.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userTypeBtn = null;
    target.userTypeTv = null;
    target.userNameTv = null;
    target.userPwdTv = null;
    target.userPwdConfirmTv = null;
    target.userOkBtn = null;
    target.userPwdTypeBtn = null;
    target.userPwdTypeTv = null;
    target.user_fingerprint_manage = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewUserTypeBtn.setOnClickListener(null);
    viewUserTypeBtn = null;
    viewUserOkBtn.setOnClickListener(null);
    viewUserOkBtn = null;
    viewUserPwdTypeBtn.setOnClickListener(null);
    viewUserPwdTypeBtn = null;
    viewFingerprintManage.setOnClickListener(null);
    viewFingerprintManage = null;
    viewUserNameBtn.setOnClickListener(null);
    viewUserNameBtn = null;
    viewUserPwdBtn.setOnClickListener(null);
    viewUserPwdBtn = null;
    viewUserPwdConfirmBtn.setOnClickListener(null);
    viewUserPwdConfirmBtn = null;
  }
}
