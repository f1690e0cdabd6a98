/*
 * Binds UserNicknameActivity's title, nickname input and confirm text, and attaches debouncing
 * listeners to the confirm text and the toolbar back arrow, both calling onViewClicked(View). The
 * back arrow is not stored on the activity; this binding keeps it only so unbind can detach its
 * listener. unbind runs once and clears the three fields and both listeners.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;

public class UserNicknameActivity_ViewBinding implements Unbinder {
  private UserNicknameActivity target;

  private View confirmBtnView;

  private View toolbarBackView;

  @UiThread
  public UserNicknameActivity_ViewBinding(UserNicknameActivity target) {
    // Needs the content view already in the window, because lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserNicknameActivity_ViewBinding(final UserNicknameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputNickName = Utils.findRequiredViewAsType(source, R.id.input_nickname, "field 'inputNickName'", LoginAutoCompleteEdit.class);
    // Only the method is named in the error label: toolbar_back has no activity field, so no cast
    // is done and the view may be of any type.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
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
    UserNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.confirmBtn = null;
    target.inputNickName = null;

    // After these calls neither view has a listener, so a tap after unbind does nothing.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
