/*
 * Runs the live-view screen for one camera, the app's current camera, which is read once in
 * initView and shared by the play view, the control views and every event handler. Lifecycle
 * methods drive the stream: onStart starts playback and picks a connection path in
 * prepareReceiveVideoData, and onStop cancels timers and stops the AV stream. Named bus events, IO
 * control results and callbacks from the play and control views feed UI changes back here.
 * Orientation changes swap between a portrait layout, sized to the video's aspect ratio, and a
 * full-screen landscape layout. In auto quality mode, onProgress steps the quality level between 0
 * and 3 from the reported stream figures.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.rx.RxBus;
import app.device.lock.CloudMessage;
import app.camera.tutk.TuTkState;
import app.socket.ApiSocketClient;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetSpeedUtils;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.RunningAppUtil;
import app.camera.wakeup.SnackBarHelper;
import app.camera.wakeup.WakeupConnectManager;
import app.push.camera.CameraHelper;
import app.core.module.ipc.ColorRes;
import app.res.DrawableIds;
import app.core.module.ipc.IdRes;
import app.core.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.device2.LiteOsSettings;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.BatteryInfo;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.lib.common.widget.GuideWindow;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.BasePlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraOrientationListener;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingActivity;
import com.callatro.module.ipc.widget.cameraplay.AudioStateListener;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsYL19View;
import com.callatro.module.ipc.widget.cameraplay.CameraOperationListener;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.DirectionListener;
import com.callatro.module.ipc.widget.cameraplay.PlaybackControlListener;
import com.callatro.module.ipc.widget.cameraplay.PlayerEventListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

/**
 * Implements several listener interfaces so the play view, control views, permission helper and
 * camera IO control layer can all report back to this one activity; bindCameraPlayViewCallbacks
 * and initView register it with each source.
 */
