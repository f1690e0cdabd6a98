/*
 * Runs live playback for the application's current camera and wires a play view, a vertical
 * control view, a horizontal control view and an orientation listener to that camera in initView.
 * Each onStart either resumes the AV stream directly, after a return from the settings screen, or
 * drives the connection through WakeupConnectManager, and each onStop stops playback. Connection
 * progress, failures, protocol version, camera details and AP info arrive as RxBus events and as
 * callbacks from the play view's interfaces, and these update progress text, button states,
 * quality label and picture size. The flags isGotoSettingAty and isFromSettingAty link this screen
 * with the settings screen. Results of IOCtrl requests sent to the camera come back through the
 * IOCtrlListener methods at the end.
 */
package com.cn.dq.ipc.ui.activity.liteos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraApInfo;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.cn.dq.ipc.receiver.NetworkHandle;
import com.cn.dq.ipc.service.LiteOsConnectService;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.ui.activity.BasePlayActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingActivity;
import com.cn.dq.ipc.ui.activity.camera.MyOrientationListener;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;
import com.cn.dq.ipc.ui.activity.user.UserCameraPhotoActivity;
import com.cn.dq.ipc.ui.fragment.CameraListFragment;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.TrafficUtil;
import com.cn.dq.ipc.widget.GuideView;
import com.cn.dq.ipc.widget.cameraplay.CameraLiteOsControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraLiteOsHorizontalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraLiteOsControlVerticalCallback;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayAudioUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayRecordUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlaySpeakerUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayVideoUIHandle;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the play view's video, audio, speaker and record callback interfaces, the control
 * view callback, the permission callback and the camera's IOCtrl listener. The views, the
 * permission manager and the camera all report into this one activity, so every callback shares
 * the same fields.
 */
