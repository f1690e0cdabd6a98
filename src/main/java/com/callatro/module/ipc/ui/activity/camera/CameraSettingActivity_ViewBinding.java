/*
 * Binds the camera settings layout to fields of a CameraSettingActivity and sends clicks on ten of
 * its views to UIClick. Every view is required: the constructor looks it up by id in source and
 * casts it to the field type. If a view is absent or has the wrong type, it throws an
 * IllegalStateException that names the field. Views that get a listener are also stored here,
 * since unbind must detach those listeners later. unbind undoes the constructor once: it nulls all
 * twenty-three activity fields, removes the ten listeners, and throws if called again.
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

public class CameraSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null to mark this binding as spent.
   */
  private CameraSettingActivity target;

  /**
   * Each of the ten View fields keeps a clickable view reachable from here after binding, so
   * unbind can remove its listener without another lookup.
   */
  private View toolbarBackView;

  private View cameraNameBtnView;

  private View basicInfoBtnView;

  private View basicSettingsBtnView;

  private View settingAlarmBtnView;

  private View changePasswordBtnView;

  private View rebootCameraView;

  private View unBindCameraBtnView;

  private View sdcardFormatView;

  private View settingWifiView;

  /**
   * Expects source to contain every id below; the first missing or mistyped view throws and leaves
   * the remaining fields unbound.
   */
  @UiThread
  public CameraSettingActivity_ViewBinding(CameraSettingActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found untyped, cast separately and kept, so one reference serves the
    // field, the unbind list and the listener.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The listener captures target, so this view keeps the activity reachable until unbind removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Views with no click handling, like this title, need only a typed lookup.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraNameTxt = Utils.findRequiredViewAsType(source, IdRes.camera_name_txt, "field 'cameraNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.camera_name_btn, "field 'cameraNameBtn' and method 'UIClick'");
    target.cameraNameBtn = Utils.castView(view, IdRes.camera_name_btn, "field 'cameraNameBtn'", RelativeLayout.class);
    cameraNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, IdRes.hint_update_img, "field 'hintUpdateImg'", ImageView.class);
    view = Utils.findRequiredView(source, IdRes.basic_info_btn, "field 'basicInfoBtn' and method 'UIClick'");
    target.basicInfoBtn = Utils.castView(view, IdRes.basic_info_btn, "field 'basicInfoBtn'", RelativeLayout.class);
    basicInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.llCameraSettingInfo = Utils.findRequiredViewAsType(source, IdRes.ll_camera_setting_info, "field 'llCameraSettingInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, IdRes.basic_settings_btn, "field 'basicSettingsBtn' and method 'UIClick'");
    target.basicSettingsBtn = Utils.castView(view, IdRes.basic_settings_btn, "field 'basicSettingsBtn'", RelativeLayout.class);
    basicSettingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.setting_alarm_btn, "field 'settingAlarmBtn' and method 'UIClick'");
    target.settingAlarmBtn = Utils.castView(view, IdRes.setting_alarm_btn, "field 'settingAlarmBtn'", RelativeLayout.class);
    settingAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.change_password_btn, "field 'changePasswordBtn' and method 'UIClick'");
    target.changePasswordBtn = Utils.castView(view, IdRes.change_password_btn, "field 'changePasswordBtn'", RelativeLayout.class);
    changePasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.reboot_camera, "field 'rebootCamera' and method 'UIClick'");
    target.rebootCamera = Utils.castView(view, IdRes.reboot_camera, "field 'rebootCamera'", RelativeLayout.class);
    rebootCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.camSettingDown = Utils.findRequiredViewAsType(source, IdRes.ll_camera_setting_down, "field 'camSettingDown'", LinearLayout.class);
    target.lyCameraSetting = Utils.findRequiredViewAsType(source, IdRes.ly_camera_setting, "field 'lyCameraSetting'", LinearLayout.class);
    // Unlike the other clickable rows, this one is cast to TextView, so changing it to another
    // view type in the layout would make castView throw.
    view = Utils.findRequiredView(source, IdRes.unbind_camera_btn, "field 'unBindCameraBtn' and method 'UIClick'");
    target.unBindCameraBtn = Utils.castView(view, IdRes.unbind_camera_btn, "field 'unBindCameraBtn'", TextView.class);
    unBindCameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Bound as a plain View because no specific type is requested, so any view type with this id
    // passes.
    target.basicSetLine = Utils.findRequiredView(source, IdRes.basic_set_line, "field 'basicSetLine'");
    target.llSdcardInfo = Utils.findRequiredViewAsType(source, IdRes.ll_sdcard_info, "field 'llSdcardInfo'", LinearLayout.class);
    target.totalSize = Utils.findRequiredViewAsType(source, IdRes.total_size, "field 'totalSize'", TextView.class);
    target.residue = Utils.findRequiredViewAsType(source, IdRes.residue, "field 'residue'", TextView.class);
    // The id and the field name differ here; a failed lookup reports the field name taken from the
    // description string.
    view = Utils.findRequiredView(source, IdRes.format_btn, "field 'sdcardFormat' and method 'UIClick'");
    target.sdcardFormat = Utils.castView(view, IdRes.format_btn, "field 'sdcardFormat'", RelativeLayout.class);
    sdcardFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.tvFormat = Utils.findRequiredViewAsType(source, IdRes.tv_format, "field 'tvFormat'", TextView.class);
    target.lyCameraSettingAnother = Utils.findRequiredViewAsType(source, IdRes.ly_camera_setting_another, "field 'lyCameraSettingAnother'", LinearLayout.class);
    view = Utils.findRequiredView(source, IdRes.setting_wifi, "field 'settingWifi' and method 'UIClick'");
    target.settingWifi = Utils.castView(view, IdRes.setting_wifi, "field 'settingWifi'", RelativeLayout.class);
    settingWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The switch gets no listener here; only its reference is bound.
    target.alarmPushSwitch = Utils.findRequiredViewAsType(source, IdRes.alarm_push_switch, "field 'alarmPushSwitch'", SwitchView.class);
  }

  /**
   * Must be called at most once; subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraSettingActivity target = this.target;
    // A second unbind fails fast here rather than calling setOnClickListener on the nulled View
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the view tree be collected while the activity lives
    // on.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraNameTxt = null;
    target.cameraNameBtn = null;
    target.hintUpdateImg = null;
    target.basicInfoBtn = null;
    target.llCameraSettingInfo = null;
    target.basicSettingsBtn = null;
    target.settingAlarmBtn = null;
    target.changePasswordBtn = null;
    target.rebootCamera = null;
    target.camSettingDown = null;
    target.lyCameraSetting = null;
    target.unBindCameraBtn = null;
    target.basicSetLine = null;
    target.llSdcardInfo = null;
    target.totalSize = null;
    target.residue = null;
    target.sdcardFormat = null;
    target.tvFormat = null;
    target.lyCameraSettingAnother = null;
    target.settingWifi = null;
    target.alarmPushSwitch = null;

    // Detaching each listener releases the activity reference captured by its anonymous class.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cameraNameBtnView.setOnClickListener(null);
    cameraNameBtnView = null;
    basicInfoBtnView.setOnClickListener(null);
    basicInfoBtnView = null;
    basicSettingsBtnView.setOnClickListener(null);
    basicSettingsBtnView = null;
    settingAlarmBtnView.setOnClickListener(null);
    settingAlarmBtnView = null;
    changePasswordBtnView.setOnClickListener(null);
    changePasswordBtnView = null;
    rebootCameraView.setOnClickListener(null);
    rebootCameraView = null;
    unBindCameraBtnView.setOnClickListener(null);
    unBindCameraBtnView = null;
    sdcardFormatView.setOnClickListener(null);
    sdcardFormatView = null;
    settingWifiView.setOnClickListener(null);
    settingWifiView = null;
  }
}
