/*
 * Butter Knife binding for MultiHelpActivity. It assigns the title and list views, and gives the
 * back button a debounced listener that calls onViewClicked. unbind clears these and throws if it
 * is called twice.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultiHelpActivity_ViewBinding implements Unbinder {
  private MultiHelpActivity target;

  private View toolbarBackView;

  @UiThread
  public MultiHelpActivity_ViewBinding(final MultiHelpActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_multi_help, "field 'recyclerView'", RecyclerView.class);
    // The back button is bound only for its click method, not to a field, so only this binding
    // keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiHelpActivity target = this.target;
    // A second unbind finds target null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    // Detaches the listener, which holds the activity, and drops the stored view.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
