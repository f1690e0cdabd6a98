/*
 * Finds the four views of SmartLockNameSettingActivity by id, checks their types and assigns them
 * to its fields; unbind clears the fields again. No click listeners are set here, because the
 * activity subscribes to clicks itself through RxView.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartLockNameSettingActivity_ViewBinding implements Unbinder {
  private SmartLockNameSettingActivity target;

  @UiThread
  public SmartLockNameSettingActivity_ViewBinding(SmartLockNameSettingActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockNameSettingActivity_ViewBinding(SmartLockNameSettingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartLockNameEdt = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_edt, "field 'smartLockNameEdt'", EditText.class);
    target.smartLockChangeNameOk = Utils.findRequiredViewAsType(source, R.id.smart_lock_change_name_ok, "field 'smartLockChangeNameOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLockNameSettingActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartLockNameEdt = null;
    target.smartLockChangeNameOk = null;
  }
}
