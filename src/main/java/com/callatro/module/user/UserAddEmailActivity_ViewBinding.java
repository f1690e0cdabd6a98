/*
 * Binds UserAddEmailActivity's email field and bind button to its layout and routes taps on the
 * bind button and the toolbar back view to onViewClicked. The back view has no field in the
 * activity, so it is looked up only to attach its listener. Like the bind button view, it is kept
 * so unbind can detach its listener.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;

public class UserAddEmailActivity_ViewBinding implements Unbinder {
    private UserAddEmailActivity target;

    private View bindEmailView;
    private View toolbarBackView;

    @UiThread
    public UserAddEmailActivity_ViewBinding(final UserAddEmailActivity target, View source) {
        this.target = target;

        View view;
        target.addEmailEdt = Utils.findRequiredViewAsType(source, R.id.input_email_add_new, "field 'addEmailEdt'", LoginAutoCompleteEdit.class);
        view = Utils.findRequiredView(source, R.id.bind_email_btn, "field 'bindEmailBtn' and method 'onViewClicked'");
        target.bindEmailBtn = Utils.castView(view, R.id.bind_email_btn, "field 'bindEmailBtn'", TextView.class);
        bindEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Looked up as a required view even without a field, so the layout must still contain
        // toolbar_back.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAddEmailActivity target = this.target;
        // Throws if unbind already ran, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.addEmailEdt = null;
        target.bindEmailBtn = null;

        // Listeners come off both stored views before they are dropped, so neither view still
        // refers to target.
        bindEmailView.setOnClickListener(null);
        bindEmailView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
