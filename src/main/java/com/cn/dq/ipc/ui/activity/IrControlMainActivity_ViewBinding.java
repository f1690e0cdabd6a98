/*
 * Binds the views of an IrControlMainActivity layout to that activity's fields, wires their click
 * handlers, and later undoes both. The constructor looks up each required view under the given
 * source view, casts it to the field's declared type and stores it on the target. Eight clickable
 * views are also kept in private fields so their listeners can be detached later. Clicks on the
 * back view go to UIClick, and the seven air-condition buttons all share IRClick, so that method
 * must tell them apart by the view it is passed. unbind clears fields, listeners and the target,
 * and a second call throws.
 */
package com.cn.dq.ipc.ui.activity;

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
 * The type parameter lets the binding also serve subclasses of the activity. Fields are assigned
 * directly on the target, so they must be visible from this package.
 */
public class IrControlMainActivity_ViewBinding<T extends IrControlMainActivity> implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields. It becomes null after unbinding, which marks
   * the bindings as cleared.
   */
  protected T target;

  /**
   * Raw view references are kept apart from the target's typed fields because unbind nulls those
   * fields before detaching listeners. These references are how it still reaches the clickable
   * views.
   */
  private View toolbarBackView;

  private View powerBtnView;

  private View modeBtnView;

  private View airQuantityBtnView;

  private View windUpDownBtnView;

  private View windLeftRightBtnView;

  private View temperatureIncreaseBtnView;

  private View temperatureDecreaseBtnView;

  @UiThread
  public IrControlMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a lookup failure reports every use
    // of the id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap on back calls
    // UIClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Views without a click handler use the combined lookup-and-cast helper and are not kept in a
    // private field, since they have no listener to detach.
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
    // From here on, each air-condition button follows the same three steps: find the view, cast it
    // into the target field, and save the raw view for unbind. Every one forwards to IRClick with
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.air_condition_power_btn, "field 'airConditionPowerBtn' and method 'IRClick'");
    target.airConditionPowerBtn = Utils.castView(view, R.id.air_condition_power_btn, "field 'airConditionPowerBtn'", TextView.class);
    powerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_mode_btn, "field 'airConditionModeBtn' and method 'IRClick'");
    target.airConditionModeBtn = Utils.castView(view, R.id.air_condition_mode_btn, "field 'airConditionModeBtn'", TextView.class);
    modeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn' and method 'IRClick'");
    target.airConditionAirQuantityBtn = Utils.castView(view, R.id.air_condition_air_quantity_btn, "field 'airConditionAirQuantityBtn'", TextView.class);
    airQuantityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn' and method 'IRClick'");
    target.airConditionWindUpDownBtn = Utils.castView(view, R.id.air_condition_wind_updown_btn, "field 'airConditionWindUpDownBtn'", TextView.class);
    windUpDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn' and method 'IRClick'");
    target.airConditionWindLeftRightBtn = Utils.castView(view, R.id.air_condition_wind_leftright_btn, "field 'airConditionWindLeftRightBtn'", TextView.class);
    windLeftRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    // The temperature display is bound between the control buttons but gets no listener.
    target.airConditionTemperature = Utils.findRequiredViewAsType(source, R.id.air_condition_temperature, "field 'airConditionTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureIncreaseBtn = Utils.castView(view, R.id.air_condition_temperature_increase_btn, "field 'airConditionTemperatureIncreaseBtn'", TextView.class);
    temperatureIncreaseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn' and method 'IRClick'");
    target.airConditionTemperatureDecreaseBtn = Utils.castView(view, R.id.air_condition_temperature_decrease_btn, "field 'airConditionTemperatureDecreaseBtn'", TextView.class);
    temperatureDecreaseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.IRClick(v);
      }
    });
  }

  /**
   * Callers may extend this method but must call the super version so the cleanup below still
   * runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first makes the null check and the nulling use the same
    // reference. A repeat call finds null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping every view reference means the activity no longer holds on to the layout's views
    // after unbinding.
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

    // Each anonymous listener captures the target, so it is removed from its view before the
    // reference is dropped. Otherwise a view that lives on would keep the activity reachable.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    powerBtnView.setOnClickListener(null);
    powerBtnView = null;
    modeBtnView.setOnClickListener(null);
    modeBtnView = null;
    airQuantityBtnView.setOnClickListener(null);
    airQuantityBtnView = null;
    windUpDownBtnView.setOnClickListener(null);
    windUpDownBtnView = null;
    windLeftRightBtnView.setOnClickListener(null);
    windLeftRightBtnView = null;
    temperatureIncreaseBtnView.setOnClickListener(null);
    temperatureIncreaseBtnView = null;
    temperatureDecreaseBtnView.setOnClickListener(null);
    temperatureDecreaseBtnView = null;

    // The target is cleared last, after all the cleanup it depends on. A later unbind then hits
    // the exception above instead of touching half-cleared state.
    this.target = null;
  }
}
