/*
 * Connects the three @BindView fields of CameraCloudStorageListFragment to views in the inflated
 * layout and clears them again. The constructor looks up each id in source and fails if a view is
 * missing or has the wrong type. unbind nulls the fields and may be called only once.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraCloudStorageListFragment_ViewBinding implements Unbinder {
  private CameraCloudStorageListFragment target;

  @UiThread
  public CameraCloudStorageListFragment_ViewBinding(CameraCloudStorageListFragment target,
      View source) {
    this.target = target;

    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.cameraCloudStorageSwipeLayout = Utils.findRequiredViewAsType(source, R.id.camera_cloud_storage__swipeLayout, "field 'cameraCloudStorageSwipeLayout'", SwipeRefreshLayout.class);
    target.cameraCloudStorageRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_cloud_storage_recyclerView, "field 'cameraCloudStorageRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraCloudStorageListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarTitle = null;
    target.cameraCloudStorageSwipeLayout = null;
    target.cameraCloudStorageRecyclerView = null;
  }
}
