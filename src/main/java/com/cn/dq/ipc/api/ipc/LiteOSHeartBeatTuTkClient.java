/*
 * Runs a keep-alive channel beside a camera's live or playback stream. heartBeatInit opens a free
 * channel on the camera's IOTC session, asks the camera over its main AV channel to start the
 * heartbeat, then starts an AV server on that channel and stores its id in avCID_heartBeat.
 * checkHeartBeat or recordPlayBackSendHeartBeat then sends a heartbeat frame on that id every 15
 * seconds. heartBeatDestroy stops the timer and releases the server and channel. Call
 * heartBeatInit first: the two timers build their payload from channelId_heartBeat and send on
 * avCID_heartBeat, both of which it sets.
 */
package com.cn.dq.ipc.api.ipc;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.base.baserx.RetryWithDelay;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.io.FileUtils;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * LiteOS 心跳处理
 */

public class LiteOSHeartBeatTuTkClient {


    /**
     * Must be set before heartBeatInit, which fails at once while it is null; every heartbeat send
     * goes through its avSendIOCtrl.
     */
    private CameraPlayVideoTuTkClient mCameraPlayVideoTuTkClient = null;

    /**
     * One timer is shared by checkHeartBeat and recordPlayBackSendHeartBeat, so whichever starts
     * first blocks the other until unSubscribeHeartBeat clears this field.
     */
    private Subscription heartBeatSubscription = null;//心跳发送

    /**
     * Stays -1 until avServStart succeeds; heartBeatDestroy releases native resources only when
     * this is 0 or more.
     */
    public int avCID_heartBeat = -1;

    private int channelId_heartBeat = -1;

    /**
     * Reset each time a timer is started or destroyed and raised on every send; it is only logged.
     */
    private long heartBeatCount = 0;

    /**
     * Only ever set to false in this class, by heartBeatDestroy.
     */
    public boolean isOpenHeartBeat = false; 
    /**
     * Saved by heartBeatInit so that heartBeatDestroy can call avServExit on the same session.
     */
    private int iotc_session;
    /**
     * Null until createTxtFile runs; every log write checks for null first, so file logging is
     * optional.
     */
    private File logFile;

    public void setCameraPlayVideoTuTkClient(CameraPlayVideoTuTkClient mCameraPlayVideoTuTkClient) {
        this.mCameraPlayVideoTuTkClient = mCameraPlayVideoTuTkClient;
    }

    public void createTxtFile() {
        if(logFile==null){
            logFile = FileUtils.createTxtFile("eSmartCam_log", BaseApplicationLike.context());
        }
    }

