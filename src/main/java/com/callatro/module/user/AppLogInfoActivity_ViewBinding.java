/*
 * Binds AppLogInfoActivity's back button, title and log text views from a source view, and
 * forwards back clicks to UIClick. unbind clears the three fields and the click listener. A second
 * unbind throws IllegalStateException.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppLogInfoActivity_ViewBinding implements Unbinder {
  private AppLogInfoActivity target;

  private View toolbarBackView;

  @UiThread
  public AppLogInfoActivity_ViewBinding(final AppLogInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if toolbar_back is missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener filters repeated quick taps before UIClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraLogInfo = Utils.findRequiredViewAsType(source, R.id.camera_log_info, "field 'cameraLogInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLogInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraLogInfo = null;

    // Uses the stored view because target.toolbarBack has just been set to null.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
