/*
 * Binds CameraListFragment's views and click handlers. The constructor finds seven required views
 * by id, stores them in the fragment's fields and routes clicks on the four-picture and add-camera
 * views to the fragment's UIClick. Those two views are also kept here so unbind can remove their
 * listeners after nulling the fragment's fields, and unbind works once per instance.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.LoadingTip;

public class CameraListFragment_ViewBinding implements Unbinder {
  private CameraListFragment target;

  /**
   * Kept only so unbind can clear this view's click listener after the fragment's own field has
   * been nulled.
   */
  private View changeFourPictureView;

  /**
   * Same role for the add-camera view.
   */
  private View addCameraButtonView;

  @UiThread
  public CameraListFragment_ViewBinding(final CameraListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used instead of the typed lookup because the raw View is also needed to
    // attach the click listener; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, IdRes.change_four_picture, "field 'change_four_picture' and method 'UIClick'");
    target.change_four_picture = Utils.castView(view, IdRes.change_four_picture, "field 'change_four_picture'", ImageView.class);
    changeFourPictureView = view;
    // Clicks go through Butter Knife's debouncing listener, which suppresses rapid repeated
    // clicks, before reaching UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.cameraListSwipeLayout = Utils.findRequiredViewAsType(source, IdRes.camera_list_swipeLayout, "field 'cameraListSwipeLayout'", SwipeRefreshLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, IdRes.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.ll_netdisconnet = Utils.findRequiredViewAsType(source, IdRes.ll_netdisconnet, "field 'll_netdisconnet'", LinearLayout.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, IdRes.tip_layout, "field 'tipLayout'", LoadingTip.class);
    view = Utils.findRequiredView(source, IdRes.add_camera_btn, "field 'add_camera_btn' and method 'UIClick'");
    target.add_camera_btn = Utils.castView(view, IdRes.add_camera_btn, "field 'add_camera_btn'", ImageView.class);
    addCameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.camera_recyclerView = Utils.findRequiredViewAsType(source, IdRes.camera_list_recyclerView, "field 'camera_recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.change_four_picture = null;
    target.cameraListSwipeLayout = null;
    target.toolBarTitle = null;
    target.ll_netdisconnet = null;
    target.tipLayout = null;
    target.add_camera_btn = null;
    target.camera_recyclerView = null;

    // Removing the listeners releases the anonymous classes that hold the fragment, so the views
    // no longer reference it after unbind.
    changeFourPictureView.setOnClickListener(null);
    changeFourPictureView = null;
    addCameraButtonView.setOnClickListener(null);
    addCameraButtonView = null;
  }
}
