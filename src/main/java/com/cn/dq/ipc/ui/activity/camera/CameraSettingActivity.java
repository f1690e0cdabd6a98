/*
 * Runs the settings screen for the camera the application currently holds as selected. The screen
 * shows storage figures and hides or shows rows by owner role, launch mode and protocol version.
 * It reaches the camera in two ways: direct IO control commands through mCamera, and JSON requests
 * over the socket client for unbinding or dropping a share. Replies come back on named RxBus
 * events registered in onCreate, and the activity is also the camera's IO control listener.
 * sendIoCtrlSuccess arms loading timeouts, and timeOutHandler posts -999 on the matching event, so
 * a timeout reaches the same handler as a real reply.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @desc camera settings
 */

public class CameraSettingActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.hint_update_img)
    ImageView hintUpdateImg;

    /**
     * Dialog modes for showInputPasswordDialog. They pick the title and the action taken once the
     * current password checks out.
     */
    private static final int CHANAGEPASSWORD = 1;
    private static final int REBOOTCAMERA = 2;

    @BindView(R.id.camera_name_txt)
    TextView cameraNameTxt;
    @BindView(R.id.basic_info_btn)
    RelativeLayout basicInfoBtn;
    @BindView(R.id.change_password_btn)
    RelativeLayout changePasswordBtn;
    @BindView(R.id.format_btn)
    RelativeLayout sdcardFormat;
    @BindView(R.id.camera_name_btn)
    RelativeLayout cameraNameBtn;
    @BindView(R.id.ly_camera_setting)
    LinearLayout lyCameraSetting;
    @BindView(R.id.ll_camera_setting_info)
    LinearLayout llCameraSettingInfo;
    @BindView(R.id.setting_alarm_btn)
    RelativeLayout settingAlarmBtn;
    @BindView(R.id.setting_wifi)
    RelativeLayout settingWifi;
    @BindView(R.id.basic_settings_btn)
    RelativeLayout basicSettingsBtn;
    @BindView(R.id.ll_camera_setting_down)
    LinearLayout camSettingDown;
    @BindView(R.id.total_size)
    TextView totalSize;
    @BindView(R.id.residue)
    TextView residue;
    @BindView(R.id.ly_camera_setting_another)
    LinearLayout lyCameraSettingAnother;
    @BindView(R.id.ll_sdcard_info)
    LinearLayout llSdcardInfo;
    @BindView(R.id.unbind_camera_btn)
    TextView unBindCameraBtn;
    @BindView(R.id.basic_set_line)
    View basicSetLine;
    @BindView(R.id.tv_format)
    TextView tvFormat;
    @BindView(R.id.reboot_camera)
    RelativeLayout rebootCamera;

    /**
     * Request code that pairs the rename screen started in UIClick with its result in
     * onActivityResult.
     */
    private static final int RESULT_REQUEST_RENAME = 0x101;//rename

    /**
     * Taken from the application singleton in initView and registered as an IO control listener
     * there. onDestroy unregisters it and sets it to null.
     */
    private Camera mCamera;

    /**
     * Keys passed to openLoadingTimeoutHandler. timeOutHandler maps each key back to the RxBus
     * event whose handler should see the timeout.
     */
    private final int typeGetAllInfo = 0;
    private final int typeFormat = 1;
    private final int typeCancelShare = 2;
    private final int typeUnBindCamera = 3;

    private Subscription cameraChangePwdSubscription;
    private Subscription cameraUpgradeListSubscription;

    /**
     * Last storage report for a camera. It is only used when its uid matches mCamera, because the
     * application-wide copy may belong to another device.
     */
    private CameraDetail cameraDetail;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_setting;
    }

    /**
     * Binds this screen to the current camera before any command can be sent, since IO control
     * replies and send failures arrive through this listener.
     */
    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.setting);
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        // Under the monkey test runner the unbind button is hidden so random taps cannot remove
        // the device.
        if (ActivityManager.isUserAMonkey()) {
            RxView.visibility(unBindCameraBtn).call(false);
        }

        // The Wi-Fi row is hidden for Anyka models and shown for non-LiteOS cameras at protocol 18
        // or higher. Any other camera keeps the layout's default visibility.
        if (CameraUtil.isAnykaModel(mCamera)) {
            RxView.visibility(settingWifi).call(false);
        } else if (!CameraUtil.isLiteOSModel(mCamera) && Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_18) {
            RxView.visibility(settingWifi).call(true);
        }

    }

    @Override
    protected void initData() {
        setUIStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets the RxBus handlers and onBackPressed close this screen
        // through AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();

    }

    /**
     * Runs on every return to the screen, so the name label and the format row follow changes made
     * in child screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mCamera != null) {
            cameraNameTxt.setText(mCamera.getName());
        }
        if (!BaseApplicationLike.getInstance().isMaster()) {
            RxView.visibility(sdcardFormat).call(false);
        } else {
            RxView.visibility(sdcardFormat).call(true);
        }

        // Reuses the cached storage report when it matches this camera. Otherwise, if the camera
        // is connected, it asks for a fresh one, and the reply comes back on
        // event_camera_all_info. If the camera is not connected, a snackbar reports it.
        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if ((cameraDetail != null) && (cameraDetail.getUid().equals(mCamera.getUid()))) {
            initCameraInfoUI(cameraDetail);
        } else {
            if (mCamera != null && mCamera.isConnected()) {
                showLoading();
                getCameraInfo();
            } else {
                SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect))
                        .danger().show();
            }
        }

    }

    /**
     * Each handler is registered with this activity as owner and first checks isFinishing, so late
     * events do not touch a closing screen. Reboot, unbind and share-removal success all close
     * this screen and both play screens and set the shared "refresh" flag to true.
     */
    private void registerRxBus() {
        //reboot camera
        mRxManager.on("event_camera_reboot", new Action1<Integer>() {

            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    Logger.d("CameraSettingActivity--registerRxBus event_camera_reboot integer=" + integer);
                    // A value of 1 means the reboot succeeded. Any other value, including a
                    // timeout, shows the failure toast.
                    if (integer == 1) {
                        showShortToast(R.string.set_reboot_camera_success);
                        AppManager.getAppManager().finishActivity(CameraSettingActivity.this);
                        AppManager.getAppManager().finishActivity(CameraPlayActivity.class);
                        AppManager.getAppManager().finishActivity(LiteOsCameraPlayActivity.class);
                        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
                    } else {
                        showShortToast(R.string.set_reboot_camera_fail);
                    }
                }
            }
        }, this);
        //change pwd
        mRxManager.on("event_camera_change_pwd", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                if (!isFinishing()) {
                    // Success means the camera accepted the new password sent by sendChangePwd.
                    // The same MD5 hash of newPasswordTwo is then reported to the server and
                    // stored on the in-memory camera, so later checks of the current password in
                    // the dialog compare against it.
                    if (i == 1) {
                        if (BaseApplicationLike.getInstance().getCurCamera() != null) {
                            cameraChangePwd(BaseApplicationLike.getInstance().getCurCamera().getUid(),
                                    StringUtils.md5Password(newPasswordTwo));
                            BaseApplicationLike.getInstance().getCurCamera().setPassword(StringUtils.md5Password(newPasswordTwo));
                        }
                    } else {
                        showShortToast(R.string.change_pwd_failed);
                    }

                }
            }
        }, this);
        //unbind camera success
        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (!isFinishing()) {
                    Logger.d("--CameraSetting--EVENT_UNBIND_CAMERA_SUCCESS----uid=" + uid);
                    // Clears the rows stored for this uid and resets its time zone flag in
                    // preferences. A later bind of the same device then starts without them.
                    DBHelper.getInstance().deleteIrByUid(uid);
                    hideLoading();
                    AppManager.getAppManager().finishActivity(CameraSettingActivity.this);
                    AppManager.getAppManager().finishActivity(CameraPlayActivity.class);
                    AppManager.getAppManager().finishActivity(LiteOsCameraPlayActivity.class);
                    PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
                    PreferencesUtils.putBoolean(BaseApplicationLike.context(), AppConfig.getTimeZoneSP_KEY(uid), false);
                }

            }
        }, this);
        //unbind camera failed
        mRxManager.on("event_unbind_camera_failed", new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                // Failure codes 1 and 10 show the generic unbind message and 7 shows the
                // invalid-uid message. Other codes show nothing.
                if (!isFinishing() && !isCallbackTypeTimeout(type)) {
                    switch (type) {
                        case 1:
                            showShortToast(R.string.camera_unbind_fail);
                            break;
                        case 7:
                            showShortToast(R.string.camera_connect_uid_invaild);
                            break;
                        case 10:
                            showShortToast(R.string.camera_unbind_fail);
                            break;
                    }
                }

            }
        }, this);
        //delete share success
        mRxManager.on("event_camera_delete_share_success", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                if (!isFinishing()) {
                    hideLoading();
                    // unsubscribe topic
                    String masterName = mCamera.getMasterName();
                    String uid = mCamera.getUid();
                    // Push topics are keyed as master name, underscore, uid. For master "alice"
                    // and uid "ABC" the topic is "alice_ABC", and it is dropped from FCM or MiPush
                    // depending on AppConfig.checkSupportGs.
                    String topic = masterName + "_" + uid;
                    if (AppConfig.checkSupportGs()) {
                        FcmPush.getInstance().unsetTopic(null, topic);
                    } else {
                        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), topic);
                    }

                    AppManager.getAppManager().finishActivity(CameraSettingActivity.this);
                    AppManager.getAppManager().finishActivity(CameraPlayActivity.class);
                    AppManager.getAppManager().finishActivity(LiteOsCameraPlayActivity.class);
                    PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
                }
            }
        }, this);
        //delete share failed
        mRxManager.on("event_camera_delete_share_falied", new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                if (!isFinishing() && !isCallbackTypeTimeout(type)) {
                    switch (type) {
                        case 1:
                            showShortToast(R.string.camera_unbind_fail);
                            break;
                        case 2:
                            showShortToast(R.string.camera_unbind_fail);
                            break;
                    }
                }

            }
        }, this);
        //comm protocol version
        // For api version  > 2(>= 3) ，UI interface display adjustment
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion protocolversion) {
                // Only for protocol 3 or higher in normal launch mode. This reveals the lower
                // settings block and the reboot row whatever the role, even after setUIStatus hid
                // the block for a shared user.
                if (!isFinishing() && (protocolversion.getCommProtocol() >= Config.PROTOCOL_VERSION_3) && AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
                    if (!isFinishing()) {
                        RxView.visibility(camSettingDown).call(true);
                        RxView.visibility(rebootCamera).call(true);
                    }
                }
            }
        }, this);
        // get camera info (storage space)
        mRxManager.on("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                // Re-reads the application cache rather than the event value, which only carries a
                // status.
                if (!isFinishing() && !isCallbackTypeTimeout(i)) {
                    cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                    if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid()))
                        initCameraInfoUI(cameraDetail);
                }
            }
        }, this);
        //  format  extsorage
        mRxManager.on("event_camera_format_extstorage", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                if (!isFinishing() && !isCallbackTypeTimeout(i)) {
                    String errorInfor = null;
                    // Status 0 means the format finished. Codes 1, 2, 3, 4 and 255 map to specific
                    // error messages. Any other value leaves errorInfor null, so no toast is
                    // shown.
                    if (i == 0) {
                        // get camera all info
                        getCameraInfo();
                        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                        if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())){
                            int sdcapacitytotal = cameraDetail.getSdcapacitytotal();
                            // After a format the free space is taken to equal the total. For
                            // example, a total of 30436 becomes 30436 / 1024 = 29.72, which shows
                            // as "29.7" in the GB format.
                            int sdcapacityleft = sdcapacitytotal;
                            cameraDetail.setSdcapacityleft(sdcapacityleft);
                            if (sdcapacitytotal >= 1024) {
                                double v0 = sdcapacitytotal * 1.0 / 1024;
                                String v = String.format("%.1f", v0);
                                Logger.d("CameraBasicInfoActivity--event_camera_format_extstorage sdcapacitytotal=  " + v);
                                residue.setText(String.format(getString(R.string
                                        .gb), v));
                            } else if (sdcapacitytotal >= 0) {
                                residue.setText(String.format(getString(R.string
                                        .mb), sdcapacitytotal));
                            }
                            RxView.visibility(llSdcardInfo).call(true);
                            if (BaseApplicationLike.getInstance().isMaster()) {
                                tvFormat.setText(getString(R.string.SD_formatting));
                            }
                        }
                        errorInfor = getString(R.string.SD_for_success);
                    } else if (i == 1) {
                        errorInfor = getString(R.string.format_extstorage_error_isformatting);

                    } else if (i == 2) {
                        errorInfor = getString(R.string.format_extstorage_error_isReadingData);

                    } else if (i == 3) {
                        errorInfor = getString(R.string.format_extstorage_error_havenodisc);


                    }else if (i == 4) {
                        errorInfor = getString(R.string.format_extstorage_error_play_music);
                    } else if (i == 255) {
                        errorInfor = getString(R.string.format_extstorage_error_unknownmistake);
                    }

                    // Only a recognised status produces a message, and a success is shown with the
                    // same long toast as the errors.
                    if (errorInfor != null) {
                        Logger.d("CameraBasicInfoActivity--event_camera_format_extstorage errorInfor=" + errorInfor);
                        showLongToast(errorInfor);
                    }
                }
            }
        }, this);


    }

    /**
     * The rename screen returns the new name in the "newName" extra. The label and the shared
     * camera object are both updated, so other screens see the new name without a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_REQUEST_RENAME
        if (requestCode == RESULT_REQUEST_RENAME && resultCode == RESULT_OK) {
            if (data != null) {
                String newName = data.getStringExtra("newName");
                cameraNameTxt.setText(newName);
                if (BaseApplicationLike.getInstance().getCurCamera() != null){
                    BaseApplicationLike.getInstance().getCurCamera().setName(newName);
                }
            }
        }
    }

    /**
     * One handler for every row. Renaming is limited to the master account, and the child settings
     * screens only open through startAty, which requires a connected camera.
     */
    @OnClick({R.id.toolbar_back, R.id.camera_name_btn, R.id.basic_info_btn,
            R.id.setting_alarm_btn, R.id.setting_wifi, R.id.format_btn,
            R.id.unbind_camera_btn, R.id.basic_settings_btn, R.id.reboot_camera,
            R.id.change_password_btn})
    public void UIClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.camera_name_btn:
                if (BaseApplicationLike.getInstance().isMaster()) {
                    startActivityForResult(new Intent(this, CameraNameSettingActivity.class), RESULT_REQUEST_RENAME);
                }
                break;
            case R.id.basic_info_btn:
                startAty(CameraBasicInfoActivity.class);
                break;
            case R.id.basic_settings_btn:
                startAty(CameraSettingBasicActivity.class);
                break;
            case R.id.setting_alarm_btn:
                startAty(CameraSettingAlarmActivity.class);
                break;
            case R.id.setting_wifi:
                startAty(CameraSettingInternetActivity.class);
                break;
            case R.id.format_btn:
                formatSdcard();
                break;
            case R.id.change_password_btn:
                showInputPasswordDialog(CHANAGEPASSWORD);
                break;
            case R.id.reboot_camera:
                showRebootCamera();
                break;
            case R.id.unbind_camera_btn:
                DeviceUtil.vibrator();
                // The confirm dialog in cameraUnbind decides between a socket unbind and removing
                // a share.
                cameraUnbind(mCamera.getUid());
                break;

        }
    }

    /**
     * State for the password dialog's three steps: verify the current password, enter the new one,
     * then confirm it. Exactly one flag is meant to be true at a time. newPasswordOne and
     * newPasswordTwo keep the plain entries until sendChangePwd and the change event hash them.
     */
    private boolean isOldPassword = true;
    private boolean isNewPasswordOne = false;
    private boolean isNewPasswordTwo = false;
    private String newPasswordOne = "";
    private String newPasswordTwo = "";

    /**
     * @desc change pwd/reboot
     */
    private void showInputPasswordDialog(final int type) {
        // Builds a dialog holding a six-digit grid input. Each press of OK advances the step
        // flags, and the layout is reused by clearing the grid and changing the hint text between
        // steps.
        if (!isFinishing()) {

            StringBuilder title = new StringBuilder();
            switch (type) {
                case CHANAGEPASSWORD:
                    title.append(getString(R.string.reset_pwd));
                    break;
                case REBOOTCAMERA:
                    title.append(getString(R.string.reboot_camera));
                    break;
            }
            // Closing the dialog by any route puts the flags back to the verify step, so the next
            // dialog starts from the beginning.
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.ipc_pop_password, true)
                    .title(title.toString())
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isOldPassword = true;
                            isNewPasswordOne = false;
                            isNewPasswordTwo = false;
                        }
                    })
                    .build();
            // Without its custom view the dialog is never shown, so nothing happens for that
            // click.
            if (dialog.getCustomView() != null) {
                final GridPasswordView gpwd = (GridPasswordView) dialog.getCustomView().findViewById(R.id.ipc_password_view);
                final TextView pwd_reminder = (TextView) dialog.getCustomView().findViewById(R.id.pwd_reminder);
                final TextView ipc_password_ok = (TextView) dialog.getCustomView().findViewById(R.id.ipc_password_ok);
                gpwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                        // OK stays disabled until exactly six digits are entered. Each step clears
                        // the grid and disables OK again.
                        ipc_password_ok.setEnabled(psw.length() == 6);
                    }

                    @Override
                    public void onInputFinish(String psw) {

                    }
                });

                ipc_password_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (isOldPassword) {
                            // The current password is checked locally by comparing the MD5 of the
                            // entry with the hash stored on the shared camera object. No request
                            // is sent for this check.
                            if (BaseApplicationLike.getInstance().getCurCamera().getPassword().equals(StringUtils.md5Password(gpwd.getPassWord()))) {
                                switch (type) {
                                    case CHANAGEPASSWORD:
                                        confirmOrignalPwd();
                                        break;
                                    case REBOOTCAMERA:
                                        reboot();
                                        break;
                                }
                            } else {
                                showShortToast(R.string.pwd_error_input);
                            }
                        } else {

                            // The first new entry is stored and the second is compared with it. A
                            // mismatch shows an error but keeps the confirm step, so only a
                            // retyped matching value is accepted.
                            if (isNewPasswordOne) {
                                inputFirstPwd();
                            } else if (isNewPasswordTwo) {
                                newPasswordTwo = gpwd.getPassWord();
                                if (newPasswordTwo.equals(newPasswordOne)) {
                                    sendChangePwd();
                                } else {
                                    showShortToast(R.string.pwd_error_input);
                                }
                            }
                        }
                    }

                    // The flags are reset before dismissing, and the reboot command is then sent
                    // directly.
                    private void reboot() {
                        isOldPassword = true;
                        isNewPasswordOne = false;
                        isNewPasswordTwo = false;
                        dialog.dismiss();
                        rebootCamera();
                    }

                    //what will be done after  the original password verification is correct
                    private void confirmOrignalPwd() {
                        // Moves from the verify step to the first new-password step. The grid is
                        // cleared so the current password is not sent as the new one.
                        gpwd.clearPassword();
                        ipc_password_ok.setEnabled(false);
                        isOldPassword = false;
                        isNewPasswordOne = true;
                        pwd_reminder.setText(R.string.account_pw_desc);
                    }

                    //Input first of new passwords
                    private void inputFirstPwd() {
                        // Keeps the first entry in plain form for the comparison in onClick, then
                        // moves to the confirm step.
                        newPasswordOne = gpwd.getPassWord();
                        gpwd.clearPassword();
                        ipc_password_ok.setEnabled(false);
                        isNewPasswordOne = false;
                        isNewPasswordTwo = true;
                        pwd_reminder.setText(R.string.account_pwd_confirm_desc);
                    }

                    //send change pwd
                    private void sendChangePwd() {
                        // Sends the MD5 hash of the new password to the camera as IO control type
                        // 818. The server update and the local hash update wait until
                        // event_camera_change_pwd reports 1.
                        isOldPassword = true;
                        isNewPasswordOne = false;
                        isNewPasswordTwo = false;
                        dialog.dismiss();
                        Logger.d("密码------------->");
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(818, StringUtils.md5Password(newPasswordTwo).getBytes());
                        }
                    }
                });

                // OK is disabled after show because the grid starts empty.
                dialog.show();
                ipc_password_ok.setEnabled(false);
            }
        }
    }

    /**
     * A confirm-only dialog with no password step. Confirming sends the reboot command, and the
     * outcome arrives on event_camera_reboot or in sendIoCtrlFailed.
     */
    private void showRebootCamera() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.reboot_camera)
                .content(R.string.reboot_camera_hint)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        rebootCamera();
                    }
                })
                .build();
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    //send Reboot Camera instruction
    private void rebootCamera() {
        // Nothing is sent once onDestroy has set mCamera to null.
        if (mCamera != null) {
            mCamera.sendIOCtrl(33808, null);
        }

    }

    /**
     * Reports the already hashed password to the HTTP API for the logged-in user. The subscription
     * is kept so onDestroy can unsubscribe it, and both callbacks skip the toast once the screen
     * is finishing.
     */
    private void cameraChangePwd(String UID, String pwd) {
        cameraChangePwdSubscription = ApiHttp.getInstance().cameraChangePwd(AppConfig.getUserName(), AppConfig.getLoginToken(), UID, pwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d(result);
                        if (!isFinishing()) {
                            showShortToast(R.string.set_success);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d(throwable.toString());
                        if (!isFinishing()) {
                            showShortToast(R.string.change_pwd_failed);
                        }
                    }
                });

    }

    /**
     * Applies role and mode visibility once at start-up. Shared users also lose the name label's
     * drawable, matching the master-only rename in UIClick.
     */
    private void setUIStatus() {
        boolean isMaster = BaseApplicationLike.getInstance().isMaster();
        if (!isMaster) {
            cameraNameTxt.setCompoundDrawables(null, null, null, null);
        }
        setIsNeedUpdate();

        // Applied first, so the launch mode branches below can override camSettingDown. In normal
        // mode a shared user ends up with the block hidden even at protocol 3 or higher.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_3) {
            RxView.visibility(camSettingDown).call(true);
            RxView.visibility(rebootCamera).call(true);
        }
        // In normal mode the button text follows the role: a master unbinds, a shared user removes
        // the share. The button is hidden for test accounts and the monkey runner.
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
            RxView.visibility(lyCameraSetting).call(isMaster);
            RxView.visibility(camSettingDown).call(isMaster);
            RxView.visibility(lyCameraSettingAnother).call(isMaster);
            unBindCameraBtn.setText(isMaster ? getString(R.string.unbind_device) : getString(R.string.delete_share));
            RxView.visibility(unBindCameraBtn).call(!AppConfig.isTestAccount() && !ActivityManager.isUserAMonkey());

        } else if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
            // In AP launch mode the alarm, info and unbind rows are hidden, and only the lower
            // block follows the role.
            RxView.visibility(settingAlarmBtn).call(false);
            RxView.visibility(llCameraSettingInfo).call(false);
            RxView.visibility(camSettingDown).call(isMaster);
            RxView.visibility(unBindCameraBtn).call(false);
            RxView.visibility(basicSetLine).call(false);

        }
    }

    /**
     * The update badge is shown only to the master and mirrors the camera's isNeedUpdate flag.
     */
    private void setIsNeedUpdate() {
        if (BaseApplicationLike.getInstance().isMaster()) {
            RxView.visibility(hintUpdateImg).call(BaseApplicationLike.getInstance().getCurCamera().isNeedUpdate());
        }
    }

    /**
     * @desc unbind camera
     */
    private void cameraUnbind(final String UUID) {
        // The dialog text follows BaseApplicationLike.isMaster, but the action taken on confirm
        // follows the camera's own getIsMaster value.
        if (mCamera != null) {
            String content;
            if (BaseApplicationLike.getInstance().isMaster()) {
                content = getString(R.string.unbind_device);
            } else {
                content = getString(R.string.delete_share);
            }
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .content(content)
                    .positiveText(getString(R.string.confirm))
                    .negativeText(getString(R.string.cancel))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // A value of 1 sends a full unbind. Any other value removes only this
                            // account's share.
                            if (mCamera.getIsMaster() == 1) {//Administrator
                                socketUnBindCamera(UUID);
                            } else {//share account
                                cameraCancelShare(UUID);
                            }
                        }
                    })
                    .build();
            if (!isFinishing()) {
                materialDialog.show();
            }

        }

    }

    /**
     * @desc socket unbind camera
     */
    private void socketUnBindCamera(String UUID) {
        if (!isFinishing()) {
            // An empty client id is treated as a socket that is not ready, so the user is told and
            // nothing is sent.
            if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
                showToastSocketUnNormal();
            } else {
                showLoading();
                String op = String.format(getString(R.string.push_desc_unbind), AppConfig.getPushUserName());
                // The request carries the user's name and token, the uid, and a push title and
                // text built from string resources with the time. The reply arrives on the unbind
                // events.
                ApiSocketClient.sendData(JsonParser.packageCameraUnBind2(
                        AppConfig.getUserName(),
                        AppConfig.getLoginToken(),
                        UUID,
                        getString(R.string.push_title_unbind),
                        op,
                        DateUtil.getTime()));
                // Starts the timeout right after sending. If no reply comes,
                // event_unbind_camera_failed receives -999.
                openLoadingTimeoutHandler(typeUnBindCamera, this);
            }
        }
    }

    /**
     * @desc delete camera share
     */
    private void cameraCancelShare(String UUID) {
        // The same socket readiness check as socketUnBindCamera.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {//socket unavailable
            showToastSocketUnNormal();
        } else {
            showLoading();
            String op = String.format(getString(R.string.push_desc_delete_share), AppConfig.getPushUserName(), mCamera.getName());
            // The push text combines the push user name and the camera name, and the reply arrives
            // on the delete-share events.
            ApiSocketClient.sendData(JsonParser.packageCameraCancelShareBySubAccount2(AppConfig.getUserName(),
                    AppConfig.getLoginToken(),
                    UUID,
                    getString(R.string.push_title_delete_share),
                    op,
                    DateUtil.getTime()));
            // On timeout, event_camera_delete_share_falied receives -999 through timeOutHandler.
            openLoadingTimeoutHandler(typeCancelShare, this);
        }
    }

    //get IP Camera status information(sdcard capacity statistics)
    private void getCameraInfo() {
        Logger.d("CameraBasicInfoActivity--getCameraInfo");
        // Sends IO control 32528 for the storage report. Its timeout only starts once
        // sendIoCtrlSuccess confirms the send, and the result comes through event_camera_all_info.
        if (mCamera != null) {
            mCamera.sendIOCtrl(32528, null);
        }

    }

    //format tf card
    private void formatSdcard() {
        // Checks the connection before asking, because the request can only go to the camera
        // directly.
        if (!mCamera.isConnected()) {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect))
                    .danger().show();
        } else {
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .content(getString(R.string.SD_formatting))
                    .positiveText(getString(R.string.confirm))
                    .negativeText(getString(R.string.cancel))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showLoading();
                            if (mCamera != null) {
                                // Builds the format request with both arguments set to 0 and sends
                                // it as type 896. The loading state stays until
                                // event_camera_format_extstorage or sendIoCtrlFailed clears it.
                                byte[] format = AVIOCTRLDEFs.parseSMsgAVIoctrlFormatExtStorageReqContent(0, 0);
                                mCamera.sendIOCtrl(896, format);
                            }
                        }
                    })
                    .build();

            if (!isFinishing()) {
                materialDialog.show();
            }
        }

    }

    /**
     * Sets camera info to the UI.
     *
     * @param cameraDetail
     */
    private void initCameraInfoUI(CameraDetail cameraDetail) {
        // Sizes are treated as megabytes. -1 hides the storage block, 0 shows an empty card, other
        // negatives ask for a format, and positive values are shown in MB or GB.
        if (cameraDetail != null && (cameraDetail.getUid().equals(mCamera.getUid()))) {
            int sdcapacitytotal = cameraDetail.getSdcapacitytotal();
            int sdcapacityleft = cameraDetail.getSdcapacityleft();
            Logger.d("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= " + sdcapacitytotal);
            // At -1 only the master still sees the format row, with its text switched to the card
            // error message.
            if (sdcapacitytotal == -1) {
                RxView.visibility(llSdcardInfo).call(false);
                if (BaseApplicationLike.getInstance().isMaster()) {
                    RxView.visibility(sdcardFormat).call(true);
                    tvFormat.setText(getString(R.string.SD_err));
                } else {
                    RxView.visibility(sdcardFormat).call(false);
                }
            } else {
                RxView.visibility(llSdcardInfo).call(true);

                // With a total of 0 the format row is hidden for every role. For other negative
                // totals it is shown only to the master.
                if (sdcapacitytotal == 0) {
                    totalSize.setText(getString(R.string.SD_empty));
                    residue.setText(getString(R.string.SD_empty));
                    RxView.visibility(sdcardFormat).call(false);
                } else if ((sdcapacitytotal < 0)) {
                    totalSize.setText(getString(R.string.sd_need_format));

                    residue.setText(getString(R.string.sd_need_format));

                    if (BaseApplicationLike.getInstance().isMaster()) {
                        RxView.visibility(sdcardFormat).call(true);
                    }
                } else {
                    Logger.d("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= " + sdcapacitytotal);
                    if (BaseApplicationLike.getInstance().isMaster()) {
                        RxView.visibility(sdcardFormat).call(true);
                    }
                    // 1024 and above is divided by 1024 and printed to one decimal: 2048 gives
                    // "2.0" and 1536 gives "1.5". The format uses the default locale, so the
                    // separator may be a comma.
                    if (sdcapacitytotal >= 1024) {
                        double v0 = sdcapacitytotal * 1.0 / 1024;
                        String v = String.format("%.1f", v0);
                        Logger.d("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal=  " + v);

                        totalSize.setText(String.format(getString(R.string
                                .gb), v));
                    } else {
                        totalSize.setText(
                                String.format(getString(R.string
                                        .mb), sdcapacitytotal));
                    }
                    Logger.d("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft=" + sdcapacityleft);
                    // A negative free value leaves the residue label as it was.
                    if (sdcapacityleft >= 1024) {
                        double v0 = sdcapacityleft * 1.0 / 1024;
                        String v = String.format("%.1f", v0);
                        Logger.d("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft=  " + v);

                        residue.setText(String.format(getString(R.string
                                .gb), v));
                    } else if (sdcapacityleft >= 0) {
                        residue.setText(String.format(getString(R.string
                                .mb), sdcapacityleft));
                    }

                }

            }

        }
    }

    /**
     * Child settings screens need a live connection. Otherwise a snackbar reports that the device
     * is not connected.
     */
    private void startAty(Class<?> clz) {
        if (mCamera != null && mCamera.isConnected()) {
            startActivity(new Intent(this , clz));
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect))
                    .danger().show();
        }
    }

    /**
     * Removes this screen from AppManager's stack before the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Every exit, whether by back, unbind or reboot, returns this result code to the caller.
     */
    @Override
    public void finish() {
        setResult(AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE);
        super.finish();
    }

    /**
     * Stops IO control callbacks from reaching a destroyed screen and cancels any pending HTTP
     * subscriptions.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
        unSubscribe(cameraChangePwdSubscription);
        unSubscribe(cameraUpgradeListSubscription);
    }

    /**
     * @param type the type of business callback timeout
     *             <p/>
     *             timeOut handler
     */
    @Override
    public void timeOutHandler(int type) {
        // Posts -999 on the event whose handler is waiting. The handlers that call
        // isCallbackTypeTimeout check the value before acting, and the reboot handler treats it as
        // a failure.
        switch (type) {
            case typeGetAllInfo://get all info
                RxBus.getInstance().post("event_camera_all_info", -999);
                break;
            case typeFormat://format sdcard
                RxBus.getInstance().post("event_camera_format_extstorage", -999);
                break;
            case typeCancelShare:
                RxBus.getInstance().post("event_camera_delete_share_falied", -999);
                break;
            case typeUnBindCamera:
                RxBus.getInstance().post("event_unbind_camera_failed", -999);
                break;

        }
    }

    /**
     * @param ioCtrlSet the param of send ioctrl
     *                  <p/>
     *                  send ioctrl  success
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // Timeouts start only after the command has left the phone. The storage request uses the
        // default timeout, and the format passes 60 explicitly.
        switch (ioCtrlSet.IOCtrlType) {
            case 32528:
                openLoadingTimeoutHandler(typeGetAllInfo, this);
                break;
            case 896:
                openLoadingTimeoutHandler(60, typeFormat, this);
                break;
        }
    }

    /**
     * @param ioCtrlSet the param of send ioctrl
     *                  <p/>
     *                  send ioctrl  failed
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // Failed sends of the info and format requests clear the loading state, because those are
        // the commands started with showLoading. Reboot and password failures only show a toast.
        if (!isFinishing()) {
            switch (ioCtrlSet.IOCtrlType) {

                case 32528:
                    hideLoading();
                    showShortToast(R.string.get_info_fail);
                    break;
                case 896:
                    hideLoading();
                    showShortToast(R.string.get_info_fail);
                    break;
                case 33808:
                    showShortToast(R.string.set_reboot_camera_fail);
                    break;
                case 818:
                    showShortToast(R.string.change_pwd_failed);
                    break;
            }
        }

    }

    /**
     * Clears any pending loading state when the connection drops, so the spinner does not wait for
     * a timeout.
     */
    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

}
