/*
 * Connects DoorBellSetFragment's annotated fields to views in the inflated layout and forwards
 * debounced clicks on the key-function row to UIClick. unbind reverses both, so it must run at
 * most once per binding.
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

public class DoorBellSetFragment_ViewBinding implements Unbinder {
  private DoorBellSetFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View keyFunctionView;

  @UiThread
  public DoorBellSetFragment_ViewBinding(final DoorBellSetFragment target, View source) {
    this.target = target;

    // Each findRequired call throws if the layout lacks the id. The description string names the
    // field in that error.
    target.tvDoorBellName = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_name, "field 'tvDoorBellName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rly_door_bell_key_function, "field 'llyDoorBellKeyFunction' and method 'UIClick'");
    target.llyDoorBellKeyFunction = Utils.castView(view, R.id.rly_door_bell_key_function, "field 'llyDoorBellKeyFunction'", RelativeLayout.class);
    keyFunctionView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.tvDoorBellKey = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_key, "field 'tvDoorBellKey'", TextView.class);
    target.rlDoorBellPush = Utils.findRequiredViewAsType(source, R.id.rl_door_bell_push, "field 'rlDoorBellPush'", RelativeLayout.class);
    target.doorBellPushSwitch = Utils.findRequiredViewAsType(source, R.id.door_bell_push_switch, "field 'doorBellPushSwitch'", SwitchView.class);
    target.unbindDoorBellBtn = Utils.findRequiredViewAsType(source, R.id.unbind_door_bell_btn, "field 'unbindDoorBellBtn'", TextView.class);
    target.rlUnbindDoorBell = Utils.findRequiredViewAsType(source, R.id.rl_unbind_door_bell, "field 'rlUnbindDoorBell'", RelativeLayout.class);
    target.doorBellSetLine1 = Utils.findRequiredView(source, R.id.door_bell_set_line1, "field 'doorBellSetLine1'");
    target.doorBellSetLine2 = Utils.findRequiredView(source, R.id.door_bell_set_line2, "field 'doorBellSetLine2'");
    target.doorBellSetLine3 = Utils.findRequiredView(source, R.id.door_bell_set_line3, "field 'doorBellSetLine3'");
    target.doorBellSetLine4 = Utils.findRequiredView(source, R.id.door_bell_set_line4, "field 'doorBellSetLine4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorBellSetFragment target = this.target;
    // The target is cleared first, so a second unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDoorBellName = null;
    target.llyDoorBellKeyFunction = null;
    target.tvDoorBellKey = null;
    target.rlDoorBellPush = null;
    target.doorBellPushSwitch = null;
    target.unbindDoorBellBtn = null;
    target.rlUnbindDoorBell = null;
    target.doorBellSetLine1 = null;
    target.doorBellSetLine2 = null;
    target.doorBellSetLine3 = null;
    target.doorBellSetLine4 = null;

    // The listener is removed so the row no longer references the fragment through the anonymous
    // class.
    keyFunctionView.setOnClickListener(null);
    keyFunctionView = null;
  }
}
