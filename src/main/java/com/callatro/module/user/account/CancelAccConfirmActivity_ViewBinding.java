/*
 * Connects CancelAccConfirmActivity to its layout. The constructor looks up the title, code field
 * and resend label and stores them in the activity's fields. It gives the resend label, back
 * button and submit label a debouncing listener, and each listener forwards the click to
 * onViewClicked, which tells them apart by view id. unbind undoes all of this exactly once.
 */
package com.callatro.module.user.account;

import android.view.View;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CancelAccConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CancelAccConfirmActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View cancelMobileCodeTvView;

  private View toolbarBackView;

  private View cancellationAccountTvView;

  @UiThread
  public CancelAccConfirmActivity_ViewBinding(final CancelAccConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cancelMobileCodeEt = Utils.findRequiredViewAsType(source, R.id.cancel_mobile_code_et, "field 'cancelMobileCodeEt'", AppCompatEditText.class);
    // A required lookup throws when the id is missing from the layout. The text names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.cancel_mobile_code_tv, "field 'cancelMobileCodeTv' and method 'onViewClicked'");
    target.cancelMobileCodeTv = Utils.castView(view, R.id.cancel_mobile_code_tv, "field 'cancelMobileCodeTv'", TextView.class);
    cancelMobileCodeTvView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_cancellation_account_tv, "method 'onViewClicked'");
    cancellationAccountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelAccConfirmActivity target = this.target;
    // A second call fails loudly instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.cancelMobileCodeEt = null;
    target.cancelMobileCodeTv = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    cancelMobileCodeTvView.setOnClickListener(null);
    cancelMobileCodeTvView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cancellationAccountTvView.setOnClickListener(null);
    cancellationAccountTvView = null;
  }
}
