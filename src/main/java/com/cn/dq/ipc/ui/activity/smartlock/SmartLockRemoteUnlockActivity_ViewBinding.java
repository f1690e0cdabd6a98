/*
 * Binds the remote-unlock activity's views. It looks up the back button, title, unlock button and
 * countdown view under a source view and assigns them to the activity's fields. Clicks on the back
 * and unlock buttons are routed to the activity's UIClick through debouncing listeners. The
 * one-argument constructor searches the whole window, and unbind clears every field and listener
 * and may run only once.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class SmartLockRemoteUnlockActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private SmartLockRemoteUnlockActivity target;

    /**
     * Kept only so unbind can detach the click listener from this view.
     */
    private View toolbarBackView;
    private View unlockBtnView;

    @UiThread
    public SmartLockRemoteUnlockActivity_ViewBinding(SmartLockRemoteUnlockActivity target) {
        // The window's decor view is the root of the activity's content, so every id is searched
        // across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartLockRemoteUnlockActivity_ViewBinding(
            final SmartLockRemoteUnlockActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string is used in that
        // error message.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
        target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.smart_lock_unlock_btn, "field 'unlockBtn' and method 'UIClick'");
        target.unlockBtn = Utils.castView(view, R.id.smart_lock_unlock_btn, "field 'unlockBtn'", TextView.class);
        unlockBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.smart_lock_unlock_countdownView, "field 'countdownView'", CountdownView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartLockRemoteUnlockActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_back = null;
        target.toolbar_title = null;
        target.unlockBtn = null;
        target.countdownView = null;

        // Detaching the listeners drops the anonymous callbacks that still hold the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        unlockBtnView.setOnClickListener(null);
        unlockBtnView = null;
    }
}
