/*
 * Connects DoorBellSetFragment's annotated fields to views in the inflated layout and sends clicks
 * on the key-function row to UIClick through a debouncing listener. unbind sets every bound field
 * to null and clears that listener, and a second call throws.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;

public class DoorBellSetFragment_ViewBinding implements Unbinder {
  private DoorBellSetFragment target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View keyFunctionView;

  @UiThread
  public DoorBellSetFragment_ViewBinding(final DoorBellSetFragment target, View source) {
    this.target = target;

    View view;
    target.tvDoorBellName = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_name, "field 'tvDoorBellName'", TextView.class);
    // One lookup serves both the field and the click binding, and the message names both for the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.rly_door_bell_key_function, "field 'llyDoorBellKeyFunction' and method 'UIClick'");
    target.llyDoorBellKeyFunction = Utils.castView(view, R.id.rly_door_bell_key_function, "field 'llyDoorBellKeyFunction'", RelativeLayout.class);
    keyFunctionView = view;
    // Repeated taps are debounced before they reach UIClick.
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
    // Separator lines are bound as plain View with no cast.
    target.doorBellSetLine1 = Utils.findRequiredView(source, R.id.door_bell_set_line1, "field 'doorBellSetLine1'");
    target.doorBellSetLine2 = Utils.findRequiredView(source, R.id.door_bell_set_line2, "field 'doorBellSetLine2'");
    target.doorBellSetLine3 = Utils.findRequiredView(source, R.id.door_bell_set_line3, "field 'doorBellSetLine3'");
    target.doorBellSetLine4 = Utils.findRequiredView(source, R.id.door_bell_set_line4, "field 'doorBellSetLine4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorBellSetFragment target = this.target;
    // A second unbind fails at once instead of working on a cleared target.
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

    // Detaching the listener drops the row's reference to the fragment.
    keyFunctionView.setOnClickListener(null);
    keyFunctionView = null;
  }
}
