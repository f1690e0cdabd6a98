/*
 * Connects SmartHomeSetFragment's view fields to views found by ID under a root view, and routes
 * taps on three rows to the fragment's UIClick, which gets the tapped view. The constructor runs
 * on the UI thread once the fragment's layout exists. unbind must be called once, before the views
 * are dropped, so that neither the fragment nor the listeners keep referring to them.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;

public class SmartHomeSetFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SmartHomeSetFragment target;

  /**
   * The three clickable rows are kept only so that unbind can detach their listeners.
   */
  private View linkagePosView;

  private View doorBellKeyFunctionView;

  private View deviceInfoView;

  @UiThread
  public SmartHomeSetFragment_ViewBinding(final SmartHomeSetFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent from the source or the view has another
    // type, so a layout change fails here instead of leaving a null field.
    target.tvSmartHomeDeviceName = Utils.findRequiredViewAsType(source, IdRes.tv_smart_home_device_name, "field 'tvSmartHomeDeviceName'", TextView.class);
    target.tvSmartHomeLinkagePos = Utils.findRequiredViewAsType(source, IdRes.tv_smart_home_linkage_pos, "field 'tvSmartHomeLinkagePos'", TextView.class);
    // The linkage row is both a field and a click source, so it is found once and then cast
    // separately for the field.
    view = Utils.findRequiredView(source, IdRes.rl_smart_home_linkage_pos, "field 'rlSmartHomeLinkagePos' and method 'UIClick'");
    target.rlSmartHomeLinkagePos = Utils.castView(view, IdRes.rl_smart_home_linkage_pos, "field 'rlSmartHomeLinkagePos'", RelativeLayout.class);
    linkagePosView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a fast double tap calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.rl_door_bell_key_function, "field 'rlDoorBellKeyFunction' and method 'UIClick'");
    target.rlDoorBellKeyFunction = Utils.castView(view, IdRes.rl_door_bell_key_function, "field 'rlDoorBellKeyFunction'", RelativeLayout.class);
    doorBellKeyFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.tvDoorBellKey = Utils.findRequiredViewAsType(source, IdRes.tv_door_bell_key, "field 'tvDoorBellKey'", TextView.class);
    target.smartHomeLine1 = Utils.findRequiredView(source, IdRes.smart_home_line1, "field 'smartHomeLine1'");
    target.rlSmartHomeLinkageSwitch = Utils.findRequiredViewAsType(source, IdRes.rl_smart_home_linkage_switch, "field 'rlSmartHomeLinkageSwitch'", RelativeLayout.class);
    target.smartHomeLinkageSwitch = Utils.findRequiredViewAsType(source, IdRes.smart_home_linkage_switch, "field 'smartHomeLinkageSwitch'", SwitchView.class);
    target.smartHomeLine2 = Utils.findRequiredView(source, IdRes.smart_home_line2, "field 'smartHomeLine2'");
    target.smartHomeLine3 = Utils.findRequiredView(source, IdRes.smart_home_line3, "field 'smartHomeLine3'");
    target.rlUnbindSmartHomeDevice = Utils.findRequiredViewAsType(source, IdRes.rl_unbind_smart_home_device, "field 'rlUnbindSmartHomeDevice'", RelativeLayout.class);
    target.unbindSmartHomeDeviceBtn = Utils.findRequiredViewAsType(source, IdRes.unbind_smart_home_device_btn, "field 'unbindSmartHomeDeviceBtn'", TextView.class);
    target.smartHomeLine4 = Utils.findRequiredView(source, IdRes.smart_home_line4, "field 'smartHomeLine4'");
    // The device info row has no field and is bound only for clicks; all three rows share one
    // handler, which receives the tapped view.
    view = Utils.findRequiredView(source, IdRes.rl_smart_home_device_info, "method 'UIClick'");
    deviceInfoView = view;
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
    // The target is read and cleared before anything else, so a second call throws at once instead
    // of nulling fields again.
    SmartHomeSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSmartHomeDeviceName = null;
    target.tvSmartHomeLinkagePos = null;
    target.rlSmartHomeLinkagePos = null;
    target.rlDoorBellKeyFunction = null;
    target.tvDoorBellKey = null;
    target.smartHomeLine1 = null;
    target.rlSmartHomeLinkageSwitch = null;
    target.smartHomeLinkageSwitch = null;
    target.smartHomeLine2 = null;
    target.smartHomeLine3 = null;
    target.rlUnbindSmartHomeDevice = null;
    target.unbindSmartHomeDeviceBtn = null;
    target.smartHomeLine4 = null;

    // The anonymous listeners capture the fragment, so removing them stops views that outlive this
    // binding from holding on to it.
    linkagePosView.setOnClickListener(null);
    linkagePosView = null;
    doorBellKeyFunctionView.setOnClickListener(null);
    doorBellKeyFunctionView = null;
    deviceInfoView.setOnClickListener(null);
    deviceInfoView = null;
  }
}
