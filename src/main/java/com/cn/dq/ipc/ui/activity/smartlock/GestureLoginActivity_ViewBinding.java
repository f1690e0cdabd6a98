/*
 * Connects GestureLoginActivity's layout views to its fields and sends clicks on the
 * forget-gesture button and the toolbar back button to the activity's UIClick. The constructor
 * stores the target, looks up each view by id, casts the ones kept as fields, and attaches
 * listeners. unbind reverses this. The stored target doubles as a flag, so a second unbind call
 * throws instead of running twice.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.lockpattern.LockPatternView;

public class GestureLoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and checked there to detect a repeated unbind.
   */
  private GestureLoginActivity target;

  /**
   * Kept only so unbind can detach the click listener this binding attached.
   */
  private View forgetGestureBtnView;

  private View toolbarBackView;

  @UiThread
  public GestureLoginActivity_ViewBinding(GestureLoginActivity target) {
    // Searches from the window's decor view, so an id anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    // findRequiredView throws if the id is absent, and the description names both the field and
    // the click method that need it.
    view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'UIClick'");
    target.forgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
    forgetGestureBtnView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives while an earlier one
    // is still being handled, so UIClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The back button only needs a click handler, so it gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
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
    GestureLoginActivity target = this.target;
    // Reading and clearing target first means a second call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.lockPatternView = null;
    target.messageTv = null;
    target.forgetGestureBtn = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener objects.
    forgetGestureBtnView.setOnClickListener(null);
    forgetGestureBtnView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
