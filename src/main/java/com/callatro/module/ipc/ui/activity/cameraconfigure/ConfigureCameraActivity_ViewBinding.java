/*
 * Attaches ConfigureCameraActivity's back view, title, next button, hint text and image to its
 * fields, and sends clicks on back and next to UIClick. unbind clears the fields and listeners and
 * may run only once.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.modules.ipc.res.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigureCameraActivity_ViewBinding implements Unbinder {
  private ConfigureCameraActivity target;

  private View viewToolbarBack;

  private View viewConfigureCameraNext;

  @UiThread
  public ConfigureCameraActivity_ViewBinding(final ConfigureCameraActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the listener; castView then checks the type,
    // so a back view that is not an ImageView fails here with the field named in the message.
    view = Utils.findRequiredView(source, ViewIds.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, ViewIds.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    // Title, hint and image are bound as fields only, so they get no listener and no kept View
    // reference.
    target.toolbar_title = Utils.findRequiredViewAsType(source, ViewIds.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.configure_camera_next, "field 'configure_camera_next' and method 'UIClick'");
    target.configure_camera_next = Utils.castView(view, ViewIds.configure_camera_next, "field 'configure_camera_next'", TextView.class);
    viewConfigureCameraNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.tvConfigureCameraHint = Utils.findRequiredViewAsType(source, ViewIds.tv_configure_camera_hint, "field 'tvConfigureCameraHint'", TextView.class);
    target.ivConfigureCamera = Utils.findRequiredViewAsType(source, ViewIds.iv_configure_camera, "field 'ivConfigureCamera'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureCameraActivity target = this.target;
    // A second unbind is rejected so it cannot dereference view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_camera_next = null;
    target.tvConfigureCameraHint = null;
    target.ivConfigureCamera = null;

    // Only the two clickable views have listeners to detach, and each field is nulled after its
    // listener is removed.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewConfigureCameraNext.setOnClickListener(null);
    viewConfigureCameraNext = null;
  }
}
