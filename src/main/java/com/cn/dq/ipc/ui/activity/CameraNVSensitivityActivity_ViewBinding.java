/*
 * Binds CameraNVSensitivityActivity's toolbar back image, title text and night-vision list to
 * views found in the source layout. unbind sets those three fields back to null. No listeners are
 * attached here, because the activity wires its own back click.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraNVSensitivityActivity_ViewBinding<T extends CameraNVSensitivityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CameraNVSensitivityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.motion_rv = Utils.findRequiredViewAsType(source, R.id.nv_sensitivity_rv, "field 'motion_rv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, so it must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.motion_rv = null;

    this.target = null;
  }
}
