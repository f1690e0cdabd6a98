/*
 * Shows an incoming doorbell call: it rings, shows the alarm picture from the push data and, once
 * answered, connects to the camera for live video, two-way audio and a running call timer.
 * initView parses the "call_push_data" extra in handleCallAlarm, picks or builds the Camera that
 * CameraPlayView will use, then starts the overtime subscription and the looping ring.
 * DragFrameLayout reports accept or reject; acceptCall runs doorbellAnswer, which sets
 * isAnswerCall so that onStart, onStop, the speaker touch and the screenshot button drive
 * CameraPlayView instead of the ringtone. isProcess and the overtime subscription decide whether
 * the screen closes without an answer. CameraPlayView reports back through the UI handle
 * interfaces, which show snackbars and update the shared camera list.
 */
package com.cn.dq.ipc.ui.activity;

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
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Priority;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.bus.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraAlarm;
import com.cn.dq.ipc.image.DiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoadCallback;
import com.cn.dq.ipc.image.ImageRequestBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoader;
import com.cn.dq.ipc.service.IOCtrlRecvService;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.ServiceUtils;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.DragFrameLayout;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.cn.dq.ipc.widget.cameraplay.ICameraConnectNotifyCameraList;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayAudioUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlaySpeakerUIHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayVideoUIHandle;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;

/**
 * 智能门铃情景
 */

public class CameraDoorbellActivity extends BaseActivity implements DragFrameLayout.CallResultListener, ICameraConnectNotifyCameraList, InterfaceCameraPlayAudioUIHandle, InterfaceCameraPlaySpeakerUIHandle, InterfaceCameraPlayVideoUIHandle {

  @BindView(R.id.call_dragframe_layout) DragFrameLayout callDragframeLayout;

  @BindView(R.id.call_timer) Chronometer callTimer;
  @BindView(R.id.photoView_layout) LinearLayout photoViewLayout;
  @BindView(R.id.call_alarm_pic_photoView) PhotoView callAlarmPicPhotoView;
  @BindView(R.id.camera_doorbell_video_layout) LinearLayout cameraDoorbellVideoLayout;
  @BindView(R.id.cameraPlayView_layout) LinearLayout cameraPlayViewLayout;
  @BindView(R.id.cameraPlayView) CameraPlayView mCameraPlayView;

  @BindView(R.id.camera_doorbell_call_layout) LinearLayout cameraDoorbellCallLayout;
  @BindView(R.id.toolbar_back) ImageView toolbar_back;
  @BindView(R.id.toolbar_title) TextView toolbar_title;
  @BindView(R.id.doorbell_speaker) ImageView doorbellSpeaker;
  @BindView(R.id.doorbell_screenshot) ImageView doorbellScreenshot;
  @BindView(R.id.doorbell_hang_up) ImageView doorbellHangup;

  /**
   * Stream returned by SoundPool.play once the ringtone has loaded; pause, resume and stop all use
   * it, so until loading completes it keeps its default of 0.
   */
  private int streamID;


  private SoundPool mSoundPool;
  /**
   * Sound ID returned by SoundPool.load for the ringtone and played in the load-complete listener.
   */
  private int music;
  /**
   * Static flag readable from other classes: set true in initView and set false again in
   * onBackPressed and onDestroy.
   */
  public static boolean isShow = false;
  private RxPermissions rxPermissions;
  private Subscription overtimeSubscription;
  /**
   * Set true once the call is answered, rejected or closed with the back button, so the overtime
   * callback no longer finishes the activity.
   */
  private boolean isProcess = false;
  private String errorUrl = "urlIsError";
  private String callPushUrl;
  private String callPushTime;


  /**
   * True only when this activity started IOCtrlRecvService itself, so onDestroy stops the service
   * only in that case.
   */
  boolean isStartIOCtrlRecvService = false;
  /**
   * Switches the lifecycle, speaker and screenshot code from ringing mode to live-call mode; it is
   * set only in doorbellAnswer.
   */
  boolean isAnswerCall = false;


