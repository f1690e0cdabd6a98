/*
 * Shows an incoming doorbell call over the lock screen with a looping ring, and lets the user
 * answer or reject it by dragging. Answering switches to live video with talk-back, screenshot and
 * a call timer. handleCallAlarm parses the push payload from the launching intent to pick the
 * camera, title and alarm picture. createConnCameraDeviceEnv and setCamera then hand that camera
 * to the shared CameraPlayView and to the application. A 15-second timer closes the screen unless
 * the call was answered or rejected, and onDestroy restores the application camera, camera detail
 * and protocol version saved in initView. LiteOS cameras connect through WakeupConnectManager,
 * with RxBus events driving progress and failure UI.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.ipc.TuTkClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraAlarm;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.cn.dq.ipc.service.LiteOsConnectService;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.TrafficUtil;
import com.cn.dq.ipc.widget.DragFrameLayout;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.cn.dq.ipc.widget.cameraplay.ICameraConnectNotifyCameraList;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayAudioUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayCallTimerUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlaySpeakerUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayVideoUIHandle;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;

public class CameraDoorbellActivity extends BaseActivity implements InterfaceCameraPlayVideoUIHandle,
        InterfaceCameraPlayAudioUIHandle, InterfaceCameraPlaySpeakerUIHandle, ICameraConnectNotifyCameraList,
        DragFrameLayout.CallResultListener, OnPermissionCallback, InterfaceCameraPlayCallTimerUIHandle, IOCtrlListener {

    /**
     * Plays the ringtone. It is built in initSoundPoll, paused in onStop, resumed in onStart while
     * the call is unanswered, and released and nulled in onDestroy.
     */
    private SoundPool mSoundPool;
    /**
     * Stream id returned by play once the sample has loaded; it keeps the int default 0 until
     * then, and pause, resume and stop are all called with it.
     */
    private int streamID;
    /**
     * Sample id returned by load, which the load-complete listener passes to play.
     */
    private int music;
    private Subscription overtimeSubscription;   // 未接听呼叫的超时定时器

    /**
     * Set true when the call is answered or rejected; the overtime timer closes the screen only
     * while this is still false.
     */
    private boolean isProcess = false;
    /**
     * Guards connectCameraDevice so liteOsConnectCamera is requested once; onStart clears it for
     * an answered LiteOS call before asking WakeupConnectManager for the camera state again.
     */
    private boolean isConnectedCamera = false;

    @BindView(R.id.cameraPlayView)
    CameraPlayView mCameraPlayView;
    @BindView(R.id.doorbell_screenshot)
    ImageView doorbellScreenshot;
    @BindView(R.id.doorbell_speaker)
    ImageView doorbellSpeaker;
    @BindView(R.id.doorbell_speaker_txt)
    TextView doorbellSpeakerTxt;
    @BindView(R.id.doorbell_hang_up)
    ImageView doorbellHangup;
    @BindView(R.id.tv_call_doorbell_status)
    TextView tvCallDoorbellStatus;

    @BindView(R.id.photoView_layout)
    LinearLayout photoViewLayout;
    @BindView(R.id.call_alarm_pic_photoView)
    PhotoView callAlarmPicPhotoView;
    @BindView(R.id.camera_doorbell_call_layout)
    LinearLayout cameraDoorbellCallLayout;
    @BindView(R.id.call_dragframe_layout)
    DragFrameLayout callDragframeLayout;
    @BindView(R.id.camera_doorbell_video_layout)
    LinearLayout cameraDoorbellVideoLayout;
    @BindView(R.id.call_timer)
    Chronometer callTimer;
    @BindView(R.id.cameraPlayView_layout)
    LinearLayout cameraPlayViewLayout;

    private String cameraName;
    private String curSelectUserId;
    private int picType;
    private String callPushUrl;

    /**
     * True while talk-back is on. startSpeaker sets it, speakerUiStop clears it, and the LiteOS
     * tap handler reads it to decide between starting and stopping.
     */
    public boolean isOpenSpeaker = false;
    private Subscription netSpeedSubscribe;
    /**
     * Copied from the camera found for the push uid and given to the placeholder camera that
     * setCamera may build.
     */
    private int isMaster = 0;
    /**
     * Set by doorbellAnswer; it gates the speaker, the screenshot and the stream restart and stop
     * in onStart and onStop.
     */
    boolean isAnswerCall = false;
    /**
     * Application camera and camera detail as they were in initView, before this screen replaces
     * them; onDestroy puts both back.
     */
    private Camera lastBaseCurCamera;
    private CameraDetail lastBaseCameraDetail;
    /**
     * Camera looked up by the push uid in handleCallAlarm; setCamera replaces it with a
     * placeholder when its uid is "NULL".
     */
    private Camera mCamera;

    @Override
    protected int getLayoutResId() {
        // These flags let the ringing screen appear over the keyguard, turn the display on and
        // keep it on while the call is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager
                .LayoutParams
                .FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams
                        .FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_camera_doorbell;
    }

    @Override
    protected void initView() {
        // Alarm picture height is screen width times 9/16 in integer math, e.g. width 1080 gives
        // 9720 / 16 = 607.
        callAlarmPicPhotoView.getLayoutParams().height = DeviceUtil.getScreenWidth() * 9 / 16;
        setCameraPlayViewRatio16r9();

        // Captured before handleCallAlarm makes this call's camera the application's current
        // camera, so onDestroy can restore the previous state.
        lastBaseCurCamera = BaseApplicationLike.getInstance().getCurCamera();
        lastBaseCameraDetail = BaseApplicationLike.getInstance().getCameraDetail();

        // Both Config values are restored in onDestroy: the doorbell-show flag becomes true again
        // and the protocol version goes back to the saved camera's.
        Config.setIsCameraDoorbellShow(false);
        Config.setCurCameraProtocolVer(Config.PROTOCOL_VERSION_10);
        // The view reports video, audio, speaker, timer and connect results back through these
        // interfaces, so they are set before handleCallAlarm hands the camera to the view.
        mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        mCameraPlayView.setInterfaceCameraPlayCallTimerUIHandle(this);
        mCameraPlayView.setICameraConnectNotifyCameraList(this);
        callDragframeLayout.setCallResultListener(this);

        // An empty or non-JSON payload makes handleCallAlarm return early, leaving mCamera and the
        // alarm fields unset.
        String data = getIntent().getStringExtra("call_push_data");
        Logger.d("CameraDoorbell-----data = " + data);
        handleCallAlarm(data);

        // Starts the no-answer timer and the looping ring; vibratorLong gets false here, while
        // onStop and doorbellAnswer call it with true.
        overtimeProcessing();
        initSoundPoll();
        DeviceUtil.vibratorLong(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If AppManager already holds a live instance of this screen, finishActivity is called on
        // this new instance; the instance is still added to AppManager on the next line.
        Activity aty = AppManager.getActivity(CameraDoorbellActivity.class);
        if (aty != null && !aty.isFinishing()) {
            AppManager.getAppManager().finishActivity(CameraDoorbellActivity.this);
        }
        AppManager.getAppManager().addActivity(this);

        DeviceUtil.StatusBarLightMode(this);
        // Subscriptions are made through mRxManager with this activity passed in.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Click handlers are subscribed on every start, and the choice between tap and hold talk
        // mode reads mCamera, which initView has already set.
        setClickThrottle();
        // Record permission is checked again on each start, so a grant made on another screen is
        // picked up.
        mCameraPlayView.setHasRecordPermission(RequestPermissionManager.instance()
                .with(this)
                .hasPermission(Manifest.permission.RECORD_AUDIO));

        // Cancels the application lifecycle callback's pending timeout-disconnect subscription
        // while this screen is visible.
        BaseApplicationLike.getInstance().getAppLifecycleCallback().unSubscribetimeOutDisConnectSubscription();
        mCameraPlayView.setStart();

        mCameraPlayView.wifiRssiIV.setVisibility(View.GONE);

        // Coming back to an answered call restarts the stream. LiteOS cameras switch audio to
        // communication mode, clear the wake-up flags, show loading and request the camera state;
        // other cameras restart receiving video. Before an answer, only the ring resumes.
        if (isAnswerCall) {
            if (CameraUtil.isLiteOSModel(mCamera)) {
                DeviceUtil.setAudioManagerMode(AudioManager.MODE_IN_COMMUNICATION);
                isConnectedCamera = false;
                WakeupConnectManager.getInstance().setIsRevWakeup(false);
                mCameraPlayView.showLoadingTip();
                WakeupConnectManager.getInstance().requestCameraState();
            }else{
                mCameraPlayView.initReceiveVideoData();
            }
            if(callTimer != null){
                callTimer.start();
            }
        } else {
            if (mSoundPool != null) {
                mSoundPool.resume(streamID);
            }
        }
    }

    @Override
    protected void onStop() {
        // The stream is stopped only after an answer, but the ring is paused and the call timer
        // stopped in every case, so nothing keeps sounding in the background.
        if (isAnswerCall) {
            mCameraPlayView.setStopReceiveAVStream(true);
            mCameraPlayView.stopAVPlay();
        }

        DeviceUtil.vibratorLong(true);

        unSubscribe(netSpeedSubscribe);
        mCameraPlayView.setStop();
        WakeupConnectManager.getInstance().setStop();
        mSoundPool.pause(streamID);
        callTimer.stop();
        super.onStop();
    }

    /**
     * Builds a one-stream pool, with STREAM_MUSIC attributes on API 21 and later or STREAM_SYSTEM
     * before that. Playback starts in the listener because load completes asynchronously.
     */
    protected void initSoundPoll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);//设置音频流的合适的属性
            builder.setAudioAttributes(attrBuilder.build());//加载一个AudioAttributes
            mSoundPool = builder.build();
        } else {
            //第一个参数是可以支持的声音数量,第二个是声音类型,第三个是声音品质
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        music = mSoundPool.load(this, R.raw.doorbell, 1); //参数2 is 所加载的资源, 参数3 为优先级
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Loop count -1 repeats until stop or pause, at full left and right volume,
                // priority 0 and normal rate.
                streamID = soundPool.play(music, 1, 1, 0, -1, 1);
            }
        });
    }

    private void setClickThrottle() {
        // throttleFirst passes only the first click in each 2-second window; taps at 0 s, 0.5 s
        // and 2.1 s give two screenshots.
        RxView.clicks(doorbellScreenshot)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        screenShot();
                    }
                });

        RxView.clicks(doorbellHangup)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Hang-up ends the screen through onBackPressed, the same exit used by
                        // reject and by the timeout.
                        DeviceUtil.vibrator();
                        onBackPressed();
                    }
                });

        // LiteOS cameras use tap-to-toggle talk. Other cameras use press-and-hold: ACTION_DOWN
        // starts talking and ACTION_UP or ACTION_CANCEL stops it.
        if (CameraUtil.isLiteOSModel(mCamera)) {
            doorbellSpeakerTxt.setText(getString(R.string.click_to_start_call));
            RxView.clicks(doorbellSpeaker)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            DeviceUtil.vibrator();
                            // startSpeaker does nothing until the call is answered, and stopping
                            // likewise happens only after an answer, so taps while ringing only
                            // vibrate.
                            if (!isOpenSpeaker) {
                                startSpeaker();
                            } else {
                                if(isAnswerCall) {
                                    mCameraPlayView.stopSpeaker();
                                    speakerUiStop();
                                }
                            }
                        }
                    });

        } else {
            doorbellSpeakerTxt.setText(getString(R.string.prees_to_start_call));
            RxView.touches(doorbellSpeaker)
                    .subscribe(new Action1<MotionEvent>() {

                        @Override
                        public void call(MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:   // 手指压下屏幕
                                    // The icon changes on press even while ringing, since
                                    // startSpeaker itself returns early when unanswered. On
                                    // release the mute icon is set here, but isOpenSpeaker and the
                                    // prompt text are left for speakerUiStop.
                                    doorbellSpeaker.setImageResource(R.drawable.call_voice_selector);
                                    startSpeaker();
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    doorbellSpeaker.setFocusable(false);  // 取消掉焦点
                                    if (isAnswerCall) {
                                        mCameraPlayView.stopSpeaker();
                                    }
                                    doorbellSpeaker.setImageResource(R.drawable.call_voice_mute_selector);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    private void registerRxBus(){
        // Progress strings from the LiteOS connect flow go to the loading tip, and only while the
        // screen is not finishing.
        mRxManager.on("lite_os_change_percent", new Action1<String>() {
            @Override
            public void call(final String per) {
                if(!isFinishing()) {
                    Logger.d("registerRxBus EVENT_LITE_OS_CHANGE_PERCENT per = "+per);
                    if(mCameraPlayView != null) {
                        mCameraPlayView.setTipLayoutPercent(per);
                    }
                }
            }
        }, this);

        // -1 selects the generic failure UI; any other value is used as the message resource for
        // the failure layout.
        mRxManager.on("lite_os_connect_failed_ui", new Action1<Integer>() {
            @Override
            public void call(Integer resId) {
                if(!isFinishing() && mCameraPlayView != null) {
                    if(resId != -1) {
                        mCameraPlayView.setConnectFailUI(resId);
                    }else{
                        mCameraPlayView.showConnectFailUI();
                    }
                }
            }
        }, this);

        // The payload is ignored; any such event just makes the GL surface visible.
        mRxManager.on("event_glsv_visiblel", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                if(!isFinishing() && mCameraPlayView != null && mCameraPlayView.mGLSurfaceView != null) {
                    mCameraPlayView.mGLSurfaceView.setVisibility(View.VISIBLE);
                }
            }
        }, this);
    }

    // 呼叫超时仍未处理时退出
    private void overtimeProcessing() {
        // Fires once after 15000 ms on the main thread; without an answer or reject (isProcess
        // false) it closes the screen.
        overtimeSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS, AndroidSchedulers
                .mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!isProcess && !isFinishing()) {
                            onBackPressed();
                        }
                    }
                });
    }

    private void startCallTimer() {
        // Right after setBase the elapsed time is 0, so hour is 0 and the format becomes "00:%s".
        // The tick listener below then writes the text as hh:mm:ss, also past one hour.
        callTimer.setBase(SystemClock.elapsedRealtime());//计时器清零
        int hour = (int) ((SystemClock.elapsedRealtime() - callTimer.getBase()) / 1000 / 60);
        callTimer.setFormat("0" + String.valueOf(hour) + ":%s");
        callTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed seconds are split into hours, minutes and seconds, e.g. 3725 s shows
                // 01:02:05.
                long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                chronometer.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }
        });
        callTimer.start();
    }

    private void handleCallAlarm(String data) {
        if (TextUtils.isEmpty(data) || !StringUtils.checkJson(data)) {
            return;
        }
        // The uid selects the camera, picType picks the title and placeholder, and picPath is both
        // the picture source and the value sent by callStatusUpdate.
        final CameraAlarm cameraAlarm = JsonParser.parseCameraAlarm(data);
        curSelectUserId = cameraAlarm.getUid();
        picType = cameraAlarm.getPicType();
        callPushUrl = cameraAlarm.getPicPath();
        cameraName = cameraAlarm.getCameraName();
        mCamera = CameraUtil.searchCameraById(curSelectUserId);
        Logger.d("CameraDoorbellActivity--handleCallAlarm curSelectUserId=" + curSelectUserId + ",mCamera=" +
                mCamera);
        isMaster = mCamera.getIsMaster();
        // The title is set and the connection prepared before the picture starts loading.
        tvCallDoorbellStatus.setText(getTitleText(R.string.smart_door_bell_call_new));
        createConnCameraDeviceEnv();

        // A path starting with "alarm" is an object-storage key resolved by ShowOssImage with the
        // bucket and endpoint, and is shown only when a URL comes back. Any other non-empty path
        // is appended to the API host, and an empty path loads only the placeholder.
        if (!TextUtils.isEmpty(callPushUrl)) {
            if (callPushUrl.startsWith("alarm")) {
                ShowOssImage image = new ShowOssImage() {
                    @Override
                    protected void showImage(boolean isExc, String url) {
                        if (url != null) {
                            showDoorbellCallAlarmPic(true, url, cameraAlarm.getBucket_name());
                        }
                    }
                };
                image.showOssImage(callPushUrl, cameraAlarm.getBucket_name(), cameraAlarm.getEnd_point());
            } else {
                showDoorbellCallAlarmPic(false, AppConfig.getHost(ApiHttp.HOST_TYPE) + callPushUrl, "");
            }
        } else {
            showDoorbellCallAlarmPic(false, "", "");
        }
    }

    private String getTitleText(int res) {
        String text;
        // Types 33 and 34 use fixed titles without the camera name; every other type fills the
        // given format resource with cameraName.
        switch (picType) {
            case 33://烟感
                text = getString(R.string.title_smoke_detected);
                break;
            case 34://气感
                text = getString(R.string.title_detected_gas_leak);
                break;
            default:
                text = String.format(getString(res), cameraName);
                break;
        }
        return text;
    }

    @NonNull
    private void createConnCameraDeviceEnv() {
        Logger.d("CameraDoorbellActivity----BaseApplicationLike.IOTCInitSuccess = " + BaseApplicationLike
                .IOTCInitSuccess);
        // A negative av_cid takes the setup path: IOTC is initialised first when
        // BaseApplicationLike.IOTCInitSuccess is false, and setCamera runs only on success.
        // Otherwise the camera is reused directly, and a LiteOS session is first stopped with its
        // av_cid and iotc_sid.
        if (mCamera.getAv_cid() < 0) {
            if (!BaseApplicationLike.IOTCInitSuccess) {
                TuTkClient.getInstance().IOTCInit2()
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d("CameraDoorbellActivity----Throwable = " + e.toString());
                            }

                            @Override
                            public void onNext(Boolean success) {
                                // The result is kept application-wide so later calls skip
                                // IOTCInit2; on failure or error only a log line is written and
                                // the view gets no camera.
                                BaseApplicationLike.IOTCInitSuccess = success;
                                Logger.d("CameraDoorbellActivity----IOTCInit = " + success);
                                if (success) {
                                    setCamera();
                                }
                            }
                        });
            } else {
                setCamera();
            }
        } else {
            if (CameraUtil.isLiteOSModel(mCamera)) {
                BaseApplicationLike.getCameraPlayVideoTuTkClient().liteOsStopConnectSession(mCamera.getAv_cid(), mCamera.getIotc_sid());
            }
            // These are the same final steps as in setCamera: the view gets the camera and the
            // shared client with hard decoding off, the camera becomes current, and
            // event_ioctrl_rec_start is posted.
            mCameraPlayView.setCamera(mCamera);
            mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
            mCameraPlayView.setIsHardDecode(false);
            BaseApplicationLike.getInstance().setCurCamera(mCamera);
            RxBus.getInstance().post("event_ioctrl_rec_start", true);
        }
    }

    private void setCamera() {
        // Starts LiteOsConnectService only when it is not already running; onDestroy stops it.
        boolean isLiteOsConnectServiceWorked = ServiceUtilty.isWorked(AppConfig.LITEOS_CONNECT_SERVICE);
        Logger.d("CameraDoorbellActivity isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
        if (!isLiteOsConnectServiceWorked) {
            startService(new Intent(this, LiteOsConnectService.class));
        }

        // For a "NULL" uid a placeholder is built from the push uid, a fixed password hashed by
        // StringUtils.md5Password, zero channel ids, the master flag and the connecting state;
        // LITE_OS_CALL pushes also get gid "1001".
        if (mCamera.getUid().equals("NULL")) {
            Camera camera = new Camera();
            camera.setUid(curSelectUserId);
            camera.setPassword(StringUtils.md5Password("888888"));
            camera.setAv_cid(0);
            camera.setIotc_sid(0);
            camera.setIsMaster(isMaster);
            if(picType == AppConfig.LITE_OS_CALL){
                camera.setGid("1001");
            }
            camera.setConnectState(Config.CONNECT_ING);   // 开始处于不在线状态
            mCamera = camera;
        }
        mCameraPlayView.setCamera(mCamera);
        mCameraPlayView.setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
        mCameraPlayView.setIsHardDecode(false);
        BaseApplicationLike.getInstance().setCurCamera(mCamera);
        RxBus.getInstance().post("event_ioctrl_rec_start", true);
        Logger.d("CameraDoorbellActivity--setCamera mCamera=" + mCamera);
    }

    private void showDoorbellCallAlarmPic(boolean isFromOSS, final String url, String bucketName) {
        // The OSS callback can arrive after the screen has started closing, so loading stops here
        // in that case.
        if(isFinishing()) return;
        Logger.d("CameraAlarmPic--showDoorbellCallAlarmPic isFromOSS="+isFromOSS+",url="+url);
        if (callAlarmPicPhotoView != null) {
            // Placeholder and error images both come from getDrawable; the load runs at high
            // priority with full disk caching.
            ImageLoaderBuilder options = new ImageLoaderBuilder(callAlarmPicPhotoView)
                    .placeholder(getDrawable())
                    .error(getDrawable())
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(CommonDiskCacheStrategy.All);
            // The OSS flag goes to both the URL setter and the target, and only OSS loads receive
            // a real bucket name.
            if(isFromOSS) {
                ImageLoaderManager.setImageLoadBuidlerUrl(true, url, options);
            }else{
                ImageLoaderManager.setImageLoadBuidlerUrl(false, url, options);
            }
            ImageLoaderManager.setTarget(isFromOSS, this, options, callAlarmPicPhotoView, bucketName);
            ImageLoaderManager.getInstance().showImage(this, options.build());
        }
    }

    private int getDrawable() {
        return picType == AppConfig.LITE_OS_CALL ? R.drawable.wire_free_battery_camera_bg : R.drawable.null_reminder;
    }

    private void callStatusUpdate() {
        // Reports the answered call to the server with the camera uid and picture path; success
        // and failure are only logged and do not change the UI.
        ApiHttp.getInstance()
                .acceptCallSync(curSelectUserId, callPushUrl)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("CameraAlarmPic------callStatusUpdate s = " + s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraAlarmPic------callStatusUpdate throwable = ");
                    }
                });
    }


    private void startSpeaker() {
        // Talk-back is possible only after an answer. Without the permission this only requests
        // it, and the answer arrives in onRequestAllow, onRequestRefuse or onRequestNoAsk, so the
        // user has to press again.
        if (isAnswerCall) {
            if (RequestPermissionManager.instance()
                    .with(this)
                    .hasPermission(Manifest.permission.RECORD_AUDIO)) {
                doorbellSpeaker.setImageResource(R.drawable.call_voice_selector);
                isOpenSpeaker = true;
                if (CameraUtil.isLiteOSModel(mCamera)) {
                    doorbellSpeakerTxt.setText(getString(R.string.click_to_stop_call));
                } else {
                    doorbellSpeakerTxt.setText(getString(R.string.release_to_stop_call));
                }
                mCameraPlayView.startSpeaker();
            } else {
                RequestPermissionManager.instance()
                        .with(this)
                        .request(this, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    private void screenShot() {
        // The result arrives later in screenShotResultUI.
        if (isAnswerCall) {
            mCameraPlayView.screenShot();
        }
    }

    /**
     * Answer order: stop vibration and ring, cancel the timeout, mark the call handled and
     * answered, notify the server, swap the ringing layout for the video layout, then register the
     * IOTC listener and start the channel before connecting.
     */
    private void doorbellAnswer() {
        Logger.d("CameraDoorbellActivity--doorbellAnswer----mCamera = " + mCamera);
        DeviceUtil.vibratorLong(true);
        mSoundPool.stop(streamID);
        unSubscribe(overtimeSubscription);  // 接听呼叫后, 停止响铃计时
        isProcess = true;
        isAnswerCall = true;
        callStatusUpdate();
        RxView.visibility(photoViewLayout).call(false);
        RxView.visibility(cameraDoorbellCallLayout).call(false);
        RxView.visibility(cameraPlayViewLayout).call(true);

        mCameraPlayView.showCameraPlayView();
        mCameraPlayView.showLoadingTip();

        RxView.visibility(cameraDoorbellVideoLayout).call(true);
        tvCallDoorbellStatus.setText(getTitleText(R.string.smart_door_bell_accept_new));

        // The listener set here delivers sendIoCtrlSuccess and sendIoCtrlFailed to this activity,
        // and it is registered before any connect is started.
        mCamera.registerIOTCListener(this);
        mCamera.startChannel();

        WakeupConnectManager.getInstance().setCamera(mCamera);
        WakeupConnectManager.getInstance().setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
        // LiteOS cameras connect through WakeupConnectManager, which has just been given the
        // camera and client; other cameras connect directly through the view.
        if(CameraUtil.isLiteOSModel(mCamera)) {
            mCameraPlayView.netSpeedTextOffset(true, DeviceUtil.isNavigationBarExist(this));
            connectCameraDevice();
        }else{
            mCameraPlayView.connectCurCamera();
        }

        mCameraPlayView.ArabicDown(true);
    }

    //LiteOs连接唤醒
    private void connectCameraDevice() {
        Logger.d("CameraDoorbellActivity--connectCameraDevice");
        // The flag is set before the request, so repeated calls do nothing until onStart clears
        // it.
        if (!isConnectedCamera) {
            isConnectedCamera = true;
            WakeupConnectManager.getInstance().liteOsConnectCamera();
        }
    }

    @Override
    public void onBackPressed() {
        // quit sets the refresh preference, and every instance of this screen is finished through
        // AppManager before the default back handling.
        quit();
        AppManager.getAppManager().finishActivity(CameraDoorbellActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the listener, timer, SoundPool, view, wake-up manager and service, and
        // clears the current camera. After super.onDestroy the saved camera and detail are
        // restored, the protocol version is taken from the saved camera, and the destroyed event
        // is posted.
        RequestPermissionManager.instance().with(null);
        Config.setIsCameraDoorbellShow(true);
        Config.setCurCameraProtocolVer(-1);
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        unSubscribe(overtimeSubscription);  // 停止响铃计时
        mSoundPool.setOnLoadCompleteListener(null);
        mSoundPool.stop(streamID);
        mSoundPool.release();
        mSoundPool = null;
        mCameraPlayView.setDestroy();
        WakeupConnectManager.getInstance().setDestroy();
        BaseApplicationLike.getInstance().setCurCamera(null);
        stopService(new Intent(this, LiteOsConnectService.class));
        super.onDestroy();
        BaseApplicationLike.getInstance().setCurCamera(lastBaseCurCamera);
        BaseApplicationLike.getInstance().setCameraDetail(lastBaseCameraDetail);
        Config.setCurCameraProtocolVer(lastBaseCurCamera.getProtocolVersion());
        RxBus.getInstance().post("event_camera_doorbell_destroyed", 0);
    }

    private void quit() {
        // The same "refresh" preference is set by the connect callbacks when no camera is
        // available.
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
    }

    @Override
    public void screenShotResultUI(Integer ret) {
        if (isFinishing()) return;
        // 0 means the picture was not saved; any other value is reported as success.
        if (ret == 0) {
            SnackbarUtils.Short(mCameraPlayView,
                    getString(R.string.pic_save_fail)
            )
                    .danger()
                    .show();
        } else {
            SnackbarUtils.Short(mCameraPlayView,
                    getString(R.string.pic_save_success)
            )
                    .info()
                    .show();
        }
    }

    @Override
    public void connectSuccessNotifyCameraListUIHandle(Camera camera) {
        // A known camera has its list position posted on event_tutk_connect; a null camera only
        // sets the refresh preference.
        if(camera != null) {
            RxBus.getInstance().post("event_tutk_connect", CameraUtil
                    .findPosition(camera));
        }else{
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    @Override
    public void connectFailNotifyCameraListUIHandle() {
        // The list's own camera is looked up by uid, because the view may hold a placeholder; it
        // is marked failed and given the failure message from the view's camera.
        Camera curCamera = CameraUtil.searchCameraById(curSelectUserId);
        if(curCamera != null) {
            curCamera.setConnectState(Config.CONNECT_FAIL);
            curCamera.setConnectFailMsg(mCameraPlayView.getCamera().getConnectFailMsg());
            RxBus.getInstance().post("event_tutk_connect", CameraUtil.findPosition(curCamera));
        }else{
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    @Override
    public void openRenderUIHandle() {
        // The previous ticker is cancelled first, so repeated render opens keep a single one; it
        // updates the net speed label every second on the main thread from this app's uid traffic.
        unSubscribe(netSpeedSubscribe);
        netSpeedSubscribe = Observable.interval(1, TimeUnit
                .SECONDS, AndroidSchedulers
                .mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!isFinishing()) {
                            mCameraPlayView.netSpeed.setText(TrafficUtil.getNetSpeed(BaseApplicationLike
                                    .context()
                                    .getApplicationInfo().uid));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraDoorbell--netSpeedSubscribe throwable = ");
                    }
                });
    }

    @Override
    public void showConnectFailUIHandle() {
        // A connect failure stops the visible call timer.
        if(callTimer != null){
            callTimer.stop();
        }
    }

    @Override
    public void changePlayFrameWHUIHandle(int videowidth, int vieoheight) {
        // Width over height from 1.4 to 1.8 gives 16:9, anything else 4:3. For example 1920x1080
        // is 1.78 (16:9) and 640x480 is 1.33 (4:3); a height of 0 yields infinity or NaN, which
        // falls to 4:3.
        double radio = videowidth * 1.0 / vieoheight * 1.0;
        if(radio >= 1.4 && radio <= 1.8) {
            setCameraPlayViewRatio16r9();
        }else{
            setCameraPlayViewRatio4r3();
        }
    }

    /**
     * Empty bodies: the interface requires these callbacks, and this screen takes no action on
     * them.
     */
    @Override
    public void changePlayQualityUIHandle(long frameCount, long incompleteFrameCount) {

    }

    @Override
    public void changeAudioTrackUIHandle(boolean Enable) {

    }

    @Override
    public void getCommProtocolVersionUIHandle(int ver) {
    }

    @Override
    public void getCommProtocolVersionUIHandle2() {
    }

    @Override
    public void speakerInitUIHandle(Integer integer) {
        if (isFinishing()) return;
        // A negative init code is appended to the failure message, e.g. -3 shows as "(-3)"; zero
        // or above shows success.
        if (integer < 0) {
            if (mCameraPlayView != null) {
                SnackbarUtils.Short(mCameraPlayView,
                        getString(R.string.create_speraker_fail) + "(" + integer + ")"
                )
                        .danger()
                        .show();
            }
        } else {
            if (mCameraPlayView != null) {
                SnackbarUtils.Short(mCameraPlayView,
                        getString(R.string.create_speraker_success)
                )
                        .show();
            }
        }
    }

    @Override
    public void startSpeakerUIHandle(boolean status) {
        if (isFinishing()) return;
        // Screenshot stays disabled while talking and is re-enabled in stopSpeakerUIHandle; a
        // failed start only shows a message.
        if (status) {
            RxView.enabled(doorbellScreenshot).call(false);
        } else {
            if (mCameraPlayView != null) {
                SnackbarUtils.Short(mCameraPlayView,
                        getString(R.string.open_speaker_failed)
                )
                        .danger()
                        .show();
            }
        }
    }


    @Override
    public void stopSpeakerUIHandle() {
        if (isFinishing()) return;
        RxView.enabled(doorbellScreenshot).call(true);
        speakerUiStop();
    }

    private void speakerUiStop() {
        // Resets the icon, the flag and the prompt text to match the talk mode, tap for LiteOS and
        // hold for others.
        doorbellSpeaker.setImageResource(R.drawable.call_voice_mute_selector);
        isOpenSpeaker = false;
        if (CameraUtil.isLiteOSModel(mCamera)) {
            doorbellSpeakerTxt.setText(getString(R.string.click_to_start_call));
        } else {
            doorbellSpeakerTxt.setText(getString(R.string.prees_to_start_call));
        }
    }

    @Override
    public void acceptCall() {
        // Called by DragFrameLayout when the user drags to accept.
        doorbellAnswer();
    }

    @Override
    public void rejectCall() {
        // Reject marks the call handled so the timer cannot fire, then stops the ring and closes
        // the screen.
        isProcess = true;
        unSubscribe(overtimeSubscription);
        mSoundPool.stop(streamID);
        onBackPressed();
    }

    @Override
    public void onRequestAllow(String permissionName) {
        // After a microphone grant the view is told it has permission, and its speaker is
        // destroyed and initialised again.
        if (permissionName.equals(Manifest.permission.RECORD_AUDIO)) {
            if (mCameraPlayView != null) {
                SnackbarUtils.Short(mCameraPlayView,
                        getString(R.string.enabled_microphone)
                )
                        .info()
                        .show();
                mCameraPlayView.setHasRecordPermission(true);
                mCameraPlayView.destroySpeaker();
                mCameraPlayView.speakerInit();
            }
        }
    }

    @Override
    public void onRequestRefuse(String permissionName) {
        // Any refusal shows the same message, whatever the permission name.
        if (mCameraPlayView != null) {
            SnackbarUtils.Short(mCameraPlayView,
                    getString(R.string.audio_record_not_granted_xiaomi)
            )
                    .info()
                    .show();
        }
    }

    @Override
    public void onRequestNoAsk(String permissionName) {
        // When the user chose not to be asked again for the microphone, a reminder screen is
        // opened with that permission as its tag.
        if (permissionName.equals(Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.RECORD_AUDIO);
            startActivity(intent);
        }
    }

    @Override
    public void startCallTimerUIHandle() {
        // The view triggers this when video starts; onStart later resumes the timer with the same
        // base, so the shown time includes time spent in the background.
        startCallTimer();
    }

    private void setCameraPlayViewRatio16r9() {
        //设置播放布局的宽高
        int width = DeviceUtil.getScreenWidth();
        // Integer division, e.g. width 1080 gives 607.
        int height = width * 9/16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        cameraPlayViewLayout.setLayoutParams(params);
    }

    private void setCameraPlayViewRatio4r3() {
        //设置播放布局的宽高
        int width = DeviceUtil.getScreenWidth();
        // E.g. width 1080 gives 810.
        int height = width * 3/4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        cameraPlayViewLayout.setLayoutParams(params);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // Only results of IOCtrl type 0x01ff are forwarded to WakeupConnectManager as an AV stream
        // open success; other types are ignored.
        if (ioCtrlSet.IOCtrlType == 0x01ff) {
            WakeupConnectManager.getInstance().openAvStreamSuccess();
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // The failed counterpart for type 0x01ff; other types are ignored.
        if (ioCtrlSet.IOCtrlType == 0x01ff) {
            WakeupConnectManager.getInstance().openAvStreamFailed();
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Hides the loading indicator and reports the device as not connected in a short toast.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
