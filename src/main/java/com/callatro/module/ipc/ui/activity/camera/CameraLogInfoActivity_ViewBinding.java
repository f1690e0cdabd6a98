/*
 * Binds CameraLogInfoActivity's three annotated views found under the given root view and sends
 * back-button clicks to UIClick through a debouncing listener. unbind clears the fields and the
 * listener and may run only once; a second call throws IllegalStateException.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraLogInfoActivity_ViewBinding implements Unbinder {
	private CameraLogInfoActivity target;

	private View toolbarBackView;

	@UiThread
	public CameraLogInfoActivity_ViewBinding(final CameraLogInfoActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
		target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
		// The back view is kept separately so unbind can remove its click listener after the
		// target field is cleared.
		toolbarBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.UIClick(p0);
			}
		});
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.cameraLogInfo = Utils.findRequiredViewAsType(source, R.id.camera_log_info, "field 'cameraLogInfo'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CameraLogInfoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Setting target to null before clearing the fields is what makes any later unbind call
		// throw.
		this.target = null;

		target.toolbarBack = null;
		target.toolbarTitle = null;
		target.cameraLogInfo = null;

		toolbarBackView.setOnClickListener(null);
		toolbarBackView = null;
	}
}
