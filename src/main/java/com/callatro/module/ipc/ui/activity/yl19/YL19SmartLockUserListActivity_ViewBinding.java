/*
 * Connects the activity's views and click handlers. The constructor finds the four views in
 * source, casts them to their field types and stores them on the activity, and sends clicks on the
 * back and add buttons to UIClick. unbind reverses all of this and may run only once.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YL19SmartLockUserListActivity_ViewBinding implements Unbinder {
  private YL19SmartLockUserListActivity target;

  private View toolbarBackView;

  private View addUserBtnView;

  /**
   * Each required lookup fails with a message naming the field or method when its id is missing
   * from source, so the layout must contain all five ids.
   */
  @UiThread
  public YL19SmartLockUserListActivity_ViewBinding(final YL19SmartLockUserListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_lock_user_list_recyclerView, "field 'userRecyclerView'", RecyclerView.class);
    target.userCountTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_user_count_tv, "field 'userCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_user_btn, "method 'UIClick'");
    // The add button has no field on the activity; its View is kept here only so unbind can clear
    // its listener.
    addUserBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockUserListActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userRecyclerView = null;
    target.userCountTv = null;

    // The listeners are removed because each one refers to the activity through target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    addUserBtnView.setOnClickListener(null);
    addUserBtnView = null;
  }
}
