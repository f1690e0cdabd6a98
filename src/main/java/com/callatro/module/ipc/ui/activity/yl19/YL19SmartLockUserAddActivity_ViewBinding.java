/*
 * Connects the activity's layout to its fields and click handler. Each required view is looked up,
 * cast and stored in the matching activity field, and seven views get a listener that forwards to
 * UIClick. The constructor does all of the binding at once, and unbind reverses it, leaving the
 * activity's view fields null afterwards. The click views are also kept in private fields, so that
 * unbind can detach their listeners without looking them up again.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YL19SmartLockUserAddActivity_ViewBinding implements Unbinder {
  private YL19SmartLockUserAddActivity target;

  /**
   * The name, password and confirm buttons have no field in the activity, so these private fields
   * are the only references unbind can use to reach them.
   */
  private View toolbarBackView;

  private View userTypeBtnView;

  private View userSetOkBtnView;

  private View userPwdTypeBtnView;

  private View userNameBtnView;

  private View userPwdBtnView;

  private View userPwdConfirmBtnView;

  /**
   * Utils.findRequiredView throws when an id is missing from source, with a description that names
   * the field or method. A layout lacking any of these ids therefore fails here, not later with a
   * null field.
   */
  @UiThread
  public YL19SmartLockUserAddActivity_ViewBinding(final YL19SmartLockUserAddActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its posted reset runs, so
    // a quick double tap runs UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_type_btn, "field 'userTypeBtn' and method 'UIClick'");
    target.userTypeBtn = Utils.castView(view, R.id.user_type_btn, "field 'userTypeBtn'", RelativeLayout.class);
    userTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.userTypeTv = Utils.findRequiredViewAsType(source, R.id.user_type_tv, "field 'userTypeTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.userPwdTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_tv, "field 'userPwdTv'", TextView.class);
    target.userPwdConfirmTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_confirm_tv, "field 'userPwdConfirmTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_set_ok_btn, "field 'userOkBtn' and method 'UIClick'");
    target.userOkBtn = Utils.castView(view, R.id.user_set_ok_btn, "field 'userOkBtn'", TextView.class);
    userSetOkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn' and method 'UIClick'");
    target.userPwdTypeBtn = Utils.castView(view, R.id.user_pwd_type_btn, "field 'userPwdTypeBtn'", RelativeLayout.class);
    userPwdTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.userPwdTypeTv = Utils.findRequiredViewAsType(source, R.id.user_pwd_type_tv, "field 'userPwdTypeTv'", TextView.class);
    // user_name_btn, user_pwd_btn and user_pwd_confirm_btn are click targets only, with no
    // matching field in the activity.
    view = Utils.findRequiredView(source, R.id.user_name_btn, "method 'UIClick'");
    userNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_btn, "method 'UIClick'");
    userPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pwd_confirm_btn, "method 'UIClick'");
    userPwdConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw instead of nulling and detaching twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockUserAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userTypeBtn = null;
    target.userTypeTv = null;
    target.userNameTv = null;
    target.userPwdTv = null;
    target.userPwdConfirmTv = null;
    target.userOkBtn = null;
    target.userPwdTypeBtn = null;
    target.userPwdTypeTv = null;

    // Removing the listeners drops the anonymous classes' references to the activity through
    // target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    userTypeBtnView.setOnClickListener(null);
    userTypeBtnView = null;
    userSetOkBtnView.setOnClickListener(null);
    userSetOkBtnView = null;
    userPwdTypeBtnView.setOnClickListener(null);
    userPwdTypeBtnView = null;
    userNameBtnView.setOnClickListener(null);
    userNameBtnView = null;
    userPwdBtnView.setOnClickListener(null);
    userPwdBtnView = null;
    userPwdConfirmBtnView.setOnClickListener(null);
    userPwdConfirmBtnView = null;
  }
}
