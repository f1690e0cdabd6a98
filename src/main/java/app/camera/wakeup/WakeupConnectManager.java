/*
 * Drives a camera from idle to streaming through a chain of asynchronous steps that share one
 * manager's state. requestCameraState sends a state request over the socket router. wakeCamera
 * repeats a wakeup message and arms a 20 s timer that retries once. connectLiteOsCamera opens the
 * connection and chains to the AV client start, which then either starts the heartbeat or sends
 * the preview command directly. Each stage writes a numeric state and, while the camera is playing
 * or the screen is locked, posts a rising progress percentage on RxBus. Failures in the connect,
 * AV start, state request and wakeup timeout paths all go to onConnectFailed, and destroy cancels
 * every held subscription and drops the singleton.
 */
package app.camera.wakeup;

import android.text.TextUtils;

import app.camera.tutk.CameraVideoPlayer;
import app.camera.tutk.LiteOsHeartBeatTuTkClient;
import app.device.StringIds;
import app.device.lock.CloudMessage;
import app.push.camera.CameraHelper;
import app.rx.RetryWithDelay;
import app.rx.RxBus;
import app.rx.RxSubscriptions;
import app.socket.SocketClientRouter;
import app.socket.TempNewSocketClient;
import b.n.a.f_2;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import g.d_2;
import g.j;
import g.k;
import g.n.b_2;

import java.util.concurrent.TimeUnit;

public class WakeupConnectManager {
    private static WakeupConnectManager instance;
    /**
     * Target of every request, wakeup and connect step; setCamera must supply it first, because
     * requestCameraState fails at once and the wakeup and connect methods return early while it is
     * null.
     */
    private Camera camera;
    private boolean stateRequested = false;
    private boolean connectStarted = false;
    private boolean avStreamOpened = false;
    /**
     * Subscription handles are kept so a later call or destroy can cancel the pending timers and
     * streams; unsubscribe goes through unsubscribeQuietly for each of them.
     */
    private k connectSub, socketTimeoutSub, heartBeatSub, wakeSub, timeoutSub;
    private k socketWaitSub, liteOsSub;
    /**
     * Player that carries the session; connectLiteOsCamera, startLiteOsConnect and
     * onConnectedSendPreview return early while it is null.
     */
    public CameraVideoPlayer avClient;
    private boolean heartBeatOpen = false;
    /**
     * Created once by attachAvClient and then reused across later attaches; destroy clears it only
     * when the heartbeat is open.
     */
    private LiteOsHeartBeatTuTkClient heartBeat = null;
    /**
     * Counts wakeup timeouts: the first timeout retries, and the next one with the count at 1 or
     * more fails. resetFlags sets it back to 0.
     */
    private int retryCount = 0;
    /**
     * Stage code written by each step; 1 is the start value, and onConnectFailed and destroy
     * return to it.
     */
    private int state = 1;
    private boolean pendingWakeup = false;

    private WakeupConnectManager() {
    }

    /**
     * Posts the visibility event before starting playback, so the view is shown when frames start
     * arriving.
     */
    private void notifyCameraVisible() {
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GLSV_VISIBLEL", 1);

        CameraVideoPlayer player2 = avClient;
        if (player2 != null) {
            player2.startPlayVideo();
        }
    }


    private void unsubscribe(k sub) {
        RxSubscriptions.unsubscribeQuietly(sub);
    }

    /**
     * Lazy singleton with a double check; because destroy sets instance to null, the next call
     * builds a fresh manager with default fields.
     */
    public static WakeupConnectManager getInstance() {
        if (instance == null) {
            synchronized (WakeupConnectManager.class) {
                if (instance == null) {
                    instance = new WakeupConnectManager();
                }
            }
        }

        return instance;
    }

