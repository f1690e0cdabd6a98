/*
 * Butter Knife binding for HumitureActivity. The constructor looks up seven views by id and stores
 * them in the activity's fields. It then attaches debouncing click listeners to five views, all of
 * which forward to UIClick, where they are told apart by view id. The clickable views are kept in
 * private fields so that unbind can detach their listeners, and unbind clears every reference and
 * may run only once.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HumitureActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private HumitureActivity target;

  private View viewToolbarBack;

  private View viewAirOn;

  private View viewAirOff;

  private View viewSceneOneTouchSwitch;

  private View viewTemperatureUnit;

  /**
   * Must run on the UI thread with the inflated layout as source. A missing id or a wrong view
   * type makes the lookup throw, and the message names the field or method.
   */
  @UiThread
  public HumitureActivity_ViewBinding(final HumitureActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.clHumitureStatus = Utils.findRequiredViewAsType(source, R.id.cl_humiture_status, "field 'clHumitureStatus'", ConstraintLayout.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature2, "field 'tvTemperature'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity2, "field 'tvHumidity'", TextView.class);
    target.tvSceneOneTouchSwitch = Utils.findRequiredViewAsType(source, R.id.tv_scene_one_touch_switch, "field 'tvSceneOneTouchSwitch'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.tvTemperature3 = Utils.findRequiredViewAsType(source, R.id.tv_temperature3, "field 'tvTemperature3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    viewToolbarBack = view;
    // DebouncingOnClickListener ignores further clicks on every such listener until its posted
    // reset runs, so a double tap calls UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_air_on, "method 'UIClick'");
    viewAirOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_air_off, "method 'UIClick'");
    viewAirOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scene_one_touch_switch, "method 'UIClick'");
    viewSceneOneTouchSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_temperature_unit, "method 'UIClick'");
    viewTemperatureUnit = view;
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
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so no bound view is reachable through them.
    target.toolbarTitle = null;
    target.clHumitureStatus = null;
    target.tvTemperature = null;
    target.tvHumidity = null;
    target.tvSceneOneTouchSwitch = null;
    target.tvTemperatureUnit = null;
    target.tvTemperature3 = null;

    // Each listener is detached before its reference is dropped, because afterwards the view can't
    // be reached from here.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAirOn.setOnClickListener(null);
    viewAirOn = null;
    viewAirOff.setOnClickListener(null);
    viewAirOff = null;
    viewSceneOneTouchSwitch.setOnClickListener(null);
    viewSceneOneTouchSwitch = null;
    viewTemperatureUnit.setOnClickListener(null);
    viewTemperatureUnit = null;
  }
}
