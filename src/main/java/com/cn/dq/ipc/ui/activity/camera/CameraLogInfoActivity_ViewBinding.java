/*
 * Ties CameraLogInfoActivity's views and click handling to layout ids and undoes that on unbind.
 * Construction finds the back button, title and log text in the given root view and stores them in
 * the activity's fields. It routes back-button clicks to UIClick. unbind clears those fields and
 * the listener, and may run only once.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraLogInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CameraLogInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View toolbarBackView;

  @UiThread
  public CameraLogInfoActivity_ViewBinding(CameraLogInfoActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraLogInfoActivity_ViewBinding(final CameraLogInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // A debounced listener ignores further taps until the current click has been handled.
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
    CameraLogInfoActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraLogInfo = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
