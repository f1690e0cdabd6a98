/*
 * Connects ConfigureWifiActivity's fields to views looked up by ID under a root view, and routes
 * taps on the back, next and change views into the activity's UIClick through debouncing
 * listeners. The constructor finds each required view, assigns the field and, for clickable ones,
 * keeps the view so unbind can detach its listener. unbind clears the activity's fields and those
 * listeners, and may be called only once.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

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

public class ConfigureWifiActivity_ViewBinding implements Unbinder {
  private ConfigureWifiActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View view2131755294;

  private View view2131755613;

  private View view2131755506;

  @UiThread
  public ConfigureWifiActivity_ViewBinding(ConfigureWifiActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureWifiActivity_ViewBinding(final ConfigureWifiActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails with the quoted field and method text when the layout lacks the
    // ID.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    view2131755294 = view;
    // DebouncingOnClickListener ignores a tap that arrives while a previous one is still being
    // handled, so rapid taps do not start the same flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.configure_wifi_next, "field 'configure_wifi_next' and method 'UIClick'");
    target.configure_wifi_next = Utils.castView(view, R.id.configure_wifi_next, "field 'configure_wifi_next'", TextView.class);
    view2131755613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    target.wifiSsid = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'wifiSsid'", EditText.class);
    target.wifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'wifiPwd'", LoginEditText.class);
    view = Utils.findRequiredView(source, R.id.wifi_change, "field 'wifiChange' and method 'UIClick'");
    target.wifiChange = Utils.castView(view, R.id.wifi_change, "field 'wifiChange'", TextView.class);
    view2131755506 = view;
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
    ConfigureWifiActivity target = this.target;
    // A second call throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_wifi_next = null;
    target.wifiSsid = null;
    target.wifiPwd = null;
    target.wifiChange = null;

    // Detaching listeners stops later taps from reaching an activity whose fields are now null.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755613.setOnClickListener(null);
    view2131755613 = null;
    view2131755506.setOnClickListener(null);
    view2131755506 = null;
  }
}
