/*
 * Looks up the six views that GenerateTempPwdFragment uses and assigns them to its fields. unbind
 * nulls the same six fields and may run only once. No click bindings exist here, so no view is
 * kept for listener removal.
 */
package com.callatro.lib.offlinelock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockTempPwdView;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;

public class GenerateTempPwdFragment_ViewBinding implements Unbinder {
  private GenerateTempPwdFragment target;

  @UiThread
  public GenerateTempPwdFragment_ViewBinding(GenerateTempPwdFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an error naming the field if the id is missing
    // from the layout or the view has a different type. A layout change therefore shows up at bind
    // time.
    target.tmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'tmpPwdTv'", TextView.class);
    target.ipcPasswordView = Utils.findRequiredViewAsType(source, R.id.ipc_password_view, "field 'ipcPasswordView'", GridPasswordView.class);
    target.ipcPasswordOk = Utils.findRequiredViewAsType(source, R.id.ipc_password_ok, "field 'ipcPasswordOk'", TextView.class);
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);
    // This view becomes the eye toggle whose click listener and layout params the fragment sets up
    // in initView.
    target.imageValidfy = Utils.findRequiredViewAsType(source, R.id.imageValify, "field 'imageValidfy'", ImageView.class);
    target.headLabel = Utils.findRequiredViewAsType(source, R.id.ipc_password_head_label, "field 'headLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerateTempPwdFragment target = this.target;
    // target is nulled first, so calling unbind twice throws rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so code that touches them, such as
    // countdownEnd, must not run after unbind.
    target.tmpPwdTv = null;
    target.ipcPasswordView = null;
    target.ipcPasswordOk = null;
    target.smartLockTempPwdView = null;
    target.imageValidfy = null;
    target.headLabel = null;
  }
}
