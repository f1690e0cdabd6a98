/*
 * Binds a CheckVersionActivity layout: it stores six views in the activity's fields and routes
 * clicks on the back icon and the upgrade button to onClick, which switches on the view id. Views
 * with no click handler are fetched with findRequiredViewAsType in a single call. Views that have
 * one are found first, then cast, and also kept here so unbind can detach their listeners. unbind
 * clears the fields, the listeners and target in that order, and throws if called twice.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CheckVersionActivity_ViewBinding<T extends CheckVersionActivity> implements Unbinder {
  protected T target;

  /**
   * Both click views are held only to undo setOnClickListener in unbind; the other views need no
   * cleanup beyond nulling the activity fields.
   */
  private View toolbarBackView;

  private View btnUpgradeAppView;

  @UiThread
  public CheckVersionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports everything that
    // depends on it.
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
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    // The upgrade button is a TextView, so castView checks against TextView.class; a layout that
    // uses another view type fails here.
    view = Utils.findRequiredView(source, R.id.btn_upgrade_app, "field 'btnUpgradeApp' and method 'onClick'");
    target.btnUpgradeApp = Utils.castView(view, R.id.btn_upgrade_app, "field 'btnUpgradeApp'", TextView.class);
    btnUpgradeAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_desc, "field 'tvUpgradeDesc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvCurrentVersion = null;
    target.tvLatestVersion = null;
    target.btnUpgradeApp = null;
    target.tvUpgradeDesc = null;

    // The listeners capture target, so they are removed before the references are dropped to avoid
    // keeping the activity alive through its views.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    btnUpgradeAppView.setOnClickListener(null);
    btnUpgradeAppView = null;

    this.target = null;
  }
}
