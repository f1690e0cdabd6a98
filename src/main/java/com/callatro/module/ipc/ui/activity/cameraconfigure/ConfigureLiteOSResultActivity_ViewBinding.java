/*
 * Fills the five view fields of ConfigureLiteOSResultActivity from the inflated layout and clears
 * them again. The constructor looks up each view by its R.id and fails if a required view is
 * missing or has the wrong type; unbind sets the fields back to null.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class ConfigureLiteOSResultActivity_ViewBinding implements Unbinder {
	private ConfigureLiteOSResultActivity activity;

	@UiThread
	public ConfigureLiteOSResultActivity_ViewBinding(ConfigureLiteOSResultActivity activity, View view) {
		this.activity = activity;

		// The quoted field name is used in the error ButterKnife raises when this view is absent
		// from the layout.
		activity.toolbar_back = Utils.findRequiredViewAsType(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
		activity.toolbar_title = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
		activity.bindReminder = Utils.findRequiredViewAsType(view, R.id.bind_reminder, "field 'bindReminder'", TextView.class);
		activity.countdownView = Utils.findRequiredViewAsType(view, R.id.countdownView, "field 'countdownView'", CountdownView.class);
		activity.connectFrame = Utils.findRequiredViewAsType(view, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// unbind works only once. The stored activity is cleared first, so a second call finds
		// null and throws IllegalStateException instead of clearing the fields again.
		ConfigureLiteOSResultActivity activity = this.activity;
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.activity = null;

		activity.toolbar_back = null;
		activity.toolbar_title = null;
		activity.bindReminder = null;
		activity.countdownView = null;
		activity.connectFrame = null;
	}
}
