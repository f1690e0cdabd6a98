/*
 * Shows the settings screen for the current smart lock, which is reached through the current
 * camera. initView registers the activity for the camera's send results and hooks the push switch.
 * initData loads the lock and shows or hides the guest, date and alarm rows by lock protocol
 * version, region, camera protocol version and product type. Push-switch changes and a confirmed
 * unbind are packaged as JSON and sent with IO control type 33305. A successful send arms a
 * loading timeout, and replies arrive on the "event_camera_smart_lock_data" bus, where
 * timeOutHandler also posts a timeout unbind_resp. The remaining buttons open sub-screens, with
 * temporary password and remote unlock passing through a gesture screen first.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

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
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.lockpattern.ACache;
import com.cn.dq.ipc.widget.SwitchView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

public class SmartLockSettingActivity extends BaseActivity
        implements TimeOutHandlerCallback, IOCtrlListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.smart_lock_name_tv)
    TextView smartLockNameTv;
    @BindView(R.id.smart_lock_msg_switch)
    SwitchView smartLockPushSwitch;
    @BindView(R.id.smart_lock_guest_set_btn)
    RelativeLayout guestSetBtn;
    @BindView(R.id.smart_lock_guest_set_line)
    View guestSetLine;
    @BindView(R.id.smart_lock_date_set_btn)
    RelativeLayout dateSetBtn;
    @BindView(R.id.smart_lock_date_set_line)
    View dateSetLine;

    @BindView(R.id.smart_lock_alarm_btn)
    RelativeLayout smartLockAlarmBtn;

    /**
     * Holds the gesture password under "GesturePassword" plus the user name; read only when
     * opening the temporary-password or remote-unlock flow.
     */
    private ACache aCache;

    /**
     * Request code for the rename screen; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int RESULT_REQUEST_RENAME = 0x0101;

    private SmartLock mSmartLock;
    private Camera mCamera;

    /**
     * Last push state requested by the switch, 0 or 1; set before each push send and applied to
     * the switch when push_resp reports success.
     */
    private int bPush = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_setting;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.smart_lock_setting));

        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registering makes the camera report send results to sendIoCtrlSuccess, sendIoCtrlFailed
        // and onCameraConnectFailed; onDestroy unregisters it.
        mCamera.registerIOTCListener(this);
        smartLockPushSwitch.setOnStateChangedListener(smartLockMsgChangedListener);

    }

    @Override
    protected void initData() {
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
        smartLockNameTv.setText(mSmartLock.getName());
        // A stored push value of 1 turns the switch on; any other value turns it off.
        smartLockPushSwitch.toggleSwitch(mSmartLock.getPush() == 1);

        initSmartLock();

    }

    private void initSmartLock() {
        // Protocol version 2 or higher shows the guest and date rows together with their divider
        // lines; older locks hide all four views.
        if (mSmartLock.getVersion() >= Config.SMART_LOCK_PROTOCOL_VERSION_2) {
            RxView.visibility(guestSetBtn).call(true);
            RxView.visibility(guestSetLine).call(true);
            RxView.visibility(dateSetBtn).call(true);
            RxView.visibility(dateSetLine).call(true);
        } else {
            RxView.visibility(guestSetBtn).call(false);
            RxView.visibility(guestSetLine).call(false);
            RxView.visibility(dateSetBtn).call(false);
            RxView.visibility(dateSetLine).call(false);
        }

        // The alarm row appears only when DeviceUtil.isChina holds, the camera protocol is at
        // least 19 and the product type is in the first group. For example, "YL_18" under those
        // conditions shows it, while "YL_06Z" or any unlisted type reaches default and hides it.
        if (DeviceUtil.isChina() && Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_19) {
            switch (mSmartLock.getProductType()) {
                case "YL_03Z":
                case "YL_18Z":
                case "YL_16Z":
                case "YL_18CZ":
                case "YL_03":
                case "YL_18":
                case "YL_18B":
                    //支持报警信息发送
                    smartLockAlarmBtn.setVisibility(View.VISIBLE);
                    break;
                case "YL_06Z":
                case "YL_08Z":
                case "YL_66Z":
                case "YL_68Z":
                default:
                    //不支持报警信息发送
                    smartLockAlarmBtn.setVisibility(View.GONE);
                    break;
            }
        } else {
            smartLockAlarmBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppManager tracks the activity so it can be finished by reference, as onBackPressed and
        // the unbind reply do.
        AppManager.getAppManager().addActivity(this);
        // Subscribes to lock replies from the bus with this activity passed as the subscription's
        // owner.
        registerRxBus();

        aCache = ACache.get(this);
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
    protected void onDestroy() {
        super.onDestroy();
        // The camera listener is removed only if initView obtained a camera.
        smartLockMsgChangedListener = null;
        if (mCamera != null)
            mCamera.unregisterIOTCListener(this);
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from AppManager's tracking before the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R.id.toolbar_back, R.id.smart_lock_name_btn, R.id.smart_lock_info_btn,
            R.id.smart_lock_guest_set_btn, R.id.smart_lock_date_set_btn, R.id.smart_lock_tmp_pwd_btn,
            R.id.smart_lock_remote_unlocking_btn,
            R.id.smart_lock_pos_btn, R.id.smart_lock_alarm_btn, R.id.unbind_smart_lock_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.smart_lock_name_btn:
                startNameSettingAct();
                break;
            case R.id.smart_lock_info_btn:
                startInfoAct();
                break;
            case R.id.smart_lock_guest_set_btn:
                startGuestSettingAct();
                break;
            case R.id.smart_lock_date_set_btn:
                startDateSettingAct();
                break;
            case R.id.smart_lock_tmp_pwd_btn:
                startTmpPwdAct();
                break;
            case R.id.smart_lock_remote_unlocking_btn:
                startRemoteUnlock();
                break;
            case R.id.smart_lock_pos_btn:
                startPosAct();
                break;
            case R.id.smart_lock_alarm_btn:
                Intent intent = new Intent(this, SmartLockAlarmActivity.class);
                startActivity(intent);
                break;
            case R.id.unbind_smart_lock_btn:
                smartLockUnbind();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rename that returns data updates the label, taking the new name from
        // the "newName" extra.
        if (requestCode == RESULT_REQUEST_RENAME && resultCode == RESULT_OK
                && data != null) {
            String newName = data.getStringExtra("newName");
            smartLockNameTv.setText(newName);
        }
    }

    private void startNameSettingAct(){
        Intent intent = new Intent(this, SmartLockNameSettingActivity.class);
        startActivityForResult(intent, RESULT_REQUEST_RENAME);
    }

    private void startInfoAct() {
        Intent intent = new Intent(this, SmartLockInfoActivity.class);
        startActivity(intent);
    }

    private void startDateSettingAct() {
        Intent intent = new Intent(this, SmartLockDateSettingActivity.class);
        startActivity(intent);
    }

    private void startGuestSettingAct() {
        Intent intent = new Intent(this, SmartLockGuestListActivity.class);
        startActivity(intent);
    }

    private void startTmpPwdAct() {
        Intent intent = new Intent();

        // Remaining validity of an existing temporary password, in the same unit as the stored
        // time values. For example, time "3600", timestamp "1000" and a current time of 1600 give
        // 3600 - (1600 - 1000) = 3000, which is positive, so the existing password is shown.
        long time = 0;
        if (mSmartLock.getBTempPwd() == 1 && !StringUtils.isNull(mSmartLock.getTime()) && !StringUtils.isNull(mSmartLock.getTimeStamp())) {
            // The current time is divided by 1000 so it can be compared with the stored timestamp.
            long curTime = DateUtil.getGMTUnixTimeByCalendar() / 1000;
            time = Long.parseLong(mSmartLock.getTime()) - (curTime - Long.parseLong(mSmartLock.getTimeStamp()));
        }
        if (time > 0) {
            intent.putExtra("smart_lock_gesture_type", AppConfig.GESTURE_TYPE_TEMP_PWD);
        } else {
            // When no valid temporary password exists, the flag is cleared on the in-memory lock,
            // the lock's row is deleted from the database by uid, and the next screen is set to
            // create a new password.
            mSmartLock.setBTempPwd(0);
            DBHelper.getInstance().deleteSmartLockById(mSmartLock.getUid());
            intent.putExtra("smart_lock_gesture_type", AppConfig.GESTURE_TYPE_CREATE_TEMP_PWD);
        }
        // An absent or empty cached gesture password sends the user to create one; otherwise they
        // log in with it. The gesture-type extra is kept on the intent either way.
        String gesturePassword = aCache.getAsString("GesturePassword" + AppConfig.getUserName());
        if (gesturePassword == null || "".equals(gesturePassword)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        startActivity(intent);
    }

    private void startRemoteUnlock() {
        Intent intent = new Intent();

        String gesturePassword = aCache.getAsString("GesturePassword" + AppConfig.getUserName());
        if (gesturePassword == null || "".equals(gesturePassword)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        // The extra is set after the class is chosen, so both gesture screens receive the
        // remote-unlock type.
        intent.putExtra("smart_lock_gesture_type", AppConfig.GESTURE_TYPE_REMOTE_UNLOCK);
        startActivity(intent);
    }

    private void startPosAct() {
        Intent intent = new Intent(this, SmartLockPosLinkageActivity.class);
        startActivity(intent);
    }

    private void smartLockUnbind() {
        // Nothing is sent until the user confirms; the positive button shows loading and sends the
        // unbind JSON over the same 33305 channel used by push changes.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_lock_unbind))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();
                        String json = JsonParser.packageSmartLockUnbind(mSmartLock);
                        setSmartLock(json);
                    }
                })
                .build();
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    private void setSmartLock(String smartLockJson) {
        Logger.d("----SmartLockSettingActivity---setSmartLock = " + smartLockJson);
        if (mCamera != null) {
            // Type 33305 carries the JSON inside a door-bell message whose second argument is the
            // literal "null". The outcome comes back through sendIoCtrlSuccess or
            // sendIoCtrlFailed.
            mCamera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(smartLockJson, "null"));
        }
    }

    private void setSmartLockV2(String smartLockJson) {
        Logger.d("----SmartLockSettingActivity---setSmartLock = " + smartLockJson);
        if (mCamera != null) {
            // Sends the JSON as a smart-home message with type 33309, which the send-result
            // callbacks handle exactly like 33305.
            mCamera.sendIOCtrl(33309,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartLockJson));
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_smart_lock_data", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Replies that arrive after the activity starts finishing are dropped.
                if (isFinishing())
                    return;
                Logger.d("----SmartLockSettingActivity---result type = " + result.getType());
                Logger.d("----SmartLockSettingActivity---json Data = " + result.getJsonData());
                // Whether a timeout event stops here depends on isCallbackTypeTimeout.
                // timeOutHandler posts its events with ERROR_TYPE_TIMEOUT.
                if (isCallbackTypeTimeout(result.getStateType()))
                    return;
                switch (result.getType()) {
                    case "unbind_resp":
                        // Loading is hidden for every unbind reply. On success, both this screen
                        // and the lock's main screen are finished; states other than success and
                        // failure show nothing.
                        int unbindState = JsonParser.parseSmartLockState(result.getJsonData());
                        hideLoading();
                        if (unbindState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                            SnackbarUtils.Short(smartLockPushSwitch, getString(R.string.set_success)).show();
                            AppManager.getAppManager().finishActivity(SmartLockSettingActivity.this);
                            AppManager.getAppManager().finishActivity(NetworkSmartLockMainActivity.class);
                        } else if (unbindState == AppConfig.SMART_LOCK_STATE_FAILED) {
                            SnackbarUtils.Short(smartLockPushSwitch, getString(R.string.set_failed))
                                    .danger().show();
                        }
                        break;
                    case "push_resp":
                        // On success the switch is set to the state recorded in bPush, so it
                        // follows the last request rather than the reply.
                        int pushState = JsonParser.parseSmartLockState(result.getJsonData());
                        if (pushState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                            switch (bPush) {
                                case 0:
                                    smartLockPushSwitch.toggleSwitch(false);
                                    break;
                                case 1:
                                    smartLockPushSwitch.toggleSwitch(true);
                                    break;
                            }
                            showShortToast(R.string.set_success);
                        } else if (pushState == AppConfig.SMART_LOCK_STATE_FAILED) {
                            showShortToast(R.string.set_failed);
                        }
                        break;
                    case "temp_pwd_use_resp":
                        int useTempPwdState = JsonParser.parseSmartLockState(result.getJsonData());
                        if (useTempPwdState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                            // Only a reply for this lock's uid resets it. With time and timestamp
                            // "0", the next startTmpPwdAct computes 0 - (now - 0), which is
                            // negative, so a new password must be created.
                            String lid = JsonParser.parseSmartLockLid(result.getJsonData());
                            if (lid != null && lid.equals(mSmartLock.getUid())) {
                                mSmartLock.setBTempPwd(0);
                                mSmartLock.setTime("0");
                                mSmartLock.setTimeStamp("0");
                            }
                        }
                }
            }
        }, this);
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            // 0x01 is the only type armed, in sendIoCtrlSuccess.
            case 0x01:
                // Report an unbind timeout through the bus
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("unbind_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                // Posted on the same channel the subscriber in registerRxBus listens to. Because
                // push sends also arm 0x01, a push timeout is reported as unbind_resp too.
                RxBus.getInstance().post("event_camera_smart_lock_data", iSmartLockResult);
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
            case 33309:
                // Both send types arm the same timeout, with 20 and type 0x01, which leads back to
                // timeOutHandler.
                openLoadingTimeoutHandler(20, 0x01, SmartLockSettingActivity.this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
            case 33309:
                // A failed send hides any loading indicator and shows a failure snackbar anchored
                // on the push switch.
                hideLoading();
                SnackbarUtils.Short(smartLockPushSwitch, getString(R.string.set_failed))
                        .danger().show();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Also hides loading, because an unbind may be waiting when the connection fails.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

    /**
     * Each toggle first records the requested state in bPush, then packages and sends it. The
     * reply handler applies the result to the switch once push_resp reports success.
     */
    private SwitchView.OnStateChangedListener smartLockMsgChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            bPush = 1;
            String json = JsonParser.packageSmartLockPush(mSmartLock, bPush);
            setSmartLock(json);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            bPush = 0;
            String json = JsonParser.packageSmartLockPush(mSmartLock, bPush);
            setSmartLock(json);
        }
    };
}
