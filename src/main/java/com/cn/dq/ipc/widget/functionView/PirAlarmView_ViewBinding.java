/*
 * Binds the views of a PIR alarm panel to the fields of PirAlarmView and sends clicks on its two
 * settings rows to the view's onViewClicked handler. The constructor looks up each view by
 * resource id under the source view and fails if one is missing or has the wrong type. It keeps
 * the two clickable rows so that unbind can detach their listeners. Unbind may run only once: it
 * clears every bound field and both listeners, and any later call throws.
 */
package com.cn.dq.ipc.widget.functionView;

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

public class PirAlarmView_ViewBinding implements Unbinder {
  private PirAlarmView target;

  private View pirSetBtnView;

  private View alarmTimeBtnView;

  @UiThread
  public PirAlarmView_ViewBinding(PirAlarmView target) {
    // Searches for the views inside the target view itself.
    this(target, target);
  }

  @UiThread
  public PirAlarmView_ViewBinding(final PirAlarmView target, View source) {
    this.target = target;

    target.mTvPirHiddenTxt = Utils.findRequiredViewAsType(source, R.id.tv_view_alarm_pir_hidden_txt, "field 'mTvPirHiddenTxt'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ll_view_alarm_pir_set_btn, "field 'mBtnPirSetLL' and method 'onViewClicked'");
    target.mBtnPirSetLL = Utils.castView(view, R.id.ll_view_alarm_pir_set_btn, "field 'mBtnPirSetLL'", RelativeLayout.class);
    pirSetBtnView = view;
    // The debouncing listener drops rapid repeat clicks. Both rows share one handler, which
    // receives the clicked view to tell the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTimeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.tv_view_alarm_time_hidden_txt, "field 'mTvTimeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_view_alarm_alarm_time_btn, "field 'mBtmTimeSetLL' and method 'onViewClicked'");
    target.mBtmTimeSetLL = Utils.castView(view, R.id.ll_view_alarm_alarm_time_btn, "field 'mBtmTimeSetLL'", RelativeLayout.class);
    alarmTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pirLine = Utils.findRequiredView(source, R.id.view_pir_alarm_line, "field 'pirLine'");
    target.mcuPirSetRl = Utils.findRequiredViewAsType(source, R.id.ll_view_mcu_pir_set_btn, "field 'mcuPirSetRl'", RelativeLayout.class);
    target.mcuPirSwitch = Utils.findRequiredViewAsType(source, R.id.mcu_pir_switch, "field 'mcuPirSwitch'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PirAlarmView target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used up.
    this.target = null;

    target.mTvPirHiddenTxt = null;
    target.mBtnPirSetLL = null;
    target.mTvTimeHiddenTxt = null;
    target.mBtmTimeSetLL = null;
    target.pirLine = null;
    target.mcuPirSetRl = null;
    target.mcuPirSwitch = null;

    pirSetBtnView.setOnClickListener(null);
    pirSetBtnView = null;
    alarmTimeBtnView.setOnClickListener(null);
    alarmTimeBtnView = null;
  }
}
