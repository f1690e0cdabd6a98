/*
 * Finds the activity's toolbar views by id and wires clicks on the back view to UIClick. unbind
 * undoes each step and may run only once.
 */
package com.callatro.lib.offlinelock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GenerateTempPwdActivity_ViewBinding implements Unbinder {
  private GenerateTempPwdActivity target;

  private View toolbarBackView;

  @UiThread
  public GenerateTempPwdActivity_ViewBinding(GenerateTempPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names the field and the method if the layout has
    // no toolbar_back view.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    // The view is kept here so unbind can still remove its listener after the target field is
    // cleared.
    toolbarBackView = view;
    // DebouncingOnClickListener drops clicks that come right after an accepted one, so a burst of
    // taps reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerateTempPwdActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
