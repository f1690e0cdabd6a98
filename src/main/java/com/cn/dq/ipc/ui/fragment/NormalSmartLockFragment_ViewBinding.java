/*
 * Looks up the four views NormalSmartLockFragment uses by id in the inflated source and stores
 * them in the fragment's fields. These are the temporary password view, its text, the grid input
 * and the OK button. unbind nulls them again so the fragment stops referencing the view tree.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockTempPwdView;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;

public class NormalSmartLockFragment_ViewBinding implements Unbinder {
  private NormalSmartLockFragment target;

  @UiThread
  public NormalSmartLockFragment_ViewBinding(NormalSmartLockFragment target, View source) {
    this.target = target;

    target.tmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'tmpPwdTv'", TextView.class);
    target.ipcPasswordView = Utils.findRequiredViewAsType(source, R.id.ipc_password_view, "field 'ipcPasswordView'", GridPasswordView.class);
    target.ipcPasswordOk = Utils.findRequiredViewAsType(source, R.id.ipc_password_ok, "field 'ipcPasswordOk'", TextView.class);
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    NormalSmartLockFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tmpPwdTv = null;
    target.ipcPasswordView = null;
    target.ipcPasswordOk = null;
    target.smartLockTempPwdView = null;
  }
}
