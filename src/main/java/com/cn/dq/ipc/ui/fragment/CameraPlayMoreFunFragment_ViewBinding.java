/*
 * Binds the fragment's panel field to the view with id camera_play_more_function_view when the
 * layout is bound, and sets it back to null on unbind.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayMoreFunctionView;

public class CameraPlayMoreFunFragment_ViewBinding implements Unbinder {
  private CameraPlayMoreFunFragment target;

  @UiThread
  public CameraPlayMoreFunFragment_ViewBinding(CameraPlayMoreFunFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type.
    target.cameraPlayMoreFunctionView = Utils.findRequiredViewAsType(source, R.id.camera_play_more_function_view, "field 'cameraPlayMoreFunctionView'", CameraPlayMoreFunctionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayMoreFunFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPlayMoreFunctionView = null;
  }
}
