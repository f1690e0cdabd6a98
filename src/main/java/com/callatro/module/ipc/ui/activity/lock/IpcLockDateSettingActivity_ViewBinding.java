/*
 * Binds the lock date-setting screen's views into an IpcLockDateSettingActivity. The constructor
 * finds each view in the source view and stores the back button, title and date text on the
 * activity. It sends clicks on the back, date-set and confirm views to the activity's UIClick.
 * unbind then clears all of this, and it may run only once.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IpcLockDateSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws.
   */
  private IpcLockDateSettingActivity target;

  /**
   * Views that have a click listener but no activity field are kept here so unbind can detach
   * their listeners.
   */
  private View dateSetBtnView;

  private View toolbarBackView;

  private View dateSetOkView;

  @UiThread
  public IpcLockDateSettingActivity_ViewBinding(final IpcLockDateSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops rapid repeat clicks before calling UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, IdRes.date_set_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.date_set_btn, "method 'UIClick'");
    dateSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.smart_lock_date_set_ok, "method 'UIClick'");
    dateSetOkView = view;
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
    IpcLockDateSettingActivity target = this.target;
    // The target is copied to a local before the field is cleared, so the lines below can still
    // null the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeTv = null;

    // Detaching the listeners matters because each anonymous listener captures the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    dateSetBtnView.setOnClickListener(null);
    dateSetBtnView = null;
    dateSetOkView.setOnClickListener(null);
    dateSetOkView = null;
  }
}
