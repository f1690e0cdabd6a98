/*
 * Butter Knife binder for FindPasswordActivity. The constructor fills 23 view fields of the
 * activity from the source view, checking each id and type. It routes clicks from seven of those
 * views, including the toolbar back, the code-request buttons and the two verify-method layouts,
 * to the single UIClick method through debouncing listeners. The activity must therefore tell
 * these views apart by id. unbind clears the fields, detaches those seven listeners and clears
 * target, and may be called only once.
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
import com.cn.dq.ipc.widget.ValidationCode;

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each of these seven view fields mirrors a view that got a click listener, so unbind can remove
   * that listener.
   */
  private View toolbarBackView;

  private View randomCodeGetBtnView;

  private View randomCodeVcView;

  private View emailRandomCodeGetBtnView;

  private View mobileCodeTvView;

  private View mobileVerifyView;

  private View emailVerifyView;

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views follow one pattern: find the view, cast it into the field, keep the raw
    // view, then attach the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Views without a click binding are looked up and cast in one call.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.inputAccountEdt = Utils.findRequiredViewAsType(source, R.id.input_account_edt, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.find_pwd_account_layout, "field 'layoutAccount'", LinearLayout.class);
    // The random-code input uses the same LoginAutoCompleteEdit type as the account and email
    // fields.
    target.randomCodeInput = Utils.findRequiredViewAsType(source, R.id.random_code_input, "field 'randomCodeInput'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.random_code_get_btn, "field 'randomCodeGetBtn' and method 'UIClick'");
    target.randomCodeGetBtn = Utils.castView(view, R.id.random_code_get_btn, "field 'randomCodeGetBtn'", TextView.class);
    randomCodeGetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The ValidationCode view is clickable too and also goes to UIClick, next to the button from
    // the line above.
    view = Utils.findRequiredView(source, R.id.random_code_vc, "field 'randomCodeVc' and method 'UIClick'");
    target.randomCodeVc = Utils.castView(view, R.id.random_code_vc, "field 'randomCodeVc'", ValidationCode.class);
    randomCodeVcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The email group holds its own input and security-code field, plus a separate request button
    // with its own listener.
    target.layoutEmailVerification = Utils.findRequiredViewAsType(source, R.id.email_verification, "field 'layoutEmailVerification'", LinearLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", LoginAutoCompleteEdit.class);
    target.emailSecurityCode = Utils.findRequiredViewAsType(source, R.id.input_security_code, "field 'emailSecurityCode'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn' and method 'UIClick'");
    target.emailRandomCodeGetBtn = Utils.castView(view, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
    emailRandomCodeGetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // These four container layouts are only stored; this binder attaches no behaviour to them.
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.pwd_verification, "field 'layoutPwd'", LinearLayout.class);
    target.layoutRandom = Utils.findRequiredViewAsType(source, R.id.find_pwd_random_layout, "field 'layoutRandom'", LinearLayout.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.find_pwd_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    target.mobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'mobileNumberEt'", LoginAutoCompleteEdit.class);
    // The code field is cast to AppCompatEditText, unlike its neighbours; a layout view of a
    // different class makes the cast fail when the binder is built.
    target.mobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'mobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'mobileCodeTv' and method 'UIClick'");
    target.mobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'mobileCodeTv'", TextView.class);
    mobileCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The two verify-method layouts bound next are clickable in their own right, so a tap anywhere
    // on a row reaches UIClick.
    target.layoutVerifyWay = Utils.findRequiredViewAsType(source, R.id.verify_way_layout, "field 'layoutVerifyWay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.verify_by_mobile_layout, "field 'mobileVerify' and method 'UIClick'");
    target.mobileVerify = Utils.castView(view, R.id.verify_by_mobile_layout, "field 'mobileVerify'", LinearLayout.class);
    mobileVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_by_email_layout, "field 'emailVerify' and method 'UIClick'");
    target.emailVerify = Utils.castView(view, R.id.verify_by_email_layout, "field 'emailVerify'", LinearLayout.class);
    emailVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Both password fields are LoginEditText, the same widget as the Wi-Fi password box.
    target.inputPwdEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'inputPwdEdt'", LoginEditText.class);
    target.inputPwdAgEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'inputPwdAgEdt'", LoginEditText.class);
    // The confirm button is bound without a listener, so its taps do not reach UIClick through
    // this binder.
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.find_pwd_confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a successful unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 23 fields are cleared, so the activity no longer refers to its views after unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.inputAccountEdt = null;
    target.layoutAccount = null;
    target.randomCodeInput = null;
    target.randomCodeGetBtn = null;
    target.randomCodeVc = null;
    target.layoutEmailVerification = null;
    target.inputEmail = null;
    target.emailSecurityCode = null;
    target.emailRandomCodeGetBtn = null;
    target.layoutPwd = null;
    target.layoutRandom = null;
    target.layoutMobile = null;
    target.mobileNumberEt = null;
    target.mobileCodeEt = null;
    target.mobileCodeTv = null;
    target.layoutVerifyWay = null;
    target.mobileVerify = null;
    target.emailVerify = null;
    target.inputPwdEdt = null;
    target.inputPwdAgEdt = null;
    target.confirmBtn = null;

    // Each of the seven stored views has its listener removed before its reference is dropped.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    randomCodeGetBtnView.setOnClickListener(null);
    randomCodeGetBtnView = null;
    randomCodeVcView.setOnClickListener(null);
    randomCodeVcView = null;
    emailRandomCodeGetBtnView.setOnClickListener(null);
    emailRandomCodeGetBtnView = null;
    mobileCodeTvView.setOnClickListener(null);
    mobileCodeTvView = null;
    mobileVerifyView.setOnClickListener(null);
    mobileVerifyView = null;
    emailVerifyView.setOnClickListener(null);
    emailVerifyView = null;

    this.target = null;
  }
}
