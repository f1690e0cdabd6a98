/*
 * Binds the activity's annotated view fields to views in the layout and releases them again. The
 * one-argument constructor looks up views in the activity window's decor view; the two-argument
 * one fills each field from the given root by id and expected type. unbind nulls those fields and
 * may be called only once.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CloudStorageDownLoadActivity_ViewBinding implements Unbinder {
  private CloudStorageDownLoadActivity target;

  @UiThread
  public CloudStorageDownLoadActivity_ViewBinding(CloudStorageDownLoadActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudStorageDownLoadActivity_ViewBinding(CloudStorageDownLoadActivity target,
      View source) {
    this.target = target;

    // Each lookup checks the view by id and type; the quoted field name identifies which field
    // failed.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dowloadFileCancel = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_cancel, "field 'dowloadFileCancel'", TextView.class);
    target.downloadFileEdit = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_edit, "field 'downloadFileEdit'", ImageView.class);
    target.downloadFilePickAll = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, R.id.download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    target.sdCradSize = Utils.findRequiredViewAsType(source, R.id.rom_size, "field 'sdCradSize'", TextView.class);
    target.mTvGotoLocalVideo = Utils.findRequiredViewAsType(source, R.id.cloud_storage_local_download, "field 'mTvGotoLocalVideo'", TextView.class);
    target.downloadFiledDelete = Utils.findRequiredViewAsType(source, R.id.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageDownLoadActivity target = this.target;
    // A second unbind throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dowloadFileCancel = null;
    target.downloadFileEdit = null;
    target.downloadFilePickAll = null;
    target.downloadRecyclerView = null;
    target.sdCradSize = null;
    target.mTvGotoLocalVideo = null;
    target.downloadFiledDelete = null;
  }
}
