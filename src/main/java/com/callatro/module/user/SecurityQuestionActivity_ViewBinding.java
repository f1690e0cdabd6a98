/*
 * Binds the activity's fifteen view fields to views looked up by id in a source view, and clears
 * them again. The constructor fills every field once. findRequiredViewAsType fails when an id is
 * missing or has the wrong type, and the quoted field name is used in that error message. unbind
 * nulls every field and can be called only once.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

/**
 * Each binding instance serves exactly one target activity, held until unbind.
 */
public class SecurityQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to detect a second call.
   */
  private SecurityQuestionActivity target;

  @UiThread
  public SecurityQuestionActivity_ViewBinding(SecurityQuestionActivity target, View source) {
    this.target = target;

    // Assignments write straight into the activity's package-private fields. This only compiles
    // because this class is in the same package.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.llQuestion1 = Utils.findRequiredViewAsType(source, R.id.ll_question_1, "field 'llQuestion1'", LinearLayout.class);
    target.tvQuestion1 = Utils.findRequiredViewAsType(source, R.id.tv_question_1, "field 'tvQuestion1'", TextView.class);
    target.ivMoreQuestion1 = Utils.findRequiredViewAsType(source, R.id.iv_more_question_1, "field 'ivMoreQuestion1'", ImageView.class);
    target.etAnswer1 = Utils.findRequiredViewAsType(source, R.id.et_answer_1, "field 'etAnswer1'", EditText.class);
    target.llQuestion2 = Utils.findRequiredViewAsType(source, R.id.ll_question_2, "field 'llQuestion2'", LinearLayout.class);
    target.tvQuestion2 = Utils.findRequiredViewAsType(source, R.id.tv_question_2, "field 'tvQuestion2'", TextView.class);
    target.ivMoreQuestion2 = Utils.findRequiredViewAsType(source, R.id.iv_more_question_2, "field 'ivMoreQuestion2'", ImageView.class);
    target.etAnswer2 = Utils.findRequiredViewAsType(source, R.id.et_answer_2, "field 'etAnswer2'", EditText.class);
    target.llQuestion3 = Utils.findRequiredViewAsType(source, R.id.ll_question_3, "field 'llQuestion3'", LinearLayout.class);
    target.tvQuestion3 = Utils.findRequiredViewAsType(source, R.id.tv_question_3, "field 'tvQuestion3'", TextView.class);
    target.ivMoreQuestion3 = Utils.findRequiredViewAsType(source, R.id.iv_more_question_3, "field 'ivMoreQuestion3'", ImageView.class);
    target.etAnswer3 = Utils.findRequiredViewAsType(source, R.id.et_answer_3, "field 'etAnswer3'", EditText.class);
    target.btBindSecurityQuestion = Utils.findRequiredViewAsType(source, R.id.bt_bind_security_question, "field 'btBindSecurityQuestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityQuestionActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so this binding no longer references the activity
    // once unbind returns.
    this.target = null;

    // After this, any activity code that touches these views throws NullPointerException, so the
    // views must not be used once unbind has run.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.llQuestion1 = null;
    target.tvQuestion1 = null;
    target.ivMoreQuestion1 = null;
    target.etAnswer1 = null;
    target.llQuestion2 = null;
    target.tvQuestion2 = null;
    target.ivMoreQuestion2 = null;
    target.etAnswer2 = null;
    target.llQuestion3 = null;
    target.tvQuestion3 = null;
    target.ivMoreQuestion3 = null;
    target.etAnswer3 = null;
    target.btBindSecurityQuestion = null;
  }
}
