/*
 * Connects the four TextView fields of PermissionReminderActivity to views looked up by id in a
 * given root, and unbind clears them again. A lookup that finds no view, or a view of another
 * type, fails with a message naming the field. Unbind may run only once per binding: it clears the
 * stored target first, so a second call throws IllegalStateException.
 */
package com.callatro.lib.common.utils.permission;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.app.lib.common.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PermissionReminderActivity_ViewBinding implements Unbinder {
    private PermissionReminderActivity target;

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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.permissionTitle = null;
        target.permissionName = null;
        target.notSet = null;
        target.goSet = null;
    }
}
