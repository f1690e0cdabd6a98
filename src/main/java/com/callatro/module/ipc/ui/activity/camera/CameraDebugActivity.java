/*
 * Shows a camera's hardware, network and session details and lets a tester change device settings
 * over the camera's IO-control channel. Most settings follow one path: a switch, popup or dialog
 * stores the wanted value in a pending field, a send method writes a numbered command with a byte
 * payload, and sendIoCtrlSuccess starts a timeout countdown for most set commands. The camera's
 * answer arrives as an event on rxManager, whose handler applies the pending value or restores the
 * last known one. When a countdown expires, onCommandTimeout posts -999 under the same event key,
 * so the handler's timeout path runs instead. Several get commands are chained from the send
 * callbacks, and many features are gated by CameraHelper.isGidRangeMixed and by the level from
 * RecordStorage.getLastSyncTime(), which this screen also displays as the software protocol
 * version.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.lib.common.bus.RxBus;
import app.core.lib.common.listener.CameraInfoCallback;
import app.camera.wakeup.ByteUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.core.lib.common.util.StringUtil;
import app.push.camera.CameraHelper;
import app.core.module.ipc.R;
import app.core.module.ipc.R2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.BatteryInfo;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlIPCLogDownload;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.lib.common.widget.popupWindow.WheelPickerPopupWindow;
import com.callatro.lib.push.fcm.FcmPush;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.lib.push.noop.NoOpPush;
import com.callatro.module.ipc.widget.functionView.PirAlarmView;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfoEx;

import g.k;
import g.n.b_2;
import g.n.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the IOCtrlListener for the current camera, receiving per-command send results that it
 * filters by camera uid, and as the CameraInfoCallback that reports connect failures. It is also
 * passed as the target of startDefaultTimeoutCountdown, whose expiry comes back through
 * onCommandTimeout.
 */
