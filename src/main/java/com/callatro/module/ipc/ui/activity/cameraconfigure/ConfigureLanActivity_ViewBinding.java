/*
 * Attaches ConfigureLanActivity's back view, title, LAN text and next button to its fields, and
 * sends clicks on back and next to UIClick. unbind clears the fields and listeners and may run
 * only once.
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

public class ConfigureLanActivity_ViewBinding implements Unbinder {
  private ConfigureLanActivity target;

  private View viewToolbarBack;

  private View viewConfigureLanNext;

  @UiThread
  public ConfigureLanActivity_ViewBinding(final ConfigureLanActivity target, View source) {
    this.target = target;

    View view;
    // This lookup is required, so a layout without this id throws here, with the field and method
    // named in the message.
    view = Utils.findRequiredView(source, ViewIds.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, ViewIds.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, ViewIds.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Bound without a listener, so no View reference is kept for unbind.
    target.lanConfigTxt = Utils.findRequiredViewAsType(source, ViewIds.lan_config_txt, "field 'lanConfigTxt'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.configure_lan_next, "field 'configureLanNext' and method 'UIClick'");
    target.configureLanNext = Utils.castView(view, ViewIds.configure_lan_next, "field 'configureLanNext'", TextView.class);
    viewConfigureLanNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureLanActivity target = this.target;
    // Stops a repeat call, which would otherwise dereference view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.lanConfigTxt = null;
    target.configureLanNext = null;

    // Listeners are removed before the fields are nulled, since these fields are the only
    // references held to the clickable views.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewConfigureLanNext.setOnClickListener(null);
    viewConfigureLanNext = null;
  }
}
