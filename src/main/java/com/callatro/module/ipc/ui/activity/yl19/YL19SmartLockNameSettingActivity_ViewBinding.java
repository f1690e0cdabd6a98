/*
 * Fills the name setting page's four view fields by id and type and attaches no listeners, because
 * that activity wires its clicks itself through RxView in bindClicks. unbind nulls the four fields
 * and throws if the bindings were already cleared.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class YL19SmartLockNameSettingActivity_ViewBinding implements Unbinder {
    private YL19SmartLockNameSettingActivity target;

    @UiThread
    public YL19SmartLockNameSettingActivity_ViewBinding(YL19SmartLockNameSettingActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type, so layout
        // errors show up at binding time rather than at first use.
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.smartLockNameEdt = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_edt, "field 'smartLockNameEdt'", EditText.class);
        target.smartLockChangeNameOk = Utils.findRequiredViewAsType(source, R.id.smart_lock_change_name_ok, "field 'smartLockChangeNameOk'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YL19SmartLockNameSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the check above.
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.smartLockNameEdt = null;
        target.smartLockChangeNameOk = null;
    }
}
