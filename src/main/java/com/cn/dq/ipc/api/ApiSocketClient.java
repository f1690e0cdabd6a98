/*
 * Keeps one shared socket client and its heartbeat check for the whole app, behind static helpers.
 * getSocketHost chooses the server host from a host type and a stored local address. sendData and
 * sendLoginData pass the payload through JsonParser.packageEncryptData before sending it on the
 * shared client. checkHeartBeat starts a 60-second timer that drops the link and clears the client
 * id once receiveTime is too old. unSubscribeHeartBeat stops that timer. setSocketClient must run
 * before connect, isConnect, isDisconnected or disConnect, which use the client without a null
 * check.
 */
package com.cn.dq.ipc.api;

import android.text.TextUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.orhanobut.logger.Logger;
import com.socketclient.SocketClient;
import com.socketclient.helper.SocketClientDelegate;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ApiSocketClient {
    private static final String TAG = "ApiSocketClient";

    public static final String SOCKET_CLOUD_ADDR = "socket.vendor.example";
    public static final String SERVER_PORT = "8770";
    public static final String SERVER_LOCAL_ADDR = "10.168.1.216";
    public static final String SERVER_TEST_ADDR = "socket-test.vendor.example";

    /**
     * Kept just above the 60-second check interval, so one late tick is allowed before the link is
     * dropped.
     */
    public static final long HEART_BEAT_DISCONNECT_TIME = 61000;//心跳超时断开时间
    public static final String PING_DATA = "{\"type\":0,\"desc\":\"ping\"}";

    private static SocketClient client;
    private static Subscription heartBeatSubscription;

    public static boolean isCheckHbStart = false;

    /**
     * Epoch millis of the last received data, compared on each heartbeat tick; it must be set
     * before the first tick, or while still 0 the difference is the whole epoch time and the first
     * tick disconnects.
     */
    public static long receiveTime = 0;


    public static void setSocketClient(SocketClient c) {
        client = c;
    }

    public synchronized static SocketClient getClient() {
        return client;
    }

    public static String getSocketHost(int type) {
        String host = "";
        switch (type) {
            case HostType.HOST_LOCAL:
                String ip = PreferencesUtils.getString(BaseApplicationLike.context(), "local_ip_address", "");
                if (TextUtils.isEmpty(ip)) {
                    host = ApiSocketClient.SERVER_LOCAL_ADDR;
                } else if (ip.contains(".com")) {
                    host = ApiSocketClient.SERVER_TEST_ADDR;
                } else {
                    host = ip;
                }
                break;
            case HostType.HOST_CLOUD:
                host = ApiSocketClient.SOCKET_CLOUD_ADDR;
                break;
            case HostType.HOST_CLOUD_TEST:
                host = ApiSocketClient.SERVER_TEST_ADDR;
                break;
            default:
                host = ApiSocketClient.SOCKET_CLOUD_ADDR;
                break;
        }
        return host;
    }

    /**
     * The isConnecting check keeps a second connect attempt from starting while one is already in
     * progress.
     */
    public static void connect() {
        if (!client.isConnected() && !client.isConnecting()) {
            client.connect();
        }
    }

    public static boolean isConnect() {
        return client.isConnected();
    }
    public static boolean isDisconnected(){
        return client.isDisconnected();
    }
    public static void disConnect() {
        if (!client.isDisconnected()) {
            client.disconnect();
        }
    }

    public static void setSocketClientDelegate(SocketClientDelegate c) {
        if (client != null) {
            client.registerSocketClientDelegate(c);
        }

    }

    public static void removeSocketClientDelegate(SocketClientDelegate c) {
        if (client != null) {
            client.removeSocketClientDelegate(c);
        }
    }

    /**
     * Sends only when the network is up, a client id is set and a client exists; otherwise the
     * payload is not queued but logged, along with whether the socket service is running.
     */
    public static void sendData(String data) {

        String clientId = BaseApplicationLike.getInstance().getClientId();
        Logger.d("ApiSocketClient  sendData  ClientId = " + clientId +
                "  send socket data ---> " + data);
        if (NetUtils.isNetworkConnected() && !TextUtils.isEmpty(clientId) && client != null) {
            String sendData = JsonParser.packageEncryptData(data);
            client.sendString(sendData);
        } else {
            boolean isServiceWorked = ServiceUtilty.isWorked(AppConfig.IPC_SOCKET_SERVICE);
            Logger.e("ApiSocketClient sendData failed isSocketServiceWorked=" + isServiceWorked);
            Logger.e("ApiSocketClient sendData failed clientId = " + BaseApplicationLike.getInstance().getClientId() + "  data = " + data);
        }
    }

    /**
     * Unlike sendData this does not require a client id; it sends whenever the network is up and a
     * client exists.
     */
    public static void sendLoginData(String data) {
        Logger.d("sendLoginData socket data ---> " + data);
        if (NetUtils.isNetworkConnected()) {
            if (client != null) {
                String remoteIp = client.getAddress().getRemoteIP();
                Logger.d("sendLoginData socket ip ---> " + remoteIp);
                // The blocking DNS lookup runs on its own thread and only logs the resolved
                // addresses; the send below does not wait for it.
                new Thread(() -> {
                    String[] s = parseHostGetIPAddress(remoteIp);
                    if (s != null) {
                        for (int i = 0; i < s.length; i++) {
                            Logger.d("sendLoginData socket ip ---> " + s[i]);
                        }
                    }
                }).start();
                String sendData = JsonParser.packageEncryptData(data);
                client.sendString(sendData);

            }
        }
    }

    /**
     * Returns every address the name resolves to, as text; an IP literal resolves to itself, and
     * an unknown host gives null rather than an empty array.
     */
    public static String[] parseHostGetIPAddress(String host) {
        String[] ipAddressArr = null;
        try {
            InetAddress[] inetAddressArr = InetAddress.getAllByName(host);
            if (inetAddressArr != null && inetAddressArr.length > 0) {
                ipAddressArr = new String[inetAddressArr.length];
                for (int i = 0; i < inetAddressArr.length; i++) {
                    ipAddressArr[i] = inetAddressArr[i].getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ipAddressArr;
    }


    public static void checkHeartBeat() {
        try {

            // Each tick compares now with receiveTime: 65000 ms since the last receipt exceeds
            // 61000, so the socket is disconnected and the client id cleared, which blocks
            // sendData until a new id is set.
            heartBeatSubscription = Observable.interval(60L, TimeUnit.SECONDS, Schedulers.newThread()).subscribe(aLong -> {
                long curTume = System.currentTimeMillis();
                long dif = curTume - receiveTime;

                Logger.t("PING").d(TAG + "-- checkHeartBeat dif time : " + dif);
                if (dif > HEART_BEAT_DISCONNECT_TIME) {
                    Logger.t("PING").wtf("heart beat disconnect");
                    disConnect();
                    BaseApplicationLike.getInstance().setClientId(null);
                }
            },throwable -> {
                Logger.t("PING").e(throwable,TAG+ "-- checkHeartBeat throwable : ");
            });

        }catch (RejectedExecutionException e){
            e.printStackTrace();
            Logger.t("PING").e(e,TAG+ "-- checkHeartBeat RejectedExecutionException : ");
        }
    }
    /**
     * Clears the started flag and cancels only the subscription saved by the most recent
     * checkHeartBeat.
     */
    public static void unSubscribeHeartBeat(){
        isCheckHbStart = false;
        unSubscribeHeartBeat(heartBeatSubscription);
    }

    /**
     * Null or already cancelled subscriptions are ignored, so calling this twice is harmless.
     */
    public static void unSubscribeHeartBeat(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
