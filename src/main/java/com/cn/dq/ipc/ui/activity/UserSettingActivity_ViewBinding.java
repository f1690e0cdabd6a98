/*
 * Wires UserSettingActivity's annotated fields to views found in the source layout, and routes
 * clicks from seven views to the activity's onClick. The constructor looks up each required view
 * by id and casts it to the field's type. For the clickable views it also keeps the view in a
 * field of its own and installs a DebouncingOnClickListener. unbind later nulls every target
 * field, detaches those listeners and drops the target; calling it a second time throws
 * IllegalStateException.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class UserSettingActivity_ViewBinding<T extends UserSettingActivity> implements Unbinder {

  /**
   * Non-null from construction until unbind, and unbind uses its null state to detect a repeated
   * call.
   */
  protected T target;

  /**
   * The clickable views are kept apart from the target fields because unbind nulls the target
   * fields first and still needs these views to remove their listeners.
   */
  private View toolbarBackView;

  private View mobileLayoutView;

  private View emailLayoutView;

  private View pwdLayoutView;

  private View clearCacheLayoutView;

  private View logoutView;

  private View nicknameLayoutView;

  /**
   * Each lookup passes a description naming the field, and the method for clickable views.
   * ButterKnife's Utils uses it in the error it raises when a view is missing or has the wrong
   * type.
   */
  @UiThread
  public UserSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that also take a click use findRequiredView followed by castView, so the same View
    // object can be saved for unbind. Views with no click use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // doClick forwards the clicked view to target.onClick, which switches on its id. The same
    // listener is set up in turn for the mobile, email, password, clear-cache, logout and nickname
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.user_set_account_layout, "field 'layoutAccount'", RelativeLayout.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.user_set_account_tv, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_mobile_layout, "field 'layoutMobile' and method 'onClick'");
    target.layoutMobile = Utils.castView(view, R.id.user_set_mobile_layout, "field 'layoutMobile'", RelativeLayout.class);
    mobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.user_set_mobile_tv, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_email_layout, "field 'layoutEmail' and method 'onClick'");
    target.layoutEmail = Utils.castView(view, R.id.user_set_email_layout, "field 'layoutEmail'", RelativeLayout.class);
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.user_set_email_tv, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_pwd_layout, "field 'layoutPwd' and method 'onClick'");
    target.layoutPwd = Utils.castView(view, R.id.user_set_pwd_layout, "field 'layoutPwd'", RelativeLayout.class);
    pwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two switches and the push row get no click listener here; the activity attaches the
    // switch listeners itself in initView.
    target.hw_decode_switch = Utils.findRequiredViewAsType(source, R.id.hw_decode_switch, "field 'hw_decode_switch'", SwitchView.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'pushSwitch'", SwitchView.class);
    target.rl_cam_setting_push = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_push, "field 'rl_cam_setting_push'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_set_clear_cache_layout, "field 'layoutClearCache' and method 'onClick'");
    target.layoutClearCache = Utils.castView(view, R.id.user_set_clear_cache_layout, "field 'layoutClearCache'", RelativeLayout.class);
    clearCacheLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.user_set_clear_cache_tv, "field 'tvClearCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_logout_tv, "field 'tvLogOut' and method 'onClick'");
    target.tvLogOut = Utils.castView(view, R.id.user_set_logout_tv, "field 'tvLogOut'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userSetNicknameTv = Utils.findRequiredViewAsType(source, R.id.user_set_nickname_tv, "field 'userSetNicknameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_nickname_layout, "field 'userSetNicknameLayout' and method 'onClick'");
    target.userSetNicknameLayout = Utils.castView(view, R.id.user_set_nickname_layout, "field 'userSetNicknameLayout'", RelativeLayout.class);
    nicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than failing later on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled, so the activity no longer holds references to
    // the layout's views.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.layoutAccount = null;
    target.tvAccount = null;
    target.layoutMobile = null;
    target.tvMobile = null;
    target.layoutEmail = null;
    target.tvEmail = null;
    target.layoutPwd = null;
    target.hw_decode_switch = null;
    target.pushSwitch = null;
    target.rl_cam_setting_push = null;
    target.layoutClearCache = null;
    target.tvClearCache = null;
    target.tvLogOut = null;
    target.userSetNicknameTv = null;
    target.userSetNicknameLayout = null;

    // Listeners are removed through the saved views, because the matching target fields were
    // already set to null above.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    mobileLayoutView.setOnClickListener(null);
    mobileLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    pwdLayoutView.setOnClickListener(null);
    pwdLayoutView = null;
    clearCacheLayoutView.setOnClickListener(null);
    clearCacheLayoutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;

    // Cleared last, so any later call fails the check at the top of this method.
    this.target = null;
  }
}
