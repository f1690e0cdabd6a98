/*
 * Adds a new smart-home device through the current camera. It shows a hint for the chosen device
 * type, sends an add-start command over the camera's IO control channel and runs a 30-second
 * countdown. Camera replies arrive on the RxBus topic "event_camera_smart_home_data" and go to
 * notifyData, which closes the screen on success, on a stop reply or on a timeout, or shows a
 * failure dialog. The cancel button and the back key pause the countdown behind a confirm dialog,
 * which sends an add-stop command if confirmed. The send-result callbacks arm a timeout after a
 * stop, show the failure dialog after a failed start, and retry a failed stop once.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The activity is the camera's IO control listener and its own timeout callback, so results of its
 * sends and of the loading timeout arrive here.
 */
public class SmartHomeAddActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    public static final String TAG = "SmartHomeAddActivity";

    @BindView(R.id.iv_add_smart_home_dev_hint)
    ImageView ivAddSmartHomeDevHint;
    @BindView(R.id.tv_add_smart_home_dev_hint)
    TextView tvAddSmartHomeDevHint;
    @BindView(R.id.add_smart_home_dev_countdownView)
    CountdownView addSmartHomeDevCountdownView;
    @BindView(R.id.tv_add_smart_home_dev_cancel)
    TextView tvAddSmartHomeDevCancel;

    private MaterialDialog failedDialog;
    private Camera mCamera;
    /**
     * Tag passed to openLoadingTimeoutHandler and matched in timeOutHandler, so the timeout armed
     * after a stop send is recognised.
     */
    private final int typeSmartHomeDev = 0;
    /**
     * Cleared by the first failed stop send, so the stop is resent at most once.
     */
    private boolean isTwiceStop = true;
    private MaterialDialog stopDialog;
    /**
     * Set when the user confirms stopping, or when a failure closes the stop dialog, so the
     * dialog's dismiss listener does not restart the countdown.
     */
    private boolean isStopSmartHomeAddDev = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_home_add;
    }

    @Override
    protected void initView() {
        // Registering as listener routes send results to sendIoCtrlSuccess and sendIoCtrlFailed
        // until onDestroy unregisters it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        setRxClick();
        addSmartHomeDevCountdownView.setOnCountdownEndListener(endListener);
        // 30000 ms is the 30-second window; when it runs out, endListener takes over.
        addSmartHomeDevCountdownView.start(30000L);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras this stays 1, the contact switch case; if extras exist but lack the key,
        // getInt returns 0, which matches no hint case but is still sent.
        int deviceType=1;
        if (bundle != null) {
             deviceType = bundle.getInt("SmartHomeAddActivity");
        }
        Logger.d("SmartHomeAddActivity-------deviceType = " + deviceType);
        selectDevice(deviceType);
    }

    private void setRxClick() {
        RxView.clicks(tvAddSmartHomeDevCancel)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        stopAddDevDialog();
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        DeviceUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bus subscription is made on each start of the activity, and notifyData is its only
        // consumer.
        registerRxBus();
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_smart_home_data", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                // Results that arrive while finishing are dropped, so no dialog or toast opens on
                // a closing screen.
                if (!isFinishing()) {
                    Logger.d("SmartHomeAddActivity-------iSmartHomeResult = " + iSmartHomeResult);
                    hideLoading();
                    if (iSmartHomeResult != null) {
                        // A timeout result from timeOutHandler has type "" and state
                        // ERROR_TYPE_TIMEOUT: quit finishes the screen, and notifyData then
                        // matches no case.
                        if (iSmartHomeResult.getStateType() == ErrorType.ERROR_TYPE_TIMEOUT) {
                            quit();
                        }
                        notifyData(iSmartHomeResult);
                    }
                }
            }
        }, this);
    }

    /**
     * Only types 1 to 7 change the hint; any other value keeps the layout's defaults, yet the
     * start command is still sent with it.
     */
    private void selectDevice(int deviceType) {
        switch (deviceType) {
            case 1:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.add_smart_home_contact_switch_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 2:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.add_smart_home_montion_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_montion_sensor_hint));
                break;
            case 3:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.add_smart_home_smoke_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 4:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.add_smart_home_gas_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 5:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.add_smart_home_door_bell);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_door_bell_hint));
                break;
            case 6:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.add_smart_home_door_bell);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_door_bell_hint));
                break;
            case 7:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.add_smart_home_water_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_water_sensor_hint));
                break;
        }
        startSmartHomeAddDev(deviceType);
    }

    /**
     * Dispatches on the reply type string; any other type, including the empty type of a timeout
     * result, is ignored.
     */
    private void notifyData(ISmartHomeResult iSmartHomeResult) {
        switch (iSmartHomeResult.getType()) {
            case "sh_dev_add_start_resp":
                if (iSmartHomeResult.getStateType() == AppConfig.SMART_HOME_STATE_SUCCESS) {
                    SmartHomeMainActivity.isGetSmartHomeDevList = true;
                    showToastWithImg(R.string.add_ir_success, R.drawable.ic_toast_success);
                    quit();
                } else {
                    // Any state other than success on the start reply counts as a failed add.
                    addDevFailedDialog();
                }
                break;
            case "sh_dev_add_stop_resp":
                quit();
                break;
        }
    }

    private void quit() {
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * With no camera nothing is sent and no failure is reported, so only the countdown ends the
     * screen.
     */
    private void startSmartHomeAddDev(int deviceType) {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(JsonParser.packageSmartHomeAddDeviceStart(deviceType)));
        }
    }

    /**
     * Uses the same IO control type as the start command; the payload text is what the send
     * callbacks check to tell the two apart.
     */
    private void stopSmartHomeAddDev() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(JsonParser.packageSmartHomeAddDeviceStop()));
        }
    }

    // Retries the stop command once after a second; a second failure just closes the screen.
    private void twiceStopAddDev() {
        if (isTwiceStop) {
            isTwiceStop = false;
            // The resend's own result returns through sendIoCtrlFailed, where isTwiceStop is now
            // false, so a second failure takes the else branch.
            Observable.timer(1L, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            stopSmartHomeAddDev();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isFinishing()) {
                                Logger.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                                hideLoading();
                                quit();
                            }
                        }
                    });
        } else {
            hideLoading();
            quit();
        }
    }

    private void addDevFailedDialog() {
        // A failure that arrives while the stop dialog is open closes it; the flag is set first so
        // its dismiss listener does not restart the countdown stopped just below.
        if (stopDialog!=null&&stopDialog.isShowing()){
            isStopSmartHomeAddDev = true;
            stopDialog.dismiss();
            stopDialog=null;
        }
        if (addSmartHomeDevCountdownView != null) {
            addSmartHomeDevCountdownView.stop();
            addSmartHomeDevCountdownView.allShowZero();
        }
        // Built once and reused; onStop nulls it, so the next failure builds a fresh one.
        if (failedDialog == null) {
            failedDialog = new MaterialDialog.Builder(this)
                    .content(getString(R.string.smart_home_add_device_failed))
                    .positiveText(getString(R.string.confirm))
                    .positiveColor(ContextCompat.getColor(this, R.color.tool_bar))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            quit();
                        }
                    })
                    .build();
        }
        // The isShowing check stops a repeated failure report from showing it twice.
        if (!isFinishing() && !failedDialog.isShowing()) {
            failedDialog.show();
        }
    }

    /**
     * The countdown is paused here and restarted by the dismiss listener, so it only stops for
     * good once stop is confirmed.
     */
    private void stopAddDevDialog() {
        if (addSmartHomeDevCountdownView != null) {
            addSmartHomeDevCountdownView.pause();
        }
        stopDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_home_end_add_device))
                .positiveText(getString(R.string.confirm))
                .positiveColor(ContextCompat.getColor(this, R.color.tool_bar))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The flag is set before the dialog closes, so its dismiss listener leaves
                        // the countdown paused; the loading indicator stays until the stop reply,
                        // the retry path or the timeout closes the screen.
                        isStopSmartHomeAddDev = true;
                        showLoading();
                        stopSmartHomeAddDev();
                    }

                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isStopSmartHomeAddDev) {
                            if (addSmartHomeDevCountdownView != null) {
                                addSmartHomeDevCountdownView.restart();
                            }
                        }
                    }
                })
                .build();
        if (!isFinishing() && !stopDialog.isShowing()) {
            stopDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the same stop confirmation as the cancel
        // button.
        stopAddDevDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (failedDialog != null) {
            failedDialog.dismiss();
            failedDialog = null;
        }
        // Dismissing stopDialog runs its dismiss listener, which restarts the countdown unless a
        // stop was confirmed.
        if (stopDialog != null) {
            stopDialog.dismiss();
            stopDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        // Stopping the countdown keeps endListener from firing after destruction.
        if (addSmartHomeDevCountdownView != null) {
            addSmartHomeDevCountdownView.stop();
            addSmartHomeDevCountdownView.allShowZero();
        }
    }

    private CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            // Time ran out without a success reply: the user goes to SmartHomeSelectActivity and
            // this screen closes, with no stop command sent.
            if (!isFinishing()) {
                Intent intent=new Intent(SmartHomeAddActivity.this, SmartHomeSelectActivity.class);
                startActivity(intent);
                quit();
            }
        }
    };

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case typeSmartHomeDev:
                RxBus.getInstance().post("event_camera_smart_home_data", new ISmartHomeResult("", "", ErrorType.ERROR_TYPE_TIMEOUT));
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // The whole buffer is read as text in the platform charset; trim strips leading and
        // trailing characters up to space, including zero padding, before the substring checks.
        String decodeJson = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
        switch (ioCtrlSet.IOCtrlType) {
            case 33307:
                if (decodeJson.contains("sh_dev_add_stop")) {
                    // Only a delivered stop arms the timeout; a delivered start waits for its
                    // reply or for the countdown.
                    openLoadingTimeoutHandler(5, typeSmartHomeDev, this);
                }
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        String decodeJson = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
        switch (ioCtrlSet.IOCtrlType) {
            case 33307:
                if (decodeJson.contains("sh_dev_add_start")) {
                    addDevFailedDialog();
                } else if (decodeJson.contains("sh_dev_add_stop")) {
                    twiceStopAddDev();
                }
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // The screen stays open, so the countdown still ends it if nothing else does.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
