/*
 * Butter Knife binder that fills the three views of LoadLibErrorActivity and nulls them on unbind,
 * failing on a second unbind.
 */
package com.callatro.lib.common.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.common.lib.core.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LoadLibErrorActivity_ViewBinding implements Unbinder {
  private LoadLibErrorActivity target;

  @UiThread
  public LoadLibErrorActivity_ViewBinding(LoadLibErrorActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing from the layout or has the wrong type.
    target.restartButton = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_restart_button, "field 'restartButton'", Button.class);
    target.moreInfoButton = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_more_info_button, "field 'moreInfoButton'", Button.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_txt, "field 'errorTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadLibErrorActivity target = this.target;
    // target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restartButton = null;
    target.moreInfoButton = null;
    target.errorTxt = null;
  }
}
