/*
 * Connects the views of an IrControlMainActivity layout to the activity's fields, sends taps to
 * its handlers, and later undoes that wiring. The constructor looks up each id under source,
 * checks its type and stores it on the activity. For the eight clickable views it also keeps a
 * private reference and attaches a debouncing listener: the back button calls UIClick and the
 * seven air-conditioner buttons call IRClick. unbind may run only once, after the constructor has
 * finished, and clears both the activity fields and those listeners so the views stop referring to
 * the activity.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IrControlMainActivity_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared, which unbind uses to reject a second call.
   */
  private IrControlMainActivity target;

  /**
   * Each of these keeps the raw view whose click listener the constructor set, so unbind can still
   * detach the listener after the activity's typed field has been nulled.
   */
  private View toolbarBackView;
  private View airConditionPowerBtnView;
  private View airConditionModeBtnView;
  private View airConditionAirQuantityBtnView;
  private View airConditionWindUpDownBtnView;
  private View airConditionWindLeftRightBtnView;
  private View airConditionTemperatureIncreaseBtnView;
  private View airConditionTemperatureDecreaseBtnView;

  @UiThread
  public IrControlMainActivity_ViewBinding(final IrControlMainActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. Each one is found, cast to the field type, saved,
    // and only then given a listener, so the listener sits on the same object that is stored in
    // the field.
    View view;
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks and passes the remaining ones to
    // doClick; the tapped view is forwarded so UIClick can tell which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    // Display-only views are found and cast in one call and get no listener, so they need no
    // private copy for unbind.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.airTemperatureTv = Utils.findRequiredViewAsType(source, IdRes.air_temperature_tv, "field 'airTemperatureTv'", TextView.class);
    target.airConditionModeIv = Utils.findRequiredViewAsType(source, IdRes.air_condition_mode_iv, "field 'airConditionModeIv'", ImageView.class);
    target.airConditionAirQuantityIv = Utils.findRequiredViewAsType(source, IdRes.air_condition_air_quantity_iv, "field 'airConditionAirQuantityIv'", ImageView.class);
    target.airConditionWindUpDownIv = Utils.findRequiredViewAsType(source, IdRes.air_condition_wind_updown_iv, "field 'airConditionWindUpDownIv'", ImageView.class);
    target.airConditionWindLeftRightIv = Utils.findRequiredViewAsType(source, IdRes.air_condition_wind_leftright_iv, "field 'airConditionWindLeftRightIv'", ImageView.class);
    target.infoWindow = Utils.findRequiredViewAsType(source, IdRes.info_window, "field 'infoWindow'", ConstraintLayout.class);
    target.airConditionModeTxt = Utils.findRequiredViewAsType(source, IdRes.air_condition_mode_txt, "field 'airConditionModeTxt'", TextView.class);
    target.temperatureIcon = Utils.findRequiredViewAsType(source, IdRes.temperature_icon, "field 'temperatureIcon'", ImageView.class);
    target.airConditionAirQuantityTxt = Utils.findRequiredViewAsType(source, IdRes.air_condition_air_quantity_txt, "field 'airConditionAirQuantityTxt'", TextView.class);
    target.airConditionClosedTxt = Utils.findRequiredViewAsType(source, IdRes.air_condition_close_txt, "field 'airConditionClosedTxt'", TextView.class);
    // Power, mode, air quantity, both wind directions and the two temperature buttons all share
    // the IRClick handler, which receives the tapped view to tell them apart. Adding a button here
    // means adding a private view field and a matching detach step in unbind.
    view = Utils.findRequiredView(source, IdRes.air_condition_power_btn, "field 'airConditionPowerBtn' and method 'IRClick'");
    target.airConditionPowerBtn = Utils.castView(view, IdRes.air_condition_power_btn, "field 'airConditionPowerBtn'", TextView.class);
    airConditionPowerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.IRClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, IdRes.air_condition_mode_btn, "field 'airConditionModeBtn' and method 'IRClick'");
    target.airConditionModeBtn = Utils.castView(view, IdRes.air_condition_mode_btn, "field 'airConditionModeBtn'", TextView.class);
    airConditionModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.IRClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, IdRes.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn' and method 'IRClick'");
    target.airConditionAirQuantityBtn = Utils.castView(view, IdRes.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn'", TextView.class);
    airConditionAirQuantityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.IRClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, IdRes.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn' and method 'IRClick'");
    target.airConditionWindUpDownBtn = Utils.castView(view, IdRes.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn'", TextView.class);
    airConditionWindUpDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.IRClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, IdRes.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn' and method 'IRClick'");
    target.airConditionWindLeftRightBtn = Utils.castView(view, IdRes.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn'", TextView.class);
    airConditionWindLeftRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.IRClick(clicked);
      }
    });
    target.airConditionTemperature = Utils.findRequiredViewAsType(source, IdRes.air_condition_temperature, "field 'airConditionTemperature'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureIncreaseBtn = Utils.castView(view, IdRes.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn'", TextView.class);
    airConditionTemperatureIncreaseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.IRClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, IdRes.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureDecreaseBtn = Utils.castView(view, IdRes.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn'", TextView.class);
    airConditionTemperatureDecreaseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.IRClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled before anything else, so a second call
    // throws IllegalStateException instead of clearing twice.
    IrControlMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's hold on the view hierarchy; afterwards
    // these fields read as null inside the activity.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.airTemperatureTv = null;
    target.airConditionModeIv = null;
    target.airConditionAirQuantityIv = null;
    target.airConditionWindUpDownIv = null;
    target.airConditionWindLeftRightIv = null;
    target.infoWindow = null;
    target.airConditionModeTxt = null;
    target.temperatureIcon = null;
    target.airConditionAirQuantityTxt = null;
    target.airConditionClosedTxt = null;
    target.airConditionPowerBtn = null;
    target.airConditionModeBtn = null;
    target.airConditionAirQuantityBtn = null;
    target.airConditionWindUpDownBtn = null;
    target.airConditionWindLeftRightBtn = null;
    target.airConditionTemperature = null;
    target.airConditionTemperatureIncreaseBtn = null;
    target.airConditionTemperatureDecreaseBtn = null;

    // Removing each listener drops the anonymous object that holds the final target, so views that
    // outlive this call no longer reach the activity. These fields are non-null only if the
    // constructor completed, so unbind relies on a fully built binding.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    airConditionPowerBtnView.setOnClickListener(null);
    airConditionPowerBtnView = null;
    airConditionModeBtnView.setOnClickListener(null);
    airConditionModeBtnView = null;
    airConditionAirQuantityBtnView.setOnClickListener(null);
    airConditionAirQuantityBtnView = null;
    airConditionWindUpDownBtnView.setOnClickListener(null);
    airConditionWindUpDownBtnView = null;
    airConditionWindLeftRightBtnView.setOnClickListener(null);
    airConditionWindLeftRightBtnView = null;
    airConditionTemperatureIncreaseBtnView.setOnClickListener(null);
    airConditionTemperatureIncreaseBtnView = null;
    airConditionTemperatureDecreaseBtnView.setOnClickListener(null);
    airConditionTemperatureDecreaseBtnView = null;
  }
}
