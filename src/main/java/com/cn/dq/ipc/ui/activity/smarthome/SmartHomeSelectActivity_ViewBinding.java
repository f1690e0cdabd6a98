/*
 * Binds the title and RecyclerView of SmartHomeSelectActivity by id and routes clicks on
 * toolbar_back to its UIClick method; unbind undoes both.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartHomeSelectActivity_ViewBinding implements Unbinder {
  private SmartHomeSelectActivity target;

  private View toolbarBackView;

  @UiThread
  public SmartHomeSelectActivity_ViewBinding(SmartHomeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartHomeSelectActivity_ViewBinding(final SmartHomeSelectActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartHomeSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_home_select_recyclerView, "field 'smartHomeSelectRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    // The back view is kept here because unbind has to remove its click listener, and the activity
    // has no field for that view.
    toolbarBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before handing the click to UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeSelectActivity target = this.target;
    // Unbinding a second time throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.smartHomeSelectRecyclerView = null;

    // Removing the listener stops the view from holding the anonymous listener, which references
    // the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
