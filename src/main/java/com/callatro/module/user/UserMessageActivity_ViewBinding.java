/*
 * Binds UserMessageActivity's toolbar, tab layout and list views from the given root, and routes
 * the back button's debounced clicks to the activity's no-argument onViewClicked(). unbind() must
 * be called once afterwards; it clears those fields and the listener, and it throws if called
 * again.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  /**
   * The back button is kept in this binding only so that unbind() can detach its listener.
   */
  private View viewToolbarBack;

  @UiThread
  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.userMsgTabLayout = Utils.findRequiredViewAsType(source, IdRes.user_msg_tabLayout, "field 'userMsgTabLayout'", TabLayout.class);
    target.userMsgRecycleView = Utils.findRequiredViewAsType(source, IdRes.user_msg_rv, "field 'userMsgRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // target is nulled right after this check, so a second unbind() throws instead of clearing the
    // fields and listener again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.userMsgTabLayout = null;
    target.userMsgRecycleView = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
