/*
 * Shows and edits a camera's PIR (passive infrared) alarm settings inside the playback screen: a
 * sensitivity choice, an hour range for detection, and a PIR on/off switch. init reads the current
 * camera and, for LiteOS models, builds the hour-picker dialog and the sensitivity popup, then
 * sends the PIR read request; when that send completes, successfully or not, the detection-time
 * read follows. Device replies do not come back through the IOCtrl listener but as RxBus events
 * subscribed in registerRxBus, which update the shared fields and the visible rows. Every PIR
 * write packs all four cached PIR fields into one payload, so each change resends the whole set.
 * Write requests start a 15-unit loading timeout whose expiry posts -999 to the same result
 * events, and isFinishing, set by setDestroy, makes every late callback a no-op.
 */
package com.cn.dq.ipc.widget.functionView;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.Motion;
import com.cn.dq.ipc.bean.MotionTime;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.widget.CustomNumberPicker;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.cameraplay.MyViewParentFrameLayout;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.LifecycleProvider;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * @Package com.cn.dq.ipc.widget.functionView
 * @Description: play alarm pir view
 */
public class PirAlarmView extends MyViewParentFrameLayout implements IOCtrlListener, TimeOutHandlerCallback {
    private static final String TAG = "PirAlarmView";

    /**
     * Rows and texts bound by ButterKnife from view_pir_alarm; they are null until binding has
     * run, which is why the switch listener is attached separately in setOnStateChangedListener.
     */
    @BindView(R.id.ll_view_mcu_pir_set_btn)
    RelativeLayout mcuPirSetRl;
    @BindView(R.id.ll_view_alarm_pir_set_btn)
    RelativeLayout mBtnPirSetLL;
    @BindView(R.id.ll_view_alarm_alarm_time_btn)
    RelativeLayout mBtmTimeSetLL;
    @BindView(R.id.tv_view_alarm_time_hidden_txt)
    TextView mTvTimeHiddenTxt;
    @BindView(R.id.tv_view_alarm_pir_hidden_txt)
    TextView mTvPirHiddenTxt;
    @BindView(R.id.view_pir_alarm_line)
    View pirLine;
    @BindView(R.id.mcu_pir_switch)
    SwitchView mcuPirSwitch;

    /**
     * Built once in initNumberPicker for LiteOS models only; it stays null otherwise and after
     * setDestroy, and the click handler checks for that.
     */
    private MaterialDialog alarmTimeDialog;
    private CustomNumberPicker numberPicker1;
    private CustomNumberPicker numberPicker2;
    /**
     * startTime and endTime are whole hours, 0 to 23; they are multiplied by 3600 to seconds for
     * the device and divided back when read.
     */
    private int startTime;
    private int endTime;

    /**
     * Bit mask of active alarm modes; in this view only bit ALARM_MODE[2] (4) is ever set or
     * cleared, so a value above zero means PIR pushing is on.
     */
    private int alarmCondition = 0;
    private byte[] ALARM_MODE = {1, 2, 4};
    private final int typeTime = 1;
    private final int typeSetPir = 2;
    /**
     * Stays -1 until a read with mcuVersion of at least 19 or a switch toggle sets it to 0 or 1;
     * it is sent as is in every PIR write.
     */
    private byte pirDetectEnable = -1;

    private ExclusiveChoosePopupWindow pirSetPopView;
    /**
     * pirPushEnabled, pirSensitivity and manualValue cache the last read or chosen PIR settings
     * and are sent together by setCameraPir.
     */
    private byte pirPushEnabled;
    private byte pirSensitivity;
    private byte manualValue;
    private Camera mCamera;
    private boolean isLiteOs;
    /**
     * Set to true by setDestroy; every RxBus handler, IOCtrl callback and setVisibility checks it
     * before touching views or the camera.
     */
    private boolean isFinishing;
    /**
     * Set through setMcuVersion; from 19 up, replies carry a detect-enable flag that drives the
     * switch and row visibility.
     */
    private int mcuVersion = 0;