public class LiteOsCameraPlayActivity extends BasePlayActivity implements InterfaceCameraPlayVideoUIHandle,InterfaceCameraPlayAudioUIHandle,
        InterfaceCameraPlaySpeakerUIHandle, InterfaceCameraPlayRecordUIHandle, InterfaceCameraLiteOsControlVerticalCallback, OnPermissionCallback, IOCtrlListener{

    @BindView(R.id.cameraPlayLayout)
    RelativeLayout cameraPlayLayout;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.liteos_video_quality)
    TextView liteosVideoQuality;
    @BindView(R.id.camera_play_vertical_control_view)
    CameraLiteOsControlView mCameraLiteOsControlView;
    @BindView(R.id.cameraLiteOsHorizontalControlView)
    CameraLiteOsHorizontalControlView mCameraLiteOsHorizontalControlView;
    @BindView(R.id.cameraPlayView)
    public CameraPlayView mCameraPlayView;
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.camera_setting)
    ImageView cameraSetting;
    @BindView(R.id.full_screen_land_play)
    ImageView fullScreenLandPlay;
    @BindView(R.id.full_screen_portrait_play)
    ImageView fullScreenPortraitPlay;

    /**
     * Taken from the application in initView and set to null in onDestroy. Later code therefore
     * null-checks it in places, and uid comparisons against it assume it is still set.
     */
    public Camera mCamera = null;
    private MyOrientationListener myOrientationListener;
    /**
     * Width divided by height of the most recent decoded frame. The starting value is about 16:9,
     * so the portrait box has a height before any frame arrives. It is only recomputed while in
     * portrait.
     */
    private double radio = 1.777;
    /**
     * Becomes true only when the settings screen returns CAMERA_PLAY_ACTIVITY_RESULT_CODE, and is
     * cleared again in every onStop. While true, prepareReceiveVideoData resumes the stream
     * instead of asking for the connection state.
     */
    private boolean isFromSettingAty = false;
    /**
     * Set when the settings button is clicked and read by stopAVPlay, so leaving for settings does
     * not stop the AV stream. It is cleared only by the matching activity result.
     */
    public boolean isGotoSettingAty = false;
    /**
     * Ensures the PlayLandscape statistic is sent at most once per instance of this activity.
     */
    private boolean isFirstLandscape = true;
    /**
     * Pending 100 ms full-screen toggles, one per orientation. Each orientation branch in
     * configuration cancels the other one, so a toggle left over from the previous orientation
     * cannot fire after rotating back.
     */
    Subscription verticalOrientationSubscribe;
    Subscription horizontalOrientationSubscribe;
    /**
     * A 1.5 s ticker that refreshes the net-speed text. It is replaced in openRenderUIHandle and
     * cancelled in onStop.
     */
    private Subscription netSpeedSubscribe;
    /**
     * Milliseconds of acceptable frame loss added up in auto quality mode. Once it reaches
     * CP_QUALITY_UP_INTERVALS, the next report raises quality. Too much loss at level 0 and a
     * quality-change result both reset it to 0.
     */
    private long intervalsTimeUP = 0;
    /**
     * The 60 s AP-info poll. It is created at most once while running and is cancelled only in
     * onDestroy.
     */
    private Subscription getApInfoSubscription;

    private GuideView guideView = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_liteos_camera_main;
    }

    @Override
    protected void initView() {
        Logger.d("LiteOsCameraPlayActivity--initView");
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//让屏幕保持常亮
        // getCurCamera must not be null here. Registering this activity as the IOTC listener is
        // what routes sendIoCtrlSuccess and sendIoCtrlFailed back to this class.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);

        toolbar_title.setText(mCamera.getName());
        mCameraPlayView.setCamera(mCamera);
        // Interfaces and the video client are attached before any other play-view setup, so
        // callbacks triggered by that setup already reach this activity.
        setCameraPlayViewInter();
        mCameraPlayView.setIsHardDecode(false);
        mCameraPlayView.setDirectArrowView();
        mCameraLiteOsControlView.setCamera(mCamera);
        // The vertical control view is given the horizontal one, the play view and this activity
        // as its lifecycle provider and callback. Both control bars act through it.
        mCameraLiteOsControlView.setCameraHorizontalLiteOsControlView(mCameraLiteOsHorizontalControlView);
        mCameraLiteOsControlView.setCameraPlayViewAndLisfecycleProvider(mCameraPlayView, this);
        mCameraLiteOsControlView.setInterfaceCameraLiteOsControlVerticalCallback(this);
        mCameraLiteOsControlView.initVideoQualityPopup(this);

        //将水平view 交给 竖直view管理
        mCameraLiteOsHorizontalControlView.setmCameraLiteOsControlView(mCameraLiteOsControlView);
        // The listener is created here but not enabled. It is enabled in onStart once a protocol
        // version is known, or in openRenderUIHandle, and disabled on stop or connection failure.
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setCameraPlayView(mCameraPlayView);
        // The true argument lays out the net-speed text for portrait, matching the orientation
        // used on first show. configuration passes false in landscape.
        mCameraPlayView.netSpeedTextOffset(true, DeviceUtil.isNavigationBarExist(this));
        // Runs before any frame has been decoded, so the default ratio gives a 16:9 box in
        // portrait.
        changeCameraPlayViewRatio();
    }

    /**
     * camera InterfaceCameraPlayVideoUIHandle 接口注册
     */
    private void setCameraPlayViewInter() {
        // Rerun by the doorbell-destroyed handler, which means the play view is rebound to the
        // current video client and to this activity again after the camera is rebuilt.
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        // The video client comes from the application. The doorbell handler hands the same client
        // to WakeupConnectManager, so the play view and the manager drive one shared client.
        mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
    }

    @Override
    protected void initData() {
        // Both statics are reset at creation. Clearing the play-stop flag lets the first
        // prepareReceiveVideoData take its normal branches.
        CameraListFragment.isCamerasToCloudBuy = false;
        LiteosConfig.setCameraPlayStop(false);
    }

    /**
     * Called on every onStart, so throttling is reapplied each time the screen becomes visible.
     */
    private void setClickThrottle() {
        mCameraLiteOsControlView.setClickThrottle();
        mCameraLiteOsHorizontalControlView.setClickThrottle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Handlers are registered once per instance here, not in onStart. Most of them return
        // early once the activity is finishing.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d("LiteOsCameraPlayActivity--onStart");
        // Communication audio mode is kept while this screen exists for two-way talk. onDestroy
        // restores MODE_NORMAL.
        DeviceUtil.setAudioManagerMode(AudioManager.MODE_IN_COMMUNICATION);
        Config.setCameraPreView(true);
        // A stored protocol version of -1 disables the settings button and the rotation listener.
        // The protocol-version event, the failure callbacks and getCommProtocolVersionUIHandle2
        // enable settings later.
        boolean hasProtocolVersion = Config.getCurCameraProtocolVer() != -1;
        RxView.enabled(cameraSetting).call(hasProtocolVersion);
        if (hasProtocolVersion) {
            myOrientationListener.enable();
        }
        setClickThrottle();
        //检测录音权限，向接口设置权限
        mCameraPlayView.setHasRecordPermission(RequestPermissionManager.instance().with(this).hasPermission(Manifest.permission.RECORD_AUDIO));
        //设置CameraPlayView onStart时状态
        mCameraPlayView.setStart();
        prepareReceiveVideoData();
        cameraAccess(mCamera);
    }

    /**
     * 处理音视频接收
     */
    private void prepareReceiveVideoData(){
        // Chooses between two paths. On return from settings, when no play-stop was requested, the
        // stream is restarted: through the manager if the application asks for a camera start,
        // otherwise directly. Any other start clears the stop flag and then either applies the
        // connection state once or asks the manager for it.
        boolean isNeedSendCameraStart = BaseApplicationLike.getInstance().isNeedSendCameraStart();
        Logger.d("LiteOsCameraPlayActivity--prepareReceiveVideoData isNeedSendCameraStart = " + isNeedSendCameraStart
                + ", isFromSettingAty = " + isFromSettingAty + ", isCameraPlayStop = " + LiteosConfig.isCameraPlayStop());
        if (isFromSettingAty && !LiteosConfig.isCameraPlayStop()) {
            if (isNeedSendCameraStart) {
                WakeupConnectManager.getInstance().liteOSStartReceiveAVStream();
            } else {
                startReceiveVideoData();
            }
            // Re-checks the camera name after settings, where the camera may have been renamed.
            checkCameraName(mCamera);
        } else {
            Logger.d("LiteOsCameraPlayActivity--prepareReceiveVideoData isPlayVideo = " + mCameraPlayView.mCameraPlayVideoTuTkClient.isPlayVideo());
            //在onResume-->onStart生命周期中进行连接或者管理IOCtrl需要对 cameraPlayStop 进行重置
            LiteosConfig.setCameraPlayStop(false);
            boolean isPreAty = WakeupConnectManager.getInstance().isStartPreviewFromPre();
            Logger.d("LiteOsCameraPlayActivity--isPreAty = " + isPreAty);
            // The preview-from-previous-screen flag is consumed once and cleared, so a later
            // onStart, for example after backgrounding, takes the requestCameraState branch.
            if (isPreAty) {
                handleConnectState();
                WakeupConnectManager.getInstance().setStartPreviewFromPre(false);
            } else {
                WakeupConnectManager.getInstance().requestCameraState();
            }

        }
    }

    /**
     * 根据连接状态更新加载进度或继续连接
     */
    private void handleConnectState() {
        // Maps the manager's connection state to progress text. For example, state 7 shows "40%".
        // State 1 asks for the state again. State 10 shows "70%" and starts the AV stream. State
        // 11 asks again when the camera is not connected, otherwise shows "60%" and starts the
        // heartbeat. Values outside 1 to 11 change nothing.
        int connect = WakeupConnectManager.getInstance().getConnectState();
        Logger.d("WakeupConnectManager connectState = " + connect);
        switch (connect) {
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
                WakeupConnectManager.getInstance().liteOSStartReceiveAVStream();
            break;
            case 11:
                if (mCamera == null || !mCamera.isConnected()) {
                    WakeupConnectManager.getInstance().requestCameraState();
                } else {
                    mCameraPlayView.setTipLayoutPercent("60%");
                    WakeupConnectManager.getInstance().heartBeatInit();
                }
            break;
        }

    }

    /**
     * 启动视频接收流程
     */
    private void startReceiveVideoData(){
        // The stream is marked open and the channel and session ids are copied from the
        // application's current camera before either branch, so both a fresh connect and a direct
        // restart use the current ids.
        mCameraPlayView.mCameraPlayVideoTuTkClient.setCameraIsOpenAVStream(true);
        //直接进入到播放界面，需要重新将av_cid 及 iotc_sid 赋值给playview中的变量
        mCameraPlayView.mCameraPlayVideoTuTkClient.setAV_CID(BaseApplicationLike.getInstance().getCurCamera().getAv_cid());
        mCameraPlayView.mCameraPlayVideoTuTkClient.setIOTC_SID(BaseApplicationLike.getInstance().getCurCamera().getIotc_sid());
        // When the camera is null or disconnected, a full connect is run through the manager.
        // Otherwise the already-open session just starts receiving again.
        if (mCamera == null || !mCamera.isConnected()) {
            WakeupConnectManager.getInstance().liteOsConnectCamera();
        } else {
            mCameraPlayView.startReceiveVideoData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("LiteOsCameraPlayActivity onResume");
        // Paired with gLSurfaceViewOnPause in onPause, so the GL surface follows the activity's
        // resume and pause.
        mCameraPlayView.gLSurfaceViewOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("LiteOsCameraPlayActivity onPause");
        mCameraPlayView.gLSurfaceViewOnPause();
    }

    @Override
    protected void settingUpgradeDrawable() {
        // Swaps the settings icon for the red-point selector when the base class signals that an
        // upgrade is available.
        cameraSetting.setImageDrawable(getResources().getDrawable(R.drawable.camera_setting_red_point_selector));
    }

    @Override
    protected void changeName(String name) {
        toolbar_title.setText(name);
    }

    @Override
    protected void finishThis(String uid) {
        // Empty uids are ignored, and only a uid equal to the current camera's uid stops the
        // connection and closes every activity except the main one.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mCamera.getUid())) {
            return;
        }
        if (mCamera.getUid().equals(uid)) {
            mCameraPlayView.mCameraPlayVideoTuTkClient.stopConnectCamera(mCamera);
            AppManager.getAppManager().finishAllActivityExceptMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("LiteOsCameraPlayActivity--onStop");
        // Clearing the flag here limits the return-from-settings path to a single start.
        isFromSettingAty = false;
        Config.setCameraPreView(false);
        // Pending full-screen toggles and the net-speed ticker are cancelled before playback
        // stops, so none of them touch the views while the activity is stopped.
        unSubscribe(verticalOrientationSubscribe);
        unSubscribe(horizontalOrientationSubscribe);
        unSubscribe(netSpeedSubscribe);
        mCameraPlayView.setStop();
        WakeupConnectManager.getInstance().setStop();
        // stopAVPlay runs after the play view and the manager have been told to stop. It decides
        // whether the AV stream itself keeps flowing.
        stopAVPlay();
        myOrientationListener.disable();
    }

    /**
     * 停止音视频播放
     */
    public void stopAVPlay() {
        Logger.i("LiteOsCameraPlayActivity--stopAVPlay");
        // 正在录像时先结束录像
        if (mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
            RxView.enabled(mCameraLiteOsControlView.liteosRecord).call(true);
            mCameraLiteOsControlView.record();
        }
        if (isGotoSettingAty) {//进入设置界面时不停止接收AV流
            mCameraPlayView.setStopReceiveAVStream(false);
        }else {
            mCameraPlayView.setStopReceiveAVStream(true);
        }
        // Whether receiving stops depends on the flag set just above: false keeps the stream alive
        // for the settings screen, true ends it.
        mCameraPlayView.stopAVPlay();
    }

    @Override
    protected void onDestroy() {
        Logger.d("LiteOsCameraPlayActivity--onDestroy");
        //清除屏幕常亮
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Works on the application's current camera, not mCamera, which is cleared a few lines
        // below.
        BaseApplicationLike.getInstance().getCurCamera().setIsNeedUpdate(false);
        // The IOTC listener is removed before the views are destroyed, so late IOCtrl results no
        // longer reach this activity.
        if (mCamera != null)
            mCamera.unregisterIOTCListener(this);
        mCameraLiteOsHorizontalControlView.setDestroy();
        mCameraLiteOsControlView.setDestroy();
        mCameraPlayView.setDestroy();
        myOrientationListener = null;
        if (mCamera != null) {
            mCamera = null;
        }

        if (guideView != null) {
            guideView.release();
            guideView = null;
        }
        // The AP-info poll is cancelled only here, so it keeps sending requests while the activity
        // is merely stopped.
        unSubscribe(getApInfoSubscription);

        // The permission manager singleton was given this activity with with(this) earlier.
        // Passing null drops that reference.
        RequestPermissionManager.instance().with(null);
        // Undoes the communication mode set in onStart, before the base class tears down.
        DeviceUtil.setAudioManagerMode(AudioManager.MODE_NORMAL);
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code together with this result code marks a return from settings.
        // Other codes leave both flags as they were, so isGotoSettingAty stays true.
        if (requestCode == AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE) {
            if (resultCode == AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE) {
                Logger.d("onActivityResult resultCode= " + resultCode);
                isFromSettingAty = true;
                isGotoSettingAty = false;
            }
        }
    }

    private void registerRxBus() {
        // When the doorbell is rebuilt, the connect service is started if it is not running. The
        // play view and the manager are rebound to mCamera and to the application's video client,
        // and playback restarts only while the preview is visible.
        mRxManager.on("event_camera_doorbell_destroyed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                boolean isLiteOsConnectServiceWorked = ServiceUtilty.isWorked(AppConfig.LITEOS_CONNECT_SERVICE);
                Logger.d("LiteOsCameraPlayActivity isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
                if (!isLiteOsConnectServiceWorked) {
                    startService(new Intent(LiteOsCameraPlayActivity.this, LiteOsConnectService.class));
                }

                //mCamera仍然是原来的mCamera,需要将原来的mCamera相关的信息更新到mCamera中
                mCameraPlayView.setCamera(mCamera);
                setCameraPlayViewInter();
                WakeupConnectManager.getInstance().setCamera(mCamera);
                WakeupConnectManager.getInstance().setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());

                // Config.isCameraPreview is true between onStart and onStop, so a stopped screen
                // does not restart the stream.
                if (Config.isCameraPreview()) {
                    mCameraPlayView.setStart();
                    prepareReceiveVideoData();
                }
            }
        });
        // 获取IPC相关信息
        mRxManager.on("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                if (isFinishing())
                    return;
                CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                if (cameraDetail == null)
                    return;
                if (cameraDetail.getUid().equals(mCamera.getUid())) {
                    handleCameraDetail(cameraDetail);
                }
            }
        }, this);

        // 获取IPC支持的协议版本
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion commProtocolVersion) {
                if (isFinishing())
                   return;
                mCamera.setProtocolVersion(commProtocolVersion.getCommProtocol());
                Config.setCurCameraProtocolVer(commProtocolVersion.getCommProtocol());

                // The empty branch leaves the settings button as it is while talking or recording.
                if (mCameraPlayView.mIsSpeaking || mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
                } else {
                    RxView.enabled(cameraSetting).call(true);
                }
                setCameraPushLanguage();
                getCameraTimeZone();//获取摄像头时区
                getCameraApInfo();
            }
        }, this);
        // 网络断开时，若仍处于初始化失败状态则更新提示
        mRxManager.on("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing())
                    return;
                int status = mCameraPlayView.tipLayout.getCurloadStatus();
                if (status == 17 && !NetworkHandle.isInitFinished) {
                    mCameraPlayView.tipLayout.setLoadingTip(17, getString(R.string.play_conn_network_fail));
                }
            }
        }, this);
        // 收到切换到移动网络的通知
        mRxManager.on("event_mobile_net_connect", new Action1<Integer>() {
            @Override
            public void call(Integer status) {
                if (isFinishing())
                    return;
                mCameraPlayView.initReceiveVideoData();
            }
        }, this);
        // 接收重命名回调
        mRxManager.on("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (isFinishing())
                    return;
                if (ret == 1) {//重命名成功
                    checkCameraName(mCamera);
                }
            }
        }, this);

        // The vertical control view registers its own handlers on the same RxBus manager, bound to
        // this activity.
        mCameraLiteOsControlView.registerRxBus(mRxManager, this);

        // The text is passed to the tip layout exactly as received, the same way
        // handleConnectState sets values such as "40%".
        mRxManager.on("lite_os_change_percent", new Action1<String>() {
            @Override
            public void call(String per) {
                if (isFinishing())
                    return;
                Logger.d("registerRxBus EVENT_LITE_OS_CHANGE_PERCENT per = " + per);
                if (mCameraPlayView != null) {
                    mCameraPlayView.setTipLayoutPercent(per);
                }
            }
        }, this);

        // -1 selects the generic failure UI. Any other value is used as a string resource id for a
        // specific message.
        mRxManager.on("lite_os_connect_failed_ui", new Action1<Integer>() {
            @Override
            public void call(Integer resId) {
                if (isFinishing())
                    return;
                if (mCameraPlayView == null)
                    return;
                if (resId != -1) {
                    mCameraPlayView.setConnectFailUI(resId);
                } else
                    mCameraPlayView.showConnectFailUI();
            }
        }, this);

        // Makes the GL surface visible when the event arrives, provided both the play view and its
        // surface exist.
        mRxManager.on("event_glsv_visiblel", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                if (isFinishing())
                    return;
                if (mCameraPlayView != null && mCameraPlayView.mGLSurfaceView != null)
                    mCameraPlayView.mGLSurfaceView.setVisibility(View.VISIBLE);
            }
        }, this);

        // AP info is used only when its uuid matches this camera. It is stored on the
        // application's current camera, and its RSSI picks the signal icon.
        mRxManager.on("event_camera_get_ap_info", new Action1<CameraApInfo>() {
            @Override
            public void call(CameraApInfo cameraApInfo) {
                if (isFinishing())
                    return;
                if (mCameraPlayView == null || cameraApInfo == null || mCameraPlayView.wifiRssiIV == null) {
                    return;
                }

                if (mCamera.getUid().equals(cameraApInfo.getUuid())) {
                    BaseApplicationLike.getInstance().getCurCamera().setCameraApInfo(cameraApInfo);
                    int rssi = cameraApInfo.getRssi();
                    Logger.i("--EVENT_CAMERA_GET_AP_INFO-- rssi:" + rssi);

                    setWifiRssi(rssi);
                }
            }
        }, this);
    }

    private void changeCameraPlayViewRatio() {
        Logger.d("LiteOsCameraPlayActivity--changeCameraPlayViewRatio");
        // Only portrait resizes the box. Landscape uses full screen instead. A ratio from 1.4 to
        // 1.8 counts as 16:9: the default 1.777 gives 16:9, while 1.333 or 2.0 gives 4:3.
        if (myOrientationListener != null && !myOrientationListener.mIsLand) {//竖屏
            if (radio >= 1.4 && radio <= 1.8) {//16:9
                setCameraPlayViewRatio16r9();
            } else {//4:3
                setCameraPlayViewRatio4r3();
            }
        }
    }

    private void setCameraPlayViewRatio16r9() {
        int width = DeviceUtil.getScreenWidth();
        Logger.d("LiteOsCameraPlayActivity--setCameraPlayViewRatio 16r9 width=" + width);
        // Integer division rounds down. For example, a 1080 px screen width gives 1080 * 9 / 16 =
        // 607 px.
        int height = (width * 9) / 16;
        Logger.d("LiteOsCameraPlayActivity--setCameraPlayViewRatio 16r9 height=" + height);
        // LinearLayout params are built, the same type that configuration uses for the landscape
        // box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        cameraPlayLayout.setLayoutParams(params);
    }

    private void setCameraPlayViewRatio4r3() {
        int width = DeviceUtil.getScreenWidth();
        Logger.d("LiteOsCameraPlayActivity--setCameraPlayViewRatio 4r3 width=" + width);
        // For example, a 1080 px width gives 1080 * 3 / 4 = 810 px.
        int height = (width * 3) / 4;
        Logger.d("LiteOsCameraPlayActivity--setCameraPlayViewRatio 4r3 height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        cameraPlayLayout.setLayoutParams(params);
    }


    private void setCameraPlayLayoutFullScreen() {
        // The view's existing params object is reused, and both dimensions are set to
        // MATCH_PARENT.
        ViewGroup.LayoutParams params = cameraPlayLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraPlayLayout.setLayoutParams(params);
    }

    /**
     * @param videoQualityLevel 视频质量设置级别
     */
    public void setVideoQuality(int videoQualityLevel) {
        // Both the current level and the requested level take the camera's value, so auto mode
        // starts counting from the level the camera really uses.
        mCameraLiteOsControlView.curVideoQualityLevel = videoQualityLevel;
        mCameraLiteOsControlView.setVideoQualityLevel = videoQualityLevel;
        Logger.d("mCameraLiteOsControlView.setVideoQualityLevel = " + mCameraLiteOsControlView.setVideoQualityLevel);
        Logger.d("mCameraLiteOsControlView.curVideoQualityLevel = " + mCameraLiteOsControlView.curVideoQualityLevel);
        // When the stored quality preference is "auto", the label always reads auto. Otherwise
        // levels 0 to 3 map to four labels, and any other level leaves the label unchanged.
        if (PreferencesUtils.getString(this, AppConfig.getCameraPlayQualitySP_KEY()).equals("auto")) {
            liteosVideoQuality.setText(getString(R.string.video_auto));
        } else {
            switch (mCameraLiteOsControlView.curVideoQualityLevel) {
                case 0:// 普通
                    liteosVideoQuality.setText(getString(R.string.general));
                    break;
                case 1:// 清晰
                    liteosVideoQuality.setText(getString(R.string.common));
                    break;
                case 2:// 标清
                    liteosVideoQuality.setText(getString(R.string.SD));
                    break;
                case 3:// 高清
                    liteosVideoQuality.setText(getString(R.string.HD));
                    break;
            }
        }
    }

    /**
     * @param rssi 接收wifi Rssi
     */
    public void setWifiRssi(int rssi) {
        if (isFinishing())
            return;
        int resId;
        Logger.d("#CameraPlayActivity--setWifiRssi rssi= " + rssi);
        // Maps RSSI to one of five icons. -45 to 0 gives level 4, -50 up to -45 gives 3, -55 up to
        // -50 gives 2, and -65 up to -55 gives 1. For example, -52 gives level 2. Anything below
        // -65 or above 0 gives the default icon.
        if (rssi >= -45 && rssi <= 0)
            resId = R.drawable.ic_wifi_rssi4;
        else if (rssi >= -50 && rssi < -45)
            resId = R.drawable.ic_wifi_rssi3;
        else if (rssi >= -55 && rssi < -50)
            resId = R.drawable.ic_wifi_rssi2;
        else if (rssi >= -65 && rssi < -55)
            resId = R.drawable.ic_wifi_rssi1;
        else
            resId = R.drawable.ic_wifi_rssi_default;

        if (mCameraPlayView.wifiRssiIV != null) {
            // The icon is hidden when CameraUtil's model check returns true for this camera, and
            // shown otherwise.
            RxView.visibility(mCameraPlayView.wifiRssiIV).call(!CameraUtil.isAnykaModel(mCamera));
            mCameraPlayView.wifiRssiIV.setImageDrawable(ContextCompat.getDrawable(this, resId));
        }
    }

    private void setCameraPushLanguage() {
        // Only the master account sends this. An empty matched language sends nothing. The encoded
        // language goes out as IOCtrl type 33035, and a send failure is only logged in
        // sendIoCtrlFailed.
        if (BaseApplicationLike.getInstance().isMaster()) {//只有主账号才能设置摄像头的推送语言
            String language = DeviceUtil.getMatchLanguage();
            Logger.d("set pushlanguage language = " + language);
            if (!TextUtils.isEmpty(language)) {
                if (mCamera == null) {
                    return;
                }
                byte[] pushLan = AVIOCTRLDEFs.parseSMsgAVIoctrlPushLanguageContent(language);
                mCamera.sendIOCtrl(33035, pushLan);
            }
        }
    }

    private void getCameraTimeZone() {
        if (BaseApplicationLike.getInstance().isMaster()) {
            // Sent only for the master account and only when the protocol version is at least
            // PROTOCOL_VERSION_11. Type 928 carries no payload.
            if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_11) {
                if (mCamera == null) {
                    return;
                }
                mCamera.sendIOCtrl(928, null);
            }
        }
    }

    /**
     * 将摄像头ap 信息（ssid rssi bssid）获取到，在setwifiRssi中使用
     */
    private void getCameraApInfo() {
        // From PROTOCOL_VERSION_20 upward, the icon's visibility is set and a poll is started. It
        // sends type 33956 with no payload every 60 s on a new thread, and the first request goes
        // out after 60 s. Lower versions hide the icon.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            RxView.visibility(mCameraPlayView.wifiRssiIV).call(!CameraUtil.isAnykaModel(mCamera));
            // The null-or-unsubscribed check keeps repeated protocol events from starting a second
            // poll.
            if (getApInfoSubscription == null || getApInfoSubscription.isUnsubscribed()) {
                getApInfoSubscription = Observable.interval(60000, TimeUnit.MILLISECONDS, Schedulers.newThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mCamera == null) {
                            return;
                        }
                        mCamera.sendIOCtrl(33956, null);
                    }
                });
            }
        } else if (mCameraPlayView.wifiRssiIV != null) {
            RxView.visibility(mCameraPlayView.wifiRssiIV).call(false);
        }
    }

    /**
     * 启动speaker
     */
    private void startSpeaker() {
        if (isFinishing())
            return;
        // With the microphone permission, the control UI changes and talking starts. Without it,
        // the permission is requested. A later grant reaches onRequestAllow, which only
        // re-initialises the speaker and does not start talking.
        if (RequestPermissionManager.instance().with(this).hasPermission(Manifest.permission.RECORD_AUDIO)) {
            mCameraLiteOsControlView.speakerUiChange();
            mCameraPlayView.startSpeaker();
        } else {
            RequestPermissionManager.instance().with(this).request(this, Manifest.permission.RECORD_AUDIO);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.camera_setting, R.id.full_screen_land_play, R.id.full_screen_portrait_play, R.id.liteos_video_quality})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.camera_setting:
                // Test accounts get a snackbar and never reach settings.
                if (AppConfig.isTestAccount()) {
                    SnackbarUtils.Long(toolbar, getString(R.string.access_not_main_account)).danger().show();
                    return;
                }
                // The flag is set before the settings screen opens, so the stopAVPlay that runs
                // from onStop keeps the AV stream going.
                isGotoSettingAty = true;
                Intent intent = new Intent(this, CameraSettingActivity.class);
                startActivityForResult(intent, AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE);
                break;
            case R.id.full_screen_land_play:
            // Both full-screen buttons call the same toggle, which switches to whichever
            // orientation is not current.
            case R.id.full_screen_portrait_play:
                fullScreenPlay();
                break;
            case R.id.liteos_video_quality:
                mCameraLiteOsControlView.showVideoQualityPopupMenu(liteosVideoQuality);
                break;
        }
    }

    /**
     * 对话音视频操作时，状态改变 界面
     *
     * @param isBtnEnable 特性功能按钮是否可点击
     * @param isRecord    是否为录像,否：对讲
     */
    protected void changeBtnStatusWhenRecordOrSpeak(boolean isBtnEnable, boolean isRecord) {
        // One active function, recording or talking, disables every other control. The active
        // function's own buttons are left alone. For example, startSpeakerUIHandle(true) calls
        // (false, false), which disables the record buttons but not the speaker buttons.
        RxView.enabled(mCameraLiteOsHorizontalControlView.audioOnOffPort).call(isBtnEnable);
        RxView.enabled(mCameraLiteOsHorizontalControlView.screenshotPort).call(isBtnEnable);
        if (isRecord) {
            if (!mCameraPlayView.speakerAnimator.isShowing()) {//如果speaker在开启状态，则对讲按钮一直是可点击的，否则参照正常逻辑
                RxView.enabled(mCameraLiteOsControlView.liteosSpeaker).call(isBtnEnable);
                RxView.enabled(mCameraLiteOsHorizontalControlView.speaker_port).call(isBtnEnable);
            }
        } else {
            RxView.enabled(mCameraLiteOsHorizontalControlView.recordPort).call(isBtnEnable);
            RxView.enabled(mCameraLiteOsControlView.liteosRecord).call(isBtnEnable);
        }
        RxView.enabled(mCameraLiteOsControlView.liteosAudioOnOff).call(isBtnEnable);
        RxView.enabled(mCameraLiteOsControlView.liteosScreenshot).call(isBtnEnable);
        RxView.enabled(cameraSetting).call(isBtnEnable);
        RxView.enabled(liteosVideoQuality).call(isBtnEnable);
        RxView.enabled(toolbar_back).call(isBtnEnable);
        RxView.enabled(fullScreenLandPlay).call(isBtnEnable);
        RxView.enabled(fullScreenPortraitPlay).call(isBtnEnable);
    }

    private void handleCameraDetail(CameraDetail cameraDetail) {
        // The version stored on the application camera is read before setVersion overwrites it, so
        // the comparison is between the old stored value and the version the camera reports.
        String cloudVer = BaseApplicationLike.getInstance().getCurCamera().getVersion();
        String curVer = cameraDetail.getSoftwareVersion();

        int isSame = StringUtils.compareVersion(curVer, cloudVer);

        if (BaseApplicationLike.getInstance().isMaster()) {
            BaseApplicationLike.getInstance().getCurCamera().setVersion(curVer);

            // Only a version that differs is reported over the socket client, together with the
            // user name, login token and uid.
            if (isSame != 0) {
                String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
                ApiSocketClient.sendData(JsonParser.packageIpcVersion(AppConfig.getUserName(), AppConfig.getLoginToken(), uid, curVer));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handleFirmwareUpgrade(cameraDetail);//固件更新
            }
        }

        setVideoQuality(cameraDetail.getQualitylevel());

        int p2pVer = cameraDetail.getP2pVersion();
        // A P2P version of at least PROTOCOL_VERSION_21 is taken as the protocol version. It
        // triggers the same follow-ups as getCommProtocolVersionUIHandle2, and the signal icon is
        // set from the detail's RSSI.
        if (p2pVer >= Config.PROTOCOL_VERSION_21) {
            if (mCamera != null)
                mCamera.setProtocolVersion(p2pVer);
            Config.setCurCameraProtocolVer(p2pVer);
            getCommProtocolVersionUIHandle2();
            setWifiRssi(cameraDetail.getRssi());
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back never closes the screen. It stops an active talk, or otherwise
        // returns to portrait. In portrait, the activity is removed from AppManager and finished.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mCameraPlayView.speakerAnimator != null && mCameraPlayView.speakerAnimator.isShowing()) {
                mCameraPlayView.stopSpeaker();
            } else {
                fullScreenPlay();
            }
        } else {
            AppManager.getAppManager().finishActivity(this);
            super.onBackPressed();
        }
    }

    /**
     * 横屏 固定而触发全屏事件 点击事件
     */
    public void fullScreenPlay() {
        // mClick marks the rotation as user-initiated for the orientation listener. The toggle
        // checks both landscape flags, so reverse landscape also returns to portrait.
        myOrientationListener.mClick = true;
        try {
            if (!isFinishing()) {
                if (!myOrientationListener.mIsLand && !myOrientationListener.mIsReverseLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    myOrientationListener.mIsLand = true;
                    myOrientationListener.mIsReverseLand = false;
                    myOrientationListener.mClickLand = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    myOrientationListener.mIsLand = false;
                    myOrientationListener.mIsReverseLand = false;
                    myOrientationListener.mClickPort = false;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(e, "LiteOsCameraPlayActivity--fullScreenPlay--setRequestedOrientation");
        }
    }

    @Override
    public void changeAudioTrackUIHandle(boolean isStartAudioTrack) {
        // Switches the icons of both the vertical and horizontal audio buttons between their on
        // and muted forms. Buttons that are missing are skipped.
        if (isFinishing()) return;
        if (isStartAudioTrack) {
            if (mCameraLiteOsControlView.liteosAudioOnOff != null)
                mCameraLiteOsControlView.liteosAudioOnOff.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_audio_selector), null, null);
            if (mCameraLiteOsHorizontalControlView.audioOnOffPort != null)
                mCameraLiteOsHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.horizontal_camera_audio_on_selector);
        } else {
            if (mCameraLiteOsControlView.liteosAudioOnOff != null)
                mCameraLiteOsControlView.liteosAudioOnOff.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_mute_selector), null, null);
            if (mCameraLiteOsHorizontalControlView.audioOnOffPort != null)
                mCameraLiteOsHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.camera_hor_audio_off_selector);
        }
    }

    @Override
    public void openRenderUIHandle() {
        // Enables rotation, shows the one-time guide and the horizontal control bar, and shows the
        // full-screen and quality buttons that fit the current orientation.
        if (isFinishing()) return;
        Logger.d("LiteOsCameraPlayActivity--openRenderUIHandle");
        //开启屏幕旋转监听
        myOrientationListener.enable();
        showGuideView();
        RxView.visibility(mCameraLiteOsHorizontalControlView).call(true);//对mCameraLiteOsHorizontalControlView整体显示进行操作
        if (myOrientationListener != null && !myOrientationListener.mIsLand) {//竖屏
            RxView.visibility(fullScreenPortraitPlay).call(true);
            RxView.visibility(liteosVideoQuality).call(true);
        } else {//横屏
            RxView.visibility(fullScreenLandPlay).call(true);
        }

        // The old ticker is cancelled first, so repeated calls never stack tickers. The new one
        // runs on the main thread and shows traffic for the application's uid.
        unSubscribe(netSpeedSubscribe);
        netSpeedSubscribe = Observable.interval(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        if (mCameraPlayView != null && mCameraPlayView.netSpeed != null)
                            mCameraPlayView.netSpeed.setText(TrafficUtil.getNetSpeed(BaseApplicationLike.context().getApplicationInfo().uid));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "LiteOsCameraPlayActivity--netSpeedSubscribe Throwable = ");
                    }
                });
    }

    @Override
    public void showConnectFailUIHandle() {
        if (isFinishing()) return;
        Logger.d("LiteOsCameraPlayActivity--showConnectFailUIHandle");
        //关闭屏幕旋转的监听
        myOrientationListener.disable();
        RxView.enabled(cameraSetting).call(true);// 连接失败 -- 使设置按钮可操作
        boolean isRecordVideo = mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo();
        Logger.d("LiteOsCameraPlayActivity--showConnectFailUIHandle isRecordVideo=" + isRecordVideo);
        if (isRecordVideo) { // 处理未录像完成，静默提示
            mCameraLiteOsControlView.record();
        }
        if (mCameraPlayView.speakerAnimator != null) {//关闭speaker
            mCameraPlayView.speakerAnimator.dismiss();
            changeBtnStatusWhenRecordOrSpeak(true, false);
            mCameraLiteOsControlView.liteosSpeaker.setFocusable(false);
            mCameraLiteOsControlView.liteosSpeaker.setPressed(false);
        }
        RxView.visibility(mCameraLiteOsHorizontalControlView).call(false);//对mCameraLiteOsHorizontalControlView整体显示进行操作
        //连接失败，将摄像头状态设置为33
        BaseApplicationLike.getInstance().getCurCamera().setConnectState(Config.CONNECT_FAIL);
        final String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
        if (!ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
            Observable.from(BaseApplicationLike.getInstance().getCameras())
                    .filter(new Func1<Camera, Boolean>() {
                        @Override
                        public Boolean call(Camera camera) {
                            return camera.getUid().equals(uid);
                        }
                    })
                    .subscribe(new Action1<Camera>() {
                        @Override
                        public void call(Camera camera) {
                            camera.setConnectState(Config.CONNECT_FAIL);
                            camera.setAv_cid(-1);
                            camera.setIotc_sid(-1);

                        }
                    });
        }
    }

    @Override
    public void changePlayFrameWHUIHandle(int width, int height) {
        Logger.d("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle");
        // Only portrait recomputes the ratio. Landscape leaves it unchanged until the next
        // portrait frame. For example, 1280x720 gives 1.78, so 16:9, and 640x480 gives 1.33, so
        // 4:3. A zero height gives Infinity or NaN, and either falls to 4:3.
        if (myOrientationListener != null && !myOrientationListener.mIsLand) {

            Logger.d("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle-- width" + width);
            Logger.d("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle-- height" + height);

            //计算画面宽高比
            radio = (width * 1.0) / (height * 1.0);
            if (radio >= 1.4 && radio <= 1.8) {//16:9
                setCameraPlayViewRatio16r9();
            } else {//4:3
                setCameraPlayViewRatio4r3();
            }
        } else
            Logger.d("LiteOsCameraPlayActivity--changePlayFrameWHUIHandle no need change");
    }

    @Override
    public void changePlayQualityUIHandle(long iFrameLoss, long intervalsTime) {
        // Acts only when the stored preference is "auto". Level 0 can only rise, and level 3 can
        // only fall, so this method keeps the level from 0 to 3.
        String videoQuality = PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY());
        boolean isAutoMode = videoQuality.equals("auto");
        Logger.i("CameraPlayAty-- setVideoQualityLevel = " + mCameraLiteOsControlView.setVideoQualityLevel
                + " ;isAuto = " + isAutoMode + " ;intervalsTime = " + intervalsTime
                + " ;intervalsTimeUP = " + intervalsTimeUP + " ;ret = " + iFrameLoss);
        if (isAutoMode) {//自动模式
            switch (mCameraLiteOsControlView.setVideoQualityLevel) {
                case 0: //普通
                    if (iFrameLoss > AppConfig.CP_LOW_QUALITY_LOST_COUNT) {
                        intervalsTimeUP = 0;//丢帧过多，清空up计时
                    } else {
                        // Time is added only while it is below the threshold. The report that
                        // finds it already at or above the threshold raises the level. For
                        // example, with 2 s reports and a 4 s threshold, the third good report
                        // raises quality.
                        if (intervalsTimeUP < AppConfig.CP_QUALITY_UP_INTERVALS) {
                            intervalsTimeUP += intervalsTime;
                        } else if (intervalsTimeUP >= AppConfig.CP_QUALITY_UP_INTERVALS) {
                            upQuality();
                        }
                    }
                    break;
                case 1://清晰
                    // Levels 1 and 2 drop a level when loss is too high, using the low-quality
                    // limit at level 1 and the high-quality limit at level 2. Otherwise they
                    // accumulate good time like level 0.
                    if (iFrameLoss > AppConfig.CP_LOW_QUALITY_LOST_COUNT) {//降质量
                        downQuality();
                    } else {//升质量
                        if (intervalsTimeUP < AppConfig.CP_QUALITY_UP_INTERVALS) {
                            intervalsTimeUP += intervalsTime;
                        } else if (intervalsTimeUP >= AppConfig.CP_QUALITY_UP_INTERVALS) {
                            upQuality();
                        }
                    }
                    break;
                case 2://标清
                    if (iFrameLoss > AppConfig.CP_HIGH_QUALITY_LOST_COUNT) {
                        downQuality();
                    } else {
                        if (intervalsTimeUP < AppConfig.CP_QUALITY_UP_INTERVALS) {
                            intervalsTimeUP += intervalsTime;
                        } else if (intervalsTimeUP >= AppConfig.CP_QUALITY_UP_INTERVALS) {
                            upQuality();
                        }
                    }
                    break;
                case 3: //高清
                    if (iFrameLoss > AppConfig.CP_HIGH_QUALITY_LOST_COUNT) {
                        downQuality();
                    }
                    break;
            }
        }

    }

    private void upQuality() {
        // Only the requested level changes before the control view sends it. The current level and
        // the label follow only when setVideoQuality runs, for example from
        // vertical_ChangeVideo_qualityResult.
        mCameraLiteOsControlView.setVideoQualityLevel++;
        mCameraLiteOsControlView.setTutkVideoQuality();
    }

    private void downQuality() {
        mCameraLiteOsControlView.setVideoQualityLevel--;
        mCameraLiteOsControlView.setTutkVideoQuality();
    }

    @Override
    public void screenShotResultUI(Integer ret) {
        if (isFinishing()) return;
        // A result of 0 means failure. Any other value shows success with an action that opens the
        // photo screen on tab 0.
        if (ret == 0) {
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.pic_save_fail)).danger().show();
        } else {
            SnackbarUtils.Long(mCameraPlayView, getString(R.string.pic_save_success)).confirm().actionColor(ContextCompat.getColor(this, R.color.white))
                    .setAction(R.string.look, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent_photo = new Intent(LiteOsCameraPlayActivity.this, UserCameraPhotoActivity.class);
                            intent_photo.putExtra("fragment", 0);
                            startActivity(intent_photo);
                        }
                    }).show();
        }
    }

    @Override
    public void getCommProtocolVersionUIHandle(int result) {
        if (isFinishing()) return;
        // When the version request fails, with a negative result, settings is still enabled and a
        // failure snackbar is shown.
        if (result < 0 && mCameraPlayView != null) {
            RxView.enabled(cameraSetting).call(true);
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.get_comm_proto_fail)).danger().show();
        }
    }

    @Override
    public void getCommProtocolVersionUIHandle2() {
        if (isFinishing()) return;
        if (mCameraPlayView != null) {
            // Enabling settings and starting the AP poll are posted to the UI thread. The
            // push-language and time-zone requests are sent on the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxView.enabled(cameraSetting).call(true);
                    getCameraApInfo();
                }
            });
            setCameraPushLanguage();
            getCameraTimeZone();
        }
    }

    @Override
    public void speakerInitUIHandle(Integer ret) {
        if (isFinishing()) return;
        // Only negative results are shown, with the code appended in parentheses.
        if (ret < 0 && mCameraPlayView != null)
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + ret + ")").danger().show();
    }

    @Override
    public void startSpeakerUIHandle(boolean isSuccess) {
        if (isFinishing()) return;
        // A successful start locks the other controls through changeBtnStatusWhenRecordOrSpeak. A
        // failure only shows a snackbar.
        if (isSuccess)
            changeBtnStatusWhenRecordOrSpeak(false, false);
        else {//开启对讲失败
            if (mCameraPlayView != null)
                SnackbarUtils.Short(mCameraPlayView, getString(R.string.open_speaker_failed)).danger().show();
        }
    }

    @Override
    public void stopSpeakerUIHandle() {
        if (isFinishing()) return;
        // (true, false) re-enables the common and record buttons but never touches the speaker
        // buttons. If a recording is still running, they are then explicitly disabled.
        changeBtnStatusWhenRecordOrSpeak(true, false);
        if (mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
            if (mCameraLiteOsControlView.liteosSpeaker != null)
                RxView.enabled(mCameraLiteOsControlView.liteosSpeaker).call(false);
            if (mCameraLiteOsHorizontalControlView.speaker_port != null)
                RxView.enabled(mCameraLiteOsHorizontalControlView.speaker_port).call(false);
        }
        if (mCameraLiteOsControlView != null) mCameraLiteOsControlView.speakerUiStop();
    }

    @Override
    public void startRecordFailUIhandle(int ret) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Checked again inside the Runnable, since it may run after the activity has begun
                // finishing.
                if (isFinishing()) return;
                SnackbarUtils.Short(mCameraPlayView, getString(R.string.record_fail) + "(" + ret + ")").danger().show();
                // Resets the recording state in the vertical control view and restores the
                // horizontal record icon.
                mCameraLiteOsControlView.recordFinish();
                mCameraLiteOsHorizontalControlView.recordPort.setImageResource(R.drawable.camera_hor_recoder_selector);
            }
        });
    }

    @Override
    public void recordResultUIHandle(int ret) {
        if (isFinishing()) return;
        // Only 1 means the video was saved. Any other value shows a failure. Success offers an
        // action that opens the photo screen on tab 1.
        if (ret == 1)//录像保存成功
            SnackbarUtils.Long(mCameraPlayView, getString(R.string.video_save_success)).confirm().actionColor(ContextCompat.getColor(this, R.color.white))
                    .setAction(R.string.look, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent_video = new Intent(LiteOsCameraPlayActivity.this, UserCameraPhotoActivity.class);
                            intent_video.putExtra("fragment", 1);
                            startActivity(intent_video);
                        }
                    }).show();
        else {
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.video_save_fail)).danger().show();
        }
    }

    @Override
    public void vertical_Record() {
        // A single reading of the recording state drives both calls. If it reads true, the icon
        // argument is false and the other buttons are enabled. If it reads false, the icon
        // argument is true and the other buttons are disabled.
        boolean isRecordVideo = mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo();
        mCameraLiteOsControlView.changeRecordResource(mCameraLiteOsControlView.liteosRecord, mCameraLiteOsHorizontalControlView.recordPort, !isRecordVideo);
        changeBtnStatusWhenRecordOrSpeak(isRecordVideo, true);
        if (!mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo() && mCamera != null)//录像结束后埋点
            try {
                MtaUtil.statisticsWithNameMidGid(mCamera, "PlayRecord");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void vertical_ChangeVideo_qualityResult(int setVideoQualityLevel) {
        // The up-timer is reset along with the not-ready count, so auto mode must see a full clean
        // interval at the new level before raising it again.
        mCameraPlayView.mCameraPlayVideoTuTkClient.clearNotReadyDataCount();
        intervalsTimeUP = 0;
        setVideoQuality(setVideoQualityLevel);
        showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
    }

    @Override
    public void vertical_startSpeaker() {
        startSpeaker();
    }

    @Override
    public void vertical_screenshot() {
        if (mCamera != null)//截图埋点
            try {
                MtaUtil.statisticsWithNameMidGid(mCamera, "PlayScreenShot");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void vertical_AudioOnOFF() {

    }

    @Override
    public void vertical_HungUp() {
        // Uses this class's onBackPressed, so in landscape hanging up only stops talking or leaves
        // full screen.
        onBackPressed();
    }

    @Override
    public void horizontal_HungUp() {
        AppManager.getAppManager().finishActivity(this);
        // Calls the base onBackPressed directly, skipping this class's landscape handling, so this
        // closes the screen in either orientation.
        super.onBackPressed();
    }

    /**
     * 屏幕旋转监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The orientation is read from resources after super has applied the new configuration.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        configuration(mCurrentOrientation);
    }

    public void configuration(int mCurrentOrientation) {
        // The horizontal controls show in any orientation other than portrait. The full-screen
        // buttons, toolbar and net-speed offset are then set by orientation.
        showButton(mCurrentOrientation != Configuration.ORIENTATION_PORTRAIT);
        changeQualityLayoutParams(mCurrentOrientation);
        RxView.visibility(fullScreenPortraitPlay).call(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT);
        RxView.visibility(toolbar).call(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT);
        mCameraPlayView.netSpeedTextOffset(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT, DeviceUtil.isNavigationBarExist(this));
        RxView.visibility(fullScreenLandPlay).call(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE);
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            unSubscribe(horizontalOrientationSubscribe);
            Logger.d("LiteOsCameraPlayActivity--configuration orientation_portrait");
            // In portrait, the timer popup's title offset follows the toolbar and the box returns
            // to its ratio. Full screen is turned off after 100 ms, and the popup is repositioned
            // with 16 once the timer completes.
            mCameraLiteOsControlView.timerPopWindow.setTitleHeight(toolbar);
            changeCameraPlayViewRatio();
            verticalOrientationSubscribe = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                                   @Override
                                   public void call(Long aLong) {
                                       if (isFinishing()) return;
                                       DeviceUtil.setFullScreen(LiteOsCameraPlayActivity.this, false);
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       Logger.d(throwable.toString());
                                   }
                               }, new Action0() {
                                   @Override
                                   public void call() {
                                       if (mCameraLiteOsControlView != null) {
                                           mCameraLiteOsControlView.changeRelativePopUpWindowShow(16);
                                       }
                                   }
                               }

                    );
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            unSubscribe(verticalOrientationSubscribe);
            RxView.visibility(mCameraPlayView.mobileNetWarn).call(false);
            Logger.d("LiteOsCameraPlayActivity--configuration orientation_landscape");
            // In landscape, the title offset is 0 and the mobile-network warning is hidden. Full
            // screen is turned on after 100 ms, and the popup is repositioned with 12 on
            // completion.
            mCameraLiteOsControlView.timerPopWindow.setTitleHeight(0);
            cameraPlayLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setCameraPlayLayoutFullScreen();
            horizontalOrientationSubscribe = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                                   @Override
                                   public void call(Long aLong) {
                                       if (isFinishing()) return;
                                       DeviceUtil.setFullScreen(LiteOsCameraPlayActivity.this, true);
                                   }
                               }

                            , new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d(throwable.toString());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            if (mCameraLiteOsControlView != null) {
                                mCameraLiteOsControlView.changeRelativePopUpWindowShow(12);
                            }
                        }
                    }

                    );
            // The statistic is sent on the first landscape only and needs a camera. Its exceptions
            // are printed and then ignored.
            if (isFirstLandscape && mCamera != null)//首次横屏埋点
            {
                isFirstLandscape = false;
                try {
                    MtaUtil.statisticsWithNameMidGid(mCamera, "PlayLandscape");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    private void changeQualityLayoutParams(int orientation) {
        // Both orientations pin the label to the bottom. Portrait puts it left of the portrait
        // full-screen button with 10 dp right and bottom margins. Landscape uses a 20 dp left
        // margin and a 30 dp bottom margin. Any other orientation gets the bottom rule only.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.full_screen_portrait_play);
            layoutParams.setMargins(0, 0, DeviceUtil.dp2px(BaseApplicationLike.context(), 10), DeviceUtil.dp2px(BaseApplicationLike.context(), 10));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.setMargins(DeviceUtil.dp2px(BaseApplicationLike.context(), 20), 0, 0, DeviceUtil.dp2px(BaseApplicationLike.context(), 30));
        }
        liteosVideoQuality.setLayoutParams(layoutParams);
    }


    /**
     * 横屏时显示横屏控制按钮，竖屏时隐藏
     */
    private void showButton(boolean showButton) {
        // Hidden buttons become INVISIBLE, not GONE, so they keep their layout space.
        RxView.visibility(mCameraLiteOsHorizontalControlView.mCamera_play_control_horizontal, View.INVISIBLE).call(showButton);
        RxView.visibility(mCameraLiteOsHorizontalControlView.audioOnOffPort, View.INVISIBLE).call(showButton);
        RxView.visibility(mCameraLiteOsHorizontalControlView.recordPort, View.INVISIBLE).call(showButton);
        RxView.visibility(mCameraLiteOsHorizontalControlView.speaker_port, View.INVISIBLE).call(showButton);
        RxView.visibility(mCameraLiteOsHorizontalControlView.screenshotPort, View.INVISIBLE).call(showButton);
        if (myOrientationListener != null && !myOrientationListener.mIsLand) {//竖屏
            RxView.visibility(fullScreenLandPlay).call(true);
        } else {
            RxView.visibility(fullScreenPortraitPlay).call(true);
        }
    }

    /**
     * @param permissionName app 请求的权限名称
     */
    @Override
    public void onRequestAllow(String permissionName) {
        // Only the microphone permission, with a live play view, counts. The speaker is destroyed
        // and created again, so it is rebuilt with the permission in place.
        if (permissionName.equals(Manifest.permission.RECORD_AUDIO) && mCameraPlayView != null) {
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.enabled_microphone)).info().show();
            mCameraPlayView.setHasRecordPermission(true);
            mCameraPlayView.destroySpeaker();
            mCameraPlayView.speakerInit();
        }
    }

    @Override
    public void onRequestRefuse(String permissionName) {
        // Shows the microphone message for any refused permission.
        if (mCameraPlayView != null)
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi)).info().show();
    }

    @Override
    public void onRequestNoAsk(String permissionName) {
        if (permissionName.equals(Manifest.permission.RECORD_AUDIO)) {
            // For the microphone permission only, opens the reminder screen, passing the
            // permission name under "permission_tag".
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.RECORD_AUDIO);
            startActivity(intent);
        }
    }

    private void showGuideView() {
        // The preference defaults to true and is written false before the guide is shown, so it
        // appears only once. A guide that is already showing is not built again.
        boolean showZoom = PreferencesUtils.getBoolean(this, "guide_camera_play_zoom", true);
        if (showZoom && (guideView == null || !guideView.isShowing())) {
            View mCustomGuideView = LayoutInflater.from(this).inflate(R.layout.guide_view_camera_play, toolbar, false);
            guideView = new GuideView.Builder(this)
                    .setTargetView(toolbar_back)
                    .setCustomGuideView(mCustomGuideView)
                    .setDirction(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.NONE)
                    .setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            // Tapping the guide only hides it. onDestroy releases it.
                            guideView.hide();
                        }
                    })
                    .build();
            PreferencesUtils.putBoolean(this, "guide_camera_play_zoom", false);
            guideView.show();
        }
    }

    /************************************************************************
     *liteos smartconnect lisenter
     ************************************************************************/

    @Override
    public void onCameraConnectFailed() {
        // Hides the loading indicator and shows a short device-not-connected message.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) {
            return;
        }

        // Type 511 tells the manager that opening the AV stream succeeded. Type 32514 is only
        // logged. Other types are ignored.
        switch (ioCtrlSet.IOCtrlType) {
            case 511: {
                WakeupConnectManager.getInstance().openAvStreamSuccess();
                break;
            }
            case 32514: {
                Logger.i("LiteOsCameraPlayActivity---IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send success");
                break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) {
            return;
        }
        // Type 32514 shows a failure snackbar, and type 511 tells the manager that opening the AV
        // stream failed. Types 33035, 928 and 33956 are only logged with their return code.
        int ret = ioCtrlSet.getRet();
        switch (ioCtrlSet.IOCtrlType) {
            case 32514: {
                Logger.e("LiteOsCameraPlayActivity--IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send failed");
                SnackbarUtils.Short(mCameraPlayView, getString(R.string.set_failed)).danger().show();
                break;
            }
            case 33035: {
                Logger.e("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_SET_PUSHLANGUAGE_REQ failed ret = " + ret);
                break;
            }
            case 928: {
                Logger.e("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ failed ret:" + ret);
                break;
            }
            case 33956: {
                Logger.e("LiteOsCameraPlayActivity--send IOTYPE_USER_IPCAM_GET_APINFO_REQ failed ret:" + ret);
                break;
            }
            case 511: {
                WakeupConnectManager.getInstance().openAvStreamFailed();
                break;
            }
        }
    }
}
