/*
 * Opens and closes peer-to-peer camera links through the IOTCAPIs session layer and the AVAPIs
 * channel layer. A connect runs three steps in order: it gets a session ID that no known camera
 * already holds, connects that session to the camera's UID, then starts an AV client channel on
 * it. Each failure tears down what was opened, marks the camera failed with a message, and most
 * failures post "event_tutk_connect" with the camera's list position. Single connects run on an Rx
 * IO scheduler and also record the ids in the AV_CID and IOTC_SID fields, while batch connects run
 * one task per camera on a cached thread pool and record the ids only on the Camera. LiteOS-model
 * cameras are left out of the batch and use a split path where the session is opened first and the
 * AV channel is started by a separate call, and the stop methods close the AV channel before the
 * IOTC session.
 */
package com.cn.dq.ipc.api.ipc;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.base.baserx.SimpleSubscriber;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.IOTC.St_SInfoEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraConnectTuTkClient extends TuTkClient {


    /**
     * Created on the first startConnectThreadPool call and set back to null by
     * shutdownConnectThreadPool, so a later batch gets a new pool.
     */
    private ExecutorService connectThreadExecutor = null;
    /**
     * Read and written only through its getter and setter here; no connect or stop method touches
     * it.
     */
    public boolean cameraIsOpenAVStream = false;

    /**
     * Scratch copy of the application's camera list. matchSessionID clears and refills it under
     * the class lock on each call, so it carries nothing between calls.
     */
    private List<Camera> cameras = new ArrayList<>();
    /**
     * AV channel index of the connection made by startConnectCamera or liteOsAVClientStart, with
     * -1 meaning none. Batch connects never change it.
     */
    protected int AV_CID = -1;

    /**
     * IOTC session ID paired with AV_CID and used by the two session check wrappers; -1 means
     * none.
     */
    protected int IOTC_SID = -1;

    public void setAV_CID(int AV_CID) {
        this.AV_CID = AV_CID;
    }

    public void setIOTC_SID(int IOTC_SID) {
        this.IOTC_SID = IOTC_SID;
    }

    public boolean isCameraIsOpenAVStream() {
        return cameraIsOpenAVStream;
    }

    public void setCameraIsOpenAVStream(boolean cameraIsOpenAVStream) {
        this.cameraIsOpenAVStream = cameraIsOpenAVStream;
    }

    /**
     * Closes the connection held in the fields on an IO thread. The call returns before any close
     * function runs.
     */
    public void stopConnectCamera() {
        Logger.i("CameraConnectTuTkClient--stopConnectCamera AV_CID=" + AV_CID + ",IOTC_SID=" + IOTC_SID);
        // A negative id means there is nothing to close, and -1 is the value every stop path
        // writes. Before any assignment both fields hold -1.
        if (AV_CID < 0 || IOTC_SID < 0) {
            return;
        }
        // The ids are copied so the background job closes the pair seen at call time, even if a
        // connect changes the fields before the job runs.
        final int avCid = AV_CID;
        final int sid = IOTC_SID;
        Observable.just(1)
                // 在IO线程进行网络请求
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer ret) {
                        // The AV channel is shut down before the session that carries it, and
                        // avClientExit needs both ids.
                        AVAPIs.avSendIOCtrlExit(avCid);
                        AVAPIs.avClientCleanLocalBuf(avCid);
                        AVAPIs.avClientExit(sid, avCid);
                        AVAPIs.avClientStop(avCid);
                        // The field is reset only if no newer connect has replaced it meanwhile.
                        // For example, if AV_CID became 3 while this job was closing 2, the 3 is
                        // kept.
                        if (AV_CID == avCid) {
                            AV_CID = -1;
                        }
                        Logger.i("PlayTuTkClient--avClientStop OK");
                        IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
                        IOTCAPIs.IOTC_Session_Close(sid);
                        if (IOTC_SID == sid) {
                            IOTC_SID = -1;
                        }
                        Logger.i("PlayTuTkClient--stopConnectCamera IOTCAPIs.IOTC_Session_Close OK");
                    }
                });
    }

    /**
     * Closes the ids stored on the given camera rather than the fields; a null camera does
     * nothing.
     */
    public void stopConnectCamera(Camera camera) {
        if (camera == null) {
            return;
        }

        Observable.just(camera)
                // 在IO线程进行网络请求
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Camera>() {
                    @Override
                    public void onNext(Camera camera) {
                        int av_cid = camera.getAv_cid();
                        int sid = camera.getIotc_sid();
                        Logger.i("CameraConnectTuTkClient--stopConnectCamera AV_CID=" + av_cid + ",IOTC_SID=" + sid);
                        // Each layer is closed only if its own id is set, so a camera with a
                        // session but no AV channel still gets its session closed.
                        if (av_cid >= 0) {
                            AVAPIs.avSendIOCtrlExit(av_cid);
                            AVAPIs.avClientCleanLocalBuf(av_cid);
                            if (sid >= 0) {
                                AVAPIs.avClientExit(sid, av_cid);
                            }
                            AVAPIs.avClientStop(av_cid);
                            camera.setAv_cid(-1);
                            // The fields are reset here whatever they held, whether or not they
                            // described this camera.
                            AV_CID = -1;
                        }

                        if (sid >= 0) {
                            IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
                            IOTCAPIs.IOTC_Session_Close(sid);
                            IOTC_SID = -1;
                            camera.setIotc_sid(-1);
                        }
                        // After the close, the fail message is cleared and the updated camera is
                        // handed to CameraUtil.setCameraInList.
                        camera.setConnectFailMsg("");
                        CameraUtil.setCameraInList(camera);
                    }
                });

    }


    /**
     * 连接摄像头的步骤
     *
     * @param mCamera
     */
    public Observable<Boolean> startConnectCamera(Camera mCamera) {
        // Emits one Boolean. It is true when the camera ends up connected or another connect for
        // it is already in progress, and false on any failure or when IOTC is not initialized. The
        // map runs on the IO scheduler, and the result then goes through
        // RxSchedulers.rxSchedulerHelper with the main-thread scheduler. Nothing runs until the
        // Observable is subscribed.
        return Observable.just("connect")
                .observeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        if (BaseApplicationLike.IOTCInitSuccess) {
                            Logger.d("CameraConnectTuTkClient--startConnectCamera cam " + mCamera + " : " + mCamera.getConnectState());
                            // LiteOS models skip the in-progress guard, so two connects for one
                            // such camera can overlap.
                            if (!CameraUtil.isLiteOSModel(mCamera)) {
                                synchronized (CameraConnectTuTkClient.class) {
                                    if (mCamera.getConnectState() == Config.CONNECT_ING_FOR_TUTK) {
                                        // Another connect is already working on this camera, so
                                        // this one emits true at once without touching the session
                                        // or posting an event.
                                        return true;
                                    }
                                    mCamera.setConnectState(Config.CONNECT_ING_FOR_TUTK);
                                }
                            }
                            // The camera may still hold ids from an earlier connect, and these are
                            // checked before a new session is requested.
                            int preSessionId = mCamera.getIotc_sid();
                            int preAV_id = mCamera.getAv_cid();
                            Logger.i("CameraConnectTuTkClient--startConnectCamera preSessionId=" + preSessionId + ",preAV_id=" + preAV_id);
                            if (preSessionId >= 0) {
                                int checkValue = IOTCAPIs.IOTC_Session_Check(preSessionId, null);
                                Logger.i("CameraConnectTuTkClient--startConnectCamera checkValue=" + checkValue);
                                // A negative check result means the old session is no longer
                                // usable. Both layers are torn down and the flow goes on to open a
                                // new session.
                                if (checkValue < 0) {
                                    AVAPIs.avClientExit(preSessionId, mCamera.getAv_cid());
                                    AVAPIs.avClientStop(preAV_id);
                                    IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                    IOTCAPIs.IOTC_Session_Close(preSessionId);
                                    mCamera.setConnectState(Config.CONNECT_ING_FOR_TUTK);
                                    mCamera.setConnectFailMsg(getFailType(mCamera, checkValue));
                                    mCamera.setIotc_sid(-1);
                                    mCamera.setAv_cid(-1);
                                    mtaStatistics(mCamera, "Check", checkValue);
                                } else {    //no fail
                                    // The session is alive and has an AV channel, so it is adopted
                                    // as the current connection. No new session is opened and no
                                    // event is posted.
                                    if (preAV_id >= 0) {    //avclient connected
                                        IOTC_SID = preSessionId;
                                        AV_CID = preAV_id;
                                        mCamera.setConnectState(Config.CONNECT_SUCCESS);
                                        return true;
                                    } else {
                                        // The session is alive but has no AV channel, so it is
                                        // closed and a full reconnect follows.
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                        IOTCAPIs.IOTC_Session_Close(preSessionId);
                                        mCamera.setConnectState(Config.CONNECT_ING_FOR_TUTK);
                                        mCamera.setConnectFailMsg(getFailType(mCamera, checkValue));
                                        mCamera.setIotc_sid(-1);
                                        mCamera.setAv_cid(-1);
                                    }
                                }

                            }
                            // Step 1. The returned ID is compared with every known camera's
                            // session ID, and a clash triggers a fresh request.
                            int sessionID = IOTCAPIs.IOTC_Get_SessionID();

                            // Allows up to four re-requests. Trace: if the first ID equals camera
                            // A's sid, i=0 requests another; if that one is free, i=1 takes the
                            // else branch and breaks. If the IDs keep clashing, i=3 fetches a
                            // fifth ID and fails only if that one also clashes.
                            for (int i = 0; i < 4; i++) {
                                if (matchSessionID(sessionID)) {
                                    sessionID = IOTCAPIs.IOTC_Get_SessionID();
                                    if (i == 3 && matchSessionID(sessionID)) {
                                        mCamera.setConnectState(Config.CONNECT_FAIL);
                                        mCamera.setConnectFailMsg(getFailType(mCamera, sessionID));
                                        RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));
                                        return false;
                                    }
                                } else {
                                    break;
                                }


                            }


                            Logger.e("CameraConnectTuTkClient--startConnectCamera Step 1： iotc_get_sessionid sid=" + sessionID);
                            // A negative ID is an error code from IOTC_Get_SessionID. The camera
                            // is marked failed, and the code is passed to getFailType and the
                            // statistics call.
                            if (sessionID < 0) {
                                AVAPIs.avClientExit(sessionID, mCamera.getAv_cid());
                                AVAPIs.avClientStop(mCamera.getAv_cid());
                                IOTCAPIs.IOTC_Session_Close(sessionID);
                                if (sessionID == -19) {
                                    Logger.e("CameraConnectTuTkClient--startConnectCamera IOTC_ER_CAN_NOT_FIND_DEVICE");
                                }
                                Logger.e("CameraConnectTuTkClient--startConnectCamera connFile sid=" + sessionID);
                                mCamera.setConnectState(Config.CONNECT_FAIL);
                                mCamera.setConnectFailMsg(getFailType(mCamera, sessionID));
                                mtaStatistics(mCamera, "GetSessionID", sessionID);
                                RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));
                                return false;
                            }
                            // The ID is stored on the camera before step 2, so matchSessionID
                            // treats it as taken if this camera object is in the application's
                            // list.
                            IOTC_SID = sessionID;
                            mCamera.setIotc_sid(sessionID);
                            Logger.d("CameraConnectTuTkClient--startConnectCamera sid=" + IOTC_SID);
                            // Step 2 connects the session to the camera's UID and runs on the IO
                            // thread.
                            int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(mCamera.getUid(), sessionID);
                            Logger.i("CameraConnectTuTkClient--startConnectCamera Step 2： iotc_connect_byuid_parallel sid=" + sessionID + ",conBack=" + conBack);
                            // On failure the session is closed, and both the field and the
                            // camera's sid are reset to -1.
                            if (conBack < 0) {
                                AVAPIs.avClientExit(sessionID, mCamera.getAv_cid());
                                AVAPIs.avClientStop(mCamera.getAv_cid());
                                IOTCAPIs.IOTC_Session_Close(sessionID);
                                IOTC_SID = -1;
                                mCamera.setIotc_sid(-1);
                                mCamera.setConnectState(Config.CONNECT_FAIL);
                                mCamera.setConnectFailMsg(getFailType(mCamera, conBack));
                                mtaStatistics(mCamera, "ConnectByUID", conBack);
                                RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));

                                Logger.i("CameraConnectTuTkClient--liteos-startConnectCamera Step 2： iotc_connect_byuid_parallel sid=" + sessionID + "############");
                                return false;
                            }

                            int[] srvType = new int[1];
                            int[] pnResend = new int[1];
                            // Step 3 starts the AV client on the session. It passes the account
                            // from getCamAccount, the camera password, a timeout of 10 and IOTC
                            // channel 0. srvType and pnResend are one-element arrays that the call
                            // fills.
                            int avIndex = AVAPIs.avClientStart2(sessionID, getCamAccount(mCamera), mCamera.getPassword(), 10, srvType, 0, pnResend);
                            Logger.i("CameraConnectTuTkClient--startConnectCamera Step 3: call avClientStart avIndex=" + avIndex + "---sid = " + sessionID);
                            // A negative index is an error code. The session is stopped and
                            // closed, and the camera's sid is reset before the failure is
                            // reported.
                            if (avIndex < 0) {
                                AVAPIs.avClientExit(sessionID, avIndex);
                                AVAPIs.avClientStop(avIndex);
                                IOTCAPIs.IOTC_Connect_Stop_BySID(sessionID);
                                IOTCAPIs.IOTC_Session_Close(sessionID);
                                if (avIndex == -20024) {
                                    Logger.e("CameraConnectTuTkClient--startConnectCamera AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + avIndex);
                                }
                                if (avIndex == -20009) {
                                    Logger.e("CameraConnectTuTkClient--startConnectCamera AV_ER_WRONG_VIEWACCorPWD avIndex=" + avIndex);
                                }
                                mCamera.setIotc_sid(-1);
                                mCamera.setConnectState(Config.CONNECT_FAIL);
                                mCamera.setConnectFailMsg(getFailType(mCamera, avIndex));
                                mtaStatistics(mCamera, "avClientStart2", avIndex);
                                RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));
                                return false;
                            }
                            // On success the index becomes the current AV_CID and is stored on the
                            // camera, and then the event is posted with the camera's position.
                            AV_CID = avIndex;
                            mCamera.setAv_cid(avIndex);
                            mCamera.setConnectState(Config.CONNECT_SUCCESS);
                            Logger.e("CameraConnectTuTkClient--startConnectCamera success AV_CID=" + AV_CID);
                            RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));
                            return true;
                        } else {
                            // IOTC is not initialized, so nothing is attempted and the camera
                            // state is left as it is. False is emitted after the event is posted.
                            RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(mCamera));
                            return false;
                        }
                    }
                })
                .compose(RxSchedulers.<Boolean>rxSchedulerHelper(AndroidSchedulers.mainThread()));
    }


    /**
     * Submits one background task per non-LiteOS camera and returns at once. Results appear only
     * through camera state and the posted event, and no task is submitted to a pool that is
     * already shut down.
     */
    public void startConnectThreadPool(List<Camera> data) {
        if (connectThreadExecutor == null) {
            connectThreadExecutor = Executors.newCachedThreadPool();
        }

        // data must not be null; an empty list submits nothing.
        for (final Camera camera : data) {
            if (!CameraUtil.isLiteOSModel(camera)) {
                if (!connectThreadExecutor.isShutdown()) {
                    connectThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (BaseApplicationLike.IOTCInitSuccess && camera != null) {
                                    Logger.d("CameraConnectTuTkClient--startConnectThreadPool cam " + camera + " : " + camera.getConnectState());
                                    // The same state 44 guard as the single connect stops a camera
                                    // from being connected twice when the list repeats or the
                                    // method is called again. The check and the set are done
                                    // together under the class lock.
                                    synchronized (CameraConnectTuTkClient.class) {
                                        if (camera.getConnectState() == Config.CONNECT_ING_FOR_TUTK) {
                                            return;
                                        }
                                        camera.setConnectState(Config.CONNECT_ING_FOR_TUTK);
                                    }
                                    // This is the same reuse check as in startConnectCamera,
                                    // except that only the camera's ids are touched, never AV_CID
                                    // or IOTC_SID.
                                    int sid = camera.getIotc_sid();
                                    int cid = camera.getAv_cid();
                                    if (sid >= 0) {
                                        int checkValue = IOTCAPIs.IOTC_Session_Check(sid, null);
                                        Logger.d("CameraConnectTuTkClient--startConnectThreadPool checkValue=" + checkValue);
                                        if (checkValue < 0) {
                                            AVAPIs.avClientExit(sid, cid);
                                            AVAPIs.avClientStop(cid);
                                            IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
                                            IOTCAPIs.IOTC_Session_Close(sid);
                                            camera.setConnectState(Config.CONNECT_ING_FOR_TUTK);
                                            camera.setConnectFailMsg(getFailType(camera, checkValue));
                                            camera.setIotc_sid(-1);
                                            camera.setAv_cid(-1);
                                        } else {    //no fail
                                            // The session is live and has an AV channel, so the
                                            // camera is marked connected and the task ends without
                                            // posting the event.
                                            if (cid >= 0) {    //avclient connected
                                                camera.setConnectState(Config.CONNECT_SUCCESS);
                                                return;
                                            } else {
                                                IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
                                                IOTCAPIs.IOTC_Session_Close(sid);
                                                camera.setConnectState(Config.CONNECT_ING_FOR_TUTK);
                                                camera.setConnectFailMsg(getFailType(camera, checkValue));
                                                camera.setIotc_sid(-1);
                                                camera.setAv_cid(-1);
                                            }
                                        }

                                    }
                                    String threadName = Thread.currentThread().getName();
                                    String uuid = camera.getUid();
                                    Logger.i("Step 1:StreamClient start--CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName : " + threadName);
                                    // Step 1, with the same four-retry clash check as the single
                                    // connect.
                                    int sessionID = IOTCAPIs.IOTC_Get_SessionID();
                                    for (int i = 0; i < 4; i++) {
                                        if (matchSessionID(sessionID)) {
                                            sessionID = IOTCAPIs.IOTC_Get_SessionID();
                                            if (i == 3 && matchSessionID(sessionID)) {
                                                camera.setConnectState(Config.CONNECT_FAIL);
                                                camera.setConnectFailMsg(getFailType(camera, sessionID));
                                                RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(camera));
                                                return;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    Logger.d("CameraConnectTuTkClient--startConnectThreadPool uuid = " + uuid + ",sessionID = " + sessionID);
                                    // A negative ID is reported here without calling any close
                                    // function or the statistics call.
                                    if (sessionID < 0) {
                                        camera.setConnectState(Config.CONNECT_FAIL);
                                        camera.setConnectFailMsg(getFailType(camera, sessionID));
                                        RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(camera));
                                        return;
                                    }
                                    // The ID is stored before step 2, so matchSessionID calls from
                                    // other tasks skip it if this camera is in the application's
                                    // list.
                                    camera.setIotc_sid(sessionID);
                                    Logger.v(camera.getName() + "--IOTC_Connect_ByUID_Parallel start---,sessionID : " + sessionID);
                                    int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(uuid, sessionID);
                                    Logger.wtf("Step 2: call IOTC_Connect_ByUID_Parallel end--CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName
                                            + ",conBack : " + conBack);

                                    if (!BaseApplicationLike.IOTCInitSuccess) { // IOTC may have been deinitialized while connecting
                                        return;
                                    }
                                    // On a connect failure only the session is closed and the
                                    // camera's sid is reset; the AV layer has not been started
                                    // yet.
                                    if (conBack < 0) {
                                        IOTCAPIs.IOTC_Session_Close(sessionID);
                                        camera.setIotc_sid(-1);
                                        camera.setConnectState(Config.CONNECT_FAIL);
                                        camera.setConnectFailMsg(getFailType(camera, conBack));
                                        RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(camera));
                                        return;
                                    }
                                    int[] srvType = new int[1];
                                    int[] pnResend = new int[1];
                                    // Step 3, with the same arguments as in startConnectCamera.
                                    int avIndex = AVAPIs.avClientStart2(sessionID, getCamAccount(camera), camera.getPassword(), 10, srvType, 0, pnResend);
                                    Logger.i("Step 3: call avClientStart avIndex : " + avIndex + "---sid " + sessionID + "--CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName);
                                    if (avIndex < 0) {
                                        Logger.e("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName + ",avClientStart failed  avIndex=" + avIndex);
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(sessionID);
                                        IOTCAPIs.IOTC_Session_Close(sessionID);
                                        if (avIndex == -20024) {
                                            Logger.e("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName + ",AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + avIndex);
                                        }
                                        if (avIndex == -20009) {
                                            Logger.e("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName + ",AV_ER_WRONG_VIEWACCorPWD=" + avIndex);
                                        }
                                        camera.setIotc_sid(-1);
                                        camera.setConnectState(Config.CONNECT_FAIL);
                                        camera.setConnectFailMsg(getFailType(camera, avIndex));
                                        RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(camera));
                                        return;
                                    }
                                    // On success the camera holds both ids, and the flow falls
                                    // through to the event post after the if/else.
                                    camera.setAv_cid(avIndex);
                                    Logger.v("CameraConnectTuTkClient--startConnectThreadPool connect success uuid=" + uuid + ",threadName= " + threadName + ",avIndex=" + avIndex);
                                    camera.setConnectState(Config.CONNECT_SUCCESS);
                                } else {
                                    Logger.d("CameraConnectTuTkClient--startConnectThreadPool BaseApplicationLike.IOTCInitSuccess=" + BaseApplicationLike.IOTCInitSuccess);
                                    // This branch is reached when IOTC is not initialized or
                                    // camera is null. Only a non-null camera gets the general
                                    // error message and the failed state.
                                    if (camera != null) {
                                        camera.setConnectFailMsg(BaseApplicationLike.context().getString(com.cn.dq.ipc.R.string.con_error_general));
                                        camera.setConnectState(Config.CONNECT_FAIL);
                                    }
                                }
                                // This is the single post for the success path and the
                                // not-initialized path. Early returns post their own event or none
                                // at all.
                                RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(camera));
                            } catch (RejectedExecutionException e) {
                                e.printStackTrace();
                                Logger.e(e, "CameraConnectTuTkClient--startConnectThreadPool RejectedExecution e : ");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * shutdown lets tasks already submitted finish but accepts no new ones. The field is set to
     * null so the next startConnectThreadPool builds a new pool.
     */
    public void shutdownConnectThreadPool() {
        if (null != connectThreadExecutor && !connectThreadExecutor.isShutdown()) {
            connectThreadExecutor.shutdown();
            connectThreadExecutor = null;
            Logger.d("CameraConnectTuTkClient---shutdownConnectThreadPool");
        }
    }

    /**
     * Returns true when any camera in the application's list already holds this session ID. The
     * copy and the scan run under the class lock shared with the connect guards, because every
     * caller reuses the cameras field. Any returned value is compared as it is, so a value of -1
     * would match every camera whose sid has been reset.
     */
    private boolean matchSessionID(int sessionID) {
        Logger.i("-----------matchSessionID---------------");
        boolean match = false;
        synchronized (CameraConnectTuTkClient.class) {
            cameras.clear();
            cameras.addAll(BaseApplicationLike.getInstance().getCameras());
            for (Camera camera : cameras) {
                if (sessionID == camera.getIotc_sid()) {
                    match = true;
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Null cameras are skipped. Each failure is reported with the step name and its error code
     * under the event name TuTkConnectFailed.
     */
    private void mtaStatistics(Camera mCamera, String tutkMethod, int errorCode) {
        if (mCamera != null) {
            MtaUtil.statisticsWithNameGidUidTUTKErrorCodeTime(mCamera, tutkMethod, errorCode, "TuTkConnectFailed");
        }
    }

    /**
     * 关闭已连接的Camera 方法二：
     */
    private void stopAllCameraConnect2(List<Camera> data) {
        // Cameras are closed one at a time in list order, because concatMap subscribes to the next
        // closeCamera only after the previous one completes.
        Observable.from(data)
                .observeOn(Schedulers.io())
                .concatMap(new Func1<Camera, Observable<Camera>>() {
                    @Override
                    public Observable<Camera> call(Camera camera) {
                        return closeCamera(camera);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Camera>() {
                    @Override
                    public void onCompleted() {
                        // The shared client is deinitialized only after every camera has been
                        // closed; if an error reaches onError, this step is skipped.
                        TuTkClient.getInstance().ipCamDeInit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "CameraConnectTuTkClient--stopAllCameraConnect2");
                    }

                    @Override
                    public void onNext(Camera camera) {
                        Logger.d("CameraConnectTuTkClient--" + camera.getName() + "---关闭连接");
                    }
                });
    }

    /**
     * Returns a cold Observable: nothing is closed until it is subscribed, and the work then runs
     * on the IO scheduler. It emits the same camera and completes, leaving the camera's ids
     * unchanged.
     */
    public Observable<Camera> closeCamera(final Camera cam) {
        return Observable.create(new Observable.OnSubscribe<Camera>() {
            @Override
            public void call(Subscriber<? super Camera> subscriber) {
                int av_cid = cam.getAv_cid();
                int iotc_sid = cam.getIotc_sid();
                Logger.i("CameraConnectTuTkClient--ipCamAvClientStopAll av_cid=" + av_cid);
                // The AV channel is closed first and then the session, each only if its id is set.
                if (av_cid >= 0) {
                    AVAPIs.avSendIOCtrlExit(av_cid);
                    AVAPIs.avClientCleanLocalBuf(av_cid);
                    AVAPIs.avClientExit(iotc_sid, av_cid);
                    AVAPIs.avClientStop(av_cid);
                    Logger.i(cam.getName() + "--CameraConnectTuTkClient--closeCamera avClientStop OK");
                }

                if (iotc_sid >= 0) {
                    int stopRet = IOTCAPIs.IOTC_Connect_Stop_BySID(iotc_sid);
                    IOTCAPIs.IOTC_Session_Close(iotc_sid);
                    Logger.i(cam.getName() + "--CameraConnectTuTkClient--closeCamera IOTCAPIs.IOTC_Session_Close OK,stopRet--->" + stopRet);
                }

                subscriber.onNext(cam);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());


    }

    /**
     * Checks the session held in IOTC_SID, so the result depends on the connection the field last
     * recorded, or on -1 when there is none.
     */
    public int IOTC_Session_Check(St_SInfo st_sInfo) {
        return IOTCAPIs.IOTC_Session_Check(IOTC_SID, st_sInfo);
    }

    public int IOTC_Session_Check_Ex(St_SInfoEx st_sInfoEx) {
        return IOTCAPIs.IOTC_Session_Check_Ex(IOTC_SID, st_sInfoEx);
    }

    /**
     * In normal launch mode this closes every camera in the application's list and then
     * deinitializes. In any other mode it closes only the connection held in the fields. In normal
     * mode an empty list does nothing, so no deinit happens.
     */
    public void closeTUTKConnect() {
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
            List<Camera> cans = BaseApplicationLike.getInstance().getCameras();
            boolean flag = !ListUtil.isEmpty(cans);
            if (flag) {
                stopAllCameraConnect2(cans);
            }
        } else {
            stopConnectCamera();
        }
    }


    /**
     * Uses the same close sequence as stopConnectCamera, but on ids passed by the caller, and both
     * must be non-negative. The fields are reset to -1 whatever they held.
     */
    public void liteOsStopConnectSession(final int av_id, final int iotc_sid) {
        Logger.i("CameraConnectTuTkClient--liteOsStopConnectSession av_id=" + av_id + ",iotc_sid=" + iotc_sid);
        if (av_id < 0 || iotc_sid < 0) {
            return;
        }
        Observable.just(1)
                // 在IO线程进行网络请求
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer ret) {
                        AVAPIs.avSendIOCtrlExit(av_id);
                        AVAPIs.avClientCleanLocalBuf(av_id);
                        AVAPIs.avClientExit(iotc_sid, av_id);
                        AVAPIs.avClientStop(av_id);
                        AV_CID = -1;
                        Logger.i("PlayTuTkClient--avClientStop OK");
                        IOTCAPIs.IOTC_Connect_Stop_BySID(iotc_sid);
                        IOTCAPIs.IOTC_Session_Close(iotc_sid);
                        IOTC_SID = -1;
                        Logger.i("PlayTuTkClient--liteOsStopConnectSession IOTCAPIs.IOTC_Session_Close OK");
                    }
                });

    }


    /**
     * Both ids must already be set on the camera. The IO job reads them from the camera when it
     * runs, not when this method is called.
     */
    public void liteosStopConnectCamera(final Camera mCamera) {
        if (mCamera.getAv_cid() < 0 || mCamera.getIotc_sid() < 0) {
            return;
        }
        Observable.just(1)
                // 在IO线程进行网络请求
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer ret) {
                        AVAPIs.avSendIOCtrlExit(mCamera.getAv_cid());
                        AVAPIs.avClientCleanLocalBuf(mCamera.getAv_cid());
                        AVAPIs.avClientExit(mCamera.getIotc_sid(), mCamera.getAv_cid());
                        AVAPIs.avClientStop(mCamera.getAv_cid());
                        // The AV id is reset only after the four AV calls that still need it. The
                        // session id is read again below and is still set at that point.
                        mCamera.setAv_cid(-1);
                        Logger.i("CameraConnectTuTkClient--liteosStopConnectCamera--avClientStop OK");
                        IOTCAPIs.IOTC_Connect_Stop_BySID(mCamera.getIotc_sid());
                        IOTCAPIs.IOTC_Session_Close(mCamera.getIotc_sid());
                        mCamera.setIotc_sid(-1);
                        // The camera is left in the failed state after the close.
                        mCamera.setConnectState(Config.CONNECT_FAIL);
                        Logger.i("CameraConnectTuTkClient--liteosStopConnectCamera IOTC_Connect_Stop OK");

                    }
                });

    }

    /**
     * First half of the LiteOS connect, running steps 1 and 2 only and leaving the AV channel to
     * liteOsAVClientStart. There is no in-progress guard and no event post. A session ID clash
     * that lasts through the retries returns false without changing the camera.
     */
    public Observable<Boolean> liteosStartConnectCamera(final Camera mCamera) {

        return Observable.just("connect")
                .observeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        if (BaseApplicationLike.IOTCInitSuccess) {
                            Logger.d("CameraConnectTuTkClient--liteosStartConnectCamera cam " + mCamera + " : " + mCamera.getConnectState());
                            int sessionID = IOTCAPIs.IOTC_Get_SessionID();
                            for (int i = 0; i < 4; i++) {
                                if (matchSessionID(sessionID)) {
                                    sessionID = IOTCAPIs.IOTC_Get_SessionID();
                                    if (i == 3 && matchSessionID(sessionID)) {
                                        return false;
                                    }
                                } else {
                                    break;
                                }


                            }
                            Logger.t("LO_TAG").d("CameraConnectTuTkClient--liteosStartConnectCamera Step 1： iotc_get_sessionid sid=" + sessionID);
                            if (sessionID < 0) {
                                AVAPIs.avClientExit(sessionID, mCamera.getAv_cid());
                                AVAPIs.avClientStop(mCamera.getAv_cid());
                                IOTCAPIs.IOTC_Session_Close(sessionID);
                                if (sessionID == -19) {
                                    Logger.e("CameraConnectTuTkClient--liteosStartConnectCamera IOTC_ER_CAN_NOT_FIND_DEVICE");
                                }
                                Logger.t("LO_TAG").e("CameraConnectTuTkClient--liteosStartConnectCamera connFile sid=" + sessionID);
                                mCamera.setConnectState(Config.CONNECT_FAIL);
                                mCamera.setConnectFailMsg(getFailType(mCamera, sessionID));
                                mtaStatistics(mCamera, "GetSessionID", sessionID);
                                return false;
                            }
                            // On success the session stays open, with IOTC_SID and the camera's
                            // sid set, ready for liteOsAVClientStart.
                            IOTC_SID = sessionID;
                            mCamera.setIotc_sid(sessionID);
                            Logger.t("LO_TAG").t("LO_TAG").d("CameraConnectTuTkClient--liteosStartConnectCamera sid=" + IOTC_SID);
                            Logger.t("LO_TAG").d("CameraConnectTuTkClient--liteosStartConnectCamera IOTC_Connect_ByUID_Parallel before");
                            int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(mCamera.getUid(), sessionID);
                            Logger.t("LO_TAG").i("CameraConnectTuTkClient--liteosStartConnectCamera Step 2： iotc_connect_byuid_parallel sid=" + sessionID + ",conBack=" + conBack);
                            if (conBack < 0) {
                                AVAPIs.avClientExit(sessionID, mCamera.getAv_cid());
                                AVAPIs.avClientStop(mCamera.getAv_cid());
                                IOTCAPIs.IOTC_Session_Close(sessionID);
                                IOTC_SID = -1;
                                mCamera.setIotc_sid(-1);
                                mCamera.setConnectState(Config.CONNECT_FAIL);
                                mCamera.setConnectFailMsg(getFailType(mCamera, conBack));
                                mtaStatistics(mCamera, "ConnectByUID", conBack);
                                Logger.i("CameraConnectTuTkClient--liteosStartConnectCamera conBack =" + conBack);
                                return false;
                            }
                            return true;
                        }

                        return false;
                    }
                })
                .compose(RxSchedulers.<Boolean>rxSchedulerHelper(AndroidSchedulers.mainThread()));
    }

    /**
     * Second half of the LiteOS connect. It runs on the caller's thread and uses the session that
     * liteosStartConnectCamera stored on the camera. On failure the session is left open, and only
     * the camera's state and message change.
     */
    public boolean liteOsAVClientStart(Camera mCamera) {
        int[] srvType = new int[1];
        int[] pnResend = new int[1];
        Logger.d("CameraConnectTuTkClient--liteOsAVClientStart camera " + mCamera);
        int avIndex = AVAPIs.avClientStart2(mCamera.getIotc_sid(), getCamAccount(mCamera), mCamera.getPassword(), 10, srvType, 0, pnResend);
        Logger.t("LO_TAG").d("CameraConnectTuTkClient--liteOsAVClientStart Step 3: call avClientStart2 avIndex=" + avIndex + "---sid = " + mCamera.getIotc_sid() + ", mCamera.hashCode() = " + mCamera.hashCode());
        if (avIndex < 0) {
            AVAPIs.avClientExit(mCamera.getIotc_sid(), avIndex);
            AVAPIs.avClientStop(avIndex);

            if (avIndex == -20024) {
                Logger.t("LO_TAG").e("CameraConnectTuTkClient--liteOsAVClientStart AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + avIndex);
            }
            if (avIndex == -20009) {
                Logger.t("LO_TAG").e("CameraConnectTuTkClient--liteOsAVClientStart AV_ER_WRONG_VIEWACCorPWD avIndex=" + avIndex);
            }
            mCamera.setConnectState(Config.CONNECT_FAIL);
            mCamera.setConnectFailMsg(getFailType(mCamera, avIndex));
            mtaStatistics(mCamera, "avClientStart2", avIndex);
            return false;
        }
        // On success the index is recorded on both the field and the camera.
        AV_CID = avIndex;
        mCamera.setAv_cid(avIndex);
        mCamera.setConnectState(Config.CONNECT_SUCCESS);
        return true;
    }


    /**
     * Returns "admin" unless the app is in normal launch mode and CameraUtil.isAnykaModel accepts
     * the camera, in which case the user name from AppConfig is returned.
     */
    private String getCamAccount(Camera camera) {
        String CAM_ACCOUNT = "admin";
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL && CameraUtil.isAnykaModel(camera)) {
            CAM_ACCOUNT = AppConfig.getUserName();
        }
        return CAM_ACCOUNT;
    }


}
