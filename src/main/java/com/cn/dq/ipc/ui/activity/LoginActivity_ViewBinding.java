/*
 * Connects a LoginActivity to its inflated layout. The constructor looks up each required view by
 * id, stores it in the matching field of the activity, and wires four of those views to the
 * activity's UIClick. The clickable views are also kept in private fields here, so unbind can
 * later detach their listeners and drop every reference. After unbind the binding cannot be used
 * again.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.LoginEditText;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and a second unbind call detects
   * that null.
   */
  protected T target;

  /**
   * The clickable views are held here because unbind nulls the activity's fields before it removes
   * these listeners.
   */
  private View viewForgetPwdBtn;

  private View viewRegisterBtn;

  private View viewLlLoginLayer;

  private View viewLlLoginPull;

  /**
   * Each lookup throws if its id is missing from source, and the description string names the
   * field or method that needed it. The layout must therefore contain all thirteen ids.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.accountEdt = Utils.findRequiredViewAsType(source, R.id.account_edt, "field 'accountEdt'", LoginAutoCompleteEdit.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", LoginEditText.class);
    target.cb_rememberPassword = Utils.findRequiredViewAsType(source, R.id.cb_rememberPassword, "field 'cb_rememberPassword'", CheckBox.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", TextView.class);
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'forgetPwdBtn' and method 'UIClick'");
    target.forgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field 'forgetPwdBtn'", TextView.class);
    viewForgetPwdBtn = view;
    // ButterKnife's DebouncingOnClickListener passes a click to doClick only when no other click
    // is being handled, so a quick double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'UIClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", TextView.class);
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.login_app_icon, "field 'appIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_login_layer, "field 'mLlLoginLayer' and method 'UIClick'");
    // This view is stored with no cast, unlike the other clickable views, so the field keeps the
    // plain View type.
    target.mLlLoginLayer = view;
    viewLlLoginLayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.mLlLoginOptions = Utils.findRequiredViewAsType(source, R.id.ll_login_options, "field 'mLlLoginOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login_pull, "field 'mLlLoginPull' and method 'UIClick'");
    target.mLlLoginPull = Utils.castView(view, R.id.ll_login_pull, "field 'mLlLoginPull'", LinearLayout.class);
    viewLlLoginPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Neither image gets a listener here, so unbind only nulls their fields.
    target.mIbLoginWx = Utils.findRequiredViewAsType(source, R.id.ib_login_wx, "field 'mIbLoginWx'", ImageView.class);
    target.mImLoginQq = Utils.findRequiredViewAsType(source, R.id.ib_login_qq, "field 'mImLoginQq'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the null check and the clearing use one read.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountEdt = null;
    target.pwdEdt = null;
    target.cb_rememberPassword = null;
    target.loginBtn = null;
    target.forgetPwdBtn = null;
    target.registerBtn = null;
    target.toolBarTitle = null;
    target.appIcon = null;
    target.mLlLoginLayer = null;
    target.mLlLoginOptions = null;
    target.mLlLoginPull = null;
    target.mIbLoginWx = null;
    target.mImLoginQq = null;

    // The listeners are removed through the saved views, since the matching activity fields were
    // already nulled above.
    viewForgetPwdBtn.setOnClickListener(null);
    viewForgetPwdBtn = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewLlLoginLayer.setOnClickListener(null);
    viewLlLoginLayer = null;
    viewLlLoginPull.setOnClickListener(null);
    viewLlLoginPull = null;

    // Clearing target last marks the binding as spent.
    this.target = null;
  }
}
