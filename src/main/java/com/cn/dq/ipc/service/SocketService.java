/*
 * Keeps the app's socket session with the server alive as a foreground Android service. Each start
 * reads the stored credentials, registers this service's delegate with ApiSocketClient and
 * connects. The delegate's callbacks then drive the login, a 10-second login timeout that stops
 * the service, reconnection through attmptConnect, and the app heartbeat that starts once login
 * succeeds. Each incoming packet may first be unwrapped from an AES-encrypted "security" field. It
 * is then matched against the ping text or routed by its control code to a handler, and most
 * handlers only post an RxBus event or show a notification. State shared with other code includes
 * the static isManualDisconnect flag, ApiSocketClient's heartbeat fields, and
 * BaseApplicationLike's closeSocketService flag, which onDestroy reads to decide whether to ask
 * for a restart.
 */
package com.cn.dq.ipc.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraReset;
import com.cn.dq.ipc.bean.LiteOsState;
import com.cn.dq.ipc.bean.LiteOsStatus;
import com.cn.dq.ipc.http.RetrofitClient;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.receiver.NetworkHandle;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.cn.dq.ipc.util.CameraPushMsgUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.ToastUitl;
import com.cn.dq.ipc.util.crypt.AESCrypt;
import com.cn.dq.ipc.util.io.FileUtils;
import com.zalrario.pugnotification.notification.PugNotification;
import com.orhanobut.logger.Logger;
import com.socketclient.SocketClient;
import com.socketclient.helper.SocketClientDelegate;
import com.socketclient.helper.SocketResponsePacket;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every path here that ends the service on purpose sets closeSocketService to true before
 * stopSelf. A destroy with the flag still false is treated as unexpected and answered with a
 * restart request.
 */
public class SocketService extends Service {

    /**
     * Seconds the login timer waits for a login reply after onConnected. With 10, a silent server
     * stops the service 10 s after the socket connects.
     */
    public static final int SOCKETLOGINTIMEOUT = 10;
    /**
     * Limit for curAttemptNum in onConnectedFail: failures retry while the count is below 5.
     * attmptConnect also sets the count straight to this value when there is no network, so the
     * next connect failure goes to the login screen.
     */
    public static final int maxAttemptNum = 5;
    /**
     * 是否是手动断开连接.
     */
    public static boolean isManualDisconnect = false;
    /**
     * Counts reconnects actually issued by attmptConnect after a successful server ping. It is set
     * back to 0 on every onDisconnected for a non-test account, so each drop gets a fresh set of
     * attempts.
     */
    public int curAttemptNum = 0;

    /**
     * Counts attmptConnect rounds whose ping check failed, and drives the wait between rounds:
     * 2000 ms while retryNum is 5 or less, then 2000 * retryNum, e.g. 7 gives 14000 ms.
     */
    public int retryNum = 0;
    //是否第一次去连接socket,如果socket连接失败,就直接跳转到登录界面;
    boolean isFirstConnect = true;

    /**
     * Pending login timer from openSocketLoginTimeOutHandler. closeSocketLoginTimeOutHandle
     * cancels it through this handle.
     */
    Subscription socketLoginTimeoutSubScription = null;
    //用户登录信息
    private String username = null;
    /**
     * Filled in onStartCommand. It must be non-empty, like username and loginToken, for
     * onConnected to send a login and for attmptConnect to reconnect.
     */
    private String password = null;
    /**
     * Reread from AppConfig on every attmptConnect, so a token stored after the service started is
     * used on the next reconnect.
     */
    private String loginToken = null;
    /**
     * Pending reconnect chain from attmptConnect. onConnected cancels it once the socket is up,
     * and onDestroy cancels it on teardown.
     */
    private Subscription conObservable = null;
    /**
     * The 290-second local limit for a test-account session, started by handleLogin and cancelled
     * in onDestroy.
     */
    private Subscription testAccountTimeoutSubscription = null;
    /**
     * App heartbeat interval. postAppHeartBeat creates a new one only when this is null or already
     * unsubscribed, so repeated logins do not stack timers.
     */
    private Subscription heartBeatSubscription = null;


    public SocketService() {
    }

