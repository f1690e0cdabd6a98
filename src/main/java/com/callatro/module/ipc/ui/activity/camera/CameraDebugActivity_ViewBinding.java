/*
 * Binds a camera debug screen. Sixty-five views from the given root are assigned to the activity's
 * fields, and ten views get debounced click listeners that all forward to the activity's single
 * onClick. The constructor does the whole lookup in one pass and keeps the ten clickable views in
 * private fields. unbind uses those fields to detach the listeners after it nulls every activity
 * field. A binding instance can be unbound once; a second call throws because the stored activity
 * reference is already null.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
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

public class CameraDebugActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is cleared by unbind and is the only state that tells
   * whether unbinding has already happened.
   */
  private CameraDebugActivity target;

  /**
   * One field per clickable view, kept so unbind can detach its listener. Four of these views are
   * also stored in typed activity fields; the other six live only here.
   */
  private View toolbarBackView;

  private View setDoorbellCallView;

  private View setDtimView;

  private View layoutSetPowerLevelView;

  private View firmwareTestVerBtnView;

  private View setLocalServiceAddressView;

  private View logDownloadBtnView;

  private View logLevelSetBtnView;

  private View debugWebServerView;

  private View debugTestServerView;

  /**
   * Must run on the main thread, with source being a root that contains every id below. The first
   * missing or mistyped view throws, so fields earlier in the order are already assigned and later
   * ones stay untouched.
   */
  @UiThread
  public CameraDebugActivity_ViewBinding(final CameraDebugActivity target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, the view is fetched once untyped. It is
    // then cast for the field, and the same reference is reused for the listener and kept for
    // unbind.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Every listener in this class calls the same onClick, so the View argument is the only thing
    // that tells which control fired. Because the debounce flag is shared, rapid taps on two
    // different rows can drop the second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here through the connection and version labels, every view is fetched as a TextView
    // with no listener, so this class gives them no behavior beyond holding the reference.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.hardwareVersion = Utils.findRequiredViewAsType(source, IdRes.hardwareVersion, "field 'hardwareVersion'", TextView.class);
    target.cpu = Utils.findRequiredViewAsType(source, IdRes.cpu, "field 'cpu'", TextView.class);
    target.sensor = Utils.findRequiredViewAsType(source, IdRes.sensor, "field 'sensor'", TextView.class);
    target.lens = Utils.findRequiredViewAsType(source, IdRes.lens, "field 'lens'", TextView.class);
    target.ddrForm = Utils.findRequiredViewAsType(source, IdRes.ddrForm, "field 'ddrForm'", TextView.class);
    target.ddrSize = Utils.findRequiredViewAsType(source, IdRes.ddrSize, "field 'ddrSize'", TextView.class);
    target.flashType = Utils.findRequiredViewAsType(source, IdRes.flashType, "field 'flashType'", TextView.class);
    target.flashSize = Utils.findRequiredViewAsType(source, IdRes.flashSize, "field 'flashSize'", TextView.class);
    target.lan = Utils.findRequiredViewAsType(source, IdRes.lan, "field 'lan'", TextView.class);
    target.wireless = Utils.findRequiredViewAsType(source, IdRes.wireless, "field 'wireless'", TextView.class);
    target.ptz = Utils.findRequiredViewAsType(source, IdRes.ptz, "field 'ptz'", TextView.class);
    target.talk = Utils.findRequiredViewAsType(source, IdRes.talk, "field 'talk'", TextView.class);
    target.speaker = Utils.findRequiredViewAsType(source, IdRes.speaker, "field 'speaker'", TextView.class);
    target.microphone = Utils.findRequiredViewAsType(source, IdRes.microphone, "field 'microphone'", TextView.class);
    target.ircut = Utils.findRequiredViewAsType(source, IdRes.ircut, "field 'ircut'", TextView.class);
    target.infrared = Utils.findRequiredViewAsType(source, IdRes.infrared, "field 'infrared'", TextView.class);
    target.photoresistors = Utils.findRequiredViewAsType(source, IdRes.photoresistors, "field 'photoresistors'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, IdRes.button, "field 'button'", TextView.class);
    target.light = Utils.findRequiredViewAsType(source, IdRes.light, "field 'light'", TextView.class);
    target.tfcard = Utils.findRequiredViewAsType(source, IdRes.tfcard, "field 'tfcard'", TextView.class);
    target.usbstorage = Utils.findRequiredViewAsType(source, IdRes.usbstorage, "field 'usbstorage'", TextView.class);
    target.softwareVersion = Utils.findRequiredViewAsType(source, IdRes.softwareVersion, "field 'softwareVersion'", TextView.class);
    target.resolution = Utils.findRequiredViewAsType(source, IdRes.resolution, "field 'resolution'", TextView.class);
    target.videoformat = Utils.findRequiredViewAsType(source, IdRes.videoformat, "field 'videoformat'", TextView.class);
    target.audioformat = Utils.findRequiredViewAsType(source, IdRes.audioformat, "field 'audioformat'", TextView.class);
    target.ipaddr = Utils.findRequiredViewAsType(source, IdRes.ipaddr, "field 'ipaddr'", TextView.class);
    target.netmask = Utils.findRequiredViewAsType(source, IdRes.netmask, "field 'netmask'", TextView.class);
    target.gwaddr = Utils.findRequiredViewAsType(source, IdRes.gwaddr, "field 'gwaddr'", TextView.class);
    target.macaddr = Utils.findRequiredViewAsType(source, IdRes.macaddr, "field 'macaddr'", TextView.class);
    target.wifissid = Utils.findRequiredViewAsType(source, IdRes.wifissid, "field 'wifissid'", TextView.class);
    target.protocol = Utils.findRequiredViewAsType(source, IdRes.protocol, "field 'protocol'", TextView.class);
    target.softwareProtocolVersion = Utils.findRequiredViewAsType(source, IdRes.software_protocol_version, "field 'softwareProtocolVersion'", TextView.class);
    target.uuid = Utils.findRequiredViewAsType(source, IdRes.uuid, "field 'uuid'", TextView.class);
    target.connectIpAddr = Utils.findRequiredViewAsType(source, IdRes.connect_ip_addr, "field 'connectIpAddr'", TextView.class);
    target.port = Utils.findRequiredViewAsType(source, IdRes.port, "field 'port'", TextView.class);
    target.connectMode = Utils.findRequiredViewAsType(source, IdRes.connect_mode, "field 'connectMode'", TextView.class);
    // These two are project SwitchView toggles, and this class attaches no listener to them. The
    // cast throws an IllegalStateException if the layout places another widget type under either
    // id.
    target.pushAddressSet = Utils.findRequiredViewAsType(source, IdRes.push_address_set, "field 'pushAddressSet'", SwitchView.class);
    target.switchViewPtzSound = Utils.findRequiredViewAsType(source, IdRes.trigger_ptz_sound_set, "field 'switchViewPtzSound'", SwitchView.class);
    target.localNatType = Utils.findRequiredViewAsType(source, IdRes.local_nat_type, "field 'localNatType'", TextView.class);
    target.remoteNatType = Utils.findRequiredViewAsType(source, IdRes.remote_nat_type, "field 'remoteNatType'", TextView.class);
    target.relayType = Utils.findRequiredViewAsType(source, IdRes.relay_type, "field 'relayType'", TextView.class);
    target.netState = Utils.findRequiredViewAsType(source, IdRes.net_state, "field 'netState'", TextView.class);
    target.remoteWanIp = Utils.findRequiredViewAsType(source, IdRes.remote_wan_ip, "field 'remoteWanIp'", TextView.class);
    target.remoteWanPort = Utils.findRequiredViewAsType(source, IdRes.remote_wan_port, "field 'remoteWanPort'", TextView.class);
    target.isSecure = Utils.findRequiredViewAsType(source, IdRes.is_secure, "field 'isSecure'", TextView.class);
    target.iotcapisVersionApp = Utils.findRequiredViewAsType(source, IdRes.iotcapis_version_app, "field 'iotcapisVersionApp'", TextView.class);
    target.avapisVersionApp = Utils.findRequiredViewAsType(source, IdRes.avapis_version_app, "field 'avapisVersionApp'", TextView.class);
    target.iotcapisVersionIpc = Utils.findRequiredViewAsType(source, IdRes.iotcapis_version_ipc, "field 'iotcapisVersionIpc'", TextView.class);
    target.avapisVersionIpc = Utils.findRequiredViewAsType(source, IdRes.avapis_version_ipc, "field 'avapisVersionIpc'", TextView.class);
    target.doorbellCallHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.doorbell_call_hidden_txt, "field 'doorbellCallHiddenTxt'", TextView.class);
    // This row is stored as a RelativeLayout and also made clickable. Its hidden-text TextView is
    // bound on the line before, but as a separate field with no listener of its own.
    view = Utils.findRequiredView(source, IdRes.set_doorbell_call, "field 'setDoorbellCall' and method 'onClick'");
    target.setDoorbellCall = Utils.castView(view, IdRes.set_doorbell_call, "field 'setDoorbellCall'", RelativeLayout.class);
    setDoorbellCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dtimHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.dtim_hidden_txt, "field 'dtimHiddenTxt'", TextView.class);
    // Same pattern as the doorbell-call row: one untyped lookup, a cast for the field, then a
    // listener on the same view.
    view = Utils.findRequiredView(source, IdRes.set_dtim, "field 'setDtim' and method 'onClick'");
    target.setDtim = Utils.castView(view, IdRes.set_dtim, "field 'setDtim'", RelativeLayout.class);
    setDtimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name differs from the id set_power_level. Error messages quote the field name from
    // the description string, so they point at the Java field rather than the layout id.
    view = Utils.findRequiredView(source, IdRes.set_power_level, "field 'layoutSetPowerLevel' and method 'onClick'");
    target.layoutSetPowerLevel = Utils.castView(view, IdRes.set_power_level, "field 'layoutSetPowerLevel'", RelativeLayout.class);
    layoutSetPowerLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The current power-level label is bound apart from its clickable row, so the activity can
    // change the text without touching the row.
    target.tvCurPowerLevel = Utils.findRequiredViewAsType(source, IdRes.power_level_txt, "field 'tvCurPowerLevel'", TextView.class);
    target.fullDuplex = Utils.findRequiredViewAsType(source, IdRes.full_duplex, "field 'fullDuplex'", SwitchView.class);
    target.mcu = Utils.findRequiredViewAsType(source, IdRes.mcu, "field 'mcu'", TextView.class);
    target.tvCameraBatteryInfo = Utils.findRequiredViewAsType(source, IdRes.battery_info, "field 'tvCameraBatteryInfo'", TextView.class);
    target.switchBitrateAdapt = Utils.findRequiredViewAsType(source, IdRes.set_bitrate_adapt, "field 'switchBitrateAdapt'", SwitchView.class);
    // PirAlarmView is a project widget. The cast throws if the layout has another type under
    // view_pir_alarm.
    target.mPirAlarmView = Utils.findRequiredViewAsType(source, IdRes.view_pir_alarm, "field 'mPirAlarmView'", PirAlarmView.class);
    // The id ap_rssi is also bound by the basic-info screen. Each binding searches only its own
    // source root, so the two do not interfere.
    target.tvApRssi = Utils.findRequiredViewAsType(source, IdRes.ap_rssi, "field 'tvApRssi'", TextView.class);
    target.switchCameraPlayReconn = Utils.findRequiredViewAsType(source, IdRes.camera_play_reconnect, "field 'switchCameraPlayReconn'", SwitchView.class);
    target.switchCameraPlayCmdDebug = Utils.findRequiredViewAsType(source, IdRes.camera_play_cmd_debug, "field 'switchCameraPlayCmdDebug'", SwitchView.class);
    // From here on, views are bound only for their click. The description names just the method,
    // and no activity field receives them, so the activity sees these views only as the argument
    // to onClick.
    view = Utils.findRequiredView(source, IdRes.firmware_test_ver_btn, "method 'onClick'");
    firmwareTestVerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.set_local_service_address, "method 'onClick'");
    setLocalServiceAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Log download and log level are separate click targets, both routed to the same onClick as
    // all the others.
    view = Utils.findRequiredView(source, IdRes.log_download_btn, "method 'onClick'");
    logDownloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.log_level_set_btn, "method 'onClick'");
    logLevelSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last two click-only views follow the same pattern, and each is kept in its own field for
    // unbind.
    view = Utils.findRequiredView(source, IdRes.debug_web_server, "method 'onClick'");
    debugWebServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.debug_test_server, "method 'onClick'");
    debugTestServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraDebugActivity target = this.target;
    // A repeated unbind throws here before any field is touched, so a double release cannot pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the activity fields, so the instance counts as unbound even
    // if a later step throws.
    this.target = null;

    // Every field assigned in the constructor is nulled in the same order, 65 in all. Adding a
    // binding above without a matching line here would leave that view referenced after unbind.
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

    // Only the ten views that got listeners are detached, which releases the activity reference
    // each anonymous listener captured. Views without listeners need nothing beyond the field
    // nulling above.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setDoorbellCallView.setOnClickListener(null);
    setDoorbellCallView = null;
    setDtimView.setOnClickListener(null);
    setDtimView = null;
    layoutSetPowerLevelView.setOnClickListener(null);
    layoutSetPowerLevelView = null;
    firmwareTestVerBtnView.setOnClickListener(null);
    firmwareTestVerBtnView = null;
    setLocalServiceAddressView.setOnClickListener(null);
    setLocalServiceAddressView = null;
    logDownloadBtnView.setOnClickListener(null);
    logDownloadBtnView = null;
    logLevelSetBtnView.setOnClickListener(null);
    logLevelSetBtnView = null;
    debugWebServerView.setOnClickListener(null);
    debugWebServerView = null;
    debugTestServerView.setOnClickListener(null);
    debugTestServerView = null;
  }
}
