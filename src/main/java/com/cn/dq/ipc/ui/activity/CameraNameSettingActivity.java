/*
 * Lets the user rename the current camera. initView fills the text box with the current name and
 * wires the back and confirm clicks. Confirm runs prepareForRename, and if that passes,
 * socketCameraRename sends the request over the socket and starts a loading timeout. The answer
 * arrives on event_camera_rename, which is registered in onStart, and on success the trimmed new
 * name goes back to the caller in a RESULT_OK intent. On timeout, timeOutHander posts -999 on that
 * same event.
 */
package com.cn.dq.ipc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.InputValidator;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.StringUtils;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CameraNameSettingActivity extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.camera_name_edt)
    EditText cameraNameEdt;
    @BindView(R.id.change_name_ok)
    TextView changeNameOk;

    /**
     * Timeout type handed to openLoadingTimeoutHandler and matched again in timeOutHander.
     */
    private final int typeSetName = 0;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_name_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.camera_name));
        Camera curCamera = BaseApplicationLike.getInstance().getCurCamera();
        cameraNameEdt.setText(curCamera.getName());
        setRxClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    private void setRxClick() {
        com.jakewharton.rxbinding.view.b.a(toolbarBack).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackClicked(aVoid);
            }

            public void onBackClicked(Void aVoid) {
                ActivityStack.getInstance().finishActivity(CameraNameSettingActivity.this);
            }
        });
        com.jakewharton.rxbinding.view.b.a(changeNameOk).e(2, TimeUnit.SECONDS).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onChangeNameClicked(aVoid);
            }

            public void onChangeNameClicked(Void aVoid) {
                if (prepareForRename()) {
                    socketCameraRename();
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        registerRxBus();
    }
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(this);
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer aResult) {
                onRenameResult(aResult);
            }

            public void onRenameResult(Integer result) {
                // When isCallbackTypeTimeout accepts the result, no toast is shown and nothing
                // finishes here.
                if (isCallbackTypeTimeout(result)){

                    return;
                }

                // Success is exactly 1. The caller reads extra newName, which is taken from the
                // text box again at this moment rather than from the value that was sent.
                if (result.intValue() == 1) { //修改设备名成功

                    showToastWithImg(getString(R.string.save_success), R.drawable.ic_toast_success);

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("newName", cameraNameEdt.getText().toString().trim());
                    setResult(Activity.RESULT_OK, resultIntent); //回传结果
                    finish();

                } else {
                    showToastWithImg(getString(R.string.camera_rename_fail), R.drawable.ic_toast_failed);
                }
            }
        });
    }
    /**
     * Checks run in order and stop at the first failure, each with its own toast: network, empty
     * input, unchanged name, length, illegal characters. An unchanged name is not an error; the
     * screen simply closes without sending anything.
     */
    private boolean prepareForRename() {

        if (!NetworkUtil.isNetworkConnected()) {
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
            return false;
        }

        if (InputValidator.isEmpty(cameraNameEdt)) {
            showToastWithImg(R.string.please_input, R.drawable.ic_toast_failed);
            return false;
        }

        String newName = cameraNameEdt.getText().toString().trim();

        Camera curCamera = BaseApplicationLike.getInstance().getCurCamera();
        // The comparison is made after trimming, so changing 'Cam1' to ' Cam1 ' counts as
        // unchanged and just closes the screen.
        if (newName.equals(curCamera.getName())) { //设备名未发生改变

            ActivityStack.getInstance().finishActivity(this);
            return false;
        }

        // The limit applies to StringUtils.getCharLength, not String.length. A name outside 1..20
        // gets a message that depends on whether it contains Chinese characters.
        int length = StringUtils.getCharLength(newName);

        // 判断长度是否在 1 到 20 之间
        if (length < 1 || length > 20) {

            if (StringUtils.containsChinese(newName))
                showToastWithImg(R.string.cam_range_error_chinese, R.drawable.ic_toast_failed);
            else
                showToastWithImg(R.string.edit_camera_name_desc, R.drawable.ic_toast_failed);

            return false;
        }

        if (StringUtils.containsIllegalChars(newName)) {
            showToastWithImg(R.string.account_error, R.drawable.ic_toast_failed);
            return false;
        }


        return true;
    }
    private void socketCameraRename() {

        String clientId = BaseApplicationLike.getInstance().getClientId();
        // Without a client id nothing is sent: a toast is shown and loading never starts.
        if (TextUtils.isEmpty(clientId)) {

            showToastSocketUnNormal();

            return;
        }

        showLoading();

        String newName = cameraNameEdt.getText().toString().trim();

        Camera curCamera = BaseApplicationLike.getInstance().getCurCamera();

        String username = UserSession.getUserName();
        String oldName = curCamera.getName();
        // The push text is filled with the account name, the old name and the new name, in that
        // order, through the push_desc_rename format.
        String push_desc_rename = String.format(getString(R.string.push_desc_rename), username, oldName, newName);

        SocketSender.send(ApiResultParser.buildRenameRequest(UserSession.getUserName(), UserSession.getToken(), BaseApplicationLike.getInstance().getCurCamera().getUid()
                , newName, getString(R.string.push_title_rename), push_desc_rename, DateUtil.getCurrentTime()));

        // Started after sending; if no event_camera_rename answer arrives in time, timeOutHander
        // fires with typeSetName.
        openLoadingTimeoutHandler(typeSetName,CameraNameSettingActivity.this);
    }

    @Override
    public void timeOutHander(int type) {

        switch (type){

            case typeSetName:

                RxBus.getInstance().post("event_camera_rename", -999);

                break;
        }

    }
}
