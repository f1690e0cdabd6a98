/*
 * Binds the four views of the name-setting screen into the activity's fields when it is
 * constructed, and clears those fields again on unbind, so the activity can use the views without
 * looking them up itself.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SmartHomeNameSettingActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by the first unbind call; a null value here marks the
     * bindings as already cleared.
     */
    private SmartHomeNameSettingActivity target;

    @UiThread
    public SmartHomeNameSettingActivity_ViewBinding(SmartHomeNameSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted text names the field in that error.
        target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.smartHomeNameEdt = Utils.findRequiredViewAsType(source, IdRes.smart_lock_name_edt, "field 'smartHomeNameEdt'", EditText.class);
        target.smartHomeChangeNameOk = Utils.findRequiredViewAsType(source, IdRes.smart_lock_change_name_ok, "field 'smartHomeChangeNameOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartHomeNameSettingActivity target = this.target;
        // A second unbind call fails here rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.smartHomeNameEdt = null;
        target.smartHomeChangeNameOk = null;
    }
}
