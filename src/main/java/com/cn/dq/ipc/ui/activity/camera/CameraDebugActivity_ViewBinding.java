/*
 * Binds the views of the camera debug screen's layout to fields of CameraDebugActivity and sends
 * clicks on nine of those views to the activity's single onClick method. The two-argument
 * constructor finds each id under the given root view, casts it and assigns it to the activity
 * field. For each clickable view it attaches a debouncing listener and keeps that view in a
 * private field of this binding. unbind() reverses this: it clears every activity field, then
 * detaches the nine listeners. It works once per binding, and a second call throws.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.functionView.PirAlarmView;

public class CameraDebugActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind(); null means the bindings were
   * cleared, and unbind() checks it to reject a repeated call.
   */
  private CameraDebugActivity target;

  /**
   * This field and the eight below hold the views that received a click listener, kept only so
   * unbind() can detach those listeners; each is assigned in the constructor, or the constructor
   * throws.
   */
  private View toolbarBackView;

  private View setDoorbellCallView;

  private View setDtimView;

  private View layoutSetPowerLevelView;

  private View appTestVerBtnView;

  private View firmwareTestVerBtnView;

  private View setLocalServiceAddressView;

  private View logDownloadBtnView;

  private View logLevelSetBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the first required lookup finds nothing and throws.
   */
  @UiThread
  public CameraDebugActivity_ViewBinding(CameraDebugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraDebugActivity_ViewBinding(final CameraDebugActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view, because the raw View must be stored in its
    // binding field as well as cast into the activity field.
    View view;
    // The lookup and the cast are split here, unlike the plain fields, because this view is both a
    // field and a click source; the description mentions both so an error names either use.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // With Butter Knife's DebouncingOnClickListener, a click disables all such listeners until a
    // re-enable posted to the main thread runs, so two quick taps produce one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same activity method with itself as the argument, so
        // onClick must tell the sources apart by view id.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the class check in one call; these TextView
    // fields only receive text and get no listener.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.hardwareVersion = Utils.findRequiredViewAsType(source, R.id.hardwareVersion, "field 'hardwareVersion'", TextView.class);
    target.cpu = Utils.findRequiredViewAsType(source, R.id.cpu, "field 'cpu'", TextView.class);
    target.sensor = Utils.findRequiredViewAsType(source, R.id.sensor, "field 'sensor'", TextView.class);
    target.lens = Utils.findRequiredViewAsType(source, R.id.lens, "field 'lens'", TextView.class);
    target.ddrForm = Utils.findRequiredViewAsType(source, R.id.ddrForm, "field 'ddrForm'", TextView.class);
    target.ddrSize = Utils.findRequiredViewAsType(source, R.id.ddrSize, "field 'ddrSize'", TextView.class);
    target.flashType = Utils.findRequiredViewAsType(source, R.id.flashType, "field 'flashType'", TextView.class);
    target.flashSize = Utils.findRequiredViewAsType(source, R.id.flashSize, "field 'flashSize'", TextView.class);
    target.lan = Utils.findRequiredViewAsType(source, R.id.lan, "field 'lan'", TextView.class);
    target.wireless = Utils.findRequiredViewAsType(source, R.id.wireless, "field 'wireless'", TextView.class);
    target.ptz = Utils.findRequiredViewAsType(source, R.id.ptz, "field 'ptz'", TextView.class);
    target.talk = Utils.findRequiredViewAsType(source, R.id.talk, "field 'talk'", TextView.class);
    target.speaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'speaker'", TextView.class);
    target.microphone = Utils.findRequiredViewAsType(source, R.id.microphone, "field 'microphone'", TextView.class);
    target.ircut = Utils.findRequiredViewAsType(source, R.id.ircut, "field 'ircut'", TextView.class);
    target.infrared = Utils.findRequiredViewAsType(source, R.id.infrared, "field 'infrared'", TextView.class);
    target.photoresistors = Utils.findRequiredViewAsType(source, R.id.photoresistors, "field 'photoresistors'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.light = Utils.findRequiredViewAsType(source, R.id.light, "field 'light'", TextView.class);
    target.tfcard = Utils.findRequiredViewAsType(source, R.id.tfcard, "field 'tfcard'", TextView.class);
    target.usbstorage = Utils.findRequiredViewAsType(source, R.id.usbstorage, "field 'usbstorage'", TextView.class);
    target.softwareVersion = Utils.findRequiredViewAsType(source, R.id.softwareVersion, "field 'softwareVersion'", TextView.class);
    target.resolution = Utils.findRequiredViewAsType(source, R.id.resolution, "field 'resolution'", TextView.class);
    target.videoformat = Utils.findRequiredViewAsType(source, R.id.videoformat, "field 'videoformat'", TextView.class);
    target.audioformat = Utils.findRequiredViewAsType(source, R.id.audioformat, "field 'audioformat'", TextView.class);
    target.ipaddr = Utils.findRequiredViewAsType(source, R.id.ipaddr, "field 'ipaddr'", TextView.class);
    target.netmask = Utils.findRequiredViewAsType(source, R.id.netmask, "field 'netmask'", TextView.class);
    target.gwaddr = Utils.findRequiredViewAsType(source, R.id.gwaddr, "field 'gwaddr'", TextView.class);
    target.macaddr = Utils.findRequiredViewAsType(source, R.id.macaddr, "field 'macaddr'", TextView.class);
    target.wifissid = Utils.findRequiredViewAsType(source, R.id.wifissid, "field 'wifissid'", TextView.class);
    target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", TextView.class);
    target.softwareProtocolVersion = Utils.findRequiredViewAsType(source, R.id.software_protocol_version, "field 'softwareProtocolVersion'", TextView.class);
    target.uuid = Utils.findRequiredViewAsType(source, R.id.uuid, "field 'uuid'", TextView.class);
    target.connectIpAddr = Utils.findRequiredViewAsType(source, R.id.connect_ip_addr, "field 'connectIpAddr'", TextView.class);
    target.port = Utils.findRequiredViewAsType(source, R.id.port, "field 'port'", TextView.class);
    target.connectMode = Utils.findRequiredViewAsType(source, R.id.connect_mode, "field 'connectMode'", TextView.class);
    // SwitchView is a custom widget, so the layout element with this id must be that class or a
    // subclass, or the cast check throws.
    target.pushAddressSet = Utils.findRequiredViewAsType(source, R.id.push_address_set, "field 'pushAddressSet'", SwitchView.class);
    target.switchViewPtzSound = Utils.findRequiredViewAsType(source, R.id.trigger_ptz_sound_set, "field 'switchViewPtzSound'", SwitchView.class);
    target.localNatType = Utils.findRequiredViewAsType(source, R.id.local_nat_type, "field 'localNatType'", TextView.class);
    target.remoteNatType = Utils.findRequiredViewAsType(source, R.id.remote_nat_type, "field 'remoteNatType'", TextView.class);
    target.relayType = Utils.findRequiredViewAsType(source, R.id.relay_type, "field 'relayType'", TextView.class);
    target.netState = Utils.findRequiredViewAsType(source, R.id.net_state, "field 'netState'", TextView.class);
    target.remoteWanIp = Utils.findRequiredViewAsType(source, R.id.remote_wan_ip, "field 'remoteWanIp'", TextView.class);
    target.remoteWanPort = Utils.findRequiredViewAsType(source, R.id.remote_wan_port, "field 'remoteWanPort'", TextView.class);
    target.isSecure = Utils.findRequiredViewAsType(source, R.id.is_secure, "field 'isSecure'", TextView.class);
    target.iotcapisVersionApp = Utils.findRequiredViewAsType(source, R.id.iotcapis_version_app, "field 'iotcapisVersionApp'", TextView.class);
    target.avapisVersionApp = Utils.findRequiredViewAsType(source, R.id.avapis_version_app, "field 'avapisVersionApp'", TextView.class);
    target.iotcapisVersionIpc = Utils.findRequiredViewAsType(source, R.id.iotcapis_version_ipc, "field 'iotcapisVersionIpc'", TextView.class);
    target.avapisVersionIpc = Utils.findRequiredViewAsType(source, R.id.avapis_version_ipc, "field 'avapisVersionIpc'", TextView.class);
    target.doorbellCallHiddenTxt = Utils.findRequiredViewAsType(source, R.id.doorbell_call_hidden_txt, "field 'doorbellCallHiddenTxt'", TextView.class);
    // The doorbell call row is bound both as a RelativeLayout field and as a click source, while
    // its hidden text label above is a plain field.
    view = Utils.findRequiredView(source, R.id.set_doorbell_call, "field 'setDoorbellCall' and method 'onClick'");
    target.setDoorbellCall = Utils.castView(view, R.id.set_doorbell_call, "field 'setDoorbellCall'", RelativeLayout.class);
    setDoorbellCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dtimHiddenTxt = Utils.findRequiredViewAsType(source, R.id.dtim_hidden_txt, "field 'dtimHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_dtim, "field 'setDtim' and method 'onClick'");
    target.setDtim = Utils.castView(view, R.id.set_dtim, "field 'setDtim'", RelativeLayout.class);
    setDtimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name does not match the id here (set_power_level to layoutSetPowerLevel); the id
    // decides the lookup, and the name appears only in error text.
    view = Utils.findRequiredView(source, R.id.set_power_level, "field 'layoutSetPowerLevel' and method 'onClick'");
    target.layoutSetPowerLevel = Utils.castView(view, R.id.set_power_level, "field 'layoutSetPowerLevel'", RelativeLayout.class);
    layoutSetPowerLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCurPowerLevel = Utils.findRequiredViewAsType(source, R.id.power_level_txt, "field 'tvCurPowerLevel'", TextView.class);
    target.fullDuplex = Utils.findRequiredViewAsType(source, R.id.full_duplex, "field 'fullDuplex'", SwitchView.class);
    target.mcu = Utils.findRequiredViewAsType(source, R.id.mcu, "field 'mcu'", TextView.class);
    target.tvCameraBatteryInfo = Utils.findRequiredViewAsType(source, R.id.battery_info, "field 'tvCameraBatteryInfo'", TextView.class);
    target.switchBitrateAdapt = Utils.findRequiredViewAsType(source, R.id.set_bitrate_adapt, "field 'switchBitrateAdapt'", SwitchView.class);
    // The PIR alarm view is a custom widget type bound like the others, with no click handling
    // attached by this binding.
    target.mPirAlarmView = Utils.findRequiredViewAsType(source, R.id.view_pir_alarm, "field 'mPirAlarmView'", PirAlarmView.class);
    target.tvApRssi = Utils.findRequiredViewAsType(source, R.id.ap_rssi, "field 'tvApRssi'", TextView.class);
    target.switchCameraPlayReconn = Utils.findRequiredViewAsType(source, R.id.camera_play_reconnect, "field 'switchCameraPlayReconn'", SwitchView.class);
    target.switchCameraPlayCmdDebug = Utils.findRequiredViewAsType(source, R.id.camera_play_cmd_debug, "field 'switchCameraPlayCmdDebug'", SwitchView.class);
    // This view and the four below are bound only for clicks, with no activity field, so the
    // private binding field is their only reference for unbind().
    view = Utils.findRequiredView(source, R.id.app_test_ver_btn, "method 'onClick'");
    appTestVerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.firmware_test_ver_btn, "method 'onClick'");
    firmwareTestVerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_local_service_address, "method 'onClick'");
    setLocalServiceAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_download_btn, "method 'onClick'");
    logDownloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_level_set_btn, "method 'onClick'");
    logLevelSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once; the target is read and this.target cleared first, so any later
   * call finds null and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraDebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field assigned in the constructor is set back to null here, so the activity
    // no longer holds its views; each new binding needs a matching line in this list.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.hardwareVersion = null;
    target.cpu = null;
    target.sensor = null;
    target.lens = null;
    target.ddrForm = null;
    target.ddrSize = null;
    target.flashType = null;
    target.flashSize = null;
    target.lan = null;
    target.wireless = null;
    target.ptz = null;
    target.talk = null;
    target.speaker = null;
    target.microphone = null;
    target.ircut = null;
    target.infrared = null;
    target.photoresistors = null;
    target.button = null;
    target.light = null;
    target.tfcard = null;
    target.usbstorage = null;
    target.softwareVersion = null;
    target.resolution = null;
    target.videoformat = null;
    target.audioformat = null;
    target.ipaddr = null;
    target.netmask = null;
    target.gwaddr = null;
    target.macaddr = null;
    target.wifissid = null;
    target.protocol = null;
    target.softwareProtocolVersion = null;
    target.uuid = null;
    target.connectIpAddr = null;
    target.port = null;
    target.connectMode = null;
    target.pushAddressSet = null;
    target.switchViewPtzSound = null;
    target.localNatType = null;
    target.remoteNatType = null;
    target.relayType = null;
    target.netState = null;
    target.remoteWanIp = null;
    target.remoteWanPort = null;
    target.isSecure = null;
    target.iotcapisVersionApp = null;
    target.avapisVersionApp = null;
    target.iotcapisVersionIpc = null;
    target.avapisVersionIpc = null;
    target.doorbellCallHiddenTxt = null;
    target.setDoorbellCall = null;
    target.dtimHiddenTxt = null;
    target.setDtim = null;
    target.layoutSetPowerLevel = null;
    target.tvCurPowerLevel = null;
    target.fullDuplex = null;
    target.mcu = null;
    target.tvCameraBatteryInfo = null;
    target.switchBitrateAdapt = null;
    target.mPirAlarmView = null;
    target.tvApRssi = null;
    target.switchCameraPlayReconn = null;
    target.switchCameraPlayCmdDebug = null;

    // The nine listener views are never null here, because the constructor either assigned all of
    // them or threw; removing each listener drops its reference to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setDoorbellCallView.setOnClickListener(null);
    setDoorbellCallView = null;
    setDtimView.setOnClickListener(null);
    setDtimView = null;
    layoutSetPowerLevelView.setOnClickListener(null);
    layoutSetPowerLevelView = null;
    appTestVerBtnView.setOnClickListener(null);
    appTestVerBtnView = null;
    firmwareTestVerBtnView.setOnClickListener(null);
    firmwareTestVerBtnView = null;
    setLocalServiceAddressView.setOnClickListener(null);
    setLocalServiceAddressView = null;
    logDownloadBtnView.setOnClickListener(null);
    logDownloadBtnView = null;
    logLevelSetBtnView.setOnClickListener(null);
    logLevelSetBtnView = null;
  }
}
