package app.camera.tutk;

import app.device.StringIds;
import app.rx.RxBus;
import app.rx.RxTransformers;
import app.rx.SimpleSubscriber;
import app.camera.wakeup.ListUtils;
import app.push.camera.CameraHelper;

import b.n.a.f_2;
import b.n.a.i;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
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

/**
 * Per-camera connection data lives on each Camera, while the fields below hold the single session
 * this client tracks; getCameraFailMessage, called on every failure path, is inherited from
 * TuTkClient because it is not declared here.
 */
public class CameraConnectTuTkClient extends TuTkClient {


    /**
     * Chooses how stopConnectCamera and stopLiteOsSession end the client session: true means
     * IOTC_Session_Close, false means IOTC_Connect_Stop_BySID. startConnectCamera sets it false
     * while IOTC_Connect_ByUID_Parallel is in flight for the current camera and true again once
     * the call returns.
     */
    protected boolean selfConnected = false;
    /**
     * Session id of the current camera or of the lite-OS session, -1 when none; checkSessionEx
     * passes it straight to IOTC_Session_Check_Ex, so it may pass -1.
     */
    protected int sessionId = -1;
    /**
     * AV channel index paired with sessionId, -1 when none; stopConnectCamera does nothing unless
     * both are 0 or more.
     */
    protected int avChannelId = -1;

    /**
     * Created lazily by startConnectThreadPool and set to null by shutdownConnectThreadPool, so a
     * later batch gets a fresh pool.
     */
    private ExecutorService connectPool = null;

    /**
     * Only read and written through isConnectReady and setConnectReady; no connect or stop path in
     * this class changes it.
     */
    public boolean connectReady = false;
    /**
     * Scratch copy of the application's camera list, refilled on every scan by isSessionIdInUse
     * and isAvIdRepeated; both refill and scan under the class lock because pool threads call them
     * at the same time.
     */
    private List<Camera> cameraList = new ArrayList<>();

    /**
     * Picks the AV login name passed to avClientStart2. The resolved user name is used only when
     * the launch mode is 153 and the camera is in one of the two gid ranges or cam.is4GSolar() is
     * true; e.g. launch mode 153 with a camera outside both ranges and not solar still gets
     * "admin".
     */
    private String getAvUsername(Camera cam) {
        boolean isLiteParkingClient = AppConfig.getLaunchMode() == 153;

        if (isLiteParkingClient &&
                (CameraHelper.isGidRange2501To3000(cam) || CameraHelper.isGidRange3501To4000(cam) || cam.is4GSolar())) {
            return AppConfig.getResolvedUserName();
        } else {
            return "admin";
        }
    }

    /**
     * shutdown refuses new tasks but lets tasks already submitted run to the end, so connects in
     * flight still finish and post their events. Setting the field to null makes the next
     * startConnectThreadPool build a new pool, and a second call here does nothing.
     */
    public void shutdownConnectThreadPool() {
        if (connectPool != null && !connectPool.isShutdown()) {
            connectPool.shutdown();
            connectPool = null;
            f_2.b("CameraConnectTuTkClient---shutdownConnectThreadPool");
        }
    }

