/*
 * Shows one camera's live stream and wires its controls, choosing per camera whether a PTZ
 * fragment or a more-functions fragment fills the shared control area. initData picks the camera
 * from the intent or the application, binds it to the play view and both control views, then works
 * out PTZ support from cached or requested attributes before adding fragments. onStart gates
 * buttons on the protocol version kept in RecordStorage; the protocol-version event fills that
 * value, and it then gates the push-language, song-status and time-zone requests. Command results,
 * orientation, recording and quality callbacks arrive through listener methods, and onStop and
 * onDestroy unwind the subscriptions, stream and shared application state.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.lib.common.core.bus.RxBus;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.MediaScanner;
import app.camera.wakeup.NetSpeedUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.camera.wakeup.UserMsgCache;
import app.push.camera.CameraHelper;
import app.util.file.FileUtils;
import app.lib.ipc.module.ColorRes;
import app.res.DrawableIds;
import app.lib.ipc.module.IdRes;
import app.lib.ipc.module.LayoutRes2;
import app.res.StringIds;
import app.device2.LiteOsSettings;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.CamV300Attrs;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.lib.common.widget.GuideDialog;
import com.callatro.module.ipc.ui.activity.BasePlayActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.callatro.module.ipc.ui.fragment.CameraPlayCmdFragment;
import com.callatro.module.ipc.ui.fragment.CameraPlayMoreFunFragment;
import com.callatro.module.ipc.ui.fragment.CameraPlayPtzControlFragment;
import com.callatro.module.ipc.widget.cameraplay.AudioStateListener;
import com.callatro.module.ipc.widget.cameraplay.CameraOperationListener;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayVerticalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.CameraStateListener;
import com.callatro.module.ipc.widget.cameraplay.ChildrenMusicAndStory;
import com.callatro.module.ipc.widget.cameraplay.DirectionListener;
import com.callatro.module.ipc.widget.cameraplay.PlaybackEventListener;
import com.callatro.module.ipc.widget.cameraplay.PlayerEventListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.d_2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用于播放单个摄像头的视频。
 */
