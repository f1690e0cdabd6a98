/*
 * Wires CameraFlashingActivity's three view fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraFlashingActivity_ViewBinding implements Unbinder {
  private CameraFlashingActivity target;

  @UiThread
  public CameraFlashingActivity_ViewBinding(CameraFlashingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks each id up in source and casts it to the field's type; the
    // description string names the field in the error raised when the view is absent.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flashing_rv = Utils.findRequiredViewAsType(source, R.id.flashing_rv, "field 'flashing_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFlashingActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.flashing_rv = null;
  }
}
