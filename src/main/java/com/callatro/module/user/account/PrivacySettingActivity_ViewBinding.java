package com.callatro.module.user.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.R;

/**
 * Connects PrivacySettingActivity to its layout. The back button is looked up, stored and given a
 * debouncing listener that calls onClick. The title and ad switch are only looked up and stored.
 * unbind clears the stored fields and the back button's listener, and a second call throws.
 */
public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  private View toolbarBackView;

  @UiThread
  public PrivacySettingActivity_ViewBinding(final PrivacySettingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is absent. The text names the field and the onClick handler
    // for that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The switch's state listener is attached later by the activity's initData, not here.
    target.personalizedAdSwitch = Utils.findRequiredViewAsType(source, R.id.personalized_ad_switch, "field 'personalizedAdSwitch'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.personalizedAdSwitch = null;

    // Removes the only listener this binding set, so the back button stops calling into the
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
