/*
 * Binds the settings screen's title view into its field and sends back-button clicks to UIClick
 * through a debouncing listener. Unbind clears the field and removes the listener.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SmartHomeSettingActivity_ViewBinding implements Unbinder {

    private SmartHomeSettingActivity target;

    /**
     * Held only so unbind can detach the listener.
     */
    private View toolbarBackView;

    @UiThread
    public SmartHomeSettingActivity_ViewBinding(final SmartHomeSettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no toolbar_title TextView, so the title field is never left
        // unset after binding.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, IdRes.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.UIClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartHomeSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's title field is nulled here, so the activity must not use it after unbind.
        target.toolbarTitle = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
