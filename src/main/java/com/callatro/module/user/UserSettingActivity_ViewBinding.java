/*
 * Connects UserSettingActivity's annotated fields to views found under a source view, and routes
 * clicks from nine of them into the activity's single onClick. The constructor looks up each id as
 * a required view, casting it to the field's declared type. Each clickable view is also kept in
 * its own field so unbind can remove its listener later. unbind nulls every bound field on the
 * activity, then clears and drops each stored click listener. It works only once, because target
 * is cleared at its start.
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

import com.callatro.lib.common.widget.SwitchView;

public class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null.
   */
  private UserSettingActivity target;

  /**
   * This and the eight view fields below exist only so unbind can remove the click listeners set
   * in the constructor.
   */
  private View viewToolbarBack;

  private View viewPwdLayout;

  private View viewClearCacheLayout;

  private View viewMultiLingual;

  private View viewLogOut;

  private View viewCancellationAccount;

  private View viewEmailLayout;

  private View viewMobileLayout;

  private View viewPrivacySetting;

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failure reports which binding
    // needed the view.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the raw clicked view, so the activity's onClick must tell them
        // apart by id.
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step, and no separate view field
    // is kept for them.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_set_mobile_layout, "field 'layoutMobile' and method 'onClick'");
    target.layoutMobile = Utils.castView(view, R.id.user_set_mobile_layout, "field 'layoutMobile'", RelativeLayout.class);
    viewMobileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.user_set_mobile_tv, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_email_layout, "field 'layoutEmail' and method 'onClick'");
    target.layoutEmail = Utils.castView(view, R.id.user_set_email_layout, "field 'layoutEmail'", RelativeLayout.class);
    viewEmailLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.user_set_email_tv, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_pwd_layout, "field 'layoutPwd' and method 'onClick'");
    target.layoutPwd = Utils.castView(view, R.id.user_set_pwd_layout, "field 'layoutPwd'", RelativeLayout.class);
    viewPwdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three switches are only bound here. Their state listeners are attached in the activity's
    // initData.
    target.hw_decode_switch = Utils.findRequiredViewAsType(source, R.id.hw_decode_switch, "field 'hw_decode_switch'", SwitchView.class);
    target.suspensionSwitch = Utils.findRequiredViewAsType(source, R.id.suspension_switch, "field 'suspensionSwitch'", SwitchView.class);
    target.rlCamSettingFloatSwitch = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_suspension_switch, "field 'rlCamSettingFloatSwitch'", RelativeLayout.class);
    target.rlVoicePromptsSwitch = Utils.findRequiredViewAsType(source, R.id.rl_voice_prompts_switch, "field 'rlVoicePromptsSwitch'", RelativeLayout.class);
    target.voicePromptsSwitch = Utils.findRequiredViewAsType(source, R.id.voice_prompts_switch, "field 'voicePromptsSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.user_set_clear_cache_layout, "field 'layoutClearCache' and method 'onClick'");
    target.layoutClearCache = Utils.castView(view, R.id.user_set_clear_cache_layout, "field 'layoutClearCache'", RelativeLayout.class);
    viewClearCacheLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.user_set_clear_cache_tv, "field 'tvClearCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_cancellation_account, "field 'layoutCancellationAccount' and method 'onClick'");
    target.layoutCancellationAccount = Utils.castView(view, R.id.user_cancellation_account, "field 'layoutCancellationAccount'", LinearLayout.class);
    viewCancellationAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set_logout_tv, "field 'tvLogOut' and method 'onClick'");
    target.tvLogOut = Utils.castView(view, R.id.user_set_logout_tv, "field 'tvLogOut'", TextView.class);
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line1 and line2 are plain View fields, so the required lookup is assigned directly without a
    // cast.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.layout_line = Utils.findRequiredViewAsType(source, R.id.layout_line, "field 'layout_line'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_set_multi_lingual, "field 'layoutMultiLingual' and method 'onClick'");
    target.layoutMultiLingual = Utils.castView(view, R.id.user_set_multi_lingual, "field 'layoutMultiLingual'", RelativeLayout.class);
    viewMultiLingual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The privacy row is bound and clickable whether or not initData ever passes it true.
    view = Utils.findRequiredView(source, R.id.user_privacy_setting, "field 'llPrivacySetting' and method 'onClick'");
    target.llPrivacySetting = Utils.castView(view, R.id.user_privacy_setting, "field 'llPrivacySetting'", LinearLayout.class);
    viewPrivacySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so any later unbind call throws even if
    // this one stops partway.
    this.target = null;

    // All 22 bound fields are nulled, so the activity holds no view references after unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.layoutMobile = null;
    target.tvMobile = null;
    target.layoutEmail = null;
    target.tvEmail = null;
    target.layoutPwd = null;
    target.hw_decode_switch = null;
    target.suspensionSwitch = null;
    target.rlCamSettingFloatSwitch = null;
    target.rlVoicePromptsSwitch = null;
    target.voicePromptsSwitch = null;
    target.layoutClearCache = null;
    target.tvClearCache = null;
    target.layoutCancellationAccount = null;
    target.tvLogOut = null;
    target.line1 = null;
    target.line2 = null;
    target.layout_line = null;
    target.layoutMultiLingual = null;
    target.llPrivacySetting = null;

    // Each stored view's listener is removed before its field is dropped. After this the
    // activity's onClick can no longer be reached from these views.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewMobileLayout.setOnClickListener(null);
    viewMobileLayout = null;
    viewEmailLayout.setOnClickListener(null);
    viewEmailLayout = null;
    viewPwdLayout.setOnClickListener(null);
    viewPwdLayout = null;
    viewClearCacheLayout.setOnClickListener(null);
    viewClearCacheLayout = null;
    viewCancellationAccount.setOnClickListener(null);
    viewCancellationAccount = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
    viewMultiLingual.setOnClickListener(null);
    viewMultiLingual = null;
    viewPrivacySetting.setOnClickListener(null);
    viewPrivacySetting = null;
  }
}
