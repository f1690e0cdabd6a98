/*
 * Shows the two lock buttons of the YL19 camera screen and runs a one-key unlock over
 * ApiSocketClient. A click on oneKeyUnlock shows loading and sends a login request. A
 * "lock_login_authentication" event of 0 then sends the unlock or status request, and a
 * "pwd_unlock" event hides loading and shows the outcome as a toast. setActivity and setCamera
 * must be called before any click or event arrives, since every handler dereferences activity or
 * camera, and release clears the activity reference.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.callatro.lib.common.service.Yl19ResponseHandler;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ToastUitl;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.LifecycleProvider;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockMainActivity;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class CameraLiteOsYL19View extends BaseButterKnifeLayout {

    @BindView(R.id.one_key_unlock)
    public TextView oneKeyUnlock;
    @BindView(R.id.enter_lock_main)
    public TextView enterLockMain;
    LiteOsCameraPlayActivity activity;
    private Camera camera;

    public CameraLiteOsYL19View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the cloud password cached for this camera's uid. When it is non-empty, an unlock
     * request carries it with the user id and the current Unix seconds; otherwise a device status
     * request is sent instead.
     */
    private void sendUnlockCommand() {
        String unlockTime = Yl19ResponseHandler.getCloudPwd(camera.getUid());
        if (!TextUtils.isEmpty(unlockTime)) {
            ApiSocketClient.sendData(IpcJsonCodec.buildUnlockTimeRequest(camera.getUid(),
                    AppConfig.getUserId(), DateUtil.currentUnixSeconds(), unlockTime));
        } else {
            ApiSocketClient.sendData(IpcJsonCodec.buildDeviceStatusRequest(camera.getUid(), AppConfig.getUserId()));
        }
    }

    /**
     * 解锁结果展示
     */
    private void showUnlockResult(int type) {
        // The codes are private to this class: 11 success, 22 failure, 33 timeout, and any other
        // value shows nothing. Only 11 and 22 are passed by the handlers below.
        switch (type) {
            case 33:
                ToastUitl.showToastWithImg(BaseApplicationLike.context().getString(R.string.common_ble_lock_ble_unlock_timeout), R.drawable.common_ic_toast_failed);
                break;
            case 11:
                ToastUitl.showToastWithImg(BaseApplicationLike.context().getString(R.string.common_ble_lock_ble_unlock_success), R.drawable.common_ic_toast_success);
                break;
            case 22:
                ToastUitl.showToastWithImg(BaseApplicationLike.context().getString(R.string.common_ble_lock_ble_unlock_failed), R.drawable.common_ic_toast_failed);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_liteos_camera_play_yl19_layout;
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public void setupViews(Context context) {

    }

    @Override
    public void release() {
        super.release();
        setActivity(null);
    }

    /**
     * Registers handlers for three event names on the given RxManager; each handler reads the
     * activity or the camera set on this view.
     */
    public void subscribeUnlockEvents(RxManager mRxManager, LifecycleProvider activityEvent) {
        mRxManager.on("lock_login_authentication", new Action1<Integer>() {
            @Override
            public void call(Integer isSuccess) {
                // Only 0 counts as a passed login. The comparison is by simple class name, so
                // nothing is sent from here while YL19SmartLockMainActivity is the top activity.
                if (isSuccess == 0) {
                    if (!AppManager.getAppManager().getTopActivity().getClass().getSimpleName().equals(YL19SmartLockMainActivity.class.getSimpleName())) {
                        sendUnlockCommand();
                    }
                }
            }
        }, activityEvent);
        mRxManager.on("pwd_unlock", new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                // Loading is hidden for every result, even when no toast follows. Results 0 and 3
                // map to success and 1 to failure; any other value, or the lock main screen being
                // on top, shows nothing. Example: type 3 with the camera screen on top shows the
                // success toast.
                activity.hideLoading();
                if (!AppManager.getAppManager().getTopActivity().getClass().getSimpleName().equals(YL19SmartLockMainActivity.class.getSimpleName())) {
                    switch (type) {
                        case 0:
                        case 3:
                            showUnlockResult(11);
                            break;
                        case 1:
                            showUnlockResult(22);
                            break;
                    }
                }
            }
        }, activityEvent);
        mRxManager.on("get_cloud_pwd", new Action1<String>() {
            @Override
            public void call(String p) {
                // A non-empty password goes straight into the same unlock request that
                // sendUnlockCommand builds from the cache. TextUtils.isEmpty treats null as empty,
                // so a null or empty value shows the failure toast.
                if (!TextUtils.isEmpty(p)) {
                    ApiSocketClient.sendData(IpcJsonCodec.buildUnlockTimeRequest(camera.getUid(),
                            AppConfig.getUserId(), DateUtil.currentUnixSeconds(), p));
                } else {
                    BaseActivity.showToastWithImg(BaseApplicationLike.context().getString(R.string.common_ble_lock_ble_unlock_failed), R.drawable.common_ic_toast_failed);
                }
            }
        });
    }

    public void bindClickListeners() {
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap sends one login.
        RxView.clicks(oneKeyUnlock)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        activity.showLoading(true);
                        // If no result arrives in time, the callback only hides the loading
                        // indicator, and the error code is ignored.
                        activity.openLoadingTimeoutHandler(10, 1, new TimeOutHandlerCallback() {
                            @Override
                            public void timeOutHandler(int errorCode) {
                                activity.hideLoading();
                            }
                        });
                        // The login request starts the chain; the unlock itself follows from the
                        // "lock_login_authentication" handler above.
                        ApiSocketClient.sendData(IpcJsonCodec.buildLoginRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds()));
                    }
                });
        RxView.clicks(enterLockMain)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The flag is set on the host before the launch, and the result comes back
                        // to the host under CAMERA_PLAY_ACTIVITY_REQUEST_CODE.
                        activity.isGotoSettingAty = true;
                        Intent intent = new Intent(activity, YL19SmartLockMainActivity.class);
                        activity.startActivityForResult(intent, AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE);
                    }
                });
    }

    public void setActivity(LiteOsCameraPlayActivity activity) {
        this.activity = activity;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }
}
