/*
 * Shows and edits a camera's PIR alarm settings: push on/off with sensitivity, an hourly detection
 * window and a separate detect-enable switch. setupViews takes the app's current camera and
 * registers this view for IO-control callbacks. When PIR is supported, it also builds the time
 * dialog and the choice popup and sends the get-PIR command. Whether the get-PIR send succeeds or
 * fails, the get-detection-time command follows, and the replies handled in registerBusEvents
 * update the shared fields, labels and pickers. A set command that is sent starts a 15-second
 * countdown, and its timeout posts -999 on the matching result event; release raises destroyed so
 * late events and callbacks are ignored, and unregisters the listener.
 */
package com.callatro.module.ipc.widget.functionView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.r.a.a_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.Motion;
import com.callatro.lib.common.bean.cam.MotionTime;
import com.callatro.lib.common.callback.CameraInfoCallback;
import app.rx.RxBus;
import app.rx.RxManager;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.UiMessageHelper;
import app.push.camera.CameraHelper;
import com.callatro.lib.common.widget.CustomNumberPicker;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the IOTC listener for send results and as the camera-info callback for a failed
 * connection; the inherited callback field reports start, progress, finish and errors to the host.
 */
public class PirAlarmView extends BaseButterKnifeLayout implements IOCtrlListener, CameraInfoCallback {

    @BindView(R.id.tv_view_alarm_pir_hidden_txt)
    TextView mTvPirHiddenTxt;
    @BindView(R.id.tv_view_alarm_time_hidden_txt)
    TextView mTvTimeHiddenTxt;
    @BindView(R.id.ll_view_alarm_pir_set_btn)
    RelativeLayout mBtnPirSetLL;
    @BindView(R.id.ll_view_alarm_alarm_time_btn)
    RelativeLayout mBtmTimeSetLL;
    @BindView(R.id.view_pir_alarm_line)
    View pirLine;
    @BindView(R.id.ll_view_mcu_pir_set_btn)
    RelativeLayout mcuPirSetRl;
    @BindView(R.id.mcu_pir_switch)
    SwitchView mcuPirSwitch;
    @BindView(R.id.mcu_pir_line)
    View mcuPirLine;
    /**
     * Set once in release; every bus handler and IO callback checks it first, so replies arriving
     * after teardown touch no views.
     */
    private boolean destroyed;
    /**
     * Fixed in setupViews; when false, the dialog, popup and pickers are never built, and both
     * rows answer taps with a not-available message.
     */
    private boolean pirSupported;
    private Camera camera;
    private MaterialDialog timeDialog;
    private CustomNumberPicker startHourPicker;
    private CustomNumberPicker endHourPicker;
    private ExclusiveChoosePopup pirPopupWindow;
    /**
     * Hours 0–23 of the detection window, filled from the camera's reply (seconds / 3600) or from
     * the pickers on confirm; they are reused for the label after a successful set.
     */
    private int startHour, endHour; // pir detect time field
    /**
     * Bit 0b0100 (pirBitMasks[2]) is set when the reported push flag is 1 and cleared when it is
     * 0; no other bit is touched here.
     */
    private int pirState = 0; // pir state bits
    private byte[] pirBitMasks = new byte[] { 0b01, 0b010, 0b0100 };
    /**
     * These four bytes are always sent together by sendPirSettings, so each change must leave the
     * others at their last known values.
     */
    private byte pirPushEnabled = 0; // pir push enable
    private byte pirSensitivity = 0; // pir push sensitivity
    private byte manualValue = 0;
    /**
     * Starts at -1 and is replaced only by a reported value when mcuVersion is at least 19, or by
     * the switch.
     */
    private byte pirDetectEnable = -1; // Pir detect enable
    /**
     * Set through setMcuVersion; a value of at least 19 decides whether detect-enable is read from
     * replies and mirrored on the switch.
     */
    private int mcuVersion = 0;

