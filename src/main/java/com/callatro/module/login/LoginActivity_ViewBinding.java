/*
 * Binds the login screen's views to LoginActivity with ButterKnife and releases them again. The
 * constructor finds each required view in the source hierarchy by its R2 id and assigns it, cast
 * to the field's type, to a field on the activity. Four views also get a debouncing click listener
 * that forwards the clicked view to the activity's onViewClicked. Those four views and the
 * activity are also kept by this binding, so unbind can clear the activity's fields, detach the
 * listeners and refuse to run a second time.
 */
package com.callatro.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; a null value is what makes a repeated
   * unbind throw.
   */
  private LoginActivity activity;

  /**
   * These four fields hold the only views here with listeners, so unbind can reach them after the
   * activity's own fields are nulled.
   */
  private View forgetPwdBtnView;

  private View llLoginLayerView;

  private View llLoginPullView;

  private View privacyIconView;

  /**
   * Must run on the UI thread. A missing view or a wrong type stops binding with an exception that
   * names the field from the description string.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.activity = target;

    View view;
    target.mEdtAccount = Utils.findRequiredViewAsType(source, R2.id.account_edt, "field 'mEdtAccount'", LoginAutoCompleteEdit.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R2.id.pwd_edt, "field 'mEdtPwd'", LoginEditText.class);
    target.mCbRememberPassword = Utils.findRequiredViewAsType(source, R2.id.cb_rememberPassword, "field 'mCbRememberPassword'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R2.id.forget_pwd_btn, "field 'mBtnForgetPwdBtn' and method 'onViewClicked'");
    target.mBtnForgetPwdBtn = Utils.castView(view, R2.id.forget_pwd_btn, "field 'mBtnForgetPwdBtn'", TextView.class);
    forgetPwdBtnView = view;
    // Clicks that come in before the debounce resets are ignored, and the captured target keeps
    // the activity referenced until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call onViewClicked, which must tell the views apart by the View
        // argument.
        target.onViewClicked(v);
      }
    });
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R2.id.login_btn, "field 'mBtnLogin'", TextView.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R2.id.register_btn, "field 'mBtnRegister'", TextView.class);
    target.mTvToolBarTitle = Utils.findRequiredViewAsType(source, R2.id.tool_bar_title, "field 'mTvToolBarTitle'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R2.id.login_app_icon, "field 'appIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R2.id.ll_login_layer, "field 'mLlLoginLayer' and method 'onViewClicked'");
    // No cast is done here, so this field receives the view as a plain View whatever its layout
    // class is.
    target.mLlLoginLayer = view;
    llLoginLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlLoginOptions = Utils.findRequiredViewAsType(source, R2.id.ll_login_options, "field 'mLlLoginOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R2.id.ll_login_pull, "field 'mLlLoginPull' and method 'onViewClicked'");
    target.mLlLoginPull = Utils.castView(view, R2.id.ll_login_pull, "field 'mLlLoginPull'", LinearLayout.class);
    llLoginPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two icons below are only bound as fields, and any click handling for them is not set up
    // here.
    target.mIvLoginWx = Utils.findRequiredViewAsType(source, R2.id.ib_login_wx, "field 'mIvLoginWx'", ImageView.class);
    target.mIvLoginQq = Utils.findRequiredViewAsType(source, R2.id.ib_login_qq, "field 'mIvLoginQq'", ImageView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R2.id.privacy_tv, "field 'mTvPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R2.id.user_confirm_icon, "field 'mIconPrivacy' and method 'onViewClicked'");
    target.mIconPrivacy = Utils.castView(view, R2.id.user_confirm_icon, "field 'mIconPrivacy'", ImageView.class);
    privacyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRecentlyLogin = Utils.findRequiredViewAsType(source, R2.id.ll_recently_login, "field 'llRecentlyLogin'", LinearLayout.class);
    target.ivRecentlyLogin = Utils.findRequiredViewAsType(source, R2.id.iv_recently_login, "field 'ivRecentlyLogin'", ImageView.class);
    target.tvRecentlyLogin = Utils.findRequiredViewAsType(source, R2.id.tv_recently_login, "field 'tvRecentlyLogin'", TextView.class);
    target.llPwdAccountLogin = Utils.findRequiredViewAsType(source, R2.id.ll_password_account_login, "field 'llPwdAccountLogin'", LinearLayout.class);
    target.llPinLogin = Utils.findRequiredViewAsType(source, R2.id.ll_authentication_code_login, "field 'llPinLogin'", LinearLayout.class);
    target.inputPhoneEdt = Utils.findRequiredViewAsType(source, R2.id.input_phone_edt, "field 'inputPhoneEdt'", LoginAutoCompleteEdit.class);
    // The code input and code button reuse ids that also appear in the password-recovery binding.
    // They are bound without listeners here, so this screen must handle their clicks some other
    // way.
    target.inputPinEdt = Utils.findRequiredViewAsType(source, R2.id.random_code_input, "field 'inputPinEdt'", LoginAutoCompleteEdit.class);
    target.randomCodeGetBtn = Utils.findRequiredViewAsType(source, R2.id.random_code_get_btn, "field 'randomCodeGetBtn'", TextView.class);
    target.switchLoginModeBtn = Utils.findRequiredViewAsType(source, R2.id.switch_login_mode_btn, "field 'switchLoginModeBtn'", TextView.class);
  }

  /**
   * Overrides must call through because of CallSuper, or the fields and listeners stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.activity;
    // Fails on a second call, because the line below has already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // All twenty-four activity fields bound above are reset to null.
    target.mEdtAccount = null;
    target.mEdtPwd = null;
    target.mCbRememberPassword = null;
    target.mBtnForgetPwdBtn = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvToolBarTitle = null;
    target.appIcon = null;
    target.mLlLoginLayer = null;
    target.mLlLoginOptions = null;
    target.mLlLoginPull = null;
    target.mIvLoginWx = null;
    target.mIvLoginQq = null;
    target.mTvPrivacy = null;
    target.mIconPrivacy = null;
    target.llRecentlyLogin = null;
    target.ivRecentlyLogin = null;
    target.tvRecentlyLogin = null;
    target.llPwdAccountLogin = null;
    target.llPinLogin = null;
    target.inputPhoneEdt = null;
    target.inputPinEdt = null;
    target.randomCodeGetBtn = null;
    target.switchLoginModeBtn = null;

    // Detaching each listener removes the reference to the activity held by the anonymous
    // listener. The view reference is then dropped as well.
    forgetPwdBtnView.setOnClickListener(null);
    forgetPwdBtnView = null;
    llLoginLayerView.setOnClickListener(null);
    llLoginLayerView = null;
    llLoginPullView.setOnClickListener(null);
    llLoginPullView = null;
    privacyIconView.setOnClickListener(null);
    privacyIconView = null;
  }
}
