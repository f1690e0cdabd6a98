/*
 * Connects CameraLogFileActivity's view fields to the views in its layout by id and routes
 * back-button clicks to UIClick. unbind reverses all of it: it nulls each field and removes the
 * click listener.
 */
package com.cn.dq.ipc.ui.activity.camera;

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

public class CameraLogFileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind then finds it null and throws.
   */
  private CameraLogFileActivity target;

  /**
   * Holds the back button so unbind can detach its click listener after the target's fields are
   * cleared.
   */
  private View view2131755294;

  @UiThread
  public CameraLogFileActivity_ViewBinding(CameraLogFileActivity target) {
    // With no root given, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraLogFileActivity_ViewBinding(final CameraLogFileActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    // The debouncing listener filters rapid repeat clicks before calling UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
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
    CameraLogFileActivity target = this.target;
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraLogFileRecyclerView = null;
    target.tipLayout = null;
    target.cameraLogFileSwipeLayout = null;

    view2131755294.setOnClickListener(null);
    view2131755294 = null;
  }
}
