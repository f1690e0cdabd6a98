/*
 * Connects CreateGestureActivity to its layout. The constructor looks up the four annotated view
 * fields by id and assigns them on the target, and routes clicks on the back and reset views to
 * UIClick. It keeps its own references to those two clickable views so unbind can detach their
 * listeners. unbind may run once; a second call throws because target has already been cleared.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.app.module.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.lockpattern.LockPatternIndicator;
import com.callatro.lib.common.widget.lockpattern.LockPatternView;

public class CreateGestureActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the bindings as
     * already released.
     */
    private CreateGestureActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View toolbarBackView;
    private View resetBtnView;

    @UiThread
    public CreateGestureActivity_ViewBinding(final CreateGestureActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when a required view is
        // absent or has the wrong type.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.lockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
        target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
        toolbarBackView = view;
        // Both clickable views call the same UIClick, which tells them apart by view id.
        // DebouncingOnClickListener is the library listener that ignores rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.resetBtn, "method 'UIClick'");
        resetBtnView = view;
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
        CreateGestureActivity target = this.target;
        // target is checked and cleared before any field is touched, so a repeated unbind fails at
        // once instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.lockPatternIndicator = null;
        target.lockPatternView = null;
        target.messageTv = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        resetBtnView.setOnClickListener(null);
        resetBtnView = null;
    }
}
