/*
 * Connects RecFilesDownloadActivity's view fields to views in its layout by id and clears them
 * again on unbind. The constructor fills every field at once. unbind must be called once per
 * binding, after which the activity no longer refers to these views.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class RecFilesDownloadActivity_ViewBinding implements Unbinder {
  private RecFilesDownloadActivity target;

  @UiThread
  public RecFilesDownloadActivity_ViewBinding(RecFilesDownloadActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecFilesDownloadActivity_ViewBinding(RecFilesDownloadActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source or the view is not of
    // the given class; the quoted string names the field in that message.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dowloadFileCancel = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_cancel, "field 'dowloadFileCancel'", TextView.class);
    target.downloadFileEdit = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_edit, "field 'downloadFileEdit'", ImageView.class);
    target.downloadFilePickAll = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, R.id.recfiles_download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    // sdCradSize is bound to the rom_size view, not to an id of the same name.
    target.sdCradSize = Utils.findRequiredViewAsType(source, R.id.rom_size, "field 'sdCradSize'", TextView.class);
    target.downloadFiledDelete = Utils.findRequiredViewAsType(source, R.id.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
    target.recfileDownloadView = Utils.findRequiredViewAsType(source, R.id.recfiles_download_view, "field 'recfileDownloadView'", LinearLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgressBar'", ProgressBar.class);
    target.downloadPrecentTV = Utils.findRequiredViewAsType(source, R.id.download_percent, "field 'downloadPrecentTV'", TextView.class);
    target.downloadStatusTV = Utils.findRequiredViewAsType(source, R.id.download_status, "field 'downloadStatusTV'", TextView.class);
    target.downloadFileNameTV = Utils.findRequiredViewAsType(source, R.id.download_file_name, "field 'downloadFileNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecFilesDownloadActivity target = this.target;
    // Nulling this.target before clearing fields makes a second unbind call fail here instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected even if the activity object outlives its
    // layout.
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
