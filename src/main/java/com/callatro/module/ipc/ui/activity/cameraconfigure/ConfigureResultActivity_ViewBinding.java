/*
 * Copies five required views from a source hierarchy into fields of a ConfigureResultActivity and
 * nulls them again on unbind. Each lookup fails at bind time if its id is missing or the view has
 * another class.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class ConfigureResultActivity_ViewBinding implements Unbinder {
  private ConfigureResultActivity target;

  @UiThread
  public ConfigureResultActivity_ViewBinding(ConfigureResultActivity target, View source) {
    this.target = target;

    // The quoted text names the target field and appears only in the exception thrown when the
    // view is absent or of the wrong class.
    target.toolbar_back = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bindReminder = Utils.findRequiredViewAsType(source, IdRes.bind_reminder, "field 'bindReminder'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, IdRes.countdownView, "field 'countdownView'", CountdownView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, IdRes.connect_frame, "field 'connectFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureResultActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.bindReminder = null;
    target.countdownView = null;
    target.connectFrame = null;
  }
}
