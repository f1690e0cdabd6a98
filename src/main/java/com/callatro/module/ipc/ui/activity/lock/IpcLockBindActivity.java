/*
 * Drives the wait-for-binding screen for a smart lock reached through the application's current
 * camera. Commands are JSON strings sent to the lock over the camera's IO control channel, and the
 * lock's answers come back as event bus events that this screen matches by type. A countdown
 * bounds the wait: 90 seconds at first and 120 seconds after a retry. If it runs out, the screen
 * sends bind_stop and offers retry or quit. A success reply, a quit choice or a confirmed stop
 * closes both this screen and IpcLockAddActivity through AppManager.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.lock.CloudMessage;
import app.res.DrawableIds;
import app.res.LayoutRes2;
import app.res.StringIds;

import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.k;
import g.n.b_2;

/**
 * The IOCtrlListener callbacks are filtered by camera uid, so events from other cameras are
 * ignored.
 */
public class IpcLockBindActivity extends BaseActivity implements IOCtrlListener {

    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    @BindView(4110)
    ImageView connectFrame;
    @BindView(4107)
    TextView bindReminder;
    @BindView(4111)
    CountdownView countdownView;
    private k subscription3;
    private Camera camera;
    private AnimationDrawable animation;
    /**
     * Set when the countdown runs out and cleared on retry; while true, onStart does not resend
     * bind_start, so returning to the screen after a timeout leaves the failure state in place.
     */
    private boolean bindTimedOut;
    /**
     * The isFinishing and null checks stop a late countdown end from sending bind_stop or showing
     * a dialog on a screen that is closing or has no bound views.
     */
    private CountdownView.OnCountdownEndListener countdownListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView view) {
            if (isFinishing()) return;
            if (countdownView != null) {
                countdownView.stop();
                bindTimedOut = true;
                sendBindCommand("{\"act\":\"bind_stop\"}");
                showBindFailedDialog();
            }
        }
    };

    /**
     * Registered once in onCreate; each event carries a type string and a JSON body whose state
     * field CloudMessage.getState extracts.
     */
    private void registerSmartLockResultListener() {
        // Responses from the lock are forwarded by the camera as events of this key
        EventBus.register("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new b_2<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult smartLockResult) {
                if (isFinishing()) return;
                f_2.b("--IpcLockBindActivity--SmartLock---result type = " + smartLockResult.getType());
                f_2.b("--IpcLockBindActivity--SmartLock---json Data = " + smartLockResult.getJsonData());
                String type = smartLockResult.getType();
                // 65535 is a sentinel that matches none of the cases below, so any unrecognised
                // type falls through both switches and is ignored.
                char c = 65535;
                // Maps the type to an index by hash, then confirms with equals so a colliding
                // string cannot be taken for a known type; for example "bind_stop_resp" reaches
                // the -893815701 branch, equals matches, and c becomes 1.
                switch (type.hashCode()) {
                    case 1791022799:
                        if (type.equals("bind_start_resp")) {
                            c = 0;
                            break;
                        }
                        break;
                    case -1098952151:
                        if (type.equals("bind_query_resp")) {
                            c = 2;
                            break;
                        }
                        break;
                    case -893815701:
                        if (type.equals("bind_stop_resp")) {
                            c = 1;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        // Only state 1 counts as success. Any other state is ignored, leaving the
                        // countdown running, so a failed attempt ends through the timeout path.
                        int code = CloudMessage.getState(smartLockResult.getJsonData());
                        if (code == 1) {
                            countdownView.stop();
                            countdownView.reset();
                            showMessageRes(StringIds.bind_sucess);
                            connectFrame.setImageResource(DrawableIds.img_connecting);
                            bindReminder.setVisibility(View.INVISIBLE);
                            countdownView.setVisibility(View.INVISIBLE);
                            finishBindFlow();
                        }
                        break;
                    case 1:
                        // The progress shown by the stop dialog is dismissed for any stop reply,
                        // but the failure toast appears only when state is 0.
                        int stopCode = CloudMessage.getState(smartLockResult.getJsonData());
                        dismissProgress();
                        if (stopCode == 0) {
                            showIconToastText(getString(StringIds.set_failed), DrawableIds.common_ic_toast_failed);
                        }
                        break;
                    case 2:
                        // A query reply with state 1 is handled exactly like a successful
                        // bind_start reply.
                        int queryState = CloudMessage.getState(smartLockResult.getJsonData());
                        if (queryState == 1) {
                            countdownView.stop();
                            countdownView.reset();
                            showMessageRes(StringIds.bind_sucess);
                            connectFrame.setImageResource(DrawableIds.img_connecting);
                            bindReminder.setVisibility(View.INVISIBLE);
                            countdownView.setVisibility(View.INVISIBLE);
                            finishBindFlow();
                        }
                        break;
                }
            }
        }, this);
    }

    // Sends a JSON command to the lock through the camera's IO control channel
    private void sendBindCommand(String state) {
        // With no current camera the command is dropped silently.
        if (camera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(state, "null");
            // The same IO control type is checked in sendIoCtrlFailed to show a failure toast for
            // these commands.
            camera.sendIOCtrl(33305, data);
        }
    }

    /**
     * Nothing happens if the screen is finishing or the countdown and reminder views are not
     * bound.
     */
    private void showBindFailedDialog() {
        if (!isFinishing()) {
            if (countdownView != null) {
                if (bindReminder != null) {
                    countdownView.stop();
                    countdownView.reset();
                    bindReminder.setText(getString(StringIds.smart_lock_bind_failed));
                    MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
                    builder.j(getString(StringIds.smart_lock_bind_failed));
                    builder.U(getString(StringIds.smart_lock_bind_quit));
                    builder.J(getString(StringIds.smart_lock_bind_retry));
                    // This callback restarts binding: it clears the timeout flag, resends
                    // bind_start and restarts the countdown with a longer 120000 ms window.
                    builder.O(new MaterialDialog.m() {
                        @Override
                        public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                            bindTimedOut = false;
                            sendBindCommand("{\"act\":\"bind_start\"}");
                            countdownView.start(120000L);
                        }
                    });

                    // This callback abandons binding and closes the flow without sending another
                    // command, since bind_stop was already sent when the countdown ended.
                    builder.Q(new MaterialDialog.m() {
                        @Override
                        public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                            finishBindFlow();
                        }
                    });
                    MaterialDialog materialDialog = builder.d();
                    // isFinishing is checked again right before show.
                    if (!isFinishing()) {
                       materialDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Expects initData to have already set animation. The animation is stopped before the screens
     * are finished.
     */
    private void finishBindFlow() {
        if (animation.isRunning()) {
            animation.stop();
        }
        // Both screens are closed through AppManager, which is why onCreate pushes this activity
        // there.
        AppManager.getInstance().finishActivityByClass(IpcLockBindActivity.class);
        AppManager.getInstance().finishActivityByClass(IpcLockAddActivity.class);
    }

    /**
     * Offered by both the toolbar back view and system back, so stopping always needs
     * confirmation.
     */
    private void showStopBindDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.j(getString(StringIds.smart_lock_stop_bind));
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                // The screen closes right after sending bind_stop without waiting for
                // bind_stop_resp; a reply arriving later is dropped by the isFinishing check in
                // the event handler.
                showProgress();
                sendBindCommand("{\"act\":\"bind_stop\"}");
                finishBindFlow();

            }
        });
        MaterialDialog materialDialog = builder.d();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }


    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_smart_lock_bind;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(StringIds.bind_result);

        // The camera is registered as an IOTC listener here and unregistered in onDestroy.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        countdownView.setOnCountdownEndListener(countdownListener);
        // The first binding window is 90000 ms, which is 90 seconds.
        countdownView.start(90000L);
        // connectFrame's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animation = (AnimationDrawable) connectFrame.getDrawable();
        animation.start();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Clicks on the toolbar back view open the same stop confirmation as system back.
        b.k.a.b.a_2.c(toolbarBack).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                showStopBindDialog();
            }
        });
    }

    /**
     * super is not called, so back never closes the screen directly; leaving goes through the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showStopBindDialog();
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets AppManager.finishActivityByClass find and close this screen later.
        AppManager.getInstance().pushActivity(this);
        registerSmartLockResultListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent every time the screen becomes visible again, not only on first open, unless binding
        // has timed out and not been retried.
        if (!bindTimedOut) {
            sendBindCommand("{\"act\":\"bind_start\"}");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases subscription3 whenever the screen stops.
        unsubscribe(subscription3);
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            // Only failures of the lock command type produce a toast; other IO control failures
            // are ignored here.
            if (ioCtrlSet.IOCtrlType == 33305) {
                showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
            }
        }
    }

    /**
     * A successful send needs no action; the outcome arrives later as an event bus reply.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {

    }
}
