/*
 * Binds the login activity's views by resource id and sends taps on four of them to the activity's
 * UIClick. The constructor looks up each required view under a root view and casts it to its
 * field's type. For the clickable ones it also attaches a debouncing listener and saves the view
 * privately. unbind nulls the activity's thirteen bound fields and then uses the saved views to
 * detach those listeners. It throws if called again.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.LoginEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View forgetPwdBtnView;

  private View registerBtnView;

  private View llLoginLayerView;

  private View llLoginPullView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Defaults the root to the activity window's decor view, so the content layout must be set
    // before this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type. A layout change that drops one of these ids makes binding fail at startup.
    target.accountEdt = Utils.findRequiredViewAsType(source, R.id.account_edt, "field 'accountEdt'", LoginAutoCompleteEdit.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", LoginEditText.class);
    target.cb_rememberPassword = Utils.findRequiredViewAsType(source, R.id.cb_rememberPassword, "field 'cb_rememberPassword'", AppCompatCheckBox.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'forgetPwdBtn' and method 'UIClick'");
    target.forgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field 'forgetPwdBtn'", TextView.class);
    forgetPwdBtnView = view;
    // The debouncing listener filters rapid repeat taps and forwards each accepted tap to UIClick,
    // which distinguishes views by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'UIClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", TextView.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.login_app_icon, "field 'appIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_login_layer, "field 'mLlLoginLayer' and method 'UIClick'");
    // This field takes the raw View with no cast, so any view type under this id is accepted.
    target.mLlLoginLayer = view;
    // The view is saved privately so unbind can still remove its listener after the activity's
    // field has been nulled.
    llLoginLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.mLlLoginOptions = Utils.findRequiredViewAsType(source, R.id.ll_login_options, "field 'mLlLoginOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login_pull, "field 'mLlLoginPull' and method 'UIClick'");
    target.mLlLoginPull = Utils.castView(view, R.id.ll_login_pull, "field 'mLlLoginPull'", LinearLayout.class);
    llLoginPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The two image views are bound without click handling here, so their taps are not routed to
    // UIClick by this class.
    target.mIbLoginWx = Utils.findRequiredViewAsType(source, R.id.ib_login_wx, "field 'mIbLoginWx'", ImageView.class);
    target.mImLoginQq = Utils.findRequiredViewAsType(source, R.id.ib_login_qq, "field 'mImLoginQq'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a double unbind. Because this.target is cleared right after, a second call
    // always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are detached through the privately saved views, because the target's own fields
    // were nulled above.
    forgetPwdBtnView.setOnClickListener(null);
    forgetPwdBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    llLoginLayerView.setOnClickListener(null);
    llLoginLayerView = null;
    llLoginPullView.setOnClickListener(null);
    llLoginPullView = null;
  }
}
