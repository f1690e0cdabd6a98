/*
 * Butter Knife binding for ModifyPwdActivity. The constructor looks up each required view by ID
 * from the source view, casts it, and assigns it to the matching activity field. It also attaches
 * a debounced click listener to the back button, which forwards to onClick. unbind clears the
 * fields and the listener, and a second call throws.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  /**
   * Keeps the back button view so unbind can detach its listener after the target's fields have
   * been cleared.
   */
  private View toolbarBackView;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this ID, so each
    // bound field is non-null after construction.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Debounced, so rapid repeated taps on the back button reach target.onClick only once each
    // time the debounce allows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'oldPwd'", LoginEditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'newPwd'", LoginEditText.class);
    target.tvConfirmModifyPwd = Utils.findRequiredViewAsType(source, R.id.tv_confirm_modify_pwd, "field 'tvConfirmModifyPwd'", TextView.class);
    target.llModifyPhonePwd = Utils.findRequiredViewAsType(source, R.id.ll_modify_phone_pwd, "field 'llModifyPhonePwd'", LinearLayout.class);
    target.inputPhoneEdt = Utils.findRequiredViewAsType(source, R.id.input_phone_edt, "field 'inputPhoneEdt'", TextView.class);
    target.inputPinEdt = Utils.findRequiredViewAsType(source, R.id.random_code_input, "field 'inputPinEdt'", LoginAutoCompleteEdit.class);
    target.randomCodeGetBtn = Utils.findRequiredViewAsType(source, R.id.random_code_get_btn, "field 'randomCodeGetBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // Setting target to null first means a repeated unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.tvConfirmModifyPwd = null;
    target.llModifyPhonePwd = null;
    target.inputPhoneEdt = null;
    target.inputPinEdt = null;
    target.randomCodeGetBtn = null;

    // Removes the listener so the retained view no longer references the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
