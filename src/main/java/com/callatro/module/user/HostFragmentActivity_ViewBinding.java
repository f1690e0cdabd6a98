/*
 * Assigns HostFragmentActivity's title, back button and fragment container from a source view;
 * unbind clears them and throws if called twice. The back button gets no listener here, because
 * the activity attaches its own in initViews.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HostFragmentActivity_ViewBinding implements Unbinder {
  private HostFragmentActivity target;

  @UiThread
  public HostFragmentActivity_ViewBinding(HostFragmentActivity target, View source) {
    this.target = target;

    // The title is looked up under tool_bar_title, and findRequiredViewAsType throws if that id is
    // missing or is not a TextView.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.host_fragment_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HostFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarTitle = null;
    target.toolbarBack = null;
    target.mContainer = null;
  }
}
