/*
 * Connects the fields and click handler of ScanQrCodeShareActivity to the views in its inflated
 * layout, and later disconnects them. The constructor looks up each required view by id, casts the
 * three that back fields, and gives all five a debouncing listener that forwards to onViewClicked.
 * The clickable views are kept in fields so that unbind can clear them. unbind nulls the
 * activity's view fields and listeners; it works once and throws on a second call.
 */
package com.callatro.lib.sharedevice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.callatro.lib.sharedevice.R;

public class ScanQrCodeShareActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private ScanQrCodeShareActivity activity;

    /**
     * Kept only so that unbind can remove the listeners; toolbar_back and share_select_qr_tv have
     * no field in the activity.
     */
    private View openLampView;
    private View lampOnOffView;
    private View accountQrcodeUseView;
    private View toolbarBackView;
    private View shareSelectQrView;

    @UiThread
    public ScanQrCodeShareActivity_ViewBinding(final ScanQrCodeShareActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view type differs, so layout mismatches show up at bind time.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.zxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZXingView.class);
        View view = Utils.findRequiredView(source, R.id.open_lamp, "field 'openLamp' and method 'onViewClicked'");
        target.openLamp =Utils.castView(view, R.id.open_lamp, "field 'openLamp'", TextView.class);
        openLampView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not toggle the torch or open the dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lamp_on_off, "field 'lampOnOff' and method 'onViewClicked'");
        target.lampOnOff = Utils.castView(view, R.id.lamp_on_off, "field 'lampOnOff'", ImageView.class);
        lampOnOffView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_qrcode_use, "field 'accountQrcodeUse' and method 'onViewClicked'");

        target.accountQrcodeUse = Utils.castView(view, R.id.account_qrcode_use, "field 'accountQrcodeUse'", TextView.class);
        accountQrcodeUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Bound only for its click, so there is no cast and no field assignment.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_select_qr_tv, "method 'onViewClicked'");
        shareSelectQrView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling activity first makes a repeat call throw; removing all five listeners stops the
        // views from holding on to the activity.
        ScanQrCodeShareActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.toolbarTitle = null;
            target.zxingview = null;
            target.openLamp = null;
            target.lampOnOff = null;
            target.accountQrcodeUse = null;

            this.openLampView.setOnClickListener(null);
            this.openLampView = null;

            this.lampOnOffView.setOnClickListener(null);
            this.lampOnOffView = null;

            this.accountQrcodeUseView.setOnClickListener(null);
            this.accountQrcodeUseView = null;
            this.toolbarBackView.setOnClickListener(null);
            this.toolbarBackView = null;
            this.shareSelectQrView.setOnClickListener(null);
            this.shareSelectQrView = null;
        }
    }
}
