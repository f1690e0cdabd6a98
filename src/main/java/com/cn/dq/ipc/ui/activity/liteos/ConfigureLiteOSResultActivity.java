/*
 * Shows the last step of camera pairing: a three-minute countdown with a connecting animation
 * while the phone searches for the camera and asks the server to bind it. onStart picks the path
 * from the launch mode. AP mode starts a UDP broadcast search at once. Normal mode first checks
 * the network and the camera config mode. RxBus events drive the rest: "uuid" and "tutk_con_fail"
 * send a bind request over the socket, and the "event_bind_camera" reply picks success, failure
 * dialog or already-bound. The countdown end, the back key and the reply paths all end in
 * stopBroadCast plus either a failure dialog or quit, which closes this screen and earlier setup
 * screens.
 */
package com.cn.dq.ipc.ui.activity.liteos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.UdpBroadCastClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.cameraconfigure.CameraModelActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureCameraActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureQrcodeActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureWifiActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ModeChoiceActivity;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.cn.dq.ipc.ywcs.CustomerServiceUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.mediatek.elian.ElianNative;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ConfigureLiteOSResultActivity extends BaseActivity implements CustomerServiceUtil.IYWLoginListener {
    /**
     * Stopped and dropped on a successful bind, and stopped in onDestroy, only when the
     * smart-config mode is set; null means there is nothing to stop.
     */
    private ElianNative elian = null;
    private AnimationDrawable animationDrawable;
    /**
     * Set once the countdown ends. scanBroadCastStart checks it, so a later onStart does not
     * restart the search after time has run out.
     */
    private boolean isCountDownEnd = false;
    /**
     * 1 when the bind request came from a "uuid" event, -1 when it came from "tutk_con_fail". It
     * is only shown, appended to the success toast.
     */
    private int bindCode = 1;
    /**
     * Replaced on each scan start; stopBroadCast, called from onStop and every end path, cancels
     * it.
     */
    private Subscription broadCastSubscription;
    private CustomerServiceUtil serviceUtil;

    /**
     * Cancelled when any bind reply arrives, in stopBroadCast and in onDestroy.
     */
    private Subscription bindTimeOutSubscription;

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.bind_reminder)
    TextView bindReminder;
    @BindView(R.id.countdownView)
    CountdownView countdownView;
    @BindView(R.id.connect_frame)
    ImageView connectFrame;
    /**
     * Set to "0" only when handleBind starts a search in config mode 150. Otherwise it stays null
     * and is passed as is to both analytics calls.
     */
    private String bindType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_result;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.bind_result));
        countdownView.setOnCountdownEndListener(endListener);
        // Search for the camera for at most three minutes
        countdownView.start(180000L);
        // The cast assumes the layout gives connect_frame an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) connectFrame.getDrawable();
        animationDrawable.start();
        // The toolbar back arrow goes through the same confirm dialog as the system back key.
        RxView.clicks(toolbar_back).subscribe(aVoid -> quitConfigureCamera());
    }

    @Override
    protected void initData() {
        // Resets the shared socket bind status to false before this screen sends any bind request.
        Config.setSocketBindCameraStatus(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so quit and the dialogs can finish this instance and the
        // earlier setup screens by class.
        AppManager.getAppManager().addActivity(this);
        // Listeners are registered in onCreate, not onStart, so each instance subscribes once,
        // however often it returns to the foreground.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground and onStop stops the search, so the search
        // restarts each time until the countdown has ended. AP mode skips the connectivity check;
        // any launch mode other than AP or normal starts nothing.
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
            scanBroadCastStart();
        } else if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
            if (NetUtils.isNetworkConnected()) {
                handleBind();
            } else {
                // With no network in normal mode, the countdown is frozen at zero and hidden, the
                // search is stopped, and the dialog's two buttons both quit.
                countdownView.stop();
                countdownView.allShowZero();
                countdownView.setVisibility(View.INVISIBLE);
                stopBroadCast();
                showBindFail();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Only config mode 150 starts the search. Any other mode leaves the screen waiting on RxBus
     * events while the countdown runs.
     */
    private void handleBind() {
        switch (Config.getCameraConfigMode()) {
            case 150:
                scanBroadCastStart();
                bindType = "0";
                break;
            default:
                break;
        }
    }

    private void showBindFail() {
        // No dialog is built once the activity is finishing, since it has no usable window left to
        // show in.
        if (!isFinishing()) {
            MaterialDialog dialog_logout = new MaterialDialog.Builder(ConfigureLiteOSResultActivity.this)
                    .title(R.string.camera_netwrok_disconnect)
                    .content(R.string.can_not_bind_camera)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            quit();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            quit();
                        }
                    })
                    .build();
            dialog_logout.show();
        }
    }

    private void scanBroadCastStart() {
        Logger.d("isCountDownEnd---------> " + isCountDownEnd);
        if (!isCountDownEnd) {
            NetUtils.multiCastLockAcquire(this);
            UdpBroadCastClient.getInstance().setReceive(true);
            broadCastSubscription = UdpBroadCastClient.getInstance().receive();
            // Builds a message header from fixed values and broadcasts it as the device search
            // request.
            byte[] data = UdpBroadCastClient.getInstance().packetMsgHead((short) -22447, (short) 0, 0, (byte) 0);
            UdpBroadCastClient.getInstance().sendBroadcastSearchDevice(data, this);
        }
    }

    private void registerRxBus() {
        // A found camera id resets bindCode to 1 and sends a bind request; an empty id is only
        // logged and nothing is sent.
        mRxManager.on("uuid", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (!isFinishing()) {
                    Logger.i("ConfigureLiteOSResultActivity--event_uuid uuid=" + uuid);
                    if (!TextUtils.isEmpty(uuid)) {
                        bindCode = 1;
                        socketBindCamera(uuid);
                    } else {
                        Logger.i("ConfigureLiteOSResultActivity--event_uuid is null");
                    }
                }
            }
        });
        // Only updates the reminder text; the search, countdown and timers carry on.
        mRxManager.on("wifi_con_suc", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (!isFinishing()) {
                    Logger.i("ConfigureResultActivity--wifi connect success uuid= " + uuid);
                    bindReminder.setText(getString(R.string.connect_wifi_success));
                }
            }
        });
        // A failed connection still sends a bind request for the id, with bindCode -1.
        mRxManager.on("tutk_con_fail", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (!isFinishing()) {
                    Logger.i("ConfigureResultActivity--event tutk connect failed uuid=" + uuid);
                    if (!TextUtils.isEmpty(uuid)) {
                        bindCode = -1;
                        socketBindCamera(uuid);
                    } else {
                        Logger.i("ConfigureResultActivity--event_uuid is null");
                    }
                }
            }
        });

        mRxManager.on("event_bind_camera", new Action1<String>() {
            @Override
            public void call(String data) {
                if (!isFinishing()) {
                    // Reply type 0 is success. Type 1 shows the failure dialog. Types 8 and 9 show
                    // their toast, stop the search and quit; 9 leaves the countdown running until
                    // the screen closes. Any other type is ignored, and the countdown keeps going.
                    int type = JsonParser.parseType(data);
                    Logger.i("ConfigureLiteOSResultActivity--EVENT_BIND_CAMERA type = " + type);
                    // Every reply cancels the bind timeout first, so the timer cannot raise the
                    // failure dialog after an answer has come.
                    unSubscribe(bindTimeOutSubscription);
                    switch (type) {
                        case 0:
                            countdownView.stop();
                            countdownView.allShowZero();
                            showLongToast(getString(R.string.bind_sucess) + " = " + bindCode);
                            stopBroadCast();
                            connectFrame.setImageResource(R.drawable.img_connecting);
                            bindReminder.setVisibility(View.INVISIBLE);
                            countdownView.setVisibility(View.INVISIBLE);
                            // The smart-config connection is stopped here only on success.
                            // onDestroy stops it again if the field is still set.
                            if (Config.getCameraConfigMode() == Config.CAMERA_CONFIG_MODE_SMART_CONFIG) {
                                if (elian != null) {
                                    elian.StopSmartConnection();
                                    elian = null;
                                }
                            }
                            renameBindCamera(data);
                            quit();
                            break;
                        case 1:
                            configFailedDialogWithCS();
                            break;
                        case 8:
                            countdownView.stop();
                            countdownView.allShowZero();
                            showShortToast(R.string.socket_already_bind);
                            stopBroadCast();
                            quit();
                            break;
                        case 9:
                            showShortToast(R.string.socket_camera_uid_bind_to);
                            stopBroadCast();
                            quit();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Walks the app's camera list and, for each camera whose uid equals the uid parsed from the
     * reply, sets the name "camera" and master flag 1. An empty list or no match changes nothing.
     */
    private void renameBindCamera(String data) {
        String uid = JsonParser.parseCameraUid(data);
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            for (Camera camera : cameras) {
                if (camera.getUid().equals(uid)) {
                    camera.setName("camera");
                    camera.setIsMaster(1);
                }
            }
        }
    }

    /**
     * Stops the animation and stores true under "refresh" in preferences. It then finishes this
     * screen and five setup screens by class: QR code, Wi-Fi, camera, mode choice and camera
     * model.
     */
    private void quit() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        AppManager.getAppManager().finishActivity(this);
        AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
        AppManager.getAppManager().finishActivity(ConfigureWifiActivity.class);
        AppManager.getAppManager().finishActivity(ConfigureCameraActivity.class);
        AppManager.getAppManager().finishActivity(ModeChoiceActivity.class);
        AppManager.getAppManager().finishActivity(CameraModelActivity.class);
    }

    /**
     * Freezes the countdown at zero and shows a two-button dialog. Reconfigure closes only this
     * screen and the QR code screen, leaving the earlier setup screens open; back home runs quit.
     */
    private void configFailedDialog() {
        countdownView.stop();
        countdownView.allShowZero();
        bindReminder.setText(getString(R.string.connect_wifi_error));
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.connect_wifi_error)
                .content(getString(R.string.connect_wifi_error_desc))
                .positiveText(getString(R.string.reconfiguration))
                .negativeText(getString(R.string.back_home))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        AppManager.getAppManager().finishActivity(ConfigureLiteOSResultActivity.this);
                        AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        quit();
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    private void configFailedDialogWithCS() {
        // The timeout is reported to analytics before the checks below, so it is recorded even
        // when no dialog can be shown.
        MtaUtil.BindLiteOsLinuxTimeout(NetUtils.getWiFiSSID(this), DeviceUtil.getBrandAndSystemModel(), DeviceUtil.getSystemVersion(), String.valueOf(LiteosConfig.getCameraModel()), bindType);
        // The view checks guard calls that come after the view fields were cleared on unbind.
        if (!isFinishing() && countdownView != null && bindReminder != null) {
            countdownView.stop();
            countdownView.allShowZero();
            bindReminder.setText(getString(R.string.connect_wifi_error));
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .title(R.string.connect_wifi_error)
                    .content(getString(R.string.connect_wifi_error_desc))
                    .items(R.array.connect_mode2)
                    .itemsColor(ContextCompat.getColor(this, R.color.tool_bar))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // Positions follow the order of R.array.connect_mode2. 0 opens the
                            // help video. 1 starts customer service, whose login result comes back
                            // through ywLoginSuccess or ywLoginFailed. 2 closes the setup flow.
                            switch (position) {
                                case 0:
                                    startActivity();
                                    break;
                                case 1:
                                    // Kept in a field because ywLoginSuccess acts only while it is
                                    // set; onDestroy clears it.
                                    serviceUtil = new CustomerServiceUtil(ConfigureLiteOSResultActivity.this);
                                    serviceUtil.startCustomerService(ConfigureLiteOSResultActivity.this);
                                    break;
                                case 2:
                                    if (animationDrawable.isRunning()) {
                                        animationDrawable.stop();
                                    }
                                    AppManager.getAppManager().finishActivity(ConfigureLiteOSResultActivity.this);
                                    AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
                                    // After this screen and the QR code screen, every activity
                                    // except the main one is finished.
                                    AppManager.getAppManager().finishAllActivityExceptMain();
                                    break;
                            }
                        }
                    })
                    .negativeText(getString(R.string.back_home))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            quit();
                        }
                    })
                    .build();
            if (!isFinishing() && !materialDialog.isShowing()) {
                materialDialog.show();
            }
        }
    }


    /**
     * Picks a help video link by region and opens it with ACTION_VIEW. Then it closes this screen
     * and the QR code screen, whether or not an app could open the link.
     */
    private void startActivity() {
        String videoPath;
        if (DeviceUtil.isChina()) {
            videoPath = "https://v.qq.com/x/page/t0621g44zbz.html";
        } else {
            videoPath = "https://youtu.be/iFQ5e1Wozdw";
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(videoPath);
            intent.setData(content_url);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToastWithImg(R.string.user_help_not_browser, R.drawable.ic_toast_notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppManager.getAppManager().finishActivity(this);
        AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
    }

    /**
     * The dialog has a confirm button and a cancel button, but only confirm has a handler: it logs
     * the abort to analytics, stops the countdown and quits. Cancel just dismisses it, and the
     * search goes on.
     */
    private void quitConfigureCamera() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.stop_config))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        MtaUtilSsidModleSystem();
                        countdownView.stop();
                        quit();
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so leaving this screen by the back key always needs
        // confirmation.
        quitConfigureCamera();
    }

    private CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            // The flag is set first so that no later onStart restarts the search, then the search
            // is stopped and the failure dialog shown.
            isCountDownEnd = true;
            if (!isFinishing()) {
                stopBroadCast();
                if (countdownView != null) {
                    countdownView.stop();
                    configFailedDialogWithCS();
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The animation and search stop while the screen is hidden; onResume restarts the
        // animation and onStart the search.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        stopBroadCast();
    }

    /**
     * Clears the receive flag and cancels both subscriptions. The multicast lock is kept until
     * onDestroy releases it.
     */
    private void stopBroadCast() {
        UdpBroadCastClient.getInstance().setReceive(false);
        unSubscribe(broadCastSubscription);
        unSubscribe(bindTimeOutSubscription);
    }

    @Override
    protected void onDestroy() {
        unSubscribe(bindTimeOutSubscription);
        serviceUtil = null;
        super.onDestroy();
        // The smart-config connection is stopped only if a successful bind has not already stopped
        // it and set the field to null.
        if (Config.getCameraConfigMode() == Config.CAMERA_CONFIG_MODE_SMART_CONFIG && elian != null) {
            elian.StopSmartConnection();
        }
        // Resets the app-wide verify value to an empty string when the screen goes away.
        BaseApplicationLike.getInstance().setVerify("");
        NetUtils.multiCastLockRelease();
    }

    private void socketBindCamera(String UID) {
        // The user id comes from preferences and is sent with the saved user name, login token and
        // the camera's UID in one bind packet.
        int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        ApiSocketClient.sendData(JsonParser.packageCameraBind(AppConfig.getUserName(), AppConfig.getLoginToken(), userId, UID));
    }

    private void bindCameraTimeOut() {
        // A 30-second timer on the main thread that shows the failure dialog unless a bind reply,
        // stopBroadCast or onDestroy cancels it first.
        bindTimeOutSubscription = Observable.timer(30L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!isFinishing()) {
                            configFailedDialogWithCS();
                        }
                    }
                });
    }

    private void socketUnBindCamera(String UUID) {
        // With no client id, only a socket-error toast is shown and nothing is sent.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            showToastSocketUnNormal();
        } else {
            // The push description is formatted with the user name and sent with the push title
            // and the current time.
            String op = String.format(getString(R.string.push_desc_unbind), AppConfig.getUserName());
            ApiSocketClient.sendData(JsonParser.packageCameraUnBind2(AppConfig.getUserName(), AppConfig.getLoginToken(), UUID, getString(R.string.push_title_unbind), op, DateUtil.getTime()));
        }

    }

    /**
     * Reports a user-cancelled bind to analytics with SSID, phone model, OS version, camera model
     * and bindType.
     */
    private void MtaUtilSsidModleSystem() {
        MtaUtil.BindLiteOsLinuxError(NetUtils.getWiFiSSID(this), DeviceUtil.getBrandAndSystemModel(), DeviceUtil.getSystemVersion(), String.valueOf(LiteosConfig.getCameraModel()), bindType);
    }

    @Override
    public void ywLoginSuccess(Object... args) {
        if (!isFinishing()) {
            // serviceUtil is set only after the customer-service item was chosen. A successful
            // login opens the recent service, then closes this screen and the QR code screen.
            if (serviceUtil != null) {
                serviceUtil.openRecentService(ConfigureLiteOSResultActivity.this);
                AppManager.getAppManager().finishActivity(ConfigureLiteOSResultActivity.this);
                AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
            }
        }
    }

    @Override
    public void ywLoginFailed(int errCode, String description) {
        // The error code is formatted into the login-failed message; the screen stays open.
        showShortToast(String.format(getString(R.string.aliwx_login_fail), errCode));
    }
}
