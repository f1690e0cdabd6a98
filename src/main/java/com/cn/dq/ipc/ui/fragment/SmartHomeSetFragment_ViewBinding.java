/*
 * Wires SmartHomeSetFragment's views from the inflated layout into its fields and routes clicks on
 * three rows to target.UIClick. These are the linkage position row, the door bell key row and the
 * device info row. The three clicked views are also kept in this object's own fields so unbind can
 * detach their listeners, and unbind then nulls every fragment field. The constructor runs once
 * per inflated view, and unbind may run only once after it.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class SmartHomeSetFragment_ViewBinding implements Unbinder {
  private SmartHomeSetFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the fragment itself has no field for the
   * device info row.
   */
  private View rlSmartHomeLinkagePosView;
  private View rlDoorBellKeyFunctionView;
  private View rlSmartHomeDeviceInfoView;

  @UiThread
  public SmartHomeSetFragment_ViewBinding(final SmartHomeSetFragment target, View source) {
    this.target = target;

    target.tvSmartHomeDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_smart_home_device_name, "field 'tvSmartHomeDeviceName'", TextView.class);
    target.tvSmartHomeLinkagePos = Utils.findRequiredViewAsType(source, R.id.tv_smart_home_linkage_pos, "field 'tvSmartHomeLinkagePos'", TextView.class);
    View view;
    // The description string names both the field and the click method, so the exception from a
    // missing id names both.
    view = Utils.findRequiredView(source, R.id.rl_smart_home_linkage_pos, "field 'rlSmartHomeLinkagePos' and method 'UIClick'");
    // Looked up once as a plain View for the click listener, then cast to RelativeLayout for the
    // field; a view of another type fails in castView.
    target.rlSmartHomeLinkagePos = Utils.castView(view, R.id.rl_smart_home_linkage_pos, "field 'rlSmartHomeLinkagePos'", RelativeLayout.class);
    rlSmartHomeLinkagePosView = view;
    // DebouncingOnClickListener drops clicks, across all such listeners, that arrive before the
    // main thread has handled the first one, so UIClick runs once per burst. All three rows share
    // UIClick, which tells them apart by the clicked view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_door_bell_key_function, "field 'rlDoorBellKeyFunction' and method 'UIClick'");
    target.rlDoorBellKeyFunction = Utils.castView(view, R.id.rl_door_bell_key_function, "field 'rlDoorBellKeyFunction'", RelativeLayout.class);
    rlDoorBellKeyFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.tvDoorBellKey = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_key, "field 'tvDoorBellKey'", TextView.class);
    // Divider lines are bound as plain View with no type check.
    target.smartHomeLine1 = Utils.findRequiredView(source, R.id.smart_home_line1, "field 'smartHomeLine1'");
    target.rlSmartHomeLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.rl_smart_home_linkage_switch, "field 'rlSmartHomeLinkageSwitch'", RelativeLayout.class);
    target.smartHomeLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.smart_home_linkage_switch, "field 'smartHomeLinkageSwitch'", SwitchView.class);
    target.smartHomeLine2 = Utils.findRequiredView(source, R.id.smart_home_line2, "field 'smartHomeLine2'");
    target.smartHomeLine3 = Utils.findRequiredView(source, R.id.smart_home_line3, "field 'smartHomeLine3'");
    target.rlUnbindSmartHomeDevice = Utils.findRequiredViewAsType(source, R.id.rl_unbind_smart_home_device, "field 'rlUnbindSmartHomeDevice'", RelativeLayout.class);
    target.unbindSmartHomeDeviceBtn = Utils.findRequiredViewAsType(source, R.id.unbind_smart_home_device_btn, "field 'unbindSmartHomeDeviceBtn'", TextView.class);
    target.smartHomeLine4 = Utils.findRequiredView(source, R.id.smart_home_line4, "field 'smartHomeLine4'");
    // Bound for its click only; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.rl_smart_home_device_info, "method 'UIClick'");
    rlSmartHomeDeviceInfoView = view;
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
    SmartHomeSetFragment target = this.target;
    // Calling unbind a second time throws, since target was already cleared.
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

    // Removing the listeners drops the reference to the fragment that the anonymous listener
    // classes captured.
    rlSmartHomeLinkagePosView.setOnClickListener(null);
    rlSmartHomeLinkagePosView = null;
    rlDoorBellKeyFunctionView.setOnClickListener(null);
    rlDoorBellKeyFunctionView = null;
    rlSmartHomeDeviceInfoView.setOnClickListener(null);
    rlSmartHomeDeviceInfoView = null;
  }
}
