/*
 * Runs the live view for one camera. It resolves the camera from the launch extras or from the
 * app-wide current camera, then binds it to CameraPlayView and to the vertical and horizontal
 * control bars. It also picks the bottom panel fragments by camera model. Playback follows the
 * activity lifecycle: onStart marks preview active and starts or reuses the AV stream, and onStop
 * stops the stream unless a child screen was opened or the camera came from the four-picture view.
 * Events arrive three ways: RxBus topics registered in onCreate, the UI-handle interfaces that
 * CameraPlayView calls back, and IOCtrlListener results for commands sent to the camera. State
 * shared with other screens lives in BaseApplicationLike and Config, notably the current camera,
 * its detail, the preview flag and the protocol version, which is -1 until the camera reports one.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraApInfo;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.cn.dq.ipc.receiver.NetworkHandle;
import com.cn.dq.ipc.ui.activity.BasePlayActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;
import com.cn.dq.ipc.ui.activity.user.UserCameraPhotoActivity;
import com.cn.dq.ipc.ui.fragment.CameraListFragment;
import com.cn.dq.ipc.ui.fragment.CameraPlayCmdFragment;
import com.cn.dq.ipc.ui.fragment.CameraPlayMoreFunFragment;
import com.cn.dq.ipc.ui.fragment.CameraPlayPtzControlFragment;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MediaScanner;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.TrafficUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.GuideView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayVerticalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.cn.dq.ipc.widget.cameraplay.ICameraConnectNotifyCameraList;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayAudioUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayControlVerticalCallback;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayRecordUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlaySpeakerUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayVideoUIHandle;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 选择摄像头播放页面
 */
