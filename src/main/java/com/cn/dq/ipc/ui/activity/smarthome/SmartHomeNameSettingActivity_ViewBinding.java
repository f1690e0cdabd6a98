/*
 * Looks up the four views of SmartHomeNameSettingActivity by id, assigns them to its fields, and
 * clears those fields again on unbind.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartHomeNameSettingActivity_ViewBinding implements Unbinder {
  private SmartHomeNameSettingActivity target;

  @UiThread
  public SmartHomeNameSettingActivity_ViewBinding(SmartHomeNameSettingActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartHomeNameSettingActivity_ViewBinding(SmartHomeNameSettingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, so the
    // layout must contain all four ids. The edit field and confirm button use smart_lock ids from
    // the shared activity_smart_lock_name_setting layout.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartHomeNameEdt = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_edt, "field 'smartHomeNameEdt'", EditText.class);
    target.smartHomeChangeNameOk = Utils.findRequiredViewAsType(source, R.id.smart_lock_change_name_ok, "field 'smartHomeChangeNameOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeNameSettingActivity target = this.target;
    // Each binding can be unbound only once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartHomeNameEdt = null;
    target.smartHomeChangeNameOk = null;
  }
}
