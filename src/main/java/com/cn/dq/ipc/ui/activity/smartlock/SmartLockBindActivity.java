/*
 * Drives smart-lock pairing through the current camera. While binding has not timed out, each
 * start sends a bind_start JSON command over the camera's IO-control channel. The screen shows an
 * animated connecting frame and a 90-second countdown, and listens for lock responses posted on
 * the event bus under "event_camera_smart_lock_data". A success response stops the countdown,
 * hides the reminder and closes both this screen and SmartLockAddActivity. When the countdown
 * ends, bind_stop is sent and a dialog offers to quit or retry, and both back paths ask for
 * confirmation before stopping.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Registers itself as the camera's IO-control listener in initView and unregisters in onDestroy,
 * so send failures and connection failures reach this screen.
 */
public class SmartLockBindActivity extends BaseActivity implements IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.smart_lock_bind_reminder)
    TextView bindReminder;
    @BindView(R.id.smart_lock_countdownView)
    CountdownView countdownView;
    @BindView(R.id.smart_lock_connect_frame)
    ImageView connectFrame;

    /**
     * Taken from connectFrame's drawable in initView, so the layout image must be an
     * AnimationDrawable or the cast fails; quit() stops it.
     */
    private AnimationDrawable animationDrawable;

    private Camera mCamera;

    private Subscription timeSubscription;

    /**
     * Set when the countdown runs out and cleared only by the retry button; while it is set,
     * onStart does not resend bind_start, so coming back to the screen after a timeout keeps the
     * failure state.
     */
    private boolean bindTimedOut;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_bind;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.bind_result);
        // The camera comes from the application-wide current selection and is dereferenced here
        // without a null check, so it must be set before this screen opens; later sends still
        // guard against null.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        countdownView.setOnCountdownEndListener(endListener);
        // A binding window of 90000 ms, that is 90 seconds; endListener fires when it elapses.
        countdownView.start(90000);

        animationDrawable = (AnimationDrawable) connectFrame.getDrawable();
        animationDrawable.start();

        // The toolbar back icon goes through the same confirmation dialog as the hardware back
        // key.
        RxView.clicks(toolbarBack)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        quitBindSmartLock();
                    }
                });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets quit() later close this screen by class through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so bind_start is sent again whenever the screen becomes
        // visible, unless binding has timed out and not been retried. The countdown is not restarted.
        if (!bindTimedOut) {
            setSmartLock("{\"act\":\"bind_start\"}");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unSubscribe(timeSubscription);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the screen closes only after the user confirms
        // stopping the bind.
        quitBindSmartLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            // Pairs with registerIOTCListener in initView so the camera stops calling back into
            // this activity once it is destroyed.
            mCamera.unregisterIOTCListener(this);
        }
    }

    /**
     * Wraps the JSON command with parseSMsgAVIoctrlDoorBell and sends it as IO-control type 33305,
     * the same type matched in sendIoCtrlFailed; nothing is sent when no camera is set.
     */
    private void setSmartLock(String smartLockJson) {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(smartLockJson, "null"));
        }
    }

    private void registerRxBus() {

        mRxManager.on("event_camera_smart_lock_data", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Events that arrive while the activity is finishing are ignored, so no view is
                // touched after quit.
                if (!isFinishing()) {
                    Logger.d("--SmartLockBindActivity--SmartLock---result type = " + result.getType());
                    Logger.d("--SmartLockBindActivity--SmartLock---json Data = " + result.getJsonData());
                    // Dispatches on the response type string; any other type falls through with no
                    // action.
                    switch (result.getType()) {
                        case "bind_start_resp":
                            int startState = JsonParser.parseSmartLockState(result.getJsonData());
                            // Only an explicit success ends the bind; any other state leaves the
                            // countdown running, so the lock can still answer before time runs
                            // out.
                            if (startState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                countdownView.stop();
                                // allShowZero makes the stopped countdown show zero instead of the
                                // time that was left.
                                countdownView.allShowZero();
                                showShortToast(R.string.bind_sucess);
                                connectFrame.setImageResource(R.drawable.img_connecting);
                                bindReminder.setVisibility(View.INVISIBLE);
                                countdownView.setVisibility(View.INVISIBLE);
                                quit();
                            }
                            break;
                        case "bind_stop_resp":
                            int stopState = JsonParser.parseSmartLockState(result.getJsonData());
                            // Loading was shown by the confirmed quit in quitBindSmartLock, so it
                            // is hidden whatever the stop result is.
                            hideLoading();
                            // A failed stop is only reported to the user; nothing is retried.
                            if (stopState == AppConfig.SMART_LOCK_STATE_FAILED) {
                                showToastWithImg(
                                        getString(R.string.set_failed),
                                        R.drawable.ic_toast_failed);
                            }
                            break;
                        // Handled like bind_start_resp: a success state completes the bind and
                        // closes the flow.
                        case "bind_query_resp":
                            int state = JsonParser.parseSmartLockState(result.getJsonData());
                            if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                countdownView.stop();
                                countdownView.allShowZero();
                                showShortToast(R.string.bind_sucess);
                                connectFrame.setImageResource(R.drawable.img_connecting);
                                bindReminder.setVisibility(View.INVISIBLE);
                                countdownView.setVisibility(View.INVISIBLE);
                                quit();
                            }
                            break;
                    }
                }
            }
        }, this);
    }

    /**
     * Runs when the 90-second first window or the 120-second retry window reaches zero.
     */
    private CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            if (!isFinishing()) {
                if (countdownView != null) {
                    countdownView.stop();
                    // The timeout is marked before bind_stop is sent, so a later onStart will not
                    // restart binding until the user picks retry.
                    bindTimedOut = true;
                    setSmartLock("{\"act\":\"bind_stop\"}");
                    configFailedDialog();
                }
            }
        }
    };

    private void configFailedDialog() {
        if (!isFinishing()) {
            // The fields can be nulled by the view binding's unbind, so the dialog is built only
            // while both views are still bound.
            if (countdownView != null && bindReminder != null) {
                countdownView.stop();
                countdownView.allShowZero();
                bindReminder.setText(getString(R.string.smart_lock_bind_failed));
                MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                        .content(getString(R.string.smart_lock_bind_failed))
                        .positiveText(getString(R.string.smart_lock_bind_quit))
                        .negativeText(getString(R.string.smart_lock_bind_retry))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Retry clears the timeout flag first so onStart will resend
                                // bind_start again, then restarts binding with 120000 ms, two
                                // minutes, which is longer than the first 90-second window.
                                bindTimedOut = false;
                                setSmartLock("{\"act\":\"bind_start\"}");
                                countdownView.start(120000);
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                quit();
                            }
                        })
                        .build();
                // The activity may begin finishing while the dialog is built, so it is checked
                // again before show.
                if (!isFinishing()) {
                    materialDialog.show();
                }
            }
        }
    }

    private void quitBindSmartLock() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_lock_stop_bind))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Loading stays up until bind_stop_resp or a connection failure hides it,
                        // but quit() runs right away without waiting for that response.
                        showLoading();
                        setSmartLock("{\"act\":\"bind_stop\"}");
                        quit();
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    private void quit() {
        // The animation is stopped only if it is still running; after a success the frame already
        // shows img_connecting.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // Both activities are closed by class through AppManager, so the add screen that led here
        // is ended too.
        AppManager.getAppManager().finishActivity(SmartLockBindActivity.class);
        AppManager.getAppManager().finishActivity(SmartLockAddActivity.class);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // Only failed sends of command type 33305 show a toast; failures of any other type are
        // ignored.
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                showToastWithImg(
                        R.string.set_failed,
                        R.drawable.ic_toast_failed);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Clears any loading left by quitBindSmartLock and tells the user the device is
        // unreachable; the countdown keeps running.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
