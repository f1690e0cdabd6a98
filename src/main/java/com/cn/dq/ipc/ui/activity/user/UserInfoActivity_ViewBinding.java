/*
 * Binds `UserInfoActivity`'s views in the Butter Knife style. The constructor fills three view
 * fields and attaches a debouncing click listener to four views, each calling `UIClick` with the
 * clicked view. `unbind` clears the same fields and listeners, and it may run only once.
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

import com.cn.dq.ipc.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View titleBarBackView;
  private View layoutUserAvatarView;
  private View userSetNicknameLayoutView;
  private View userQrCodeLayoutView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The window's decor view is the root searched for every ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing from the layout. The quoted description names the
    // field or method in that error.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'userAvatar'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.user_set_account_tv, "field 'tvAccount'", TextView.class);
    target.userSetNicknameTv = Utils.findRequiredViewAsType(source, R.id.user_set_nickname_tv, "field 'userSetNicknameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'UIClick'");
    titleBarBackView = view;
    // `DebouncingOnClickListener` suppresses rapid repeat clicks, so a double tap does not start a
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_avatar, "method 'UIClick'");
    layoutUserAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_set_nickname_layout, "method 'UIClick'");
    userSetNicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_qr_code_layout, "method 'UIClick'");
    userQrCodeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // `target` is nulled first, so a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.tvAccount = null;
    target.userSetNicknameTv = null;

    // Detaching the listeners drops their references to the activity, and the view fields are
    // nulled as well.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    layoutUserAvatarView.setOnClickListener(null);
    layoutUserAvatarView = null;
    userSetNicknameLayoutView.setOnClickListener(null);
    userSetNicknameLayoutView = null;
    userQrCodeLayoutView.setOnClickListener(null);
    userQrCodeLayoutView = null;
  }
}
