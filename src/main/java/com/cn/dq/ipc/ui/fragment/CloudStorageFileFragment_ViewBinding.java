/*
 * Binds seven view fields of a CloudStorageFileFragment to views found by id in a given root view:
 * the file list, download and delete buttons, operation bar, swipe-refresh layout, date text and
 * date layout. unbind sets all of them back to null and stops the binding from being used again.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudStorageFileFragment_ViewBinding implements Unbinder {
  private CloudStorageFileFragment target;

  @UiThread
  public CloudStorageFileFragment_ViewBinding(CloudStorageFileFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and of the given type; the quoted field name is
    // used in the error when it is missing or of the wrong type.
    target.cloudStorageFileRecyclerView = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_recyclerView, "field 'cloudStorageFileRecyclerView'", RecyclerView.class);
    target.downloadFileBtn = Utils.findRequiredViewAsType(source, R.id.download_file_btn, "field 'downloadFileBtn'", ImageView.class);
    target.deleteFileBtn = Utils.findRequiredViewAsType(source, R.id.delete_file_btn, "field 'deleteFileBtn'", ImageView.class);
    target.cloudStorageOperation = Utils.findRequiredViewAsType(source, R.id.cloud_storage_operation, "field 'cloudStorageOperation'", LinearLayout.class);
    target.cloudStorageFileSwipeLayout = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_swipeLayout, "field 'cloudStorageFileSwipeLayout'", SwipeRefreshLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageFileFragment target = this.target;
    // target is cleared before the fields are reset, so calling unbind twice throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no references to these views until it is bound again.
    target.cloudStorageFileRecyclerView = null;
    target.downloadFileBtn = null;
    target.deleteFileBtn = null;
    target.cloudStorageOperation = null;
    target.cloudStorageFileSwipeLayout = null;
    target.dateTv = null;
    target.dateLayout = null;
  }
}
