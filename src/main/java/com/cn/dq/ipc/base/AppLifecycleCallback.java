/*
 * Tracks whether the app is in the foreground by counting started activities, and schedules or
 * cancels camera clean-up at each switch. When the last visible activity stops, it may stop the
 * current camera's AV stream and arm a 45 s timer that disconnects every camera. For LiteOS
 * cameras it also arms 30 s timers that close the playback screen or all non-main screens. The
 * next start cancels the camera timer, cancels some of the LiteOS screen timers, and reposts the
 * camera list. Separately, destroying the previously or doorbell screen arms a 16 s per-camera
 * disconnect, which unSubscribetimeOutDisConnectSubscription can cancel.
 */
package com.cn.dq.ipc.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxUtils;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraBasicInfoActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraDebugActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraFirmwareActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraIpSettingActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraLogDownloadActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraLogFileActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraLogInfoActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraNameSettingActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingAlarmActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingBasicActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingInternetActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingNVSensitivityActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingWifiActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraTimeZoneActivity;
import com.cn.dq.ipc.ui.activity.camera.RecordPlayBackActivity;
import com.cn.dq.ipc.ui.activity.ir.IrControlMainActivity;
import com.cn.dq.ipc.ui.activity.ir.IrMainActivity;
import com.cn.dq.ipc.ui.activity.ir.IrMatchingActivity;
import com.cn.dq.ipc.ui.activity.ir.IrSelectBrandActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsPreviouslyActivity;
import com.cn.dq.ipc.ui.activity.smarthome.HumitureActivity;
import com.cn.dq.ipc.ui.activity.smarthome.HumitureSceneActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeAddActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeMainActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeNameSettingActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeSelectActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeSettingActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps its own counters and pending timers, so a single instance has to receive every start and
 * stop for the foreground state to stay correct.
 */
