/*
 * Assigns ConfigureResultActivity's five view fields from the inflated layout and clears them
 * again on unbind. No click listeners are attached here, because the activity sets up its own back
 * handling, so unbind has only fields to clear.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class ConfigureResultActivity_ViewBinding<T extends ConfigureResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConfigureResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated type, so a layout
    // mismatch fails at bind time.
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bindReminder = Utils.findRequiredViewAsType(source, R.id.bind_reminder, "field 'bindReminder'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these nulls, the activity's null checks on countdownView and bindReminder are what
    // keep late callbacks from touching views.
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.bindReminder = null;
    target.countdownView = null;
    target.connectFrame = null;

    this.target = null;
  }
}
