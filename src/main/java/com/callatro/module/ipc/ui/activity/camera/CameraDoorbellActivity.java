/*
 * Runs the full-screen incoming call screen raised by a camera push. The push payload from the
 * intent extra "call_push_data" is parsed, its uid resolves the camera, the alarm picture is shown
 * and a looping ring plays. The drag layout reports answer or hang-up, and a subscription
 * scheduled at start backs out of the screen if neither comes first. Answering swaps in the live
 * player and talk controls, and the flags callAccepted, callHandled and talking steer every later
 * lifecycle and button branch. Cameras matched by CameraHelper.isGidRangeMixed connect through
 * WakeupConnectManager and LiteOsConnectService, while the others connect through the play view
 * itself.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bus.RxBus;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetSpeedUtils;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.RunningAppUtil;
import app.camera.wakeup.SnackBarHelper;
import app.camera.wakeup.WakeupConnectManager;
import app.camera.tutk.TuTkClient;
import app.device.lock.CloudMessage;
import app.device2.LiteOsSettings;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.image.OssDownloadCallback;
import app.net.account.AccountApi;
import app.net.account.ApiConfig;
import app.push.camera.AlarmPicture;
import app.push.camera.CameraHelper;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Priority;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsConnectService;
import com.callatro.module.ipc.widget.DragFrameLayout;
import com.callatro.module.ipc.widget.cameraplay.ActionListener;
import com.callatro.module.ipc.widget.cameraplay.AudioStateListener;
import com.callatro.module.ipc.widget.cameraplay.CameraOperationListener;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.CameraStateListener;
import com.callatro.module.ipc.widget.cameraplay.PlayerEventListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import b.k.a.b.RxView;
import b.n.a.Logger;

import g.Observable;
import g.Subscriber;
import g.Subscription;
import g.l.c.AndroidSchedulers;
import g.n.Action1;

import java.util.concurrent.TimeUnit;

/**
 * Implements the listener interfaces so that mCameraPlayView, callDragframeLayout,
 * PermissionHelper and the camera's IOTC channel can each call back into this screen.
 */
@Route(path = "/camera/CameraDoorbellActivity")
public class CameraDoorbellActivity extends BaseActivity implements PlayerEventListener, AudioStateListener, CameraOperationListener, CameraStateListener, DragFrameLayout.CallResultListener, PermissionResultListener, ActionListener, IOCtrlListener {
    @BindView(R2.id.photoViewLayout)
    LinearLayout photoViewLayout;
    @BindView(R2.id.doorbellHangup)
    ImageView doorbellHangup;
    @BindView(R2.id.doorbelScreenshot)
    ImageView doorbellScreenshot;
    @BindView(R2.id.doorbellSpeaker)
    ImageView doorbellSpeaker;

    @BindView(R2.id.callAlarmPicPhotoView)
    PhotoView callAlarmPicPhotoView;
    @BindView(R2.id.callDragframeLayout)
    DragFrameLayout callDragframeLayout;
    @BindView(R2.id.callTimer)
    Chronometer callTimer;
    @BindView(R2.id.cameraDoorbellCallLayout)
    LinearLayout cameraDoorbellCallLayout;
    @BindView(R2.id.cameraDoorbellVideoLayout)
    LinearLayout cameraDoorbellVideoLayout;
    @BindView(R2.id.cameraPlayViewLayout)
    LinearLayout cameraPlayViewLayout;
    @BindView(R2.id.doorbellSpeakerTxt)
    TextView doorbellSpeakerTxt;

    @BindView(R2.id.mCameraPlayView)
    CameraPlayView mCameraPlayView;

    /**
     * Holds the application's current camera and detail as they were before this screen replaced
     * them. initData saves them and onDestroy restores them after super.onDestroy.
     */
    private Camera previousCamera;
    private CameraDetail previousCameraDetail;


    @BindView(R2.id.tvCallDoorbellStatus)
    TextView tvCallDoorbellStatus;
    /**
     * Created in initSoundPool. doorbellStreamId keeps its default 0 until the load-complete
     * callback stores the id returned by play.
     */
    private SoundPool soundPool;
    private int doorbellSoundId;
    private int doorbellStreamId;
    /**
     * Copied from the push picture's type. It selects the placeholder image (6), the fixed status
     * titles (33, 34) and the gid of a placeholder camera (6).
     */
    private int callType;
    private String selectedUserId;
    /**
     * Filled from the picture's date and formatted into the status strings by getStatusText.
     */
    private String alarmDescription;

    /**
     * Set by answerDoorbell and onHangup. The auto-hangup callback returns early once this is
     * true.
     */
    private boolean callHandled = false;
    /**
     * Blocks repeated connectLiteOsCamera requests. onStart clears it for mixed-range cameras
     * after the call has been accepted, so that a fresh state request can follow.
     */
    private boolean cameraConnecting = false;
    /**
     * Set by startSpeaking and cleared by resetSpeakerState. The tap-to-talk handler uses it to
     * choose between starting and stopping.
     */
    public boolean talking = false;

