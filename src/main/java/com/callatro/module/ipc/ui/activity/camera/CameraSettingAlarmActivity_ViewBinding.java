/*
 * Binds the alarm settings layout to a CameraSettingAlarmActivity, filling twenty-two view fields
 * and sending clicks on four views to UIClick. Every id is required, and a missing or wrongly
 * typed view makes the constructor throw an IllegalStateException that names the field. The four
 * clickable views are also held here so that unbind can remove their listeners after nulling the
 * activity's fields. unbind may run only once.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.widget.functionView.PirAlarmView;

public class CameraSettingAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a null here is what makes a second unbind throw.
   */
  private CameraSettingAlarmActivity target;

  /**
   * This field and the next three exist only for views that are given a click listener.
   */
  private View toolbarBackView;

  private View motionAlarmBtnView;

  private View cryAlarmBtnView;

  private View alarmTimeBtnView;

  /**
   * Runs on the UI thread; source must be the inflated layout holding every id bound below.
   */
  @UiThread
  public CameraSettingAlarmActivity_ViewBinding(CameraSettingAlarmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Debounced so rapid repeat clicks reach UIClick only once; the listener captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.motionHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.motion_hidden_txt, "field 'motionHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.motion_alarm_btn, "field 'motionAlarmBtn' and method 'UIClick'");
    target.motionAlarmBtn = Utils.castView(view, IdRes.motion_alarm_btn, "field 'motionAlarmBtn'", RelativeLayout.class);
    motionAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.cryHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.cry_hidden_txt, "field 'cryHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.cry_alarm_btn, "field 'cryAlarmBtn' and method 'UIClick'");
    target.cryAlarmBtn = Utils.castView(view, IdRes.cry_alarm_btn, "field 'cryAlarmBtn'", RelativeLayout.class);
    cryAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.timeHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.time_hidden_txt, "field 'timeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.alarm_time_btn, "field 'alarmTimeBtn' and method 'UIClick'");
    target.alarmTimeBtn = Utils.castView(view, IdRes.alarm_time_btn, "field 'alarmTimeBtn'", RelativeLayout.class);
    alarmTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // From here on, the switches, rows and lines are bound without listeners, so UIClick never
    // receives them.
    target.alarmSoundSwitch = Utils.findRequiredViewAsType(source, IdRes.alarm_sound_switch, "field 'alarmSoundSwitch'", SwitchView.class);
    target.rlCamSettingAlarmSound = Utils.findRequiredViewAsType(source, IdRes.rl_cam_setting_alarm_sound, "field 'rlCamSettingAlarmSound'", RelativeLayout.class);
    target.movingTraceSwitch = Utils.findRequiredViewAsType(source, IdRes.moving_trace_switch, "field 'movingTraceSwitch'", SwitchView.class);
    target.rlCamSettingMovingTrace = Utils.findRequiredViewAsType(source, IdRes.rl_cam_setting_moving_trace, "field 'rlCamSettingMovingTrace'", RelativeLayout.class);
    target.lyCameraAlarmSetting = Utils.findRequiredViewAsType(source, IdRes.ly_camera_alarm_setting, "field 'lyCameraAlarmSetting'", LinearLayout.class);
    target.shortVideoAlarmSwitch = Utils.findRequiredViewAsType(source, IdRes.short_video_alarm_switch, "field 'shortVideoAlarmSwitch'", SwitchView.class);
    target.rlCamSettingShortVideoAlarm = Utils.findRequiredViewAsType(source, IdRes.rl_cam_setting_short_video_alarm, "field 'rlCamSettingShortVideoAlarm'", RelativeLayout.class);
    // Divider views are bound as plain View, so any view type with these ids is accepted.
    target.cryLine = Utils.findRequiredView(source, IdRes.cry_line, "field 'cryLine'");
    target.motionAlarmLine = Utils.findRequiredView(source, IdRes.motion_alarm_line, "field 'motionAlarmLine'");
    target.rlCamSmartHomeAlarm = Utils.findRequiredViewAsType(source, IdRes.rl_cam_smart_home_alarm, "field 'rlCamSmartHomeAlarm'", RelativeLayout.class);
    target.smartHomeAlarmSwitch = Utils.findRequiredViewAsType(source, IdRes.smart_home_alarm_switch, "field 'smartHomeAlarmSwitch'", SwitchView.class);
    // The field name and the id differ; a failed lookup reports the field name from the
    // description.
    target.settingPirAlarm = Utils.findRequiredViewAsType(source, IdRes.ll_cam_setting_pir_alarm, "field 'settingPirAlarm'", LinearLayout.class);
    // The view must be a PirAlarmView or a subclass of it, or castView throws.
    target.mPirAlarmView = Utils.findRequiredViewAsType(source, IdRes.view_pir_alarm, "field 'mPirAlarmView'", PirAlarmView.class);
  }

  /**
   * Subclasses that override this must call super; a second call throws below.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraSettingAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binding counts as spent even if a later step fails.
    this.target = null;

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
    target.settingPirAlarm = null;
    target.mPirAlarmView = null;

    // Listeners are removed last; removing them drops the activity reference each anonymous
    // listener holds.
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
