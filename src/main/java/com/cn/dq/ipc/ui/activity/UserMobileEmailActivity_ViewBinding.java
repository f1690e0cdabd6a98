/*
 * Binds the views of the UserMobileEmailActivity layout to that activity's fields and sends clicks
 * on five of them to its single onViewClicked method. The constructor looks up each view by id
 * under the given source view, casts it to the field's type and stores it on the target. For
 * clickable views it also keeps its own reference so the listener can be removed later. unbind
 * undoes this: it nulls the target's fields, detaches the five listeners and drops the target, so
 * it can succeed only once per binding.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;

public class UserMobileEmailActivity_ViewBinding<T extends UserMobileEmailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null at the end of unbind, which is how a
   * second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear the listener set in the constructor; the other four View fields
   * follow the same pattern.
   */
  private View toolbarBackView;

  private View mobileCodeTvView;

  private View emailRandomCodeGetBtnView;

  private View verifyByMobileLayoutView;

  private View verifyByEmailLayoutView;

  /**
   * Each required lookup fails with an exception naming the quoted field if the id is absent from
   * source or the view has the wrong type, so a layout change that drops any of these ids breaks
   * the screen at bind time rather than later.
   */
  @UiThread
  public UserMobileEmailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this view supplies both; it is
    // used only to build the error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another before the main
    // thread has re-enabled it, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged, so the one onViewClicked can tell which of the
        // five views was tapped.
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field use findRequiredViewAsType, which finds and casts in one step;
    // no reference is kept because no listener has to be removed.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.mobileNumberEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_number_et, "field 'mobileNumberEt'", LoginAutoCompleteEdit.class);
    target.mobileCodeEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'mobileCodeEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_mobile_code_tv, "field 'mobileCodeTv' and method 'onViewClicked'");
    target.mobileCodeTv = Utils.castView(view, R.id.register_mobile_code_tv, "field 'mobileCodeTv'", TextView.class);
    mobileCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emailAccountEt = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailAccountEt'", LoginAutoCompleteEdit.class);
    target.emailCodeEt = Utils.findRequiredViewAsType(source, R.id.input_security_code, "field 'emailCodeEt'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn' and method 'onViewClicked'");
    target.emailRandomCodeGetBtn = Utils.castView(view, R.id.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
    emailRandomCodeGetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutEmailVerify = Utils.findRequiredViewAsType(source, R.id.verification_email, "field 'layoutEmailVerify'", LinearLayout.class);
    target.layoutMobileCode = Utils.findRequiredViewAsType(source, R.id.mobile_code_layout, "field 'layoutMobileCode'", LinearLayout.class);
    // The verify-by-mobile and verify-by-email containers are whole clickable layouts, so they are
    // both bound to fields and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.verify_by_mobile_layout, "field 'layoutVerifyByMobile' and method 'onViewClicked'");
    target.layoutVerifyByMobile = Utils.castView(view, R.id.verify_by_mobile_layout, "field 'layoutVerifyByMobile'", LinearLayout.class);
    verifyByMobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_by_email_layout, "field 'layoutVerifyByEmail' and method 'onViewClicked'");
    target.layoutVerifyByEmail = Utils.castView(view, R.id.verify_by_email_layout, "field 'layoutVerifyByEmail'", LinearLayout.class);
    verifyByEmailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutVerifyWay = Utils.findRequiredViewAsType(source, R.id.verify_way_layout, "field 'layoutVerifyWay'", LinearLayout.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  /**
   * Must be called on a bound instance; it leaves the activity holding no views and the views
   * holding no listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard relies on this.target being cleared as the final step of a successful unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from keeping the view hierarchy reachable after
    // unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.mobileNumberEt = null;
    target.mobileCodeEt = null;
    target.mobileCodeTv = null;
    target.emailAccountEt = null;
    target.emailCodeEt = null;
    target.emailRandomCodeGetBtn = null;
    target.layoutEmailVerify = null;
    target.layoutMobileCode = null;
    target.layoutVerifyByMobile = null;
    target.layoutVerifyByEmail = null;
    target.layoutVerifyWay = null;
    target.confirmBtn = null;

    // Each anonymous listener captures target, so leaving it on the view would keep the activity
    // reachable through the view.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    mobileCodeTvView.setOnClickListener(null);
    mobileCodeTvView = null;
    emailRandomCodeGetBtnView.setOnClickListener(null);
    emailRandomCodeGetBtnView = null;
    verifyByMobileLayoutView.setOnClickListener(null);
    verifyByMobileLayoutView = null;
    verifyByEmailLayoutView.setOnClickListener(null);
    verifyByEmailLayoutView = null;

    // Done last so the null check above fires on any repeated call.
    this.target = null;
  }
}
