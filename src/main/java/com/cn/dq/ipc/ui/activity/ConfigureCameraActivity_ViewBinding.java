/*
 * Binds a ConfigureCameraActivity layout: it fills three view fields and routes clicks on the back
 * icon and the next button to the activity's UIClick. The two clickable views are also kept here
 * so unbind can remove their listeners before clearing the activity's fields and target.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class ConfigureCameraActivity_ViewBinding<T extends ConfigureCameraActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  /**
   * Stored only so unbind can detach the listener it was given.
   */
  private View configureCameraNextView;

  @UiThread
  public ConfigureCameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both click descriptions name UIClick because the activity switches on the view id inside
    // that single handler.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.configure_camera_next, "field 'configure_camera_next' and method 'UIClick'");
    target.configure_camera_next = Utils.castView(view, R.id.configure_camera_next, "field 'configure_camera_next'", TextView.class);
    configureCameraNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Binding is one-shot: target is null after unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_camera_next = null;

    // The listeners are cleared before the references are nulled because each one captures target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    configureCameraNextView.setOnClickListener(null);
    configureCameraNextView = null;

    this.target = null;
  }
}
