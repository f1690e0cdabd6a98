/*
 * Drives one sleeping camera from wake-up to live video: requestCameraState asks the server for
 * the camera's state, wakeCamera sends wake packets, liteOsConnectCamera opens the connection,
 * liteOsAVClientStart starts the AV client, and then heartBeatInit (or, when the doorbell screen
 * is open, liteOSStartReceiveAVStream directly) requests the stream. Each stage records its step
 * in connectState and, while a play screen is open, posts a progress percentage on the
 * "lite_os_change_percent" RxBus event. Timers and async steps are kept as Subscriptions so
 * setDestroy can cancel them. Any failing step ends in liteOsHandleConnectFail, which notifies the
 * UI, clears the response flags and stops the session. The response flags are set from outside
 * through the public setters.
 */
package com.cn.dq.ipc.tools;

import android.text.TextUtils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.ipc.CameraPlayVideoTuTkClient;
import com.cn.dq.ipc.api.ipc.LiteOSHeartBeatTuTkClient;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RetryWithDelay;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxUtils;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ToastUitl;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 休眠机唤醒与连接管理
 *
 */
public class WakeupConnectManager {
    /**
     * Length of the timer wakeCamera starts after queueing its wake packets; when it fires, the
     * attempt is retried or failed.
     */
    private static final int LITE_OS_CONNECT_TIME_OUT = 20000;
    private static WakeupConnectManager instance;

    /**
     * Each Subscription holds one pending timer or async stage so that setDestroy can cancel all
     * six at once.
     */
    private Subscription liteOsWakeCameraIntervalSubscription;
    private Subscription liteOsSocketTutkTimeout;
    private Subscription litOsConnectSubscribe;
    private Subscription avClientStartRetrySubscribe;
    private Subscription litOsRequestCameraStateTimeOutSubscribe;
    private Subscription liteOsHeartBeatInitSubscribe;

    /**
     * These three flags are written only through the setters below and are all cleared by setStop
     * and setDestroy; the timeout handlers set the latter two to true when they give up.
     */
    private boolean isRevWakeup = false;
    private boolean isRcvTutkSocketResp = false;
    private boolean isRcvRequestCameraStateSocketResp = false;
    private boolean isOpenHeartBeat = false;    //用于记录心跳包是否开启。
    private Camera mCamera;//要连接的摄像机信息
    public CameraPlayVideoTuTkClient mCameraPlayVideoTuTkClient;
    private LiteOSHeartBeatTuTkClient mLiteOSHeartBeatTuTkClient = null;

    /**
     * Counts how many times the 20-second wake timeout has restarted the sequence; it allows one
     * restart and is reset to zero by setStop.
     */
    private int timeoutRetryCount = 0;  //等待摄像机回包超时重试次数
    /**
     * Starts at 1, the initial state; the constants below are the other values, as listed in
     * getConnectState.
     */
    private int connectState = 1;
    private final static int REQUEST_CAMERA_STATE = 2;
    private final static int WAKEUP_CAMERA = 4;
    private final static int START_CONNECT_CAMERA = 7;
    private final static int AV_CLIENT_START = 8;
    private final static int HEARTBEAT_START = 9;
    private final static int HEARTBEAT_START_SUCCESS = 10;
    private final static int HEARTBEAT_START_FAIL = 11;

    private boolean isStartPreviewFromPre = false;//是否是预览界面发送startPreview

    private WakeupConnectManager() {
    }

    /**
     * Lazily creates the single shared manager; setDestroy sets the instance back to null, so the
     * next call after a destroy builds a fresh manager with no camera and no clients.
     */
    public static WakeupConnectManager getInstance() {
        //双重检查锁
        if (instance == null) {
            synchronized (WakeupConnectManager.class) {
                if (instance == null) {
                    instance = new WakeupConnectManager();
                }
            }
        }
        return instance;
    }

    public CameraPlayVideoTuTkClient getCameraPlayVideoTuTkClient() {
        return mCameraPlayVideoTuTkClient;
    }

