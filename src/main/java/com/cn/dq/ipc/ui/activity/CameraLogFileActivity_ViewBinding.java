/*
 * Binds the log list activity's toolbar, list, loading tip and swipe layout to views found under a
 * source view. It also routes toolbar arrow clicks to UIClick. unbind nulls the fields, detaches
 * that click listener and clears the target, so a second call throws.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoadingTip;

public class CameraLogFileActivity_ViewBinding<T extends CameraLogFileActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  @UiThread
  public CameraLogFileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, so the description names both.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    // The view is kept so unbind can detach its listener after the target's field is nulled.
    toolbarBackView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before calling UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraLogFileRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_log_file_recyclerView, "field 'cameraLogFileRecyclerView'", RecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    target.cameraLogFileSwipeLayout = Utils.findRequiredViewAsType(source, R.id.camera_log_file_swipeLayout, "field 'cameraLogFileSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraLogFileRecyclerView = null;
    target.tipLayout = null;
    target.cameraLogFileSwipeLayout = null;

    // Removing the listener drops the anonymous class that holds the target, so the view no longer
    // leads back to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
