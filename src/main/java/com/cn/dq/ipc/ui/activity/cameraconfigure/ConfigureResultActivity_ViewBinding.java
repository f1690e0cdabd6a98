/*
 * Binds the result screen's five views, including the countdown widget, into fields of
 * ConfigureResultActivity. None of them get click handlers. unbind nulls those fields and refuses
 * a second call.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class ConfigureResultActivity_ViewBinding implements Unbinder {
  private ConfigureResultActivity target;

  @UiThread
  public ConfigureResultActivity_ViewBinding(ConfigureResultActivity target) {
    // Uses the activity's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureResultActivity_ViewBinding(ConfigureResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has the wrong type, so a layout mismatch
    // fails at bind time.
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bindReminder = Utils.findRequiredViewAsType(source, R.id.bind_reminder, "field 'bindReminder'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureResultActivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.bindReminder = null;
    target.countdownView = null;
    target.connectFrame = null;
  }
}
