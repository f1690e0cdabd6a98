/*
 * Runs the last step of camera network setup. It starts a 180-second countdown and a looping
 * animation, then, depending on the launch mode and the camera config mode, begins UDP device
 * discovery and may also transmit the saved Wi-Fi SSID and password through two smart-config
 * senders. Events on the RxManager bus carry device ids and server bind responses. A device id
 * becomes a bind request to the server, and the bind response chooses between success,
 * already-bound, bound-to-another and failure handling. Fields such as bindUid, bindType, bindCode
 * and broadCastSubscription carry state between these callbacks. Success and user exit finish this
 * screen together with the earlier configuration screens through AppManager, while onStop and
 * onDestroy release discovery, the multicast lock and smart-config state.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.cn.dq.ipc.ywcs.CustomerServiceUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.mediatek.elian.ElianNative;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 配网结果
 */
public class ConfigureResultActivity extends BaseCircularMenuActivity implements
        CustomerServiceUtil.IYWLoginListener {
    /**
     * initView casts this view's drawable to AnimationDrawable, so the layout must give it an
     * animation-list drawable or the cast fails. On success the image is replaced by a static one.
     */
    @BindView(R.id.connect_frame)
    ImageView connectFrame;
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.countdownView)
    CountdownView countdownView;
    @BindView(R.id.bind_reminder)
    TextView bindReminder;

    /**
     * Smart-config sender. It is created only in the smart branch of handleBind, after the native
     * library has loaded. Any earlier instance is stopped before it is replaced, and the sender is
     * stopped again on bind success and in onDestroy.
     */
    private ElianNative elian = null;

    private AnimationDrawable animationDrawable;
    private CustomerServiceUtil serviceUtil;
    /**
     * Set once the countdown ends. From then on scanBroadCastStart does nothing, so a later
     * onStart cannot restart discovery after the timeout dialog.
     */
    private boolean isCountDownEnd = false;
    /**
     * Holds the subscription returned by UdpBroadCastClient.receive(). It is overwritten on every
     * scan start, and stopBroadCast unsubscribes it.
     */
    private Subscription broadCastSubscription;
    /**
     * Every step appends a line to this log file. onStart recreates the file if it no longer
     * exists.
     */
    private File logFile;
    /**
     * Both values are read from preferences in initView, so an earlier screen must have saved them
     * under these keys.
     */
    private String wifiSsid, wifiPwd;

    /**
     * cpCode is fixed to "el" in initView. Both codes are passed unchanged to the UDP smart-config
     * start.
     */
    private String cpCode, languageCode;
    /**
     * These constants are positions in the R.array.connect_mode2 list shown by
     * configFailedDialogWithCS, so they must follow the item order of that array.
     */
    private static final int WATCH_VIDEO = 0;
    private static final int CONTACT_CUSTOMER_SERVICE = 1;
    private static final int RECONFIGURE = 2;

    /**
     * 绑定方式、用于mta的上传  0：代表二维码 1：代表智连
     */
    private String bindType;
    /**
     * Id from the latest "uuid" event. On bind success it is sent to the statistics call together
     * with bindType.
     */
    private String bindUid;
    /**
     * Written into the bind-response log line and the success toast. It is 1 when the request came
     * from a "uuid" event and -1 when it came from a connect-failure event.
     */
    private int bindCode = 1;
    /**
     * Random 4-character string created in smart mode. The same value is stored on the application
     * instance, and onDestroy clears it there.
     */
    private String verifyCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_result;
    }

    @Override
    protected void initView() {
        // Keeps the display on for the whole wait while the countdown and discovery run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar_title.setText(getString(R.string.bind_result));
        countdownView.setOnCountdownEndListener(endListener);
        // 180000 ms is three minutes. When it runs out, endListener stops discovery and shows the
        // failure dialog.
        countdownView.start(180000L);
        animationDrawable = (AnimationDrawable) connectFrame.getDrawable();
        // The animation is started here. onResume restarts it if it has stopped, and onStop and
        // quit stop it.
        animationDrawable.start();
        bindReminder.setText(Html.fromHtml(getResources().getString(R.string.connection_error)));
        // The toolbar back arrow goes through the same confirmation dialog as the hardware back
        // key.
        RxView.clicks(toolbar_back).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                quitConfigureCamera();
            }
        });
        // In the password branch of handleBind, an empty SSID or password makes it return before
        // anything is sent.
        wifiSsid = PreferencesUtils.getString(BaseApplicationLike.context(), "wifiSsid");
        wifiPwd = PreferencesUtils.getString(BaseApplicationLike.context(), "wifiPwd");
        languageCode = DeviceUtil.getLanguageForDeviceBind();
        cpCode = "el";
        logFile = FileUtils.createTxtFile("eSmartCam_log", this);
    }

    /**
     * Nothing to load here; setup happens in initView and in onStart.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets quit() and the dialogs finish this screen by reference.
        // The bus handlers are subscribed here, before onStart starts discovery, so events from
        // the first broadcast find a subscriber.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, so discovery (and in normal launch mode,
        // handleBind) starts again each time. onStop undoes the discovery.
        super.onStart();
        if (!logFile.exists()) {
            logFile = FileUtils.createTxtFile("eSmartCam_log", this);
        }
        FileUtils.writeStringLogToFile(logFile, "The current network mode is " + NetUtils.getNetworkState(this) + "\n");
        // AP launch mode only listens for devices; it neither checks network state nor sends smart
        // config. Other launch modes besides AP and normal do nothing here.
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
            scanBroadCastStart();
            FileUtils.writeStringLogToFile(logFile, "The current startup mode is Ap mode and the broadcast starts now.\n");
        } else if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
            if (NetUtils.isNetworkConnected()) {
                handleBind();
            } else {
                FileUtils.writeStringLogToFile(logFile, "The net disNetworkConnected.\n");
                // With no network, the countdown is frozen at zero and hidden, and any discovery
                // is stopped. The fail dialog then quits whichever button is pressed.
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

    private void handleBind() {
        // Mode 150 only runs discovery and sets bindType to "0". Mode 152 sends the Wi-Fi
        // credentials and then runs discovery. Any other value starts nothing, so only the
        // countdown ending leads to the failure dialog.
        switch (Config.getCameraConfigMode()) {
            case 150:
                FileUtils.writeStringLogToFile(logFile, "The config mode is --------- QR mode---------- and the broadcast starts now.\n");
                scanBroadCastStart();
                bindType = "0";
                break;
            case 152:
                Intent intent = getIntent();
                if (intent != null) {
                    // The extra defaults to true when absent, so the password branch is taken
                    // unless the previous screen passed false.
                    boolean isNeedPwd = intent.getBooleanExtra("wifi_need_pwd", true);
                    FileUtils.writeStringLogToFile(logFile, "The config mode is --------- Smart mode---------- and the broadcast starts now.\n");

                    // If the native library fails to load, a snackbar is shown and the method
                    // returns without any broadcast or discovery. bindType stays unset in that
                    // case.
                    boolean loadSuccess = ElianNative.LoadLib();
                    if (!loadSuccess) {
                        FileUtils.writeStringLogToFile(logFile, "Elian lib load failed,Smart configuration failed.\n");
                        SnackbarUtils.Short(toolbar_title, getString(R.string.smart_config_start_failed)).danger().show();
                        return;
                    }
                    bindType = "1";
                    // onStart can call handleBind more than once, so the previous sender is
                    // stopped before a new one replaces it.
                    if (elian != null) {
                        elian.StopSmartConnection();
                    }
                    elian = new ElianNative();
                    elian.InitSmartConnection(null, 0, 1);
                    // The random string is stored on the application instance and then read back,
                    // so verifyCode and getVerify() agree. The native sender gets
                    // AppConfig.getBindVerifyCode(), while the UDP sender gets this random string.
                    BaseApplicationLike.getInstance().setVerify(StringUtils.getRandomString(4));
                    verifyCode = BaseApplicationLike.getInstance().getVerify();
                    if (isNeedPwd) {
                        Logger.d("----Smart Config need pwd----");
                        FileUtils.writeStringLogToFile(logFile, "Smart Config ------- need pwd and the broadcast starts now.The verify is "
                                + BaseApplicationLike.getInstance().getVerify() + "\n");
                        // Returns before either sender or discovery starts, leaving only the
                        // countdown running.
                        if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPwd)){
                            return;
                        }
                        // Both senders carry the same SSID and password. Discovery then starts to
                        // listen for the camera on the network.
                        elian.StartSmartConnection(wifiSsid, wifiPwd, AppConfig.getBindVerifyCode());
                        UdpBroadCastClient.getInstance().startAnykaSmartConfig(wifiSsid, wifiPwd, verifyCode,languageCode,cpCode);
                        scanBroadCastStart();
                    } else {
                        FileUtils.writeStringLogToFile(logFile, "Smart Config ------- un need pwd and the broadcast starts now.The verify is "
                                + BaseApplicationLike.getInstance().getVerify() + "\n");
                        Logger.d("----Smart Config un need pwd----");
                        // Open-network case: an empty password is sent, and the SSID is not
                        // checked for emptiness here.
                        elian.StartSmartConnection(wifiSsid, "", AppConfig.getBindVerifyCode());
                        UdpBroadCastClient.getInstance().startAnykaSmartConfig(wifiSsid, "", verifyCode,languageCode,cpCode);
                        scanBroadCastStart();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showBindFail() {
        // The dialog is built and shown only while the activity is not finishing. Both buttons log
        // the same line and call quit().
        if (!isFinishing()) {
            MaterialDialog dialog_logout = new MaterialDialog.Builder(this)
                    .title(R.string.camera_netwrok_disconnect)
                    .content(R.string.can_not_bind_camera)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FileUtils.writeStringLogToFile(logFile, "show bind failed and user exit this page.\n");
                            quit();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            FileUtils.writeStringLogToFile(logFile, "show bind failed and user exit this page.\n");
                            quit();
                        }
                    })
                    .build();
            dialog_logout.show();
        }
    }

    /**
     * Start broadcasting.
     */
    private void scanBroadCastStart() {
        // Once the countdown has ended, none of the steps below run.
        Logger.d("isCountDownEnd---------> " + isCountDownEnd);
        if (!isCountDownEnd) {
            FileUtils.writeStringLogToFile(logFile, "scanBroadCast Start.\n");
            // Android's multicast lock lets the Wi-Fi stack deliver broadcast and multicast
            // packets to the app. It is released only in onDestroy, not in stopBroadCast.
            NetUtils.multiCastLockAcquire(this);
            // The receive flag is set and the receive subscription is taken before the search
            // packet goes out, so a reply that arrives at once already has a listener.
            // stopBroadCast sets the flag back to false.
            UdpBroadCastClient.getInstance().setReceive(true);
            broadCastSubscription = UdpBroadCastClient.getInstance().receive();
            // The search packet is a header built by packetMsgHead from a fixed command value,
            // with zero in the remaining fields, and is sent as a broadcast.
            byte[] data = UdpBroadCastClient.getInstance().packetMsgHead((short) -22447, (short) 0, 0, (byte) 0);
            UdpBroadCastClient.getInstance().sendBroadcastSearchDevice(data, this);
        }
    }

    private void registerRxBus() {
        // A device id was found. The id is stored, bindCode is set to 1 and a bind request is sent
        // to the server. An empty id is only logged.
        mRxManager.on("uuid", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (!isFinishing()) {
                    Logger.i("ConfigureResultActivity--event_uuid uuid=" + uuid);
                    FileUtils.writeStringLogToFile(logFile, "config result EVENT_UUID uid is null? " + TextUtils.isEmpty(uuid) + "\n");
                    if (!TextUtils.isEmpty(uuid)) {
                        bindUid = uuid;
                        bindCode = 1;
                        socketBindCamera(uuid);
                    } else {
                        Logger.i("ConfigureResultActivity--event_uuid is null");
                    }
                }
            }
        });
        // Only changes the reminder text. No bind request is sent for this event.
        mRxManager.on("wifi_con_suc", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (!isFinishing()) {
                    Logger.i("ConfigureResultActivity--wifi connect success uuid= " + uuid);
                    FileUtils.writeStringLogToFile(logFile, "config result EVENT_WIFI_CONNECT_SUCCESS uid is null? " + TextUtils.isEmpty(uuid) + "\n");
                    bindReminder.setText(getString(R.string.connect_wifi_success));
                }
            }
        });
        /**
         * 绑定失败、方便统计
         */
        mRxManager.on("tutk_con_fail", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (!isFinishing()) {
                    Logger.i("ConfigureResultActivity--event tutk connect failed uuid=" + uuid);
                    FileUtils.writeStringLogToFile(logFile, "config result EVENT_TUTK_CONNECT_FAILED， uid is null? " + TextUtils.isEmpty(uuid) + "\n");
                    if (!TextUtils.isEmpty(uuid)) {
                        // A connect-failure event that carries an id still sends a bind request,
                        // with bindCode -1 so the later response log and toast show -1. bindUid is
                        // not updated here.
                        bindCode = -1;
                        socketBindCamera(uuid);
                    } else {
                        Logger.i("ConfigureResultActivity--event_uuid is null");
                    }
                }
            }
        });
        // In AP mode the id is saved on the application as the AP uuid and treated as success at
        // once, without a server bind request. Discovery is left to onStop to stop.
        mRxManager.on("event_uuid_ap_mode", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (!isFinishing()) {
                    FileUtils.writeStringLogToFile(logFile, "config result EVENT_UUID_AP_MODE， uid is null? " + TextUtils.isEmpty(uuid) + "\n");
                    if (!TextUtils.isEmpty(uuid)) {
                        Logger.i("EVENT_UUID_AP_MODE UUID ----------------> " + " " + uuid);
                        BaseApplicationLike.getInstance().setApUuid(uuid);
                        showShortToast(R.string.bind_sucess);
                        connectFrame.setImageResource(R.drawable.img_connecting);
                        bindReminder.setVisibility(View.INVISIBLE);
                        countdownView.stop();
                        countdownView.allShowZero();
                        FileUtils.writeStringLogToFile(logFile, "config result binding success.------------------>\n");
                        quit();
                    } else {
                        Logger.i("------uuid 为空-----");
                    }
                }
            }
        });
        mRxManager.on("event_bind_camera", new Action1<String>() {
            @Override
            public void call(String data) {
                if (!isFinishing()) {
                    // JsonParser.parseType gives the response code. 0 is success, 1 shows the
                    // failure dialog, 8 is already bound and 9 is bound to another account, going
                    // by the strings and log text used. Any other code is ignored and the
                    // countdown keeps running.
                    int type = JsonParser.parseType(data);
                    Logger.i("ConfigureResultActivity--EVENT_BIND_CAMERA type = " + type);
                    FileUtils.writeStringLogToFile(logFile, "config result EVENT_BIND_CAMERA， type = " + type + "; bindCode = " + bindCode + "\n");
                    switch (type) {
                        case 0:
                            // Statistics are sent only when both values are known. bindType is set
                            // only by handleBind, so AP launch mode never reports here.
                            if (!TextUtils.isEmpty(bindUid) && !TextUtils.isEmpty(bindType)) {
                                MtaUtil.statisticsWithUidType(bindUid, bindType, "CameraBindType");
                            }
                            countdownView.stop();
                            countdownView.allShowZero();
                            showLongToast(getString(R.string.bind_sucess) + " = " + bindCode);

                            stopBroadCast();

                            connectFrame.setImageResource(R.drawable.img_connecting);
                            bindReminder.setVisibility(View.INVISIBLE);
                            countdownView.setVisibility(View.INVISIBLE);
                            // In smart-config mode the sender is stopped and dropped once the bind
                            // succeeds, which also keeps onDestroy from stopping it a second time.
                            if (Config.getCameraConfigMode() == Config.CAMERA_CONFIG_MODE_SMART_CONFIG) {
                                if (elian != null) {
                                    elian.StopSmartConnection();
                                    elian = null;
                                }
                            }

                            FileUtils.writeStringLogToFile(logFile, "config result binding success.------------------>\n");
                            // The camera is renamed before quit() finishes the screen, using the
                            // uid parsed from this same response.
                            renameBindCamera(data);

                            quit();
                            break;
                        case 1:
                            // Failure response: the dialog stops the countdown, while discovery
                            // keeps running until onStop.
                            configFailedDialogWithCS();
                            break;

                        case 8:
                            countdownView.stop();
                            countdownView.allShowZero();
                            showShortToast(R.string.socket_already_bind);
                            stopBroadCast();
                            FileUtils.writeStringLogToFile(logFile, "config result binding fail.SOCKET_RESPONSE_CAMERA_UID_ALREADY_BIND------------------>\n");
                            quit();
                            break;

                        case 9:
                            showShortToast(R.string.socket_camera_uid_bind_to);
                            stopBroadCast();
                            FileUtils.writeStringLogToFile(logFile, "config failed.SOCKET_RESPONSE_CAMERA_UID_BIND_TO.------------------>\n");
                            quit();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void quit() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // Leaves the "refresh" preference set to true for whatever code reads it next.
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        // Finishes this screen and the five earlier configuration screens, including
        // CameraModelActivity.
        AppManager.getAppManager().finishActivity(this);
        AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
        AppManager.getAppManager().finishActivity(ConfigureWifiActivity.class);
        AppManager.getAppManager().finishActivity(ConfigureCameraActivity.class);
        AppManager.getAppManager().finishActivity(ModeChoiceActivity.class);
        AppManager.getAppManager().finishActivity(CameraModelActivity.class);
    }

    /**
     * 重命名绑定的摄像机、默认都命名为camera
     *
     * @param data
     */
    private void renameBindCamera(String data) {
        // Every camera in the application's in-memory list whose uid equals the parsed one is
        // named "camera" and marked master, duplicates included. An empty list or no match changes
        // nothing.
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

    private CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            // The flag is set before the finishing check, so scanBroadCastStart is blocked even if
            // the activity is already closing.
            isCountDownEnd = true;
            if (!isFinishing()) {
                stopBroadCast();
                if (countdownView != null) {
                    countdownView.stop();
                    // The dialog is shown only when the countdown view still exists. The dialog's
                    // own guard also checks the view and the finishing state.
                    configFailedDialogWithCS();
                }
            }
        }
    };

    /**
     * 配置失败Dialog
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
                        AppManager.getAppManager().finishActivity(ConfigureResultActivity.this);
                        AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        //退出绑定界面
                        quit();
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();

        }
    }

    /**
     * 配置失败dialog（包含客服）
     */
    private void configFailedDialogWithCS() {

        //上传MTA、Linux绑定超时
        MtaUtil.BindLiteOsLinuxTimeout(NetUtils.getWiFiSSID(this), DeviceUtil.getBrandAndSystemModel(), DeviceUtil.getSystemVersion(),
                String.valueOf(LiteosConfig.getCameraModel()), bindType);

        // The timeout statistic above is uploaded before this guard, so it is sent even when no
        // dialog follows.
        if (isFinishing() || countdownView == null || bindReminder == null)
            return;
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
                        switch (position) {
                            // Opens the help video and then finishes this screen and the QR
                            // screen.
                            case WATCH_VIDEO:
                                FileUtils.writeStringLogToFile(logFile, "config failed. Goto help.\n");
                                startActivity();
                                break;
                            case CONTACT_CUSTOMER_SERVICE:
                                FileUtils.writeStringLogToFile(logFile, "config failed. Contact services.\n");
                                // The helper is kept in a field because ywLoginSuccess needs it to
                                // open the service once the login callback arrives.
                                serviceUtil = new CustomerServiceUtil(ConfigureResultActivity.this);
                                serviceUtil.startCustomerService(ConfigureResultActivity.this);
                                break;
                            case RECONFIGURE:
                                if (animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                }
                                FileUtils.writeStringLogToFile(logFile, "config failed. Return to the previous page.\n");
                                // Reconfigure finishes the same screens as quit() except
                                // CameraModelActivity. It also skips the "refresh" preference.
                                AppManager.getAppManager().finishActivity(ConfigureResultActivity.this);
                                AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
                                AppManager.getAppManager().finishActivity(ConfigureWifiActivity.class);
                                AppManager.getAppManager().finishActivity(ConfigureCameraActivity.class);
                                AppManager.getAppManager().finishActivity(ModeChoiceActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .negativeText(getString(R.string.back_home))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        FileUtils.writeStringLogToFile(logFile, "config failed. exit---------------->.\n");
                        quit();
                    }
                })
                .build();
        if (!isFinishing()&&!materialDialog.isShowing()){
            materialDialog.show();
        }
    }

    private void startActivity() {
        String videoPath;
        // Chooses between two fixed help-video addresses based on DeviceUtil.isChina().
        if (DeviceUtil.isChina()) {
            videoPath = "https://v.qq.com/x/page/t0621g44zbz.html";
        } else {
            videoPath = "https://youtu.be/iFQ5e1Wozdw";
        }
        // ActivityNotFoundException means no app can handle ACTION_VIEW, and a toast tells the
        // user so. Whether or not opening the video works, this screen and the QR screen are
        // finished afterwards.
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


    private void quitConfigureCamera() {
        // Only the confirm button has a callback. Cancel just dismisses the dialog and
        // configuration continues with the countdown still running.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.stop_config))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Reports the user abort with the same fields as the timeout statistic.
                        MtaUtilSsidModleSystem();
                        FileUtils.writeStringLogToFile(logFile, "user click exit . config over.\n");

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
        // Back goes through the exit confirmation instead of closing the screen directly.
        quitConfigureCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation and discovery whenever the screen leaves the foreground. onStart and
        // onResume start them again on return.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        stopBroadCast();
    }

    private void stopBroadCast() {
        // Does not release the multicast lock or change isCountDownEnd, so discovery can be
        // started again later.
        FileUtils.writeStringLogToFile(logFile, "Stop broadcasting. \n");
        UdpBroadCastClient.getInstance().setReceive(false);
        unSubscribe(broadCastSubscription);
    }

    @Override
    protected void onDestroy() {
        // serviceUtil is cleared first, so a customer-service login callback that arrives late
        // fails the null check and does nothing.
        serviceUtil = null;
        super.onDestroy();
        // The sender is stopped only when the mode is smart config. The verify string, the
        // multicast lock and the UDP smart-config flag are then reset.
        if (Config.getCameraConfigMode() == Config.CAMERA_CONFIG_MODE_SMART_CONFIG) {
            if (elian != null) {
                elian.StopSmartConnection();
            }
        }
        BaseApplicationLike.getInstance().setVerify("");
        NetUtils.multiCastLockRelease();
        UdpBroadCastClient.getInstance().setAnykaSmartConfigFlag(false);
    }

    /**
     * 绑定摄像机
     *
     * @param UID
     */
    private void socketBindCamera(final String UID) {
        // Builds the request from the saved user name, login token, the "userId" preference and
        // the given id. The result of sendData is not checked, and nothing waits for a reply here.
        FileUtils.writeStringLogToFile(logFile, "Send a binding device request to the server. \n");
        int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        ApiSocketClient.sendData(
                JsonParser.packageCameraBind(AppConfig.getUserName(), AppConfig.getLoginToken(), userId, UID));
    }

    /**
     * YW login success callback
     *
     * @param args Attach some other data
     */
    @Override
    public void ywLoginSuccess(Object... args) {

        // Opens the recent customer-service conversation, then finishes this screen and the QR
        // screen.
        if (!isFinishing() && serviceUtil != null) {
            serviceUtil.openRecentService(this);
            AppManager.getAppManager().finishActivity(this);
            AppManager.getAppManager().finishActivity(ConfigureQrcodeActivity.class);
        }
    }

    @Override
    public void ywLoginFailed(int errCode, String description) {
        // The error code is inserted into the localized format string.
        showShortToast(String.format(getString(R.string.aliwx_login_fail), errCode));
    }

    private void MtaUtilSsidModleSystem() {
        // Uploads the user-abort statistic with the current SSID, phone model, system version,
        // camera model and bindType.
        MtaUtil.BindLiteOsLinuxError(NetUtils.getWiFiSSID(this), DeviceUtil.getBrandAndSystemModel(), DeviceUtil.getSystemVersion(),
                String.valueOf(LiteosConfig.getCameraModel()), bindType);
    }
}
