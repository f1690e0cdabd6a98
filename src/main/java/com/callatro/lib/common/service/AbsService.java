/*
 * Keeps a logged-in socket session alive for the app over two socket clients, ApiSocketClient as
 * the main one and TempNewSocketClient as a second one. onStartCommand caches credentials from
 * AppConfig, attaches a delegate to each client and connects the main one. On connect the main
 * delegate sends a login request; replies are decrypted, then sent by control code to the login,
 * login-prepare and logout handlers or to the subclass hook onServerResponse. RxJava timers bound
 * the login wait, the test-account session and the reconnect delays. Calling setFlagReady(true)
 * before stopSelf marks a stop as intended; without it, onDestroy posts an event asking for a
 * restart.
 */
package com.callatro.lib.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.core.kit.ImageIds;
import app.device.StringIds;
import app.rx.RxBus;
import app.network.http.RetrofitClient;
import app.device.lock.CloudMessage;
import app.socket.ApiSocketClient;
import app.socket.TempNewSocketClient;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.common.core.kit.util.crypto.SecurityUtil;
import app.util.file.FileUtils;

import b.n.a.f_2;
import b.o.b.j;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.receiver.NetworkHandle;

import g.k;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

/**
 * socket 服务
 */
public abstract class AbsService extends Service {

    /**
     * 服务是否销毁标记
     */
    public static boolean isServiceDestroyed = false;

    /**
     * 重连次数
     */
    public int reconnectCount = 0;

    /**
     * 网络检测失败次数
     */
    public int connectRetryCount = 0;

    /**
     * Stays true until the main delegate's b handler first runs; while it is true, a connect
     * failure counts as a login failure instead of being retried.
     */
    private boolean isFirstConnect = true;
    /**
     * The 10-second login timer started by startLoginTimeout; handleLogin and a successful
     * login-prepare reply cancel it.
     */
    private k loginTimeoutSubscription = null;
    /**
     * Set from AppConfig in onStartCommand; the login requests and the credential checks use this
     * field together with password and loginToken.
     */
    private String userName = null;
    private String password = null;
    private int loginWay;
    /**
     * Read in onStartCommand and read again on every attemptConnect, so a reconnect uses the token
     * AppConfig holds at that moment.
     */
    private String loginToken = null;
    /**
     * The pending delayed connect chain from attemptConnect; a successful connect or onDestroy
     * cancels it.
     */
    private k connectSubscription = null;
    /**
     * The 290-second test-account session timer; onDestroy cancels it.
     */
    private k testAccountTimeoutSubscription = null;
    /**
     * Picks the last argument of every login request: 1 when this is 1, and 0 for any other value.
     */
    private int loginType;

