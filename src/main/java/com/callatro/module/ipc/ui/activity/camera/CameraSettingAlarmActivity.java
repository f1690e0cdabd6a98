/*
 * Runs the camera alarm settings screen: motion and crying detection levels, the motion alarm
 * hours, alarm sound, moving trace, short video alarm, the smart-home alarm and a PIR view. Each
 * change made in this screen's own rows is sent to the camera as an IOCtrl request, and the
 * requested value is kept in a field. When the send succeeds, sendIoCtrlSuccess starts a
 * countdown. The reply arrives as an RxBus event, and the matching subscriber from
 * registerEventListeners applies or rejects the change; onCameraEvent posts -999 on that same
 * event. Which rows show and which queries run depends on the CameraHelper range checks and on the
 * protocol version stored through RecordStorage.setLastSyncTime. Startup asks for the protocol
 * version (unless one is stored), then device detail, then motion state and then crying state, and
 * the shared CameraDetail from BaseApplication serves as a cache that successful sets update.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.shared.common.lib.bus.RxBus;
import app.shared.common.lib.callback.CameraInfoCallback;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import app.res.ArrayRes;
import app.res.DrawableIds;
import app.shared.module.res.IdRes;
import app.res.LayoutRes2;
import app.shared.module.res.R2;
import app.res.StringIds;
import app.shared.module.res.StyleIds;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.Motion;
import com.callatro.lib.common.bean.cam.MotionTime;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.CustomNumberPicker;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;
import com.callatro.module.ipc.widget.functionView.PirAlarmView;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements the IOTC listener that initData registers on the camera and onDestroy unregisters.
 * The camera's send results therefore come back through sendIoCtrlSuccess and sendIoCtrlFailed,
 * and onCameraEvent receives the ids passed to startDefaultTimeoutCountdown.
 */
