/*
 * Shows and changes a camera's basic settings: image flip, SD recording mode and anti-flicker
 * mode, and opens the time zone and night-vision pages. Values come from the cached CameraDetail
 * when its UID matches the current camera; otherwise they come from IO control queries sent
 * through camera.sendIOCtrl. Send outcomes arrive in sendIoCtrlSuccess and sendIoCtrlFailed, and
 * results are received as RxBus events subscribed in registerRxBusEvents, which update the
 * switches, popups and cache. Each set command that is sent starts a timeout countdown, and when
 * it expires -999 is posted to the same event a reply would use. The fields flipState,
 * recordEnable, recordType and pendingFlashing hold what was sent until its reply arrives.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callatro.lib.common.callback.CameraInfoCallback;
import com.callatro.lib.common.rx.RxBus;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import com.callatro.module.ipc.R;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.Motion;
import com.callatro.lib.common.bean.cam.RecordSetting;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 摄像机基本设置界面
 */

public class CameraSettingBasicActivity extends BaseIpcActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.rl_cam_record_setting)
    RelativeLayout rlCamRecordSetting;

    @BindView(R.id.set_night_vision)
    RelativeLayout setNightVision;

    @BindView(R.id.switch_view_vertical_reversal)
    SwitchView verticalReversalSwitch;

    @BindView(R.id.switch_view_horizontal_reversal)
    SwitchView horizontalReversalSwitch;

    @BindView(R.id.tv_record_setting_cam_information)
    TextView recordSetting;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.set_timezone_btn)
    RelativeLayout setTimezoneBtn;

    /**
     * 防闪烁隐藏设置
     */
    @BindView(R.id.rl_flashing)
    RelativeLayout rlFlashing;
    @BindView(R.id.tv_flashing)
    TextView tvFlashing;

    /**
     * 当前摄像机
     */
    private Camera camera;

    /**
     * 录像设置与防闪烁弹窗
     */
    private ExclusiveChoosePopup recordPopup, flashingPopup;

    /**
     * 摄像机信息
     */
    private CameraDetail cameraDetail;

    /**
     * 翻转状态标志
     */
    private byte flipState = 0x00;

    /**
     * 摄像机全时录像设置状态值
     */
    private byte recordEnable, recordType;

    /**
     * 移动侦测灵敏度
     */
    private byte motionSensitivity;

    /**
     * 录像类型与防闪烁选项
     */
    private List<String> recordOptions = new ArrayList<>(),
            flashingOptions = new ArrayList<>();

    /**
     * flashingMode is the mode last confirmed or read from the cache, and pendingFlashing is the
     * mode last sent. -1 means no mode is known yet. A success reply copies pendingFlashing into
     * flashingMode.
     */
    private int pendingFlashing = -1, flashingMode = -1;

    /**
     * 当前录像类型
     */
    private int curRecordType = -1;

    /**
     * initData installs this on horizontalReversalSwitch, so it fires when the horizontal switch
     * changes and reads the vertical switch to build the combined value: 0 neither, 1 horizontal,
     * 2 vertical, 3 both. This matches the cases in the flip events. Example: turning horizontal
     * on while vertical is on sends 3.
     */
    private SwitchView.SwitchStateListener verticalReversalListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView view) {
            if (verticalReversalSwitch.isOn()) {
                sendFlipCommand((byte) 2);
            } else {
                sendFlipCommand((byte) 0);
            }
        }

        @Override
        public void onSwitchOn(SwitchView view) {
            if (verticalReversalSwitch.isOn()) {
                sendFlipCommand((byte) 3);
            } else {
                sendFlipCommand((byte) 1);
            }
        }
    };

    /**
     * initData installs this on verticalReversalSwitch, and it reads the horizontal switch.
     * Turning vertical off while horizontal stays on sends 1; turning vertical on while horizontal
     * is off sends 2.
     */
    private SwitchView.SwitchStateListener horizontalReversalListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView view) {
            if (horizontalReversalSwitch.isOn()) {
                sendFlipCommand((byte) 1);
            } else {
                sendFlipCommand((byte) 0);
            }
        }

        @Override
        public void onSwitchOn(SwitchView view) {
            if (horizontalReversalSwitch.isOn()) {
                sendFlipCommand((byte) 3);
            } else {
                sendFlipCommand((byte) 2);
            }
        }
    };

    /**
     * Acts on the motion detection enable value. 0 asks the user through showRecordMoveDialog
     * before enabling motion, 1 lets the motion-linked record setting be sent at once, 2 is
     * reported as a data error, and any other value does nothing.
     */
    private void applyMotionEnable(int motionEnable) {
        if (motionEnable == 0) {
            showRecordMoveDialog();
        } else if (motionEnable == 1) {
            sendRecordSetting();
        } else if (motionEnable == 2) {
            BaseActivity.showMessageRes(R.string.tutk_data_exception);
        }
    }

    /**
     * Uses the cached detail when it belongs to this camera. Otherwise it queries the camera with
     * 32524, whose answer comes back through the GET_MOTION event and reaches applyMotionEnable
     * the same way. No progress is shown here.
     */
    private void fetchMotionState() {
        CameraDetail detail = BaseApplication.getInstance().getCameraDetail();
        if (detail != null && detail.getUid().equals(camera.getUid())) {
            applyMotionEnable(detail.getMotionenable());
        } else if (camera != null) {
            // 获取移动侦测参数
            camera.sendIOCtrl(32524, null);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so a caller that removes items
     * must copy it first, as initRecordPopup does.
     */
    @NonNull
    private List<String> getStringArray2(int arrayRes) {
        return Arrays.asList(getResources().getStringArray(arrayRes));
    }

    /**
     * 刷新翻转
     */
    private void requestFlipState() {
        // The flip reply arrives as the GET_FLIP_ABILITY event. Whether this send succeeds or
        // fails, sendIoCtrlSuccess or sendIoCtrlFailed follows up with requestRecordState, so one
        // call loads both rows.
        if (camera != null) {
            showProgress();
            f_2.h("CameraSettingBasicActivity").k("--getCameraFlip----");
            camera.sendIOCtrl(1543, null);
        }
    }

    /**
     * 刷新全时录像
     */
    private void requestRecordState() {
        // updateViewVisibility hides the record row for cameras in the mixed GID range, so no
        // record query is made for them, and any progress left by the flip query is dismissed.
        if (camera == null || CameraHelper.isGidRangeMixed(camera)) {
            dismissProgress();
            return;
        }
        showProgress();
        f_2.h("CameraSettingBasicActivity").k("--getCameraRecord----");
        // The reply comes as the GET_FULL_TIMEREC event, which dismisses this progress and fills
        // the record row through updateRecordView.
        camera.sendIOCtrl(32516, null);
    }

    /**
     * 获取摄像机信息失败
     */
    private void showCamInfoFailed() {
        BaseActivity.showMessageRes(R.string.get_cam_info_fail);
    }

    /**
     * 初始化防闪烁设置
     */
    private void initFlashingPopup() {
        // The popup position is used directly as the anti-flicker mode sent to the camera, and
        // again as the index into flashingOptions when the reply confirms it.
        flashingOptions = getStringArray2(R.array.flashing_hidden);
        flashingPopup = new ExclusiveChoosePopup(this, flashingOptions, 3);
        flashingPopup.setTitle(getString(R.string.flashing_hidden));
        flashingPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                flashingPopup.dismiss();
                // flashingMode holds the mode last applied, so choosing it again sends nothing.
                if (position < 0 || flashingMode == position) {
                    return;
                }
                sendAntiflicker(position);
            }
        });
    }

    private void updateFlashingView() {
        // Fills the row only when the cached detail belongs to this camera and the sync-time value
        // is at least 8, the same threshold that makes the row shown in updateViewVisibility.
        // Otherwise the text and selection stay unset and flashingMode stays -1.
        if (cameraDetail == null || !camera.getUid().equals(cameraDetail.getUid())
                || RecordStorage.getLastSyncTime() < 8) {
            return;
        }
        flashingMode = cameraDetail.getFlashing();
        pendingFlashing = flashingMode;
        if (flashingPopup != null) {
            flashingPopup.selectItem(flashingMode);
        }
        // Only modes 0 to 2 get a label here. Any other cached value leaves the text as laid out,
        // although the popup is still asked to select it.
        switch (flashingMode) {
            case 0:
                tvFlashing.setText(getString(R.string.off));
                break;
            case 1:
                tvFlashing.setText("50HZ");
                break;
            case 2:
                tvFlashing.setText("60HZ");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化录像
     */
    private void initRecordPopup() {
        // Copied into an ArrayList because the list from getStringArray2 is fixed size and the
        // next step may remove an item. Cameras in the 2501 to 3000 GID range lose the last
        // option.
        recordOptions = new ArrayList<>(getStringArray2(R.array.record_setting));
        if (CameraHelper.isGidRange2501To3000(camera)) {
            int size = recordOptions.size();
            recordOptions.remove(size - 1);
        }
        recordPopup = new ExclusiveChoosePopup(this, recordOptions, 3);
        recordPopup.setTitle(getString(R.string.sd_record_setting));
        recordPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                recordPopup.dismiss();
                f_2.h("CameraSettingBasicActivity")
                        .k("initSDCardRecordPopView-----position = " + position + ", curRecordType = " + curRecordType);
                // Choosing the type already shown sends nothing. curRecordType stays -1 until the
                // camera's record state is known, so any choice made before that is sent.
                if (position == curRecordType) {
                    return;
                }
                // Each position maps to the pair that sendRecordSetting sends: 0 gives enable 0
                // and type 0, 1 gives enable 1 and type 0, and 2 gives enable 1 and type 2.
                // updateRecordView maps the same pairs back to these positions.
                switch (position) {
                    case 0:
                        recordEnable = 0;
                        recordType = 0;
                        break;

                    case 1:
                        recordEnable = 1;
                        recordType = 0;
                        break;

                    // Position 2 needs a sync-time value of 12 or more and does not send directly.
                    // fetchMotionState checks motion detection first, and the record setting is
                    // sent only once motion is on, possibly after the motion dialog and a 32526
                    // set.
                    case 2:
                        if (RecordStorage.getLastSyncTime() >= 12) {
                            recordEnable = 1;
                            recordType = 2;
                            fetchMotionState();
                            return;
                        } else {
                            showFeatureUnsupported(CameraSettingBasicActivity.this);
                            return;
                        }

                    // A position above 2 leaves recordEnable and recordType as they were and sends
                    // them again.
                    default:
                        break;
                }
                sendRecordSetting();
            }
        });
        // Preselects the current type if a record reply arrived before the popup was built.
        if (curRecordType != -1) {
            recordPopup.selectItem(curRecordType);
        }
    }

    /**
     * When enable is 2, or enable is 1 with a type other than 0 or 2, curRecordType keeps its
     * previous value. The text is then read at that index, unless there is no previous value.
     */
    private void updateRecordView(int enable, int type) {
        if (enable == 0) {
            curRecordType = 0;
        } else if (enable == 1) {
            if (type == 0) {
                curRecordType = 1;
            } else if (type == 2) {
                curRecordType = 2;
            }
        } else if (enable == 2) {
            BaseActivity.showMessageRes(R.string.tutk_data_exception);
        }
        if (curRecordType == -1) {
            return;
        }
        if (recordPopup != null) {
            recordPopup.selectItem(curRecordType);
        }
        // Example: a reply with enable 1 and type 2 sets curRecordType to 2, and the row shows
        // recordOptions.get(2).
        recordSetting.setText(recordOptions.get(curRecordType));
    }

    private void registerRxBusEvents() {
        // Every subscriber below checks isFinishing first, so a reply or timeout delivered while
        // the activity is closing does not touch its views.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_GET_FLIP_ABILITY", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                // Values 0 to 3 use the same flip encoding as the switch listeners, and 4 is
                // reported as a data error.
                switch (integer) {
                    case 0:
                        horizontalReversalSwitch.setOn(false);
                        verticalReversalSwitch.setOn(false);
                        break;

                    case 1:
                        horizontalReversalSwitch.setOn(true);
                        verticalReversalSwitch.setOn(false);
                        break;

                    case 2:
                        horizontalReversalSwitch.setOn(false);
                        verticalReversalSwitch.setOn(true);
                        break;

                    case 3:
                        horizontalReversalSwitch.setOn(true);
                        verticalReversalSwitch.setOn(true);
                        break;

                    case 4:
                        BaseActivity.showMessageRes(R.string.tutk_data_exception);
                        break;
                    default:
                        break;
                }
            }
        }, this);
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_FLIP_ABILITY", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                // A timeout from onTimeout arrives here as -999, so handleRequestTimeout is
                // checked before the value is read as a result.
                if (handleRequestTimeout(integer)) {
                    return;
                }
                // 1 means success. The switches and the cached flip level are set from flipState,
                // the value last sent, because this event carries only the result code.
                if (integer == 1) {
                    switch (flipState) {
                        case 0:
                            cacheFlipLevel(0);
                            horizontalReversalSwitch.setOn(false);
                            verticalReversalSwitch.setOn(false);
                            break;

                        case 1:
                            cacheFlipLevel(1);
                            horizontalReversalSwitch.setOn(true);
                            verticalReversalSwitch.setOn(false);
                            break;

                        case 2:
                            cacheFlipLevel(2);
                            horizontalReversalSwitch.setOn(false);
                            verticalReversalSwitch.setOn(true);
                            break;

                        case 3:
                            cacheFlipLevel(3);
                            horizontalReversalSwitch.setOn(true);
                            verticalReversalSwitch.setOn(true);
                            break;
                        default:
                            break;
                    }
                    BaseActivity.showMessageRes(R.string.set_success);
                } else {
                    BaseActivity.showMessageRes(R.string.set_failed);
                }
            }
        }, this);
        rxManager.subscribe("EVENT_RECORDSETTING_$_CAMERA_GET_FULL_TIMEREC", new b_2<RecordSetting>() {
            @Override
            public void call(RecordSetting result) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                f_2.h("CameraSettingBasicActivity")
                        .k("--registerRxBus EVENT_INTEGER_$_CAMERA_GET_FULL_TIMEREC result=" + result);
                // updateRecordView turns this enable and type pair into a popup position and
                // label.
                int enable = result.getRecordEnable(), type = result.getRecordType();
                updateRecordView(enable, type);
            }
        }, this);
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(integer)) {
                    return;
                }
                f_2.h("CameraSettingBasicActivity")
                        .k("--registerRxBus EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC result=" + integer);
                if (integer == 1) {
                    // On success the values last sent are shown, because this reply holds only the
                    // result code.
                    updateRecordView(recordEnable, recordType);
                    BaseActivity.showMessageRes(R.string.set_success);
                } else {
                    BaseActivity.showMessageRes(R.string.set_failed);
                }
            }
        }, this);
        rxManager.subscribe("EVENT_MOTION_$_CAMERA_GET_MOTION", new b_2<Motion>() {
            @Override
            public void call(Motion result) {
                if (isFinishing()) {
                    return;
                }
                int motionEnable = result.getEnable();
                applyMotionEnable(motionEnable);
            }
        }, this);
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_MOTION", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(integer)) {
                    return;
                }
                if (integer == 1) {
                    // recordEnable is a byte, so it is masked to read as 0 to 255 before being
                    // cached as the motion enable value; on the position 2 path it is 1. Updating
                    // the cache lets the next fetchMotionState see motion as on without querying
                    // the camera. The record setting that waited on motion is sent next.
                    int enable = recordEnable & 0xFF;
                    int sensitivity = motionSensitivity;
                    if (BaseApplication.getInstance().getCameraDetail() != null) {
                        BaseApplication.getInstance().getCameraDetail().setMotionenable(enable);
                        BaseApplication.getInstance().getCameraDetail().setMotionsensitivity(sensitivity);
                    }
                    sendRecordSetting();
                } else {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, this);
        rxManager.observe("EVENT_INTEGER_$_CAMERA_SET_ANTIFLICKER", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(integer)) {
                    return;
                }
                if (integer == 1) {
                    // The mode that sendAntiflicker saved in pendingFlashing becomes current, goes
                    // into the cached detail, and picks its label from flashingOptions by index.
                    flashingMode = pendingFlashing;
                    if (BaseApplication.getInstance().getCameraDetail() != null) {
                        BaseApplication.getInstance().getCameraDetail().setFlashing(flashingMode);
                    }
                    tvFlashing.setText(flashingOptions.get(flashingMode));
                    if (flashingPopup != null) {
                        flashingPopup.selectItem(flashingMode);
                    }
                    BaseActivity.showMessageRes(R.string.set_success);
                } else {
                    BaseActivity.showMessageRes(R.string.set_failed);
                }
            }
        });
    }

    /**
     * The flip level is cached only when cameraDetail belongs to the current camera, so a detail
     * for another camera is left unchanged.
     */
    private void cacheFlipLevel(int level) {
        if (cameraDetail != null && camera != null && camera.getUid().equals(cameraDetail.getUid())) {
            cameraDetail.setFliplevel(level);
        }
    }

    /**
     * command is one of the 0 to 3 flip values. It is kept in flipState because the SET_FLIP reply
     * reports only success, and that handler rebuilds the switches from it. It is sent as four
     * bytes with the value first.
     */
    private void sendFlipCommand(byte command) {
        if (camera == null || !camera.isConnected()) {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(R.string.device_unconnect));
            snackBar.warning();
            snackBar.show();
            return;
        }
        showProgress();
        flipState = command;
        // 设置翻转
        camera.sendIOCtrl(1545, new byte[]{command, 0, 0, 0});
    }

    /**
     * Sensitivity is fixed at 1 and stored in motionSensitivity so the SET_MOTION success handler
     * can cache it. recordEnable is sent as the enable value.
     */
    private void sendMotionEnable() {
        if (camera != null) {
            showProgress();
            motionSensitivity = 1;
            byte[] content = AVIOCTRLDEFs.parseSMsgAVIoctrlMotionContent(recordEnable, (byte) 1);
            // 设置移动侦测参数
            camera.sendIOCtrl(32526, content);
        }
    }

    /**
     * Sends recordEnable and recordType as the record popup set them, with the other fields passed
     * as 0. A successful send starts timeout type 1, and the reply reaches the SET_FULL_TIMEREC
     * event.
     */
    private void sendRecordSetting() {
        if (camera != null) {
            showProgress();
            f_2.h("CameraSettingBasicActivity").k("--setCameraRecordSetting enabled=" + recordEnable + ",typed="
                    + recordType);
            byte[] content = AVIOCTRLDEFs.parseSMsgAVIoctrlRecContent((byte) 0, recordEnable, recordType, (byte) 0, 0);
            // 设置全时录像
            camera.sendIOCtrl(32518, content);
        }
    }

    /**
     * mode is the popup position. It stays in pendingFlashing until the SET_ANTIFLICKER reply
     * confirms it.
     */
    private void sendAntiflicker(int mode) {
        if (camera != null) {
            showProgress();
            pendingFlashing = mode;
            byte[] content = AVIOCTRLDEFs.parseSMsgAVIoctrlAntiflickerContent(mode);
            // 设置防闪烁
            camera.sendIOCtrl(33297, content);
        }
    }

    /**
     * 设置翻转开关
     */
    private void applyFlipSwitches(CameraDetail detail) {
        f_2.h("CameraSettingBasicActivity").k("--setSwitch CameraDetail=" + detail);
        // Uses the same 0 to 3 encoding as the flip events; any other level leaves the switches as
        // they are.
        switch (detail.getFliplevel()) {
            case 0:
                horizontalReversalSwitch.setOn(false);
                verticalReversalSwitch.setOn(false);
                break;

            case 1:
                horizontalReversalSwitch.setOn(true);
                verticalReversalSwitch.setOn(false);
                break;

            case 2:
                horizontalReversalSwitch.setOn(false);
                verticalReversalSwitch.setOn(true);
                break;

            case 3:
                horizontalReversalSwitch.setOn(true);
                verticalReversalSwitch.setOn(true);
                break;
            default:
                break;
        }
    }

    private void updateViewVisibility() {
        // Loads the cached detail into cameraDetail, which updateFlashingView and cacheFlipLevel
        // use later. The checks below rely on initData having already set camera.
        cameraDetail = BaseApplication.getInstance().getCameraDetail();
        if (RecordStorage.getLastSyncTime() < 24) {
            a_2.h(setNightVision).call(!CameraHelper.isGidRange2501To3000(camera));
        }

        // The a_2 calls for a row run in this order, so the launch mode 152 and mixed GID range
        // checks come after the sync-time checks for the same rows.
        if (RecordStorage.getLastSyncTime() >= 8) {
            a_2.h(rlFlashing).call(Boolean.TRUE);
        }

        if (AppConfig.getLaunchMode() == 152) {
            a_2.h(rlCamRecordSetting).call(Boolean.FALSE);
            a_2.h(setNightVision).call(Boolean.FALSE);
        }

        if (CameraHelper.isGidRangeMixed(camera)) {
            a_2.h(rlCamRecordSetting).call(Boolean.FALSE);
        }

        // With a matching cache, the switches are filled from it and only the record state is
        // queried. Otherwise a connected camera is asked for its flip state, which then leads to
        // the record query. Without a connection, only a warning is shown and nothing is queried.
        if (cameraDetail != null && camera.getUid().equals(cameraDetail.getUid())) {
            applyFlipSwitches(cameraDetail);
            requestRecordState();
        } else if (camera != null && camera.isConnected()) {
            requestFlipState();
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(R.string.device_unconnect));
            snackBar.warning();
            snackBar.show();
        }
    }

    private void showRecordMoveDialog() {
        // A motion reply can arrive after the activity starts finishing, and no dialog is built
        // then.
        if (isFinishing()) {
            return;
        }
        final MaterialDialog.d_2 dialogBuilder = new MaterialDialog.d_2(this);
        dialogBuilder.Z(R.string.warm_reminder);
        dialogBuilder.h(R.string.record_cehck_move);
        dialogBuilder.T(R.string.confirm);
        dialogBuilder.I(R.string.cancel);
        // The builder is reused. This first callback changes its message to record_open_move,
        // replaces the callback with one that calls sendMotionEnable, and calls X again, so
        // sendMotionEnable is reached only from the second callback.
        dialogBuilder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 action) {
                dialogBuilder.h(R.string.record_open_move);
                dialogBuilder.Q(new MaterialDialog.m() {
                    @Override
                    public void a(@NonNull MaterialDialog confirmDialog, @NonNull com.afollestad.materialdialogs.b_2 confirmAction) {
                        sendMotionEnable();
                    }
                });
                dialogBuilder.X();
            }
        });
        dialogBuilder.X();
    }

    /**
     * 摄像机已连接时打开指定的Activity，否则提示设备未连接
     *
     * @param activityClass
     *            要启动的Activity
     */

    private void openCameraPage(Class<?> activityClass) {
        if (camera == null || !camera.isConnected()) {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(R.string.device_unconnect));
            snackBar.warning();
            snackBar.show();
            return;
        }
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    public void onTimeout(int timeoutType) {
        // Maps each countdown type started in sendIoCtrlSuccess to the event its reply would use
        // and posts -999 there, so the normal subscriber handles the timeout through
        // handleRequestTimeout. The types are 0 flip, 1 record, 2 motion, 3 anti-flicker and 4 the
        // 33912 command.
        switch (timeoutType) {
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FLIP_ABILITY", -999);
                break;

            case 1:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC", -999);
                break;

            case 2:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION", -999);
                break;

            case 3:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ANTIFLICKER", -999);
                break;

            case 4:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", -999);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.toolbar_back, R.id.set_timezone_btn, R.id.rl_cam_record_setting, R.id.set_night_vision,
            R.id.rl_flashing})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.set_timezone_btn) {
            openCameraPage(CameraTimeZoneActivity.class);
        } else if (id == R.id.rl_cam_record_setting) {
            // The popups are built in initViews, and a click does nothing while a popup is still
            // null.
            if (recordPopup != null) {
                recordPopup.toggle(recordSetting);
            }
        } else if (id == R.id.set_night_vision) {
            openCameraPage(CameraSettingNVSensitivityActivity.class);
        } else if (id == R.id.rl_flashing) {
            if (flashingPopup != null) {
                flashingPopup.toggle(tvFlashing);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_setting_basic;
    }

    @Override
    protected void initViews() {
        updateViewVisibility();
        initRecordPopup();
        initFlashingPopup();
        updateFlashingView();
    }

    @Override
    protected void initData() {
        // Takes the current camera from the application; onDestroy undoes this listener
        // registration.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        toolbarTitle.setText(getString(R.string.camera_basic_settings));
        horizontalReversalSwitch.setOnStateChangedListener(verticalReversalListener);
        verticalReversalSwitch.setOnStateChangedListener(horizontalReversalListener);
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from AppManager, matching the push in onCreate, before the default
        // back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Connection failures for other cameras are ignored.
        if (camera == null || !camera.getUid().equals(uid)) {
            return;
        }
        dismissProgress();
        BaseActivity.showMessageRes(R.string.device_unconnect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Subscriptions are made once here, after super.onCreate.
        registerRxBusEvents();
    }

    @Override
    protected void onDestroy() {
        verticalReversalListener = null;
        horizontalReversalListener = null;
        super.onDestroy();
        // After this, camera is null, so later callbacks stop at the null checks in
        // sendIoCtrlFailed, sendIoCtrlSuccess and onCameraConnectFailed.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrl, String uid) {
        if (isFinishing()) {
            return;
        }
        // Only failures for this camera's UID are handled.
        if (camera == null || !camera.getUid().equals(uid)) {
            return;
        }
        switch (ioCtrl.IOCtrlType) {
            // 获取翻转
            case 1543:
                // A failed flip query still moves on to the record query, so the record row is
                // loaded either way.
                requestRecordState();
                break;

            // 设置翻转
            case 1545:
                dismissProgress();
                BaseActivity.showMessageRes(R.string.set_failed);
                break;

            // 设置全时录像
            case 32518:
                dismissProgress();
                BaseActivity.showMessageRes(R.string.set_failed);
                break;

            // 获取全时录像
            case 32516:
                dismissProgress();
                showCamInfoFailed();
                break;

            // 获取移动侦测参数
            case 32524:
                // No dismissProgress here, because fetchMotionState shows no progress.
                showIconToastRes(R.string.get_motion_detecting_fail, R.drawable.common_ic_toast_failed);
                break;

            // 设置移动侦测参数
            case 32526:
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                break;

            // 设置低功耗等级
            case 33912:
                dismissProgress();
                BaseActivity.showMessageRes(R.string.set_failed);
                break;

            // 设置防闪烁
            case 33297:
                dismissProgress();
                BaseActivity.showMessageRes(R.string.set_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrl, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera == null || !camera.getUid().equals(uid)) {
            return;
        }
        // Successful sends of set commands start a countdown whose type onTimeout maps back to an
        // event. The queries 32516 and 32524 get no countdown, and a successful flip query moves
        // on to the record query.
        switch (ioCtrl.IOCtrlType) {
            case 1543:
                requestRecordState();
                break;

            case 1545:
                startDefaultTimeoutCountdown(0, this);
                break;

            case 32518:
                startDefaultTimeoutCountdown(1, this);
                break;

            case 32526:
                startDefaultTimeoutCountdown(2, this);
                break;

            case 33912:
                startDefaultTimeoutCountdown(4, this);
                break;

            case 33297:
                startDefaultTimeoutCountdown(3, this);
                break;
            default:
                break;
        }
    }
}
