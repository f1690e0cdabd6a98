/*
 * Connects UserContactCustomer's back button and title to its layout and removes those links in
 * unbind. The back view is stored so its listener can be detached later.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserContactCustomer_ViewBinding implements Unbinder {
    private UserContactCustomer target;

    private View toolbarBackView;

    @UiThread
    public UserContactCustomer_ViewBinding(final UserContactCustomer target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The listener drops the clicked view because onViewClicked takes no arguments; debouncing
        // keeps a quick second tap from calling it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Required like the back button, so a layout without toolbar_title fails binding with the
        // given description.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserContactCustomer target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;

        // The listener comes off the stored back view, so that view no longer refers to target.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