@Route(path = "/camera/CameraPlaycActivity")
public class CameraPlayActivity extends BasePlayActivity implements PlayerEventListener, AudioStateListener,
        CameraOperationListener, DirectionListener, CameraStateListener, PlaybackEventListener,
        PermissionResultListener, IOCtrlListener {

    @BindView(4259)
    RelativeLayout toolbar;
    @BindView(4260)
    ImageView toolbar_back;
    @BindView(4265)
    TextView toolbar_title;
    @BindView(3453)
    ImageView fullScreenLandPlay;
    @BindView(3454)
    ImageView fullScreenPortraitPlay;
    @BindView(3624)
    RelativeLayout layoutCameraMoreFunctions;
    @BindView(3625)
    RelativeLayout layoutCameraPtzControl;
    @BindView(3622)
    RelativeLayout layoutCameraCmdDebug;
    @BindView(3189)
    public CameraPlayView mCameraPlayView;
    @BindView(3187)
    CameraPlayHorizontalControlView mCameraPlayHorizontalControlView;
    @BindView(3223)
    CameraPlayVerticalControlView mCameraPlayVerticalControlView;
    @BindView(3599)
    ImageView ivSetCloudStorage;
    /**
     * Created only when the page was not opened from the four-picture view. Every later use is
     * guarded by fromFourPic or a null check, and toggleFullScreen returns before touching it on
     * that path, so a four-picture launch can leave it null.
     */
    private CameraOrientationListener orientationHelper;
    private g.k netSpeedSubscription;
    @BindView(3188)
    RelativeLayout cameraPlayLayout;
    @BindView(3883)
    RelativeLayout playerLayout;
    @BindView(3225)
    public ImageView cameraSetting;
    private CameraDetail cameraDetail;
    g.k portraitDelaySubscription;
    g.k landscapeDelaySubscription;
    private CameraPlayPtzControlFragment ptzControlFragment;
    private CameraPlayMoreFunFragment moreFunFragment;
    private CameraPlayCmdFragment cmdFragment;
    private FragmentManager fragmentManager;

    //Camera Quality Level
    private static final int VIDEO_QUALITY_GENERAL = 0;
    /**
     * Quality levels run 0 to 3, from general up to HD. updateVideoQualityText maps currentQuality
     * to labels with them, and onProgress never lowers below GENERAL or raises above HD, so
     * selectedQuality stays in 0..3 when it starts there.
     */
    private static final int VIDEO_QUALITY_COMMON = 1;
    private static final int VIDEO_QUALITY_SD = 2;
    private static final int VIDEO_QUALITY_HD = 3;
    /**
     * Set in initData only when the camera arrived as the PlayCameraFourPic parcelable. It then
     * forces landscape, skips the orientation helper and ratio layout, makes back and the
     * full-screen buttons leave the page, and sends command 32528 instead of adding the PTZ
     * fragment.
     */
    private boolean fromFourPic = false;

    public Camera camera = null;
    /**
     * Decided in initCameraAttrs or the V300 attributes event: from a non-zero hw_ptz_type in the
     * cached attributes for the 3501-4000 range, otherwise from modelId 4. It gates the PTZ
     * fragment, the PTZ tab click, the preset buttons and the PTZ guide.
     */
    private boolean isPtzMachine = false;
    private GuideDialog.Builder guideBuilder;
    private GuideDialog guideDialog;
    private View guideView;
    private g.k attrsTimeoutSubscription;
    /**
     * Last portrait frame width divided by height, stored by onFrameSizeChanged. The 1.777 start
     * lies inside the 1.4 to 1.8 band, so the first layout is 16:9 until a real frame reports
     * another shape.
     */
    private double playViewRatio = 1.777;
    /**
     * Set by onActivityResult for request 3001 with result 3002 and cleared in onStop; while it is
     * true, prepareReceiveVideoData may reuse the existing connection and refreshes the title.
     */
    public boolean isFromSettingActivity = false;
    /**
     * Set just before the settings or cloud pages are started; while it is true, stopAVPlay passes
     * false to setStopReceiveAVStream. Only onActivityResult with request 3001 and result 3002
     * clears it, so any other result code leaves it set.
     */
    public boolean isLaunchingOtherPage = false;
    /**
     * Time summed by onProgress while the automatic quality report stays at or under the lowering
     * threshold; once it reaches LiteOsSettings.connectTimeoutMs the next report raises quality.
     * onPtzChanged and the GENERAL lowering branch reset it to 0.
     */
    long videoQualityIntervalTime = 0;
    private MediaScanner mediaScanner = null;
    /**
     * Makes initControlFragments add fragments once, whether it is reached directly from
     * initCameraAttrs or later from the V300 attributes event; the event also skips recomputing
     * isPtzMachine once this is set.
     */
    private boolean isControlsInitialized = false;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_camera_main;
    }

    /**
     * Keeps the screen on, then resolves the camera. In launch mode 153 a PlayCamera uid is looked
     * up through CameraHelper and titles the toolbar, while a PlayCameraFourPic parcelable marks
     * the four-picture path; either result becomes the application's current camera. Other modes
     * reuse the current camera as it stands. With no extras at all the page reports an error and
     * backs out.
     */
    @Override
    protected void initData() {


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mediaScanner = new MediaScanner(CameraPlayActivity.this);

        Bundle extras = getIntent().getExtras();

        if (null != extras) {
            if (AppConfig.getLaunchMode() == 153) {
                if (null != extras.get("PlayCamera")) {
                    String sid = extras.getString("PlayCamera");
                    camera = CameraHelper.findCameraByUid(sid);
                    toolbar_title.setText(camera.getName());
                } else {
                    camera = extras.getParcelable("PlayCameraFourPic");
                    if (camera != null) {
                        fromFourPic = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                BaseApplication.getInstance().setCurrentCamera(camera);
            } else {
                camera = BaseApplication.getInstance().getCurrentCamera();
            }

            // Registers this page for command results, which sendIoCtrlSuccess and
            // sendIoCtrlFailed filter by this camera's uid; onDestroy unregisters it before
            // dropping the reference.
            camera.registerIOTCListener(this);
            camera.startChannel();

            mCameraPlayView.setCamera(camera);
            mCameraPlayView.setFromFourPic(fromFourPic);
            // Routes the play view's callbacks to this activity and attaches the client from
            // BaseApplication.getTutkClient, which the rest of the class reaches as
            // cameraPlayVideoTuTkClient.
            q2();
            mCameraPlayView.setIsHardDecode(false);
            mCameraPlayView.bindDirectArrow();
            mCameraPlayVerticalControlView.setCamera(camera);
            mCameraPlayVerticalControlView.bindHost(mCameraPlayView, this);
            mCameraPlayVerticalControlView.setInterfaceCameraPlayControlVerticalCallback(this);
            mCameraPlayVerticalControlView.showQualityMenu(this);
            // The horizontal control view gets the vertical one so both can act on the same
            // quality and record state.
            mCameraPlayHorizontalControlView.setCameraPlayViewControlView(mCameraPlayVerticalControlView);

            if (!fromFourPic) {
                orientationHelper = new CameraOrientationListener(this);
                orientationHelper.setCameraPlayView(mCameraPlayView);
            }

            mCameraPlayView.adjustNetInfoLayout(true);

            f_2.b("CameraPlayActivity--initView");
            // Fragment setup reads the current camera again, so it runs only while the application
            // still holds one. moreFunFragment is created here because initControlFragments adds
            // it in every branch except the four-picture PTZ branch.
            if (null != BaseApplication.getInstance().getCurrentCamera()) {
                fragmentManager = getSupportFragmentManager();
                moreFunFragment = new CameraPlayMoreFunFragment();
                // initCameraAttrs may call initControlFragments at once, so fragmentManager and
                // moreFunFragment must already be set; changeCameraPlayViewRatio then sizes the
                // player from the default ratio.
                initCameraAttrs();
                changeCameraPlayViewRatio();
                initViews();
            }

            //默认debug为false
            AppConfig.testMode = false;
        } else {

            // Without extras no camera is resolved; the client is attached, an unknown-error
            // message is shown and the page leaves through onBackPressed.
            mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplication.getTutkClient());
            BaseActivity.showMessageRes(StringIds.format_extstorage_error_unknownmistake);
            onBackPressed();
        }
    }

    private void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * 跳转到购买云录制的页面
     */
    private void openCloudRecordBuy() {
        isLaunchingOtherPage = true;
        Intent intent = new Intent(CameraPlayActivity.this, CloudRecordBuyActivity.class);
        intent.putExtra("stime", 0L);
        intent.putExtra("totaltime", 0);
        // Request code 3001 is shared with the settings and cloud user pages, so onActivityResult
        // treats all three returns alike; stime and totaltime go out as zero.
        startActivityForResult(intent, 3001);
    }

    public void stopAVPlay() {
        f_2.f("CameraPlayActivity--stopAVPlay");
        // A running recording is ended through toggleRecord before the stream stops, after the
        // record button's a_2.d binding is given TRUE.
        if (mCameraPlayView.cameraPlayVideoTuTkClient.isRecording()) {
            b.k.a.b.a_2.d(mCameraPlayVerticalControlView.record).call(Boolean.TRUE);
            mCameraPlayVerticalControlView.toggleRecord();
        }
        // A plain stop passes true to setStopReceiveAVStream; the four-picture path and a stop
        // caused by opening another page pass false instead.
        if (!fromFourPic && !isLaunchingOtherPage)
            mCameraPlayView.setStopReceiveAVStream(true);
        else {
            mCameraPlayView.setStopReceiveAVStream(false);
        }

        mCameraPlayView.stopAVPlay();


    }

    /**
     * Acts only on events for this page's camera: it closes the camera on the client and posts
     * EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN with 0. An empty id on either side is ignored.
     */
    @Override
    protected void onCameraEvent(String cameraId) {
        if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(camera.getUid())) {
            if (camera.getUid().equals(cameraId)) {
                mCameraPlayView.cameraPlayVideoTuTkClient.closeCamera(camera);
                RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
            }
        }
    }

    //初始化相机逻辑
    private void prepareCameraPlay() {

        // Reuses the connection the current camera already holds: the client takes its AV channel
        // id, session id and connect-success flag. A connected camera starts receiving at once,
        // with a loading tip on the four-picture path; otherwise initReceiveVideoData is called.
        mCameraPlayView.cameraPlayVideoTuTkClient.setUseExistingConnection(true);

        mCameraPlayView.cameraPlayVideoTuTkClient.setAvChannelId(BaseApplication.getInstance().getCurrentCamera().getAv_cid());
        mCameraPlayView.cameraPlayVideoTuTkClient.setSessionId(BaseApplication.getInstance().getCurrentCamera().getIotc_sid());
        mCameraPlayView.cameraPlayVideoTuTkClient.setIotcConnectSuccess(BaseApplication.getInstance().getCurrentCamera().isIotc_connect_success());

        if (BaseApplication.getInstance().getCurrentCamera().isConnected()) {
            if (fromFourPic)
                mCameraPlayView.showLoadingTip();

            mCameraPlayView.startReceiveVideoData();

        } else {
            mCameraPlayView.initReceiveVideoData();
        }
    }

    //请求录音权限
    private void requestRecordPermission() {
        // Reached from onPause2. The helper is a shared instance, so the activity is set on it
        // before each use. With RECORD_AUDIO already held the speaker state is refreshed;
        // otherwise a request is made and the outcome returns through onGranted, onDenied or
        // onRationale.
        if (isFinishing())
            return;
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.setActivity(this);
        if (permissionHelper.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            mCameraPlayView.updateSpeakerState();
        } else {
            PermissionHelper requestHelper = PermissionHelper.getInstance();
            requestHelper.setActivity(this);
            requestHelper.requestPermissions(this, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void increaseVideoQuality() {
        // No bounds are checked here; onProgress calls this only below HD, and
        // decreaseVideoQuality only above GENERAL, which keeps the index in 0..3.
        mCameraPlayVerticalControlView.selectedQuality += 1;
        mCameraPlayVerticalControlView.sendVideoQuality();
    }

    private void decreaseVideoQuality() {
        mCameraPlayVerticalControlView.selectedQuality -= 1;
        mCameraPlayVerticalControlView.sendVideoQuality();
    }

    private void registerEvents() {

        // While a doorbell page is open the stream receive is stopped and playback halted; the
        // destroyed event below brings it back.
        rxManager.register("EVENT_INTEGER_$_CAMERA_DOORBELL_CREATED", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer
                                     integer) {
                //门铃页面打开时停止播放
                if (null != mCameraPlayView) {
                    mCameraPlayView.setStopReceiveAVStream(true);
                    mCameraPlayView.stopAVPlay();
                }

            }
        });

        rxManager.register("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer
                                     integer) {

                // Rebinds the camera and callbacks, then restarts playback only if
                // RecordStorage.isRecording is true. onStart sets that and onStop clears it, so a
                // page in the background stays stopped.
                mCameraPlayView.setCamera(camera);

                q2();
                if (RecordStorage.isRecording()) {
                    mCameraPlayView.startPlayback();
                    prepareReceiveVideoData();
                }
            }
        });

        rxManager.registerWithHost("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new g.n.b_2<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion cameraCommProtocolVersion) {

                if (isFinishing())
                    return;

                // The camera's protocol version is stored on the camera and in the RecordStorage
                // last-sync slot; onStart compares that slot with -1, and the three send methods
                // compare it with 3, 9 and 11.
                camera.setProtocolVersion(cameraCommProtocolVersion.getCommProtocol());
                RecordStorage.setLastSyncTime(cameraCommProtocolVersion.getCommProtocol());

                // The setting button gets TRUE only when no speaker popup is showing and no
                // recording runs; the cloud button always gets it.
                if (!mCameraPlayView.speakerPopupShown && !mCameraPlayView.cameraPlayVideoTuTkClient.isRecording()) {
                    b.k.a.b.a_2.d(cameraSetting).call(Boolean.TRUE);
                }

                b.k.a.b.a_2.d(ivSetCloudStorage).call(Boolean.TRUE);

                f_2.b("CameraPlayActivity--registerRxBus EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION curCameraProtocolVersion =" + cameraCommProtocolVersion.getCommProtocol());

                // These sends read the version stored just above, so they must come after
                // setLastSyncTime.
                sendPushLanguage();
                sendChildrenSongsStatusRequest();
                sendTimeZoneRequest();
            }
        }, this);


        rxManager.registerWithHost("EVENT_INTEGER_$_NETWORD_DISCONNET", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer
                                     integer) {
                // 判断网络不可用时，不断请求连接的提示
                if (isFinishing()) {
                    return;
                }

                // Tip 17 is rewritten with the network-failure text only when 17 is already the
                // current load status and NetworkHandle has not finished initialising.
                if (mCameraPlayView.tipLayout.getCurloadStatus() == 17 && !NetworkHandle.isInitFinished) {
                    mCameraPlayView.tipLayout.showTip(17, getString(StringIds.play_conn_network_fail));
                }

            }
        }, this);

        rxManager.registerWithHost("EVENT_INTEGER_$_MOBILE_NET_CONNECT", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer
                                     integer) {

                if (isFinishing())
                    return;

                mCameraPlayView.initReceiveVideoData();
            }
        }, this);

        rxManager.registerWithHost("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer
                                     integer) {

                if (isFinishing())
                    return;

                // Only a value of 0 refreshes the title from the camera; any other value is
                // ignored.
                if (integer == 0) {
                    //改当前摄像机名字
                    updateCameraName(camera);
                }
            }
        }, this);
        rxManager.registerWithHost("EVENT_INTEGER_$_CAMERA_AV_ER_RE_CONNECT", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer
                                     integer) {
                if (!isFinishing()) {
                    // Shows the connect-fail UI unless the page is finishing.
                    mCameraPlayView.showConnectFailUI();
                }
            }
        }, this);


        rxManager.registerWithHost("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", new g.n.b_2<d_2<Integer>>() {
            @Override
            public void call(d_2<Integer> observable) {

                // The event carries an observable of a camera-list index, posted by
                // onCameraSelected and onPlaybackStopped; the callback passed to R receives that
                // index.
                if (isFinishing()) {
                    return;
                }


                observable.R(new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer pos) {
                        f_2.f("CameraPlayActivity--liteos--EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT onNext pos=" + pos);
                        if (pos >= 0) {
                            List<Camera> cameras = BaseApplication.getInstance().getCameraList();
                            // A negative index, an empty list or an index at or past the list size
                            // is dropped, so a stale index from a changed list cannot reach get.
                            if (ListUtils.isEmpty(cameras) || pos >= cameras.size()) {
                                return;
                            }

                            Camera camera = cameras.get(pos);
                            // connectCurCamera runs only while the play view reports
                            // connectPending and the indexed camera shares this page's uid; the
                            // local camera shadows the field, hence the qualified field access.
                            if (mCameraPlayView.connectPending && null != CameraPlayActivity.this.camera && camera.getUid().equals(CameraPlayActivity.this.camera.getUid())) {
                                f_2.f("CameraPlayActivity--liteos--EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT connectCurCamera");
                                mCameraPlayView.connectCurCamera();
                            } else {
                                f_2.d("CameraPlayActivity--liteos--EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT " + "Not to connect");
                            }
                        }
                    }
                });
            }
        }, this);

        mCameraPlayVerticalControlView.subscribeEvents(rxManager, this);

        rxManager.register("EVENT_CAMV300ATTRS_$_CAMERA_GET_V300ATTRS", new g.n.b_2<String>() {
            @Override
            public void call(String s) {
                f_2.f("CameraListPresenter-EVENT_STRING_$_CAMERA_GET_V300ATTRS: " + s);
                // The pending attributes timeout is passed to unsubscribe first. For a 3501-4000
                // camera not yet initialised, isPtzMachine is recomputed from the attributes now
                // cached for its uid, and initControlFragments then does nothing if the fragments
                // already exist.
                unsubscribe(attrsTimeoutSubscription);
                if (!isControlsInitialized && CameraHelper.isGidRange3501To4000(camera)) {
                    byte[] data = UserMsgCache.getInstance().get(camera.getUid());
                    if (data != null && data.length > 0) {
                        isPtzMachine = new CamV300Attrs(data).getHw_ptz_type() != 0;
                    }
                }
                initControlFragments();
            }
        });


    }


    @OnClick({4260, 3225, 3454, 3453, 3599, 3624, 3625, 3622})
    public void UIClick(View view) {
        // Dispatches on the clicked view's id; sub-accounts are refused the settings page with a
        // warning.
        final int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.camera_setting) {
            //增加手机账号的判断，如果不是主账号则不能进入设置页面
            if (AppConfig.isSubAccount()) {
                final SnackBarHelper snackBar = SnackBarHelper.make(toolbar, getString(StringIds.access_not_main_account));
                snackBar.warningStyle();
                snackBar.show();
            } else {
                // isLaunchingOtherPage is set before starting for a result, so the stopAVPlay in
                // onStop passes false to setStopReceiveAVStream.
                isLaunchingOtherPage = true;
                Intent intent = new Intent(this, CameraSettingActivity.class);
                startActivityForResult(intent, 3001);
            }
        } else if (id == IdRes.full_screen_land_play || id == IdRes.full_screen_portrait_play) {
            toggleFullScreen();
        } else if (id == IdRes.iv_set_cloud_storage) {
            // Launch mode 153 opens a cloud page for the main account only, mode 152 shows the
            // AP-mode warning, and any other mode does nothing.
            if (AppConfig.getLaunchMode() == 153) {
                if (BaseApplication.getInstance().isMainAccount()) {
                    if (BaseApplication.getInstance().getCurrentCamera() != null) {
                        // The camera field is refreshed from the application first; a status of
                        // use opens the cloud user page and any other status, empty included,
                        // opens the purchase page.
                        camera = BaseApplication.getInstance().getCurrentCamera();
                    }
                    if (!TextUtils.isEmpty(camera.getStatus()) && camera.getStatus().equals("use")) {
                        isLaunchingOtherPage = true;
                        Intent intent = new Intent(this, CloudStorageUserActivity.class);
                        startActivityForResult(intent, 3001);
                    } else {
                        openCloudRecordBuy();
                    }
                } else {
                    //不是管理员账号
                    final SnackBarHelper snackBar = SnackBarHelper.make(toolbar_title, getString(StringIds.access_not_main_account));
                    snackBar.warningStyle();
                    snackBar.show();
                }

            } else if (AppConfig.getLaunchMode() == 152) {
                //AP模式不支持
                final SnackBarHelper snackBar = SnackBarHelper.make(toolbar_title, getString(StringIds.ap_mode_not_support));
                snackBar.warningStyle();
                snackBar.show();
            }
        } else if (id == IdRes.layout_camera_more_functions) {//零散功能
            // A 2501-3000 camera whose stored protocol is below 24 is refused the more-functions
            // panel.
            if (CameraHelper.isGidRange2501To3000(camera) && RecordStorage.getLastSyncTime() < 24) {
                final SnackBarHelper snackBar = SnackBarHelper.makeShort(toolbar, getString(StringIds.action_unrealized));
                snackBar.warningStyle();
                snackBar.show();
                return;
            }
            // Tab state changes before the null checks. When ptzControlFragment was never created,
            // as for non-PTZ cameras and the four-picture path, the method returns here and
            // moreFunFragment stays as initControlFragments left it.
            layoutCameraMoreFunctions.setActivated(true);
            layoutCameraPtzControl.setActivated(false);
            if (null == fragmentManager || null == ptzControlFragment || null == moreFunFragment || moreFunFragment.isVisible())
                return;
            if (null != cmdFragment) {
                fragmentManager.beginTransaction().hide(cmdFragment).commitAllowingStateLoss();
            }
            fragmentManager.beginTransaction().show(moreFunFragment)
                    .hide(ptzControlFragment)
                    .commitAllowingStateLoss();
        } else if (id == IdRes.layout_camera_ptz_control) {//ptz云台控制
            // A 2001-2499 camera and any camera without PTZ get a warning and the tabs stay
            // unchanged.
            if (CameraHelper.isGidRange2001To2499(camera)) {
                final SnackBarHelper snackBar = SnackBarHelper.makeShort(toolbar, getString(StringIds.play_not_have_addition1));
                snackBar.warningStyle();
                snackBar.show();
                return;
            }
            if (!isPtzMachine) {
                final SnackBarHelper snackBar = SnackBarHelper.makeShort(toolbar, getString(StringIds.cart_mode_not_support));
                snackBar.warningStyle();
                snackBar.show();
                return;
            }
            layoutCameraMoreFunctions.setActivated(false);
            layoutCameraPtzControl.setActivated(true);
            if (null == fragmentManager || null == ptzControlFragment || null == moreFunFragment || ptzControlFragment.isVisible())
                return;
            if (null != cmdFragment) {
                fragmentManager.beginTransaction().hide(cmdFragment).commitAllowingStateLoss();
            }
            // Both fragments live in one container, so switching is a show of one and a hide of
            // the other with no re-adding.
            fragmentManager.beginTransaction()
                    .show(ptzControlFragment)
                    .hide(moreFunFragment)
                    .commitAllowingStateLoss();
        } else if (id == IdRes.layout_camera_cmd_debug) {//命令调试
            // The debug panel opens only when cmdFragment exists and is hidden; the other two
            // fragments are hidden in separate transactions before it is shown.
            if (null == fragmentManager || null == cmdFragment || cmdFragment.isVisible()) return;
            if (null != ptzControlFragment) {
                fragmentManager.beginTransaction().hide(ptzControlFragment).commitAllowingStateLoss();
            }
            if (null != moreFunFragment) {
                fragmentManager.beginTransaction().hide(moreFunFragment).commitAllowingStateLoss();
            }
            fragmentManager.beginTransaction().show(cmdFragment).commitAllowingStateLoss();
        }
    }

    /**
     * True when both the fragment and its view field are non-null; callers check it before
     * touching the view so calls arriving before the fragment built its view are skipped.
     */
    private boolean isMoreFunFragmentReady() {
        return moreFunFragment != null && moreFunFragment.cameraPlayMoreFunctionView != null;
    }

    private boolean isPtzFragmentReady() {
        return ptzControlFragment != null && ptzControlFragment.mCameraPlayRemoteMachineControlView != null;
    }

    /**
     * Stores the version on the camera, when present, and in RecordStorage, then runs onSnapshot,
     * whose three sends are gated by that stored version.
     */
    public void setProtocolVersion(int version) {
        if (null != camera) {
            camera.setProtocolVersion(version);
        }
        RecordStorage.setLastSyncTime(version);

        this.onSnapshot();
    }

    private void initCameraAttrs() {
        // Only the 3501-4000 range reads attributes: cached bytes for the uid are parsed at once,
        // and with none cached a request is sent and fragment setup waits for the V300 attributes
        // event.
        if (CameraHelper.isGidRange3501To4000(camera)) {
            byte[] data = UserMsgCache.getInstance().get(camera.getUid());
            if (data == null || data.length == 0) {
                requestCameraAttrs();
            } else {
                CamV300Attrs camV300Attrs = new CamV300Attrs(data);
                f_2.f("CameraPlayActivity-camV300Attrs: " + camera.getUid() + " -- " + camV300Attrs.toString());
                isPtzMachine = camV300Attrs.getHw_ptz_type() == 0 ? false : true;
                initControlFragments();
            }

        } else {
            // Every other camera counts as PTZ exactly when the current camera's modelId is 4.
            isPtzMachine = BaseApplication.getInstance().getCurrentCamera().getModelId() == 4 ? true : false;
            initControlFragments();
        }


        f_2.b("CameraPlayActivity--initView---isFromFourPic = " + fromFourPic + " isPtzMachine = " + isPtzMachine);

    }

    private void requestCameraAttrs() {
        // The timeout starts before command 34304 goes out with no payload; the V300 attributes
        // event handler later reads UserMsgCache for the result.
        openGetAttrsTimeout();
        camera.sendIOCtrl(34304, null);
    }

    private void initControlFragments() {
        // Runs once per page. PTZ setup needs both PTZ support and a camera outside 2001-2499;
        // otherwise only moreFunFragment is added and its tab activated.
        if (isControlsInitialized) {
            return;
        }

        isControlsInitialized = true;
        if (isPtzMachine && !CameraHelper.isGidRange2001To2499(BaseApplication.getInstance().getCurrentCamera())) {
            if (!fromFourPic) {
                ptzControlFragment = new CameraPlayPtzControlFragment();
                // moreFunFragment is added and hidden in the same commit as the PTZ fragment, so
                // PTZ shows first and UIClick can swap them later.
                fragmentManager.beginTransaction().add(IdRes.fl_camera_play_remote_control, moreFunFragment)
                        .add(IdRes.fl_camera_play_remote_control, ptzControlFragment).hide(moreFunFragment).commit();
            } else {
                if (null != camera) {
                    // The four-picture path sends 32528 instead of adding a fragment; a failed
                    // send shows get_info_fail in sendIoCtrlFailed.
                    camera.sendIOCtrl(32528, null);
                }
            }

            // PTZ touch handling on the surface and the PTZ tab are set for both the normal and
            // the four-picture PTZ cases.
            mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
            layoutCameraPtzControl.setActivated(true);
        } else {
            fragmentManager.beginTransaction().add(IdRes.fl_camera_play_remote_control, moreFunFragment).commit();
            layoutCameraMoreFunctions.setActivated(true);
        }
    }

    private void openGetAttrsTimeout() {
        // Subscribes to d_2.b0 with 5 seconds. Its callback shows a get_info_timeout snackbar only
        // if the cache for this uid is still empty, and the regain action calls
        // requestCameraAttrs, which starts another such subscription. The attributes event and
        // onStop pass it to unsubscribe.
        attrsTimeoutSubscription = d_2.b0(5L, TimeUnit.SECONDS)
                .b(bindUntilEvent(b.r.a.f.a_2.DESTROY))
                .S(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing())
                            return;
                        //超时设置点击重新获取
                        byte[] data = UserMsgCache.getInstance().get(camera.getUid());
                        if (data == null || data.length == 0) {
                            f_2.j("CameraPlayActivity--openGetAttrsTimeout");
                            // The callback's thread is not fixed here, so the snackbar is built
                            // through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(StringIds.get_info_timeout));
                                    snackBar.setActionColor(ContextCompat.getColor(CameraPlayActivity.this, ColorRes.common_white));
                                    snackBar.setAction(StringIds.regain, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            requestCameraAttrs();
                                        }
                                    });
                                    snackBar.warningStyle();
                                    snackBar.show();
                                }
                            });
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.e(throwable, "CameraPlayActivity--openGetAttrsTimeout");
                    }
                });
    }


    private void prepareReceiveVideoData() {

        f_2.b("CameraPlayActivity--prepareReceiveVideoData isFromFourPic = " + fromFourPic);

        // The four-picture path always reuses the connection; other launches only reuse it when
        // returning from settings and the application says no camera start is needed, and
        // otherwise receiving is set up through initReceiveVideoData.
        if (fromFourPic) {
            prepareCameraPlay();
        } else {
            boolean isNeedSendCameraStart = BaseApplication.getInstance().isNeedSendCameraStart();
            f_2.b("CameraPlayActivity--prepareReceiveVideoData isNeedSendCameraStart = " + isNeedSendCameraStart + ", isFromSettingAty = " + isFromSettingActivity);
            if (isFromSettingActivity) {
                if (isNeedSendCameraStart) {
                    mCameraPlayView.initReceiveVideoData();
                } else {
                    prepareCameraPlay();
                }
                // After a settings return the title is refreshed as well.
                updateCameraName(camera);
            } else {
                mCameraPlayView.initReceiveVideoData();
            }
        }

    }

    private void scanMediaFile(String filePath, String fileName) {
        // The second argument goes to getMimeTypeFromExtension, so callers pass an extension: mp4
        // gives video/mp4 and jpg gives image/jpeg. Below API 19 a scan broadcast for the whole
        // external storage root replaces the single-path scan.
        if (Build.VERSION.SDK_INT >= 19) {
            String[] paths = new String[]{filePath};
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            final String type = mime.getMimeTypeFromExtension(fileName);
            String[] types = new String[]{type};
            mediaScanner.scanFiles(paths, types);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        f_2.b("CameraPlayActivity--onStart" + RecordStorage.getLastSyncTime());
        // Marks the page as started for the doorbell-destroyed handler; onStop clears it.
        RecordStorage.setRecording(true);
        cameraDetail = BaseApplication.getInstance().getCameraDetail();

        // cameraSetting and ivSetCloudStorage receive false through a_2.d while the stored
        // protocol is still -1, as onCreate and onDestroy leave it, or no cameraDetail exists; the
        // orientation helper is enabled only in the opposite case.
        final boolean isCameraPlayViewState = RecordStorage.getLastSyncTime() == -1L || cameraDetail == null;
        b.k.a.b.a_2.d(cameraSetting).call(!isCameraPlayViewState);
        b.k.a.b.a_2.d(ivSetCloudStorage).call(!isCameraPlayViewState);
        if (!isCameraPlayViewState) {
            if (null != orientationHelper)
                orientationHelper.enable();
        }

        b.k.a.b.a_2.h(layoutCameraCmdDebug).call(Boolean.FALSE);

        // Control clicks are bound again on each start.
        resetControlViews();

        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.setActivity(this);
        // The permission state is handed to the play view before playback starts.
        mCameraPlayView.setHasRecordPermission(permissionHelper.hasPermission(Manifest.permission.RECORD_AUDIO));

        // startPlayback comes before prepareReceiveVideoData, the same order the
        // doorbell-destroyed handler uses.
        mCameraPlayView.startPlayback();
        prepareReceiveVideoData();
        pushAccessNotification(camera);
    }


    private void resetPlayerLayoutParams() {
        //关键是设置cameraPlayLayout的宽和高
        ViewGroup.LayoutParams cameraPlayLayoutParams = cameraPlayLayout.getLayoutParams();
        // The outer play layout fills its parent; the landscape branch of onOrientationChanged
        // calls this after making the player fill the screen.
        cameraPlayLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        cameraPlayLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        cameraPlayLayout.setLayoutParams(cameraPlayLayoutParams);
    }

    /**
     * Points every play-view callback at this activity and attaches the application's client;
     * initData and the doorbell-destroyed handler both call it after setCamera.
     */
    private void q2() {

        mCameraPlayView.setICameraConnectNotifyCameraList(this);
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplication.getTutkClient());

    }

    private void changeCameraPlayViewRatio() {

        f_2.b("CameraPlayActivity--changeCameraPlayViewRatio ｛isFromFourPic = " + fromFourPic);

        // Skipped on the four-picture path; otherwise the stored ratio picks the same 1.4 to 1.8
        // band that onFrameSizeChanged uses.
        if (fromFourPic)
            return;

        f_2.b("CameraPlayActivity--changeCameraPlayViewRatio isPtzMachine=" + isPtzMachine);
        if (playViewRatio >= 1.4 && playViewRatio <= 1.8) {
            setCameraPlayView16x9();
        } else {
            setCameraPlayView4x3();
        }
    }

    private void setCameraPlayView16x9() {

        //竖屏
        if (isLandscape())
            return;

        final int screenWidth = DeviceUtil.getScreenWidth();
        final int screenHeight = screenWidth * 9 / 16;

        f_2.b("CameraPlayActivity--setCameraPlayViewRatio 16r9 width= " + screenWidth + " height=" + screenHeight);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        playerLayout.setLayoutParams(layoutParams);

        if (isPtzFragmentReady()) {
            ptzControlFragment.mCameraPlayRemoteMachineControlView
                    .setRenderVisibility(DeviceUtil.dpToPx(this, 25.0F));
        }

    }

    private void setCameraPlayView4x3() {

        //竖屏
        if (isLandscape())
            return;

        final int screenWidth = DeviceUtil.getScreenWidth();
        final int screenHeight = screenWidth * 3 / 4;

        f_2.b("CameraPlayActivity--setCameraPlayViewRatio 4r3 width= " + screenWidth + " height=" + screenHeight);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        playerLayout.setLayoutParams(layoutParams);

        if (isPtzFragmentReady()) {
            ptzControlFragment.mCameraPlayRemoteMachineControlView.setRenderVisibility(0);
        }

    }

    @Override
    protected void setCameraName(String cameraName) {
        toolbar_title.setText(cameraName);
    }

    @Override
    public void onFrameSizeChanged(int width, int height) {
        // Only in portrait outside the four-picture path is the ratio stored and applied.
        // 1920x1080 gives 1.78, inside 1.4 to 1.8, so 16:9; 640x480 gives 1.33, so 4:3. A zero
        // height yields infinity or NaN, both outside the band, so 4:3. In landscape the old ratio
        // is kept for the next portrait switch.
        if (!fromFourPic && !isLandscape()) {
            f_2.b("CameraPlayActivity--changePlayFrameWHUIHandle-- width:" + width + " height:" + height);
            double ratio = width * 1.0 / height * 1.0;
            playViewRatio = ratio;
            if (ratio >= 1.4 && ratio <= 1.8) {
                setCameraPlayView16x9();
            } else {
                setCameraPlayView4x3();
            }
            return;
        }
        f_2.b("CameraPlayActivity--changePlayFrameWHUIHandle no need change");
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String UID) {
        if (isFinishing()) {
            return;
        }
        // Replies for other cameras are ignored; 4099 reaches the PTZ view and 32514 is only
        // logged.
        if (null != camera && camera.getUid().equals(UID)) {
            int type = ioCtrlSet.IOCtrlType;
            switch (type) {
                case 4099:
                    ptzControlFragment.mCameraPlayRemoteMachineControlView.onPtzCommandSuccess();
                    break;
                case 32514:
                    f_2.f("CameraPlayActivity---IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send success");
                    break;

            }

        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String UID) {

        if (isFinishing()) {
            return;
        }
        // Failures for other camera uids are ignored; ret is only used in log text.
        if (null != camera && camera.getUid().equals(UID)) {


            int type = ioCtrlSet.IOCtrlType;
            int ret = ioCtrlSet.getRet();

            // Commands sent by sendPushLanguage (33035), sendTimeZoneRequest (928) and
            // sendChildrenSongsStatusRequest (33890), plus 33956, fail silently with a log line.
            switch (type) {
                //-------------以下命令发送失败没有失败提示信息-start-------------
                //发送推送语言失败
                case 33035:
                    f_2.d("CameraPlayActivity--send IOTYPE_USER_IPCAM_SET_PUSHLANGUAGE_REQ failed ret = " + ret);
                    break;
                //发送获取时区信息失败
                case 928:
                    f_2.d("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ failed ret:" + ret);
                    break;

                case 33956:
                    f_2.d("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_APINFO_REQ failed ret:" + ret);
                    break;
                //发送获取音乐状态信息失败
                case 33890:
                    f_2.d("CameraPlayActivity--send IOTYPE_USER_IPCAM_GET_CHILDREN_SONGS_STATUS_REQ failed ret:" + ret);
                    break;

                //-------------以上命令发送失败没有失败提示信息-END-------------

                case 4097:
                    f_2.d("ptz control failed....");
                    // A failed PTZ command gets the save-failed message only when its buffer
                    // equals the content built for byte 10; other PTZ failures are only logged.
                    if (Arrays.equals(ioCtrlSet.IOCtrlBuf, AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) 10))) {
                        final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.save_falied));
                        snackBar.warningStyle();
                        snackBar.show();
                    }

                    break;

                // 32528 is the command the four-picture PTZ path sends from initControlFragments.
                case 32528:
                    final SnackBarHelper snackBar1 = SnackBarHelper.make(mCameraPlayView, getString(StringIds.get_info_fail));
                    snackBar1.warningStyle();
                    snackBar1.show();
                    break;

                case 33888:
                    BaseActivity.showMessageText(getString(StringIds.play_song_failed));
                    break;
                case 32514:
                    f_2.d("CameraPlayActivity--IOTYPE_USER_IPCAM_SETLVQUALITY_REQ send failed");
                    SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.set_failed));
                    snackBar.warningStyle();
                    snackBar.show();
                    break;
                case 4099:
                    final SnackBarHelper snackBarhelper = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.fail_desc));
                    snackBarhelper.warningStyle();
                    snackBarhelper.show();
                    break;

            }
        }
    }

    @Override
    public void onFullscreenChanged(boolean isFullScreen) {


        if (isFinishing())
            return;

        // A true flag passes false and false to updateControlButtons, which updates the record
        // buttons and not the speaker ones; a false flag shows the open_speaker_failed warning.
        if (isFullScreen) {
            updateControlButtons(false, false);
        } else {

            if (mCameraPlayView != null) {
                final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.open_speaker_failed));
                snackBar.warningStyle();
                snackBar.show();
            }

        }
    }

    //对讲模式变化要改变音量按钮的状态
    protected void updateControlButtons(boolean isBtnEnable, boolean isRecord) {

        // isBtnEnable goes to the a_2.d binding of every shared control. isRecord picks which pair
        // is also updated: true updates the speaker buttons, and only while speakerPopup is not
        // showing, false updates the record buttons. PTZ preset buttons are included only for a
        // PTZ camera whose fragment view exists.
        f_2.b("CameraPlayActivity--changeBtnStatusWhenRecordOrSpeak-->对讲-改变按钮状态-isBtnEnable->" + isBtnEnable + ", isRecord-->" + isRecord);

        isMoreFunFragmentReady();
        if (isPtzMachine && isPtzFragmentReady()) {
            b.k.a.b.a_2.d(ptzControlFragment.mCameraPlayRemoteMachineControlView.savePtzPoint).call(isBtnEnable);
            b.k.a.b.a_2.d(ptzControlFragment.mCameraPlayRemoteMachineControlView.gotoPtzPoint).call(isBtnEnable);
        }

        b.k.a.b.a_2.d(mCameraPlayHorizontalControlView.audioOnOffPort).call(isBtnEnable);
        b.k.a.b.a_2.d(mCameraPlayHorizontalControlView.screenshotPort).call(isBtnEnable);
        if (isRecord) {

            if (!mCameraPlayView.speakerPopup.isShowing()) {

                b.k.a.b.a_2.d(mCameraPlayVerticalControlView.speaker).call(isBtnEnable);
                b.k.a.b.a_2.d(mCameraPlayHorizontalControlView.speaker_port).call(isBtnEnable);
            }


        } else {
            b.k.a.b.a_2.d(mCameraPlayHorizontalControlView.recordPort).call(isBtnEnable);
            b.k.a.b.a_2.d(mCameraPlayVerticalControlView.record).call(isBtnEnable);
        }

        b.k.a.b.a_2.d(mCameraPlayVerticalControlView.audioOnOff).call(isBtnEnable);
        b.k.a.b.a_2.d(mCameraPlayVerticalControlView.screenshot).call(isBtnEnable);

        b.k.a.b.a_2.d(cameraSetting).call(isBtnEnable);
        b.k.a.b.a_2.d(mCameraPlayVerticalControlView.videoQuality).call(isBtnEnable);
        b.k.a.b.a_2.d(mCameraPlayHorizontalControlView.videoQualityPort).call(isBtnEnable);

        b.k.a.b.a_2.d(toolbar_back).call(isBtnEnable);
        b.k.a.b.a_2.d(ivSetCloudStorage).call(isBtnEnable);

        b.k.a.b.a_2.d(fullScreenLandPlay).call(isBtnEnable);
        b.k.a.b.a_2.d(fullScreenPortraitPlay).call(isBtnEnable);
        b.k.a.b.a_2.d(layoutCameraMoreFunctions).call(isBtnEnable);

    }

    @Override
    public void onSpeedSelected(Integer
                                        speed) {

        if (isFinishing())
            return;

        // Only a negative value is reported, with the code appended: -3 shows the create-speaker
        // failure followed by (-3).
        if (speed < 0) {
            if (mCameraPlayView != null) {
                final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.create_speraker_fail) + "(" + speed + ")");
                snackBar.warningStyle();
                snackBar.show();
            }
        }
    }

    @Override
    public void onMuteChanged(boolean isMuted) {

        if (isFinishing())
            return;

        // A true flag sets the audio-on selectors on both the vertical and horizontal buttons and
        // false the audio-off ones; each button is null-checked on its own.
        if (isMuted) {
            if (null != mCameraPlayVerticalControlView.audioOnOff) {
                mCameraPlayVerticalControlView.audioOnOff.setImageResource(DrawableIds.common_audio_on_selector);
            }
            if (null != mCameraPlayHorizontalControlView.audioOnOffPort) {
                mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(DrawableIds.common_horizontal_audio_on_selector);
            }
        } else {
            if (null != mCameraPlayVerticalControlView.audioOnOff) {
                mCameraPlayVerticalControlView.audioOnOff.setImageResource(DrawableIds.common_audio_off_selector);
            }
            if (null != mCameraPlayHorizontalControlView.audioOnOffPort) {
                mCameraPlayHorizontalControlView.audioOnOffPort.setImageResource(DrawableIds.common_hor_audio_off_selector);
            }
        }
    }

    @Override
    public void onPresetSelected(int rythmemode) {

        // Only a negative value acts: both buttons get TRUE and the protocol-fetch failure is
        // shown; other values do nothing.
        if (rythmemode < 0) {
            if (!isFinishing()) {
                if (mCameraPlayView != null) {
                    b.k.a.b.a_2.d(cameraSetting).call(Boolean.TRUE);
                    b.k.a.b.a_2.d(ivSetCloudStorage).call(Boolean.TRUE);
                    final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.get_comm_proto_fail));
                    snackBar.warningStyle();
                    snackBar.show();
                }

            }
        }

    }

    @Override
    public void onIndexSelected(Integer value) {

        if (isFinishing()) {
            return;
        }

        // 0 shows the picture-save failure; any other value shows success with a look action that
        // opens /user/UserCameraPhotoActivity with fragment 0, where onPtzStop uses 1 for videos.
        if (value == 0) {
            final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.pic_save_fail));
            snackBar.warningStyle();
            snackBar.show();
        } else {
            final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(StringIds.pic_save_success));
            snackBar.successStyle();
            snackBar.setActionColor(ContextCompat.getColor(CameraPlayActivity.this, ColorRes.common_white));
            snackBar.setAction(StringIds.look, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到查看图片页面
                    b.a.a.a.c.a_2.c().a("/user/UserCameraPhotoActivity").withInt("fragment", 0).navigation();
                }
            });
            snackBar.show();
        }
    }

    private void updateHorizontalControlVisibility(boolean isVisible) {
        // Each landscape control gets isVisible through a_2.i with 4; the two full-screen buttons
        // then follow the current orientation rather than the flag.
        b.k.a.b.a_2.i(mCameraPlayHorizontalControlView.mCamera_play_control_horizontal, 4).call(isVisible);
        b.k.a.b.a_2.i(mCameraPlayHorizontalControlView.audioOnOffPort, 4).call(isVisible);
        b.k.a.b.a_2.i(mCameraPlayHorizontalControlView.audioOnOffPort, 4).call(isVisible);
        b.k.a.b.a_2.i(mCameraPlayHorizontalControlView.recordPort, 4).call(isVisible);
        b.k.a.b.a_2.i(mCameraPlayHorizontalControlView.speaker_port, 4).call(isVisible);
        b.k.a.b.a_2.i(mCameraPlayHorizontalControlView.screenshotPort, 4).call(isVisible);
        b.k.a.b.a_2.i(mCameraPlayHorizontalControlView.videoQualityPort, 4).call(isVisible);
        final boolean isLandscape = isLandscape();
        b.k.a.b.a_2.h(fullScreenPortraitPlay).call(!isLandscape);
        b.k.a.b.a_2.h(fullScreenLandPlay).call(isLandscape);
    }

    public void onOrientationChanged(int orientation) {
        boolean isPortrait = true;

        // Any value other than portrait, landscape or undefined alike, counts as visible for the
        // horizontal controls, but only portrait and landscape reach a branch below.
        updateHorizontalControlVisibility(orientation != Configuration.ORIENTATION_PORTRAIT);
        final boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        b.k.a.b.a_2.h(fullScreenLandPlay).call(isLandscape);

        isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        b.k.a.b.a_2.h(fullScreenPortraitPlay).call(isPortrait);

        mCameraPlayView.adjustNetInfoLayout(isPortrait);
        b.k.a.b.a_2.h(toolbar).call(isPortrait);


        if (isPortrait) {//竖屏
            // The landscape subscription is passed to unsubscribe first, so its callback, which
            // turns full screen on, does not also run after returning to portrait.
            unsubscribe(landscapeDelaySubscription);
            f_2.b("CameraPlayActivity--configuration orientation_portrait");

            mCameraPlayVerticalControlView.qualityPopup.measureAnchorHeight(toolbar);

            changeCameraPlayViewRatio();


            // d_2.c0 is given 100 ms and g.l.c.a_2.b(); the next callback turns full screen off,
            // and the completion callback moves the quality popup with 16, null-checking the view
            // in case the page is gone.
            portraitDelaySubscription = d_2.c0(100L, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                    .T(new g.n.b_2<Long>() {
                        @Override
                        public void call(Long aLong) {

                            if (isFinishing())
                                return;

                            DeviceUtil.setFullScreen(CameraPlayActivity.this, false);
                        }
                    }, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            f_2.b(throwable.toString());
                        }
                    }, new g.n.a_2() {
                        @Override
                        public void call() {
                            if (null != mCameraPlayVerticalControlView)//界面被销毁时保证不报错
                                mCameraPlayVerticalControlView.repositionQualityPopup(16);
                        }
                    });

        } else if (isLandscape) {
            // Turning to landscape stops children's music and stories first, then cancels the
            // portrait subscription, hides the mobile-data warning and zeroes the quality popup
            // anchor.
            if (isMoreFunFragmentReady()) {
                moreFunFragment.stopChildrenMusicAndStory();
            }
            unsubscribe(portraitDelaySubscription);
            b.k.a.b.a_2.h(mCameraPlayView.mobileNetWarn).call(Boolean.FALSE);
            f_2.b("CameraPlayActivity--configuration orientation_landscape");
            mCameraPlayVerticalControlView.qualityPopup.setAnchorHeight(0);

            // Player and outer layout fill the screen, replacing the portrait 16:9 or 4:3 size;
            // changeCameraPlayViewRatio restores it on the way back.
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            resetPlayerLayoutParams();

            // Same 100 ms pattern as portrait, turning full screen on and moving the quality popup
            // with 12.
            landscapeDelaySubscription = d_2.c0(100L, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                    .T(new g.n.b_2<Long>() {
                        @Override
                        public void call(Long aLong) {

                            if (isFinishing())
                                return;

                            DeviceUtil.setFullScreen(CameraPlayActivity.this, true);

                        }
                    }, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            f_2.b(throwable.toString());
                        }

                    }, new g.n.a_2() {
                        @Override
                        public void call() {
                            if (null != mCameraPlayVerticalControlView)//界面被销毁时保证不报错
                                mCameraPlayVerticalControlView.repositionQualityPopup(12);
                        }
                    });
        }
    }

    @Override
    public void onGranted(String permission) {

        // Only RECORD_AUDIO acts: the grant is recorded and the speaker stream is stopped before
        // initSpeaker sets it up again.
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            if (mCameraPlayView != null) {
                final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.enabled_microphone));
                snackBar.infoStyle();
                snackBar.show();
                mCameraPlayView.setHasRecordPermission(true);
                mCameraPlayView.stopSpeakerStream();
                mCameraPlayView.initSpeaker();
            }
        }
    }


    @Override
    public void onCameraSelected(Camera camera) {
        // A null camera or the uid NULL only sets the refresh preference. Otherwise the current
        // camera takes the new AV channel and session ids with state 11, and if the camera is in
        // the list its entry is replaced and its index posted for the TUTK connect handler.
        if (camera == null || camera.getUid().equals("NULL")) {
            PreferenceUtil.putBoolean(BaseApplication.getAppContext(), "refresh", true);
            return;
        }
        BaseApplication.getInstance().getCurrentCamera().setAv_cid(camera.getAv_cid());
        BaseApplication.getInstance().getCurrentCamera().setIotc_sid(camera.getIotc_sid());
        BaseApplication.getInstance().getCurrentCamera().setConnectState(11);
        int pos = CameraHelper.indexOfCamera(camera);
        if (pos != -1) {
            BaseApplication.getInstance().getCameraList().set(pos, camera);
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", d_2.x(pos));
        }
    }

    @Override
    public void onPlaybackStopped() {

        // Looks the current camera up in the list by uid; when found it gets state 33 and the
        // current camera's fail message, and its index is posted to the same TUTK connect event.
        Camera camera = CameraHelper.findCameraByUid(BaseApplication.getInstance().getCurrentCamera().getUid());
        if (camera == null || camera.getUid().equals("NULL")) {
            PreferenceUtil.putBoolean(BaseApplication.getAppContext(), "refresh", true);
            return;
        }
        camera.setConnectState(33);
        camera.setConnectFailMsg(BaseApplication.getInstance().getCurrentCamera().getConnectFailMsg());
        RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(BaseApplication.getInstance().getCurrentCamera()));
    }

    @Override
    public void onLoading() {

        if (isFinishing()) {
            return;
        }

        f_2.b("CameraPlayActivity--showConnectFailUIHandle");

        // Automatic rotation is disabled outside the four-picture path, and both buttons get TRUE.
        if (!fromFourPic)
            orientationHelper.disable();

        b.k.a.b.a_2.d(cameraSetting).call(Boolean.TRUE);
        b.k.a.b.a_2.d(ivSetCloudStorage).call(Boolean.TRUE);

        boolean isRecordVideo = mCameraPlayView.cameraPlayVideoTuTkClient.isRecording();

        f_2.b("CameraPlayActivity--showConnectFailUIHandle isRecordVideo=" + isRecordVideo);
        // A running recording is ended and an open speaker popup closed, with the buttons it
        // locked released through updateControlButtons(true, false).
        if (isRecordVideo) {
            mCameraPlayVerticalControlView.toggleRecord();
        }

        if (null != mCameraPlayView.speakerPopup) {
            mCameraPlayView.speakerPopup.dismiss();
            updateControlButtons(true, false);
            mCameraPlayVerticalControlView.speaker.setFocusable(false);
            mCameraPlayVerticalControlView.speaker.setPressed(false);
        }

        b.k.a.b.a_2.h(mCameraPlayHorizontalControlView).call(Boolean.FALSE);

        if (isMoreFunFragmentReady()) {
            ChildrenMusicAndStory childrenMusicAndStory = moreFunFragment.cameraPlayMoreFunctionView.childrenMusicAndStory;
            if (null != childrenMusicAndStory) {
                childrenMusicAndStory.resetPlayState();
            }
        }

        // The current camera gets state 33 before the list check, so it changes even when the list
        // is empty; list entries with the same uid also get state 33 and -1 for AV channel and
        // session ids.
        BaseApplication.getInstance().getCurrentCamera().setConnectState(33);
        final String cameraUID = BaseApplication.getInstance().getCurrentCamera().getUid();
        if (ListUtils.isEmpty(BaseApplication.getInstance().getCameraList())) {
            return;
        }
        d_2.s(BaseApplication.getInstance().getCameraList())
                .q(new g.n.d_2<Camera, Boolean>() {
                    @Override
                    public Boolean call(Camera camera) {
                        return camera.getUid().equals(cameraUID);
                    }
                })
                .R(new g.n.b_2<Camera>() {
                    @Override
                    public void call(Camera camera) {
                        camera.setConnectState(33);
                        camera.setAv_cid(-1);
                        camera.setIotc_sid(-1);
                    }
                });
    }

    @Override
    public void onPlay() {
        // Sets record icons for the !isRecording state and applies isRecording through
        // updateControlButtons with isRecord true, then scans the record file in the public
        // Downloads folder as mp4 so it shows in media apps.
        boolean isRecording = mCameraPlayView.cameraPlayVideoTuTkClient.isRecording();
        mCameraPlayVerticalControlView.setRecordIcons(mCameraPlayVerticalControlView.record, mCameraPlayHorizontalControlView.recordPort, !isRecording);
        updateControlButtons(isRecording, true);

        if (Build.VERSION.SDK_INT >= 19) {

            String fileNameString = BaseApplication.getInstance().getMediaStore().getRecordFileName();
            String filePath = FileUtils.getPublicDirectoryPath(Environment.DIRECTORY_DOWNLOADS, fileNameString);
            scanMediaFile(filePath, "mp4");

        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    public void onRecordStart() {

        if ( isFinishing() )
            return;

        // Controls are released first; while a recording is running the two speaker buttons then
        // get FALSE.
        updateControlButtons(true, false);

        if (mCameraPlayView.cameraPlayVideoTuTkClient.isRecording()) {

            if (null != mCameraPlayVerticalControlView.speaker) {
                b.k.a.b.a_2.d(mCameraPlayVerticalControlView.speaker).call(Boolean.FALSE);
            }
            if (null != mCameraPlayHorizontalControlView.speaker_port) {
                b.k.a.b.a_2.d(mCameraPlayHorizontalControlView.speaker_port).call(Boolean.FALSE);
            }

        }
    }

    @Override
    public void onRender() {

        if (isFinishing()) {
            return;
        }

        // The guide is checked on each render; showGuideView returns at once once both guide
        // preferences are cleared.
        showGuideView();

        f_2.b("CameraPlayActivity--openRenderUIHandle");
        if (!fromFourPic) {
            orientationHelper.enable();

            // The PTZ view is told rendering is ready and PTZ touch handling turned on only for a
            // PTZ camera whose fragment view exists.
            if (isPtzMachine && isPtzFragmentReady()) {
                ptzControlFragment.mCameraPlayRemoteMachineControlView.setRenderReady(true);
                mCameraPlayView.mGLSurfaceView.setHandlePtzTouchEvent(true);
            }
        }
        b.k.a.b.a_2.h(mCameraPlayVerticalControlView.connectFailView).call(Boolean.FALSE);


        b.k.a.b.a_2.h(mCameraPlayHorizontalControlView).call(Boolean.TRUE);

        final boolean isLandscape = isLandscape();
        b.k.a.b.a_2.h(fullScreenPortraitPlay).call(!isLandscape);
        b.k.a.b.a_2.h(fullScreenLandPlay).call(isLandscape);

        //开启速度展现
        unsubscribe(netSpeedSubscription);

        netSpeedSubscription = d_2.w(1500L, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .S(new g.n.b_2<Long>() {

                    @Override
                    public void call(Long aLong) {

                        if (!isFinishing() && null != mCameraPlayView && null != mCameraPlayView.netSpeed) {
                            final String netSpeed = NetSpeedUtils.getNetSpeed(BaseApplication.getAppContext().getApplicationInfo().uid);
                            mCameraPlayView.netSpeed.setText(netSpeed);
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.e(throwable, "CameraPlayActivity--netSpeedSubscribe Throwable = ");
                    }
                });
    }

    private void sendPushLanguage() {

        // Push language needs a non-AP launch mode, the main account and a stored protocol of at
        // least 3, is never sent from the four-picture path, and is skipped when the device
        // reports no language tag.
        if (AppConfig.getLaunchMode() == 152 || !BaseApplication.getInstance().isMainAccount() || RecordStorage.getLastSyncTime() < 3) {
            return;
        }

        if (fromFourPic) {
            return;
        }


        String language = DeviceUtil.getDefaultLanguageTag();
        f_2.b("set pushlanguage language = " + language);
        if (TextUtils.isEmpty(language))
            return;


        if (camera != null) {
            byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlPushLanguageContent(language);
            camera.sendIOCtrl(33035, bytes);
        }
    }

    private void sendChildrenSongsStatusRequest() {

        // Song status needs a stored protocol of at least 9 and, unlike the other two sends, no
        // main account.
        if (RecordStorage.getLastSyncTime() < 9) {
            return;
        }


        //获取音乐播放状态
        if (camera != null) {
            camera.sendIOCtrl(33890, null);
        }

    }

    private void sendTimeZoneRequest() {

        //获取时区
        if (!BaseApplication.getInstance().isMainAccount()) {
            return;
        }
        if (RecordStorage.getLastSyncTime() < 11) {
            return;
        }

        if (camera != null) {
            camera.sendIOCtrl(928, null);
        }


    }


    private void resetControlViews() {
        mCameraPlayVerticalControlView.bindClicks();
        mCameraPlayHorizontalControlView.subscribeControlClicks();
    }

    @Override
    public void onSnapshot() {
        // Reached from setProtocolVersion: the buttons get TRUE on the UI thread and the same
        // three requests as the protocol-version event are sent.
        if (isFinishing()) {
            return;
        }
        //设置按钮为可点击状态
        if (null != mCameraPlayView) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    b.k.a.b.a_2.d(cameraSetting).call(Boolean.TRUE);
                    b.k.a.b.a_2.d(ivSetCloudStorage).call(Boolean.TRUE);
                }
            });

            sendPushLanguage();
            sendChildrenSongsStatusRequest();
            sendTimeZoneRequest();
        }

    }

    @Override
    public void onPtzChanged(int quality, boolean sendCMD) {

        // Quality statistics and the automatic-quality time are reset, so onProgress starts
        // counting again at the new level; a success toast is shown only when sendCMD is true.
        mCameraPlayView.cameraPlayVideoTuTkClient.resetQualityStats();
        videoQualityIntervalTime = 0;//恢复原始值
        updateVideoQualityText(quality);

        if (sendCMD) {
            showIconToastRes(StringIds.set_success, DrawableIds.common_ic_toast_success);
        }
    }

    @Override
    public void onStopped() {
        //扫描截图文件
        if (AppConfig.getLaunchMode() == 153 && camera != null) {
            String snapPath = BaseApplication.getInstance().getMediaStore().getSnapshotPath();
            scanMediaFile(snapPath, "jpg");
        }
    }

    @Override
    public void onPtzStart(final int arg1) {

        // isFinishing is checked again inside the Runnable since the page can finish before it
        // runs; the failure code is appended, and both record buttons are reset.
        if (isFinishing())
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.record_fail) + "(" + arg1 + ")");
                snackBar.warningStyle();
                snackBar.show();
                mCameraPlayVerticalControlView.resetRecordButton();
                mCameraPlayHorizontalControlView.recordPort.setImageResource(DrawableIds.common_hor_recoder_selector);
            }
        });

    }

    @Override
    public void onPtzStop (final int arg1) {

        if (isFinishing())
            return;

        // 1 means the video was saved, with a look action to fragment 1 of the photo route; any
        // other value shows the save failure.
        if (arg1 == 1) {
            // video save success

            final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(StringIds.video_save_success));
            snackBar.successStyle();
            snackBar.setActionColor(ContextCompat.getColor(CameraPlayActivity.this, ColorRes.common_white));
            snackBar.setAction(StringIds.look, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到查看视频页面
                    b.a.a.a.c.a_2.c().a("/user/UserCameraPhotoActivity").withInt("fragment", 1).navigation();
                }
            });
            snackBar.show();

        } else {
            final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.video_save_fail));
            snackBar.warningStyle();
            snackBar.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerEvents runs after super.onCreate, and the stored protocol is reset to -1 so
        // onStart treats the camera as not yet reported.
        AppManager.getInstance().pushActivity(this);
        AppManager.getInstance().setTokenValid(true);
        registerEvents();
        RecordStorage.setLastSyncTime(-1L);
    }

    @Override
    protected void onPause() {
        super.onPause();

        f_2.b("CameraPlayActivity onPause");
        // Rendering and audio focus are paused here and rendering resumes in onResume; the stream
        // itself is stopped in onStop.
        mCameraPlayView.pauseRender();
        mCameraPlayView.releaseAudioFocus();


    }

    @Override
    protected void onResume() {
        super.onResume();
        f_2.b("CameraPlayActivity onResume");

        mCameraPlayView.resumeRender();
    }

    @Override
    protected void onStop() {
        super.onStop();

        f_2.b("CameraPlayActivity--onStop");
        // Clears the settings-return flag and the started mark, passes all four subscriptions to
        // unsubscribe, then stops the stream, including any recording, and playback.
        isFromSettingActivity = false;
        RecordStorage.setRecording(false);
        unsubscribe(portraitDelaySubscription);
        unsubscribe(landscapeDelaySubscription);
        unsubscribe(netSpeedSubscription);
        unsubscribe(attrsTimeoutSubscription);

        stopAVPlay();

        mCameraPlayView.stopPlayback();

        if (!fromFourPic)
            orientationHelper.disable();

    }

    @Override
    protected void onDestroy() {
        f_2.b("CameraPlayActivity--onDestroy");
        // Unregisters the listener before the camera reference is dropped, releases the three
        // views and clears the fragment and manager fields.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppManager.getInstance().setTokenValid(false);

        if (null != camera) {
            camera.unregisterIOTCListener(this);
        }

        mCameraPlayHorizontalControlView.release();
        mCameraPlayVerticalControlView.release();
        mCameraPlayView.release();

        if (!fromFourPic) {
            orientationHelper = null;
        }


        if (isPtzFragmentReady()) {
            ptzControlFragment = null;
        }

        if (isMoreFunFragmentReady()) {
            moreFunFragment = null;
        }

        if (fragmentManager != null) {
            fragmentManager = null;
        }

        if (null != camera) {
            camera = null;
        }

        if (guideDialog != null) guideDialog.release();

        // Only launch mode 153 clears the application's current camera and resets the stored
        // protocol, matching what initData set in that mode; other modes leave the current camera
        // in place.
        if (AppConfig.getLaunchMode() == 153) {
            BaseApplication.getInstance().getCurrentCamera().setIsNeedUpdate(false);
            BaseApplication.getInstance().setCurrentCamera(null);
            RecordStorage.setLastSyncTime(-1L);
        }
        BaseApplication.getInstance().setCameraPlayCallback(null);

        PermissionHelper.getInstance().setActivity(null);

        if (null != mediaScanner) {
            mediaScanner.release();
        }

        super.onDestroy();
    }

    @Override
    public void onDenied(String permission) {
        //被拒绝的时候跳到特定的activity
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.RECORD_AUDIO);
            startActivity(intent);
        }
    }

    @Override
    public void onRationale(String permission) {
        if (mCameraPlayView != null) {
            final SnackBarHelper snackBar = SnackBarHelper.makeShort(mCameraPlayView, getString(StringIds.audio_record_not_granted_xiaomi));
            snackBar.infoStyle();
            snackBar.show();
        }
    }

    @Override
    protected void onFirmwareUpdateNeeded() {
        // The settings icon switches to the red-point selector.
        cameraSetting.setImageDrawable(getResources().getDrawable(DrawableIds.common_setting_red_point_selector));
    }

    @Override
    public void onBackPressed() {
        // In landscape a normal page returns to portrait through toggleFullScreen instead of
        // leaving; the four-picture page and any portrait page finish and mark the token invalid.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fromFourPic) {
                AppManager.getInstance().finishActivity(this);
                AppManager.getInstance().setTokenValid(false);
                super.onBackPressed();
            } else {
                toggleFullScreen();
            }
        } else {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().setTokenValid(false);
            super.onBackPressed();
        }
    }

    public void updateVideoQualityText(int arg1) {
        long currentTimeMillis = System.currentTimeMillis();


        // Current and selected quality both take the new value, so onProgress steps from it. With
        // the quality preference set to auto both labels read video_auto; otherwise 0 to 3 map to
        // general, common, SD and HD, and any other value leaves the labels unchanged.
        mCameraPlayVerticalControlView.currentQuality = arg1;
        mCameraPlayVerticalControlView.selectedQuality = arg1;

        //显示视频质量文字部分
        if (PreferenceUtil.getString2(CameraPlayActivity.this, PrefKeys.getQualityKey()).equals("auto")) {
            mCameraPlayVerticalControlView.videoQuality.setText(getString(StringIds.video_auto));
            mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(StringIds.video_auto));
        } else {
            switch (mCameraPlayVerticalControlView.currentQuality) {
                case VIDEO_QUALITY_GENERAL:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(StringIds.general));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(StringIds.general));
                    break;
                case VIDEO_QUALITY_COMMON:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(StringIds.common));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(StringIds.common));
                    break;
                case VIDEO_QUALITY_SD:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(StringIds.SD));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(StringIds.SD));
                    break;
                case VIDEO_QUALITY_HD:
                    mCameraPlayVerticalControlView.videoQuality.setText(getString(StringIds.HD));
                    mCameraPlayHorizontalControlView.videoQualityPort.setText(getString(StringIds.HD));
                    break;
            }
        }
        // The landscape label is laid out again for its new text.
        mCameraPlayHorizontalControlView.videoQualityPort.requestLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 3001 with result 3002 marks a settings return and clears
        // isLaunchingOtherPage.
        if (requestCode == 3001 && resultCode == 3002) {
            f_2.b("onActivityResult resultCode= " + resultCode);
            isFromSettingActivity = true;
            isLaunchingOtherPage = false;
        }
    }

    @Override
    public void onPause2() {
        // Delegates to requestRecordPermission.
        requestRecordPermission();
    }

    public void toggleFullScreen() {

        // On the four-picture page the full-screen button leaves the page instead of rotating.
        if (fromFourPic) {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().setTokenValid(false);
            return;
        }
        //手动旋转 临时失效 自动方向
        orientationHelper.isPendingSwitch = true;
        try {
            if (isFinishing()) {
                return;
            }
            if (!orientationHelper.isLandscape && !orientationHelper.isReverseLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientationHelper.isLandscape = true;
                orientationHelper.isReverseLandscape = false;
                orientationHelper.isPortraitAllowed = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationHelper.isLandscape = false;
                orientationHelper.isReverseLandscape = false;
                orientationHelper.isLandscapeAllowed = false;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            f_2.e(e, "CameraPlayActivity--fullScreenPlay--setRequestedOrientation");
        }
    }

    @Override
    public void onCameraConnectFailed(String s) {

        // Only a failure for this page's camera dismisses progress and shows device_unconnect.
        if (null != camera && camera.getUid().equals(s)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards the resulting orientation to onOrientationChanged.
        int orientation = getResources().getConfiguration().orientation;

        onOrientationChanged(orientation);

    }

    @Override
    public void onProgress(long setVideoQualityLevel, long intervalsTime) {


        // Runs only when the quality preference is auto. setVideoQualityLevel is compared with
        // reconnectDelaySec at GENERAL and COMMON and with retryLimit at SD and HD; a value above
        // the threshold lowers quality, except at GENERAL, where it clears the summed time.
        boolean isAuto = PreferenceUtil.getString2(BaseApplication.getAppContext(), PrefKeys.getQualityKey()).equals("auto") ? true : false;
        long intervalsTimeUP = videoQualityIntervalTime;
        f_2.f("CameraPlayAty-- setVideoQualityLevel = " + mCameraPlayVerticalControlView.selectedQuality + " ;isAuto = " + isAuto + " ;intervalsTime = " + intervalsTime + " ;intervalsTimeUP = " + intervalsTimeUP + " ;ret = " + setVideoQualityLevel);

        if (!isAuto) {
            return;
        }

        switch (mCameraPlayVerticalControlView.selectedQuality) {
            case VIDEO_QUALITY_GENERAL:
                if (setVideoQualityLevel > LiteOsSettings.reconnectDelaySec) {
                    videoQualityIntervalTime = 0;
                } else {
                    // At or under the threshold, intervalsTime is added until the sum reaches
                    // connectTimeoutMs; the report after that raises quality. The report that
                    // crosses the limit only adds, so raising needs one further report.
                    if (videoQualityIntervalTime < LiteOsSettings.connectTimeoutMs) {
                        videoQualityIntervalTime += intervalsTime;
                    } else if (videoQualityIntervalTime >= LiteOsSettings.connectTimeoutMs) {
                        //调高画质
                        increaseVideoQuality();
                    }
                }
                break;
            // At COMMON a report above reconnectDelaySec drops straight to GENERAL; otherwise time
            // is summed and can raise to SD.
            case VIDEO_QUALITY_COMMON:
                if (setVideoQualityLevel > LiteOsSettings.reconnectDelaySec) {
                    //调低画质
                    decreaseVideoQuality();
                } else {
                    if (videoQualityIntervalTime < LiteOsSettings.connectTimeoutMs) {
                        videoQualityIntervalTime += intervalsTime;
                    } else if (videoQualityIntervalTime >= LiteOsSettings.connectTimeoutMs) {
                        //调高画质
                        increaseVideoQuality();
                    }
                }
                break;
            case VIDEO_QUALITY_SD:
                // At SD the lowering threshold switches to retryLimit; otherwise time is summed
                // and can raise to HD.
                if (setVideoQualityLevel > LiteOsSettings.retryLimit) {
                    //调低画质
                    decreaseVideoQuality();
                } else {
                    if (videoQualityIntervalTime < LiteOsSettings.connectTimeoutMs) {
                        videoQualityIntervalTime += intervalsTime;
                    } else if (videoQualityIntervalTime >= LiteOsSettings.connectTimeoutMs) {
                        //调高画质
                        increaseVideoQuality();
                    }
                }
                break;
            case VIDEO_QUALITY_HD://最高画质不再调高
                // At HD quality is only ever lowered, to SD, and no time is summed.
                if (setVideoQualityLevel > LiteOsSettings.retryLimit) {
                    //调低画质
                    decreaseVideoQuality();
                }
                break;
        }
    }

    /**
     * 显示引导页
     */
    private void showGuideView() {
        // The PTZ guide is due only for a PTZ camera. With neither guide due, or a guide dialog
        // already showing, nothing happens.
        boolean isFirstUseZoom = PreferenceUtil.getBooleanOr(this, "guide_camera_play_zoom", true);
        boolean isFirstUsePtz = PreferenceUtil.getBooleanOr(this, "guide_camera_play_ptz", true) && isPtzMachine;
        if (!isFirstUseZoom && !isFirstUsePtz)
            return;

        if (null != guideDialog && guideDialog.isShowing()) {
            return;
        }

        // The view is inflated with toolbar as parent but not attached, and the dialog is anchored
        // below the back button.
        guideView = LayoutInflater.from(this).inflate(LayoutRes2.guide_view_camera_play, toolbar, false);

        guideBuilder = new GuideDialog.Builder(this);
        guideBuilder.anchorTo(toolbar_back);
        guideBuilder.setCustomView(guideView);
        guideBuilder.setPosition(GuideDialog.Position.BOTTOM);
        guideBuilder.setShape(GuideDialog.Shape.NONE);

        // onNext dismisses the current dialog and moves to the PTZ guide when it was due at setup.
        guideBuilder.setCallback(new GuideDialog.Callback() {
            @Override
            public void onNext() {
                guideDialog.dismiss();
                //缩放引导之后显示ptz引导
                if (isFirstUsePtz) {
                    showPtzGuideTip();
                }
            }
        });

        // The zoom preference is cleared before showing, so later renders skip it; if only the PTZ
        // guide is due it is shown directly.
        if (isFirstUseZoom) {
            PreferenceUtil.putBoolean(this, "guide_camera_play_zoom", false);
            guideDialog = guideBuilder.build();
            guideDialog.show();
        } else {
            showPtzGuideTip();
        }
    }

    /**
     * 显示ptz引导页
     */
    private void showPtzGuideTip() {
        // Reuses the zoom guide's view, replacing its image and texts, and builds a new dialog
        // from the same builder. It shows only while the PTZ preference is still true and clears
        // it first, so pressing next on the PTZ dialog re-enters here without showing it again.
        TextView topTv = (TextView) guideView.findViewById(IdRes.guide_view_camera_play_top_tv);
        ImageView iconIv = (ImageView) guideView.findViewById(IdRes.guide_view_camera_play_iv);
        TextView bottomTv = (TextView) guideView.findViewById(IdRes.guide_view_camera_play_bottom_tv);

        iconIv.setImageResource(DrawableIds.guide_ptz_slide);
        topTv.setText(getString(StringIds.ptz_left_right_tip));
        bottomTv.setText(getString(StringIds.ptz_up_down_tip));

        guideBuilder.setCustomView(guideView);
        guideDialog = guideBuilder.build();
        //手势引导页检测是否为第一次显示
        if (PreferenceUtil.getBooleanOr(this, "guide_camera_play_ptz", true)) {
            PreferenceUtil.putBoolean(this, "guide_camera_play_ptz", false);
            guideDialog.show();
        }
    }
}
