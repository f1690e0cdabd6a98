/*
 * Binds ModifyPwdActivity's views: the toolbar container, its back arrow and title, the two
 * LoginEditText password inputs and the confirm text. The back arrow and the confirm text share
 * one handler, the activity's onClick(View), behind debouncing listeners; the other views are only
 * stored. unbind clears the six fields and both listeners, and may be called only once.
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
import com.cn.dq.ipc.widget.LoginEditText;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View toolbarBackView;

  private View tvConfirmModifyPwdView;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Delegates with the window's decor view as the root, so all six ids must already be inflated
    // in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // input_pwd_edt fills oldPwd and input_pwd_ag_edt fills newPwd; swapping these ids would swap
    // which widget lands in each field.
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd_edt, "field 'oldPwd'", LoginEditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd_ag_edt, "field 'newPwd'", LoginEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_modify_pwd, "field 'tvConfirmModifyPwd' and method 'onClick'");
    target.tvConfirmModifyPwd = Utils.castView(view, R.id.tv_confirm_modify_pwd, "field 'tvConfirmModifyPwd'", TextView.class);
    tvConfirmModifyPwdView = view;
    // The listener is debouncing, so repeated taps that arrive before the main thread re-enables
    // clicking are dropped instead of reaching onClick again.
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
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.tvConfirmModifyPwd = null;

    // Removing the listeners drops their captured reference to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvConfirmModifyPwdView.setOnClickListener(null);
    tvConfirmModifyPwdView = null;
  }
}