public class LiteOsCameraPlayActivity
        extends BasePlayActivity
        implements
        PlayerEventListener,
        AudioStateListener,
        CameraOperationListener,
        DirectionListener,
        PlaybackControlListener,
        PermissionResultListener,
        IOCtrlListener {
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.animator_view)
    public CameraPlayView mCameraPlayView;
    @BindView(R2.id.camera_setting)
    ImageView cameraSetting;
    @BindView(R2.id.camera_play_layout)
    RelativeLayout cameraPlayLayout;
    @BindView(R2.id.camera_control)
    CameraLiteOsControlView mCameraLiteOsControlView;
    @BindView(R2.id.camera_horizonta_control)
    CameraLiteOsHorizontalControlView mCameraLiteOsHorizontalControlView;
    @BindView(R2.id.camera_yl19_control)
    CameraLiteOsYL19View mCameraLiteOsYL19View;
    @BindView(R2.id.full_screen_portrait_play)
    ImageView fullScreenPortraitPlay;
    @BindView(R2.id.full_screen_land_play)
    ImageView fullScreenLandPlay;
    @BindView(R2.id.liteos_video_quality)
    TextView liteosVideoQuality;
    public Camera camera = null;
    /**
     * Width-to-height ratio of the last portrait video frame. The starting value of 1.777 falls
     * inside the 1.4 to 1.8 band, so the 16:9 layout is used until onSizeChanged reports a real
     * size.
     */
    private double aspectRatio = 1.777;
    /**
     * Set by onActivityResult when the settings screen returns 3002 or 3003, and cleared in
     * onStop; prepareReceiveVideoData reads it to resume the existing session rather than start a
     * new wakeup.
     */
    private boolean returnedFromSettings = false;
    /**
     * True from the moment the settings screen is launched until it returns with 3002 or 3003;
     * while true, stopAvPlay passes false to setStopReceiveAVStream.
     */
    public boolean isOpeningSettings = false;
    private CameraOrientationListener orientationHelper;
    /**
     * Sum of the intervalsTime values onProgress has seen at the current quality level;
     * onPtzChanged zeroes it so each new level starts counting from zero.
     */
    private long accumulatedInterval = 0L;
    /**
     * Copied from the "status" and "battery" intent extras in initView, with defaults 0 and 20;
     * onStart compares them against the low-battery threshold.
     */
    private int mStatus;
    private int mBattery;
    /**
     * Limits the low-battery dialog to one showing per activity instance. onStart, the battery bus
     * event and the return-from-settings path all set it to true.
     */
    private boolean lowBatteryWarned = false;

    private GuideWindow guideWindow = null;

    /**
     * Pending work from onOrientationChangedInternal; each orientation cancels the other's
     * subscription so a stale full-screen change cannot run after a quick rotate back.
     */
    g.k portraitDelaySubscription;
    g.k landscapeDelaySubscription;
    private g.k netSpeedSubscription;

    /**
     * Subscribes to the bus events this screen reacts to. Most handlers return early once the
     * activity is finishing, because events can still arrive while it is being torn down. It is
     * called from onCreate, and it reads camera and the bound control views.
     */
    private void registerEvents() {
        //蓝牙连接状态
        eventBus.subscribe("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS", new g.n.b_2<Boolean>() {
            public void call(Boolean isConnected) {
                f_2.b("LiteOsCameraPlayActivity-- EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS bluetooth isConnected = " + isConnected);
                if (mCameraPlayView != null) {
                    // On reconnect, playback restarts; an audio track that is already playing is
                    // stopped, released and started again in that order.
                    if (isConnected) {
                        mCameraPlayView.startPlayback();
                        if (mCameraPlayView.isAudioPlaying()) {
                            mCameraPlayView.stopPlayAudioTrack();
                            mCameraPlayView.releaseAudioTrack();
                            mCameraPlayView.startPlayAudioTrack();
                        }
                    } else {
                        mCameraPlayView.stopBluetoothSco();
                    }
                }
            }
        });
        //后台创建门铃摄像头
        eventBus.subscribe("EVENT_INTEGER_$_CAMERA_DOORBELL_CREATED", new g.n.b_2<Integer>() {
            public void call(Integer integer) {
                if (mCameraPlayView != null) {
                    mCameraPlayView.setStopReceiveAVStream(true);
                    mCameraPlayView.stopAVPlay();
                }
            }
        });
        //后台重新创建门铃摄像头链接
        eventBus.subscribe("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", new g.n.b_2<Integer>() {
            // Restarts the connect service only if it is not running, then rebinds the play view
            // and the wakeup manager to the same camera object and session helper.
            public void call(Integer integer) {
                boolean isLiteOsConnectServiceWorked = RunningAppUtil.isServiceRunning(LiteOsSettings.serviceClassName);
                f_2.b("LiteOsCameraPlayActivity isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
                if (!isLiteOsConnectServiceWorked) {
                    startService(new Intent(LiteOsCameraPlayActivity.this, LiteOsConnectService.class));
                }
                mCameraPlayView.setCamera(camera);
                bindCameraPlayViewCallbacks();
                WakeupConnectManager.getInstance().setCamera(camera);
                WakeupConnectManager.getInstance().attachAvClient(BaseApplication.getSharedHelper());

                // RecordStorage.isRecording is set true in onStart and false in onStop, so
                // playback restarts here only while the activity is started.
                if (RecordStorage.isRecording()) {
                    mCameraPlayView.startPlayback();
                    prepareReceiveVideoData();
                }
            }
        });
        //设备相关信息
        eventBus.subscribeWithOwner("EVENT_INTEGER_$_CAMERA_ALL_INFO", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                CameraDetail detail = BaseApplication.getInstance().getCameraDetail();
                // Detail can belong to another camera, since it comes from the application;
                // anything not matching this camera's uid is dropped.
                if (detail == null || !detail.getUid().equals(camera.getUid())) {
                    return;
                }
                applyCameraDetail(detail);
            }
        }, this);
        //设备通信协议版本
        eventBus.subscribeWithOwner("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new g.n.b_2<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion protocolVersion) {
                if (isFinishing()) {
                    return;
                }
                // The protocol version is stored before sendPushLanguage and requestTimeZone run,
                // because requestTimeZone reads the stored value and needs it to be at least 11.
                camera.setProtocolVersion(protocolVersion.getCommProtocol());
                RecordStorage.setLastSyncTime(protocolVersion.getCommProtocol());
                // cameraSetting is only touched while neither talk nor video recording is active.
                if (!mCameraPlayView.isTalking && !mCameraPlayView.tuTkClient.isRecordVideo()) {
                    b.k.a.b.a_2.d(cameraSetting).call(true);
                }
                sendPushLanguage();
                requestTimeZone();
            }
        }, this);

        // 网络断开连接  提示用户网络异常
        eventBus.subscribeWithOwner("EVENT_INTEGER_$_NETWORD_DISCONNET", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                // The network-failure tip replaces the current tip only when the tip layout is in
                // load status 17 and NetworkHandle has not finished initialising.
                if (mCameraPlayView.tipLayout.getCurloadStatus() == 17 && !NetworkHandle.isInitFinished) {
                    mCameraPlayView.tipLayout.showTip(17, getString(StringIds.play_conn_network_fail));
                }
            }
        }, this);
        //网络切换4g
        eventBus.subscribeWithOwner("EVENT_INTEGER_$_MOBILE_NET_CONNECT", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                mCameraPlayView.initReceiveVideoData();
            }
        }, this);

        //修改摄像头名称消息
        eventBus.subscribeWithOwner("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (result == 1) {
                    updateCameraName(camera);
                }
            }
        }, this);
        //设置清晰度消息
        mCameraLiteOsControlView.registerQualityEvent(eventBus, this);
        if (CameraHelper.isGidRange3001To3500(camera)) {
            mCameraLiteOsYL19View.subscribeUnlockEvents(eventBus, this);
        }
        //显示百分消息
        eventBus.subscribeWithOwner("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", new g.n.b_2<String>() {
            @Override
            public void call(String per) {
                if (isFinishing()) {
                    return;
                }
                f_2.b("registerRxBus EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT per = " + per);
                if (mCameraPlayView != null) {
                    mCameraPlayView.setTipLayoutPercent(per);
                }
            }
        }, this);
        //连接失败提示消息
        eventBus.subscribeWithOwner("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer status) {
                if (isFinishing()) {
                    return;
                }
                if (mCameraPlayView != null) {
                    // A status of -1 selects the generic connect-failure UI; any other value is
                    // passed on so the play view can show a status-specific message.
                    if (status != -1) {
                        mCameraPlayView.setConnectFailUI(status);
                    } else {
                        mCameraPlayView.showConnectFailUI();
                    }
                }
            }
        }, this);
        //显示GLSV视图消息
        eventBus.subscribeWithOwner("EVENT_INTEGER_$_CAMERA_GLSV_VISIBLEL", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer visible) {
                if (isFinishing()) {
                    return;
                }
                if (mCameraPlayView != null) {
                    if (mCameraPlayView.mGLSurfaceView != null) {
                        mCameraPlayView.mGLSurfaceView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, this);
        //摄像头电池低电量消息
        eventBus.subscribe("EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO", new g.n.b_2<BatteryInfo>() {
            @Override
            public void call(BatteryInfo batteryInfo) {
                if (isFinishing()) {
                    return;
                }
                // Example: status 0 with battery 19 shows the dialog and sets the flag; battery 20
                // or a nonzero status shows nothing. Once the flag is set, later events are
                // ignored.
                if (!lowBatteryWarned && batteryInfo.getStatus() == 0 && batteryInfo.getBattery() < 20) {
                    showLowBatteryDialog();
                    lowBatteryWarned = true;
                }
            }
        });
    }

    /**
     * Reapplies the layout for the stored aspectRatio; both setters return at once in landscape,
     * so this only changes anything in portrait.
     */
    private void changeCameraPlayViewRatio() {
        f_2.b("LiteOsCameraPlayActivity--changeCameraPlayViewRatio");
        if (aspectRatio >= 1.4 && aspectRatio <= 1.8) {
            setCameraPlayViewRatio16x9();
        } else {
            setCameraPlayViewRatio4x3();
        }
    }

    /**
     * Builds new layout params each time so rules from the other orientation do not carry over.
     * Portrait places the label left of the portrait full-screen button with 10dp right and bottom
     * margins; landscape uses a 20dp left and 30dp bottom margin. Any other orientation gets only
     * bottom alignment with no margins.
     */
    private void updateVideoQualityParams(int orientation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.addRule(RelativeLayout.LEFT_OF, IdRes.full_screen_portrait_play);
            params.setMargins(0, 0, DeviceUtil.dpToPx(BaseApplication.getContext(), 10.0F), DeviceUtil.dpToPx(BaseApplication.getContext(), 10.0F));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.setMargins(DeviceUtil.dpToPx(BaseApplication.getContext(), 20.0F), 0, 0, DeviceUtil.dpToPx(BaseApplication.getContext(), 30.0F));
        }
        liteosVideoQuality.setLayoutParams(params);
    }

    /**
     * Called only from onProgress, and never at level 0, so the level stays at 0 or above.
     * sendVideoQuality sends the new value to the camera.
     */
    private void decreaseVideoQualityLevel() {
        --mCameraLiteOsControlView.videoQualityLevel;
        mCameraLiteOsControlView.sendVideoQuality();
    }

    /**
     * Requests the time zone only on the master account, only once the stored protocol value is at
     * least 11, and only with a camera. It sends IO control type 928, which sendIoCtrlFailed logs
     * as the time-zone request, with no payload.
     */
    private void requestTimeZone() {
        if (!BaseApplication.getInstance().isMaster() || RecordStorage.getLastSyncTime() < 11 || camera == null) {
            return;
        }
        camera.sendIOCtrl(928, null);
    }

    /**
     * Compares the reported software version with the one stored on the current camera. The master
     * account stores the new version, reports it over the socket client only when the two differ,
     * and runs the firmware check on API 21 and above. A p2p version of 21 or more also updates
     * the protocol value and runs onSnapshot.
     */
    private void applyCameraDetail(CameraDetail detail) {
        String version = BaseApplication.getInstance().getCurrentCamera().getVersion();
        String latest = detail.getSoftwareVersion();
        // A result of 0 means the versions are equal; any other result triggers the version
        // message below.
        int compareResult = PathUtils.compareVersions(latest, version);
        if (BaseApplication.getInstance().isMaster()) {
            BaseApplication.getInstance().getCurrentCamera().setVersion(latest);
            if (compareResult != 0) {
                String uid = BaseApplication.getInstance().getCurrentCamera().getUid();
                ApiSocketClient.getInstance().sendData(CloudMessage.buildVersionRequest(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), uid, latest));
            }
            if (Build.VERSION.SDK_INT >= 21) {
                checkFirmwareVersion(detail);
            }
        }
        setVideoQualityLevel(detail.getQualitylevel());
        int commProtocol = detail.getP2pVersion();
        if (commProtocol >= 21) {
            if (camera != null) {
                camera.setProtocolVersion(commProtocol);
            }
            RecordStorage.setLastSyncTime(commProtocol);
            onSnapshot();
        }
    }

    /**
     * Turns the wakeup manager's state, 1 to 11, into a progress percentage on the tip layout.
     * States 1 and 11 (when not connected) ask for the state again, state 10 sends the preview
     * request, and any other value does nothing.
     */
    private void handleConnectState() {
        int connectState = WakeupConnectManager.getInstance().getState();
        f_2.b("WakeupConnectManager connectState = " + connectState);
        switch (connectState) {
            case 1:
                WakeupConnectManager.getInstance().requestCameraState();
                break;
            case 2:
                mCameraPlayView.setTipLayoutPercent("10%");
                break;
            case 3:
                mCameraPlayView.setTipLayoutPercent("15%");
                break;
            case 4:
                mCameraPlayView.setTipLayoutPercent("15%");
                break;
            case 5:
                mCameraPlayView.setTipLayoutPercent("20%");
                break;
            case 6:
                mCameraPlayView.setTipLayoutPercent("30%");
                break;
            case 7:
                mCameraPlayView.setTipLayoutPercent("40%");
                break;
            case 8:
                mCameraPlayView.setTipLayoutPercent("50%");
                break;
            case 9:
                mCameraPlayView.setTipLayoutPercent("60%");
                break;
            case 10:
                mCameraPlayView.setTipLayoutPercent("70%");
                WakeupConnectManager.getInstance().onConnectedSendPreview();
                break;
            case 11:
                // State 11 with a live connection shows 60% and starts the heartbeat; without one
                // it falls back to asking for the state, as state 1 does.
                if (camera != null && camera.isConnected()) {
                    mCameraPlayView.setTipLayoutPercent("60%");
                    WakeupConnectManager.getInstance().startHeartBeat();
                } else {
                    WakeupConnectManager.getInstance().requestCameraState();
                }
                break;
        }
    }

    private void showLowBatteryDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(LiteOsCameraPlayActivity.this);
        builder.h(StringIds.camera_low_battery_hint);
        builder.U(getString(StringIds.confirm));
        builder.d().show();
    }

    /**
     * Chooses between two paths. After a return from settings with the heartbeat disabled, the
     * existing session is reused: a foreground app sends a preview request, otherwise
     * startConnectedPlayback runs. Any other start disables the heartbeat and either replays a
     * pending wakeup state or asks for a fresh one.
     */
    private void prepareReceiveVideoData() {
        boolean isNeedSendCameraStart = BaseApplication.getInstance().isInForeground();
        f_2.b("LiteOsCameraPlayActivity--prepareReceiveVideoData isNeedSendCameraStart = " + isNeedSendCameraStart
                + ", isFromSettingAty = " + returnedFromSettings
                + ", isCameraPlayStop = " + TuTkState.isHeartBeatEnabled());
        if (returnedFromSettings && !TuTkState.isHeartBeatEnabled()) {
            if (isNeedSendCameraStart) {
                WakeupConnectManager.getInstance().onConnectedSendPreview();
            } else {
                startConnectedPlayback();
            }
            // Set here so the battery check that onStart runs right after this call does not show
            // the dialog again.
            lowBatteryWarned = true;
            updateCameraName(camera);
        } else {
            f_2.b("LiteOsCameraPlayActivity--prepareReceiveVideoData isPlayVideo = " + mCameraPlayView.tuTkClient.isPlayVideo());
            TuTkState.setHeartBeatEnabled(false);
            boolean isPreAty = WakeupConnectManager.getInstance().getPendingWakeup();
            f_2.b("LiteOsCameraPlayActivity--isPreAty = " + isPreAty);
            // The pending-wakeup flag is cleared after it is handled, so a later onStart asks for
            // a fresh state.
            if (isPreAty) {
                handleConnectState();
                WakeupConnectManager.getInstance().setPendingWakeup(false);
            } else {
                WakeupConnectManager.getInstance().requestCameraState();
            }
        }

    }

    /**
     * In landscape the layout fills the screen; the portrait ratio setters replace these params on
     * the way back.
     */
    private void setCameraPlayLayoutFullSize() {
        ViewGroup.LayoutParams cameraPlayLayoutParams = cameraPlayLayout.getLayoutParams();
        cameraPlayLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraPlayLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraPlayLayout.setLayoutParams(cameraPlayLayoutParams);
    }

    /**
     * The play view reports video, audio, speaker and record events to this activity through these
     * four setters, and uses the shared session helper as its client. The doorbell-destroyed
     * handler calls this again after a new camera is bound.
     */
    private void bindCameraPlayViewCallbacks() {
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplication.getSharedHelper());
    }

    /**
     * Portrait only. Height is width times 9 over 16 in integer maths; for example, a screen 1080
     * wide gives 9720 / 16 = 607.
     */
    private void setCameraPlayViewRatio16x9() {
        if (isLandscape()) {
            return;
        }
        int screenWidth = DeviceUtil.getScreenWidth();

        f_2.b("LiteOsCameraPlayActivity--setCameraPlayViewRatio 16r9 width=" + screenWidth);
        int newHeigth = screenWidth * 9 / 16;
        f_2.b("LiteOsCameraPlayActivity--setCameraPlayViewRatio 16r9 height=" + newHeigth);

        LinearLayout.LayoutParams playViewLayoutParams = new LinearLayout.LayoutParams(screenWidth, newHeigth);
        cameraPlayLayout.setLayoutParams(playViewLayoutParams);
    }

    /**
     * Portrait only. For example, a screen 1080 wide gives 3240 / 4 = 810 as the height.
     */
    private void setCameraPlayViewRatio4x3() {
        if (isLandscape()) {
            return;
        }
        int screenWidth = DeviceUtil.getScreenWidth();

        f_2.b("LiteOsCameraPlayActivity--setCameraPlayViewRatio 4r3 width=" + screenWidth);
        int newHeigth = screenWidth * 3 / 4;
        f_2.b("LiteOsCameraPlayActivity--setCameraPlayViewRatio 4r3 height=" + newHeigth);

        LinearLayout.LayoutParams playViewLayoutParams = new LinearLayout.LayoutParams(screenWidth, newHeigth);
        cameraPlayLayout.setLayoutParams(playViewLayoutParams);
    }


    /**
     * Sends the device's language tag to the camera as IO control type 33035, which
     * sendIoCtrlFailed logs as the push-language request. Only the master account sends it, and an
     * empty tag or a missing camera sends nothing.
     */
    private void sendPushLanguage() {
        if (!BaseApplication.getInstance().isMaster()) {
            return;
        }
        String language = DeviceUtil.getDefaultLanguageTag();
        f_2.b("set pushlanguage language = " + language);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        if (camera != null) {
            byte[] setPushLanguageBytes = AVIOCTRLDEFs.parseSMsgAVIoctrlPushLanguageContent(language);
            camera.sendIOCtrl(33035, setPushLanguageBytes);
        }
    }

    /**
     * Called on each onStart to rebind click handlers; the third view is only bound for cameras in
     * the 3001 to 3500 gid range, matching initView and onDestroy.
     */
    private void resetControlViews() {
        mCameraLiteOsControlView.bindClicks();
        mCameraLiteOsHorizontalControlView.bindClicks();
        if (CameraHelper.isGidRange3001To3500(camera)) {
            mCameraLiteOsYL19View.bindClickListeners();
        }
    }

    /**
     * Applies the same flag to each landscape control, then updates the two full-screen buttons
     * from the current orientation rather than from the flag.
     */
    private void setLandscapeControlsVisible(boolean visible) {
        b.k.a.b.a_2.i(mCameraLiteOsHorizontalControlView.mCamera_play_control_horizontal, View.INVISIBLE).call(visible);
        b.k.a.b.a_2.i(mCameraLiteOsHorizontalControlView.audioOnOffPort, View.INVISIBLE).call(visible);
        b.k.a.b.a_2.i(mCameraLiteOsHorizontalControlView.recordPort, View.INVISIBLE).call(visible);
        b.k.a.b.a_2.i(mCameraLiteOsHorizontalControlView.speaker_port, View.INVISIBLE).call(visible);
        b.k.a.b.a_2.i(mCameraLiteOsHorizontalControlView.screenshotPort, View.INVISIBLE).call(visible);

        boolean isLandscape = isLandscape();
        b.k.a.b.a_2.h(fullScreenPortraitPlay).call(!isLandscape);
        b.k.a.b.a_2.h(fullScreenLandPlay).call(isLandscape);
    }

    /**
     * Shows the zoom guide at most once. The preference defaults to true and is written false
     * before show, so a crash while it is showing still keeps it from appearing again. A guide
     * that is already showing is not rebuilt.
     */
    private void showZoomGuide() {
        boolean isFirst = PreferenceUtil.getBooleanOr(this, "guide_camera_play_zoom", true);
        if (!isFirst) {
            return;
        }
        if (guideWindow != null && guideWindow.isShowing()) {
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(LayoutRes2.guide_view_camera_play, toolbar, false);
        GuideWindow.Builder builder = new GuideWindow.Builder(this);
        builder.anchor(toolbar_back);
        builder.contentView(contentView);
        builder.position(GuideWindow.Position.BOTTOM);
        builder.arrowStyle(GuideWindow.ArrowStyle.NONE);
        builder.dismissListener(new GuideWindow.DismissListener() {
            @Override
            public void onDismiss() {
                guideWindow.dismiss();
            }
        });

        guideWindow = builder.build();
        PreferenceUtil.putBoolean(this, "guide_camera_play_zoom", false);
        guideWindow.show();
    }

    /**
     * Copies the current camera's session values (AV channel, session id and connect success) into
     * the play view's client before streaming. A connected camera starts receiving data at once;
     * otherwise a new connection is started.
     */
    private void startConnectedPlayback() {
        mCameraPlayView.tuTkClient.setSessionReady(true);
        mCameraPlayView.tuTkClient.setAvCid(BaseApplication.getInstance().getCurrentCamera().getAv_cid());
        mCameraPlayView.tuTkClient.setIotcSid(BaseApplication.getInstance().getCurrentCamera().getIotc_sid());
        mCameraPlayView.tuTkClient.setIotcConnectSuccess(BaseApplication.getInstance().getCurrentCamera().isIotc_connect_success());

        if (camera != null && camera.isConnected()) {
            mCameraPlayView.startReceiveVideoData();
        } else {
            WakeupConnectManager.getInstance().startLiteOsConnect();
        }
    }

    /**
     * If the microphone permission is already held, talk starts at once; otherwise the request's
     * outcome arrives later through onGranted, onDenied or onRationale.
     */
    private void checkRecordAudioPermission() {
        if (isFinishing()) {
            return;
        }

        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.setActivity(this);
        if (permissionHelper.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            mCameraLiteOsControlView.onTalkStarted();
            mCameraPlayView.startTalkPermissionGranted();
            return;
        }

        permissionHelper = PermissionHelper.getInstance();
        permissionHelper.setActivity(this);
        permissionHelper.requestPermissions(this, Manifest.permission.RECORD_AUDIO);
    }

    private void increaseVideoQualityLevel() {
        ++mCameraLiteOsControlView.videoQualityLevel;
        mCameraLiteOsControlView.sendVideoQuality();
    }

    /**
     * Puts the screen back into its loading state: orientation changes stop until onRender enables
     * them again, an active recording is stopped, and an open speaker popup is closed with the
     * controls restored. The camera is then marked with connect state 33 and its session ids set
     * to -1.
     */
    @Override
    public void onLoading() {
        if (isFinishing()) {
            return;
        }
        f_2.b("LiteOsCameraPlayActivity--showConnectFailUIHandle");
        orientationHelper.disable();

        b.k.a.b.a_2.d(cameraSetting).call(true);

        boolean isRecordVideo = mCameraPlayView.tuTkClient.isRecordVideo();
        f_2.b("LiteOsCameraPlayActivity--showConnectFailUIHandle isRecordVideo=" + isRecordVideo);
        if (isRecordVideo) {
            mCameraLiteOsControlView.toggleRecord();
        }
        if (mCameraPlayView.speakerPopupWindow != null) {
            mCameraPlayView.speakerPopupWindow.dismiss();
            setControlsEnabled(true, false);
            mCameraLiteOsControlView.liteosSpeaker.setFocusable(false);
            mCameraLiteOsControlView.liteosSpeaker.setPressed(false);
        }
        b.k.a.b.a_2.h(mCameraLiteOsHorizontalControlView).call(false);

        BaseApplication.getInstance().getCurrentCamera().setConnectState(33);
        // Kept final because the predicate below needs it. The predicate picks cameras with this
        // uid from the application's camera list, and the action resets each one the same way as
        // the current camera.
        final String curCameraUid = BaseApplication.getInstance().getCurrentCamera().getUid();
        if (!ListUtils.isEmpty(BaseApplication.getInstance().getCameras())) {
            g.d_2.s(BaseApplication.getInstance().getCameras()).q(new g.n.d_2<Camera, Boolean>() {
                @Override
                public Boolean call(Camera camera) {
                    return camera.getUid().equals(curCameraUid);
                }
            }).R(new g.n.b_2<Camera>() {
                @Override
                public void call(Camera c) {
                    c.setConnectState(33);
                    c.setAv_cid(-1);
                    c.setIotc_sid(-1);
                }
            });
        }
    }

    @Override
    protected void setCameraName(String name) {
        toolbar_title.setText(name);
    }

    /**
     * Ignored in landscape, where the layout is full screen. The ratio is computed in double
     * maths, so 640 by 480 gives 1.333 and the 4:3 layout, and 1280 by 720 gives 1.777 and the
     * 16:9 layout. A height of 0 gives Infinity, which also lands on 4:3.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        f_2.b("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle");
        if (isLandscape()) {
            f_2.b("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle no need change");
            return;
        }
        f_2.b("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle-- width" + width);
        f_2.b("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle-- height" + height);
        // Stored so that changeCameraPlayViewRatio can reapply the same ratio on the next return
        // to portrait.
        aspectRatio = width * 1.0 / height * 1.0;
        if (aspectRatio >= 1.4 && aspectRatio <= 1.8) {
            setCameraPlayViewRatio16x9();
        } else {
            setCameraPlayViewRatio4x3();
        }
    }

    /**
     * Returns if either uid is empty. For this camera it rebinds the play view's client and posts
     * the event that finishes every activity except the main one.
     */
    @Override
    protected void onCameraEvent(String cameraUid) {
        if (TextUtils.isEmpty(cameraUid) || TextUtils.isEmpty(camera.getUid())) {
            return;
        }
        if (camera.getUid().equals(cameraUid)) {
            mCameraPlayView.tuTkClient.setCamera(camera);
            RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
        }
    }

    /**
     * After the microphone is granted, the speaker stream is stopped before it is set up again, so
     * it restarts with the new permission.
     */
    @Override
    public void onGranted(String permingg) {
        if (permingg.equals(Manifest.permission.RECORD_AUDIO)) {
            if (mCameraPlayView != null) {
                SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.enabled_microphone));
                snackBar.setInfoStyle();
                snackBar.show();
                mCameraPlayView.setHasRecordPermission(true);
                mCameraPlayView.stopSpeakerStream();
                mCameraPlayView.initSpeaker();
            }
        }
    }

    @Override
    protected void onFirmwareUpdateNeeded() {
        cameraSetting.setImageDrawable(getResources().getDrawable(DrawableIds.common_setting_red_point_selector));
    }

    /**
     * The result is only used in the message text. The finishing check is repeated inside the
     * runnable because the activity can start finishing before the UI thread runs it. Both record
     * buttons are reset to their idle look.
     */
    @Override
    public void onPtzStart(final int result) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                if (isFinishing()) {
                    return;
                }
                SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.record_fail) + "(" + result + ")");
                snackBar.setErrorStyle();
                snackBar.show();
                mCameraLiteOsControlView.resetRecordState();
                mCameraLiteOsHorizontalControlView.recordPort.setImageResource(DrawableIds.common_hor_recoder_selector);
            }
        });
    }

    @Override
    public void onPtzStop(int status) {
        if (isFinishing()) {
            return;
        }
        // Status 1 is treated as a saved video, and the snackbar's action opens the photo screen
        // with fragment 1; any other status shows the save-failure message.
        if (status == 1) {
            SnackBarHelper snackBar = SnackBarHelper.createSuccess(mCameraPlayView, getString(StringIds.video_save_success));
            snackBar.setSuccessStyle();
            snackBar.setTextColor(ContextCompat.getColor(this, ColorRes.common_white));
            snackBar.setAction(StringIds.look, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    b.a.a.a.c.a_2.c().a("/user/UserCameraPhotoActivity").withInt("fragment", 1).navigation();
                }
            });
            snackBar.show();
            return;
        }
        SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.video_save_fail));
        snackBar.setErrorStyle();
        snackBar.show();
    }

    /**
     * Runs on any thread; only the cameraSetting update is posted to the UI thread.
     * sendPushLanguage and requestTimeZone run on the caller's thread.
     */
    @Override
    public void onSnapshot() {
        if (isFinishing()) {
            return;
        }
        if (mCameraPlayView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    b.k.a.b.a_2.d(cameraSetting).call(true);
                }
            });
            sendPushLanguage();
            requestTimeZone();
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.camera_setting, R2.id.full_screen_portrait_play, R2.id.full_screen_land_play, R2.id.liteos_video_quality})
    public void UIClick(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.toolbar_back) {
            onBackPressed();
        } else if (viewId == IdRes.camera_setting) {
            // Non-main accounts cannot open settings. For others, isOpeningSettings is set before
            // the launch so that the onStop, which follows as settings opens, keeps the
            // stream-receive flag false.
            if (AppConfig.isNotMainAccount()) {
                SnackBarHelper snackBar = SnackBarHelper.createSuccess(toolbar, getString(StringIds.access_not_main_account));
                snackBar.setErrorStyle();
                snackBar.show();
                return;
            }
            isOpeningSettings = true;
            // Request code 3001 is the one onActivityResult checks.
            startActivityForResult(new Intent(this, CameraSettingActivity.class), 3001);
        } else if (viewId != IdRes.full_screen_land_play && viewId != IdRes.full_screen_portrait_play) {
            if (viewId == IdRes.liteos_video_quality) {
                mCameraLiteOsControlView.showQualityMenu(liteosVideoQuality);
            }
        } else {
            toggleFullScreen();
        }
    }

    @Override
    public void onSpeedSelected(Integer index) {
        if (isFinishing()) {
            return;
        }
        // A negative index is shown as a speaker-creation failure with the index in the message;
        // zero and positive values show nothing.
        if (index < 0 && mCameraPlayView != null) {
            SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.create_speraker_fail) + "(" + index + ")");
            snackBar.setErrorStyle();
            snackBar.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes2.activity_liteos_camera_main;
    }

    @Override
    protected void onReleaseResources() {
        // Clears the test-mode flag and the heartbeat state shared through TuTkState, so a later
        // screen starts with both off.
        AppConfig.testMode = false;
        TuTkState.setHeartBeatEnabled(false);
    }

    /**
     * With isSpeaker true, the speaker buttons are touched only while the speaker popup is not
     * showing and the record buttons are left alone; with false, the record buttons are touched
     * and the speaker buttons are left alone. The remaining controls always receive the enabled
     * value.
     */
    protected void setControlsEnabled(boolean enabled, boolean isSpeaker) {
        b.k.a.b.a_2.d(mCameraLiteOsHorizontalControlView.audioOnOffPort).call(enabled);
        b.k.a.b.a_2.d(mCameraLiteOsHorizontalControlView.screenshotPort).call(enabled);
        if (isSpeaker) {
            if (!mCameraPlayView.speakerPopupWindow.isShowing()) {
                b.k.a.b.a_2.d(mCameraLiteOsControlView.liteosSpeaker).call(enabled);
                b.k.a.b.a_2.d(mCameraLiteOsHorizontalControlView.speaker_port).call(enabled);
            }
        } else {
            b.k.a.b.a_2.d(mCameraLiteOsHorizontalControlView.recordPort).call(enabled);
            b.k.a.b.a_2.d(mCameraLiteOsControlView.liteosRecord).call(enabled);
        }
        b.k.a.b.a_2.d(mCameraLiteOsControlView.liteosAudioOnOff).call(enabled);
        b.k.a.b.a_2.d(mCameraLiteOsControlView.liteosScreenshot).call(enabled);
        b.k.a.b.a_2.d(cameraSetting).call(enabled);
        b.k.a.b.a_2.d(liteosVideoQuality).call(enabled);
        b.k.a.b.a_2.d(toolbar_back).call(enabled);
        b.k.a.b.a_2.d(fullScreenLandPlay).call(enabled);
        b.k.a.b.a_2.d(fullScreenPortraitPlay).call(enabled);
    }

    @Override
    protected void initView() {
        f_2.b("LiteOsCameraPlayActivity--initView");

        // The keep-screen-on flag is cleared in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        camera = BaseApplication.getInstance().getCurrentCamera();
        // The listener registered here feeds sendIoCtrlSuccess and sendIoCtrlFailed, and onDestroy
        // unregisters it before camera is nulled.
        camera.registerIOTCListener(this);

        toolbar_title.setText(camera.getName());
        mCameraPlayView.setCamera(camera);
        bindCameraPlayViewCallbacks();

        // False is passed so the play view decodes in software rather than in hardware.
        mCameraPlayView.setIsHardDecode(false);
        mCameraPlayView.bindDirectArrow();

        mCameraLiteOsControlView.setCamera(camera);
        mCameraLiteOsControlView.setCameraHorizontalLiteOsControlView(mCameraLiteOsHorizontalControlView);
        mCameraLiteOsControlView.setPlayContext(mCameraPlayView, this);
        mCameraLiteOsControlView.setInterfaceCameraLiteOsControlVerticalCallback(this);
        mCameraLiteOsControlView.initPopMenu(this);
        mCameraLiteOsHorizontalControlView.setmCameraLiteOsControlView(mCameraLiteOsControlView);

        // The extra control view is shown and bound only for cameras in the 3001 to 3500 gid
        // range; registerEvents, resetControlViews and onDestroy use the same check.
        if (CameraHelper.isGidRange3001To3500(camera)) {
            b.k.a.b.a_2.h(mCameraLiteOsYL19View).call(true);
            mCameraLiteOsYL19View.setCamera(camera);
            mCameraLiteOsYL19View.setActivity(this);
        }

        orientationHelper = new CameraOrientationListener(this);
        orientationHelper.setCameraPlayView(mCameraPlayView);

        mCameraPlayView.updateNetInfoMargin(true, DeviceUtil.hasNavigationBar(this));
        changeCameraPlayViewRatio();

        Intent intent = getIntent();
        // Missing extras default to status 0 and battery 20. Because the dialog needs battery
        // below 20, a missing battery value never shows it.
        mStatus = intent.getIntExtra("status", 0);
        mBattery = intent.getIntExtra("battery", 20);
        f_2.b("######-->LiteOsCameraPlayActivity--initView-mStatus->" + mStatus + ", mBattery-->" + mBattery);
    }

    @Override
    public void onOrientationChanged(int result) {
        // A negative result shows the communication-protocol failure message and calls on
        // cameraSetting; zero and positive results do nothing.
        if (result < 0) {
            if (!isFinishing()) {
                if (mCameraPlayView != null) {
                    b.k.a.b.a_2.d(cameraSetting).call(true);
                    SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.get_comm_proto_fail));
                    snackBar.setErrorStyle();
                    snackBar.show();
                }
            }
        }
    }

    /**
     * Applies one orientation to the layout, from onConfigurationChanged. Shared steps run first
     * for every value; a value that is neither portrait nor landscape takes only those steps and
     * counts as not portrait.
     */
    public void onOrientationChangedInternal(int orientation) {
        setLandscapeControlsVisible(orientation != Configuration.ORIENTATION_PORTRAIT);
        updateVideoQualityParams(orientation);

        b.k.a.b.a_2.h(fullScreenPortraitPlay).call(orientation == Configuration.ORIENTATION_PORTRAIT);
        b.k.a.b.a_2.h(toolbar).call(orientation == Configuration.ORIENTATION_PORTRAIT);
        mCameraPlayView.updateNetInfoMargin(orientation == Configuration.ORIENTATION_PORTRAIT, DeviceUtil.hasNavigationBar(this));
        b.k.a.b.a_2.h(fullScreenLandPlay).call(orientation == Configuration.ORIENTATION_LANDSCAPE);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Cancels any pending landscape work first, so its full-screen change cannot run after
            // this portrait switch.
            unsubscribe(landscapeDelaySubscription);
            f_2.b("LiteOsCameraPlayActivity--configuration orientation_portrait");

            mCameraLiteOsControlView.qualityPopup.measureAnchorHeight(toolbar);
            changeCameraPlayViewRatio();

            // The 100 ms argument holds the full-screen change back from the orientation switch.
            // The first callback leaves full screen unless the activity is finishing, and the last
            // one sets the popup offset to 16.
            portraitDelaySubscription = g.d_2.c0(100L, TimeUnit.MILLISECONDS, g.l.c.a_2.b()).T(new g.n.b_2<Long>() {
                @Override
                public void call(Long seconds) {
                    if (isFinishing()) {
                        return;
                    }
                    DeviceUtil.setFullScreen(LiteOsCameraPlayActivity.this, false);
                }
            }, new g.n.b_2<Throwable>() {
                @Override
                public void call(Throwable error) {
                    f_2.b(error.toString());
                }
            }, new g.n.a_2() {
                @Override
                public void call() {
                    if (mCameraLiteOsControlView != null) {
                        mCameraLiteOsControlView.updatePopupOffset(16);
                    }
                }
            });

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Cancels any pending portrait work, as the portrait branch does the reverse.
            unsubscribe(portraitDelaySubscription);
            b.k.a.b.a_2.h(mCameraPlayView.mobileNetWarn).call(false);
            f_2.b("LiteOsCameraPlayActivity--configuration orientation_landscape");

            // An anchor height of 0 goes with the landscape layout, which has no toolbar; the
            // portrait branch measures the toolbar again.
            mCameraLiteOsControlView.qualityPopup.setAnchorHeight(0);
            cameraPlayLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setCameraPlayLayoutFullSize();

            // Same 100 ms pattern as the portrait branch, but it enters full screen and uses a
            // popup offset of 12.
            landscapeDelaySubscription = g.d_2.c0(100L, TimeUnit.MILLISECONDS, g.l.c.a_2.b()).T(new g.n.b_2<Long>() {
                @Override
                public void call(Long seconds) {
                    if (isFinishing()) {
                        return;
                    }
                    DeviceUtil.setFullScreen(LiteOsCameraPlayActivity.this, true);
                }
            }, new g.n.b_2<Throwable>() {
                @Override
                public void call(Throwable error) {
                    f_2.b(error.toString());
                }
            }, new g.n.a_2() {
                @Override
                public void call() {
                    if (mCameraLiteOsControlView != null) {
                        mCameraLiteOsControlView.updatePopupOffset(12);
                    }
                }
            });
        }
    }

    /**
     * isPendingSwitch is set before every other check, even when the activity is finishing. The
     * helper's flags are updated only after setRequestedOrientation returns, so if the platform
     * throws IllegalStateException the flags stay as they were. Leaving landscape also blocks the
     * sensor from re-entering landscape, and entering landscape blocks portrait.
     */
    public void toggleFullScreen() {
        orientationHelper.isPendingSwitch = true;
        try {
            if (isFinishing()) {
                return;
            }
            if (orientationHelper.isLandscape || orientationHelper.isReverseLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationHelper.isLandscape = false;
                orientationHelper.isReverseLandscape = false;
                orientationHelper.isLandscapeAllowed = false;
                return;
            }
            // 全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            orientationHelper.isLandscape = true;
            orientationHelper.isReverseLandscape = false;
            orientationHelper.isPortraitAllowed = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            f_2.e(e, "LiteOsCameraPlayActivity--fullScreenPlay--setRequestedOrientation");
        }
    }

    /**
     * Resets the client's video state and zeroes accumulatedInterval so the auto quality timing
     * starts fresh at the new level. The toast appears only when the change was made on the user's
     * own action.
     */
    @Override
    public void onPtzChanged(int level, boolean isDoneBySelf) {
        mCameraPlayView.tuTkClient.resetVideoState();
        accumulatedInterval = 0;
        setVideoQualityLevel(level);
        if (isDoneBySelf) {
            showIconToastRes(StringIds.set_success, DrawableIds.common_ic_toast_success);
        }
    }

    /**
     * Passes the opposite of the recording flag to setRecordState, then sets the shared and
     * speaker controls to the recording flag itself.
     */
    @Override
    public void onFullscreenChanged() {
        boolean isRecordVideo = mCameraPlayView.tuTkClient.isRecordVideo();
        mCameraLiteOsControlView.setRecordState(mCameraLiteOsControlView.liteosRecord, mCameraLiteOsHorizontalControlView.recordPort, !isRecordVideo);
        setControlsEnabled(isRecordVideo, true);
    }

    @Override
    public void onPlay() {
        checkRecordAudioPermission();
    }

    @Override
    public void onRationale(String permingg) {
        if (mCameraPlayView != null) {
            SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.audio_record_not_granted_xiaomi));
            snackBar.setInfoStyle();
            snackBar.show();
        }
    }

    /**
     * Enables the shared and record controls, turns off both speaker buttons while video is
     * recording, then resets the talk state.
     */
    @Override
    public void onRecordStart() {
        if (isFinishing()) {
            return;
        }
        setControlsEnabled(true, false);

        if (mCameraPlayView.tuTkClient.isRecordVideo()) {
            if (mCameraLiteOsControlView.liteosSpeaker != null) {
                b.k.a.b.a_2.d(mCameraLiteOsControlView.liteosSpeaker).call(false);
            }

            if (mCameraLiteOsHorizontalControlView.speaker_port != null) {
                b.k.a.b.a_2.d(mCameraLiteOsHorizontalControlView.speaker_port).call(false);
            }
        }

        if (mCameraLiteOsControlView != null) {
            mCameraLiteOsControlView.onTalkStopped();
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onMuteChanged(boolean audioOn) {
        if (isFinishing()) {
            return;
        }
        // Each of the two views may be missing, so each icon is swapped only when its view exists.
        if (audioOn) {
            if (mCameraLiteOsControlView.liteosAudioOnOff != null) {
                mCameraLiteOsControlView.liteosAudioOnOff.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.common_litos_audio_selector), null, null);
            }
            if (mCameraLiteOsHorizontalControlView.audioOnOffPort != null) {
                mCameraLiteOsHorizontalControlView.audioOnOffPort.setImageResource(DrawableIds.common_horizontal_audio_on_selector);
            }
            return;
        }
        if (mCameraLiteOsControlView.liteosAudioOnOff != null) {
            mCameraLiteOsControlView.liteosAudioOnOff.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.common_litos_mute_selector), null, null);
        }
        if (mCameraLiteOsHorizontalControlView.audioOnOffPort != null) {
            mCameraLiteOsHorizontalControlView.audioOnOffPort.setImageResource(DrawableIds.common_hor_audio_off_selector);
        }
    }

    /**
     * Runs when video starts rendering: orientation tracking resumes, controls appear, and the
     * full-screen buttons follow the current orientation. Any earlier net-speed subscription is
     * cancelled before a new one is made, so repeated renders do not stack updates.
     */
    @Override
    public void onRender() {
        if (isFinishing()) {
            return;
        }
        f_2.b("LiteOsCameraPlayActivity--openRenderUIHandle");
        orientationHelper.enable();
        showZoomGuide();

        b.k.a.b.a_2.h(mCameraLiteOsHorizontalControlView).call(true);

        boolean isLandscape = isLandscape();
        b.k.a.b.a_2.h(liteosVideoQuality).call(!isLandscape);
        b.k.a.b.a_2.h(fullScreenPortraitPlay).call(!isLandscape);
        b.k.a.b.a_2.h(fullScreenLandPlay).call(isLandscape);

        unsubscribe(netSpeedSubscription);
        // Every 1500 ms the speed text is refreshed from NetSpeedUtils for the app's own uid;
        // errors go to f_2.e.
        netSpeedSubscription = g.d_2.w(1500L, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .S(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long interval) {
                        if (isFinishing()) {
                            return;
                        }
                        if (mCameraPlayView != null && mCameraPlayView.netSpeed != null) {
                            mCameraPlayView.netSpeed.setText(NetSpeedUtils.getSpeed(BaseApplication.getContext().getApplicationInfo().uid));
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        f_2.e(error, "LiteOsCameraPlayActivity--netSpeedSubscribe Throwable = ");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001) {
            f_2.b("onActivityResult resultCode= " + resultCode);
            // Only results 3002 and 3003 from the settings request mark a return from settings;
            // any other result leaves both flags as they were.
            if (resultCode == 3002 || resultCode == 3003) {
                returnedFromSettings = true;
                isOpeningSettings = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first closes an open speaker popup, then returns to portrait on the
        // next press; only in portrait does it finish the activity and clear the camera-playing
        // flag.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mCameraPlayView.speakerPopupWindow != null && mCameraPlayView.speakerPopupWindow.isShowing()) {
                mCameraPlayView.stopSpeaker();
            } else {
                toggleFullScreen();
            }
        } else {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().setCameraPlaying(false);
            super.onBackPressed();
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig.
        int ori = getResources().getConfiguration().orientation;
        onOrientationChangedInternal(ori);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        AppManager.getInstance().setCameraPlaying(true);
        // registerEvents uses mCameraLiteOsControlView and camera, so it runs after super.onCreate
        // has returned.
        registerEvents();
    }

    @Override
    protected void onDestroy() {
        f_2.b("LiteOsCameraPlayActivity--onDestroy");

        // Undoes the flags and listener set in initView and onCreate. The listener is unregistered
        // while camera is still set, and the gid-range check runs before camera is nulled so the
        // third view is released only when it was bound.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppManager.getInstance().setCameraPlaying(false);
        BaseApplication.getInstance().getCurrentCamera().setIsNeedUpdate(false);
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        mCameraLiteOsHorizontalControlView.release();
        mCameraLiteOsControlView.release();
        if (CameraHelper.isGidRange3001To3500(camera)) {
            mCameraLiteOsYL19View.release();
        }
        mCameraPlayView.release();
        orientationHelper = null;
        if (camera != null) {
            camera = null;
        }

        if (guideWindow != null) {
            guideWindow.release();
            guideWindow = null;
        }

        // Clears the helper's reference to this activity, which onStart,
        // checkRecordAudioPermission and the helper calls had set.
        PermissionHelper.getInstance().setActivity(null);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        f_2.b("LiteOsCameraPlayActivity onPause");
        // Rendering is paused here and resumed in onResume; audio focus is released while the
        // screen is not in front.
        mCameraPlayView.pauseRender();
        mCameraPlayView.releaseAudioFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        f_2.b("LiteOsCameraPlayActivity onResume");
        mCameraPlayView.resumeRender();
    }

    @Override
    protected void onStart() {
        super.onStart();
        f_2.b("LiteOsCameraPlayActivity--onStart");

        // The communication audio mode is set back to normal in onStop.
        DeviceUtil.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        RecordStorage.setRecording(true);

        long lastSyncTime = RecordStorage.getLastSyncTime();
        // A stored value of -1 means no protocol version has been received yet; until one arrives,
        // orientation tracking stays off and cameraSetting receives false.
        boolean isProtocolValid = (lastSyncTime != -1) ? true : false;

        b.k.a.b.a_2.d(cameraSetting).call(isProtocolValid);

        if (isProtocolValid) {
            orientationHelper.enable();
        }

        resetControlViews();
        CameraPlayView cameraPlayView = mCameraPlayView;

        PermissionHelper permisssionHelper = PermissionHelper.getInstance();
        permisssionHelper.setActivity(this);

        cameraPlayView.setHasRecordPermission(permisssionHelper.hasPermission(Manifest.permission.RECORD_AUDIO));

        // Playback starts before prepareReceiveVideoData chooses between reusing the session and
        // waking the camera.
        mCameraPlayView.startPlayback();
        prepareReceiveVideoData();

        pushAccessNotification(camera);

        // Example: extras with status 0 and battery 15 show the dialog once; battery 20, a nonzero
        // status, or a flag already set by prepareReceiveVideoData show nothing.
        if (!lowBatteryWarned) {
            if (mStatus == 0) {
                if (mBattery < 20) {
                    showLowBatteryDialog();
                    lowBatteryWarned = true;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        f_2.b("LiteOsCameraPlayActivity--onStop");
        // Cleared here so a later onStart that is not a return from settings takes the wakeup
        // path.
        returnedFromSettings = false;
        RecordStorage.setRecording(false);

        // All three timers are cancelled so none of their callbacks touch the views while the
        // activity is stopped.
        unsubscribe(portraitDelaySubscription);
        unsubscribe(landscapeDelaySubscription);
        unsubscribe(netSpeedSubscription);

        mCameraPlayView.stopPlayback();
        WakeupConnectManager.getInstance().resetFlags();
        // stopAvPlay runs after the play view and wakeup manager have stopped; it also ends an
        // active recording.
        stopAvPlay();
        orientationHelper.disable();
        DeviceUtil.setAudioMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Sets the current and target quality levels to the same value. In auto mode the label reads
     * auto whatever the level; otherwise levels 0 to 3 map to their labels and any other value
     * leaves the text unchanged.
     */
    public void setVideoQualityLevel(int level) {
        mCameraLiteOsControlView.curVideoQualityLevel = level;
        mCameraLiteOsControlView.videoQualityLevel = level;

        f_2.b("mCameraLiteOsControlView.setVideoQualityLevel = " + mCameraLiteOsControlView.videoQualityLevel);
        f_2.b("mCameraLiteOsControlView.curVideoQualityLevel = " + mCameraLiteOsControlView.curVideoQualityLevel);
        String auto = PreferenceUtil.getString2(this, PrefKeys.getQualityKey());
        if (auto.equals("auto")) {
            liteosVideoQuality.setText(getString(StringIds.video_auto));
        } else {
            int curLv = mCameraLiteOsControlView.curVideoQualityLevel;
            if (curLv == 0) {
                liteosVideoQuality.setText(getString(StringIds.general));
            } else if (curLv == 1) {
                liteosVideoQuality.setText(getString(StringIds.common));
            } else if (curLv == 2) {
                liteosVideoQuality.setText(getString(StringIds.SD));
            } else if (curLv == 3) {
                liteosVideoQuality.setText(getString(StringIds.HD));
            }
        }
    }

    /**
     * Auto-quality step, run only when the quality preference is "auto". arg is compared against
     * LiteOsSettings thresholds: above it, the level drops (level 0 instead zeroes the timer).
     * Otherwise intervalsTime is added until the sum reaches connectTimeoutMs, and the next call
     * raises the level. For example, with a limit of 10000 and 2000 per call, the fifth call
     * reaches 10000 and the sixth raises the level.
     */
    @Override
    public void onProgress(long arg, long intervalsTime) {
        boolean isAuto = PreferenceUtil.getString2(BaseApplication.getContext(), PrefKeys.getQualityKey()).equals("auto");
        f_2.f("CameraPlayAty-- setVideoQualityLevel = " + mCameraLiteOsControlView.videoQualityLevel
                + " ;isAuto = " + isAuto
                + " ;intervalsTime = " + intervalsTime
                + " ;intervalsTimeUP = " + accumulatedInterval
                + " ;ret = " + arg);
        if (!isAuto) {
            return;
        }

        switch (mCameraLiteOsControlView.videoQualityLevel) {
            case 0:
                // Level 0 cannot go lower, so a value above the threshold only restarts the
                // timing.
                if (arg > LiteOsSettings.reconnectDelaySec) {
                    accumulatedInterval = 0;
                    return;
                }

                if (accumulatedInterval < LiteOsSettings.connectTimeoutMs) {
                    accumulatedInterval += intervalsTime;
                } else if (accumulatedInterval >= LiteOsSettings.connectTimeoutMs) {
                    increaseVideoQualityLevel();
                }
                break;
            case 1:  //普通
                if (arg > LiteOsSettings.reconnectDelaySec) {
                    decreaseVideoQualityLevel();
                    return;
                }

                if (accumulatedInterval < LiteOsSettings.connectTimeoutMs) {
                    accumulatedInterval += intervalsTime;
                } else if (accumulatedInterval >= LiteOsSettings.connectTimeoutMs) {
                    increaseVideoQualityLevel();
                }
                break;
            case 2:  //标清
                // Levels 2 and 3 compare arg with retryLimit, while levels 0 and 1 use
                // reconnectDelaySec.
                if (arg > LiteOsSettings.retryLimit) {
                    decreaseVideoQualityLevel();
                    return;
                }

                if (accumulatedInterval < LiteOsSettings.connectTimeoutMs) {
                    accumulatedInterval += intervalsTime;
                } else if (accumulatedInterval >= LiteOsSettings.connectTimeoutMs) {
                    increaseVideoQualityLevel();
                }
                break;
            // The top level never raises, so with level 0 never lowering, the level stays between
            // 0 and 3.
            case 3:  //高清
                if (arg > LiteOsSettings.retryLimit) {
                    decreaseVideoQualityLevel();
                }
                break;
        }
    }

    @Override
    public void onDenied(String permingg) {
        // A denied microphone permission opens the permission reminder screen and tells it which
        // permission was denied.
        if (permingg.equals(Manifest.permission.RECORD_AUDIO)) {
            Intent lockActivity = new Intent(this, PermissionReminderActivity.class);
            lockActivity.putExtra("permission_tag", Manifest.permission.RECORD_AUDIO);
            startActivity(lockActivity);
        }
    }

    @Override
    public void onIndexSelected(Integer index) {
        if (isFinishing()) {
            return;
        }
        // An index of 0 means the picture was not saved; any other value shows success, with an
        // action that opens the photo screen with fragment 0.
        if (index.intValue() == 0) {
            SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.pic_save_fail));
            snackBar.setErrorStyle();
            snackBar.show();
            return;
        }

        SnackBarHelper snackBar = SnackBarHelper.createSuccess(mCameraPlayView, getString(StringIds.pic_save_success));
        snackBar.setSuccessStyle();
        snackBar.setTextColor(ContextCompat.getColor(this, ColorRes.common_white));
        snackBar.setAction(StringIds.look, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.a.a.a.c.a_2.c().a("/user/UserCameraPhotoActivity").withInt("fragment", 0).navigation();
            }
        });
        snackBar.show();
    }

    /**
     * Only results for this camera are handled. Most types are only logged; the quality request,
     * 32514, also shows a failure snackbar, and type 511 is passed to the wakeup manager so its
     * connection steps can react.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet set, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            int ret = set.getRet();
            switch (set.IOCtrlType) {
                case 33035:
                    f_2.d("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_SET_PUSHLANGUAGE_REQ failed ret = " + ret);
                    break;
                case 33956:
                    f_2.d("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_GET_APINFO_REQ failed ret:" + ret);
                    break;
                case 928:
                    f_2.d("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ failed ret:" + ret);
                    break;
                case 32514:
                    f_2.d("LiteOsCameraPlayActivity--IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send failed");
                    SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.set_failed));
                    snackBar.setErrorStyle();
                    snackBar.show();
                    break;
                case 511:
                    WakeupConnectManager.getInstance().onOpenAvStreamFailed();
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet set, String uid) {
        if (isFinishing()) {
            return;
        }
        // Type 511 is reported to the wakeup manager as well as its failure in sendIoCtrlFailed.
        if (camera != null && camera.getUid().equals(uid)) {
            switch (set.IOCtrlType) {
                case 32514:
                    f_2.f("LiteOsCameraPlayActivity---IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send success");
                    break;
                case 511:
                    WakeupConnectManager.getInstance().onOpenAvStreamSuccess();
                    break;
            }
        }
    }

    /**
     * Ends an active recording first, calling on the record button before toggling it. While
     * settings is opening, the stream-receive flag stays false; on any other stop it is set true
     * before the AV play is stopped.
     */
    public void stopAvPlay() {
        f_2.f("LiteOsCameraPlayActivity--stopAVPlay");
        boolean isRecordVideo = mCameraPlayView.tuTkClient.isRecordVideo();
        if (isRecordVideo) {
            b.k.a.b.a_2.d(mCameraLiteOsControlView.liteosRecord).call(true);
            mCameraLiteOsControlView.toggleRecord();
        }
        if (isOpeningSettings) {
            mCameraPlayView.setStopReceiveAVStream(false);
        } else {
            mCameraPlayView.setStopReceiveAVStream(true);
        }
        mCameraPlayView.stopAVPlay();
    }

    @Override
    public void onSpeakerOpened(boolean isOpenSuccess) {
        if (isFinishing()) {
            return;
        }
        // A speaker that opened turns off the shared and record controls while talk is active; a
        // failed open only shows an error.
        if (isOpenSuccess) {
            setControlsEnabled(false, false);
            return;
        }
        if (mCameraPlayView != null) {
            SnackBarHelper snackBar = SnackBarHelper.createError(mCameraPlayView, getString(StringIds.open_speaker_failed));
            snackBar.setErrorStyle();
            snackBar.show();
        }
    }

}
