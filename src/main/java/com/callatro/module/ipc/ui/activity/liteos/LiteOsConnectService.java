/*
 * Runs as a started service that listens on the app event bus for status messages about the
 * current camera. It steps a shared WakeupConnectManager through waking the camera, connecting to
 * it and keeping the preview heartbeat alive. Each start reads the application's current camera,
 * drops any earlier subscriptions and registers a fresh set, so handlers compare incoming uids
 * against the camera captured at the most recent start. The three power-state handlers share one
 * once-only flag on the manager, while the wake and socket-reply handlers each have their own, so
 * only the first matching message proceeds while its flag stays set. Progress percentages and
 * failure messages go back out as further bus posts.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.rx.RxBus;
import app.rx.RxManager;
import app.camera.wakeup.UiMessageHelper;
import app.camera.wakeup.WakeupConnectManager;
import app.push.camera.CameraHelper;
import app.res.StringIds;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.LiteOsStatus;

import rx.functions.Action1;

import b.n.a.f_2;

public class LiteOsConnectService extends Service {

    /**
     * Read from the application at each start; while it is null, every uid-filtered handler
     * ignores its message.
     */
    private Camera camera;

    /**
     * Holds the subscriptions made by registerRxBusEvents; it is replaced on each start and
     * emptied on destroy.
     */
    public RxManager eventBus;

    /**
     * Counts consecutive nonzero heartbeat replies; only a zero reply resets it, and a new start
     * does not.
     */
    private int heartBeatRetryCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }

    private void registerRxBusEvents() {


        // Handles a power-state report that carries a value. If the stream flag is still false,
        // the handler sets it, stops the socket timeout and schedules a wake whose delay is five
        // minus the value, floored at zero.
        eventBus.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (camera != null && liteOsStatus.getUid().equals(camera.getUid())) {
                    WakeupConnectManager.getInstance().setState(3);
                    int value = liteOsStatus.getValue();
                    boolean rcvRequest = WakeupConnectManager.getInstance().getAvStreamOpened();
                    f_2.f("LiteOsConnectService registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE isRcvRequestCameraStateSocketResp = " + rcvRequest);
                    if (!rcvRequest) {
                        WakeupConnectManager.getInstance().setAvStreamOpened(true);
                        WakeupConnectManager.getInstance().cancelSocketTimeout();
                        if (value >= 5) {
                            WakeupConnectManager.getInstance().wakeCamera(0L);
                        } else {
                            // For example, a value of 2 gives a delay of 3, while any value of 5
                            // or more takes the branch above with zero delay.
                            long delay = 5 - value;
                            f_2.b("registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE delay = " + delay);
                            WakeupConnectManager.getInstance().wakeCamera(delay);
                        }
                    }
                }
            }
        });

        // On power-on with the flag still false, an already connected camera goes straight to
        // preview at 60% when the manager reports the lite-os link up, and restarts the heartbeat
        // otherwise. A camera that is not connected starts a fresh connection.
        eventBus.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (camera != null && liteOsStatus.getUid().equals(camera.getUid())) {
                    WakeupConnectManager.getInstance().setState(3);
                    boolean rcvRequest = WakeupConnectManager.getInstance().getAvStreamOpened();
                    f_2.f("LiteOsConnectService registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON isRcvRequestCameraStateSocketResp = " + rcvRequest);
                    if (!rcvRequest) {
                        WakeupConnectManager.getInstance().setAvStreamOpened(true);
                        WakeupConnectManager.getInstance().cancelSocketTimeout();
                        if (camera != null && camera.isConnected()) {
                            if (WakeupConnectManager.getInstance().isLiteOsConnected()) {
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "60%");
                                WakeupConnectManager.getInstance().onConnectedSendPreview();
                            } else {
                                WakeupConnectManager.getInstance().startHeartBeat();
                            }
                        } else {
                            WakeupConnectManager.getInstance().connectLiteOsCamera();
                        }
                    }
                }
            }
        });

        // Power-off sets state 3 and then state 1. Only while the lite-os link is reported up does
        // it ask the UI to show the power-off failure text.
        eventBus.on("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (camera != null && liteOsStatus.getUid().equals(camera.getUid())) {
                    WakeupConnectManager.getInstance().setState(3);
                    boolean rcvRequest = WakeupConnectManager.getInstance().getAvStreamOpened();
                    f_2.f("LiteOsConnectService registerRxBus EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF isRcvRequestCameraStateSocketResp = " + rcvRequest);
                    if (!rcvRequest) {
                        WakeupConnectManager.getInstance().setAvStreamOpened(true);
                        WakeupConnectManager.getInstance().cancelSocketTimeout();
                        WakeupConnectManager.getInstance().setState(1);
                        if (WakeupConnectManager.getInstance().isLiteOsConnected()) {
                            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", StringIds.liteos_power_off);
                        }
                    }
                }
            }
        });

        // Wake replies use a separate once-only flag. A value of 1 advances to state 5 and may
        // report 20% progress; any other value cancels the pending timeout, falls back to state 1
        // and may post the offline failure text.
        eventBus.on("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (camera != null && liteOsStatus.getUid().equals(camera.getUid())) {
                    boolean revWakeup = WakeupConnectManager.getInstance().getStateRequested();
                    f_2.f("LiteOsConnectService registerRxBus EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA isRevWakeup = " + revWakeup);
                    if (!revWakeup) {
                        WakeupConnectManager.getInstance().setStateRequested(true);
                        if (liteOsStatus.getValue() == 1) {
                            WakeupConnectManager.getInstance().setState(5);
                            if (WakeupConnectManager.getInstance().isLiteOsConnected() ||
                                    WakeupConnectManager.getInstance().isMobileAvailable()) {
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "20%");
                            }
                        } else {
                            WakeupConnectManager.getInstance().cancelTimeout();
                            WakeupConnectManager.getInstance().setState(1);
                            if (WakeupConnectManager.getInstance().isLiteOsConnected()) {
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", StringIds.con_error_device_offline);
                            }
                        }
                    }
                }
            }
        });

        // Socket replies cancel the wake attempt on every matching message, repeats included,
        // while the rest of this handler runs only until the connect-started flag is set.
        eventBus.on("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {

                if (camera != null && liteOsStatus.getUid().equals(camera.getUid())) {
                    WakeupConnectManager.getInstance().setState(6);
                    boolean rcvTutkSocketResp = WakeupConnectManager.getInstance().getConnectStarted();
                    f_2.f("LiteOsConnectService registerRxBus EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY isRcvTutkSocketResp = " + rcvTutkSocketResp);
                    WakeupConnectManager.getInstance().cancelWake();
                    if (!rcvTutkSocketResp) {
                        WakeupConnectManager.getInstance().cancelTimeout();
                        WakeupConnectManager.getInstance().cancelSocketTimeout();
                        CameraHelper.replaceCamera(camera);
                        WakeupConnectManager.getInstance().setConnectStarted(true);

                        if (WakeupConnectManager.getInstance().isLiteOsConnected() ||
                                WakeupConnectManager.getInstance().isMobileAvailable()) {
                            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", "30%");
                        }

                        // A value of 1 posts a connect request when the network is available, and
                        // the manager connects directly only when mobile data is not available.
                        // Any other value reports failure code -1 if the lite-os link is up.
                        if (liteOsStatus.getValue() == 1) {
                            if (WakeupConnectManager.getInstance().isNetworkAvailable()) {
                                RxBus.getInstance().post("ipc_socket_connect", 1);
                            }
                            if (!WakeupConnectManager.getInstance().isMobileAvailable()) {
                                WakeupConnectManager.getInstance().connectLiteOsCamera();
                            }
                        } else {
                            if (WakeupConnectManager.getInstance().isLiteOsConnected()) {
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", -1);
                            }
                        }
                    }
                }
            }
        });

        // Heartbeat replies are not filtered by camera uid. A zero reply pauses the heartbeat and
        // clears the retry counter. A nonzero reply restarts the heartbeat only while the counter
        // is below 3: the first two failures (counts 1 and 2) restart it, and the third and later
        // ones no longer do until a zero reply arrives.
        eventBus.on("EVENT_INTEGER_$_CAMERA_PREVIEW_HEARTBEAT_RESP", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 0) {
                    WakeupConnectManager.getInstance().pauseHeartBeat();
                    heartBeatRetryCount = 0;
                } else {
                    heartBeatRetryCount++;
                    f_2.h("LO_TAG").i("LiteOsConnectService LiteOsConnectService--heartBeatInit retry times: " + heartBeatRetryCount);
                    if (heartBeatRetryCount < 3) {
                        WakeupConnectManager.getInstance().stopHeartBeat();
                        WakeupConnectManager.getInstance().startHeartBeat();
                    }
                }
            }
        });

        // These three handlers only show a fixed message and do not check which camera the event
        // concerns.
        eventBus.on("forwrad_failed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                UiMessageHelper.show(StringIds.liteos_standby_net_poor);
            }
        });

        eventBus.on("ipc_unbind_lock", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                UiMessageHelper.show(StringIds.smart_lock_empty);
            }
        });

        eventBus.on("lock_invaild", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                UiMessageHelper.show(StringIds.common_ble_lock__mac_invaild);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that follows no start command, when no bus was ever
        // created.
        if (eventBus != null) {
            eventBus.unsubscribeAll();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        camera = BaseApplication.getInstance().getCurrentCamera();
        // Earlier subscriptions are dropped before new ones are made, so each event keeps a single
        // set of handlers in this service.
        if (eventBus != null) {
            eventBus.unsubscribeAll();
        }
        eventBus = new RxManager();
        registerRxBusEvents();
        return super.onStartCommand(intent, flags, startId);
    }
}
