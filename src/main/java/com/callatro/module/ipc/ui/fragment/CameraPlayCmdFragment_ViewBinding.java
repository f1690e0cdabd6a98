/*
 * Binds CameraPlayCmdFragment's command input and send button by id when constructed, and nulls
 * both fields on unbind, which may be called only once.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraPlayCmdFragment_ViewBinding implements Unbinder {
  private CameraPlayCmdFragment target;

  @UiThread
  public CameraPlayCmdFragment_ViewBinding(CameraPlayCmdFragment target, View source) {
    this.target = target;

    target.mEtCmdInput = Utils.findRequiredViewAsType(source, IdRes.et_cmd_input, "field 'mEtCmdInput'", EditText.class);
    target.mBtnCmdSend = Utils.findRequiredViewAsType(source, IdRes.btn_cmd_send, "field 'mBtnCmdSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayCmdFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCmdInput = null;
    target.mBtnCmdSend = null;
  }
}