    /**
     * Creates the heartbeat client only on the first call and reuses it afterwards, but binds it
     * to the newly given play client and calls createTxtFile on every call.
     */
    public void setCameraPlayVideoTuTkClient(CameraPlayVideoTuTkClient cameraPlayVideoTuTkClient) {
        mCameraPlayVideoTuTkClient = cameraPlayVideoTuTkClient;
        if (mLiteOSHeartBeatTuTkClient == null) {
            mLiteOSHeartBeatTuTkClient = new LiteOSHeartBeatTuTkClient();
        }
        mLiteOSHeartBeatTuTkClient.setCameraPlayVideoTuTkClient(mCameraPlayVideoTuTkClient);
        mLiteOSHeartBeatTuTkClient.createTxtFile();
    }

    public Camera getCamera() {
        // Falls back to the application's current camera when none was set; the connection methods
        // here read mCamera directly, so this fallback applies only to callers of this getter.
        return mCamera != null ? mCamera : BaseApplicationLike.getInstance().getCurCamera();
    }

    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    public void setIsRevWakeup(boolean revWakeUp) {
        this.isRevWakeup = revWakeUp;
    }

    public boolean isRevWakeup() {
        return isRevWakeup;
    }


    public boolean isRcvTutkSocketResp() {
        return isRcvTutkSocketResp;
    }

    public void setRcvTutkSocketResp(boolean rcvWakeUpSocketResp) {
        isRcvTutkSocketResp = rcvWakeUpSocketResp;
    }

    public boolean isRcvRequestCameraStateSocketResp() {
        return isRcvRequestCameraStateSocketResp;
    }

    public void setRcvRequestCameraStateSocketResp(boolean rcvRequestCameraStateSocketResp) {
        isRcvRequestCameraStateSocketResp = rcvRequestCameraStateSocketResp;
    }

    public boolean isOpenHeartBeat() {
        return isOpenHeartBeat;
    }

    public void setOpenHeartBeat(boolean openHeartBeat) {
        isOpenHeartBeat = openHeartBeat;
    }

    /**
     * 获取当前连接状态
     * @return 1  初始化
     *          2 请求Stat
     *          4 发送唤醒包
     *          7 发送连接指令
     *          8 发送AVClientStart
     *          9 开始发送心跳包
     *          10 心跳包连接成功
     *          11 心跳包连接失败
     */
    public int getConnectState() {
        return connectState;
    }

