package com.callatro.module.user.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

/**
 * Connects CancelAccountActivity to its layout. The back button is the only view given a click
 * listener, a debouncing one that calls onViewClicked. The title, description and cancel label are
 * only looked up and stored. The cancel label's clicks are handled by the activity itself. unbind
 * clears the stored fields and the single listener, and it may run only once.
 */
public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  private View toolbarBackView;

  @UiThread
  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing. The text names both the field and the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Stored without a listener here, because the activity subscribes to the cancel label's clicks
    // itself.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userCancellccountDesc = Utils.findRequiredViewAsType(source, R.id.user_cancellation_account_desc, "field 'userCancellccountDesc'", TextView.class);
    target.userCancellationAccountTv = Utils.findRequiredViewAsType(source, R.id.user_cancellation_account_tv, "field 'userCancellationAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelAccountActivity target = this.target;
    // target is set to null on the first call, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userCancellccountDesc = null;
    target.userCancellationAccountTv = null;

    // Detaches the listener so the back button no longer keeps the activity reachable.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
