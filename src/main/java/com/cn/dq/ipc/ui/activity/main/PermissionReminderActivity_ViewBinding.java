/*
 * Binds PermissionReminderActivity's four TextView fields to their views by id and clears them
 * again on unbind. The one-argument constructor searches the window's decor view. Each lookup is
 * required, so a missing view or one of the wrong type throws while binding.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class PermissionReminderActivity_ViewBinding implements Unbinder {
  private PermissionReminderActivity target;

  @UiThread
  public PermissionReminderActivity_ViewBinding(PermissionReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionReminderActivity_ViewBinding(PermissionReminderActivity target, View source) {
    this.target = target;

    target.permissionTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'permissionTitle'", TextView.class);
    target.permissionName = Utils.findRequiredViewAsType(source, R.id.permission_name, "field 'permissionName'", TextView.class);
    target.notSet = Utils.findRequiredViewAsType(source, R.id.not_set, "field 'notSet'", TextView.class);
    target.goSet = Utils.findRequiredViewAsType(source, R.id.go_set, "field 'goSet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionReminderActivity target = this.target;
    // Unbinding is allowed once: target is cleared right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionTitle = null;
    target.permissionName = null;
    target.notSet = null;
    target.goSet = null;
  }
}