public class CameraDebugActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

    /**
     * Views bound from activity_camera_debug; most are read-only labels filled once in initData or
     * in the session-check callback, and the rest open popups or carry switches.
     */
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.btn)
    TextView button;
    @BindView(R2.id.hardware_version)
    TextView hardwareVersion;
    @BindView(R2.id.cpu)
    TextView cpu;
    @BindView(R2.id.ddr_form)
    TextView ddrForm;
    @BindView(R2.id.ddr_size)
    TextView ddrSize;
    @BindView(R2.id.flash_type)
    TextView flashType;
    @BindView(R2.id.flash_size)
    TextView flashSize;
    @BindView(R2.id.sensor)
    TextView sensor;
    @BindView(R2.id.lens)
    TextView lens;
    @BindView(R2.id.lan)
    TextView lan;
    @BindView(R2.id.wireless)
    TextView wireless;
    @BindView(R2.id.ptz)
    TextView ptz;
    @BindView(R2.id.talk)
    TextView talk;
    @BindView(R2.id.speaker)
    TextView speaker;
    @BindView(R2.id.microphone)
    TextView microphone;
    @BindView(R2.id.ircut)
    TextView ircut;
    @BindView(R2.id.infrared)
    TextView infrared;
    @BindView(R2.id.photoresistors)
    TextView photoresistors;
    @BindView(R2.id.light)
    TextView light;
    @BindView(R2.id.tfcard)
    TextView tfcard;
    @BindView(R2.id.usbstorage)
    TextView usbstorage;
    @BindView(R2.id.software_version)
    TextView softwareVersion;
    @BindView(R2.id.resolution)
    TextView resolution;
    @BindView(R2.id.videoformat)
    TextView videoformat;
    @BindView(R2.id.audioformat)
    TextView audioformat;
    @BindView(R2.id.ipaddr)
    TextView ipaddr;
    @BindView(R2.id.netmask)
    TextView netmask;
    @BindView(R2.id.gwaddr)
    TextView gwaddr;
    @BindView(R2.id.macaddr)
    TextView macaddr;
    @BindView(R2.id.wifissid)
    TextView wifissid;
    @BindView(R2.id.uuid)
    TextView uuid;
    @BindView(R2.id.connect_ip_addr)
    TextView connectIpAddr;
    @BindView(R2.id.port)
    TextView port;
    @BindView(R2.id.connect_mode)
    TextView connectMode;
    @BindView(R2.id.localNatType)
    TextView localNatType;
    @BindView(R2.id.remoteNatType)
    TextView remoteNatType;
    @BindView(R2.id.relayType)
    TextView relayType;
    @BindView(R2.id.net_state)
    TextView netState;
    @BindView(R2.id.remoteWanIp)
    TextView remoteWanIp;
    @BindView(R2.id.remoteWanPort)
    TextView remoteWanPort;
    @BindView(R2.id.isSecure)
    TextView isSecure;
    @BindView(R2.id.iotcapis_version_app)
    TextView iotcapisVersionApp;
    @BindView(R2.id.avapis_version_app)
    TextView avapisVersionApp;
    @BindView(R2.id.iotcapis_version_ipc)
    TextView iotcapisVersionIpc;
    @BindView(R2.id.avapis_version_ipc)
    TextView avapisVersionIpc;
    @BindView(R2.id.protocol)
    TextView protocol;
    @BindView(R2.id.mcu)
    TextView mcu;
    /**
     * This switch and the other SwitchViews below share switchListener, which is attached to them
     * in initData.
     */
    @BindView(R2.id.set_bitrate_adapt)
    SwitchView switchBitrateAdapt;
    @BindView(R2.id.software_protocol_version)
    TextView softwareProtocolVersion;
    @BindView(R2.id.set_doorbell_call)
    RelativeLayout setDoorbellCall;
    @BindView(R2.id.doorbell_call_hidden_txt)
    TextView doorbellCallHiddenTxt;
    @BindView(R2.id.set_dtim)
    RelativeLayout setDtim;
    @BindView(R2.id.dtim_hidden_txt)
    TextView dtimHiddenTxt;
    @BindView(R2.id.push_address_set)
    SwitchView pushAddressSet;
    @BindView(R2.id.trigger_ptz_sound_set)
    SwitchView switchViewPtzSound;
    @BindView(R2.id.full_duplex)
    SwitchView fullDuplex;
    @BindView(R2.id.camera_play_reconnect)
    SwitchView switchCameraPlayReconn;
    @BindView(R2.id.camera_play_cmd_debug)
    SwitchView switchCameraPlayCmdDebug;
    @BindView(R2.id.tv_ap_rssi)
    TextView tvApRssi;
    @BindView(R2.id.tv_cur_power_level)
    TextView tvCurPowerLevel;
    @BindView(R2.id.set_power_level)
    RelativeLayout layoutSetPowerLevel;
    @BindView(R2.id.mPirAlarmView)
    PirAlarmView mPirAlarmView;
    @BindView(R2.id.tv_camera_battery_info)
    TextView tvCameraBatteryInfo;

    private Camera camera;
    /**
     * Last bitrate-adaptation state reported by the camera: -1 until the get answer arrives, then
     * 0 or 1. The set-failure branch redraws the switch from it, so while it is still -1 that
     * branch shows the switch as off.
     */
    private int bitrateAdaptState = -1;
    /**
     * Value requested by the bitrate switch (0 or 1), written before sending and applied to the
     * switch when the set answer is 1.
     */
    private int pendingBitrateAdapt = -1;
    /**
     * Value confirmed in the full-duplex dialog; it stays -1 until the first confirmation and is
     * what a successful answer copies into the shared CameraDetail.
     */
    private int pendingFullDuplex = -1;
    /**
     * Shared detail record from BaseApplication, read in initData. When it is null, the detail
     * labels stay empty and initViews builds no doorbell, power-level or DTIM menus.
     */
    private CameraDetail cameraDetail;
    /**
     * Prefill for the local-server dialog; replaced by the camera's get answer and by each
     * confirmed set.
     */
    private String localServerIp = "";
    private WheelPickerPopupWindow manualDtimPopup;
    /**
     * dtimType is the DTIM popup index 0..3 and dtimValue the number sent with it: 1 for type 1,
     * 10 for type 2, or 1..10 from the manual picker. Type 0 and out-of-range manual picks send
     * whatever dtimValue already holds.
     */
    private int dtimType, dtimValue;
    /**
     * Labels for the doorbell-call popup. The list stays empty until initDoorbellCallPopup runs,
     * and updateDoorbellCallUi skips the label while it is empty.
     */
    private List<String> doorbellCallItems = new ArrayList<>();
    /**
     * Mode index 0..2, written by the popup before sendDoorbellCall so the success handler can
     * show the mode that was sent.
     */
    private byte doorbellCallMode;
    private ExclusiveChoosePopup powerLevelPopup;
    private ExclusiveChoosePopup doorbellCallPopup;
    private ExclusiveChoosePopup dtimStrengthPopup;
    private ExclusiveChoosePopup ipcLogPopup, logLevelPopup;
    /**
     * Labels for the DTIM popup, empty until initDtimPopup. updateDtimUi indexes this list with
     * the type, so a non-empty list also means cameraDetail was non-null when the menus were
     * built.
     */
    private List<String> dtimStrengthItems = new ArrayList<>();
    private List<String> manualDtimItems = new ArrayList<>();                           //手动改变时间

    /**
     * Fills the manual picker's second column with "1" through "10" in order, so picker index i
     * maps to dtimValue i + 1 in initManualDtimPopup.
     */
    private void initManualDtimItems() {
        for (int i = 1; i <= 10; i++) {
            manualDtimItems.add(Integer.toString(i));
        }
    }

    /**
     * Builds the optional menus and sends their first get requests. Nothing is built unless
     * isGidRangeMixed holds for the camera; level 16 adds doorbell call and power level, and level
     * 17 adds DTIM. A camera at level 17 therefore gets all three.
     */
    private void initFeatureMenus() {
        if (CameraHelper.isGidRangeMixed(camera)) {
            // The level is read again for each check. At level 15 both blocks are skipped and the
            // popup fields stay null, which is why onClick checks them for null.
            if (RecordStorage.getLastSyncTime() >= 16) {
                initDoorbellCallPopup();
                requestDoorbellCall();
                initPowerLevelPopup();
                requestLowPowerLevel();
            }
            if (RecordStorage.getLastSyncTime() >= 17) {
                initDtimPopup();
                initManualDtimPopup();
                requestDtimStrength();
            }
        }
    }

    /**
     * Shows the label with the current lowPowerLevel, which reads -1 before any answer. The popup
     * mark is moved only once the popup exists, i.e. at level 16 and above.
     */
    private void refreshPowerLevelText() {
        tvCurPowerLevel.setText("功耗级别:" + lowPowerLevel);
        if (powerLevelPopup != null) {
            powerLevelPopup.selectItem(lowPowerLevel);
        }
    }

    /**
     * One handler for all clickable rows; each branch is chosen by view id, and the version-gated
     * rows show a warning snackbar instead of a popup when the level is too low.
     */
    @OnClick({R2.id.toolbar_back, R2.id.log_download_btn, R2.id.set_power_level, R2.id.set_doorbell_call, R2.id.set_dtim, R2.id.set_local_service_address, R2.id.log_level_set_btn, R2.id.firmware_test_ver_btn, R2.id.debug_test_server, R2.id.debug_web_server})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.firmware_test_ver_btn) {
            // Any open CameraFirmwareActivity is finished first, so the new one started with the
            // "IPCFirmwareType" extra does not stack on an older instance.
            AppManager.getInstance().finishActivityByClass(CameraFirmwareActivity.class);
            Intent intent = new Intent(this, CameraFirmwareActivity.class);
            intent.putExtra("IPCFirmwareType", "1");
            startActivity(intent);
        } else if (id == R.id.set_local_service_address) {
            showLocalServerIpDialog();
        } else if (id == R.id.set_doorbell_call) {
            // Same level 16 gate as initFeatureMenus. Even at 16 or above the popup can be null
            // when cameraDetail was null or the camera is not in the mixed GID range; then the
            // click does nothing.
            if (RecordStorage.getLastSyncTime() >= 16) {
                if (doorbellCallPopup != null) {
                    doorbellCallPopup.toggle(doorbellCallHiddenTxt);
                }
            } else {
                SnackBarHelper snackBar = SnackBarHelper.makeWarning(toolbarTitle, getString(R.string.play_not_have_addition1));
                snackBar.show();
                snackBar.display();
            }
        } else if (id == R.id.set_dtim) {
            if (RecordStorage.getLastSyncTime() >= 17) {
                if (dtimStrengthPopup != null) {
                    dtimStrengthPopup.toggle(dtimHiddenTxt);
                }
            } else {
                SnackBarHelper snackBar = SnackBarHelper.makeWarning(toolbarTitle, getString(R.string.play_not_have_addition1));
                snackBar.show();
                snackBar.display();
            }
        } else if (id == R.id.log_download_btn) {
            // Log download and log level use level 17 but no null check, since initViews builds
            // both popups unconditionally.
            if (RecordStorage.getLastSyncTime() >= 17) {
                ipcLogPopup.toggle(toolbarTitle);
            } else {
                SnackBarHelper snackBar = SnackBarHelper.makeWarning(toolbarTitle, getString(R.string.current_firmware_version_too_low));
                snackBar.show();
                snackBar.display();
            }
        } else if (id == R.id.log_level_set_btn) {
            if (RecordStorage.getLastSyncTime() >= 17) {
                logLevelPopup.toggle(toolbarTitle);
            } else {
                SnackBarHelper snackBar = SnackBarHelper.makeWarning(toolbarTitle, getString(R.string.current_firmware_version_too_low));
                snackBar.show();
                snackBar.display();
            }
        } else if (id == R.id.set_power_level) {
            if (powerLevelPopup != null) {
                powerLevelPopup.toggle(layoutSetPowerLevel);
            }
        } else if (id == R.id.debug_test_server) {
            setLocalServerIp("http://test.vendor.example/");
        } else if (id == R.id.debug_web_server) {
            setLocalServerIp("https://web.vendor.example/");
        }
    }

    /**
     * Registers one handler per answer event. Each handler first returns when the activity is
     * finishing. Set handlers pass the result to handleRequestTimeout, and return when it reports
     * true, so the -999 posted by onCommandTimeout does not fall into the success or failure
     * branches.
     */
    private void registerEventListeners() {
        // Push-address get answer: 1 turns the switch on and 0 off, and either value is also
        // stored under "set_push_address". 2 shows a data-exception message, and any other value
        // changes nothing.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_GET_PUSH_ADDRESS", new b_2<Integer>() {
            @Override
            public void call(Integer pushType) {
                if (isFinishing()) return;
                if (pushType == 1) {
                    pushAddressSet.setState(true);
                    PreferenceUtil.putInt(BaseApplication.getContext(), "set_push_address", 1);
                } else if (pushType == 0) {
                    pushAddressSet.setState(false);
                    PreferenceUtil.putInt(BaseApplication.getContext(), "set_push_address", 0);
                } else if (pushType == 2) {
                    showMessageRes(R.string.tutk_data_exception);
                }
            }
        });
        // On success the pending value is stored and shown, then logoutAndRestart runs. No
        // dismissProgress call appears in this handler.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_PUSH_ADDRESS", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                if (result == 1) {
                    if (pendingPushAddress == 1) {
                        PreferenceUtil.putInt(BaseApplication.getContext(), "set_push_address", 1);
                        pushAddressSet.setState(true);
                    } else if (pendingPushAddress == 0) {
                        PreferenceUtil.putInt(BaseApplication.getContext(), "set_push_address", 0);
                        pushAddressSet.setState(false);
                    }
                    logoutAndRestart();
                } else {
                    showMessageRes(R.string.set_failed);
                }
            }
        });
        // Local-server set answer. On success the host part of the sent URL is saved under
        // "local_ip_address" when it can be extracted.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                dismissProgress();
                if (result == 1) {
                    if (pendingLocalIp.contains(":")) {
                        String[] split = pendingLocalIp.split(":");
                        if (pendingLocalIp.contains("/")) {
                            String[] split1 = split[1].split("/");
                            if (split1.length > 2) {
                                b.n.a.f_2.b("CameraDebugActivity-----EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP----" + split1[2]);
                                PreferenceUtil.putString(BaseApplication.getContext(), "local_ip_address", split1[2]);
                            }
                        }
                    }
                    // The full string is kept as the dialog prefill whether or not a host was
                    // extracted.
                    localServerIp = pendingLocalIp;
                    showMessageRes(R.string.set_success);
                } else {
                    showMessageRes(R.string.set_failed);
                }
            }
        });
        // Local-server get answer replaces the dialog prefill with the camera's current value.
        rxManager.subscribe("EVENT_STRING_$_CAMERA_GET_LOCAL_SERVER_IP", new b_2<String>() {
            @Override
            public void call(String result) {
                if (isFinishing()) return;
                b.n.a.f_2.b("CameraDebugActivity-----EVENT_STRING_$_CAMERA_GET_LOCAL_SERVER_IP----" + result);
                localServerIp = result;
            }
        });
        // Doorbell-call get answer: 0..2 is a valid mode index and is shown, 3 reports a data
        // exception, and other values are ignored.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_GET_DOORBELL_CALL", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (result >= 0 && result < 3) {
                    doorbellCallMode = result.byteValue();
                    updateDoorbellCallUi(doorbellCallMode);
                } else if (result == 3) {
                    showMessageRes(R.string.tutk_data_exception);
                }
            }
        }, this);
        // On success doorbellCallMode still holds the value the popup wrote before sending, so
        // that is what gets shown.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_SET_DOORBELL_CALL", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                dismissProgress();

                if (result == 1) {
                    updateDoorbellCallUi(doorbellCallMode);
                    showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                } else {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, this);
        // DTIM get answer: the value is taken as the type without a range check and passed to
        // updateDtimUi, which uses it as a list index.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_GET_DTIM", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                dtimType = result;
                updateDtimUi(dtimType);
                b.n.a.f_2.h("dtim").k("getDtimType-->" + dtimType);
            }
        }, this);
        // On success the UI shows the type sent, then an event with 0 asks every activity except
        // the main one to finish; the popup title notes the camera restarts after this setting.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_DTIM", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                dismissProgress();

                if (result == 1) {
                    updateDtimUi(dtimType);
                    showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                    RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                } else {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        });
        // Full-duplex set answer. Timeout and failure both redraw the switch through
        // restoreFullDuplexSwitch, and every path dismisses the progress.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_SET_FULL_DUPLEX", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    restoreFullDuplexSwitch();
                    dismissProgress();
                    return;
                }
                if (result == 1) {
                    fullDuplex.setState(pendingFullDuplex == 1);
                    showMessageRes(R.string.set_success);
                    // Writing the confirmed value into the shared CameraDetail lets
                    // restoreFullDuplexSwitch and other screens read it later.
                    if (BaseApplication.getInstance().getCameraDetail() != null) {
                        BaseApplication.getInstance().getCameraDetail().setFullDuplexVal(pendingFullDuplex);
                    }
                } else {
                    restoreFullDuplexSwitch();
                    showMessageRes(R.string.set_failed);
                }
                dismissProgress();
            }
        }, this);
        // Here success is result 0, unlike the other set answers in this class, where it is 1.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_SET_IPC_LOG_LEVEL", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                if (result == 0) {
                    showMessageRes(R.string.set_success);
                } else {
                    showMessageRes(R.string.set_failed);
                }
                dismissProgress();
            }
        }, this);
        // Log-download answer. Result 0 shows a download-failed snackbar; 1 starts
        // CameraLogDownloadActivity with the whole answer as a serializable extra; other values do
        // nothing.
        rxManager.subscribeWithContext("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG", new b_2<SMsgAVIoctrlIPCLogDownload>() {

            @Override
            public void call(SMsgAVIoctrlIPCLogDownload ipcLogDownload) {
                if (isFinishing()) return;
                if (handleRequestTimeout(ipcLogDownload.getiResult())) {
                    return;
                }
                b.n.a.f_2.b("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG ipcLogDownload :" + ipcLogDownload.toString());
                switch (ipcLogDownload.getiResult()) {
                    case 0:
                        SnackBarHelper snackBar = SnackBarHelper.makeError(toolbarTitle, getString(R.string.cloud_storage_download_failed));
                        snackBar.show();
                        snackBar.display();
                        break;
                    case 1:
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(CameraDebugActivity.this, CameraLogDownloadActivity.class);
                        bundle.putSerializable("ipc_log_download_list", ipcLogDownload);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        }, this);
        // Battery answer. While charging (status 1) the raw percentage is shown in brackets after
        // the charging label. Otherwise it is clamped to 0..100, so 120 shows "100%" and -5 shows
        // "0%".
        rxManager.subscribeWithContext("EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO", new b_2<BatteryInfo>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void call(BatteryInfo batteryInfo) {
                if (isFinishing()) return;
                b.n.a.f_2.b("CameraDebugActivity EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO  batteryInfo =" + batteryInfo.toString());
                if (batteryInfo.getStatus() == 1) {
                    tvCameraBatteryInfo.setText(getString(R.string.charging) + "(" + batteryInfo.getBattery() + "%)");
                } else {
                    int battery = batteryInfo.getBattery();
                    if (battery <= 0) battery = 0;
                    else if (battery >= 100) battery = 100;
                    tvCameraBatteryInfo.setText(battery + "%");
                }
            }
        }, this);
        // Power-level get answer stores the level and refreshes the label and popup mark.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_GET_LOW_POWER_LEVEL", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                lowPowerLevel = result;
                refreshPowerLevelText();
            }
        });
        // On success lowPowerLevel already holds the popup position written before sending. On
        // failure the field keeps that value while the label stays as it was.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                dismissProgress();
                if (result == 1) {
                    refreshPowerLevelText();
                    showMessageRes(R.string.set_success);
                } else {
                    showMessageRes(R.string.set_failed);
                }
            }
        });
        // Bitrate set answer: 1 shows the requested value, 0 goes back to the last reported state,
        // and other values only dismiss the progress.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_SET_BITRATE_ADAPT", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                if (result == 1) {
                    switchBitrateAdapt.setState(pendingBitrateAdapt == 1);
                    showMessageRes(R.string.set_success);
                } else if (result == 0) {
                    switchBitrateAdapt.setState(bitrateAdaptState == 1);
                    showMessageRes(R.string.set_failed);
                }
                dismissProgress();
            }
        }, this);
        // Bitrate get answer records the reported state, which the set-failure branch later
        // restores. 2 shows a data-exception message.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_GET_BITRATE_ADAPT", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                if (result == 1) {
                    bitrateAdaptState = 1;
                    switchBitrateAdapt.setState(true);
                } else if (result == 0) {
                    bitrateAdaptState = 0;
                    switchBitrateAdapt.setState(false);
                } else if (result == 2) {
                    showMessageRes(R.string.tutk_data_exception);
                }
                dismissProgress();
            }
        }, this);
        // PTZ-sound set answer. This handler does not call handleRequestTimeout, so the -999 from
        // onCommandTimeout matches no branch and only dismisses the progress. On result 0 the
        // switch is shown as the opposite of the requested value.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_PTZ_SOUND", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (result == 1) {
                    switchViewPtzSound.setState(pendingPtzSound == 1);
                    showMessageRes(R.string.set_success);
                } else if (result == 0) {
                    switchViewPtzSound.setState(pendingPtzSound != 1);
                    showMessageRes(R.string.set_failed);
                } else if (result == 2) {
                    showMessageRes(R.string.tutk_data_exception);
                }
                dismissProgress();
            }
        });
        // The reported state is written into pendingPtzSound, the same field the switch writes
        // before a set.
        rxManager.subscribeWithContext("EVENT_INTEGER_$_CAMERA_GET_PTZ_SOUND", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                if (handleRequestTimeout(result)) {
                    return;
                }
                if (result == 1) {
                    pendingPtzSound = 1;
                    switchViewPtzSound.setState(true);
                } else if (result == 0) {
                    pendingPtzSound = 0;
                    switchViewPtzSound.setState(false);
                } else if (result == 2) {
                    showMessageRes(R.string.tutk_data_exception);
                }
                dismissProgress();
            }
        }, this);
        // The PIR alarm view subscribes its own events on the same rxManager.
        mPirAlarmView.registerBusEvents(rxManager, this);
    }

    /**
     * Bitrate adaptation needs a camera in the mixed GID range and level 20; below either gate
     * only a text message is shown. Command 33952 has no case in sendIoCtrlSuccess, so no
     * countdown runs and the progress ends through the answer or a send failure.
     */
    private void sendBitrateAdapt(int val) {
        if (!CameraHelper.isGidRangeMixed(camera)) {
            showMessageText("LiteOs才支持");
            return;
        }
        if (RecordStorage.getLastSyncTime() >= 20) {
            if (camera != null) {
                showProgress();
                byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlBitrateAdapt(val);
                camera.sendIOCtrl(33952, data);
            }
        } else {
            showMessageText("固件版本不支持");
        }
    }

    /**
     * Sends the mode the popup wrote into doorbellCallMode; the countdown starts in
     * sendIoCtrlSuccess.
     */
    private void sendDoorbellCall() {
        if (camera != null) {
            showProgress();
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorbellCall(doorbellCallMode);
            camera.sendIOCtrl(32553, data);
        }
    }

    /**
     * Sends both DTIM fields together; for type 0 dtimValue is whatever the last choice left
     * there.
     */
    private void sendDtim() {
        if (camera != null) {
            showProgress();
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDtimContent(dtimType, dtimValue);
            camera.sendIOCtrl(33923, data);
        }
    }

    /**
     * Shows no progress itself; showFullDuplexDialog calls showProgress before this.
     */
    private void sendFullDuplex(int val) {
        if (camera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAudioDuplexContent(val);
            camera.sendIOCtrl(33925, data);
        }
    }

    /**
     * With a CameraDetail the switch goes back to the stored value. Without one it shows the
     * opposite of the request, e.g. a failed attempt to turn it on (pending 1) shows off.
     */
    private void restoreFullDuplexSwitch() {
        fullDuplex.setState(cameraDetail != null ? cameraDetail.getFullDuplexVal() == 1 : pendingFullDuplex != 1);
    }

    /**
     * The popup position 0..6 is passed as the level.
     */
    private void sendIpcLogLevel(int logLevel) {
        if (camera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlLogLevel(logLevel);
            b.n.a.f_2.b("setIpcLogLevel setIpcLogLevel:" + logLevel + "   " + Arrays.toString(data));
            camera.sendIOCtrl(33936, data);
        }
    }

    /**
     * pendingLocalIp is set before sending because the answer handler parses it. With no camera
     * nothing is sent and no progress appears.
     */
    private void setLocalServerIp(String localIp) {
        if (camera != null) {
            this.pendingLocalIp = localIp;
            showProgress();
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctlLocalIp(localIp);
            camera.sendIOCtrl(33894, data);
        }
    }

    /**
     * Value last sent or typed for the local server; null until the first set.
     */
    private String pendingLocalIp;
    /**
     * Push-address value requested by the switch, 0 or 1; the answer handler persists and shows
     * only these two values.
     */
    private int pendingPushAddress = -1;
    /**
     * Shared by the PTZ-sound get answer and the switch, so it holds the latest value from either.
     */
    private int pendingPtzSound = -1;
    /**
     * Power level: -1 until the camera reports one, then the reported or most recently chosen
     * popup position.
     */
    private int lowPowerLevel = -1;

    /**
     * The payload is four bytes with the value in the first, e.g. val 1 gives {1, 0, 0, 0}; a
     * value above 127 wraps in the cast to byte.
     */
    private void sendPushAddress(int val) {
        if (camera != null) {
            showProgress();
            byte[] data = new byte[4];
            data[0] = (byte) val;
            camera.sendIOCtrl(33031, data);
        }
    }

    /**
     * PTZ sound needs level 20, the same gate initViews uses for the get request.
     */
    private void sendPtzSound(int val) {
        if (RecordStorage.getLastSyncTime() >= 20) {
            if (camera != null) {
                showProgress();
                byte[] data = new byte[4];
                data[0] = (byte) val;
                camera.sendIOCtrl(33968, data);
            }
        } else {
            showMessageText("固件版本不支持");
        }
    }

    /**
     * Routes switch changes by view id. The two camera-play switches only write a local preference
     * and send nothing; the others send a command, or for full duplex first ask in a dialog.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {

        @Override
        public void onSwitchOpened(SwitchView view) {
            int id = view.getId();
            if (id == R.id.push_address_set) {
                pendingPushAddress = 1;
                sendPushAddress(pendingPushAddress);
            } else if (id == R.id.set_bitrate_adapt) {
                pendingBitrateAdapt = 1;
                sendBitrateAdapt(pendingBitrateAdapt);
            } else if (id == R.id.full_duplex) {
                showFullDuplexDialog(true);
            } else if (id == R.id.trigger_ptz_sound_set) {
                pendingPtzSound = 1;
                sendPtzSound(pendingPtzSound);
            } else if (id == R.id.camera_play_reconnect) {
                // Stores the choice under "CameraPlayViewTryReconnect"; initData reads this key
                // back to set the switch.
                PreferenceUtil.putBoolean(CameraDebugActivity.this, "CameraPlayViewTryReconnect", true);
                switchCameraPlayReconn.setState(true);
            } else if (id == R.id.camera_play_cmd_debug) {
                PreferenceUtil.putBoolean(CameraDebugActivity.this, "CameraPlayCmdDebug", true);
                switchCameraPlayCmdDebug.setState(true);
            }
        }

        @Override
        public void onSwitchClosed(SwitchView view) {
            int id = view.getId();
            if (id == R.id.push_address_set) {
                pendingPushAddress = 0;
                sendPushAddress(pendingPushAddress);
            } else if (id == R.id.set_bitrate_adapt) {
                pendingBitrateAdapt = 0;
                sendBitrateAdapt(pendingBitrateAdapt);
            } else if (id == R.id.full_duplex) {
                showFullDuplexDialog(false);
            } else if (id == R.id.trigger_ptz_sound_set) {
                pendingPtzSound = 0;
                sendPtzSound(pendingPtzSound);
            } else if (id == R.id.camera_play_reconnect) {
                PreferenceUtil.putBoolean(CameraDebugActivity.this, "CameraPlayViewTryReconnect", false);
                switchCameraPlayReconn.setState(false);
            } else if (id == R.id.camera_play_cmd_debug) {
                PreferenceUtil.putBoolean(CameraDebugActivity.this, "CameraPlayCmdDebug", false);
                switchCameraPlayCmdDebug.setState(false);
            }
        }
    };

    /**
     * Asks for the local-server value, prefilled with localServerIp. The third input() argument
     * (false) disallows empty input, and the confirmed text is trimmed before sending.
     */
    private void showLocalServerIpDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("设置本地服务地址");
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        builder.positiveText(R.string.confirm);
        builder.input("输入本地IP地址", localServerIp, false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                pendingLocalIp = input.toString().trim();
                setLocalServerIp(pendingLocalIp);
            }
        });
        MaterialDialog dialog = builder.build();
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Confirms a full-duplex change before sending. The dialog is not cancelable, and the negative
     * button has no callback here, so cancelling leaves pendingFullDuplex unchanged and sends
     * nothing.
     */
    private void showFullDuplexDialog(boolean isOpen) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.warm_reminder);
        builder.content("该功能只针对LiteOs机型有效，设置后摄像机需要重启才能生效，大概需要1-2分钟，请耐心等待。");
        builder.positiveText(R.string.confirm);
        builder.negativeText(R.string.cancel);
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (isOpen) {
                    pendingFullDuplex = 1;
                } else {
                    pendingFullDuplex = 0;
                }
                showProgress();
                sendFullDuplex(pendingFullDuplex);
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * The chosen popup position is sent as the file index; the two remaining fields are sent as 0.
     */
    private void startDownloadIpcLog(int curLogSelectPos) {
        if (camera != null) {
            b.n.a.f_2.b("startDownloadIpcLog start curLogSelectPos:" + curLogSelectPos);
            showProgress();
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(curLogSelectPos, 0, 0);
            camera.sendIOCtrl(33938, data);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the resource array, so callers must not
     * add to the result.
     */
    private List<String> loadStringArray(int resId) {
        return Arrays.asList(getResources().getStringArray(resId));
    }

    /**
     * Requests the camera-info answer with no payload; it is sent after the DTIM request completes
     * or fails.
     */
    private void requestCameraInfo() {
        if (camera != null) {
            camera.sendIOCtrl(32549, null);
        }
    }

    private void requestDoorbellCall() {
        if (camera != null) {
            camera.sendIOCtrl(32551, null);
        }
    }

    /**
     * Sent after the push-address get completes or fails, so these two requests run in sequence.
     */
    private void requestLocalServerIp() {
        if (camera != null) {
            camera.sendIOCtrl(33892, null);
        }
    }

    private void requestDtimStrength() {
        if (camera != null) {
            camera.sendIOCtrl(33921, null);
        }
    }

    /**
     * Unlike the other gets, this one checks the connection and warns in a snackbar instead of
     * sending.
     */
    private void requestLowPowerLevel() {
        if (camera == null || !camera.isConnected()) {
            SnackBarHelper snackBar = SnackBarHelper.makeWarning(toolbarTitle, getString(R.string.device_unconnect));
            snackBar.show();
            snackBar.display();
            return;
        }
        b.n.a.f_2.f("CameraSettingActivity   getLowPowerLevel");
        camera.sendIOCtrl(33914, null);
    }

    /**
     * Sends the level already written into lowPowerLevel by the popup; a disconnected camera gets
     * a warning and no progress.
     */
    private void sendLowPowerLevel() {
        if (camera == null || !camera.isConnected()) {
            SnackBarHelper snackBar = SnackBarHelper.makeWarning(toolbarTitle, getString(R.string.device_unconnect));
            snackBar.show();
            snackBar.display();
            return;
        }
        showProgress();
        byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlUltralLowPWR(lowPowerLevel);
        camera.sendIOCtrl(33912, data);
    }

    private void requestPushAddress() {
        if (camera != null) {
            camera.sendIOCtrl(33029, null);
        }
    }

    private void requestPtzSound() {
        if (camera != null) {
            camera.sendIOCtrl(33970, null);
        }
    }

    /**
     * val must be a valid index into doorbellCallItems whenever the list is non-empty; the GET
     * handler only passes 0..2.
     */
    private void updateDoorbellCallUi(int val) {
        if (!ListUtils.isEmpty(doorbellCallItems)) {
            doorbellCallHiddenTxt.setText(doorbellCallItems.get(val));
        }
        if (doorbellCallPopup != null) {
            doorbellCallPopup.selectItem(val);
        }
    }

    /**
     * Shows "label:value", where the value comes from cameraDetail.getWifiDtimStrengthVal() and
     * not from dtimValue. The list is only filled through initFeatureMenus, which runs only with a
     * non-null cameraDetail.
     */
    private void updateDtimUi(int val) {
        if (!ListUtils.isEmpty(dtimStrengthItems)) {
            dtimHiddenTxt.setText(new StringBuilder().append(dtimStrengthItems.get(val)).append(":").append(cameraDetail.getWifiDtimStrengthVal()));
        }
        if (dtimStrengthPopup != null) {
            dtimStrengthPopup.selectItem(val);
        }
    }

    /**
     * The 4 passed to the popup sits where the other builders pass the item count. Positions 0..2
     * become the mode; any other position keeps the previous mode but still sends.
     */
    private void initDoorbellCallPopup() {
        doorbellCallItems = loadStringArray(R.array.doorbell_call_time);
        doorbellCallPopup = new ExclusiveChoosePopup(this, doorbellCallItems, 4);
        doorbellCallPopup.setTitle(getString(R.string.doorbell_call_push));
        doorbellCallPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                doorbellCallPopup.dismiss();
                switch (position) {
                    case 0:
                        doorbellCallMode = 0;
                        break;
                    case 1:
                        doorbellCallMode = 1;
                        break;
                    case 2:
                        doorbellCallMode = 2;
                        break;
                }
                sendDoorbellCall();
            }
        });
    }

    /**
     * Position 7 opens the log-download screen with no extras and sends nothing; any other
     * position of 0 or more requests that log file by index.
     */
    private void initIpcLogPopup() {
        List<String> ipcLogFile = loadStringArray(R.array.ipc_log_file);
        ipcLogPopup = new ExclusiveChoosePopup(this, ipcLogFile, ipcLogFile.size());
        ipcLogPopup.setTitle(getString(R.string.device_log));
        ipcLogPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                ipcLogPopup.dismiss();
                if (position == 7) {
                    Intent intent = new Intent(CameraDebugActivity.this, CameraLogDownloadActivity.class);
                    CameraDebugActivity.this.startActivity(intent);
                } else if (position >= 0) {
                    startDownloadIpcLog(position);
                }
            }
        });
    }

    /**
     * Positions 0..2 send at once. Position 3 sets type 3 and opens the manual picker, and sending
     * waits for the picker's confirm.
     */
    private void initDtimPopup() {
        dtimStrengthItems = loadStringArray(R.array.dtim_strength);
        dtimStrengthPopup = new ExclusiveChoosePopup(this, dtimStrengthItems, 4);
        dtimStrengthPopup.setTitle("Dtim强度设置(设置成功后，摄像机会重启)");
        dtimStrengthPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                dtimStrengthPopup.dismiss();
                switch (position) {
                    case 0:
                        dtimType = 0;
                        sendDtim();
                        break;
                    case 1:
                        dtimType = 1;
                        dtimValue = 1;
                        sendDtim();
                        break;
                    case 2:
                        dtimType = 2;
                        dtimValue = 10;
                        sendDtim();
                        break;
                    case 3:
                        dtimType = 3;
                        if (manualDtimPopup != null) {
                            manualDtimPopup.togglePopup(setDtim);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only the second column is used. Traced: picking index 4 sets dtimValue to 5; an out-of-range
     * index keeps the old dtimValue but still sends.
     */
    private void initManualDtimPopup() {
        List<String> dtimStrengthPromptItems = loadStringArray(R.array.dtim_strength_text);
        manualDtimPopup = new WheelPickerPopupWindow(this, dtimStrengthPromptItems, manualDtimItems);
        manualDtimPopup.setTagText(getString(R.string.manual_setting));
        manualDtimPopup.setOnConfirmListener(new WheelPickerPopupWindow.OnConfirmListener() {

            @Override
            public void onConfirm(int firstItem, int secondItem) {
                if (secondItem >= 0 && secondItem < manualDtimItems.size()) {
                    dtimValue = secondItem + 1;
                }
                sendDtim();
            }
        });
    }

    /**
     * Builds the popup with seven fixed level names; the position 0..6 is sent as the level
     * number.
     */
    private void initLogLevelPopup() {
        List<String> ipcLogFile = Arrays.asList("LOG_LEVEL_RESERVED", "LOG_LEVEL_ERROR", "LOG_LEVEL_WARNING", "LOG_LEVEL_NOTICE", "LOG_LEVEL_NORMAL", "LOG_LEVEL_INFO", "LOG_LEVEL_DEBUG");
        logLevelPopup = new ExclusiveChoosePopup(this, ipcLogFile, ipcLogFile.size());
        logLevelPopup.setTitle(getString(R.string.log_level_set));
        logLevelPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                logLevelPopup.dismiss();
                sendIpcLogLevel(position);
            }
        });
    }

    /**
     * The popup position is sent directly as the power level and later shown in the label.
     */
    private void initPowerLevelPopup() {
        List<String> powerLevelItems = loadStringArray(R.array.ipc_power_level);
        powerLevelPopup = new ExclusiveChoosePopup(this, powerLevelItems, powerLevelItems.size());
        powerLevelPopup.setTitle("设置功耗级别");
        powerLevelPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                powerLevelPopup.dismiss();
                lowPowerLevel = position;
                sendLowPowerLevel();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_debug;
    }

    /**
     * The optional menus are built only when cameraDetail is set. The log popups are always built,
     * since their onClick branches use them without a null check.
     */
    @Override
    protected void initViews() {
        if (cameraDetail != null) {
            initFeatureMenus();
        }
        requestPushAddress();
        // PTZ sound is read only at level 20 and above, matching the gate in sendPtzSound.
        if (RecordStorage.getLastSyncTime() >= 20) {
            requestPtzSound();
        }
        initIpcLogPopup();
        initLogLevelPopup();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        toolbarTitle.setText("设备详细信息");
        pushAddressSet.setOnStateChangedListener(switchListener);
        switchViewPtzSound.setOnStateChangedListener(switchListener);
        fullDuplex.setOnStateChangedListener(switchListener);
        switchBitrateAdapt.setOnStateChangedListener(switchListener);
        switchCameraPlayReconn.setOnStateChangedListener(switchListener);
        switchCameraPlayCmdDebug.setOnStateChangedListener(switchListener);
        // The two local-only switches are restored from the preference keys that switchListener
        // writes.
        switchCameraPlayReconn.setOpened(PreferenceUtil.getBoolean(this, "CameraPlayViewTryReconnect"));
        switchCameraPlayCmdDebug.setOpened(PreferenceUtil.getBoolean(this, "CameraPlayCmdDebug"));
        mPirAlarmView.initialize();
        cameraDetail = BaseApplication.getInstance().getCameraDetail();
        initManualDtimItems();
        // The detail labels are filled only when the shared detail belongs to this camera;
        // otherwise they stay as laid out.
        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
            hardwareVersion.setText(cameraDetail.getHardwareVersion());
            cpu.setText(cameraDetail.getCpu());
            sensor.setText(cameraDetail.getSensor());
            lens.setText(cameraDetail.getLens());
            // The DDR byte is split with highNibble and lowNibble. Per those helpers, 0x32 gives 3
            // and 2, producing "DDR3" followed by the external label; values outside 1..4 or 1..2
            // add nothing.
            int highByte = ByteUtil.highNibble((byte) cameraDetail.getDdrform());
            int lowByte = ByteUtil.lowNibble((byte) cameraDetail.getDdrform());
            StringBuilder sb = new StringBuilder();
            if (highByte == 0x01) {
                sb.append("DDR1");
            } else if (highByte == 0x02) {
                sb.append("DDR2");
            } else if (highByte == 0x03) {
                sb.append("DDR3");
            } else if (highByte == 0x04) {
                sb.append("DDR4");
            }
            if (lowByte == 0x01) {
                sb.append("内置");
            } else if (lowByte == 0x02) {
                sb.append("外置");
            }
            ddrForm.setText(sb.toString());
            // The mb string resource is used as the format pattern for the megabyte size.
            ddrSize.setText(String.format(getString(R.string.mb), cameraDetail.getDdrsize()));
            if (cameraDetail.getFlashtype() == 0x01) {
                flashType.setText("NorFlash");
            } else if (cameraDetail.getFlashtype() == 0x02) {
                flashType.setText("Nandflash");
            }
            flashSize.setText(String.format(getString(R.string.mb), cameraDetail.getFlashsize()));
            // Capability fields below share one pattern: 0 shows the "none" text, known codes show
            // their label, and any other code leaves the view unchanged.
            if (cameraDetail.getLan() == 0) {
                lan.setText("无");
            } else {
                if (cameraDetail.getLan() == 0x01) {
                    lan.setText("有");
                }
            }
            if (cameraDetail.getWireless() == 0) {
                wireless.setText("无");
            } else {
                if (cameraDetail.getWireless() == 0x01) {
                    wireless.setText("内置WiFi");
                } else if (cameraDetail.getWireless() == 0x02) {
                    wireless.setText("外置WiFi");
                } else if (cameraDetail.getWireless() == 0x03) {
                    wireless.setText("内置3G4G");
                } else if (cameraDetail.getWireless() == 0x04) {
                    wireless.setText("外置3G4G");
                }
            }

            if (cameraDetail.getPtz() == 0) {
                ptz.setText("无");
            } else {
                if (cameraDetail.getPtz() == 0x01) {
                    ptz.setText("有");
                }
            }
            if (cameraDetail.getTalk() == 0) {
                talk.setText("无");
            } else {
                if (cameraDetail.getTalk() == 0x01) {
                    talk.setText("半双工");
                } else if (cameraDetail.getTalk() == 0x02) {
                    talk.setText("全双工");
                }
            }
            if (cameraDetail.getSpeaker() == 0) {
                speaker.setText("无");
            } else {
                if (cameraDetail.getSpeaker() == 0x01) {
                    speaker.setText("有");
                }
            }
            if (cameraDetail.getMic() == 0) {
                microphone.setText("无");
            } else {
                if (cameraDetail.getMic() == 0x01) {
                    microphone.setText("有");
                }
            }
            if (cameraDetail.getIrcut() == 0) {
                ircut.setText("无");
            } else {
                if (cameraDetail.getIrcut() == 0x01) {
                    ircut.setText("硬件自动侦测切换");
                } else if (cameraDetail.getIrcut() == 0x02) {
                    ircut.setText("软件侦测控制切换");
                }
            }
            if (cameraDetail.getInfrared() == 0) {
                infrared.setText("无");
            } else {
                if (cameraDetail.getInfrared() == 0x01) {
                    infrared.setText("有");
                }
            }
            if (cameraDetail.getPhotoresistors() == 0) {
                photoresistors.setText("无");
            } else {
                if (cameraDetail.getPhotoresistors() == 0x01) {
                    photoresistors.setText("有");
                }
            }
            // Button and light recognise only 0x01 and 0x03, so 0x02 leaves these labels blank.
            if (cameraDetail.getButton() == 0) {
                button.setText("无");
            } else {
                if (cameraDetail.getButton() == 0x01) {
                    button.setText("有复位按键");
                } else if (cameraDetail.getButton() == 0x03) {
                    button.setText("有复位按键和其他功能按键");
                }
            }
            if (cameraDetail.getLight() == 0) {
                light.setText("无");
            } else {
                if (cameraDetail.getLight() == 0x01) {
                    light.setText("单色指示灯");
                } else if (cameraDetail.getLight() == 0x03) {
                    light.setText("双色指示灯");
                }
            }
            if (cameraDetail.getTfcard() == 0) {
                tfcard.setText("无");
            } else {
                if (cameraDetail.getTfcard() == 0x01) {
                    tfcard.setText("有");
                }
            }
            if (cameraDetail.getUsbstorage() == 0) {
                usbstorage.setText("无");
            } else {
                if (cameraDetail.getUsbstorage() == 0x01) {
                    usbstorage.setText("有");
                }
            }
            // The SSID comparison ignores case after toUpperCase, and a wired connection or
            // missing AP info shows the literal "null"; otherwise the RSSI is shown in dBm.
            if (cameraDetail.getWifissid().toUpperCase().equals("LAN") || camera.getCameraApInfo() == null) {
                tvApRssi.setText(String.valueOf("null"));
            } else {
                tvApRssi.setText(camera.getCameraApInfo().getRssi() + " dBm");
            }
            softwareVersion.setText(cameraDetail.getSoftwareVersion());
            // Only resolution codes 1..3 are labelled.
            if (cameraDetail.getResolution() == 1) {
                resolution.setText("720P");
            } else if (cameraDetail.getResolution() == 2) {
                resolution.setText("960P");
            } else if (cameraDetail.getResolution() == 3) {
                resolution.setText("1080P");
            }
            videoformat.setText(cameraDetail.getVideoformat());
            audioformat.setText(cameraDetail.getAudioformat());
            ipaddr.setText(cameraDetail.getIpaddr());
            netmask.setText(cameraDetail.getNetmask());
            gwaddr.setText(cameraDetail.getGwaddr());
            macaddr.setText(cameraDetail.getMacaddr());
            wifissid.setText(cameraDetail.getWifissid());

            // The MCU version is shown, and passed to the PIR view, only for cameras in the mixed
            // GID range.
            if (CameraHelper.isGidRangeMixed(camera)) {
                mcu.setText(Integer.toString(cameraDetail.getMcuVersion()));
                mPirAlarmView.setMcuVersion(cameraDetail.getMcuVersion());
            } else {
                mcu.setText("null");
            }

            // Protocol codes 0..7 each map to one support label; other codes leave the view empty.
            switch (cameraDetail.getProtocol()) {
                case 0:
                    protocol.setText("无任何协议支持");
                    break;
                case 1:
                    protocol.setText("支持TUTK协议");
                    break;
                case 2:
                    protocol.setText("支持Acme私有广播协议");
                    break;
                case 3:
                    protocol.setText("支持TUTK和Acme私有广播协议");
                    break;
                case 4:
                    protocol.setText("支持ONVIF协议");
                    break;
                case 5:
                    protocol.setText("支持TUTK和ONVIF协议");
                    break;
                case 6:
                    protocol.setText("支持ONVIF和Acme私有广播协议");
                    break;
                case 7:
                    protocol.setText("支持TUTK、ONVIF和Acme私有广播协议");
                    break;
            }

            // The same RecordStorage level that gates features elsewhere is shown here.
            softwareProtocolVersion.setText(String.valueOf(RecordStorage.getLastSyncTime()));
            // App-side library versions: IOTC_Get_Version fills the one-element array, and each
            // int is split into bytes and formatted with StringUtil.formatVersion.
            int[] version = new int[1];
            IOTCAPIs.IOTC_Get_Version(version);
            iotcapisVersionApp.setText(StringUtil.formatVersion(ByteUtil.intToBytes(version[0])));
            int apiVersion = AVAPIs.avGetAVApiVer();
            avapisVersionApp.setText(StringUtil.formatVersion(ByteUtil.intToBytes(apiVersion)));
            // Camera-side library versions are shown only at level 11 and above, and only when the
            // detail carries a non-empty value.
            if (RecordStorage.getLastSyncTime() >= 11) {
                if (!TextUtils.isEmpty(cameraDetail.getIOTCApisVersion())) {
                    iotcapisVersionIpc.setText(cameraDetail.getIOTCApisVersion());
                }
                if (!TextUtils.isEmpty(cameraDetail.getAVApisVersion())) {
                    avapisVersionIpc.setText(cameraDetail.getAVApisVersion());
                }
            }
            // The full-duplex switch starts from the stored value; restoreFullDuplexSwitch later
            // returns to it.
            fullDuplex.setState(cameraDetail.getFullDuplexVal() == 1);
        }
        // checkSession fills this struct in place, and the result callback reads it. It is created
        // once per initData, and the stream handle is kept in subscription2 so onDestroy can
        // unsubscribe.
        final St_SInfoEx sessionInfo = new St_SInfoEx();
        subscription2 = g.d_2.x(1)
                .G(g.r.a_2.c())
                .z(new d_2<Integer, Integer>() {
                    @Override
                    public Integer call(Integer o) {
                        return BaseApplication.getIotcHelper().checkSession(sessionInfo);
                    }
                })
                .G(g.l.c.a_2.b())
                .R(new b_2<Integer>() {
                    @Override
                    public void call(Integer result) {
                        // Result 0 means the struct was filled. The byte fields are masked with
                        // 0xFF to show them unsigned, e.g. a stored -1 shows as 255.
                        if (0 == result) {
                            uuid.setText(new String(sessionInfo.UID));
                            connectIpAddr.setText(new String(sessionInfo.RemoteIP));
                            port.setText(String.valueOf(sessionInfo.RemotePort));
                            switch (sessionInfo.Mode) {
                                case 0:
                                    connectMode.setText("P2P mode");
                                    break;
                                case 1:
                                    connectMode.setText("Relay mode");
                                    break;
                                case 2:
                                    connectMode.setText("LAN mode");
                                    break;
                            }
                            localNatType.setText(String.valueOf(sessionInfo.LocalNatType & 0xFF));
                            remoteNatType.setText(String.valueOf(sessionInfo.RemoteNatType & 0xFF));
                            relayType.setText(String.valueOf(sessionInfo.RelayType & 0xFF));
                            netState.setText(String.valueOf(sessionInfo.NetState));
                            remoteWanIp.setText(new String(sessionInfo.RemoteWANIP));
                            remoteWanPort.setText(String.valueOf(sessionInfo.RemoteWANPort));
                            isSecure.setText(String.valueOf(sessionInfo.isSecure & 0xFF));
                        } else if (-14 == result || -22 == result) {
                            BaseApplication.getIotcHelper().reconnect();
                        } else {
                            b.n.a.f_2.d("CameraDebugActivity--" + "IOTC_Session_Check_ExSubscription ret = " + result);
                        }

                    }
                });
        // Command 33954 is sent only for cameras in the mixed GID range; its send failure shows a
        // bitrate-switch read error in sendIoCtrlFailed.
        if (CameraHelper.isGidRangeMixed(camera)) {
            camera.sendIOCtrl(33954, null);
        }

        // Lets the PIR view drive this activity's progress and toasts.
        mPirAlarmView.setUIHandleCallback(new BaseButterKnifeLayout.UiHandleCallback() {

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onProgress(int messageRes, int iconRes) {
                showIconToastRes(messageRes, iconRes);
            }

            @Override
            public void onError(int code) {
                showMessageRes(code);
            }
        });
    }

    /**
     * Handle for the session-check stream started in initData; onDestroy unsubscribes it.
     */
    private k subscription2;

    /**
     * Removes this activity from AppManager's stack, which onCreate pushed it onto, before default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Event handlers are registered here, after super.onCreate, so they exist before any command
     * is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
    }

    /**
     * After the view and camera fields are cleared, late callbacks rely on their isFinishing and
     * camera == null checks. The IOTC listener is removed only when a camera was bound.
     */
    @Override
    protected void onDestroy() {
        unsubscribe(subscription2);
        mPirAlarmView.release();
        mPirAlarmView = null;
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        switchListener = null;
    }

    /**
     * Reacts only to failures of the bound camera, ending any progress and showing the
     * disconnected message.
     */
    @Override
    public void onCameraConnectFailed(String uuid) {
        if (camera != null && camera.getUid().equals(uuid)) {
            dismissProgress();
            showMessageRes(R.string.device_unconnect);
        }
    }

    /**
     * Turns an expired countdown into a -999 result on the matching event key, so timeout handling
     * runs in the same handler that would have received the answer.
     */
    @Override
    public void onCommandTimeout(int what) {
        switch (what) {
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PUSH_ADDRESS", -999);
                break;
            case 1:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP", -999);
                break;
            case 2:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DOORBELL_CALL", -999);
                break;
            case 3:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DTIM", -999);
                break;
            case 4:
                SMsgAVIoctrlIPCLogDownload ipcLogDownload = new SMsgAVIoctrlIPCLogDownload(-999);
                RxBus.getInstance().post("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG", ipcLogDownload);
                break;
            case 5:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", -999);
                break;
            case 6:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", -999);
                break;
            case 7:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PTZ_SOUND", -999);
                break;
            case 8:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FULL_DUPLEX", -999);
                break;

        }
    }

    /**
     * Set commands start a countdown here, once the send has gone through. The countdown id must
     * match the case in onCommandTimeout that posts -999 for the same command. The pairs are:
     * doorbell call 32553 to 2, push address 33031 to 0, local server IP 33894 to 1, power level
     * 33912 to 5, DTIM 33923 to 3, log download 33938 to 4, 33958 to 6, PTZ sound 33968 to 7, and
     * full duplex 33925 to 8.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrl, String uuid) {
        // Results that arrive after finishing or for another camera are dropped.
        if (isFinishing()) return;
        if (camera == null || !camera.getUid().equals(uuid)) return;
        switch (ioCtrl.IOCtrlType) {
            case 32553:
                startDefaultTimeoutCountdown(2, this);
                break;
            // A completed push-address get chains the local-server get, and sendIoCtrlFailed does
            // the same on failure, so the second request is sent either way.
            case 33029:
                requestLocalServerIp();
                break;
            case 33031:
                startDefaultTimeoutCountdown(0, this);
                break;
            case 33894:
                startDefaultTimeoutCountdown(1, this);
                break;
            case 33912:
                startDefaultTimeoutCountdown(5, this);
                break;
            // A completed DTIM get chains the camera-info request; the failure path chains it as
            // well.
            case 33921:
                requestCameraInfo();
                break;
            case 33923:
                startDefaultTimeoutCountdown(3, this);
                break;
            case 33938:
                startDefaultTimeoutCountdown(4, this);
                break;
            case 33958:
                startDefaultTimeoutCountdown(6, this);
                break;
            case 33968:
                startDefaultTimeoutCountdown(7, this);
                break;
            case 33925:
                startDefaultTimeoutCountdown(8, this);
                break;
        }
    }

    /**
     * Handles send failures for the bound camera. Failed gets show a message without touching the
     * progress; failed sets dismiss it, and full duplex also redraws its switch.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrl, String uuid) {
        if (isFinishing()) return;
        if (camera == null || !camera.getUid().equals(uuid)) return;
        switch (ioCtrl.IOCtrlType) {
            case 32549:
                showMessageRes(R.string.get_cam_info_fail);
                break;
            case 32551:
                showIconToastText("获取门铃失败", R.drawable.common_ic_toast_failed);
                break;
            case 32553:
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;
            // The chain to the local-server get continues after a failed push-address get.
            case 33029:
                showMessageText("获取服务器推送地址失败");
                requestLocalServerIp();
                break;
            case 33031:
                dismissProgress();
                showMessageRes(R.string.set_failed);
                break;
            case 33892:
                showMessageText("获取本地服务ip地址失败");
                break;
            case 33894:
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;
            case 33912:
                dismissProgress();
                showMessageRes(R.string.set_failed);
                break;
            case 33921:
                showIconToastText("获取Dtim强度失败", R.drawable.common_ic_toast_failed);
                requestCameraInfo();
                break;
            case 33923:
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;
            case 33938:
                dismissProgress();
                SnackBarHelper snackBar = SnackBarHelper.makeError(toolbarTitle, getString(R.string.cloud_storage_download_failed));
                snackBar.show();
                snackBar.display();
                break;
            case 33952:
                dismissProgress();
                break;
            case 33954:
                showMessageText("获取码率自适应开关失败");
                break;
            case 33958:
                dismissProgress();
                showMessageRes(R.string.set_failed);
                break;
            case 33968:
                dismissProgress();
                showMessageRes(R.string.set_failed);
                break;
            case 33925:
                dismissProgress();
                restoreFullDuplexSwitch();
                showMessageRes(R.string.set_failed);
                break;
        }
    }

    /**
     * Applies the typed topic to each of the three push managers in turn. The success message is
     * shown after the three calls without checking any result.
     */
    public void bindTestTopic(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content("请输入你要绑定的标签：");
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        builder.positiveText(R.string.confirm);
        builder.input("输入你要绑定的标签", "", false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                String topic = input.toString().trim();
                MiPushManager.getInstance().setTopic(CameraDebugActivity.this, topic);
                NoOpPush.getInstance().setTopic(CameraDebugActivity.this, topic);
                FcmPush.getInstance().setTopic(CameraDebugActivity.this, topic);

                showMessageRes(R.string.set_success);
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Mirrors bindTestTopic but removes the trimmed topic from each push manager, again reporting
     * success unconditionally.
     */
    public void unbindTestTopic(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content("请输入你要解绑的标签：");
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        builder.positiveText(R.string.confirm);
        builder.input("输入你要解绑的标签", "", false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                String topic = input.toString().trim();

                MiPushManager.getInstance().unsetTopic(CameraDebugActivity.this, topic);
                NoOpPush.getInstance().unsetTopic(CameraDebugActivity.this, topic);
                FcmPush.getInstance().unsetTopic(CameraDebugActivity.this, topic);

                showMessageRes(R.string.set_success);
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }
}