  /**
   * UID from the push data; handleCallAlarm sets it, and the connect callbacks and the status
   * update use it later, so it stays null when the extra is missing or is not JSON.
   */
  private String curSelectUserId;



  @Override
  protected int getLayoutResId() {
    // The window flags are added before the layout is inflated, so the call screen can appear over
    // the lock screen, turn the display on and keep it on while ringing or talking.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    return R.layout.activity_camera_doorbell;
  }

  @Override protected void initView() {
    isShow = true;
    // Stores a fixed value in CameraPlayActivity's static field, which is shared with that class.
    CameraPlayActivity.curCameraProtocolVersion = 10;
    toolbar_title.setText(getString(R.string.smart_door_bell_call));
    mCameraPlayView.setInterfaceCameraPlayVideoUIHandle(this);
    mCameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
    mCameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
    mCameraPlayView.setICameraConnectNotifyCameraList(this);

    callDragframeLayout.setCallResultListener(this);

    String data = getIntent().getStringExtra("call_push_data");
    Logger.d("CameraDoorbell-----data = " + data);
    // Ordering matters: handleCallAlarm must give CameraPlayView its camera before any answer can
    // call connectCurCamera.
    handleCallAlarm(data);
    overtimeProcessing();
    initSoundPoll();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // finish() only requests closing; the rest of onCreate still runs, so a duplicate instance is
    // still added to ActivityStack and still gets its RxPermissions.
    Activity camera_doorbell_activity = ActivityStack.findActivity(CameraDoorbellActivity.class);
    if (camera_doorbell_activity != null && !camera_doorbell_activity.isFinishing()) {
      finish();
    }
    ActivityStack.getInstance().addActivity(this);
    rxPermissions = new RxPermissions(this);
  }


  @Override protected void onStart() {
    super.onStart();

    // Runs on every onStart, so each return to the foreground subscribes the two buttons again.
    setClickThrottle();
    mCameraPlayView.setStart();
    // After answering, video reception and the timer restart; the Chronometer base is kept, so the
    // timer counts time spent in the background too. Before answering, only the paused ring
    // resumes.
    if (isAnswerCall) {
      mCameraPlayView.initReceiveVideoData();
      callTimer.start();
    } else {
      if (mSoundPool != null) {
        mSoundPool.resume(streamID);
      }
    }
  }

  @Override protected void onStop() {
    if (isAnswerCall) {
      // Streams are stopped only in call mode; before answering only the ring is paused, and it
      // resumes in onStart.
      mCameraPlayView.setStopReceiveAVStream(true);
      mCameraPlayView.stopAVPlay();
    }
    mCameraPlayView.setStop();

    mSoundPool.pause(streamID);
    callTimer.stop();
    super.onStop();
  }

