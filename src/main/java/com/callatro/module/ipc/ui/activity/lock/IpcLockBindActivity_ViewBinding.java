/*
 * Wires the views of an IpcLockBindActivity layout into that activity's fields and clears them
 * again. The constructor looks up five required views by id in the source view and casts each one
 * to its field's type. unbind drops the target and nulls those same fields, so each binding is
 * built once and released once.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.app.module.ipc.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class IpcLockBindActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the bindings as already
   * released, which makes a second unbind throw.
   */
  private IpcLockBindActivity target;

  @UiThread
  public IpcLockBindActivity_ViewBinding(IpcLockBindActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.bindReminder = Utils.findRequiredViewAsType(source, IdRes.smart_lock_bind_reminder, "field 'bindReminder'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, IdRes.smart_lock_countdownView, "field 'countdownView'", CountdownView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, IdRes.smart_lock_connect_frame, "field 'connectFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.bindReminder = null;
    target.countdownView = null;
    target.connectFrame = null;
  }
}
