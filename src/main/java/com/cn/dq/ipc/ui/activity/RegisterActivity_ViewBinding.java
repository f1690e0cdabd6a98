/*
 * Binds the register screen's views into a RegisterActivity and sends clicks on three of them to
 * its UIClick method; unbind undoes all of it. The constructor looks up each view by id in the
 * source view and stores it in the matching target field. It also keeps the three clickable views
 * in its own fields so unbind can detach their listeners. unbind may run only once, because it
 * clears target and then throws on any later call.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * These three view fields exist only so unbind can remove the click listeners after the target's
   * own fields have been nulled.
   */
  private View viewToolbarBack;

  private View viewRegisterMobileCodeTv;

  private View viewRegisterQuickTv;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used for both the field and the listener; the description
    // string is what the library reports if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // Each click passes through the debouncing listener before reaching UIClick, so all three
    // clickable views share one handler that must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.register_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    target.registerMobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'registerMobileNumberEt'", LoginAutoCompleteEdit.class);
    target.registerMobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'registerMobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'registerMobileCodeTv' and method 'UIClick'");
    target.registerMobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'registerMobileCodeTv'", TextView.class);
    viewRegisterMobileCodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The field named registerQuickBtn is bound to the view with id register_quick_tv and cast as
    // a TextView.
    view = Utils.findRequiredView(source, R.id.register_quick_tv, "field 'registerQuickBtn' and method 'UIClick'");
    target.registerQuickBtn = Utils.castView(view, R.id.register_quick_tv, "field 'registerQuickBtn'", TextView.class);
    viewRegisterQuickTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.register_pwd_layout, "field 'layoutPwd'", LinearLayout.class);
    target.inputPwdEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'inputPwdEdt'", LoginEditText.class);
    target.inputPwdAgEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'inputPwdAgEdt'", LoginEditText.class);
    target.registerConfirmBtn = Utils.findRequiredViewAsType(source, R.id.register_confirm_btn, "field 'registerConfirmBtn'", TextView.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.register_account_layout, "field 'layoutAccount'", LinearLayout.class);
    target.inputAccountEdt = Utils.findRequiredViewAsType(source, R.id.input_account_edt, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind before it reaches the listener views, which the first call set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.layoutMobile = null;
    target.registerMobileNumberEt = null;
    target.registerMobileCodeEt = null;
    target.registerMobileCodeTv = null;
    target.registerQuickBtn = null;
    target.layoutPwd = null;
    target.inputPwdEdt = null;
    target.inputPwdAgEdt = null;
    target.registerConfirmBtn = null;
    target.layoutAccount = null;
    target.inputAccountEdt = null;

    // Listeners are removed through the stored views rather than the target's fields, which were
    // nulled just above.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewRegisterMobileCodeTv.setOnClickListener(null);
    viewRegisterMobileCodeTv = null;
    viewRegisterQuickTv.setOnClickListener(null);
    viewRegisterQuickTv = null;

    // Cleared last, so any later call fails the check at the top.
    this.target = null;
  }
}
