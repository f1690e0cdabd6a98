/*
 * Screen for pairing a smart-home sensor through the app's current camera. initViews reads the
 * device type from the intent, shows the matching hint image and text, and sends an add-start IO
 * control command. initData registers for camera callbacks, wires the cancel text and starts the
 * countdown; if the countdown ends, the device-selection screen opens and this one finishes. Add
 * results arrive as bus events subscribed in onStart: a successful start reply exits with a
 * success toast, and a failed one shows a failure dialog. Back or cancel pauses the countdown
 * behind a confirmation; confirming sends add-stop, and a failed stop send is retried once before
 * the screen exits.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.callback.ICountdownListener;
import app.camera.wakeup.DeviceUtil;
import app.device.lock.CloudMessage;
import app.rx.RxBus;
import b.k.a.b.a_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

import java.util.concurrent.TimeUnit;

/**
 * 智能家居   添加设备界面
 */
public class SmartHomeAddActivity extends BaseActivity implements ICountdownListener, IOCtrlListener {

    @BindView(R.id.iv_add_smart_home_dev_hint)
    ImageView ivAddSmartHomeDevHint;
    @BindView(R.id.tv_add_smart_home_dev_hint)
    TextView tvAddSmartHomeDevHint;
    @BindView(R.id.add_smart_home_dev_countdownView)
    CountdownView addSmartHomeDevCountdownView;
    @BindView(R.id.tv_add_smart_home_dev_cancel)
    TextView tvAddSmartHomeDevCancel;

