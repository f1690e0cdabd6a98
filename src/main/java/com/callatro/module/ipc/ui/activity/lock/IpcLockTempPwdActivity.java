/*
 * Shows the lock's temporary password with its remaining time and lets the user revoke it.
 * onCreate works out the remaining seconds, either from an intent extra or from the lock record's
 * duration and grant time. It then hands the password stored in the database to the
 * temporary-password view. Revoking goes through a confirm dialog, then sends a JSON delete
 * request through the current camera as command 33305; a successful send starts a timeout
 * countdown, and the outcome arrives as an event on the smart-lock result channel. A confirmed
 * revoke clears the lock's flag, deletes its database record and closes the screen, while a
 * reported use resets the record's temporary-password fields and shows a notice.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.rx.RxBus;
import app.ui.click.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.camera.wakeup.DateUtil;
import app.core.module.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import app.log.printer.Logger;

import reactive.functions.ActionCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.offlinelock.PwdCallback;
import com.callatro.lib.offlinelock.SmartLockTempPwdView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

public class IpcLockTempPwdActivity extends BaseActivity implements CameraInfoCallback, PwdCallback, IOCtrlListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.smart_lock_temp_pwd_view)
    SmartLockTempPwdView smartLockTempPwdView;

    /**
     * Current camera from the application. Commands go out through it, and its IOCtrl callbacks
     * reach this activity until onDestroy unregisters it.
     */
    private Camera camera;

    /**
     * Lock record shared through the application object; its temporary-password flag, duration and
     * grant time are changed here in place.
     */
    private IpcLock ipcLock;

    /**
     * The use notice dialog. Once it is built it is kept, so showUseTempPwdDialog shows it at most
     * once per activity.
     */
    private MaterialDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_tmp_pwd;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.smart_lock_tmp_pwd));
        camera = BaseApplication.getInstance().getCurrentCamera();
        // Registers this activity for send results and connect failures, and onDestroy removes the
        // registration. The application must have a current camera at this point.
        camera.registerIOTCListener(this);
        // The password view gets the activity and this as its PwdCallback; its onResult clears the
        // temporary password.
        smartLockTempPwdView.setActivity(this);
        smartLockTempPwdView.setISmartLockTempPwdCallback(this);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the AppManager stack it joined in onCreate, then runs the
        // normal back handling.
        AppManager.getInstance().finishActivityByClass(IpcLockTempPwdActivity.class);
        super.onBackPressed();
    }


    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null) {
            // Only failures for this screen's camera are handled; a failure for any other uid is
            // ignored.
            if (camera.getUid().equals(uid)) {
                dismissProgress();
                BaseActivity.showMessageRes(R.string.device_unconnect);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerSmartLockResultListener();
        ipcLock = BaseApplication.getInstance().getIpcLock();
        // An extra of 0, which is also the default when the extra is absent, means no remaining
        // time was passed in, so the time is computed from the lock record. Both record strings
        // must then parse as longs.
        long time = getIntent().getLongExtra("first_temp_pwd_time", 0);
        // Example: a 3600 s duration granted at 1000 s, with now at 1600 s, gives 3600 - (1600 -
        // 1000) = 3000 seconds left.
        if (time == 0) {
            // remaining seconds: granted duration minus the seconds elapsed since it was granted
            long timeStamp = DateUtil.nowUtcMillis() / 1000;
            time = Long.parseLong(ipcLock.getTime()) - (timeStamp - Long.parseLong(ipcLock.getTimeStamp()));
        }
        // The password text comes from the database record for the lock's uid. If there is no
        // record, or the password is empty, nothing is displayed.
        IpcLock dbIpcLock = DBHelper.getInstance().getSmartLockByUid(ipcLock.getUid());
        if (dbIpcLock != null) {
            if (!TextUtils.isEmpty(dbIpcLock.getTempPwd())) {
                // The view takes the remaining time in milliseconds, so 3000 seconds becomes
                // 3,000,000.
                smartLockTempPwdView.displayPassword(dbIpcLock.getTempPwd(), time * 1000);
            }
        }
        Logger.log("----IpcLockTempPwdActivity--timeStamp=" + ipcLock.getTimeStamp() + ",time = " + time);
    }

    @Override
    protected void onDestroy() {
        Logger.log("----SmartLockTmpPwdActivity---onDestroy = ");
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.smart_lock_cancel_tmp_pwd})
    public void UIClick(View view) {
        // The back arrow and the cancel button share this handler and are told apart by view id.
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.smart_lock_cancel_tmp_pwd) {
            showCancelAuthorizationDialog();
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
            // Only command 33305, the type sendSmartLockData uses, is handled here. A failed send
            // hides the progress and shows a failure toast.
            if (ioCtrlSet.IOCtrlType == 33305) {
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                // Starts a countdown with the arguments 20 and 1. onRequestTimeout acts on type 1
                // and turns an unanswered delete into a timeout result.
                startTimeoutCountdown(20, 1, this);
            }
        }
    }

    private void registerSmartLockResultListener() {
        // Results are dispatched on their type string, and any result that arrives while the
        // activity is finishing is dropped.
        EventBus.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new ActionCallback<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                if (isFinishing()) {
                    return;
                }
                Logger.log("----IpcLockTempPwdActivity---result type = " + result.getType());
                Logger.log("----IpcLockTempPwdActivity---json Data = " + result.getJsonData());
                switch (result.getType()) {
                    case "temp_pwd_del_resp":
                        // A timeout result, which onRequestTimeout posts with state type -999,
                        // also arrives here. handleRequestTimeout receives the state type, and a
                        // true return ends handling before the JSON is read.
                        if (handleRequestTimeout(result.getStateType())) {
                            return;
                        }
                        int state = CloudMessage.getState(result.getJsonData());
                        dismissProgress();
                        // State 1 means the password was revoked: clear the flag, delete the
                        // record and close the screen. State 0 shows a failure toast, and any
                        // other state only hides the progress.
                        if (state == 1) {
                            ipcLock.setBTempPwd(0);
                            DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());
                            AppManager.getInstance().finishActivityByClass(IpcLockTempPwdActivity.class);
                        } else if (state == 0) {
                            BaseActivity.showIconToastText(getString(R.string.smart_lock_cancel_failed), R.drawable.common_ic_toast_failed);
                        }
                        break;
                    case "temp_pwd_use_resp":
                        state = CloudMessage.getState(result.getJsonData());
                        // A use report counts only when its lid equals this lock's uid, so reports
                        // for other locks are ignored.
                        if (state == 1) {
                            String lid = CloudMessage.getLid(result.getJsonData());
                            if (lid != null && lid.equals(ipcLock.getUid())) {
                                showUseTempPwdDialog();
                            }
                        }
                        break;
                }
            }
        }, this);
    }

    /**
     * On confirm, this shows progress and sends the delete request built from the lock; on cancel,
     * nothing happens. The dialog is built even while the activity is finishing, but it is shown
     * only when it is not.
     */
    private void showCancelAuthorizationDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.j(getString(R.string.smart_lock_cancel_authorization));
        builder.U(getString(R.string.confirm));
        builder.J(getString(R.string.cancel));
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showProgress();
                String data = IpcJsonCodec.buildDeleteTempPwdRequest(ipcLock);
                sendSmartLockData(data);
            }
        });
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void sendSmartLockData(String data) {
        Logger.log("----IpcLockTempPwdActivity---setSmartLock = " + data);
        if (camera != null) {
            // The JSON is wrapped by parseSMsgAVIoctrlDoorBell and sent as command 33305. With no
            // camera, nothing is sent.
            camera.sendIOCtrl(33305, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(data, "null"));
        }
    }

    @Override
    public void onResult() {
        // Does the same cleanup as a successful delete response: the flag goes to 0, the database
        // record is removed and the screen is closed.
        ipcLock.setBTempPwd(0);
        DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());
        AppManager.getInstance().finishActivityByClass(IpcLockTempPwdActivity.class);
    }

    @Override
    public void onRequestTimeout(int type) {
        // Type 1 is the countdown started after a successful send; every other type is ignored.
        if (type == 1) {
            // report the timed-out delete request as a result with a timeout state
            ISmartLockResult result = new ISmartLockResult();
            result.setType("temp_pwd_del_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }

    private void showUseTempPwdDialog() {
        // Before the notice is shown, the lock record is marked as having no temporary password,
        // and its duration and grant time are set to "0".
        ipcLock.setBTempPwd(0);
        ipcLock.setTime("0");
        ipcLock.setTimeStamp("0");
        if (dialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.j(getString(R.string.smart_lock_use_temp_pwd));
            builder.U(getString(R.string.confirm));
            builder.Q(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Confirm closes this screen through AppManager.
                    AppManager.getInstance().finishActivity(IpcLockTempPwdActivity.this);
                }
            });
            dialog = builder.d();
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

}
