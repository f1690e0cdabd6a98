/*
 * Binds the title and list views of the selection screen into its fields and routes back-button
 * clicks to UIClick. Unbind undoes both, so the binding no longer touches the activity or its
 * views.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SmartHomeSelectActivity_ViewBinding implements Unbinder {

    private SmartHomeSelectActivity target;

    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View toolbarBackView;

    @UiThread
    public SmartHomeSelectActivity_ViewBinding(final SmartHomeSelectActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.smartHomeSelectRecyclerView = Utils.findRequiredViewAsType(source, IdRes.smart_home_select_recyclerView, "field 'smartHomeSelectRecyclerView'", RecyclerView.class);
        // The back button has no field in the activity, so it is found as a plain View; the quoted
        // text names UIClick in the error thrown if the id is missing.
        view = Utils.findRequiredView(source, IdRes.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
        // ButterKnife's debouncing listener ignores a click that arrives right after the previous
        // one, so a quick double tap does not run UIClick twice.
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
        SmartHomeSelectActivity target = this.target;
        // A second unbind call throws here instead of reaching the back-button reference that the
        // first call already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.smartHomeSelectRecyclerView = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
