/*
 * Shows diagnostic details for the current camera and lets a tester change device-side settings
 * through IO-control commands. Most settings follow one pattern: a UI action stores the pending
 * value in a field, a send method builds the payload and calls sendIOCtrl, sendIoCtrlSuccess arms
 * a loading timeout keyed by a type constant, and the device's answer arrives as an RxBus event
 * handled in registerRxBus. If the timeout fires first, timeOutHandler posts -999 to that same
 * event, so reply and timeout share one handler. Static hardware details come from the shared
 * CameraDetail, and live connection details come from a session check run on an IO thread. Some
 * queries are chained, each starting only after the previous one was sent or failed.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.BatteryInfo;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.SMsgAVIoctrlIPCLogDownload;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.push.xinge.XGPush;
import com.cn.dq.ipc.tools.ByteUtil;
import com.cn.dq.ipc.ui.activity.user.CheckVersionActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.cameraplay.MyViewParentFrameLayout;
import com.cn.dq.ipc.widget.functionView.PirAlarmView;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.cn.dq.ipc.widget.popupWindow.ScenePopupView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfoEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements TimeOutHandlerCallback so that timeouts armed with openLoadingTimeoutHandler call
 * back timeOutHandler, and IOCtrlListener so that sendIoCtrlSuccess and sendIoCtrlFailed receive
 * the IOCtrlSet of each command sent through mCamera; the device's actual answers arrive
 * separately through the RxBus handlers.
 */
