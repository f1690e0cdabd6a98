/*
 * Connects CameraLogDownloadActivity's view fields to its layout. The constructor fills the
 * toolbar, file-list controls, storage size text, delete button and download progress panel fields
 * by looking up each id. unbind sets every one of those fields back to null, and a second call
 * throws.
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

public class CameraLogDownloadActivity_ViewBinding implements Unbinder {
	private CameraLogDownloadActivity target;

	@UiThread
	public CameraLogDownloadActivity_ViewBinding(CameraLogDownloadActivity target) {
		// Without an explicit root view, lookups search the activity window's decor view, which
		// holds the whole layout.
		this(target, target.getWindow()
				.getDecorView());
	}

	@UiThread
	public CameraLogDownloadActivity_ViewBinding(CameraLogDownloadActivity target,
			View source) {
		// target is kept so unbind can clear the same instance's fields later.
		this.target = target;

		// findRequiredViewAsType throws if an id is absent or its view has a different class, so a
		// layout missing any of these ids fails during binding and not at first use.
		target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.dowloadFileCancel = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_cancel, "field 'dowloadFileCancel'", TextView.class);
		target.downloadFileEdit = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_edit, "field 'downloadFileEdit'", ImageView.class);
		target.downloadFilePickAll = Utils.findRequiredViewAsType(source, R.id.recfiles_download_file_pick_all, "field 'downloadFilePickAll'", TextView.class);
		target.downloadRecyclerView = Utils.findRequiredViewAsType(source, R.id.recfiles_download_recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
		target.sdCradSize = Utils.findRequiredViewAsType(source, R.id.rom_size, "field 'sdCradSize'", TextView.class);
		target.downloadFiledDelete = Utils.findRequiredViewAsType(source, R.id.download_file_delete, "field 'downloadFiledDelete'", ImageView.class);
		target.recfileDownloadView = Utils.findRequiredViewAsType(source, R.id.recfiles_download_view, "field 'recfileDownloadView'", LinearLayout.class);
		target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgressBar'", ProgressBar.class);
		target.downloadPrecentTV = Utils.findRequiredViewAsType(source, R.id.download_percent, "field 'downloadPrecentTV'", TextView.class);
		target.downloadStatusTV = Utils.findRequiredViewAsType(source, R.id.download_status, "field 'downloadStatusTV'", TextView.class);
		target.downloadFileNameTV = Utils.findRequiredViewAsType(source, R.id.download_file_name, "field 'downloadFileNameTV'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		CameraLogDownloadActivity target = this.target;
		// A null target means unbind already ran, so the second call throws IllegalStateException.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Dropping each field lets the views be collected even while the activity object stays
		// referenced.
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
