/*
 * Binds CameraLogFileActivity's annotated view fields to views found under the given root view and
 * sends back-button clicks to UIClick through a debouncing click listener. unbind clears those
 * fields and the listener, and works only once: a second call throws IllegalStateException.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.LoadingTip;

public class CameraLogFileActivity_ViewBinding implements Unbinder {
	private CameraLogFileActivity target;

	/**
	 * Kept so unbind can detach the click listener after the target's fields have been set to
	 * null.
	 */
	private View toolbarBackView;

	@UiThread
	public CameraLogFileActivity_ViewBinding(final CameraLogFileActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is absent from the layout; the description string
		// names the field and method that need it in that error.
		view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
		target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
		toolbarBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.UIClick(p0);
			}
		});
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.cameraLogFileRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_log_file_recyclerView, "field 'cameraLogFileRecyclerView'", RecyclerView.class);
		target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
		target.cameraLogFileSwipeLayout = Utils.findRequiredViewAsType(source, R.id.camera_log_file_swipeLayout, "field 'cameraLogFileSwipeLayout'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The local copy lets the fields be cleared after this.target is set to null, and that
		// null is what marks the binding as already cleared.
		CameraLogFileActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbarBack = null;
		target.toolbarTitle = null;
		target.cameraLogFileRecyclerView = null;
		target.tipLayout = null;
		target.cameraLogFileSwipeLayout = null;

		// Detaching the listener stops the anonymous listener from keeping a reference to the
		// target activity.
		toolbarBackView.setOnClickListener(null);
		toolbarBackView = null;
	}
}
