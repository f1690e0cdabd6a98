/*
 * Wires the password-recovery screen's views into FindPasswordActivity with ButterKnife and later
 * undoes that wiring. The constructor looks up each required view in the given source hierarchy by
 * its R2 id, casts it to the field's type and stores it on the activity. Seven of those views also
 * get a debouncing click listener that passes the click to the activity's UIClick with the clicked
 * view. The binding keeps its own references to the activity and to those seven views, so unbind
 * can null the activity's fields and detach the listeners. The constructor must run first, and
 * unbind may succeed only once.
 */
package com.callatro.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.ValidationCode;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here to detect a second
   * call.
   */
  private FindPasswordActivity activity;

  /**
   * The seven fields ending in View keep the clickable views apart from the activity's fields,
   * because unbind nulls those fields before it detaches the listeners.
   */
  private View toolbarBackView;

  private View randomCodeGetBtnView;

  private View randomCodeVcView;

  private View emailRandomCodeGetBtnView;

  private View mobileCodeTvView;

  private View mobileVerifyView;

  private View emailVerifyView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type throws at once, and the
   * quoted field description goes into the exception message.
   */
  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
    this.activity = target;

    View view;
    // Views with a click handler are found as plain Views first, so the same reference can be cast
    // for the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R2.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R2.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a click that arrives before the previous click has been reset,
    // so quick repeated taps do not reach the activity twice. The listener captures target, which
    // keeps the activity reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each of the seven listeners calls the same UIClick, so the activity must branch on the
        // view passed in, for example on its id.
        target.UIClick(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in this
    // binding.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R2.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.inputAccountEdt = Utils.findRequiredViewAsType(source, R2.id.input_account_edt, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R2.id.find_pwd_account_layout, "field 'layoutAccount'", LinearLayout.class);
    target.randomCodeInput = Utils.findRequiredViewAsType(source, R2.id.random_code_input, "field 'randomCodeInput'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R2.id.random_code_get_btn, "field 'randomCodeGetBtn' and method 'UIClick'");
    target.randomCodeGetBtn = Utils.castView(view, R2.id.random_code_get_btn, "field 'randomCodeGetBtn'", TextView.class);
    randomCodeGetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The ValidationCode widget is clickable and goes through the same UIClick as the buttons.
    view = Utils.findRequiredView(source, R2.id.random_code_vc, "field 'randomCodeVc' and method 'UIClick'");
    target.randomCodeVc = Utils.castView(view, R2.id.random_code_vc, "field 'randomCodeVc'", ValidationCode.class);
    randomCodeVcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.layoutEmailVerification = Utils.findRequiredViewAsType(source, R2.id.email_verification, "field 'layoutEmailVerification'", LinearLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R2.id.input_email, "field 'inputEmail'", LoginAutoCompleteEdit.class);
    target.emailSecurityCode = Utils.findRequiredViewAsType(source, R2.id.input_security_code, "field 'emailSecurityCode'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R2.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn' and method 'UIClick'");
    target.emailRandomCodeGetBtn = Utils.castView(view, R2.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
    emailRandomCodeGetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.layoutPwd = Utils.findRequiredViewAsType(source, R2.id.pwd_verification, "field 'layoutPwd'", LinearLayout.class);
    target.layoutRandom = Utils.findRequiredViewAsType(source, R2.id.find_pwd_random_layout, "field 'layoutRandom'", LinearLayout.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R2.id.find_pwd_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    target.mobileNumberEt = Utils.findRequiredViewAsType(source, R2.id.register_mobile_number_et, "field 'mobileNumberEt'", LoginAutoCompleteEdit.class);
    // Unlike the other inputs nearby, this field is a plain AppCompatEditText, so the cast fails
    // if the layout uses a different class for this id.
    target.mobileCodeEt = Utils.findRequiredViewAsType(source, R2.id.register_mobile_code_et, "field 'mobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R2.id.register_mobile_code_tv, "field 'mobileCodeTv' and method 'UIClick'");
    target.mobileCodeTv = Utils.castView(view, R2.id.register_mobile_code_tv, "field 'mobileCodeTv'", TextView.class);
    mobileCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The two views below lead the activity to choose between mobile and email verification, and
    // both report their clicks through UIClick.
    target.layoutVerifyWay = Utils.findRequiredViewAsType(source, R2.id.verify_way_layout, "field 'layoutVerifyWay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R2.id.verify_by_mobile_layout, "field 'mobileVerify' and method 'UIClick'");
    target.mobileVerify = Utils.castView(view, R2.id.verify_by_mobile_layout, "field 'mobileVerify'", LinearLayout.class);
    mobileVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R2.id.verify_by_email_layout, "field 'emailVerify' and method 'UIClick'");
    target.emailVerify = Utils.castView(view, R2.id.verify_by_email_layout, "field 'emailVerify'", LinearLayout.class);
    emailVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.inputPwdEdt = Utils.findRequiredViewAsType(source, R2.id.input_pwd_edt, "field 'inputPwdEdt'", LoginEditText.class);
    target.inputPwdAgEdt = Utils.findRequiredViewAsType(source, R2.id.input_pwd_ag_edt, "field 'inputPwdAgEdt'", LoginEditText.class);
    // The confirm button gets no listener here, so any click handling for it is set up elsewhere.
    target.confirmBtn = Utils.findRequiredViewAsType(source, R2.id.find_pwd_confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  /**
   * CallSuper requires any override to call this method so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.activity;
    // A second unbind fails here, because the first call cleared activity on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Every bound field on the activity is set back to null so it no longer holds views from the
    // torn-down layout.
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

    // Removing each listener drops the captured activity reference from the view; nulling the
    // field then releases the view itself.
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
