/*
 * Binds UserAccountQrCodeActivity's toolbar, a QR image with its layout, and one action text to
 * fields on the activity. Two views, the back arrow and the account_qrcode_use text, get
 * debouncing listeners that both call onViewClicked(View) with the tapped view. unbind, allowed
 * once, clears the six fields and the two listeners.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class UserAccountQrCodeActivity_ViewBinding implements Unbinder {
  private UserAccountQrCodeActivity target;

  private View toolbarBackView;

  /**
   * Named after the layout id, not after the activity field configureQrcodeNext that holds the
   * same view.
   */
  private View accountQrcodeUseView;

  @UiThread
  public UserAccountQrCodeActivity_ViewBinding(UserAccountQrCodeActivity target) {
    // Decor view root: the content layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAccountQrCodeActivity_ViewBinding(final UserAccountQrCodeActivity target, View source) {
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
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The view with id account_qrcode_use is stored in configureQrcodeNext, so the activity sees
    // it under that field name, while onViewClicked receives it with id R.id.account_qrcode_use.
    view = Utils.findRequiredView(source, R.id.account_qrcode_use, "field 'configureQrcodeNext' and method 'onViewClicked'");
    target.configureQrcodeNext = Utils.castView(view, R.id.account_qrcode_use, "field 'configureQrcodeNext'", TextView.class);
    accountQrcodeUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image and its container are only stored; they take no clicks here.
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
    target.qrCodeImgLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_img_layout, "field 'qrCodeImgLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.configureQrcodeNext = null;
    target.qrCodeImg = null;
    target.qrCodeImgLayout = null;

    // Only the two views with listeners need detaching; the rest were never given listeners.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    accountQrcodeUseView.setOnClickListener(null);
    accountQrcodeUseView = null;
  }
}
