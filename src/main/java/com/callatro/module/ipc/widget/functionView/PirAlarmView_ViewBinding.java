/*
 * Binds PirAlarmView's layout views to its fields and routes taps on the PIR row and the time row
 * to onViewClicked; unbind undoes all of this. The constructor looks up each required view by id,
 * casting where a type is needed, and keeps both clickable views so their listeners can be removed
 * later.
 */
package com.callatro.module.ipc.widget.functionView;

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

public class PirAlarmView_ViewBinding implements Unbinder {
  private PirAlarmView target;

  /**
   * Kept only so unbind can detach the click listener from the PIR row.
   */
  private View view1116;

  /**
   * Kept only so unbind can detach the click listener from the time row.
   */
  private View view1127;

  @UiThread
  public PirAlarmView_ViewBinding(final PirAlarmView target, View source) {
    this.target = target;

    View view;
    target.mTvPirHiddenTxt = Utils.findRequiredViewAsType(source, R.id.tv_view_alarm_pir_hidden_txt, "field 'mTvPirHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_view_alarm_pir_set_btn, "field 'mBtnPirSetLL' and method 'onViewClicked'");
    target.mBtnPirSetLL = Utils.castView(view, R.id.ll_view_alarm_pir_set_btn, "field 'mBtnPirSetLL'", RelativeLayout.class);
    view1116 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not toggle the popup twice or re-trigger the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTimeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.tv_view_alarm_time_hidden_txt, "field 'mTvTimeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_view_alarm_alarm_time_btn, "field 'mBtmTimeSetLL' and method 'onViewClicked'");
    target.mBtmTimeSetLL = Utils.castView(view, R.id.ll_view_alarm_alarm_time_btn, "field 'mBtmTimeSetLL'", RelativeLayout.class);
    view1127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pirLine = Utils.findRequiredView(source, R.id.view_pir_alarm_line, "field 'pirLine'");
    target.mcuPirSetRl = Utils.findRequiredViewAsType(source, R.id.ll_view_mcu_pir_set_btn, "field 'mcuPirSetRl'", RelativeLayout.class);
    target.mcuPirSwitch = Utils.findRequiredViewAsType(source, R.id.mcu_pir_switch, "field 'mcuPirSwitch'", SwitchView.class);
    target.mcuPirLine = Utils.findRequiredView(source, R.id.mcu_pir_line, "field 'mcuPirLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PirAlarmView target = this.target;
    // A second unbind fails fast; clearing target first marks the bindings as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPirHiddenTxt = null;
    target.mBtnPirSetLL = null;
    target.mTvTimeHiddenTxt = null;
    target.mBtmTimeSetLL = null;
    target.pirLine = null;
    target.mcuPirSetRl = null;
    target.mcuPirSwitch = null;
    target.mcuPirLine = null;

    // Removing the listeners stops taps from reaching the view after unbind.
    view1116.setOnClickListener(null);
    view1116 = null;
    view1127.setOnClickListener(null);
    view1127 = null;
  }
}