    /**
     * Binding is not supported: returning null means the service is driven only through start
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Promotes the service to the foreground as soon as it is created. onStartCommand repeats
        // this for later starts of a running instance.
        super.onCreate();
        Logger.i("SocketService--onCreate");
        startForegroundHandle();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("SocketService--onStartCommand");
        startForegroundHandle();
        // Clearing the flag here means that unless a deliberate stop sets it again, onDestroy will
        // post the restart event.
        BaseApplicationLike.getInstance().setCloseSocketService(false);
        username = AppConfig.getUserName();
        // Login ways 0, 1 and 2 use the stored password. Any other way gets a fixed non-empty
        // literal, so the password checks in onConnected and attmptConnect do not block login or
        // reconnect.
        if (AppConfig.getLoginWay() == 2 || AppConfig.getLoginWay() == 1 || AppConfig.getLoginWay() == 0) {
            password = AppConfig.getPwd();
        } else {
            password = "DEFAULT_PASSWORD_PLACEHOLDER";
        }
        loginToken = AppConfig.getLoginToken();
        //socket连接
        isManualDisconnect = false;
        // The delegate has to be registered before connect so this connection's callbacks reach
        // this instance.
        ApiSocketClient.setSocketClientDelegate(socketClientDelegate);
        ApiSocketClient.connect();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On API 26 and later, builds a notification on channel "elinkSmart1", creates that channel
     * with high importance, and calls startForeground. Below 26 it does nothing, and the service
     * runs as an ordinary started service.
     */
    private void startForegroundHandle() {
        //android 8.0 使用startForegroundService()启动一个前台服务时，必须在5秒内调用startForeground()
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "elinkSmart1";
            String CHANNEL_ONE_NAME = "CamService";
            Notification notification = null;
            Notification.Builder builder = new Notification.Builder(getApplicationContext(),CHANNEL_ONE_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.mipush_small_notification);
            notification = builder.build();
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel with an id that already exists does not add a second channel,
                // so repeating this on every start leaves one channel.
                manager.createNotificationChannel(notificationChannel);
            }
            // The same id, 1001, is used on every call, so repeated starts reuse one foreground
            // notification.
            startForeground(1001,notification);
        }

    }

    /**
     * Runs once while NetworkHandle.isInitFinished is false, and both login handlers call it on
     * success. It clears each camera's connect-fail text. If the network dropped at least 2000 *
     * 10 = 20000 ms ago, it also closes every camera session. It then sets the flag and posts
     * event_netword_connet.
     */
    private void handleNetReconnect() {
        if (!NetworkHandle.isInitFinished) {
            long curTime = System.currentTimeMillis();
            List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            if (!ListUtil.isEmpty(cameras)) {
                for (Camera camera : cameras) {
                    camera.setConnectFailMsg("");
                }
            }
            // Example: a drop 15000 ms ago keeps the camera sessions; a drop 25000 ms ago closes
            // them so they can be opened again on the new connection.
            if (curTime - BaseApplicationLike.getInstance().getNetworkReceiver().getLastDisconnectTime() >= 2000 * 10) {
                Logger.i("SocketService--handleNetReconnect ");
                if (!ListUtil.isEmpty(cameras)) {
                    for (Camera camera : cameras) {
                        Observable<Camera> cameraObservable =
                                BaseApplicationLike.getCameraPlayVideoTuTkClient().closeCamera(camera);
                        // Subscribed without callbacks, so the result of each close is ignored
                        // here.
                        cameraObservable.subscribe();
                    }
                }
            }
            // Set after the camera work, so later logins skip the whole block while the flag stays
            // true.
            NetworkHandle.isInitFinished = true;
            RxBus.getInstance().post("event_netword_connet", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("SocketService--onDestroy CloseSocketService=" + BaseApplicationLike.getInstance().getCloseSocketService());
        // Timers are cancelled first so that the login timeout, reconnect chain, test-account
        // timer and heartbeat cannot fire stopSelf, reconnect or send data during teardown.
        closeSocketLoginTimeOutHandle();
        unSubscribe(testAccountTimeoutSubscription);
        unSubscribe(conObservable);
        unSubscribe(heartBeatSubscription);
        ApiSocketClient.unSubscribeHeartBeat();
        // With the clientId cleared, the next onConnected does a full login through
        // sendLoginDataByPushType instead of the short clientId check.
        BaseApplicationLike.getInstance().setClientId(null);
        ApiSocketClient.removeSocketClientDelegate(socketClientDelegate);
        // The delegate is removed before disconnecting, so the disconnect callback of this
        // teardown does not reach the field's delegate.
        socketClientDelegate = null;
        // Set before disConnect so any onDisconnected that still arrives does not start
        // attmptConnect.
        isManualDisconnect = true;
        ApiSocketClient.disConnect();
        // A test account is wiped on destroy and never restarted.
        if (AppConfig.isTestAccount()) {
            PreferencesUtils.clearTestAccount();
            Logger.wtf("PreferencesUtils.clearTestAccount");
        } else {
            // The flag still being false means the service was destroyed by something other than
            // its own deliberate stops. It waits once for 1 s if the socket has not finished
            // disconnecting, then asks through RxBus for the service to be started again.
            if (!BaseApplicationLike.getInstance().getCloseSocketService()) {
                boolean disconnected = ApiSocketClient.isDisconnected();
                if (!disconnected) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logger.e("SocketService--onDestroy startMyself");
                RxBus.getInstance().post("event_start_socket_service", 1);
            }
        }
    }


    /**
     * socket连接状态及消息回调.
     */
    private SocketClientDelegate socketClientDelegate = new SocketClientDelegate() {

        // Marks the first connection as done, so later connect failures retry instead of ending on
        // the login screen, and cancels any pending reconnect timer. With credentials present, a
        // clientId kept from an earlier session leads to the short packageSocketIsLogin check,
        // answered by CONTROL_SOCKET_IS_LOGIN and handled in LoginPrepare. Without a clientId it
        // sends the full login, answered by CONTROL_CLIENT_LOGIN and handled in handleLogin.
        @Override
        public void onConnected(SocketClient client) {
            isFirstConnect = false;
            Logger.i("SocketService--socketClientDelegate onConnected");
            String clientId = BaseApplicationLike.getInstance().getClientId();
            unSubscribe(conObservable);

            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginToken)) {
                // Started before the login data is sent; handleLogin and a successful LoginPrepare
                // reply cancel it. If it fires first, the service stops with code -999, or with the
                // VPN failure event when a VPN is in use.
                openSocketLoginTimeOutHandler();
                if (!TextUtils.isEmpty(clientId)) {
                    // The log file only records whether the token is empty; a present token is
                    // written as "***".
                    FileUtils.writeStringLogToFile(FileUtils.createTxtFile("eSmartCam_log", SocketService.this), "sendLoginData loginToken = " + (TextUtils.isEmpty(loginToken) ? "empty" : "***"));
                    ApiSocketClient.sendLoginData(JsonParser.packageSocketIsLogin(username, loginToken));
                } else {
                    sendLoginDataByPushType();
                }
            } else {
                //如果socket连接上了，手机里用户名或者密码为空，那么socket就需要断开了，直接跳转到登录界面
                Logger.e("SocketService--socketClientDelegate PreferencesUtils username and pwd is null ");
                // Missing credentials end the service with the SOCKETLOGIN_FAIL code rather than
                // trying to log in.
                handleLoginFail();
                FileUtils.writeStringLogToFile(FileUtils.createTxtFile("eSmartCam_log", SocketService.this), "socket--onConnected username or pwd maybe null--> handleLoginFail");
            }
        }

        @Override
        public void onDisconnected(SocketClient client) {
            // A test account never reconnects from this callback. For other accounts, the
            // heartbeat check in ApiSocketClient is stopped and the attempt count starts again
            // from 0.
            Logger.d("SocketService-- onDisconnected    " + "client.isDisconnected" + "  tryReconnect id = " + BaseApplicationLike.getInstance().getClientId());
            if (!AppConfig.isTestAccount()) {
                ApiSocketClient.unSubscribeHeartBeat();
                curAttemptNum = 0;
                // A drop caused by onDestroy sets isManualDisconnect first, so it stops here
                // instead of reconnecting.
                if (!isManualDisconnect) {
                    attmptConnect();
                }
            }
        }

        @Override
        public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
            // Packets are handled in three steps: optional decryption, the ping check, and
            // dispatch by control code. A packet that is not JSON after decryption is dropped
            // silently.
            String data = responsePacket.getMessage();

            Logger.d("SocketService--onResponse SocetClient onResponse data=" + data);

            if (StringUtils.checkJson(data)) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e(e, "SocketService--JSONException error ：");
                    // A packet that passes the JSON check but fails to parse is dropped.
                    return;
                }
                // Only a packet with both keys and transfer equal to 1 is unwrapped. If decryption
                // throws, data keeps the still-encrypted value of "security" and processing
                // continues with it.
                if (jsonObject.containsKey("security") && jsonObject.containsKey("transfer")
                        && jsonObject.getInteger("transfer") == 1) {
                    data = jsonObject.getString("security");
                    try {
                        data = AESCrypt.decrypt(data);
                        Logger.d("SocketService--onResponse SocetClient onResponse data=" + data);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                        Logger.e(e, "SocketService--GeneralSecurityException error ：");
                    }
                }
            }


            // The ping must equal this exact text, key order and spacing included. Only non-test
            // accounts take this branch.
            if (data.equals("{\"type\":0,\"desc\":\"ping\"}") && !AppConfig.isTestAccount()) {
                //haertbeat_type == 0
                ApiSocketClient.receiveTime = System.currentTimeMillis();
                Logger.t("PING").d("SocketService--onResponse receive heartBeat ping time : " + ApiSocketClient.receiveTime);
                // The first ping starts ApiSocketClient's heartbeat check once. The static
                // isCheckHbStart flag stops later pings from starting it again, and each ping only
                // refreshes receiveTime.
                if (!ApiSocketClient.isCheckHbStart) {
                    ApiSocketClient.checkHeartBeat();
                    ApiSocketClient.isCheckHbStart = true;
                }
            } else {
                if (StringUtils.checkJson(data)) {
                    int control = JsonParser.parseControl(data);
                    switch (control) {
                        case AppConfig.CONTROL_CLIENT_LOGIN://登录
                            handleLogin(data);
                            break;
                        case AppConfig.CONTROL_CLIENT_LOGOUT://退出登录
                            handleLogOut(data);
                            break;
                        case AppConfig.CONTROL_GET_CAMERA_LIST://获取摄像头列表
                            getCameras(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_BIND://绑定摄像头
                            bindCamera(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT://取消摄像头共享
                            cameraCancelShare(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_UNBIND://删除摄像头,解除绑定
                            unbindCamera(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_RENAME://摄像头重命名
                            cameraRename(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_SHARE://摄像头共享;
                            cameraShare(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT://删除摄像头共享
                            cameraDeleteShare(data);
                            break;
                        case AppConfig.CONTROL_SOCKET_IS_LOGIN://登录前检查
                            LoginPrepare(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_ALARM://来自摄像头的报警
                            cameraAlarm(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_REST://摄像头重置
                            handleCameraReset(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_ISPUSH://是否支持推送
                            cameraIsPush(data);
                            break;
                        case AppConfig.CONTROL_CAMERA_ACCESS_RECORDS:   //摄像头登入登出通知
                            cameraAccessRecords(data);
                            break;
                        // Literal control code for the server-side end of a test-account session,
                        // handled in handleTestAccountLogOut.
                        case 18: //服务器端测试账号登录时长（测试账号）
                            handleTestAccountLogOut(data);
                            break;
                        case AppConfig.CONTROL_WAKE_CAMERA:   //唤醒设备
                            handleWakeCameraResponse(data);
                            break;
                        case AppConfig.CONTROL_LITE_OS_WAKEUP_REPLY:   //唤醒设备
                            handleWakeCameraTutkResponse(data);
                            break;
                        case AppConfig.CONTROL_LITE_OS_STATE_RQS:   //LiteOs 待机时间
                            handleLiteOsStateResponse(data);
                            break;
                        case AppConfig.CONTROL_LITE_OS_CALL:   //LiteOs 门铃呼叫状态上报
                            CameraPushMsgUtil.handleDoorbellCallType(data);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onConnectedFail(SocketClient client) {
            Logger.d("SocketService--onConnectedFail ");
            // A failure before any successful connect ends on the login screen at once through
            // handleLoginFail.
            if (isFirstConnect) {
                FileUtils.writeStringLogToFile(FileUtils.createTxtFile("eSmartCam_log", SocketService.this), "socket--onConnectedFail isFirstConnect-->  handleLoginFail");
                handleLoginFail();
            } else {
                // Later failures retry while curAttemptNum is below 5. Since onDisconnected resets
                // the count, up to five connects can be tried after each drop.
                if (curAttemptNum < maxAttemptNum) {
                    attmptConnect();//重连socket
                } else {
                    //重连超过最大次数后关闭唤醒服务,跳转到登录界面重试;
                    BaseApplicationLike.getInstance().getCameras().clear();
                    RxBus.getInstance().post("event_camera_list_clear", 0);
                    Intent intent = new Intent(SocketService.this, LoginActivity.class);
                    // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    BaseApplicationLike.getInstance().setCloseSocketService(true);
                    stopSelf();
                }

            }
        }
    };

    /**
     * 登录前检查.
     *
     * @param data json串信息
     */
    private void LoginPrepare(String data) {
        // Type 0 means the short clientId check was accepted. It stores userId and clientId, runs
        // handleNetReconnect, posts the success event, cancels the login timer and starts the
        // heartbeat. LOGIN_INVALID stops the service with that code. Any other type falls back to
        // a full login, and the running login timer then covers that second request too.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            Logger.i("SocketService--LoginPrepare socket_response_ok");

            JSONObject object = JSON.parseObject(data);
            String clientId = object.getString("clientId");
            if (object.containsKey("userId")) {
                int userId = object.getInteger("userId");
                PreferencesUtils.putInt(BaseApplicationLike.context(), "userId", userId);
            }
            if (clientId != null) {
                BaseApplicationLike.getInstance().setClientId(clientId);
                PreferencesUtils.putString(BaseApplicationLike.context(), "clientId", clientId);
            }
            handleNetReconnect();
            RxBus.getInstance().post("event_login_success", type);
            closeSocketLoginTimeOutHandle();
            postAppHeartBeat();
        } else if (type == ErrorType.SOCKET_RESPONSE_LOGIN_INVALID) {
            handleLoginFail(type);
        } else {
            Logger.e("SocketService--LoginPrepare don't login");
            sendLoginDataByPushType();
        }
    }

    /**
     * Default-code variant, used when the reason has no code of its own, such as missing
     * credentials or a first connect failing.
     */
    private void handleLoginFail() {
        Logger.d("SocketService--handleLoginFail");
        RxBus.getInstance().post("event_login_failed", ErrorType.SOCKET_RESPONSE_SOCKETLOGIN_FAIL);
        BaseApplicationLike.getInstance().setCloseSocketService(true);
        stopSelf();
    }

    /**
     * Same stop as the default-code variant, but the RxBus event carries the caller's code, e.g.
     * LOGIN_INVALID or the timeout code.
     */
    private void handleLoginFail(int type) {
        Logger.d("SocketService--handleLoginFail");
        RxBus.getInstance().post("event_login_failed", type);
        BaseApplicationLike.getInstance().setCloseSocketService(true);
        stopSelf();
    }

    /**
     * VPN variant posts its own event so the UI can tell a VPN-related login timeout from the
     * others.
     */
    private void handleVpnLoginFail() {
        Logger.d("SocketService--handleLoginFail");
        RxBus.getInstance().post("event_login_failed_vpn", 0);
        BaseApplicationLike.getInstance().setCloseSocketService(true);
        stopSelf();
    }

    /**
     * Full login including the password. The push identifier sent with it depends on
     * AppConfig.checkSupportGs: the FcmPush token goes through packageLoginDataForGoogle,
     * otherwise the stored "mipush_regId" goes through packageLoginData. The FcmPush instance id
     * is fetched only for the log line.
     */
    private void sendLoginDataByPushType() {
        FileUtils.writeStringLogToFile(FileUtils.createTxtFile("eSmartCam_log", SocketService.this), "sendLoginDataByPushType loginToken = " + (TextUtils.isEmpty(loginToken) ? "empty" : "***"));
        if (AppConfig.checkSupportGs()) {
            String id = FcmPush.getInstance().getInstanceId();
            String token = FcmPush.getInstance().getToken();
            Logger.t("FcmPush").d("SocketService-sendLoginDataByPushType FcmPush id = " + id + " ; token = " + token);
            ApiSocketClient.sendLoginData(JsonParser.packageLoginDataForGoogle(username, password, loginToken, token));
        } else {
            String regId = PreferencesUtils.getString(BaseApplicationLike.context(), "mipush_regId");
            Logger.t("MiPush").d("SocketService-LoginPrepare MiPush Login send regId ---> " + regId);
            ApiSocketClient.sendLoginData(JsonParser.packageLoginData(username, password, loginToken, regId));
        }
    }

    /**
     * 登录结果处理.
     *
     * @param data json串信息
     */
    private void handleLogin(String data) {
        // The timer is cancelled before the type is read, so the type 17 and failure paths cannot
        // also trigger the timeout stop.
        closeSocketLoginTimeOutHandle();
        int type = JsonParser.parseType(data);
        Logger.i("SocketService--handleLogin data=" + data);
        // On success it stores userId, clientId and a test username when present, then follows the
        // same steps as LoginPrepare. Test accounts also start the 290-second local limit.
        if (type == 0) {
            JSONObject obj = JSON.parseObject(data);
            if (obj.containsKey("userId")) {
                int userId = obj.getInteger("userId");
                PreferencesUtils.putInt(BaseApplicationLike.context(), "userId", userId);
            }

            String clientId = obj.getString("clientId");

            if (clientId != null) {
                BaseApplicationLike.getInstance().setClientId(clientId);
                PreferencesUtils.putString(BaseApplicationLike.context(), "clientId", clientId);
            }

            if (obj.containsKey("UserName")) {
                // This local variable shadows the username field, so the name used for reconnects
                // is not changed by the server's value.
                String username = obj.getString("UserName");
                PreferencesUtils.putString(BaseApplicationLike.context(), "test_username", username);
            }

            handleNetReconnect();
            RxBus.getInstance().post("event_login_success", type);
            postAppHeartBeat();
            if (AppConfig.isTestAccount()) {
                testAccountTimeout();
            }

        } else if (type == 17) {
            // Type 17 only posts test_account_max. The service keeps running and the socket stays
            // connected.
            RxBus.getInstance().post("test_account_max", type);
            Logger.wtf("测试账号分配超出上线了！！！！！！！！！！！！！！！！！！！！！");
        } else {
            handleLoginFail();//当其他未知情况，直接跳转到登录界面
            FileUtils.writeStringLogToFile(FileUtils.createTxtFile("eSmartCam_log", SocketService.this), "socket--handleLogin --> handleLoginFail");
        }

    }

    /**
     * 当socket返回的LoginPrepare超过SOCKETLOGINTIMEOUT秒，没有返回的时候，就代表socket连接异常了.
     */
    private void openSocketLoginTimeOutHandler() {
        // The timer is scheduled on the main thread, so the stop and its RxBus event happen there.
        // Whether a VPN is in use is checked when the timer fires, not when it is started.
        Logger.d("SocketService--openSocketLoginTimeOutHandler");
        socketLoginTimeoutSubScription = Observable.timer(SOCKETLOGINTIMEOUT, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(
                new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {

                        Logger.d("SocketService--openSocketLoginTimeOutHandler handleLoginFail");
                        if (DeviceUtil.isVpnUsed()) {
                            handleVpnLoginFail();
                        } else {
                            handleLoginFail(ErrorType.ERROR_TYPE_TIMEOUT);
                        }
                    }
                }
        );
    }

    /**
     * Goes through unSubscribe, so a null or already finished timer is ignored.
     */
    private void closeSocketLoginTimeOutHandle() {
        unSubscribe(socketLoginTimeoutSubScription);
    }

    /**
     * socket尝试重连.
     */
    private void attmptConnect() {
        // Reconnect loop. Without all three credentials it stops the heartbeat check, posts
        // event_socket_login_fail and stops trying. Otherwise it waits 5 s and then, on an io
        // thread, tests the network and pings the server. A good ping counts the attempt and
        // reconnects; the result then arrives in onConnected or onConnectedFail. A bad ping sleeps
        // and runs this method again.
        String clientId = BaseApplicationLike.getInstance().getClientId();
        loginToken = AppConfig.getLoginToken();
        Logger.d("SocketService--attmptConnect clientId=" + clientId);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(loginToken)) {
            ApiSocketClient.unSubscribeHeartBeat();
            RxBus.getInstance().post("event_socket_login_fail", 0);
        } else {
            // 判断是否有网络的状态;然后再确认是IP的问题
            conObservable = Observable.timer(5L, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .map(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long along) {
                            boolean tryReconnect = false;
                            if (NetUtils.isNetworkConnected()) {
                                tryReconnect = RetrofitClient.isCouldPingServer();
                            } else {
                                // With no network at all, the attempt count is pushed to the
                                // limit, so the next onConnectedFail sends the user to the login
                                // screen instead of retrying.
                                curAttemptNum = maxAttemptNum;
                            }
                            return tryReconnect;
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            Logger.i("SocketService--onDisconnected onDisconnected  attmptConnect = " + aBoolean);
                            if (aBoolean) {
                                curAttemptNum++;
                                ApiSocketClient.connect();
                            } else {
                                retryNum++;
                                // Each failed round costs the 5 s timer plus this sleep. Rounds 1
                                // to 5 sleep 2000 ms; round 6 sleeps 12000 ms and round 10 sleeps
                                // 20000 ms.
                                int sleepTime = 2000;
                                try {
                                    if (retryNum > 5) {
                                        sleepTime = 2000 * retryNum;
                                    }
                                    Thread.sleep(sleepTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    // An interrupt ends the loop without scheduling another round.
                                    return;
                                }
                                // Each round stores a new chain in conObservable, so onConnected
                                // and onDestroy cancel the latest one.
                                attmptConnect();
                            }
                        }

                    });
        }
    }


    /**
     * 是否支持推送.
     *
     * @param data json串信息
     */
    private void cameraIsPush(String data) {
        // Type 0 is success; any other type is posted on the failure event so listeners can tell
        // the reasons apart.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            RxBus.getInstance().post("event_camera_set_ispush_success", type);
        } else {
            RxBus.getInstance().post("event_camera_set_ispush_failed", type);
        }
    }


    /**
     * 退出登录.
     *
     * @param data json串信息
     */
    private void handleLogOut(String data) {
        // Type 0 is a normal logout. The service stops at once, and the success event follows 500
        // ms later from a main-thread timer that is not tied to the service. Type 4 is a forced
        // logout: it opens the login screen with the "logout_force" extra, closes all activities
        // and stops. Any other type only posts the failure code, and the service keeps running.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            RxBus.getInstance().post("event_logout_success", type);
                        }
                    });
            BaseApplicationLike.getInstance().setCloseSocketService(true);
            stopSelf();
        } else if (type == 4) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("logout_force", "logout_force");
            startActivity(intent);
            AppManager.getAppManager().finishAllActivity();
            BaseApplicationLike.getInstance().setCloseSocketService(true);
            stopSelf();
        } else {
            RxBus.getInstance().post("event_logout_failed", type);
        }
    }

    /**
     * 测试账号登出.
     *
     * @param data json串信息
     */
    private void handleTestAccountLogOut(String data) {
        // Only type 0 is acted on, with the same steps as the local 290-second limit in
        // testAccountTimeout. Any other type is ignored.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            Logger.wtf("SocketService -- server check testAccount timeout");
            PreferencesUtils.clearTestAccount();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("logout_test_account_timeout", "logout_test_account_timeout");
            startActivity(intent);

            AppManager.getAppManager().finishAllActivity();
            BaseApplicationLike.getInstance().setCloseSocketService(true);
            stopSelf();
        }
    }

    /**
     * 唤醒设备回调.
     *
     * @param data json串信息
     */
    private void handleWakeCameraResponse(String data) {
        // Both results go out on the same event, and the LiteOsStatus carries 1 for a successful
        // wake and 0 otherwise, together with the camera uid.
        int type = JsonParser.parseType(data);
        String uid = JsonParser.parseCameraUid(data);
        if (type == 0) {
            Logger.t("LO_TAG").d("唤醒成功,等待设备连接TUTK==> " + DateUtil.formatUnixTime(System.currentTimeMillis()));
            RxBus.getInstance().post("event_wake_camera", new LiteOsStatus(uid, 1));
        } else {
            RxBus.getInstance().post("event_wake_camera", new LiteOsStatus(uid, 0));
        }
    }

    /**
     * 设备连接TUTK响应回调.
     *
     * @param data json串信息
     */
    private void handleWakeCameraTutkResponse(String data) {
        // Same 1/0 convention as handleWakeCameraResponse, posted on the reply event for the
        // device's own connection.
        Logger.t("LO_TAG").d("收到设备连接TUTK成功响应==> " + DateUtil.formatUnixTime(System.currentTimeMillis()));
        int type = JsonParser.parseType(data);
        String uid = JsonParser.parseCameraUid(data);
        if (type == 0) {
            RxBus.getInstance().post("event_tutk_socket_reply", new LiteOsStatus(uid, 1));
        } else {
            RxBus.getInstance().post("event_tutk_socket_reply", new LiteOsStatus(uid, 0));
        }
    }

    /**
     * LiteOs 待机或者休眠回调.
     *
     * @param data json串信息
     */
    private void handleLiteOsStateResponse(String data) {
        // Reads the device state type and two timestamps, and compares each timestamp with
        // server_time. A heartbeat gap of 90 or more posts the power-off event. Otherwise POWER_ON
        // posts power-on, and AWAIT_STATE posts the standby gap on event_lite_os_state. Other
        // state types post nothing.
        LiteOsState liteOsState = JsonParser.parseLiteOsState(data);
        String uid = JsonParser.parseCameraUid(data);
        int type = liteOsState.getType();
        String dt = liteOsState.getDev_time();
        String dht = liteOsState.getDev_heart_time();
        int server_time = liteOsState.getServer_time();
        try {
            File logFile = FileUtils.createTxtFile("eSmartCam_log", BaseApplicationLike.context());
            // The uid is written to the log only in AESCrypt-encrypted form. If encryption throws,
            // the line is skipped but the state is still processed.
            FileUtils.writeStringLogToFile(logFile,
                    String.format(Locale.US,"handleLiteOsStateResponse ==> id: %s ; type: %d ; dev_time: %s ;  server_time: %d ;  dev_heart_time: %s ;",
                            AESCrypt.encrypt(TextUtils.isEmpty(uid) ? "null id" : uid), type, dt, server_time, dht));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // With either timestamp missing, nothing is posted.
        if (TextUtils.isEmpty(dt) || TextUtils.isEmpty(dht)) {
            return;
        }
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher1 = pattern.matcher(dt);
        Matcher matcher2 = pattern.matcher(dht);
        // A timestamp containing anything but digits posts event_lite_os_state with the value 5
        // instead of a computed gap.
        if (!matcher1.matches() || !matcher2.matches()) {
            RxBus.getInstance().post("event_lite_os_state", new LiteOsStatus(uid, 5));
            return;
        }
        //设备待机的时长
        int dev_time = Integer.parseInt(dt);
        //设备检测心跳的时间
        int dev_heart_time = Integer.parseInt(dht);

        // Both gaps use the same units as server_time. Example: server_time 1000, dev_time 700 and
        // dev_heart_time 950 give a standby gap of 300 and a heartbeat gap of 50, which is below
        // 90.
        int stadby_dif = server_time - dev_time;
        int check_power_dif = server_time - dev_heart_time;
        Logger.d("handleLiteOsStateRqs stadby_dif = " + stadby_dif);
        Logger.d("handleLiteOsStateRqs check power dif = " + check_power_dif);
        if (type == LiteosConfig.LITEOS_POWER_ON) {
            //唤醒
            if (check_power_dif >= 90) {
                //发送给设备心跳状态，断电
                RxBus.getInstance().post("event_lite_os_power_off", new LiteOsStatus(uid, 0));
            } else {
                // Example: with a heartbeat gap of 50, a POWER_ON device is reported as on. With
                // dev_heart_time 900 the gap is 100, and the device is reported as off instead.
                RxBus.getInstance().post("event_lite_os_power_on", new LiteOsStatus(uid, 1));
            }

        } else if (type == LiteosConfig.LITEOS_AWAIT_STATE) {
            //待机
            if (check_power_dif >= 90) {
                RxBus.getInstance().post("event_lite_os_power_off", new LiteOsStatus(uid, 0));
            } else {
                // Unlike the other posts in this method, the second LiteOsStatus value here is the
                // standby gap, not a 0/1 flag.
                RxBus.getInstance().post("event_lite_os_state", new LiteOsStatus(uid, stadby_dif));
            }
        }
    }

    /**
     * 绑定摄像头.
     *
     * @param data json串信息
     */
    private void bindCamera(String data) {
        // The raw JSON is passed on unparsed; listeners do their own parsing.
        RxBus.getInstance().post("event_bind_camera", data);
    }

    /**
     * 获取摄像头列表.
     *
     * @param data json串信息
     */
    private void getCameras(String data) {
        // Three outcomes: the parsed list, an empty-list event when type 0 yields no cameras, or
        // the failure code.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            List<Camera> cameras = JsonParser.parseCameras(data);
            if (!ListUtil.isEmpty(cameras)) {
                RxBus.getInstance().post("event_camera_list_success", cameras);
            } else {
                RxBus.getInstance().post("event_camera_list_empty", type);
            }
        } else {
            RxBus.getInstance().post("event_camera_list_failed", type);
        }
    }


    /**
     * 取消订阅事件.
     *
     * @param subscription
     */
    private void unSubscribe(Subscription subscription) {
        // Ignores null and already cancelled handles, so callers can pass fields that were never
        // set.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 测试账号的时长控制
     */
    private void testAccountTimeout() {
        // Starts 290 s after a successful test-account login. Observable.timer runs on RxJava's
        // computation scheduler, so these steps run off the main thread. The end-of-session steps
        // are the same as in handleTestAccountLogOut.
        testAccountTimeoutSubscription = Observable.timer(290, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                //超时
                Logger.wtf("SocketService -- local check testAccount timeout");
                PreferencesUtils.clearTestAccount();
                Intent intent = new Intent(SocketService.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("logout_test_account_timeout", "logout_test_account_timeout");
                startActivity(intent);

                AppManager.getAppManager().finishAllActivity();
                BaseApplicationLike.getInstance().setCloseSocketService(true);
                SocketService.this.stopSelf();
            }
        });
    }

    /**
     * app的心跳定时用来保持心跳连接.
     */
    private void postAppHeartBeat() {
        // First send after 5 s, then every 20 s (at 5, 25, 45 s and so on). Only onDestroy cancels
        // it here, so it keeps running across reconnects.
        if (heartBeatSubscription == null || heartBeatSubscription.isUnsubscribed()) {
            heartBeatSubscription = Observable.interval(5L,
                    20L, TimeUnit.SECONDS)
                    .subscribe(new Action1<Long>() {
                                   @Override
                                   public void call(Long aLong) {
                                       Logger.d("--postAppHeartBeat-- sendData");
                                       ApiSocketClient.sendData(JsonParser.packageSocketHeartBeat());
                                   }
                               }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // In RxJava an error ends the interval and leaves the
                                    // subscription unsubscribed. The next successful login then
                                    // sees that state and starts a new one.
                                    throwable.printStackTrace();
                                    Logger.e(throwable, "SocketService--postAppHeartBeat throwable:");
                                }
                            }
                    );

        }
    }

    /**
     * 删除共享摄像头.
     *
     * @param data json串信息
     */
    private void cameraDeleteShare(String data) {
        // A successful reply that carries both a push title and a message only produces a
        // notification. One without them posts the success event instead. The same split appears
        // in the share, cancel-share, rename, unbind and reset handlers.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            String title = JsonParser.parsePushTitle(data);
            String message = JsonParser.parsePushDesc(data);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                pugNotification(title, message);
            } else {
                RxBus.getInstance().post("event_camera_delete_share_success", type);
            }
        } else {
            RxBus.getInstance().post("event_camera_delete_share_falied", type);
        }
    }

    /**
     * 取消共享摄像头.
     *
     * @param data json串信息
     */
    private void cameraCancelShare(String data) {
        int type = JsonParser.parseType(data);
        if (type == 0) {
            String title = JsonParser.parsePushTitle(data);
            String message = JsonParser.parsePushDesc(data);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                pugNotification(title, message);
                if (AppConfig.checkSupportGs()) {
                    // The FcmPush path passes a null context while the MiPush path passes the
                    // application context. In both cases the topic name comes from
                    // CameraPushMsgUtil.cameraCancelShare.
                    FcmPush.getInstance().unsetTopic(null, CameraPushMsgUtil.cameraCancelShare(data));
                } else {
                    MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), CameraPushMsgUtil.cameraCancelShare(data));
                }
            } else {
                RxBus.getInstance().post("event_camera_cancel_share_success_main_account", type);
            }
        } else {
            RxBus.getInstance().post("event_camera_cancel_share_falied", type);
        }
    }

    /**
     * 共享摄像头.
     *
     * @param data json串信息
     */
    private void cameraShare(String data) {
        int type = JsonParser.parseType(data);
        if (type == 0) {
            String title = JsonParser.parsePushTitle(data);
            String message = JsonParser.parsePushDesc(data);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                pugNotification(title, message);
                // After the notification, CameraPushMsgUtil.cameraShare is called without the
                // packet.
                CameraPushMsgUtil.cameraShare();
            } else {
                RxBus.getInstance().post("event_camera_share_success_main_account", type);
            }
        } else {
            RxBus.getInstance().post("event_camera_share_falied", type);
        }
    }

    /**
     * 摄像头重命名.
     *
     * @param data json串信息
     */
    private void cameraRename(String data) {
        // Both branches call CameraPushMsgUtil.cameraRename, so the title and message only decide
        // whether a notification is shown. A failure posts the rename event with 0, not with the
        // received type.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            Logger.d("SocketService----cameraRename ok");
            String title = JsonParser.parsePushTitle(data);
            String message = JsonParser.parsePushDesc(data);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                pugNotification(title, message);
                CameraPushMsgUtil.cameraRename(data);
            } else {
                CameraPushMsgUtil.cameraRename(data);
            }
        } else {
            RxBus.getInstance().post("event_camera_rename", 0);
        }
    }

    /**
     * 解除摄像头绑定.
     *
     * @param data json串信息
     */
    private void unbindCamera(String data) {
        int type = JsonParser.parseType(data);
        if (type == 0) {
            String title = JsonParser.parsePushTitle(data);
            String message = JsonParser.parsePushDesc(data);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                pugNotification(title, message);
                if (AppConfig.checkSupportGs()) {
                    FcmPush.getInstance().unsetTopic(null, CameraPushMsgUtil.unbindCamera(data));
                } else {
                    MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), CameraPushMsgUtil.unbindCamera(data));
                }
            } else {
                // The success event carries the camera uid from the packet, not the type code.
                String uid = JsonParser.parseCameraUid(data);
                RxBus.getInstance().post("event_unbind_camera_success", uid);
            }
        } else {
            RxBus.getInstance().post("event_unbind_camera_failed", type);
        }
    }

    /**
     * 处理摄像头重置.
     *
     * @param data json串信息
     */
    private void handleCameraReset(String data) {
        // No type check is made here. With a title and message it shows a notification and unsets
        // the camera's push topic. Otherwise it toasts the parsed reset message and posts the
        // camera's uid.
        String title = JsonParser.parsePushTitle(data);
        String message = JsonParser.parsePushDesc(data);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            pugNotification(title, message);
            if (AppConfig.checkSupportGs()) {
                FcmPush.getInstance().unsetTopic(null, CameraPushMsgUtil.handleCameraReset(data));
            } else {
                MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), CameraPushMsgUtil.handleCameraReset(data));
            }
        } else {
            CameraReset cameraReset = JsonParser.parseCameraReset(data);
            ToastUitl.show(cameraReset.getMessage());
            String resetCameraUid = cameraReset.getUid();
            RxBus.getInstance().post("event_camera_manual_reset", resetCameraUid);
        }
    }

    /**
     * 摄像头登入登出通知.
     *
     * @param data json串信息
     */
    private void cameraAccessRecords(String data) {
        // Only a successful packet carrying both a title and a message shows anything; no RxBus
        // event is posted in any case.
        int type = JsonParser.parseType(data);
        if (type == 0) {
            String title = JsonParser.parsePushTitle(data);
            String message = JsonParser.parsePushDesc(data);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                pugNotification(title, message);
            }
        }
    }

    /**
     * 处理摄像头报警.
     *
     * @param data json串信息
     */
    private void cameraAlarm(String data) {
        // Only alarms with picture type 2 and both a title and a message show a notification. Any
        // other alarm is ignored.
        int picType = JsonParser.parseAlarmPicType(data);
        if (picType == 2) {
            String title = JsonParser.parsePushTitle(data);
            String message = JsonParser.parsePushDesc(data);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                CameraPushMsgUtil.judgeCameraAlarmDoorbellCallType(data, true);
                Intent intent = CameraPushMsgUtil.handleCameraAlarm(data);
                // The request code is read before pugNotificationWithPi increments
                // Config.notificationIdentifier, so it equals that notification's id.
                // FLAG_CANCEL_CURRENT replaces a matching earlier PendingIntent with one holding
                // this alarm's intent.
                PendingIntent pi = PendingIntent.getActivity(BaseApplicationLike.context(), Config.notificationIdentifier, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                pugNotificationWithPi(title, message, pi);
            }
        }
    }

    /**
     * 显示推送消息.
     *
     * @param title   推送标题
     * @param message 推送内容
     */
    private void pugNotification(String title, String message) {
        // The shared static counter is post-incremented, so each notification gets a new id and
        // does not replace an earlier one. Title and message are checked again here, so callers
        // that skip the check add nothing empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            PugNotification.with(this).load().identifier(Config.notificationIdentifier++).title(title).message(message)
                    .smallIcon(R.drawable.mipush_small_notification)
                    .largeIcon(R.mipmap.ic_launcher)
                    .flags(-1)
                    .autoCancel(true).simple().build();
        }
    }

    /**
     * 显示推送消息.
     *
     * @param title   推送标题
     * @param message 推送内容
     * @param pi      通知中心点击的intent
     */
    private void pugNotificationWithPi(String title, String message, PendingIntent pi) {
        // Same as pugNotification, but tapping the notification fires the given PendingIntent, and
        // autoCancel then removes it.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            PugNotification.with(this).load().identifier(Config.notificationIdentifier++).title(title).message(message)
                    .smallIcon(R.drawable.mipush_small_notification)
                    .largeIcon(R.mipmap.ic_launcher)
                    .flags(-1)
                    .autoCancel(true)
                    .click(pi)
                    .simple().build();
        }
    }
}
