/*
 * Connects CreateGestureActivity's view fields and click handlers to the views in its layout, and
 * undoes that connection in unbind. The two-argument constructor looks up each required view by id
 * and stores it in the activity's package-visible fields. It routes clicks on the back and reset
 * views to UIClick through ButterKnife's debouncing listeners. unbind may run only once: it clears
 * the target, the fields and the listeners, and a second call throws IllegalStateException.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.lockpattern.LockPatternIndicator;
import com.cn.dq.ipc.widget.lockpattern.LockPatternView;

public class CreateGestureActivity_ViewBinding implements Unbinder {
  private CreateGestureActivity target;

  private View toolbarBackView;
  private View resetBtnView;

  @UiThread
  public CreateGestureActivity_ViewBinding(CreateGestureActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGestureActivity_ViewBinding(final CreateGestureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type;
    // the description string names the field in that error.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.lockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
    // Both click views share one UIClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resetBtn, "method 'UIClick'");
    resetBtnView = view;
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
    CreateGestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.lockPatternIndicator = null;
    target.lockPatternView = null;
    target.messageTv = null;

    // Removing the listeners stops these views from calling back into an activity that has been
    // unbound.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
