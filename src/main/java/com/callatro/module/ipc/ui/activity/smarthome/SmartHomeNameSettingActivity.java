/*
 * Renames one smart home device of the current camera. The device is looked up by position in the
 * list held by the application object. On OK, checkNameInput validates the entered name. A valid
 * name goes to the camera as command 33307, and a success starts timeout key 1. The reply or the
 * timeout arrives on the shared smart home bus event. A rename response then updates the shared
 * device's name, posts a rename event and closes the screen.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.rx.RxBus;
import app.shared.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.TextUtil;
import app.res.DrawableIds;
import app.shared.module.ipc.LayoutRes2;
import app.res.StringIds;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.module.ipc.ui.activity.lock.IpcLockNameSettingActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

import java.util.concurrent.TimeUnit;

public class SmartHomeNameSettingActivity extends BaseActivity
        implements CameraInfoCallback, IOCtrlListener {

    @BindView(4260)
    ImageView toolbarBack;

    @BindView(4265)
    TextView toolbarTitle;

    @BindView(4109)
    TextView smartHomeChangeNameOk;

    @BindView(4131)
    EditText smartHomeNameEdt;

    /**
     * Set in initData and given this activity as listener, which onDestroy removes. The uid checks
     * in the callbacks ignore other cameras.
     */
    private Camera camera;
    /**
     * The same object as the entry in the application's device list, so setName in
     * handleRenameResult changes that shared list directly. It stays null when the position is
     * missing or out of range.
     */
    private SmartHomeDevice device;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_smart_lock_name_setting;
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(StringIds.smart_home_device_name));
        // Limits typing to 10 characters. checkNameInput checks again with PathUtils.getLength on
        // the trimmed text.
        smartHomeNameEdt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });

        camera = BaseApplication.getInstance().getCurrentCamera();
        // getCurrentCamera() must return a camera here, because it is dereferenced without a
        // check.
        camera.registerIOTCListener(this);

        bindClickListeners();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivityByClass(SmartHomeNameSettingActivity.class);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String cameraId) {
        if (null != camera && camera.getUid().equals(cameraId)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // The position is read under the key "newName". It is used only if it falls inside
                // the shared device list. For example, with 3 devices, position 3 leaves device
                // null.
                int position = bundle.getInt("newName");
                if(position >= 0 && position < BaseApplication.getInstance().getSmartHomeDevices().size()) {
                    device = (SmartHomeDevice) BaseApplication.getInstance().getSmartHomeDevices().get(position);
                }
            }
        }
        if(null != device) {
            smartHomeNameEdt.setText(device.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != camera) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerResultListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTimeout(int timeoutKey) {
        switch (timeoutKey) {
            case 1:
                RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult(
                        "",
                        "",
                        -999));
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (null != camera && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    // Starts the timeout only after the camera has accepted the rename command.
                    startDefaultTimeoutCountdown(1, this);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (null != camera && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    // A failed send gets no retry. The spinner is cleared and a failure toast is
                    // shown.
                    dismissProgress();
                    showIconToastRes(StringIds.smart_home_rename_failed, DrawableIds.common_ic_toast_failed);
                    break;
            }
        }
    }

    private void sendRenameCommand(String cmd) {
        f_2.b("----SmartHomeNameSettingActivity---setSmartHomeName = " + cmd);

        if (null != camera) {
            camera.sendIOCtrl(
                    33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(cmd)
            );
        }
    }

    /**
     * Only the reply type "sh_dev_rename_resp" is acted on. The name is read again from the edit
     * field. Other types with state 1 leave the screen open after the spinner was already
     * dismissed.
     */
    private void handleRenameResult(final ISmartHomeResult result) {

        if (!TextUtils.isEmpty(result.getType())
                && result.getType().equals("sh_dev_rename_resp")) {
            BaseActivity.showIconToastText(getString(StringIds.smart_home_rename_success), DrawableIds.common_ic_toast_success);
            device.setName(smartHomeNameEdt.getText().toString().trim());
            // Posts the trimmed new name for other screens on the rename event before this screen
            // closes.
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SMART_HOME_RENAME",
                    smartHomeNameEdt.getText().toString().trim());
            onBackPressed();
        }
    }

    /**
     * The checks run in order and stop at the first failure: device present, network available,
     * field not empty, name changed, length between 1 and 10, no illegal characters. An unchanged
     * name closes the screen without sending anything.
     */
    private boolean checkNameInput() {
        if (null == device) {
            showMessageRes(StringIds.smart_home_rename_failed);
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            showIconToastRes(StringIds.camera_netwrok_disconnect, DrawableIds.common_ic_toast_failed);
            return false;
        }
        if (TextUtil.isEditTextEmpty(smartHomeNameEdt)) {
            showIconToastRes(StringIds.please_input, DrawableIds.common_ic_toast_failed);
            return false;
        }

        String newName = smartHomeNameEdt.getText().toString().trim();
        if (newName.equals(device.getName())) {
            onBackPressed();
            return false;
        } else {
            int nameLen = PathUtils.getLength(newName);
            // For example, if getLength returns 11, the range error toast is shown and no command
            // is sent.
            if (nameLen < 1 || nameLen > 10) {
                showIconToastRes(StringIds.cam_range_error_smartHome, DrawableIds.common_ic_toast_failed);
                return false;
            }

            if (PathUtils.hasIllegalChar(newName)) {
                showIconToastRes(StringIds.account_error, DrawableIds.common_ic_toast_failed);
                return false;
            }
        }

        return true;
    }

    private void registerResultListener() {
        EventBus.subscribe(
                "EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA",
                new b_2<ISmartHomeResult>() {
                    @Override
                    public void call(final ISmartHomeResult iSmartHomeResult) {
                        if (isFinishing()) {
                            return;
                        }
                        f_2.b("SmartHomeNameSettingActivity-------iSmartHomeResult = " + iSmartHomeResult);
                        dismissProgress();
                        if (null != iSmartHomeResult) {
                            int state = iSmartHomeResult.getStateType();
                            if (handleRequestTimeout(state)) {
                                return;
                            }
                            // A state of 1 with a rename reply counts as success. Any other state
                            // that handleRequestTimeout does not consume, or a null result, shows
                            // the rename-failed message.
                            if (state == 1) {
                                handleRenameResult(iSmartHomeResult);
                            } else {
                                showMessageRes(StringIds.smart_home_rename_failed);
                            }
                        } else {
                            showMessageRes(StringIds.smart_home_rename_failed);
                        }
                    }
                },
                this
        );
    }

    private void bindClickListeners() {
        a_2.c(toolbarBack)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void o) {
                        onBackPressed();
                    }
                });
        // The OK click goes through the Z operator with a 2-second argument before the handler
        // runs.
        a_2.c(smartHomeChangeNameOk)
                .Z(2L, TimeUnit.SECONDS)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void o) {
                        // The progress is shown only after validation passes. The command is built
                        // from the device id and the trimmed name.
                        if (checkNameInput()) {
                            showProgress();
                            String cmd = CloudMessage.renameDeviceRequest(device.getId(), smartHomeNameEdt.getText().toString().trim());
                            sendRenameCommand(cmd);
                        }
                    }
                });
    }
}
