/*
 * Wires UserAccountQrCodeActivity's fields and clicks to its layout and undoes that in unbind. The
 * constructor looks up each required view in source by id and casts it into the matching field. It
 * gives the back and use buttons debouncing listeners that forward the clicked view to
 * onViewClicked, which branches on its id. The two button views are kept here so unbind can detach
 * their listeners.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserAccountQrCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; null here marks the bindings as already
     * cleared.
     */
    private UserAccountQrCodeActivity target;

    private View toolbarBackView;
    private View view2;

    @UiThread
    public UserAccountQrCodeActivity_ViewBinding(final UserAccountQrCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // that drops one of these views fails at binding time.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // Debouncing keeps a quick second tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
        target.qrCodeImgLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_img_layout, "field 'qrCodeImgLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.account_qrcode_use, "field 'configureQrcodeNext' and method 'onViewClicked'");
        target.configureQrcodeNext = Utils.castView(view, R.id.account_qrcode_use, "field 'configureQrcodeNext'", TextView.class);
        view2 = view;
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
        UserAccountQrCodeActivity target = this.target;
        // A second unbind throws instead of running again on fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.qrCodeImg = null;
        target.qrCodeImgLayout = null;
        target.configureQrcodeNext = null;

        // Listeners come off the stored views too, so neither view still holds a listener that
        // refers to target.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
