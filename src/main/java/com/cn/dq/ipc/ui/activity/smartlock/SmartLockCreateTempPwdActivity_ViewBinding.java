/*
 * Connects SmartLockCreateTempPwdActivity to its layout. The constructor finds the toolbar back
 * icon, the title, the expiry-time text, the expiry button and the confirm button under a root
 * view. It stores the typed views in the activity's fields and sends clicks on the three clickable
 * views to the activity's UIClick method. The clickable views are also kept here so that unbind
 * can detach their listeners and clear the activity's references.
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

public class SmartLockCreateTempPwdActivity_ViewBinding implements Unbinder {
  private SmartLockCreateTempPwdActivity target;

  private View toolbarBackView;

  private View tmpPwdExpiryDataBtnView;

  private View smartLockCreateTmpPwdOkView;

  @UiThread
  public SmartLockCreateTempPwdActivity_ViewBinding(SmartLockCreateTempPwdActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. A missing id makes findRequiredView fail at once instead of leaving a null field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockCreateTempPwdActivity_ViewBinding(final SmartLockCreateTempPwdActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tmp_pwd_expiry_data_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tmp_pwd_expiry_data_btn, "method 'UIClick'");
    tmpPwdExpiryDataBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_create_tmp_pwd_ok, "method 'UIClick'");
    smartLockCreateTmpPwdOkView = view;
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
    SmartLockCreateTempPwdActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeTv = null;

    // Listeners are cleared before the view references are dropped, so the views stop holding
    // anonymous listeners that point back at the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tmpPwdExpiryDataBtnView.setOnClickListener(null);
    tmpPwdExpiryDataBtnView = null;
    smartLockCreateTmpPwdOkView.setOnClickListener(null);
    smartLockCreateTmpPwdOkView = null;
  }
}