    /**
      * @param connectState   1  初始化
      *          2 请求Stat
      *          4 发送唤醒包
      *          7 发送连接指令
      *          8 发送AVClientStart
      *          9 开始发送心跳包
      *          10 心跳包连接成功
      *          11 心跳包连接失败
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setStartPreviewFromPre(boolean startPreviewFromPre) {
        isStartPreviewFromPre = startPreviewFromPre;
    }

    public boolean isStartPreviewFromPre() {
        return isStartPreviewFromPre;
    }

    /**
     * 请求stat  10秒等待
     */
    public void requestCameraState() {
        // The progress posts throughout only happen while one of the two play screens is open, so
        // a background connection updates no UI.
        if (isPlayAtyExist()) {
            RxBus.getInstance().post("lite_os_change_percent", "10%");
        }
        // A missing camera or an empty client id fails at once, before the state is changed or any
        // request is sent.
        if (mCamera == null || TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            liteOsHandleConnectFail();
            return;
        }
        setConnectState(REQUEST_CAMERA_STATE);
        ApiSocketClient.sendData(JsonParser.packageRequestCameraState(mCamera.getUid()));
        // This 10-second timer is not cancelled here; the code that receives the state response is
        // expected to call unSubscribeLitOsRequestCameraStateTimeOut, otherwise the timer still
        // fires and fails the connection.
        litOsRequestCameraStateTimeOutSubscribe = Observable.timer(10000, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Logger.t("LO_TAG").d("超过10秒没有收到socket响应(control=25)");
                // Setting the flag to true marks this request as answered, before the failure
                // handler runs.
                setRcvRequestCameraStateSocketResp(true);
                liteOsHandleConnectFail();
            }
        });
    }

    /**
     * 延迟后发送8条间隔100ms的唤醒包，并开始20秒超时计时
     * @param delay  延迟秒数
     */
    public void wakeCamera(long delay) {
        if (mCamera == null) {
            return;
        }

        if (isPlayAtyExist()) {
            RxBus.getInstance().post("lite_os_change_percent", "15%");
        }
        setConnectState(WAKEUP_CAMERA);
        // The first packet goes out after delay seconds and then one every 100 ms, eight in all;
        // for delay 2 the packets leave at 2000, 2100 and so on up to 2700 ms.
        liteOsWakeCameraIntervalSubscription = Observable
                .interval(delay * 1000, 100, TimeUnit.MILLISECONDS).take(8)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        ApiSocketClient.sendData(JsonParser.packageWakeCamera(mCamera.getUid()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("wakeCamera" + throwable.toString());
                    }
                });
        // Any earlier wake timeout is cancelled first so only one 20-second timer is pending.
        unSubscribe(liteOsSocketTutkTimeout);
        liteOsSocketTutkTimeout = Observable
                .timer(LITE_OS_CONNECT_TIME_OUT, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // With the counter at 0 the first timeout shows a retry toast, raises the
                        // counter to 1, clears the flags and starts over at requestCameraState; a
                        // second timeout in the same session fails the connection.
                        if (timeoutRetryCount >= 1) {
                            setRcvTutkSocketResp(true);
                            liteOsHandleConnectFail();
                        } else {
                            if (isPlayAtyExist()) {
                                ToastUitl.show(R.string.connect_time_out_retry);
                            }
                            timeoutRetryCount++;
                            setIsRevWakeup(false);
                            setRcvTutkSocketResp(false);
                            setRcvRequestCameraStateSocketResp(false);
                            requestCameraState();
                        }
                    }
                });
    }
    
    /**开始连接摄像机*/
    public void liteOsConnectCamera() {
        if (mCameraPlayVideoTuTkClient == null
                || mCamera == null) {
            return;
        }
        if (isPlayAtyExist()) {
            RxBus.getInstance().post("lite_os_change_percent", "40%");
        }
        setConnectState(START_CONNECT_CAMERA);
        Logger.t("LO_TAG").d("liteOsConnectCamera 开始连接时间==> "
                + DateUtil.formatUnixTime(System.currentTimeMillis()));
        // The client's Observable reports success as a Boolean; false and an error both lead to
        // the same failure handling.
        litOsConnectSubscribe =
                mCameraPlayVideoTuTkClient.liteosStartConnectCamera(mCamera)
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                Logger.d("WakeupConnectManager--liteOsConnectCamera con " + aBoolean);
                if (aBoolean) {
                    if (isPlayAtyExist()) {
                        RxBus.getInstance().post("lite_os_change_percent", "50%");
                    }
                    liteOsAVClientStart();
                } else {
                    liteOsHandleConnectFail();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                liteOsHandleConnectFail();
            }
        });
    }

    /**LiteOS AvClientStart*/
    private void liteOsAVClientStart() {
        if (mCameraPlayVideoTuTkClient == null) {
            return;
        }
        Logger.t("LO_TAG").d("WakeupConnectManager--liteOsAVClientStart");
        // The start call blocks, so it runs on an io thread; a false result is turned into an
        // error so that retryWhen can repeat the attempt with RetryWithDelay(1, 500).
        avClientStartRetrySubscribe = Observable.unsafeCreate(
                new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // The state is set inside the subscription, so each retry sets it again,
                        // from the io thread.
                        setConnectState(AV_CLIENT_START);
                        boolean isSuccess = mCameraPlayVideoTuTkClient
                                .liteOsAVClientStart(mCamera);
                        if (isSuccess) {
                            subscriber.onNext(true);
                        } else {
                            Logger.d("WakeupConnectManager--liteos--liteOsAVClientStart onError " +
                                    "Exception");
                            subscriber.onError(new Exception("liteOsAVClientStart"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 500))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        liteOsHandleConnectFail();
                        Logger.e(throwable, "WakeupConnectManager--liteos--liteOsAVClientStart "
                                + "RetryWithDelay throwable:" +
                                throwable.toString());
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isConnect) {
                                Logger.d("WakeupConnectManager--liteos--liteOsAVClientStart " +
                                        "isConnect " +
                                        isConnect);
                                if (isConnect) {
                                    // 清除连接失败信息
                                    mCamera.setConnectFailMsg("");
                                    CameraUtil.setCameraInList(mCamera);
                                    if (isPlayAtyExist()) {
                                        RxBus.getInstance().post("lite_os_change_percent", "60%");
                                    }
                                    // 门铃不需要心跳包
                                    if (AppManager.isActivityExist(CameraDoorbellActivity.class)) {
                                        liteOSStartReceiveAVStream();
                                    } else {
                                        heartBeatInit();
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                liteOsHandleConnectFail();
                                Logger.e(throwable, "WakeupConnectManager--liteos--retryConnectCamera "
                                        + "RetryWithDelay throwable:" +
                                        throwable.toString());
                            }
                        });
    }

    /**
     * AvClientStart 回调后通讯
     */
    public void liteOSStartReceiveAVStream() {
        if (mCameraPlayVideoTuTkClient == null) {
            return;
        }
        Logger.t("LO_TAG").d("连接成功并发送预览Start时间==> "
                + DateUtil.formatUnixTime(System.currentTimeMillis()));
        // The stream request uses the AV channel and session ids that are stored on the camera.
        if (mCamera != null && mCameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient.setAV_CID(mCamera.getAv_cid());
            mCameraPlayVideoTuTkClient.setIOTC_SID(mCamera.getIotc_sid());
            // 511: 请求打开音视频流
            mCamera.sendIOCtrl(511, new byte[8]);
        }
    }

    /** openAvStream失败了*/
    public void openAvStreamFailed() {
        // Stops the camera connection on the play client first, then runs the usual failure
        // handling.
        Logger.t("LO_TAG").d("WakeupConnectManager--openAvStreamFailed");
        if (mCameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient.stopConnectCamera();
        }
        liteOsHandleConnectFail();
    }

    public void openAvStreamSuccess() {
        Logger.t("LO_TAG").d("WakeupConnectManager--openAvStreamSuccess");
        // Video playback starts only while a play screen is open, but the pending camera-start
        // flag is cleared either way.
        if (isPlayAtyExist()) {
            mCameraPlayVideoTuTkClient.setCameraIsOpenAVStream(true);
            RxBus.getInstance().post("lite_os_change_percent", "80%");
            startReceiveVideoData();
        }
        BaseApplicationLike.getInstance().setNeedSendCameraStart(false);
    }

    /**开始接收视频数据*/
    private void startReceiveVideoData() {
        // The surface-visibility event is posted before the play thread starts.
        RxBus.getInstance().post("event_glsv_visiblel", 1);
        if (mCameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient.startPlayVideoThread();
        }
    }

    public void heartBeatInit() {
        // 开启心跳包
        if (mLiteOSHeartBeatTuTkClient != null
                && CameraUtil.isLiteOSModel(mCamera)
                && (!isOpenHeartBeat || mLiteOSHeartBeatTuTkClient.avCID_heartBeat < 0)) {
            setOpenHeartBeat(true);
            // Any earlier heartbeat setup that is still pending is cancelled before a new one
            // replaces it.
            unSubscribe(liteOsHeartBeatInitSubscribe);
            setConnectState(HEARTBEAT_START);
            liteOsHeartBeatInitSubscribe = mLiteOSHeartBeatTuTkClient.heartBeatInit(mCamera)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isSuccess) {
                            Logger.t("LO_TAG").d("WakeupConnectManager--heartBeatInit isSuccess =" +
                                    isSuccess);
                            if (isSuccess) {
                                setConnectState(HEARTBEAT_START_SUCCESS);
                                if (isPlayAtyExist()) {
                                    RxBus.getInstance().post("lite_os_change_percent", "70%");
                                    liteOSStartReceiveAVStream();
                                }
                            } else {
                                // On failure the open flag is cleared so a later call to this
                                // method can try again.
                                setConnectState(HEARTBEAT_START_FAIL);
                                setOpenHeartBeat(false);
                            }
                        }
                    });
        }
    }

    public void checkHeartBeat() {
        if (mLiteOSHeartBeatTuTkClient != null) {
            mLiteOSHeartBeatTuTkClient.checkHeartBeat();
        }
    }


    public void heartBeatDestroy() {
        if (mLiteOSHeartBeatTuTkClient != null) {
            mLiteOSHeartBeatTuTkClient.heartBeatDestroy();
        }
    }

    /**
     * 连接失败处理：通知界面、重置状态并停止连接会话
     */
    private void liteOsHandleConnectFail() {
        // While a play screen is open it is told of the failure and connectState keeps the step
        // that failed; with no screen open the state goes back to 1.
        if (isPlayAtyExist()) {
            RxBus.getInstance().post("lite_os_connect_failed_ui", -1);
        } else {
            getInstance().setConnectState(1);
        }
        // The heartbeat is torn down only if one was marked open, then the flags and the retry
        // count are reset before the session is stopped.
        if (isOpenHeartBeat) {
            heartBeatDestroy();
        }
        setOpenHeartBeat(false);
        setStop();
        if (mCameraPlayVideoTuTkClient != null && mCamera != null) {
            // The session is stopped using the channel and session ids stored on the camera.
            mCameraPlayVideoTuTkClient.liteOsStopConnectSession(mCamera.getAv_cid(),
                    mCamera.getIotc_sid());
        }
    }

    /**
     * 取消订阅
     */
    private void unSubscribe(Subscription subscription) {
        RxUtils.unSubscribe(subscription);
    }

    public void unSubscribeLiteOsTutkTimeout() {
        unSubscribe(liteOsSocketTutkTimeout);
    }

    public void unSubscribeLitOsRequestCameraStateTimeOut() {
        unSubscribe(litOsRequestCameraStateTimeOutSubscribe);
    }

    /**
     * 重置各响应标志和超时重试次数
     *
     */
    public void setStop() {
        // Only flags and the retry counter are reset here; timers and subscriptions keep running.
        setRcvRequestCameraStateSocketResp(false);
        setIsRevWakeup(false);
        setRcvTutkSocketResp(false);
        timeoutRetryCount = 0;
    }

    public void setDestroy() {
        setConnectState(1);
        Logger.d("WakeupConnectManager setDestroy isOpenHeartBeat = " + isOpenHeartBeat);
        // The heartbeat client is released only when a heartbeat is open; otherwise the existing
        // client is left in place.
        if (mLiteOSHeartBeatTuTkClient != null
                && isOpenHeartBeat) {
            Logger.d("WakeupConnectManager---heartBeatDestroy");
            setOpenHeartBeat(false);
            heartBeatDestroy();
            mLiteOSHeartBeatTuTkClient = null;
        }
        // All six stored subscriptions are cancelled, so no pending timer or async stage can
        // report back after the destroy.
        unSubscribeLitOsRequestCameraStateTimeOut();
        unSubscribeLiteOsTutkTimeout();
        unSubscribe(liteOsHeartBeatInitSubscribe);
        unSubscribe(liteOsWakeCameraIntervalSubscription);
        unSubscribe(litOsConnectSubscribe);
        unSubscribe(avClientStartRetrySubscribe);
        setRcvRequestCameraStateSocketResp(false);
        setIsRevWakeup(false);
        setRcvTutkSocketResp(false);
        instance = null;
    }

    /**
     * 判断控制连接的页面是否存在
     */
    public boolean isPlayAtyExist() {
        // Either screen counts as the page that controls the connection; the doorbell screen is
        // also checked on its own to skip the heartbeat.
        return AppManager.isActivityExist(LiteOsCameraPlayActivity.class)
                || AppManager.isActivityExist(CameraDoorbellActivity.class);
    }


}
