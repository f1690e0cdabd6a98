/*
 * Binds six views of ConfigureWifiActivity from a source hierarchy and routes clicks on the back,
 * next and Wi-Fi change views to its UIClick. The three clickable views are also kept in fields so
 * that unbind can clear the bound fields and detach their listeners.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginEditText;

public class ConfigureWifiActivity_ViewBinding implements Unbinder {
  private ConfigureWifiActivity target;

  private View toolbarBackView;
  private View nextView;
  private View wifiChangeView;

  @UiThread
  public ConfigureWifiActivity_ViewBinding(ConfigureWifiActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the click method and appears in the exception when the
    // id is missing; castView then checks the view's class.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, IdRes.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // Butter Knife's debouncing listener ignores further clicks until a reset posted to the main
    // thread has run, so a quick double tap reaches UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.configure_wifi_next, "field 'configure_wifi_next' and method 'UIClick'");
    target.configure_wifi_next = Utils.castView(view, IdRes.configure_wifi_next, "field 'configure_wifi_next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.wifiSsid = Utils.findRequiredViewAsType(source, IdRes.wifi_ssid, "field 'wifiSsid'", EditText.class);
    target.wifiPwd = Utils.findRequiredViewAsType(source, IdRes.wifi_pwd, "field 'wifiPwd'", LoginEditText.class);
    view = Utils.findRequiredView(source, IdRes.wifi_change, "field 'wifiChange' and method 'UIClick'");
    target.wifiChange = Utils.castView(view, IdRes.wifi_change, "field 'wifiChange'", TextView.class);
    wifiChangeView = view;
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
    ConfigureWifiActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_wifi_next = null;
    target.wifiSsid = null;
    target.wifiPwd = null;
    target.wifiChange = null;

    // Each listener captures target, so detaching them stops the views from holding the activity
    // after unbind.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    wifiChangeView.setOnClickListener(null);
    wifiChangeView = null;
  }
}
