/*
 * Binds the password-recovery activity's views by resource id and routes taps on seven of them to
 * the activity's UIClick. The constructor looks up each view under a root view, casts it to the
 * declared widget type and stores it in the activity's field. For each clickable view it attaches
 * a debouncing click listener and keeps the view in a private field. unbind later uses those
 * fields to remove the listeners, after it has nulled the activity's fields, and it must run at
 * most once per instance.
 */
package com.cn.dq.ipc.ui.activity.user;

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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * Each of these private View fields holds a view whose click listener unbind must detach,
   * because unbind has already nulled the activity's matching field by then.
   */
  private View toolbarBackView;

  private View randomCodeGetBtnView;

  private View randomCodeVcView;

  private View emailRandomCodeGetBtnView;

  private View mobileCodeTvView;

  private View mobileVerifyView;

  private View emailVerifyView;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Uses the activity window's decor view as the root, so the layout must already be set;
    // otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    // The target is kept so unbind can clear its fields and can tell a second call from the first.
    this.target = target;

    // One local is reused for each clickable view between lookup, cast, saving and listener setup.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the description
    // string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Butter Knife's DebouncingOnClickListener drops rapid repeated taps before forwarding to
    // doClick, so one quick double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which combines the lookup and the
    // cast and fails the same way if the view is missing.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.inputAccountEdt = Utils.findRequiredViewAsType(source, R.id.input_account_edt, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.find_pwd_account_layout, "field 'layoutAccount'", LinearLayout.class);
    target.randomCodeInput = Utils.findRequiredViewAsType(source, R.id.random_code_input, "field 'randomCodeInput'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.random_code_get_btn, "field 'randomCodeGetBtn' and method 'UIClick'");
    target.randomCodeGetBtn = Utils.castView(view, R.id.random_code_get_btn, "field 'randomCodeGetBtn'", TextView.class);
    randomCodeGetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_code_vc, "field 'randomCodeVc' and method 'UIClick'");
    // castView throws IllegalStateException when the view in the layout is not a ValidationCode,
    // so the layout and this type must agree.
    target.randomCodeVc = Utils.castView(view, R.id.random_code_vc, "field 'randomCodeVc'", ValidationCode.class);
    randomCodeVcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.layoutEmailVerification = Utils.findRequiredViewAsType(source, R.id.email_verification, "field 'layoutEmailVerification'", LinearLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", LoginAutoCompleteEdit.class);
    target.emailSecurityCode = Utils.findRequiredViewAsType(source, R.id.input_security_code, "field 'emailSecurityCode'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn' and method 'UIClick'");
    target.emailRandomCodeGetBtn = Utils.castView(view, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
    emailRandomCodeGetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.pwd_verification, "field 'layoutPwd'", LinearLayout.class);
    target.layoutRandom = Utils.findRequiredViewAsType(source, R.id.find_pwd_random_layout, "field 'layoutRandom'", LinearLayout.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.find_pwd_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    target.mobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'mobileNumberEt'", LoginAutoCompleteEdit.class);
    // This field is bound as a plain AppCompatEditText, not as the custom login edit type used by
    // the neighbouring inputs.
    target.mobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'mobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'mobileCodeTv' and method 'UIClick'");
    target.mobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'mobileCodeTv'", TextView.class);
    mobileCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.layoutVerifyWay = Utils.findRequiredViewAsType(source, R.id.verify_way_layout, "field 'layoutVerifyWay'", LinearLayout.class);
    // The mobile and email choice containers are clickable layouts. They share UIClick with the
    // buttons, so UIClick has to branch on the view id.
    view = Utils.findRequiredView(source, R.id.verify_by_mobile_layout, "field 'mobileVerify' and method 'UIClick'");
    target.mobileVerify = Utils.castView(view, R.id.verify_by_mobile_layout, "field 'mobileVerify'", LinearLayout.class);
    mobileVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_by_email_layout, "field 'emailVerify' and method 'UIClick'");
    target.emailVerify = Utils.castView(view, R.id.verify_by_email_layout, "field 'emailVerify'", LinearLayout.class);
    emailVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.inputPwdEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'inputPwdEdt'", LoginEditText.class);
    target.inputPwdAgEdt = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'inputPwdAgEdt'", LoginEditText.class);
    // The confirm button is bound as a field only and gets no listener here, so its clicks must be
    // wired elsewhere.
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.find_pwd_confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // A second unbind call fails here. Clearing this.target on the next line is what makes the
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed through the saved views, because the target's fields were just set to
    // null.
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
  }
}
