/*
 * Unbound service that, on each start, captures the current camera and subscribes bus handlers
 * that drive WakeupConnectManager through the LiteOS connection sequence. Every handler except the
 * heartbeat one ignores events whose uid differs from that camera. Each stage sets a numeric
 * connect state. The first reply for the state request, the wake and the socket stage sets that
 * stage's received flag before acting, so later replies only update the connect state. Progress
 * percentages and failure messages are posted only while the play screen exists. Heartbeat replies
 * either reset or count retries, and onDestroy drops every subscription.
 */
package com.cn.dq.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.LiteOsStatus;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.util.CameraUtil;
import com.orhanobut.logger.Logger;

import rx.functions.Action1;

/**
 * 第三方 轻智眼的 服务连接
 */
public class LiteOsConnectService extends Service {

    /**
     * Snapshot taken at the last start; while it is null, every uid-filtered handler ignores its
     * events.
     */
    private Camera mCamera;
    public RxManager mRxManager;
    /**
     * Consecutive failed heartbeat replies; a successful reply sets it back to 0.
     */
    private int heartBeatRetryTimes = 0;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Clearing the old manager first keeps a repeated start from leaving the previous handlers
        // subscribed and firing twice.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        mRxManager = new RxManager();
        registerRxBus();

        // The default Service return is START_STICKY, so the system may restart the service with a
        // null intent, which this method does not read.
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerRxBus() {

        //轻智眼设备状态回复：按设备返回的值延时唤醒摄像机
        mRxManager.on("event_lite_os_state", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (null != mCamera && liteOsStatus.getUid().equals(mCamera.getUid())) {
                    WakeupConnectManager.getInstance().setConnectState(3);
                    int dif = liteOsStatus.getValue();
                    boolean isRcvSocketResq = WakeupConnectManager.getInstance().isRcvRequestCameraStateSocketResp();
                    Logger.i("LiteOsConnectService registerRxBus EVENT_LITE_OS_STATE isRcvRequestCameraStateSocketResp = " + isRcvSocketResq);
                    // Cancelling the state-request timeout here stops it from also firing after
                    // this reply has been handled.
                    if (!isRcvSocketResq) {
                        WakeupConnectManager.getInstance().setRcvRequestCameraStateSocketResp(true);
                        WakeupConnectManager.getInstance().unSubscribeLitOsRequestCameraStateTimeOut();
                        // The device value sets the wake delay as 5 minus value, floored at 0: a
                        // value of 2 gives a delay of 3, and 5 or more wakes at once.
                        if (dif >= 5) {
                            WakeupConnectManager.getInstance().wakeCamera(0);
                        } else {
                            long delay = 5 - dif;
                            Logger.d("registerRxBus EVENT_LITE_OS_STATE delay = " + delay);
                            WakeupConnectManager.getInstance().wakeCamera(delay);
                        }
                    }
                }
            }
        });

        mRxManager.on("event_lite_os_power_on", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (null != mCamera && liteOsStatus.getUid().equals(mCamera.getUid())) {
                    WakeupConnectManager.getInstance().setConnectState(3);
                    boolean isRcvSocketResq = WakeupConnectManager.getInstance().isRcvRequestCameraStateSocketResp();
                    Logger.i("LiteOsConnectService registerRxBus EVENT_LITE_OS_POWER_ON isRcvRequestCameraStateSocketResp = " + isRcvSocketResq);
                    if (!isRcvSocketResq) {
                        WakeupConnectManager.getInstance().setRcvRequestCameraStateSocketResp(true);
                        WakeupConnectManager.getInstance().unSubscribeLitOsRequestCameraStateTimeOut();
                        // Already connected with the play screen open, it starts the AV stream at
                        // 60%; connected without it, it only starts the heartbeat; not connected,
                        // it starts a connection.
                        if (null != mCamera && mCamera.isConnected()) {
                            if (WakeupConnectManager.getInstance().isPlayAtyExist()) {
                                RxBus.getInstance().post("lite_os_change_percent", "60%");
                                WakeupConnectManager.getInstance().liteOSStartReceiveAVStream();
                            } else {
                                WakeupConnectManager.getInstance().heartBeatInit();
                            }
                        } else {
                            WakeupConnectManager.getInstance().liteOsConnectCamera();
                        }
                    }
                }
            }
        });

        mRxManager.on("event_preview_heartbeat_resp", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {

                // Example: failures 1 and 2 tear down and restart the heartbeat, and from the
                // third failure on nothing restarts until a success resets the count.
                if (ret == 0) {
                    WakeupConnectManager.getInstance().checkHeartBeat();
                    heartBeatRetryTimes = 0;
                } else {
                    heartBeatRetryTimes++;
                    Logger.t("LO_TAG").i("LiteOsConnectService LiteOsConnectService--heartBeatInit retry times: " + heartBeatRetryTimes);
                    if (heartBeatRetryTimes < 3) {
                        WakeupConnectManager.getInstance().heartBeatDestroy();
                        WakeupConnectManager.getInstance().heartBeatInit();
                    }
                }
            }
        });

        mRxManager.on("event_lite_os_power_off", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (null != mCamera && liteOsStatus.getUid().equals(mCamera.getUid())) {
                    WakeupConnectManager.getInstance().setConnectState(3);
                    boolean isRcvSocketResq = WakeupConnectManager.getInstance().isRcvRequestCameraStateSocketResp();
                    Logger.i("LiteOsConnectService registerRxBus EVENT_LITE_OS_POWER_OFF isRcvRequestCameraStateSocketResp = " + isRcvSocketResq);
                    if (!isRcvSocketResq) {
                        WakeupConnectManager.getInstance().setRcvRequestCameraStateSocketResp(true);
                        WakeupConnectManager.getInstance().unSubscribeLitOsRequestCameraStateTimeOut();
                        // Moves the state on from 3 to 1, and the play screen shows the power-off
                        // message.
                        WakeupConnectManager.getInstance().setConnectState(1);
                        if (WakeupConnectManager.getInstance().isPlayAtyExist()) {
                            RxBus.getInstance().post("lite_os_connect_failed_ui", R.string.liteos_power_off);
                        }
                    }
                }
            }
        });

        //唤醒摄像机的结果
        mRxManager.on("event_wake_camera", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (null != mCamera && liteOsStatus.getUid().equals(mCamera.getUid())) {
                    WakeupConnectManager.getInstance().setConnectState(5);
                    boolean isRwake = WakeupConnectManager.getInstance().isRevWakeup();
                    Logger.i("LiteOsConnectService registerRxBus EVENT_WAKE_CAMERA isRevWakeup = " + isRwake);
                    if (!isRwake) {
                        WakeupConnectManager.getInstance().setIsRevWakeup(true);
                        // A value of 1 only reports 20% and waits for the socket reply; any other
                        // value cancels the socket timeout, sets state 1 and shows the
                        // device-offline message.
                        if (liteOsStatus.getValue() == 1) {
                            if (WakeupConnectManager.getInstance().isPlayAtyExist()) {
                                RxBus.getInstance().post("lite_os_change_percent", "20%");
                            }
                        } else {
                            WakeupConnectManager.getInstance().unSubscribeLiteOsTutkTimeout();
                            WakeupConnectManager.getInstance().setConnectState(1);
                            if (WakeupConnectManager.getInstance().isPlayAtyExist()) {
                                RxBus.getInstance().post("lite_os_connect_failed_ui", R.string.con_error_device_offline);
                            }
                        }
                    }
                }
            }
        });

        //摄像机tutk socket 通信  response
        mRxManager.on("event_tutk_socket_reply", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (null != mCamera && liteOsStatus.getUid().equals(mCamera.getUid())) {
                    WakeupConnectManager.getInstance().setConnectState(6);
                    boolean isRtutk = WakeupConnectManager.getInstance().isRcvTutkSocketResp();
                    Logger.i("LiteOsConnectService registerRxBus EVENT_TUTK_SOCKET_REPLY isRcvTutkSocketResp = " + isRtutk);
                    if (!isRtutk) {
                        // Both timeouts are cancelled before the camera is stored in the list, so
                        // neither fires after a reply has arrived.
                        WakeupConnectManager.getInstance().unSubscribeLiteOsTutkTimeout();
                        WakeupConnectManager.getInstance().unSubscribeLitOsRequestCameraStateTimeOut();
                        CameraUtil.setCameraInList(mCamera);
                        WakeupConnectManager.getInstance().setRcvTutkSocketResp(true);
                        if (WakeupConnectManager.getInstance().isPlayAtyExist()) {
                            RxBus.getInstance().post("lite_os_change_percent", "30%");
                        }
                        // A value of 1 continues to the camera connection; any other value posts
                        // -1 to the failure UI instead of a string resource id.
                        if (liteOsStatus.getValue() == 1) {
                            WakeupConnectManager.getInstance().liteOsConnectCamera();
                        } else {
                            if (WakeupConnectManager.getInstance().isPlayAtyExist()) {
                                RxBus.getInstance().post("lite_os_connect_failed_ui", -1);
                            }
                        }
                    }
                }
            }
        });



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the subscriptions stops the handlers from acting on a camera after the service
        // is gone.
        if (mRxManager != null) {
            mRxManager.clear();
        }

    }
}
