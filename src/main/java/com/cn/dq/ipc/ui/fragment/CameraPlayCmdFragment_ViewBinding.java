/*
 * Fills CameraPlayCmdFragment's command input and send button from the inflated layout by id,
 * failing if either is missing or has another type, and clears both on unbind.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraPlayCmdFragment_ViewBinding implements Unbinder {
  private CameraPlayCmdFragment target;

  @UiThread
  public CameraPlayCmdFragment_ViewBinding(CameraPlayCmdFragment target, View source) {
    this.target = target;

    target.mEtCmdInput = Utils.findRequiredViewAsType(source, R.id.et_cmd_input, "field 'mEtCmdInput'", EditText.class);
    target.mBtnCmdSend = Utils.findRequiredViewAsType(source, R.id.btn_cmd_send, "field 'mBtnCmdSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayCmdFragment target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCmdInput = null;
    target.mBtnCmdSend = null;
  }
}
