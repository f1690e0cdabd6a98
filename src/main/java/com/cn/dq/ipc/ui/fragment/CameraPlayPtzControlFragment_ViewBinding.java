/*
 * Binds and releases the single view field of CameraPlayPtzControlFragment. The constructor looks
 * up the control view by id and fails if it is missing or of another type. unbind clears the field
 * once and throws IllegalStateException if called again.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;

public class CameraPlayPtzControlFragment_ViewBinding implements Unbinder {
  private CameraPlayPtzControlFragment target;

  @UiThread
  public CameraPlayPtzControlFragment_ViewBinding(CameraPlayPtzControlFragment target, View source) {
    this.target = target;

    target.mCameraPlayRemoteMachineControlView = Utils.findRequiredViewAsType(source, R.id.camera_play_remotemachine_controlview, "field 'mCameraPlayRemoteMachineControlView'", CameraPlayRemoteMachineControlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayPtzControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPlayRemoteMachineControlView = null;
  }
}