    /**
     * The resulting Observable emits true once the heartbeat server is running and false once the
     * errors are no longer retried. Failed attempts pass through onError, so RetryWithDelay can
     * run the whole sequence again, from the channel lookup onward.
     */
    public Observable<Boolean> heartBeatInit(final Camera camera) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                iotc_session = camera.getIotc_sid();
                if (mCameraPlayVideoTuTkClient == null){
                    subscriber.onError(new Exception("heartBeatInit failed!!!"));
                    return;
                }
                // A negative value means the session has no free channel or is no longer valid,
                // and nothing has been opened that would need releasing.
                channelId_heartBeat = IOTCAPIs.IOTC_Session_Get_Free_Channel(camera.getIotc_sid());
                Logger.d("LiteOSHeartBeatTuTkClient-- channelId_heartBeat = "+channelId_heartBeat);
                if (channelId_heartBeat < 0) {
                    Logger.e("LiteOSHeartBeatTuTkClient-- IOTC_Session_Get_Free_Channel cid--->" + channelId_heartBeat);
                    subscriber.onError(new Exception("heartBeatInit failed!!!"));
                    return;
                }
                //############# SEND HEART BEAT ############
                byte[] heartBeatStart = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_heartBeat);
                // 32542: IOTYPE_USER_IPCAM_PREVIEW_HEARTBEAT_START
                int ret = mCameraPlayVideoTuTkClient.avSendIOCtrl(camera.getAv_cid(), 32542,
                        heartBeatStart, heartBeatStart.length);
                Logger.d("LiteOSHeartBeatTuTkClient--IOTYPE_USER_IPCAM_PREVIEW_HEARTBEAT_START-- ret = " + ret);

                if (logFile != null) {
                    FileUtils.writeStringLogToFile(logFile, "LO_TAG--" + "LiteOSHeartBeatTuTkClient------heartBeatInit---->ret = " + ret + "\n");
                }
                // The start request failed, so the channel taken above is released with avServExit
                // before the error is raised.
                if (ret < 0) {
                    AVAPIs.avServExit(camera.getIotc_sid(), channelId_heartBeat);
                    subscriber.onError(new Exception("heartBeatInit failed!!!"));
                } else {
                    //############# START HEART BEAT THREAD##################
                    Logger.d("LiteOSHeartBeatTuTkClient--################## Create HeartBeat Thread ########################");

                    // 返回 -20011 时重新启动
                    // At most 3 tries; a camera that keeps timing out then fails like any other error.
                    int startCount = 0;
                    do {
                        // The loop ends early once the subscriber unsubscribes, so a cancelled
                        // init stops retrying the timeout.
                        avCID_heartBeat = AVAPIs.avServStart(camera.getIotc_sid(), null, null, 10, 2, channelId_heartBeat);
                        Logger.d("LiteOSHeartBeatTuTkClient-- avServStart avCID_heartBeat--->" + avCID_heartBeat);
                    } while (avCID_heartBeat == AVAPIs.AV_ER_TIMEOUT && !subscriber.isUnsubscribed() && ++startCount < 3);
                    Logger.d("LiteOSHeartBeatTuTkClient-- avServStart222 avCID_heartBeat--->" + avCID_heartBeat);
                    if (avCID_heartBeat < 0) {
                        // Both here and after a failed start request, the channel is released
                        // before the error, except when avServStart reports an invalid session id
                        // or a session closed by the remote side.
                        if (avCID_heartBeat != AVAPIs.AV_ER_INVALID_SID && avCID_heartBeat != AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                            AVAPIs.avServExit(camera.getIotc_sid(), channelId_heartBeat);
                        }
                        Logger.e("LiteOSHeartBeatTuTkClient--################## HeartBeat init Failed ########################");
                        //######### START HEART BEAT FAILED #####################
                        subscriber.onError(new Exception("heartBeatInit failed!!!"));
                    } else {
                        Logger.d("LiteOSHeartBeatTuTkClient--################## HeartBeat init Success ########################");
                        subscriber.onNext(true); //向Subscriber提交这次的事件
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).compose(RxSchedulers.<Boolean>rxSchedulerHelper(AndroidSchedulers.mainThread())).retryWhen(new RetryWithDelay(3, 300)).onErrorReturn(new Func1<Throwable, Boolean>() {
            // Errors that RetryWithDelay no longer retries end here and become false, so
            // subscribers never receive onError.
            @Override
            public Boolean call(Throwable throwable) {
                Logger.t(TuTkClient.TUTK_TAG).e("CameraPlayVideoTuTkClient--heartBeatInit onErrorReturn");
                return false;
            }
        });
    }





    /**
     * 心跳销毁
     */
    public void heartBeatDestroy(){
        // The timer is stopped before the ids are cleared, which keeps a tick that is already
        // queued from sending on a released id.
        isOpenHeartBeat = false;
        unSubscribeHeartBeat();
        heartBeatCount = 0;
        // avServStop and avServExit run on the io scheduler. The ids are copied now and the
        // fields are reset to -1 at once, so a new heartBeatInit keeps its own ids.
        final int avCid = avCID_heartBeat;
        final int channelId = channelId_heartBeat;
        final int session = iotc_session;
        avCID_heartBeat = -1;
        channelId_heartBeat = -1;
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                Logger.d("LiteOSHeartBeatTuTkClient--heartBeatDestroy avCID_heartBeat = "+avCid);
                // If init never succeeded, the copied id is -1 and no native call is made.
                // avServStop runs before avServExit, stopping the server and then freeing its
                // channel.
                if(avCid>=0){
                    if (logFile != null) {
                        FileUtils.writeStringLogToFile(logFile, "LO_TAG--" + "LiteOSHeartBeatTuTkClient------heartBeatDestroy---->avCID_heartBeat = " + avCid + "\n");
                    }
                    AVAPIs.avServStop(avCid);
                    Logger.d("LiteOSHeartBeatTuTkClient--avServStop");
                    AVAPIs.avServExit(session,channelId);
                    Logger.d("LiteOSHeartBeatTuTkClient--avServExit");
                }
            }
        });

    }

    /**
     * 心跳发送的计时器
     */
    public void checkHeartBeat(){
        // If a timer is already running, only the counter is reset and the existing timer keeps
        // its payload.
        heartBeatCount = 0;
        //启动心跳线程（心跳帧）
        if((heartBeatSubscription==null||heartBeatSubscription.isUnsubscribed())){
            if(mCameraPlayVideoTuTkClient != null){
                // The payload is built once, from the channel id in effect at this moment, and
                // reused on every tick.
                final byte[] buf = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_heartBeat);
                // First tick after 1 second, then every 15 seconds, on a dedicated thread.
                heartBeatSubscription = Observable.interval(1, 15, TimeUnit.SECONDS,Schedulers.newThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Once playback is marked stopped, the timer calls heartBeatDestroy and
                        // unsubscribes itself, so there are no further ticks.
                        if(!LiteosConfig.isCameraPlayStop()) {
                            // 32544: 心跳帧
                            int ret = mCameraPlayVideoTuTkClient.avSendIOCtrl(avCID_heartBeat, 32544, buf, buf.length);
                            heartBeatCount++;
                            Logger.t("LO_TAG").i("LiteOSHeartBeatTuTkClient--checkHeartBeat ret = " + ret+", heartBeatCount = "+heartBeatCount);
                        }else{
                            heartBeatDestroy();
                            Logger.t("LO_TAG").i("LiteOSHeartBeatTuTkClient--checkHeartBeat stop");

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable,"LiteOSHeartBeatTuTkClient--checkHeartBeat error :"+throwable.toString());
                    }
                });
            }
        }
    }



    /**
     * Same timer as checkHeartBeat, but the first frame goes out immediately and there is no
     * playback-stop check, so it runs until heartBeatDestroy is called.
     */
    public void recordPlayBackSendHeartBeat(){
        heartBeatCount = 0;
        //启动心跳线程（心跳帧）
        if((heartBeatSubscription==null||heartBeatSubscription.isUnsubscribed())){
            if(mCameraPlayVideoTuTkClient != null){
                final byte[] buf = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_heartBeat);
                heartBeatSubscription = Observable.interval(0, 15, TimeUnit.SECONDS,Schedulers.newThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.t("LO_TAG").i("LiteOSHeartBeatTuTkClient--recordPlayBackSendHeartBeat");
                        int ret = mCameraPlayVideoTuTkClient.avSendIOCtrl(avCID_heartBeat, 32544, buf, buf.length);
                        heartBeatCount++;
                        Logger.t("LO_TAG").i("LiteOSHeartBeatTuTkClient--recordPlayBackSendHeartBeat ret = " + ret+", heartBeatCount = "+heartBeatCount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable,"LiteOSHeartBeatTuTkClient--record checkHeartBeat error:");
                    }
                });
            }
        }
    }

    /**
     * 停止心跳发送
     */
    private void unSubscribeHeartBeat() {
        // The field is nulled so the next checkHeartBeat or recordPlayBackSendHeartBeat creates a
        // new timer instead of seeing an unsubscribed one.
        if (heartBeatSubscription != null && !heartBeatSubscription.isUnsubscribed()) {
            heartBeatSubscription.unsubscribe();
            heartBeatSubscription = null;
        }
    }

}
