/*
 * Wires the activity's views to its fields by resource id and sends clicks on the back button,
 * next button, QR image and reminder text to UIClick. Each of those clicks goes through a
 * DebouncingOnClickListener. The constructor looks up each required view and casts it, and unbind
 * reverses this by clearing the fields and detaching the listeners.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigureQrcodeActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ConfigureQrcodeActivity target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View toolbarBackView;

    private View nextView;

    private View qrCodeImgView;

    private View reminderView;

    @UiThread
    public ConfigureQrcodeActivity_ViewBinding(ConfigureQrcodeActivity target, View source) {
        this.target = target;


        // The description string names the field and method so that a missing view produces a
        // readable error from Utils.
        View toolbar_back = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
        target.toolbar_back = Utils.castView(toolbar_back, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        toolbarBackView = toolbar_back;
        toolbar_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });

        // The title gets only a field binding and no click listener, so it is not tracked for
        // unbind.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);

        View next = Utils.findRequiredView(source, R.id.configure_qrcode_next, "field 'configure_qrcode_next' and method 'UIClick'");
        target.configure_qrcode_next = Utils.castView(next, R.id.configure_qrcode_next, "field 'configure_qrcode_next'", TextView.class);
        nextView = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });

        View qr_code_img = Utils.findRequiredView(source, R.id.qr_code_img, "field 'qrCodeImg' and method 'UIClick'");
        target.qrCodeImg = Utils.castView(qr_code_img, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
        qrCodeImgView = qr_code_img;
        qr_code_img.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });

        View reminder = Utils.findRequiredView(source, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder' and method 'UIClick'");
        target.configureQrcodeReminder = Utils.castView(reminder, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder'", TextView.class);
        reminderView = reminder;
        reminder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        ConfigureQrcodeActivity target = this.target;
        // Calling unbind twice throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.toolbar_back = null;
        target.toolbar_title = null;
        target.configure_qrcode_next = null;
        target.qrCodeImg = null;
        target.configureQrcodeReminder = null;



        // The listeners are detached so that the views no longer call back into the released
        // activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;

        nextView.setOnClickListener(null);
        nextView = null;

        qrCodeImgView.setOnClickListener(null);
        qrCodeImgView = null;

        reminderView.setOnClickListener(null);
        reminderView = null;

    }
}
