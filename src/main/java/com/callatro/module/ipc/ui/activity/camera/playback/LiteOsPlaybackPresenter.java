/*
 * Drives the connection sequence for playing back recordings from a low-power camera. It queries
 * the device state over the socket router, wakes the device, waits for its TUTK reply, connects
 * the player and AV client, and asks the device not to stand by, then keeps a heartbeat running.
 * Each stage is started by an RxBus event handled in registerRxBus, and the progress text sent
 * through the callback climbs from 10% to 80% as the stages pass. Three boolean latches let only
 * the first reply or timeout of a stage act, and timer subscriptions are cancelled when replies
 * arrive or in markFinished.
 */
package com.callatro.module.ipc.ui.activity.camera.playback;

import app.device.lock.CloudMessage;
import app.camera.tutk.LiteOsHeartBeatTuTkClient;
import app.rx.RetryWithDelay;
import app.rx.RxManager;
import app.rx.RxSubscriptions;
import app.socket.SocketClientRouter;
import app.camera.wakeup.DateUtil;
import app.push.camera.CameraHelper;
import app.res.StringIds;
import b.n.a.f_2;
import b.r.a.a_2;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlaybackAddInfo;

import g.k;

import java.util.concurrent.TimeUnit;

/**
 * Uses camera, player, callback, isFinished and showConnectFailUI from BaseRecordPlayer; every
 * event handler checks isFinished first so nothing advances after markFinished.
 */
class LiteOsPlaybackPresenter extends BaseRecordPlayer {
    /**
     * Total SD capacity taken from a successful no-standby reply. It stays 0 until that reply
     * arrives, and while it is 0 a successful heartbeat start does not restart the stream.
     */
    private int sdcardCapacity;
    /**
     * Holds the result of heartBeat.initHeartBeat; it is replaced on each start and cancelled in
     * releaseSubscriptions.
     */
    protected k heartBeatSubscription;
    /**
     * Holds the player.connect attempt so markFinished can cancel one that is still pending.
     */
    protected k connectSubscription;
    //唤醒后超过20秒未收到设备tutk连接回应，则显示连接失败
    protected k wakeReplyTimeout;
    //轮询发送唤醒指令
    protected k wakeTimeout;
    //超过该时长未收到设备状态反馈，则显示连接失败
    protected k stateTimeout;
    /**
     * Holds the AV client start chain built in startLiteOsAvClient.
     */
    protected k avClientSubscription;
    //管理播放器的心跳
    protected LiteOsHeartBeatTuTkClient heartBeat = null;
    private int heartBeatRetryCount = 0; //心跳重试次数，心跳失败最多会请求3次心跳
    //是否收到唤醒指令回应
    private boolean wakeReplied = false;
    //是否收到设备tutk连接回应
    private boolean tutkReplied = false;
    //是否收到设备状态socket响应
    private boolean requestStateReplied = false;

    /**
     * The heartbeat client is bound to the player set up by the base class.
     */
    public LiteOsPlaybackPresenter(Camera camera, PlaybackCallback callback) {
        super(camera, callback);
        if (heartBeat == null) {
            heartBeat = new LiteOsHeartBeatTuTkClient();
            heartBeat.setClient(player);
        }
        // A connected camera with cached detail skips the state query. Otherwise progress starts
        // at 10% and the state request and its 10-second timeout begin.
        if (this.camera.isConnected() && BaseApplication.getInstance().getCameraDetail() != null) {
            return;
        }
        showProgress("10%");
        requestCameraState();
    }

    /**
     * Calls startRecordPlayBackHeartBeat on the client; it runs only when a heartbeat response
     * reports 0.
     */
    private void stopHeartBeat() {
        if (heartBeat != null) {
            heartBeat.startRecordPlayBackHeartBeat();
        }
    }

    /**
     * Destroys the client's heartbeat; it is used both before a retry and in markFinished.
     */
    private void pauseHeartBeat() {
        if (heartBeat != null) {
            heartBeat.destroyHeartBeat();
        }
    }

