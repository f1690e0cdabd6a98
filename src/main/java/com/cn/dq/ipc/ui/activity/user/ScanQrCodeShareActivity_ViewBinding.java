/*
 * Binds ScanQrCodeShareActivity. It looks up the back arrow, title, a ZXingView scanner and four
 * tappable controls, stores each on the activity, and attaches a debouncing listener to five of
 * them. Every listener passes the tapped view to the activity's one onViewClicked(View), so what
 * each control does is decided there by view id. Each view with a listener is also kept in a
 * private field so unbind can detach it; unbind runs once and clears all seven activity fields.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.cn.dq.ipc.R;

public class ScanQrCodeShareActivity_ViewBinding implements Unbinder {
  private ScanQrCodeShareActivity target;

  /**
   * Each of these five fields pairs with one click listener set in the constructor and exists only
   * so unbind can remove it.
   */
  private View toolbarBackView;

  private View shareSelectQrTvView;

  private View accountQrcodeUseView;

  private View openLampView;

  private View lampOnOffView;

  @UiThread
  public ScanQrCodeShareActivity_ViewBinding(ScanQrCodeShareActivity target) {
    // Uses the decor view, so the scanner and controls must already be part of the window's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQrCodeShareActivity_ViewBinding(final ScanQrCodeShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The scanner view is stored but gets no click listener, so it has no place in the listener
    // cleanup in unbind.
    target.zxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.share_select_qr_tv, "field 'shareSelectQrTv' and method 'onViewClicked'");
    target.shareSelectQrTv = Utils.castView(view, R.id.share_select_qr_tv, "field 'shareSelectQrTv'", TextView.class);
    shareSelectQrTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_qrcode_use, "field 'accountQrcodeUse' and method 'onViewClicked'");
    target.accountQrcodeUse = Utils.castView(view, R.id.account_qrcode_use, "field 'accountQrcodeUse'", TextView.class);
    accountQrcodeUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_lamp, "field 'openLamp' and method 'onViewClicked'");
    target.openLamp = Utils.castView(view, R.id.open_lamp, "field 'openLamp'", TextView.class);
    openLampView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lamp_on_off must be an ImageView while open_lamp must be a TextView; castView throws if the
    // layout declares either as another type.
    view = Utils.findRequiredView(source, R.id.lamp_on_off, "field 'lampOnOff' and method 'onViewClicked'");
    target.lampOnOff = Utils.castView(view, R.id.lamp_on_off, "field 'lampOnOff'", ImageView.class);
    lampOnOffView = view;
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
    ScanQrCodeShareActivity target = this.target;
    // target is checked and cleared first, so any second call fails here before touching the
    // already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.zxingview = null;
    target.shareSelectQrTv = null;
    target.accountQrcodeUse = null;
    target.openLamp = null;
    target.lampOnOff = null;

    // Listeners are detached in the order they were attached; each is set to null so the views
    // stop holding the listener that captures the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    shareSelectQrTvView.setOnClickListener(null);
    shareSelectQrTvView = null;
    accountQrcodeUseView.setOnClickListener(null);
    accountQrcodeUseView = null;
    openLampView.setOnClickListener(null);
    openLampView = null;
    lampOnOffView.setOnClickListener(null);
    lampOnOffView = null;
  }
}
