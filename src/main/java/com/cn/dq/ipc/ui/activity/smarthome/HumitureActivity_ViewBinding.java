/*
 * Connects HumitureActivity's fields and click handling to its layout. The constructor looks up
 * each view by id under the given root, which defaults to the window's decor view. It stores seven
 * views in the activity's fields and routes clicks from five views to UIClick. unbind reverses
 * this once by clearing the fields and listeners, and a second call throws.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class HumitureActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private HumitureActivity target;

  /**
   * Click-source views are kept only so unbind can detach their listeners.
   */
  private View toolbarBackView;

  private View rlAirOnView;

  private View rlAirOffView;

  private View rlSceneOneTouchSwitchView;

  private View rlTemperatureUnitView;

  @UiThread
  public HumitureActivity_ViewBinding(HumitureActivity target) {
    // Binds against the whole window, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HumitureActivity_ViewBinding(final HumitureActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has another type;
    // the quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.clHumitureStatus = Utils.findRequiredViewAsType(source, R.id.cl_humiture_status, "field 'clHumitureStatus'", ConstraintLayout.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature2, "field 'tvTemperature'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity2, "field 'tvHumidity'", TextView.class);
    target.tvSceneOneTouchSwitch = Utils.findRequiredViewAsType(source, R.id.tv_scene_one_touch_switch, "field 'tvSceneOneTouchSwitch'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.tvTemperature3 = Utils.findRequiredViewAsType(source, R.id.tv_temperature3, "field 'tvTemperature3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding. UIClick tells the
    // rows apart by view id, so all five share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_air_on, "method 'UIClick'");
    rlAirOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_air_off, "method 'UIClick'");
    rlAirOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scene_one_touch_switch, "method 'UIClick'");
    rlSceneOneTouchSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_temperature_unit, "method 'UIClick'");
    rlTemperatureUnitView = view;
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
    HumitureActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.clHumitureStatus = null;
    target.tvTemperature = null;
    target.tvHumidity = null;
    target.tvSceneOneTouchSwitch = null;
    target.tvTemperatureUnit = null;
    target.tvTemperature3 = null;

    // Listeners are removed so these views no longer reference the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    rlAirOnView.setOnClickListener(null);
    rlAirOnView = null;
    rlAirOffView.setOnClickListener(null);
    rlAirOffView = null;
    rlSceneOneTouchSwitchView.setOnClickListener(null);
    rlSceneOneTouchSwitchView = null;
    rlTemperatureUnitView.setOnClickListener(null);
    rlTemperatureUnitView = null;
  }
}
