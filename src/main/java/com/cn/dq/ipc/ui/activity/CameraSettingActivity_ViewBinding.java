/*
 * Binds a CameraSettingActivity to its inflated layout on the UI thread. The constructor looks up
 * each required view by id and casts it into the matching field of the target. It hooks ten
 * clickable rows and buttons to the target's single UIClick handler through debouncing listeners,
 * which filter rapid repeated clicks. unbind reverses the work: it nulls the target's view fields,
 * detaches those ten listeners and clears the target reference. unbind may run only once after
 * construction, because a second call throws.
 */
package com.cn.dq.ipc.ui.activity;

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

public class CameraSettingActivity_ViewBinding<T extends CameraSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field holds one clickable view that got a listener, so unbind can detach it
   * later. Views bound without a click handler need no such field.
   */
  private View toolbarBackView;

  private View cameraNameBtnView;

  private View basicInfoBtnView;

  private View setTimezoneBtnView;

  private View setMotionDetectionView;

  private View setNightVisionView;

  private View changePasswordBtnView;

  private View rebootCameraView;

  private View unBindCameraBtnView;

  private View setFlashingView;

  @UiThread
  public CameraSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that includes the description string when
    // the id is absent from source. A layout missing any bound id therefore fails at bind time,
    // not later with a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    // castView throws if the found view is not an ImageView, again naming the field in the
    // message.
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // Every clickable view shares target.UIClick, so that method receives the clicked view v and
    // must branch on it itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // findRequiredViewAsType combines lookup and cast for views bound without a click handler.
    // These views get no saved View field, since there is nothing to detach.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.cameraNameTv = Utils.findRequiredViewAsType(source, R.id.camera_name_tv, "field 'cameraNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_name_btn, "field 'cameraNameBtn' and method 'UIClick'");
    target.cameraNameBtn = Utils.castView(view, R.id.camera_name_btn, "field 'cameraNameBtn'", RelativeLayout.class);
    cameraNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_info_btn, "field 'basicInfoBtn' and method 'UIClick'");
    target.basicInfoBtn = Utils.castView(view, R.id.basic_info_btn, "field 'basicInfoBtn'", RelativeLayout.class);
    basicInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // This class attaches no listener to these switches or to the image, so unbind only nulls
    // their fields.
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.hint_update_img, "field 'hintUpdateImg'", ImageView.class);
    target.horizontalReversalSwitch = Utils.findRequiredViewAsType(source, R.id.horizontal_reversal_switch, "field 'horizontalReversalSwitch'", SwitchView.class);
    target.verticalReversalSwitch = Utils.findRequiredViewAsType(source, R.id.vertical_reversal_switch, "field 'verticalReversalSwitch'", SwitchView.class);
    target.recorderSwitch = Utils.findRequiredViewAsType(source, R.id.recorder_switch, "field 'recorderSwitch'", SwitchView.class);
    target.alarmSoundSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_sound_switch, "field 'alarmSoundSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.set_timezone_btn, "field 'setTimezoneBtn' and method 'UIClick'");
    target.setTimezoneBtn = Utils.castView(view, R.id.set_timezone_btn, "field 'setTimezoneBtn'", RelativeLayout.class);
    setTimezoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_motion_detection, "field 'setMotionDetection' and method 'UIClick'");
    target.setMotionDetection = Utils.castView(view, R.id.set_motion_detection, "field 'setMotionDetection'", RelativeLayout.class);
    setMotionDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The field here is named set_night_vision, while the saved view is setNightVisionView. Both
    // refer to the same R.id.set_night_vision element.
    view = Utils.findRequiredView(source, R.id.set_night_vision, "field 'set_night_vision' and method 'UIClick'");
    target.set_night_vision = Utils.castView(view, R.id.set_night_vision, "field 'set_night_vision'", RelativeLayout.class);
    setNightVisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_btn, "field 'changePasswordBtn' and method 'UIClick'");
    target.changePasswordBtn = Utils.castView(view, R.id.change_password_btn, "field 'changePasswordBtn'", RelativeLayout.class);
    changePasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reboot_camera, "field 'reboot_camera' and method 'UIClick'");
    target.reboot_camera = Utils.castView(view, R.id.reboot_camera, "field 'reboot_camera'", RelativeLayout.class);
    rebootCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Unlike the other clickable rows, this one is cast to TextView. The layout element with
    // unbind_camera_btn must therefore be a TextView or a subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.unbind_camera_btn, "field 'unBindCameraBtn' and method 'UIClick'");
    target.unBindCameraBtn = Utils.castView(view, R.id.unbind_camera_btn, "field 'unBindCameraBtn'", TextView.class);
    unBindCameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // This LinearLayout and RelativeLayout group is bound for reading only. Its fields are set
    // here and nulled in unbind, with no listener.
    target.cameraSettingUnBind = Utils.findRequiredViewAsType(source, R.id.ll_cam_setting_unbind, "field 'cameraSettingUnBind'", LinearLayout.class);
    target.cameraSettingVisibility = Utils.findRequiredViewAsType(source, R.id.camera_setting_visibility, "field 'cameraSettingVisibility'", LinearLayout.class);
    target.camSettingInfo = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_info, "field 'camSettingInfo'", LinearLayout.class);
    target.camSettingDown = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_down, "field 'camSettingDown'", LinearLayout.class);
    target.camSettingRecord = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_record, "field 'camSettingRecord'", RelativeLayout.class);
    target.camSettingAlarmSound = Utils.findRequiredViewAsType(source, R.id.rl_cam_setting_alarm_sound, "field 'camSettingAlarmSound'", RelativeLayout.class);
    target.tvMotionDetection = Utils.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tvMotionDetection'", TextView.class);
    // The id flashing_hidden_btn binds to the field set_flashing, and flashing_hidden_txt below
    // binds to flashing_val. Field and id names differ, so match them by id when editing the
    // layout.
    view = Utils.findRequiredView(source, R.id.flashing_hidden_btn, "field 'set_flashing' and method 'UIClick'");
    target.set_flashing = Utils.castView(view, R.id.flashing_hidden_btn, "field 'set_flashing'", RelativeLayout.class);
    setFlashingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.flashing_val = Utils.findRequiredViewAsType(source, R.id.flashing_hidden_txt, "field 'flashing_val'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A non-null target is the only marker of the bound state. After the first call it is null, so
    // a second unbind throws instead of calling setOnClickListener on the already-nulled saved
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field the constructor set lets the activity release its view references. Any
    // field added to the constructor needs a matching line here.
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.cameraNameTv = null;
    target.cameraNameBtn = null;
    target.basicInfoBtn = null;
    target.hintUpdateImg = null;
    target.horizontalReversalSwitch = null;
    target.verticalReversalSwitch = null;
    target.recorderSwitch = null;
    target.alarmSoundSwitch = null;
    target.setTimezoneBtn = null;
    target.setMotionDetection = null;
    target.set_night_vision = null;
    target.changePasswordBtn = null;
    target.reboot_camera = null;
    target.unBindCameraBtn = null;
    target.cameraSettingUnBind = null;
    target.cameraSettingVisibility = null;
    target.camSettingInfo = null;
    target.camSettingDown = null;
    target.camSettingRecord = null;
    target.camSettingAlarmSound = null;
    target.tvMotionDetection = null;
    target.set_flashing = null;
    target.flashing_val = null;

    // Each anonymous listener captures target. Detaching it before the saved view is dropped means
    // a later click cannot reach UIClick on an unbound activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cameraNameBtnView.setOnClickListener(null);
    cameraNameBtnView = null;
    basicInfoBtnView.setOnClickListener(null);
    basicInfoBtnView = null;
    setTimezoneBtnView.setOnClickListener(null);
    setTimezoneBtnView = null;
    setMotionDetectionView.setOnClickListener(null);
    setMotionDetectionView = null;
    setNightVisionView.setOnClickListener(null);
    setNightVisionView = null;
    changePasswordBtnView.setOnClickListener(null);
    changePasswordBtnView = null;
    rebootCameraView.setOnClickListener(null);
    rebootCameraView = null;
    unBindCameraBtnView.setOnClickListener(null);
    unBindCameraBtnView = null;
    setFlashingView.setOnClickListener(null);
    setFlashingView = null;

    // Clearing target last keeps the guard above working for any repeated call.
    this.target = null;
  }
}