    /**
     * Delegate for ApiSocketClient: a decrypts and dispatches a message, b sends the login, c
     * reconnects, and d either fails the login or retries, up to five tries, before sending the
     * user to the login screen.
     */
    private b.o.b.c_2 socketClientDelegate = new b.o.b.c_2() {
        @Override
        public void a(b.o.a_2 client, @NonNull j socketMessage) {
            String data = socketMessage.b();
            f_2.b("SocketService--onResponse SocetClient onResponse data=" + data);

            // decryptResponse returns null only when JSON-looking text fails to parse; such a
            // message is dropped.
            data = decryptResponse(data);
            if (data == null) {
                return;
            }
            // 心跳 ping 消息
            if (data.equals("{\"type\":0,\"desc\":\"ping\"}") && !AppConfig.isTestAccount()) {
                ApiSocketClient.getInstance().lastHeartBeatTime = System.currentTimeMillis();
                f_2.h("PING").k("SocketService--onResponse receive heartBeat ping time : " + ApiSocketClient.getInstance().lastHeartBeatTime);
                if (!ApiSocketClient.getInstance().paused) {
                    ApiSocketClient.getInstance().startHeartBeatCheck();// 开启心跳检测
                    ApiSocketClient.getInstance().paused = true;
                }
                return;
            }

            // 按指令分发
            if (PathUtils.isValidJson(data)) {
                int control = CloudMessage.getControl(data);
                switch (control) {
                    case 2:
                        handleLogoutResponse(data);
                        break;
                    case 1:
                        handleLogin(data);
                        break;
                    case 10:
                        handleLoginPrepare(data);
                        break;
                    default:
                        onServerResponse(control, data);
                        break;
                }
            }
        }

        @Override
        public void b(b.o.a_2 client) {
            isFirstConnect = false;
            f_2.f("SocketService--socketClientDelegate onConnected");
            String clientId = BaseApplication.getInstance().getCurrentUser();
            // A connection now exists, so any delayed reconnect chain still pending from
            // attemptConnect is cancelled.
            unsubscribeQuietly(connectSubscription);
            // A missing user name, password or token can't produce a login request, so the login
            // fails at once with code 18 and the service stops.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(loginToken)) {
                f_2.d("SocketService--socketClientDelegate PreferencesUtils username and pwd is null ");
                handleLoginFail();
                FileUtils.appendLog(FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getIpcLock(), AbsService.this),
                        "socket--onConnected username or pwd maybe null--> handleLoginFail");
            } else {
                // handleLogin and a successful login-prepare reply cancel this timeout.
                startLoginTimeout();
                // With a clientId already known from an earlier login reply, a short request with
                // only user name and token is sent. Without one, sendLoginDataByPushType sends the
                // full request with the push registration id.
                if (!TextUtils.isEmpty(clientId)) {
                    f_2.b("AbsService--onConnected-->执行socket登录");
                    FileUtils.appendLog(FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getIpcLock(), AbsService.this),
                            "socket--sendLoginData loginToken = ***");
                    f_2.b("AbsService--onConnected-loginWay->" + loginWay);
                    if (loginType == 1) {
                        ApiSocketClient.getInstance().sendLoginData(CloudMessage.loginRequest(userName, loginToken, 1));
                    } else {
                        ApiSocketClient.getInstance().sendLoginData(CloudMessage.loginRequest(userName, loginToken, 0));
                    }
                } else {
                    sendLoginDataByPushType();
                }
            }

        }

        @Override
        public void c(b.o.a_2 client) {
            f_2.b("SocketService-- onDisconnected    client.isDisconnected "
                    + " tryReconnect id = " + BaseApplication.getInstance().getCurrentUser());
            // Test accounts are never reconnected here; their session ends by logout or by the
            // 290-second timer.
            if (AppConfig.isTestAccount()) {
                return;
            }
            ApiSocketClient.getInstance().stopAppHeartBeat();
            // Resets the count so the new series of attempts gets five connect tries before d
            // gives up.
            reconnectCount = 0;
            if (!isServiceDestroyed) {
                //尝试连接或者退出
                attemptConnect();
            }
        }

        @Override
        public void d(b.o.a_2 client) {
            f_2.b("SocketService--onConnectedFail ");
            // On the first connect a failure ends the login. Later, attemptConnect adds one per
            // real connect, so after five failed connects reconnectCount is 5 and the next failure
            // takes the give-up path. A failed network check sets it to 5 directly, so one offline
            // check is enough.
            if (isFirstConnect) {
                FileUtils.appendLog(FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getIpcLock(), AbsService.this),
                        "socket--onConnectedFail isFirstConnect-->  handleLoginFail");
                handleLoginFail();
            } else {
                //retry 5
                if (reconnectCount < 5) {
                    //尝试连接或者退出
                    attemptConnect();
                } else {
                    // Gives up: subclass hook, login screen, all activities finished. The ready
                    // flag is set before stopSelf so that onDestroy does not post a restart
                    // request.
                    onReconnectExhausted();
                    //跳转登录
                    b.a.a.a.c.a_2.c().a("/login/Login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                    AppManager.getInstance().finishAllActivities();
                    BaseApplication.getInstance().setFlagReady(true);
                    stopSelf();
                }
            }
        }
    };
    /**
     * Delegate for TempNewSocketClient. It keeps only the client address and the heartbeat: it has
     * no login timeout, no reconnect and no failure events.
     */
    private b.o.b.c_2 liteOsSocketClientDelegate = new b.o.b.c_2() {
        @Override
        public void a(b.o.a_2 client, @NonNull j socketMessage) {
            String data = socketMessage.b();
            f_2.b("SocketService--liteOsSocketClientDelegate SocetClient onResponse data=" + data);

            data = decryptResponse(data);
            if (data == null) {
                return;
            }
            // 心跳 ping 消息
            if (data.equals("{\"type\":0,\"desc\":\"ping\"}") && !AppConfig.isTestAccount()) {
                TempNewSocketClient.getInstance().lastHeartBeatTime = System.currentTimeMillis();
                f_2.h("PING").k("SocketService--liteOsSocketClientDelegate receive heartBeat ping time : " + TempNewSocketClient.getInstance().lastHeartBeatTime);
                if (!TempNewSocketClient.getInstance().paused) {
                    TempNewSocketClient.getInstance().startHeartBeatCheck();// 开启心跳检测
                    TempNewSocketClient.getInstance().paused = true;
                }
                return;
            }
            // 按指令分发
            if (PathUtils.isValidJson(data)) {
                int control = CloudMessage.getControl(data);
                switch (control) {
                    // Login and login-prepare replies are handled the same way. Type 0 with a
                    // clientId stores the address and starts the heartbeat; any other outcome
                    // clears the address, so the next connect sends a full login.
                    case 1:
                    case 10:
                        int type = CloudMessage.getTypeValue(data);
                        if (type == 0) {
                            f_2.f("SocketService--LoginPrepare socket_response_ok");
                            b.a.b.e_2 dataObject = b.a.b.a_2.s(data);
                            String clientId = dataObject.Q("clientId");
                            if (clientId != null) {
                                TempNewSocketClient.getInstance().setClientAddress(clientId);
                                TempNewSocketClient.getInstance().startAppHeartBeat();
                            } else {
                                TempNewSocketClient.getInstance().setClientAddress("");
                            }
                        } else {
                            f_2.d("SocketService--LoginPrepare don't login");
                            TempNewSocketClient.getInstance().setClientAddress("");
                        }
                        break;
                    default:
                        onServerResponse(control, data);
                        break;
                }
            }
        }

        @Override
        public void b(b.o.a_2 client) {
            f_2.f("SocketService--liteOsSocketClientDelegate onConnected " + client);
            f_2.f("SocketService--liteOsSocketClientDelegate onConnected " + TempNewSocketClient.getInstance().getSocketClient());

            // Missing credentials make this connect do nothing, with no failure event.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(loginToken)) {
                return;
            }
            // A stored address allows the short login. Otherwise the full login carries the FCM
            // token when Google services are supported, or the MiPush regId when they are not.
            if (!TextUtils.isEmpty(TempNewSocketClient.getInstance().getClientAddress())) {
                if (loginType == 1) {
                    TempNewSocketClient.getInstance().sendLoginData(CloudMessage.loginRequest(userName, loginToken, 1));
                } else {
                    TempNewSocketClient.getInstance().sendLoginData(CloudMessage.loginRequest(userName, loginToken, 0));
                }
            } else {
                if (AppConfig.isGoogleServiceSupported()) {
                    String regid = PreferenceUtil.getString2(BaseApplication.getContext(), "fcm_token");
                    if (loginType == 1) {
                        TempNewSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginTokenRequest(userName, password, loginToken, regid, 1));
                    } else {
                        TempNewSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginTokenRequest(userName, password, loginToken, regid, 0));
                    }
                } else {
                    String regId = PreferenceUtil.getString2(BaseApplication.getContext(), "mipush_regId");
                    if (loginType == 1) {
                        TempNewSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginRequest(userName, password, loginToken, regId, 1));
                    } else {
                        TempNewSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginRequest(userName, password, loginToken, regId, 0));
                    }
                }
            }
        }

        @Override
        public void c(b.o.a_2 client) {
            f_2.b("SocketService--liteOsSocketClientDelegate onDisconnected    client.isDisconnected ");
            // Clearing the address here forces the next connect to send the full login.
            TempNewSocketClient.getInstance().setClientAddress("");
            TempNewSocketClient.getInstance().stopAppHeartBeat();
        }

        @Override
        public void d(b.o.a_2 client) {
            f_2.b("SocketService--onConnectedFail ");
            TempNewSocketClient.getInstance().stopAppHeartBeat();
        }
    };


    /**
     * 处理其它指令的消息
     *
     * @param control 指令
     * @param data    数据
     */
    protected abstract void onServerResponse(int control, String data);

    /**
     * 尝试5次后意味着网络彻底断开了
     */
    protected abstract void onReconnectExhausted();

    /**
     * 网络已连接
     */
    protected abstract void onNetworkConnect();

    /**
     * 处理登录失败
     */
    private void handleLoginFail() {
        // Posts failure code 18. The ready flag is set before stopSelf so that onDestroy treats
        // the stop as intended and does not post a restart.
        f_2.b("SocketService--handleLoginFail");
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_FAILED", 18);
        BaseApplication.getInstance().setFlagReady(true);
        stopSelf();
    }

    /**
     * Same as handleLoginFail but posts the caller's code, for example -999 on login timeout or 2
     * from login-prepare.
     */
    private void handleLoginFailWithCode(int code) {
        f_2.b("SocketService--handleLoginFail");
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_FAILED", code);
        BaseApplication.getInstance().setFlagReady(true);
        stopSelf();
    }

    /**
     * 通知网络已连接
     */
    private void handleNetworkConnected() {
        // NetworkHandle.isInitFinished is a static gate, so onNetworkConnect and the connected
        // event fire only while it is still false; the first success sets it to true.
        if (!NetworkHandle.isInitFinished) {
            onNetworkConnect();
            NetworkHandle.isInitFinished = true;
            RxBus.getInstance().post("EVENT_INTEGER_$_NETWORD_CONNET", 0);
        }
    }

    /**
     * VPN下的登录失败处理
     */
    private void handleVpnLoginFail() {
        // VPN variant: it posts a separate failure event with value 0 and then stops the same way.
        f_2.b("SocketService--handleLoginFail");
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_FAILED_VPN", 0);
        BaseApplication.getInstance().setFlagReady(true);
        stopSelf();
    }

    /**
     * Starts a one-shot timer that fails the login after 10 seconds. With a VPN in use it takes
     * the VPN failure path; otherwise it saves a timestamped entry under upload_error_log and
     * fails with code -999.
     */
    private void startLoginTimeout() {
        f_2.b("SocketService--openSocketLoginTimeOutHandler");
        //10 秒
        loginTimeoutSubscription = g.d_2.c0(10L, TimeUnit.SECONDS, g.l.c.a_2.b())
                .R(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        f_2.b("SocketService--openSocketLoginTimeOutHandler handleLoginFail");
                        if (DeviceUtil.isVpnUsed2()) {
                            handleVpnLoginFail();
                        } else {
                            String errorLog = DateUtil.getChineseDateTime().concat(" ").concat("SocketService--openSocketLoginTimeOutHandler handleLoginFail socket登录超时");
                            f_2.b("AbsService--call-socketTimeout->" + errorLog);
                            PreferenceUtil.putString(AbsService.this, "upload_error_log", errorLog);
                            handleLoginFailWithCode(-999);
                        }
                    }
                });
    }


    /**
     * Full login over ApiSocketClient with user name, password, token and a push registration id.
     * It uses the FCM token when Google services are supported and the MiPush regId when they are
     * not.
     */
    private void sendLoginDataByPushType() {
        FileUtils.appendLog(FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getIpcLock(), AbsService.this),
                "socket--sendLoginDataByPushType loginToken = ***");
        if (AppConfig.isGoogleServiceSupported()) {
            //FCM push
            String regId = PreferenceUtil.getString2(BaseApplication.getContext(), "fcm_token");
            f_2.h("FcmPush").k("SocketService-sendLoginDataByPushType FcmPush token = " + regId);
            if (loginType == 1) {
                ApiSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginTokenRequest(userName, password, loginToken, regId, 1));
            } else {
                ApiSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginTokenRequest(userName, password, loginToken, regId, 0));
            }
        } else {
            String regId = PreferenceUtil.getString2(BaseApplication.getContext(), "mipush_regId");
            f_2.h("MiPush").k("SocketService-" + "LoginPrepare MiPush Login send regId ---> " + regId);
            if (loginType == 1) {
                ApiSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginRequest(userName, password, loginToken, regId, 1));
            } else {
                ApiSocketClient.getInstance().sendLoginData(CloudMessage.buildLoginRequest(userName, password, loginToken, regId, 0));
            }
        }
    }

    /**
     * On Android O and later it creates the "brightHome1" channel and promotes the service to the
     * foreground with notification id 1001; on older versions it shows no notification.
     * pushAddress is read only for the log line.
     */
    private void startForegroundNotification() {
        String appName = getString(StringIds.app_name);
        int pushAddress = PreferenceUtil.getIntOr(BaseApplication.getContext(),
                "set_push_address", 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(getApplicationContext(), "brightHome1")
                    .setContentTitle(appName)
                    .setSmallIcon(ImageIds.ic_launcher)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("brightHome1", "brightHome", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            startForeground(1001, notification);
        }
        f_2.f("SocketService-startForegroundHandle: COMPLETED   " + pushAddress);
    }

    /**
     * 290 seconds after a test-account login it clears the stored credentials, opens the login
     * screen with a timeout extra, finishes all activities and stops, with the ready flag set so
     * no restart is posted.
     */
    private void startTestAccountTimeout() {
        //290 秒
        testAccountTimeoutSubscription = g.d_2.b0(290L, TimeUnit.SECONDS)
                .R(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        f_2.k("SocketService -- local check testAccount timeout");
                        //删除用户信息
                        PreferenceUtil.clearUserCredentials();
                        //跳转登录
                        b.a.a.a.c.a_2.c().a("/login/Login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).withString("logout_test_account_timeout", "logout_test_account_timeout").navigation();
                        AppManager.getInstance().finishAllActivities();
                        BaseApplication.getInstance().setFlagReady(true);
                        stopSelf();
                    }
                });
    }


    /**
     * Accepts null or already-ended subscriptions, so callers can cancel without checking state.
     */
    private void unsubscribeQuietly(k subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Type 0 is success: it stores userId and clientId, fires the network-connected hook, posts
     * success, cancels the login timeout and starts the heartbeat. Type 2 fails with code 2. Any
     * other type sends the full login again while the 10-second timeout keeps running.
     */
    private void handleLoginPrepare(String data) {
        int type = CloudMessage.getTypeValue(data);//返回消息
        if (type == 0) {
            f_2.f("SocketService--LoginPrepare socket_response_ok");
            b.a.b.e_2 dataObject = b.a.b.a_2.s(data);
            String clientId = dataObject.Q("clientId");
            if (dataObject.containsKey("userId")) {
                int userId = dataObject.N("userId");
                PreferenceUtil.putInt(BaseApplication.getContext(), "userId", userId);
            }
            if (clientId != null) {
                BaseApplication.getInstance().setCurrentUser(clientId);
                PreferenceUtil.putString(BaseApplication.getContext(), "clientId", clientId);
            }
            handleNetworkConnected();
            RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_SUCCESS", type);
            cancelLoginTimeout();
            ApiSocketClient.getInstance().startAppHeartBeat();//登录成功
        } else if (type == 2) {
            handleLoginFailWithCode(type);
        } else {
            f_2.d("SocketService--LoginPrepare don't login");
            sendLoginDataByPushType();
        }
    }

    /**
     * 尝试连接服务器
     */
    private void attemptConnect() {
        // Reconnects after a 5-second delay. Missing credentials stop the heartbeat and post a
        // socket-login failure with no retry.
        String clientId = BaseApplication.getInstance().getCurrentUser();
        loginToken = AppConfig.getLoginToken();
        f_2.b("SocketService--attmptConnect clientId=" + clientId);

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(loginToken)) {
            ApiSocketClient.getInstance().stopAppHeartBeat();//尝试连接服务器 如果账号 密码为空
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_LOGIN_FAIL", 0);
        } else {
            connectSubscription = g.d_2.b0(5L, TimeUnit.SECONDS)
                    .G(g.r.a_2.c())
                    .z(new g.n.d_2<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            //判断网络环境是否连通
                            if (NetworkUtil.isNetworkAvailable()) {
                                return RetrofitClient.ping();
                            } else {
                                reconnectCount = 5;
                                return false;
                            }
                        }
                    })
                    .S(new g.n.b_2<Boolean>() {
                        @Override
                        public void call(Boolean attempt) {
                            f_2.f("SocketService--onDisconnected onDisconnected  attmptConnect = " + attempt);
                            // A reachable server leads to a connect attempt, which is counted
                            // toward the five-try limit. An unreachable one waits and then tries
                            // again: 2000 ms for the first five misses, then connectRetryCount
                            // times 2000 ms, for example 12000 ms on the sixth miss and 14000 ms
                            // on the seventh.
                            if (attempt) {
                                reconnectCount++;
                                ApiSocketClient.getInstance().connect();
                            } else {
                                connectRetryCount++;
                                int waitTime = 2000;
                                if (connectRetryCount > 5) {
                                    waitTime = connectRetryCount * 2000;
                                }
                                try {
                                    Thread.sleep(waitTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    // An interrupted wait ends the retry chain; nothing schedules
                                    // another attempt.
                                    return;
                                }

                                // The recursive call replaces connectSubscription with a new
                                // delayed chain.
                                attemptConnect();
                            }
                        }
                    }, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors in the chain are only logged; no retry follows.
                            throwable.printStackTrace();
                            f_2.e(throwable, "SocketService----- attmptConnect: ");
                        }
                    });
        }
    }

    /**
     * message解密
     *
     * @param data message
     * @return 解密后的message
     */
    private String decryptResponse(String data) {
        // Non-JSON text comes back unchanged. JSON with a security field and transfer equal to 1
        // is replaced by the decrypted security value; if decryption fails, the still-encrypted
        // security string comes back. Other JSON, for example with transfer 0, comes back as is.
        if (PathUtils.isValidJson(data)) {
            b.a.b.e_2 object;
            try {
                object = b.a.b.a_2.s(data);
            } catch (b.a.b.d_2 e1) {
                e1.printStackTrace();
                f_2.e(e1, "SocketService--JSONException error ：");
                return null;
            }
            if (object.containsKey("security") && object.containsKey("transfer") && object.N("transfer").intValue() == 1) {
                data = object.Q("security");
                try {
                    data = SecurityUtil.decrypt(data);
                    f_2.b("SocketService-- SocetClient onResponse data=" + data);
                } catch (GeneralSecurityException e1) {
                    e1.printStackTrace();
                    f_2.e(e1, "SocketService--GeneralSecurityException error ：");
                }
            }
        }
       return data;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        f_2.f("SocketService--onCreate");
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        f_2.d("SocketService--onDestroy CloseSocketService=" + BaseApplication.getInstance().isFlagReady());
        cancelLoginTimeout();
        unsubscribeQuietly(testAccountTimeoutSubscription);
        unsubscribeQuietly(connectSubscription);
        releaseSocketClients();
        BaseApplication.getInstance().setCurrentUser(null);
        // A static flag that the main delegate's c handler reads, so a disconnect after
        // destruction does not reconnect.
        isServiceDestroyed = true;
        ApiSocketClient.getInstance().disconnect();
        TempNewSocketClient.getInstance().disconnect();
        if (AppConfig.isTestAccount()) {
            //删除用户信息
            PreferenceUtil.clearUserCredentials();
            f_2.k("PreferencesUtils.clearTestAccount");
        } else if (!BaseApplication.getInstance().isFlagReady()) {
            // Waits up to one second while the main client still reports being connected, before
            // posting the restart.
            if (!ApiSocketClient.getInstance().isDisconnected()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            f_2.d("SocketService--onDestroy startMyself");
            RxBus.getInstance().post("EVENT_INTEGER_$_START_SOCKET_SERVICE", 1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        f_2.f("SocketService--onStartCommand");

        startForegroundNotification();

        BaseApplication.getInstance().setFlagReady(false);
        userName = AppConfig.getResolvedUserName();
        password = AppConfig.getLoginPassword();
        loginWay = AppConfig.getLoginWay();
        loginType = AppConfig.getMd5Flag();
        loginToken = AppConfig.getLoginToken();
        isServiceDestroyed = false;

        ApiSocketClient.getInstance().setSocketClientDelegate(socketClientDelegate);
        ApiSocketClient.getInstance().connect();

        TempNewSocketClient.getInstance().setSocketClientDelegate(liteOsSocketClientDelegate);

        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Safe to call when no login timer is running.
     */
    private void cancelLoginTimeout() {
        unsubscribeQuietly(loginTimeoutSubscription);
    }

    /**
     * Stops the heartbeat and heartbeat check on both clients and drops this service's references
     * to the two delegates.
     */
    private void releaseSocketClients() {
        ApiSocketClient.getInstance().stopAppHeartBeat();//服务销毁
        ApiSocketClient.getInstance().stopHeartBeatCheck();//服务销毁
        ApiSocketClient.getInstance().setDelegate(socketClientDelegate);
        socketClientDelegate = null;
        TempNewSocketClient.getInstance().stopAppHeartBeat();
        TempNewSocketClient.getInstance().stopHeartBeatCheck();//服务销毁
        TempNewSocketClient.getInstance().setDelegate(liteOsSocketClientDelegate);
        liteOsSocketClientDelegate = null;
    }

    /**
     * Type 0: the service stops at once and the logout success event is posted 500 ms later. Type
     * 4 is a forced logout: it opens the login screen with a force extra, finishes activities and
     * stops. Any other type posts a logout failure with its code, and the service keeps running.
     */
    private void handleLogoutResponse(String data) {
        int resultCode = CloudMessage.getTypeValue(data);
        switch (resultCode) {
            case 0://注销成功
                g.d_2.c0(500L, TimeUnit.MILLISECONDS, g.l.c.a_2.b()).R(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        RxBus.getInstance().post("EVENT_INTEGER_$_LOGOUT_SUCCESS", resultCode);
                    }
                });
                BaseApplication.getInstance().setFlagReady(true);
                stopSelf();
                break;
            case 4:
                b.a.a.a.c.a_2.c().a("/login/Login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).withString("logout_force", "logout_force").navigation();
                AppManager.getInstance().finishAllActivities();
                BaseApplication.getInstance().setFlagReady(true);
                stopSelf();
                break;
            default:
                RxBus.getInstance().post("EVENT_INTEGER_$_LOGOUT_FAILED", resultCode);
                break;
        }
    }

    /**
     * Cancels the login timeout first, so any reply, even a failure, ends the 10-second wait.
     */
    private void handleLogin(String data) {
        cancelLoginTimeout();
        int type = CloudMessage.getTypeValue(data);//返回消息
        f_2.f("SocketService--handleLogin data=" + data);
        // Success stores userId, clientId and the test user name when present. It then fires the
        // network-connected hook, posts success, starts the heartbeat and, for test accounts,
        // starts the 290-second session timer.
        if (type == 0) {
            b.a.b.e_2 dataObject = b.a.b.a_2.s(data);
            if (dataObject.containsKey("userId")) {
                int userId = dataObject.N("userId");
                PreferenceUtil.putInt(BaseApplication.getContext(), "userId", userId);
            }
            String clientId = dataObject.Q("clientId");
            if (clientId != null) {
                BaseApplication.getInstance().setCurrentUser(clientId);
                PreferenceUtil.putString(BaseApplication.getContext(), "clientId", clientId);
            }
            // 保存测试账号用户名
            if (dataObject.containsKey("UserName")) {
                String testUsername = dataObject.Q("UserName");
                PreferenceUtil.putString(BaseApplication.getContext(), "test_username", testUsername);
            }
            handleNetworkConnected();
            RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_SUCCESS", type);//登录成功
            ApiSocketClient.getInstance().startAppHeartBeat();//登录成功
            if (AppConfig.isTestAccount()) {
                startTestAccountTimeout();
            }
        } else if (type == 17) {
            //超出测试账号数量限制了
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_TEST_ACCOUNT_MAX", type);
            f_2.k("\u6d4b\u8bd5\u8d26\u53f7\u5206\u914d\u8d85\u51fa\u4e0a\u7ebf\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        } else {
            // Any other type saves a timestamped error entry and fails with code 18.
            PreferenceUtil.putString(AbsService.this, "upload_error_log", DateUtil.getChineseDateTime().concat(" ").concat("socket--handleLogin --> handleLoginFail"));
            handleLoginFail();
            FileUtils.appendLog(FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getIpcLock(), AbsService.this),
                    "socket--handleLogin --> handleLoginFail");
        }
    }
}
