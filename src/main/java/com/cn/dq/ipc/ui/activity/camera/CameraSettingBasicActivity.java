/*
 * Presents a camera's basic settings screen: image flip, SD-card recording mode and anti-flicker,
 * plus links to the time-zone and night-vision screens. Requests go to the current camera through
 * sendIOCtrl. sendIoCtrlSuccess and sendIoCtrlFailed react to whether a request was delivered,
 * while the camera's answers come back as RxBus events handled in registerRxBus. For each set
 * command, a delivered request starts a loading timeout whose expiry posts -999 on the same
 * channel the result handler listens on. Pending choices are held in fields (flip, enabled/typed,
 * setFlashingPos) from sending until the result arrives, and only a result of 1 makes them the
 * shown state.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.Motion;
import com.cn.dq.ipc.bean.RecordSetting;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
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

import rx.functions.Action1;

public class CameraSettingBasicActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.vertical_reversal_switch)
    SwitchView verticalReversalSwitch;
    @BindView(R.id.horizontal_reversal_switch)
    SwitchView horizontalReversalSwitch;

    @BindView(R.id.record_setting)
    TextView recordSetting;
    @BindView(R.id.rl_cam_record_setting)
    RelativeLayout rlCamRecordSetting;

    @BindView(R.id.set_timezone_btn)
    RelativeLayout setTimezoneBtn;
    @BindView(R.id.set_night_vision)
    RelativeLayout setNightVision;

    @BindView(R.id.rl_flashing)
    RelativeLayout rlFlashing;
    @BindView(R.id.tv_flashing)
    TextView tvFlashing;

    private ExclusiveChoosePopupWindow sdCardRecordPopView;
    private ExclusiveChoosePopupWindow flashingPopView;

    /**
     * The current camera, taken from the application in initView and set to null in onDestroy
     * after unregistering, so most senders check it for null before sending.
     */
    private Camera mCamera;

    /**
     * Application-wide cached details, used to seed the UI and updated after successful sets, but
     * only when its UID equals the current camera's UID.
     */
    private CameraDetail cameraDetail;

    /**
     * Pending recording values chosen in the record popup; they become the displayed mode only
     * when the set result reports 1.
     */
    private byte enabled; //RecordEnable 0：Disable录影；1：Enable录影
    private byte typed;//录像类型，0本地录像，2事件录像
    /**
     * These five type constants are the keys handed to openLoadingTimeoutHandler and switched on
     * in timeOutHandler; each maps to one RxBus result channel.
     */
    private final int typeFlipAbility = 0; //设置翻转
    private final int typeSetMotionRecord = 1; //设置事件录像
    private final int typeSetMotionDetection = 2; //设置移动侦测
    private final int typeSetFlashing = 3; //设置去闪烁
    private final int typeLowPowerLevel = 4;
    /**
     * Flip value last sent by setCameraFlipAbility, read by the set-flip result handler to know
     * which switch state to confirm.
     */
    private byte flip = 0;
    /**
     * Motion sensitivity last sent by setCameraMotion, copied into the cached details when the
     * motion set succeeds.
     */
    private byte motionLevelLow;
    /**
     * These are the positions in the record popup list and also the values of curRecordType; the
     * enabled/typed pairs 0/0, 1/0 and 1/2 map onto them.
     */
    private static final int RECORD_SETTING_DISABLE = 0;
    private static final int RECORD_SETTING_MANUAL = 1;
    private static final int RECORD_SETTING_MOTION_DETECTION = 2;
    private List<String> sdCardRecordList = new ArrayList<>();
    private List<String> flashingList = new ArrayList<>();
    /**
     * setFlashingPos is the anti-flicker position awaiting a result, and flashingPos is the last
     * confirmed one; both stay -1 until seeded from cached details or set by a success.
     */
    private int setFlashingPos = -1;
    private int flashingPos = -1;
    /**
     * Popup index of the camera's confirmed recording mode, -1 until a record result is mapped by
     * notifyRecordSettingUI.
     */
    private int curRecordType = -1;
    private static final int LIGHT_SIZE = 3;
    private static final String TAG = "CameraSettingBasicActivity";
    private int lowPowerLevel = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_setting_basic;
    }

    @Override
    protected void initView() {
        // Registers this activity as the IOCtrl listener so sendIoCtrlSuccess/Failed and
        // onCameraConnectFailed are called for this camera; onDestroy unregisters it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        toolbarTitle.setText(getString(R.string.camera_basic_settings));
        horizontalReversalSwitch.setOnStateChangedListener(horizontalFlipChangedListener);
        verticalReversalSwitch.setOnStateChangedListener(verticalFlipChangedListener);
    }

    @Override
    protected void initData() {
        // setUIStatus runs first because it loads cameraDetail, which initFlashingView reads, and
        // it may already send the first query before the popups exist.
        setUIStatus();
        initSDCardRecordPopView();
        initFlashingPopView();
        initFlashingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initSDCardRecordPopView() {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, on which the
        // remove below would throw UnsupportedOperationException.
        sdCardRecordList = new ArrayList<>(getArrayResList(R.array.record_setting));
        // On models for which isAnykaModel is true, the last option of the array is dropped, so
        // that popup offers one entry fewer.
        if (CameraUtil.isAnykaModel(mCamera)) {
            int size = sdCardRecordList.size();
            sdCardRecordList.remove(size - 1);
        }
        sdCardRecordPopView = new ExclusiveChoosePopupWindow(this, sdCardRecordList, LIGHT_SIZE);
        sdCardRecordPopView.setTagTxt(getString(R.string.sd_record_setting));
        sdCardRecordPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                sdCardRecordPopView.dismiss();
                Logger.t(TAG).d("initSDCardRecordPopView-----position = " + position + ", curRecordType = " + curRecordType);
                // Picking the already confirmed mode does nothing; otherwise the choice is counted
                // for statistics and turned into an enabled/typed pair.
                if (position != curRecordType) {
                    MtaUtil.statisticsWithNameMidGidUidType(BaseApplicationLike.getInstance().getCurCamera(), String.valueOf(position),
                            "CameraRecordSet");
                    switch (position) {
                        case RECORD_SETTING_DISABLE:
                            enabled = 0;
                            typed = 0;
                            break;
                        case RECORD_SETTING_MANUAL:
                            enabled = 1;
                            typed = 0;
                            break;
                        // Motion-event recording needs protocol version 12 or later; otherwise
                        // gotoFirmwareAty is called and nothing is sent. Either way the method
                        // returns here, because recording is only set after motion detection is
                        // known to be on, via checkMotionDetection.
                        case RECORD_SETTING_MOTION_DETECTION:
                            if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_12) {
                                enabled = 1;
                                typed = 2;
                                checkMotionDetection();
                            } else {
                                gotoFirmwareAty(CameraSettingBasicActivity.this);
                            }
                            return;
                    }
                    // Disable and manual are sent directly; for example, choosing position 1 sends
                    // enabled=1 and typed=0.
                    setCameraRecordSetting();
                }
            }
        });
        // If a record result was already mapped, the new popup is marked with that mode right
        // away.
        if (curRecordType != -1) {
            sdCardRecordPopView.notifyDataSetChanged(curRecordType);
        }
    }

    private void initFlashingPopView() {
        // Kept as the fixed-size list since it is never modified; its entries also become the row
        // text after a successful set.
        flashingList = getArrayResList(R.array.flashing_hidden);
        flashingPopView = new ExclusiveChoosePopupWindow(this, flashingList, LIGHT_SIZE);
        flashingPopView.setTagTxt(getString(R.string.flashing_hidden));
        flashingPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                flashingPopView.dismiss();
                // Compared with the confirmed position, so a failed mode can be chosen again.
                if (position >= 0 && flashingPos != position) {
                    setFlashing(position);
                }
            }
        });
    }

    private void initFlashingView() {
        // Seeds the anti-flicker state only from cached details for this camera on protocol 8 or
        // later. No query is sent for it here, so otherwise both positions stay -1 and the row
        // keeps its layout text.
        if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid()) && Config.getCurCameraProtocolVer()
                >= Config.PROTOCOL_VERSION_8) {
            setFlashingPos = flashingPos = cameraDetail.getFlashing();
            if (flashingPopView != null) {
                flashingPopView.notifyDataSetChanged(flashingPos);
            }
            // Labels for the three cached positions; any other value leaves the text unchanged.
            switch (flashingPos) {
                case 0:
                    tvFlashing.setText(getString(R.string.off));
                    break;
                case 1:
                    tvFlashing.setText("50HZ");
                    break;
                case 2:
                    tvFlashing.setText("60HZ");
                    break;
            }
        }
    }

    private void registerRxBus() {
        // Flip query result: the value sets both switches per the 0–3 scheme, and the get-failed
        // value shows a data error toast instead.
        mRxManager.on("event_camera_get_flip_ability", new Action1<Integer>() {
            @Override
            public void call(Integer reslut) {
                if (!isFinishing()) {
                    switch (reslut) {
                        case Config.CAMERA_FLIP_NONE: //值0不翻转, 1水平翻转, 2垂直翻转, 3为水平垂直都翻转
                            horizontalReversalSwitch.toggleSwitch(false);
                            verticalReversalSwitch.toggleSwitch(false);
                            break;
                        case Config.CAMERA_FLIP_HORIZONTAL: //水平翻转
                            horizontalReversalSwitch.toggleSwitch(true);
                            verticalReversalSwitch.toggleSwitch(false);
                            break;
                        case Config.CAMERA_FLIP_VERTICAL: //垂直翻转
                            horizontalReversalSwitch.toggleSwitch(false);
                            verticalReversalSwitch.toggleSwitch(true);
                            break;
                        case Config.CAMERA_FLIP_HORIZONTAL_VERTICAL: //水平垂直都翻转
                            horizontalReversalSwitch.toggleSwitch(true);
                            verticalReversalSwitch.toggleSwitch(true);
                            break;
                        case Config.CAMERA_FLIP_GET_FAILED:
                            showShortToast(R.string.tutk_data_exception);
                            break;
                    }
                }
            }
        }, this);
        // Set-flip result: 1 means success, and both switches and the cached fliplevel are brought
        // in line with flip, the value that was sent. For example, flip 2 turns horizontal off and
        // vertical on. Values for which isCallbackTypeTimeout is true are ignored.
        mRxManager.on("event_camera_set_flip_ability", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing() && !isCallbackTypeTimeout(integer)) {
                    if (integer == 1) {
                        //值0不翻转, 1水平翻转, 2垂直翻转, 3为水平垂直都翻转
                        switch (flip) {
                            case Config.CAMERA_FLIP_NONE:
                                if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())) {
                                    cameraDetail.setFliplevel(Config.CAMERA_FLIP_NONE);
                                }
                                horizontalReversalSwitch.toggleSwitch(false);
                                verticalReversalSwitch.toggleSwitch(false);
                                break;
                            case Config.CAMERA_FLIP_HORIZONTAL: //水平翻转
                                if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())) {
                                    cameraDetail.setFliplevel(Config.CAMERA_FLIP_HORIZONTAL);
                                }
                                horizontalReversalSwitch.toggleSwitch(true);
                                verticalReversalSwitch.toggleSwitch(false);
                                break;
                            case Config.CAMERA_FLIP_VERTICAL: //垂直翻转
                                if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())) {
                                    cameraDetail.setFliplevel(Config.CAMERA_FLIP_VERTICAL);
                                }
                                horizontalReversalSwitch.toggleSwitch(false);
                                verticalReversalSwitch.toggleSwitch(true);
                                break;
                            case Config.CAMERA_FLIP_HORIZONTAL_VERTICAL: //水平垂直都翻转
                                if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())) {
                                    cameraDetail.setFliplevel(Config.CAMERA_FLIP_HORIZONTAL_VERTICAL);
                                }
                                horizontalReversalSwitch.toggleSwitch(true);
                                verticalReversalSwitch.toggleSwitch(true);
                                break;
                        }
                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        }, this);
        // Record query result. It ends the loading started by getCameraFlip or getCameraRecord and
        // maps the enable/type pair onto the popup.
        mRxManager.on("event_camera_get_full_timerec", new Action1<RecordSetting>() {
            @Override
            public void call(RecordSetting result) {
                if (!isFinishing()) {
                    hideLoading();
                    Logger.t(TAG).d("--registerRxBus EVENT_CAMERA_GET_FULL_TIMEREC result=" + result);
                    int enable = result.getRecordEnable();
                    int type = result.getRecordType();
                    notifyRecordSettingUI(enable, type);
                }
            }
        }, this);
        // Set-record result: on 1, the pending enabled/typed pair becomes the shown mode; on any
        // other value the previous mode stays and a failure toast appears.
        mRxManager.on("event_camera_set_full_timerec", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (!isFinishing() && !isCallbackTypeTimeout(result)) {
                    Logger.t(TAG).d("--registerRxBus EVENT_CAMERA_SET_FULL_TIMEREC result=" + result);
                    //1成功，0失败
                    if (result == 1) {
                        notifyRecordSettingUI(enabled, typed);
                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        }, this);
        // Motion query answer, reached only when checkMotionDetection found no matching cached
        // details; it continues the same decision the cached path makes.
        mRxManager.on("event_camera_get_motion", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                if (!isFinishing()) {
                    int enable = motion.getEnable();
                    checkMotionAgain(enable);
                }
            }
        }, this);
        // Set-motion result: on success, the cached details get the enable value as an unsigned
        // int (enabled & 0xff) and the sensitivity that was sent. Then the pending motion-event
        // recording is sent, completing the flow started in the record popup.
        mRxManager.on("event_camera_set_motion", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (!isFinishing() && !isCallbackTypeTimeout(result)) {
                    //1成功，0失败
                    if (result == 1) {
                        int ab = enabled & 0xff;
                        int se = motionLevelLow;
                        if (BaseApplicationLike.getInstance().getCameraDetail() != null) {
                            BaseApplicationLike.getInstance().getCameraDetail().setMotionenable(ab);
                            BaseApplicationLike.getInstance().getCameraDetail().setMotionsensitivity(se);
                        }
                        setCameraRecordSetting();
                    } else {
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        }, this);
        // Anti-flicker result: only on 1 does the pending position become confirmed and its list
        // entry become the row text, so a failure leaves flashingPos as it was.
        mRxManager.on("event_set_antiflicker", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (!isFinishing() && !isCallbackTypeTimeout(result)) {
                    //1成功，0失败
                    if (result == 1) {
                        flashingPos = setFlashingPos;
                        if (BaseApplicationLike.getInstance().getCameraDetail() != null)
                            BaseApplicationLike.getInstance().getCameraDetail().setFlashing(flashingPos);
                        tvFlashing.setText(flashingList.get(flashingPos));
                        if (flashingPopView != null) {
                            flashingPopView.notifyDataSetChanged(flashingPos);
                        }
                        showShortToast(R.string.set_success);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                }
            }
        });
    }

    /**
     * 根据协议版本和机型设置界面状态
     */
    private void setUIStatus() {
        // The cameraDetail refreshed here is the one initFlashingView reads afterwards.
        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        // Later visibility calls win. In AP launch mode the night-vision row is hidden even when
        // protocol 3 would show it, and LiteOS models lose the record row regardless of mode.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_3) {
            RxView.visibility(setNightVision).call(!CameraUtil.isAnykaModel(mCamera));
        }
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_8) {
            RxView.visibility(rlFlashing).call(true);
        }
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
            RxView.visibility(rlCamRecordSetting).call(false);
            RxView.visibility(setNightVision).call(false);
        }
        if (CameraUtil.isLiteOSModel(mCamera)) {
            RxView.visibility(rlCamRecordSetting).call(false);
        }
        // Cached details for this camera give the flip state directly, so only the record query is
        // sent. Otherwise a connected camera is asked for flip first, and sendIoCtrlSuccess/Failed
        // chain on to the record query.
        if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())) {
            setSwitch(cameraDetail);
            getCameraRecord();
        } else if (mCamera != null && mCamera.isConnected()) {
            getCameraFlip();
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    //获取相机翻转状态
    private void getCameraFlip() {
        if (mCamera != null) {
            showLoading();
            Logger.t(TAG).d("--getCameraFlip----");
            // No timeout is started for this query; whether delivery succeeds or fails,
            // sendIoCtrlSuccess/Failed proceed to getCameraRecord.
            mCamera.sendIOCtrl(1543, null);
        }
    }

    //获取事件录像
    private void getCameraRecord() {
        // LiteOS models have no record row, so the query is skipped and the loading shown by
        // getCameraFlip is ended here instead.
        if (mCamera != null && !CameraUtil.isLiteOSModel(mCamera)) {
            showLoading();
            Logger.t(TAG).d("--getCameraRecord----");
            mCamera.sendIOCtrl(32516, null);
        } else {
            hideLoading();
        }
    }

    //录影设置
    private void setCameraRecordSetting() {
        if (mCamera != null) {
            showLoading();
            Logger.t(TAG).d("--setCameraRecordSetting enabled=" + enabled + ",typed=" + typed);
            byte reserved = 0;
            // The pending enabled/typed pair is packed with zero reserved values; delivery starts
            // the typeSetMotionRecord timeout.
            byte[] record = AVIOCTRLDEFs.parseSMsgAVIoctrlRecContent(reserved, enabled, typed, reserved, 0);
            mCamera.sendIOCtrl(32518, record);
        }
    }

    //获取录影设置失败
    private void getInfoFailedReminder() {
        showShortToast(R.string.get_cam_info_fail);
    }

    //设置摄像机翻转属性
    private void setCameraFlipAbility(byte val) {
        // The flip value is saved before sending so the result handler can apply it. The payload
        // is four bytes, with the value in the first and zeros after.
        if (mCamera != null && mCamera.isConnected()) {
            showLoading();
            flip = val;
            byte[] data = new byte[4];
            data[0] = flip;
            mCamera.sendIOCtrl(1545, data);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    //获取低功耗级别信息
    private void getLowPowerLevel() {
        if (mCamera != null && mCamera.isConnected()) {
            Logger.i("CameraSettingActivity   getLowPowerLevel");
            // Sent with no payload and without showing loading.
            mCamera.sendIOCtrl(33914, null);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    //设置低功耗级别信息
    private void setLowPowerLevel() {
        if (mCamera != null && mCamera.isConnected()) {
            showLoading();
            // Always requests level 5; delivery starts the typeLowPowerLevel timeout, whose expiry
            // posts on event_camera_set_low_power_level.
            lowPowerLevel = 5;
            Logger.i("CameraSettingActivity   setLowPowerLevel lowPowerLevel = " + lowPowerLevel);
            byte[] lowPowerLevelBytes = AVIOCTRLDEFs.parseSMsgAVIoctrlUltralLowPWR(lowPowerLevel);

            mCamera.sendIOCtrl(33912, lowPowerLevelBytes);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    private void setSwitch(CameraDetail cameraDetail) {
        Logger.t(TAG).d("--setSwitch CameraDetail=" + cameraDetail);
        // Sets both switches from the cached fliplevel; a value not listed leaves them as they
        // are.
        switch (cameraDetail.getFliplevel()) {
            case Config.CAMERA_FLIP_NONE: //值0不翻转, 1水平翻转, 2垂直翻转, 3为水平垂直都翻转
                horizontalReversalSwitch.toggleSwitch(false);
                verticalReversalSwitch.toggleSwitch(false);
                break;
            case Config.CAMERA_FLIP_HORIZONTAL: //水平翻转
                horizontalReversalSwitch.toggleSwitch(true);
                verticalReversalSwitch.toggleSwitch(false);
                break;
            case Config.CAMERA_FLIP_VERTICAL: //垂直翻转
                horizontalReversalSwitch.toggleSwitch(false);
                verticalReversalSwitch.toggleSwitch(true);
                break;
            case Config.CAMERA_FLIP_HORIZONTAL_VERTICAL: //水平垂直都翻转
                horizontalReversalSwitch.toggleSwitch(true);
                verticalReversalSwitch.toggleSwitch(true);
                break;
        }
    }

    /**
     * Time zone and night vision open only when the camera is connected (see startAty); the two
     * popups open anchored at their value text views.
     */
    @OnClick({R.id.toolbar_back, R.id.set_timezone_btn, R.id.rl_cam_record_setting, R.id.set_night_vision,
            R.id.rl_flashing})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.set_timezone_btn:
                startAty(CameraTimeZoneActivity.class);
                break;
            case R.id.rl_cam_record_setting:
                if (sdCardRecordPopView != null) {
                    sdCardRecordPopView.showPop(recordSetting);
                }
                break;
            case R.id.set_night_vision:
                startAty(CameraSettingNVSensitivityActivity.class);
                break;
            case R.id.rl_flashing:
                if (flashingPopView != null) {
                    flashingPopView.showPop(tvFlashing);
                }
                break;
        }
    }

    private void startAty(Class<?> clz) {
        // Opens the sub-screen only for a connected camera; otherwise shows the disconnected
        // snackbar.
        if (mCamera != null && mCamera.isConnected()) {
            Intent intent = new Intent(this, clz);
            startActivity(intent);
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack before the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared and the IOTC listener unregistered, so camera callbacks no longer
        // reach this activity; senders that check mCamera skip sending once it is null.
        horizontalFlipChangedListener = null;
        verticalFlipChangedListener = null;
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    /**
     * Each flip switch combines its new state with the other switch's state into one value, with
     * bit 0 for horizontal and bit 1 for vertical. For example, turning horizontal on while
     * vertical is on sends 0x03; turning it off again sends 0x02.
     */
    private SwitchView.OnStateChangedListener horizontalFlipChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            if (verticalReversalSwitch.isOpened()) {
                setCameraFlipAbility((byte) 0x03);
            } else {
                setCameraFlipAbility((byte) 0x01);
            }
        }

        @Override
        public void toggleToOff(SwitchView view) {
            if (verticalReversalSwitch.isOpened()) {
                setCameraFlipAbility((byte) 0x02);
            } else {
                setCameraFlipAbility((byte) 0x00);
            }
        }
    };
    /**
     * Mirror of the horizontal listener: turning vertical off while horizontal is on sends 0x01,
     * and turning it on alone sends 0x02.
     */
    private SwitchView.OnStateChangedListener verticalFlipChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            if (horizontalReversalSwitch.isOpened()) {
                setCameraFlipAbility((byte) 0x03);
            } else {
                setCameraFlipAbility((byte) 0x02);
            }
        }

        @Override
        public void toggleToOff(SwitchView view) {
            if (horizontalReversalSwitch.isOpened()) {
                setCameraFlipAbility((byte) 0x01);
            } else {
                setCameraFlipAbility((byte) 0x00);
            }
        }
    };

    private void setFlashing(int position) {
        if (mCamera != null) {
            showLoading();
            // The requested position is kept as pending. The list index itself is packed as the
            // anti-flicker value, the same index that initFlashingView reads back from the cached
            // details.
            setFlashingPos = position;
            byte[] SMsgAVIoctrlAntiflickerInfo = AVIOCTRLDEFs.parseSMsgAVIoctrlAntiflickerContent(position);
            mCamera.sendIOCtrl(33297, SMsgAVIoctrlAntiflickerInfo);
        }
    }

    private void notifyRecordSettingUI(int enable, int type) {
        // Maps the camera's pair to a popup index: enable 0 gives disable, and enable 1 gives
        // manual with type 0 or motion event with type 2. Other combinations keep the previous
        // curRecordType, and enable 2 also shows a data error toast.
        if (enable == 0) {
            curRecordType = RECORD_SETTING_DISABLE;
        } else if (enable == 1) {
            if (type == 0) {
                curRecordType = RECORD_SETTING_MANUAL;
            } else if (type == 2) {
                curRecordType = RECORD_SETTING_MOTION_DETECTION;
            }
        } else if (enable == 2) {
            showShortToast(R.string.tutk_data_exception);
        }
        if (sdCardRecordPopView != null) {
            sdCardRecordPopView.notifyDataSetChanged(curRecordType);
        }
        // The bounds check guards against -1 and against a shortened list; for example, with
        // curRecordType 2 and a list of two entries, the text is left unchanged.
        if (curRecordType >= 0 && curRecordType < sdCardRecordList.size()) {
            recordSetting.setText(sdCardRecordList.get(curRecordType));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void checkMotionDetection() {
        // Motion-event recording needs motion detection on. Cached details for this camera answer
        // at once; otherwise the motion query is sent and its answer arrives on
        // event_camera_get_motion.
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
            int motionEnable = cameraDetail.getMotionenable();
            checkMotionAgain(motionEnable);
        } else {
            if (mCamera != null) {
                mCamera.sendIOCtrl(32524, null);
            }
        }
    }

    //0不开启，1开启，2服务器异常
    private void checkMotionAgain(int motionEnable) {
        // In the disabled case, nothing is sent unless the user confirms both dialogs.
        if (motionEnable == 0) {
            showCheckDetectionDialog();
        } else if (motionEnable == 1) {
            setCameraRecordSetting();
        } else if (motionEnable == 2) {
            showShortToast(R.string.tutk_data_exception);
        }
    }

    private void showCheckDetectionDialog() {
        if (!isFinishing()) {
            // Two confirmations are needed. The first positive button reuses the same builder with
            // new content and a new positive callback, then shows a second dialog; only confirming
            // that one enables motion detection. Cancelling either dialog leaves the recording
            // mode unchanged.
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.warm_reminder)
                    .content(R.string.record_cehck_move)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            builder.content(R.string.record_open_move)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            setCameraMotion();
                                        }
                                    }).show();
                        }
                    }).show();
        }
    }

    private void setCameraMotion() {
        if (mCamera != null) {
            showLoading();
            // Sends the pending enabled value, which is 1 on this path, with sensitivity 1; the
            // sensitivity is recorded in motionLevelLow for the success handler.
            byte sensitilvity = 1;
            motionLevelLow = sensitilvity;
            byte[] motion = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionContent(enabled, sensitilvity);
            mCamera.sendIOCtrl(32526, motion);
        }
    }

    private List<String> getArrayResList(int arraysResId) {
        String[] stringArray = getResources().getStringArray(arraysResId);
        // The returned list is fixed-size and backed by the resource array.
        return Arrays.asList(stringArray);
    }

    @Override
    public void timeOutHandler(int type) {
        // Each timeout type maps to its result channel. Posting -999 wakes the same handler as a
        // real result, where isCallbackTypeTimeout decides whether it is acted on.
        switch (type) {
            case typeFlipAbility:
                RxBus.getInstance().post("event_camera_set_flip_ability", Integer.valueOf(-999));
                break;
            case typeSetMotionRecord:
                RxBus.getInstance().post("event_camera_set_full_timerec", Integer.valueOf(-999));
                break;
            case typeSetMotionDetection:
                RxBus.getInstance().post("event_camera_set_motion", Integer.valueOf(-999));
                break;
            case typeSetFlashing:
                RxBus.getInstance().post("event_set_antiflicker", Integer.valueOf(-999));
                break;
            case typeLowPowerLevel:
                RxBus.getInstance().post("event_camera_set_low_power_level", Integer.valueOf(-999));
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrl) {
        if (!isFinishing()) {
            // Delivery of a set command starts its loading timeout. Delivery of the flip query
            // moves straight on to the record query, and the queries themselves get no timeout.
            switch (ioCtrl.IOCtrlType) {
                case 1543:
                    getCameraRecord();
                    break;
                case 1545:
                    openLoadingTimeoutHandler(typeFlipAbility, this);
                    break;
                case 32518:
                    openLoadingTimeoutHandler(typeSetMotionRecord, this);
                    break;
                case 32526:
                    openLoadingTimeoutHandler(typeSetMotionDetection, this);
                    break;
                case 33297:
                    openLoadingTimeoutHandler(typeSetFlashing, this);
                    break;
                case 33912:
                    openLoadingTimeoutHandler(typeLowPowerLevel, this);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrl) {
        if (!isFinishing()) {
            // Each set failure ends loading and shows a failure toast. A motion query failure has
            // no hideLoading because checkMotionDetection shows no loading.
            switch (ioCtrl.IOCtrlType) {
                case 1543: //获取翻转失败时，继续获取事件录像
                    getCameraRecord();
                    break;
                case 1545:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 32516:
                    hideLoading();
                    getInfoFailedReminder();
                    break;
                case 32518:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 32526:
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    break;
                case 32524:
                    showToastWithImg(R.string.get_motion_detecting_fail, R.drawable.ic_toast_failed);
                    break;
                case 33297:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
                case 33912:
                    hideLoading();
                    showShortToast(R.string.set_failed);
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Called when connecting fails; ends any loading and reports the camera as disconnected.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
