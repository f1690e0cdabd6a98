/*
 * Wires an IrControlMainActivity to its layout in the ButterKnife way: the constructor looks up
 * each required view by resource id, stores it in the activity's fields, and attaches click
 * listeners. unbind() later reverses this by clearing those fields and detaching the listeners.
 * The back button is routed to the activity's UIClick, and the power, mode, air quantity, two wind
 * direction and two temperature buttons all go to IRClick. Bind once after the layout is set, and
 * call unbind exactly once before the activity is discarded.
 */
package com.cn.dq.ipc.ui.activity.ir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

/**
 * Holds the bound activity plus one reference for each clickable view, so unbind() can find the
 * views again and remove the listeners it attached.
 */
public class IrControlMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind(); a null value here means the bindings have
   * already been cleared.
   */
  private IrControlMainActivity target;

  /**
   * The eight view fields are kept only for unbind(), which calls setOnClickListener(null) on
   * each; views that only fill a field need no such reference.
   */
  private View view2131755294;

  private View view2131755950;

  private View view2131755951;

  private View view2131755952;

  private View view2131755953;

  private View view2131755954;

  private View view2131755957;

  private View view2131755955;

  @UiThread
  public IrControlMainActivity_ViewBinding(IrControlMainActivity target) {
    // Binds against the window's decor view, so every id below must exist in the layout the
    // activity has already set; otherwise lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IrControlMainActivity_ViewBinding(final IrControlMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, using this description in its message, if the
    // id is missing from source, so a layout change fails at bind time rather than later with a
    // null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    // castView checks the found view against ImageView and throws if the layout declares a
    // different type for this id.
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a fast double tap invokes the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets the activity's handler tell which control fired.
        target.UIClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check. These display views get no
    // listener, so no reference to them is kept here.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.airTemperatureTv = Utils.findRequiredViewAsType(source, R.id.air_temperature_tv, "field 'airTemperatureTv'", TextView.class);
    target.airConditionModeIv = Utils.findRequiredViewAsType(source, R.id.air_condition_mode_iv, "field 'airConditionModeIv'", ImageView.class);
    target.airConditionAirQuantityIv = Utils.findRequiredViewAsType(source, R.id.air_condition_air_quantity_iv, "field 'airConditionAirQuantityIv'", ImageView.class);
    target.airConditionWindUpDownIv = Utils.findRequiredViewAsType(source, R.id.air_condition_wind_updown_iv, "field 'airConditionWindUpDownIv'", ImageView.class);
    target.airConditionWindLeftRightIv = Utils.findRequiredViewAsType(source, R.id.air_condition_wind_leftright_iv, "field 'airConditionWindLeftRightIv'", ImageView.class);
    target.infoWindow = Utils.findRequiredViewAsType(source, R.id.info_window, "field 'infoWindow'", ConstraintLayout.class);
    target.airConditionModeTxt = Utils.findRequiredViewAsType(source, R.id.air_condition_mode_txt, "field 'airConditionModeTxt'", TextView.class);
    target.temperatureIcon = Utils.findRequiredViewAsType(source, R.id.temperature_icon, "field 'temperatureIcon'", ImageView.class);
    target.airConditionAirQuantityTxt = Utils.findRequiredViewAsType(source, R.id.air_condition_air_quantity_txt, "field 'airConditionAirQuantityTxt'", TextView.class);
    target.airConditionClosedTxt = Utils.findRequiredViewAsType(source, R.id.air_condition_close_txt, "field 'airConditionClosedTxt'", TextView.class);
    // From this point the remaining buttons share the single IRClick handler, and each one
    // registers its own listener. IRClick must branch on the view's id to know which control was
    // pressed.
    view = Utils.findRequiredView(source, R.id.air_condition_power_btn, "field 'airConditionPowerBtn' and method 'IRClick'");
    target.airConditionPowerBtn = Utils.castView(view, R.id.air_condition_power_btn, "field 'airConditionPowerBtn'", TextView.class);
    view2131755950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IRClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_mode_btn, "field 'airConditionModeBtn' and method 'IRClick'");
    target.airConditionModeBtn = Utils.castView(view, R.id.air_condition_mode_btn, "field 'airConditionModeBtn'", TextView.class);
    view2131755951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IRClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn' and method 'IRClick'");
    target.airConditionAirQuantityBtn = Utils.castView(view, R.id.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn'", TextView.class);
    view2131755952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IRClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn' and method 'IRClick'");
    target.airConditionWindUpDownBtn = Utils.castView(view, R.id.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn'", TextView.class);
    view2131755953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IRClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn' and method 'IRClick'");
    target.airConditionWindLeftRightBtn = Utils.castView(view, R.id.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn'", TextView.class);
    view2131755954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IRClick(p0);
      }
    });
    // This text view only shows the temperature. The increase and decrease buttons that follow are
    // the views that produce clicks.
    target.airConditionTemperature = Utils.findRequiredViewAsType(source, R.id.air_condition_temperature, "field 'airConditionTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureIncreaseBtn = Utils.castView(view, R.id.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn'", TextView.class);
    view2131755957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IRClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureDecreaseBtn = Utils.castView(view, R.id.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn'", TextView.class);
    // This decrease button is stored in its own view field, which unbind() clears along with the
    // other seven.
    view2131755955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IRClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is set to null before any clearing happens, so
    // a second unbind() call hits the check below and throws instead of running again.
    IrControlMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity field filled by the constructor is set back to null, so the activity stops
    // holding views from a layout it no longer uses.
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

    // Every listener is removed because each anonymous listener captures the activity. A view that
    // outlived the activity would otherwise keep the activity in memory and could still forward
    // clicks to it.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755950.setOnClickListener(null);
    view2131755950 = null;
    view2131755951.setOnClickListener(null);
    view2131755951 = null;
    view2131755952.setOnClickListener(null);
    view2131755952 = null;
    view2131755953.setOnClickListener(null);
    view2131755953 = null;
    view2131755954.setOnClickListener(null);
    view2131755954 = null;
    view2131755957.setOnClickListener(null);
    view2131755957 = null;
    view2131755955.setOnClickListener(null);
    view2131755955 = null;
  }
}