    private String picPath;
    private Camera camera;
    private Subscription netSpeedSubscription;
    private Subscription autoHangupSubscription;
    /**
     * Taken from the resolved camera in handleCallAlarm so that applyCamera can copy it onto a
     * placeholder camera.
     */
    private int masterFlag = 0;

    /**
     * Set only in answerDoorbell. Until then screenshots and speaking are ignored, and onStop and
     * onStart leave the AV stream alone.
     */
    boolean callAccepted = false;


    @Override
    protected int getLayoutResId() {
        // The flags let the call screen appear over the keyguard, dismiss it, turn the display on
        // and keep it on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        return R.layout.activity_camera_doorbell;
    }

    /**
     * Left empty because all view setup happens in initData.
     */
    @Override
    protected void initViews() {

    }

    /**
     * Sends selectedUserId and picPath through AccountApi.bindThirdParty once the call is
     * answered. The String result and any Throwable are only logged, so a failure does not affect
     * the call.
     */
    private void updateCallStatus() {
        AccountApi.getInstance().bindThirdParty(selectedUserId, picPath).S(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.b("CameraAlarmPic------callStatusUpdate s = " + s);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "CameraAlarmPic------callStatusUpdate throwable = ");

            }
        });

    }


    /**
     * Only mixed-range cameras reach this method, from answerDoorbell. While cameraConnecting is
     * true, further calls do nothing.
     */
    private void connectCameraDevice() {
        Logger.b("CameraDoorbellActivity--connectCameraDevice");
        if (!cameraConnecting) {
            cameraConnecting = true;
            WakeupConnectManager.getInstance().connectLiteOsCamera();
        }
    }


    /**
     * A negative av_cid means the camera has no open channel. In that case IOTC is initialized
     * first if BaseApplication.initialized is false, and applyCamera runs only when initialization
     * reports true. An init error is only logged, and nothing is bound to the view. With a channel
     * present, the camera is bound to the view directly.
     */
    @NonNull
    private void setupCameraPlay() {
        Logger.b("CameraDoorbellActivity----BaseApplicationLike.IOTCInitSuccess = " + BaseApplication.initialized);
        if (camera.getAv_cid() < 0) {
            if (!BaseApplication.initialized) {
                TuTkClient.getInstance().initIOTC().P(new Subscriber<Boolean>() {
                    @Override
                    public void onError(final Throwable e) {
                        Logger.b("CameraDoorbellActivity----Throwable = " + e.toString());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(final Boolean success) {
                        // Recording the result globally lets later calls skip initIOTC and go
                        // straight to applyCamera.
                        BaseApplication.initialized = success;
                        Logger.b("CameraDoorbellActivity----IOTCInit = " + success);
                        if (success) {
                            applyCamera();
                        }
                    }
                });
            } else {
                applyCamera();
            }
        } else {
            // For mixed-range cameras, the channel id, session id and connect flag are copied into
            // the shared helper before the view receives it.
            if (CameraHelper.isGidRangeMixed(camera)) {
                BaseApplication.getSharedHelper().setConnectInfo(camera.getAv_cid(), camera.getIotc_sid(), camera.isIotc_connect_success());
            }
            mCameraPlayView.setCamera(camera);
            mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplication.getSharedHelper());
            mCameraPlayView.setIsHardDecode(false);
            BaseApplication.getInstance().setCurrentCamera(camera);

        }
    }


    /**
     * The steps run in this order: stop the ring and cancel auto-hangup, mark the call handled and
     * accepted, report the status, and show the player. After that this screen registers for IOTC
     * results, the channel starts, WakeupConnectManager receives the camera and shared AV client,
     * and the connection opens.
     */
    private void answerDoorbell() {
        Logger.b("CameraDoorbellActivity--doorbellAnswer----mCamera = " + camera);
        // This is the same call onStop makes, and it reverses the false passed in initData.
        DeviceUtil.toggleVibration(true);
        soundPool.stop(doorbellStreamId);
        unsubscribe(autoHangupSubscription);
        callHandled = true;
        callAccepted = true;
        updateCallStatus();
        RxView.h(photoViewLayout).call(false);
        RxView.h(cameraDoorbellCallLayout).call(false);
        RxView.h(cameraPlayViewLayout).call(true);
        mCameraPlayView.showRenderView();
        mCameraPlayView.showLoadingTip();
        RxView.h(cameraDoorbellVideoLayout).call(true);
        tvCallDoorbellStatus.setText(getStatusText(R.string.smart_door_bell_accept_new));
        // Registration routes sendIoCtrlSuccess and sendIoCtrlFailed here. onDestroy unregisters
        // it.
        camera.registerIOTCListener(this);
        camera.startChannel();
        WakeupConnectManager.getInstance().setCamera(camera);
        WakeupConnectManager.getInstance().attachAvClient(BaseApplication.getSharedHelper());
        // Mixed-range cameras connect through WakeupConnectManager, with the net-info margin
        // adjusted for a navigation bar. Other cameras connect directly through the play view.
        if (CameraHelper.isGidRangeMixed(camera)) {
            mCameraPlayView.updateNetInfoMargin(true, DeviceUtil.hasNavigationBar(this));
            connectCameraDevice();

        } else {
            mCameraPlayView.connectCurCamera();
        }
        mCameraPlayView.adjustNetInfoLayout(true);
    }


    /**
     * Used for both the placeholder and the error image of the alarm picture.
     */
    private int getPlaceholderRes() {
        int placeholderRes = R.drawable.common_null_reminder;
        if (callType == 6) {
            placeholderRes = R.drawable.wire_free_battery_camera_bg;
        }
        return placeholderRes;

    }

    /**
     * statusRes is formatted with alarmDescription as its argument. For callType 33 or 34 that
     * result is replaced by a fixed title, so the ringing status and the answered status show the
     * same text. For example, callType 34 shows title_detected_gas_leak in both.
     */
    private String getStatusText(int statusRes) {
        String strRes = String.format(getString(statusRes), alarmDescription);
        if (callType == 33) {
            strRes = getString(R.string.title_smoke_detected);
        } else if (callType == 34) {
            strRes = getString(R.string.title_detected_gas_leak);
        }
        return strRes;
    }


    /**
     * If data is empty or fails PathUtils.isValidPath, the method returns without setting any
     * field, so camera stays null.
     */
    private void handleCallAlarm(final String data) {
        if (!TextUtils.isEmpty(data) && PathUtils.isValidPath(data)) {
            final AlarmPicture picture = CloudMessage.parsePictureInfo(data);
            selectedUserId = picture.getUid();
            callType = picture.getPicType();
            picPath = picture.getPicPath();
            alarmDescription = picture.getPicDate();

            // masterFlag is read here, before setupCameraPlay, because applyCamera may swap camera
            // for a new object that needs this value.
            camera = CameraHelper.findCameraByUid(selectedUserId);

            Logger.b("CameraDoorbellActivity--handleCallAlarm curSelectUserId=" + selectedUserId + ",mCamera=" + camera);
            masterFlag = camera.getIsMaster();
            tvCallDoorbellStatus.setText(getStatusText(R.string.smart_door_bell_call_new));
            setupCameraPlay();

            // A path starting with "alarm" is downloaded with the picture's bucket and endpoint,
            // and the picture is shown only if the callback gets a non-null url. Other paths are
            // appended to the host for ApiConfig.envIndex, so "/p/a.jpg" becomes host +
            // "/p/a.jpg". An empty path still builds the image request with an empty url.
            if (!TextUtils.isEmpty(picPath)) {
                if (picPath.startsWith("alarm")) {
                    final OssDownloadCallback callback = new OssDownloadCallback() {
                        @Override
                        protected void onLoaded(final boolean isOss, final String url) {
                            if (null != url) {
                                showCallAlarmPic(true, url, picture.getBucket_name());
                            }
                        }
                    };
                    callback.download(picPath, picture.getBucket_name(), picture.getEnd_point());
                } else {
                    showCallAlarmPic(false, ApiConfig.getHost(ApiConfig.envIndex) + picPath, "");
                }

            } else {
                showCallAlarmPic(false, "", "");
            }
        }
    }

    /**
     * The subscription receives 15000 ms and the Android scheduler. When its callback runs, it
     * leaves through onBackPressed unless the call was handled or the activity is finishing. The
     * Subscription is kept so that answer, hang-up and destroy can cancel it.
     */
    private void scheduleAutoHangup() {
        autoHangupSubscription = Observable.c0(15000L, TimeUnit.MILLISECONDS, AndroidSchedulers.b()).R(new Action1<Long>() {
            @Override
            public void call(final Long aLong) {
                if (callHandled) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                onBackPressed();
            }
        });
    }


    /**
     * Runs on every back press. onCameraSelected and onPlaybackStopped write the same "refresh"
     * flag directly when they have no camera.
     */
    private void notifyRefresh() {
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
    }

    @Override
    protected void initData() {
        // The picture height is set to 9/16 of the screen width. With integer math, a 1080 px
        // width gives 9720 / 16 = 607.
        callAlarmPicPhotoView.getLayoutParams().height = DeviceUtil.getScreenWidth() * 9 / 16;
        layoutVideo16x9();
        // This CREATED event is paired with the DESTROYED event posted at the end of onDestroy.
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DOORBELL_CREATED", 0);

        // The saved values must be read before handleCallAlarm, because setupCameraPlay and
        // applyCamera overwrite the application's current camera.
        previousCamera = BaseApplication.getInstance().getCurrentCamera();
        previousCameraDetail = BaseApplication.getInstance().getCameraDetail();
        // Record storage values are overridden while the call screen lives. onDestroy sets them to
        // true and -1, then to the previous camera's protocol version if one was saved.
        RecordStorage.setAutoSave(false);
        RecordStorage.setLastSyncTime(10L);
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayCallTimerUIHandle(this);
        mCameraPlayView.setICameraConnectNotifyCameraList(this);

        callDragframeLayout.setCallResultListener(this);
        // The payload is whatever string the push put under "call_push_data". It may be null.
        final String data = getIntent().getStringExtra("call_push_data");
        Logger.b("CameraDoorbell-----data = " + data);

        // handleCallAlarm must run first because it assigns camera, which the isGidRangeMixed
        // check below reads. The ring starts only later, when the sound finishes loading.
        handleCallAlarm(data);
        scheduleAutoHangup();
        initSoundPool();

        DeviceUtil.toggleVibration(false);
        // Mixed-range cameras switch audio to MODE_IN_COMMUNICATION for the call. onStop sets it
        // back to MODE_NORMAL.
        if (CameraHelper.isGidRangeMixed(camera)) {
            DeviceUtil.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);

        }

    }


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If AppManager already holds a live instance of this class, finishActivity is called with
        // this new instance and the screen-locked flag is cleared. pushActivity and
        // setScreenLocked(true) then run in either case.
        final Activity activity = AppManager.findActivity(CameraDoorbellActivity.class);
        if (null != activity && !activity.isFinishing()) {
            AppManager.getInstance().finishActivity(this);
            AppManager.getInstance().setScreenLocked(false);
        }
        AppManager.getInstance().pushActivity(this);
        AppManager.getInstance().setScreenLocked(true);
        DeviceUtil.setStatusBarDarkMode(this);


        registerRxBusEvents();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the button actions are set again after each return to the
        // screen.
        bindButtonEvents();

        final PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.setActivity(this);
        // Tells the view whether the microphone may be used before playback starts. onGranted
        // updates it later.
        mCameraPlayView.setHasRecordPermission(permissionHelper.hasPermission("android.permission.RECORD_AUDIO"));
        BaseApplication.getInstance().getDeviceManager().reset();
        mCameraPlayView.startPlayback();
        mCameraPlayView.wifiRssiIV.setVisibility(View.GONE);
        // An accepted call resumes video on return. Mixed-range cameras clear the connecting and
        // state-requested flags and ask WakeupConnectManager for the camera state again, while
        // other cameras re-initialize receiving. An unanswered call instead resumes the ring that
        // onStop paused.
        if (callAccepted) {
            if (CameraHelper.isGidRangeMixed(camera)) {
                cameraConnecting = false;
                WakeupConnectManager.getInstance().setStateRequested(false);
                mCameraPlayView.showLoadingTip();

                WakeupConnectManager.getInstance().requestCameraState();

            } else {
                mCameraPlayView.initReceiveVideoData();
            }
            if (null != callTimer) {
                callTimer.start();
            }
        } else {
            if (null != soundPool) {
                soundPool.resume(doorbellStreamId);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio focus is released whenever the screen leaves the foreground.
        mCameraPlayView.releaseAudioFocus();
    }

    @Override
    protected void onStop() {
        // Receiving and playback of the AV stream are stopped only after an answer, because before
        // that no stream was opened by this screen.
        if (callAccepted) {
            mCameraPlayView.setStopReceiveAVStream(true);
            mCameraPlayView.stopAVPlay();
        }
        DeviceUtil.toggleVibration(true);
        unsubscribe(netSpeedSubscription);
        mCameraPlayView.stopPlayback();
        WakeupConnectManager.getInstance().resetFlags();
        // The ring is only paused here, so onStart can resume the same stream id while the call is
        // unanswered.
        soundPool.pause(doorbellStreamId);
        callTimer.stop();
        super.onStop();
        // This runs after super.onStop and mirrors the mode set in initData.
        if (CameraHelper.isGidRangeMixed(camera)) {
            DeviceUtil.setAudioMode(AudioManager.MODE_NORMAL);

        }
    }


    /**
     * 绑定按钮事件
     */
    private void bindButtonEvents() {
        // The screenshot action does nothing until the call is answered, because takeScreenshot
        // checks callAccepted.
        RxView.c(doorbellScreenshot).Z(2, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                takeScreenshot();
            }
        });

        // The hang-up button vibrates, then leaves through onBackPressed, which finishes every
        // instance of this screen.
        RxView.c(doorbellHangup).Z(2, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrate();
                onBackPressed();
            }
        });


        // Mixed-range cameras use tap-to-toggle talk. Other cameras use press-and-hold, starting
        // on ACTION_DOWN and stopping on ACTION_UP.
        if (CameraHelper.isGidRangeMixed(camera)) {
            doorbellSpeakerTxt.setText(getString(R.string.click_to_start_call));
            RxView.c(doorbellSpeaker).Z(2, TimeUnit.SECONDS).R(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    DeviceUtil.vibrate();
                    // When not talking, startSpeaking still does nothing before an answer or
                    // without the RECORD_AUDIO permission. A stop happens only for an accepted
                    // call.
                    if (!talking) {
                        startSpeaking();
                    } else {
                        if (callAccepted) {
                            mCameraPlayView.stopSpeaker();
                            resetSpeakerState();
                        }
                    }
                }
            });
        } else {
            doorbellSpeakerTxt.setText(getString(R.string.prees_to_start_call));
            RxView.f(doorbellSpeaker).R(new Action1<MotionEvent>() {
                @Override
                public void call(MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The active icon is set before startSpeaking, so it also appears when
                            // startSpeaking returns early.
                            doorbellSpeaker.setImageResource(R.drawable.call_voice_selector);
                            startSpeaking();
                            break;
                        case MotionEvent.ACTION_UP:
                            doorbellSpeaker.setFocusable(false);
                            // stopSpeaker is called only after an answer. The icon returns to mute
                            // on every release.
                            if (callAccepted) {
                                mCameraPlayView.stopSpeaker();
                            }
                            doorbellSpeaker.setImageResource(R.drawable.call_voice_mute_selector);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Before an answer there is no video, so the request is dropped.
     */
    private void takeScreenshot() {

        if (callAccepted) {
            mCameraPlayView.takeScreenshot();
        }
    }

    private void registerRxBusEvents() {
        // The Bluetooth handler acts only for mixed-range cameras. On connect it restarts playback
        // and, if audio is playing, stops, releases and restarts the audio track. On disconnect it
        // stops Bluetooth SCO.
        rxManager.register("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS", new Action1<Boolean>() {
            @Override
            public void call(Boolean isConnected) {
                Logger.b("LiteOsCameraPlayActivity-- EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS bluetooth isConnected = " + isConnected);
                if (mCameraPlayView != null && CameraHelper.isGidRangeMixed(camera)) {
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

        // The percent string from the LiteOS connect flow is shown in the view's tip layout.
        rxManager.registerUntilDestroy("EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT", new Action1<String>() {
            @Override
            public void call(String percent) {
                if (isFinishing()) {
                    return;
                }
                Logger.b("registerRxBus EVENT_STRING_$_CAMERA_LITE_OS_CHANGE_PERCENT per = " + percent);
                if (mCameraPlayView != null) {
                    mCameraPlayView.setTipLayoutPercent(percent);

                }
            }
        }, this);


        // A value of -1 shows the generic connect-fail UI. Any other value is passed to
        // setConnectFailUI.
        rxManager.registerUntilDestroy("EVENT_INTEGER_$_CAMERA_LITE_OS_CONNECT_FAILED_UI", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (mCameraPlayView != null) {
                    if (integer != -1) {
                        mCameraPlayView.setConnectFailUI(integer);
                    } else {
                        mCameraPlayView.showConnectFailUI();
                    }
                }
            }
        }, this);


        // Makes the view's GL surface visible when the event arrives, provided the surface exists.
        rxManager.registerUntilDestroy("EVENT_INTEGER_$_CAMERA_GLSV_VISIBLEL", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                if (mCameraPlayView != null && mCameraPlayView.mGLSurfaceView != null) {
                    mCameraPlayView.mGLSurfaceView.setVisibility(View.VISIBLE);
                }

            }
        }, this);
    }

    private void applyCamera() {
        if (camera.getUid().equals("NULL")) {// no known device for this uid: build a placeholder camera
            // The placeholder uses selectedUserId as both uid and device mark, an encrypted fixed
            // password, zero channel ids and the saved masterFlag. It gets gid "1001" only when
            // callType is 6, and connect state 22.
            Camera camera1 = new Camera();
            camera1.setUid(selectedUserId);
            camera1.setDevice_mark(selectedUserId);
            camera1.setPassword(PathUtils.encrypt("888888"));
            camera1.setAv_cid(0);//av chanel id
            camera1.setIotc_sid(0);//iot chanel id
            camera1.setIsMaster(masterFlag);
            if (callType == 6) {
                camera1.setGid("1001");
            }
            camera1.setConnectState(22);

            camera = camera1;
        }

        // The service check runs on the final camera, so a placeholder with gid "1001" is checked
        // too. The binding that follows matches the one in setupCameraPlay's open-channel branch.
        startLiteOsServiceIfNeeded();
        mCameraPlayView.setCamera(camera);
        mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplication.getSharedHelper());
        mCameraPlayView.setIsHardDecode(false);
        BaseApplication.getInstance().setCurrentCamera(camera);

        Logger.b("CameraDoorbellActivity--setCamera mCamera=" + camera);
    }


    /**
     * Sizes the player to 16:9 of the screen width. For a 1080 px width that is 1080 x 607.
     */
    private void layoutVideo16x9() {
        int width = DeviceUtil.getScreenWidth();
        int hight = (width * 9) / 16;
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, hight);
        cameraPlayViewLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the player to 4:3 of the screen width. For a 1080 px width that is 1080 x 810.
     */
    private void layoutVideo4x3() {
        int width = DeviceUtil.getScreenWidth();
        int hight = (width * 3) / 4;
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, hight);
        cameraPlayViewLayout.setLayoutParams(layoutParams);

    }

    /**
     * Applies only to mixed-range cameras, and starts LiteOsConnectService only when
     * RunningAppUtil does not find it running. onDestroy stops the service regardless.
     */
    private void startLiteOsServiceIfNeeded() {
        if (CameraHelper.isGidRangeMixed(camera)) {
            boolean serviceWorked = RunningAppUtil.isServiceRunning(LiteOsSettings.SERVICE_CLASS_NAME);
            Logger.b("CameraDoorbellActivity isLiteOsConnectServiceWorked=" + serviceWorked);
            if (!serviceWorked) {
                startService(new Intent(this, LiteOsConnectService.class));
            }
            Logger.b("CameraDoorbellActivity isLiteOsConnectServiceWorked end =" + RunningAppUtil.isServiceRunning(LiteOsSettings.SERVICE_CLASS_NAME));
        }
    }


    @Override
    public void onCameraSelected(Camera camera) {
        // A non-null camera has its index observable posted on the TUTK connect event. A null
        // camera only sets the "refresh" flag.
        if (camera != null) {
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));
        } else {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        }

    }

    @Override
    public void onPresetSelected(int preset) {

    }

    @Override
    public void onIndexSelected(Integer index) {
        if (isFinishing()) {
            return;
        }
        // The index is treated as a save result: 0 shows pic_save_fail in the error style, and any
        // other value shows pic_save_success.
        if (index == 0) {
            final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(R.string.pic_save_fail));
            snackBar.setErrorStyle();
            snackBar.show();
        } else {
            final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(R.string.pic_save_success));
            snackBar.setSuccessStyle();
            snackBar.show();
        }
    }


    @Override
    public void onGranted(String permissionTag) {
        // Only RECORD_AUDIO is handled. The view is marked as allowed, and its speaker stream is
        // stopped and initialized again so the new permission takes effect.
        if (permissionTag.equals("android.permission.RECORD_AUDIO")) {
            if (null != mCameraPlayView) {
                final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(R.string.enabled_microphone));
                snackBar.setSuccessStyle();
                snackBar.show();

                mCameraPlayView.setHasRecordPermission(true);
                mCameraPlayView.stopSpeakerStream();
                mCameraPlayView.initSpeaker();
            }

        }

    }

    @Override
    public void onDenied(final String permissionTag) {
        // A denied RECORD_AUDIO request opens PermissionReminderActivity with the same tag under
        // "permission_tag".
        if (permissionTag.equals("android.permission.RECORD_AUDIO")) {
            final Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", "android.permission.RECORD_AUDIO");

            startActivity(intent);
        }
    }

    @Override
    public void onPermissionBlocked(String permissionTag) {
        // Shows the same record-not-granted message for any tag, in the success style.
        if (null != mCameraPlayView) {
            final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi));
            snackBar.setSuccessStyle();
            snackBar.show();
        }
    }

    protected void initSoundPool() {
        // On API 21 and above the pool allows one stream with legacy music attributes. Older
        // versions use one stream on STREAM_SYSTEM with quality 5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            final AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder();
            attributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributeBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        doorbellSoundId = soundPool.load(this, R.raw.doorbell, 1);
        // Play starts only in the load-complete callback, looping (-1) at full volume and rate 1,
        // and the returned id becomes doorbellStreamId.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                doorbellStreamId = soundPool.play(doorbellSoundId, 1, 1, 0, -1, 1);
            }
        });
    }

    @Override
    public void onAnswer() {
        answerDoorbell();
    }

    @Override
    public void onRecordStart() {
        // If the screen is not finishing, true is passed for the screenshot button and the speaker
        // controls return to idle.
        if (isFinishing()) {
            return;
        }
        RxView.d(doorbellScreenshot).call(true);
        resetSpeakerState();
    }

    @Override
    public void onRender() {
        // Any previous net-speed subscription is cancelled first, so only one updater runs. The
        // new one is built with a one-second argument and writes the app uid's speed from
        // NetSpeedUtils into the view.
        unsubscribe(netSpeedSubscription);
        netSpeedSubscription = Observable.w(1, TimeUnit.SECONDS, AndroidSchedulers.b()).S(new Action1<Long>() {
            @Override
            public void call(final Long aLong) {
                if (isFinishing()) {
                    return;
                }
                mCameraPlayView.netSpeed.setText(NetSpeedUtils.getNetSpeed(BaseApplication.getContext().getApplicationInfo().uid));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "CameraDoorbell--netSpeedSubscribe throwable = ");
            }
        });
    }

    @Override
    public void onPlaybackStopped() {
        // The camera is looked up again by uid, not taken from the camera field, which may be a
        // placeholder. It is marked state 33 with the view camera's fail message and reposted. If
        // none is found, the "refresh" flag is set instead.
        Camera currentCamera = CameraHelper.findCameraByUid(selectedUserId);
        if (currentCamera != null) {
            currentCamera.setConnectState(33);
            currentCamera.setConnectFailMsg(mCameraPlayView.getCamera().getConnectFailMsg());
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(currentCamera));
        } else {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        }
    }

    @Override
    public void onMuteChanged(boolean isMute) {

    }

    @Override
    public void onCameraConnectFailed(String cameraUid) {
        // Reacts only when the failed uid matches this call's camera.
        if (null != camera && camera.getUid().equals(cameraUid)) {
            dismissProgress();
            BaseActivity.showMessageRes(R.string.device_unconnect);

        }
    }

    @Override
    public void onProgress(long passTimeSecond, long totalTimeSecond) {

    }

    @Override
    public void onPlayReady() {

    }


    @Override
    public void onBackPressed() {
        // Back, hang-up and auto-hangup all leave through this method. It flags a list refresh,
        // finishes every instance of this class and clears the screen-locked flag before the
        // default back handling.
        notifyRefresh();
        AppManager.getInstance().finishActivityByClass(CameraDoorbellActivity.class);
        AppManager.getInstance().setScreenLocked(false);
        super.onBackPressed();
    }

    @Override
    public void onHangup() {
        callHandled = true;//表示已经处理电话不再走自动挂断的动作
        unsubscribe(autoHangupSubscription);
        soundPool.stop(doorbellStreamId);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Undoes the overrides made in onCreate, initData and answerDoorbell.
        AppManager.getInstance().setScreenLocked(false);
        PermissionHelper.getInstance().setActivity(null);
        RecordStorage.setAutoSave(true);
        RecordStorage.setLastSyncTime(-1);
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        unsubscribe(autoHangupSubscription);
        // The load listener is removed before release, so a late load-complete callback cannot
        // start play on the released pool.
        soundPool.setOnLoadCompleteListener(null);
        soundPool.stop(doorbellStreamId);
        soundPool.release();
        soundPool = null;
        mCameraPlayView.release();
        WakeupConnectManager.getInstance().destroy();
        // The current camera is cleared before super.onDestroy and the saved one restored after
        // it. The protocol version of previousCamera is read only when one was saved.
        BaseApplication.getInstance().setCurrentCamera(null);
        // The service is stopped even if this screen never started it.
        stopService(new Intent(CameraDoorbellActivity.this, LiteOsConnectService.class));
        super.onDestroy();

        BaseApplication.getInstance().setCurrentCamera(previousCamera);
        BaseApplication.getInstance().setCameraDetail(previousCameraDetail);
        if (previousCamera != null) {
            RecordStorage.setLastSyncTime(previousCamera.getProtocolVersion());
        }
        // This DESTROYED event is posted after the previous camera is restored, and it is paired
        // with the CREATED event from initData.
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", 0);


    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        if (isFinishing()) {
            return;
        }
        // true passes false for the screenshot button. false shows the open_speaker_failed error.
        if (isFullscreen) {
            RxView.d(doorbellScreenshot).call(false);
        } else {
            if (null != mCameraPlayView) {
                final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(R.string.open_speaker_failed));
                snackBar.setErrorStyle();
                snackBar.show();
            }
        }
    }

    @Override
    public void onSpeedSelected(Integer speed) {
        if (isFinishing()) {
            return;
        }
        // A negative value is shown as a failure with the code appended, so -3 gives the
        // create_speraker_fail text followed by "(-3)". A zero or positive value shows success.
        if (speed < 0) {
            if (null != mCameraPlayView) {
                final SnackBarHelper snackBar = SnackBarHelper.make(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + speed + ")");
                snackBar.setErrorStyle();
                snackBar.show();
            }
        } else {
            if (null != mCameraPlayView) {
                SnackBarHelper.make(mCameraPlayView, getString(R.string.create_speraker_success)).show();
            }
        }
    }


    private void startSpeaking() {
        // Does nothing before an answer. Without RECORD_AUDIO it only requests the permission and
        // leaves talking false, and the result returns through onGranted, onDenied or
        // onPermissionBlocked.
        if (callAccepted) {
            final PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(this);
            if (permissionHelper.hasPermission("android.permission.RECORD_AUDIO")) {
                doorbellSpeaker.setImageResource(R.drawable.call_voice_selector);
                talking = true;
                // The label tells mixed-range users to tap and other users to release in order to
                // stop.
                if (CameraHelper.isGidRangeMixed(camera)) {
                    doorbellSpeakerTxt.setText(getString(R.string.click_to_stop_call));
                } else {
                    doorbellSpeakerTxt.setText(getString(R.string.release_to_stop_call));
                }
                mCameraPlayView.updateSpeakerState();
            } else {
                PermissionHelper permissionHelper1 = PermissionHelper.getInstance();
                permissionHelper1.setActivity(this);
                permissionHelper1.requestPermissions(this, "android.permission.RECORD_AUDIO");
            }


        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The ratio uses double division. 1920x1080 gives about 1.78, which picks 16:9, and
        // 640x480 gives about 1.33, which picks 4:3. A height of 0 yields Infinity or NaN, which
        // is outside 1.4 to 1.8 and so picks 4:3.
        double ratio = 1.0 * width / height * 1.0;
        if (ratio >= 1.4 && ratio <= 1.8) {
            layoutVideo16x9();
        } else {
            layoutVideo4x3();
        }
    }

    @Override
    public void onLoading() {
        // The call timer stops while video reloads, and the LiteOS service is started again if it
        // is needed and not running.
        if (null != callTimer) {
            callTimer.stop();
        }
        startLiteOsServiceIfNeeded();

    }

    @Override
    public void onAction() {
        // Each action restarts the call timer from zero.
        startCallTimer();
    }

    private void resetSpeakerState() {
        // Returns the speaker to idle: mute icon, talking false, and the start label for the
        // current talk mode.
        doorbellSpeaker.setImageResource(R.drawable.call_voice_mute_selector);
        talking = false;
        if (CameraHelper.isGidRangeMixed(camera)) {
            doorbellSpeakerTxt.setText(getString(R.string.click_to_start_call));
        } else {
            doorbellSpeakerTxt.setText(getString(R.string.prees_to_start_call));
        }

    }

    private void startCallTimer() {
        callTimer.setBase(SystemClock.elapsedRealtime());
        // The base was set on the line above, so this minute count is always 0 and the format
        // becomes "00:%s". The tick listener below then writes the text as hh:mm:ss.
        final int minute = (int) ((SystemClock.elapsedRealtime() - callTimer.getBase()) / 1000 / 60);
        final String format = "0" + String.valueOf(minute) + ":%s";
        callTimer.setFormat(format);
        // Each tick shows elapsed time as hh:mm:ss. For example, 3725 seconds gives 3725/3600 = 1,
        // 3725/60 % 60 = 2 and 3725 % 60 = 5, which displays 01:02:05.
        callTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                chronometer.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }
        });
        callTimer.start();
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        // Only type-511 results for this call's camera uid are forwarded to WakeupConnectManager.
        if (camera != null && camera.getUid().equals(uid) && ioCtrlSet.IOCtrlType == 511) {
            WakeupConnectManager.getInstance().onOpenAvStreamSuccess();
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        // This mirrors sendIoCtrlSuccess, forwarding the same filtered type-511 result to the
        // failure handler.
        if (camera != null && camera.getUid().equals(uid) && ioCtrlSet.IOCtrlType == 511) {
            WakeupConnectManager.getInstance().onOpenAvStreamFailed();
        }
    }


    /**
     * @param path
     * @param bucketName
     */
    private void showCallAlarmPic(boolean isFromOSS, String path, String bucketName) {
        // Returns if the screen is finishing. Otherwise the request uses the placeholder resource
        // for both placeholder and error, high priority and 31 retries, then loads from OSS or a
        // plain url according to isFromOSS. The bucket is applied before the request is built and
        // loaded into the PhotoView.
        if (isFinishing()) {
            return;
        }
        Logger.b("CameraAlarmPic--showDoorbellCallAlarmPic isFromOSS=" + isFromOSS + ",url=" + path);
        if (callAlarmPicPhotoView != null) {
            final ImageRequest imageRequest = new ImageRequest(callAlarmPicPhotoView);
            imageRequest.placeholder(getPlaceholderRes());
            imageRequest.error(getPlaceholderRes());
            imageRequest.priority(Priority.HIGH);
            imageRequest.setMaxRetries(31);


            if (isFromOSS) {
                ImageLoader.loadImage(true, path, imageRequest);
            } else {
                ImageLoader.loadImage(false, path, imageRequest);
            }

            ImageLoader.applyBucket(isFromOSS, this, imageRequest, callAlarmPicPhotoView, bucketName);

            ImageLoader.getInstance().into(this, imageRequest.build());

        }
    }
}
