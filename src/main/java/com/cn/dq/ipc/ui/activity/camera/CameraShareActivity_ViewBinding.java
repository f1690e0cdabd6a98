/*
 * Ties CameraShareActivity's views to layout ids and sends three clicks to the activity's onClick:
 * the back button, the account-share row and the QR-scan row. The title, the shared-account
 * RecyclerView and the user count are stored without listeners. unbind nulls every field and
 * removes all three listeners, and may be called only once.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraShareActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind throws because of this.
   */
  private CameraShareActivity target;

  /**
   * Each of the three view fields keeps a clickable view so unbind can detach its listener.
   */
  private View toolbarBackView;

  private View rlAccountShareBtnView;

  private View rlScanQrCodeBtnView;

  @UiThread
  public CameraShareActivity_ViewBinding(CameraShareActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraShareActivity_ViewBinding(final CameraShareActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // All three listeners call the same onClick, so the activity must tell the views apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // RecyclerView holding the shared accounts.
    target.shareAccountLv = Utils.findRequiredViewAsType(source, R.id.share_account_lv, "field 'shareAccountLv'", RecyclerView.class);
    target.shareUserCount = Utils.findRequiredViewAsType(source, R.id.share_user_count, "field 'shareUserCount'", TextView.class);
    // A RelativeLayout row used as a button.
    view = Utils.findRequiredView(source, R.id.rl_account_share_btn, "field 'rlAccountShareBtn' and method 'onClick'");
    target.rlAccountShareBtn = Utils.castView(view, R.id.rl_account_share_btn, "field 'rlAccountShareBtn'", RelativeLayout.class);
    rlAccountShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named rlScanQrcodeBtn while the id is rl_scan_qr_code_btn; the description text
    // shows the field name.
    view = Utils.findRequiredView(source, R.id.rl_scan_qr_code_btn, "field 'rlScanQrcodeBtn' and method 'onClick'");
    target.rlScanQrcodeBtn = Utils.castView(view, R.id.rl_scan_qr_code_btn, "field 'rlScanQrcodeBtn'", RelativeLayout.class);
    rlScanQrCodeBtnView = view;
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
    CameraShareActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.shareAccountLv = null;
    target.shareUserCount = null;
    target.rlAccountShareBtn = null;
    target.rlScanQrcodeBtn = null;

    // Detaches each listener before dropping the view reference, so no handler still points at the
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    rlAccountShareBtnView.setOnClickListener(null);
    rlAccountShareBtnView = null;
    rlScanQrCodeBtnView.setOnClickListener(null);
    rlScanQrCodeBtnView = null;
  }
}
