/*
 * Connects UserNicknameActivity's three bound fields to its layout and sends clicks on the confirm
 * button and the toolbar back view to onViewClicked, matching the ids in that method's @OnClick.
 * unbind clears the fields and both listeners and, because it nulls target last, may succeed only
 * once.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;

public class UserNicknameActivity_ViewBinding<T extends UserNicknameActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the confirm button's listener.
   */
  private View confirmBtnView;

  private View toolbarBackView;

  @UiThread
  public UserNicknameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.inputNickName = Utils.findRequiredViewAsType(source, R.id.input_nickname, "field 'inputNickName'", LoginAutoCompleteEdit.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The activity has no field for toolbar_back, so the view is found only to attach a listener
    // and its description names just the method.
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
    T target = this.target;
    // Guard against a second unbind; target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.inputNickName = null;
    target.confirmBtn = null;

    // Both listeners capture target, so they are removed to stop the views keeping the activity
    // reachable.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
