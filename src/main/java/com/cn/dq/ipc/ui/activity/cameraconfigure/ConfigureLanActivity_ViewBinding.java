/*
 * Connects ConfigureLanActivity's fields to views in its layout and sends clicks on the back and
 * Next views to UIClick. Binding follows the same steps as the camera screen: look up each view by
 * id and cast it, keep the clickable views, and attach debounced click listeners. unbind must run
 * at most once and clears everything that binding set.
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

public class ConfigureLanActivity_ViewBinding implements Unbinder {
  private ConfigureLanActivity target;

  private View toolbarBackView;

  private View configureLanNextView;

  @UiThread
  public ConfigureLanActivity_ViewBinding(ConfigureLanActivity target) {
    // The activity's decor view is the lookup root, so this needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureLanActivity_ViewBinding(final ConfigureLanActivity target, View source) {
    this.target = target;

    View view;
    // Each id lookup fails with a message naming the field and method if the view is absent.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // A repeated tap arriving too quickly is dropped by the debouncing listener before it reaches
    // UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // lanConfigTxt is bound for display only and gets no click listener.
    target.lanConfigTxt = Utils.findRequiredViewAsType(source, R.id.lan_config_txt, "field 'lanConfigTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.configure_lan_next, "field 'configureLanNext' and method 'UIClick'");
    target.configureLanNext = Utils.castView(view, R.id.configure_lan_next, "field 'configureLanNext'", TextView.class);
    configureLanNextView = view;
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
    ConfigureLanActivity target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.lanConfigTxt = null;
    target.configureLanNext = null;

    // Detaching the listeners breaks the views' references back to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    configureLanNextView.setOnClickListener(null);
    configureLanNextView = null;
  }
}
