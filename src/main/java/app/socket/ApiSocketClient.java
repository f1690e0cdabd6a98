/*
 * Process-wide client for the main server connection, built as a lazily created singleton on
 * AbstractSocketClient. Its sendData needs a non-empty current user as well as network and a
 * client. When a send cannot go out, it may reconnect, and for one control value it schedules a
 * pending retry. A heartbeat timeout clears the current user, which blocks sendData until a user
 * is set again.
 */
package app.socket;

import android.text.TextUtils;

import app.device.lock.CloudMessage;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.RunningAppUtil;
import b.n.a.f_2;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;

import g.Observable;
import g.k;
import g.n.b_2;

import java.util.concurrent.TimeUnit;

public class ApiSocketClient extends AbstractSocketClient {
    private static ApiSocketClient instance;
    /**
     * Only one retry is kept: starting a new one cancels the previous one, whose data is then
     * never sent.
     */
    private k retrySubscription;

    private ApiSocketClient() {}

    public static synchronized ApiSocketClient getInstance() {
        if (instance == null) {
            instance = new ApiSocketClient();
        }
        return instance;
    }


    /**
     * Resolves the current client's host on the calling thread and compares only the first address
     * with the camera's. A different address, or a port other than the configured server port,
     * gives true; for example, the same address with port 9000 against a server port of 8000. An
     * unresolvable host or an empty camera address gives false.
     */
    public boolean isCameraOnOtherNetwork(String camIpAddress, int camPort) {
        String[] currentSocketIps = getInstance().resolveHostAddresses(getInstance().getSocketClient().f().b());

        f_2.b("ApiSocketClient----- camera ip = " + camIpAddress + "   " + camPort + "   " + BaseApplication.getInstance().getAppComponent().getServerPort());
        boolean isCameraNotInTheSameNetwork = false;
        if (currentSocketIps != null) {
            f_2.b("ApiSocketClient----- current app connected socket ip = " + currentSocketIps[0]);
        }
        if (currentSocketIps == null) return false;
        if (!TextUtils.isEmpty(camIpAddress)) {
            if (!camIpAddress.equals(currentSocketIps[0]) || BaseApplication.getInstance().getAppComponent().getServerPort() != camPort) {
                isCameraNotInTheSameNetwork = true;
            }
        }
        return isCameraNotInTheSameNetwork;
    }

    @Override
    protected void onHeartBeatTimeout() {
        BaseApplication.getInstance().setCurrentUser(null);
    }

    @Override
    public void sendData(final String data) {
        String ClientId = BaseApplication.getInstance().getCurrentUser();
        f_2.b("ApiSocketClient  请求数据 sendData  ClientId = " + ClientId + "  send socket data ---> " + data);
        // Sends at once only with network, a non-empty current user and a client; every other case
        // falls through to the reconnect and retry steps.
        if (NetworkUtil.isNetworkAvailable() && !TextUtils.isEmpty(ClientId)) {
            if (socketClient != null) {
                socketClient.N(CloudMessage.buildSecureRequest(data));
                return;
            }
        }
        boolean isSocketServiceWorked = RunningAppUtil.isServiceRunning(AppConfig.socketServiceClassName);
        f_2.d("ApiSocketClient sendData failed isSocketServiceWorked=" + isSocketServiceWorked);

        // connect is attempted only while the service named by AppConfig.socketServiceClassName is
        // running.
        if (isSocketServiceWorked) {
            connect();
        }

        // Only control value 3 is retried; other messages that fail here are dropped after the
        // reconnect attempt.
        if (CloudMessage.getControl(data) == 3) {
            // retry until a client id is available, giving up after ten ticks
            unsubscribeQuietly(retrySubscription);
            retrySubscription = Observable.v(500, 2000, TimeUnit.MILLISECONDS, g.r.a_2.c())
                    .R(new b_2<Long>() {
                        @Override
                        public void call(Long aLong) {
                            f_2.d("ApiSocketClient sendData retry  along = " + aLong);
                            boolean socketAvailable = socketClient != null && !TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser());
                            // Stops once the tick value exceeds 10 or a client and user are
                            // present, and sends only in the latter case, so a message that runs
                            // out of ticks is dropped.
                            if (aLong > 10 || socketAvailable) {
                                f_2.d("ApiSocketClient sendData retry socketAvailable = " + socketAvailable + "  ； data = " + data);
                                unsubscribeQuietly(retrySubscription);
                                if (socketAvailable) {
                                    socketClient.N(CloudMessage.buildSecureRequest(data));
                                }
                            }
                        }
                    });
        }
    }
}
