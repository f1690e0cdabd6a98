/*
 * Lets the user rename the current camera. initData fills the edit box with the camera's name and
 * sets up click streams; a save click, throttled to one per 2 s, runs validateInput and then
 * submitRename, which sends one of two requests through ApiSocketClient, chosen by
 * LockFlags.enabled, and starts a timeout countdown. The outcome arrives as the
 * "EVENT_INTEGER_$_CAMERA_DEVICE_RENAME" bus event, subscribed in onStart: 0 returns the new name
 * with RESULT_OK and closes the screen, and other values show a failure toast.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.lib.common.bus.RxBus;
import app.core.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.device.lock.LockFlags;
import app.socket.ApiSocketClient;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.TextUtil;
import app.core.module.ipc.R;

import butterknife.BindView;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class CameraNameSettingActivity extends BaseActivity implements CameraInfoCallback {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.camera_name_edt)
    EditText cameraNameEdt;
    @BindView(R.id.change_name_ok)
    TextView changeNameOk;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_name_setting;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.modify_camera));
        cameraNameEdt.setText(BaseApplication.getInstance().getCurrentCamera().getName());
        setupClickListeners();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The rename result is received only through this subscription, so a save reply handled
        // here depends on onStart having run.
        registerRenameListener();
    }

    @Override
    public void onPushResult(int resultCode) {
        // Only resultCode 0 is forwarded, as -999 on the rename event; other codes are dropped
        // here.
        if (resultCode == 0) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", -999);
        }
    }

    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, each showing its own toast:
        // network, empty box, unchanged name, length, then invalid characters.
        if (!NetworkUtil.isNetworkAvailable()) {
            showIconToastRes(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            return false;
        }

        if (TextUtil.isEditTextEmpty(cameraNameEdt)) {
            showIconToastRes(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }

        String newName = cameraNameEdt.getText().toString().trim();
        Camera camera = BaseApplication.getInstance().getCurrentCamera();
        // An unchanged name closes the screen and returns false, so no request is sent and no
        // toast is shown.
        if (newName.equals(camera.getName())) {
            onBackPressed();
            return false;
        }

        int charsCount = PathUtils.getCharLength(newName);
        // Length is measured by PathUtils.getCharLength rather than String.length; a result of 0
        // or 21 is rejected and 20 is accepted, with a different message when the name contains
        // Chinese characters.
        if (charsCount < 1 || charsCount > 20) {
            if (PathUtils.containsChinese(newName)) {
                showIconToastRes(R.string.cam_range_error_chinese, R.drawable.common_ic_toast_failed);
            } else {
                showIconToastRes(R.string.edit_camera_name_desc, R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        if (PathUtils.hasInvalidChars(newName)) {
            showIconToastRes(R.string.account_error, R.drawable.common_ic_toast_failed);
            return false;
        }
        return true;
    }

    private void registerRenameListener() {
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                // When handleRequestTimeout reports the value as handled, this handler does
                // nothing more.
                if (handleRequestTimeout(integer)) return;

                if (integer == 0) {
                    BaseActivity.showIconToastText(getString(R.string.save_success), R.drawable.common_ic_toast_success);
                    Intent intent = new Intent();
                    // The new name is read again from the edit box and trimmed, so it matches the
                    // value sent by submitRename as long as the box was not edited meanwhile.
                    intent.putExtra("newName", cameraNameEdt.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                } else {
                    BaseActivity.showIconToastText(getString(R.string.camera_rename_fail), R.drawable.common_ic_toast_failed);
                }
            }
        });
    }

    private void setupClickListeners() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        // throttleFirst keeps the first click and drops further clicks within the next 2 seconds,
        // which prevents duplicate rename requests.
        RxView.clicks(changeNameOk).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (validateInput()) {
                    submitRename();
                }
            }
        });
    }


    private void submitRename() {
        // Without a current user no request is sent and no progress dialog is shown.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser())) {
            showNetworkError();
            return;
        }
        showProgress();

        String newName = cameraNameEdt.getText().toString().trim();
        Camera currentCamera = BaseApplication.getInstance().getCurrentCamera();
        // The push text is push_desc_rename formatted with the display name, the old camera name
        // and the new name, in that order.
        String content = String.format(getString(R.string.push_desc_rename), AppConfig.getDisplayName(), currentCamera.getName(), newName);

        // LockFlags.enabled selects the request format; both forms carry the camera UID, the new
        // name, the push title and the push text.
        if (!LockFlags.enabled) {
            ApiSocketClient.getInstance().sendData(CloudMessage.buildRenamePushRequest(
                    AppConfig.getResolvedUserName(),
                    AppConfig.getLoginToken(),
                    BaseApplication.getInstance().getCurrentCamera().getUid(),
                    newName,
                    getString(R.string.push_title_rename),
                    content,
                    DateUtil.getNowString()));
        } else {
            ApiSocketClient.getInstance().sendData(CloudMessage.buildDeviceNameRequest(
                    newName,
                    BaseApplication.getInstance().getCurrentCamera().getUid(),
                    1,
                    getString(R.string.push_title_rename),
                    content));
        }
        // This activity, as a CameraInfoCallback, is passed along with 0 to the countdown that
        // started once the request was sent.
        startDefaultTimeoutCountdown(0, this);
    }
}
