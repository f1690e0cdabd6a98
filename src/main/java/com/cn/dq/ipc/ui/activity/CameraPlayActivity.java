/*
 * Runs the live camera viewing screen. It reads the Camera from the launching intent, links
 * CameraPlayView and the vertical, horizontal, assistant and remote-machine control views back to
 * this activity as their callback target, and reacts to their callbacks and to RxBus events. There
 * are two modes. The normal entry (PLAY_CAMERA) uses an OrientationListener for portrait/landscape
 * switching and sends an access request. The four-picture entry (PLAY_CAMERA_FOUR_PIC) is forced
 * to landscape, reuses the current camera's av_cid/iotc_sid and never creates the listener. The
 * static curCameraProtocolVersion, plus the current camera and CameraDetail held by
 * BaseApplicationLike, decide which controls handlers switch on, and onDestroy clears them.
 */
package com.cn.dq.ipc.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraPlayFunctionPagerAdapter;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.receiver.NetworkReceiver;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoadingTip;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayAssistantFunctionView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayVerticalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.cn.dq.ipc.widget.cameraplay.ICameraConnectNotifyCameraList;
import com.cn.dq.ipc.widget.cameraplay.IChildrenMusicHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayAssitantFunctionCallback;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayAudioUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayControlVerticalCallback;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayRecordUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayRemoteControlCallback;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlaySpeakerUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayVideoUIHandle;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.stat.StatService;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * This is the main activity for playing camera.
 */

