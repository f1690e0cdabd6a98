/*
 * Reads and changes a connected camera's alarm settings: motion and crying detection levels, a
 * daily detection hour window, alarm sound, moving trace, short video alarm and a smart-home
 * trigger switch. Each setting is read or written by sending a numeric request through the camera
 * object. sendIoCtrlSuccess and sendIoCtrlFailed react to whether a request went out, and the
 * camera's replies arrive as RxBus events handled in registerRxBus. Startup learns the protocol
 * version if it is unknown, loads the cached or fetched camera detail, then reads motion and
 * crying in turn. Each write arms a timeout whose handler posts -999 on the same event a reply
 * would use. Rows are shown or hidden by camera model and protocol version.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.Motion;
import com.cn.dq.ipc.bean.MotionTime;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.CustomNumberPicker;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class CameraSettingAlarmActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    public static final String TAG = "CameraSettingAlarmActivity";
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.motion_hidden_txt)
    TextView motionHiddenTxt;
    @BindView(R.id.motion_alarm_line)
    View motionAlarmLine;
    @BindView(R.id.cry_alarm_btn)
    RelativeLayout cryAlarmBtn; //叫声检测键
    @BindView(R.id.cry_line)
    View cryLine;
    @BindView(R.id.motion_alarm_btn)
    RelativeLayout motionAlarmBtn;
    @BindView(R.id.cry_hidden_txt)
    TextView cryHiddenTxt;
    @BindView(R.id.time_hidden_txt)
    TextView timeHiddenTxt;
    @BindView(R.id.alarm_time_btn)
    RelativeLayout alarmTimeBtn;
    @BindView(R.id.alarm_sound_switch)
    SwitchView alarmSoundSwitch;
    @BindView(R.id.moving_trace_switch)
    SwitchView movingTraceSwitch;
    @BindView(R.id.short_video_alarm_switch)
    SwitchView shortVideoAlarmSwitch;
    @BindView(R.id.smart_home_alarm_switch)
    SwitchView smartHomeAlarmSwitch;
    @BindView(R.id.ly_camera_alarm_setting)
    LinearLayout lyCameraAlarmSetting;
    @BindView(R.id.rl_cam_smart_home_alarm)
    RelativeLayout rlCamSmartHomeAlarm;
    @BindView(R.id.rl_cam_setting_moving_trace)
    RelativeLayout rlCamSettingMovingTrace;
    @BindView(R.id.rl_cam_setting_alarm_sound)
    RelativeLayout rlCamSettingAlarmSound;
    @BindView(R.id.rl_cam_setting_short_video_alarm)
    RelativeLayout rlCamSettingShortVideoAlarm;
    /**
     * Popup listing the motion detection levels; it is built in initMotionPopView only for cameras
     * that are not LiteOS, so it can be null and every use checks for that.
     */
    private ExclusiveChoosePopupWindow motionAlarmPopView;
    private ExclusiveChoosePopupWindow cryAlarmPopView;
    /**
     * Hour range dialog created once in initNumberPicker and reused on every alarm_time_btn click;
     * its confirm button sends the start and end hours to the camera.
     */
    private MaterialDialog alarmTimeDialog;
    private CustomNumberPicker numberPicker1;
    private CustomNumberPicker numberPicker2;
    /**
     * Motion state last chosen in the popup or reported by the camera. setCameraMotion sends these
     * two bytes, and the set-motion success handler reads them back as the confirmed state, so
     * they must not change between the send and the reply.
     */
    private byte enabled;
    private byte sensitivity;
    /**
     * Crying counterpart of enabled and sensitivity: written by the crying popup or the get-crying
     * event, and sent by setCameraCrying.
     */
    private byte cryEnabled;
    private byte crySensitivity;
    /**
     * Detection window in whole hours 0–23, matching the pickers; multiplied by 3600 when sent and
     * divided by 3600 when received.
     */
    private int startTime;
    private int endTime;
    /**
     * Smart-home trigger state: -1 until a reply or a toggle sets it, then 0 or 1. The set-433
     * handler restores the opposite value when the camera rejects a change.
     */
    private int mValue433Sound = -1;
    /**
     * Bit mask of enabled detectors, with ALARM_MODE[0] for motion and ALARM_MODE[1] for crying.
     * setVisibility shows the time row only while it is above zero. Example: motion on and crying
     * off gives 1, so the row shows; both off gives 0, so it hides.
     */
    private int alarmCondition = 0;
    private byte[] ALARM_MODE = {1, 2, 4};
    /**
     * Last alarm sound value sent; on a successful set the switch is driven from this value, not
     * from the reply.
     */
    private int alarmSound = 0;
    /**
     * Value last sent by setMovingTraceEnable and used to set the switch on success; movingTrace
     * is what goes into the cached camera detail.
     */
    private byte moving_trace = 0;
    /**
     * Last short video alarm value sent, read back when a set succeeds.
     */
    private int shortVideo = 0;
    /**
     * Display strings for the two popups. They stay empty until the popups are built, and
     * notifyMotion skips the text update while they are empty.
     */
    private List<String> motionList = new ArrayList<>();
    private List<String> cryList = new ArrayList<>();
    /**
     * Timeout type keys passed to openLoadingTimeoutHandler. timeOutHandler maps each one back to
     * the event whose listener should receive the timeout.
     */
    private final int typeSetMotion = 0;
    private final int typeSetCrying = 1;
    private final int typeTime = 3;
    private final int typeAlarmSound = 4;
    private final int typeMovingTrace = 5;
    private final int typeShortVideoAlarm = 6;
    private final int typeGetAllInfo = 7;
    private final int type433Sound = 8;
    /**
     * Direction values passed to mtaStatistics when a switch is turned off or on.
     */
    private final String MTA_TYPE_CLOSE = "0";
    private final String MTA_TYPE_OPEN = "1";
    /**
     * Current camera taken from the application in initView. This activity registers as its IOCtrl
     * listener there and unregisters in onDestroy.
     */
    private Camera mCamera;
    /**
     * Cached detail from the application, possibly null. getAllInfo asks the camera only when it
     * is null, and the all-info event reloads it.
     */
    private CameraDetail cameraDetail;
    private int movingTrace = 1;
    /**
     * Alarm sound switch: each toggle sends the new value at once and records an analytics event.
     * The switch is set again from alarmSound when the camera confirms.
     */
    private SwitchView.OnStateChangedListener alarmSoundChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            setAlarmSoundSwitch(1);
            mtaStatistics(MTA_TYPE_OPEN, "CameraAlarmSound");
        }

        @Override
        public void toggleToOff(SwitchView v) {
            setAlarmSoundSwitch(0);
            mtaStatistics(MTA_TYPE_CLOSE, "CameraAlarmSound");

        }
    };
    /**
     * Moving trace switch: movingTrace is updated before setMovingTraceEnable is called, so the
     * success handler can copy it into the cached camera detail.
     */
    private SwitchView.OnStateChangedListener movingTraceSwitchChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            movingTrace = 1;
            setMovingTraceEnable((byte) movingTrace);
            mtaStatistics(MTA_TYPE_OPEN, "CameraMovingTrace");

        }

        @Override
        public void toggleToOff(SwitchView v) {
            movingTrace = 0;
            setMovingTraceEnable((byte) movingTrace);
            mtaStatistics(MTA_TYPE_CLOSE, "CameraMovingTrace");

        }
    };
    /**
     * Smart-home trigger switch: the value is stored in mValue433Sound before it is sent, so the
     * set reply can either confirm it or revert it. No analytics event is recorded for this
     * switch.
     */
    private SwitchView.OnStateChangedListener smartHomeAlarmSwitchChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            mValue433Sound = 1;
            setTutk433SoundTrigger(mValue433Sound);
        }

        @Override
        public void toggleToOff(SwitchView v) {
            mValue433Sound = 0;
            setTutk433SoundTrigger(mValue433Sound);
        }
    };
    /**
     * Shows a picker index as a full hour, for example 7 as 07:00 and 23 as 23:00. A fixed locale
     * keeps the digits independent of the device language.
     */
    private NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
        @Override
        public String format(int index) {
            String tip = String.format(Locale.CHINA, "%02d" + ":" + "00", index);
            return tip;
        }
    };
    /**
     * Short video alarm switch, shown by setUIStatus only for LiteOS cameras; each toggle sends
     * the value and records an analytics event.
     */
    private SwitchView.OnStateChangedListener shortVideoAlarmSwitchChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            setShortVideoAlarm(1);
            mtaStatistics(MTA_TYPE_OPEN, "CameraShortVideoAlarm");
        }

        @Override
        public void toggleToOff(SwitchView v) {
            setShortVideoAlarm(0);
            mtaStatistics(MTA_TYPE_CLOSE, "CameraShortVideoAlarm");

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_setting_alarm;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.camera_alarm_settings));
        // The time text reads loading until the get-motion-time event replaces it.
        timeHiddenTxt.setText(getString(R.string.loading));
        alarmSoundSwitch.setOnStateChangedListener(alarmSoundChangedListener);
        movingTraceSwitch.setOnStateChangedListener(movingTraceSwitchChangedListener);
        shortVideoAlarmSwitch.setOnStateChangedListener(shortVideoAlarmSwitchChangedListener);
        smartHomeAlarmSwitch.setOnStateChangedListener(smartHomeAlarmSwitchChangedListener);
        // Builds the time dialog early, because the get-motion-time handler writes into
        // numberPicker1 and numberPicker2.
        initNumberPicker();
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registering here lets sendIoCtrlSuccess and sendIoCtrlFailed receive the outcome of
        // every request this screen sends.
        mCamera.registerIOTCListener(this);
        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        // LiteOS cameras lose the motion, crying and alarm sound rows; Anyka cameras lose the
        // crying and moving trace rows. setUIStatus, which can show rows again, also checks the
        // model, so these rows stay hidden.
        if (CameraUtil.isLiteOSModel(mCamera)) {
            RxView.visibility(motionAlarmBtn).call(false);
            RxView.visibility(cryAlarmBtn).call(false);
            RxView.visibility(rlCamSettingAlarmSound).call(false);
            RxView.visibility(motionAlarmLine).call(false);
        } else if (CameraUtil.isAnykaModel(mCamera)) {
            RxView.visibility(cryAlarmBtn).call(false);
            RxView.visibility(rlCamSettingMovingTrace).call(false);
        }
        Logger.d(TAG + "-->initView-->" + mCamera.isSmartHomeAlarm());
        // The smart-home row follows the camera's own flag, whatever the model.
        RxView.visibility(rlCamSmartHomeAlarm).call(mCamera.isSmartHomeAlarm());
    }

    @Override
    protected void initData() {
        // Registered before the first request below is sent: the camera's reply can come back
        // before onCreate returns, and an event posted while nobody listens is lost.
        registerRxBus();
        Logger.t(TAG).d("initData--->curCameraProtocolVersion = " + Config.getCurCameraProtocolVer());
        // A version above -1 means it is already known, so the rows can be set up and the detail
        // loaded at once. Otherwise the version request goes first; setUIStatus then runs from its
        // event, and getAllInfo runs from its send outcome.
        if (Config.getCurCameraProtocolVer() > -1) {
            showLoading();
            setUIStatus(Config.getCurCameraProtocolVer());
            getAllInfo();
        } else {
            getCommProtocolVersion();
        }
        // The outcome of request 33960 has no case in sendIoCtrlSuccess or sendIoCtrlFailed, so
        // nothing is armed or reported for it there.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            if (mCamera != null)
                mCamera.sendIOCtrl(33960, null);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.current_firmware_version_too_low)).danger().show();
        }
        // Requested whichever branch ran above; the reply arrives as event_camera_get_motion_time.
        getDetectionTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the app's activity stack; onBackPressed removes it.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called with the version from Config at startup or from the protocol version event. Moving
     * trace shows only at version 11 or higher, when the detail reports ptz 1 and the model
     * supports it. LiteOS cameras get the short video row and its read; other cameras at version
     * 10 or higher get the alarm sound read and row.
     */
    private void setUIStatus(long protocolVersion) {
        if (null != cameraDetail) {
            if (protocolVersion >= Config.PROTOCOL_VERSION_11 && cameraDetail.getPtz() == 1) {
                RxView.visibility(rlCamSettingMovingTrace).call(isSupportMovingTrace());
            }
        }

        if (CameraUtil.isLiteOSModel(mCamera)) {
            RxView.visibility(rlCamSettingShortVideoAlarm).call(true);
            getShortVideoAlarm();
        } else {
            if (protocolVersion >= Config.PROTOCOL_VERSION_10) {
                getAlarmSoundSwitch();
                RxView.visibility(rlCamSettingAlarmSound).call(true);
            }
        }
    }

    /**
     * Syncs the moving trace switch from the cached detail: traceEnable 1 means on, any other
     * value off. Below version 11 the switch is left as it is.
     */
    private void notifyCameraDetail() {
        if (null != cameraDetail) {
            if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_11) {
                movingTraceSwitch.toggleSwitch(cameraDetail.getTraceEnable() == 1 ? true : false);
            }
        }
    }

    /**
     * Sends the trigger value in the first byte of a four-byte payload; the other three bytes stay
     * zero. The loading indicator stays up until the set-433 event hides it. Below version 20 only
     * a toast appears, and mValue433Sound keeps the value the switch listener wrote.
     */
    private void setTutk433SoundTrigger(int soundTrigger) {
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            if (mCamera != null) {
                showLoading();
                byte[] set_trigger = new byte[4];
                set_trigger[0] = (byte) soundTrigger;
                mCamera.sendIOCtrl(33958, set_trigger);
            }
        } else {
            showShortToast(R.string.current_firmware_version_too_low);
        }
    }

    /**
     * With a cached detail, the motion state is shown at once and crying is read straight after.
     * Without one the camera is asked, and both send outcomes for that request call
     * getCameraCrying, so crying is read either way.
     */
    private void getMotion() {
        // This local shadows the field and reads the application's detail at call time.
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if (null != cameraDetail) {
            int enableValue = cameraDetail.getMotionenable();
            int sensitivityValue = cameraDetail.getMotionsensitivity();
            // Narrowed to bytes because setCameraMotion packs them as bytes.
            enabled = (byte) enableValue;
            sensitivity = (byte) sensitivityValue;
            notifyMotion(enableValue, sensitivityValue, typeSetMotion);
            //取叫声报警
            getCameraCrying();
        } else {
            if (mCamera != null) {
                mCamera.sendIOCtrl(32524, null);
            }
        }
    }

    /**
     * Sends the values set by the motion popup. A successful send arms a typeSetMotion timeout,
     * and the reply arrives as event_camera_set_motion.
     */
    private void setCameraMotion() {
        if (mCamera != null) {
            showLoading();
            byte[] motion = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionContent(enabled, sensitivity);
            mCamera.sendIOCtrl(32526, motion);
        }
    }

    private void getCameraCrying() {
        // Crying is read only from version 7 on, and only on models that support it; older
        // firmware hides the crying row instead.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_7) {
            if (mCamera != null && isSupportCryAlarm()) {
                mCamera.sendIOCtrl(33289, null);
            }
        } else {
            RxView.visibility(cryAlarmBtn).call(false);
        }
    }

    /**
     * Sends the crying values from the popup. A successful send arms a typeSetCrying timeout, and
     * the reply arrives as event_camera_set_crying.
     */
    private void setCameraCrying() {
        if (mCamera != null) {
            showLoading();
            byte[] crying = AVIOCTRLDEFs.parseSMsgAVIoctrlCryingContent(cryEnabled, crySensitivity);
            mCamera.sendIOCtrl(33291, crying);
        }
    }

    /**
     * 获取报警声响应开关的状态
     */
    private void getAlarmSoundSwitch() {
        // When there is no connection nothing is sent and only a snackbar appears, so the switch
        // keeps its current state.
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.sendIOCtrl(33814, null);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
            Logger.t(TAG).d("getAlarmSoundSwitch-->device_unconnect");
        }
    }

    /**
     * 设置报警声响应开关的状态
     */
    private void setAlarmSoundSwitch(int val) {
        if (mCamera != null && mCamera.isConnected()) {
            // alarmSound is stored only when the request is actually sent, and the success handler
            // sets the switch from it.
            showLoading();
            alarmSound = val;
            Logger.t(TAG).i("setAlarmSoundSwitch alarmSound=   " + alarmSound);
            byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlAlarmSoundContent(alarmSound);
            mCamera.sendIOCtrl(33812, bytes);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
            Logger.t(TAG).d("setAlarmSoundSwitch-->device_unconnect");
        }
    }

    /**
     * 设置UI状态
     *
     * @param enable      检测开关
     * @param sensitivity 灵敏度
     */
    private void notifyMotion(int enable, int sensitivity, int type) {
        // Updates the detector's bit in alarmCondition and the level shown, then refreshes row
        // visibility. For motion the shown index is the sensitivity, with 3 treated as 2. For
        // crying it is the absolute value of sensitivity minus 3, so 2 shows item 1 and 1 shows
        // item 2, mirroring initCryPopView.
        Logger.t(TAG).d("notifyMotion-->enable-->" + enable + ",sensitivity-->" + sensitivity);
        switch (type) {
            case typeSetMotion:
                switch (enable) {
                    case Config.DETECTION_LEVEL_DISABLE://关闭
                        alarmCondition &= ~ALARM_MODE[0];
                        if (!ListUtil.isEmpty(motionList)) {
                            motionHiddenTxt.setText(motionList.get(0));
                        }
                        if (motionAlarmPopView != null) {
                            motionAlarmPopView.notifyDataSetChanged(0);
                        }
                        break;
                    case Config.DETECTION_LEVEL_ENABLE://开启
                        alarmCondition |= ALARM_MODE[0];
                        // Sensitivity 3 is shown as the top item; for example, motion 3 selects
                        // motionList item 2.
                        if (sensitivity == 3) {
                            sensitivity = 2;
                        }
                        if (!ListUtil.isEmpty(motionList)) {
                            motionHiddenTxt.setText(motionList.get(sensitivity));
                        }
                        if (motionAlarmPopView != null) {
                            motionAlarmPopView.notifyDataSetChanged(sensitivity);
                        }
                        break;
                    // A failed read only shows a toast and leaves alarmCondition and the text
                    // unchanged.
                    case Config.DETECTION_LEVEL_GET_FAILED://数据错误
                        showShortToast(R.string.tutk_data_exception);
                        break;
                }
                break;
            case typeSetCrying:
                switch (enable) {
                    case Config.DETECTION_LEVEL_DISABLE:
                        alarmCondition &= ~ALARM_MODE[1];
                        if (!ListUtil.isEmpty(cryList)) {
                            cryHiddenTxt.setText(cryList.get(0));
                        }
                        if (cryAlarmPopView != null) {
                            cryAlarmPopView.notifyDataSetChanged(0);
                        }
                        break;
                    case Config.DETECTION_LEVEL_ENABLE:
                        alarmCondition |= ALARM_MODE[1];
                        if (sensitivity == 3) {
                            sensitivity = 2;
                        }
                        if (!ListUtil.isEmpty(cryList)) {
                            // Inverts the camera's scale: crySensitivity 2 becomes index 1, 1
                            // becomes 2, and 3, clamped to 2, becomes 1.
                            cryHiddenTxt.setText(cryList.get(Math.abs(sensitivity - 3)));
                        }
                        if (cryAlarmPopView != null) {
                            cryAlarmPopView.notifyDataSetChanged(Math.abs(sensitivity - 3));
                        }
                        break;
                    case Config.DETECTION_LEVEL_GET_FAILED://数据错误
                        showShortToast(R.string.tutk_data_exception);
                        break;
                }
                break;
        }
        // Runs for every type and enable value, including failed reads.
        setVisibility();
    }

    /**
     * 设置追踪开关
     */
    private void setMovingTraceEnable(byte val) {
        if (mCamera != null && mCamera.isConnected()) {
            showLoading();
            // moving_trace changes only when a request goes out; the set-movingtrace success
            // handler uses it for the switch.
            moving_trace = val;
            byte[] SMsgAVIoctrlMovingtraceInfo = AVIOCTRLDEFs.parseSMsgAVIoctrlMovingtraceContent(moving_trace);
            mCamera.sendIOCtrl(33816, SMsgAVIoctrlMovingtraceInfo);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
            Logger.t(TAG).d("setMovingTraceEnable-->device_unconnect");
        }
    }

    private void initNumberPicker() {
        // Confirm reads both pickers and rejects a window whose start is not before its end,
        // unless either hour is 0. Example: 9 and 8 are rejected; 22 and 0 pass because the end is
        // 0.
        alarmTimeDialog = new MaterialDialog.Builder(this)
                .title(R.string.motion_detection_set)
                .customView(R.layout.picker, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startTime = numberPicker1.getValue();
                        endTime = numberPicker2.getValue();
                        if ((startTime != 0 && endTime != 0) && (startTime >= endTime)) {
                            showToastWithImg(R.string.hint_select_req_time_error, R.drawable.ic_toast_notice);
                        } else {
                            showLoading();
                            if (mCamera != null) {
                                // Hours become seconds of the day, so 8 and 18 are sent as 28800
                                // and 64800. The success event later formats startTime and endTime
                                // for the text.
                                byte[] time = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionTimeContent(startTime * 3600, endTime * 3600);
                                mCamera.sendIOCtrl(33283, time);
                            }
                        }
                    }
                })
                .build();
        // The pickers are set up only if the custom view exists; otherwise numberPicker1 and
        // numberPicker2 stay null.
        if (alarmTimeDialog.getCustomView() != null) {
            numberPicker1 = (CustomNumberPicker) alarmTimeDialog.getCustomView().findViewById(R.id.numberPicker1);
            numberPicker2 = (CustomNumberPicker) alarmTimeDialog.getCustomView().findViewById(R.id.numberPicker2);
            // The range runs from NumberPicker's default minimum of 0 up to 23, which matches the
            // hours of the day and the formatter.
            numberPicker1.setMaxValue(23);
            numberPicker2.setMaxValue(23);
            numberPicker1.setFormatter(formatter);
            numberPicker2.setFormatter(formatter);
            // startTime and endTime are still 0 here; the get-motion-time event sets the real
            // hours later.
            numberPicker1.setValue(startTime);
            numberPicker2.setValue(endTime);
            // Keeps the pickers' inner text field from taking focus, so the value changes only by
            // scrolling and no keyboard appears.
            numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            Window window = alarmTimeDialog.getWindow();
            if (null != window) {
                window.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Places the dialog at offset 0,0 and applies the change to its window.
                layoutParams.x = 0;
                layoutParams.y = 0;
                alarmTimeDialog.onWindowAttributesChanged(layoutParams);
            }
        }
    }

    /**
     * Does nothing once finishing. While any detector is on, the time row follows
     * isSupportAlarmTime and the crying divider follows isSupportCryAlarm; while none is on, both
     * are hidden.
     */
    private void setVisibility() {
        if (!isFinishing()) {
            if (alarmCondition > 0) {
                RxView.visibility(alarmTimeBtn).call(isSupportAlarmTime());
                RxView.visibility(cryLine).call(isSupportCryAlarm());
            } else {
                RxView.visibility(cryLine).call(false);
                RxView.visibility(alarmTimeBtn).call(false);
            }
        }
    }

    private void registerRxBus() {
        // Stores the reported motion state so that setCameraMotion and the success handler work
        // from the camera's own values.
        mRxManager.on("event_camera_get_motion", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                if (!isFinishing()) {
                    int enableValue = motion.getEnable();
                    int sensitivityValue = motion.getSensitivity();
                    enabled = (byte) enableValue;
                    sensitivity = (byte) sensitivityValue;
                    notifyMotion(enableValue, sensitivityValue, typeSetMotion);
                }
            }
        }, this);
        mRxManager.on("event_camera_set_motion", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Real replies and the -999 that timeOutHandler posts both arrive here;
                // isCallbackTypeTimeout decides whether the value is handled as a reply.
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    hideLoading();
                    // 1 means the camera accepted the change. The sent values are masked with 0xff
                    // to turn the signed bytes back into 0–255, then copied into the cached
                    // detail, so a later getMotion shows them without asking again.
                    if (integer == 1) {
                        int enableValue = enabled & 0xff;
                        int sensitivityValue = sensitivity & 0xff;
                        if (null != BaseApplicationLike.getInstance().getCameraDetail()) {
                            BaseApplicationLike.getInstance().getCameraDetail().setMotionenable(enableValue);
                            BaseApplicationLike.getInstance().getCameraDetail().setMotionsensitivity(sensitivityValue);
                        }
                        notifyMotion(enableValue, sensitivityValue, typeSetMotion);
                        showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                    } else {
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        }, this);
        // Crying state reply; it is stored so that setCameraCrying works from the camera's values
        // until the popup changes them.
        mRxManager.on("event_camera_get_crying", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                if (!isFinishing()) {
                    Logger.t(TAG).d("-EVENT_CAMERA_GET_CRYING--motion = " + motion.toString());
                    int enable = motion.getEnable();
                    int sensitivity = motion.getSensitivity();
                    cryEnabled = (byte) enable;
                    crySensitivity = (byte) sensitivity;
                    notifyMotion(enable, sensitivity, typeSetCrying);
                }
            }
        }, this);
        mRxManager.on("event_camera_set_crying", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    hideLoading();
                    // On success the UI is updated from the values that were sent; the cached
                    // detail is not changed for crying.
                    if (integer == 1) {
                        int enable = cryEnabled & 0xff;
                        int sensitivity = crySensitivity & 0xff;
                        notifyMotion(enable, sensitivity, typeSetCrying);
                        showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                    } else {
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        }, this);
        // On success the text shows the hours that were sent; for example, 8 and 18 appear as
        // 08:00 - 18:00.
        mRxManager.on("event_camera_set_motion_time", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (!isFinishing() && !isCallbackTypeTimeout(ret)) {
                    hideLoading();
                    if (ret == 1) {
                        showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                        timeHiddenTxt.setText(String.format(Locale.CHINA, "%02d" + ":00 - " + "%02d:00", startTime, endTime));
                    } else {
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        }, this);
        mRxManager.on("event_camera_get_motion_time", new Action1<MotionTime>() {
            @Override
            public void call(MotionTime time) {
                if (!isFinishing()) {
                    hideLoading();
                    int getTimeResult = time.getGetTimeResult();
                    // From version 20 on, any result other than 1 stops here, with a toast only
                    // for 0. Older firmware goes on to use the times whatever the result.
                    if (getTimeResult != 1 && Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
                        if (getTimeResult == 0)
                            showShortToast(R.string.tutk_data_exception);
                        return;
                    }
                    // Integer division drops any minutes, so 30600 seconds gives hour 8. The
                    // pickers then show the same hours as the text.
                    startTime = time.getStartTime() / 3600;
                    endTime = time.getEndTime() / 3600;
                    numberPicker1.setValue(startTime);
                    numberPicker2.setValue(endTime);
                    timeHiddenTxt.setText(String.format(Locale.CHINA, "%02d" + ":00 - " + "%02d:00", startTime, endTime));
                }
            }
        }, this);
        mRxManager.on("event_camera_get_alarm_sound", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (!isFinishing()) {
                    // 1 and 0 set the switch, 2 reports a data error, and other values are
                    // ignored.
                    if (result == 1) {
                        alarmSoundSwitch.toggleSwitch(true);
                    } else if (result == 0) {
                        alarmSoundSwitch.toggleSwitch(false);
                    } else if (result == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                }
            }
        }, this);
        mRxManager.on("event_camera_set_alarm_sound", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // On success the switch follows alarmSound, the value that was sent.
                        alarmSoundSwitch.toggleSwitch(alarmSound == 1 ? true : false);
                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        }, this);
        mRxManager.on("event_camera_set_movingtrace", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // The switch follows moving_trace, while the cached detail gets
                        // movingTrace; notifyCameraDetail reads that cached value later.
                        movingTraceSwitch.toggleSwitch(moving_trace == 1 ? true : false);
                        if (null != BaseApplicationLike.getInstance().getCameraDetail())
                            BaseApplicationLike.getInstance().getCameraDetail().setTraceEnable(movingTrace);
                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        }, this);
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion commProtocolVersion) {
                if (!isFinishing()) {
                    long proVer = commProtocolVersion.getCommProtocol();
                    Logger.t(TAG).d("getCommProtocolVersion--->" + proVer);
                    // Storing the version in Config makes every later version check on this screen
                    // use it. getAllInfo is started from the version request's send outcome, not
                    // from here.
                    Config.setCurCameraProtocolVer(proVer);
                    setUIStatus(proVer);
                }
            }
        }, this);
        mRxManager.on("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    // Takes the detail the application now holds, syncs moving trace, then moves
                    // on to motion and crying through isLiteOSModel.
                    cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                    notifyCameraDetail();
                    Logger.t(TAG).d("EVENT_CAMERA_ALL_INFO--->" + String.valueOf(cameraDetail));
                    isLiteOSModel();
                }
            }
        }, this);
        mRxManager.on("event_camera_get_short_video_alarm", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (!isFinishing()) {
                    hideLoading();
                    // 1 and 0 set the short video switch, 2 reports a data error, and other values
                    // are ignored.
                    if (result == 1) {
                        shortVideoAlarmSwitch.toggleSwitch(true);
                    } else if (result == 0) {
                        shortVideoAlarmSwitch.toggleSwitch(false);
                    } else if (result == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                }
            }
        }, this);
        mRxManager.on("event_camera_set_short_video_alarm", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // On success the switch follows shortVideo, the value that was sent.
                        shortVideoAlarmSwitch.toggleSwitch(shortVideo == 1 ? true : false);

                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        }, this);
        // Reply to the smart-home set: 1 keeps the new state. 0 flips mValue433Sound back and
        // moves the switch to match, so a user who turned it on sees it off again. 2 reports a
        // data error. Loading is hidden in every case that passes the check.
        mRxManager.on("event_camera_set_433_trigger_sound", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (!isFinishing() && !isCallbackTypeTimeout(ret)) {
                    if (ret == 1) {
                        smartHomeAlarmSwitch.toggleSwitch(mValue433Sound == 1 ? true : false);
                        showShortToast(R.string.set_success);
                    } else if (ret == 0) {
                        mValue433Sound = mValue433Sound == 1 ? 0 : 1;
                        smartHomeAlarmSwitch.toggleSwitch(mValue433Sound == 1 ? true : false);
                        showShortToast(R.string.set_failed);
                    } else if (ret == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                    hideLoading();
                }
            }
        });
        // Reply to the smart-home read: 1 and 0 set both mValue433Sound and the switch.
        mRxManager.on("event_camera_get_433_trigger_sound", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                Logger.d(TAG + "-->call-integer->" + integer);
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        mValue433Sound = 1;
                        smartHomeAlarmSwitch.toggleSwitch(true);
                    } else if (integer == 0) {
                        mValue433Sound = 0;
                        smartHomeAlarmSwitch.toggleSwitch(false);
                    } else if (integer == 2) {
                        showShortToast(R.string.tutk_data_exception);
                    }
                    hideLoading();
                }
            }
        }, this);
    }

    /**
     * 获取通讯协议版本
     */
    private void getCommProtocolVersion() {
        // Both sendIoCtrlSuccess and sendIoCtrlFailed for this request continue with getAllInfo.
        if (mCamera != null) {
            showLoading();
            mCamera.sendIOCtrl(33793, null);
        }
    }

    /**
     * With a cached detail it goes straight on to moving trace and motion. Otherwise it asks the
     * camera when connected, and a successful send arms a typeGetAllInfo timeout; when
     * disconnected it hides loading and shows a snackbar.
     */
    private void getAllInfo() {
        if (null != cameraDetail) {
            hideLoading();
            notifyCameraDetail();
            isLiteOSModel();
        } else {
            if (mCamera != null && mCamera.isConnected()) {
                mCamera.sendIOCtrl(32528, null);
            } else {
                hideLoading();
                SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
            }
        }
    }

    /**
     * Returns nothing. For cameras that are not LiteOS it builds both popups and starts reading
     * motion and crying. LiteOS cameras, whose rows initView hid, stop here.
     */
    private void isLiteOSModel() {
        if (!CameraUtil.isLiteOSModel(mCamera)) {
            initMotionPopView();
            initCryPopView();
            getMotion();
        }
    }

    /**
     * On firmware below version 7 the cry button opens the firmware screen instead of the popup.
     * The popups are null until isLiteOSModel builds them, and taps on them do nothing until then.
     */
    @OnClick({R.id.toolbar_back, R.id.motion_alarm_btn, R.id.cry_alarm_btn, R.id.alarm_time_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.motion_alarm_btn:
                if (motionAlarmPopView != null) {
                    motionAlarmPopView.showPop(motionHiddenTxt);
                }
                break;
            case R.id.cry_alarm_btn:
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_7) {
                    if (cryAlarmPopView != null) {
                        cryAlarmPopView.showPop(cryHiddenTxt);
                    }
                } else {
                    gotoFirmwareAty(this);
                }
                break;
            case R.id.alarm_time_btn:
                if (!isFinishing()) {
                    alarmTimeDialog.show();
                }
                break;
        }
    }

    /**
     * Popup positions map to motion values: 0 turns detection off, 1 sends sensitivity 1 and 2
     * sends sensitivity 2. Any other position resends the current values.
     */
    private void initMotionPopView() {
        motionList = getArrayResList(R.array.motion_detection);
        motionAlarmPopView = new ExclusiveChoosePopupWindow(this, motionList, 4);
        motionAlarmPopView.setTagTxt(getString(R.string.motion_detect_alarm));
        motionAlarmPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                motionAlarmPopView.dismiss();
                switch (position) {
                    case 0:
                        enabled = 0;
                        sensitivity = 0;
                        break;
                    case 1:
                        enabled = 1;
                        sensitivity = 1;
                        break;
                    case 2:
                        enabled = 1;
                        sensitivity = 2;
                        break;
                }
                setCameraMotion();
            }
        });
    }

    private void initCryPopView() {
        cryList = getArrayResList(R.array.cry_detection);
        cryAlarmPopView = new ExclusiveChoosePopupWindow(this, cryList, 4);
        cryAlarmPopView.setTagTxt(getString(R.string.crying_detection));
        cryAlarmPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                cryAlarmPopView.dismiss();
                // For crying the positions map in reverse: 1 sends sensitivity 2 and 2 sends
                // sensitivity 1, matching the index notifyMotion computes.
                switch (position) {
                    case 0:
                        cryEnabled = 0;
                        crySensitivity = 0;
                        break;
                    case 1:
                        cryEnabled = 1;
                        crySensitivity = 2;
                        break;
                    case 2:
                        cryEnabled = 1;
                        crySensitivity = 1;
                        break;
                }
                setCameraCrying();
            }
        });
    }

    private List<String> getArrayResList(int arraysResId) {
        // Arrays.asList gives a fixed-size list backed by the resource array, which the popups
        // only read.
        String[] stringArray = getResources().getStringArray(arraysResId);
        return Arrays.asList(stringArray);
    }

    private void getInfoFailedReminder() {
        showShortToast(R.string.get_cam_info_fail);
    }

    /**
     * Runs when a timeout armed in sendIoCtrlSuccess fires. It posts -999 on the event the
     * matching reply uses, so the listener there applies its isCallbackTypeTimeout check. Types
     * with no case here post nothing.
     */
    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case typeSetMotion:
                RxBus.getInstance().post("event_camera_set_motion", -999);
                break;
            case typeSetCrying:
                RxBus.getInstance().post("event_camera_set_crying", -999);
                break;
            case typeTime:
                RxBus.getInstance().post("event_camera_set_motion_time", -999);
                break;
            case typeAlarmSound:
                RxBus.getInstance().post("event_camera_set_alarm_sound", -999);
                break;
            case typeMovingTrace:
                RxBus.getInstance().post("event_camera_set_movingtrace", -999);
                break;
            case typeShortVideoAlarm:
                RxBus.getInstance().post("event_camera_set_short_video_alarm", -999);
                break;
            case typeGetAllInfo:
                RxBus.getInstance().post("event_camera_all_info", -999);
                break;
            case type433Sound:
                RxBus.getInstance().post("event_camera_set_433_trigger_sound", -999);
                break;
        }
    }

    private void getDetectionTime() {
        // isSupportAlarmTime returns true, so the request depends only on the connection; the
        // reply is event_camera_get_motion_time.
        if (mCamera != null && mCamera.isConnected() && isSupportAlarmTime()) {
            mCamera.sendIOCtrl(33281, null);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the app's stack before the default back handling finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog, pickers and listener fields are cleared before super.onDestroy; the camera
        // listener is removed after it.
        alarmTimeDialog = null;
        numberPicker1 = null;
        numberPicker2 = null;
        alarmSoundChangedListener = null;
        movingTraceSwitchChangedListener = null;
        shortVideoAlarmSwitchChangedListener = null;
        smartHomeAlarmSwitchChangedListener = null;
        super.onDestroy();
        // Unregistering stops further IOCtrl callbacks into this destroyed activity.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    /**
     * Records a switch change for analytics with the current camera; nothing is recorded once
     * mCamera is null.
     */
    private void mtaStatistics(String type, String eventId) {
        if (mCamera != null)
            MtaUtil.statisticsWithNameMidGidUidType(mCamera, type, eventId);
    }

    /**
     * Read request for the short video switch; if it cannot be sent, sendIoCtrlFailed shows the
     * generic info failure toast.
     */
    private void getShortVideoAlarm() {
        if (mCamera != null && mCamera.isConnected()) {
            Logger.t(TAG).i("getShortVideoAlarm------------>");
            mCamera.sendIOCtrl(32547, null);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    private void setShortVideoAlarm(int val) {
        if (mCamera != null && mCamera.isConnected()) {
            showLoading();
            // shortVideo is stored only when the request is sent, and the success handler sets the
            // switch from it.
            shortVideo = val;
            Logger.t(TAG).i("setShortVideoAlarm shortVideo = " + shortVideo);
            byte[] shortVideoAlarm = AVIOCTRLDEFs.parseSMsgAVIoctrlShortVideoAlarmContent(shortVideo);
            mCamera.sendIOCtrl(32545, shortVideoAlarm);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    /**
     * Runs once a request has been sent. Set requests and the all-info read arm a loading timeout
     * with their type; the motion read continues to crying, and the version read continues to
     * getAllInfo. Reads with no case here rely on their reply event alone.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32524:
                    getCameraCrying();
                    break;
                case 32526:
                    openLoadingTimeoutHandler(typeSetMotion, this);
                    break;
                case 33291:
                    openLoadingTimeoutHandler(typeSetCrying, this);
                    break;
                case 33283:
                    openLoadingTimeoutHandler(typeTime, this);
                    break;
                case 33812:
                    openLoadingTimeoutHandler(typeAlarmSound, this);
                    break;
                case 33816:
                    openLoadingTimeoutHandler(typeMovingTrace, this);
                    break;
                case 33793:
                    getAllInfo();
                    break;
                case 32528:
                    openLoadingTimeoutHandler(typeGetAllInfo, this);
                    break;
                case 33958:
                    openLoadingTimeoutHandler(type433Sound, this);
                    break;
                case 32545:
                    openLoadingTimeoutHandler(typeShortVideoAlarm, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 是否支持设定报警时间
     */
    private boolean isSupportAlarmTime() {
        // Returns true for every camera.
        boolean isSupport = true;
        return isSupport;
    }

    /**
     * 是否支持移动追踪
     */
    private boolean isSupportMovingTrace() {
        // Moving trace is offered only when the model is none of LiteOS, Anyka or the gun model.
        boolean isSupport = !CameraUtil.isLiteOSModel(mCamera) && !CameraUtil.isAnykaModel(mCamera) && !CameraUtil.isGunModel(mCamera);
        return isSupport;
    }

    /**
     * 是否支持啼哭检测告警
     */
    private boolean isSupportCryAlarm() {
        // Crying detection is offered only when the model is neither LiteOS nor Anyka.
        boolean isSupport = !CameraUtil.isLiteOSModel(mCamera) && !CameraUtil.isAnykaModel(mCamera);
        return isSupport;
    }

    /**
     * Runs when a request could not be sent. Set requests hide loading and report failure. Failed
     * reads of motion, version or all info still continue along the startup chain, so the later
     * rows are loaded anyway.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32524:
                    showToastWithImg(R.string.get_motion_detecting_fail, R.drawable.ic_toast_failed);
                    getCameraCrying();
                    break;
                case 32526:
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    break;
                case 33289:
                    showToastWithImg(R.string.get_crying_detecting_fail, R.drawable.ic_toast_failed);
                    break;
                case 33291:
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    break;
                case 33281:
                    hideLoading();
                    break;
                case 33283:
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    break;
                case 33812:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 32545:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 33816:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 33793:
                    getAllInfo();
                    break;
                case 32547:
                    getInfoFailedReminder();
                    break;
                case 32528:
                    // Without a fresh detail, motion and crying are read anyway, from the cache or
                    // by a direct request.
                    isLiteOSModel();
                    break;
                case 33958:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 33814:
                    getInfoFailedReminder();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Hides loading so the spinner does not stay up when the camera cannot be reached.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
