/*
 * Runs the remote-unlock screen for the lock held by the application. Tapping the unlock button
 * builds a JSON unlock request from that lock and sends it through the current camera as I/O
 * control type 33305. Whether the send went through comes back on sendIoCtrlSuccess or
 * sendIoCtrlFailed. The lock's own reply comes back as an ISmartLockResult on the event-bus topic
 * subscribed in onCreate, and unlock_resp results end in handleUnlockResult. On a successful
 * unlock the button gives way to a countdown, and the countdown's end listener brings the button
 * back.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.rx.RxBus;
import app.core.common.lib.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.camera.wakeup.SnackBarHelper;
import app.res.IdRes;
import app.core.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;
import b.n.a.f_2;
import g.n.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R2;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

public class IpcLockRemoteUnlockActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;

    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R2.id.smart_lock_unlock_btn)
    TextView unlockBtn;

    @BindView(R2.id.smart_lock_unlock_countdownView)
    CountdownView countdownView;

    /**
     * Lock the unlock request is built from; it is read once in initViews and reused on every tap
     * without a null check.
     */
    private IpcLock lock;

    /**
     * Set in initData and null before that, which is why the callbacks and onDestroy test it
     * before use.
     */
    private Camera camera;


    @Override
    public void onSmartLockEvent(int state) {
        // Only state 1 is acted on. It becomes a synthetic unlock_resp result with state type
        // -999, posted on the topic registerResultListener listens to, so it goes through
        // handleRequestTimeout like a real reply.
        if (state == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("unlock_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.smart_lock_unlock_btn})
    public void UIClick(View view) {
        // Both bound views route here, and the view id decides between leaving the screen and
        // sending the unlock request.
        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.smart_lock_unlock_btn) {
            confirmUnlock();
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_smart_lock_remote_unlock;
    }

    @Override
    protected void initViews() {
        lock = BaseApplication.getInstance().getIpcLock();
    }

    @Override
    protected void initData() {
        camera = BaseApplication.getInstance().getCurrentCamera();
        // Registering this activity routes sendIoCtrlSuccess and sendIoCtrlFailed here, and
        // onDestroy undoes it; a null current camera throws at this call.
        camera.registerIOTCListener(this);

        // The end listener restores the unlock button after the 30000L countdown started in
        // handleUnlockResult finishes.
        countdownView.setOnCountdownEndListener(countdownEndListener);
        this.toolbar_title.setText(getString(StringIds.smart_lock_remote_unlocking));
    }

    @Override
    public void onBackPressed() {
        // Takes this screen off the AppManager stack it was pushed onto in onCreate before the
        // normal back handling runs.
        AppManager.getInstance().finishActivityByClass(IpcLockRemoteUnlockActivity.class);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String cameraId) {
        // Callbacks can concern any camera, so only a failure for this screen's camera UID clears
        // the progress.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // camera is still null if initData never ran, so the unregister is guarded.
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
            // 33305 is the type sendSmartLockCommand uses, so only this screen's own unlock
            // command clears the progress and shows an error snackbar anchored to the button.
            if (ioCtrlSet.IOCtrlType == 33305) {
                dismissProgress();
                SnackBarHelper snackBar = SnackBarHelper.createSnackBar(unlockBtn, getString(StringIds.unlock_failed));
                snackBar.setErrorStyle();
                snackBar.show();
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                // A delivered command starts the base class timeout countdown with 20 and 1; the
                // progress is dismissed later in handleUnlockResult.
                startTimeoutCountdown(20, 1, this);
            }
        }
    }

    private void confirmUnlock() {
        showProgress();
        String unlockRequest = IpcJsonCodec.buildRemoteUnlockRequest(lock);
        f_2.b("----IpcLockRemoteUnlockActivity---confirmUnlock json = " + unlockRequest);
        sendSmartLockCommand(unlockRequest);
    }

    private void handleUnlockResult(ISmartLockResult result) {
        // state comes from the reply JSON. 1 shows a success snackbar and swaps the button for a
        // countdown started with 30000L, and 0 shows a failure snackbar. Any other value only
        // dismisses the progress.
        int state = CloudMessage.getState(result.getJsonData());
        dismissProgress();
        if (state == 1) {
            SnackBarHelper snackBar = SnackBarHelper.make(unlockBtn, getString(StringIds.unlock_success));
            snackBar.setSuccessStyle();
            snackBar.show();
            showCountdown(true);
            countdownView.start(30000L);
        } else if (state == 0) {
            SnackBarHelper snackBar = SnackBarHelper.createSnackBar(unlockBtn, getString(StringIds.unlock_failed));
            snackBar.setErrorStyle();
            snackBar.show();
        }
    }


    private void registerResultListener() {
        // A finishing activity ignores results. Otherwise the state type goes to
        // handleRequestTimeout, which ends processing when it returns true. Only unlock_resp is
        // handled after that.
        rxManager.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new b_2<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                if (isFinishing()) {
                    return;
                }
                f_2.b("----IpcLockRemoteUnlockActivity---result type = " + result.getType());
                f_2.b("----IpcLockRemoteUnlockActivity---json Data = " + result.getJsonData());


                if (handleRequestTimeout(result.getStateType())) {
                    return;
                }

                String type = result.getType();
                // Switching on a null String throws NullPointerException, so results posted on
                // this topic must carry a type.
                switch (type) {
                    case "unlock_resp":
                        handleUnlockResult(result);
                        break;
                }
            }
        }, this);
    }


    private void showCountdown(boolean isShow) {
        // true passes false for the button and true for the countdown view to the same helper, and
        // false passes the opposite, so the two are toggled as a pair.
        if (isShow) {
            b.k.a.b.a_2.h(unlockBtn).call(false);
            b.k.a.b.a_2.h(countdownView).call(true);
        } else {
            b.k.a.b.a_2.h(unlockBtn).call(true);
            b.k.a.b.a_2.h(countdownView).call(false);
        }
    }

    private CountdownView.CountdownEndListener countdownEndListener = new CountdownView.CountdownEndListener() {
        @Override
        public void onCountdownEnd(CountdownView cv) {
            // Ends that arrive after the activity started finishing are ignored; otherwise the
            // countdown stops and the button comes back, so another unlock can be sent.
            if (isFinishing()) {
                return;
            }
            if (countdownView != null) {
                countdownView.stop();
                showCountdown(false);
            }
        }
    };

    private void sendSmartLockCommand(String json) {
        f_2.b("----IpcLockRemoteUnlockActivity---setSmartLock = " + json);
        if (camera != null) {
            // The JSON is packed into a byte payload, with the literal string "null" as the second
            // argument, and sent as type 33305, the type the send callbacks filter on.
            byte[] smartlocksetCmd = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(json, "null");
            camera.sendIOCtrl(33305, smartlocksetCmd);
        }
    }
}
