/*
 * Connects the activity's annotated fields and its onClick method to views in the inflated layout.
 * The constructor looks up each required view by id, assigns the field ones to the target and
 * gives the three clickable views debouncing listeners that all call target.onClick. unbind
 * reverses this and may run only once.
 */
package com.callatro.lib.sharedevice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultiDeviceShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared and makes a second unbind throw.
   */
  private MultiDeviceShareActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewToolbarBack;

  private View viewAccountShare;

  private View viewScanQrCode;

  @UiThread
  public MultiDeviceShareActivity_ViewBinding(final MultiDeviceShareActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and is used in the error when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener drops rapid repeat clicks, so onClick is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.shareAccountLv = Utils.findRequiredViewAsType(source, R.id.share_account_lv, "field 'shareAccountLv'", RecyclerView.class);
    target.shareUserCount = Utils.findRequiredViewAsType(source, R.id.share_user_count, "field 'shareUserCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_account_share_btn, "method 'onClick'");
    viewAccountShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_qr_code_btn, "method 'onClick'");
    viewScanQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiDeviceShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same four fields the constructor assigned, so no view is reachable through the
    // activity after unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.shareAccountLv = null;
    target.shareUserCount = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAccountShare.setOnClickListener(null);
    viewAccountShare = null;
    viewScanQrCode.setOnClickListener(null);
    viewScanQrCode = null;
  }
}