    /**
     * Submits one task per camera to a cached pool, so cameras connect in parallel and this method
     * returns at once; results reach callers only through each Camera's fields and the RxBus
     * event. Cameras for which CameraHelper.isGidRangeMixed is true get no task and no event here.
     */
    public void startConnectThreadPool(final List<Camera> cams) {

        if (connectPool == null) {
            connectPool = Executors.newCachedThreadPool();
        }

        for (final Camera camera : cams) {


            if (!CameraHelper.isGidRangeMixed(camera)) {
                // A pool shut down by shutdownConnectThreadPool while this loop runs gets no
                // further tasks.
                if (!connectPool.isShutdown()) {
                    connectPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With the library not initialized, or a null entry in the list,
                                // the task falls through to the else branch, which marks the
                                // camera failed with the general message.
                                if (BaseApplication.initialized && camera != null) {
                                    f_2.b("CameraConnectTuTkClient--startConnectThreadPool cam " + camera + " : " + camera.getConnectState());
                                    // Claim step shared with startConnectCamera: under the class
                                    // lock, a camera already in state 44 is being handled by
                                    // another task and is left alone, otherwise this task takes it
                                    // by writing 44. Without the lock two threads could both read
                                    // an older state and both connect the same UID. A camera
                                    // already in state 44 returns here without any event.
                                    synchronized (CameraConnectTuTkClient.class) {
                                        if (camera.getConnectState() == 44) {
                                            return;
                                        }

                                        camera.setConnectState(44);
                                    }


                                    // Reuse of an earlier session: IOTC_Session_Check reports
                                    // whether the stored session is still alive. A dead one is
                                    // torn down fully, a live one with an AV channel is kept as it
                                    // is, and a live one without a channel is closed so that the
                                    // steps below connect afresh.
                                    int preSessionId = camera.getIotc_sid();
                                    int preAV_id = camera.getAv_cid();

                                    if (preSessionId >= 0) {
                                        int checkValue = IOTCAPIs.IOTC_Session_Check(preSessionId, null);
                                        f_2.b("CameraConnectTuTkClient--startConnectThreadPool checkValue=" + checkValue);

                                        if (checkValue < 0) {
                                            // avClientExit runs before avClientStop, the order
                                            // every teardown in this class uses. The session is
                                            // then closed with IOTC_Session_Close only if the last
                                            // IOTC_Connect_ByUID_Parallel call had returned,
                                            // otherwise IOTC_Connect_Stop_BySID stops it.
                                            AVAPIs.avClientExit(preSessionId, preAV_id);
                                            AVAPIs.avClientStop(preAV_id);

                                            if (camera.isIotc_connect_success()) {
                                                IOTCAPIs.IOTC_Session_Close(preSessionId);
                                            } else {
                                                IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                            }
                                            // State stays 44 because this task still owns the
                                            // camera and goes on to reconnect; the ids go back to
                                            // -1 so scans by other threads no longer see them as
                                            // taken.
                                            camera.setConnectState(44);
                                            camera.setConnectFailMsg(getCameraFailMessage(camera, checkValue));
                                            camera.setIotc_sid(-1);
                                            camera.setAv_cid(-1);

                                        } else {
                                            if (preAV_id >= 0) {
                                                // A live session with a channel is reused: state 11
                                                // is the value the success path writes, and the task
                                                // returns without posting an event.
                                                camera.setConnectState(11);
                                                return;
                                            }

                                            if (camera.isIotc_connect_success()) {
                                                IOTCAPIs.IOTC_Session_Close(preSessionId);
                                            } else {
                                                IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                            }
                                            camera.setConnectState(44);
                                            camera.setConnectFailMsg(getCameraFailMessage(camera, checkValue));
                                            camera.setIotc_sid(-1);
                                            camera.setAv_cid(-1);

                                        }

                                    }

                                    String threadName = Thread.currentThread().getName();
                                    String uuid = camera.getUid();
                                    f_2.f("Step 1:StreamClient start--CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName : " + threadName);

                                    // Step 1: a negative value here is a library error code and is
                                    // handled after the retry loop.
                                    int sessionID = IOTCAPIs.IOTC_Get_SessionID();

                                    // request a new session id while the current one is still held by a known camera
                                    int retryCount = 4;
                                    // Trace: retryCount starts at 4, so the test sees 4, 3, 2, 1
                                    // and the body sees 3, 2, 1, 0. Each pass that finds the id in
                                    // use asks for a new one, and only on the pass where the
                                    // counter reaches 0 is the replacement checked again and the
                                    // connect abandoned. At most five ids are requested in all,
                                    // and a free id breaks out at once.
                                    while (retryCount-- > 0) {
                                        // Negative error codes go through the same scan; one equal
                                        // to the -1 stored on cameras without a session counts as
                                        // in use and is requested again.
                                        if (isSessionIdInUse(sessionID)) {
                                            sessionID = IOTCAPIs.IOTC_Get_SessionID();

                                            if (retryCount == 0) {
                                                if (isSessionIdInUse(sessionID)) {
                                                    //cannot connect
                                                    camera.setConnectState(33);
                                                    // State 33 is the value every failure path writes,
                                                    // followed by posting the camera's index from
                                                    // CameraHelper.observeCameraIndex on the connect
                                                    // event.
                                                    camera.setConnectFailMsg(getCameraFailMessage(camera, sessionID));
                                                    RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));
                                                    return;
                                                }
                                            }

                                        } else {
                                            break;
                                        }
                                    }

                                    f_2.b("CameraConnectTuTkClient--startConnectThreadPool uuid = " + uuid + ",sessionID = " + sessionID);

                                    // No session slot could be had, so nothing is open yet: only
                                    // the camera is marked failed and the event posted.
                                    if (sessionID < 0) {
                                        camera.setConnectState(33);
                                        camera.setConnectFailMsg(getCameraFailMessage(camera, sessionID));
                                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));
                                        return;
                                    }


                                    // Stored before connecting so that a concurrent
                                    // isSessionIdInUse scan by another task sees this id as taken.
                                    camera.setIotc_sid(sessionID);

                                    f_2.i(camera.getName() + "--IOTC_Connect_ByUID_Parallel start---,sessionID : " + sessionID);
                                    // The flag is false only while IOTC_Connect_ByUID_Parallel
                                    // blocks and is set true once it returns, whatever conBack is.
                                    // Teardown paths read it: while false they stop the pending
                                    // connect with IOTC_Connect_Stop_BySID, once true they use
                                    // IOTC_Session_Close.
                                    camera.setIotc_connect_success(false);
                                    int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(uuid, sessionID);
                                    f_2.k("Step 2: call IOTC_Connect_ByUID_Parallel end--CameraConnectTuTkClient--startConnectThreadPool uuid=" +
                                            uuid + ",threadName= " + threadName + ",conBack : " + conBack);
                                    camera.setIotc_connect_success(true);

                                    // If the library was deinitialized during the blocking
                                    // connect, the task stops here with no cleanup and no event,
                                    // leaving the session id stored on the camera.
                                    if (!BaseApplication.initialized) {
                                        return;
                                    }

                                    // Step 2 failed: the session slot is released and the camera
                                    // marked failed; no AV channel exists yet, so nothing else
                                    // needs stopping.
                                    if (conBack < 0) {
                                        IOTCAPIs.IOTC_Session_Close(sessionID);
                                        camera.setIotc_sid(-1);
                                        camera.setConnectState(33);
                                        camera.setConnectFailMsg(getCameraFailMessage(camera, conBack));
                                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));
                                        return;
                                    }

                                    // Step 3 opens the AV client channel over the session. The two
                                    // arrays are out-parameters the library fills, and the 0 in
                                    // sixth position is the argument startConnectCamera names
                                    // timeout_sec.
                                    int[] outService = new int[1];
                                    int[] connType = new int[1];
                                    int avChannel = AVAPIs.avClientStart2(sessionID, getAvUsername(camera), camera.getPassword(), 10, outService, 0,
                                            connType);
                                    f_2.f("Step 3: call avClientStart avIndex : " + avChannel + "---sid " + sessionID + "--CameraConnectTuTkClient--startConnectThreadPool uuid=" +
                                            uuid + ",threadName= " + threadName);
                                    // On a negative index only the session is closed; the three
                                    // codes checked below are merely logged under the names their
                                    // log lines give, and every negative code ends in state 33
                                    // with its own message from getCameraFailMessage.
                                    if (avChannel < 0) {
                                        f_2.d("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName + ",avClientStart failed  avIndex=" + avChannel);

                                        IOTCAPIs.IOTC_Session_Close(sessionID);
                                        if (avChannel == -20024) {
                                            f_2.d("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName + ",AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + avChannel);//认证码或Password错误
                                        } else if (avChannel == -20009) {
                                            f_2.d("CameraConnectTuTkClient--startConnectThreadPool uuid=" + uuid + ",threadName= " + threadName + ",AV_ER_WRONG_VIEWACCorPWD=" + avChannel);
                                        } else if (avChannel == -20027) {
                                            f_2.d("CameraConnectTuTkClient--startConnectCamera AV_ER_IOTC_CHANNEL_IN_USED avIndex=" + avChannel);
                                        }

                                        camera.setIotc_sid(-1);
                                        camera.setConnectState(33);
                                        camera.setConnectFailMsg(getCameraFailMessage(camera, avChannel));
                                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));

                                        return;
                                    }

                                    // A channel index already held by a camera with a different
                                    // UID is refused: the channel is stopped and the session
                                    // closed. The camera is left in state 33, which passes the
                                    // claim check in startConnectCamera, and that method is then
                                    // called to run the whole connect again. No event is posted
                                    // from this branch.
                                    if (isAvIdRepeated(avChannel, camera.getUid())) {
                                        camera.setConnectState(33);
                                        camera.setConnectFailMsg(getCameraFailMessage(camera, avChannel));
                                        AVAPIs.avClientStop(avChannel);
                                        IOTCAPIs.IOTC_Session_Close(sessionID);
                                        camera.setIotc_sid(-1);
                                        f_2.i(" CameraConnectTuTkClient-------  before match avIndex = " + avChannel + "    uid = " + camera.getUid() + "  " + camera.getName());
                                        startConnectCamera(camera).O();

                                        return;
                                    }

                                    // Success: the channel index is stored and state 11 set, and
                                    // the event after the if/else is posted.
                                    camera.setAv_cid(avChannel);
                                    f_2.i("CameraConnectTuTkClient--startConnectThreadPool connect success uuid=" + uuid + ",threadName= " + threadName + ",avIndex=" + avChannel);
                                    camera.setConnectState(11);
                                }

                                else {
                                    // Reached when the library is not initialized or the list
                                    // entry is null; a null camera gets no fields written.
                                    f_2.b("CameraConnectTuTkClient--startConnectThreadPool BaseApplicationLike.IOTCInitSuccess=" + BaseApplication.initialized);
                                    if (camera != null) {
                                        camera.setConnectFailMsg(BaseApplication.getContext().getString(StringIds.con_error_general));
                                        camera.setConnectState(33);
                                    }
                                }

                                // Reached only by the success path and the else branch; each early
                                // return above either posts its own event first or posts none.
                                RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));


                            } catch (RejectedExecutionException e) {
                                e.printStackTrace();
                                f_2.e(e, "CameraConnectTuTkClient--startConnectThreadPool RejectedExecution e : ");
                            }
                        }
                    });

                }
            }

        }

    }

    public boolean isConnectReady() {
        return connectReady;
    }

    /**
     * Connects one camera and returns an Observable that emits TRUE on success or reuse and FALSE
     * on failure. The Func1 below runs the same three steps as the pool task and also keeps this
     * client's sessionId, avChannelId and selfConnected in step with the camera when it is the
     * application's current camera. Unlike the pool task, cameras in the mixed gid range are
     * handled here too, though without the claim check.
     */
    public Observable<Boolean> startConnectCamera(final Camera cam) {

        f_2.f("CameraConnectTuTkClient-startConnectCamera: ");
        return Observable.x("connect")

                .G(Schedulers.c())
                .z(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String o) {
                        f_2.f("CameraConnectTuTkClient-startConnectCamera: " + BaseApplication.initialized);

                        if (BaseApplication.initialized) {
                            f_2.b("CameraConnectTuTkClient--startConnectCamera cam " + cam + " : " + cam.getConnectState());


                            // Mixed-range cameras skip the claim lock, so two calls for the same
                            // such camera can both go on. For any other camera already in state
                            // 44, TRUE is returned at once with no event.
                            if (!CameraHelper.isGidRangeMixed(cam)) {
                                synchronized (CameraConnectTuTkClient.class) {
                                    if (cam.getConnectState() == 44) {
                                        return Boolean.TRUE;
                                    }
                                    cam.setConnectState(44);
                                }
                            }


                            int preSessionId = cam.getIotc_sid();
                            int preAV_id = cam.getAv_cid();

                            f_2.f("CameraConnectTuTkClient--startConnectCamera preSessionId=" + preSessionId + ",preAV_id=" + preAV_id);

                            if (preSessionId >= 0) {
                                int checkValue = IOTCAPIs.IOTC_Session_Check(preSessionId, null);
                                f_2.f("CameraConnectTuTkClient--startConnectCamera checkValue=" + checkValue);

                                // Same reuse check as the pool task: a dead session is torn down
                                // and the connect continues afresh.
                                if (checkValue < 0) {
                                    AVAPIs.avClientExit(preSessionId, cam.getAv_cid());
                                    AVAPIs.avClientStop(preAV_id);

                                    if (cam.isIotc_connect_success()) {
                                        IOTCAPIs.IOTC_Session_Close(preSessionId);
                                    } else {
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                    }
                                    cam.setConnectState(44);
                                    cam.setConnectFailMsg(getCameraFailMessage(cam, checkValue));
                                    cam.setIotc_sid(-1);
                                    cam.setAv_cid(-1);
                                } else {
                                    // A live session with a channel is adopted as this client's
                                    // own ids for any camera, not only the current one, and TRUE
                                    // is returned with no event posted.
                                    if (preAV_id >= 0) {
                                        sessionId = preSessionId;
                                        avChannelId = preAV_id;

                                        cam.setConnectState(11);
                                        return Boolean.TRUE;
                                    }

                                    if (cam.isIotc_connect_success()) {
                                        IOTCAPIs.IOTC_Session_Close(preSessionId);
                                    } else {
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(preSessionId);
                                    }
                                    cam.setConnectState(44);
                                    cam.setConnectFailMsg(getCameraFailMessage(cam, checkValue));
                                    cam.setIotc_sid(-1);
                                    cam.setAv_cid(-1);

                                }


                            }

                            /**
                             *  Step 1：
                             */
                            int sessionID = IOTCAPIs.IOTC_Get_SessionID();

                            // request a new session id while the current one is still held by a known camera
                            int retryCount = 4;
                            // Same bounded retry as the pool task: up to four replacement ids,
                            // giving up only if the fourth one is still held by a known camera.
                            while (retryCount-- > 0) {
                                if (isSessionIdInUse(sessionID)) {
                                    sessionID = IOTCAPIs.IOTC_Get_SessionID();

                                    if (retryCount == 0) {
                                        if (isSessionIdInUse(sessionID)) {
                                            //cannot connect
                                            cam.setConnectState(33);
                                            cam.setConnectFailMsg(getCameraFailMessage(cam, sessionID));
                                            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(cam));
                                            return Boolean.FALSE;
                                        }
                                    }

                                } else {
                                    break;
                                }
                            }


                            f_2.d("CameraConnectTuTkClient--startConnectCamera Step 1： iotc_get_sessionid sid=" + sessionID);

                            // With no session id obtained, the AV calls receive the negative code
                            // and the camera's stored channel index; -19 is logged under the
                            // device-not-found name before the camera is marked failed.
                            if (sessionID < 0) {
                                AVAPIs.avClientExit(sessionID, cam.getAv_cid());
                                AVAPIs.avClientStop(cam.getAv_cid());

                                if (sessionID == -19) { // 连接失败

                                    f_2.d("CameraConnectTuTkClient--startConnectCamera IOTC_ER_CAN_NOT_FIND_DEVICE");
                                }

                                f_2.d("CameraConnectTuTkClient--startConnectCamera connFile sid=" + sessionID);
                                cam.setConnectState(33);
                                cam.setConnectFailMsg(getCameraFailMessage(cam, sessionID));

                                RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(cam));

                                return Boolean.FALSE;
                            } else {

                                // Only the current camera updates the client-level fields.
                                // selfConnected is set true here, cleared just before the blocking
                                // connect and set true again after it, so a stopConnectCamera that
                                // reads it in between picks IOTC_Connect_Stop_BySID.
                                if (cam.getUid().equals(BaseApplication.getInstance().getCurrentCamera().getUid())) {
                                    CameraConnectTuTkClient.this.sessionId = sessionID;
                                    CameraConnectTuTkClient.this.selfConnected = true;
                                }

                                // Stored on the camera for every camera before step 2, so
                                // session-id scans by other threads see it as taken.
                                cam.setIotc_sid(sessionID);
                                f_2.b("CameraConnectTuTkClient--startConnectCamera sid=" + CameraConnectTuTkClient.this.sessionId);


                                /**
                                 * Step 2：
                                 */
                                cam.setIotc_connect_success(false);
                                if (cam.getUid().equals(BaseApplication.getInstance().getCurrentCamera().getUid())) {
                                    selfConnected = false;
                                }

                                int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(cam.getUid(), sessionID);

                                cam.setIotc_connect_success(true);

                                if (cam.getUid().equals(BaseApplication.getInstance().getCurrentCamera().getUid())) {
                                    CameraConnectTuTkClient.this.selfConnected = true;
                                }

                                f_2.f("CameraConnectTuTkClient--startConnectCamera Step 2： iotc_connect_byuid_parallel sid=" + sessionID + ",conBack=" + conBack);
                                // Connect failure releases the session and, for the current
                                // camera, resets the client session id; the AV calls use whatever
                                // channel index the camera still holds.
                                if (conBack < 0) {
                                    AVAPIs.avClientExit(sessionID, cam.getAv_cid());
                                    AVAPIs.avClientStop(cam.getAv_cid());
                                    IOTCAPIs.IOTC_Session_Close(sessionID);
                                    if (cam.getUid().equals(BaseApplication.getInstance().getCurrentCamera().getUid())) {
                                        CameraConnectTuTkClient.this.sessionId = -1;
                                    }
                                    cam.setIotc_sid(-1);
                                    cam.setConnectState(33);
                                    cam.setConnectFailMsg(getCameraFailMessage(cam, conBack));

                                    RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(cam));
                                    f_2.f("CameraConnectTuTkClient--liteos-startConnectCamera Step 2： iotc_connect_byuid_parallel sid=" + sessionID + "############");

                                    return Boolean.FALSE;
                                } else {
                                    /**
                                     * Step 3：
                                     */
                                    int[] outService = new int[1];
                                    // A timeout_sec of 0 is passed in sixth position; the 10
                                    // before it and the out arrays are passed the same way in
                                    // every avClientStart2 call in this class.
                                    int timeout_sec = 0;
                                    int[] connType = new int[1];
                                    int avChannel = AVAPIs.avClientStart2(sessionID, getAvUsername(cam), cam.getPassword(), 10, outService, timeout_sec, connType);
                                    f_2.f("CameraConnectTuTkClient--startConnectCamera Step 3: call avClientStart avIndex=" + avChannel + "---sid = " + sessionID);

                                    // Any negative index closes the session and clears the
                                    // camera's connect-success flag as well as its session id; the
                                    // three named codes are only logged.
                                    if (avChannel < 0) {
                                        AVAPIs.avClientExit(sessionID, avChannel);
                                        AVAPIs.avClientStop(avChannel);
                                        IOTCAPIs.IOTC_Session_Close(sessionID);
                                        if (avChannel == -20024) {
                                            f_2.d("CameraConnectTuTkClient--startConnectCamera AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + avChannel);//认证码或Password错误
                                        } else if (avChannel == -20009) {
                                            f_2.d("CameraConnectTuTkClient--startConnectCamera AV_ER_WRONG_VIEWACCorPWD avIndex=" + avChannel);
                                        } else if (avChannel == -20027) {
                                            f_2.d("CameraConnectTuTkClient--startConnectCamera AV_ER_IOTC_CHANNEL_IN_USED avIndex=" + avChannel);
                                        }
                                        cam.setIotc_sid(-1);
                                        cam.setIotc_connect_success(false);
                                        cam.setConnectState(33);
                                        cam.setConnectFailMsg(getCameraFailMessage(cam, avChannel));

                                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(cam));
                                        return Boolean.FALSE;
                                    } else {
                                        f_2.i(" CameraConnectTuTkClient-------  reconn  match avIndex = " + avChannel + "    uid = " + cam.getUid());
                                        // Repeated channel: the index is written to the camera
                                        // first because stopCameraConnect reads the ids from the
                                        // camera when its task runs, so it stops this channel and
                                        // closes the session still stored there. No connect event
                                        // is posted from this branch.
                                        if (isAvIdRepeated(avChannel, cam.getUid())) {
                                            cam.setConnectState(33);
                                            cam.setConnectFailMsg(getCameraFailMessage(cam, avChannel));
                                            cam.setAv_cid(avChannel);
                                            stopCameraConnect(cam);
                                            return Boolean.FALSE;
                                        }

                                        // Only the current camera's channel becomes this client's
                                        // avChannelId; other cameras are tracked only on their
                                        // Camera objects.
                                        if (cam.getUid().equals(BaseApplication.getInstance().getCurrentCamera().getUid())) {
                                            CameraConnectTuTkClient.this.avChannelId = avChannel;
                                        }

                                        cam.setAv_cid(avChannel);
                                        cam.setConnectState(11);
                                        f_2.d("CameraConnectTuTkClient--startConnectCamera success AV_CID=" + CameraConnectTuTkClient.this.avChannelId);
                                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(cam));
                                        return Boolean.TRUE;
                                    }
                                }
                            }


                        }

                        // Reached only when the library is not initialized: the event is posted
                        // and FALSE emitted, with the camera's fields left unchanged.
                        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(cam));
                        return Boolean.FALSE;
                    }
                })
                .b(RxTransformers.onScheduler(AndroidSchedulers.b()));

    }

    public void stopConnectCamera() {
        // Tears down this client's own session rather than any Camera's, using the client-level
        // fields.
        f_2.f("CameraConnectTuTkClient--stopConnectCamera AV_CID=" + avChannelId + ",IOTC_SID=" + sessionId);
        // Both ids must be valid. They are taken when this method is called, so a reconnect
        // before the task runs keeps its new ids.
        if (avChannelId >= 0 && sessionId >= 0) {
            final int avCid = avChannelId;
            final int sid = sessionId;
            final boolean self = selfConnected;
            Observable.x(1)
                    .G(Schedulers.c())
                    .P(new SimpleSubscriber<Integer>() {
                                @Override
                                public void onNext(Integer o) {
                                    // Teardown order: end IO control, drop locally buffered data,
                                    // exit and stop the AV client, then end the session.
                                    AVAPIs.avSendIOCtrlExit(avCid);
                                    AVAPIs.avClientCleanLocalBuf(avCid);

                                    AVAPIs.avClientExit(sid, avCid);
                                    AVAPIs.avClientStop(avCid);
                                    // The fields are reset only if no newer connect replaced them
                                    // while the task ran; e.g. if startConnectCamera stored
                                    // sessionId 5 after this call captured 3, the 5 is kept.
                                    if (avChannelId == avCid) {
                                        avChannelId = -1;
                                    }
                                    f_2.f("PlayTuTkClient--avClientStop OK");
                                    // self was captured with the ids; true means the parallel
                                    // connect had returned, so the session is closed, otherwise
                                    // the pending connect is stopped.
                                    if (self) {
                                        IOTCAPIs.IOTC_Session_Close(sid);
                                    } else {
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
                                    }
                                    if (sessionId == sid) {
                                        selfConnected = false;
                                        sessionId = -1;
                                    }
                                    f_2.f("PlayTuTkClient--stopConnectCamera IOTC_Session_Close OK");
                                }
                            }
                    );

        }
    }

    /**
     * Tears down one camera's stored channel and session in the background; a null camera is
     * ignored. Each id is acted on only when 0 or more, and avClientExit also needs a valid
     * session id. The state code is not changed; afterwards the failure message is cleared and the
     * camera passed to CameraHelper.replaceCamera.
     */
    public void stopCameraConnect(final Camera cam) {
        if (cam != null) {
            Observable.x(cam)
                    .G(Schedulers.c())
                    .P(new SimpleSubscriber<Camera>() {
                        @Override
                        public void onNext(Camera camera) {
                            // Ids are read when the task runs, not when it is scheduled, so ids
                            // stored on the camera in between are the ones torn down.
                            int av_cid = camera.getAv_cid();
                            int iotc_sid = camera.getIotc_sid();

                            f_2.f("CameraConnectTuTkClient--stopConnectCamera AV_CID=" + av_cid + ",IOTC_SID=" + iotc_sid);

                            if (av_cid >= 0) {
                                AVAPIs.avSendIOCtrlExit(av_cid);
                                AVAPIs.avClientCleanLocalBuf(av_cid);

                                if (iotc_sid >= 0) {
                                    AVAPIs.avClientExit(iotc_sid, av_cid);
                                }
                                AVAPIs.avClientStop(av_cid);
                                camera.setAv_cid(-1);
                                // Client-level fields are reset only when this camera is the
                                // application's current one.
                                if (BaseApplication.getInstance().getCurrentCamera().getUid().equals(camera.getUid())) {
                                    avChannelId = -1;
                                }
                            }

                            if (iotc_sid >= 0) {
                                if (camera.isIotc_connect_success()) {
                                    IOTCAPIs.IOTC_Session_Close(iotc_sid);
                                } else {
                                    IOTCAPIs.IOTC_Connect_Stop_BySID(iotc_sid);
                                }

                                if (BaseApplication.getInstance().getCurrentCamera().getUid().equals(camera.getUid())) {
                                    sessionId = -1;
                                    selfConnected = false;
                                }
                                camera.setIotc_sid(-1);

                            }

                            camera.setConnectFailMsg("");
                            CameraHelper.replaceCamera(camera);

                        }
                    });


        }
    }

    /**
     * Checks this client's own session and returns the library's code unchanged; with no session,
     * sessionId is -1 and that value is passed on as it is.
     */
    public int checkSessionEx(St_SInfoEx pStSInfoEx) {
        return IOTCAPIs.IOTC_Session_Check_Ex(sessionId, pStSInfoEx);
    }

    /**
     * Builds a deferred close: the OnSubscribe body runs when a subscriber subscribes, then emits
     * the camera and completes. It stops the AV channel and closes or stops the session as
     * stopCameraConnect does, but leaves the camera's stored ids and state and this client's
     * fields unchanged.
     */
    public Observable<Camera> closeCameraAsync(final Camera cam) {
        return Observable.e(new Observable.OnSubscribe<Camera>() {

            @Override
            public void call(final Subscriber<? super Camera> subscriber) {
                //关闭两个会话
                int av_cid = cam.getAv_cid();
                int iotc_sid = cam.getIotc_sid();
                f_2.f("CameraConnectTuTkClient--ipCamAvClientStopAll av_cid=" + av_cid);
                if (av_cid >= 0) {
                    AVAPIs.avSendIOCtrlExit(av_cid);
                    AVAPIs.avClientCleanLocalBuf(av_cid);
                    AVAPIs.avClientExit(iotc_sid, av_cid);
                    AVAPIs.avClientStop(av_cid);
                    f_2.f(cam.getName() + "--CameraConnectTuTkClient--closeCamera avClientStop OK");
                }

                if (iotc_sid >= 0) {
                    f_2.f(cam.getName() + "--CameraConnectTuTkClient--closeCamera   callback  =  " + cam.isIotc_connect_success());
                    // The session is ended by the same connect-success flag rule the other
                    // teardowns follow.
                    if (cam.isIotc_connect_success()) {
                        IOTCAPIs.IOTC_Session_Close(iotc_sid);
                        f_2.f(cam.getName() + "--CameraConnectTuTkClient--closeCamera IOTC_Session_Close OK");
                    } else {
                        int stopRet = IOTCAPIs.IOTC_Connect_Stop_BySID(iotc_sid);
                        f_2.f(cam.getName() + "--CameraConnectTuTkClient--closeCamera IOTC_Connect_Stop_BySID OK,stopRet--->" + stopRet + "  iotc_sid =   " + iotc_sid);

                    }

                }

                subscriber.onNext(cam);
                subscriber.onCompleted();

            }
        }).U(Schedulers.c());
    }

    /**
     * In launch mode 153 every camera in the application list is closed through closeCameraAsync,
     * leaving the client fields as they are, and an empty list does nothing. In any other mode
     * only this client's own session is stopped through stopConnectCamera.
     */
    public void stopAllConnections() {
        if (AppConfig.getLaunchMode() == 153) {
            List<Camera> cameras = BaseApplication.getInstance().getCameras();
            if (ListUtils.isEmpty(cameras)) {
                return;
            }

            stopAllCameraConnect(cameras);

            return;
        }

        stopConnectCamera();
    }

    /**
     * Maps each camera to its closeCameraAsync Observable and subscribes once; the subscriber only
     * logs each closed camera and any error, and nothing is handed back to the caller.
     */
    private void stopAllCameraConnect(final List<Camera> cameras) {
        Observable.s(cameras)
                .G(Schedulers.c())
                .d(new Func1<Camera, Observable<Camera>>() {
                    @Override
                    public Observable<Camera> call(final Camera camera) {
                        f_2.b("CameraConnectTuTkClient--stopAllCameraConnect2 closeCamera " + camera.getName());
                        return closeCameraAsync(camera);
                    }
                })
                .G(Schedulers.c())
                .P(new Subscriber<Camera>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        f_2.e(e, "CameraConnectTuTkClient--stopAllCameraConnect2");
                    }

                    @Override
                    public void onNext(Camera camera) {
                        f_2.b("CameraConnectTuTkClient--" + camera.getName() + "---关闭连接" + " on " + Thread.currentThread().getName());
                    }
                });
    }

    /**
     * Returns true when any camera in the application's list stores this session id. A fresh copy
     * is taken on every call, so ids stored by other threads just before are seen.
     */
    private boolean isSessionIdInUse(int sessionID) {
        f_2.f("-----------matchSessionID---------------");

        synchronized (CameraConnectTuTkClient.class) {
            cameraList.clear();
            cameraList.addAll(BaseApplication.getInstance().getCameras());
            for (Camera camera : cameraList) {
                if (sessionID == camera.getIotc_sid()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True only when a camera with a different UID holds the same channel index; e.g. index 2
     * stored on camera A gives false when checked for A and true when checked for B.
     */
    private boolean isAvIdRepeated(int avId, String uId) {
        f_2.f("-----------matchAvChannelID---------------");

        synchronized (CameraConnectTuTkClient.class) {
            cameraList.clear();
            cameraList.addAll(BaseApplication.getInstance().getCameras());
            for (Camera camera : cameraList) {
                if (avId == camera.getAv_cid() && !uId.equals(camera.getUid())) {
                    f_2.d("CameraConnectTuTkClient-matchAvChannelID: AV ID REPEAT !!!!!");
                    f_2.d("CameraConnectTuTkClient-matchAvChannelID: AV ID REPEAT !!!!!");
                    f_2.d("CameraConnectTuTkClient-matchAvChannelID: AV ID REPEAT !!!!!");
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Step 3 of the lite-OS route: opens the AV channel on the session id already stored on the
     * camera, so it relies on startLiteOsConnectCamera having succeeded first. On success the
     * index goes to both this client and the camera with state 11; no RxBus event is posted on any
     * path.
     */
    public boolean startLiteOsAvClient(Camera cam) {
        /**
         * Step 3：-------------------------------------------------------------------------------
         */
        int[] pnServType = new int[1];
        int[] pResendCount = new int[1];
        f_2.b("CameraConnectTuTkClient--liteOsAVClientStart camera " + cam);
        int mAvIndex = AVAPIs.avClientStart2(cam.getIotc_sid(), getAvUsername(cam), cam.getPassword(), 10, pnServType, 0, pResendCount);
        f_2.h("LO_TAG").k("CameraConnectTuTkClient--liteOsAVClientStart Step 3: call avClientStart 2 avIndex=" + mAvIndex + "---sid = " + cam.getIotc_sid() +
                ", mCamera.hashCode() = " + cam.hashCode());


        // On failure the session id is cleared only for the channel-in-use code (-20027), and
        // other codes keep it. Only in that case is the session also closed here.
        if (mAvIndex < 0) {

            AVAPIs.avClientExit(cam.getIotc_sid(), mAvIndex);
            AVAPIs.avClientStop(mAvIndex);
            if (mAvIndex == -20024) {
                f_2.h("LO_TAG").d("CameraConnectTuTkClient--liteOsAVClientStart AV_ER_WRONG_ACCPWD_LENGTH avIndex=" + mAvIndex);//认证码或Password错误
            } else if (mAvIndex == -20009) {
                f_2.h("LO_TAG").d("CameraConnectTuTkClient--liteOsAVClientStart AV_ER_WRONG_VIEWACCorPWD avIndex=" + mAvIndex);
            } else if (mAvIndex == -20027) {
                IOTCAPIs.IOTC_Session_Close(cam.getIotc_sid());
                cam.setIotc_sid(-1);
            }
            cam.setConnectState(33);
            cam.setConnectFailMsg(getCameraFailMessage(cam, mAvIndex));
            return false;
        }

        f_2.i(" CameraConnectTuTkClient-------  reconn  match avIndex = " + mAvIndex + "    uid = " + cam.getUid());
        // Repeated channel index: handled as in startConnectCamera, storing the index on the
        // camera so that stopCameraConnect tears down both it and the session.
        if (isAvIdRepeated(mAvIndex, cam.getUid())) {
            cam.setConnectState(33);
            cam.setConnectFailMsg(getCameraFailMessage(cam, mAvIndex));
            cam.setAv_cid(mAvIndex);
            stopCameraConnect(cam);
            return false;
        }

        // avChannelId is set here for any camera, not only the current one.
        avChannelId = mAvIndex;
        cam.setAv_cid(mAvIndex);
        cam.setConnectState(11);
        return true;

    }

    /**
     * Lite-OS counterpart of stopConnectCamera with the ids passed as arguments. Nothing runs
     * unless both are 0 or more; the task then resets this client's avChannelId, sessionId and
     * selfConnected without comparing them as stopConnectCamera does.
     */
    public void stopLiteOsSession(int liteOsAvId, int liteOsSessionId, boolean liteOsSelfConnected) {
        f_2.f("CameraConnectTuTkClient--liteOsStopConnectSession av_id=" + liteOsAvId + ",iotc_sid=" + liteOsSessionId);
        if (liteOsAvId >= 0 && liteOsSessionId >= 0) {
            Observable.x(1)
                    .G(Schedulers.c())
                    .P(new SimpleSubscriber<Integer>() {
                                @Override
                                public void onNext(Integer o) {
                                    AVAPIs.avSendIOCtrlExit(liteOsAvId);
                                    AVAPIs.avClientCleanLocalBuf(liteOsAvId);

                                    AVAPIs.avClientExit(liteOsSessionId, liteOsAvId);
                                    AVAPIs.avClientStop(liteOsAvId);
                                    avChannelId = -1;
                                    f_2.f("PlayTuTkClient--avClientStop OK");
                                    // liteOsSelfConnected chooses closing versus stopping the
                                    // session the same way selfConnected does in
                                    // stopConnectCamera.
                                    if (liteOsSelfConnected) {
                                        IOTCAPIs.IOTC_Session_Close(liteOsSessionId);
                                    } else {
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(liteOsSessionId);
                                    }
                                    sessionId = -1;

                                    selfConnected = false;
                                    f_2.f("PlayTuTkClient--liteOsStopConnectSession IOTC_Session_Close OK");
                                }
                            }
                    );

        }
    }

    /**
     * Steps 1 and 2 of the lite-OS route: gets a free session id, stores it on the camera and in
     * this client, and connects by UID. TRUE means only the session is up, and startLiteOsAvClient
     * opens the channel afterwards. There is no claim check and no RxBus event on any path.
     */
    public Observable<Boolean> startLiteOsConnectCamera(final Camera cam) {
        return Observable.x("connect")

                .G(Schedulers.c())
                .z(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String o) {
                        if (BaseApplication.initialized) {

                            f_2.b("CameraConnectTuTkClient--liteosStartConnectCamera cam " + cam + " : " + cam.getConnectState());

                            /**
                             *  Step 1：-------------------------------------------------------------------------
                             */
                            int sessionID = IOTCAPIs.IOTC_Get_SessionID();

                            // request a new session id while the current one is still held by a known camera
                            int retryCount = 4;
                            // Same bounded retry as startConnectCamera, but giving up returns
                            // FALSE without touching the camera's state or message.
                            while (retryCount-- > 0) {
                                if (isSessionIdInUse(sessionID)) {
                                    sessionID = IOTCAPIs.IOTC_Get_SessionID();

                                    if (retryCount == 0) {
                                        if (isSessionIdInUse(sessionID)) {
                                            //cannot connect
                                            return Boolean.FALSE;
                                        }
                                    }

                                } else {
                                    break;
                                }
                            }


                            f_2.h("LO_TAG").k("CameraConnectTuTkClient--liteosStartConnectCamera Step 1： iotc_get_sessionid sid=" + sessionID);
                            // Negative id: the camera is marked failed, and -19 gets its own log
                            // line.
                            if (sessionID < 0) {
                                AVAPIs.avClientExit(sessionID, cam.getAv_cid());
                                AVAPIs.avClientStop(cam.getAv_cid());
                                IOTCAPIs.IOTC_Session_Close(sessionID);


                                if (sessionID == -19) { // 连接失败

                                    f_2.d("CameraConnectTuTkClient--liteosStartConnectCamera IOTC_ER_CAN_NOT_FIND_DEVICE");
                                }

                                f_2.h("LO_TAG").d("CameraConnectTuTkClient--liteosStartConnectCamera connFile sid=" + sessionID);
                                cam.setConnectState(33);
                                cam.setConnectFailMsg(getCameraFailMessage(cam, sessionID));

                                return Boolean.FALSE;
                            } else {

                                // Stored without the current-camera test startConnectCamera
                                // applies; checkSessionEx reads this value.
                                sessionId = sessionID;

                                cam.setIotc_sid(sessionID);
                                i printer = f_2.h("LO_TAG");
                                printer.b("LO_TAG");
                                printer.k("CameraConnectTuTkClient--liteosStartConnectCamera sid=" + sessionId);


                                /**
                                 * Step 2：--------------------------------------------------------------------------
                                 */

                                f_2.h("LO_TAG").k("CameraConnectTuTkClient--liteosStartConnectCamera IOTC_Connect_ByUID_Parallel before");
                                // The connect-success flag brackets the blocking call as in the
                                // other paths; this route does not change selfConnected.
                                cam.setIotc_connect_success(false);
                                int conBack = IOTCAPIs.IOTC_Connect_ByUID_Parallel(cam.getUid(), sessionID);
                                cam.setIotc_connect_success(true);

                                f_2.h("LO_TAG").i("CameraConnectTuTkClient--liteosStartConnectCamera Step 2： iotc_connect_byuid_parallel sid=" + sessionID + ",conBack=" + conBack);
                                if (conBack < 0) {

                                    AVAPIs.avClientExit(sessionID, cam.getAv_cid());
                                    AVAPIs.avClientStop(cam.getAv_cid());
                                    IOTCAPIs.IOTC_Session_Close(sessionID);
                                    cam.setIotc_sid(-1);
                                    cam.setConnectState(33);
                                    cam.setConnectFailMsg(getCameraFailMessage(cam, conBack));
                                    f_2.f("CameraConnectTuTkClient--liteosStartConnectCamera conBack =" + conBack);

                                    return Boolean.FALSE;
                                }
                                return Boolean.TRUE;
                            }


                        }

                        // Library not initialized: FALSE is emitted and the camera is left
                        // untouched.
                        return Boolean.FALSE;
                    }
                })
                .b(RxTransformers.onScheduler(AndroidSchedulers.b()));

    }

    /**
     * Background teardown of one lite-OS camera using the ids stored on it, skipped unless both
     * are 0 or more at call time. The task re-reads the ids when it runs, clears the channel index
     * before ending the session, and ends with state 33; this client's fields are not touched.
     */
    public void stopLiteOsConnectCamera(final Camera cam) {
        if (cam.getAv_cid() >= 0 && cam.getIotc_sid() >= 0) {
            Observable.x(1)
                    .G(Schedulers.c())
                    .P(new SimpleSubscriber<Integer>() {
                                @Override
                                public void onNext(Integer o) {
                                    AVAPIs.avSendIOCtrlExit(cam.getAv_cid());
                                    AVAPIs.avClientCleanLocalBuf(cam.getAv_cid());

                                    AVAPIs.avClientExit(cam.getIotc_sid(), cam.getAv_cid());
                                    AVAPIs.avClientStop(cam.getAv_cid());
                                    cam.setAv_cid(-1);
                                    f_2.f("CameraConnectTuTkClient--liteosStopConnectCamera--avClientStop OK");
                                    if (cam.isIotc_connect_success()) {
                                        IOTCAPIs.IOTC_Session_Close(cam.getIotc_sid());
                                    } else {
                                        IOTCAPIs.IOTC_Connect_Stop_BySID(cam.getIotc_sid());
                                    }
                                    cam.setIotc_sid(-1);
                                    cam.setConnectState(33);
                                    f_2.f("CameraConnectTuTkClient--liteosStopConnectCamera IOTC_Connect_Stop OK");
                                }
                            }
                    );

        }
    }

    /**
     * These setters overwrite the client-level ids and flag directly; stopConnectCamera,
     * stopLiteOsSession and checkSessionEx act on whatever values they leave.
     */
    public void setAvChannelId(int avChannelId) {
        this.avChannelId = avChannelId;
    }

    public void setConnectReady(boolean connectReady) {
        this.connectReady = connectReady;
    }

    public void setSelfConnected(boolean selfConnected) {
        this.selfConnected = selfConnected;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }


}
