/*
 * Shows the settings menu for the application's current camera and sends commands to it. Tapping a
 * menu row opens a sub-screen, but only while the camera is connected. Other rows open
 * confirmation dialogs that either send device commands (format the card, reboot) or send server
 * requests (unbind, remove a share) through a RequestSender. Results come back three ways: the
 * IOTC listener callbacks for device commands, RequestCallback for server requests, and named
 * event handlers registered in onCreate. Those handlers update the storage labels or close this
 * screen and the play screens. The camera field is set to null in onDestroy, which is why many
 * callbacks test it first.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lib.common.core.bus.RxBus;
import app.lib.common.core.listener.CameraInfoCallback;
import app.net.account.AccountApi;
import app.device.lock.CloudMessage;
import net.rentarex.RequestCallback;
import net.rentarex.RequestSender;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import app.res.IdRes;
import app.lib.ipc.res.LayoutIds;
import app.res.StringIds;
import b.k.a.b.a_2;
import b.n.a.f_2;
import g.n.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.push.fcm.FcmPush;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

/**
 * Implements three callback interfaces so the camera, the request sender and the base class can
 * all report back to this instance; most callbacks check the camera uid or isFinishing before
 * touching views.
 */
public class CameraSettingActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener,
        RequestCallback {

    /**
     * The numbers in the BindView and OnClick annotations are raw view ids, while UIClick compares
     * against IdRes constants, so both must refer to the same views.
     */
    @BindView(3212)
    RelativeLayout cameraNameBtn;
    @BindView(3214)
    TextView cameraNameTxt;
    @BindView(3149)
    RelativeLayout basicInfoBtn;
    @BindView(3150)
    View basicSetLine;
    @BindView(3151)
    RelativeLayout basicSettingsBtn;
    @BindView(4069)
    RelativeLayout settingAlarmBtn;
    @BindView(4070)
    RelativeLayout settingWifi;
    @BindView(3241)
    RelativeLayout changePasswordBtn;
    @BindView(3936)
    RelativeLayout rebootCamera;
    @BindView(4421)
    TextView unBindCameraBtn;
    @BindView(3443)
    RelativeLayout sdcardFormat;
    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    @BindView(3119)
    SwitchView alarmPushSwitch;
    @BindView(4270)
    TextView totalSize;
    @BindView(3971)
    TextView residue;
    @BindView(4358)
    TextView tvFormat;
    @BindView(3673)
    LinearLayout llCameraSettingInfo;
    @BindView(3672)
    LinearLayout camSettingDown;
    @BindView(3718)
    LinearLayout lyCameraSettingAnother;
    @BindView(3717)
    LinearLayout lyCameraSetting;
    @BindView(3490)
    ImageView hintUpdateImg;
    @BindView(3683)
    LinearLayout llSdcardInfo;

    /**
     * Sends the unbind and delete-share requests; it is created in initData with this activity as
     * the callback and detached in onDestroy.
     */
    private RequestSender sharePresenter;
    /**
     * The application's current camera, read in initData and set to null in onDestroy after its
     * IOTC listener is removed.
     */
    private Camera camera;
    /**
     * The last storage detail read from the application; it may belong to a different camera, so
     * each use first compares its uid with this camera's uid.
     */
    private CameraDetail cameraDetail;

    /**
     * Maps the switch's two states to the type passed to setAlarmPushSwitch, 1 for on and 0 for
     * off; the id check ignores any other switch that shares this listener.
     */
    private SwitchView.SwitchStateListener alarmSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView switchView) {
            if (switchView.getId() == IdRes.alarm_push_switch) {
                setAlarmPushSwitch(0);
            }

        }

        @Override
        public void onSwitchOn(SwitchView switchView) {
            if (switchView.getId() == IdRes.alarm_push_switch) {
                setAlarmPushSwitch(1);
            }

        }
    };

    /**
     * Builds the notice text from the user's display name and the camera name, then submits it
     * with method code 2, which onRequestError turns into the delete-share failure event.
     */
    private void sendDeleteSharePush(String uid) {
        String title = getString(StringIds.push_title_delete_share);
        String content = String.format(getString(StringIds.push_desc_delete_share),
                AppConfig.getDisplayName(), camera.getName());
        sharePresenter.submitDeleteShareMessage(title, content, uid, 2);
    }

    /**
     * The dialog title depends on whether the app user is master, but the action on confirm
     * depends on the camera's own isMaster flag: 1 sends the unbind request and any other value
     * removes the share. With no camera set, nothing is shown, and the dialog only appears while
     * the activity is not finishing.
     */
    private void showUnbindOrDeleteDialog(String uid) {

        if (camera == null)
            return;

        String title;
        if (BaseApplication.getInstance().isMaster()) {
            title = getString(StringIds.unbind_device);
        } else {
            title = getString(StringIds.delete_share);
        }
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.j(title);
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                if (camera.getIsMaster() == 1) {
                    sendUnbindPush(uid);
                } else {
                    sendDeleteSharePush(uid);
                }

            }
        });

        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A disconnected camera stops here with a warning snackbar, so the format confirmation only
     * appears for a live connection.
     */
    private void showFormatSdDialog() {

        if (!camera.isConnected()) {
            SnackBarHelper helper = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            helper.warning();
            helper.show();
            return;
        }

        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.j(getString(StringIds.SD_formatting));
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));

        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {

                // Progress is shown before the command goes out; if the send fails,
                // sendIoCtrlFailed dismisses it under type 896.
                showProgress();
                if (camera != null) {
                    // The payload is built by the AVIOCTRLDEFs helper and sent as command type
                    // 896; sendIoCtrlSuccess and sendIoCtrlFailed both switch on this same type.
                    byte[] cmd = AVIOCTRLDEFs.parseSMsgAVIoctrlFormatExtStorageReqContent(0, 0);
                    camera.sendIOCtrl(896, cmd);
                }
            }
        });
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends command type 32528 with no payload; whether the send succeeded is handled under the
     * same type in sendIoCtrlSuccess and sendIoCtrlFailed.
     */
    private void requestCameraInfo() {
        f_2.b("CameraBasicInfoActivity--getCameraInfo");
        if (camera != null) {
            camera.sendIOCtrl(32528, null);
        }
    }

    /**
     * Fills the total and free labels from the detail's capacities. Values below 1024 are shown
     * with the mb string, and larger ones are divided by 1024 and shown with the gb string.
     */
    private void updateStorageInfo(CameraDetail detail) {
        if (detail == null) {
            return;
        }

        // A detail for a different uid leaves the labels unchanged, so a stale detail cannot
        // overwrite this camera's storage rows.
        if (!detail.getUid().equals(camera.getUid())) {
            return;
        }

        int sdcapacitytotal = detail.getSdcapacitytotal();
        int sdcapacityleft = detail.getSdcapacityleft();
        f_2.b("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= " + sdcapacitytotal);

        // -1 is tested before the general negative case, so only other negative values reach the
        // needs-format branch. Here the format row is passed true for a master user, the nc
        // channel or launch mode 152, and passed false otherwise.
        if (sdcapacitytotal == -1) {   //error
            if (BaseApplication.getInstance().isMaster() || BaseApplication.getInstance().getAppComponent().getChannel().equals("nc")||AppConfig.getLaunchMode() == 152) {
                a_2.h(sdcardFormat).call(true);
                tvFormat.setText(getString(StringIds.SD_err));
            } else {
                a_2.h(sdcardFormat).call(false);
            }

        } else if (sdcapacitytotal == 0) { // no card
            totalSize.setText(getString(StringIds.SD_empty));
            residue.setText(getString(StringIds.SD_empty));
            a_2.h(sdcardFormat).call(false);
        } else if (sdcapacitytotal < 0) {
            // Any negative value other than -1 puts the needs-format text into both labels, and
            // the format row is touched only for a master user.
            totalSize.setText(getString(StringIds.sd_need_format));
            residue.setText(getString(StringIds.sd_need_format));
            if (BaseApplication.getInstance().isMaster()) {
                a_2.h(sdcardFormat).call(true);
            }
        } else {
            f_2.b("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= " + sdcapacitytotal);
            if (BaseApplication.getInstance().isMaster() || BaseApplication.getInstance().getAppComponent().getChannel().equals("nc")||AppConfig.getLaunchMode() == 152) {
                a_2.h(sdcardFormat).call(true);
            }
            // For example, 2048 gives 2048 / 1024 = 2.0 with the gb string, while 800 stays 800
            // with the mb string. The one-decimal format uses the default locale, so the decimal
            // separator may be a comma.
            if (sdcapacitytotal >= 1024) {
                String dftotal = String.format("%.1f", sdcapacitytotal * 1.0 / 1024);
                f_2.b("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal=  " + dftotal);
                totalSize.setText(String.format(getString(StringIds.gb), dftotal));
            } else {
                totalSize.setText(String.format(getString(StringIds.mb), sdcapacitytotal));
            }
            f_2.b("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft=" + sdcapacityleft);
            // Free space is split the same way; a negative free value leaves the residue label as
            // it was.
            if (sdcapacityleft >= 1024) {
                String dfleft = String.format("%.1f", sdcapacityleft * 1.0 / 1024);
                f_2.b("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft=  " + dfleft);
                residue.setText(String.format(getString(StringIds.gb), dfleft));
            } else if (sdcapacityleft >= 0) {
                residue.setText(String.format(getString(StringIds.mb), sdcapacityleft));
            }
        }
    }

    /**
     * Sends command type 33808 with no payload; a failed send is reported in sendIoCtrlFailed
     * under the same type.
     */
    private void sendRebootCommand() {
        if (camera != null) {
            camera.sendIOCtrl(33808, null);
        }
    }

    /**
     * Registers handlers keyed by event name, each tied to this activity by the last argument.
     * Every handler returns early once the activity is finishing, so late events never touch views
     * of a closing screen.
     */
    private void registerRxBusEvents() {

        rxManager.register("EVENT_INTEGER_$_CAMERA_REBOOT", new b_2<Integer>() {
            @Override
            public void call(Integer res) {

                if (isFinishing()) {
                    return;
                }
                f_2.b("CameraSettingActivity--registerRxBus event_camera_reboot integer=" + res);
                // Only result 1 counts as success. It closes this screen and both play screens and
                // stores the refresh flag as true; any other value shows the failure text.
                if (res == 1) {
                    showMessageRes(StringIds.set_reboot_camera_success);
                    AppManager.getInstance().finishActivity(CameraSettingActivity.this);
                    AppManager.getInstance().finishActivityByClass(CameraPlayActivity.class);
                    AppManager.getInstance().finishActivityByClass(LiteOsCameraPlayActivity.class);
                    PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
                } else {
                    showMessageRes(StringIds.set_reboot_camera_fail);
                }
            }
        }, this);

        /**
         * SOCKET Event
         */
        rxManager.register("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new b_2<String>() {
            @Override
            public void call(String uid) {
                if (isFinishing()) {
                    return;
                }
                f_2.b("--CameraSetting--EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS----uid=" + uid);
                // Removes the IR records stored for the unbound uid, then closes this screen and
                // the play screens. The refresh flag is set to true and this uid's time zone flag
                // is set to false.
                DBHelper.getInstance().deleteIrByUid(uid);
                dismissProgress();
                AppManager.getInstance().finishActivity(CameraSettingActivity.this);
                AppManager.getInstance().finishActivityByClass(CameraPlayActivity.class);
                AppManager.getInstance().finishActivityByClass(LiteOsCameraPlayActivity.class);
                PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
                PreferenceUtil.putBoolean(BaseApplication.getContext(), PrefKeys.getUpdateTimeZoneKey(uid), false);
            }
        }, this);

        rxManager.register("EVENT_INTEGER_$_CAMERA_SOCKET_UNBIND_FAILED", new b_2<Integer>() {
            @Override
            public void call(Integer error) {

                if (isFinishing())
                    return;
                // If the timeout helper does not consume the code, codes 1, 10 and 104 share the
                // unbind failure text, 7 and 106 show the invalid-uid text, and all other codes
                // show nothing.
                if (handleRequestTimeout(error))
                    return;
                switch (error) {
                    case 1:
                        showMessageRes(StringIds.camera_unbind_fail);
                        break;
                    case 10:
                    case 104:
                        showMessageRes(StringIds.camera_unbind_fail);
                        break;
                    case 7:
                    case 106:
                        showMessageRes(StringIds.camera_connect_uid_invaild);
                        break;
                    default:
                        break;

                }
            }
        }, this);

        rxManager.register("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {

                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                // The push topic is the master name and uid joined by an underscore, so master
                // name m and uid u give m_u. The topic is unsubscribed through FCM when Google
                // services are supported and through MiPush otherwise.
                String masterName = camera.getMasterName();
                String uid = camera.getUid();
                String topic = masterName + "_" + uid;
                if (AppConfig.isGoogleServiceSupported()) {
                    FcmPush.getInstance().unsetTopic(null, topic);
                } else {
                    MiPushManager.getInstance().unsetTopic(BaseApplication.getContext(), topic);
                }


                AppManager.getInstance().finishActivity(CameraSettingActivity.this);
                AppManager.getInstance().finishActivityByClass(CameraPlayActivity.class);
                AppManager.getInstance().finishActivityByClass(LiteOsCameraPlayActivity.class);
                PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
            }
        }, this);
        rxManager.register("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", new b_2<Integer>() {
            @Override
            public void call(Integer errorCode) {
                if (isFinishing()) {
                    return;
                }
                if (handleRequestTimeout(errorCode))
                    return;
                showMessageRes(StringIds.delete_failed);
            }
        }, this);

        rxManager.register("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new b_2<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion cameraCommProtocolVersion) {
                if (isFinishing()) {
                    return;
                }
                // Both rows are passed true only for protocol version 3 or higher in launch mode
                // 153; lower versions leave them as updateViewVisibility set them.
                long protocolVer = cameraCommProtocolVersion.getCommProtocol();
                if (protocolVer >= 3 && AppConfig.getLaunchMode() == 153) {
                    if (isFinishing())
                        return;
                    a_2.h(camSettingDown).call(true);
                    a_2.h(rebootCamera).call(true);
                }
            }
        }, this);

        rxManager.register("EVENT_INTEGER_$_CAMERA_ALL_INFO", new b_2<Integer>() {
            @Override
            public void call(Integer error) {

                if (isFinishing()) {
                    return;
                }

                if (handleRequestTimeout(error)) {
                    return;
                }

                // Re-reads the shared detail because the event carries only an error code; the uid
                // check skips details that belong to other cameras.
                cameraDetail = BaseApplication.getInstance().getCameraDetail();
                if (cameraDetail != null && camera.getUid().equals(cameraDetail.getUid())) {
                    updateStorageInfo(cameraDetail);
                }
            }
        }, this);

        rxManager.register("EVENT_INTEGER_$_CAMERA_FORMAT_EXTSTORAGE", new b_2<Integer>() {
            @Override
            public void call(Integer res) {

                if (isFinishing()) {
                    return;
                }

                if (handleRequestTimeout(res))
                    return;

                // Result 0 is success. A fresh info query is sent, and meanwhile the cached
                // detail's free space is set equal to its total, since a formatted card is empty.
                // For example, a total of 30720 shows 30.0 with the gb string.
                String errorInfor = null;
                if (res == 0) {
                    requestCameraInfo();
                    CameraDetail detail = BaseApplication.getInstance().getCameraDetail();
                    if (detail != null && camera.getUid().equals(detail.getUid())) {
                        int sdcapacitytotal = detail.getSdcapacitytotal();
                        detail.setSdcapacityleft(sdcapacitytotal);

                        if (sdcapacitytotal >= 1024) {
                            String dfleft = String.format("%.1f", sdcapacitytotal * 1.0 / 1024);
                            f_2.b("CameraBasicInfoActivity--event_camera_format_extstorage sdcapacitytotal=  " + dfleft);
                            residue.setText(String.format(getString(StringIds.gb), dfleft));
                        } else if (sdcapacitytotal >= 0) {
                            residue.setText(String.format(getString(StringIds.mb), sdcapacitytotal));
                        }

                        if (BaseApplication.getInstance().isMaster()) {
                            tvFormat.setText(getString(StringIds.SD_formatting));
                        }
                    }
                    errorInfor = getString(StringIds.SD_for_success);
                } else if (res == 1) {
                    errorInfor = getString(StringIds.format_extstorage_error_isformatting);
                } else if (res == 2) {
                    errorInfor = getString(StringIds.format_extstorage_error_isReadingData);
                } else if (res == 3) {
                    errorInfor = getString(StringIds.format_extstorage_error_havenodisc);
                } else if (res == 4) {
                    errorInfor = getString(StringIds.format_extstorage_error_play_music);
                } else if (res == 255) {
                    errorInfor = getString(StringIds.format_extstorage_error_unknownmistake);
                }

                if (errorInfor != null) {
                    f_2.b("CameraBasicInfoActivity--event_camera_format_extstorage errorInfor=" + errorInfor);
                    showToastText(errorInfor);
                }

            }
        }, this);
    }

    /**
     * Sends the alarm push setting for this camera to the account server with a fixed all-day
     * window. The type is 1 to enable and 0 to disable, matching alarmSwitchListener.
     */
    private void setAlarmPushSwitch(final int type) {
        if (camera != null) {
            showProgress();
            String startTime = "00:00:00";
            String endTime = "23:59:59";
            AccountApi.getInstance().searchDevices(
                    camera.getUid(), AppConfig.getResolvedUserName(), type, startTime, endTime, 0,
                    AppConfig.getLoginToken()).S(new b_2<String>() {
                @Override
                public void call(String response) {
                    // The response can arrive after onDestroy has cleared the camera, so the null
                    // check comes before any use.
                    if (isFinishing() || camera == null) {
                        return;
                    }
                    CameraSettingActivity.this.dismissProgress();
                    f_2.f("CameraSettingAlarmActivity--- setAlarmPushSwitch: " + response);
                    // A parsed type of 0 counts as success. Only then are the switch, the camera's
                    // stored alarm value and the posted camera connect event updated.
                    int result = CloudMessage.getType(response);
                    if (result == 0) {
                        showMessageRes(StringIds.set_success);
                        CameraSettingActivity.this.alarmPushSwitch.setOpened(type == 1);
                        camera.setAlarm_cloud_switch(type);
                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));
                    } else {
                        showMessageRes(StringIds.set_failed);
                    }
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Progress is dismissed and the failure text shown only while the activity is
                    // alive, but the error is logged in every case.
                    if (!isFinishing()) {
                        CameraSettingActivity.this.dismissProgress();
                        showMessageRes(StringIds.set_failed);
                    }
                    throwable.printStackTrace();
                    f_2.e(throwable, "CameraSettingAlarmActivity--setAlarmPushSwitch : ");
                }
            });
        } else {
            // With no camera, no request is sent and the failure text is shown at once.
            showMessageRes(StringIds.set_failed);
        }
    }

    /**
     * Only master users get the update hint, and it follows the current camera's need-update flag.
     */
    private void refreshUpdateHint() {
        if (BaseApplication.getInstance().isMaster()) {
            a_2.h(hintUpdateImg).call(BaseApplication.getInstance().getCurrentCamera().isNeedUpdate());
        }
    }

    /**
     * Chooses the rows by user role and launch mode. The launch-mode branches run after the
     * sync-value branch and pass their own values for camSettingDown, so they take precedence.
     */
    private void updateViewVisibility() {
        boolean isMaster = BaseApplication.getInstance().isMaster();
        // Non-master users lose the compound drawables on the name label, and UIClick also ignores
        // name taps from them.
        if (!isMaster) {
            cameraNameTxt.setCompoundDrawables(null, null, null, null);
        }
        refreshUpdateHint();
        // A stored sync value of 3 or more passes true for camSettingDown and rebootCamera.
        if (RecordStorage.getLastSyncTime() >= 3) {
            a_2.h(camSettingDown).call(true);
            a_2.h(rebootCamera).call(true);
        }
        // In mode 153, the nc channel only passes true for camSettingDown, while other channels
        // pass the master flag for the three setting groups. The unbind text follows the role, and
        // the button is passed false for smart accounts.
        if (AppConfig.getLaunchMode() == 153) {
            if (BaseApplication.getInstance().getAppComponent().getChannel().equals("nc")) {
                a_2.h(camSettingDown).call(true);
            } else {
                a_2.h(lyCameraSetting).call(isMaster);
                a_2.h(camSettingDown).call(isMaster);
                a_2.h(lyCameraSettingAnother).call(isMaster);
            }
            unBindCameraBtn.setText(getString(isMaster ? StringIds.unbind_device : StringIds.delete_share));
            a_2.h(unBindCameraBtn).call(!AppConfig.isSmartAccount());
        } else if (AppConfig.getLaunchMode() == 152) {
            // Mode 152 passes false for the alarm, Wi-Fi, info and unbind rows and for the basic
            // line, and passes the master flag for camSettingDown.
            a_2.h(settingAlarmBtn).call(false);
            a_2.h(settingWifi).call(false);
            a_2.h(llCameraSettingInfo).call(false);
            a_2.h(camSettingDown).call(isMaster);
            a_2.h(unBindCameraBtn).call(false);
            a_2.h(basicSetLine).call(false);
        }

    }

    /**
     * Builds a new reboot confirmation on each call; confirming calls sendRebootCommand.
     */
    private void showRebootDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);

        builder.Z(StringIds.reboot_camera);
        builder.h(StringIds.reboot_camera_hint);
        builder.T(StringIds.confirm);
        builder.I(StringIds.cancel);
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                sendRebootCommand();
            }
        });
        MaterialDialog dialog = builder.d();
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Uses method code 3, which onRequestError turns into the unbind failure event; nothing is
     * sent once the activity is finishing.
     */
    private void sendUnbindPush(String uid) {
        if (isFinishing())
            return;
        String title = getString(StringIds.push_title_unbind);
        String content = String.format(getString(StringIds.push_desc_unbind), AppConfig.getDisplayName());
        sharePresenter.submitUnbindMessage(title, content, uid, 3);
    }

    /**
     * Opens the given screen only for a non-null, connected camera; otherwise it shows a warning
     * snackbar anchored on the toolbar title.
     */
    private void startActivityIfConnected(Class<?> clz) {
        if (camera != null && camera.isConnected()) {
            startActivity(new Intent(this, clz));
        } else {
            SnackBarHelper helper = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
            helper.warning();
            helper.show();
        }
    }

    //region Callbacks impl
    @Override
    public void onRequestError(int method) {

        // 0: camera info, 1: format, 2: delete share, 3: unbind
        switch (method) {
            // Each request code becomes the matching failure event with -999 as its code, so the
            // event handlers above also handle request errors; unknown codes are dropped.
            case 3:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_UNBIND_FAILED", -999);
                break;
            case 2:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", -999);
                break;
            case 1:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_FORMAT_EXTSTORAGE", -999);
                break;
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress indicator whenever the request sender reports a start.
     */
    @Override
    public void onRequestStart() {
        showProgress();
    }

    /**
     * A single handler for all the menu rows, dispatching on the view id.
     */
    @OnClick({4260, 3212, 3149, 3151, 4069, 3241, 3936, 4421, 3443, 4070})
    public void UIClick(View view) {

        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.camera_name_btn) {
            if (BaseApplication.getInstance().isMaster()) {
                // Request code 257 is matched in onActivityResult to pick up the new name.
                startActivityForResult(new Intent(this, CameraNameSettingActivity.class), 257);
            }
        } else if (id == IdRes.basic_info_btn) {
            startActivityIfConnected(CameraBasicInfoActivity.class);
        } else if (id == IdRes.basic_settings_btn) {
            startActivityIfConnected(CameraSettingBasicActivity.class);
        } else if (id == IdRes.setting_alarm_btn) {
            startActivityIfConnected(CameraSettingAlarmActivity.class);
        } else if (id == IdRes.format_btn) {
            showFormatSdDialog();
        } else if (id == IdRes.reboot_camera) {
            showRebootDialog();
        } else if (id == IdRes.unbind_camera_btn) {
            // Vibrates before asking, and reads the uid from the camera field.
            DeviceUtil.vibrate();
            showUnbindOrDeleteDialog(camera.getUid());
        } else if (id == IdRes.setting_wifi) {
            startActivityIfConnected(CameraSettingInternetActivity.class);
        }
    }
    //endregion

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_camera_setting;
    }

    /**
     * Passes the error code to the base class default countdown, with this activity as the
     * listener.
     */
    @Override
    public void onResult(int error) {
        startDefaultTimeoutCountdown(error, this);
    }

    /**
     * Sets the alarm switch from the camera's stored value, where 1 means on; a null camera leaves
     * the switch as laid out.
     */
    @Override
    protected void initViews() {
        updateViewVisibility();
        if (camera != null) {
            alarmPushSwitch.setOpened(camera.getAlarm_cloud_switch() == 1);
        }
    }

    /**
     * Reads the current camera without a null check and registers this activity for its IOTC
     * callbacks; the sender and the switch listener are set up here too.
     */
    @Override
    protected void initData() {
        toolbarTitle.setText(StringIds.setting);
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        sharePresenter = new RequestSender(this);
        alarmPushSwitch.setOnStateChangedListener(alarmSwitchListener);
        // Under an automated monkey test, the unbind button is passed false.
        if (ActivityManager.isUserAMonkey()) {
            a_2.h(unBindCameraBtn).call(false);
        }
        // The Wi-Fi row is passed false for the 2501 to 3000 group range, and passed true only
        // when the range is not mixed and the stored sync value is at least 18.
        if (CameraHelper.isGidRange2501To3000(camera)) {
            a_2.h(settingWifi).call(false);
        } else {
            if (!CameraHelper.isGidRangeMixed(camera)) {
                if (RecordStorage.getLastSyncTime() >= 18) {
                    a_2.h(settingWifi).call(true);
                }
            }
        }
    }

    /**
     * Every finish of this activity reports result code 3002 to the caller.
     */
    @Override
    public void finish() {
        setResult(3002);
        super.finish();
    }

    /**
     * Only request 257 with RESULT_OK and non-null data is handled; the newName extra updates both
     * the label and the application's current camera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257) {
            if (resultCode == RESULT_OK && null != data) {
                String newName = data.getStringExtra("newName");
                cameraNameTxt.setText(newName);
                if (BaseApplication.getInstance().getCurrentCamera() != null) {
                    BaseApplication.getInstance().getCurrentCamera().setName(newName);
                }
            }
        }
    }

    /**
     * Has AppManager finish this activity, then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Only a failure for this camera's uid dismisses progress and shows the unconnected text.
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    /**
     * Registers this activity with AppManager and subscribes the event handlers right after the
     * base onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerRxBusEvents();
    }

    /**
     * Unregistering and clearing the camera makes later callbacks skip their work through their
     * null checks; the sender is also detached from this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        sharePresenter.detach();
    }

    /**
     * Runs each time the screen becomes visible, so the name and storage rows refresh after
     * returning from a sub-screen. A cached detail for this uid fills the labels directly;
     * otherwise a connected camera is queried with progress shown, and a disconnected one gets a
     * warning snackbar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (camera != null) {
            cameraNameTxt.setText(camera.getName());
        }
        // The format row is passed false only for a non-master user outside launch mode 152.
        if (!BaseApplication.getInstance().isMaster() && AppConfig.getLaunchMode() != 152) {
            a_2.h(sdcardFormat).call(false);
        } else {
            a_2.h(sdcardFormat).call(true);
        }

        cameraDetail = BaseApplication.getInstance().getCameraDetail();
        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
            updateStorageInfo(cameraDetail);
        } else {
            if (camera != null && camera.isConnected()) {
                showProgress();
                requestCameraInfo();
            } else {
                SnackBarHelper helper = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
                helper.warning();
                helper.show();
            }
        }

    }

    //region Iotc Listener impl
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String s) {
        // Send failures are filtered to this camera's uid. Types 896 and 32528 dismiss progress
        // and show the info failure text, 818 and 33808 show their own failure texts, and other
        // types are ignored.
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 896:
                case 32528:
                    dismissProgress();
                    showMessageRes(StringIds.get_info_fail);
                    break;
                case 818:
                    showMessageRes(StringIds.change_pwd_failed);
                    break;
                case 33808:
                    showMessageRes(StringIds.set_reboot_camera_fail);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String s) {
        // After a successful send, the format command starts a 60 countdown with code 1, the code
        // onRequestError maps to the format event. The info query starts the default countdown
        // with 0, its own code there.
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 896:
                    startTimeoutCountdown(60, 1, this);
                    break;

                case 32528:
                    startDefaultTimeoutCountdown(0, this);
                    break;
            }
        }
    }
//endregion
}
