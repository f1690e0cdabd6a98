/*
 * Connects the share screen's layout to its fields. The constructor finds each required view in
 * source by id, casts it, stores it in the activity, and gives the back, account-share and scan
 * buttons debouncing listeners that call the activity's onClick. unbind reverses this by nulling
 * the fields and removing those listeners; it can run once.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraShareActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected.
   */
  private CameraShareActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View viewToolbarBack;

  private View viewAccountShareBtn;

  private View viewScanQrcodeBtn;

  @UiThread
  public CameraShareActivity_ViewBinding(final CameraShareActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when this id is
    // missing from the layout.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.shareAccountLv = Utils.findRequiredViewAsType(source, IdRes.share_account_lv, "field 'shareAccountLv'", RecyclerView.class);
    target.shareUserCount = Utils.findRequiredViewAsType(source, IdRes.share_user_count, "field 'shareUserCount'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.rl_account_share_btn, "field 'rlAccountShareBtn' and method 'onClick'");
    target.rlAccountShareBtn = Utils.castView(view, IdRes.rl_account_share_btn, "field 'rlAccountShareBtn'", RelativeLayout.class);
    viewAccountShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.rl_scan_qr_code_btn, "field 'rlScanQrcodeBtn' and method 'onClick'");
    target.rlScanQrcodeBtn = Utils.castView(view, IdRes.rl_scan_qr_code_btn, "field 'rlScanQrcodeBtn'", RelativeLayout.class);
    viewScanQrcodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lockAuthDesc = Utils.findRequiredViewAsType(source, IdRes.lock_auth_desc, "field 'lockAuthDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraShareActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.shareAccountLv = null;
    target.shareUserCount = null;
    target.rlAccountShareBtn = null;
    target.rlScanQrcodeBtn = null;
    target.lockAuthDesc = null;

    // Removing listeners stops later taps from reaching the released activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAccountShareBtn.setOnClickListener(null);
    viewAccountShareBtn = null;
    viewScanQrcodeBtn.setOnClickListener(null);
    viewScanQrcodeBtn = null;
  }
}
