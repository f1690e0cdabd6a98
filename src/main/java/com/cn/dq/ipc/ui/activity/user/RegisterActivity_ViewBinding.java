/*
 * Connects RegisterActivity's fields to the views of its layout and routes clicks on the back,
 * code and switch views to UIClick. The constructor looks up each required view under the given
 * root, casts it to the field's type and stores it in the activity. The three clickable views are
 * also held here so unbind can later remove their listeners. unbind clears every field it set and
 * may be called once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These three fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131755294;

  private View view2131756816;

  private View view2131755789;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is used as the root, so the ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method, and it appears in the error raised when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    // Clicks are forwarded to UIClick through doClick, which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step for views that have no click
    // binding.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.register_mobile_layout, "field 'layoutMobile'", LinearLayout.class);
    target.registerMobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'registerMobileNumberEt'", LoginAutoCompleteEdit.class);
    target.registerMobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'registerMobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'registerMobileCodeTv' and method 'UIClick'");
    target.registerMobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'registerMobileCodeTv'", TextView.class);
    view2131756816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_quick_tv, "field 'registerQuickBtn' and method 'UIClick'");
    target.registerQuickBtn = Utils.castView(view, R.id.register_quick_tv, "field 'registerQuickBtn'", TextView.class);
    view2131755789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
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
    RegisterActivity target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the view fields to null is what the null checks in RegisterActivity's countdown
    // callbacks guard against.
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

    // Removing the listeners stops these views from calling into the activity after unbind.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131756816.setOnClickListener(null);
    view2131756816 = null;
    view2131755789.setOnClickListener(null);
    view2131755789 = null;
  }
}