    /**
     * Built once and reused until onStop dismisses it and clears it; showAddFailedDialog rebuilds
     * it when it is null.
     */
    private MaterialDialog addFailedDialog;
    /**
     * Holds the most recent end-confirmation dialog so a failure can close it and onStop can
     * dismiss it.
     */
    private MaterialDialog endAddDialog;
    private Camera camera;
    /**
     * A failed stop send is retried once after a delay while this is true; a second failure exits
     * directly.
     */
    private boolean firstStopAttempt = true;
    /**
     * Once true it is never reset, so dismissing the end dialog no longer resumes the countdown.
     * It is set by confirming the end dialog or by the failure dialog replacing it.
     */
    private boolean userCancelled = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_home_add;
    }

    @Override
    protected void initViews() {
    Bundle extras = getIntent().getExtras();
    // The default of 1 applies only when there are no extras; if extras exist without the key,
    // Bundle.getInt returns 0, which matches no hint case, yet a start command is still sent with
    // 0.
    int deviceType = 1;
    if (extras != null) {
        deviceType = extras.getInt("SmartHomeAddActivity");
    }
    b.n.a.f_2.b("SmartHomeAddActivity-------deviceType = " + deviceType);
    showDeviceHint(deviceType);
    }

    @Override
    protected void initData() {
    camera = BaseApplication.getInstance().getCurrentCamera();
    // Paired with unregisterIOTCListener in onDestroy so a finished screen no longer receives IO
    // control callbacks.
    camera.registerIOTCListener(this);
    bindCancelClick();
        addSmartHomeDevCountdownView.setOnCountdownEndListener(countdownEndListener);
        // The end listener is attached before start, so the end of the countdown always reaches
        // countdownEndListener.
        addSmartHomeDevCountdownView.start(30000L);
    }

    @Override
    public void onBackPressed() {

        // Back does not finish the screen; like the cancel text, it goes through the end
        // confirmation, which pauses the countdown.
        showEndConfirmDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        DeviceUtil.setStatusBarDarkMode(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    if (camera != null) {
            camera.unregisterIOTCListener(this);
    }
        // Stopping and resetting the countdown keeps its end callback from opening the selection
        // screen after destruction.
        if (addSmartHomeDevCountdownView != null) {
            addSmartHomeDevCountdownView.stop();
            addSmartHomeDevCountdownView.reset();
    }
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscribeAddResult();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both dialogs are dropped while the screen is hidden; the failure dialog is rebuilt on
        // its next use.
        if (addFailedDialog != null) {
            addFailedDialog.dismiss();
            addFailedDialog = null;
    }
        if (endAddDialog != null) {
            endAddDialog.dismiss();
            endAddDialog = null;
        }
    }

    @Override
    public void onAddStateChanged(int state) {
        // State 0 posts a result with state -999 on the same event key; the subscriber exits on
        // -999, and its empty type matches no case in handleAddResult.
        if (state == 0) {
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult("", "", -999));
    }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only a connect failure for this camera's uid is shown; other cameras' failures are
        // ignored.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(R.string.device_unconnect);
        }
    }

    private CountdownView.OnCountdownEndListener countdownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
        // The countdown may end while the screen is already closing; without this guard the
        // selection screen would still open.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(SmartHomeAddActivity.this, SmartHomeSelectActivity.class);
        startActivity(intent);
            exitActivity();
    }
    };

    private void handleAddResult(ISmartHomeResult result) {
        switch (result.getType()) {
            case "sh_dev_add_start_resp":
        // Only state 1 counts as success; it sets SmartHomeMainActivity's static needRefresh flag
        // before leaving, and any other state shows the failure dialog.
        if (result.getStateType() == 1) {
                    SmartHomeMainActivity.needRefresh = true;
                    showIconToastRes(R.string.add_ir_success, R.drawable.common_ic_toast_success);
                    exitActivity();
                } else {
                    showAddFailedDialog();
        }
                break;
            // A stop reply exits whatever its state; result types other than these two are
            // ignored.
            case "sh_dev_add_stop_resp":
                exitActivity();
                break;
        }
    }

    private void showDeviceHint(int deviceType) {
        // Types 5 and 6 share the doorbell hint; a type outside 1 to 7 leaves the hint views as
        // the layout set them.
        switch (deviceType) {
            case 1:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_contact_switch_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 2:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_montion_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_montion_sensor_hint));
                break;
            case 3:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_smoke_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 4:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_gas_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_contact_switch_sensor_hint));
                break;
            case 7:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_water_sensor);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_water_sensor_hint));
                break;
            case 5:
            case 6:
                ivAddSmartHomeDevHint.setImageResource(R.drawable.common_add_smart_home_door_bell);
                tvAddSmartHomeDevHint.setText(getText(R.string.smart_home_door_bell_hint));
                break;
        }
        // The start command is sent after the switch, whether or not any hint case matched.
        sendAddStartCommand(deviceType);
    }

    private void bindCancelClick() {
        a_2.c(tvAddSmartHomeDevCancel).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                showEndConfirmDialog();
            }
        });
    }

    private void showAddFailedDialog() {
    // A failure replaces a pending end confirmation; userCancelled is set before dismissing, so
    // the dismiss listener leaves the countdown stopped.
    if (endAddDialog != null) {
        if (endAddDialog.isShowing()) {
            userCancelled = true;
            endAddDialog.dismiss();
            endAddDialog = null;
        }
    }
    // The countdown is stopped and reset so it cannot end and open the selection screen while the
    // failure dialog is up.
    if (addSmartHomeDevCountdownView != null) {
            addSmartHomeDevCountdownView.stop();
            addSmartHomeDevCountdownView.reset();
    }
    if (addFailedDialog == null) {
            MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
            builder.j(getString(R.string.smart_home_add_device_failed));
            builder.U(getString(R.string.confirm));
            builder.R(ContextCompat.getColor(this, R.color.common_font_toolbar));
            builder.Q(new MaterialDialog.m() {
                @Override
                public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                    dialog.dismiss();
                    exitActivity();
                }
            });
            addFailedDialog = builder.d();
        }
    if (!isFinishing()) {
        // Both a failed start send and a failed start reply lead here, so the isShowing check
        // keeps the same dialog from being shown twice.
        if (!addFailedDialog.isShowing()) {
                addFailedDialog.show();
            }
        }
    }

    private void sendAddStartCommand(int deviceType) {
    if (camera != null) {
            // Start and stop both use IO control type 33307; the send callbacks tell them apart by
            // searching the payload text.
            camera.sendIOCtrl(33307, com.tutk.IOTC.AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(CloudMessage.smartHomeAddStart(deviceType)));
    }
    }

    private void showEndConfirmDialog() {
        if (addSmartHomeDevCountdownView != null) {
            // The countdown pauses while the dialog is open; the dismiss listener resumes it
            // unless the user confirmed.
            addSmartHomeDevCountdownView.pause();
    }
        // A new dialog is built on every call and replaces the one held in endAddDialog.
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.j(getString(R.string.smart_home_end_add_device));
        builder.U(getString(R.string.confirm));
        builder.R(ContextCompat.getColor(this, R.color.common_font_toolbar));
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                // userCancelled is set first so the dismissal that follows leaves the countdown
                // paused; the progress shown here is dismissed by the next bus event or by
                // checkStopStatus.
                userCancelled = true;
                showProgress();
                sendAddStopCommand();
            }
        });
        builder.p(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!userCancelled) {
                    if (addSmartHomeDevCountdownView != null) {
                        addSmartHomeDevCountdownView.resume();
                    }
                }
            }
        });
        endAddDialog = builder.d();
        if (!isFinishing()) {
            if (!endAddDialog.isShowing()) {
            endAddDialog.show();
        }
    }
    }

    private void subscribeAddResult() {
    rxManager.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new b_2<ISmartHomeResult>() {
        @Override
        public void call(ISmartHomeResult iSmartHomeResult) {
        if (isFinishing()) {
            return;
        }
        b.n.a.f_2.b("SmartHomeAddActivity-------iSmartHomeResult = " + iSmartHomeResult);
            // Progress is dismissed for every event, including the stop reply that follows a
            // confirmed end.
            dismissProgress();
        if (iSmartHomeResult != null) {
            // -999 marks the event posted by onAddStateChanged for state 0.
            if (iSmartHomeResult.getStateType() == -999) {
                    exitActivity();
            }
                handleAddResult(iSmartHomeResult);
        }
    }
    }, this);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {

        if (camera != null && camera.getUid().equals(uid)) {
            // The bytes are decoded with the platform default charset, and trim drops leading and
            // trailing characters at or below U+0020, NUL included, before the text is searched.
            String json = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();

            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    if (json.contains("sh_dev_add_stop")) {
                        // A stop that was sent arms the inherited timeout countdown with this
                        // activity as its listener, while the stop reply is awaited through the
                        // bus subscription.
                        startTimeoutCountdown(5, 0, this);
                    }
                    break;
            }
    }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            String json = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    // A failed start send goes straight to the failure dialog; a failed stop send
                    // goes through the single retry in checkStopStatus.
                    if (json.contains("sh_dev_add_start")) {
                        showAddFailedDialog();
                    } else if (json.contains("sh_dev_add_stop")) {
                        checkStopStatus();
                    }
                    break;
            }
        }
    }

    private void sendAddStopCommand() {
        if (camera != null) {
            camera.sendIOCtrl(33307, com.tutk.IOTC.AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(CloudMessage.smartHomeAddStop()));
        }
    }

    private void exitActivity() {
        // Finishing through AppManager mirrors the pushActivity call in onCreate.
        AppManager.getInstance().finishActivity(SmartHomeAddActivity.this);
    }

    private void checkStopStatus() {
        // First failed stop: the flag turns false and stop is resent after 1 second. If that send
        // also fails, the else branch dismisses progress and exits; an error in the delayed retry
        // exits as well.
        if (firstStopAttempt) {
            firstStopAttempt = false;
            g.d_2.b0(1L, TimeUnit.SECONDS).U(g.l.c.a_2.b())
                    .S(new b_2<Long>() {
                        @Override
                        public void call(Long aLong) {
                            sendAddStopCommand();
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isFinishing()) {
                                return;
                            }
                            b.n.a.f_2.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                            dismissProgress();
                            exitActivity();
                        }
                    });
        } else {
            dismissProgress();
            exitActivity();
        }
    }
}
