/*
 * Binds UserSettingActivity's settings screen: the toolbar, text values for email, mobile and
 * cache, a logout text, four tappable rows, two divider views, a line container and two SwitchView
 * toggles. Six views get debouncing listeners: the back arrow, the logout text, and the email,
 * mobile, password and clear-cache rows. All six pass the tapped view to the activity's one
 * onClick(View). The switches and rlCamSettingSuspensionSwitch get no listener here. unbind,
 * allowed once, nulls all seventeen activity fields and detaches the six listeners.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  /**
   * These six View fields hold only the views that have listeners, so unbind can reach them; they
   * are named after layout ids rather than after the activity fields.
   */
  private View toolbarBackView;

  private View userSetLogoutTvView;

  private View userSetEmailLayoutView;

  private View userSetMobileLayoutView;

  private View userSetPwdLayoutView;

  private View userSetClearCacheLayoutView;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    // All seventeen ids must be present under the window's decor view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The label names both the field and the method, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // These three texts are only stored and take no clicks; the rows bound below carry the
    // listeners.
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.user_set_email_tv, "field 'tvEmail'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.user_set_mobile_tv, "field 'tvMobile'", TextView.class);
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.user_set_clear_cache_tv, "field 'tvClearCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_logout_tv, "field 'tvLogOut' and method 'onClick'");
    target.tvLogOut = Utils.castView(view, R.id.user_set_logout_tv, "field 'tvLogOut'", TextView.class);
    userSetLogoutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The email row is bound as a RelativeLayout and sent to the same onClick as the back arrow,
    // so onClick must branch on the view id.
    view = Utils.findRequiredView(source, R.id.user_set_email_layout, "field 'layoutEmail' and method 'onClick'");
    target.layoutEmail = Utils.castView(view, R.id.user_set_email_layout, "field 'layoutEmail'", RelativeLayout.class);
    userSetEmailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set_mobile_layout, "field 'layoutMobile' and method 'onClick'");
    target.layoutMobile = Utils.castView(view, R.id.user_set_mobile_layout, "field 'layoutMobile'", RelativeLayout.class);
    userSetMobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set_pwd_layout, "field 'layoutPwd' and method 'onClick'");
    target.layoutPwd = Utils.castView(view, R.id.user_set_pwd_layout, "field 'layoutPwd'", RelativeLayout.class);
    userSetPwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set_clear_cache_layout, "field 'layoutClearCache' and method 'onClick'");
    target.layoutClearCache = Utils.castView(view, R.id.user_set_clear_cache_layout, "field 'layoutClearCache'", RelativeLayout.class);
    userSetClearCacheLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line1 and line2 use findRequiredView without a type, so any View subclass is accepted for
    // them.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.layout_line = Utils.findRequiredViewAsType(source, R.id.layout_line, "field 'layout_line'", LinearLayout.class);
    // Both SwitchView toggles are only stored; no listener is attached to them in this binding.
    target.hw_decode_switch = Utils.findRequiredViewAsType(source, R.id.hw_decode_switch, "field 'hw_decode_switch'", SwitchView.class);
    target.rlCamSettingSuspensionSwitch = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_suspension_switch, "field 'rlCamSettingSuspensionSwitch'", RelativeLayout.class);
    target.suspensionSwitch = Utils.findRequiredViewAsType(source, R.id.suspension_switch, "field 'suspensionSwitch'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    // target is nulled before any field is cleared, so a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvEmail = null;
    target.tvMobile = null;
    target.tvClearCache = null;
    target.tvLogOut = null;
    target.layoutEmail = null;
    target.layoutMobile = null;
    target.layoutPwd = null;
    target.layoutClearCache = null;
    target.line1 = null;
    target.line2 = null;
    target.layout_line = null;
    target.hw_decode_switch = null;
    target.rlCamSettingSuspensionSwitch = null;
    target.suspensionSwitch = null;

    // Each of the six listeners is removed, so the views no longer hold the anonymous listener
    // that captures the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    userSetLogoutTvView.setOnClickListener(null);
    userSetLogoutTvView = null;
    userSetEmailLayoutView.setOnClickListener(null);
    userSetEmailLayoutView = null;
    userSetMobileLayoutView.setOnClickListener(null);
    userSetMobileLayoutView = null;
    userSetPwdLayoutView.setOnClickListener(null);
    userSetPwdLayoutView = null;
    userSetClearCacheLayoutView.setOnClickListener(null);
    userSetClearCacheLayoutView = null;
  }
}
