/*
 * Singleton client that SocketClientRouter uses when the smart-config flag is set. Unlike
 * ApiSocketClient, its sendData needs no current user, and a failed send is only logged, with no
 * reconnect or retry. On a heartbeat timeout, only the base class's disconnect takes effect.
 */
package app.socket;

import app.device.lock.CloudMessage;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.RunningAppUtil;
import b.n.a.f_2;

import com.callatro.lib.common.base.AppConfig;

public class TempNewSocketClient extends AbstractSocketClient{
    private static TempNewSocketClient instance;

    private TempNewSocketClient() {}

    public static synchronized TempNewSocketClient getInstance() {
        if (instance == null) {
            instance = new TempNewSocketClient();
        }
        return instance;
    }

    @Override
    protected void onHeartBeatTimeout() {

    }

    @Override
    public void sendData(final String data) {
        f_2.b("TempNewSocketClient--  sendData socket data ---> " + data);
        if (NetworkUtil.isNetworkAvailable()) {
            if (socketClient != null) {
                socketClient.N(CloudMessage.buildSecureRequest(data));
                return;
            }
        }
        boolean isSocketServiceWorked = RunningAppUtil.isServiceRunning(AppConfig.socketServiceClassName);
        f_2.d("TempNewSocketClient-- sendData failed isSocketServiceWorked=" + isSocketServiceWorked);
        f_2.d("TempNewSocketClient-- sendData failed data = " + data);
    }
}
