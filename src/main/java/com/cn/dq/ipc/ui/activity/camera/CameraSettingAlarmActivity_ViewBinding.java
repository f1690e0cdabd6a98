/*
 * Binds CameraSettingAlarmActivity's fields to its alarm settings layout. Four views (back arrow
 * and three alarm rows) send clicks to the activity's UIClick through debounced listeners and are
 * kept here for later detaching. The four SwitchView fields and the remaining layouts are only
 * looked up and assigned. unbind, allowed once, nulls every activity field and then removes the
 * four listeners.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class CameraSettingAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, so a second unbind fails fast.
   */
  private CameraSettingAlarmActivity target;

  /**
   * Only the four views with click listeners are stored here; the other bindings need no cleanup
   * beyond nulling the activity's fields.
   */
  private View toolbarBackView;

  private View motionAlarmBtnView;

  private View cryAlarmBtnView;

  private View alarmTimeBtnView;

  /**
   * Uses the decor view as the root, so the content view must already be set.
   */
  @UiThread
  public CameraSettingAlarmActivity_ViewBinding(CameraSettingAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each ID is required: a missing view or a wrong type throws IllegalStateException naming the
   * quoted field, so every ID below must exist in the layout.
   */
  @UiThread
  public CameraSettingAlarmActivity_ViewBinding(final CameraSettingAlarmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Debounced listener passes only the first of rapid clicks on to UIClick, which receives the
    // clicked view and is shared by the four clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.motionHiddenTxt = Utils.findRequiredViewAsType(source, R.id.motion_hidden_txt, "field 'motionHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.motion_alarm_btn, "field 'motionAlarmBtn' and method 'UIClick'");
    target.motionAlarmBtn = Utils.castView(view, R.id.motion_alarm_btn, "field 'motionAlarmBtn'", RelativeLayout.class);
    motionAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.cryHiddenTxt = Utils.findRequiredViewAsType(source, R.id.cry_hidden_txt, "field 'cryHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cry_alarm_btn, "field 'cryAlarmBtn' and method 'UIClick'");
    target.cryAlarmBtn = Utils.castView(view, R.id.cry_alarm_btn, "field 'cryAlarmBtn'", RelativeLayout.class);
    cryAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.timeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.time_hidden_txt, "field 'timeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_time_btn, "field 'alarmTimeBtn' and method 'UIClick'");
    target.alarmTimeBtn = Utils.castView(view, R.id.alarm_time_btn, "field 'alarmTimeBtn'", RelativeLayout.class);
    alarmTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The switches get no listener from this binding; any toggle handling has to be attached by
    // the activity itself after binding.
    target.alarmSoundSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_sound_switch, "field 'alarmSoundSwitch'", SwitchView.class);
    target.rlCamSettingAlarmSound = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_alarm_sound, "field 'rlCamSettingAlarmSound'", RelativeLayout.class);
    target.movingTraceSwitch = Utils.findRequiredViewAsType(source, R.id.moving_trace_switch, "field 'movingTraceSwitch'", SwitchView.class);
    target.rlCamSettingMovingTrace = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_moving_trace, "field 'rlCamSettingMovingTrace'", RelativeLayout.class);
    target.lyCameraAlarmSetting = Utils.findRequiredViewAsType(source, R.id.ly_camera_alarm_setting, "field 'lyCameraAlarmSetting'", LinearLayout.class);
    target.shortVideoAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.short_video_alarm_switch, "field 'shortVideoAlarmSwitch'", SwitchView.class);
    target.rlCamSettingShortVideoAlarm = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_short_video_alarm, "field 'rlCamSettingShortVideoAlarm'", RelativeLayout.class);
    // cryLine and motionAlarmLine are bound as plain Views with no cast, so their layout type is
    // not checked.
    target.cryLine = Utils.findRequiredView(source, R.id.cry_line, "field 'cryLine'");
    target.motionAlarmLine = Utils.findRequiredView(source, R.id.motion_alarm_line, "field 'motionAlarmLine'");
    target.rlCamSmartHomeAlarm = Utils.findRequiredViewAsType(source, R.id.rl_cam_smart_home_alarm, "field 'rlCamSmartHomeAlarm'", RelativeLayout.class);
    target.smartHomeAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.smart_home_alarm_switch, "field 'smartHomeAlarmSwitch'", SwitchView.class);
  }

  /**
   * Releases the binding; target is nulled first so a repeated call throws instead of clearing
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraSettingAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all twenty fields drops the activity's references to the old views.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.motionHiddenTxt = null;
    target.motionAlarmBtn = null;
    target.cryHiddenTxt = null;
    target.cryAlarmBtn = null;
    target.timeHiddenTxt = null;
    target.alarmTimeBtn = null;
    target.alarmSoundSwitch = null;
    target.rlCamSettingAlarmSound = null;
    target.movingTraceSwitch = null;
    target.rlCamSettingMovingTrace = null;
    target.lyCameraAlarmSetting = null;
    target.shortVideoAlarmSwitch = null;
    target.rlCamSettingShortVideoAlarm = null;
    target.cryLine = null;
    target.motionAlarmLine = null;
    target.rlCamSmartHomeAlarm = null;
    target.smartHomeAlarmSwitch = null;

    // The listeners captured target, so clearing them removes the views' path back to the
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    motionAlarmBtnView.setOnClickListener(null);
    motionAlarmBtnView = null;
    cryAlarmBtnView.setOnClickListener(null);
    cryAlarmBtnView = null;
    alarmTimeBtnView.setOnClickListener(null);
    alarmTimeBtnView = null;
  }
}