    public PirAlarmView(@NonNull Context context) {
        super(context);
    }

    public PirAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PirAlarmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pir_alarm;
    }

    @Override
    public void init(Context context) {
        // Registers this view for IOCtrl send results; setDestroy unregisters it, so the camera
        // must not be swapped without calling setDestroy first.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        isLiteOs = CameraUtil.isLiteOSModel(mCamera);
        // Only LiteOS models get the picker dialog and popup, and only they trigger the initial
        // PIR read; for others pirSetPopView and alarmTimeDialog stay null.
        if (isLiteOs) {
            initNumberPicker();
            initPIRPopView();
            getCameraPir();
        } else {
            //非LiteOs摄像机将PIR设置和时间段设置项隐藏
            RxView.visibility(mcuPirSetRl).call(false);
            RxView.visibility(mBtnPirSetLL).call(false);
            RxView.visibility(pirLine).call(false);
            RxView.visibility(mBtmTimeSetLL).call(false);
        }
    }

    /**
     * Call after the views are bound; toggling the switch then sets pirDetectEnable to 1 or 0 and
     * resends the full PIR payload.
     */
    public void setOnStateChangedListener() {
        if (mcuPirSwitch != null) {
            mcuPirSwitch.setOnStateChangedListener(onStateChangedListener);
        }
    }

    /**
     * The switch becomes visible only when the camera protocol is at least PROTOCOL_VERSION_22 and
     * the version is at least 19; for example, version 18 on protocol 22 leaves it hidden.
     */
    public void setMcuVersion(int version) {
        mcuVersion = version;
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_22 && version >= 19) {
            RxView.visibility(mcuPirSwitch).call(true);
        }
    }

    /**
     * Keeps the cached push and sensitivity values, so toggling the switch changes only the
     * detect-enable byte in the written payload.
     */
    private SwitchView.OnStateChangedListener onStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            pirDetectEnable = 1;
            setCameraPir();
        }

        @Override
        public void toggleToOff(SwitchView view) {
            pirDetectEnable = 0;
            setCameraPir();
        }
    };

    /**
     * PIR 选择列表
     */
    private void initPIRPopView() {
        // Passed to ExclusiveChoosePopupWindow alongside the list; it matches the four entries
        // handled in onItemClick below.
        final int LIGHT_SIZE = 4;
        pirSetPopView = new ExclusiveChoosePopupWindow((Activity) mContext,
                getPirList(), LIGHT_SIZE);
        pirSetPopView.setTagTxt(mContext.getString(R.string.pir_detection));
        pirSetPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                pirSetPopView.dismiss();
                // The position is the list index: 0 turns pushing off with sensitivity 0, 1 and 2
                // send the low and high levels, and 3 asks for a typed value before sending.
                switch (position) {
                    case 0:
                        //关闭
                        pirPushEnabled = 0;
                        pirSensitivity = 0;
                        setCameraPir();
                        break;

                    case 1:
                        //低(1)开启
                        pirPushEnabled = 1;
                        pirSensitivity = Config.PIR_LEVEL_LOW;
                        setCameraPir();
                        break;

                    case 2:
                        //中(3)
                        pirPushEnabled = 1;
                        pirSensitivity = Config.PIR_LEVEL_HIGH;
                        setCameraPir();
                        break;

                    case 3:
                        //自定义(4),弹出输入框
                        pirPushEnabled = 1;
                        pirSensitivity = Config.PIR_LEVEL_CUSTOMIZE;
                        // Unlike the other entries, position 3 sends nothing until the dialog's
                        // input callback fires, so cancelling the dialog leaves only the cached
                        // fields changed.
                        new MaterialDialog.Builder(mContext)
                                .title(R.string.customize)
                                .inputType(InputType.TYPE_CLASS_NUMBER)
                                .inputRange(0, 3)
                                .positiveText(R.string.confirm)
                                .input(mContext.getString(R.string.customize), "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        // An empty entry sends nothing; inputRange limits the text
                                        // to at most three characters and the input type to
                                        // digits.
                                        if (!TextUtils.isEmpty(input)) {
                                            String s = input.toString().trim();
                                            int val = Integer.parseInt(s);
                                            // The int is narrowed to a byte, so 300 would become
                                            // 44; values above PIR_LEVEL_CUSTOMIZE_MAX_VALUE are
                                            // replaced with -1 before sending.
                                            manualValue = (byte) val;
                                            if (val > Config.PIR_LEVEL_CUSTOMIZE_MAX_VALUE) {
                                                manualValue = -1;
                                            }
                                            setCameraPir();
                                        }
                                    }
                                }).build().show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取PIR List,协议版本20以上使用pir_detection,以下使用motion_detection
     */
    private List<String> getPirList() {
        List<String> pirList;
        // Protocol version PROTOCOL_VERSION_20 and above uses the pir_detection array, older ones
        // motion_detection; the array is reloaded from resources on every call.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            pirList = Arrays.asList(mContext.getResources().getStringArray(R.array.pir_detection));
        } else {
            pirList = Arrays.asList(mContext.getResources().getStringArray(R.array.motion_detection));
        }
        return pirList;
    }

    private void getCameraPir() {
        if (mCamera != null) {
            if (mUICallback != null) {
                mUICallback.showLoading();
            }
            // PIR read request with no payload; its success or failure callback chains into the
            // detection-time read, whose reply hides the loading indicator.
            mCamera.sendIOCtrl(32530, null);
        }
    }

    private void setCameraPir() {
        if (mCamera != null) {
            if (mUICallback != null) {
                mUICallback.showLoading();
            }
            Logger.t(TAG).d("setCameraPir pirPushEnabled = " + pirPushEnabled);
            Logger.t(TAG).d("setCameraPir pirSensitivity = " + pirSensitivity);
            Logger.t(TAG).d("setCameraPir manualValue = " + manualValue);
            Logger.t(TAG).d("setCameraPir pirDetectEnable = " + pirDetectEnable);
            // All four cached bytes go into one payload, so a field changed in only one place, for
            // example the switch, still resends the others unchanged.
            byte[] pirDetection = AVIOCTRLDEFs.parseSMsgAVIoctrlPirContent(pirPushEnabled, pirSensitivity,
                    manualValue, pirDetectEnable);
            mCamera.sendIOCtrl(32532, pirDetection);
        }
    }

    /**
     * 注册PIR及侦测时间段的事件回调,超时回调的值为-999
     *
     * @param mRxManager
     * @param mActivity
     */
    public void registerRxBus(RxManager mRxManager, LifecycleProvider mActivity) {
        // The PIR read reply copies push and sensitivity into the cache; detect-enable is applied
        // only when mcuVersion is 19 or more, where 1 shows and 0 hides the switch state and both
        // setting rows, and any other value leaves them alone.
        mRxManager.on("event_camera_get_pir", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                if (!isFinishing) {
                    int eb = motion.getEnable();
                    int se = motion.getSensitivity();
                    int peb = motion.getDetect_enable();
                    Logger.t(TAG).d("EVENT_CAMERA_GET_PIR eb = " + eb);
                    Logger.t(TAG).d("EVENT_CAMERA_GET_PIR se = " + se);
                    Logger.t(TAG).d("EVENT_CAMERA_GET_PIR peb = " + peb);
                    pirPushEnabled = (byte) eb;
                    pirSensitivity = (byte) se;
                    if (mcuVersion >= 19) {
                        pirDetectEnable = (byte) peb;
                        if (peb == 1) {
                            mcuPirSwitch.toggleSwitch(true);
                            RxView.visibility(mBtnPirSetLL).call(true);
                            RxView.visibility(pirLine).call(true);
                            RxView.visibility(mBtmTimeSetLL).call(true);
                        } else if (peb == 0) {
                            mcuPirSwitch.toggleSwitch(false);
                            RxView.visibility(mBtnPirSetLL).call(false);
                            RxView.visibility(pirLine).call(false);
                            RxView.visibility(mBtmTimeSetLL).call(false);
                        }
                    }
                    // Refreshes the label, popup selection and alarm mask from the values just
                    // read.
                    notifyMotion(eb, se);
                }
            }
        }, mActivity);
        // Handles both the device reply and the timeout; results that isCallbackTypeTimeout flags
        // are ignored, 1 means success and any other value shows the failure toast.
        mRxManager.on("event_camera_set_pir", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        // Masking with 0xff turns the signed cached byte into 0 to 255, so a
                        // cached -1 would become 255 and match no case in notifyMotion.
                        int enable = pirPushEnabled & 0xff;
                        int sensitivity = pirSensitivity & 0xff;
                        if (mcuVersion >= 19) {
                            int detect_enable = pirDetectEnable & 0xff;
                            if (detect_enable == 1) {
                                mcuPirSwitch.toggleSwitch(true);
                                RxView.visibility(mBtnPirSetLL).call(true);
                                RxView.visibility(pirLine).call(true);
                                RxView.visibility(mBtmTimeSetLL).call(true);
                            } else if (detect_enable == 0) {
                                mcuPirSwitch.toggleSwitch(false);
                                RxView.visibility(mBtnPirSetLL).call(false);
                                RxView.visibility(pirLine).call(false);
                                RxView.visibility(mBtmTimeSetLL).call(false);
                            }
                        }
                        notifyMotion(enable, sensitivity);
                        if (mUICallback != null) {
                            mUICallback.showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                        }
                    } else {
                        if (mUICallback != null) {
                            mUICallback.showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }
            }
        }, mActivity);
        // The time-write result shows the stored hours only on success; startTime and endTime were
        // already set from the pickers when the dialog was confirmed, so on failure they keep the
        // unsent values.
        mRxManager.on("event_camera_set_motion_time", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (!isFinishing && !isCallbackTypeTimeout(ret)) {
                    //关闭显示
                    if (mUICallback != null) {
                        mUICallback.hideLoading();
                    }
                    if (ret == 1) {
                        if (mUICallback != null) {
                            mUICallback.showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                        }
                        // Formats the range as whole hours, for example 8 and 18 give "08:00 -
                        // 18:00".
                        mTvTimeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startTime, endTime));
                    } else {
                        if (mUICallback != null) {
                            mUICallback.showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }
            }
        }, mActivity);
        // Reached after the PIR read chain; it hides the loading indicator started by getCameraPir
        // and fills the pickers.
        mRxManager.on("event_camera_get_motion_time", new Action1<MotionTime>() {
            @Override
            public void call(MotionTime motionTime) {
                if (!isFinishing) {
                    //关闭显示
                    if (mUICallback != null) {
                        mUICallback.hideLoading();
                    }
                    // Older protocols below PROTOCOL_VERSION_20 take the times regardless of the
                    // result flag; a result of 0 shows a data error, and any other value is
                    // ignored.
                    if ((motionTime.getGetTimeResult() == 1) || Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_20) {
                        // Seconds are truncated to whole hours, so 30600 (08:30) becomes 8.
                        startTime = motionTime.getStartTime() / 3600;
                        endTime = motionTime.getEndTime() / 3600;
                        numberPicker1.setValue(startTime);
                        numberPicker2.setValue(endTime);
                        mTvTimeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startTime, endTime));
                    } else if (motionTime.getGetTimeResult() == 0) {
                        if (mUICallback != null) {
                            mUICallback.showShortToast(R.string.tutk_data_exception);
                        }
                    }
                }
            }
        }, mActivity);
    }

    /**
     * Maps a device enable/sensitivity pair to the popup index and label, updates the alarm mask,
     * then recomputes row visibility.
     */
    private void notifyMotion(int enable, int sensitivity) {
        switch (enable) {
            // Off clears bit 4 of alarmCondition and selects entry 0 of the list.
            case 0:
                //PIR关闭
                alarmCondition &= ~ALARM_MODE[2];
                if (!ListUtil.isEmpty(getPirList())) {
                    mTvPirHiddenTxt.setText(getPirList().get(0));
                }
                if (pirSetPopView != null) {
                    pirSetPopView.notifyDataSetChanged(0);
                }
                break;

            case 1:
                // High and customize levels are remapped to indices 2 and 3; any other sensitivity
                // is used directly as the list index.
                alarmCondition |= ALARM_MODE[2];
                if (sensitivity == Config.PIR_LEVEL_HIGH) {
                    sensitivity = 2;
                }
                if (sensitivity == Config.PIR_LEVEL_CUSTOMIZE) {
                    sensitivity = 3;
                }
                // An enable value of 2 instead shows a data error and leaves the label unchanged.
                if (!ListUtil.isEmpty(getPirList())) {
                    mTvPirHiddenTxt.setText(getPirList().get(sensitivity));
                }
                if (pirSetPopView != null) {
                    pirSetPopView.notifyDataSetChanged(sensitivity);
                }
                break;

            case 2:
                if (mUICallback != null) {
                    mUICallback.showShortToast(R.string.tutk_data_exception);
                }
                break;

            default:
                break;
        }
        // Runs for every enable value, including unrecognised ones, so visibility always follows
        // the current alarmCondition.
        setVisibility();
    }

    /**
     * Shows the time row, and for LiteOS the divider, only when some alarm mode is active and the
     * protocol is below PROTOCOL_VERSION_22; newer protocols leave them as the detect-enable
     * handlers set them. With no active mode both are hidden.
     */
    private void setVisibility() {
        if (!isFinishing) {
            if (alarmCondition > 0) {
                if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_22) {
                    RxView.visibility(mBtmTimeSetLL).call(true);
                    if (CameraUtil.isLiteOSModel(mCamera)) {
                        RxView.visibility(pirLine).call(true);
                    }
                }
            } else {
                RxView.visibility(pirLine).call(false);
                RxView.visibility(mBtmTimeSetLL).call(false);
            }
        }
    }

    /**
     * Non-LiteOS cameras get a not-supported toast; the dialog opens only if it exists, is not
     * already showing and the view is not being destroyed.
     */
    @OnClick({R.id.ll_view_alarm_pir_set_btn, R.id.ll_view_alarm_alarm_time_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_view_alarm_pir_set_btn:
                if (isLiteOs) {
                    if (pirSetPopView != null) {
                        pirSetPopView.showPop(mTvPirHiddenTxt);
                    }
                } else {
                    if (mUICallback != null) {
                        mUICallback.showToastWithImg(R.string.play_not_have_addition, R.drawable.ic_toast_failed);
                    }
                }
                break;

            case R.id.ll_view_alarm_alarm_time_btn:
                if (isLiteOs) {
                    if (!isFinishing && alarmTimeDialog != null && !alarmTimeDialog.isShowing()) {
                        //弹出时间段选择Dialog
                        alarmTimeDialog.show();
                    }
                } else {
                    if (mUICallback != null) {
                        mUICallback.showToastWithImg(R.string.play_not_have_addition, R.drawable.ic_toast_failed);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initNumberPicker() {
        // On confirm, the picked hours are converted to seconds, for example 8 and 18 become 28800
        // and 64800, and sent as the motion-time write.
        alarmTimeDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.motion_detection_set)
                .customView(R.layout.picker, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startTime = numberPicker1.getValue();
                        endTime = numberPicker2.getValue();
                        //弹出等待Dialog
                        if (mUICallback != null) {
                            mUICallback.showLoading();
                        }
                        if (mCamera != null) {
                            byte[] time = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionTimeContent(startTime * 3600, endTime * 3600);
                            mCamera.sendIOCtrl(33283, time);
                        }
                    }
                })
                .build();
        // The pickers exist only if the custom view inflated; without it numberPicker1 and
        // numberPicker2 stay null and the time reply handler would fail on them.
        if (alarmTimeDialog.getCustomView() != null) {
            numberPicker1 = (CustomNumberPicker) alarmTimeDialog.getCustomView().findViewById(R.id.numberPicker1);
            numberPicker2 = (CustomNumberPicker) alarmTimeDialog.getCustomView().findViewById(R.id.numberPicker2);
            // With the default minimum of 0 and maximum 23 the pickers offer one value per hour of
            // the day.
            numberPicker1.setMaxValue(23);
            numberPicker2.setMaxValue(23);
            numberPicker1.setFormatter(formatter);
            numberPicker2.setFormatter(formatter);
            numberPicker1.setValue(startTime);
            numberPicker2.setValue(endTime);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // values are chosen by scrolling rather than typing.
            numberPicker1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            numberPicker2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            Window window = alarmTimeDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams wl = window.getAttributes();
                // Places the dialog with zero offset from its gravity and applies the changed
                // attributes immediately.
                wl.x = 0;
                wl.y = 0;
                alarmTimeDialog.onWindowAttributesChanged(wl);
            }
        }
    }

    /**
     * Time read request; it is called only from the PIR read send callbacks, so the time is always
     * read after the PIR read attempt.
     */
    private void getDetectionTime() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33281, null);
        }
    }

    @Override
    public void setDestroy() {
        // isFinishing is raised before anything is released, so handlers still queued see it and
        // skip work on the nulled pickers and camera.
        isFinishing = true;
        alarmTimeDialog = null;
        numberPicker1 = null;
        numberPicker2 = null;
        super.setDestroy();
        // Unregistering stops further send callbacks to this view; mCamera is then nulled, which
        // the camera null checks in the send methods rely on.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    /**
     * 用户选择显示格式
     */
    private NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // Shows an hour as a time label, for example 7 as "07:00".
            return String.format(Locale.CHINA, "%02d:00", value);
        }
    };

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // Only writes start the timeout; a successful PIR read immediately continues with the time
        // read.
        if (!isFinishing) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32530:
                    getDetectionTime();
                    break;
                case 32532:
                    // Timeout type typeSetPir or typeTime tells timeOutHandler which result event
                    // to post when no reply arrives.
                    openLoadingTimeoutHandler(15, typeSetPir, this);
                    break;
                case 33283:
                    openLoadingTimeoutHandler(15, typeTime, this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (!isFinishing) {
            switch (ioCtrlSet.IOCtrlType) {
                // A failed PIR read still goes on to the time read, so the loading indicator is
                // cleared by that request's reply or failure.
                case 32530:
                    if (mUICallback != null) {
                        mUICallback.showToastWithImg(R.string.get_motion_detecting_fail, R.drawable.ic_toast_failed);
                    }
                    getDetectionTime();
                    break;
                case 32532:
                    if (mUICallback != null) {
                        mUICallback.hideLoading();
                        mUICallback.showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                    break;
                case 33281:
                    if (mUICallback != null) {
                        mUICallback.hideLoading();
                    }
                    break;
                case 33283:
                    if (mUICallback != null) {
                        mUICallback.hideLoading();
                        mUICallback.showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void timeOutHandler(int type) {
        // Posts -999 on the matching result event, so the RxBus handlers in registerRxBus receive
        // timeouts on the same path as device replies.
        switch (type) {
            case typeTime:
                RxBus.getInstance().post("event_camera_set_motion_time", -999);
                break;
            case typeSetPir:
                RxBus.getInstance().post("event_camera_set_pir", -999);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Clears any loading indicator and reports the lost connection; the cached PIR and time
        // values are left unchanged.
        if (mUICallback != null) {
            mUICallback.hideLoading();
            mUICallback.showShortToast(R.string.device_unconnect);
        }
    }

}
