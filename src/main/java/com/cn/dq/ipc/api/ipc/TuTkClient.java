/*
 * Holds one shared client for the TUTK native stack. IOTCInit2 brings up IOTC, then AV, then RDT,
 * stopping at the first failure, and ipCamDeInit tears them down in reverse order. IO control
 * commands pass through avSendIOCtrl, where a fair lock lets only one native send run at a time.
 * recordPlayControl builds a playback request and sends it to the current camera through the Rx
 * wrapper. getFailType turns an error code into a message for the user, worded differently for
 * LiteOS cameras.
 */
package com.cn.dq.ipc.api.ipc;

import android.content.Context;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RetryWithDelay;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.SMsgAVIoctrlCurTime;
import com.cn.dq.ipc.util.CameraUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TuTkClient {
    public final static String TUTK_TAG = "TUTK_TAG";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TuTkClient instance;

    /**
     * Package-private, so classes in this package can create their own instances besides the
     * shared one.
     */
    TuTkClient() {
    }

    public static TuTkClient getInstance() {
        if (instance == null) {
            synchronized (TuTkClient.class) {
                if (instance == null) {
                    instance = new TuTkClient();
                }
            }
        }
        return instance;
    }

    /**
     * Only the reference is cleared; native state remains until ipCamDeInit runs. The next
     * getInstance builds a new object with a new send lock.
     */
    public static void release() {
        instance = null;
    }

    /**
     * BaseApplicationLike.IOTCInitSuccess is read when this method is called, not when the
     * Observable is subscribed. When it is already true, the result is just(true) and no native
     * call is made.
     */
    public Observable<Boolean> IOTCInit2() {
        Observable<Boolean> observable;
        if (!BaseApplicationLike.IOTCInitSuccess) {
            observable = Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // An UnsatisfiedLinkError on this first native call means the library
                        // could not be linked, and it is reported as an ordinary error so that
                        // RetryWithDelay can handle it.
                        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        subscriber.onError(new Exception("UnsatisfiedLinkError error!!!"));

                        return;
                    }
                    int iotcInitResult = IOTCAPIs.IOTC_Initialize2(0);
                    Logger.i("TuTkClient--IOTCInit ret = " + iotcInitResult);


                    if (iotcInitResult != IOTCAPIs.IOTC_ER_NoERROR) {
                        Logger.i("TuTkClient--IOTCInit error");

                        subscriber.onError(new Exception("IOTCAPIs.IOTC_ER_NoERROR!!!"));


                        return;
                    }

                    /*
                     * max_channel_number_each_camera -
                     * Maximum channel number for each IOTC session.
                     */
                    final int max_channel_number_each_camera = 128;
                    // Allows up to 128 AV channels per IOTC session; heartbeat channels are taken
                    // from this pool.
                    int avInitialize_value = AVAPIs.avInitialize(max_channel_number_each_camera);
                    if (avInitialize_value < 0) {
                        Logger.e("TuTkClient--avInitialize error");

                        subscriber.onError(new Exception("AVAPIs.avInitialize ERROR!!!"));

                        return;
                    }
                    int rdInitResult = RDTAPIs.RDT_Initialize();
                    // true is emitted only when all three initialisations pass; each retry runs
                    // the full sequence again from the session timeout setup.
                    if (rdInitResult < 0) {
                        Logger.e("TuTkClient--RDT_Initialize error");

                        subscriber.onError(new Exception("RDTAPIs.RDT_Initialize ERROR!!!"));
                    } else {
                        subscriber.onNext(true); //向Subscriber提交这次的事件
                    }
                }
            }).compose(RxSchedulers.<Boolean>rxSchedulerHelper(Schedulers.newThread())).retryWhen(new RetryWithDelay(3, 1000));
        } else {
            observable = Observable.just(true);
        }
        return observable;
    }

    public void ipCamDeInit() {
        // The flag is cleared before teardown so that the next IOTCInit2 does a full native
        // initialisation.
        BaseApplicationLike.IOTCInitSuccess = false;
        RDTAPIs.RDT_DeInitialize();
        AVAPIs.avDeInitialize();
        IOTCAPIs.IOTC_DeInitialize();
        Logger.d("TuTkClient--ipCamDeInit");
    }

    /**
     * The camera is read when this method is called. With no current camera, the result is -1 and
     * nothing is sent. Otherwise the native send runs on the io scheduler and its return code is
     * delivered on the main thread.
     */
    protected Observable<Integer> avSendIOCtrlByRxjavaStruct(final int ioType, final byte[] ioCtrlBuf, final int ioCtrlBufSize) {
        Camera cam = BaseApplicationLike.getInstance().getCurCamera();
        Observable observable;
        if (cam != null) {
            observable = Observable.just(cam).observeOn(Schedulers.io()).map(new Func1<Camera, Integer>() {
                @Override
                public Integer call(Camera camera) {
                    return avSendIOCtrl(camera, ioType, ioCtrlBuf, ioCtrlBufSize);
                }
            }).observeOn(AndroidSchedulers.mainThread());
        } else {
            observable = Observable.just(-1);
        }
        return observable;
    }

    /**
     * Sends on the camera's main AV channel id; heartbeat frames pass their own channel id to the
     * int overload instead.
     */
    public int avSendIOCtrl(Camera cam, int ioType, byte[] ioCtrlBuf, int ioCtrlBufSize) {
        return avSendIOCtrl(cam.getAv_cid(), ioType, ioCtrlBuf, ioCtrlBufSize);
    }

    /**
     * Fair mode grants the lock to waiting threads in arrival order, so a steady run of sends
     * cannot starve one caller.
     */
    private Lock lock_avSendIOCtrl = new ReentrantLock(true);

    /**
     * The lock is released in finally, so an exception from the native call cannot leave it held.
     */
    protected int avSendIOCtrl(int avIndex, int ioType, byte[] ioCtrlBuf, int ioCtrlBufSize) {
        lock_avSendIOCtrl.lock();
        try {
            return AVAPIs.avSendIOCtrl(avIndex, ioType, ioCtrlBuf, ioCtrlBufSize);
        } finally {
            lock_avSendIOCtrl.unlock();
        }
    }


    public Observable<Integer> recordPlayControl(SMsgAVIoctrlCurTime startTime, SMsgAVIoctrlCurTime endTime, short command, short index, int type) {
        byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(startTime, endTime, command, index, type);
        // 794: 录像回放控制
        return avSendIOCtrlByRxjavaStruct(794, data, data.length);
    }

    /**
     * For a LiteOS camera the code is added in brackets after the poor-network text: error -20011
     * gives that text followed by "(-20011)". Other cameras have the code substituted into the
     * common exception format string.
     */
    public String getFailType(Camera camera, int error) {
        Context context = BaseApplicationLike.context();
        String tips = "";
        if(!CameraUtil.isLiteOSModel(camera)){
            Logger.d("PlayTuTkClient  getFailType = "+error );
            tips = String.format(context.getString(R.string.tutk_common_exceptions), error);
        }else{
            tips = context.getString(R.string.liteos_standby_net_poor)+"("+error+")";
        }
        return tips;
    }

    /**
     * Same wording rules as the overload above, applied to whichever camera is current at the time
     * of the call.
     */
    public String getFailType(int error) {
        Context context = BaseApplicationLike.context();
        String tips = "";
        Camera camera = BaseApplicationLike.getInstance().getCurCamera();
        if(!CameraUtil.isLiteOSModel(camera)){
            Logger.d("PlayTuTkClient  getFailType = "+error );
            tips = String.format(context.getString(R.string.tutk_common_exceptions), error);
        }else{
            tips = context.getString(R.string.liteos_standby_net_poor)+"("+error+")";
        }
        return tips;
    }
}