public class AppLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Only some log calls use this constant; the others pass the same text as a literal.
     */
    private static final String TAG = "AppLifecycleCallback";
    /**
     * Android starts the next activity before it stops the previous one, so moving between screens
     * goes 1 → 2 → 1 and never reaches 0, while pressing Home takes the count from 1 to 0.
     */
    private int appCount=0;// 已启动的Activity数量，大于0表示应用处于前台，否则处于后台
    /**
     * Starts as true so that the first activity start is not handled as a return from background;
     * only onActivityStopped clears it, when the count reaches zero.
     */
    private boolean isForground = true;
    //锁屏Doorbell界面
    private boolean isLockedScreen;
    //定义订阅
    private Subscription closeAllCameraSubscription;
    /**
     * Pending 30 s close of every activity except the main one, armed on background for LiteOS
     * cameras.
     */
    private Subscription finishAllActivitySubscription;
    /**
     * Pending 30 s close of the record playback screen, armed only when that screen is the one
     * going to background.
     */
    private Subscription finishRecordPlayBackSubscription;
    /**
     * Keyed by camera UID, so each camera has at most one live 16 s countdown; arming again for
     * the same UID cancels the earlier one.
     */
    private final Map<String, Subscription> timeOutDisConnectSubscriptions = new HashMap<>();

    /**
     * Read only when the doorbell screen goes to background: while true, the LiteOS doorbell
     * activity is left open instead of being finished.
     */
    public void setLockedScreen(boolean lockedScreen) {
        isLockedScreen = lockedScreen;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.t("AppLifecycleCallback").d("onActivityCreated : " + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.t("AppLifecycleCallback").d("onActivityStarted : " + activity.getClass().getSimpleName());
        appCount++;
        //后台切换到前台
        if (!isForground) {
            isForground = true;
            // Cancels the 45 s disconnect-all timer from backgroundCloseCamera, so coming back
            // within that window keeps every camera connection open.
            RxUtils.unSubscribe(closeAllCameraSubscription);

            List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            if (!ListUtil.isEmpty(cameras)) {
                // Re-announces the cached camera list on the bus after the background period;
                // nothing is posted when the list is empty.
                RxBus.getInstance().post("event_camera_list_success", cameras);
            }
            Camera mCamera = BaseApplicationLike.getInstance().getCurCamera();
            if (CameraUtil.isLiteOSModel(mCamera)) {
                //播放界面存在时，告警图片界面回到前台不做处理
                if (AppManager.isActivityExist(LiteOsCameraPlayActivity.class) &&  activity instanceof CameraAlarmPicActivity) {
                    // This early return skips the remaining LiteOS steps and the foreground log,
                    // but isForground and the cancelled camera timer have already been handled
                    // above.
                    return;
                }
                //回到前台，取消关闭所有Activity的定时任务
                if (isFinishAllAtyExceptMainAty(activity)) {
                    // The test uses the activity that is starting now, not the one that armed the
                    // timer, so returning to a screen outside the list lets the 30 s close still
                    // fire.
                    RxUtils.unSubscribe(finishAllActivitySubscription);
                }
                // 关闭除主界面和播放界面外的所有Activity
                if (isNeedSendCameraStopAty(activity)) {
                    // These are the same screens whose AV stream was stopped on background, so for
                    // LiteOS cameras they are finished on return rather than resumed.
                    AppManager.getAppManager().finishAllActivityExceptMainAndCameraPlay();
                }
                if (activity instanceof RecordPlayBackActivity ) {
                    // The pending 30 s close is cancelled only when the playback screen itself is
                    // the one coming back.
                    RxUtils.unSubscribe(finishRecordPlayBackSubscription);
                }

            }
            Logger.t(TAG).i("AppLifecycleCallback app into forground ");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.t("AppLifecycleCallback").d("onActivityResumed : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.t("AppLifecycleCallback").d("onActivityPaused : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.t("AppLifecycleCallback").d("onActivityStopped : " + activity.getClass().getSimpleName());
        // The count is lowered before the check; if it reaches 0 here, this activity was the last
        // visible one.
        appCount--;
        // Read once before the checks and may be null; stopReceiveAVStream returns early in that
        // case.
        Camera mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // 应用进入后台
        if (!isForgroundAppValue()) {
            // Clearing this flag is what lets the next onActivityStarted run its
            // return-to-foreground branch.
            isForground = false;
            Logger.t(TAG).i("AppLifecycleCallback app into background ");
            if (CameraUtil.isLiteOSModel(mCamera) && activity instanceof RecordPlayBackActivity) {
                // The two LiteOS timers are independent; RecordPlayBackActivity is not in the
                // finish-all list, so it only gets its own 30 s close.
                finishRecordPlaybackActivity();
            }
            if (CameraUtil.isLiteOSModel(mCamera) &&isFinishAllAtyExceptMainAty(activity)) {
                finishAllActivityExceptMain();
            }
            //Doorbell界面单独处理
            if (activity instanceof CameraDoorbellActivity) {
                Logger.t(TAG).i("isBackground is CameraDoorbellActivity");
                // For a non-LiteOS camera, or while the screen is locked, the doorbell activity
                // stays open. Either way this branch neither stops the stream nor arms the 45 s
                // disconnect, so connections stay up.
                if (CameraUtil.isLiteOSModel(mCamera) && !isLockedScreen) {
                    // 非锁屏，关闭DoorbellActivity
                    AppManager.getAppManager().finishActivity(CameraDoorbellActivity.class);
                }
            } else {
                // Play, playback and previously screens are not in this list, so this method does
                // not stop the stream for them; only the 45 s disconnect applies.
                if (isNeedSendCameraStopAty(activity)) {
                    Logger.t(TAG).i("AppLifecycleCallback need send camera preview stop");
                    stopReceiveAVStream(mCamera);
                    if (CameraUtil.isLiteOSModel(mCamera)) {
                        LiteosConfig.setCameraPlayStop(true);
                    }
                }
                //延时关闭所有摄像头连接
                backgroundCloseCamera();
            }
        }
    }

    /**
     * Arms a one-shot 45 s timer that disconnects cameras through the shared TUTK client. The
     * camera list is read when the timer fires, so cameras added in the meantime are included.
     */
    private void backgroundCloseCamera() {
        // In RxJava 1, Observable.timer runs on the computation scheduler by default, so the
        // action runs off the main thread. Keeping the Subscription is what lets onActivityStarted
        // cancel it.
        closeAllCameraSubscription = Observable.timer(45L * 1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        List<Camera> cameraList = BaseApplicationLike.getInstance().getCameras();
                        if (!ListUtil.isEmpty(cameraList)) {
                            for (Camera cam : cameraList) {
                                BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(cam);
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.t("AppLifecycleCallback").d("onActivitySaveInstanceState : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.t("AppLifecycleCallback").d("onActivityDestroyed : " + activity.getClass().getSimpleName());
        // stopReceiveAVStream sets this same flag, so both a stopped stream and a closed play or
        // doorbell screen leave it true.
        if (activity instanceof CameraPlayActivity
                || activity instanceof LiteOsCameraPlayActivity
                || activity instanceof CameraDoorbellActivity) {
            BaseApplicationLike.getInstance().setNeedSendCameraStart(true);
        }

        // Both exits share one countdown per camera; leaving both screens for the same camera
        // within 16 s restarts the countdown rather than arming two.
        if (activity instanceof LiteOsPreviouslyActivity || activity instanceof CameraDoorbellActivity) {
            // 退出LiteOsPreviouslyActivity或Doorbell界面16s后断开摄像头连接
            handleTimeOutDisConnect();
        }
    }

    private boolean isForgroundAppValue() {
        // As long as starts and stops arrive in pairs, the count stays at 0 or above, and 0 means
        // background.
        return appCount > 0;
    }

    /**
     * Lists the settings, info, IR and smart-home screens that stop the AV stream on background
     * and, for LiteOS, are finished on return. The play, playback, doorbell and previously screens
     * are not listed.
     */
    private boolean isNeedSendCameraStopAty(Activity activity) {
        boolean isNeedSendCameraStopAty =
                (activity instanceof CameraSettingActivity
                        || activity instanceof CameraBasicInfoActivity
                        || activity instanceof CameraDebugActivity
                        || activity instanceof CameraFirmwareActivity
                        || activity instanceof CameraLogFileActivity
                        || activity instanceof CameraLogInfoActivity
                        || activity instanceof CameraNameSettingActivity
                        || activity instanceof CameraSettingNVSensitivityActivity
                        || activity instanceof CameraTimeZoneActivity
                        || activity instanceof CameraAlarmPicActivity
                        || activity instanceof CameraSettingBasicActivity
                        || activity instanceof CameraSettingAlarmActivity
                        || activity instanceof IrControlMainActivity
                        || activity instanceof IrMainActivity
                        || activity instanceof IrMatchingActivity
                        || activity instanceof IrSelectBrandActivity
                        || activity instanceof HumitureActivity
                        || activity instanceof HumitureSceneActivity
                        || activity instanceof SmartHomeAddActivity
                        || activity instanceof SmartHomeMainActivity
                        || activity instanceof SmartHomeNameSettingActivity
                        || activity instanceof SmartHomeSelectActivity
                        || activity instanceof SmartHomeSettingActivity
                        || activity instanceof CameraLogDownloadActivity
                        || activity instanceof CameraIpSettingActivity
                        || activity instanceof CameraSettingWifiActivity
                        || activity instanceof CameraSettingInternetActivity
                );
        return isNeedSendCameraStopAty;
    }

    /**
     * Lists the screens that arm the 30 s finish-all timer on background and cancel it on return,
     * for LiteOS cameras only. Unlike isNeedSendCameraStopAty, it includes both LiteOS play
     * screens and leaves out the IR and smart-home screens.
     */
    private boolean isFinishAllAtyExceptMainAty(Activity activity) {
        boolean isFinishAllAtyExceptMainAty =
                (activity instanceof LiteOsPreviouslyActivity
                || activity instanceof LiteOsCameraPlayActivity
                || activity instanceof CameraSettingActivity
                || activity instanceof CameraNameSettingActivity
                || activity instanceof CameraBasicInfoActivity
                || activity instanceof CameraFirmwareActivity
                || activity instanceof CameraDebugActivity
                || activity instanceof CameraLogFileActivity
                || activity instanceof CameraLogInfoActivity
                || activity instanceof CameraLogDownloadActivity
                || activity instanceof CameraIpSettingActivity
                || activity instanceof CameraSettingBasicActivity
                || activity instanceof CameraSettingAlarmActivity
                || activity instanceof CameraSettingNVSensitivityActivity
                || activity instanceof CameraTimeZoneActivity
                || activity instanceof CameraSettingWifiActivity
                || activity instanceof CameraSettingInternetActivity
                || activity instanceof CameraAlarmPicActivity
                );
        return isFinishAllAtyExceptMainAty;
    }

    private void finishRecordPlaybackActivity() {
        // Fires once after 30 s unless onActivityStarted sees the playback screen return first.
        finishRecordPlayBackSubscription = Observable.timer(30L * 1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        AppManager.getAppManager().finishActivity(RecordPlayBackActivity.class);
                    }
                });
    }

    private void finishAllActivityExceptMain() {
        // Fires once after 30 s. For example, backgrounding from a LiteOS settings screen and
        // staying away that long asks AppManager to close everything except main.
        finishAllActivitySubscription = Observable.timer(30L * 1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                AppManager.getAppManager().finishAllActivityExceptMain();
            }
        });
    }

    /**
     * Sends command 767 with a payload built from the camera's AV channel id. It sends only when
     * the session id is non-negative; otherwise nothing is sent and neither flag changes.
     */
    private void stopReceiveAVStream(Camera mCamera) {
        Logger.t("AppLifecycleCallback").d("AppLifecycleCallback--stopReceiveAVStream");
        if (mCamera == null) return;
        if (mCamera.getIotc_sid() >= 0) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(mCamera.getAv_cid());
            mCamera.sendIOCtrl(767, data);
            // The flags change only after the command is sent, so a null camera or a negative
            // session leaves the client's stream state untouched.
            BaseApplicationLike.getInstance().setNeedSendCameraStart(true);
            BaseApplicationLike.getCameraPlayVideoTuTkClient().setCameraIsOpenAVStream(false);
        }
    }

    /**
     * Expects a current camera, since toString and getUid are called on it directly. The final
     * camera is captured at arm time, so switching cameras within 16 s still disconnects the
     * camera that was current when the screen was left.
     */
    private void handleTimeOutDisConnect() {
        final Camera camera = BaseApplicationLike.getInstance().getCurCamera();
        Logger.t("AppLifecycleCallback").i("AppLifecycleCallback--cameraTemp = " + camera.toString());
        // Cancels any earlier countdown for this UID before storing the new one, so repeated exits
        // restart the 16 s rather than stacking timers.
        RxUtils.unSubscribe(timeOutDisConnectSubscriptions.get(camera.getUid()));
        timeOutDisConnectSubscriptions.put(camera.getUid(), Observable.timer(16L * 1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.t("AppLifecycleCallback").i("AppLifecycleCallback--handleTimeOutDisConnect cameraTemp = " + camera.toString());
                        BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(camera);
                    }
                }));
    }

    /**
     * Also needs a non-null current camera. Removing the entry leaves no key for this UID, so the
     * next handleTimeOutDisConnect has nothing to cancel and simply arms a new timer.
     */
    public void unSubscribetimeOutDisConnectSubscription() {
        // Cancels only the pending disconnect armed for the camera with the current camera's UID;
        // timers armed for any other camera keep running and still disconnect those cameras.
        Subscription pending = timeOutDisConnectSubscriptions.remove(BaseApplicationLike.getInstance().getCurCamera().getUid());
        // The result is null when no countdown was ever armed for this UID or it was already
        // removed; then nothing is logged or cancelled.
        if (pending != null) {
            Logger.t("AppLifecycleCallback").i("AppLifecycleCallback--unSubscribetimeOutDisConnectSubscription");
            RxUtils.unSubscribe(pending);
        }
    }
}
