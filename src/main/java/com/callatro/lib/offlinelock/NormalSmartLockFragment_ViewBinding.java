/*
 * Assigns the four views that NormalSmartLockFragment uses by id and clears them in unbind, which
 * may run only once. No click listeners are bound here.
 */
package com.callatro.lib.offlinelock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;

public class NormalSmartLockFragment_ViewBinding implements Unbinder {
  private NormalSmartLockFragment target;

  @UiThread
  public NormalSmartLockFragment_ViewBinding(NormalSmartLockFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with an error that names the field.
    target.tmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'tmpPwdTv'", TextView.class);
    target.ipcPasswordView = Utils.findRequiredViewAsType(source, R.id.ipc_password_view, "field 'ipcPasswordView'", GridPasswordView.class);
    target.ipcPasswordOk = Utils.findRequiredViewAsType(source, R.id.ipc_password_ok, "field 'ipcPasswordOk'", TextView.class);
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalSmartLockFragment target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so refreshPassword and onResult must not run on the
    // fragment afterwards.
    target.tmpPwdTv = null;
    target.ipcPasswordView = null;
    target.ipcPasswordOk = null;
    target.smartLockTempPwdView = null;
  }
}
