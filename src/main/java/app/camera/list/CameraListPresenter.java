/*
 * Drives the alarm toggle and per-row refreshes of a camera list screen. User actions go out as
 * device commands through Camera.sendIOCtrl, and replies come back as RxBus events that bindEvents
 * subscribes to. Each handler looks the camera up by uid in the application-wide list from
 * BaseApplication, changes that Camera, and tells the CameraListView which row index to redraw.
 * The toggle records the requested state in pendingAlarmStates before sending, and the set-reply
 * handler reads it back to know what to store. After release, view calls are skipped and the bus
 * callbacks return early.
 */
package app.camera.list;

import androidx.annotation.StringRes;

import app.device.StringIds;
import app.rx.RxBus;
import app.rx.RxManager;
import app.camera.wakeup.ListUtils;
import app.push.camera.CameraHelper;
import b.n.a.f_2;
import b.r.a.a_2;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraAlarmStatus;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraTutkSetStatus;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.tutk.IOTC.AVIOCTRLDEFs;

import g.Observable;
import g.n.b_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CameraListPresenter {
    /**
     * Cleared to null by release; every helper and handler that touches it checks for null first,
     * so events arriving later update model objects but no UI.
     */
    private CameraListView view;
    /**
     * Each bus callback registered in bindEvents checks this on entry and returns early once it is
     * true.
     */
    private boolean released = false;
    /**
     * Alarm state last sent by sendOneButtonAlarm, for any camera. The set-reply handler uses it
     * only when no per-camera entry exists in pendingAlarmStates.
     */
    private int pendingAlarmState;
    /**
     * Alarm state last sent by sendOneButtonAlarm, keyed by camera uid.
     */
    private final Map<String, Integer> pendingAlarmStates = new ConcurrentHashMap<>();


    public CameraListPresenter(CameraListView view) {
        this.view = view;
    }

    /**
     * Unsubscribes nothing: it only flips released and drops the view.
     */
    public void release() {
        released = true;
        view = null;
    }



    /**
     * Only cameras for which CameraHelper.isGidRange3501To4000 is true get anything. For them,
     * command 34304 is sent with no payload from the callback of an Observable built with 50 ms,
     * and the callback logs the thread it runs on.
     */
    private void requestV300Attrs(final Camera camera) {
        if (CameraHelper.isGidRange3501To4000(camera)) {
            Observable.b0(50L, TimeUnit.MILLISECONDS).R(new b_2<Long>() {
                @Override
                public void call(Long aLong) {
                    f_2.f("CameraListPresenter-getV300Attrs: on" + Thread.currentThread().getName());
                    camera.sendIOCtrl(34304, null);
                }
            });
        }
    }

    private void dismissLoading() {
        if (view != null) view.hideLoading();
    }

    /**
     * Marks the first camera whose uid matches as LiteOS offline (true) or online (false):
     * POWER_OFF passes true, while POWER_ON and STATE pass false. An empty list or an unmatched
     * uid changes nothing.
     */
    private void updateLiteOsStatus(LiteOsStatus status, boolean state) {
        List<Camera> cameras = BaseApplication.getInstance().getCameras();
        if (ListUtils.isEmpty(cameras)) {
            return;
        }
        int size = cameras.size();
        for (int i = 0; i < size; i++) {
            Camera camera = cameras.get(i);
            if (camera.getUid().equals(status.getUid())) {
                camera.setLiteOsOffline(state);
                if (view!=null){
                    view.onItemChanged(i);
                    // The home-screen bus event is posted only when a view is attached, so after
                    // release the camera flag still changes but nothing is announced.
                    RxBus.getInstance().post("EVENT_INTEGER_$_HOME_LITEOS_STATUS_UPDATE",0);
                }
                return;
            }
        }
    }

    private void notifyAlarmStatus(int status) {
        if (view != null) view.onAlarmStatusChanged(status);
    }

    private void refreshAlarmItem(int position) {
        if (view != null) view.onCameraAlarmChanged(position);
    }

    /**
     * Redraws the row of the first camera with the same uid without changing any state; it is used
     * to restore a row after a rejected or failed toggle.
     */
    private void refreshCameraItem(Camera camera) {
        List<Camera> cams = BaseApplication.getInstance().getCameras();
        if (ListUtils.isEmpty(cams)) return;
        int size = cams.size();
        for (int i = 0; i < size; i++) {
            Camera cam = cams.get(i);
            if (cam.getUid().equals(camera.getUid())) {
                if (view != null) {
                    view.onItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * Order matters: the requested state is stored under the camera's uid before command 33940
     * goes out, so the set-reply handler can find it whenever the reply arrives. A later call for
     * the same uid overwrites the entry, so only the newest request is remembered. The loading
     * indicator shown here is hidden by the set-reply handler.
     */
    private void sendOneButtonAlarm(int alarmState, Camera camera, int position) {
        startLoading();
        refreshAlarmItem(position);
        pendingAlarmState = alarmState;
        pendingAlarmStates.put(camera.getUid(), alarmState);
        // The state is narrowed to a byte for the payload; setAlarmState only ever passes 0 or 1.
        camera.sendIOCtrl(33940, AVIOCTRLDEFs.parseSMsgAVIoctrlOneButtonAlarmCall(((byte) alarmState)));
    }

    private void startLoading() {
        if (view != null) view.showLoading();
    }

    private void showErrorMessage(@StringRes int resId) {
        if (view != null) view.showErrorToast(resId);
    }

    /**
     * 设置告警状态
     */
    public void setAlarmState(Camera camera, int position) {
        // Toggles the alarm. A stored status of 0 sends 1, and any other value sends 0; for
        // example, status 2 sends 0.
        f_2.b("CameraListPresenter--setAlarmState-getProtocolVersion->" + camera.getProtocolVersion() + ", name=" + camera.getName());
        // With the -100 sentinel nothing is toggled: command 33793 is sent, the loading-info
        // message appears, and the row is redrawn. The user has to tap again once the version is
        // set.
        if (camera.getProtocolVersion() == -100L) {
            // protocol version not known yet, request the device info first
            camera.sendIOCtrl(33793, null);
            showErrorMessage(StringIds.loading_dev_info);
            refreshCameraItem(camera);
            return;
        }
        // Version 19 is the threshold here. The same check gates the alarm query in the
        // protocol-version handler, and lower versions get the firmware-too-low message plus a row
        // redraw.
        if (camera.getProtocolVersion() >= 19) {
            if (camera.getAlarmStatus() == 0) {
                sendOneButtonAlarm(1, camera, position);
            } else {
                sendOneButtonAlarm(0, camera, position);
            }
        } else {
            showErrorMessage(StringIds.current_firmware_version_too_low_1);
            refreshCameraItem(camera);
        }
    }

    /**
     * 查询告警状态
     */
    public void getAlarmState(Camera camera) {
        // Sends command 33942 with no payload and changes no local state. The protocol-version
        // handler calls it for master cameras at version 19 or above.
        f_2.b("CameraListPresenter--getAlarmState-getProtocolVersion->" + camera.getProtocolVersion() + ", name=" + camera.getName());
        camera.sendIOCtrl(33942, null);
    }



    /**
     * 初始化 Rx 总线
     */
    public void bindEvents(RxManager rxManager, a_2 provider) {
        //设置一键告警状态回调
        rxManager.subscribeWithLifecycle("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_SET_ONE_BUTTON_ALARM_CALL", new b_2<CameraTutkSetStatus>() {
            // Set reply: the raw status reaches the view through notifyAlarmStatus before any
            // other step, including in the -999 case.
            @Override
            public void call(CameraTutkSetStatus cameraTutkSetStatus) {
                if (released) return;

                notifyAlarmStatus(cameraTutkSetStatus.getSetStatus());
                // A -999 status stops here, so the loading indicator stays visible and no row or
                // stored status changes.
                if (cameraTutkSetStatus.getSetStatus() == -999) return;
                dismissLoading();
                String msgCamId = cameraTutkSetStatus.getCameraUid();
                int setStatus = cameraTutkSetStatus.getSetStatus();
                List<Camera> cameras = BaseApplication.getInstance().getCameras();
                if (ListUtils.isEmpty(cameras)) return;
                int size = cameras.size();
                for (int i = 0; i < size; i++) {
                    Camera camera = cameras.get(i);
                    if (camera.getUid().equals(msgCamId)) {
                        // Only 1 counts as success. Any other value shows the error and redraws
                        // the row, leaving the camera's alarm status as it was.
                        if (setStatus == 1) {
                            //设置成功
                            Integer requested = pendingAlarmStates.remove(msgCamId);
                            int newState = requested != null ? requested : pendingAlarmState;
                            f_2.f("CameraListPresenter--" + msgCamId + "setAlarmState = " + newState + "  i =  " + i);
                            cameras.get(i).setAlarmStatus(newState);
                            f_2.f("CameraListPresenter-call: " + cameras.get(i).getAlarmStatus());
                            if (view != null) {
                                view.onItemChanged(i);
                                view.showSuccessToast(StringIds.set_success);
                            }
                        } else {
                            //设置失败
                            showErrorMessage(StringIds.set_failed);
                            refreshCameraItem(camera);
                        }
                        return;
                    }
                }
            }
        }, provider);


        //获取一键告警状态回调
        rxManager.subscribeWithLifecycle("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_GET_ONE_BUTTON_ALARM_CALL", new b_2<CameraAlarmStatus>() {
            // Get reply: copies the device-reported one-button alarm value onto the first camera
            // with this uid and redraws that row. Unlike the set reply, it touches neither loading
            // nor pending state.
            @Override
            public void call(CameraAlarmStatus cameraAlarmStatus) {
                if (released) return;

                int alarmStatus = cameraAlarmStatus.getOneBtnAlarm();
                String msgCamId = cameraAlarmStatus.getCameraUid();
                f_2.f("CameraListPresenter--" + msgCamId + "    alarmStatus   :  " + alarmStatus);
                List<Camera> cameras = BaseApplication.getInstance().getCameras();
                if (ListUtils.isEmpty(cameras)) return;
                int size = cameras.size();
                for (int i = 0; i < size; i++) {
                    Camera camera = cameras.get(i);
                    if (camera.getUid().equals(msgCamId)) {
                        f_2.f("CameraListPresenter--" + msgCamId + "alarmStatus" + alarmStatus);
                        cameras.get(i).setAlarmStatus(alarmStatus);
                        if (view != null) view.onItemChanged(i);
                        return;
                    }
                }
            }
        }, provider);


        //获取协议返回的回调
        rxManager.subscribeWithLifecycle("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new b_2<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion cameraCommProtocolVersion) {
                if (released) return;

                String msgCamId = cameraCommProtocolVersion.getCameraUid();
                long protocolVer = cameraCommProtocolVersion.getCommProtocol();
                List<Camera> cameras = BaseApplication.getInstance().getCameras();
                if (ListUtils.isEmpty(cameras))
                    return;
                // Unlike the other handlers, this loop does not stop at the first match, so every
                // camera sharing the uid gets the version.
                for (Camera camera : cameras){
                    if (camera.getUid().equals(msgCamId)) {
                        f_2.f("CameraListPresenter--" + msgCamId + "protocolVer" + protocolVer);
                        camera.setProtocolVersion(protocolVer);
                        // Only master cameras (getIsMaster() == 1) at version 19 or above are
                        // queried; for example, version 18 is stored but triggers no query.
                        if (protocolVer >= 19 && camera.getIsMaster() == 1) {
                            getAlarmState(camera);
                        }
                    }
                }
            }
        }, provider);


        //获取连接状态返回的值
        rxManager.subscribeWithLifecycle("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", new b_2<Observable<Integer>>() {
            // The event carries an Observable of row positions. Its inner callback does not check
            // released and relies only on the view null check.
            @Override
            public void call(Observable<Integer> integerObservable) {
                if (released) return;
                integerObservable.R(new b_2<Integer>() {
                    @Override
                    public void call(Integer pos) {
                        f_2.f("CameraListPresenter--tutkInitAndConnect onNext pos=" + pos);
                        // Negative positions are ignored. A non-negative position indexes the
                        // camera list directly, so it must be in range; note that the row redraw
                        // happens before the empty-list check.
                        if (pos >= 0) {
                            if (view != null) view.onItemChanged(pos);
                            List<Camera> cameras = BaseApplication.getInstance().getCameras();
                            if (ListUtils.isEmpty(cameras))
                                return;

                            Camera camera = cameras.get(pos);
                            f_2.f("CameraListPresenter--tutkInitAndConnect onNext pos=" + cameras.get(pos).getProtocolVersion());


                            // Command 33793 goes out only for a master camera whose connect state
                            // is 11 and whose version is still the -100 sentinel, so cameras with
                            // a known version are not asked again.
                            if (camera.getIsMaster() == 1 && camera.getConnectState() == 11 && camera.getProtocolVersion() == -100L) {
                                cameras.get(pos).sendIOCtrl(33793, null);
                            }
                            // Runs for every non-negative position regardless of the branch above;
                            // requestV300Attrs applies its own CameraHelper check.
                            requestV300Attrs(camera);
                        }
                    }
                });
            }
        }, provider);

        // These three LiteOS subscriptions are registered with subscribe and get no lifecycle
        // provider, so in this code the released check is their only guard.
        rxManager.subscribe("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (released) return;
                f_2.f("CameraListPresenter--LITE_OS_POWER_OFF " + liteOsStatus.getUid());
                updateLiteOsStatus(liteOsStatus, true);
            }
        });

        rxManager.subscribe("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (released) return;
                f_2.f("CameraListPresenter--LITE_OS_POWER_ON " + liteOsStatus.getUid());
                updateLiteOsStatus(liteOsStatus, false);
            }
        });

        rxManager.subscribe("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (released) return;
                f_2.f("CameraListPresenter--LITE_OS_STATE " + liteOsStatus.getUid());
                updateLiteOsStatus(liteOsStatus, false);
            }
        });
    }
}
