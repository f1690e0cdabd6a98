/*
 * Connects CameraModelActivity to its layout. The constructor finds the title text view and the
 * nine clickable views, keeps each clickable view in a field, and sends every click to the
 * activity's UIClick. Each lookup is required, so a layout missing any of these ids fails when
 * binding, not at the first click. The constructor must run on the UI thread, and unbind undoes
 * all of this and may run only once.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.modules.ipc.res.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraModelActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the binding as already released.
   */
  private CameraModelActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener; the listeners capture the
   * activity, so leaving them attached would keep it reachable.
   */
  private View viewToolbarBack;
  private View viewPtzCamera;
  private View viewCubeCamera;
  private View viewBoxCamera;
  private View viewWireFreeBatteryCamera;
  private View viewBatteryDoorBell1;
  private View viewBatteryDoorBell2;
  private View viewSolarEnergyWifi;
  private View viewSolarEnergy4g;

  @UiThread
  public CameraModelActivity_ViewBinding(final CameraModelActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field in the exception thrown when the id is missing or the view is not a
    // TextView.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, ViewIds.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.toolbar_back, "method 'UIClick'");
    viewToolbarBack = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All nine listeners pass the clicked view itself, and UIClick tells them apart by getId.
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_ptz_camera, "method 'UIClick'");
    viewPtzCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_cube_camera, "method 'UIClick'");
    viewCubeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_box_camera, "method 'UIClick'");
    viewBoxCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_wire_free_battery_camera, "method 'UIClick'");
    viewWireFreeBatteryCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_battery_door_bell_1, "method 'UIClick'");
    viewBatteryDoorBell1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_battery_door_bell_2, "method 'UIClick'");
    viewBatteryDoorBell2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_solar_energy_wifi, "method 'UIClick'");
    viewSolarEnergyWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    // This is the last of the nine views. Adding a clickable layout to the activity's @OnClick
    // list needs a matching block here and a matching clear in unbind.
    view = Utils.findRequiredView(source, ViewIds.layout_solar_energy_4g, "method 'UIClick'");
    viewSolarEnergy4g = view;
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
    CameraModelActivity target = this.target;
    // Rejects a second unbind, which would otherwise dereference view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views so that any repeat call is stopped by the check
    // above.
    this.target = null;

    // Nulling the activity's field stops it from holding the view after the binding is released.
    target.toolbarTitle = null;

    // The listener is removed before the field is nulled, because the field is the only handle
    // this object keeps on the view.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewPtzCamera.setOnClickListener(null);
    viewPtzCamera = null;
    viewCubeCamera.setOnClickListener(null);
    viewCubeCamera = null;
    viewBoxCamera.setOnClickListener(null);
    viewBoxCamera = null;
    viewWireFreeBatteryCamera.setOnClickListener(null);
    viewWireFreeBatteryCamera = null;
    viewBatteryDoorBell1.setOnClickListener(null);
    viewBatteryDoorBell1 = null;
    viewBatteryDoorBell2.setOnClickListener(null);
    viewBatteryDoorBell2 = null;
    viewSolarEnergyWifi.setOnClickListener(null);
    viewSolarEnergyWifi = null;
    viewSolarEnergy4g.setOnClickListener(null);
    viewSolarEnergy4g = null;
  }
}
