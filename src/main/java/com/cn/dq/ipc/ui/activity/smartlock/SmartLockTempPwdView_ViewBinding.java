/*
 * Binds the fields of SmartLockTempPwdView to views in its layout by id and routes clicks on the
 * copy and share icons to UIClick. The constructor fills all four fields, failing if a required
 * view is missing or of the wrong type; unbind clears them again. The two clickable views are kept
 * so unbind can remove their listeners, and unbind may run only once.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class SmartLockTempPwdView_ViewBinding implements Unbinder {
  private SmartLockTempPwdView target;

  private View view2131756947;

  private View view2131756948;

  @UiThread
  public SmartLockTempPwdView_ViewBinding(SmartLockTempPwdView target) {
    // Uses the target itself as the root searched for child views.
    this(target, target);
  }

  @UiThread
  public SmartLockTempPwdView_ViewBinding(final SmartLockTempPwdView target, View source) {
    this.target = target;

    View view;
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_countdownView, "field 'countdownView'", CountdownView.class);
    target.smartLockTmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'smartLockTmpPwdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_copy, "field 'smartLockTmpPwdCopy' and method 'UIClick'");
    target.smartLockTmpPwdCopy = Utils.castView(view, R.id.smart_lock_tmp_pwd_copy, "field 'smartLockTmpPwdCopy'", ImageView.class);
    view2131756947 = view;
    // The debouncing listener ignores a click that arrives while another debounced click is still
    // pending, then passes the view to UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_share, "field 'smartLockTmpPwdShare' and method 'UIClick'");
    target.smartLockTmpPwdShare = Utils.castView(view, R.id.smart_lock_tmp_pwd_share, "field 'smartLockTmpPwdShare'", ImageView.class);
    view2131756948 = view;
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
    SmartLockTempPwdView target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countdownView = null;
    target.smartLockTmpPwdTv = null;
    target.smartLockTmpPwdCopy = null;
    target.smartLockTmpPwdShare = null;

    // Removing the listeners releases the references to target held by the anonymous click
    // handlers.
    view2131756947.setOnClickListener(null);
    view2131756947 = null;
    view2131756948.setOnClickListener(null);
    view2131756948 = null;
  }
}
