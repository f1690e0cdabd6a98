/*
 * Binds the eight views of CloudStorageDownLoadActivity's layout to its fields and later releases
 * them. The constructor looks up each view by id in the given source view, casts it to the
 * expected widget type and stores it on the target. unbind nulls the same eight fields and drops
 * the target reference, so the two calls must run once each and in that order.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.ipc.main.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CloudStorageDownLoadActivity_ViewBinding implements Unbinder {
  private CloudStorageDownLoadActivity target;

  @UiThread
  public CloudStorageDownLoadActivity_ViewBinding(CloudStorageDownLoadActivity target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing or the view has another type, and
    // the quoted field name appears in the error, so a layout change shows up at bind time rather
    // than as a later null field.
    target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dowloadFileCancel = Utils.findRequiredViewAsType(source, IdRes.cloud_storage_file_cancel, "field 'dowloadFileCancel'", TextView.class);
    target.downloadFileEdit = Utils.findRequiredViewAsType(source, IdRes.cloud_storage_file_edit, "field 'downloadFileEdit'", ImageView.class);
    target.downloadFilePickAll = Utils.findRequiredViewAsType(source, IdRes.cloud_storage_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, IdRes.download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    target.sdCradSize = Utils.findRequiredViewAsType(source, IdRes.rom_size, "field 'sdCradSize'", TextView.class);
    target.downloadFiledDelete = Utils.findRequiredViewAsType(source, IdRes.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageDownLoadActivity target = this.target;
    // A second unbind finds the target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dowloadFileCancel = null;
    target.downloadFileEdit = null;
    target.downloadFilePickAll = null;
    target.downloadRecyclerView = null;
    target.sdCradSize = null;
    target.downloadFiledDelete = null;
  }
}
