/*
 * Assigns AppLogActivity's toolbar back button and log RecyclerView from a source view, and routes
 * back clicks to onViewClicked. unbind clears both fields and the listener, and it throws if
 * called twice.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppLogActivity_ViewBinding implements Unbinder {
  private AppLogActivity target;

  private View toolbarBackView;

  @UiThread
  public AppLogActivity_ViewBinding(final AppLogActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field and method, if the layout has no toolbar_back view.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Each accepted tap calls target.onViewClicked with the tapped view, after the debouncing
    // listener has filtered rapid repeats.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.appLogRecyclerView = null;

    // The kept view reference lets the listener be removed after the target's field has been set
    // to null.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
