/*
 * Lets the user rename the current camera. The change is sent to the server over the app's socket,
 * and the result waits on an RxBus event. A confirm tap, throttled to one every 2 seconds, runs
 * prepareForRename. Only if every check passes does socketCameraRename send the JSON request and
 * start a loading timeout. Either the server reply or the timeout's -999 arrives on
 * "event_camera_rename". A result of 1 returns the trimmed new name to the caller with RESULT_OK
 * and closes the screen.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.EditUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;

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
     * The key shared by openLoadingTimeoutHandler and the switch in timeOutHandler. It must be a
     * compile-time constant to serve as a case label.
     */
    private final int typeSetName = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_name_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.modify_camera));
        cameraNameEdt.setText(BaseApplicationLike.getInstance().getCurCamera().getName());

        setRxClick();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    private void setRxClick() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        // throttleFirst lets the first tap through and drops further taps for 2 seconds, so one
        // rename is not sent twice by quick taps.
        RxView.clicks(changeNameOk)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (prepareForRename()) {
                            socketCameraRename();
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart, so the handler is in place before the user can confirm a rename.
        registerRxBus();
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (isFinishing()) {
                    return;
                }

                // The timeout posts -999 on this same event, and isCallbackTypeTimeout decides
                // whether the callback stops here.
                if (isCallbackTypeTimeout(ret)) {
                    return;
                }

                // Only 1 counts as success. Any other value, including a server error code, shows
                // the failure toast and keeps the screen open.
                if (ret == 1) {
                    showToastWithImg(getString(R.string.save_success), R.drawable.ic_toast_success);

                    Intent intent = new Intent();
                    // The field is read again here, so the returned name is what the field holds
                    // when the reply arrives.
                    String newName = cameraNameEdt.getText().toString().trim();
                    intent.putExtra("newName", newName);
                    setResult(RESULT_OK, intent);

                    onBackPressed();
                } else {
                    showToastWithImg(getString(R.string.camera_rename_fail), R.drawable.ic_toast_failed);
                }
            }
        });
    }

    /**
     * Runs its checks in order and stops at the first that fails, with a toast in each case but
     * one.
     */
    private boolean prepareForRename() {
        boolean isCanInviteMember = false;
        if (!NetUtils.isNetworkConnected()) {
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
            return isCanInviteMember;
        }
        if (EditUtil.isEmpty(cameraNameEdt)) {
            showToastWithImg(R.string.please_input, R.drawable.ic_toast_failed);
            return isCanInviteMember;
        }
        String newName = cameraNameEdt.getText().toString().trim();
        String oldName = BaseApplicationLike.getInstance().getCurCamera().getName();
        // An unchanged name is not an error: the screen just closes and nothing is sent.
        if (newName.equals(oldName)) {
            onBackPressed();
            return isCanInviteMember;
        }
        int length = StringUtils.getRegExpLength(newName);
        // The allowed length, as measured by getRegExpLength, is 1 to 20. A value of 0 or 21
        // fails, and the toast depends on whether the name contains Chinese characters.
        if (length < 1 || length > 20) {
            if (StringUtils.isConChinese(newName)) {
                showToastWithImg(R.string.cam_range_error_chinese, R.drawable.ic_toast_failed);
            } else {
                showToastWithImg(R.string.edit_camera_name_desc, R.drawable.ic_toast_failed);
            }
            return isCanInviteMember;
        }
        if (StringUtils.isConSpeCharacters(newName)) {
            showToastWithImg(R.string.account_error, R.drawable.ic_toast_failed);
            return isCanInviteMember;
        }
        isCanInviteMember = true;
        return isCanInviteMember;
    }

    private void socketCameraRename() {
        // Without a socket client id the request cannot be sent, so a socket warning is shown and
        // no loading indicator is started.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            showToastSocketUnNormal();
            return;
        }
        showLoading();
        String newName = cameraNameEdt.getText().toString().trim();
        Camera camera = BaseApplicationLike.getInstance().getCurCamera();
        // camera.getName() still gives the old name here, so the push text carries the old name
        // and then the new one.
        String op = String.format(getString(R.string.push_desc_rename),
                AppConfig.getPushUserName(), camera.getName(), newName);
        String json = JsonParser.packageCameraRename2(AppConfig.getUserName(), AppConfig.getLoginToken(),
                BaseApplicationLike.getInstance().getCurCamera().getUid(), newName,
                getString(R.string.push_title_rename), op, DateUtil.getTime());
        ApiSocketClient.sendData(json);
        // Starts the timeout after the send. If no reply ends it first, timeOutHandler is called
        // with typeSetName.
        openLoadingTimeoutHandler(typeSetName, this);
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case typeSetName:
                // Posts -999 so the timeout reaches the same rename handler that a server reply
                // would.
                RxBus.getInstance().post("event_camera_rename", -999);
                break;
            default:
                break;
        }
    }
}
