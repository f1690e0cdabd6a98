/*
 * Lets the user rename the current smart lock. The edit field is filled from the lock object held
 * by BaseApplication. Tapping the confirm view validates the input, builds a rename JSON with
 * IpcJsonCodec and sends it to the current camera as an IO control. The camera's send callbacks
 * either report a failure or start a countdown. The device reply, or a synthetic result posted by
 * onTimeout, arrives on the shared smart-lock RxBus key and is handled by the listener registered
 * in onCreate. On success the new name is written to the lock object and returned to the caller
 * under "newName", and the screen closes.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import b.n.a.f_2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import com.callatro.lib.common.db.IpcLock;
import app.rx.RxBus;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.TextUtil;
import com.callatro.module.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class IpcLockNameSettingActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {


    @BindView(4109)
    TextView smartLockChangeNameOk;
    @BindView(4131)
    EditText smartLockNameEdt;
    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    private Camera camera;

    /**
     * Lock object read from BaseApplication in onCreate; its name is changed in place only after
     * the device confirms the rename.
     */
    private IpcLock smartLock;
    private boolean nameFilled;

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_name_setting;
    }

    /**
     * 初始化需要展示的数据
     */
    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.smart_lock_name));
        // The camera is dereferenced at once, so it must be non-null here; the listener registered
        // here is removed in onDestroy.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        setupClickListeners();

    }

    @Override
    public void onBackPressed() {
        // Removes this screen through AppManager, where onCreate pushed it, before the default
        // back handling runs.
        AppManager.getInstance().finishActivityByClass(IpcLockNameSettingActivity.class);
        super.onBackPressed();
    }

    @Override
    public void onTimeout(int time) {
        // Only the countdown started with id 1 in sendIoCtrlSuccess is handled. It becomes a
        // rename_resp result with state type -999 and no JSON data, and is posted on the key the
        // rename listener subscribes to, so that listener's handleRequestTimeout check receives
        // it.
        if (time == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("rename_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }

    private void setupClickListeners() {
        //返回界面
        RxView.c(toolbarBack)
                .R(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBackPressed();
                    }
                });


        //保存智能锁名称
        RxView.c(smartLockChangeNameOk)
                .Z(2L, TimeUnit.SECONDS)
                .R(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // When checkNameInput returns false it has already shown a toast or closed
                        // the screen; nothing is sent in either case.
                        if (!checkNameInput())
                            return;

                        // The progress is dismissed later by the rename_resp listener,
                        // sendIoCtrlFailed or onCameraConnectFailed.
                        showProgress();
                        String mSmartLockName = smartLockNameEdt.getText().toString().trim();
                        // The same trimmed text was validated, so for example "  Front Door  " is
                        // sent as "Front Door".
                        String json = IpcJsonCodec.buildRenameRequest(smartLock, mSmartLockName);
                        sendSmartLockName(json);


                    }

                });


    }


    private void sendSmartLockName(String action) {
        f_2.b("----IpcLockNameSettingActivity---setSmartLock = " + action);
        // With no camera the request is dropped and no send callback follows.
        if (camera != null) {
            // 33305 is the control type that sendIoCtrlSuccess and sendIoCtrlFailed filter on, so
            // only this send starts the countdown or reports a failure here.
            camera.sendIOCtrl(33305, AVIOCTRLDEFs
                    .parseSMsgAVIoctrlDoorBell(action, "null"));
        }
    }

    /**
     * 检查名称输入是否合法
     */
    private boolean checkNameInput() {
        // Checks stop at the first failure, in this order: network, empty field, unchanged name,
        // length, illegal characters.
        if (!NetworkUtil.isNetworkAvailable()) {
            showIconToastRes(R.string.camera_netwrok_disconnect, R.drawable
                    .common_ic_toast_failed);
            return false;
        }
        if (TextUtil.isEditTextEmpty(smartLockNameEdt)) {
            showIconToastRes(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }

        String name = smartLockNameEdt.getText().toString().trim();
        // An unchanged name is not an error. With the lock named "Front" and " Front " typed, the
        // trimmed text matches, so the screen closes without sending.
        if (name.equals(smartLock.getName())) {
            AppManager.getInstance().finishActivity(this);
            return false;

        }

        // Length comes from PathUtils.getNameLength, not String.length, and must lie from 1 to 20
        // inclusive; which toast is shown depends on PathUtils.containsChinese.
        int length = PathUtils.getNameLength(name);
        if (length < 1 || length > 20) {
            if (PathUtils.containsChinese(name)) {
                showIconToastRes(R.string.cam_range_error_chinese, R.drawable
                        .common_ic_toast_failed);
            } else {
                showIconToastRes(R.string.edit_camera_name_desc, R.drawable
                        .common_ic_toast_failed);
            }
            return false;
        }

        if (PathUtils.containsIllegalChars(name)) {
            showIconToastRes(R.string.account_error, R.drawable
                    .common_ic_toast_failed);
            return false;
        }

        return true;
    }

    private void registerRenameListener() {
        // The same event key is also used by IpcLockPosLinkageActivity, so results are filtered by
        // type below; this activity is passed as the subscription owner.
        rxManager.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult iSmartLockResult) {
                // Events can still arrive while the activity is finishing, and they are ignored
                // then.
                if (isFinishing()) {
                    return;
                }
                f_2.b("----IpcLockNameSettingActivity---result type = " + iSmartLockResult.getType());
                f_2.b("----IpcLockNameSettingActivity---json Data = " + iSmartLockResult.getJsonData());
                switch (iSmartLockResult.getType()) {
                    case "rename_resp":
                        // Runs before any JSON is parsed, so the timeout result from onTimeout,
                        // which has no JSON data, stops here when handleRequestTimeout returns
                        // true.
                        if (handleRequestTimeout(iSmartLockResult.getStateType())) {
                            return;
                        }

                        int state = CloudMessage.getState(iSmartLockResult.getJsonData());
                        // Progress is dismissed for every parsed state, but only 1 and 0 give
                        // feedback; any other value leaves the screen open without a message.
                        dismissProgress();
                        if (state == 1) {
                            // The name is read from the field again when the reply arrives; it is
                            // not kept from the moment of sending.
                            String newSmartLockName = smartLockNameEdt.getText().toString().trim();
                            showIconToastText(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                            Intent intent = new Intent();
                            intent.putExtra("newName", newSmartLockName);
                            // setResult is called before onBackPressed finishes the activity, so
                            // the caller receives RESULT_OK with the trimmed name under "newName".
                            setResult(RESULT_OK, intent);
                            //更新信息
                            smartLock.setName(newSmartLockName);
                            onBackPressed();

                        } else if (state == 0) {
                            showIconToastText(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
                        }
                        break;
                }

            }
        }, this);

    }

    @Override
    public void onCameraConnectFailed(String uuid) {
        // Only failures for this screen's camera UID are acted on.
        if (camera != null && camera.getUid().equals(uuid)) {
            dismissProgress();
            showMessageRes(R.string.device_unconnect);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerRenameListener();

        // The lock must be non-null and the views bound once super.onCreate returns, because both
        // are used immediately.
        smartLock = BaseApplication.getInstance().getIpcLock();
        smartLockNameEdt.setText(smartLock.getName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is filled only on the first resume, so text typed before a pause is kept.
        if (smartLock != null && !nameFilled) {
            smartLockNameEdt.setText(smartLock.getName());
            nameFilled = true;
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
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uuid) {
        if (camera != null && camera.getUid().equals(uuid)) {
            // Only failures of the rename control type end the progress and show the failure
            // toast.
            if (ioCtrlSet.IOCtrlType == 33305) {
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uuid) {
        if (camera != null && camera.getUid().equals(uuid)) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                // A successful send starts the wait for the device reply: a countdown with 20 and
                // id 1, the id that onTimeout checks for.
                startTimeoutCountdown(20, 1, IpcLockNameSettingActivity.this);
            }
        }
    }
}