    public PirAlarmView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pir_alarm;
    }

    @Override
    public void setupViews(Context context) {
        // The current camera must be non-null here; release undoes the listener registration.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        pirSupported = CameraHelper.isGidRangeMixed(camera);

        if (pirSupported) {
            showMotionTimeDialog();
            showPirPopup();
            // Sent after the popup is built, so the popup already exists when the reply selects an
            // item in it.
            getCameraPir();
        } else {
            b.k.a.b.a_2.h(mcuPirSetRl).call(false);
        }
    }

    @Override
    public void release() {
        // The flag is raised before anything else, so any event delivered during teardown returns
        // early.
        destroyed = true;
        timeDialog = null;
        startHourPicker = null;
        endHourPicker = null;
        super.release();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Ends any running progress before reporting the connection error.
        if (callback != null) {
            callback.onFinish();
            callback.onError(R.string.device_unconnect);
        }
    }

    @OnClick({ R.id.ll_view_alarm_pir_set_btn, R.id.ll_view_alarm_alarm_time_btn })
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Both rows share this handler; for cameras without PIR support, each row only shows a
        // not-available message.
        if (viewId == R.id.ll_view_alarm_pir_set_btn) {
            if (pirSupported) {
                if (pirPopupWindow != null) {
                    pirPopupWindow.toggle(mTvPirHiddenTxt);
                }
            } else {
                if (callback != null) {
                    callback.onProgress(R.string.play_not_have_addition, R.drawable.common_ic_toast_failed);
                }
            }
        } else if (viewId == R.id.ll_view_alarm_alarm_time_btn) {
            if (pirSupported) {
                // Opens the dialog only when it was built, the view is alive and the dialog is not
                // already showing, so repeated taps do not stack it.
                if (!destroyed && (timeDialog != null && !timeDialog.isShowing())) {
                    timeDialog.show();
                }
            } else {
                if (callback != null) {
                    callback.onProgress(R.string.play_not_have_addition, R.drawable.common_ic_toast_failed);
                }
            }
        }
    }

    @Override
    public void onTimeout(int actionCode) {
        // The action codes match those passed to startCountdown in sendIoCtrlSuccess; -999 is
        // posted as the result so the ordinary result handler receives the timeout.
        switch (actionCode) {
            case 1111: // set detection time
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", -999);
                break;
            case 2222: // set camera pir
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PIR", -999);
                break;
            default:
                break;
        }
    }

    /**
     * The host passes its RxManager, and tag goes unchanged to all four subscriptions.
     */
    public void registerBusEvents(final RxManager rxManager, a_2 tag) {
        rxManager.subscribe("EVENT_MOTION_$_CAMERA_GET_PIR", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                if (destroyed) {
                    return;
                }

                // Values arrive as ints and are kept as bytes, so the next set command sends them
                // back unchanged.
                int eb = motion.getEnable();
                int se = motion.getSensitivity();
                int peb = motion.getDetect_enable();
                b.n.a.f_2.h("PirAlarmView").k("EVENT_MOTION_$_CAMERA_GET_PIR eb = " + eb);
                b.n.a.f_2.h("PirAlarmView").k("EVENT_MOTION_$_CAMERA_GET_PIR se = " + se);
                b.n.a.f_2.h("PirAlarmView").k("EVENT_MOTION_$_CAMERA_GET_PIR peb = " + peb);

                pirPushEnabled = (byte) eb;
                pirSensitivity = (byte) se;
                // Below version 19 the reported detect-enable is ignored and the switch is left
                // alone; values other than 0 and 1 also leave the switch unchanged.
                if (mcuVersion >= 19) {
                    pirDetectEnable = (byte) peb;
                    if (peb == 1) {
                        mcuPirSwitch.setOpened(true);
                    } else if (peb == 0){
                        mcuPirSwitch.setOpened(false);
                    }
                }

                updatePirState(eb, se);
            }
        }, tag);

        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_PIR", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (destroyed) {
                    return;
                }
                // handleResultCode sees the result first, including the -999 timeout value; when
                // it returns true, nothing else runs.
                if (handleResultCode(result)) return;

                // The reply carries only a result code, so on 1 the row and switch are redrawn
                // from the bytes that were just sent.
                if (result == 1) {
                    int eb = (pirPushEnabled & 0xFF);
                    int se = (pirSensitivity & 0xFF);
                    if (mcuVersion >= 19) {
                        int peb = pirDetectEnable & 0xFF;
                        if (peb == 1) {
                            mcuPirSwitch.setOpened(true);
                        } else if (peb == 0){
                            mcuPirSwitch.setOpened(false);
                        }
                    }
                    updatePirState(eb, se);

                    if (callback != null) {
                        callback.onProgress(R.string.set_success, R.drawable.common_ic_toast_success);
                    }
                } else {
                    if (callback != null) {
                        callback.onProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, tag);

        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (destroyed) {
                    return;
                }
                if (handleResultCode(result)) return;

                if (callback != null) {
                    callback.onFinish();
                }
                if (result == 1) {
                    if (callback != null) {
                        callback.onProgress(R.string.set_success, R.drawable.common_ic_toast_success);
                    }
                    // Example: startHour 8 and endHour 18 give "08:00 - 18:00".
                    mTvTimeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                } else {
                    if (callback != null) {
                        callback.onProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, tag);

        rxManager.subscribe("EVENT_MOTIONTIME_$_CAMERA_GET_MOTION_TIME", new Action1<MotionTime>() {
            @Override
            public void call(MotionTime motionTime) {
                if (destroyed) {
                    return;
                }

                if (callback != null) {
                    callback.onFinish();
                }
                // Hours are taken when the reply reports success or whenever getLastSyncTime() is
                // below 20; otherwise a result of 0 reports a data error.
                if (motionTime.getGetTimeResult() == 1 || RecordStorage.getLastSyncTime() < 20L) {
                    // Times arrive in seconds from midnight: 28800 / 3600 = 8; integer division
                    // drops any minutes.
                    startHour = motionTime.getStartTime() / 3600;
                    endHour = motionTime.getEndTime() / 3600;

                    // Keeps the dialog's pickers on the reported hours, so reopening the dialog
                    // starts from the camera's window.
                    startHourPicker.setValue(startHour);
                    endHourPicker.setValue(endHour);

                    mTvTimeHiddenTxt.setText(String.format(Locale.CHINA, "%02d:00 - %02d:00", startHour, endHour));
                } else if (motionTime.getGetTimeResult() == 0) {
                    if (callback != null) {
                        callback.onError(R.string.tutk_data_exception);
                    }
                }
            }
        }, tag);
    }

    /**
     * Call after the views are bound; until then, moving the switch sends nothing to the camera.
     */
    public void bindSwitchListener() {
        if (mcuPirSwitch != null) {
            mcuPirSwitch.setOnStateChangedListener(switchListener);
        }
    }

    /**
     * Each toggle changes only pirDetectEnable and resends all four PIR bytes.
     */
    private SwitchView.SwitchStateListener switchListener =  new SwitchView.SwitchStateListener() {
        @Override
        public void toggleToOff(SwitchView v) {
            pirDetectEnable = 0;
            sendPirSettings();
        }

        @Override
        public void toggleToOn(SwitchView v) {
            pirDetectEnable = 1;
            sendPirSettings();
        }
    };

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (destroyed) {
            return;
        }

        // Acts only when camera.isLiteOs() is true and the callback's uid is this view's camera.
        if (camera != null && camera.isLiteOs() && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                // A failed get-PIR still moves on to fetching the detection time, so the time row
                // can be filled even when the PIR row is not.
                case 32530: // get camera pir
                    if (callback != null) {
                        callback.onProgress(R.string.get_motion_detecting_fail, R.drawable.common_ic_toast_failed);
                    }
                    getDetectionTime();
                    break;
                case 32532: // set camera pir
                    if (callback != null) {
                        callback.onFinish();
                        callback.onProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                    break;
                case 33283: // set detection time
                    if (callback != null) {
                        callback.onFinish();
                        callback.onProgress(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                    break;
                // A failed time fetch only closes the progress and shows no message.
                case 33281: // getDetectionTime
                    if (callback != null) {
                        callback.onFinish();
                    }
                    break;

            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (destroyed) {
            return;
        }

        if (camera != null && camera.isLiteOs() && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                // The gets are chained: the detection time is requested only once the get-PIR send
                // has succeeded.
                case 32530: // get camera pir
                    // get detection time
                    getDetectionTime();
                    break;
                case 33283: // set detection time
                    // Codes 1111 (time) and 2222 (PIR) identify the countdown, and onTimeout maps
                    // them back to result events.
                    startCountdown(15, 1111, this);
                    break;
                case 32532: // set camera pir
                    startCountdown(15, 2222, this);
                    break;
            }
        }
    }

    private void showPirPopup() {
        // pir setting popup
        pirPopupWindow = new ExclusiveChoosePopup((Activity) context, getPirList(), 3);
        pirPopupWindow.setTitle(context.getString(R.string.pir_detection_01));
        pirPopupWindow.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                pirPopupWindow.dismiss();
                // Item to bytes: 0 gives push 0 and sensitivity 0; 1 gives push 1 and sensitivity
                // 1; 2 gives push 1 and sensitivity 3; updatePirState does the reverse.
                switch (position) {
                    case 0: // none
                        pirPushEnabled = 0;
                        pirSensitivity = 0;
                        sendPirSettings();
                        break;
                    case 1:
                        pirPushEnabled = 1;
                        pirSensitivity = 1;
                        sendPirSettings();
                        break;
                    case 2:
                        pirPushEnabled = 1;
                        pirSensitivity = 3;
                        sendPirSettings();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Turns the push flag eb and sensitivity se into the row text and the popup's selected item;
     * eb 2 is reported as a data error, and other values change nothing.
     */
    private void updatePirState(int eb, int se) {
        // set pir text description
        switch (eb) {
            case 0: //none
                pirState &= ~pirBitMasks[2];
                // getPirList builds a fresh list on each call, and the empty check guards the
                // index lookup.
                if (!ListUtils.isEmpty(getPirList())) {
                    mTvPirHiddenTxt.setText(getPirList().get(0)); // none
                }
                if (pirPopupWindow != null) {
                    pirPopupWindow.selectItem(0);
                }
                break;
            case 1:
                pirState |= pirBitMasks[2];
                // map the reported sensitivity to its list position
                if (se == 3) { se = 2; }
                // Example: sensitivity 3, sent for item 2, comes back as index 2; 1 stays index 1;
                // 4 becomes index 3.
                if (se == 4) { se = 3; }
                if (!ListUtils.isEmpty(getPirList())) {
                    mTvPirHiddenTxt.setText(getPirList().get(se));
                }
                if (pirPopupWindow != null) {
                    pirPopupWindow.selectItem(se);
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onError(R.string.tutk_data_exception);
                }
                break;
            default:
                break;
        }
    }

    // set camera alarm pir state
    private void sendPirSettings() {
        if (camera != null) {
            if (callback != null) {
                callback.onStart();
            }

            b.n.a.f_2.h("PirAlarmView").k("setCameraPir pirPushEnabled = " + pirPushEnabled);
            b.n.a.f_2.h("PirAlarmView").k("setCameraPir pirSensitivity = " + pirSensitivity);
            b.n.a.f_2.h("PirAlarmView").k("setCameraPir manualValue = " + manualValue);
            b.n.a.f_2.h("PirAlarmView").k("setCameraPir pirDetectEnable = " + pirDetectEnable);

            // Packs the push flag, sensitivity, manual value and detect-enable into one payload
            // for command 32532; manualValue is never changed in this class, so it is always sent
            // as 0.
            byte[] arrayOfByte = AVIOCTRLDEFs.parseSMsgAVIoctrlPirContent(pirPushEnabled, pirSensitivity, manualValue, pirDetectEnable);
            camera.sendIOCtrl(32532, arrayOfByte);
        }
    }

    // get camera alarm pir state
    private void getCameraPir() {
        if (camera != null) {
            if (callback != null) {
                callback.onStart();
            }
            // Get-PIR carries no payload; a successful send leads on to getDetectionTime in
            // sendIoCtrlSuccess.
            camera.sendIOCtrl(32530, null);
        }
    }

    // get camera pir detection time
    private void getDetectionTime() {
        if (camera != null) {
            camera.sendIOCtrl(33281, null);
        }
    }

    /**
     * Chooses the label array by getLastSyncTime(): 20 or more gives the pir_detection strings,
     * anything less gives motion_detection.
     */
    private List<String> getPirList() {
        List<String> pirList = new ArrayList<>();

        if (RecordStorage.getLastSyncTime() >= 20L) {
            pirList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.pir_detection)));
        } else {
            pirList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.motion_detection)));
        }

        return pirList;
    }

    private void showMotionTimeDialog() {
        // time setting popup
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.motion_detection_set);
        builder.customView(R.layout.picker, true);
        builder.positiveText(R.string.confirm);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                startHour = startHourPicker.getValue();
                endHour = endHourPicker.getValue();
                // Accepted examples: 8–18, 0–6, 22–0; rejected examples: 22–6, and equal non-zero
                // hours such as 9–9.
                if (startHour == 0 || endHour == 0 || startHour < endHour) { // a 00:00 bound skips the order check
                    if (callback != null) {
                        callback.onStart();
                    }
                    if (camera != null) {
                        // Hours are converted back to seconds, e.g. 8 becomes 28800.
                        byte[] arrayOfByte = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionTimeContent(startHour * 3600, endHour * 3600);
                        camera.sendIOCtrl(33283, arrayOfByte);
                    }
                } else {
                    UiMessageHelper.showToast(context.getString(R.string.hint_select_req_time_error), R.drawable.common_ic_toast_notice);
                }
            }
        });
        timeDialog = builder.build();

        // Without the custom view, the pickers stay null and the method stops before configuring
        // them or the window.
        if (timeDialog.getCustomView() == null) return;

        startHourPicker = (CustomNumberPicker) timeDialog.getCustomView().findViewById(R.id.numberPicker1);
        endHourPicker = (CustomNumberPicker) timeDialog.getCustomView().findViewById(R.id.numberPicker2);
        // Range 0–23, with NumberPicker's default minimum of 0, shown as hh:00 through
        // timeFormatter.
        startHourPicker.setMaxValue(23);
        endHourPicker.setMaxValue(23);
        startHourPicker.setFormatter(timeFormatter);
        endHourPicker.setFormatter(timeFormatter);
        // Starts from the current fields, which are 0 before any reply.
        startHourPicker.setValue(startHour);
        endHourPicker.setValue(endHour);
        startHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // disable editing
        endHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // disable editing

        Window window = timeDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Clears any x/y offset and applies the changed attributes at once.
            lp.x = 0;
            lp.y = 0;
            timeDialog.onWindowAttributesChanged(lp);
        }
    }

    private NumberPicker.Formatter timeFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // Example: 7 is shown as "07:00".
            return String.format(Locale.CHINA, "%02d:00", value);
        }
    };

    /**
     * The GET_PIR and SET_PIR handlers read this value when they run, so a change affects only
     * later events; the switch's call with true happens only when getLastSyncTime() is at least 22
     * and the version is at least 19.
     */
    public void setMcuVersion(int mcuVersion) {
        this.mcuVersion = mcuVersion;
        if (RecordStorage.getLastSyncTime() >= 22L && mcuVersion >= 19) {
            b.k.a.b.a_2.h(mcuPirSwitch).call(true);
        }
    }
}
