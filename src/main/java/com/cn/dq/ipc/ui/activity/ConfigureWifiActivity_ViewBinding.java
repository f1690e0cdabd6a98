/*
 * Butter Knife binder for ConfigureWifiActivity. The constructor finds each required view in the
 * source view, casts it, and stores it in the activity's fields. It wires the back, next and
 * Wi-Fi-change views to the activity's UIClick through debouncing listeners. unbind reverses all
 * of this and may be called only once.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginEditText;

public class ConfigureWifiActivity_ViewBinding<T extends ConfigureWifiActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View toolbarBackView;

  private View configureWifiNextView;

  private View wifiChangeView;

  @UiThread
  public ConfigureWifiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is missing from the layout; the quoted text
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap cannot start
    // two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // These views are only assigned to fields and get no listener.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.configure_wifi_next, "field 'configure_wifi_next' and method 'UIClick'");
    target.configure_wifi_next = Utils.castView(view, R.id.configure_wifi_next, "field 'configure_wifi_next'", TextView.class);
    configureWifiNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.wifiSsid = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'wifiSsid'", EditText.class);
    target.wifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'wifiPwd'", LoginEditText.class);
    view = Utils.findRequiredView(source, R.id.wifi_change, "field 'wifiChange' and method 'UIClick'");
    target.wifiChange = Utils.castView(view, R.id.wifi_change, "field 'wifiChange'", TextView.class);
    wifiChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_wifi_next = null;
    target.wifiSsid = null;
    target.wifiPwd = null;
    target.wifiChange = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    configureWifiNextView.setOnClickListener(null);
    configureWifiNextView = null;
    wifiChangeView.setOnClickListener(null);
    wifiChangeView = null;

    this.target = null;
  }
}
