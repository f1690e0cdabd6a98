/*
 * Binds UserMessageActivity's toolbar, back arrow, title, a TabLayout and a RecyclerView to the
 * activity's fields. Only the back arrow gets a listener, and it calls the no-argument
 * onViewClicked(); the tab layout and the list are only stored. unbind, callable once, nulls all
 * five fields and removes the single listener.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  private View toolbarBackView;

  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target) {
    // Decor-view root: if any of the five ids is missing from the window, the constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped, because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userMsgTabLayout = Utils.findRequiredViewAsType(source, R.id.user_msg_tabLayout, "field 'userMsgTabLayout'", TabLayout.class);
    // The user_msg_rv view is stored as userMsgRecycleView and must be a RecyclerView, or the
    // typed lookup throws.
    target.userMsgRecycleView = Utils.findRequiredViewAsType(source, R.id.user_msg_rv, "field 'userMsgRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // target is read into a local before the field is reset, so the activity's view fields can
    // still be cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userMsgTabLayout = null;
    target.userMsgRecycleView = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
