/*
 * Binds GestureLoginActivity's title, pattern view, message and forget button fields to views in
 * its layout. It also routes clicks on the forget button and the toolbar back view to UIClick. The
 * forget button is both a field and a click target, so its view is looked up once and then cast to
 * Button. unbind clears the four fields and both listeners, and throws if called a second time.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.app.module.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.lockpattern.LockPatternView;

public class GestureLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; null means the bindings are already
     * released.
     */
    private GestureLoginActivity target;

    /**
     * Held only so unbind can remove the click listeners from these two views.
     */
    private View forgetGestureBtnView;
    private View toolbarBackView;

    @UiThread
    public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
        // One lookup serves both uses of the forget button: castView assigns it to the field, and
        // the same view gets the click listener below.
        view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'UIClick'");
        target.forgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
        forgetGestureBtnView = view;
        // Clicks go through DebouncingOnClickListener to UIClick, which distinguishes the two
        // views by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GestureLoginActivity target = this.target;
        // A null target means unbind already ran, and the exception stops a second pass from
        // touching the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.lockPatternView = null;
        target.messageTv = null;
        target.forgetGestureBtn = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        forgetGestureBtnView.setOnClickListener(null);
        forgetGestureBtnView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
