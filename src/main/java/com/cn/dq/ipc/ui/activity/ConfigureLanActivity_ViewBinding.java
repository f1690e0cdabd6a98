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

/**
 * Binds the LAN setup views. Clicks on toolbar_back and configure_lan_next both go to
 * target.UIClick.
 */
public class ConfigureLanActivity_ViewBinding<T extends ConfigureLanActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  private View configureLanNextView;

  @UiThread
  public ConfigureLanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the layout lacks the id. The view
    // is kept so unbind can detach its listener.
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

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.lanConfigTxt = null;
    target.configureLanNext = null;

    // Each listener holds target, so clearing the listeners stops the views from keeping the
    // activity alive.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    configureLanNextView.setOnClickListener(null);
    configureLanNextView = null;

    this.target = null;
  }
}
