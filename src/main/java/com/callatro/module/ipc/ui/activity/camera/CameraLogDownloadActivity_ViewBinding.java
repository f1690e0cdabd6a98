/*
 * Binds the log-download screen's views into a CameraLogDownloadActivity for Butter Knife and
 * clears them again. The constructor finds each view by id inside the source view, with a type
 * check, and stores it in a target field. The views include the toolbar, edit and pick-all
 * controls, a RecyclerView for the file list, a storage-size label, a delete icon, and a download
 * panel with a progress bar, percent, status and file-name labels. unbind() clears the same
 * thirteen fields. It may run only once.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraLogDownloadActivity_ViewBinding implements Unbinder {
  private CameraLogDownloadActivity target;

  @UiThread
  public CameraLogDownloadActivity_ViewBinding(CameraLogDownloadActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Field names such as dowloadFileCancel, sdCradSize and downloadPrecentTV must match the
    // activity's fields exactly, because the binding assigns to them by name.
    target.dowloadFileCancel = Utils.findRequiredViewAsType(source, IdRes.recfiles_download_file_cancel, "field 'dowloadFileCancel'", TextView.class);
    target.downloadFileEdit = Utils.findRequiredViewAsType(source, IdRes.recfiles_download_file_edit, "field 'downloadFileEdit'", ImageView.class);
    target.downloadFilePickAll = Utils.findRequiredViewAsType(source, IdRes.recfiles_download_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, IdRes.recfiles_download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    target.sdCradSize = Utils.findRequiredViewAsType(source, IdRes.rom_size, "field 'sdCradSize'", TextView.class);
    target.downloadFiledDelete = Utils.findRequiredViewAsType(source, IdRes.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
    // The download panel is bound as a LinearLayout, apart from the progress bar and labels bound
    // inside it.
    target.recfileDownloadView = Utils.findRequiredViewAsType(source, IdRes.recfiles_download_view, "field 'recfileDownloadView'", LinearLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, IdRes.download_progress, "field 'downloadProgressBar'", ProgressBar.class);
    target.downloadPrecentTV = Utils.findRequiredViewAsType(source, IdRes.download_percent, "field 'downloadPrecentTV'", TextView.class);
    target.downloadStatusTV = Utils.findRequiredViewAsType(source, IdRes.download_status, "field 'downloadStatusTV'", TextView.class);
    target.downloadFileNameTV = Utils.findRequiredViewAsType(source, IdRes.download_file_name, "field 'downloadFileNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraLogDownloadActivity target = this.target;
    // The guard makes a second unbind() fail fast, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here. A field added there needs a matching
    // line here.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dowloadFileCancel = null;
    target.downloadFileEdit = null;
    target.downloadFilePickAll = null;
    target.downloadRecyclerView = null;
    target.sdCradSize = null;
    target.downloadFiledDelete = null;
    target.recfileDownloadView = null;
    target.downloadProgressBar = null;
    target.downloadPrecentTV = null;
    target.downloadStatusTV = null;
    target.downloadFileNameTV = null;
  }
}
