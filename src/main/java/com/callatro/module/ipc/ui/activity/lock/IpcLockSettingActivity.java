/*
 * Runs the settings screen for the lock held by the application. It shows the lock's name and push
 * state, shows or hides rows by lock version, product type and environment, and opens sub-screens
 * for name, info, temporary password, remote unlock, linkage, guests, date and alarms. Push
 * changes and unbinding are sent as JSON commands through the current camera as I/O control type
 * 33305. mPending ensures that only the first send success after a command starts the timeout
 * countdown. Replies arrive on the event bus as ISmartLockResult and are handled by type in
 * registerResultListener.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.rx.RxBus;
import app.core.common.lib.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.SnackBarHelper;
import app.core.common.lib.util.prefs.SharedHelper;
import app.res.IdRes;
import app.core.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;
import b.n.a.f_2;
import g.n.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R2;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

public class IpcLockSettingActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;

    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R2.id.smart_lock_name_tv)
    TextView smartLockNameTv;

    @BindView(R2.id.smart_lock_push_switch)
    SwitchView smartLockPushSwitch;


    @BindView(R2.id.smart_lock_alarm_btn)
    RelativeLayout smartLockAlarmBtn;

    @BindView(R2.id.smart_lock_guest_set_btn)
    RelativeLayout guestSetBtn;
    @BindView(R2.id.smart_lock_guest_set_line)
    View guestSetLine;

    @BindView(R2.id.smart_lock_date_set_btn)
    RelativeLayout dateSetBtn;
    @BindView(R2.id.smart_lock_date_set_line)
    View dateSetLine;

    /**
     * Shared lock from the application; its temporary-password fields are changed in
     * openTempPasswordGesture and on temp_pwd_use_resp.
     */
    private IpcLock ipcLock;


    /**
     * Last value sent by pushSwitchListener: 0 from onSwitchOn and 1 from onSwitchOff. A
     * successful push_resp reads it to set the switch.
     */
    private int pushState = 0;


    /**
     * Raised when a command is handed to the camera and cleared by the first matching send
     * success, so later successes do not restart the countdown.
     */
    private boolean mPending = false;

    private Camera camera;

    /**
     * Holds the gesture password per user; created in onCreate and used only by the gesture click
     * handlers.
     */
    private SharedHelper gestureCache;

    /**
     * Uses gesture type 2 while the lock's temporary password still has validity left. Otherwise
     * it resets the flag, deletes the stored lock record by UID and uses type 1. It then opens
     * gesture creation if the user has no saved gesture, and gesture login otherwise.
     */
    private void openTempPasswordGesture() {
        Intent intent = new Intent();
        long lava = 0;
        int bTempPassword = ipcLock.getBTempPwd();
        boolean empty = PathUtils.isEmpty(ipcLock.getTime());
        boolean empty1 = PathUtils.isEmpty(ipcLock.getTimeStamp());

        // The remaining time is computed only when the flag is 1 and both time strings are
        // non-empty; otherwise lava stays 0 and the expired branch runs. A non-numeric string
        // makes parseLong throw.
        if (bTempPassword == 1 && !empty && !empty1) {
            long utcSeconds = DateUtil.nowUtcMillis() / 1000;
            // seconds of validity left for the temporary password
            long diffHour = Long.parseLong(ipcLock.getTime()) - (utcSeconds - Long.parseLong(ipcLock.getTimeStamp()));
            // Example: time "3600" and timeStamp "1000" at a current 2000 seconds give 3600 -
            // (2000 - 1000) = 2600, which is positive, so type 2 is used; at 5000 seconds the
            // result is -400, so type 1 is used.
            lava = diffHour;
        }

        if (lava > 0) {
            intent.putExtra("smart_lock_gesture_type", 2);
        } else {
            ipcLock.setBTempPwd(0);
            DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());

            intent.putExtra("smart_lock_gesture_type", 1);
        }

        // The key joins a fixed prefix with the resolved user name, so each user has a separate
        // gesture; null and empty both count as no gesture.
        String gestureString = gestureCache.get("GesturePassword" + AppConfig.getResolvedUserName());
        if (gestureString == null || "".equals(gestureString)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }

        startActivity(intent);
    }

    /**
     * Same gesture gate as openTempPasswordGesture, but always with type 3 and without looking at
     * the lock's state.
     */
    private void openRemoteUnlockGesture() {
        Intent intent = new Intent();

        String gestureString = gestureCache.get("GesturePassword" + AppConfig.getResolvedUserName());
        if (gestureString == null || "".equals(gestureString)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }

        intent.putExtra("smart_lock_gesture_type", 3);
        startActivity(intent);
    }

    private void openInfo() {
        Intent intent = new Intent(this, IpcLockInfoActivity.class);
        startActivity(intent);
    }

    private void openPosLinkage() {
        Intent intent = new Intent(this, IpcLockPosLinkageActivity.class);
        startActivity(intent);
    }

    private void openNameSetting() {
        Intent intent = new Intent(this, IpcLockNameSettingActivity.class);
        // Request code 257 is matched in onActivityResult to show the new name.
        startActivityForResult(intent, 257);
    }

    private void showUnbindDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(IpcLockSettingActivity.this);
        builder.j(getString(StringIds.smart_lock_unbind));
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));
        // The unbind request is sent only from this button callback, and the dialog is not shown
        // while the activity is finishing.
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The progress shown here is dismissed by the unbind_resp reply or by a failed
                // send.
                showProgress();
                String unbindRequest = IpcJsonCodec.buildUnbindRequest(ipcLock);
                sendSmartLockCommand(unbindRequest);
            }
        });

        MaterialDialog deleteDialog = builder.d();
        if (!IpcLockSettingActivity.this.isFinishing()) {
            deleteDialog.show();
        }
    }

    private void openGuestList() {
        Intent intent = new Intent(this, IpcLockGuestListActivity.class);
        startActivity(intent);
    }

    private void openDateSetting() {
        Intent intent = new Intent(this, IpcLockDateSettingActivity.class);
        startActivity(intent);
    }

    private void openAlarmSetting() {
        Intent intent = new Intent(this, IpcLockAlarmActivity.class);
        startActivity(intent);
    }

    @OnClick({R2.id.toolbar_back
            , R2.id.smart_lock_name_btn
            , R2.id.smart_lock_info_btn
            , R2.id.smart_lock_tmp_pwd_btn
            , R2.id.smart_lock_remote_unlocking_btn
            , R2.id.smart_lock_pos_btn
            , R2.id.unbind_smart_lock_btn
            , R2.id.smart_lock_guest_set_btn
            , R2.id.smart_lock_date_set_btn
            , R2.id.smart_lock_alarm_btn})
    public void UIClick(View view) {
        // Each listed id maps to one action, and an unmatched id does nothing.
        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.smart_lock_name_btn) {
            openNameSetting();
        } else if (id == IdRes.smart_lock_info_btn) {
            openInfo();
        } else if (id == IdRes.smart_lock_tmp_pwd_btn) {
            openTempPasswordGesture();
        } else if (id == IdRes.smart_lock_remote_unlocking_btn) {
            openRemoteUnlockGesture();
        } else if (id == IdRes.smart_lock_pos_btn) {
            openPosLinkage();
        } else if (id == IdRes.unbind_smart_lock_btn) {
            showUnbindDialog();
        } else if (id == IdRes.smart_lock_guest_set_btn) {
            openGuestList();
        } else if (id == IdRes.smart_lock_date_set_btn) {
            openDateSetting();
        } else if (id == IdRes.smart_lock_alarm_btn) {
            openAlarmSetting();
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_smart_lock_setting;
    }

    @Override
    protected void initViews() {
        ipcLock = BaseApplication.getInstance().getIpcLock();

        smartLockNameTv.setText(ipcLock.getName());
        // A push value of 1 shows the switch as checked; any other value leaves it unchecked.
        smartLockPushSwitch.setChecked(ipcLock.getPush() == 1);
        updateVisibility();
    }

    @Override
    protected void initData() {
        this.toolbar_title.setText(getString(StringIds.smart_lock_setting));

        camera = BaseApplication.getInstance().getCurrentCamera();
        // Registering routes the send callbacks here, and onDestroy unregisters; a null current
        // camera throws at this call.
        camera.registerIOTCListener(this);
        smartLockPushSwitch.setOnStateChangedListener(pushSwitchListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 257 that carries data updates the label, using the newName
        // extra.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK
                && data != null) {
            String bundle = data.getStringExtra("newName");
            smartLockNameTv.setText(bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Takes this screen off the AppManager stack it joined in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String cameraId) {
        // Only a failure for this screen's camera UID clears the progress and reports the device
        // as unconnected.
        if (camera != null && camera.getUid().equals(cameraId)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerResultListener();
        gestureCache = SharedHelper.getInstance(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pushSwitchListener = null;

        if (camera != null) {
            camera.unregisterIOTCListener(this);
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
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            // Either type clears the progress and shows a failure snackbar anchored to the push
            // switch; commands from this screen are sent as 33305.
            if (ioCtrlSet.IOCtrlType == 33305
                    || ioCtrlSet.IOCtrlType == 33309) {
                dismissProgress();
                SnackBarHelper snackBar = SnackBarHelper.createSnackBar(smartLockPushSwitch, getString(StringIds.set_failed));
                snackBar.setErrorStyle();
                snackBar.show();
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33305
                    || ioCtrlSet.IOCtrlType == 33309) {

                // Only the first success after a send starts the timeout countdown with 20 and 1.
                if (mPending) {
                    mPending = false;
                    startTimeoutCountdown(20, 1, this);
                }
            }
        }
    }

    /**
     * Each toggle records pushState and sends a push request built from it; the switch is set
     * again from pushState when push_resp reports state 1.
     */
    private SwitchView.SwitchStateListener pushSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOn(SwitchView switchView) {
            pushState = 0;
            String pushRequest = IpcJsonCodec.buildSetPushRequest(ipcLock, pushState);
            sendSmartLockCommand(pushRequest);
        }

        @Override
        public void onSwitchOff(SwitchView switchView) {
            pushState = 1;
            String pushRequest = IpcJsonCodec.buildSetPushRequest(ipcLock, pushState);
            sendSmartLockCommand(pushRequest);
        }
    };

    @Override
    public void onSmartLockEvent(int state) {
        // State 1 becomes a synthetic unbind_resp with state type -999, posted on the topic
        // registerResultListener handles, so it reaches handleRequestTimeout first.
        if (state == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("unbind_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }


    /**
     * Decides which rows are shown: the guest and date rows by lock version, and the alarm row by
     * environment, the stored RecordStorage value and product type.
     */
    private void updateVisibility() {
        int version = ipcLock.getVersion();


        // Version 2 or above passes true to the helper for the guest and date rows and their
        // divider lines, and lower versions pass false.
        if (version >= 2) {
            b.k.a.b.a_2.h(guestSetBtn).call(true);
            b.k.a.b.a_2.h(guestSetLine).call(true);

            b.k.a.b.a_2.h(dateSetBtn).call(true);
            b.k.a.b.a_2.h(dateSetLine).call(true);
        } else {
            b.k.a.b.a_2.h(guestSetBtn).call(false);
            b.k.a.b.a_2.h(guestSetLine).call(false);

            b.k.a.b.a_2.h(dateSetBtn).call(false);
            b.k.a.b.a_2.h(dateSetLine).call(false);
        }
        int newFirmwareType = -1;
        // Outside the Chinese environment, or when the stored value is below 19, the alarm row is
        // hidden outright.
        if (DeviceUtil.isChineseEnv() && RecordStorage.getLastSyncTime() >= 19L) {
            String productType = ipcLock.getProductType();
            // Product types map to indexes 0 to 10, and an unlisted type leaves -1. A null product
            // type throws NullPointerException in this switch.
            switch (productType) {
                case "YL_06Z":
                    newFirmwareType = 0;
                    break;
                case "YL_08Z":
                    newFirmwareType = 1;
                    break;
                case "YL_66Z":
                    newFirmwareType = 2;
                    break;
                case "YL_68Z":
                    newFirmwareType = 3;
                    break;
                case "YL_03Z":
                    newFirmwareType = 4;
                    break;
                case "YL_18Z":
                    newFirmwareType = 5;
                    break;
                case "YL_16Z":
                    newFirmwareType = 6;
                    break;
                case "YL_18CZ":
                    newFirmwareType = 7;
                    break;
                case "YL_03":
                    newFirmwareType = 8;
                    break;
                case "YL_18":
                    newFirmwareType = 9;
                    break;
                case "YL_18B":
                    newFirmwareType = 10;
                    break;
                default:
                    break;
            }
            // Indexes 0 to 3 and -1 hide the alarm row, and 4 to 10 leave it as laid out. For
            // example, YL_18Z maps to 5 and keeps the row, while YL_66Z maps to 2 and hides it.
            switch (newFirmwareType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    smartLockAlarmBtn.setVisibility(View.GONE);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // 报警设置
                    break;
                default:
                    smartLockAlarmBtn.setVisibility(View.GONE);
                    break;
            }
        } else {
            smartLockAlarmBtn.setVisibility(View.GONE);
        }
    }

    private void registerResultListener() {
        rxManager.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new b_2<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Results that reach a finishing activity are dropped before any view is touched.
                if (isFinishing()) {
                    return;
                }

                f_2.b("----IpcLockSettingActivity---result type = " + result.getType());
                f_2.b("----IpcLockSettingActivity---json Data = " + result.getJsonData());

                // The -999 results posted by onSmartLockEvent reach this check first; when it
                // returns true nothing else runs.
                if (handleRequestTimeout(result.getStateType())) {
                    return;
                }

                int state;
                String type = result.getType();
                switch (type) {
                    case "push_resp":
                        // A successful push reply sets the switch from pushState, where 0 unchecks
                        // it and 1 checks it. State 0 reports failure, and other states are
                        // ignored.
                        state = CloudMessage.getState(result.getJsonData());
                        if (state == 1) {
                            switch (pushState) {
                                case 0:
                                    smartLockPushSwitch.setChecked(false);
                                    break;
                                case 1:
                                    smartLockPushSwitch.setChecked(true);
                                    break;
                                default:
                                    break;
                            }
                            showMessageRes(StringIds.set_success);
                        } else if (state == 0) {
                            showMessageRes(StringIds.set_failed);
                        }
                        break;
                    case "unbind_resp":
                        state = CloudMessage.getState(result.getJsonData());
                        // Success shows a snackbar, then finishes this screen and the
                        // NetworkIpcLockMainActivity screens by class; state 0 shows an error
                        // snackbar instead.
                        dismissProgress();
                        if (state == 1) {
                            SnackBarHelper snackBarHelper = SnackBarHelper.createSnackBar(smartLockPushSwitch, getString(StringIds.set_success));
                            snackBarHelper.show();
                            AppManager.getInstance().finishActivity(IpcLockSettingActivity.this);
                            AppManager.getInstance().finishActivityByClass(NetworkIpcLockMainActivity.class);
                        } else if (state == 0) {
                            SnackBarHelper snackBar = SnackBarHelper.createSnackBar(smartLockPushSwitch, getString(StringIds.set_failed));
                            snackBar.setErrorStyle();
                            snackBar.show();
                        }
                        break;
                    case "temp_pwd_use_resp":
                        // Clears the temporary password on the in-memory lock only when the reply
                        // succeeded and its lid equals this lock's UID, so a reply for another
                        // lock or with a null lid changes nothing.
                        state = CloudMessage.getState(result.getJsonData());
                        if (state == 1) {
                            String lid = CloudMessage.getLid(result.getJsonData());
                            if (lid != null) {
                                if (lid.equals(ipcLock.getUid())) {
                                    ipcLock.setBTempPwd(0);
                                    ipcLock.setTime("0");
                                    ipcLock.setTimeStamp("0");
                                }
                            }
                        }
                        break;
                }
            }
        }, this);
    }


    private void sendSmartLockCommand(String json) {
        f_2.b("----IpcLockSettingActivity---setSmartLock = " + json);
        if (camera != null) {
            // mPending is raised only when a command is actually handed to the camera; without a
            // camera nothing is sent.
            mPending = true;
            // Same packing as on the remote unlock screen: the JSON plus the literal string
            // "null", sent as type 33305.
            byte[] smartlocksetCmd = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(json, "null");
            camera.sendIOCtrl(33305, smartlocksetCmd);
        }
    }
}
