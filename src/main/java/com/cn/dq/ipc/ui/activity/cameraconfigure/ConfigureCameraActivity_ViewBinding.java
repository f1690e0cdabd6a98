/*
 * Connects ConfigureCameraActivity's annotated fields to views in its layout and sends clicks on
 * the back and Next views to UIClick. The constructor looks up each view by id and stores the two
 * clickable views so their listeners can be removed. unbind clears the fields and listeners; it
 * must be called only once.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

/**
 * Holds the target and the clickable views only between construction and unbind.
 */
public class ConfigureCameraActivity_ViewBinding implements Unbinder {
  private ConfigureCameraActivity target;

  private View toolbarBackView;

  private View configureCameraNextView;

  @UiThread
  public ConfigureCameraActivity_ViewBinding(ConfigureCameraActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureCameraActivity_ViewBinding(final ConfigureCameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not run UIClick
    // twice.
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
    target.tvConfigureCameraHint = Utils.findRequiredViewAsType(source, R.id.tv_configure_camera_hint, "field 'tvConfigureCameraHint'", TextView.class);
    target.ivConfigureCamera = Utils.findRequiredViewAsType(source, R.id.iv_configure_camera, "field 'ivConfigureCamera'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureCameraActivity target = this.target;
    // target is nulled first, so a second unbind call throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_camera_next = null;
    target.tvConfigureCameraHint = null;
    target.ivConfigureCamera = null;

    // Listeners are removed so the detached views no longer refer back to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    configureCameraNextView.setOnClickListener(null);
    configureCameraNextView = null;
  }
}
