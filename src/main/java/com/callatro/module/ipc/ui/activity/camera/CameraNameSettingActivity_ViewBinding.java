/*
 * Assigns CameraNameSettingActivity's four annotated view fields from views found under the given
 * root view; no click handlers are bound here because the activity sets them up itself with
 * RxView. unbind clears the fields and may run only once, throwing IllegalStateException on a
 * second call.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraNameSettingActivity_ViewBinding implements Unbinder {
	private CameraNameSettingActivity target;

	@UiThread
	public CameraNameSettingActivity_ViewBinding(CameraNameSettingActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is missing or the view is not of the given
		// type; the description string names the field in that error.
		target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.cameraNameEdt = Utils.findRequiredViewAsType(source, R.id.camera_name_edt, "field 'cameraNameEdt'", EditText.class);
		target.changeNameOk = Utils.findRequiredViewAsType(source, R.id.change_name_ok, "field 'changeNameOk'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CameraNameSettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first is what makes a repeated unbind call throw.
		this.target = null;

		target.toolbarBack = null;
		target.toolbarTitle = null;
		target.cameraNameEdt = null;
		target.changeNameOk = null;
	}
}
