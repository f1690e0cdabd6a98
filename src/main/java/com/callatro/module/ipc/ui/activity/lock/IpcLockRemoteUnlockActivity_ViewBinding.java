/*
 * Wires IpcLockRemoteUnlockActivity's four bound fields and its UIClick handler to the views under
 * a given root. The constructor looks up each required view and assigns it. It also gives the back
 * arrow and the unlock button a debouncing click listener that forwards the clicked view to
 * UIClick, and keeps both views so unbind can detach them. unbind clears the fields and listeners
 * and works only once per binder.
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

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class IpcLockRemoteUnlockActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binder that has already been
   * unbound.
   */
  private IpcLockRemoteUnlockActivity target;

  private View toolbarBackView;

  private View unlockBtnView;

  @UiThread
  public IpcLockRemoteUnlockActivity_ViewBinding(final IpcLockRemoteUnlockActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the required view is absent from
    // source.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, IdRes.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The clicked view is passed on, so UIClick can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.smart_lock_unlock_btn, "field 'unlockBtn' and method 'UIClick'");
    target.unlockBtn = Utils.castView(view, IdRes.smart_lock_unlock_btn, "field 'unlockBtn'", TextView.class);
    unlockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.countdownView = Utils.findRequiredViewAsType(source, IdRes.smart_lock_unlock_countdownView, "field 'countdownView'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockRemoteUnlockActivity target = this.target;
    // A second call throws IllegalStateException because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.unlockBtn = null;
    target.countdownView = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    unlockBtnView.setOnClickListener(null);
    unlockBtnView = null;
  }
}