    /**
     * The 70% progress text is shown even when no client exists and the method returns early.
     */
    private void startHeartBeat() {
        f_2.h("LiteosRecordPlayer").i("RecordPlayBackActivity--heartBeatInit start");
        showProgress("70%");
        if (heartBeat == null) {
            return;
        }
        // The running flag stops a second init while one is active. Because the flag is set before
        // subscribing, a retry only re-inits if running is false by then.
        if (!heartBeat.running) {
            heartBeat.running = true;
            // Cancels any earlier init subscription so that only one result callback can fire.
            RxSubscriptions.unsubscribeQuietly(heartBeatSubscription);
            heartBeatSubscription = heartBeat.initHeartBeat(camera)
                    .R(new g.n.b_2<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            f_2.h("LiteosRecordPlayer").k("RecordPlayBackActivity--heartBeatInit " + "isSuccess=" + aBoolean);
                            if (aBoolean) {
                                showProgress("80%");
                                // With zero capacity the stream is not restarted, which keeps
                                // playback from starting before the no-standby reply has set a
                                // capacity.
                                if (sdcardCapacity != 0) {
                                    callback.onStreamStopped();
                                    callback.onStreamReady();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Clearing tutkReplied lets a later TUTK reply event be handled again after a failure.
     */
    private void handleConnectFailure() {
        showConnectFailUI();
        tutkReplied = false;
    }

    //发送IOTYPE_USER_IPCAM_PALYBACK_NO_STANDBY_START指令
    private void sendNoStandbyStart() {
        f_2.h("LiteosRecordPlayer").i("RecordPlayBackActivity--IOTYPE_USER_IPCAM_PALYBACK_NO_STANDBY_START " + "start send");
        // The command carries no payload; a success reply comes back as the PALYBACK_NO_STANDBY
        // event.
        if (camera != null) {
            camera.sendIOCtrl(33918, null);
        }
    }

    //发送回放不待机的结束指令
    private void sendNoStandbyStop() {
        if (camera != null) {
            camera.sendIOCtrl(33919, null);
        }
    }

    private void showProgress(String msg) {
        if (callback != null) {
            callback.showMessage(msg);
        }
    }

    /**
     * Cancels every timer and connection subscription; markFinished calls it after the player
     * disconnects.
     */
    private void releaseSubscriptions() {
        RxSubscriptions.unsubscribeQuietly(connectSubscription);
        RxSubscriptions.unsubscribeQuietly(heartBeatSubscription);
        RxSubscriptions.unsubscribeQuietly(wakeTimeout);
        RxSubscriptions.unsubscribeQuietly(avClientSubscription);
        releaseStateTimeout();
        releaseWakeReplyTimeout();
    }

    private void releaseWakeReplyTimeout() {
        RxSubscriptions.unsubscribeQuietly(wakeReplyTimeout);
    }

    private void releaseStateTimeout() {
        RxSubscriptions.unsubscribeQuietly(stateTimeout);
    }

    /**
     * 启动AV客户端，失败时重试一次
     */
    public void startLiteOsAvClient() {
        // Without a player there is nothing to start, and avClientSubscription is left unchanged.
        if (player == null) {
            return;
        }
        f_2.h("LO_TAG").k("CameraPlayView--liteOsAVClientStart");
        // Each subscription calls player.startAvClient once and turns a false result into an
        // error, so RetryWithDelay(1, 500) can retry it.
        avClientSubscription = g.d_2.f0(new g.d_2.a_2<Boolean>() {
            @Override
            public void call(g.j<? super Boolean> subscriber) {
                if (player.startAvClient(camera)) {
                    subscriber.onNext(true);
                } else {
                    f_2.b("CameraPlayView--liteos--liteOsAVClientStart onError Exception");
                    subscriber.onError(new Exception("liteOsAVClientStart"));
                }
            }
        })
                .U(g.r.a_2.c())
                .N(new RetryWithDelay(1, 500))
                .G(g.l.c.a_2.b())
                .L(new g.n.d_2<Throwable, Boolean>() {
                    // Reports the failure and returns false in place of the error; the success
                    // consumer ignores false.
                    @Override
                    public Boolean call(Throwable throwable) {
                        handleConnectFailure();
                        f_2.e(throwable, "CameraPlayView--liteos--liteOsAVClientStart " + "RetryWithDelay throwable:" + throwable.toString());
                        return false;
                    }
                })
                .S(new g.n.b_2<Boolean>() {
                    @Override
                    public void call(Boolean isConnect) {
                        f_2.b("CameraPlayView--liteos--liteOsAVClientStart isConnect " + isConnect);
                        if (isConnect) {
                            // On success the stored fail message is cleared and the updated camera
                            // is written back through CameraHelper before the no-standby request
                            // is sent.
                            camera.setConnectFailMsg("");
                            CameraHelper.replaceCamera(camera);
                            showProgress("50%");
                            sendNoStandbyStart();
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleConnectFailure();
                        f_2.e(throwable, "CameraPlayView--liteos--retryConnectCamera " + "RetryWithDelay throwable:" + throwable.toString());
                    }
                });
    }

    public void connectCamera() {
        if (camera == null) {
            return;
        }
        showProgress("40%");
        f_2.h("LO_TAG").k("liteOsConnectCamera 开始连接时间==> " + DateUtil.formatUnixDefault(System.currentTimeMillis()));
        // A true result moves on to the AV client. False or an error both show the failure UI and
        // reset tutkReplied.
        connectSubscription = player.connect(camera).S(new g.n.b_2<Boolean>() {
            @Override
            public void call(Boolean con) {
                f_2.b("CameraPlayView--liteOsConnectCamera con " + con);
                if (con) {
                    startLiteOsAvClient();
                } else {
                    handleConnectFailure();
                    f_2.h("LiteosRecordPlayer").k("RecordPlayBackActivity--liteOsConnectCamera " + "connect failed ");
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleConnectFailure();
                f_2.h("LiteosRecordPlayer").j(throwable, "RecordPlayBackActivity--liteOsConnectCamera " + "throwable:" + throwable.toString());
            }
        });
    }

    /**
     * 发送获取设备状态socket命令，超时未收到响应则显示失败界面
     */
    public void requestCameraState() {
        if (camera != null) {
            f_2.f("RecordPlayBackActivity--requestCameraState: " + camera.isNeedNewSocketServer());
            // The UID query is sent twice; replies come back as the LITE_OS STATE, POWER_ON or
            // POWER_OFF events.
            for (int i = 0; i < 2; i++) {
                SocketClientRouter.sendData(camera.isNeedNewSocketServer(), CloudMessage.buildUidQueryRequest(camera.getUid()));
            }
            //若10秒后没有收到设备状态回应，则显示失败界面
            stateTimeout = g.d_2.c0(10000, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                    .R(new g.n.b_2<Long>() {
                        @Override public void call(Long aLong) {
                            f_2.h("LO_TAG").k("超过5秒没有收到socket响应(control=25)");
                            // Setting the flag on timeout makes the state handlers ignore any
                            // reply that arrives later.
                            requestStateReplied = true;
                            handleConnectFailure();
                        }
                    });
        } else {
            // A null camera fails at once and starts no timer.
            handleConnectFailure();
        }
    }

    public void releaseWakeTimeout() {
        RxSubscriptions.unsubscribeQuietly(wakeTimeout);
    }

    /**
     * 轮询发送唤醒指令，超过20秒未收到设备tutk连接回应则显示失败界面
     * @param status 首次发送唤醒指令前的延迟秒数
     */
    public void wakeCamera(long status) {
        if (camera == null) {
            return;
        }
        showProgress("15%");
        // The wake count comes from AppConfig.loginWayAccount, or from AppConfig.pageSize for 4G
        // solar cameras, and is passed to W.
        int start = AppConfig.loginWayAccount;
        if (camera.is4GSolar()) {
            start = AppConfig.pageSize;
        }
        // u receives status * 1000 and AppConfig.delayMs in milliseconds. Each emitted value sends
        // one wake request until a TUTK reply cancels wakeTimeout.
        wakeTimeout = g.d_2.u(status * 1000, AppConfig.delayMs, TimeUnit.MILLISECONDS).W(start)
                .S(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        SocketClientRouter.sendData(camera.isNeedNewSocketServer(), CloudMessage.buildWakeCameraRequest(camera.getUid()));
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.d("wakeCamera" + throwable.toString());
                    }
                });
        //20秒后还没收到tutk连接回应，则显示失败
        wakeReplyTimeout = g.d_2.c0(20000, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .R(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        f_2.h("LO_TAG").k("超过20秒没有收到唤醒socket响应(control=24)");
                        // After markFinished the timeout does nothing, so no failure UI appears on
                        // a closed screen.
                        if (isFinished) {
                            return;
                        }
                        // Marks the TUTK stage as answered so a late TUTK reply cannot start a
                        // connection after the failure has been shown.
                        tutkReplied = true;
                        handleConnectFailure();
                    }
                });
    }

    @Override
    protected void markFinished() {
        // The no-standby stop is sent before player.disconnect and before subscriptions are
        // released, while the camera session is still in place.
        sendNoStandbyStop();
        pauseHeartBeat();
        player.disconnect(camera);
        releaseSubscriptions();
        SocketClientRouter.disconnectTempClient();
        super.markFinished();
    }

    @Override
    public void startConnect() {
        if (heartBeat == null) {
            heartBeat = new LiteOsHeartBeatTuTkClient();
            heartBeat.setClient(player);
        }
        CameraDetail detail = BaseApplication.getInstance().getCameraDetail();
        //未连接或当前缓存的设备不是本设备时，重新请求设备状态
        if (!camera.isConnected() || detail == null || !detail.getUid().equals(camera.getUid())) {
            // All three latches are reset so the next state, wake and TUTK events are acted on
            // again.
            wakeReplied = false;
            tutkReplied = false;
            requestStateReplied = false;
            requestCameraState();
        }
    }

    @Override
    public void registerRxBus(RxManager rxManager, a_2 lifecycle) {
        // The three state events use plain register, while the later events are tied to lifecycle.
        // Each handler ignores events whose uid differs from this camera's.
        rxManager.register("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new g.n.b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinished) {
                    return;
                }
                // Only the first state-type reply per request acts, and it cancels the 10-second
                // state timeout.
                if (camera != null && status.getUid().equals(camera.getUid())) {
                    int value = status.getValue();
                    f_2.b("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE isRcvRequestCameraStateSocketResp = "
                            + requestStateReplied);
                    if (!requestStateReplied) {
                        requestStateReplied = true;
                        releaseStateTimeout();
                        //状态值不小于5时立即唤醒，否则延迟(5 - 状态值)秒后唤醒
                        if (value >= 5) {
                            wakeCamera(0L);
                        } else {
                            // Example: a state value of 2 gives a delay of 3, so the first wake
                            // request goes out after 3000 ms; a value of 7 wakes at once.
                            long delay = 5 - value;
                            f_2.b("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE delay = " + delay);
                            wakeCamera(delay);
                        }
                    }
                }
            }
        });
        rxManager.register("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new g.n.b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinished) {
                    return;
                }
                if (camera != null && status.getUid().equals(camera.getUid())) {
                    f_2.b("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON isRcvRequestCameraStateSocketResp = "
                            + requestStateReplied);
                    if (!requestStateReplied) {
                        requestStateReplied = true;
                        releaseStateTimeout();
                        // A powered-on camera that is still connected skips the wake and connect
                        // steps and goes straight to the no-standby request.
                        if (camera != null && camera.isConnected()) {
                            showProgress("50%");
                            sendNoStandbyStart();
                        } else {
                            connectCamera();
                        }
                    }
                }
            }
        });
        rxManager.register("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new g.n.b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinished) {
                    return;
                }
                if (camera != null && status.getUid().equals(camera.getUid())) {
                    f_2.b("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF isRcvRequestCameraStateSocketResp = "
                            + requestStateReplied);
                    if (!requestStateReplied) {
                        requestStateReplied = true;
                        releaseStateTimeout();
                        // A powered-off reply shows failure directly and sends no wake.
                        showConnectFailUI();
                    }
                }
            }
        });
        // Handles the device's answer to the wake request; only the first answer per connection
        // attempt is processed.
        rxManager.registerWithLifecycle("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA", new g.n.b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinished) {
                    return;
                }
                // wakeReplied is reset only in startConnect, so repeated wake answers for this
                // camera are ignored.
                if (camera != null && status.getUid().equals(camera.getUid()) && !wakeReplied) {
                    wakeReplied = true;
                    if (status.getValue() == 1) {
                        f_2.f("LiteosRecordPlayer-call: \u5524\u9192\u6210\u529f,\u7b49\u5f85\u8bbe\u5907\u8fde\u63a5TUTK");
                        showProgress("20%");
                    } else {
                        // A failed wake cancels the 20-second TUTK timeout, so no failure UI is
                        // shown from that timer; wake requests keep going out until a TUTK reply
                        // cancels them.
                        releaseWakeReplyTimeout();
                        f_2.d("LiteosRecordPlayer-call: \u5524\u9192\u5931\u8d25");
                    }
                }
            }
        }, lifecycle);
        rxManager.registerWithLifecycle("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY", new g.n.b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus status) {
                if (isFinished) {
                    return;
                }
                if (camera != null && status.getUid().equals(camera.getUid())) {
                    // Any TUTK reply for this camera stops the wake requests, even a repeat that
                    // tutkReplied then ignores.
                    releaseWakeTimeout();
                    // The first reply cancels the 20-second timeout. Value 1 starts the player
                    // connection, and any other value shows failure.
                    if (!tutkReplied) {
                        releaseWakeReplyTimeout();
                        tutkReplied = true;
                        if (status.getValue() == 1) {
                            f_2.f("LiteosRecordPlayer-call: \u8bbe\u5907TUTK\u8fde\u63a5\u6210\u529f");
                            showProgress("30%");
                            connectCamera();
                        } else {
                            f_2.d("LiteosRecordPlayer-call: \u8bbe\u5907TUTK\u8fde\u63a5\u5931\u8d25");
                            showConnectFailUI();
                        }
                    }
                }
            }
        }, lifecycle);
        rxManager.registerWithLifecycle("EVENT_INTEGER_$_CAMERA_PREVIEW_HEARTBEAT_RESP", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinished) {
                    return;
                }
                // A 0 response resets the retry count. Other values count as failures and trigger
                // re-init while the count is below 3.
                if (integer.intValue() == 0) {
                    stopHeartBeat();
                    heartBeatRetryCount = 0;
                } else {
                    heartBeatRetryCount++;
                    f_2.h("LiteosRecordPlayer").i("RecordPlayBackActivity--heartBeatInit retry times: " + heartBeatRetryCount);
                    // Example: failures raise the count to 1 and 2, and each is retried; the third
                    // makes it 3 and no re-init follows until a 0 resets it.
                    if (heartBeatRetryCount < 3) {
                        pauseHeartBeat();
                        startHeartBeat();
                    }
                }
            }
        }, lifecycle);
        rxManager.registerWithLifecycle("EVENT_SMSGINFO_$_CAMERA_PALYBACK_NO_STANDBY", new g.n.b_2<SMsgAVIoctrlPlaybackAddInfo>() {
            @Override
            public void call(SMsgAVIoctrlPlaybackAddInfo info) {
                if (isFinished) {
                    return;
                }
                // Value 1 means the device accepted no-standby. Its total SD capacity is stored
                // before the callback decides whether the card is usable.
                if (info.getValue() == 1) {
                    f_2.h("LiteosRecordPlayer")
                            .k("RecordPlayBackActivity--IOTYPE_USER_IPCAM_PALYBACK_NO_STANDBY_START \u53d1\u9001\u6210\u529f");
                    sdcardCapacity = info.getSdcapacitytotal();
                    // The heartbeat starts only when the callback reports the card ready;
                    // otherwise the flow stops at this stage.
                    if (callback != null && callback.isSdCardReady(sdcardCapacity)) {
                        showProgress("60%");
                        startHeartBeat();
                    }
                } else {
                    if (callback != null) {
                        // A rejected no-standby request sets play state 15 and shows the get-info
                        // failure toast; it is skipped when no callback is set.
                        callback.setPlayState(15);
                        BaseActivity.showToast(StringIds.get_info_fail);
                    }
                }
            }
        }, lifecycle);
    }

    /**
     * Nothing is released on stop; cleanup happens in markFinished.
     */
    @Override
    public void onStop() {}
}