  protected void initSoundPoll() {
    // From API 21 the pool is built with AudioAttributes on the music stream; older devices use
    // the legacy constructor on the system stream with quality 5.
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      SoundPool.Builder builder = new SoundPool.Builder();
      //传入音频数量
      builder.setMaxStreams(1);
      //AudioAttributes是一个封装音频各种属性的方法
      AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
      //设置音频流的合适属性
      attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
      builder.setAudioAttributes(attrBuilder.build());
      mSoundPool = builder.build();
    } else {
      mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
    }
    music = mSoundPool.load(CameraDoorbellActivity.this, R.raw.doorbell, 1);
    // Playback starts only when loading finishes. The loop value -1 repeats the ring until stop or
    // pause is called with streamID.
    mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
      @Override
      public void onLoadComplete(SoundPool soundPool, int i, int i1) {
        // 第一个参数为播放哪个声音，第二个参数代表左声道音量，第三个参数代表右声道音量，
        // 第四个参数代表播放优先级（0为最低优先级），第五个参数代表是否循环播放，
        // 第六个参数代表播放速度，速度最低为0.5最高为2，1代表正常速度。
        streamID = soundPool.play(music, 1, 1, 0, -1, 1);
      }
    });
  }

  private void setClickThrottle() {
    // Screenshot taps reach screenShot, which does nothing until the call has been answered.
    RxView.a(doorbellScreenshot).
        e(2, TimeUnit.SECONDS)
        .b(new Action1<Void>() {
          @Override public void call(Void aVoid) {
            screenShot();
          }
        });

    // Hang-up finishes the current activity in ActivityStack; cleanup then happens in onStop and
    // onDestroy.
    RxView.a(doorbellHangup).
        e(2, TimeUnit.SECONDS)
        .b(new Action1<Void>() {
          @Override public void call(Void aVoid) {
            ActivityStack.getInstance().finishCurrentActivity();
          }
        });
  }

  private void overtimeProcessing() {
    // The stored subscription is passed to unSubscribe on answer, reject, back and destroy. If its
    // callback still runs, the activity finishes only when the call was not handled and the
    // activity is not already finishing.
    overtimeSubscription = Observable.b(15000, TimeUnit.MILLISECONDS)
        .b(new Action1<Long>() {
          @Override public void call(Long aLong) {
            if (!isProcess && !isFinishing()) {
              ActivityStack.getInstance().finishCurrentActivity();
            }
          }
        });
  }

  private void startCallTimer() {
    callTimer.setBase(SystemClock.elapsedRealtime());
    // This is computed right after setBase, so the difference is about 0 ms and the value is 0.
    // The tick listener below then writes the text as hh:mm:ss, e.g. "00:01:23".
    int hour = (int) ((SystemClock.elapsedRealtime() - callTimer.getBase()) / 1000 / 60);
    callTimer.setFormat("0" + String.valueOf(hour) + ":%s");
    // The tick listener replaces the format text with its own; for example, 3725 seconds gives
    // 3725/3600=1, 3725/60%60=2 and 3725%60=5, shown as "01:02:05".
    callTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
      @Override public void onChronometerTick(Chronometer chronometer) {
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
      }
    });
    callTimer.start();
  }


  /**
   * 处理门铃呼叫闹钟  图片显示
   *
   * @param data
   */
  private void handleCallAlarm(String data) {
    // Empty or non-JSON data leaves the camera, UID and picture unset, so no camera is given to
    // CameraPlayView.
    if (!TextUtils.isEmpty(data) && StringUtils.isJson(data)) {
      CameraAlarm cameraAlarm = ApiResultParser.parseCameraAlarm(data);
      curSelectUserId = cameraAlarm.getUid();

      final Camera curCamera = CameraUtil.findCamera(curSelectUserId);
      Logger.d("CameraDoorbellActivity--handleCallAlarm curSelectUserId=" + curSelectUserId + ",camera=" + curCamera);
      final Camera playCamera = createConnCameraDeivceEnv(curCamera);

      mCameraPlayView.setCamera(playCamera);
      // Each call screen resets the play view to no preset client and software decoding.
      mCameraPlayView.setCameraPlayVideoTuTkClient(null);
      mCameraPlayView.setIsHardDecode(false);

      callPushUrl = cameraAlarm.getPicPath();
      callPushTime = cameraAlarm.getPicTime();


      if (!TextUtils.isEmpty(callPushUrl)) {
        // Paths starting with "alarm" are resolved through ImageLoadCallback; the result is shown
        // with isFromOSS true whatever flag the callback receives, and a null URL shows nothing.
        // Other paths get the HOST_KEY host prepended.
        if (callPushUrl.startsWith("alarm")) {
          new ImageLoadCallback() {
            @Override protected void onResult(boolean isFromOSS, String url) {
              if (url != null) {
                showDoorbellCallAlarmPic(true, url);
              }
            }
          }.load(callPushUrl);
        } else {
          showDoorbellCallAlarmPic(false, UserSession.getString(ApiClient.HOST_KEY) + callPushUrl);
        }
      } else {
        // Without a picture path, showErrorImage is given the "urlIsError" string as its URL.
        showErrorImage(errorUrl);
      }
    }
  }

  @NonNull
  private Camera createConnCameraDeivceEnv(Camera camera) {
    // A camera already found is returned as is; otherwise a new one is built from the pushed UID
    // and appended to the application's camera list.
    if (camera == null) {
      boolean ioctrl_recv_serviceWorked = ServiceUtils.isServiceRunning(this, "com.cn.dq.ipc.service.IOCtrlRecvService");
      Logger.d("CameraDoorbellActivity--createConnCameraDeivceEnv ioctrl_recv_serviceWorked=" + ioctrl_recv_serviceWorked);
      // When the service is not running, this activity starts it, remembers that for onDestroy and
      // sleeps the calling thread for one second before building the camera.
      if (!ioctrl_recv_serviceWorked) {
        startService(new Intent(this, IOCtrlRecvService.class));
        isStartIOCtrlRecvService = true;
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      camera = new Camera();
      camera.setUid(curSelectUserId);
      // The fixed password is passed through StringUtils.encrypt, and the session IDs start at 0
      // with connect state 22.
      camera.setPassword(StringUtils.encrypt("888888"));
      camera.setAv_cid(0);
      camera.setIotc_sid(0);
      camera.setConnectState(22);
      //将摄像头加入摄像头列表
      BaseApplicationLike.getInstance().getCameras().add(camera);
    }
    return camera;
  }

  /**
   * 显示门铃呼叫的报警图片
   *
   * @param isFromOSS
   * @param url
   */
  private void showDoorbellCallAlarmPic(final boolean isFromOSS, final String url) {
    if (!isFinishing()) {
      Logger.d("CameraAlarmPic--showDoorbellCallAlarmPic isFromOSS=" + isFromOSS + ",url=" + url);
      if (callAlarmPicPhotoView != null) {
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder(callAlarmPicPhotoView)
            .placeholder(R.drawable.null_reminder)
            .error(R.drawable.null_reminder)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.All);
        // Both branches pass isFromOSS through unchanged to setImageUrl; the same flag also
        // selects the load listener.
        if (isFromOSS) {
          ImageLoader.setImageUrl(true, url, requestBuilder);
        } else {
          ImageLoader.setImageUrl(false, url, requestBuilder);
        }
        ImageLoader.setLoadListener(isFromOSS, this, requestBuilder, callAlarmPicPhotoView);

        ImageLoader.getInstance().showImage(CameraDoorbellActivity.this, requestBuilder.build());
      }
    }
  }

  private void showErrorImage(String url) {
    Logger.d("CameraAlarmPic--showErrorImage url=" + url + ",isFromOSS=" + CameraUserFragment.isFromOSS);
    if (!isFinishing()) {
      ImageRequestBuilder requestBuilder = new ImageRequestBuilder(callAlarmPicPhotoView)
          .placeholder(R.drawable.null_reminder)
          .error(R.drawable.null_reminder)
          .priority(Priority.HIGH)
          .diskCacheStrategy(DiskCacheStrategy.All);
      // The OSS case also adds a signature built from CameraUserFragment.userImagecchangetime to
      // the request.
      if (CameraUserFragment.isFromOSS) {
        requestBuilder.signature(new com.bumptech.glide.c.c(CameraUserFragment.userImagecchangetime));
        ImageLoader.setImageUrl(true, url, requestBuilder);
      } else {
        ImageLoader.setImageUrl(false, url, requestBuilder);
      }
      ImageLoader.getInstance().showImage(CameraDoorbellActivity.this, requestBuilder.build());
      // After this, callPushTime holds "avatar" instead of the pushed time.
      callPushTime = "avatar";
    }
  }


  /**
   * 更新门铃呼叫状态
   */
  private void callStatusUpdate() {
    // Sends the UID and picture path to the server; the response is only logged.
    ApiClient.getInstance().updateCallStatus(curSelectUserId, callPushUrl)
        .b(new Action1<String>() {
          @Override public void call(String s) {
            Logger.d("CameraAlarmPic------callStatusUpdate s = " + s);
          }
        });
  }

  @OnClick({ R.id.toolbar_back })
  public void UIClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        // Before answering, back acts like reject: it marks the call handled, drops the overtime
        // subscription and stops the ring. After answering it only finishes.
        if (!isAnswerCall) {
          isProcess = true;
          unSubscribe(overtimeSubscription);
          mSoundPool.stop(streamID);
        }
        ActivityStack.getInstance().finishCurrentActivity();
        break;
    }
  }

  @OnTouch({ R.id.doorbell_speaker })
  public boolean speakerTouch(View view, MotionEvent motionEvent) {
    // Returns false, so the event is not consumed. Pressing starts talking; releasing stops the
    // speaker in call mode and resumes audio playback.
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        doorbellSpeaker.setImageResource(R.drawable.call_voice_selector);
        startSpeaker();
        break;
      case MotionEvent.ACTION_UP:
        doorbellSpeaker.setFocusable(false);
        if (isAnswerCall) {
          mCameraPlayView.stopSpeaker();
        }
        doorbellSpeaker.setImageResource(R.drawable.call_voice_mute_selector);
        startPlayAudioTrack();
        break;
    }
    return false;
  }

  private void startSpeaker() {
    doorbellSpeaker.setFocusableInTouchMode(true);
    if (isAnswerCall) {
      //判断是否有录音权限
      if (rxPermissions.a(Manifest.permission.RECORD_AUDIO)) {
        mCameraPlayView.startSpeaker();
      } else {
        // On this manufacturer only a hint snackbar is shown; elsewhere a dialog's button
        // subscribes to rxPermissions.c for RECORD_AUDIO and warns when false is emitted.
        if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
          if (mCameraPlayView != null) {
            SnackbarUtil.make(mCameraPlayView, getString(R.string.audio_record_not_granted_xiaomi)).info().show();
          }
        } else {
          new MaterialDialog.Builder(this)
              .a(R.string.device_info)
              .e(R.string.allow_audio_record)
              .j(R.string.confirm)
              .a(new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  rxPermissions.c(Manifest.permission.RECORD_AUDIO)
                      .b(new Action1<Boolean>() {
                        @Override public void call(Boolean granted) {
                          if (!granted) {
                            if (mCameraPlayView != null) {
                              SnackbarUtil.make(mCameraPlayView, getString(R.string.audio_record_not_granted)).warning().show();
                            }
                          }
                        }
                      });
                }
              })
              .c().show();
        }
      }
    }
  }

  private void screenShot() {
    if (isAnswerCall) {
      mCameraPlayView.screenShot();
    }
  }

  private void startPlayAudioTrack() {
    if (isAnswerCall) {
      mCameraPlayView.startPlayAudioTrack();
    }
  }

  /**
   * 接听门铃之后
   */
  private void doorbellAnswer() {
    // The order matters: stopping the ring, dropping the overtime subscription and setting both
    // flags come first, because startPlayAudioTrack and the lifecycle methods check isAnswerCall.
    mSoundPool.stop(streamID);
    unSubscribe(overtimeSubscription);
    isProcess = true;
    isAnswerCall = true;

    callStatusUpdate();


    // The picture and ringing layouts get false and the play and video layouts get true, then the
    // connection starts before the title changes to the accepted text.
    RxView.d(photoViewLayout).call(false);
    RxView.d(cameraDoorbellCallLayout).call(false);
    RxView.d(cameraPlayViewLayout).call(true);
    mCameraPlayView.showCameraPlayView();
    connectCameraDevice();
    RxView.d(cameraDoorbellVideoLayout).call(true);
    toolbar_title.setText(R.string.smart_door_bell_accept);
    startPlayAudioTrack();
    startCallTimer();
  }


  private void connectCameraDevice() {
    Logger.d("CameraDoorbellActivity--connectCameraDevice");
    /**
     * 开启连接
     */
    mCameraPlayView.showLoadingTip();
    mCameraPlayView.connectCurCamera();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    isShow = false;
    // ActivityStack removal happens here only; the hang-up and reject paths go through
    // finishCurrentActivity instead.
    ActivityStack.getInstance().removeActivity(this);
  }

  @Override protected void onDestroy() {
    isShow = false;
    unSubscribe(overtimeSubscription);
    // The pool is stopped and released here, so later calls on mSoundPool would use a released
    // pool.
    mSoundPool.stop(streamID);
    mSoundPool.release();
    mCameraPlayView.setDestory();

    // Stops IOCtrlRecvService only if createConnCameraDeivceEnv started it, leaving a service that
    // was already running untouched.
    if (isStartIOCtrlRecvService) {
      stopService(new Intent(this, IOCtrlRecvService.class));
    }
    super.onDestroy();
  }

  @Override
  public void screenShotResultUI(Integer result) {
    if (!isFinishing()) {
      // A result of 0 means the save failed; any other value is reported as saved.
      if (result == 0) {
        SnackbarUtil.make(mCameraPlayView, getString(R.string.pic_save_fail)).warning().show();
      } else {
        SnackbarUtil.make(mCameraPlayView, getString(R.string.pic_save_success)).info().show();
      }
    }
  }

  @Override
  public void openRenderUIHandle() {

  }

  @Override
  public void showConnectFailUIHandle() {

  }

  @Override
  public void changePlayFrameWHUIHanlde(int playFrameW, int playFrameH) {

  }

  @Override
  public void connectSuccessNotifyCameraListUIHandle() {

    // On success, the camera in the shared list takes the session IDs from the play view's camera,
    // gets state 11 and is posted as "event_tutk_connect". If it is not found, the "refresh"
    // preference is set instead.
    Camera camera = CameraUtil.findCamera(curSelectUserId);
    if (camera != null) {
      camera.setAv_cid(mCameraPlayView.getCamera().getAv_cid());
      camera.setIotc_sid(mCameraPlayView.getCamera().getIotc_sid());
      camera.setConnectState(11);
      RxBus.getInstance().post("event_tutk_connect", (Object) CameraUtil.toEventData(camera));
    } else {
      PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
    }
  }

  @Override
  public void connectFailNotifyCameraListUIHandle() {
    Camera camera = CameraUtil.findCamera(curSelectUserId);
    if (camera != null) {
      // On failure, the camera in the list gets state 33 and the same event is posted; if it is
      // missing, the "refresh" preference is set.
      camera.setConnectState(33);
      RxBus.getInstance().post("event_tutk_connect", (Object) CameraUtil.toEventData(camera));
    } else {
      PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
    }
  }

  @Override
  public void changeAudioTrackUIHanlde(boolean isChange) {
    if (isFinishing()) {

    }
  }

  @Override
  public void getCommProtocolVersionUIHanlde(int version) {

  }

  @Override
  public void speakerInitUIHanlde(Integer result) {
    if (!isFinishing()) {
      // A negative result is shown together with the code, for example -3 shows the failure text
      // followed by "(-3)".
      if (result < 0) {
        if (mCameraPlayView != null) {
          SnackbarUtil.make(mCameraPlayView, getString(R.string.create_speraker_fail) + "(" + result + ")").warning().show();
        }
      } else {
        if (mCameraPlayView != null) {
          SnackbarUtil.make(mCameraPlayView, getString(R.string.create_speraker_success)).show();
        }
      }
    }
  }

  @Override
  public void startSpeakerUIHandle(boolean isStart) {
    if (!isFinishing()) {
      if (isStart) {
        // The screenshot button gets false when speaking starts and true again in
        // stopSpeakerUIHandle.
        RxView.c(doorbellScreenshot).call(false);
      } else {
        if (mCameraPlayView != null) {
          SnackbarUtil.make(mCameraPlayView, getString(R.string.open_speaker_failed)).warning().show();
        }
      }
    }
  }

  @Override
  public void stopSpeakerUIHandle() {
    if (!isFinishing()) {
      RxView.c(doorbellScreenshot).call(true);
    }
  }

  @Override
  public void acceptCall() {
    // Called by DragFrameLayout through the listener registered in initView.
    doorbellAnswer();
  }

  @Override
  public void rejectCall() {
    // Marks the call handled and cancels the overtime subscription before finishing, so the
    // overtime callback cannot finish the activity a second time.
    isProcess = true;
    unSubscribe(overtimeSubscription);
    mSoundPool.stop(streamID);
    ActivityStack.getInstance().finishCurrentActivity();
  }
}
