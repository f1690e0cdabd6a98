/*
 * Butter Knife view binding for SmartLockBindActivity. The constructor finds the five annotated
 * views by id under the given root and assigns them to the activity's fields, failing if a view is
 * missing or of the wrong type. unbind() nulls those fields again and may be called only once.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class SmartLockBindActivity_ViewBinding implements Unbinder {
    private SmartLockBindActivity target;

    @UiThread
    public SmartLockBindActivity_ViewBinding(SmartLockBindActivity target) {
        // Defaults the search root to the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartLockBindActivity_ViewBinding(SmartLockBindActivity target, View source) {
        this.target = target;

        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.bindReminder = Utils.findRequiredViewAsType(source, R.id.smart_lock_bind_reminder, "field 'bindReminder'", TextView.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.smart_lock_countdownView, "field 'countdownView'", CountdownView.class);
        target.connectFrame = Utils.findRequiredViewAsType(source, R.id.smart_lock_connect_frame, "field 'connectFrame'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartLockBindActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.bindReminder = null;
        target.countdownView = null;
        target.connectFrame = null;
    }
}