    /**
     * Second connect stage, run after connectLiteOsCamera succeeds: it starts the AV client,
     * retries through RetryWithDelay(1, 500), and on success continues to the heartbeat or the
     * preview.
     */
    private void startLiteOsConnect() {
        if (avClient == null)//必须有客户端
            return;

        f_2.h("LO_TAG").k("WakeupConnectManager--liteOsAVClientStart");

        liteOsSub = d_2.f0(new d_2.a_2<Boolean>() {
            @Override
            public void call(j<? super Boolean> subscriber) {
                // State 8 is set inside the emitting callback, so each retry sets it again.
                setState(8);
                if (avClient.startLiteOsAvClient(camera)) {
                    subscriber.onNext(true);
                } else {
                    f_2.b("WakeupConnectManager--liteos" +
                            "--liteOsAVClientStart onError Exception");
                    subscriber.onError(new Exception("liteOsAVClientStart"));
                }

            }
        }).U(g.r.a_2.c())
                .N(new RetryWithDelay(1, 500))
                .G(g.l.c.a_2.b())
                .L(new g.n.d_2<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        onConnectFailed();
                        f_2.e(throwable, "WakeupConnectManager--liteos--liteOsAVClientStart RetryWithDelay throwable:" + throwable.toString());
                        return false;
                    }
                })
                .G(g.l.c.a_2.b())
                .S(new b_2<Boolean>() {
                    @Override
                    public void call(final Boolean isConnect) {
                        f_2.b("WakeupConnectManager--liteos--liteOsAVClientStart isConnect " + isConnect);
                        if (isConnect) {//连接客户端成功
                            // Clears the stored failure message and saves the camera back through
                            // CameraHelper before the next stage.
                            camera.setConnectFailMsg("");//重置客户端失败信息
                            CameraHelper.replaceCamera(camera);
                            if (isLiteOsConnected()) {//进度+
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "60%");
                            }
                            // When the screen is locked, the heartbeat is skipped and the preview
                            // command is sent directly.
                            if (AppManager.getInstance().isScreenLocked()) {//播放中手机息屏
                                onConnectedSendPreview();
                                return;
                            }


                            startHeartBeat();
                        }
                    }
                }, new b_2<Throwable>() {
              @Override
              public void call(final Throwable throwable) {
                  onConnectFailed();
                  f_2.e(throwable, "WakeupConnectManager--liteos--retryConnectCamera RetryWithDelay throwable:" + throwable.toString());
              }
          });
    }
    /**
     * Shared failure path. When the camera is playing or the screen is locked, it posts the failed
     * UI event with -1; otherwise it only resets the state to 1. In both cases it stops an open
     * heartbeat, clears the flags and retry count, and stops the session with the camera's
     * channel, session id and connect flag.
     */
    private void onConnectFailed() {
        if (isLiteOsConnected()) {//连接失败UI消息
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", -1);
        } else {
            getInstance().setState(1);
        }
        if (heartBeatOpen) stopHeartBeat();
        setHeartBeatOpen(false);//重置心跳
        resetFlags();//重置重试



        if (avClient != null && camera != null) {
            avClient.stopLiteOsSession(camera.getAv_cid(), camera.getIotc_sid(), camera.isIotc_connect_success());
        }
    }

    /**
     * Must run before any connect path. The heartbeat client is rebound to each new player, and
     * its log file is set up again on every call.
     */
    public void attachAvClient(CameraVideoPlayer client) {
        avClient = client;
        if (heartBeat == null) heartBeat = new LiteOsHeartBeatTuTkClient();
        heartBeat.setClient(client);
        heartBeat.initLogFile();
    }

    public void setState(int new_state) {
        state = new_state;
    }

    /**
     * Full teardown: timers and subscriptions are cancelled, the flags are cleared and the
     * singleton is dropped. The heartbeat is stopped only if it was open.
     */
    public void destroy() {
        setState(1);
        f_2.b("WakeupConnectManager setDestroy isOpenHeartBeat = " + heartBeatOpen);
        if (heartBeat != null && heartBeatOpen) {
            f_2.b("WakeupConnectManager---heartBeatDestroy");
            setHeartBeatOpen(false);
            stopHeartBeat();
            heartBeat = null;
        }
        cancelSocketTimeout();
        cancelTimeout();
        unsubscribe(socketWaitSub);
        unsubscribe(heartBeatSub);
        unsubscribe(wakeSub);
        unsubscribe(connectSub);
        unsubscribe(liteOsSub);
        setAvStreamOpened(false);
        setStateRequested(false);
        setConnectStarted(false);
        instance = null;
    }

    public void setStateRequested(boolean status) {
        stateRequested = status;
    }

    public void setHeartBeatOpen(boolean status) {
        heartBeatOpen = status;
    }

    public void setAvStreamOpened(boolean status) {
        avStreamOpened = status;
    }

    public void setConnectStarted(boolean status) {
        connectStarted = status;
    }

    public void setPendingWakeup(boolean status) {
        pendingWakeup = status;
    }

    /**
     * Clears the three progress flags and the retry count together, so a new attempt starts from a
     * clean state.
     */
    public void resetFlags() {
        setAvStreamOpened(false);
        setStateRequested(false);
        setConnectStarted(false);
        retryCount = 0;
    }

    public void cancelSocketTimeout() {
        unsubscribe(socketTimeoutSub);
    }

    public void cancelTimeout() {
        unsubscribe(timeoutSub);
    }

    public void cancelWake() {
        unsubscribe(wakeSub);
    }

    /**
     * Sends the wakeup message repeatedly after delay seconds and arms a 20 s timeout that retries
     * the state request once. For example, delay 2 gives a first send after 2000 ms.
     */
    public void wakeCamera(long delay) {
        if (camera == null) return;

        if (isLiteOsConnected() || isMobileAvailable()) {//进度+
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "15%");
        }


        setState(4);

        // The repeat count comes from AppConfig.wakeCount, or from solarWakeCount for 4G solar
        // cameras.
        int timeout = AppConfig.wakeCount;
        final int CONNECT_TIME_OUT;
        if (camera != null && camera.is4GSolar())
            CONNECT_TIME_OUT = AppConfig.solarWakeCount;
        else
            CONNECT_TIME_OUT = timeout;

        wakeSub = d_2.u(delay * 1000, AppConfig.delayMs, TimeUnit.MILLISECONDS)//延迟 delay 秒后开始
                .W(CONNECT_TIME_OUT)//发送 CONNECT_TIME_OUT 次
                .S(new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        f_2.f("WakeupConnectManager--wakeCamera: " + camera.isNeedNewSocketServer());
                        // 拼接唤醒指令
                        SocketClientRouter.send(camera.isNeedNewSocketServer(), CloudMessage.buildWakeupMessage(camera.getUid()));
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.d("wakeCamera" + throwable.toString());
                    }
                });

        // The earlier timeout is cancelled first, so repeated wakeups keep only one timer running.
        unsubscribe(timeoutSub);
        // 2 * 10 * 1000 = 20000 ms.
        timeoutSub = d_2.c0(2 * 10 * 1000, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .R(new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {//20s后连接超时
                        // On the first timeout retryCount is 0, so the code clears the flags, sets
                        // the count to 1 and calls requestCameraState again. The next timeout sees
                        // 1, marks the connect as started and fails.
                        if (retryCount >= 1) {
                            setConnectStarted(true);
                            onConnectFailed();
                        } else {
                            //连接超时，正在重试
                            if (isLiteOsConnected()) {
                                UiMessageHelper.showMessage(StringIds.connect_time_out_retry);
                            }

                            retryCount += 1;

                            setStateRequested(false);
                            setConnectStarted(false);
                            setAvStreamOpened(false);
                            requestCameraState();//重试摄像头连接
                        }
                    }
                });
    }

    /**
     * Calls startCheckHeartBeat on the heartbeat client when it exists.
     */
    public void pauseHeartBeat() {
        if (heartBeat != null) heartBeat.startCheckHeartBeat();
    }

    public int getState() {
        return state;
    }

    public void stopHeartBeat() {
        if (heartBeat != null) heartBeat.destroyHeartBeat();
    }

    public void startHeartBeat() {
        // Runs only for cameras with a mixed gid range, and only when the heartbeat is closed or
        // its channel id is negative. Setting heartBeatOpen before subscribing makes a second call
        // during setup skip.
        if (heartBeat != null && CameraHelper.isGidRangeMixed(camera) && (!heartBeatOpen || heartBeat.heartBeatAvCid < 0)) {
            setHeartBeatOpen(true);//防2次连接
            unsubscribe(heartBeatSub);
            setState(9);
            heartBeatSub = heartBeat.initHeartBeat(camera).R(new b_2<Boolean>() {
                @Override
                public void call(final Boolean isSuccess) {
                    f_2.h("LO_TAG").k("WakeupConnectManager--heartBeatInit isSuccess =" + isSuccess);
                    // On success the state is 10, and the preview is sent only while the camera is
                    // playing or the screen is locked. On failure the state is 11 and the open
                    // flag is cleared, so a later call can try again.
                    if (isSuccess) {
                        setState(10);

                        if (isLiteOsConnected()) {//进度+
                            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "70%");
                            onConnectedSendPreview();
                        }


                    } else {
                        setState(11);
                        setHeartBeatOpen(false);
                    }
                }
            });
        }
    }

    /**
     * True while the camera is playing or the screen is locked; this gates the progress and
     * failure UI events.
     */
    public boolean isLiteOsConnected() {
        return AppManager.getInstance().isCameraPlaying() || AppManager.getInstance().isScreenLocked();
    }

    public boolean getAvStreamOpened() {
        return avStreamOpened;
    }

    public boolean getConnectStarted() {
        return connectStarted;
    }

    public boolean getStateRequested() {
        return stateRequested;
    }

    public boolean getPendingWakeup() {
        return pendingWakeup;
    }

    public boolean isNetworkAvailable() {
        return AppManager.getInstance().isTokenValid();
    }

    public boolean isMobileAvailable() {
        return AppManager.getInstance().isSocketConnected();
    }

    /**
     * Copies the camera's channel id, session id and connect flag onto the player, then sends IO
     * control 511 with an 8-byte payload.
     */
    public void onConnectedSendPreview() {
        if (avClient == null)
            return;
        f_2.h("LO_TAG").k("\u8fde\u63a5\u6210\u529f\u5e76\u53d1\u9001\u9884\u89c8Start\u65f6\u95f4==> " + DateUtil.formatUnixDefault(System.currentTimeMillis()));

        if (camera != null && avClient != null) {
            avClient.setAvChannelId(camera.getAv_cid());
            avClient.setSessionId(camera.getIotc_sid());
            avClient.setSelfConnected(camera.isIotc_connect_success());
            camera.sendIOCtrl(511, new byte[8]);
        }
    }


    /**
     * First connect stage. On true it posts 50% and moves on to startLiteOsConnect; on false or an
     * error it fails.
     */
    public void connectLiteOsCamera() {
        if (avClient == null || camera== null)
            return;

        if (isLiteOsConnected()) {//进度+
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "40%");
        }

        setState(7);

        f_2.h("LO_TAG").k("liteOsConnectCamera \u5f00\u59cb\u8fde\u63a5\u65f6\u95f4==> " + DateUtil.formatUnixDefault(System.currentTimeMillis()));

        connectSub = avClient.startLiteOsConnectCamera(camera).S(new b_2<Boolean>() {
            @Override
            public void call(final Boolean isConnect) {
                f_2.b("WakeupConnectManager--liteOsConnectCamera con " + isConnect);

                if (isConnect) {
                    if (isLiteOsConnected()) {//进度+
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "50%");
                    }
                    startLiteOsConnect();
                } else {
                    onConnectFailed();
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                onConnectFailed();
            }
        });
    }

    /**
     * Stops the player's connection before the shared failure cleanup.
     */
    public void onOpenAvStreamFailed() {
        f_2.h("LO_TAG").k("WakeupConnectManager--openAvStreamFailed");
        if (avClient != null) {
            avClient.stopConnectCamera();
        }
        onConnectFailed();
    }

    /**
     * The player is marked ready and the view shown only while the camera is playing or the screen
     * is locked. The foreground flag is cleared in every case.
     */
    public void onOpenAvStreamSuccess() {
        f_2.h("LO_TAG").k("WakeupConnectManager--openAvStreamSuccess");
        if (isLiteOsConnected()) {
            avClient.setConnectReady(true);//准备开始播放
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "80%");
            notifyCameraVisible();
        }
        BaseApplication.getInstance().setInForeground(false);
    }

    /**
     * Asks the server for the camera state and starts a 10 s timeout. Without a camera or a
     * current user, it fails at once.
     */
    public void requestCameraState() {
        if (isLiteOsConnected() || isMobileAvailable()) {//进度+
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "10%");
        }

        if (camera == null || TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser())) {
            onConnectFailed();
            return;
        }

        setState(2);








            f_2.f("WakeupConnectManager--requestCameraState isNeedNewSocketServer : " + camera.isNeedNewSocketServer());
        if (camera.isNeedNewSocketServer()) {
            //连接并发送指令
            TempNewSocketClient.getInstance().setRemoteIpAndConnect(camera.getLoginServerIp(), camera.getLogin_server_port());
            f_2.f("WakeupConnectManager----requestCameraState isConnect : " + TempNewSocketClient.getInstance().isConnected());

            // An empty client address means the new socket is not ready yet, so sending is
            // deferred to a polling loop.
            if (TextUtils.isEmpty(TempNewSocketClient.getInstance().getClientAddress())) {
                socketWaitSub = d_2
                        .v(500, 2000, TimeUnit.MILLISECONDS, g.r.a_2.c())
                        .R(new b_2<Long>() {
                            @Override
                            public void call(Long aLong) {
                                boolean socketAvailable = TextUtils.isEmpty(TempNewSocketClient.getInstance().getClientAddress()) ? false : true;
                                f_2.f("WakeupConnectManager----requestCameraState socketAvailable: " + socketAvailable);
                                // Polling stops when the socket is ready or when the counter
                                // passes 10. The request is sent only if the socket became ready;
                                // otherwise nothing is sent and the 10 s timeout below ends the
                                // attempt.
                                if (aLong > 10L || socketAvailable) {
                                    socketWaitSub.unsubscribe();
                                    //请求启动摄像头
                                    if (socketAvailable)
                                        SocketClientRouter.send(camera.isNeedNewSocketServer(), CloudMessage.buildRequestStateMessage(camera.getUid()));//发送请求摄像头状态指令
                                }
                            }
                        });
            } else {
                //请求启动摄像头
                SocketClientRouter.send(camera.isNeedNewSocketServer(), CloudMessage.buildRequestStateMessage(camera.getUid()));//发送请求摄像头状态指令
            }
        }
        else
            //请求启动摄像头
            SocketClientRouter.send(camera.isNeedNewSocketServer(), CloudMessage.buildRequestStateMessage(camera.getUid()));//发送请求摄像头状态指令




        // 2 * 5 * 1000 = 10000 ms. The timer is armed on every send path, and only
        // cancelSocketTimeout or destroy stop it. When it fires, it sets the stream flag and fails
        // the connection.
        socketTimeoutSub = d_2.c0(2 * 5 * 1000, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .R(new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {//10s后连接超时
                        f_2.h("LO_TAG").k("\u8d85\u8fc710\u79d2\u6ca1\u6709\u6536\u5230socket\u54cd\u5e94(control=25)");
                        setAvStreamOpened(true);
                        onConnectFailed();//连接开启失败
                    }
                });
    }


    public void setCamera(Camera camera) {
        this.camera = camera;
    }
}
