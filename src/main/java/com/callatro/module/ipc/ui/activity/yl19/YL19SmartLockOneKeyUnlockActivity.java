/*
 * Drives the one-key unlock screen for the current camera through a chain of event-bus messages,
 * moving the progress bar at each step. onCreate registers the handlers, and onStart hands the
 * camera to the shared WakeupConnectManager, starts LiteOsConnectService if it is not running, and
 * requests camera state when already connected. Wake percentages, then a login reply, then a cloud
 * password and finally an unlock result each trigger the next socket request. Every request is
 * addressed by mCamera's UID. sendUnlockCommand, showUnlockSuccess and showUnlockFailed are shared
 * by several handlers.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.LiteOsStatus;
import com.callatro.lib.common.service.Yl19ResponseHandler;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.cn.dq.ipc.service.LiteOsConnectService;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.Locale;

import rx.functions.Action1;

/**
 * Registered with ARouter under this path, so the screen can be opened by route string.
 */
@Route(path = "/camera/YL19SmartLockOneKeyUnlockActivity")
public class YL19SmartLockOneKeyUnlockActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)   TextView toolbarTitle;
    @BindView(R.id.retry_btn)       TextView retryBtn;
    @BindView(R.id.unlock_progress) ProgressBar unlockProgress;

    @BindView(R.id.one_key_unlock_status_img) ImageView oneKeyUnlockStatusImg;
    @BindView(R.id.unlock_status_txt)         TextView unlockStatusTxt;
    @BindView(R.id.progress_text)             TextView progressText;


    /**
     * Read from the application in initData and passed to WakeupConnectManager in onStart, so it
     * must be set before onStart. Its UID addresses every request and filters the power events.
     * onDestroy clears the application's copy, not this field.
     */
    private Camera mCamera;

    /**
     * Retry does not resend the unlock request itself; it asks the wake manager for camera state
     * again, which restarts the event chain.
     */
    @OnClick({R.id.toolbar_back, R.id.retry_btn}) public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.retry_btn) {
            WakeupConnectManager.getInstance().requestCameraState();
        }
    }

    @Override protected int getLayoutResId() { return R.layout.camera_lock__activity_one_key_lock; }

    @Override protected void initData() { mCamera = BaseApplicationLike.getInstance().getCurCamera(); }

    @Override protected void initView() {
        toolbarTitle.setText(getString(R.string.common_ble_lock_unlock));
        // The format string takes the percentage as a ready-made string such as "0%", not a
        // number, so every handler passes text.
        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.common_ble_lock_unlock_ing), "0%"));
    }

    /**
     * Undoes onCreate: this activity is removed from AppManager and the socket-connected flag is
     * cleared before the default back handling finishes the screen.
     */
    @Override public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        AppManager.getAppManager().setSocketConnected(false);
        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Paired with the false set in onBackPressed.
        AppManager.getAppManager().setSocketConnected(true);

        // Handlers are registered once here, before onStart can trigger any request, so no early
        // reply is missed.
        registerUnlockEvents();
    }

    @Override protected void onStart() {
        super.onStart();
        WakeupConnectManager.getInstance().setCamera(mCamera);
        WakeupConnectManager.getInstance().setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
        BaseApplicationLike.getInstance().getAppLifecycleCallback().unSubscribetimeOutDisConnectSubscription();

        // The service is started only when the running-service check says it is absent, which
        // avoids a second start; onDestroy stops it.
        boolean isServiceRunning = ServiceUtilty.isWorked(AppConfig.LITEOS_CONNECT_SERVICE);
        Logger.d("LiteOsPreviouslyActivity onStart isLiteOsConnectServiceWorked=" + isServiceRunning);
        if (!isServiceRunning) {
            startService(new Intent(this, LiteOsConnectService.class));
        }

        int connectState = WakeupConnectManager.getInstance().getConnectState();
        Logger.d("LiteOsPreviouslyActivity getConnectState=" + connectState);
        // Only state 1 asks for camera state at once. For any other state nothing is sent here,
        // and the screen waits for the registered events.
        if (connectState == 1) {
            WakeupConnectManager.getInstance().requestCameraState();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // The manager and service are shut down first, so nothing is still using the shared camera
        // when it is cleared below.
        WakeupConnectManager.getInstance().setDestroy();
        stopService(new Intent(this, LiteOsConnectService.class));

        // After the manager and service are torn down, the shared camera, detail and lock are
        // cleared. This stops other screens from reusing them, and the current camera's protocol
        // version goes back to -1.
        Config.setCurCameraProtocolVer(-1);
        BaseApplicationLike.getInstance().setCurCamera(null);
        BaseApplicationLike.getInstance().setCameraDetail(null);
        BaseApplicationLike.getInstance().setYl19Lock(null);
    }

    /**
     * send the unlock command, or request the device info when no cloud password is cached
     */
    private void sendUnlockCommand() {
        // A cached cloud password lets the unlock request go out at once. Without one, a device
        // status request is sent instead, and the "get_cloud_pwd" handler sends the unlock once
        // the password arrives.
        String cloudPwd = Yl19ResponseHandler.getCloudPwd(mCamera.getUid());
        if (!TextUtils.isEmpty(cloudPwd)) {
            ApiSocketClient.sendData(
                                        IpcJsonCodec.buildUnlockTimeRequest(mCamera.getUid(), AppConfig.getUserId(),
                                                                            DateUtil.currentUnixSeconds(), cloudPwd));
        } else ApiSocketClient.sendData(
                                           IpcJsonCodec.buildDeviceStatusRequest(mCamera.getUid(), AppConfig.getUserId()));
    }

    /**
     * register unlock events
     */
    private void registerUnlockEvents() {
        // Wake percentages arrive as strings and are remapped onto the bar, for example "15%"
        // shows 25 and "20%" shows 50. Any string not listed is ignored, and only "30%" moves the
        // flow on, by sending the login request.
        mRxManager.on("lite_os_change_percent", new Action1<String>() {
            @Override public void call(String percent) {
                if (isFinishing()) return;
                Logger.d("YL19SmartLockOneKeyUnlockActivity EVENT_LITE_OS_CHANGE_PERCENT : " + percent);
                switch (percent) {
                    case "30%":
                        unlockProgress.setProgress(60);
                        progressText.setText(String.format(Locale.ENGLISH,
                                                           getString(R.string.common_ble_lock_unlock_ing), "60%"));
                        // The login carries the current Unix time in seconds; its reply arrives as
                        // "lock_login_authentication".
                        ApiSocketClient.sendData(
                                                    IpcJsonCodec.buildLoginRequest(mCamera.getUid(),
                                                                                   AppConfig.getUserId(),
                                                                                   DateUtil.currentUnixSeconds()));
                        break;
                    case "20%":
                        unlockProgress.setProgress(50);
                        progressText.setText(String.format(Locale.ENGLISH,
                                                           getString(R.string.common_ble_lock_unlock_ing), "50%"));
                        break;
                    case "15%":
                        unlockProgress.setProgress(25);
                        progressText.setText(String.format(Locale.ENGLISH,
                                                           getString(R.string.common_ble_lock_unlock_ing), "25%"));
                        break;
                    case "10%":
                        unlockProgress.setProgress(10);
                        progressText.setText(String.format(Locale.ENGLISH,
                                                           getString(R.string.common_ble_lock_unlock_ing), "10%"));
                        break;
                }
            }
        }, this);

        mRxManager.on("lock_login_authentication", new Action1<Integer>() {
            @Override public void call(Integer status) {
                if (isFinishing()) return;
                // Only status 0 goes on to the unlock step. Any other status changes nothing, and
                // the screen stays at its current percentage.
                if (status == 0) {
                    unlockProgress.setProgress(70);
                    progressText.setText(String.format(Locale.ENGLISH,
                                                       getString(R.string.common_ble_lock_unlock_ing), "70%"));
                    sendUnlockCommand();
                }
            }
        }, this);

        // Reply to the device status request sent by sendUnlockCommand. A non-empty password
        // advances to 80% and sends the timed unlock request; an empty one ends in failure.
        mRxManager.on("get_cloud_pwd", new Action1<String>() {
            @Override public void call(String cloudPwd) {
                if (isFinishing()) return;

                hideLoading();
                if (!TextUtils.isEmpty(cloudPwd)) {
                    unlockProgress.setProgress(80);
                    progressText.setText(String.format(Locale.ENGLISH,
                                                       getString(R.string.common_ble_lock_unlock_ing), "80%"));
                    ApiSocketClient.sendData(
                                                IpcJsonCodec.buildUnlockTimeRequest(mCamera.getUid(),
                                                                                    AppConfig.getUserId(),
                                                                                    DateUtil.currentUnixSeconds(),
                                                                                    cloudPwd));
                } else {
                    showUnlockFailed(getString(R.string.unlock_failed));
                }
            }
        });

        mRxManager.on("pwd_unlock", new Action1<Integer>() {
            @Override public void call(Integer status) {
                if (isFinishing()) return;

                // The unlock result decides the end state. Codes 0 and 3 show success, and 3 also
                // shows the initial-password dialog. Codes 1 and 4 show failure, and 4 adds the
                // password-error text. Any other code leaves the screen unchanged.
                switch (status) {
                    case 0: //解锁成功
                        showUnlockSuccess();
                        break;
                    case 1: //解锁失败
                        showUnlockFailed(getString(R.string.unlock_failed));
                        break;
                    case 3: //解锁成功，提示初始密码
                        showUnlockSuccess();
                        showInitialPasswordDialog();
                        break;
                    case 4: //密码错误
                        showUnlockFailed(getString(R.string.unlock_failed) + "\b-\b" + getString(R.string.pwd_error));
                        break;
                }
            }
        });

        // Unlike the handlers above, these two power handlers skip the isFinishing check but
        // return when no camera is set. They act only when the event's UID matches the current
        // camera.
        mRxManager.on("event_lite_os_power_on", new Action1<LiteOsStatus>() {
            @Override public void call(LiteOsStatus status) {
                if (mCamera == null) return;
                if (status.getUid().equals(mCamera.getUid())) {
                    // On power-on the bar jumps to 70% and the login request is sent directly,
                    // skipping the wake percentages.
                    unlockProgress.setProgress(70);
                    progressText.setText(String.format(Locale.ENGLISH,
                                                       getString(R.string.common_ble_lock_unlock_ing), "70%"));
                    ApiSocketClient.sendData(
                                                IpcJsonCodec.buildLoginRequest(mCamera.getUid(),
                                                                               AppConfig.getUserId(),
                                                                               DateUtil.currentUnixSeconds()));
                }
            }
        });

        mRxManager.on("event_lite_os_power_off", new Action1<LiteOsStatus>() {
            @Override public void call(LiteOsStatus status) {
                if (mCamera == null) return;
                if (status.getUid().equals(mCamera.getUid())) {
                    // A matching power-off ends the attempt as a failure with the device-offline
                    // text appended.
                    showUnlockFailed(getString(R.string.unlock_failed) + "\b-\b" + getString(R.string.con_error_device_offline));
                }
            }
        });
    }

    private void showInitialPasswordDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.title(R.string.warm_reminder).content(R.string.common_ble_lock_initial_password_hint)
               .positiveText(R.string.confirm).cancelable(true).canceledOnTouchOutside(true);
        MaterialDialog dialog = builder.build();
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) dialog.show();
    }

    /**
     * Resets the bar to 0, hides the progress text, and shows the red status message, failure
     * image and retry button.
     */
    private void showUnlockFailed(String str) {
        unlockProgress.setProgress(0);
        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.common_ble_lock_unlock_ing), "0%"));
        RxView.visibility(progressText).call(false);
        RxView.visibility(unlockStatusTxt).call(true);
        RxView.visibility(retryBtn).call(true);
        unlockStatusTxt.setTextColor(getResources().getColor(R.color.common_red_e53d3d));
        unlockStatusTxt.setText(str);
        oneKeyUnlockStatusImg.setImageResource(R.drawable.yl19_one_key_unlock_failure);
    }

    /**
     * Fills the bar to 100 and shows the success text and image. Retry stays hidden, so nothing
     * here starts another attempt.
     */
    private void showUnlockSuccess() {
        unlockProgress.setProgress(100);
        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.common_ble_lock_unlock_ing), "100%"));
        RxView.visibility(progressText).call(false);
        RxView.visibility(unlockStatusTxt).call(true);
        RxView.visibility(retryBtn).call(false);
        unlockStatusTxt.setTextColor(getResources().getColor(R.color.common_font_toolbar));
        unlockStatusTxt.setText(getString(R.string.unlock_success));
        oneKeyUnlockStatusImg.setImageResource(R.drawable.yl19_one_key_unlock_succeed);
    }
}
