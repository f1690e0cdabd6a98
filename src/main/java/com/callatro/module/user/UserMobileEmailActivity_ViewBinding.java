/*
 * Connects UserMobileEmailActivity's fields to views in its layout and routes clicks to the
 * activity. The constructor looks up each required view in the source view and assigns it to a
 * field on the target. For the five clickable views it also keeps a reference here and attaches a
 * debouncing listener that calls target.onViewClicked. unbind clears every target field, removes
 * those five listeners and forgets the target, so a second unbind throws.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;

public class UserMobileEmailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private UserMobileEmailActivity target;

    /**
     * These five views are kept only so unbind can detach their click listeners; views without a
     * listener are not stored here.
     */
    private View viewToolbarBack;
    private View viewMobileCode;
    private View viewEmailRandomCodeGet;
    private View viewVerifyByMobile;
    private View viewVerifyByEmail;

    /**
     * Must run on the UI thread. Any missing required view makes Butter Knife's Utils throw, and
     * the quoted description names the field in that error.
     */
    @UiThread
    public UserMobileEmailActivity_ViewBinding(final UserMobileEmailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        // castView checks that the view found is an ImageView before assigning it, failing with
        // the field description if not.
        target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // The debouncing listener drops a click that arrives before a previous one has been let
        // through, so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
        // Both phone inputs use LoginAutoCompleteEdit or AppCompatEditText, and the lookup fails
        // if the layout holds another type under the id.
        target.mobileNumberEt = Utils.findRequiredViewAsType(source, IdRes.register_mobile_number_et, "field 'mobileNumberEt'", LoginAutoCompleteEdit.class);
        target.mobileCodeEt = Utils.findRequiredViewAsType(source, IdRes.register_mobile_code_et, "field 'mobileCodeEt'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, IdRes.register_mobile_code_tv, "field 'mobileCodeTv' and method 'onViewClicked'");
        target.mobileCodeTv = Utils.castView(view, IdRes.register_mobile_code_tv, "field 'mobileCodeTv'", TextView.class);
        viewMobileCode = view;
        // Every clickable view gets its own listener instance, but all of them forward to the same
        // onViewClicked, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.emailAccountEt = Utils.findRequiredViewAsType(source, IdRes.input_email, "field 'emailAccountEt'", LoginAutoCompleteEdit.class);
        target.emailCodeEt = Utils.findRequiredViewAsType(source, IdRes.input_security_code, "field 'emailCodeEt'", LoginAutoCompleteEdit.class);
        view = Utils.findRequiredView(source, IdRes.email_random_code_get_btn, "field 'emailRandomCodeGetBtn' and method 'onViewClicked'");
        target.emailRandomCodeGetBtn = Utils.castView(view, IdRes.email_random_code_get_btn, "field 'emailRandomCodeGetBtn'", TextView.class);
        viewEmailRandomCodeGet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Layouts and the confirm button are bound without listeners, so their clicks are not
        // routed by this binding.
        target.layoutEmailVerify = Utils.findRequiredViewAsType(source, IdRes.verification_email, "field 'layoutEmailVerify'", LinearLayout.class);
        target.layoutMobileCode = Utils.findRequiredViewAsType(source, IdRes.mobile_code_layout, "field 'layoutMobileCode'", LinearLayout.class);
        view = Utils.findRequiredView(source, IdRes.verify_by_mobile_layout, "field 'layoutVerifyByMobile' and method 'onViewClicked'");
        target.layoutVerifyByMobile = Utils.castView(view, IdRes.verify_by_mobile_layout, "field 'layoutVerifyByMobile'", LinearLayout.class);
        viewVerifyByMobile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, IdRes.verify_by_email_layout, "field 'layoutVerifyByEmail' and method 'onViewClicked'");
        target.layoutVerifyByEmail = Utils.castView(view, IdRes.verify_by_email_layout, "field 'layoutVerifyByEmail'", LinearLayout.class);
        viewVerifyByEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutVerifyWay = Utils.findRequiredViewAsType(source, IdRes.verify_way_layout, "field 'layoutVerifyWay'", LinearLayout.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, IdRes.confirm_btn, "field 'confirmBtn'", TextView.class);

    }

    /**
     * Subclasses that override this must call super so the fields and listeners are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserMobileEmailActivity target = this.target;
        // Throws if unbind is called again after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before any other work, so even a partially completed unbind makes
        // the next call throw.
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.mobileNumberEt = null;
        target.mobileCodeEt = null;
        target.mobileCodeTv = null;
        target.emailAccountEt = null;
        target.emailCodeEt = null;
        target.emailRandomCodeGetBtn = null;
        target.layoutEmailVerify = null;
        target.layoutMobileCode = null;
        target.layoutVerifyByMobile = null;
        target.layoutVerifyByEmail = null;
        target.layoutVerifyWay = null;
        target.confirmBtn = null;

        // Each listener captures the target, so it is detached from its view as well as dropped
        // from this binding.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewMobileCode.setOnClickListener(null);
        viewMobileCode = null;
        viewEmailRandomCodeGet.setOnClickListener(null);
        viewEmailRandomCodeGet = null;
        viewVerifyByMobile.setOnClickListener(null);
        viewVerifyByMobile = null;
        viewVerifyByEmail.setOnClickListener(null);
        viewVerifyByEmail = null;
    }
}
