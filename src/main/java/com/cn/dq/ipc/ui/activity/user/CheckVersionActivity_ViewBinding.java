/*
 * Wires CheckVersionActivity to its layout. It finds the back arrow, title, three version text
 * views and the upgrade button by id, casts each to its declared type and stores it on the
 * activity. Only the back arrow and the upgrade button get click listeners, and both pass the
 * clicked view to the same onClick(View). unbind undoes the constructor once, nulling the
 * activity's six fields and removing both listeners.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CheckVersionActivity_ViewBinding implements Unbinder {
  private CheckVersionActivity target;

  private View toolbarBackView;

  private View btnUpgradeAppView;

  @UiThread
  public CheckVersionActivity_ViewBinding(CheckVersionActivity target) {
    // Uses the decor view as the search root, so this must run after the activity's content view
    // is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckVersionActivity_ViewBinding(final CheckVersionActivity target, View source) {
    this.target = target;

    View view;
    // The description string only labels the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_desc, "field 'tvUpgradeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upgrade_app, "field 'btnUpgradeApp' and method 'onClick'");
    target.btnUpgradeApp = Utils.castView(view, R.id.btn_upgrade_app, "field 'btnUpgradeApp'", TextView.class);
    btnUpgradeAppView = view;
    // This listener goes to the same onClick as the back arrow; the view argument is what lets the
    // activity tell an upgrade tap apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckVersionActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.tvLatestVersion = null;
    target.tvCurrentVersion = null;
    target.tvUpgradeDesc = null;
    target.btnUpgradeApp = null;
    target.toolbarTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    btnUpgradeAppView.setOnClickListener(null);
    btnUpgradeAppView = null;
  }
}