public class CameraPlayActivity extends BaseActivity implements ICameraConnectNotifyCameraList,
        IChildrenMusicHandle, InterfaceCameraPlayAssitantFunctionCallback, InterfaceCameraPlayAudioUIHandle,
        InterfaceCameraPlayControlVerticalCallback, InterfaceCameraPlayRecordUIHandle,
        InterfaceCameraPlayRemoteControlCallback, InterfaceCameraPlaySpeakerUIHandle, InterfaceCameraPlayVideoUIHandle {

    /**
     * Intent extra key for the normal entry. initView checks it before PLAY_CAMERA_FOUR_PIC, so an
     * intent carrying both keys opens in normal mode.
     */
    public static final String PLAY_CAMERA = "PlayCamera";
    /**
     * Intent extra key for the four-picture entry. Choosing it sets isfromFourPic and requests
     * landscape before any view work happens.
     */
    public static final String PLAY_CAMERA_FOUR_PIC = "PlayCameraFourPic";
    /**
     * Static, so it outlives this instance. It holds -1 until the event_get_commprotocol_version
     * handler stores a value. Thresholds 3 and 9 in this class gate the night-vision query and the
     * children song/story controls. onDestroy resets it to -1 only for user type 153.
     */
    public static long curCameraProtocolVersion = -1;

    /**
     * Created only in normal mode and stays null for the four-picture entry. Every dereference is
     * therefore behind a !isfromFourPic test or a null check; a new use needs the same guard.
     */
    private OrientationListener myOrientationListener;

    /**
     * Created in onCreate and read by startSpeaker to check and request RECORD_AUDIO.
     */
    private RxPermissions rxPermissions;

    /**
     * Both views are inflated in initView rather than bound, and they become the pages of
     * mViewPager. The assistant page is added only for a master user, but the object always
     * exists, so handlers can touch its icons without null checks.
     */
    CameraPlayAssistantFunctionView mCameraPlayAssistantFunctionView;
    CameraPlayVerticalControlView mCameraPlayVerticalControlView;

    @BindView(R.id.cameraPlayView)
    CameraPlayView mCameraPlayView;

    @BindView(R.id.viewPagerContainer)
    LinearLayout mViewPagerContainer;

    @BindView(R.id.cameraPlayHorizontalControlView)
    CameraPlayHorizontalControlView mCameraPlayHorizontalControlView;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    CircleIndicator mIndicator;

    @BindView(R.id.player_layout)
    RelativeLayout playerLayout;

    @BindView(R.id.full_screen_portrait_play)
    ImageView fullScreenPortraitPlay;

    @BindView(R.id.full_screen_land_play)
    ImageView fullScreenLandPlay;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.camera_setting)
    ImageView cameraSetting;

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;

    /**
     * Container for mCameraPlayRemoteMachineControlView. setIsRemoteMachine(true) makes it visible
     * in portrait.
     */
    @BindView(R.id.camera_play_remotemachine_controlviewFrag)
    LinearLayout mCameraPlayRemoteMachineControlViewFrag;

    @BindView(R.id.camera_play_remotemachine_controlview)
    CameraPlayRemoteMachineControlView mCameraPlayRemoteMachineControlView;

    /**
     * Resized between a 16:9 box (setCameraPlayLayoutWidthFillScreen) and match-parent
     * (setCameraPlayLayoutFullScreen), depending on orientation and remote-machine mode.
     */
    @BindView(R.id.cameraPlayLayout)
    RelativeLayout cameraPlayLayout;

    /**
     * Set once in initView and never changed afterwards. Almost every lifecycle and UI handler
     * branches on it.
     */
    private boolean isfromFourPic = false;

    /**
     * Camera taken from the intent extras. finishThis compares its uid against the uid carried by
     * the cancel-share, unbind and reset events.
     */
    Camera mCamera = null;
    private Subscription getDeviceInfoSubscription;

    /**
     * Hold the pending full-screen work scheduled by configuration(). Each orientation branch
     * unsubscribes the other branch's subscription, so that a quick rotate back cannot apply the
     * opposite full-screen setting.
     */
    Subscription horizontalOrientationSubscribe;
    Subscription verticalOrientationSubscribe;

    /**
     * isSupportDoorbell and isSupportIR are only ever set to true, and only in handleCameraDetail
     * from the product ID. openRenderUIHandle reads them to decide whether the remote-control and
     * doorbell icons are switched on again.
     */
    private boolean isSupportDoorbell = false;
    private boolean isSupportIR = false;
    /**
     * True for camera model 4 in normal mode. It picks the taller layout weights and shows the
     * remote-machine control view once rendering opens.
     */
    boolean isRemoteMachine = false;
    private Subscription getDeviceInfoTimeoutSubscription;
    /**
     * Statistics properties. They get the single key "userName_modelId_gId" only for user type
     * 153, and the same object is passed to every StatService event sent from the record and
     * screenshot callbacks.
     */
    private Properties prop = new Properties();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_main;
    }

    /**
     * Runs the one-time setup: choose the mode from the extras, publish the camera app-wide, build
     * the function pages, register this activity as the callback target on every control view, and
     * set up the remote-machine layout for model 4. Precondition: the intent extras must contain
     * one of the two keys. If neither is present, mCamera stays null.
     */
    @Override
    protected void initView() {
        // Keeps the display awake while video plays. onDestroy clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final Bundle bundle = getIntent().getExtras();

        if (bundle.get(PLAY_CAMERA) != null) {
            mCamera = (Camera) bundle.get(PLAY_CAMERA);
        } else if (bundle.get(PLAY_CAMERA_FOUR_PIC) != null) {
            isfromFourPic = true;
            mCamera = (Camera) bundle.get(PLAY_CAMERA_FOUR_PIC);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Publishes the camera app-wide. Most handlers below read
        // BaseApplicationLike.getCurCamera() rather than mCamera, so this must happen before any
        // callback can fire.
        BaseApplicationLike.getInstance().setCurCamera(mCamera);

        if(UserSession.getUserType() == 153){
            String userName = UserSession.getUsername();
            int modelId = mCamera.getModelId();
            String gId = mCamera.getGid();
            // Example: user "user1", model 4 and gid "g1" give "user1_4_g1".
            String userName_modelId_gId = userName.concat("_").concat(String.valueOf(modelId)).concat("_").concat(gId);
            prop.setProperty("userName_modelId_gId", userName_modelId_gId);
        }

        // Inflated with a null parent, so the XML root's layout params are ignored until the pager
        // adapter attaches the view.
        mCameraPlayVerticalControlView = (CameraPlayVerticalControlView) LayoutInflater.from(this).inflate(R.layout.view_cameraplay_vertical_control, null);
        mCameraPlayAssistantFunctionView = (CameraPlayAssistantFunctionView) LayoutInflater.from(this).inflate(R.layout.view_cameraplay_assistant_function, null);
        CameraPlayFunctionPagerAdapter mAdapter = new CameraPlayFunctionPagerAdapter(this);
        mAdapter.addFunctionView(mCameraPlayVerticalControlView);
        // A non-master user gets only the vertical control page and no indicator.
        boolean isMaster = BaseApplicationLike.getInstance().isMaster();
        if (isMaster) {
            mAdapter.addFunctionView(mCameraPlayAssistantFunctionView);
        }
        mViewPager.setAdapter(mAdapter);

        if (isMaster) {
            mIndicator.setViewPager(mViewPager);
        }

        mViewPager.setCurrentItem(0);
        // The children song and story icons start with false passed through RxView.c. The
        // protocol-version handler, childrenMusicInitSuccess and openRenderUIHandle later pass
        // true.
        RxView.c(mCameraPlayAssistantFunctionView.childrenSongIv).call(false);
        RxView.c(mCameraPlayAssistantFunctionView.childrenStoryIv).call(false);

        // Passes false for a guest session, true otherwise.
        RxView.d(cameraSetting).call(!UserSession.isGuest());

        // CameraPlayView reports connection, video, audio, speaker and record events back through
        // these interfaces. setCamera and the shared TuTk client from BaseApplicationLike are
        // supplied before onStart calls setStart.
        mCameraPlayView.setActivity(this);
        mCameraPlayView.setICameraConnectNotifyCameraList(this);
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        mCameraPlayView.setCamera(mCamera);
        mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
        mCameraPlayView.setIsHardDecode(false);
        mCameraPlayView.setDirectArrowView();

        mCameraPlayAssistantFunctionView.setInterfaceCameraPlayAssitantFunctionCallback(this);
        mCameraPlayAssistantFunctionView.masterShowNV();
        mCameraPlayRemoteMachineControlView.setInterfaceCameraPlayRemoteControlCallback(this);
        mCameraPlayRemoteMachineControlView.setActivity(this);
        // The vertical control view is given the play view and this activity as the lifecycle
        // provider for its own work. The horizontal view is then linked to that same vertical
        // view.
        mCameraPlayVerticalControlView.setCameraPlayViewAndLisfecycleProvider(mCameraPlayView, this);
        mCameraPlayVerticalControlView.setInterfaceCameraPlayControlVerticalCallback(this);
        mCameraPlayVerticalControlView.initVideoQualityPopup(this);
        mCameraPlayHorizontalControlView.setCameraPlayViewControlView(mCameraPlayVerticalControlView);

        // Only the normal entry gets the night-vision popup, the remote-machine direction listener
        // and the orientation listener. The listener is created here, before setIsRemoteMachine
        // runs below, because that method reads its isLand.
        if (!isfromFourPic) {
            mCameraPlayAssistantFunctionView.initNightVisionPopup(this);
            mCameraPlayRemoteMachineControlView.setRemoteMachineDirectionLinsten();
            /**
             * 初始化屏幕方向监听类
             */
            myOrientationListener = new OrientationListener(this);
            myOrientationListener.setCameraPlayView(mCameraPlayView);
        }
        // Non-null whenever mCamera was non-null, since setCurCamera ran above.
        if (BaseApplicationLike.getInstance().getCurCamera() != null) {
            // Model 4 turns on PTZ touch handling in both modes. In normal mode it switches to the
            // remote-machine layout. In four-picture mode it only issues getDeviceInfo with an
            // empty result handler.
            if (BaseApplicationLike.getInstance().getCurCamera().getModelId() == 4) {
                if (!isfromFourPic) {
                    setIsRemoteMachine(true);
                } else {
                    IpcApi.getInstance().getDeviceInfo()
                            .b(new Action1<Integer>() {
                                @Override
                                public void call(Integer result) {

                                }
                            });
                }

                /**
                 * 不管是跳转到原始的监看页面还是四画面都需要handlePtzTouchEvent凝神云台触摸事件
                 */
                mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
            } else {
                // Every other model takes the non-remote layout, which in portrait also sizes
                // cameraPlayLayout to 16:9.
                setIsRemoteMachine(false);
            }
        }
    }

    /**
     * To set the Click Throttle
     */
    private void setClickThrottle() {
        // Runs on every onStart, so the throttle is applied again each time the screen returns to
        // the foreground.
        mCameraPlayVerticalControlView.setClickThrottle();
        mCameraPlayHorizontalControlView.setClickThrottle();
        mCameraPlayAssistantFunctionView.setClickThrottle();
        mCameraPlayRemoteMachineControlView.setClickThrottle();
    }

    /**
     * Adds this instance to ActivityStack, so that finishThis's finishAll and the back handling
     * through ActivityStack.remove can reach it. registerRxBus dereferences the function views
     * built in initView, so those must already exist when it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        registerRxBus();
        rxPermissions = new RxPermissions(this);
    }

    /**
     * Arms the device-info check, then starts receiving video unless the shared TuTk client is
     * still receiving, in which case the client is left as it is. The settings icon starts with
     * false passed through RxView.c; the protocol-version handler and showConnectFailUIHandle pass
     * true later.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.a("CameraPlayActivity--onStart");
        getDeviceInfoTimeout();
        RxView.c(cameraSetting).call(false);

        setClickThrottle();
        mCameraPlayView.setStart();

        Logger.a("CameraPlayActivity--onStart isfromFourPic=" + isfromFourPic);
        if (isfromFourPic) {
            if (!mCameraPlayView.mCameraPlayVideoTuTkClient.isReceiving()) {
                // The four-picture mode reuses the session ids already stored on the current
                // camera instead of opening a new session.
                mCameraPlayView.mCameraPlayVideoTuTkClient.setFourPicMode(true);
                mCameraPlayView.mCameraPlayVideoTuTkClient.setAvCid(BaseApplicationLike.getInstance().getCurCamera().getAv_cid());
                mCameraPlayView.mCameraPlayVideoTuTkClient.setIotcSid(BaseApplicationLike.getInstance().getCurCamera().getIotc_sid());

                // With a live connection it goes straight to receiving behind a loading tip.
                // Otherwise initReceiveVideoData is used, the same call the normal mode makes.
                if (BaseApplicationLike.getInstance().getCurCamera().isConnected()) {
                    mCameraPlayView.showLoadingTip();
                    mCameraPlayView.startReceiveVideoData();
                } else
                    mCameraPlayView.initReceiveVideoData();
            }
        } else {
            // Refreshes the toolbar title from the app camera list in case the camera was renamed
            // while this screen was stopped.
            checkCameraName();
            if (!mCameraPlayView.mCameraPlayVideoTuTkClient.isReceiving()) {
                mCameraPlayView.initReceiveVideoData();
                cameraAccess();
            }
        }
    }

    /**
     * To handle get device info time out
     */
    private void getDeviceInfoTimeout() {
        // Because of bindUntilEvent(STOP), this subscription is dropped once the activity stops,
        // so a stopped screen never shows the snackbar. When the source emits and no CameraDetail
        // has arrived, an error snackbar offers a "regain" action that calls getDeviceInfo. The
        // event_camera_all_info handler unsubscribes it, and each call replaces the stored
        // subscription.
        getDeviceInfoTimeoutSubscription = Observable.b(10 * 1, TimeUnit.SECONDS)
                .a(bindUntilEvent(ActivityEvent.STOP))
                .b(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (BaseApplicationLike.getInstance().getCameraDetail() == null) {
                            Logger.a("CameraPlayActivity--getDeviceInfoTimeout", new Object[0]);
                            SnackbarUtil.makeWithAction(mCameraPlayView, getString(R.string.get_info_timeout))
                                    .actionColor(getResources().getColor(R.color.white))
                                    .action(R.string.regain, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getDeviceInfo();
                                        }
                                    })
                                    .error()
                                    .show();
                        }
                    }
                });
    }

    /**
     * To get the device info
     */
    private void getDeviceInfo() {
        // Re-arms the timeout check first, so a retry started from the snackbar gets its own
        // check. A negative result shows get_info_fail unless the activity is finishing; other
        // results cause no action here.
        getDeviceInfoTimeout();
        Logger.a("CameraPlayActivity--getDeviceInfo");
        getDeviceInfoSubscription = IpcApi.getInstance().getDeviceInfo()
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result < 0 && !isFinishing()) {
                            SnackbarUtil.make(mCameraPlayView, getString(R.string.get_info_fail)).error().show();
                        }
                    }
                });
    }

    /**
     * To check the camera is changed in AllCameras
     */
    private void checkCameraName() {
        // Skipped for user type 152 or an empty camera list. The predicate compares each list
        // entry's uid with mCamera's. Each entry it accepts copies its name onto the current
        // camera and the toolbar title; if several accepted entries reach the action, the last
        // one's name stays.
        if (UserSession.getUserType() != 152) {
            final List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            if (!ListUtil.isEmpty(cameras)) {
                Observable.a(cameras)
                        .b(new Func1<Camera, Boolean>() {
                            @Override
                            public Boolean call(Camera camera) {
                                return mCamera.getUid().equals(camera.getUid());
                            }
                        })
                        .b(new Action1<Camera>() {
                            @Override
                            public void call(Camera camera) {
                                BaseApplicationLike.getInstance().getCurCamera().setName(camera.getName());
                                toolbar_title.setText(camera.getName());
                            }
                        });
            }
        }
    }

    /**
     * To camera Access
     */
    private void cameraAccess() {
        // Sends an access notice through SocketSender only when the logged-in user is not the
        // camera's master and the user type is not 152. The content formats the user name and
        // camera name into push_desc_access and stamps DateUtil.getCurrentTime().
        if (UserSession.getUserType() != 152) {
            if (mCamera != null && !UserSession.getUsername().equals(mCamera.getMasterName())) {
                String title = getString(R.string.push_title_access);
                String mContent = String.format(getString(R.string.push_desc_access), UserSession.getUsername(), mCamera.getName());
                SocketSender.send(ApiResultParser.buildAccessRequest(UserSession.getUsername(), mCamera.getMasterId(), mCamera.getMasterName(), UserSession.getUserId(), mCamera.getUid(), title, mContent, DateUtil.getCurrentTime()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.a("CameraPlayActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.a("CameraPlayActivity onPause");
    }

    /**
     * Stops playback and hides the player, passing false through RxView.visibility, which leaves
     * it INVISIBLE. stopAVPlay also finishes any running recording. The orientation listener is
     * disabled here and enabled again by openRenderUIHandle.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.a("CameraPlayActivity--onStop");
        mCameraPlayView.setStop();
        RxView.visibility(mCameraPlayView.player, View.INVISIBLE).call(false);
        stopAVPlay();

        if (!isfromFourPic) {
            myOrientationListener.disable();
        }
    }

    /**
     * Stop AVPlay
     */
    public void stopAVPlay() {
        Logger.b("CameraPlayActivity--stopAVPlay");
        if (mCameraPlayView.mCameraPlayVideoTuTkClient.isRecording()) {
            RxView.c(mCameraPlayVerticalControlView.record).call(true);
            mCameraPlayVerticalControlView.record();
        }
        if (isfromFourPic) {
            mCameraPlayView.setStopReceiveAVStream(false);
        } else {
            mCameraPlayView.setStopReceiveAVStream(true);
        }

        mCameraPlayView.stopAVPlay();
    }

    /**
     * Tears down every control view before the play view and releases both device-info
     * subscriptions. For user type 153 it also clears the app-wide current camera and resets the
     * protocol version. CameraDetail is always cleared, so the next screen's timeout check starts
     * from null. super.onDestroy runs last, after all these fields are used.
     */
    @Override
    protected void onDestroy() {

        Logger.a("CameraPlayActivity--onDestroy");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraPlayRemoteMachineControlView.setDestory();
        mCameraPlayAssistantFunctionView.childrenMusicViewDestroy();
        mCameraPlayAssistantFunctionView.setDestory();
        mCameraPlayHorizontalControlView.setDestory();
        mCameraPlayVerticalControlView.setDestory();
        mCameraPlayView.setDestory();

        unSubscribe(getDeviceInfoSubscription);
        unSubscribe(getDeviceInfoTimeoutSubscription);

        if (!isfromFourPic) {
            myOrientationListener = null;
        }
        if (UserSession.getUserType() == 153) {
            BaseApplicationLike.getInstance().setCurCamera(null);
            curCameraProtocolVersion = -1;
        }
        BaseApplicationLike.getInstance().setCameraDetail(null);
        super.onDestroy();
    }

    /**
     * Registers this activity's RxBus handlers on mRxManager, then lets the three function views
     * register their own handlers on the same manager.
     */
    private void registerRxBus() {
        // Stores the reported protocol version and mirrors it onto the matching list camera. The
        // settings icon gets true through RxView.c only while neither talking nor recording. For a
        // master in normal mode, version 3 or higher queries the night-vision mode and 9 or higher
        // sets up children music. Example: version 5 triggers only the NV query; version 9
        // triggers both.
        mRxManager.a("event_get_commprotocol_version", new Action1<Long>() {
            @Override
            public void call(Long result) {
                curCameraProtocolVersion = result;
                Camera camera = CameraUtil.findCamera(BaseApplicationLike.getInstance().getCurCamera().getUid());
                if(camera != null){
                    camera.setProtocolVersion(result);
                }
                if (!mCameraPlayView.mIsSpeaking && !mCameraPlayView.mCameraPlayVideoTuTkClient.isRecording()) {
                    RxView.c(cameraSetting).call(true);
                }
                Logger.a("CameraPlayActivity--registerRxBus EVENT_GET_COMMPROTOCOL_VERSION   curCameraProtocolVersion=" + curCameraProtocolVersion);
                if (BaseApplicationLike.getInstance().isMaster()) {
                    if (curCameraProtocolVersion >= 3 && !isfromFourPic) {
                        mCameraPlayAssistantFunctionView.getCameraNVMode(CameraPlayActivity.this);
                    }
                    if (curCameraProtocolVersion >= 9 && !isfromFourPic) {
                        mCameraPlayAssistantFunctionView.getChildrenMusicView(CameraPlayActivity.this, mCameraPlayView, CameraPlayActivity.this);
                        RxView.d(mCameraPlayAssistantFunctionView.childrenSongIv).call(true);
                        RxView.d(mCameraPlayAssistantFunctionView.childrenStoryIv).call(true);
                    }
                }
            }
        }, CameraPlayActivity.this);

        // Only rewrites the text of a tip that already shows connectFail, and only while
        // NetworkReceiver reports no connection.
        mRxManager.a("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (mCameraPlayView.tipLayout.getCurloadStatus() == LoadingTip.LoadStatus.connectFail && !NetworkReceiver.isConnected) {
                    mCameraPlayView.tipLayout.setLoadingTip(LoadingTip.LoadStatus.connectFail, getString(R.string.play_conn_network_fail));
                }
            }
        }, CameraPlayActivity.this);

        mRxManager.a("event_mobile_net_connect", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                mCameraPlayView.showMobileConnectWarn();
            }
        }, CameraPlayActivity.this);

        // Only result 1 refreshes the name; other values are ignored.
        mRxManager.a("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (result == 1) {
                    checkCameraName();
                }
            }
        }, CameraPlayActivity.this);

        // Unsubscribing first stops the timeout snackbar from appearing after the data has
        // arrived. The detail is read from BaseApplicationLike, and a null detail only shows the
        // success snackbar.
        mRxManager.a("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                Logger.a("CameraPlayActivity--EVENT_CAMERA_ALL_INFO");
                unSubscribe(getDeviceInfoTimeoutSubscription);
                SnackbarUtil.make(mCameraPlayView, getString(R.string.get_info_success)).show();
                CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                if (cameraDetail != null) {
                    handleCameraDetail(cameraDetail);
                }
            }
        }, CameraPlayActivity.this);

        mRxManager.a("event_av_er_re_connect", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (!isFinishing())
                    mCameraPlayView.showConnectFailUI();
            }
        }, CameraPlayActivity.this);

        // The result is the count formatted into data_loss. The client is also flagged with
        // setIncompleteFrame(true).
        mRxManager.a("incomplete_frame", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (!isFinishing()) {
                    mCameraPlayView.tipLayout.setLoadingTip(LoadingTip.LoadStatus.loading);
                    RxView.d(mCameraPlayView.dataLossTxt).call(true);
                    mCameraPlayView.dataLossTxt.setText(String.format(getString(R.string.data_loss), result));
                    mCameraPlayView.mCameraPlayVideoTuTkClient.setIncompleteFrame(true);
                }
            }
        }, CameraPlayActivity.this);

        // On success it trims the stored PTZ positions for this camera: when more than six exist,
        // the first entry returned is deleted by its save time. Example: a seventh save gives size
        // 7, one is removed, and six remain; exactly six are kept. Any result other than 1, or an
        // empty list after success, shows set_failed.
        mRxManager.a("event_save_ptz_position", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (result == 1) {
                    SnackbarUtil.make(mCameraPlayView, getString(R.string.success_desc)).success().show();
                    List<PtzPosition> ptzPositionList = DBHelper.getInstance().getPtzPositionByUUID(BaseApplicationLike.getInstance().getCurCamera().getUid());
                    if (!ListUtil.isEmpty(ptzPositionList)) {
                        if (ptzPositionList.size() > 6) {
                            DBHelper.getInstance().deletePtzPositionBySaveTime(ptzPositionList.get(0).getSaveTime());
                        }
                    } else {
                        SnackbarUtil.make(mCameraPlayView, getString(R.string.set_failed)).error().show();
                    }
                } else {
                    SnackbarUtil.make(mCameraPlayView, getString(R.string.set_failed)).error().show();
                }
            }
        }, CameraPlayActivity.this);

        // The cancel-share, unbind and manual-reset events all carry a camera uid. finishThis acts
        // only when that uid matches the camera on screen.
        mRxManager.a("event_camera_cancel_share_success", new Action1<String>() {
            @Override
            public void call(String result) {
                finishThis(result);
            }
        }, CameraPlayActivity.this);

        mRxManager.a("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String result) {
                finishThis(result);
            }
        });

        mRxManager.a("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String cameraUuid) {
                finishThis(cameraUuid);
            }
        }, CameraPlayActivity.this);

        mCameraPlayVerticalControlView.registerRxBus(mRxManager, this);
        mCameraPlayAssistantFunctionView.registerRxBus(mRxManager, this);
        mCameraPlayRemoteMachineControlView.registerRxBus(mRxManager, this);
    }

    /**
     * Applies the device detail. For user type 153 it checks the SD capacity value. It then syncs
     * a changed firmware version to the current camera, the list entry and the server through
     * SocketSender, sets the video quality labels, and enables the IR and doorbell icons from the
     * product ID.
     */
    private void handleCameraDetail(CameraDetail cameraDetail) {
        if (UserSession.getUserType() == 153) {
            int sdState = cameraDetail.getSdcapacitytotal();
            if (sdState == -1) {
                SnackbarUtil.make(mCameraPlayView, getString(R.string.SD_err))
                        .success()
                        .show();
            } else if (sdState == -1) {
                SnackbarUtil.make(mCameraPlayView, getString(R.string.sd_need_format))
                        .success()
                        .show();
            }
        }

        String oldVersion = BaseApplicationLike.getInstance().getCurCamera().getVersion();
        String curVersion = cameraDetail.getSoftwareVersion();
        // Any non-zero compareVersion result counts as a change, whether newer or older.
        if (StringUtils.compareVersion(curVersion, oldVersion) != 0) {
            String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
            BaseApplicationLike.getInstance().getCurCamera().setVersion(curVersion);
            Camera camera = CameraUtil.findCamera(uid);
            if(camera != null){
                camera.setVersion(curVersion);
            }
            SocketSender.send(ApiResultParser.buildVersionUpdate(UserSession.getUsername(), UserSession.getUserId(), uid, curVersion));
        }

        // set video quality level
        setVideoQuality(cameraDetail.getQualitylevel());

        // 摄像机配置状态值，低4位为摄像机PID
        int productId = cameraDetail.getProductID2() & 0x0f;

        Logger.a("handleCameraDetail pid : " + productId);

        if (productId == 1) {
            // 支持红外
            Logger.a("handleCameraDetail 支持红外");
            isSupportIR = true;
            RxView.d(mCameraPlayAssistantFunctionView.remoteControlIv).call(true);
        } else if (productId == 2) {
            // 支持红外和门铃
            Logger.a("handleCameraDetail 支持红外和门铃");
            isSupportIR = true;
            isSupportDoorbell = true;
            RxView.d(mCameraPlayAssistantFunctionView.remoteControlIv).call(true);
            RxView.d(mCameraPlayAssistantFunctionView.doorBellIv).call(true);
        }

    }

    /**
     * Always stores the flag, but changes the layout only in normal mode while the listener
     * reports portrait. The weights are toolbar:player:pager = 2:9:3 for a remote machine and
     * 1:10:2 otherwise, with heights of 0 so the weights split the space. Example: a 1400 px tall
     * parent with 2:9:3 gives 200, 900 and 300 px.
     */
    public void setIsRemoteMachine(boolean isRemoteMachine) {
        this.isRemoteMachine = isRemoteMachine;
        if (!isfromFourPic && myOrientationListener != null && !myOrientationListener.isLand) {
            Logger.a("CameraPlayActivity--setIsRemoteMachine isRemoteMachine=" + isRemoteMachine + ",myOrientationListener.mIsLand=" + myOrientationListener.isLand);
            if (isRemoteMachine) {
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));
                playerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9));
                mViewPagerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3));
                // Passing true to RxView.visibility shows the remote-machine controls. The player
                // then fills its larger share instead of keeping 16:9.
                RxView.visibility(mCameraPlayRemoteMachineControlViewFrag, View.INVISIBLE).call(true);
                setCameraPlayLayoutFullScreen();
            } else {
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                mViewPagerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));
                playerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 10));
                setCameraPlayLayoutWidthFillScreen();
            }
        }
    }

    /**
     * 设置摄像机预览界面布局填充全程，高宽按比例设置
     */
    private void setCameraPlayLayoutWidthFillScreen() {
        // Uses the application's base context for the screen width. Integer division rounds down:
        // a width of 1080 gives 9 * 1080 / 16 = 607.
        int width = LocaleUtils.getScreenWidth(BaseApplicationLike.getInstance().getApplication().getBaseContext());
        Logger.a("CameraPlayActivity--setIsRemoteMachine width=" + width);
        int height = 9 * width / 16;
        Logger.a("CameraPlayActivity--setIsRemoteMachine height=" + height);
        ViewGroup.LayoutParams layoutParams = cameraPlayLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        cameraPlayLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置摄像机预览界面全程
     */
    private void setCameraPlayLayoutFullScreen() {
        // Sets cameraPlayLayout to fill its parent in both directions. Landscape and the
        // remote-machine portrait layout use this.
        ViewGroup.LayoutParams layoutParams = cameraPlayLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        cameraPlayLayout.setLayoutParams(layoutParams);
    }

    /**
     * The level is stored on the vertical view even when it is out of range. Levels 0 to 3 map to
     * general, common, SD and HD on both the vertical and horizontal labels; any other value
     * leaves both texts unchanged.
     */
    public void setVideoQuality(int curVideoQualityLevel) {
        mCameraPlayVerticalControlView.curVideoQualityLevel = curVideoQualityLevel;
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

        // The label's text width can change with the level, so the horizontal label is asked to
        // lay out again.
        mCameraPlayHorizontalControlView.videoQualityPort.requestLayout();
    }

    /**
     * An empty result, or one that differs from mCamera's uid, is ignored. A match disconnects the
     * shared TuTk client from this camera, then finishes every activity in ActivityStack, not just
     * this one.
     */
    private void finishThis(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(mCamera.getUid()) && mCamera.getUid().equals(result)) {
            mCameraPlayView.mCameraPlayVideoTuTkClient.disconnect(mCamera);
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * Reached only from getCameraNVModeCallBack, so it runs after the night-vision query. It is
     * skipped for user type 152 and dropped on STOP; a failure is only logged.
     */
    private void getCameraPushLanguage() {
        if (UserSession.getUserType() != 152) {
            IpcApi.getInstance().getPushLanguage().a(bindUntilEvent(ActivityEvent.STOP)).b(new Action1<Integer>() {
                @Override
                public void call(Integer result) {
                    if (result < 0) {
                        Logger.a("get pushlanguage failed", new Object[0]);
                    }
                }
            });
        }
    }

    /**
     * startSpeaker
     */
    private void startSpeaker() {
        // With RECORD_AUDIO already granted, talking starts at once. Otherwise one specific
        // manufacturer string gets only a hint snackbar, and every other device gets a dialog
        // whose confirm button requests the permission. A grant there does not start talking; the
        // user has to tap the speaker again.
        if (rxPermissions.a(Manifest.permission.RECORD_AUDIO)) {
            mCameraPlayView.startSpeaker();
        } else {
            if(Build.MANUFACTURER.equals("Xiaomi")){
                if(mCameraPlayView != null){
                    SnackbarUtil.make(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi)).success().show();
                }
            } else {
                new MaterialDialog.Builder(this)
                        .a(R.string.device_info)
                        .e(R.string.allow_audio_record)
                        .j(R.string.confirm)
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                rxPermissions
                                        .c(Manifest.permission.RECORD_AUDIO)
                                        .b(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean granted) {
                                                if (!granted) {
                                                    if (mCameraPlayView != null) {
                                                        SnackbarUtil.make(mCameraPlayView, getString(R.string.audio_record_not_granted)).error().show();
                                                    }
                                                }
                                            }
                                        });
                            }
                        })
                        .c()
                        .show();
            }
        }
    }

    /**
     * Back leaves through ActivityStack.remove rather than finish(). Both full-screen buttons
     * share the orientation toggle.
     */
    @OnClick({R.id.toolbar_back, R.id.camera_setting, R.id.full_screen_portrait_play, R.id.full_screen_land_play})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().remove(CameraPlayActivity.this);
                break;
            case R.id.camera_setting:
                startActivity(new Intent(CameraPlayActivity.this, CameraSettingActivity.class));
                break;
            case R.id.full_screen_portrait_play:
            case R.id.full_screen_land_play:
                fullScreenPlay();
                break;
            default:
                break;
        }

    }

    /**
     * 当录像状态改变时其他按键的状态也要改变
     *
     * @param flag
     */
    protected void changeBtnStatusWhenRecordOrSpeak(boolean flag, boolean isSpeak) {
        if (curCameraProtocolVersion >= 9) {
            RxView.c(mCameraPlayAssistantFunctionView.childrenStoryIv).call(flag);
            RxView.c(mCameraPlayAssistantFunctionView.childrenSongIv).call(flag);
        }
        RxView.c(mCameraPlayAssistantFunctionView.remoteControlIv).call(flag);
        RxView.c(mCameraPlayAssistantFunctionView.doorBellIv).call(flag);
        RxView.c(mCameraPlayAssistantFunctionView.iv_night_vision_mode).call(flag);

        RxView.c(mCameraPlayHorizontalControlView.audioOnOffPort).call(flag);
        RxView.c(mCameraPlayHorizontalControlView.screenshotPort).call(flag);
        if (isSpeak) {
            if (!mCameraPlayView.speakerAnimator.isShowing()) {
                RxView.c(mCameraPlayVerticalControlView.speaker).call(flag);
                RxView.c(mCameraPlayHorizontalControlView.speaker_port).call(flag);
            }
        } else {
            RxView.c(mCameraPlayHorizontalControlView.recordPort).call(flag);
            RxView.c(mCameraPlayVerticalControlView.record).call(flag);
        }

        RxView.c(mCameraPlayVerticalControlView.audioOnOff).call(flag);
        RxView.c(mCameraPlayVerticalControlView.screenshot).call(flag);
        RxView.c(cameraSetting).call(flag);
        RxView.c(mCameraPlayVerticalControlView.videoQuality).call(flag);
        RxView.c(mCameraPlayHorizontalControlView.videoQualityPort).call(flag);
        RxView.c(toolbar_back).call(flag);
    }

    /**
     * In normal-mode landscape, back returns to portrait through fullScreenPlay instead of
     * leaving. The four-picture entry and portrait both leave through ActivityStack.
     */
    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isfromFourPic) {
                ActivityStack.getInstance().remove(CameraPlayActivity.this);
            } else {
                fullScreenPlay();
            }
        } else {
            ActivityStack.getInstance().remove(CameraPlayActivity.this);
        }
    }

    /**
     * 控制当前以什么方式显示摄像机画面 竖屏或者横屏
     */
    public void fullScreenPlay() {
        if (isfromFourPic) {
            ActivityStack.getInstance().remove(CameraPlayActivity.this);
        } else {
            myOrientationListener.isManualToggle = true;
            //判断当前是否是横屏
            if (myOrientationListener.isLand || myOrientationListener.isSensorLocked) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                myOrientationListener.isLand = false;
                myOrientationListener.isSensorLocked = false;
                myOrientationListener.isSensorPortrait = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                myOrientationListener.isLand = true;
                myOrientationListener.isSensorLocked = false;
                myOrientationListener.isSensorLand = false;
            }
        }
    }

    /**
     * 连接成功处理
     */
    @Override
    public void connectSuccessNotifyCameraListUIHandle() {
        Camera mCamera = CameraUtil.findCamera(BaseApplicationLike.getInstance().getCurCamera().getUid());
        if (mCamera != null) {
            mCamera.setAv_cid(BaseApplicationLike.getInstance().getCurCamera().getAv_cid());
            mCamera.setIotc_sid(BaseApplicationLike.getInstance().getCurCamera().getIotc_sid());
            mCamera.setConnectState(11);
            RxBus.getDefault().post("event_tutk_connect", CameraUtil.copyCamera(BaseApplicationLike.getInstance().getCurCamera()));
        } else {
            PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    /**
     * 连接失败处理
     */
    @Override
    public void connectFailNotifyCameraListUIHandle() {
        Camera mCamera = CameraUtil.findCamera(BaseApplicationLike.getInstance().getCurCamera().getUid());
        if (mCamera != null) {
            mCamera.setConnectState(33);
            RxBus.getDefault().post("event_tutk_connect", CameraUtil.copyCamera(BaseApplicationLike.getInstance().getCurCamera()));
        } else {
            PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    /**
     * 控制语音开关显示图片
     *
     * @param audioIsOFF
     */
    @Override
    public void changeAudioTrackUIHanlde(boolean audioIsOFF) {
        if (!isFinishing()) {
            if (audioIsOFF) {
                if (mCameraPlayVerticalControlView.audioOnOff != null)
                    mCameraPlayVerticalControlView.audioOnOff.setImageResource(R.drawable.camera_audio_on_selector);
                if (mCameraPlayHorizontalControlView.audioOnOffPort != null)
                    mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.horizontal_camera_audio_on_selector);
            } else {
                if (mCameraPlayVerticalControlView.audioOnOff != null)
                    mCameraPlayVerticalControlView.audioOnOff.setImageResource(R.drawable.camera_audio_off_selector);
                if (mCameraPlayHorizontalControlView.audioOnOffPort != null)
                    mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(R.drawable.camera_hor_audio_off_selector);
            }
        }
    }

    @Override
    public void changePlayFrameWHUIHanlde(int playWidth, int playHeight) {
    }

    /**
     * Rendering has started. In normal mode this enables the orientation listener and, for a
     * remote machine, shows its controls and turns on PTZ touch. It then hides the connect-fail
     * view and shows the horizontal controls and one full-screen button; a null listener counts as
     * landscape. Children, remote-control and doorbell icons get true only when their version,
     * view or support flag allows it.
     */
    @Override
    public void openRenderUIHandle() {
        if (!isFinishing()) {
            Logger.a("CameraPlayActivity--openRenderUIHandle");
            if (!isfromFourPic) {
                myOrientationListener.enable();
                if (isRemoteMachine) {
                    RxView.d(mCameraPlayRemoteMachineControlView).call(true);
                    mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
                }
            }

            RxView.d(mCameraPlayVerticalControlView.connectFailView).call(false);
            RxView.d(mCameraPlayHorizontalControlView).call(true);
            if (myOrientationListener == null || myOrientationListener.isLand) {
                RxView.d(fullScreenLandPlay).call(true);
            } else {
                RxView.d(fullScreenPortraitPlay).call(true);
            }
            // RxView.visibility with true makes the pager and indicator visible;
            // showConnectFailUIHandle passes false, which leaves them INVISIBLE.
            RxView.visibility(mViewPager, View.INVISIBLE).call(true);
            RxView.visibility(mIndicator, View.INVISIBLE).call(true);
            if (curCameraProtocolVersion >= 9 && !isfromFourPic) {
                if (mCameraPlayAssistantFunctionView.childrenMusicView != null) {
                    RxView.c(mCameraPlayAssistantFunctionView.childrenSongIv).call(true);
                    RxView.c(mCameraPlayAssistantFunctionView.childrenStoryIv).call(true);
                }
            }

            if (isSupportIR && !isfromFourPic) {
                RxView.c(mCameraPlayAssistantFunctionView.remoteControlIv).call(true);
            }
            if (isSupportDoorbell && !isfromFourPic) {
                RxView.c(mCameraPlayAssistantFunctionView.doorBellIv).call(true);
            }
        }
    }

    /**
     * Reverses openRenderUIHandle. It disables the orientation listener, ends any running
     * recording, hides the pager and the horizontal controls, and gives false to the assistant
     * icons. It then marks the current camera and every list entry with the same uid as state 33;
     * the list entries also get av_cid and iotc_sid of -1. The current camera keeps its ids.
     */
    @Override
    public void showConnectFailUIHandle() {
        if (!isFinishing()) {
            Logger.a("CameraPlayActivity--showConnectFailUIHandle");
            if (!isfromFourPic) {
                myOrientationListener.disable();
            }
            RxView.c(cameraSetting).call(true);
            boolean isRecordVideo = mCameraPlayView.mCameraPlayVideoTuTkClient.isRecording();
            Logger.a("CameraPlayActivity--showConnectFailUIHandle isRecordVideo=" + isRecordVideo);
            if (isRecordVideo) {
                mCameraPlayVerticalControlView.record();
            }
            RxView.visibility(mViewPager, View.INVISIBLE).call(false);
            RxView.visibility(mIndicator, View.INVISIBLE).call(false);
            RxView.c(mCameraPlayAssistantFunctionView.iv_night_vision_mode).call(false);
            RxView.c(mCameraPlayAssistantFunctionView.childrenSongIv).call(false);
            RxView.c(mCameraPlayAssistantFunctionView.childrenStoryIv).call(false);
            RxView.c(mCameraPlayAssistantFunctionView.remoteControlIv).call(false);
            RxView.c(mCameraPlayAssistantFunctionView.doorBellIv).call(false);

            RxView.d(mCameraPlayVerticalControlView.connectFailView).call(true);
            RxView.d(mCameraPlayHorizontalControlView).call(false);
            if (isRemoteMachine) {
                RxView.visibility(mCameraPlayRemoteMachineControlView, View.INVISIBLE).call(false);
            }

            BaseApplicationLike.getInstance().getCurCamera().setConnectState(33);

            final String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
            if (!ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                Observable.a(BaseApplicationLike.getInstance().getCameras())
                        .b(new Func1<Camera, Boolean>() {
                            @Override
                            public Boolean call(Camera camera) {
                                return camera.getUid().equals(uid);
                            }
                        })
                        .b(new Action1<Camera>() {
                            @Override
                            public void call(Camera camera) {
                                camera.setConnectState(33);
                                camera.setAv_cid(-1);
                                camera.setIotc_sid(-1);
                            }
                        });
            }
        }
    }

    /**
     * Only 0 counts as failure; any other value shows pic_save_success.
     */
    @Override
    public void screenShotResultUI(Integer result) {
        if (!isFinishing()) {
            if (result == 0) {
                SnackbarUtil.make(mCameraPlayView, getString(R.string.pic_save_fail)).error().show();
            } else {
                SnackbarUtil.make(mCameraPlayView, getString(R.string.pic_save_success)).success().show();
            }
        }
    }

    /**
     * Only a negative result shows a message, and only while the activity is not finishing.
     */
    @Override
    public void getCommProtocolVersionUIHanlde(int result) {
        if (result < 0 && !isFinishing() && mCameraPlayView != null)
            SnackbarUtil.make(mCameraPlayView, getString(R.string.get_comm_proto_fail)).error().show();
    }

    /**
     * 根据创建讲话通道的结果 弹出不同的框
     *
     * @param result
     */
    @Override
    public void speakerInitUIHanlde(Integer result) {
        // A negative code is appended to the message in parentheses, for example "(-3)".
        if (!isFinishing()) {
            if (result < 0) {
                if (mCameraPlayView != null)
                    SnackbarUtil.make(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + result + ")").error().show();
            } else {
                if (mCameraPlayView != null)
                    SnackbarUtil.make(mCameraPlayView, getString(R.string.create_speraker_success)).show();
            }
        }
    }


    /**
     * On success the other controls are set through changeBtnStatusWhenRecordOrSpeak(false,
     * false); a failure shows open_speaker_failed.
     */
    @Override
    public void startSpeakerUIHandle(boolean flag) {
        if (!isFinishing()) {
            if (flag) {
                changeBtnStatusWhenRecordOrSpeak(false, false);
            } else {
                if (mCameraPlayView != null)
                    SnackbarUtil.make(mCameraPlayView, getString(R.string.open_speaker_failed)).error().show();
            }
        }
    }

    /**
     * 停止对讲后复原按钮状态
     */
    @Override
    public void stopSpeakerUIHandle() {
        if (!isFinishing()) {
            changeBtnStatusWhenRecordOrSpeak(true, false);
            if (mCameraPlayView.mCameraPlayVideoTuTkClient.isRecording()) {
                if (mCameraPlayVerticalControlView.speaker != null)
                    RxView.c(mCameraPlayVerticalControlView.speaker).call(false);
                if (mCameraPlayHorizontalControlView.speaker_port != null)
                    RxView.c(mCameraPlayHorizontalControlView.speaker_port).call(false);
            }
        }
    }

    /**
     * startRecord
     *
     * @param errorCode
     */
    @Override
    public void startRecordFailUIhandle(final int errorCode) {
        // runOnUiThread runs the UI work on the main thread whatever thread the callback arrives
        // on. recordFinish and the horizontal drawable put both record buttons back to their idle
        // state.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SnackbarUtil.make(mCameraPlayView, getString(R.string.record_fail) + "(" + errorCode + ")").error().show();
                    mCameraPlayVerticalControlView.recordFinish();
                    mCameraPlayHorizontalControlView.recordPort.setImageResource(R.drawable.camera_hor_recoder_selector);
                }
            });
        }
    }

    /**
     * 录像结果
     *
     * @param result
     */
    @Override
    public void recordResultUIHandle(int result) {
        // Only 1 counts as success; any other value shows video_save_fail.
        if (!isFinishing()) {
            if (result == 1) {
                SnackbarUtil.make(mCameraPlayView, getString(R.string.video_save_success)).success().show();
            } else {
                SnackbarUtil.make(mCameraPlayView, getString(R.string.video_save_fail)).error().show();
            }
        }
    }

    /**
     * 跳转到存储的云台位置
     */
    @Override
    public void gotoPtzPointCallback() {
        Logger.a("CameraPlayActivity--gotoPtzPointCallback");
        /* 获取数据库中通过当前摄像机的uid查到的ptzPosition */
        Observable.a(1)
                .a(rx.c.a.d())
                .d(new Func1<Integer, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(Integer integer) {
                        return DBHelper.getInstance().getPtzPositionByUUID(BaseApplicationLike.getInstance().getCurCamera().getUid());
                    }
                })
                .a(AndroidSchedulers.mainThread())
                .b(new Action1<List<PtzPosition>>() {
                    @Override
                    public void call(final List<PtzPosition> ptzPositions) {
                        List<String> params = new ArrayList<>();
                        int mSelectedIndex = 0;
                        if (!ListUtil.isEmpty(ptzPositions)) {
                            for (int i = 0; i < ptzPositions.size(); i++) {
                                params.add(ptzPositions.get(i).getPositionName());
                                // The preselected row is the last entry flagged isSelect, or 0
                                // when none is flagged. Example: three positions with only the
                                // second flagged give index 1.
                                if(ptzPositions.get(i).getIsSelect()){
                                    mSelectedIndex = i;
                                }
                            }

                            new MaterialDialog.Builder(CameraPlayActivity.this)
                                    .a(R.string.goto_ptz_position)
                                    .a(params)
                                    .a(mSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            // The tapped index is remembered in ptzPos before the
                                            // move request. gotoPtzPointResultCallback later
                                            // persists it as the selected entry.
                                            mCameraPlayRemoteMachineControlView.ptzPos = which;
                                            PtzPosition ptzPosition = ptzPositions.get(which);
                                            IpcApi.getInstance().setPtzPosition(ptzPosition.getSdHorizontal(), ptzPosition.getSdStepH(), ptzPosition.getSdVertical(), ptzPosition.getSdStepV())
                                                    .b(new Action1<Integer>() {
                                                        @Override
                                                        public void call(Integer result) {
                                                            if (!isFinishing()) {
                                                                if (result < 0) {
                                                                    SnackbarUtil.make(mCameraPlayView, getString(R.string.fail_desc)).error().show();
                                                                } else {
                                                                    mCameraPlayRemoteMachineControlView.resetCruiseStatus();
                                                                }
                                                            }
                                                        }
                                                    });
                                            return true;
                                        }
                                    })
                                    .l(R.string.delete)
                                    .o(Color.RED)
                                    .c(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The entry to delete comes from the dialog's current
                                            // selection, not from ptzPos. Example for the
                                            // adjustment below: ptzPos 3 and deleting row 1 leave
                                            // ptzPos at 2.
                                            DBHelper.getInstance().deletePtzPositionBySaveTime(ptzPositions.get(dialog.getSelectedIndex()).getSaveTime());
                                            // If the deleted entry was the remembered position,
                                            // the remembered index falls back to 0. Deleting an
                                            // earlier entry shifts the remembered index down by one.
                                            if(dialog.getSelectedIndex() == mCameraPlayRemoteMachineControlView.ptzPos){
                                                mCameraPlayRemoteMachineControlView.ptzPos = 0;
                                            } else if(dialog.getSelectedIndex() >= 0 && dialog.getSelectedIndex() < mCameraPlayRemoteMachineControlView.ptzPos){
                                                mCameraPlayRemoteMachineControlView.ptzPos--;
                                            }
                                        }
                                    })
                                    .j(R.string.confirm)
                                    .n(R.string.rename)
                                    .b(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Renaming is handed to the remote-machine view with
                                            // the dialog's selected index.
                                            mCameraPlayRemoteMachineControlView.renamePtzPoint(dialog.getSelectedIndex());
                                        }
                                    })
                                    .c()
                                    .show();
                        } else {
                            SnackbarUtil.make(mCameraPlayView, getString(R.string.no_set_location)).success().show();
                        }
                    }
                });
    }

    /**
     * 跳转到存储的云台位置成功与否的结果
     *
     * @param result
     */
    @Override
    public void gotoPtzPointResultCallback(Integer result) {
        if (result == 1) {
            SnackbarUtil.make(mCameraPlayView, getString(R.string.success_desc)).success().show();
            final List<PtzPosition> ptzPositions = DBHelper.getInstance().getPtzPositionByUUID(BaseApplicationLike.getInstance().getCurCamera().getUid());
            if (!ListUtil.isEmpty(ptzPositions)) {
                int size = ptzPositions.size();
                for (int i = 0; i < size; i++) {
                    ptzPositions.get(i).setIsSelect(mCameraPlayRemoteMachineControlView.ptzPos == i);
                    DBHelper.getInstance().updatePtzPoint(ptzPositions.get(i));
                }
            } else {
                SnackbarUtil.make(mCameraPlayView, getString(R.string.fail_desc)).error().show();
            }

        } else
            SnackbarUtil.make(mCameraPlayView, getString(R.string.fail_desc)).error().show();
    }

    /**
     * 存储当前云台位置到远端返回的结果
     *
     * @param result
     */
    @Override
    public void savePtzPointResult(Integer result) {
        if (result < 0 && !isFinishing()) {
            SnackbarUtil.make(mCameraPlayView, getString(R.string.save_falied)).error().show();
        }
    }

    /**
     * 设置夜视模式返回结果
     *
     * @param result
     */
    @Override
    public void setNVModeCallBack(Integer result) {
        if (result < 0 && !isFinishing()) {
            SnackbarUtil.make(mCameraPlayView, getString(R.string.set_failed)).error().show();
        }
    }

    /**
     * 获取远端夜视模式返回结果
     *
     * @param result
     */
    @Override
    public void getCameraNVModeCallBack(int result) {
        if (result < 0 && !isFinishing()) {
            SnackbarUtil.make(mCameraPlayView, getString(R.string.get_nv_mode_fail)).error().show();
        }
        getCameraPushLanguage();
    }

    /**
     * 获取远端夜视模式成功
     *
     * @param result
     */
    @Override
    public void getCameraNVModeResultCallBack(int result) {
        if (!mCameraPlayView.mIsSpeaking && !mCameraPlayView.mCameraPlayVideoTuTkClient.isRecording()) {
            RxView.c(mCameraPlayAssistantFunctionView.iv_night_vision_mode).call(true);
        }
    }

    /**
     * 跳转到指定的activity
     *
     * @param targetClass
     */
    @Override
    public void startAty(Class<?> targetClass) {
        startActivity(new Intent(this, targetClass));
    }

    @Override
    public void childrenMusicInitSuccess() {
        RxView.c(mCameraPlayAssistantFunctionView.childrenSongIv).call(true);
        RxView.c(mCameraPlayAssistantFunctionView.childrenStoryIv).call(true);
    }

    @Override
    public void childrenMusicLoading() {
        showLoading();
    }

    @Override
    public void childrenMusicHideLoading() {
        hideLoading();
    }

    @Override
    public void childrenMusicHint(String result) {
        if (!isFinishing()) {
            showShortToast(result);
        }
    }

    @Override
    public void childrenMusicDownloading() {
        showShortToast(R.string.music_download);
    }

    /**
     * The song name is formatted into music_download_failed.
     */
    @Override
    public void childrenDownloadFail(String name) {
        showShortToast(String.format(getString(R.string.music_download_failed), name));
    }

    @Override
    public void childrenControlFail(int result) {
        if (!isFinishing() && result < 0) {
            showShortToast(getString(R.string.play_song_failed));
        }
    }

    /**
     * 语音录像
     */
    @Override
    public void vertical_Record() {
        boolean isRecordVide = mCameraPlayView.mCameraPlayVideoTuTkClient.isRecording();
        mCameraPlayVerticalControlView.changeRecordResource(mCameraPlayVerticalControlView.record, mCameraPlayHorizontalControlView
                .recordPort, !isRecordVide);
        changeBtnStatusWhenRecordOrSpeak(isRecordVide, true);
        if(!mCameraPlayView.mCameraPlayVideoTuTkClient.isRecording()){
            if(UserSession.getUserType() == 153){
                StatService.trackCustomKVEvent(this, "PlayRecord", prop);
            }
        }
    }

    /**
     * 改变video_quality的分辨数
     */
    @Override
    public void vertical_ChangeVideo_qualityResult(int result) {
        setVideoQuality(result);
    }

    /**
     * 开启对讲
     */
    @Override
    public void vertical_startSpeaker() {
        startSpeaker();
    }

    /**
     * 截屏
     */
    @Override
    public void vertical_screenshot() {
        // The only action is a StatService event for user type 153.
        if(UserSession.getUserType() == 153){
            StatService.trackCustomKVEvent(this, "PlayScreenShot", prop);
        }
    }

    /**
     * 声音开关
     */
    @Override
    public void vertical_AudioOnOFF() {
    }

    /**
     * 切换横竖屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources and hands it to configuration().
        super.onConfigurationChanged(newConfig);

        int orientation = getResources().getConfiguration().orientation;
        configuration(orientation);
    }

    /**
     * Any orientation other than portrait counts as landscape for showButton. Every change stops
     * the children music player if one exists. Only exact portrait or landscape values reach the
     * layout branches below.
     */
    public void configuration(int orientation){
        boolean isLand = orientation != Configuration.ORIENTATION_PORTRAIT;
        showButton(isLand);

        if(mCameraPlayAssistantFunctionView.childrenMusicView != null
                && mCameraPlayAssistantFunctionView.childrenMusicView.getPlayer() != null){
            mCameraPlayAssistantFunctionView.childrenMusicView.getPlayer().stop();
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Cancels any landscape full-screen work still pending before scheduling the portrait
            // one.
            unSubscribe(horizontalOrientationSubscribe);

            RxView.d(fullScreenPortraitPlay).call(true);
            RxView.d(fullScreenLandPlay).call(false);
            Logger.a("CameraPlayActivity--configuration orientation_portrait");
            RxView.d(toolbar).call(true);
            mCameraPlayVerticalControlView.timerPopWindow.setTitleHeight(toolbar);
            // Reapplies the portrait weights and the cameraPlayLayout size for the current
            // remote-machine flag.
            setIsRemoteMachine(isRemoteMachine);
            // Subscribes with 100 ms on the main-thread scheduler. Its next action turns full
            // screen off, errors are only logged, and completion calls
            // changeRelativePopUpWindowShow(16). The landscape branch mirrors this with true and
            // 12.
            verticalOrientationSubscribe = Observable.b(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .a(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LocaleUtils.setFullScreen(CameraPlayActivity.this, false);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.a(throwable.toString());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            mCameraPlayVerticalControlView.changeRelativePopUpWindowShow(16);
                        }
                    });
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            unSubscribe(verticalOrientationSubscribe);

            RxView.d(fullScreenPortraitPlay).call(false);
            RxView.d(fullScreenLandPlay).call(true);
            Logger.a("CameraPlayActivity--configuration orientation_landscape");
            RxView.d(toolbar).call(false);
            mCameraPlayVerticalControlView.timerPopWindow.setTitleHeight(0);
            // Landscape drops the toolbar and the weights, so the player and cameraPlayLayout fill
            // the screen.
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            setCameraPlayLayoutFullScreen();

            horizontalOrientationSubscribe = Observable.b(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .a(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LocaleUtils.setFullScreen(CameraPlayActivity.this, true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.a(throwable.toString());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            mCameraPlayVerticalControlView.changeRelativePopUpWindowShow(12);
                        }
                    });
        }
    }

    /**
     * 横屏时显示按钮控件，竖屏时隐藏它们
     */
    private void showButton(boolean isLand){
        // The horizontal controls are visible in landscape and INVISIBLE in portrait. After that,
        // one full-screen button gets true through RxView.d, chosen by the listener's isLand; a
        // null listener picks the portrait button.
        RxView.visibility(mCameraPlayHorizontalControlView.mCamera_play_control_horizontal, View.INVISIBLE).call(isLand);
        RxView.visibility(mCameraPlayHorizontalControlView.audioOnOffPort, View.INVISIBLE).call(isLand);
        RxView.visibility(mCameraPlayHorizontalControlView.audioOnOffPort, View.INVISIBLE).call(isLand);
        RxView.visibility(mCameraPlayHorizontalControlView.recordPort, View.INVISIBLE).call(isLand);
        RxView.visibility(mCameraPlayHorizontalControlView.speaker_port, View.INVISIBLE).call(isLand);
        RxView.visibility(mCameraPlayHorizontalControlView.screenshotPort, View.INVISIBLE).call(isLand);
        RxView.visibility(mCameraPlayHorizontalControlView.videoQualityPort, View.INVISIBLE).call(isLand);

        if (myOrientationListener != null && !myOrientationListener.isLand) {
            RxView.d(fullScreenLandPlay).call(true);
        } else {
            RxView.d(fullScreenPortraitPlay).call(true);
        }
    }
}