public class CameraDebugActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    /**
     * Turning this switch does not send at once; fullDuplexDeviceRestart first asks for
     * confirmation, and the full-duplex reply handler then settles the switch to the requested or
     * the stored value.
     */
    @BindView(R.id.full_duplex)
    SwitchView fullDuplex;
    @BindView(R.id.uuid)
    TextView uuid;
    @BindView(R.id.connect_ip_addr)
    TextView connectIpAddr;
    @BindView(R.id.port)
    TextView port;
    @BindView(R.id.connect_mode)
    TextView connectMode;
    @BindView(R.id.local_nat_type)
    TextView localNatType;
    @BindView(R.id.remote_nat_type)
    TextView remoteNatType;
    @BindView(R.id.relay_type)
    TextView relayType;
    @BindView(R.id.net_state)
    TextView netState;
    @BindView(R.id.remote_wan_ip)
    TextView remoteWanIp;
    @BindView(R.id.remote_wan_port)
    TextView remoteWanPort;
    @BindView(R.id.is_secure)
    TextView isSecure;
    @BindView(R.id.hardwareVersion)
    TextView hardwareVersion;
    @BindView(R.id.cpu)
    TextView cpu;
    @BindView(R.id.sensor)
    TextView sensor;
    @BindView(R.id.lens)
    TextView lens;
    @BindView(R.id.ddrForm)
    TextView ddrForm;
    @BindView(R.id.ddrSize)
    TextView ddrSize;
    @BindView(R.id.flashType)
    TextView flashType;
    @BindView(R.id.flashSize)
    TextView flashSize;
    @BindView(R.id.lan)
    TextView lan;
    @BindView(R.id.wireless)
    TextView wireless;
    @BindView(R.id.ptz)
    TextView ptz;
    @BindView(R.id.talk)
    TextView talk;
    @BindView(R.id.speaker)
    TextView speaker;
    @BindView(R.id.microphone)
    TextView microphone;
    @BindView(R.id.ircut)
    TextView ircut;
    @BindView(R.id.infrared)
    TextView infrared;
    @BindView(R.id.photoresistors)
    TextView photoresistors;
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.light)
    TextView light;
    @BindView(R.id.tfcard)
    TextView tfcard;
    @BindView(R.id.usbstorage)
    TextView usbstorage;
    @BindView(R.id.wifissid)
    TextView wifissid;
    @BindView(R.id.softwareVersion)
    TextView softwareVersion;
    @BindView(R.id.resolution)
    TextView resolution;
    @BindView(R.id.videoformat)
    TextView videoformat;
    @BindView(R.id.audioformat)
    TextView audioformat;
    @BindView(R.id.ipaddr)
    TextView ipaddr;
    @BindView(R.id.netmask)
    TextView netmask;
    @BindView(R.id.gwaddr)
    TextView gwaddr;
    @BindView(R.id.macaddr)
    TextView macaddr;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.mcu)
    TextView mcu;
    @BindView(R.id.iotcapis_version_ipc)
    TextView iotcapisVersionIpc;
    @BindView(R.id.iotcapis_version_app)
    TextView iotcapisVersionApp;
    @BindView(R.id.avapis_version_ipc)
    TextView avapisVersionIpc;
    @BindView(R.id.avapis_version_app)
    TextView avapisVersionApp;
    /**
     * Kept in step with the preference key set_push_address whenever a get or set reply for the
     * push address reports a usable state.
     */
    @BindView(R.id.push_address_set)
    SwitchView pushAddressSet;
    /**
     * Only LiteOS models at protocol version 20 or above send the value; setBitrateAdapt rejects
     * the others with a toast.
     */
    @BindView(R.id.set_bitrate_adapt)
    SwitchView switchBitrateAdapt;
    @BindView(R.id.ap_rssi)
    TextView tvApRssi;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Sends only at protocol version 20 or above; the set reply decides its final position from
     * mValuePtzSound.
     */
    @BindView(R.id.trigger_ptz_sound_set)
    SwitchView switchViewPtzSound;
    @BindView(R.id.software_protocol_version)
    TextView softwareProtocolVersion;
    /**
     * Shows the dtim mode label and strength as label:strength, built by dtimStrength.
     */
    @BindView(R.id.dtim_hidden_txt)
    TextView dtimHiddenTxt;
    @BindView(R.id.set_dtim)
    RelativeLayout setDtim;
    @BindView(R.id.battery_info)
    TextView tvCameraBatteryInfo;
    @BindView(R.id.set_doorbell_call)
    RelativeLayout setDoorbellCall;
    /**
     * Shows the doorbell label chosen by level, written by doorbellCall.
     */
    @BindView(R.id.doorbell_call_hidden_txt)
    TextView doorbellCallHiddenTxt;
    /**
     * Registers its own RxBus events in registerRxBus, uses this activity for loading and toasts,
     * and is torn down and nulled in onDestroy.
     */
    @BindView(R.id.view_pir_alarm)
    PirAlarmView mPirAlarmView;
    /**
     * Local switch backed only by the CameraPlayViewTryReconnect preference; no device command is
     * sent for it.
     */
    @BindView(R.id.camera_play_reconnect)
    SwitchView switchCameraPlayReconn;
    /**
     * Local switch backed only by the CameraPlayCmdDebug preference; no device command is sent for
     * it.
     */
    @BindView(R.id.camera_play_cmd_debug)
    SwitchView switchCameraPlayCmdDebug;
    @BindView(R.id.set_power_level)
    RelativeLayout layoutSetPowerLevel;
    /**
     * Shows the power level text built by notifyPowerLevel.
     */
    @BindView(R.id.power_level_txt)
    TextView tvCurPowerLevel;

    /**
     * Strength sent by setDtimStrength: 1 for the second dtim item, 10 for the third, or 1 to 10
     * from the manual list; choosing the first item leaves the previous value in place.
     */
    private int dtim;
    /**
     * Dtim mode from AppConfig, set by the popup before a request or by a get reply; dtimStrength
     * also uses it as an index into dtimList.
     */
    private int type;
    /**
     * Doorbell choice 0 to 2, written by the popup or by a get reply and converted into the
     * request payload by setDoorbellCall.
     */
    private byte level;
    /**
     * 设置推送地址
     */
    private final int typeSetPushAddr = 0;
    /**
     * 设置本地服务ip地址
     */
    private final int typeSetLocalIPAddr = 1;

    /**
     * 门铃呼叫
     */
    private final int typeSetDoorbellCall = 2;

    /**
     * 设置Dtim强度
     */
    private final int typeSetDtimStrength = 3;

    /**
     * ipc  SDK 日志下载通知
     */
    private final int typeIpcLogDownload = 4;

    /**
     * 低功耗状态
     */
    private final int typeLowPowerLevel = 5;

    /**
     * 433 摄像机 触发声音
     */
    private final int type433Sound = 6;

    /**
     * Armed after the ptz sound set command is sent; timeOutHandler maps it to a -999 post on
     * event_camera_set_ptz_sound.
     */
    private final int typePtzSound = 7;

    /**
     * Armed after the full duplex set command is sent; timeOutHandler maps it to a -999 post on
     * event_camera_set_full_duplex.
     */
    private final int typeFullDuplex = 8;

    /**
     * Pre-fills the local server address dialog; replaced by each get reply and by the entered
     * value once the device accepts a set.
     */
    private String cameraIp = "";

    /**
     * Stays empty until initDoorbellCallPopView loads the resource array, so doorbellCall skips
     * the label text before then.
     */
    private List<String> doorbellCallList = new ArrayList<>();

    /**
     * Passed as the third ExclusiveChoosePopupWindow argument for the doorbell and dtim popups,
     * while the log and power popups pass their own list size there.
     */
    private static final int LIGHT_SIZE = 4;
    /**
     * Loaded from the dtim_strength array by initDtimPopView; empty before that, in which case
     * dtimStrength writes no label.
     */
    private List<String> dtimList = new ArrayList<>();
    /**
     * Filled with the strings 1 to 10 by initdtimStrengthNumList and handed to the manual strength
     * popup; its size bounds the index the popup callback accepts.
     */
    private List<String> dtimStrengthNumList = new ArrayList<>();

    /**
     * Shared detail read from BaseApplicationLike in initView; when null the hardware section is
     * not filled and initData skips the LiteOS queries and popups.
     */
    private CameraDetail cameraDetail;
    /**
     * Null unless isLiteOSModel built it at protocol version 16 or above; onClick and doorbellCall
     * check it before use.
     */
    private ExclusiveChoosePopupWindow doorbellCallPopView;
    /**
     * Null unless isLiteOSModel built it at protocol version 17 or above; opened from the fourth
     * item of the dtim popup.
     */
    private ScenePopupView dtimStrengthPopView;
    /**
     * Null unless isLiteOSModel built it at protocol version 17 or above; onClick and dtimStrength
     * check it before use.
     */
    private ExclusiveChoosePopupWindow dtimPopView;

    /**
     * Built by initData for every camera, regardless of model or protocol version.
     */
    private ExclusiveChoosePopupWindow downloadLogPopView;
    /**
     * Null unless isLiteOSModel built it at protocol version 16 or above; onClick and
     * notifyPowerLevel check it before use.
     */
    private ExclusiveChoosePopupWindow powerLevelPopView;

    /**
     * Address last entered in the dialog, kept so the set reply handler can extract and store its
     * host part once the device accepts it.
     */
    private String mLocalIp;
    /**
     * 推送设置值
     */
    private int pushAddressValue = -1;
    /**
     * Current camera from BaseApplicationLike; registered with this activity as its IO-control
     * listener in initView, unregistered and cleared in onDestroy.
     */
    private Camera mCamera;
    /**
     * Last value the device reported, used to put the switch back when a set reply is 0; -1 until
     * a get reply arrives, which the switch treats as off.
     */
    private int getBitrateAdaptValue = -1;
    /**
     * Value requested through the switch, applied to it when the set reply reports 1.
     */
    private int setBitrateAdaptValue = -1;
    /**
     * Holds the value the user requested or the device reported; the set reply handler reads it to
     * decide which way the switch ends up.
     */
    private int mValuePtzSound = -1;
    private int mValue433Sound = -1;

    /**
     * Kept so onDestroy can unsubscribe, stopping the session-check result from reaching views
     * after the activity is gone.
     */
    private Subscription IOTC_Session_Check_ExSubscription;
    /**
     * 全双工开关设置：0关闭；1开启。
     */
    private int fullDuplexValue = -1;

    /**
     * Level shown by notifyPowerLevel; set from a get reply or from the chosen popup position
     * before the set request, and -1 until either happens.
     */
    private int curPowerLevel = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_debug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager makes this activity subject to finishActivity on back press
        // and to finishAllActivityExceptMain after a dtim change.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    /**
     * Subscribes one handler per device event on mRxManager. Every handler checks isFinishing so a
     * late reply does not touch a closing screen; set handlers also pass their value through
     * isCallbackTypeTimeout, since timeOutHandler posts -999 to those same events when no reply
     * came in time. Most events use 1 for success, but the log level event uses 0.
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_get_push_address", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (!isFinishing()) {
                    // 1 and 0 are the reported state, and the switch and the set_push_address
                    // preference are updated together; 2 shows a data-exception toast, and any
                    // other value is ignored.
                    if (ret == 1) {
                        pushAddressSet.toggleSwitch(true);
                        PreferencesUtils.putInt(BaseApplicationLike.context(), "set_push_address", 1);
                    } else if (ret == 0) {
                        pushAddressSet.toggleSwitch(false);
                        PreferencesUtils.putInt(BaseApplicationLike.context(), "set_push_address", 0);
                    } else if (ret == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                }
            }
        });

        mRxManager.on("event_camera_set_push_address", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (!isFinishing() && !isCallbackTypeTimeout(ret)) {
                    if (ret == 1) {
                        // The reply carries only success, so the pending pushAddressValue set by
                        // the switch decides which state is shown and saved.
                        if (pushAddressValue == 1) {
                            PreferencesUtils.putInt(BaseApplicationLike.context(), "set_push_address", 1);
                            pushAddressSet.toggleSwitch(true);
                        } else if (pushAddressValue == 0) {
                            PreferencesUtils.putInt(BaseApplicationLike.context(), "set_push_address", 0);
                            pushAddressSet.toggleSwitch(false);
                        }
                        protectApp();
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        });

        mRxManager.on("event_camera_set_local_server_ip", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        if (mLocalIp.contains(":")) {
                            String[] result = mLocalIp.split(":");
                            if (mLocalIp.contains("/")) {
                                String[] ip = result[1].split("/");
                                if (ip.length > 2) {
                                    Logger.d("CameraDebugActivity-----EVENT_CAMERA_SET_LOCAL_SERVER_IP----" + ip[2]);
                                    PreferencesUtils.putString(BaseApplicationLike.context(), "local_ip_address", ip[2]);
                                }
                            }
                        }
                        // The dialog value becomes the next pre-fill even when no host part was
                        // extracted.
                        cameraIp = mLocalIp;

                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        });

        mRxManager.on("event_camera_get_local_server_ip", new Action1<String>() {
            @Override
            public void call(String result) {
                if (!isFinishing()) {
                    Logger.d("CameraDebugActivity-----EVENT_CAMERA_GET_LOCAL_SERVER_IP----" + result);
                    // Only the dialog pre-fill changes; nothing on screen shows this address until
                    // the dialog is opened.
                    cameraIp = result;
                }
            }
        });

        mRxManager.on("event_camera_get_doorbell_call", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    // Values 0 to 2 are stored as level and must be valid indexes into
                    // doorbellCallList; 3 shows a data-exception toast; other values leave level
                    // and the label unchanged.
                    if (integer >= 0 && integer < 3) {
                        level = integer.byteValue();
                        doorbellCall(level);
                    } else if (integer == 3) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                }
            }
        }, this);

        mRxManager.on("event_camera_set_doorbell_call", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    hideLoading();
                    if (integer == 1) {
                        // Re-applies the level the popup stored before the request, since the
                        // reply carries only the outcome.
                        doorbellCall(level);
                        showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                    } else {
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        }, this);

        mRxManager.on("event_camera_get_dtim", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    // The reported mode replaces type so the label and popup selection reflect the
                    // device.
                    type = integer;
                    dtimStrength(type);
                    Logger.t("dtim").d("getDtimType-->" + type);
                }
            }
        }, this);

        mRxManager.on("event_camera_set_dtim", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    hideLoading();
                    if (integer == 1) {
                        // type already holds the mode chosen in the popup before the request was
                        // sent.
                        dtimStrength(type);
                        showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                        // Closes every activity except the main one after a successful change; the
                        // dtim popup text tells the user the camera restarts after this setting.
                        AppManager.getAppManager().finishAllActivityExceptMain();
                    } else {
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        });

        mRxManager.on("event_camera_set_full_duplex", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // On success the requested value is applied to the switch and copied into
                        // the shared CameraDetail so later readers of it see the new value.
                        fullDuplex.toggleSwitch(fullDuplexValue == 1);
                        showShortToast(R.string.set_success);
                        if (BaseApplicationLike.getInstance().getCameraDetail() != null) {
                            BaseApplicationLike.getInstance().getCameraDetail().setFullDuplexVal(fullDuplexValue);
                        }
                    } else {
                        // On failure the switch falls back to this screen's cameraDetail value;
                        // with no detail the switch stays where the user moved it.
                        if (cameraDetail != null) {
                            fullDuplex.toggleSwitch(cameraDetail.getFullDuplexVal() == 1);
                        }
                        showShortToast(R.string.set_failed);
                    }
                    hideLoading();
                }
            }
        }, this);

        mRxManager.on("event_set_ipc_log_level", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    // This event treats 0 as success, unlike the other set events handled here.
                    if (integer == 0) {
                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                    hideLoading();
                }
            }
        }, this);

        mRxManager.on("event_download_ipc_log", new Action1<SMsgAVIoctrlIPCLogDownload>() {
            @Override
            public void call(SMsgAVIoctrlIPCLogDownload ipcLogDownload) {
                if (!isFinishing() && !isCallbackTypeTimeout(ipcLogDownload.getiResult())) {
                    Logger.d("EVENT_DOWNLOAD_IPC_LOG ipcLogDownload :" + ipcLogDownload.toString());
                    // 0 shows a download-failed snackbar; 1 opens CameraLogDownloadActivity with
                    // the whole reply as a serializable extra under ipc_log_download_list; any
                    // other result does nothing in this handler.
                    switch (ipcLogDownload.getiResult()) {
                        case 0:
                            SnackbarUtils.Short(toolbarTitle, getString(R.string.cloud_storage_download_failed)).danger().show();
                            break;
                        case 1:
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mIntent.setClass(CameraDebugActivity.this, CameraLogDownloadActivity.class);
                            mBundle.putSerializable("ipc_log_download_list", ipcLogDownload);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);
                            break;
                    }
                }
            }
        }, this);

        mRxManager.on("event_camera_get_battery_info", new Action1<BatteryInfo>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void call(BatteryInfo batteryInfo) {
                if (!isFinishing()) {
                    Logger.d("CameraDebugActivity EVENT_CAMERA_GET_BATTERY_INFO  batteryInfo =" + batteryInfo.toString());
                    // Status 1 shows the charging label with the raw percentage; otherwise the
                    // value is clamped to 0..100, so -5 shows 0% and 130 shows 100%.
                    if (batteryInfo.getStatus() == 1) {
                        tvCameraBatteryInfo.setText(getString(R.string.charging) +
                                "(" + batteryInfo.getBattery() + "%)");
                    } else {
                        int battery = batteryInfo.getBattery();
                        if (battery <= 0) {
                            battery = 0;
                        } else if (battery >= 100) {
                            battery = 100;
                        }
                        tvCameraBatteryInfo.setText(battery + "%");
                    }
                }
            }
        }, this);

        mRxManager.on("event_camera_get_low_power_level", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    // The reported level is stored first so notifyPowerLevel shows it and moves
                    // the popup selection to it.
                    curPowerLevel = integer;
                    notifyPowerLevel();
                }
            }
        });

        mRxManager.on("event_camera_set_low_power_level", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // curPowerLevel already holds the position chosen in the popup before the
                        // request.
                        notifyPowerLevel();
                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        });


        mRxManager.on("event_camera_set_bitrate_adapt", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // A 1 applies the requested value; a 0 restores the last value the device
                        // reported, so a failed attempt to enable from an unknown state leaves the
                        // switch off. Any other value only hides the loading view.
                        switchBitrateAdapt.toggleSwitch(setBitrateAdaptValue == 1);
                        showShortToast(R.string.set_success);
                    } else if (integer == 0) {
                        switchBitrateAdapt.toggleSwitch(getBitrateAdaptValue == 1);
                        showShortToast(R.string.set_failed);
                    }
                    hideLoading();
                }
            }
        }, this);

        mRxManager.on("event_camera_get_bitrate_adapt", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    // Recording the reported value lets the set handler restore it when a later
                    // set fails.
                    if (integer == 1) {
                        getBitrateAdaptValue = 1;
                        switchBitrateAdapt.toggleSwitch(true);
                    } else if (integer == 0) {
                        getBitrateAdaptValue = 0;
                        switchBitrateAdapt.toggleSwitch(false);
                    } else if (integer == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                    hideLoading();
                }
            }
        }, this);

        mRxManager.on("event_camera_set_ptz_sound", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (!isFinishing()) {
                    // The reply carries only the outcome, so the requested mValuePtzSound decides
                    // the switch: on 1 it follows the request, on 0 it shows the opposite, so a
                    // request of 1 answered with 0 leaves the switch off.
                    if (ret == 1) {
                        switchViewPtzSound.toggleSwitch(mValuePtzSound == 1);
                        showShortToast(R.string.set_success);
                    } else if (ret == 0) {
                        switchViewPtzSound.toggleSwitch(mValuePtzSound != 1);
                        showShortToast(R.string.set_failed);
                    } else if (ret == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                    hideLoading();
                }
            }
        });

        mRxManager.on("event_camera_get_ptz_sound", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // Storing the reported value gives the set handler a base to compare
                        // against.
                        mValuePtzSound = 1;
                        switchViewPtzSound.toggleSwitch(true);
                    } else if (integer == 0) {
                        mValuePtzSound = 0;
                        switchViewPtzSound.toggleSwitch(false);
                    } else if (integer == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                    hideLoading();
                }
            }
        }, this);

        // The PIR view subscribes its own events on the same manager, sharing this activity's
        // subscription lifetime.
        mPirAlarmView.registerRxBus(mRxManager, this);
    }

    /**
     * Shows the label for level and moves the popup selection to it. The label is skipped while
     * the list is empty, that is before initDoorbellCallPopView ran; once loaded, level must lie
     * within the list.
     */
    private void doorbellCall(int level) {
        if (!ListUtil.isEmpty(doorbellCallList)) {
            doorbellCallHiddenTxt.setText(doorbellCallList.get(level));
        }
        if (doorbellCallPopView != null) {
            doorbellCallPopView.notifyDataSetChanged(level);
        }
    }

    /**
     * Builds the label as the dtimList entry at index type, a colon, then the strength from
     * cameraDetail; for an entry Strong and a strength of 1 the text is Strong:1. When the list is
     * loaded, type must be a valid index and cameraDetail must be set.
     */
    private void dtimStrength(int type) {
        if (!ListUtil.isEmpty(dtimList)) {
            StringBuilder dtimStrength = new StringBuilder();
            dtimStrength.append(dtimList.get(type)).append(":").append(cameraDetail.getWifiDtimStrengthVal());
            dtimHiddenTxt.setText(dtimStrength);
        }
        if (dtimPopView != null) {
            dtimPopView.notifyDataSetChanged(type);
        }
    }

    /**
     * Query without payload; sendIoCtrlSuccess and sendIoCtrlFailed both follow it with the local
     * IP query, so the two requests go out one after the other.
     */
    private void getTutkPushAddr() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33029, null);
        }
    }

    /**
     * Sends a 4-byte payload whose first byte carries the value (0 or 1 from the switch) and whose
     * other bytes stay zero; after sending, sendIoCtrlSuccess arms the typeSetPushAddr timeout.
     */
    private void setPushAddr(int pushAddressValue) {
        if (mCamera != null) {
            showLoading();
            byte[] set_addr = new byte[4];
            set_addr[0] = (byte) pushAddressValue;
            mCamera.sendIOCtrl(33031, set_addr);
        }
    }

    /**
     * Sent by initData only at protocol version 20 or above.
     */
    private void getTutkPtzSoundTrigger() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33970, null);
        }
    }

    /**
     * Uses the same 4-byte layout as setPushAddr. Below protocol version 20 nothing is sent and a
     * firmware-not-supported toast is shown instead.
     */
    private void setTutkPtzSoundTrigger(int soundTrigger) {
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            if (mCamera != null) {
                showLoading();
                byte[] set_trigger = new byte[4];
                set_trigger[0] = (byte) soundTrigger;
                mCamera.sendIOCtrl(33968, set_trigger);
            }
        } else {
            showShortToast("固件版本不支持");
        }
    }

    /**
     * Opens a text dialog pre-filled with cameraIp; the false argument disallows empty input, so
     * onInput receives a non-empty entry.
     */
    private void showLocalIpAddress() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("设置本地服务地址")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input("输入本地IP地址", cameraIp, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The trimmed entry is kept in mLocalIp before sending so the set reply
                        // handler can still read it later.
                        mLocalIp = input.toString().trim();
                        setLocalIPAddress(mLocalIp);
                    }
                }).build();
        // Skipped while finishing so the dialog is not attached to a closing window.
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    /**
     * The payload comes from AVIOCTRLDEFs.parseSMsgAVIoctlLocalIp applied to the raw entered
     * string; loading stays up until the reply, a send failure or the typeSetLocalIPAddr timeout.
     */
    private void setLocalIPAddress(String ipAddress) {
        if (mCamera != null) {
            showLoading();
            byte[] localIp = AVIOCTRLDEFs.parseSMsgAVIoctlLocalIp(ipAddress);
            mCamera.sendIOCtrl(33894, localIp);
        }
    }

    /**
     * Called from both IO-control callbacks of the push address query, so it runs whether that
     * query was sent or failed.
     */
    private void getLocalIPAddress() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33892, null);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        // A current camera must exist here, since it is dereferenced immediately; registering the
        // listener before any command lets every send report back to this activity.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);

        toolbarTitle.setText("设备详细信息");
        // All six switches share one listener that dispatches on the view id.
        pushAddressSet.setOnStateChangedListener(onStateChangedListener);
        switchViewPtzSound.setOnStateChangedListener(onStateChangedListener);
        fullDuplex.setOnStateChangedListener(onStateChangedListener);
        switchBitrateAdapt.setOnStateChangedListener(onStateChangedListener);
        switchCameraPlayReconn.setOnStateChangedListener(onStateChangedListener);
        switchCameraPlayCmdDebug.setOnStateChangedListener(onStateChangedListener);
        // The two local switches start from their stored preferences, reading false when a key was
        // never written.
        switchCameraPlayReconn.setOpened(PreferencesUtils.getBoolean(this, "CameraPlayViewTryReconnect"));
        switchCameraPlayCmdDebug.setOpened(PreferencesUtils.getBoolean(this, "CameraPlayCmdDebug"));
        mPirAlarmView.setOnStateChangedListener();


        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        // Fills the manual strength list before initData can build the popup that is given this
        // list.
        initdtimStrengthNumList();
        // Hardware fields are filled only when the shared detail belongs to this camera, matched
        // by uid; otherwise they keep their layout defaults.
        if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
            hardwareVersion.setText(cameraDetail.getHardwareVersion());
            cpu.setText(cameraDetail.getCpu());
            sensor.setText(cameraDetail.getSensor());
            lens.setText(cameraDetail.getLens());

            // The ddr value is split with ByteUtil.getHeight4 and getLow4: a high result of 1 to 4
            // picks DDR1 to DDR4 and a low result of 1 or 2 appends the built-in or external
            // label, so high 3 with low 2 gives DDR3 followed by the external label; unmatched
            // parts add nothing.
            int high = ByteUtil.getHeight4((byte) cameraDetail.getDdrform());
            int low = ByteUtil.getLow4((byte) cameraDetail.getDdrform());
            StringBuilder sb = new StringBuilder();
            switch (high) {
                case 1:
                    sb.append("DDR1");
                    break;
                case 2:
                    sb.append("DDR2");
                    break;
                case 3:
                    sb.append("DDR3");
                    break;
                case 4:
                    sb.append("DDR4");
                    break;
            }
            switch (low) {
                case 1:
                    sb.append("内置");
                    break;
                case 2:
                    sb.append("外置");
                    break;
            }
            ddrForm.setText(sb.toString());
            // The mb string resource is a format pattern into which the size is inserted.
            ddrSize.setText(String.format(getString(R.string.mb), cameraDetail.getDdrsize()));

            // Each capability code below maps to a fixed label; a code with no matching branch
            // leaves that TextView as laid out.
            if (cameraDetail.getFlashtype() == 1) {
                flashType.setText("NorFlash");
            } else if (cameraDetail.getFlashtype() == 2) {
                flashType.setText("Nandflash");
            }
            flashSize.setText(String.format(getString(R.string.mb), cameraDetail.getFlashsize()));
            if (cameraDetail.getLan() == 0) {
                lan.setText("无");
            } else if (cameraDetail.getLan() == 1) {
                lan.setText("有");
            }

            switch (cameraDetail.getWireless()) {
                case 0:
                    wireless.setText("无");
                    break;
                case 1:
                    wireless.setText("内置WiFi");
                    break;
                case 2:
                    wireless.setText("外置WiFi");
                    break;
                case 3:
                    wireless.setText("内置3G4G");
                    break;
                case 4:
                    wireless.setText("外置3G4G");
                    break;
            }

            if (cameraDetail.getPtz() == 0) {
                ptz.setText("无");
            } else if (cameraDetail.getPtz() == 1) {
                ptz.setText("有");
            }

            switch (cameraDetail.getTalk()) {
                case 0:
                    talk.setText("无");
                    break;
                case 1:
                    talk.setText("半双工");
                    break;
                case 2:
                    talk.setText("全双工");
                    break;
            }

            if (cameraDetail.getSpeaker() == 0) {
                speaker.setText("无");
            } else if (cameraDetail.getSpeaker() == 1) {
                speaker.setText("有");
            }

            if (cameraDetail.getMic() == 0) {
                microphone.setText("无");
            } else if (cameraDetail.getMic() == 1) {
                microphone.setText("有");
            }

            switch (cameraDetail.getIrcut()) {
                case 0:
                    ircut.setText("无");
                    break;
                case 1:
                    ircut.setText("硬件自动侦测切换");
                    break;
                case 2:
                    ircut.setText("软件侦测控制切换");
                    break;
            }

            if (cameraDetail.getInfrared() == 0) {
                infrared.setText("无");
            } else if (cameraDetail.getInfrared() == 1) {
                infrared.setText("有");
            }

            if (cameraDetail.getPhotoresistors() == 0) {
                photoresistors.setText("无");
            } else if (cameraDetail.getPhotoresistors() == 1) {
                photoresistors.setText("有");
            }

            // Button and light use codes 0, 1 and 3; a code of 2 has no branch and shows nothing.
            switch (cameraDetail.getButton()) {
                case 0:
                    button.setText("无");
                    break;
                case 1:
                    button.setText("有复位按键");
                    break;
                case 3:
                    button.setText("有复位按键和其他功能按键");
                    break;
            }

            switch (cameraDetail.getLight()) {
                case 0:
                    light.setText("无");
                    break;
                case 1:
                    light.setText("单色指示灯");
                    break;
                case 3:
                    light.setText("双色指示灯");
                    break;
            }

            if (cameraDetail.getTfcard() == 0) {
                tfcard.setText("无");
            } else if (cameraDetail.getTfcard() == 1) {
                tfcard.setText("有");
            }
            if (cameraDetail.getUsbstorage() == 0) {
                usbstorage.setText("无");
            } else if (cameraDetail.getUsbstorage() == 1) {
                usbstorage.setText("有");
            }

            // The signal field shows null for a wired connection, whose SSID reads LAN in any
            // case, or when the camera has no AP info; otherwise it shows the reported RSSI
            // followed by dBm.
            String ssid = cameraDetail.getWifissid();
            if (ssid.toUpperCase().equals("LAN") || (mCamera.getCameraApInfo() == null)) {
                tvApRssi.setText("null");
            } else {
                tvApRssi.setText(mCamera.getCameraApInfo().getRssi() + " dBm");
            }

            softwareVersion.setText(cameraDetail.getSoftwareVersion());

            switch (cameraDetail.getResolution()) {
                case 1:
                    resolution.setText("720P");
                    break;
                case 2:
                    resolution.setText("960P");
                    break;
                case 3:
                    resolution.setText("1080P");
                    break;
            }

            videoformat.setText(cameraDetail.getVideoformat());
            audioformat.setText(cameraDetail.getAudioformat());
            ipaddr.setText(cameraDetail.getIpaddr());
            netmask.setText(cameraDetail.getNetmask());
            gwaddr.setText(cameraDetail.getGwaddr());
            macaddr.setText(cameraDetail.getMacaddr());
            wifissid.setText(cameraDetail.getWifissid());

            // The MCU version is shown and handed to the PIR view only for LiteOS models.
            if (CameraUtil.isLiteOSModel(mCamera)) {
                mcu.setText(Integer.toString(cameraDetail.getMcuVersion()));
                mPirAlarmView.setMcuVersion(cameraDetail.getMcuVersion());
            } else {
                mcu.setText("null");
            }

            // Protocol codes 0 to 7 each name a supported protocol combination; other codes leave
            // the field unchanged.
            switch (cameraDetail.getProtocol()) {
                case 0:
                    protocol.setText("无任何协议支持");
                    break;
                case 1:
                    protocol.setText("支持TUTK协议");
                    break;
                case 2:
                    protocol.setText("支持厂商私有广播协议");
                    break;
                case 3:
                    protocol.setText("支持TUTK和厂商私有广播协议");
                    break;
                case 4:
                    protocol.setText("支持ONVIF协议");
                    break;
                case 5:
                    protocol.setText("支持TUTK和ONVIF协议");
                    break;
                case 6:
                    protocol.setText("支持ONVIF和厂商私有广播协议");
                    break;
                case 7:
                    protocol.setText("支持TUTK、ONVIF和厂商私有广播协议");
                    break;
            }

            // Shows the camera protocol version that also gates the features throughout this
            // screen.
            softwareProtocolVersion.setText(String.valueOf(Config.getCurCameraProtocolVer()));

            // IOTC_Get_Version writes into a one-element out array; both app-side versions are
            // converted with ByteUtil.int2Byte and formatted by StringUtils.getTutkVersion.
            int[] IOTCApiVer_App = new int[1];
            IOTCAPIs.IOTC_Get_Version(IOTCApiVer_App);
            iotcapisVersionApp.setText(StringUtils.getTutkVersion(ByteUtil.int2Byte(IOTCApiVer_App[0])));

            int avApiVer = AVAPIs.avGetAVApiVer();
            avapisVersionApp.setText(StringUtils.getTutkVersion(ByteUtil.int2Byte(avApiVer)));

            // Device-side API versions are shown only at protocol version 11 or above and only
            // when the strings are non-empty.
            if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_11) {
                if (!TextUtils.isEmpty(cameraDetail.getIOTCApisVersion())) {
                    iotcapisVersionIpc.setText(cameraDetail.getIOTCApisVersion());
                }
                if (!TextUtils.isEmpty(cameraDetail.getAVApisVersion())) {
                    avapisVersionIpc.setText(cameraDetail.getAVApisVersion());
                }

            }
            // The switch starts from the stored value before any set request is made.
            fullDuplex.toggleSwitch(cameraDetail.getFullDuplexVal() == 1);
        }

        // IOTC_Session_Check_Ex fills this structure on an IO thread and the main thread reads it
        // after observeOn switches back; both anonymous classes capture it, so it must stay
        // effectively final.
        St_SInfoEx st_sInfoEx = new St_SInfoEx();
        IOTC_Session_Check_ExSubscription = Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        return BaseApplicationLike.getCameraPlayVideoTuTkClient().IOTC_Session_Check_Ex(st_sInfoEx);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        // A return of 0 means the structure was filled, so every connection field
                        // is written from it.
                        if (ret == 0) {
                            uuid.setText(new String(st_sInfoEx.UID));
                            connectIpAddr.setText(new String(st_sInfoEx.RemoteIP));
                            port.setText(String.valueOf(st_sInfoEx.RemotePort));

                            // Modes 0 to 2 get a label; other values leave the field unchanged.
                            switch (st_sInfoEx.Mode) {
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
                            // Masking with 0xFF shows a byte field as 0 to 255, so a stored -1
                            // displays as 255.
                            localNatType.setText(String.valueOf(st_sInfoEx.LocalNatType & 0xFF));
                            remoteNatType.setText(String.valueOf(st_sInfoEx.RemoteNatType & 0xFF));
                            relayType.setText(String.valueOf(st_sInfoEx.RelayType & 0xFF));
                            netState.setText(String.valueOf(st_sInfoEx.NetState));
                            remoteWanIp.setText(new String(st_sInfoEx.RemoteWANIP));
                            remoteWanPort.setText(String.valueOf(st_sInfoEx.RemoteWANPort));
                            isSecure.setText(String.valueOf(st_sInfoEx.isSecure & 0xFF));
                        } else if (ret == -14 || ret == -22) {
                            BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera();
                        } else {
                            Logger.e("CameraDebugActivity--IOTC_Session_Check_ExSubscription ret = " + ret);
                        }
                    }
                });
        // LiteOS models get an extra query right away; this class handles only its send failure,
        // with a toast.
        if (CameraUtil.isLiteOSModel(mCamera)) {
            mCamera.sendIOCtrl(33954, null);
        }
        // The PIR view routes its loading and toast calls through this activity so they use the
        // same loading view as the screen's own requests.
        mPirAlarmView.setUIHandleCallback(new MyViewParentFrameLayout.UIHandleCallback() {
            @Override
            public void showLoading() {
                CameraDebugActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                CameraDebugActivity.this.hideLoading();
            }

            @Override
            public void showToastWithImg(int stringsId, int drawableId) {
                CameraDebugActivity.this.showToastWithImg(stringsId, drawableId);
            }

            @Override
            public void showShortToast(int stringsId) {
                CameraDebugActivity.this.showShortToast(stringsId);
            }
        });
    }

    /**
     * Starts the device queries. LiteOS setup needs cameraDetail; the push address query always
     * goes out and leads to the local IP query; the ptz sound query needs protocol version 20; the
     * log popup is built for every camera.
     */
    @Override
    protected void initData() {
        if (cameraDetail != null) {
            isLiteOSModel();
        }
        getTutkPushAddr();
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            getTutkPtzSoundTrigger();
        }
        initDownloadLogPop();
    }

    /**
     * Builds each popup before its query so get replies can move the selection: doorbell and power
     * level at protocol version 16 or above, dtim at 17 or above. The dtim query then leads to the
     * battery query through both IO-control callbacks.
     */
    private void isLiteOSModel() {
        if (CameraUtil.isLiteOSModel(mCamera)) {
            if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_16) {
                initDoorbellCallPopView();
                getDoorbellCall();
                initPowerLevelPopView();
                getLowPowerLevel();
            }
            if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_17) {
                initDtimPopView();
                initDtimStrengthPopView();
                getDtimStrength();
            }
        }
    }

    /**
     * Features that older firmware lacks show a snackbar instead of a popup; popups that were
     * never built are skipped without a message.
     */
    @OnClick({R.id.toolbar_back, R.id.set_local_service_address, R.id.set_doorbell_call,
            R.id.set_dtim, R.id.app_test_ver_btn, R.id.firmware_test_ver_btn,
            R.id.log_download_btn, R.id.log_level_set_btn, R.id.set_power_level})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.set_local_service_address:
                showLocalIpAddress();
                break;
            case R.id.set_doorbell_call:
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_16) {
                    if (doorbellCallPopView != null) {
                        doorbellCallPopView.showPop(doorbellCallHiddenTxt);
                    }
                } else {
                    SnackbarUtils.Long(toolbarTitle, getString(R.string.play_not_have_addition1)).danger().show();
                }
                break;
            case R.id.set_dtim:
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_17) {
                    if (dtimPopView != null) {
                        dtimPopView.showPop(dtimHiddenTxt);
                    }
                } else {
                    SnackbarUtils.Long(toolbarTitle, getString(R.string.play_not_have_addition1)).danger().show();
                }
                break;
            case R.id.set_power_level:
                if (powerLevelPopView != null) {
                    powerLevelPopView.showPop(layoutSetPowerLevel);
                }
                break;
            case R.id.app_test_ver_btn:
                Intent intent = new Intent(this, CheckVersionActivity.class);
                // Opens the version check screen with upgradeAppId set to 16.
                intent.putExtra("upgradeAppId", "16");
                startActivity(intent);
                break;
            case R.id.firmware_test_ver_btn:
                // Any open CameraFirmwareActivity is finished first so only the new one remains on
                // the stack.
                AppManager.getAppManager().finishActivity(CameraFirmwareActivity.class);
                Intent mIntent = new Intent(this, CameraFirmwareActivity.class);
                mIntent.putExtra("IPCFirmwareType", "1");
                startActivity(mIntent);
                break;
            case R.id.log_download_btn:
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_17) {
                    // downloadLogPopView is built in initData for every camera, so only the
                    // protocol version gates this item.
                    downloadLogPopView.showPop(toolbarTitle);
                } else {
                    SnackbarUtils.Long(toolbarTitle, getString(R.string.current_firmware_version_too_low)).danger().show();
                }
                break;
            case R.id.log_level_set_btn:
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_17) {
                    setIpcLogLevel();
                } else {
                    SnackbarUtils.Long(toolbarTitle, getString(R.string.current_firmware_version_too_low)).danger().show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Loads the labels into doorbellCallList, which doorbellCall also reads. A click stores
     * positions 0 to 2 as level, leaves level unchanged for any other position, and always sends
     * setDoorbellCall.
     */
    private void initDoorbellCallPopView() {
        doorbellCallList = getArrayResList(R.array.doorbell_call_time);
        doorbellCallPopView = new ExclusiveChoosePopupWindow(this, doorbellCallList, LIGHT_SIZE);
        doorbellCallPopView.setTagTxt(getString(R.string.doorbell_call_push));
        doorbellCallPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                doorbellCallPopView.dismiss();
                switch (position) {
                    case 0:
                        level = 0;
                        break;
                    case 1:
                        level = 1;
                        break;
                    case 2:
                        level = 2;
                        break;
                }
                setDoorbellCall();
            }
        });

    }

    /**
     * Items 1 and 2 fix dtim at 1 and 10 and send at once; item 0 sends the automatic mode with
     * whatever dtim currently holds; item 3 only sets the manual mode and opens the strength
     * popup, which sends after a choice.
     */
    private void initDtimPopView() {
        dtimList = getArrayResList(R.array.dtim_strength);
        dtimPopView = new ExclusiveChoosePopupWindow(this, dtimList, LIGHT_SIZE);
        dtimPopView.setTagTxt("Dtim强度设置(设置成功后，摄像机会重启)");
        dtimPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                dtimPopView.dismiss();
                switch (position) {
                    case 0:
                        type = AppConfig.dtim_strength_automatic;
                        setDtimStrength();
                        break;
                    case 1:
                        type = AppConfig.dtim_strength_Strong;
                        dtim = 1;
                        setDtimStrength();
                        break;
                    case 2:
                        type = AppConfig.dtim_strength_weak;
                        dtim = 10;
                        setDtimStrength();
                        break;
                    case 3:
                        type = AppConfig.dtim_strength_Manually;
                        if (dtimStrengthPopView != null) {
                            dtimStrengthPopView.showPop(setDtim);
                        }
                        break;
                }
            }
        });

    }

    /**
     * The chosen index maps to dtim as index plus one, so index 4 sends 5; an index outside the
     * list keeps the previous dtim but still sends. type was already set to the manual mode by the
     * dtim popup.
     */
    private void initDtimStrengthPopView() {
        List<String> dtimStrengthList = getArrayResList(R.array.dtim_strength_text);
        dtimStrengthPopView = new ScenePopupView(this, dtimStrengthList, dtimStrengthNumList);
        dtimStrengthPopView.setTagTxt(getString(R.string.manual_setting));
        dtimStrengthPopView.setOnClickListener(new ScenePopupView.OnClickListener() {
            @Override
            public void onClick(int position1, int dtimStrengthNum) {
                if (dtimStrengthNum >= 0 && dtimStrengthNum < dtimStrengthNumList.size()) {
                    dtim = dtimStrengthNum + 1;
                }
                setDtimStrength();
            }

        });

    }

    /**
     * Position 7 opens the log list screen without a request; any other non-negative position asks
     * the camera for the log with that index.
     */
    private void initDownloadLogPop() {
        List<String> downloadLogList = getArrayResList(R.array.ipc_log_file);
        downloadLogPopView = new ExclusiveChoosePopupWindow(this, downloadLogList, downloadLogList.size());
        downloadLogPopView.setTagTxt(getString(R.string.device_log));
        downloadLogPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                downloadLogPopView.dismiss();
                if (position == 7) {
                    Intent intent = new Intent(CameraDebugActivity.this, CameraLogDownloadActivity.class);
                    startActivity(intent);
                } else if (position >= 0) {
                    startDownloadIpcLog(position);
                }
            }
        });
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so callers must not add or
     * remove entries.
     */
    private List<String> getArrayResList(int arraysResId) {
        String[] stringArray = getResources().getStringArray(arraysResId);
        return Arrays.asList(stringArray);
    }

    private void getDoorbellCall() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(32551, null);
        }
    }

    /**
     * The payload carries the stored level; when mCamera is null nothing is sent and no loading
     * view appears.
     */
    private void setDoorbellCall() {
        if (mCamera != null) {
            showLoading();
            byte[] doorbellCall = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorbellCall(level);
            mCamera.sendIOCtrl(32553, doorbellCall);
        }
    }

    /**
     * Non-LiteOS models are rejected first, then firmware below protocol version 20; only after
     * both checks is the enable value sent with the loading view shown.
     */
    private void setBitrateAdapt(int enable) {
        if (!CameraUtil.isLiteOSModel(mCamera)) {
            showShortToast("LiteOs才支持");
            return;
        }
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            if (mCamera != null) {
                showLoading();
                byte[] bitrateAdapt = AVIOCTRLDEFs.parseSMsgAVIoctrlBitrateAdapt(enable);
                mCamera.sendIOCtrl(33952, bitrateAdapt);
            }
        } else {
            showShortToast("固件版本不支持");
        }
    }

    private void getDtimStrength() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33921, null);
        }
    }

    /**
     * Sends the current type and dtim together, so callers set both before calling.
     */
    private void setDtimStrength() {
        if (mCamera != null) {
            showLoading();
            byte[] dtim_b = AVIOCTRLDEFs.parseSMsgAVIoctrlDtimContent(type, dtim);
            mCamera.sendIOCtrl(33923, dtim_b);
        }
    }

    /**
     * Appends 1 to 10 as strings; it runs once from initView, and a second call would add the
     * numbers again.
     */
    private void initdtimStrengthNumList() {
        for (int temperature = 1; temperature <= 10; temperature++) {
            dtimStrengthNumList.add(Integer.toString(temperature));
        }
    }

    /**
     * Sent after the dtim query from both IO-control callbacks, so it follows whether that query
     * was sent or failed.
     */
    private void getBatteryInfo() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(32549, null);
        }
    }

    /**
     * Dispatches by view id. Device settings store the pending value before sending so the reply
     * handlers can apply it; the two local switches write their preference and flip at once; full
     * duplex asks for confirmation first.
     */
    private SwitchView.OnStateChangedListener onStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            switch (view.getId()) {
                case R.id.push_address_set:
                    pushAddressValue = 1;
                    setPushAddr(pushAddressValue);
                    break;
                case R.id.camera_play_reconnect:
                    PreferencesUtils.putBoolean(CameraDebugActivity.this, "CameraPlayViewTryReconnect", true);
                    switchCameraPlayReconn.toggleSwitch(true);
                    break;
                case R.id.camera_play_cmd_debug:
                    PreferencesUtils.putBoolean(CameraDebugActivity.this, "CameraPlayCmdDebug", true);
                    switchCameraPlayCmdDebug.toggleSwitch(true);
                    break;
                case R.id.trigger_ptz_sound_set:
                    mValuePtzSound = 1;
                    setTutkPtzSoundTrigger(mValuePtzSound);
                    break;
                case R.id.set_bitrate_adapt:
                    setBitrateAdaptValue = 1;
                    setBitrateAdapt(1);
                    break;
                case R.id.full_duplex:
                    fullDuplexDeviceRestart(true);
                    break;
            }
        }

        // Mirrors toggleToOn with the value 0 or false for each switch.
        @Override
        public void toggleToOff(SwitchView view) {
            switch (view.getId()) {
                case R.id.push_address_set:
                    pushAddressValue = 0;
                    setPushAddr(pushAddressValue);
                    break;
                case R.id.camera_play_reconnect:
                    PreferencesUtils.putBoolean(CameraDebugActivity.this, "CameraPlayViewTryReconnect", false);
                    switchCameraPlayReconn.toggleSwitch(false);
                    break;
                case R.id.camera_play_cmd_debug:
                    PreferencesUtils.putBoolean(CameraDebugActivity.this, "CameraPlayCmdDebug", false);
                    switchCameraPlayCmdDebug.toggleSwitch(false);
                    break;
                case R.id.trigger_ptz_sound_set:
                    mValuePtzSound = 0;
                    setTutkPtzSoundTrigger(mValuePtzSound);
                    break;
                case R.id.set_bitrate_adapt:
                    setBitrateAdaptValue = 0;
                    setBitrateAdapt(0);
                    break;
                case R.id.full_duplex:
                    fullDuplexDeviceRestart(false);
                    break;
            }
        }
    };

    /**
     * The dialog cannot be closed by touching outside it; only the confirm button stores
     * fullDuplexValue, shows loading and sends, and cancel sends nothing.
     */
    private void fullDuplexDeviceRestart(final boolean isOpened) {
        MaterialDialog restart = new MaterialDialog.Builder(this)
                .title(R.string.warm_reminder)
                .content("该功能只针对LiteOs机型有效，设置后摄像机需要重启才能生效，大概需要1-2分钟，请耐心等待。")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (isOpened) {
                            fullDuplexValue = 1;
                        } else {
                            fullDuplexValue = 0;
                        }
                        showLoading();
                        setFullDuplex(fullDuplexValue);
                    }
                })
                .build();
        restart.show();
    }

    /**
     * Loading is shown by the confirm callback rather than here; after sending, sendIoCtrlSuccess
     * arms the typeFullDuplex timeout.
     */
    private void setFullDuplex(int value) {
        if (mCamera != null) {
            byte[] duplex = AVIOCTRLDEFs.parseSMsgAVIoctrlAudioDuplexContent(value);
            mCamera.sendIOCtrl(33925, duplex);
        }
    }

    /**
     * Requests the log with index pos, passing 0 for the two other arguments of the parse helper,
     * and shows loading until a reply, failure or the typeIpcLogDownload timeout.
     */
    private void startDownloadIpcLog(int pos) {
        if (mCamera != null) {
            Logger.d("startDownloadIpcLog start curLogSelectPos:" + pos);
            showLoading();
            byte[] downloadIpcLog = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(pos, 0, 0);
            mCamera.sendIOCtrl(33938, downloadIpcLog);
        }
    }

    /**
     * Sends a fixed value of 1 without showing the loading view or arming a timeout.
     */
    private void setIpcLogLevel() {
        if (mCamera != null) {
            byte[] duplex = AVIOCTRLDEFs.parseSMsgAVIoctrlAudioDuplexContent(1);
            mCamera.sendIOCtrl(33936, duplex);
        }
    }

    /**
     * The chosen position becomes curPowerLevel before the request, so the set reply handler can
     * show it.
     */
    private void initPowerLevelPopView() {
        List<String> powerLevelList = getArrayResList(R.array.ipc_power_level);
        powerLevelPopView = new ExclusiveChoosePopupWindow(this, powerLevelList, powerLevelList.size());
        powerLevelPopView.setTagTxt("设置功耗级别");
        powerLevelPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                powerLevelPopView.dismiss();
                curPowerLevel = position;
                tutkSetLowPowerLevel();
            }
        });
    }

    /**
     * The label is the fixed prefix followed by the level, so level 2 reads 功耗级别:2; before any
     * value arrives it reads -1.
     */
    private void notifyPowerLevel() {
        tvCurPowerLevel.setText("功耗级别:".concat(String.valueOf(curPowerLevel)));
        if (powerLevelPopView != null) {
            powerLevelPopView.notifyDataSetChanged(curPowerLevel);
        }
    }

    /**
     * Needs a connected camera; otherwise a device-unconnected snackbar appears and nothing is
     * sent.
     */
    private void tutkSetLowPowerLevel() {
        if (mCamera != null && mCamera.isConnected()) {
            showLoading();
            byte[] lowPowerLevel = AVIOCTRLDEFs.parseSMsgAVIoctrlUltralLowPWR(curPowerLevel);
            mCamera.sendIOCtrl(33912, lowPowerLevel);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    /**
     * Needs a connected camera; otherwise a device-unconnected snackbar appears and the power
     * level stays at -1.
     */
    private void getLowPowerLevel() {
        if (mCamera != null && mCamera.isConnected()) {
            Logger.i("CameraSettingActivity   getLowPowerLevel");
            mCamera.sendIOCtrl(33914, null);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    /**
     * Subscribes all three push clients to the trimmed, non-empty topic and reports success
     * without waiting for any of them.
     */
    public void bindTestTopic(View v) {
        new MaterialDialog.Builder(this)
                .content("请输入你要绑定的标签：")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input("输入你要绑定的标签", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String topic = input.toString().trim();
                        MiPush.getInstance().setTopic(CameraDebugActivity.this, topic);
                        XGPush.getInstance().setTopic(CameraDebugActivity.this, topic);
                        FcmPush.getInstance().setTopic(CameraDebugActivity.this, topic);
                        showShortToast(R.string.set_success);
                    }
                })
                .build()
                .show();
    }


    /**
     * Unsubscribes all three push clients from the trimmed, non-empty topic and reports success
     * without waiting for any of them.
     */
    public void unbindTestTopic(View v) {
        new MaterialDialog.Builder(this)
                .content("请输入你要解绑的标签：")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input("输入你要解绑的标签", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String topic = input.toString().trim();
                        MiPush.getInstance().unsetTopic(CameraDebugActivity.this, topic);
                        XGPush.getInstance().unsetTopic(CameraDebugActivity.this, topic);
                        FcmPush.getInstance().unsetTopic(CameraDebugActivity.this, topic);
                        showShortToast(R.string.set_success);
                    }
                })
                .build()
                .show();
    }

    /**
     * Removes this activity from AppManager's stack before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Stops the session check and tears down the PIR view before the base class cleanup, then
     * unregisters the IO-control listener; the fields are nulled to drop their references.
     */
    @Override
    protected void onDestroy() {
        unSubscribe(IOTC_Session_Check_ExSubscription);
        mPirAlarmView.setDestroy();
        mPirAlarmView = null;
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
        onStateChangedListener = null;
    }


    /**
     * Turns a timeout type into a -999 post on the event the matching reply handler listens to, so
     * a timeout runs the same path as a reply. The log download event carries an object, so -999
     * is wrapped in SMsgAVIoctrlIPCLogDownload.
     */
    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case typeSetPushAddr:
                RxBus.getInstance().post("event_camera_set_push_address", -999);
                break;
            case typeSetLocalIPAddr:
                RxBus.getInstance().post("event_camera_set_local_server_ip", -999);
                break;
            case typeSetDoorbellCall:
                RxBus.getInstance().post("event_camera_set_doorbell_call", -999);
                break;
            case typeSetDtimStrength:
                RxBus.getInstance().post("event_camera_set_dtim", -999);
                break;
            case typeIpcLogDownload:
                SMsgAVIoctrlIPCLogDownload recfileDownload = new SMsgAVIoctrlIPCLogDownload(-999);
                RxBus.getInstance().post("event_download_ipc_log", recfileDownload);
                break;
            case typeLowPowerLevel:
                RxBus.getInstance().post("event_camera_set_low_power_level", -999);
                break;
            case type433Sound:
                RxBus.getInstance().post("event_camera_set_433_trigger_sound", -999);
                break;
            case typePtzSound:
                RxBus.getInstance().post("event_camera_set_ptz_sound", -999);
                break;
            case typeFullDuplex:
                RxBus.getInstance().post("event_camera_set_full_duplex", -999);
                break;
            default:
                break;
        }
    }

    /**
     * Once a set command has been sent, arms a loading timeout with its type constant; for the
     * push address and dtim queries it sends the next query instead. Other commands need nothing
     * here, since their answers arrive as events.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32553:
                    openLoadingTimeoutHandler(typeSetDoorbellCall, this);
                    break;
                case 33923:
                    openLoadingTimeoutHandler(typeSetDtimStrength, this);
                    break;
                case 33029:
                    getLocalIPAddress();
                    break;
                case 33031:
                    openLoadingTimeoutHandler(typeSetPushAddr, this);
                    break;
                case 33894:
                    openLoadingTimeoutHandler(typeSetLocalIPAddr, this);
                    break;
                case 33938:
                    openLoadingTimeoutHandler(typeIpcLogDownload, this);
                    break;
                case 33912:
                    openLoadingTimeoutHandler(typeLowPowerLevel, this);
                    break;
                case 33958:
                    openLoadingTimeoutHandler(type433Sound, this);
                    break;
                case 33921:
                    getBatteryInfo();
                    break;
                case 33968:
                    openLoadingTimeoutHandler(typePtzSound, this);
                    break;
                case 33925:
                    openLoadingTimeoutHandler(typeFullDuplex, this);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * When sending fails, most set commands hide the loading view and show a failure, and queries
     * show a toast. The push address and dtim queries still send their follow-up query, so one
     * failed send does not stop the chain.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32551:
                    showToastWithImg("获取门铃失败", R.drawable.ic_toast_failed);
                    break;
                case 32553:
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    break;
                case 33921:
                    showToastWithImg("获取Dtim强度失败", R.drawable.ic_toast_failed);
                    getBatteryInfo();
                    break;
                case 33923:
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    break;
                case 33938:
                    hideLoading();
                    SnackbarUtils.Short(toolbarTitle, getString(R.string.cloud_storage_download_failed)).danger().show();
                    break;
                case 33954:
                    showShortToast("获取码率自适应开关失败");
                    break;
                case 33952:
                    hideLoading();
                    break;
                case 32549:
                    showShortToast(R.string.get_cam_info_fail);
                    break;
                case 33912:
                case 33968:
                case 33925:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 33894:
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    break;
                case 33892:
                    showShortToast("获取本地服务ip地址失败");
                    break;
                case 33031:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 33029:
                    showShortToast("获取服务器推送地址失败");
                    getLocalIPAddress();
                    break;
                case 33958:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Clears any loading view and reports the device as unconnected.
     */
    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
