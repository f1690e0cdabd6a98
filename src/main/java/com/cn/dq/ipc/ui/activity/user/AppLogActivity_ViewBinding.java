/*
 * Connects AppLogActivity's annotated fields and its back-button click handler to the views in its
 * layout, and undoes that on unbind. The constructor looks up each required view, failing if one
 * is missing or has the wrong type. It keeps the back button so that unbind can detach its
 * listener.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class AppLogActivity_ViewBinding implements Unbinder {
  private AppLogActivity target;

  private View view2131755294;

  @UiThread
  public AppLogActivity_ViewBinding(AppLogActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppLogActivity_ViewBinding(final AppLogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appLogRecyclerView = Utils.findRequiredViewAsType(source, R.id.app_log_rv, "field 'appLogRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLogActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.appLogRecyclerView = null;

    view2131755294.setOnClickListener(null);
    view2131755294 = null;
  }
}
