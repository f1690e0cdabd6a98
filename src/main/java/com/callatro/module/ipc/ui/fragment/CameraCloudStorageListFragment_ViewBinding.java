/*
 * Binds the cloud-storage fragment's views: the constructor looks up four required views by id in
 * source and stores them in the fragment's fields, and unbind sets those fields back to null. Each
 * instance can be unbound only once.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraCloudStorageListFragment_ViewBinding implements Unbinder {
  private CameraCloudStorageListFragment target;

  @UiThread
  public CameraCloudStorageListFragment_ViewBinding(CameraCloudStorageListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, naming the field in its message.
    target.toolBar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolBar'", RelativeLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, IdRes.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.cameraCloudStorageSwipeLayout = Utils.findRequiredViewAsType(source, IdRes.camera_cloud_storage__swipeLayout, "field 'cameraCloudStorageSwipeLayout'", SwipeRefreshLayout.class);
    target.cameraCloudStorageRecyclerView = Utils.findRequiredViewAsType(source, IdRes.camera_cloud_storage_recyclerView, "field 'cameraCloudStorageRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraCloudStorageListFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.toolBarTitle = null;
    target.cameraCloudStorageSwipeLayout = null;
    target.cameraCloudStorageRecyclerView = null;
  }
}