public class CameraPlayActivity extends BasePlayActivity
        implements InterfaceCameraPlayVideoUIHandle, InterfaceCameraPlayAudioUIHandle,
        InterfaceCameraPlaySpeakerUIHandle, InterfaceCameraPlayRecordUIHandle,
        ICameraConnectNotifyCameraList, InterfaceCameraPlayControlVerticalCallback, OnPermissionCallback,
        IOCtrlListener {

    /**
     * Extra key whose value is a camera uid; initView resolves the Camera through
     * CameraUtil.searchCameraById when this key is present.
     */
    public final static String PLAY_CAMERA = "PlayCamera";
    /**
     * Extra key carrying a Parcelable Camera; it is read only when PLAY_CAMERA is absent, and a
     * non-null value switches the screen into four-picture mode and locks it to landscape.
     */
    public final static String PLAY_CAMERA_FOUR_PIC = "PlayCameraFourPic";

    /**
     * Refreshed from BaseApplicationLike in onStart and setWifiRssi; the settings and cloud
     * buttons start enabled in onStart only when this is non-null and the protocol version is
     * known.
     */
    private CameraDetail cameraDetail;

    @BindView(R.id.player_layout)
    RelativeLayout playerLayout;
    @BindView(R.id.iv_set_cloud_storage)
    ImageView ivSetCloudStorage;
    @BindView(R.id.full_screen_land_play)
    ImageView fullScreenLandPlay;
    @BindView(R.id.full_screen_portrait_play)
    ImageView fullScreenPortraitPlay;
    @BindView(R.id.cameraPlayView)
    public CameraPlayView mCameraPlayView;
    @BindView(R.id.cameraPlayLayout)
    RelativeLayout cameraPlayLayout;
    @BindView(R.id.cameraPlayHorizontalControlView)
    CameraPlayHorizontalControlView mCameraPlayHorizontalControlView;
    /**
     * The more-functions and PTZ tab buttons use their activated state to mark which panel
     * fragment is currently shown in fl_camera_play_remote_control.
     */
    @BindView(R.id.layout_camera_more_functions)
    RelativeLayout layoutCameraMoreFunctions;
    @BindView(R.id.layout_camera_ptz_control)
    RelativeLayout layoutCameraPtzControl;
    /**
     * Debug tab for the command fragment; onStart shows it only in debug builds when the
     * CameraPlayCmdDebug preference is true.
     */
    @BindView(R.id.layout_camera_cmd_debug)
    RelativeLayout layoutCameraCmdDebug;
    @BindView(R.id.camera_play_vertical_control_view)
    CameraPlayVerticalControlView mCameraPlayVerticalControlView;
    @BindView(R.id.camera_setting)
    public ImageView cameraSetting;

    /**
     * Set once in initView when a Parcelable camera is passed; it disables the orientation
     * listener, keeps the stream alive in onStop and makes back or full-screen taps close the
     * screen.
     */
    private boolean isFromFourPic = false;
    /**
     * Public so other views can reach the playing camera; onDestroy nulls it, and the handlers
     * that can run after onDestroy check it before sending IO controls.
     */
    public Camera mCamera = null;

    private CameraPlayMoreFunFragment mCameraPlayMoreFunFragment;
    private CameraPlayPtzControlFragment mCameraPlayPtzControlFragment;

    private FragmentManager fragmentManager;

    /**
     * True when the current camera reports model id 4; it decides whether the PTZ fragment and PTZ
     * touch handling are set up and whether the PTZ guide may show.
     */
    private boolean isPtzMachine = false;

    private GuideView guideView;
    private GuideView.Builder guideViewBuilder;

    /**
     * Width-to-height ratio of the last decoded frame; the default 1.777 falls in the 1.4 to 1.8
     * band, so the player starts at 16:9 until changePlayFrameWHUIHandle reports a real size.
     */
    private double radio = 1.777;
    private CameraPlayCmdFragment mCameraPlayCmdFragment;
    private MyOrientationListener myOrientationListener;
    private View mCustomGuideView;

    /**
     * Set in onActivityResult when a child screen returns the play result code, and cleared in
     * onStop; prepareReceiveVideoData uses it to reuse the existing connection instead of
     * reconnecting.
     */
    public boolean isFromSettingAty = false;//从设置也跳转过来

    /**
     * Set just before opening settings, cloud storage or cloud purchase, so that stopAVPlay keeps
     * receiving the AV stream while that screen covers this one; onActivityResult clears it.
     */
    public boolean isGotoSettingAty = false;

    /**
     * Ensures the landscape statistics event is sent at most once per activity instance, and only
     * once a camera is set.
     */
    private boolean isFirstLandscape = true;


    /**
     * Milliseconds of low frame loss accumulated in auto-quality mode; once it reaches
     * CP_QUALITY_UP_INTERVALS, the next low-loss report raises the quality. It is reset by a
     * frame-loss spike at level 0 or by a confirmed quality change.
     */
    long intervalsTimeUP = 0;
    long intervalsTimeLast = 0;

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    /**
     * Created in initView and destroyed in onDestroy; scanFile uses it on KitKat and later to
     * register new photos and videos with the gallery.
     */
    private MediaScanner mediaScanner = null;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_main;
    }

    @Override
    protected void initView() {
        //Screen always bright
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeping the screen on is undone in onDestroy by clearing the same window flag.
        mediaScanner = new MediaScanner(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extras bundle means there is no camera to play: the else branch shows an error
        // toast and leaves through onBackPressed.
        if (bundle != null) {
            // In normal launch mode the camera comes from the intent and is published as the
            // app-wide current camera; any other launch mode reuses the current camera already
            // stored in BaseApplicationLike.
            if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
                if (bundle.get(PLAY_CAMERA) != null) {
                    //from main UI
                    String uid = bundle.getString(PLAY_CAMERA);
                    mCamera = CameraUtil.searchCameraById(uid);
                    toolbar_title.setText(mCamera.getName());
                } else {
                    mCamera = bundle.getParcelable(PLAY_CAMERA_FOUR_PIC);
                    if (mCamera != null) {
                        //from four pic
                        isFromFourPic = true;
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                BaseApplicationLike.getInstance().setCurCamera(mCamera);
            } else {
                mCamera = BaseApplicationLike.getInstance().getCurCamera();
            }

            // The listener is registered before the channel starts so that no IO-control result
            // for this camera is missed; onDestroy unregisters it.
            mCamera.registerIOTCListener(this);
            mCamera.startChannel();

            // The play view needs the camera and the four-picture flag before the UI-handle
            // interfaces are attached, because its callbacks branch on both.
            mCameraPlayView.setCamera(mCamera);
            mCameraPlayView.setFromFourPic(isFromFourPic);
            setCameraPlayViewInter();
            mCameraPlayView.setIsHardDecode(false);
            mCameraPlayView.setDirectArrowView();

            // The vertical control bar drives the play view directly, and the horizontal bar
            // forwards its clicks to the vertical bar, so both bars share one set of actions.
            mCameraPlayVerticalControlView.setCamera(mCamera);
            mCameraPlayVerticalControlView.setCameraPlayViewAndLisfecycleProvider(mCameraPlayView, this);
            mCameraPlayVerticalControlView.setInterfaceCameraPlayControlVerticalCallback(this);
            mCameraPlayVerticalControlView.initVideoQualityPopup(this);

            mCameraPlayHorizontalControlView.setCameraPlayViewControlView(mCameraPlayVerticalControlView);

            //four pic model not start OrientationListener
            if (!isFromFourPic) {
                myOrientationListener = new MyOrientationListener(this);
                myOrientationListener.setCameraPlayView(mCameraPlayView);
            }

            //set CameraPlayView RelativeLayout
            mCameraPlayView.ArabicDown(true);

            Logger.d("CameraPlayActivity--initView");

            // Panel fragments are built only when a current camera exists; otherwise
            // fragmentManager stays null and the tab click handlers skip all fragment swaps.
            if (BaseApplicationLike.getInstance().getCurCamera() != null) {
                fragmentManager = getSupportFragmentManager();

                mCameraPlayMoreFunFragment = new CameraPlayMoreFunFragment();

                isPtzMachine = BaseApplicationLike.getInstance().getCurCamera().getModelId() == 4;

                Logger.d("CameraPlayActivity--initView---isFromFourPic = " + isFromFourPic + " isPtzMachine = " + isPtzMachine);
                // A model-id-4 camera that is not a gun model gets the PTZ panel on top of a
                // hidden more-functions panel. In four-picture mode no fragments are added and
                // only request type 32528 is sent. In both cases PTZ touch handling on the GL
                // surface is turned on.
                if (isPtzMachine && !CameraUtil.isGunModel(BaseApplicationLike.getInstance().getCurCamera())) {
                    if (!isFromFourPic) {
                        mCameraPlayPtzControlFragment = new CameraPlayPtzControlFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.fl_camera_play_remote_control, mCameraPlayMoreFunFragment)
                                .add(R.id.fl_camera_play_remote_control, mCameraPlayPtzControlFragment)
                                .hide(mCameraPlayMoreFunFragment)
                                .commit();
                    } else {
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(32528, null);
                        }
                    }
                    mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
                    layoutCameraPtzControl.setActivated(true);
                } else {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.fl_camera_play_remote_control, mCameraPlayMoreFunFragment).commit();
                    layoutCameraMoreFunctions.setActivated(true);
                }
                // Anyka models get no cloud storage button; the more-functions tab also refuses
                // them in UIClick.
                if (CameraUtil.isAnykaModel(mCamera)) {
                    RxView.visibility(ivSetCloudStorage).call(false);
                }

                //设置播放比例
                changeCameraPlayViewRatio();

                addCmdFragmentForDev();
            }

            // Clears a static flag on the camera list fragment each time a camera is opened here.
            CameraListFragment.isCamerasToCloudBuy = false;
        } else {
            // Even without a camera, the shared TUTK client is attached so that later play-view
            // calls during shutdown have a client to use.
            mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
            showShortToast(R.string.format_extstorage_error_unknownmistake);
            onBackPressed();
        }
    }

    private void addCmdFragmentForDev() {
        // 添加命令调试工具
        if (BuildConfig.DEBUG) {
            // In debug builds the command fragment is added hidden; it is created even when
            // fragmentManager is null, but it is only attached when a manager exists.
            mCameraPlayCmdFragment = new CameraPlayCmdFragment();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction()
                        .add(R.id.fl_camera_play_remote_control, mCameraPlayCmdFragment)
                        .hide(mCameraPlayCmdFragment)
                        .commit();
            }
        }
    }

    //设置必要的接口
    private void setCameraPlayViewInter() {
        // Points every callback of the play view at this activity and re-attaches the shared TUTK
        // client; it is called from initView and again when the doorbell-destroyed event rebinds
        // the view.
        mCameraPlayView.setICameraConnectNotifyCameraList(this);
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
    }

    @Override
    protected void initData() {
    }

    private void setClickThrottle() {
        // Both bars get click throttling on every onStart, so repeated taps on the controls are
        // limited again after the screen returns from the background.
        mCameraPlayVerticalControlView.setClickThrottle();
        mCameraPlayHorizontalControlView.setClickThrottle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The RxBus handlers are registered before initView binds the camera, and the protocol
        // version is reset to -1 so that the settings buttons stay disabled until the camera
        // reports its version.
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
        Config.setCurCameraProtocolVer(-1L);
    }

    @Override
    protected void onStart() {
        // Marks preview active, which the doorbell event checks, then decides whether the settings
        // and cloud buttons may be used, and finally starts playback.
        super.onStart();
        Logger.d("CameraPlayActivity--onStart" + Config.getCurCameraProtocolVer());
        Config.setCameraPreView(true);
        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();

        // Example: after a return from settings with version 3 and a cached detail, isEnable is
        // true and both buttons are usable; on a fresh open the version is -1, so they stay
        // disabled until event_get_commprotocol_version arrives.
        boolean isEnable = (Config.getCurCameraProtocolVer() != -1L) && cameraDetail != null;

        RxView.enabled(cameraSetting).call(isEnable);
        RxView.enabled(ivSetCloudStorage).call(isEnable);
        if (isEnable && myOrientationListener != null) {
            myOrientationListener.enable();
        }

        boolean cmdFragmentVisibility = (BuildConfig.DEBUG
                && PreferencesUtils.getBoolean(BaseApplicationLike.context(), "CameraPlayCmdDebug"));
        RxView.visibility(layoutCameraCmdDebug).call(cmdFragmentVisibility);

        setClickThrottle();
        // The record-audio permission is passed in before setStart so that the play view knows
        // whether it may initialise the speaker.
        mCameraPlayView.setHasRecordPermission(RequestPermissionManager.instance().with(this).hasPermission(Manifest.permission.RECORD_AUDIO));
        mCameraPlayView.setStart();
        prepareReceiveVideoData();
        cameraAccess(mCamera);
    }

    private void prepareReceiveVideoData() {
        // Chooses between reusing the live session and reconnecting. Four-picture mode always
        // reuses. A return from a child screen reuses unless the application flags that a camera
        // start must be sent again. A normal open always initialises a new connection.
        Logger.d("CameraPlayActivity--prepareReceiveVideoData isFromFourPic = " + isFromFourPic);
        if (isFromFourPic) {
            startOrInitReceiveVideoData();
        } else {
            boolean isNeedSendCameraStart = BaseApplicationLike.getInstance().isNeedSendCameraStart();
            Logger.d("CameraPlayActivity--prepareReceiveVideoData isNeedSendCameraStart = " + isNeedSendCameraStart + ", isFromSettingAty = " + isFromSettingAty);
            if (isFromSettingAty) {
                if (isNeedSendCameraStart) {
                    //Camera restart
                    mCameraPlayView.initReceiveVideoData();
                } else {
                    //Camera has been connected
                    startOrInitReceiveVideoData();
                }
                // The camera may have been renamed in settings, so the title is refreshed on every
                // return from there.
                checkCameraName(mCamera);
            } else {
                mCameraPlayView.initReceiveVideoData();
            }
        }
    }

    private void startOrInitReceiveVideoData() {
        // Copies the current camera's AV channel id and session id into the shared client and
        // marks the AV stream open. If the camera is still connected, receiving resumes on the
        // existing session; otherwise the client falls back to a full initialisation.
        mCameraPlayView.mCameraPlayVideoTuTkClient.setCameraIsOpenAVStream(true);
        mCameraPlayView.mCameraPlayVideoTuTkClient.setAV_CID(BaseApplicationLike.getInstance().getCurCamera().getAv_cid());
        mCameraPlayView.mCameraPlayVideoTuTkClient.setIOTC_SID(BaseApplicationLike.getInstance().getCurCamera().getIotc_sid());

        if (BaseApplicationLike.getInstance().getCurCamera().isConnected()) {
            if (isFromFourPic) {
                mCameraPlayView.showLoadingTip();
            }
            mCameraPlayView.startReceiveVideoData();
        } else {
            mCameraPlayView.initReceiveVideoData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("CameraPlayActivity onResume");
        // The GL surface must follow the activity pause and resume calls, or the renderer keeps
        // drawing while the activity is hidden.
        mCameraPlayView.gLSurfaceViewOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("CameraPlayActivity onPause");
        mCameraPlayView.gLSurfaceViewOnPause();
    }

    @Override
    protected void settingUpgradeDrawable() {
        cameraSetting.setImageDrawable(getResources().getDrawable(R.drawable.camera_setting_red_point_selector));
    }

    @Override
    protected void changeName(final String name) {
        toolbar_title.setText(name);
    }

    @Override
    protected void finishThis(final String uid) {
        // Reacts only when the given uid matches the playing camera: the connection to it is
        // stopped and every activity except the main one is finished. An empty uid on either side
        // leaves the screen open.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mCamera.getUid()) && mCamera.getUid().equals(uid)) {
            mCameraPlayView.mCameraPlayVideoTuTkClient.stopConnectCamera(mCamera);
            AppManager.getAppManager().finishAllActivityExceptMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("CameraPlayActivity--onStop");

        // The flag is cleared here so that a later onStart without a fresh activity result
        // reconnects instead of reusing the session.
        isFromSettingAty = false;
        Config.setCameraPreView(false);

        // The orientation timers and the net-speed ticker touch views, so they are cancelled
        // before playback stops.
        unSubscribe(verticalOrientationSubscribe);
        unSubscribe(horizontalOrientationSubscribe);
        unSubscribe(netSpeedSubscribe);

        stopAVPlay();

        mCameraPlayView.setStop();

        if (!isFromFourPic && myOrientationListener != null) {
            myOrientationListener.disable();
        }
    }

    public void stopAVPlay() {
        // An active recording is finished first: the record button is re-enabled and toggled so
        // the file is closed. The stream itself is left open for four-picture mode or while a
        // child screen is open, and closed otherwise.
        Logger.i("CameraPlayActivity--stopAVPlay");
        if (mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
            RxView.enabled(mCameraPlayVerticalControlView.record).call(true);
            mCameraPlayVerticalControlView.record();
        }

        //four pic model not stop stream
        if (isFromFourPic || isGotoSettingAty) {
            mCameraPlayView.setStopReceiveAVStream(false);
        } else {
            mCameraPlayView.setStopReceiveAVStream(true);
        }

        mCameraPlayView.stopAVPlay();
    }

    @Override
    protected void onDestroy() {
        Logger.d("CameraPlayActivity--onDestroy");
        // Tear-down order matters: the IO listener and the views are released before the shared
        // application state is cleared, so late callbacks find the listener gone rather than a
        // half-cleared camera.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }

        mCameraPlayHorizontalControlView.setDestroy();
        mCameraPlayVerticalControlView.setDestroy();
        mCameraPlayView.setDestroy();
        if (!isFromFourPic) {
            myOrientationListener = null;
        }
        if (isPtzNotNull()) {
            mCameraPlayPtzControlFragment = null;
        }
        if (isMoreFunNotNull()) {
            mCameraPlayMoreFunFragment = null;
        }
        if (fragmentManager != null) {
            fragmentManager = null;
        }
        if (mCamera != null) {
            mCamera = null;
        }

        if (guideView != null) {
            guideView.release();
        }

        // Stops the 60-second AP-info polling started by getCameraApInfo.
        unSubscribe(getApInfoSubscription);

        // Only normal launch mode owns the app-wide current camera, so only then is it cleared
        // together with the protocol version; other modes leave them for the caller.
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
            BaseApplicationLike.getInstance().getCurCamera().setIsNeedUpdate(false);
            BaseApplicationLike.getInstance().setCurCamera(null);

            Config.setCurCameraProtocolVer(-1L);
        }

        BaseApplicationLike.getInstance().setCameraDetail(null);
        // Drops this activity from the permission manager so that it no longer holds a reference
        // to the destroyed screen.
        RequestPermissionManager.instance().with(null);
        if (mediaScanner != null) {
            mediaScanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen opened with the play request code signals a return to live view through
        // the play result code; the next onStart then reuses the connection through
        // isFromSettingAty.
        if (requestCode == AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE) {
            if (resultCode == AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE) {
                Logger.d("onActivityResult resultCode= " + resultCode);
                isFromSettingAty = true;
                isGotoSettingAty = false;
            }
        }
    }

    /**
     * Rxbus事件的注册/接收/
     */
    private void registerRxBus() {
        // Sent when a doorbell screen is destroyed: the play view is rebound to this camera, and
        // playback restarts only if this screen is already in preview between onStart and onStop.
        mRxManager.on("event_camera_doorbell_destroyed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mCameraPlayView.setCamera(mCamera);
                setCameraPlayViewInter();

                if (Config.isCameraPreview()) {
                    mCameraPlayView.setStart();
                    prepareReceiveVideoData();
                }
            }
        });

        // Fires when the camera reports its protocol version. It stores the version on the camera
        // and in Config, enables settings unless talking or recording is active, and then sends
        // the version-gated requests for push language, children songs, time zone and AP info.
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion cameraCommProtocolVersion) {
                //if close camera before event
                if (!isFinishing()) {
                    mCamera.setProtocolVersion(cameraCommProtocolVersion.getCommProtocol());
                    Config.setCurCameraProtocolVer(cameraCommProtocolVersion.getCommProtocol());
                    if (!mCameraPlayView.mIsSpeaking && !mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
                        RxView.enabled(cameraSetting).call(true);
                    }
                    RxView.enabled(ivSetCloudStorage).call(true);
                    Logger.d("CameraPlayActivity--registerRxBus EVENT_GET_COMMPROTOCOL_VERSION curCameraProtocolVersion =" + cameraCommProtocolVersion.getCommProtocol());
                    setCameraPushLanguage();
                    getChildrenSSStatus();
                    getCameraTimeZone();
                    getCameraApInfo();
                }
            }
        }, this);

        // If the tip layout is in load status 17 and NetworkHandle has not finished initialising,
        // the tip text is replaced with the network-failure message.
        mRxManager.on("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    int status = mCameraPlayView.tipLayout.getCurloadStatus();
                    if (status == 17 && !NetworkHandle.isInitFinished) {
                        mCameraPlayView.tipLayout.setLoadingTip(17, getString(R.string.play_conn_network_fail));
                    }
                }
            }
        }, this);

        // A mobile-network connect event reconnects playback from scratch.
        mRxManager.on("event_mobile_net_connect", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                //if close camera before event
                if (!isFinishing()) {
                    mCameraPlayView.initReceiveVideoData();
                }
            }
        }, this);

        mRxManager.on("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                //if close camera before event
                if (!isFinishing()) {
                    // Only a result of 1 refreshes the title from the camera; other results leave
                    // it unchanged.
                    if (ret == 1) {//rename success
                        checkCameraName(mCamera);
                    }
                }
            }
        }, this);

        // An AV reconnect error from the stream switches the play view to its connect-fail UI.
        mRxManager.on("event_av_er_re_connect", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                //if close camera before event
                if (!isFinishing()) {
                    mCameraPlayView.showConnectFailUI();
                }
            }
        }, this);

        // The payload is an Observable of list positions. connectSuccessNotifyCameraListUIHandle
        // posts Observable.just(position) here, and this screen connects only when that position
        // is in range, names this camera's uid and the play view is still in its first AV start.
        mRxManager.on("event_tutk_connect", new Action1<Observable<Integer>>() {
            @Override
            public void call(Observable<Integer> observable) {
                if (!isFinishing()) {
                    observable.subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer pos) {
                            Logger.i("CameraPlayActivity--liteos--EVENT_TUTK_CONNECT onNext pos=" + pos);
                            if (pos >= 0) {
                                List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
                                if (!ListUtil.isEmpty(cameras) && pos < cameras.size()) {
                                    Camera camera = cameras.get(pos);
                                    if (mCameraPlayView.isStartAVFirstIn && mCamera != null && camera.getUid().equals(mCamera.getUid())) {
                                        Logger.i("CameraPlayActivity--liteos--EVENT_TUTK_CONNECT connectCurCamera");
                                        mCameraPlayView.connectCurCamera();
                                    } else {
                                        Logger.e("CameraPlayActivity--liteos--EVENT_TUTK_CONNECT Not to connect");
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, this);

        // AP-info replies are matched by uid, so replies for other cameras are ignored. A match
        // stores the info on the current camera and updates the Wi-Fi signal icon from its rssi.
        mRxManager.on("event_camera_get_ap_info", new Action1<CameraApInfo>() {
            @Override
            public void call(CameraApInfo cameraApInfo) {
                if (!isFinishing() && cameraApInfo != null && mCamera.getUid().equals(cameraApInfo.getUuid())) {
                    BaseApplicationLike.getInstance().getCurCamera().setCameraApInfo(cameraApInfo);
                    int rssi = cameraApInfo.getRssi();
                    Logger.i("--EVENT_CAMERA_GET_AP_INFO-- rssi:" + rssi);
                    setWifiRssi(rssi);
                }
            }
        }, this);

        //录制相关
        mCameraPlayVerticalControlView.registerRxBus(mRxManager, this);
    }

    private void changeCameraPlayViewRatio() {
        // Portrait-only sizing: the player height comes from the last known frame ratio. In
        // landscape or four-picture mode the layout stays full screen, and nothing runs when no
        // orientation listener exists.
        Logger.d("CameraPlayActivity--changeCameraPlayViewRatio");
        if (!isFromFourPic && myOrientationListener != null && !myOrientationListener.mIsLand) {
            Logger.d("CameraPlayActivity--changeCameraPlayViewRatio isPtzMachine=" + isPtzMachine);
            if (radio >= 1.4 && radio <= 1.8) {
                setCameraPlayViewRatio16r9();
            } else {
                setCameraPlayViewRatio4r3();
            }
        }
    }

    private void setCameraPlayViewRatio16r9() {
        // Height uses integer division: a 1080-pixel screen width gives 1080 * 9 / 16 = 607. With
        // a PTZ panel present, its control view is re-laid out with a 25 dp offset.
        int width = DeviceUtil.getScreenWidth();
        int height = width * 9 / 16;
        Logger.d("CameraPlayActivity--setCameraPlayViewRatio " + "16r9 width= " + width + " height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        playerLayout.setLayoutParams(params);
        if (isPtzNotNull()) {
            mCameraPlayPtzControlFragment.mCameraPlayRemoteMachineControlView.resetLayoutParams(DeviceUtil.dp2px(this, 25.0F));
        }
    }

    private void setCameraPlayViewRatio4r3() {
        // A 1080-pixel width gives 1080 * 3 / 4 = 810, so the player is taller than at 16:9 and
        // the PTZ panel offset drops to 0.
        int width = DeviceUtil.getScreenWidth();
        int height = width * 3 / 4;
        Logger.d("CameraPlayActivity--setCameraPlayViewRatio " + "4r3 width= " + width + " height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        playerLayout.setLayoutParams(params);
        if (isPtzNotNull()) {
            mCameraPlayPtzControlFragment.mCameraPlayRemoteMachineControlView.resetLayoutParams(0);
        }
    }

    private void setCameraPlayLayoutFullScreen() {
        // Used in landscape so that the inner play layout fills the already full-screen player
        // layout.
        ViewGroup.LayoutParams params = cameraPlayLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cameraPlayLayout.setLayoutParams(params);
    }

    //设置视频清晰度button图片
    public void setVideoQuality(int videoQualityLevel) {
        // Updates both the current and requested levels on the vertical bar, then updates the
        // labels on both bars. When the quality preference is auto, the label reads auto whatever
        // the level; otherwise levels 0 to 3 map to four labels, and any other level leaves the
        // text as it was.
        intervalsTimeLast = System.currentTimeMillis();
        mCameraPlayVerticalControlView.curVideoQualityLevel = videoQualityLevel;
        mCameraPlayVerticalControlView.setVideoQualityLevel = videoQualityLevel;
        if (PreferencesUtils.getString(this, AppConfig.getCameraPlayQualitySP_KEY()).equals("auto")) {
            mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.video_auto));
            mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.video_auto));
        } else {
            switch (mCameraPlayVerticalControlView.curVideoQualityLevel) {
                case 0:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.general));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.general));
                    break;
                case 1:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.common));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.common));
                    break;
                case 2:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.SD));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.SD));
                    break;
                case 3:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(R.string.HD));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(R.string.HD));
                    break;
                default:
                    break;
            }
        }
        // The horizontal label may change width with the new text, so it is laid out again.
        mCameraPlayHorizontalControlView.videoQualityPort.requestLayout();
    }

    public void setWifiRssi(int rssi) {
        // The detail is re-read because it may have been replaced since onStart. The icon is
        // updated only when the detail belongs to the playing camera.
        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        Logger.d("#CameraPlayActivity--setWifiRssi rssi= " + rssi + "  cameraDetail = " + cameraDetail);
        if (!isFinishing() && (mCamera != null) && (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid()))) {
            // A LAN connection shows the wired icon and ignores rssi. Anyka models keep the icon
            // hidden in both branches.
            if (cameraDetail.getWifissid().toUpperCase().equals("LAN")) {
                if (mCameraPlayView != null && mCameraPlayView.wifiRssiIV != null) {
                    boolean wifiIvVisibility = !CameraUtil.isAnykaModel(mCamera);
                    RxView.visibility(mCameraPlayView.wifiRssiIV).call(wifiIvVisibility);
                    mCameraPlayView.wifiRssiIV.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_lan));
                }
            } else {
                // rssi bands in dBm: -40 gives level 4, -48 gives level 3, -52 gives level 2 and
                // -60 gives level 1, while -70 or any positive value keeps the default icon.
                int res = R.drawable.ic_wifi_rssi_default;
                if (rssi >= -45 && rssi <= 0) {
                    res = R.drawable.ic_wifi_rssi4;
                } else if (rssi >= -50 && rssi < -45) {
                    res = R.drawable.ic_wifi_rssi3;
                } else if (rssi >= -55 && rssi < -50) {
                    res = R.drawable.ic_wifi_rssi2;
                } else if (rssi >= -65 && rssi < -55) {
                    res = R.drawable.ic_wifi_rssi1;
                }
                if (mCameraPlayView != null && mCameraPlayView.wifiRssiIV != null) {
                    boolean wifiIvVisibility = !CameraUtil.isAnykaModel(mCamera);
                    RxView.visibility(mCameraPlayView.wifiRssiIV).call(wifiIvVisibility);
                    mCameraPlayView.wifiRssiIV.setImageDrawable(ContextCompat.getDrawable(this, res));
                }
            }
        }
    }

    public void setCameraProtocolVersion(int p2pVersion) {
        // Stores the protocol version reported by the P2P layer, then runs the same follow-up
        // requests as the protocol RxBus event through getCommProtocolVersionUIHandle2.
        if (mCamera != null) {
            mCamera.setProtocolVersion(p2pVersion);
        }
        Config.setCurCameraProtocolVer(p2pVersion);
        getCommProtocolVersionUIHandle2();
    }

    private void setCameraPushLanguage() {
        // The push language is sent only outside AP mode, by a master account, to protocol version
        // 3 or later, and never from four-picture mode; an empty matched language sends nothing.
        if (AppConfig.getLaunchMode() != Config.LAUNCH_MODE_AP && BaseApplicationLike.getInstance().isMaster()
                && Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_3
                && !isFromFourPic) {
            String language = DeviceUtil.getMatchLanguage();
            Logger.d("set pushlanguage language = " + language);
            if (!TextUtils.isEmpty(language) && mCamera != null) {
                byte[] pushLan = AVIOCTRLDEFs.parseSMsgAVIoctrlPushLanguageContent(language);
                mCamera.sendIOCtrl(33035, pushLan);
            }
        }
    }

    private void getCameraTimeZone() {
        // The time-zone request type 928 is sent only by a master account to cameras at protocol
        // version 11 or later.
        if (BaseApplicationLike.getInstance().isMaster()
                && Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_11
                && mCamera != null) {
            mCamera.sendIOCtrl(928, null);
        }
    }

    private void getChildrenSSStatus() {
        // The children-songs status request type 33890 needs protocol version 9 or later.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_9 && mCamera != null) {
            mCamera.sendIOCtrl(33890, null);
        }
    }

    /**
     * Holds the periodic AP-info poll; it is checked before a new one is started and unsubscribed
     * in onDestroy.
     */
    private Subscription getApInfoSubscription;

    private void getCameraApInfo() {
        // At protocol version 20 or later, the Wi-Fi icon is shown (except on Anyka models) and
        // request type 33956 is sent every 60 seconds on a new thread. Replies come back through
        // event_camera_get_ap_info. Older cameras get the icon hidden and no polling.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20) {
            if (mCameraPlayView.wifiRssiIV != null) {
                boolean wifiIvVisibility = !CameraUtil.isAnykaModel(mCamera);
                RxView.visibility(mCameraPlayView.wifiRssiIV).call(wifiIvVisibility);
            }
            // Repeated version events must not start a second poll, so a new interval starts only
            // when none is running.
            if (getApInfoSubscription == null || getApInfoSubscription.isUnsubscribed()) {
                getApInfoSubscription = Observable.interval(60 * 1000, TimeUnit.MILLISECONDS, Schedulers.newThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // mCamera is copied to a local because onDestroy can null the
                                // field while this runs on another thread.
                                Camera camera = mCamera;
                                if (camera != null) {
                                    camera.sendIOCtrl(33956, null);
                                }
                            }
                        });
            }
        } else {
            if (mCameraPlayView.wifiRssiIV != null) {
                RxView.visibility(mCameraPlayView.wifiRssiIV).call(false);
            }
        }
    }

    private void startSpeaker() {
        // Talking needs the microphone. Without it a runtime request is made, and onRequestAllow
        // re-initialises the speaker once the permission is granted.
        if (!isFinishing()) {
            if (RequestPermissionManager.instance().with(this).hasPermission(Manifest.permission.RECORD_AUDIO)) {
                mCameraPlayView.startSpeaker();
            } else {
                RequestPermissionManager.instance().with(this).request(this, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    @OnClick({R.id.toolbar_back,
            R.id.iv_set_cloud_storage,
            R.id.camera_setting,
            R.id.full_screen_land_play,
            R.id.full_screen_portrait_play,
            R.id.layout_camera_ptz_control,
            R.id.layout_camera_more_functions,
            R.id.layout_camera_cmd_debug})
    public void UIClick(View view) {
        // Single handler for the toolbar, settings, full-screen and panel-tab buttons.
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.iv_set_cloud_storage:
                // Cloud storage is refused in AP mode and for non-master accounts. A camera whose
                // status is "use" opens the cloud user screen; any other status opens the purchase
                // screen. Both set isGotoSettingAty so that the stream survives in onStop.
                if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
                    SnackbarUtils.Long(toolbar_title, getString(R.string.ap_mode_not_support)).danger().show();
                } else if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
                    if (BaseApplicationLike.getInstance().isMaster()) {
                        if (BaseApplicationLike.getInstance().getCurCamera() != null) {
                            mCamera = BaseApplicationLike.getInstance().getCurCamera();
                        }
                        if (!TextUtils.isEmpty(mCamera.getStatus()) && mCamera.getStatus().equals("use")) {
                            isGotoSettingAty = true;
                            Intent i = new Intent(CameraPlayActivity.this, CloudStorageUserActivity.class);
                            startActivityForResult(i, AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE);
                        } else {
                            startActivity();
                        }
                    } else {
                        SnackbarUtils.Long(toolbar_title, getString(R.string.access_not_main_account)).danger().show();
                    }
                }
                break;
            case R.id.camera_setting:
                // Test accounts may not open settings; otherwise settings opens for a result so
                // that onActivityResult can mark the return.
                if (AppConfig.isTestAccount()) {
                    SnackbarUtils.Long(toolbar, getString(R.string.access_not_main_account)).danger().show();
                } else {
                    isGotoSettingAty = true;
                    Intent i = new Intent(CameraPlayActivity.this, CameraSettingActivity.class);
                    startActivityForResult(i, AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE);
                }
                break;
            case R.id.full_screen_land_play:
            case R.id.full_screen_portrait_play:
                fullScreenPlay();
                break;
            case R.id.layout_camera_ptz_control:
                //判断是否是枪式摄像机，枪式摄像机没有ptz
                if (CameraUtil.isGunModel(mCamera)) {
                    SnackbarUtils.Short(toolbar, getString(R.string.play_not_have_addition1)).danger().show();
                } else if (!isPtzMachine) {
                    SnackbarUtils.Short(toolbar, getString(R.string.cart_mode_not_support)).danger().show();
                } else {
                    layoutCameraMoreFunctions.setActivated(false);
                    layoutCameraPtzControl.setActivated(true);
                    if (fragmentManager != null && mCameraPlayPtzControlFragment != null
                            && mCameraPlayMoreFunFragment != null && !mCameraPlayPtzControlFragment.isVisible()) {
                        if (mCameraPlayCmdFragment != null) {
                            fragmentManager.beginTransaction().hide(mCameraPlayCmdFragment).commitAllowingStateLoss();
                        }
                        fragmentManager.beginTransaction().show(mCameraPlayPtzControlFragment).hide(mCameraPlayMoreFunFragment).commitAllowingStateLoss();
                    }
                }
                break;
            case R.id.layout_camera_more_functions:
                // Anyka models cannot open more functions. The swap also requires the PTZ
                // fragment, so on cameras without PTZ only the tab highlight changes.
                if (CameraUtil.isAnykaModel(mCamera)) {
                    SnackbarUtils.Short(toolbar, getString(R.string.action_unrealized)).danger().show();
                } else {
                    layoutCameraMoreFunctions.setActivated(true);
                    layoutCameraPtzControl.setActivated(false);
                    if (fragmentManager != null && mCameraPlayPtzControlFragment != null
                            && mCameraPlayMoreFunFragment != null && !mCameraPlayMoreFunFragment.isVisible()) {
                        if (mCameraPlayCmdFragment != null) {
                            fragmentManager.beginTransaction().hide(mCameraPlayCmdFragment).commitAllowingStateLoss();
                        }
                        fragmentManager.beginTransaction().show(mCameraPlayMoreFunFragment).hide(mCameraPlayPtzControlFragment).commitAllowingStateLoss();
                    }
                }
                break;
            case R.id.layout_camera_cmd_debug:
                // Shows the debug command panel over the other two; it does nothing when that
                // panel is absent, which is the case in release builds.
                if (fragmentManager != null && mCameraPlayCmdFragment != null && !mCameraPlayCmdFragment.isVisible()) {
                    if (mCameraPlayPtzControlFragment != null) {
                        fragmentManager.beginTransaction().hide(mCameraPlayPtzControlFragment).commitAllowingStateLoss();
                    }
                    if (mCameraPlayMoreFunFragment != null) {
                        fragmentManager.beginTransaction().hide(mCameraPlayMoreFunFragment).commitAllowingStateLoss();
                    }
                    fragmentManager.beginTransaction().show(mCameraPlayCmdFragment).commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    private void startActivity() {
        // Opens cloud purchase with a start time and total time of 0, flagging a child screen so
        // that playback is kept in onStop.
        isGotoSettingAty = true;
        Intent intent = new Intent(CameraPlayActivity.this, CloudRecordBuyActivity.class);
        intent.putExtra("stime", 0);
        intent.putExtra("totaltime", 0);
        startActivityForResult(intent, AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE);
    }

    /***
     *
     * @param isBtnEnable 是否可点击
     * @param isRecord 是录影？ 还是 录音
     */
    protected void changeBtnStatusWhenRecordOrSpeak(boolean isBtnEnable, boolean isRecord) {
        //more function is not null, recovery after the first time into more function
        if (isMoreFunNotNull()) {
            // The more-functions view exists only after its fragment has created it, hence the
            // null check through isMoreFunNotNull.
            mCameraPlayMoreFunFragment.cameraPlayMoreFunctionView.changeEnable(isBtnEnable);
        }
        // PTZ preset save and go buttons follow the same enable state while recording or talking.
        if (isPtzMachine && isPtzNotNull()) {
            RxView.enabled(mCameraPlayPtzControlFragment.mCameraPlayRemoteMachineControlView.savePtzPoint).call(isBtnEnable);
            RxView.enabled(mCameraPlayPtzControlFragment.mCameraPlayRemoteMachineControlView.gotoPtzPoint).call(isBtnEnable);
        }

        RxView.enabled(mCameraPlayHorizontalControlView.audioOnOffPort).call(isBtnEnable);
        RxView.enabled(mCameraPlayHorizontalControlView.screenshotPort).call(isBtnEnable);

        // Talking and recording lock each other out. During recording the speaker buttons change
        // (unless the talk animator is showing); during talking the record buttons change. The
        // button that started the action stays usable either way.
        if (isRecord) {
            if (!mCameraPlayView.speakerAnimator.isShowing()) {
                RxView.enabled(mCameraPlayVerticalControlView.speaker).call(isBtnEnable);
                RxView.enabled(mCameraPlayHorizontalControlView.speaker_port).call(isBtnEnable);
            }
        } else {
            RxView.enabled(mCameraPlayHorizontalControlView.recordPort).call(isBtnEnable);
            RxView.enabled(mCameraPlayVerticalControlView.record).call(isBtnEnable);
        }

        RxView.enabled(mCameraPlayVerticalControlView.audioOnOff).call(isBtnEnable);
        RxView.enabled(mCameraPlayVerticalControlView.screenshot).call(isBtnEnable);
        RxView.enabled(cameraSetting).call(isBtnEnable);
        RxView.enabled(mCameraPlayVerticalControlView.videoQuality).call(isBtnEnable);
        RxView.enabled(mCameraPlayHorizontalControlView.videoQualityPort).call(isBtnEnable);
        RxView.enabled(toolbar_back).call(isBtnEnable);
        RxView.enabled(ivSetCloudStorage).call(isBtnEnable);
        RxView.enabled(fullScreenLandPlay).call(isBtnEnable);
        RxView.enabled(fullScreenPortraitPlay).call(isBtnEnable);
        RxView.enabled(layoutCameraMoreFunctions).call(isBtnEnable);
    }

    /*
     * 当前是否横屏
     */
    @Override
    public void onBackPressed() {
        // In landscape on the normal screen, back returns to portrait instead of closing. In
        // four-picture mode or in portrait, it removes this activity from AppManager and closes.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isFromFourPic) {
                AppManager.getAppManager().finishActivity(this);
                super.onBackPressed();
            } else {
                fullScreenPlay();
            }
        } else {
            AppManager.getAppManager().finishActivity(this);
            super.onBackPressed();
        }
    }

    public void fullScreenPlay() {
        // Four-picture mode has no portrait layout, so the full-screen toggle closes the screen
        // instead.
        if (isFromFourPic) {
            AppManager.getAppManager().finishActivity(this);
        } else {
            // The listener flags are updated to match the requested orientation so that
            // sensor-driven rotation stays in step with the tap.
            myOrientationListener.mClick = true;
            try {
                if (!isFinishing()) {
                    if (myOrientationListener.mIsLand || myOrientationListener.mIsReverseLand) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        myOrientationListener.mIsLand = false;
                        myOrientationListener.mIsReverseLand = false;
                        myOrientationListener.mClickPort = false;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        myOrientationListener.mIsLand = true;
                        myOrientationListener.mIsReverseLand = false;
                        myOrientationListener.mClickLand = false;
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.e(e, "CameraPlayActivity--fullScreenPlay--setRequestedOrientation");
            }
        }
    }

    /**
     * ICameraConnectNotifyCameraList
     */
    @Override
    public void connectSuccessNotifyCameraListUIHandle(Camera camera) {
        // On success, the new AV channel id and session id are copied onto the current camera, the
        // matching list entry is replaced and its position is posted on event_tutk_connect. A null
        // camera or the uid "NULL" only sets the refresh preference so that the list reloads.
        if (camera != null && !camera.getUid().equals("NULL")) {
            BaseApplicationLike.getInstance().getCurCamera().setAv_cid(camera.getAv_cid());
            BaseApplicationLike.getInstance().getCurCamera().setIotc_sid(camera.getIotc_sid());
            BaseApplicationLike.getInstance().getCurCamera().setConnectState(Config.CONNECT_SUCCESS);

            int position = CameraUtil.findPositionInList(camera);
            if (position != -1) {
                BaseApplicationLike.getInstance().getCameras().set(position, camera);
                RxBus.getInstance().post("event_tutk_connect", Observable.just(position));
            }
        } else {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    @Override
    public void connectFailNotifyCameraListUIHandle() {
        // The list copy of the current camera is marked failed and given the current camera's
        // failure message. The value from CameraUtil.findPosition is then posted under the same
        // connect event; with no matching list entry, only the refresh preference is set.
        Camera curCamera = CameraUtil.searchCameraById(BaseApplicationLike.getInstance().getCurCamera().getUid());
        if (curCamera != null && !curCamera.getUid().equals("NULL")) {
            curCamera.setConnectState(Config.CONNECT_FAIL);
            curCamera.setConnectFailMsg(BaseApplicationLike.getInstance().getCurCamera().getConnectFailMsg());
            RxBus.getInstance().post("event_tutk_connect",
                    CameraUtil.findPosition(BaseApplicationLike.getInstance().getCurCamera()));
        } else {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    @Override
    public void changeAudioTrackUIHandle(boolean isStartAudioTrack) {
        //if close camera before changeAudioTrackUIHandle
        if (!isFinishing()) {
            //for connect success and set audio status
            if (isStartAudioTrack) {
                if (mCameraPlayVerticalControlView.audioOnOff != null) {
                    mCameraPlayVerticalControlView.audioOnOff.setImageResource(R.drawable.camera_audio_on_selector);
                }
                if (mCameraPlayHorizontalControlView.audioOnOffPort != null) {
                    mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.horizontal_camera_audio_on_selector);
                }
            } else {
                if (mCameraPlayVerticalControlView.audioOnOff != null) {
                    mCameraPlayVerticalControlView.audioOnOff.setImageResource(R.drawable.camera_audio_off_selector);
                }
                if (mCameraPlayHorizontalControlView.audioOnOffPort != null) {
                    mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.camera_hor_audio_off_selector);
                }
            }
        }
    }

    /**
     * Orientation timers and the net-speed ticker are held here so that configuration and onStop
     * can cancel them.
     */
    Subscription horizontalOrientationSubscribe;
    private Subscription netSpeedSubscribe;
    Subscription verticalOrientationSubscribe;

    @Override
    public void openRenderUIHandle() {
        //if close camera before openRenderUIHandle
        if (!isFinishing()) {
            showGuideView();
            Logger.d("CameraPlayActivity--openRenderUIHandle");
            //only main UI need myOrientationListener
            if (!isFromFourPic) {
                myOrientationListener.enable();
                if (isPtzMachine && isPtzNotNull()) {
                    mCameraPlayPtzControlFragment.mCameraPlayRemoteMachineControlView.changeEnable(true);
                    mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
                }
            } else {
                //四画面获取AP信息
                Observable.timer(2, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(33956, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayActivity--IOTYPE_USER_IPCAM_GET_APINFO_REQ");
                    }
                });
            }

            RxView.visibility(mCameraPlayVerticalControlView.connectFailView).call(false);
            RxView.visibility(mCameraPlayHorizontalControlView).call(true);
            if (myOrientationListener != null && !myOrientationListener.mIsLand) {
                RxView.visibility(fullScreenPortraitPlay).call(true);
            } else {
                RxView.visibility(fullScreenLandPlay).call(true);
            }

            //show net speed
            unSubscribe(netSpeedSubscribe);
            netSpeedSubscribe = Observable.interval(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (!isFinishing() && mCameraPlayView != null && mCameraPlayView.netSpeed != null) {
                                mCameraPlayView.netSpeed.setText(TrafficUtil.getNetSpeed(BaseApplicationLike.context().getApplicationInfo().uid));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e(throwable, "CameraPlayActivity--netSpeedSubscribe Throwable = ");
                        }
                    });
        }
    }

    @Override
    public void showConnectFailUIHandle() {
        //if close camera before showConnectFailUIHandle
        if (!isFinishing()) {
            Logger.d("CameraPlayActivity--showConnectFailUIHandle");
            if (!isFromFourPic) {
                myOrientationListener.disable();
            }

            RxView.enabled(cameraSetting).call(true);
            RxView.enabled(ivSetCloudStorage).call(true);
            boolean isRecordVideo = mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo();
            Logger.d("CameraPlayActivity--showConnectFailUIHandle isRecordVideo=" + isRecordVideo);
            if (isRecordVideo) {
                mCameraPlayVerticalControlView.record();
            }
            if (mCameraPlayView.speakerAnimator != null) {
                mCameraPlayView.speakerAnimator.dismiss();
                changeBtnStatusWhenRecordOrSpeak(true, false);
                mCameraPlayVerticalControlView.speaker.setFocusable(false);
                mCameraPlayVerticalControlView.speaker.setPressed(false);
            }

            RxView.visibility(mCameraPlayHorizontalControlView).call(false);

            if (isMoreFunNotNull()) {
                if (mCameraPlayMoreFunFragment.cameraPlayMoreFunctionView.childrenMusicView != null) {
                    mCameraPlayMoreFunFragment.cameraPlayMoreFunctionView.childrenMusicView.stopPlayMusic();
                }
            }
            BaseApplicationLike.getInstance().getCurCamera().setConnectState(Config.CONNECT_FAIL);
            final String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
            if (!ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                Observable.from(BaseApplicationLike.getInstance().getCameras())
                        .filter(new Func1<Camera, Boolean>() {
                            @Override
                            public Boolean call(Camera camera) {
                                return camera.getUid().equals(uid);
                            }
                        }).subscribe(new Action1<Camera>() {
                    @Override
                    public void call(Camera camera) {
                        camera.setConnectState(Config.CONNECT_FAIL);
                        camera.setAv_cid(-1);
                        camera.setIotc_sid(-1);
                    }
                });
            }
        }
    }

    private boolean isPtzNotNull() {
        // True only after the PTZ fragment has created its remote control view; callers use it
        // before touching that view.
        return mCameraPlayPtzControlFragment != null && mCameraPlayPtzControlFragment.mCameraPlayRemoteMachineControlView != null;
    }

    private boolean isMoreFunNotNull() {
        return mCameraPlayMoreFunFragment != null && mCameraPlayMoreFunFragment.cameraPlayMoreFunctionView != null;
    }

    @Override
    public void changePlayFrameWHUIHandle(int width, int height) {
        if (!isFromFourPic && myOrientationListener != null && !myOrientationListener.mIsLand) {
            Logger.d("CameraPlayActivity--changePlayFrameWHUIHandle-- width:" + width + " height:" + height);
            radio = width * 1.0 / height * 1.0;
            if (radio >= 1.4 && radio <= 1.8) {
                setCameraPlayViewRatio16r9();
            } else {
                setCameraPlayViewRatio4r3();
            }
        } else {
            Logger.d("CameraPlayActivity--changePlayFrameWHUIHandle no need change");
        }
    }

    @Override
    public void changePlayQualityUIHandle(long iFrameLoss, long intervalsTime) {
        // Auto quality works as a step controller on the requested level. A loss above the level's
        // threshold steps down, with level 0 never going lower. Enough accumulated low-loss time
        // steps up, with level 3 never going higher. Levels 0 and 1 use the low-quality threshold;
        // levels 2 and 3 use the high one.
        boolean isAuto = PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY()).equals("auto");
        Logger.i("CameraPlayAty-- setVideoQualityLevel = " + mCameraPlayVerticalControlView.setVideoQualityLevel
                + " ;isAuto = " + isAuto + " ;intervalsTime = " + intervalsTime + " ;intervalsTimeUP = " + intervalsTimeUP + " ;ret = " + iFrameLoss);
        if (isAuto) {
            switch (mCameraPlayVerticalControlView.setVideoQualityLevel) {
                case 0:
                    //判断丢帧
                    if (iFrameLoss > AppConfig.CP_LOW_QUALITY_LOST_COUNT) {
                        intervalsTimeUP = 0;
                    } else {
                        // Time is added until it reaches CP_QUALITY_UP_INTERVALS, and the raise
                        // happens on the first low-loss report after that, not on the report that
                        // crosses it.
                        if (intervalsTimeUP < AppConfig.CP_QUALITY_UP_INTERVALS) {
                            intervalsTimeUP += intervalsTime;
                        } else if (intervalsTimeUP >= AppConfig.CP_QUALITY_UP_INTERVALS) {
                            upQuality();
                        }
                    }
                    break;
                case 1:
                    //判断丢帧
                    if (iFrameLoss > AppConfig.CP_LOW_QUALITY_LOST_COUNT) {
                        downQuality();
                    } else {
                        if (intervalsTimeUP < AppConfig.CP_QUALITY_UP_INTERVALS) {
                            intervalsTimeUP += intervalsTime;
                        } else if (intervalsTimeUP >= AppConfig.CP_QUALITY_UP_INTERVALS) {
                            upQuality();
                        }
                    }
                    break;
                case 2:
                    //判断丢帧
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
                case 3:
                    if (iFrameLoss > AppConfig.CP_HIGH_QUALITY_LOST_COUNT) {
                        downQuality();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void upQuality() {
        // The requested level is changed before it is sent, so the vertical bar sends the new
        // value; intervalsTimeUP is reset only when vertical_ChangeVideo_qualityResult reports the
        // change.
        mCameraPlayVerticalControlView.setVideoQualityLevel++;
        mCameraPlayVerticalControlView.setTutkVideoQuality();
    }

    private void downQuality() {
        mCameraPlayVerticalControlView.setVideoQualityLevel--;
        mCameraPlayVerticalControlView.setTutkVideoQuality();
    }

    @Override
    public void screenShotResultUI(Integer ret) {
        if (!isFinishing()) {
            // A result of 0 means the picture was not saved; any other value offers a shortcut to
            // the photo tab (fragment 0) of the user gallery.
            if (ret == 0) {
                SnackbarUtils.Short(mCameraPlayView, getString(R.string.pic_save_fail)).danger().show();
            } else {
                SnackbarUtils.Long(mCameraPlayView, getString(R.string.pic_save_success)).confirm()
                        .actionColor(ContextCompat.getColor(this, R.color.white)).setAction(R.string.look, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_photo = new Intent(CameraPlayActivity.this, UserCameraPhotoActivity.class);
                        intent_photo.putExtra("fragment", 0);
                        startActivity(intent_photo);
                    }
                }).show();
            }
        }
    }

    /**
     * InterfaceCameraPlayVideoUIHandle
     */
    @Override
    public void getCommProtocolVersionUIHandle(int Result) {
        // A negative result means the version query failed. Settings and cloud are enabled anyway
        // so the user can still reach them, and a failure notice is shown.
        if (Result < 0 && !isFinishing() && mCameraPlayView != null) {
            //Should allow to set cameras
            RxView.enabled(cameraSetting).call(true);
            RxView.enabled(ivSetCloudStorage).call(true);
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.get_comm_proto_fail)).danger().show();
        }
    }

    @Override
    public void getCommProtocolVersionUIHandle2() {
        if (!isFinishing() && mCameraPlayView != null) {
            // Button and icon changes run on the UI thread because this can be called from the
            // stream thread, while the IO-control requests are sent directly on the caller's
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxView.enabled(cameraSetting).call(true);
                    RxView.enabled(ivSetCloudStorage).call(true);
                    getCameraApInfo();
                }
            });
            setCameraPushLanguage();
            getChildrenSSStatus();
            getCameraTimeZone();
        }
    }

    @Override
    public void speakerInitUIHandle(Integer ret) {
        // Only negative speaker init results are reported, with the code appended to the message.
        if (!isFinishing() && ret < 0) {
            if (mCameraPlayView != null) {
                SnackbarUtils.Short(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + ret + ")").danger().show();
            }
        }
    }

    @Override
    public void startSpeakerUIHandle(boolean isSuccess) {
        if (!isFinishing()) {
            // A successful talk start locks the record-side buttons through
            // changeBtnStatusWhenRecordOrSpeak(false, false).
            if (isSuccess) {
                changeBtnStatusWhenRecordOrSpeak(false, false);
            } else {
                if (mCameraPlayView != null) {
                    SnackbarUtils.Short(mCameraPlayView, getString(R.string.open_speaker_failed)).danger().show();
                }
            }
        }
    }

    @Override
    public void stopSpeakerUIHandle() {
        if (!isFinishing()) {
            // All buttons are released first, and the speaker buttons are then disabled again if a
            // recording is still running, so the mutual lock stays in place.
            changeBtnStatusWhenRecordOrSpeak(true, false);

            if (mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
                if (mCameraPlayVerticalControlView.speaker != null) {
                    RxView.enabled(mCameraPlayVerticalControlView.speaker).call(false);
                }
                if (mCameraPlayHorizontalControlView.speaker_port != null) {
                    RxView.enabled(mCameraPlayHorizontalControlView.speaker_port).call(false);
                }
            }
        }
    }

    @Override
    public void startRecordFailUIhandle(final int ret) {
        if (!isFinishing()) {
            // The failure can arrive off the UI thread, so the UI work is posted, and it checks
            // isFinishing again because the screen may close before the runnable runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        SnackbarUtils.Short(mCameraPlayView, getString(R.string.record_fail) + "(" + ret + ")").danger().show();
                        mCameraPlayVerticalControlView.recordFinish();
                        mCameraPlayHorizontalControlView.recordPort.setImageResource(R.drawable.camera_hor_recoder_selector);
                    }
                }
            });
        }
    }

    @Override
    public void recordResultUIHandle(int ret) {
        if (!isFinishing()) {
            // Result 1 means the video was saved and offers a shortcut to the video tab (fragment
            // 1) of the user gallery.
            if (ret == 1) {
                SnackbarUtils.Long(mCameraPlayView, getString(R.string.video_save_success)).confirm()
                        .actionColor(ContextCompat.getColor(this, R.color.white)).setAction(R.string.look, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_video = new Intent(CameraPlayActivity.this, UserCameraPhotoActivity.class);
                        intent_video.putExtra("fragment", 1);
                        startActivity(intent_video);
                    }
                }).show();
            } else {
                SnackbarUtils.Short(mCameraPlayView, getString(R.string.video_save_fail)).danger().show();
            }
        }
    }

    @Override
    public void vertical_Record() {
        // Called on every record tap. The icon is flipped from the flag read before the toggle,
        // and the other buttons take that same flag as their enabled state.
        boolean isRecordVideo = mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo();
        mCameraPlayVerticalControlView.changeRecordResource(mCameraPlayVerticalControlView.record, mCameraPlayHorizontalControlView.recordPort, !isRecordVideo);
        changeBtnStatusWhenRecordOrSpeak(isRecordVideo, true);
        //notify gallery
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later only the app's video folder is scanned; older versions broadcast
            // a scan of the whole external storage root.
            scanFile(FileUtils.createFile("eSmartCam_video", this), "mp4");
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        //cceid---PlayRecord---录影
        if (!mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
            if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL && mCamera != null) {
                try {
                    MtaUtil.statisticsWithNameMidGid(mCamera, "PlayRecord");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void vertical_ChangeVideo_qualityResult(int setVideoQualityLevel) {
        // A confirmed quality change clears the not-ready counter and the accumulated up-time, so
        // that auto quality measures the new level from zero.
        mCameraPlayView.mCameraPlayVideoTuTkClient.clearNotReadyDataCount();
        intervalsTimeUP= 0;
        setVideoQuality(setVideoQualityLevel);
        showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
    }

    @Override
    public void vertical_startSpeaker() {
        startSpeaker();
    }

    @Override
    public void vertical_AudioOnOFF() {
    }

    @Override
    public void vertical_screenshot() {
        //cceid---PlayScreenShot---截屏
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL && mCamera != null) {
            try {
                MtaUtil.statisticsWithNameMidGid(mCamera, "PlayScreenShot");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //notify gallery
        scanFile(FileUtils.createFile("eSmartCam_photo", this), "jpg");
    }

    private void scanFile(String dir, String type) {
        // The MIME type is derived from the extension, so "mp4" and "jpg" give the video and image
        // types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] filePaths = new String[]{dir};
            String[] mimeTypes = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)};
            mediaScanner.scanFiles(filePaths,
                    mimeTypes
            );
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the resources rather than newConfig, then handed to
        // configuration.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        configuration(mCurrentOrientation);
    }

    public void configuration(int mCurrentOrientation) {
        // The horizontal bar's buttons become invisible in portrait and visible in landscape.
        showButton(mCurrentOrientation != Configuration.ORIENTATION_PORTRAIT);
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the toolbar and the ratio-sized player, then after 100 ms leaves
            // full screen. When that timer completes it moves the popups with value 16, and the
            // pending landscape timer is cancelled so that it cannot fire late.
            unSubscribe(horizontalOrientationSubscribe);
            //set full screen button resource
            RxView.visibility(fullScreenPortraitPlay).call(true);
            RxView.visibility(fullScreenLandPlay).call(false);
            //set CameraPlayView RelativeLayout
            mCameraPlayView.ArabicDown(true);
            Logger.d("CameraPlayActivity--configuration orientation_portrait");

            //the state of the title bar and status bar
            RxView.visibility(toolbar).call(true);
            mCameraPlayVerticalControlView.timerPopWindow.setTitleHeight(toolbar);

            //设置分辨率的RelativeLayout的大小
            changeCameraPlayViewRatio();
            verticalOrientationSubscribe = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (!isFinishing()) {
                                DeviceUtil.setFullScreen(CameraPlayActivity.this, false);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d(throwable.toString());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            if (mCameraPlayVerticalControlView != null) {
                                mCameraPlayVerticalControlView.changeRelativePopUpWindowShow(16);
                            }
                        }
                    });
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape dismisses the children story popup, hides the toolbar and the
            // mobile-network warning, and fills the screen with the player. After 100 ms it enters
            // full screen and pins the popups to the parent bottom.
            if (isMoreFunNotNull()) {
                mCameraPlayMoreFunFragment.childrenMusicStoryDismiss();
            }
            unSubscribe(verticalOrientationSubscribe);
            //set full screen button resource
            RxView.visibility(fullScreenPortraitPlay).call(false);
            RxView.visibility(fullScreenLandPlay).call(true);
            //set CameraPlayView RelativeLayout
            mCameraPlayView.ArabicDown(false);
            RxView.visibility(mCameraPlayView.mobileNetWarn).call(false);
            Logger.d("CameraPlayActivity--configuration orientation_landscape");

            //the state of the title bar and status bar
            RxView.visibility(toolbar).call(false);
            mCameraPlayVerticalControlView.timerPopWindow.setTitleHeight(0);
            //set play frame full screen
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setCameraPlayLayoutFullScreen();
            horizontalOrientationSubscribe = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (!isFinishing()) {
                                DeviceUtil.setFullScreen(CameraPlayActivity.this, true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d(throwable.toString());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            if (mCameraPlayVerticalControlView != null) {
                                mCameraPlayVerticalControlView.changeRelativePopUpWindowShow(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                        }
                    });

            // Counts the first landscape view of a normal (not four-picture) session.
            if (!isFromFourPic && isFirstLandscape) {
                if (mCamera != null) {
                    isFirstLandscape = false;
                    //cceid---PlayLandscape---统计全屏模式
                    try {
                        MtaUtil.statisticsWithNameMidGid(mCamera, "PlayLandscape");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void showButton(boolean isVisible) {
        RxView.visibility(mCameraPlayHorizontalControlView.mCamera_play_control_horizontal, View.INVISIBLE).call(isVisible);
        RxView.visibility(mCameraPlayHorizontalControlView.audioOnOffPort, View.INVISIBLE).call(isVisible);
        RxView.visibility(mCameraPlayHorizontalControlView.audioOnOffPort, View.INVISIBLE).call(isVisible);
        RxView.visibility(mCameraPlayHorizontalControlView.recordPort, View.INVISIBLE).call(isVisible);
        RxView.visibility(mCameraPlayHorizontalControlView.speaker_port, View.INVISIBLE).call(isVisible);
        RxView.visibility(mCameraPlayHorizontalControlView.screenshotPort, View.INVISIBLE).call(isVisible);
        RxView.visibility(mCameraPlayHorizontalControlView.videoQualityPort, View.INVISIBLE).call(isVisible);

        // The opposite full-screen button is also made visible, based on the listener's landscape
        // flag.
        if (myOrientationListener != null && !myOrientationListener.mIsLand) {
            RxView.visibility(fullScreenLandPlay).call(true);
        } else {
            RxView.visibility(fullScreenPortraitPlay).call(true);
        }
    }

    @Override
    public void onRequestAllow(String permissionName) {
        // Once the microphone is granted, the speaker is destroyed and created again, so it starts
        // with the permission in place.
        if (permissionName.equals(Manifest.permission.RECORD_AUDIO) && mCameraPlayView != null) {
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.enabled_microphone)).info().show();
            mCameraPlayView.setHasRecordPermission(true);
            mCameraPlayView.destroySpeaker();
            mCameraPlayView.speakerInit();
        }
    }

    @Override
    public void onRequestRefuse(String permissionName) {
        if (mCameraPlayView != null) {
            SnackbarUtils.Short(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi)).info().show();
        }
    }

    @Override
    public void onRequestNoAsk(String permissionName) {
        // When the user has chosen never to be asked again for the microphone, a reminder screen
        // explains how to enable it.
        if (permissionName.equals(Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.RECORD_AUDIO);
            startActivity(intent);
        }
    }

    private void showGuideView() {
        // The zoom guide and the PTZ guide each show once, tracked by preferences that default to
        // true; the PTZ guide applies only to PTZ machines. An already showing guide is left
        // alone.
        boolean playZoom = PreferencesUtils.getBoolean(this, "guide_camera_play_zoom", true);
        final boolean playPtz = PreferencesUtils.getBoolean(this, "guide_camera_play_ptz", true) && isPtzMachine;
        if (!playZoom && !playPtz) {
            return;
        }
        if (guideView != null && guideView.isShowing()) {
            //If the guide view is being shown to the user, return
            return;
        }

        mCustomGuideView = LayoutInflater.from(this).inflate(R.layout.guide_view_camera_play, toolbar, false);

        guideViewBuilder = new GuideView.Builder(this)
                .setTargetView(toolbar_back)
                .setCustomGuideView(mCustomGuideView)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.NONE)
                .setOnclickListener(new GuideView.OnClickCallback() {
                    // Closing the zoom guide chains to the PTZ guide when that guide is still due.
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                        if (playPtz) {
                            showPtzGuide();
                        }
                    }
                });

        // The zoom flag is cleared before showing, so the guide never appears twice even if the
        // screen closes early.
        if (playZoom) {
            PreferencesUtils.putBoolean(this, "guide_camera_play_zoom", false);
            guideView = guideViewBuilder.build();
            guideView.show();
        } else {
            showPtzGuide();
        }
    }

    private void showPtzGuide() {
        // Reuses the inflated guide layout, replacing its image and both texts with the PTZ hints,
        // then rebuilds the guide with that layout.
        final TextView guideTopText2 = (TextView) mCustomGuideView.findViewById(R.id.guide_view_camera_play_top_tv);
        final ImageView guideImg2 = (ImageView) mCustomGuideView.findViewById(R.id.guide_view_camera_play_iv);
        final TextView guideBottomText2 = (TextView) mCustomGuideView.findViewById(R.id.guide_view_camera_play_bottom_tv);
        guideImg2.setImageResource(R.drawable.guide_ptz_slide);
        guideTopText2.setText(getString(R.string.ptz_left_right_tip));
        guideBottomText2.setText(getString(R.string.ptz_up_down_tip));
        guideViewBuilder.setCustomGuideView(mCustomGuideView);

        guideView = guideViewBuilder.build();
        if (PreferencesUtils.getBoolean(this, "guide_camera_play_ptz", true)) {
            PreferencesUtils.putBoolean(this, "guide_camera_play_ptz", false);
            guideView.show();
        }
    }

    /**
     * IOCtrlListener
     */

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            // Type 32514, which these handlers log as the set-quality request, is only logged on
            // success; type 4099 resets the cruise state of the PTZ panel.
            switch (ioCtrlSet.IOCtrlType) {
                case 32514:
                    Logger.i("CameraPlayActivity---IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send success");
                    break;
                case 4099:
                    mCameraPlayPtzControlFragment.mCameraPlayRemoteMachineControlView.resetCruiseStatus();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            // Failure messages are grouped by request type. Type 4097 alerts the user only when
            // its buffer equals the PTZ command content built from byte 10, which this handler
            // reports as a failed save.
            int ret = ioCtrlSet.getRet();
            switch (ioCtrlSet.IOCtrlType) {
                case 32514:
                    Logger.e("CameraPlayActivity--IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send failed");
                    SnackbarUtils.Short(mCameraPlayView, getString(R.string.set_failed)).danger().show();
                    break;
                case 33890:
                    Logger.e("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_CHILDREN_SONGS_STATUS_REQ failed ret:" + ret);
                    break;
                case 33888:
                    showShortToast(getString(R.string.play_song_failed));
                    break;
                case 928:
                    Logger.e("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ failed ret:" + ret);
                    break;
                case 33035:
                    Logger.e("CameraPlayActivity--send IOTYPE_USER_IPCAM_SET_PUSHLANGUAGE_REQ failed ret = " + ret);
                    break;
                case 33956:
                    Logger.e("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_APINFO_REQ failed ret:" + ret);
                    break;
                case 4099:
                    SnackbarUtils.Short(mCameraPlayView, getString(R.string.fail_desc)).danger().show();
                    break;
                case 32528:
                    SnackbarUtils.Long(mCameraPlayView, getString(R.string.get_info_fail)).danger().show();
                    break;
                case 4097:
                    Logger.e("ptz control failed....");
                    if (Arrays.equals(ioCtrlSet.IOCtrlBuf, AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) 10))) {
                        SnackbarUtils.Short(mCameraPlayView, getString(R.string.save_falied)).danger().show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Connection failure drops the loading indicator and tells the user that the device is not
        // connected.
        hideLoading();
        //设备未连接
        showShortToast(R.string.device_unconnect);
    }
}