public class CameraSettingAlarmActivity extends BaseIpcActivity implements CameraInfoCallback, IOCtrlListener {
    @BindView(R2.id.rl_cam_setting_alarm_sound)
    RelativeLayout rlCamSettingAlarmSound;
    @BindView(R2.id.rl_cam_setting_moving_trace)
    RelativeLayout rlCamSettingMovingTrace;
    @BindView(R2.id.rl_cam_setting_short_video_alarm)
    RelativeLayout rlCamSettingShortVideoAlarm;
    @BindView(R2.id.rl_cam_smart_home_alarm)
    RelativeLayout rlCamSmartHomeAlarm;
    @BindView(R2.id.time_hidden_txt)
    TextView timeHiddenTxt;
    @BindView(R2.id.motion_alarm_btn)
    RelativeLayout motionAlarmBtn;
    @BindView(R2.id.alarm_time_btn)
    RelativeLayout alarmTimeBtn;
    @BindView(R2.id.alarm_sound_switch)
    SwitchView alarmSoundSwitch;
    @BindView(R2.id.motion_hidden_txt)
    TextView motionHiddenTxt;
    @BindView(R2.id.motion_alarm_line)
    View motionAlarmLine;
    @BindView(R2.id.cry_alarm_btn)
    RelativeLayout cryAlarmBtn;
    @BindView(R2.id.cry_hidden_txt)
    TextView cryHiddenTxt;
    @BindView(3316)
    View cryLine;
    @BindView(R2.id.short_video_alarm_switch)
    SwitchView shortVideoAlarmSwitch;
    @BindView(R2.id.smart_home_alarm_switch)
    SwitchView smartHomeAlarmSwitch;
    @BindView(3671)
    LinearLayout settingPirAlarm;
    @BindView(R2.id.moving_trace_switch)
    SwitchView movingTraceSwitch;
    @BindView(4259)
    RelativeLayout toolbar;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.ly_cam_setting_alarm)
    LinearLayout lyCameraAlarmSetting;
    @BindView(4475)
    PirAlarmView mPirAlarmView;
    /**
     * Smart-home alarm state: -1 until the camera reports it, then 0 or 1. switchListener sets it
     * before sending the request, and the set-result subscriber flips it back when the reply is 0.
     */
    private int smartHomeAlarmState = -1;

    /**
     * Motion enable and sensitivity. They are written by the motion popup just before
     * sendMotionConfig and by query replies. The set-result subscriber reads them back because
     * that reply carries only a result code.
     */
    private byte motionEnable;
    private byte motionSensitivity;
    /**
     * Crying enable and sensitivity, kept the same way as the motion pair for sendCryingConfig and
     * its result subscriber.
     */
    private byte cryEnable;
    private byte crySensitivity;
    /**
     * Alarm window in whole hours from 0 to 23. It goes to the camera in seconds (hour × 3600) and
     * is rebuilt from replies by integer division, so 30600 seconds reads back as hour 8.
     */
    private int startHour;
    private int endHour;
    private MaterialDialog motionTimeDialog;

    /**
     * Bit set of enabled detections that applyMotionState keeps: 0x1 is motion and 0x2 is crying.
     * Any nonzero value lets refreshCryAndTimeViews show the alarm-time row; with motion off and
     * crying on the value is 2, so the row stays visible.
     */
    private int alarmStatusBits = 0;
    private byte[] alarmBitMasks = new byte[]{0x001, 0x002, 0x004};
    private CustomNumberPicker startTimePicker, endTimePicker;

    private Camera camera;
    /**
     * Requested alarm sound, short video and moving-trace values are stored just before sending.
     * On a success reply the switch is set from the stored value, not from its current position.
     */
    private int alarmSoundState = 0;
    private byte movingTraceState = 0;
    private CameraDetail cameraDetail;
    private int shortVideoState = 0;
    private ExclusiveChoosePopup motionPopup, cryPopup;

    //运动检测的可选项
    private List<String> motionOptions = new ArrayList<>();
    //哭声检测的可选项
    private List<String> cryOptions = new ArrayList<>();

    /**
     * Mirrors the moving-trace switch (0 or 1). It is written into the shared CameraDetail when
     * the set reply reports success.
     */
    private int movingTraceEnable = 1;
    
    /**
     * Handles the toolbar back button and the three rows that open the motion popup, the crying
     * popup or the alarm-time dialog.
     */
    @OnClick({R2.id.toolbar_back, R2.id.motion_alarm_btn, R2.id.cry_alarm_btn,
            R2.id.alarm_time_btn})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.motion_alarm_btn) {
            // The popups stay null until initMotionDetection builds them, so a tap before device
            // detail is handled does nothing.
            if (motionPopup != null) {
                motionPopup.showAt(motionHiddenTxt);
            }
        } else if (id == IdRes.cry_alarm_btn) {
            // Crying detection needs a stored protocol version of 7 or more; on lower versions the
            // firmware tip shows instead of the popup.
            if (RecordStorage.getLastSyncTime() >= 7) {
                if (cryPopup != null) {
                    cryPopup.showAt(cryHiddenTxt);
                }
            } else {
                showFirmwareTooLowTip(this);
            }
        } else if (id == IdRes.alarm_time_btn) {
            // Showing a dialog on an activity that is finishing is avoided by returning early.
            if (isFinishing()) {
                return;
            }
            motionTimeDialog.show();
        }
    }

    /**
     * One listener serves all four switches: it dispatches on the view id and maps off and on to 0
     * and 1. The moving-trace and smart-home states are stored in fields before sending, because
     * their result subscribers compare against those fields.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView v) {
            int id = v.getId();
            if (id == IdRes.alarm_sound_switch) {
                sendAlarmSoundSwitch(0);
            } else if (id == IdRes.moving_trace_switch) {
                movingTraceEnable = 0;
                sendMovingTrace((byte) movingTraceEnable);
            } else if (id == IdRes.short_video_alarm_switch) {
                sendShortVideoAlarm(0);
            } else if (id == IdRes.smart_home_alarm_switch) {
                smartHomeAlarmState = 0;
                sendSmartHomeAlarm(smartHomeAlarmState);
            }
        }

        @Override
        public void onSwitchOn(SwitchView v) {
            int id = v.getId();
            if (id == IdRes.alarm_sound_switch) {
                sendAlarmSoundSwitch(1);
            } else if (id == IdRes.moving_trace_switch) {
                movingTraceEnable = 1;
                sendMovingTrace((byte) movingTraceEnable);
            } else if (id == IdRes.short_video_alarm_switch) {
                sendShortVideoAlarm(1);
            } else if (id == IdRes.smart_home_alarm_switch) {
                smartHomeAlarmState = 1;
                sendSmartHomeAlarm(smartHomeAlarmState);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_camera_setting_alarm;
    }

    @Override
    protected void initViews() {
        // The stored protocol version decides the path below.
        f_2.h("CameraSettingAlarmActivity").k("initData--->curCameraProtocolVersion = " + RecordStorage.getLastSyncTime());
        //有本地保存值，设置显示
        if (RecordStorage.getLastSyncTime() > -1) {
            showProgress();
            applyProtocolVersion(RecordStorage.getLastSyncTime());
            refreshDeviceInfo();
        } else {
            //先查询协议版本号, 后续会根据协议版本号刷新界面
            requestCommProtocolVersion();
        }


        // Version 20 and above also sends an extra request with no payload; older versions only
        // get the firmware-too-low snack bar.
        if (RecordStorage.getLastSyncTime() >= 20) {
            if (camera != null) {
                camera.sendIOCtrl(33960,
                        null);
            }
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.current_firmware_version_too_low));
            snackBar.show();
            snackBar.hide();
        }
        // The motion alarm window is queried only outside the mixed range, the same condition
        // registerEventListeners uses for the time subscribers.
        if (!CameraHelper.isGidRangeMixed(camera)) {
            requestMotionTime();
        }
    }

    /**
     * Sets the title, wires every switch to switchListener, builds the time dialog, takes the
     * camera and the cached CameraDetail from BaseApplication, and hides rows the camera's range
     * does not offer.
     */
    @Override
    protected void initData() {
        toolbarTitle.setText(getString(StringIds.camera_alarm_settings));

        // The time row reads "loading" until the motion-time query reply replaces it.
        timeHiddenTxt.setText(getString(StringIds.loading));
        alarmSoundSwitch.setOnStateChangedListener(switchListener);
        movingTraceSwitch.setOnStateChangedListener(switchListener);
        shortVideoAlarmSwitch.setOnStateChangedListener(switchListener);
        smartHomeAlarmSwitch.setOnStateChangedListener(switchListener);
        mPirAlarmView.setupViews();

        if (!CameraHelper.isGidRangeMixed(camera)) {
            initMotionTimeDialog();
        }
        // The camera comes from the application service. The listener registered on it here is
        // removed again in onDestroy.
        camera = BaseApplication.getInstance().getAppService();
        camera.registerIOTCListener(this);
        cameraDetail = BaseApplication.getInstance().getCameraDetail();
        // The mixed range hides the motion, crying and alarm-sound rows and the motion divider,
        // and hands the MCU version to the PIR view. The 2501–3000 range hides crying and moving
        // trace.
        if (CameraHelper.isGidRangeMixed(camera)) {//混合大版本，取消这部分功能
            RxView.visibility(motionAlarmBtn).call(false);
            RxView.visibility(cryAlarmBtn).call(false);
            RxView.visibility(rlCamSettingAlarmSound).call(false);
            RxView.visibility(motionAlarmLine).call(false);
            if (cameraDetail != null) {
                mPirAlarmView.setMcuVersion(cameraDetail.getMcuVersion());
            }
        } else if (CameraHelper.isGidRange2501To3000(camera)) {
            RxView.visibility(cryAlarmBtn).call(false);
            RxView.visibility(rlCamSettingMovingTrace).call(false);
        }
        f_2.b("CameraSettingAlarmActivity-->initView-->" + camera.isSmartHomeAlarm());
        //是否支持智能家居
        RxView.visibility(rlCamSmartHomeAlarm).call(camera.isSmartHomeAlarm());
        //pir 监听设置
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
            public void onProgress(int strId, int iconId) {
                showIconToastRes(strId, iconId);
            }

            @Override
            public void onError(int strId) {
                BaseActivity.showMessageRes(strId);
            }
        });
    }

    //获取设备的信息--显示设备的信息
    private void refreshDeviceInfo() {
        // With cached detail the screen fills in at once. Otherwise device info is requested: a
        // successful send ends in the ALL_INFO subscriber, and a failed send goes straight to
        // initMotionDetection.
        if (cameraDetail != null) {
            dismissProgress();
            updateMovingTraceSwitch();
            initMotionDetection();
        } else {
            // 获取设备相关信息
            if (camera != null && camera.isConnected()) {
                camera.sendIOCtrl(32528, null);
            } else {
                // Without a connection no request is made, so progress is removed here to avoid
                // leaving it up.
                dismissProgress();
                SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
                snackBar.show();
                snackBar.hide();
            }
        }
    }

    //更新移动跟踪开关的显示
    private void updateMovingTraceSwitch() {
        // Moving-trace state exists only from protocol version 11. The switch is opened exactly
        // when traceEnable equals 1.
        if (cameraDetail != null && RecordStorage.getLastSyncTime() >= 11) {
            movingTraceSwitch.setOpened(cameraDetail.getTraceEnable() == 1);
        }
    }

    /**
     * @param enable            是否打开
     * @param sensitivity       运动等级或哭声等级
     * @param cameraMSgWhatType 要设置的操作
     *     0：运动；1：哭声
     */
    private void applyMotionState(int enable, int sensitivity, int cameraMSgWhatType) {
        f_2.h("CameraSettingAlarmActivity").k("notifyMotion-->enable-->" + enable + ",sensitivity-->" + sensitivity);
        // Case 0 is motion and case 1 is crying, matching the third argument that callers pass.
        switch (cameraMSgWhatType) {
            case 0:
                // For motion, enable 0 clears bit 0x1 and selects option 0. Enable 1 sets the bit
                // and uses the sensitivity as the option index. Enable 2 only reports a data
                // exception and leaves the bits unchanged.
                switch (enable) {
                    case 0:
                        alarmStatusBits &= ~alarmBitMasks[0];
                        // The option lists are empty until initMotionPopup and initCryPopup load
                        // them, so an early reply updates only the bits and the popup selection.
                        if (!ListUtils.isEmpty(motionOptions)) {
                            String txt = motionOptions.get(0);
                            motionHiddenTxt.setText(txt);
                        }
                        if (motionPopup != null) {
                            motionPopup.setSelectedIndex(0);
                        }
                        break;

                    case 1:
                        alarmStatusBits |= alarmBitMasks[0];
                        // Sensitivity 3 is clamped to 2 because the popup offers indices 0 to 2;
                        // for example, sensitivity 1 selects option 1 and sensitivity 3 selects
                        // option 2.
                        if (sensitivity == 3) {
                            sensitivity = 2;
                        }
                        if (!ListUtils.isEmpty(motionOptions)) {
                            String txt = motionOptions.get(sensitivity);
                            motionHiddenTxt.setText(txt);
                        }
                        if (motionPopup != null) {
                            motionPopup.setSelectedIndex((sensitivity));
                        }
                        break;

                    case 2:
                        BaseActivity.showMessageRes(StringIds.tutk_data_exception);
                        break;
                }

                break;
            case 1:
                switch (enable) {
                    case 0:
                        // For crying, enable 0 clears bit 0x2 and selects option 0, the off entry.
                        alarmStatusBits &= ~alarmBitMasks[1];
                        if (!ListUtils.isEmpty(cryOptions)) {
                            cryHiddenTxt.setText(cryOptions.get(0));
                        }
                        if (cryPopup != null) {
                            cryPopup.setSelectedIndex(0);
                        }
                        break;

                    case 1:
                        alarmStatusBits |= alarmBitMasks[1];
                        // The crying options list the levels in reverse order, so the index is
                        // |sensitivity − 3|. Sensitivity 2 gives option 1, sensitivity 1 gives
                        // option 2, and 3 is first clamped to 2, so it also gives option 1. This
                        // inverts the mapping used in initCryPopup.
                        if (sensitivity == 3) {
                            sensitivity = 2;
                        }
                        if (!ListUtils.isEmpty(cryOptions)) {
                            cryHiddenTxt.setText(cryOptions.get(Math.abs(sensitivity - 3)));
                        }
                        if (cryPopup != null) {
                            cryPopup.setSelectedIndex(Math.abs(sensitivity - 3));
                        }
                        break;

                    case 2:
                        BaseActivity.showMessageRes(StringIds.tutk_data_exception);
                        break;

                }
                break;
        }
        // Runs after every branch, including the data-exception case, so the alarm-time row and
        // the crying divider follow the current bits.
        refreshCryAndTimeViews();
    }

    @Override
    public void onCameraEvent(int what) {
        // Each case matches a number passed to startDefaultTimeoutCountdown in sendIoCtrlSuccess:
        // 0 motion, 1 crying, 3 motion time, 4 alarm sound, 5 moving trace, 6 short video, 7 all
        // info, 8 smart-home alarm. The -999 posted here is handed to handleRequestTimeout in the
        // matching subscriber before any result check.
        switch (what) {
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION", -999);
                break;
            case 1:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_CRYING", -999);
                break;
            case 3:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", -999);
                break;
            case 4:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ALARM_SOUND", -999);
                break;
            case 5:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOVINGTRACE", -999);
                break;
            case 6:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_SHORT_VIDEO_ALARM", -999);
                break;
            case 7:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
                break;
            case 8:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", -999);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Failures for other cameras are ignored by comparing UIDs.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        // Callbacks that arrive after the activity starts finishing are dropped, and the UID check
        // limits handling to this screen's camera.
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            // Each case is a request type sent from this screen. Failed set requests remove
            // progress and report failure. Failed queries either show a read error or keep the
            // startup chain moving.
            switch (ioCtrlSet.IOCtrlType) {
                case 32524:
                    showIconToastRes(StringIds.get_motion_detecting_fail, DrawableIds.common_ic_toast_failed);
                    // A failed motion query still moves on to the crying query, just as a
                    // successful one does in sendIoCtrlSuccess.
                    requestCryDetection();
                    break;

                case 33289:
                    showIconToastRes(StringIds.get_crying_detecting_fail, DrawableIds.common_ic_toast_failed);
                    break;

                case 33291:
                    dismissProgress();
                    showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
                    break;

                case 32526:
                    dismissProgress();
                    showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
                    break;

                case 33793:
                    //重试逻辑
                    refreshDeviceInfo();
                    break;

                case 32528:

                    // When the device-info request fails, the popups are built from whatever
                    // CameraDetail holds; loadMotionSettings then sends the motion query if detail
                    // is still null.
                    initMotionDetection();
                    break;

                case 33814:

                    // A failed alarm-sound query and a failed short-video query both show the
                    // generic read-failure message.
                    showGetCamInfoFail();
                    break;

                case 33812:
                    dismissProgress();
                    BaseActivity.showMessageRes(StringIds.set_failed);
                    break;

                case 32547:

                    showGetCamInfoFail();
                    break;

                case 32545:
                    dismissProgress();
                    BaseActivity.showMessageRes(StringIds.set_failed);
                    break;

                case 33816:
                    dismissProgress();
                    BaseActivity.showMessageRes(StringIds.set_failed);
                    break;

                case 33281:
                    // A failed motion-time query only removes progress, so the time row keeps its
                    // loading text.
                    dismissProgress();
                    break;

                case 33283:
                    dismissProgress();
                    showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
                    break;

                case 33958:
                    dismissProgress();
                    BaseActivity.showMessageRes(StringIds.set_failed);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
        // A delivered set request only means the camera received it. The id passed to
        // startDefaultTimeoutCountdown is the value onCameraEvent later gets, so each id here must
        // match one of its cases. Queries other than device info start no countdown.
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32524:
                    // Sending the crying query after the motion query is delivered keeps the two
                    // reads in sequence.
                    requestCryDetection();
                    break;

                case 33291:
                    startDefaultTimeoutCountdown(1, this);
                    break;

                case 32526:
                    startDefaultTimeoutCountdown(0, this);
                    break;

                case 33793:
                    // Once the protocol version query is delivered, device detail is loaded. The
                    // version itself arrives through its bus event.
                    refreshDeviceInfo();
                    break;

                case 32528:
                    startDefaultTimeoutCountdown(7, this);
                    break;

                case 33812:
                    startDefaultTimeoutCountdown(4, this);
                    break;

                case 32545:
                    startDefaultTimeoutCountdown(6, this);
                    break;

                case 33816:

                    startDefaultTimeoutCountdown(5, this);
                    break;

                case 33283:
                    startDefaultTimeoutCountdown(3, this);
                    break;
                case 33958:
                    startDefaultTimeoutCountdown(8, this);
                    break;

            }
        }
    }


    // switch setting
    //移动跟踪
    private void sendMovingTrace(byte state) {

        // Only a connected camera gets the request. Otherwise the snack bar shows and
        // movingTraceState keeps its previous value.
        if (camera != null && camera.isConnected()) {
            showProgress();
            movingTraceState = state;
            // The payload is built from the single byte state (0 or 1).
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlMovingtraceContent(movingTraceState);
            camera.sendIOCtrl(33816, data);
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            snackBar.show();
            snackBar.hide();
            f_2.h("CameraSettingAlarmActivity").k("setMovingTraceEnable-->device_unconnect");

        }
    }

    private void sendShortVideoAlarm(int shortVideoMode) {
        // Same pattern as sendMovingTrace: the state is stored and the request is sent only while
        // connected.
        if (camera != null && camera.isConnected()) {
            showProgress();
            shortVideoState = shortVideoMode;
            f_2.h("CameraSettingAlarmActivity").i("setShortVideoAlarm shortVideo = " + shortVideoState);
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlShortVideoAlarmContent(shortVideoState);
            camera.sendIOCtrl(32545, data);
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            snackBar.show();
            snackBar.hide();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppManager keeps this activity until onBackPressed removes it. registerEventListeners
        // subscribes every result event with this activity as the owner.
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
    }

    private void registerEventListeners() {
        //运动检测状态查询-更新
        rxManager.subscribe("EVENT_MOTION_$_CAMERA_GET_MOTION", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                if (isFinishing()) {
                    return;
                }
                int enable = motion.getEnable();
                int sensitivity = motion.getSensitivity();

                motionEnable = (byte) enable;
                motionSensitivity = (byte) sensitivity;
                applyMotionState(enable, sensitivity, 0);
            }
        }, this);

        //设置运动检测结果
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_MOTION", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(result)) {
                    return;
                }

                dismissProgress();
                if (result == 1) {
                    int enable = motionEnable & 0xFF;
                    int sensitivity = motionSensitivity & 0xFF;

                    if (BaseApplication.getInstance().getCameraDetail() != null) {
                        BaseApplication.getInstance().getCameraDetail().setMotionenable(enable);
                        BaseApplication.getInstance().getCameraDetail().setMotionsensitivity(sensitivity);
                    }

                    applyMotionState(enable, sensitivity, 0);
                    showIconToastRes(StringIds.set_success, DrawableIds.common_ic_toast_success);
                } else {
                    showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
                }
            }
        }, this);

        //查询哭声探测结果--更新
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_GET_CRYING", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                if (isFinishing()) {
                    return;
                }
                f_2.h("CameraSettingAlarmActivity").k("-EVENT_INTEGER_$_CAMERA_GET_CRYING--motion = " + motion.toString());
                int enable = motion.getEnable();
                int sensitivity = motion.getSensitivity();

                cryEnable = (byte) enable;
                crySensitivity = (byte) sensitivity;
                applyMotionState(enable, sensitivity, 1);
            }
        }, this);

        //设置哭声探测结果
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_CRYING", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(result)) {
                    return;
                }
                dismissProgress();
                // On success the requested crying values are applied. Unlike motion, nothing is
                // written into CameraDetail.
                if (result == 1) {
                    int enable = cryEnable & 0xFF;
                    int sensitivity = crySensitivity & 0xFF;
                    applyMotionState(enable, sensitivity, 1);
                    showIconToastRes(StringIds.set_success, DrawableIds.common_ic_toast_success);
                } else {
                    showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
                }
            }
        }, this);

        if (!CameraHelper.isGidRangeMixed(camera)) {//混合大版本不支持设置报警时间

            //设置运动报警时间--更新
            rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", new Action1<Integer>() {
                @Override
                public void call(Integer result) {
                    if (isFinishing()) {
                        return;
                    }
                    if (handleRequestTimeout(result)) {
                        return;
                    }
                    dismissProgress();
                    if (result == 1) {
                        showIconToastRes(StringIds.set_success, DrawableIds.common_ic_toast_success);
                        timeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                    } else {
                        showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
                    }
                }
            }, this);

            //查询运动报警时间结果
            rxManager.subscribe("EVENT_MOTIONTIME_$_CAMERA_GET_MOTION_TIME", new Action1<MotionTime>() {
                @Override
                public void call(MotionTime motionTime) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgress();
                    // The hours are used when the reply reports 1. They are also used regardless
                    // of the result when the stored version is below 20. On newer firmware a
                    // result of 0 shows the data-exception message and keeps the old hours. Start
                    // 28800 and end 72000 give 8 and 20.
                    if (motionTime.getGetTimeResult() == 1
                            || RecordStorage.getLastSyncTime() < 20) {
                        startHour = motionTime.getStartTime() / 3600;
                        endHour = motionTime.getEndTime() / 3600;
                        startTimePicker.setValue(startHour);
                        endTimePicker.setValue(endHour);
                        timeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                    } else if (motionTime.getGetTimeResult() == 0) {
                        BaseActivity.showMessageRes(StringIds.tutk_data_exception);
                    }
                }
            }, this);


        } else {
            //pir 监听设置
            mPirAlarmView.registerBusEvents(rxManager, this);
        }

        //查询 告警声音 设置结果
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_GET_ALARM_SOUND", new Action1<Integer>() {
            @Override
            public void call(Integer alarmSound) {
                if (isFinishing()) {
                    return;
                }
                // Alarm sound query reply: 1 opens the switch, 0 closes it and 2 reports a data
                // exception. Other values change nothing.
                if (alarmSound == 1) {
                    alarmSoundSwitch.setOpened(true);
                } else if (alarmSound == 0) {
                    alarmSoundSwitch.setOpened(false);
                } else if (alarmSound == 2) {
                    BaseActivity.showMessageRes(StringIds.tutk_data_exception);
                }
            }
        }, this);

        //设置 告警声音 设置结果
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_ALARM_SOUND", new Action1<Integer>() {
            @Override
            public void call(Integer alarmSound) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(alarmSound)) {
                    return;
                }
                dismissProgress();
                // On success the switch is set from alarmSoundState, the value recorded when the
                // request was sent.
                if (alarmSound == 1) {
                    alarmSoundSwitch.setOpened(alarmSoundState == 1);
                    BaseActivity.showMessageRes(StringIds.set_success);
                } else {
                    BaseActivity.showMessageRes(StringIds.set_failed);
                }
            }
        }, this);

        //设置 移动跟踪 设置结果
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_MOVINGTRACE", new Action1<Integer>() {
            @Override
            public void call(Integer tracking) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(tracking)) {
                    return;
                }
                dismissProgress();
                if (tracking == 1) {
                    // On success the switch follows movingTraceState, and movingTraceEnable is
                    // copied into the shared CameraDetail for updateMovingTraceSwitch to use
                    // later.
                    movingTraceSwitch.setOpened(movingTraceState == 1);
                    if (BaseApplication.getInstance().getCameraDetail() != null) {
                        BaseApplication.getInstance().getCameraDetail().setTraceEnable(movingTraceEnable);
                    }
                    BaseActivity.showMessageRes(StringIds.set_success);
                } else {
                    BaseActivity.showMessageRes(StringIds.set_failed);
                }
            }
        }, this);

        //设备协议版本号回调
        rxManager.subscribe("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion version) {
                if (isFinishing()) {
                    return;
                }
                // The version is stored, so the next initViews finds a value above -1 and skips
                // this query, and then the rows are adapted to it.
                long protocolVersion = version.getCommProtocol();
                f_2.h("CameraSettingAlarmActivity").k("getCommProtocolVersion--->" + protocolVersion);
                RecordStorage.setLastSyncTime(protocolVersion);
                applyProtocolVersion(protocolVersion);
            }
        }, this);


        // Device-info result: after the timeout check the integer is not used. CameraDetail is
        // read again from BaseApplication and the motion and crying setup runs from it.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_ALL_INFO", new Action1<Integer>() {
            @Override
            public void call(Integer allInfoResult) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(allInfoResult)) {
                    return;
                }
                cameraDetail = BaseApplication.getInstance().getCameraDetail();
                updateMovingTraceSwitch();
                f_2.h("CameraSettingAlarmActivity").k("EVENT_INTEGER_$_CAMERA_ALL_INFO--->" + cameraDetail);
                initMotionDetection();
            }
        }, this);

        //某些设备查询 短录像，报警
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_GET_SHORT_VIDEO_ALARM", new Action1<Integer>() {
            @Override
            public void call(Integer shortVideo) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                // Short video query reply: 1 opens the switch, 0 closes it and 2 reports a data
                // exception. Progress is dismissed first in every case.
                if (shortVideo == 1) {
                    shortVideoAlarmSwitch.setOpened(true);
                } else if (shortVideo == 0) {
                    shortVideoAlarmSwitch.setOpened(false);
                } else if (shortVideo == 2) {
                    BaseActivity.showMessageRes(StringIds.tutk_data_exception);
                }
            }
        }, this);

        //某些设备设置 短录像，报警
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_SHORT_VIDEO_ALARM", new Action1<Integer>() {
            @Override
            public void call(Integer shortVideo) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(shortVideo)) {
                    return;
                }
                dismissProgress();
                // On success the switch follows shortVideoState, the mode that was sent.
                if (shortVideo == 1) {
                    shortVideoAlarmSwitch.setOpened(shortVideoState == 1);
                    BaseActivity.showMessageRes(StringIds.set_success);
                } else {
                    BaseActivity.showMessageRes(StringIds.set_failed);
                }
            }
        }, this);
        //设置回调
        rxManager.register("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(integer)) {
                    return;
                }
                if (integer == 1) {
                    smartHomeAlarmSwitch.setOpened(smartHomeAlarmState == 1);
                    BaseActivity.showMessageRes(StringIds.set_success);
                } else if (integer == 0) {
                    smartHomeAlarmState = smartHomeAlarmState == 1 ? 0 : 1;
                    smartHomeAlarmSwitch.setOpened(smartHomeAlarmState == 1);
                    BaseActivity.showMessageRes(StringIds.set_failed);
                } else if (integer == 2) {
                    BaseActivity.showMessageRes(StringIds.tutk_data_exception);
                }
                dismissProgress();
            }
        });
        //获取显示
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_GET_433_TRIGGER_SOUND", new Action1<Integer>() {
            // Smart-home query reply: both the state field and the switch are set, so a later
            // failed set flips back from the right value.
            @Override
            public void call(Integer status) {
                f_2.b("CameraSettingAlarmActivity-->call-integer->" + status);

                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(status)) {
                    return;
                }
                if (status == 1) {
                    smartHomeAlarmState = 1;
                    smartHomeAlarmSwitch.setOpened(true);
                } else if (status == 0) {
                    smartHomeAlarmState = 0;
                    smartHomeAlarmSwitch.setOpened(false);
                } else if (status == 2) {
                    BaseActivity.showMessageRes(StringIds.tutk_data_exception);
                }
                dismissProgress();
            }
        }, this);
    }


    /**
     * 智能家居报警设置
     */
    private void sendSmartHomeAlarm(int alarmOn) {

        // Requires protocol version 20. The payload is four bytes with the state in the first
        // byte, and Java zero-fills the other three.
        if (RecordStorage.getLastSyncTime() >= 20) {
            if (camera != null) {
                showProgress();
                byte[] data = new byte[4];
                data[0] = (byte) alarmOn;
                camera.sendIOCtrl(33958, data);
            }
        } else {
            BaseActivity.showMessageRes(StringIds.current_firmware_version_too_low);
        }

    }

    /**
     * 加载协议差异性
     */
    private void applyProtocolVersion(long protocolVersion) {
        //动态化UI
        if (cameraDetail != null && protocolVersion >= 11 && cameraDetail.getPtz() == 1) {
            RxView.visibility(rlCamSettingMovingTrace).call(isMovingTraceSupported());
        }
        // The mixed range always shows the short video row and queries it, and never reaches the
        // alarm-sound branch below.
        if (CameraHelper.isGidRangeMixed(camera)) {
            // 混合大版本适配
            RxView.visibility(rlCamSettingShortVideoAlarm).call(true);
            requestShortVideoAlarmState();
            // The PIR row shows for the 4001–4500 range or for MCU version 19 and up. This reads
            // cameraDetail only when it is set.
            RxView.visibility(settingPirAlarm).call(CameraHelper.isGidRange4001To4500(camera) || (cameraDetail != null && cameraDetail.getMcuVersion() >= 19));
        } else if (protocolVersion >= 10) {
            requestAlarmSoundSwitch();
            RxView.visibility(rlCamSettingAlarmSound).call(true);
        }

    }

    /**
     * 某些设备 短录像，报警
     */
    private void requestShortVideoAlarmState() {
        // This query has no payload and needs a live connection; without one the disconnected
        // snack bar shows.
        if (camera != null && camera.isConnected()) {
            f_2.h("CameraSettingAlarmActivity").i("getShortVideoAlarm------------>");
            camera.sendIOCtrl(32547, null);
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            snackBar.show();
            snackBar.hide();
        }
    }

    /**
     * 查询 告警声音 设置
     */
    private void requestAlarmSoundSwitch() {
        // Alarm sound query with no payload. If it fails to send, sendIoCtrlFailed shows the
        // read-failure message.
        if (camera != null && camera.isConnected()) {
            camera.sendIOCtrl(33814, null);
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            snackBar.show();
            snackBar.hide();
            f_2.h("CameraSettingAlarmActivity").k("getAlarmSoundSwitch-->device_unconnect");
        }
    }

    //查询 哭声设置 设置
    private void requestCryDetection() {

        // Below version 7 the crying row is hidden. With 7 or more the query goes out only for
        // ranges that isCryDetectionSupported allows.
        if (RecordStorage.getLastSyncTime() >= 7) {
            if (camera != null && isCryDetectionSupported()) {
                camera.sendIOCtrl(33289, null);
            }
        } else {
            RxView.visibility(cryAlarmBtn).call(false);
        }
    }

    //查询 协议版本号
    private void requestCommProtocolVersion() {
        // Progress is shown here. Whether the send succeeds or fails, its callback calls
        // refreshDeviceInfo.
        if (camera != null) {
            showProgress();
            camera.sendIOCtrl(33793, null);
        }
    }


    //设置 运动检测
    private void sendMotionConfig() {
        // Sends the fields the motion popup just set. The success callback starts the countdown
        // with id 0.
        if (camera != null) {
            showProgress();
            byte[] motionSettingExtern = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionContent(motionEnable, motionSensitivity);
            camera.sendIOCtrl(32526, motionSettingExtern);
        }
    }

    //设置 哭声设置 设置
    private void sendCryingConfig() {
        // Sends the crying fields the popup set; its countdown id is 1.
        if (camera != null) {
            showProgress();
            byte[] motionSettingExtern = AVIOCTRLDEFs.parseSMsgAVIoctrlCryingContent(cryEnable, crySensitivity);
            camera.sendIOCtrl(33291, motionSettingExtern);
        }
    }

    //设置 告警声音 设置
    private void sendAlarmSoundSwitch(int alarmSound) {
        // The state is stored before sending so the set-result subscriber can set the switch from
        // it.
        if (camera != null && camera.isConnected()) {
            showProgress();
            alarmSoundState = alarmSound;
            f_2.h("CameraSettingAlarmActivity").i("setAlarmSoundSwitch alarmSound=   " + alarmSoundState);
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAlarmSoundContent(alarmSoundState);
            camera.sendIOCtrl(33812, data);
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            snackBar.show();
            snackBar.hide();
            f_2.h("CameraSettingAlarmActivity").k("setAlarmSoundSwitch-->device_unconnect");
        }
    }

    //查询 运动报警时间
    private void requestMotionTime() {
        // isAlarmTimeEnabled always returns true, so the snack bar path runs only when camera is
        // null or disconnected.
        if (camera != null && camera.isConnected() && isAlarmTimeEnabled()) {
            camera.sendIOCtrl(33281, null);
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            snackBar.show();
            snackBar.hide();
        }
    }


    /**
     * The popups must exist before loadMotionSettings, because applyMotionState reads their option
     * lists and sets their selection. The mixed range skips all of it, since those rows are hidden
     * there.
     */
    private void initMotionDetection() {
        if (!CameraHelper.isGidRangeMixed(camera)) {
            initMotionPopup();
            initCryPopup();
            loadMotionSettings();
        }
    }


    /**
     * When confirm is pressed, the picker values are copied into startHour and endHour before
     * sending, so the time-set subscriber can format them. The request carries seconds: 8 and 20
     * become 28800 and 72000.
     */
    private void initMotionTimeDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Z(StringIds.motion_detection_set);
        builder.customView(LayoutRes2.picker, true);
        builder.T(StringIds.confirm);
        builder.I(StringIds.cancel);
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                startHour = startTimePicker.getValue();
                endHour = endTimePicker.getValue();
                showProgress();
                if (camera != null) {
                    byte[] motionTimeSetting = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionTimeContent(startHour * 3600, endHour * 3600);
                    camera.sendIOCtrl(33283, motionTimeSetting);
                }
            }
        });
        motionTimeDialog = builder.d();

        // Without the custom view the pickers stay null and the window setup is skipped.
        if (motionTimeDialog.r() == null) {
            return;
        }
        startTimePicker = (CustomNumberPicker) motionTimeDialog.r().findViewById(IdRes.numberPicker1);
        endTimePicker = (CustomNumberPicker) motionTimeDialog.r().findViewById(IdRes.numberPicker2);
        // Hours run up to 23 and are displayed through hourFormatter. Both pickers start at the
        // current startHour and endHour, which are 0 until the time query reply sets them.
        startTimePicker.setMaxValue(23);
        endTimePicker.setMaxValue(23);
        startTimePicker.setFormatter(hourFormatter);
        endTimePicker.setFormatter(hourFormatter);
        startTimePicker.setValue(startHour);
        endTimePicker.setValue(endHour);
        startTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // 防止NumberPicker中的EditText獲取到焦點
        endTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Window window = motionTimeDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(StyleIds.dialogWindowAnim);    //窗口底部弹入动画
            WindowManager.LayoutParams attr = window.getAttributes();
            // With zero x and y offsets, WindowManager places the window exactly at its gravity
            // position.
            attr.x = 0;
            attr.y = 0;
            motionTimeDialog.onWindowAttributesChanged(attr);
        }
    }

    /**
     * Formats an hour as two digits followed by :00; for example, 7 becomes 07:00.
     */
    private NumberPicker.Formatter hourFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.CHINA,"%02d:00", value);
        }
    };

    //初始化运动探测Pop
    private void initMotionPopup() {
        // The options come from the motion_detection array. Index 0 turns motion off, and indices
        // 1 and 2 turn it on with a sensitivity equal to the index. Any other index leaves the
        // fields unchanged but still sends them.
        motionOptions = loadStringArray(ArrayRes.motion_detection);
        motionPopup = new ExclusiveChoosePopup(this, motionOptions, 4);
        motionPopup.setTitle(getString(StringIds.motion_detect_alarm));
        motionPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                motionPopup.dismiss();
                switch (index) {
                    case 0:
                        motionEnable = 0;
                        motionSensitivity = 0;
                        break;

                    case 1:
                        motionEnable = 1;
                        motionSensitivity = 1;
                        break;

                    case 2:
                        motionEnable = 1;
                        motionSensitivity = 2;
                        break;

                }
                sendMotionConfig();
            }
        });
    }

    //初始化哭声探测Pop
    private void initCryPopup() {
        // Index 0 turns crying off. Index 1 sends sensitivity 2 and index 2 sends 1, the reverse
        // order that applyMotionState undoes with |sensitivity − 3|.
        cryOptions = loadStringArray(ArrayRes.cry_detection);
        cryPopup = new ExclusiveChoosePopup(this, cryOptions, 4);
        cryPopup.setTitle(getString(StringIds.crying_detection));
        cryPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                cryPopup.dismiss();
                switch (index) {
                    case 0:
                        cryEnable = 0;
                        crySensitivity = 0;
                        break;

                    case 1:
                        cryEnable = 1;
                        crySensitivity = 2;
                        break;

                    case 2:
                        cryEnable = 1;
                        crySensitivity = 1;
                        break;

                }
                sendCryingConfig();
            }
        });
    }

    //获取设备运动检测状态
    private void loadMotionSettings() {
        // Cached motion values are applied directly, and then the crying query follows. Without a
        // cache the motion query is sent, and its success or failure callback sends the crying
        // query instead.
        CameraDetail cd = BaseApplication.getInstance().getCameraDetail();
        if (cd != null) {
            int enable = cd.getMotionenable();
            int sensitivity = cd.getMotionsensitivity();
            motionEnable = (byte) enable;
            motionSensitivity = (byte) sensitivity;
            applyMotionState(enable, sensitivity, 0);
            requestCryDetection();
        } else {
            if (camera != null) {
                camera.sendIOCtrl(32524, null);
            }
        }
    }

    // 有检测开启时显示报警时间和哭声分隔线
    private void refreshCryAndTimeViews() {
        if (isFinishing()) {
            return;
        }
        // With any bit set, the alarm-time row follows isAlarmTimeEnabled and the crying divider
        // follows isCryDetectionSupported. With both detections off, both are hidden.
        if (alarmStatusBits > 0) {
            RxView.visibility(alarmTimeBtn).call(isAlarmTimeEnabled());
            RxView.visibility(cryLine).call(isCryDetectionSupported());
        } else {
            RxView.visibility(cryLine).call(false);
            RxView.visibility(alarmTimeBtn).call(false);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the resource array; the popups and
     * applyMotionState only read from it.
     */
    private List<String> loadStringArray(int arrayId) {
        String[] array = getResources().getStringArray(arrayId);
        return Arrays.asList(array);
    }

    private void showGetCamInfoFail() {
        BaseActivity.showMessageRes(StringIds.get_cam_info_fail);
    }

    /**
     * Always true, so every check that uses it passes.
     */
    private boolean isAlarmTimeEnabled() {
        return true;
    }

    // 某些设备 支持哭声检测
    private boolean isCryDetectionSupported() {
        // Excludes both the mixed range and the 2501–3000 range.
        return !CameraHelper.isGidRangeMixed(camera) &&
                !CameraHelper.isGidRange2501To3000(camera);
    }

    // 部分设备不支持移动跟踪
    private boolean isMovingTraceSupported() {
        // Excludes the mixed, 2501–3000 and 2001–2499 ranges; applyProtocolVersion uses the result
        // for the moving-trace row.
        return !CameraHelper.isGidRangeMixed(camera) &&
                !CameraHelper.isGidRange2501To3000(camera) &&
                !CameraHelper.isGidRange2001To2499(camera);
    }


    @Override
    protected void onDestroy() {
        // Clears the references this activity holds and releases the PIR view before
        // super.onDestroy. The listener registered in initData is removed afterwards and camera is
        // set to null.
        motionTimeDialog = null;
        startTimePicker = null;
        endTimePicker = null;
        switchListener = null;
        mPirAlarmView.release();
        mPirAlarmView = null;
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from AppManager, pairing with pushActivity in onCreate, before the
        // default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }
}
