/*
 * Shared base for the app's socket clients. It owns one a_2 instance in socketClient, sets its
 * remote address, port and fixed settings, and offers connect, disconnect and status checks over
 * it. createSocketClient must run first: several methods only log when socketClient is null, and
 * getSocketClient reads it directly. Two optional timers run alongside. One sends heartbeat
 * requests through the subclass's sendData; the other compares the clock with lastHeartBeatTime
 * and, when too much time has passed, disconnects and calls the subclass's onHeartBeatTimeout.
 */
package app.socket;

import android.text.TextUtils;

import app.device.lock.CloudMessage;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import b.n.a.f_2;
import b.o.a_2;
import b.o.b.c_2;

import com.callatro.lib.common.base.BaseApplication;

import g.Observable;
import g.k;
import g.n.b_2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class AbstractSocketClient {
    /**
     * Null until createSocketClient runs, then reused by every later call to it.
     */
    protected a_2 socketClient;

    public boolean paused = false;

    /**
     * Epoch milliseconds used by startHeartBeatCheck and not written by this class's methods.
     * While it is still 0, the difference equals the current epoch time, far above 61000, so the
     * first check times out.
     */
    public long lastHeartBeatTime = 0;
    private k heartBeatCheckSubscription;
    private k appHeartBeatSubscription;
    private String clientAddress = "";


    /**
     * Reapplied on every createSocketClient call, after the address and port, so a reused client
     * gets the same fixed values: 5000 on f(), UTF-8 through O, and a newline for both t()
     * settings.
     */
    private void configureClient() {
        socketClient.f().d(5000);
        socketClient.O("UTF-8");// 指定字符编码
        socketClient.t().o("\n");
        socketClient.t().k("\n");
    }

    /**
     * A null ip leaves the current address unchanged, which is how createDefaultClient keeps
     * whatever address the client already has.
     */
    private void setRemoteIp(String ip) {
        f_2.f("AbstractSocketClient--setClientRemoteIP: new ip " + ip + "  ; cur ip is null ? " + TextUtils.isEmpty(socketClient.f().b()));
        if (ip != null && socketClient != null) {
            socketClient.f().e(ip);
        }
    }




    /**
     * Each callback from the 60-second Observable treats more than 61000 ms since
     * lastHeartBeatTime as a lost heartbeat. For example, a last beat 62 s ago gives 62000 >
     * 61000, so the client disconnects first and then onHeartBeatTimeout runs.
     */
    public void startHeartBeatCheck() {
        try {
            heartBeatCheckSubscription = Observable.w(60, TimeUnit.SECONDS, g.r.a_2.d()).S(new b_2<Long>() {
                @Override
                public void call(Long aLong) {
                    long duration = System.currentTimeMillis() - lastHeartBeatTime;
                    f_2.h("PING").k("AbstractSocketClient---- checkHeartBeat dif time : " + duration);
                    if (duration > 61000) {
                        f_2.h("PING").g("AbstractSocketClient--heart beat disconnect");
                        disconnect();
                        onHeartBeatTimeout();
                    }
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    f_2.h("PING").j(throwable,"AbstractSocketClient---- checkHeartBeat throwable : ");
                }
            });
        } catch (RejectedExecutionException ex) {
            ex.printStackTrace();
            f_2.h("PING").j(ex,"AbstractSocketClient---- checkHeartBeat RejectedExecutionException : ");
        }
    }

    protected abstract void onHeartBeatTimeout();

    /**
     * Calls c() unless both G() and H() are true; G() is the same value isConnected reports. A
     * null client is only logged.
     */
    public void connect() {
        if (socketClient == null) {
            f_2.d("AbstractSocketClient----- connect: client is null !!!");
            return;
        }

        f_2.f("AbstractSocketClient--- connect :client  =  " + socketClient);
        if (!socketClient.G() || !socketClient.H()) {
            f_2.f("AbstractSocketClient--- client.connect  " + socketClient.f().b());
            socketClient.c();
        }
    }


    /**
     * An existing client is reused. Only its address (when non-null), its port from the app
     * component and the fixed settings are applied again.
     */
    public void createSocketClient(String remoteIp) {
        if (socketClient == null) {
            socketClient = new a_2();
        }
        f_2.f("AbstractSocketClient--createSocketClient: remoteIP = " + remoteIp);
        setRemoteIp(remoteIp);
        socketClient.f().f(BaseApplication.getInstance().getAppComponent().getServerPort());
        configureClient();
    }

    public void createDefaultClient() {
        createSocketClient(null);
    }

    /**
     * Calls e() only while I(), the value isDisconnected reports, is false.
     */
    public void disconnect() {
        if (socketClient == null) {
            f_2.d("AbstractSocketClient----- disConnect: client is null !!!");
            return;
        }
        if (!socketClient.I()) {
            socketClient.e();
        }
    }

    public String getClientAddress() {
        return clientAddress;
    }

    /**
     * Needs createSocketClient to have run, since f() is read before any null check. A null remote
     * IP is logged, but the client is still returned.
     */
    public a_2 getSocketClient() {
        String clientRemoteIp = socketClient.f().b();
        f_2.f("AbstractSocketClient--getSocketClient: " + clientRemoteIp);
        f_2.f("AbstractSocketClient--getSocketClient: " + socketClient.f().c());
        if (clientRemoteIp == null) {
            f_2.d("AbstractSocketClient----- getSocketClient: missing a valid ip address, please check your configuration .");
        }
        return socketClient;
    }

    abstract protected void sendData(String data);

    /**
     * Type 1 uses the stored local_ip_address preference. It falls back to a built-in address when
     * that is empty and to the inner server IP when it contains .com. Type 4 uses the inner server
     * IP, and any other type uses the server IP from the app component. Example: under type 1, a
     * stored value containing .com returns the inner IP.
     */
    public String getServerIp(int curNetType) {
        String serverIP = BaseApplication.getInstance().getAppComponent().getServerIp();
        String innerServerIP = BaseApplication.getInstance().getAppComponent().getInnerServerIp();
        String ipAddress = "";
        switch (curNetType) {
            case 1:
                ipAddress = PreferenceUtil.getStringOr(BaseApplication.getContext(), "local_ip_address", "");
                if (TextUtils.isEmpty(ipAddress)) {
                    ipAddress = "10.168.1.216";
                } else {
                    if (ipAddress.contains(".com")) {
                        ipAddress = innerServerIP;
                    }
                }
                break;
            case 4:
                ipAddress = innerServerIP;
                break;
            default:
                ipAddress = serverIP;
                break;
        }
        return ipAddress;
    }

    public boolean isConnected() {
        if (socketClient == null) {
            f_2.d("AbstractSocketClient----- isConnect: client is null !!!");
            return false;

        }
        return socketClient.G();
    }

    /**
     * With no client this reports true, where isConnected reports false, so the two agree when
     * nothing has been created.
     */
    public boolean isDisconnected() {
        if (socketClient == null) {
            f_2.d("AbstractSocketClient----- isDisconnected: client is null !!!");
            return true;
        }
        return socketClient.I();
    }


    /**
     * Blocks the calling thread for the lookup. It returns each address's text form in lookup
     * order, or null when the lookup fails or finds nothing, so it never returns an empty array.
     */
    public String[] resolveHostAddresses(String host) {
        String[] ips = null;
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(host);
            if (inetAddresses != null && inetAddresses.length > 0) {
                ips = new String[inetAddresses.length];
                for (int i = 0; i < inetAddresses.length; i++) {
                    ips[i] = inetAddresses[i].getHostAddress();
                }
            }
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        return ips;
    }


    /**
     * 每20s 发送一次heartBeat
     */
    public void startAppHeartBeat() {
        // A new timer is created only when none exists or the last one was cancelled, so repeated
        // calls do not stack senders. Each tick sends a heartbeat request through the subclass's
        // sendData.
        if (appHeartBeatSubscription == null || appHeartBeatSubscription.isUnsubscribed()) {
            appHeartBeatSubscription = Observable.u(5, 20, TimeUnit.SECONDS).S(new b_2<Long>() {
                @Override
                public void call(Long aLong) {
                    f_2.b("AbstractSocketClient----postAppHeartBeat-- sendData");
                    sendData(CloudMessage.buildHeartBeatRequest());
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable e) {
                    e.printStackTrace();
                    f_2.e(e, "AbstractSocketClient--SocketService--postAppHeartBeat throwable:");
                }
            });
        }
    }


    public void setDelegate(c_2 socketClientDelegate) {
        if (socketClient == null) {
            f_2.d("AbstractSocketClient----- setRemoteIpAndConnect: client is null !!!");
            return;
        }
        socketClient.L(socketClientDelegate);
    }


    /**
     * Sends only when the network is available and a client exists. Otherwise the data is dropped
     * with no reconnect or retry.
     */
    public void sendLoginData(String data) {
        f_2.b("AbstractSocketClient--sendLoginData socket data ---> " + data);
        if (NetworkUtil.isNetworkAvailable()) {
            if (socketClient != null) {
                final String ip = socketClient.f().b();
                f_2.b("AbstractSocketClient--sendLoginData socket ip ---> " + ip);

                // The lookup runs on its own thread because InetAddress.getAllByName can block on
                // DNS. Its results are only logged and do not hold back the send below, which goes
                // out at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String[] ips = resolveHostAddresses(ip);
                        if (ips != null) {
                            for (int i = 0; i < ips.length; i++) {
                                f_2.b("AbstractSocketClient--sendLoginData socket ip ---> " + ips[i]);
                            }
                        }
                    }
                }).start();

                socketClient.N(CloudMessage.buildSecureRequest(data));
            }
        }
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    /**
     * The port is always applied. A connect starts only for a non-empty ip and only when G() and
     * H() are not both true, so a null ip changes the port and nothing else.
     */
    public void setRemoteIpAndConnect(String ip, int port) {
        if (socketClient == null) {
            f_2.d("AbstractSocketClient----- setRemoteIpAndConnect: client is null !!!");
            return;
        }

        f_2.f("AbstractSocketClient--- setRemoteIpAndConnect :client  =  " + socketClient);
        setRemoteIp(ip);
        socketClient.f().f(port);// 服务的端口
        if (!TextUtils.isEmpty(ip) && (!socketClient.G() || !socketClient.H())) {
            socketClient.c();
            f_2.f("AbstractSocketClient--- setRemoteIpAndConnect ip = " + socketClient.f().b());
        }
    }

    public void setSocketClientDelegate(c_2 socketClientDelegate) {
        if (socketClient == null) {
            f_2.d("AbstractSocketClient----- setSocketClientDelegate: client is null !!!");
            return;
        }

        f_2.f("AbstractSocketClient--- setSocketClientDelegate :client  =  " + socketClient);
        socketClient.K(socketClientDelegate);
    }

    /**
     * Accepts null and already-cancelled handles, so the stop methods can run before the matching
     * start.
     */
    protected void unsubscribeQuietly(k subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void stopAppHeartBeat() {
        paused = false;
        unsubscribeQuietly(appHeartBeatSubscription);
    }

    public void stopHeartBeatCheck() {
        paused = false;
        unsubscribeQuietly(heartBeatCheckSubscription);
    }
}
