/*
 * Connects RetrieveAccountActivity's @BindView fields to views in an inflated layout, and clears
 * them again. The constructor looks up each of the six ids in source and assigns the view to the
 * matching field, checking it has the declared type. unbind nulls the same fields and can run only
 * once per binding.
 */
package com.callatro.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;

public class RetrieveAccountActivity_ViewBinding implements Unbinder {
    private RetrieveAccountActivity target;

    @UiThread
    public RetrieveAccountActivity_ViewBinding(RetrieveAccountActivity target, View source) {
        this.target = target;

        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.inputAccountEdt = Utils.findRequiredViewAsType(source, R.id.et_input_account, "field 'inputAccountEdt'", LoginAutoCompleteEdit.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_et, "field 'etCode'", AppCompatEditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.register_mobile_code_tv, "field 'tvGetCode'", TextView.class);
        target.findAccountBtn = Utils.findRequiredViewAsType(source, R.id.find_account_confirm_btn, "field 'findAccountBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RetrieveAccountActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null; the countdown callbacks check tvGetCode
        // for null before using it.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.inputAccountEdt = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.findAccountBtn = null;
    }
}
