/*
 * Binds the flashing activity's toolbar arrow, title and level list to views found under a source
 * view. unbind nulls them and the target, so a second call throws.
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

public class CameraFlashingActivity_ViewBinding<T extends CameraFlashingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CameraFlashingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flashing_rv = Utils.findRequiredViewAsType(source, R.id.flashing_rv, "field 'flashing_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means these bindings were already cleared, and unbinding again is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.flashing_rv = null;

    this.target = null;
  }
}
