/*
 * Binds the four view fields of IpcLockNameSettingActivity by resource id. Butter Knife's required
 * lookups fail at once if a view is missing or has the wrong type. unbind clears those fields
 * again.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.callatro.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IpcLockNameSettingActivity_ViewBinding implements Unbinder {
  private IpcLockNameSettingActivity activity;

  @UiThread
  public IpcLockNameSettingActivity_ViewBinding(IpcLockNameSettingActivity target, View source) {
    this.activity = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartLockNameEdt = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_edt, "field 'smartLockNameEdt'", EditText.class);
    target.smartLockChangeNameOk = Utils.findRequiredViewAsType(source, R.id.smart_lock_change_name_ok, "field 'smartLockChangeNameOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockNameSettingActivity target = this.activity;
    // unbind may run only once: the stored activity reference acts as the marker, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartLockNameEdt = null;
    target.smartLockChangeNameOk = null;
  }
}
