/*
 * Connects a RegisterActivity to the views of its inflated layout and detaches it again. The
 * constructor looks up each required view by ID with ButterKnife's Utils, casts it to the expected
 * widget type and stores it in a field on the activity. Three of these views also get debounced
 * click listeners that forward to activity.UIClick. unbind reverses all of this, so it must run
 * exactly once after construction; a second call throws.
 */
package com.callatro.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;


public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind and serves as the "already unbound"
   * flag.
   */
  private RegisterActivity activity;

  /**
   * The three click-target views are kept here only so that unbind can remove their listeners.
   */
  private View toolbarBackView;
  private View mobileCodeView;
  private View quickView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity activity, View _view) {
    this.activity = activity;

    View innerView;
    // The view is found and cast in two steps because the same view is both assigned to a field
    // and given a listener. The uncast View is kept for later unbinding.
    innerView = Utils.findRequiredView(_view, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    activity.toolbarBack = Utils.castView(innerView, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    this.toolbarBackView = innerView;
    // DebouncingOnClickListener passes a click on to doClick only if no other click is already
    // being handled, so rapid taps do not run UIClick twice.
    innerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.UIClick(clicked);
      }
    });
    // Views that need no listener use the one-step findRequiredViewAsType, which combines the
    // lookup and the cast.
    activity.toolbarTitle = Utils.findRequiredViewAsType(_view, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    activity.layoutMobile = Utils.findRequiredViewAsType(_view, IdRes.register_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    activity.registerMobileNumberEt = Utils.findRequiredViewAsType(_view, IdRes.register_mobile_number_et, "field 'registerMobileNumberEt'", LoginAutoCompleteEdit.class);
    activity.registerMobileCodeEt = Utils.findRequiredViewAsType(_view, IdRes.register_mobile_code_et, "field 'registerMobileCodeEt'", AppCompatEditText.class);
    // This follows the same pattern as the back button. registerMobileCodeTv becomes the second
    // view that routes clicks to UIClick.
    innerView = Utils.findRequiredView(_view, IdRes.register_mobile_code_tv, "field 'registerMobileCodeTv' and method 'UIClick'");
    activity.registerMobileCodeTv = Utils.castView(innerView, IdRes.register_mobile_code_tv, "field 'registerMobileCodeTv'", TextView.class);
    this.mobileCodeView = innerView;
    innerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.UIClick(clicked);
      }
    });
    activity.registerEmailAccountLayout = Utils.findRequiredViewAsType(_view, IdRes.register_email_account_layout, "field 'registerEmailAccountLayout'", LinearLayout.class);
    activity.emailAccountEt = Utils.findRequiredViewAsType(_view, IdRes.input_email, "field 'emailAccountEt'", LoginAutoCompleteEdit.class);
    activity.emailCodeEt = Utils.findRequiredViewAsType(_view, IdRes.input_security_code, "field 'emailCodeEt'", LoginAutoCompleteEdit.class);
    activity.emailRandomCodeGetBtn = Utils.findRequiredViewAsType(_view, IdRes.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
    // The field is named registerQuickBtn but is bound to the register_quick_tv ID. It is the
    // third and last view with a click listener.
    innerView = Utils.findRequiredView(_view, IdRes.register_quick_tv, "field 'registerQuickBtn' and method 'UIClick'");
    activity.registerQuickBtn = Utils.castView(innerView, IdRes.register_quick_tv, "field 'registerQuickBtn'", TextView.class);
    this.quickView = innerView;
    innerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.UIClick(clicked);
      }
    });
    activity.layoutPwd = Utils.findRequiredViewAsType(_view, IdRes.register_pwd_layout, "field 'layoutPwd'", LinearLayout.class);
    activity.inputPwdEdt = Utils.findRequiredViewAsType(_view, IdRes.input_pwd_edt, "field 'inputPwdEdt'", LoginEditText.class);
    activity.inputPwdAgEdt = Utils.findRequiredViewAsType(_view, IdRes.input_pwd_ag_edt, "field 'inputPwdAgEdt'", LoginEditText.class);
    activity.registerConfirmBtn = Utils.findRequiredViewAsType(_view, IdRes.register_confirm_btn, "field 'registerConfirmBtn'", TextView.class);
    activity.layoutAccount = Utils.findRequiredViewAsType(_view, IdRes.register_account_layout, "field 'layoutAccount'", LinearLayout.class);
    activity.inputAccountEdt = Utils.findRequiredViewAsType(_view, IdRes.input_account_edt, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
    activity.inputAccountEmailEdt = Utils.findRequiredViewAsType(_view, IdRes.input_account_email_edit, "field 'inputAccountEmailEdt'", LoginAutoCompleteEdit.class);
    // The privacy text and checkbox are bound like the others but get no listeners here, so any
    // handling of them is set up elsewhere.
    activity.mTvPrivacy = Utils.findRequiredViewAsType(_view, IdRes.privacy_tv, "field 'mTvPrivacy'", TextView.class);
    activity.cbPrivacy = Utils.findRequiredViewAsType(_view, IdRes.cb_privacy, "field 'cbPrivacy'", AppCompatCheckBox.class);
    activity.registerEmailLL = Utils.findRequiredViewAsType(_view, IdRes.register_email_ll, "field 'registerEmailLL'", LinearLayout.class);
    activity.registerEmailPhoneTv = Utils.findRequiredViewAsType(_view, IdRes.register_email_phone_tv, "field 'registerEmailPhoneTv'", TextView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local because the field is cleared before the activity's view
    // fields are released.
    RegisterActivity target = activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is nulled first, so a repeated unbind hits the null check above and throws instead
    // of running again.
    activity = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.layoutMobile = null;
    target.registerMobileNumberEt = null;
    target.registerMobileCodeEt = null;
    target.registerMobileCodeTv = null;
    target.registerEmailAccountLayout = null;
    target.emailAccountEt = null;
    target.emailCodeEt = null;
    target.emailRandomCodeGetBtn = null;
    target.registerQuickBtn = null;
    target.layoutPwd = null;
    target.inputPwdEdt = null;
    target.inputPwdAgEdt = null;
    target.registerConfirmBtn = null;
    target.layoutAccount = null;
    target.inputAccountEdt = null;
    target.inputAccountEmailEdt = null;
    target.mTvPrivacy = null;
    target.cbPrivacy = null;
    target.registerEmailLL = null;
    target.registerEmailPhoneTv = null;
    // The listeners are detached before the references are dropped, so the views no longer call
    // back into the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    mobileCodeView.setOnClickListener(null);
    mobileCodeView = null;
    quickView.setOnClickListener(null);
    quickView = null;
  }
}
