/*
 * Attaches CameraListFragment's views and its click handling. It fills seven fields from the
 * inflated layout by id and routes clicks on the four-picture and add-camera buttons to the
 * fragment's UIClick. Each required view must exist with the expected type or the lookup fails.
 * unbind must be called once; it clears the fields, then removes the two click listeners so the
 * views stop calling back into the fragment.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoadingTip;

public class CameraListFragment_ViewBinding implements Unbinder {
  private CameraListFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's own field has been cleared.
   */
  private View changeFourPictureView;

  private View addCameraBtnView;

  @UiThread
  public CameraListFragment_ViewBinding(final CameraListFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, and the error message names both
    // uses in case the id is missing.
    view = Utils.findRequiredView(source, R.id.change_four_picture, "field 'change_four_picture' and method 'UIClick'");
    target.change_four_picture = Utils.castView(view, R.id.change_four_picture, "field 'change_four_picture'", ImageView.class);
    changeFourPictureView = view;
    // A debouncing listener from ButterKnife; each accepted click passes the tapped view to
    // UIClick, so one handler serves both buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.cameraListSwipeLayout = Utils.findRequiredViewAsType(source, R.id.camera_list_swipeLayout, "field 'cameraListSwipeLayout'", SwipeRefreshLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.ll_netdisconnet = Utils.findRequiredViewAsType(source, R.id.ll_netdisconnet, "field 'll_netdisconnet'", LinearLayout.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    view = Utils.findRequiredView(source, R.id.add_camera_btn, "field 'add_camera_btn' and method 'UIClick'");
    target.add_camera_btn = Utils.castView(view, R.id.add_camera_btn, "field 'add_camera_btn'", ImageView.class);
    addCameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.camera_recyclerView = Utils.findRequiredViewAsType(source, R.id.camera_list_recyclerView, "field 'camera_recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraListFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.change_four_picture = null;
    target.cameraListSwipeLayout = null;
    target.toolBarTitle = null;
    target.ll_netdisconnet = null;
    target.tipLayout = null;
    target.add_camera_btn = null;
    target.camera_recyclerView = null;

    // The listeners come off after the fragment's fields are nulled; these views are still held
    // here, so this step does not depend on those fields.
    changeFourPictureView.setOnClickListener(null);
    changeFourPictureView = null;
    addCameraBtnView.setOnClickListener(null);
    addCameraBtnView = null;
  }
}
