/*
 * Wires UserWXPushActivity's view fields to views found under a source view and sends clicks on
 * the back toolbar button to target.onViewClicked. The constructor fills six fields and sets one
 * listener. unbind clears all of them and may run only once.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserWXPushActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and a null value is how a second unbind is
     * detected.
     */
    private UserWXPushActivity target;

    /**
     * Kept only so that unbind can remove the click listener from this view.
     */
    private View toolbarBackView;

    @UiThread
    public UserWXPushActivity_ViewBinding(UserWXPushActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife's findRequiredView raises an error naming the quoted field and method when
        // the id is absent from source.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener lets one click through and ignores further clicks until its
        // reset has been posted, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mOwnerCodeImage = Utils.findRequiredViewAsType(source, R.id.owner_code_image, "field 'mOwnerCodeImage'", ImageButton.class);
        target.mWXCodeImage = Utils.findRequiredViewAsType(source, R.id.wx_code_image, "field 'mWXCodeImage'", ImageButton.class);
        target.saveWxCode = Utils.findRequiredViewAsType(source, R.id.save_wx_code, "field 'saveWxCode'", TextView.class);
        target.saveOwnerCode = Utils.findRequiredViewAsType(source, R.id.save_owner_code, "field 'saveOwnerCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserWXPushActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.mOwnerCodeImage = null;
        target.mWXCodeImage = null;
        target.saveWxCode = null;
        target.saveOwnerCode = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
