/*
 * Connects AboutActivity's layout to its fields and routes its clicks. Four views are looked up by
 * id and stored on the activity. Two of them, the toolbar back arrow and the check-new-version
 * text, get debouncing click listeners that both call the activity's single onClick(View). unbind
 * may run only once and clears everything the constructor set.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View toolbarBackView;

  private View checkNewVersionView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set; any
    // missing id makes the delegated constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version_tv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_new_version, "field 'checkNewVersion' and method 'onClick'");
    target.checkNewVersion = Utils.castView(view, R.id.check_new_version, "field 'checkNewVersion'", TextView.class);
    checkNewVersionView = view;
    // This is the same handler as the back arrow, so onClick must tell the two apart by the id of
    // the passed view.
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
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolBarTitle = null;
    target.versionTv = null;
    target.checkNewVersion = null;

    // toolbarBackView and checkNewVersionView are kept as fields only so these listeners, which
    // capture the activity, can be removed here.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    checkNewVersionView.setOnClickListener(null);
    checkNewVersionView = null;
  }
}
