/*
 * Shows the live preview of one camera and controls its audio, two-way talk, screenshots and
 * recording. It connects through the TuTk clients and asks the camera to start its audio/video
 * stream. Decoded frames are drawn on a GL surface for software decoding, or on a SurfaceView
 * handed to the hardware decoder. The owning screen drives it through setStart, setStop and
 * setDestroy, which set viewStatu to 1, 2 and 3, and most callbacks return early once the view is
 * stopped or destroyed. Callbacks from workers are re-posted to the main thread with RxJava before
 * they touch views. Results go back through the Interface* handles, which setDestroy clears.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ipc.CameraPlayAudioTuTkClient;
import com.cn.dq.ipc.api.ipc.CameraPlayVideoTuTkClient;
import com.cn.dq.ipc.api.ipc.CameraSpeakerTuTkClient;
import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.api.ipc.Mp4VideoRecorder;
import com.cn.dq.ipc.api.ipc.TuTkClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.AudioData;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.VideoData;
import com.cn.dq.ipc.gestureglgurfaceview.SurfaceRender;
import com.cn.dq.ipc.interf.AudioPlayInterface;
import com.cn.dq.ipc.interf.IAudioPlayTuTkClientCallback;
import com.cn.dq.ipc.interf.ISpeakerInterface;
import com.cn.dq.ipc.interf.IVideoPlayTuTkClientCallback;
import com.cn.dq.ipc.interf.VideoPlayInterface;
import com.cn.dq.ipc.receiver.NetworkHandle;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.ui.activity.main.LoadLibErrorActivity;
import com.cn.dq.ipc.util.AECUtil;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.GestureGlSurfaceView;
import com.cn.dq.ipc.widget.LoadingTip;
import com.cn.dq.ipc.widget.popupWindow.SpeakerAnimator;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The view registers itself as the callback for the video client, the audio client and the
 * camera's IO-control listener. Frames, audio writes, first-frame events, disconnects and
 * control-command results therefore all arrive as calls on this one object, often from non-UI
 * threads.
 */
public class CameraPlayView extends MyViewParentFrameLayout implements VideoPlayInterface,
        IVideoPlayTuTkClientCallback, IAudioPlayTuTkClientCallback, AudioPlayInterface,
        ISpeakerInterface, IOCtrlListener {

    //viewStatu 的取值
    public static final int destoryStatu = 3;
    /**
     * viewStatu starts at -1 and moves to one of these values only through setStart, setStop and
     * setDestroy. isStopStatu and isDestoryStatu compare against them so that late callbacks can
     * return early.
     */
    public static final int startStatu = 1;
    public static final int stopStatu = 2;

    @BindView(R.id.wifi_rssi)
    public ImageView wifiRssiIV;

    @BindView(R.id.glSurfaceView)
    public GestureGlSurfaceView mGLSurfaceView;
    @BindView(R.id.directArrow)
    public ImageView mDirectArrow;

    @BindView(R.id.real_time_speed)
    public TextView netSpeed;

    @BindView(R.id.tip_layout)
    public LoadingTip tipLayout;

    @BindView(R.id.data_loss_txt)
    public TextView dataLossTxt;

    @BindView(R.id.sfv)
    public SurfaceView mTextureView;
    @BindView(R.id.player)
    public RelativeLayout player;
    @BindView(R.id.net_info)
    public LinearLayout netInfoLayout;
    @BindView(R.id.mobile_net_warn)
    public TextView mobileNetWarn;

    /**
     * Filled from attribute index 1 in initAttrs. It decides whether the audio client is created,
     * whether the AudioTrack is built in setStart, and whether audio receiving starts after the
     * first I-frame.
     */
    boolean isSupportAudio;

    /**
     * Set by setCamera from CameraUtil.isLiteOSModel. When true, playback keeps running during
     * talk, and after speaker init the AudioTrack is rebuilt on the voice-call stream. When false,
     * playback is paused while speaking and resumed 500 ms after stopSpeaker.
     */
    public boolean isSupportFullDuplex = false;
    private Camera mCamera;//摄像机
    public boolean isHardDecode; //是否是硬件解码

    /**
     * Cleared at the start of initReceiveVideoData. Set true when the connection succeeds while
     * the camera is still in a connecting state, in which case this view does not send the
     * start-stream command itself.
     */
    public boolean isStartAVFirstIn;
    public boolean mIsSpeaking = false; //是否正在说话

    /**
     * Always mirrors isHardDecode, because setIsHardDecode assigns both together. It suppresses
     * the mobile-network warning and makes stopPlayVideo clear the open-stream flag.
     */
    public boolean isFourPicture;//是否四面窗口预览页面 以便区分是否是第一个预览窗口
    public int viewStatu = -1; // -1 未开始  1 开始  2 停止  3 销毁

    InterfaceCameraPlayVideoUIHandle mInterfaceCameraPlayVideoUIHandle;
    InterfaceCameraPlayAudioUIHandle mInterfaceCameraPlayAudioUIHandle;
    InterfaceCameraPlaySpeakerUIHandle mInterfaceCameraPlaySpeakerUIHandle;

    public SurfaceRender mRender;

    public SpeakerAnimator speakerAnimator;

    //录像文件
    private File fileMp4;

    //rxjava 相关
    protected Subscription avDataReadySubscribe, speakerInitSubscribe; //对讲初始化订阅
    protected Subscription commProtocolVersionSubscribe;
    public CameraPlayVideoTuTkClient mCameraPlayVideoTuTkClient;

    private Subscription openRenderUIScription;
    private Subscription screenShotSubscribe;
    private Subscription startConnectCurCameraSubscribe;

    protected SoundPool mSoundPool;         //截图播放音效

    /**
     * 第一帧回调，标识是否已收到第一个I帧
     */
    private boolean isRevFirstIFrame = false;
    /**
     * Raised whenever a loading or progress tip is shown. The next rendered software frame then
     * posts hideLoadingTip. The flag is cleared only when that posted action runs on the main
     * thread, so frames arriving before then may post the hide again.
     */
    private boolean isShouldHideLoadingTip = false;

    private boolean hasRecordPermission = false;

    /**
     * 是否从4面监控界面跳转过来的
     */
    private boolean isFromFourPic = false;

    /**
     * Allows one automatic reconnect from showConnectFailUI. It is set false when that retry fires
     * and set back to true only after connectCurCamera succeeds and starts the stream, so each
     * successful connection earns one more retry.
     */
    private boolean isCameraPlayTryConn = true;//首页重连机制

    public void setHasRecordPermission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    public void setFromFourPic(boolean fromFourPic) {
        isFromFourPic = fromFourPic;
    }

    /**
     * Marks the view as started and prepares normal (non-full-duplex) playback. It also hooks up
     * pull-to-refresh. For full-duplex cameras the AudioTrack is instead built later, by
     * startPlayAudioTrack or after speaker init.
     */
    public void setStart() {
        viewStatu = startStatu;
        Logger.d("CameraPlayView--setStart isSupportAudio=" + isSupportAudio);
        if (isSupportAudio && !isSupportFullDuplex) {
            initAudioTrack();
        }
        tipLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Resetting isRevFirstIFrame makes the next start wait for a fresh I-frame before first-frame
     * work runs again. Unsubscribing startConnectCurCameraSubscribe keeps a late connect result
     * from starting the stream after the screen has stopped.
     */
    public void setStop() {
        Logger.d("CameraPlayView--stop ");
        isRevFirstIFrame = false;
        viewStatu = stopStatu;

        if (isSupportAudio) {
            releaseAudioTrack();
        }
        unSubscribe(startConnectCurCameraSubscribe);
        if (isSupportSpeaker) {
            unSubscribe(speakerInitSubscribe);
            if (mIsSpeaking) {//正在对讲
                stopSpeaker();
            }
        }
        if (isGetCommProtocolVersion) {
            unSubscribe(commProtocolVersionSubscribe);
        }
    }

    public void gLSurfaceViewOnPause() {
        mGLSurfaceView.onPause();
    }

    public void gLSurfaceViewOnResume() {
        mGLSurfaceView.onResume();
    }

    /**
     * Order matters here. The listener is unregistered and subscriptions are cancelled first, so
     * no callback reaches the view while the clients and handles are being nulled by clearView,
     * clearTuTk and clearCallbackAndAcitivty.
     */
    @Override
    public void setDestroy() {
        viewStatu = destoryStatu;
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        unSubscribe(openRenderUIScription);
        unSubscribe(avDataReadySubscribe);
        unSubscribe(screenShotSubscribe);

        // The finally blocks that unlock this lock check it for null because it is cleared here.
        // An audio call made after destroy then fails inside its try block and is logged instead
        // of unlocking a missing lock.
        lock_audio_thread = null;
        if (mSoundPool != null) {
            mSoundPool.stop(music);
            mSoundPool.release();
            mSoundPool = null;
        }
        mRender = null;
        onRefreshListener = null;
        super.setDestroy();
        clearView();
        clearTuTk();
        clearCallbackAndAcitivty();
    }

    /**
     * setCamera(null) only stores null, because the listener was already unregistered in
     * setDestroy. The remaining setters drop the references to the owning screen's handlers.
     */
    private void clearCallbackAndAcitivty() {
        setCamera(null);
        setICameraConnectNotifyCameraList(null);
        setInterfaceCameraPlayVideoUIHandle(null);
        setInterfaceCameraPlayAudioUIHandle(null);
        setInterfaceCameraPlaySpeakerUIHandle(null);
        setInterfaceCameraPlayRecordUIHandle(null);
        setInterfaceCameraPlayCallTimerUIHandle(null);
    }

    private boolean isStopStatu() {
        return viewStatu == stopStatu;
    }

    private boolean isDestoryStatu() {
        return viewStatu == destoryStatu;
    }

    public CameraPlayView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    boolean isSupportRecord;
    boolean isGetCommProtocolVersion;
    boolean isSupportSpeaker;
    boolean isAutoPlayAudio;
    boolean isSupportScreenShot;
    boolean isSaveFirstFrame;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Attributes are read by position, indexes 0 to 7 of the CameraPlayView styleable, and each
     * defaults to false. Reordering the styleable entries would silently swap these feature
     * switches.
     */
    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraPlayView);

        isHardDecode = typedArray.getBoolean(0, false);
        isSupportAudio = typedArray.getBoolean(1, false);
        isAutoPlayAudio = typedArray.getBoolean(2, false);
        isSupportScreenShot = typedArray.getBoolean(3, false);
        isSaveFirstFrame = typedArray.getBoolean(4, false);
        isSupportRecord = typedArray.getBoolean(5, false);
        isSupportSpeaker = typedArray.getBoolean(6, false);
        isGetCommProtocolVersion = typedArray.getBoolean(7, false);

        typedArray.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_layout;
    }

    /**
     * Sets only the right margin of the net-info block. Portrait uses 25 dp. In landscape, a
     * full-screen device uses 90 dp without a navigation bar and 60 dp with one, and any other
     * device uses 40 dp. For example, a landscape full-screen device with a visible navigation bar
     * gets 60 dp.
     */
    public void netSpeedTextOffset(boolean isPortrait, boolean isNavigationBarExist) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) netInfoLayout.getLayoutParams();
        if (isPortrait) {
            params.setMargins(0, 0, DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 25), 0);
        } else {
            //判断是否是全面屏
            if (DeviceUtil.isAllScreenDevice() && !isNavigationBarExist) {
                params.setMargins(0, 0, DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 90), 0);
            } else if (DeviceUtil.isAllScreenDevice() && isNavigationBarExist) {
                params.setMargins(0, 0, DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 60), 0);
            } else {
                params.setMargins(0, 0, DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 40), 0);
            }
        }
        netInfoLayout.setLayoutParams(params);
    }

    /**
     * Applies only when the language string ends in "ar". It sets the top margin to 18 in portrait
     * or 32 in landscape, passed straight to setMargins as pixel values, and zeroes the other
     * margins.
     */
    public void ArabicDown(boolean isPortrait) {
        if (DeviceUtil.getLanguageEnv().endsWith("ar")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) netInfoLayout.getLayoutParams();
            if (isPortrait) {
                params.setMargins(0, 18, 0, 0);
            } else {
                params.setMargins(0, 32, 0, 0);
            }
            netInfoLayout.setLayoutParams(params);
        }
    }

    /**
     * A null argument makes the view build its own client. The client is given whatever mCamera
     * holds at this moment, so setCamera should come first. It must also run before
     * setIsHardDecode(true), startRecord or any playback call, because those use
     * mCameraPlayVideoTuTkClient.
     */
    public void setCameraPlayVideoTuTkClient(CameraPlayVideoTuTkClient cameraPlayVideoTuTkClient) {
        if (cameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient = cameraPlayVideoTuTkClient;
        } else {
            mCameraPlayVideoTuTkClient = new CameraPlayVideoTuTkClient();
        }
        mCameraPlayVideoTuTkClient.setCamera(mCamera);
        mCameraPlayVideoTuTkClient.setIAVPlayTutkClientCallback(this);
        if (mCameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient.createTxtFile();
        }
        // The audio and speaker clients are created only after the video client is set, because
        // both are handed this same video client.
        initOtherTuTk();
    }

    /**
     * 初始化声音 和 对讲管理类
     */
    protected void initOtherTuTk() {
        // Each call creates fresh audio and speaker clients for the supported features. The
        // speaker client also receives the current mCamera.
        if (isSupportAudio) {
            mCameraPlayAudioTutkClient = new CameraPlayAudioTuTkClient();
            mCameraPlayAudioTutkClient.setCameraPlayVideoTuTkClient(mCameraPlayVideoTuTkClient);
            mCameraPlayAudioTutkClient.setAudioPlayTuTkClientCallback(this);
        }
        if (isSupportSpeaker) {
            mCameraSpeakerTuTkClient = new CameraSpeakerTuTkClient();
            mCameraSpeakerTuTkClient.setCameraPlayVideoTuTkClient(mCameraPlayVideoTuTkClient);
            mCameraSpeakerTuTkClient.setCamera(mCamera);
        }
    }

    /**
     * Callbacks are detached before the references are dropped, so a client still running on
     * another thread cannot call back into a destroyed view. The speaker client is only
     * dereferenced here; its teardown happens in destroySpeaker.
     */
    public void clearTuTk() {
        if (isSupportAudio) {
            if (mCameraPlayAudioTutkClient != null) {
                mCameraPlayAudioTutkClient.setAudioPlayTuTkClientCallback(null);
            }
            mCameraPlayAudioTutkClient = null;
        }
        if (isSupportSpeaker) {
            mCameraSpeakerTuTkClient = null;
        }
        if (mCameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient.clearNotReadyDataCount();
            mCameraPlayVideoTuTkClient.setIAVPlayTutkClientCallback(null);
        }
        mCameraPlayVideoTuTkClient = null;
    }

    /**
     * Runs after the layout is bound. The sound pool exists only when screenshots are enabled, and
     * the speaker animator only when talk is enabled. Later code null-checks the animator, but
     * playSoundPool does not check mSoundPool.
     */
    @Override
    public void init(Context context) {
        tipLayout.setOnReloadListener(null);
        if (isSupportScreenShot) {
            initSoundPoll();
        }
        if (isSupportSpeaker) {
            speakerAnimator = new SpeakerAnimator(mContext);
        }

        // Tapping the mobile-data warning simply hides it. It is shown once from
        // firstIframeCallback.
        RxView.clicks(mobileNetWarn).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        RxView.visibility(mobileNetWarn).call(false);
                    }
                }
        );
    }

    public void clearView() {
        if (isSupportSpeaker) {
            speakerAnimator = null;
        }
    }

    /**
     * Both render views start hidden. showCameraPlayView or changeDecodeView reveals the one that
     * matches the mode. The hardware branch dereferences mCameraPlayVideoTuTkClient, so
     * setCameraPlayVideoTuTkClient must already have run. The software branch creates the
     * SurfaceRender that renderVideo feeds.
     */
    public void setIsHardDecode(boolean isHardDecode) {
        this.isHardDecode = isHardDecode;
        if (isHardDecode) {
            isFourPicture = true;
            mGLSurfaceView.setVisibility(GONE);
            mTextureView.setVisibility(GONE);
            mCameraPlayVideoTuTkClient.setHardWareDecoder(mTextureView, mContext);
        } else {
            isFourPicture = false;
            mRender = new SurfaceRender();
            mGLSurfaceView.setSurfaceRender(mRender);
            mGLSurfaceView.setVisibility(GONE);
            mTextureView.setVisibility(GONE);
        }
    }

    public void setDirectArrowView() {
        mGLSurfaceView.setDirectArrowView(mDirectArrow);
    }

    /**
     * 设置camera 做监听
     *
     * @param camera
     */
    public void setCamera(Camera camera) {
        // Registering the listener routes the camera's IO-control results to sendIoCtrlSuccess and
        // sendIoCtrlFailed. The full-duplex flag and the Wi-Fi icon visibility are derived from
        // the model at this point. A null camera only clears the reference.
        mCamera = camera;
        if (mCamera != null) {
            mCamera.registerIOTCListener(this);
            isSupportFullDuplex = CameraUtil.isLiteOSModel(mCamera); //是否支持全双工，目前只有liteos模组支持全双工
            RxView.visibility(wifiRssiIV).call(!CameraUtil.isAnykaModel(mCamera)); //Anyka 模组不显示wifi 信号值
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Hides whichever render view matches isHardDecode, plus the data-loss text and the loading
     * tip.
     */
    public void hideCameraPlay() {
        if (isHardDecode) {
            mTextureView.setVisibility(GONE);
        } else {
            mGLSurfaceView.setVisibility(GONE);
        }
        dataLossTxt.setVisibility(GONE);
        tipLayout.setVisibility(GONE);
    }

    public void showCameraPlayView() {
        if (isHardDecode) {
            mTextureView.setVisibility(VISIBLE);
        } else {
            mGLSurfaceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops audio, then video, then the GL view. The speaker is destroyed only when the stream is
     * being shut down or the view came from the four-picture screen; otherwise the speaker session
     * is kept.
     */
    public void stopAVPlay() {
        Logger.d("CameraPlayView--stopAVPlay isSupportAudio=" + isSupportAudio + " run on " + Thread.currentThread().getName());
        stopPlayAudio();
        stopPlayVideo();
        if (isSupportSpeaker) {
            if (isStopReceiveAVStream || isFromFourPic) {//从首页或4面监控进入详情页 都需要销毁对讲
                destroySpeaker();
            }
        }
        mGLSurfaceView.stop();
    }

    /**
     * Audio receiving is stopped under the same condition as the speaker. Local playback is
     * stopped whenever it is running.
     */
    private void stopPlayAudio() {
        if (isSupportAudio) {
            if (isStopReceiveAVStream || isFromFourPic) {
                stopReceiveAudioData();
            }
            if (isStartAudioTrack) {
                stopPlayAudioTrack();
            }
        }
    }

    /**
     * 视频回调接口
     *
     * @param interfaceCameraPlayVideoUIHandle
     */
    public void setInterfaceCameraPlayVideoUIHandle(InterfaceCameraPlayVideoUIHandle interfaceCameraPlayVideoUIHandle) {
        mInterfaceCameraPlayVideoUIHandle = interfaceCameraPlayVideoUIHandle;
    }

    /**
     * 音频回调接口
     *
     * @param interfaceCameraPlayAudioUIHandle
     */
    public void setInterfaceCameraPlayAudioUIHandle(InterfaceCameraPlayAudioUIHandle interfaceCameraPlayAudioUIHandle) {
        mInterfaceCameraPlayAudioUIHandle = interfaceCameraPlayAudioUIHandle;
    }

    public void setInterfaceCameraPlaySpeakerUIHandle(InterfaceCameraPlaySpeakerUIHandle interfaceCameraPlaySpeakerUIHandle) {
        mInterfaceCameraPlaySpeakerUIHandle = interfaceCameraPlaySpeakerUIHandle;
    }

    public void setInterfaceCameraPlayCallTimerUIHandle(InterfaceCameraPlayCallTimerUIHandle interfaceCameraPlayCallTimerUIHandle) {
        mInterfaceCameraPlayCallTimerUIHandle = interfaceCameraPlayCallTimerUIHandle;
    }

    //================= 截屏相关操作 有音效 =============================
    protected int music;

    /**
     * Plays the loaded shutter sound once at full left and right volume, with normal rate and no
     * loop.
     */
    protected void playSoundPool() {
        mSoundPool.play(music, 1, 1, 0, 0, 1);
    }

    /**
     * Builds a one-stream pool for the shutter sound. On Lollipop and later it uses the builder
     * with music-stream attributes; a failure there is only logged and leaves mSoundPool null.
     */
    protected void initSoundPoll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(1);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                // 加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                mSoundPool = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e, "initSoundPoll initSoundPoll initSoundPoll");
            }
        } else {
            // Before Lollipop the deprecated constructor is used, with one stream on the system
            // stream type.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        // music holds the id returned by load. playSoundPool uses it later to play the loaded
        // sound.
        music = mSoundPool.load(mContext, R.raw.camera_shot, 1);
    }

    /**
     * Runs on an IO thread: it plays the shutter sound, then asks the decoder to write the current
     * frame to a new JPG. The result code is passed to the handler on the main thread, so the
     * owner can tell success from the 0 case, in which the file is deleted.
     */
    public void screenShot() {
        screenShotSubscribe = Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                playSoundPool();
                File jpg = FileUtils.createJPGFile("eSmartCam_photo", BaseApplicationLike.context());
                // The second argument is false here and true in saveFirstFrame. That is the only
                // difference between the two snapshot calls.
                int ret = H264DecodeUtil.saveJPG(jpg.getAbsolutePath(), false);
                //返回0时删除文件
                if (ret == 0) {
                    //删除文件
                    FileUtils.deleteQuietly(jpg);
                }
                return ret;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        if (mInterfaceCameraPlayVideoUIHandle != null) {
                            mInterfaceCameraPlayVideoUIHandle.screenShotResultUI(ret);
                        }
                    }
                }
        );
    }

    /**
     * Waits 100 ms, then on an IO thread polls the decoder until a JPG of the current frame is
     * written. The snapshot is copied to a per-camera file and its path is recorded on the
     * matching entry of the app-wide camera list. It does nothing if the view is destroyed, the
     * camera is gone or the decoder is not initialised.
     */
    protected void saveFirstFrame() {
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isDestoryStatu() && mCamera != null && H264DecodeUtil.bInitSuccess()) {
                    String uid = mCamera.getUid();
                    File temp_file = FileUtils.createJPGFileByCamerId("eSmartCam_playImage", BaseApplicationLike.context(), "temp_file");
                    // Retries every 200 ms until saveJPG returns 1. The temp file is deleted after
                    // each failed try so a partial file is not mistaken for a result. The loop
                    // ends early once the view is stopped or destroyed; in that case the file was
                    // just deleted, so the copy below is skipped.
                    while (true) {
                        int ret = H264DecodeUtil.saveJPG(temp_file.getAbsolutePath(), true);
                        if (1 == ret) {
                            break;
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //删除生成的空文件，避免干扰下次遍历取值
                        FileUtils.deleteQuietly(temp_file);

                        if (isStopStatu() || isDestoryStatu()) {
                            break;
                        }
                    }
                    // An empty file is discarded without updating the camera. Otherwise the
                    // snapshot is copied to the uid-named file, and the path is stored even if the
                    // copy threw.
                    if (temp_file.exists()) {
                        long length = FileUtils.sizeOf(temp_file);
                        if (length <= 0) {
                            FileUtils.deleteQuietly(temp_file);
                            return;
                        }
                        //文件内容不为空 进行拷贝
                        File jpg = FileUtils.createJPGFileByCamerId("eSmartCam_playImage", BaseApplicationLike.context(), uid);
                        try {
                            FileUtils.copyFile(temp_file, jpg, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e(e, "CameraPlayActivity--copyFile fail---------");
                        }
                        FileUtils.deleteQuietly(temp_file);
                        String path = jpg.getAbsolutePath();
                        Logger.d("CameraPlayActivity--saveFirstFrame path=" + path + ",uid=" + uid);
                        setCameraPlayPathByCameraId(uid, path);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "CameraPlayActivity--saveFirstFrame throwable=");
            }
        });
    }

    /**
     * Linear search of the global camera list. Only the first camera whose uid matches is updated,
     * with the path and the current time in milliseconds as a string. If nothing matches, nothing
     * changes.
     */
    private void setCameraPlayPathByCameraId(String cameraId, String playPath) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        int size = cameras.size();
        for (int i = 0; i < size; i++) {
            Camera camera = cameras.get(i);
            String uid = camera.getUid();
            if (uid.equals(cameraId)) {
                camera.setPlayPath(playPath);
                camera.setPlayTime(System.currentTimeMillis() + "");
                break;
            }
        }
    }
    //================ 截屏相关 结束 ==========================

    //=============录屏相关================
    InterfaceCameraPlayRecordUIHandle mInterfaceCameraPlayRecordUIHandle;
    ICameraConnectNotifyCameraList mICameraConnectNotifyCameraList;
    InterfaceCameraPlayCallTimerUIHandle mInterfaceCameraPlayCallTimerUIHandle;

    public void setICameraConnectNotifyCameraList(ICameraConnectNotifyCameraList ICameraConnectNotifyCameraList) {
        mICameraConnectNotifyCameraList = ICameraConnectNotifyCameraList;
    }

    //==============TuTk相关===============

    private boolean isStopReceiveAVStream = false;

    /**
     * 是否关闭音视频页面传输
     */
    public void setStopReceiveAVStream(boolean stopReceiveAVStream) {
        // When true, stopPlayVideo sends the stop-stream command and stopAVPlay tears down audio
        // receiving and the speaker. When false, the stream stays open for reuse.
        isStopReceiveAVStream = stopReceiveAVStream;
    }

    /**
     * Entry point of the playback chain. The stream and session ids are copied from the camera
     * into the client, the loading tip is shown and the connection starts. Without a camera it
     * goes straight to the failure UI.
     */
    @Override
    public void initReceiveVideoData() {
        Logger.d("CameraPlayView-- initReceiveVideoData mCamera=" + mCamera);
        //赋值avId和sessionId
        if (mCamera != null) {
            isStartAVFirstIn = false;
            mCameraPlayVideoTuTkClient.setAV_CID(mCamera.getAv_cid());
            mCameraPlayVideoTuTkClient.setIOTC_SID(mCamera.getIotc_sid());
            showLoadingTip();
            //建立通道连接
            connectCurCamera();
        } else {
            showConnectFailUI();
        }
    }

    /**
     * Shows loading-tip state 14, using the camera's last saved frame as background when that file
     * exists. isShouldHideLoadingTip is raised so the first rendered software frame posts
     * hideLoadingTip.
     */
    public void showLoadingTip() {
        if (tipLayout != null) {

            isShouldHideLoadingTip = true;
            Drawable drawable = getLocalDrawable();
            if (drawable != null) {
                tipLayout.setLoadingTipNew(14, null, drawable);
            } else {
                tipLayout.setLoadingTip(14);
            }
        }
    }

    /**
     * 隐藏加载提示
     */
    private void hideLoadingTip() {
        // Posted to the main thread because renderVideo calls it from the decode thread. It
        // switches the tip to state 15.
        Observable.just("hideLoadingTip").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (tipLayout != null) {
                    isShouldHideLoadingTip = false;
                    tipLayout.setLoadingTipNew(15);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "CameraPlayView--hideLoadingTip");
            }
        });
    }

    /**
     * 连接tutk 注册avId 和 sessionId回调
     */
    public void connectCurCamera() {
        // Keeps the subscription so setStop can cancel it. A true result means the channel is up.
        // If the camera still reports a connecting state, this view does not send the start
        // command. Otherwise the retry allowance is restored and the stream is started. A false
        // result or an error shows the failure UI, which may auto-retry once.
        if (mCameraPlayVideoTuTkClient != null && mCamera != null) {
            startConnectCurCameraSubscribe = mCameraPlayVideoTuTkClient
                    .startConnectCamera(mCamera)
                    .subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isConnected) {
                                    Logger.d("CameraPlayView--connectCurCamera " + mCamera.toString());
                                    if (isConnected) {//建立通道连接成功 打开av 流传输通道
                                        // In either connecting state the stream is not started
                                        // here; isStartAVFirstIn records that the start was
                                        // deferred.
                                        if (mCamera.getConnectState() == Config.CONNECT_ING_FOR_TUTK ||
                                                mCamera.getConnectState() == Config.CONNECT_ING) {
                                            isStartAVFirstIn = true;
                                        } else {
                                            isStartAVFirstIn = false;
                                            isCameraPlayTryConn = true;
                                            //启动av数据传输
                                            startReceiveAVStream();
                                        }
                                    } else {
                                        showConnectFailUI();
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.e(throwable.toString(), "CameraPlayView--connectCurCamera error :");
                                    showConnectFailUI();
                                }
                            }
                    );
        }
    }

    /**
     * 启动av流接收
     */
    private void startReceiveAVStream() {
        // The ids are copied again because they may have changed since initReceiveVideoData. The
        // start command 511 is then sent with an 8-byte zero payload, and its result arrives in
        // sendIoCtrlSuccess or sendIoCtrlFailed. The log line reads mCamera before the null check.
        Logger.d("CameraPlayView--startReceiveAVStream " + mCamera.toString() + " ; mCameraPlayVideoTuTkClient = " + mCameraPlayVideoTuTkClient);
        if (mCamera != null && mCameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient.setAV_CID(mCamera.getAv_cid());
            mCameraPlayVideoTuTkClient.setIOTC_SID(mCamera.getIotc_sid());
            //发送开启av流命令
            mCamera.sendIOCtrl(511, new byte[8]);
        }
    }

    /**
     * 开启av流命令发送成功后，启动视频播放线程
     */
    @Override
    public void startReceiveVideoData() {
        // Called after the start command succeeds. It reveals the render view, sends control code
        // 33537 with the AVIOCTRLDEFs payload when the app runs in AP launch mode, and starts the
        // client's video thread, which later drives renderVideo and firstIframeCallback.
        Logger.d("CameraPlayView--startReceiveVideoData isHardDecode=" + isHardDecode);
        if (isStopStatu() || isDestoryStatu()) {
            return;
        }
        changeDecodeView(1.0f, VISIBLE);
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAPModeSetUTCContent();
            mCamera.sendIOCtrl(33537,
                    data);
        }

        if (mCameraPlayVideoTuTkClient != null) {
            mCameraPlayVideoTuTkClient.startPlayVideoThread();
        }
    }

    /**
     * 开始渲染时更新ui，显示播放容器
     */
    @Override
    public void openRenderUI() {
        // Runs after the first I-frame. The UI work is posted to the main thread and skipped if
        // the view stopped in the meantime. With hardware decode there is no renderVideo call on
        // this view, so the loading tip is hidden here instead.
        Logger.d("CameraPlayView--openRenderUIHandle");
        if (mCamera != null) {
            openRenderUIScription =
                    Observable.just("openRenderUI").observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    if (isStopStatu() || isDestoryStatu()) {
                                        return;
                                    }
                                    if (mInterfaceCameraPlayVideoUIHandle != null) {
                                        mInterfaceCameraPlayVideoUIHandle.openRenderUIHandle();
                                    }
                                    if (player != null) {
                                        RxView.visibility(player).call(true);
                                    }
                                    changeDecodeView(1.0f, VISIBLE);
                                    if (isHardDecode) {
                                        hideLoadingTip();
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Requires a non-null mCamera. It marks the camera as failed with the given string resource
     * before showing the failure UI, so the UI shows this message.
     */
    public void setConnectFailUI(int ResId) {
        mCamera.setConnectState(Config.CONNECT_FAIL);
        mCamera.setConnectFailMsg(BaseApplicationLike.context().getString(ResId));
        showConnectFailUI();
    }

    /**
     * 通道连接失败 ui 更新
     */
    @Override
    public void showConnectFailUI() {
        // Does nothing once destroyed. The message shown is a fixed network-failure text until
        // NetworkHandle finishes initialising; after that it is the camera's stored failure
        // message, which may be null. Resetting isRevFirstIFrame lets a later reconnect redo the
        // first-frame work.
        Logger.d("CameraPlayView--showConnectFailUIHandle mCamera=" + mCamera);
        if (!isDestoryStatu()) {
            WakeupConnectManager.getInstance().setConnectState(1);
            isRevFirstIFrame = false;
            Observable.just("showConnectFailUIHandle").observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (mCamera != null && tipLayout != null) {
                                Drawable drawable = getLocalDrawable();
                                if (!NetworkHandle.isInitFinished) {
                                    tipLayout.setLoadingTipNew(17, BaseApplicationLike.context().getString(R.string.play_conn_network_fail),
                                            drawable);
                                } else {
                                    if (mCamera.getConnectFailMsg() != null) {
                                        tipLayout.setLoadingTipNew(17, mCamera.getConnectFailMsg(),
                                                drawable);
                                    } else {
                                        tipLayout.setLoadingTipNew(17, null,
                                                drawable);
                                    }
                                }
                            }
                            if (dataLossTxt != null) {
                                RxView.visibility(dataLossTxt).call(false);
                            }
                            if (mInterfaceCameraPlayVideoUIHandle != null) {
                                mInterfaceCameraPlayVideoUIHandle.showConnectFailUIHandle();
                            }
                            if (mICameraConnectNotifyCameraList != null) {
                                mICameraConnectNotifyCameraList.connectFailNotifyCameraListUIHandle();
                            }
                        }
                    }
            );
            // Automatic reconnect happens only when the preference "CameraPlayViewTryReconnect" is
            // true and the one-shot allowance is still set. For example, a first failure with the
            // preference on calls refresh, and a second failure before any successful connect
            // shows the UI only.
            boolean tryConn = PreferencesUtils.getBoolean(mContext, "CameraPlayViewTryReconnect");
            Logger.d("CameraPlayView--showConnectFailUIHandle tryConn=" + tryConn);
            if (isCameraPlayTryConn && tryConn && mCamera != null) {
                Logger.d("CameraPlayView--connectCurCamera " + mCamera.getConnectState());
                isCameraPlayTryConn = false;
                onRefreshListener.refresh();
            }
        }
    }

    /**
     * Returns null when there is no camera or its saved play path has no file. The bitmap is
     * decoded on the calling thread.
     */
    private Drawable getLocalDrawable() {
        Drawable drawable = null;
        if (mCamera != null) {
            boolean fileIsExist = FileUtils.fileIsExist(mCamera.getPlayPath());
            if (fileIsExist) {
                Bitmap bitmap = BitmapFactory.decodeFile(mCamera.getPlayPath());
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
        }
        return drawable;

    }

    @Override
    public void stopPlayVideo() {
        // The flags change only while the client reports the stream as open. Four-picture use
        // clears the open flag without sending the stop command, so the stream can be reused.
        // isStopReceiveAVStream clears it and stops receiving. The client always stops feeding
        // video.
        Logger.d("CameraPlayView--stopPlayVideo mCamera=" + mCamera + " run on " + Thread.currentThread().getName());
        if (mCamera != null && mCameraPlayVideoTuTkClient != null) {
            boolean isCameraIsOpenAVStream = mCameraPlayVideoTuTkClient.isCameraIsOpenAVStream();
            if (isCameraIsOpenAVStream) {//摄像头打开av流状态 需要关闭
                Logger.d("CameraPlayView--stopPlayVideo avId = " + mCamera.getAv_cid() + " isStopReceiveAVStream = " + isStopReceiveAVStream);
                // isFourPicture and isFromFourPic are separate flags: the first follows the decode
                // mode, the second is set by the owner through setFromFourPic. Either one clears
                // the open flag.
                if (isFourPicture || isFromFourPic) {
                    mCameraPlayVideoTuTkClient.setCameraIsOpenAVStream(false);
                }
                if (isStopReceiveAVStream) {//暂停av传输通道
                    mCameraPlayVideoTuTkClient.setCameraIsOpenAVStream(false);
                    mCameraPlayVideoTuTkClient.stopReceiveAVStream();
                }
                mCameraPlayVideoTuTkClient.setPlayVideo(false);
            }
            if (mContext != null) {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                if (dataLossTxt != null) {
                                    dataLossTxt.setVisibility(GONE);
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * 数据异常 ui界面 出现
     */
    @Override
    public void avDataNoReady(final int ret) {
        // Shows the data-loss text with ret inserted into the data_loss format string. The client
        // is told the warning is visible, so it can later decide to call avDataReady.
        Observable.just("avDataNoReady").observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("CameraPlayView--avDataNoReady");
                        if (dataLossTxt != null) {
                            dataLossTxt.setVisibility(VISIBLE);
                            dataLossTxt.setText(
                                    String.format(BaseApplicationLike.context().getString(R.string.data_loss), ret)
                            );
                        }
                        if (mCameraPlayVideoTuTkClient != null) {
                            mCameraPlayVideoTuTkClient.setShowDataNotReadyUI(true);
                        }
                    }
                }
        );
    }

    /**
     * 数据异常 ui界面 消失
     */
    @Override
    public void avDataReady(int ret) {
        // Each call waits 1.5 s on the main thread before hiding the warning and the loading tip,
        // then tells the client the warning is gone. Each call replaces avDataReadySubscribe, so
        // setDestroy cancels only the most recent timer.
        avDataReadySubscribe = Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(
                new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        changeDecodeView(1.0f, VISIBLE);
                        if (dataLossTxt != null) {
                            dataLossTxt.setVisibility(GONE);
                        }
                        if (tipLayout != null) {
                            tipLayout.setLoadingTipNew(15);
                        }
                        if (mCameraPlayVideoTuTkClient != null) {
                            mCameraPlayVideoTuTkClient.setShowDataNotReadyUI(false);
                        }
                    }
                }
        );

    }

    /***
     *第一帧回调
     */

    @Override
    public void firstIframeCallback(int result) {
        // The flag is set before the status check, so setTipLayoutPercent stops updating even if
        // the view has just stopped. The calls below then run in order: call timer, optional
        // snapshot, render UI, audio receive, protocol version and speaker init. All of these wait
        // for the first decodable frame.
        Logger.d("CameraPlayView--firstIframeCallback Receive First I Frame run on " +
                Thread.currentThread().getName());
        isRevFirstIFrame = true;
        if (isStopStatu() || isDestoryStatu()) {
            return;
        }
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The warning's visibility follows the stored preference, which defaults
                        // to true, and the preference is then set false. It is therefore shown
                        // only on the first mobile-data start, and never on the four-picture
                        // screen.
                        if (mContext != null && NetUtils.isMobileConnected(mContext) && !isFourPicture) {
                            RxView.visibility(mobileNetWarn).call(PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_mobile_net_warn", true));
                            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "show_mobile_net_warn", false);
                        }
                    }
                }
        );

        //=================启动第一帧计时回调 mInterfaceCameraPlayCallTimerUIHandle==========================
        Logger.t("LO_TAG").i("出图时间(第一个I帧)==> " + DateUtil.formatUnixTime(System.currentTimeMillis()));
        // Skipped on the four-picture path so that screen does not overwrite the saved per-camera
        // preview.
        startCallTimer();
        //是否保存第一帧画面
        if (isSaveFirstFrame && !isFromFourPic) {
            saveFirstFrame();
        }
        openRenderUI();

        // 启动 recv  audiodata
        if (isSupportAudio) {
            startReceiveAudioData();
        }
        getCommProtocolVersion();//获取通用版本
        //对讲初始化
        if (isSupportSpeaker) {
            speakerInit();
        }
    }

    /**
     * A failed native decoder load is treated as fatal: the error screen is opened and every other
     * activity is finished.
     */
    @Override
    public void initVideoPlayLibFail() {
        if (mContext != null) {
            mContext.startActivity(new Intent(mContext, LoadLibErrorActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * Posted to the main thread because firstIframeCallback runs on the decode thread. A missing
     * handler is only logged.
     */
    private void startCallTimer() {
        Observable.just("firstIframeCallback").observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mInterfaceCameraPlayCallTimerUIHandle != null) {
                            mInterfaceCameraPlayCallTimerUIHandle.startCallTimerUIHandle();
                        } else {
                            Logger.e("CameraPlayView---startCallTimer--mInterfaceCameraPlayCallTimerUIHandle =  null");
                        }
                    }
                }
        );
    }

    /**
     * 连接被断开
     */
    @Override
    public void handleDisConnect(final int ret) {
        // Audio receiving stops even after destroy. The rest is skipped once destroyed: the
        // heartbeat is torn down, then on the main thread any talk is stopped, the speaker is
        // destroyed and the failure reason for ret is stored before the failure UI reads it.
        Logger.d("CameraPlayView---FourPictureView--handleDisConnect ");
        //停止音频数据接收
        if (isSupportAudio) {
            stopReceiveAudioData();
        }
        if (!isDestoryStatu()) {
            //销毁心跳
            WakeupConnectManager.getInstance().heartBeatDestroy();
            Observable.just("handleDisConnect").observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1<String>() {
                        @Override
                        public void call(String s) {
                            //如果正在说话 就停止说话
                            if (mIsSpeaking) {
                                stopSpeaker();
                            }
                            destroySpeaker();
                            if (mCamera != null) {
                                mCamera.setConnectFailMsg(TuTkClient.getInstance().getFailType(ret));
                            }
                            //更新ui
                            showConnectFailUI();
                        }
                    }
            );
        }
    }

    /**
     * Hardware decode changes the SurfaceView's alpha; software decode changes the GL view's
     * visibility. Both are passed in as arguments.
     */
    private void changeDecodeView(float alpha, int invisible) {
        if (isHardDecode) {
            if (mTextureView != null) {
                mTextureView.setAlpha(alpha);
            }
        } else {
            if (mGLSurfaceView != null) {
                mGLSurfaceView.setVisibility(invisible);
            }
        }
    }

    @Override
    public void renderVideo(List<VideoData> videoDatas) {
        // Called from the video thread with a shared frame queue. It returns early once stopped or
        // destroyed, so queued frames are left alone.
        if (isStopStatu() || isDestoryStatu()) {
            return;
        }
        if (ListUtil.isEmpty(videoDatas)) {
            return;
        }
        // Takes and removes the head frame, so each call consumes exactly one entry. The frame is
        // drawn only for software decode with Y-plane data present; any other frame is dropped.
        VideoData mVideoData = videoDatas.remove(0);
        if (mVideoData.getYVideoData() != null && mGLSurfaceView != null && !isHardDecode) {
            mRender.update(mVideoData, mVideoData.getWidth(), mVideoData.getHeight());
            //再次判空，防止当前activity 被释放
            if (!isDestoryStatu() && mGLSurfaceView != null) {
                try {
                    // The first drawn frame after a loading or progress tip posts the hide. The
                    // NullPointerException catch covers views released between the check and the
                    // render request.
                    if (isShouldHideLoadingTip) {
                        hideLoadingTip();
                    }
                    mGLSurfaceView.requestRender();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Logger.e(e, "CameraPlayView--renderVideo");
                }
            }
        }
    }

    /**
     * Frame-size and quality changes are forwarded to the owner on the main thread, and not at all
     * after destroy.
     */
    @Override
    public void changeplayFrameWH(final int width, final int height) {
        if (!isDestoryStatu()) {
            Observable.just("changeplayFrameWH").observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (mInterfaceCameraPlayVideoUIHandle != null) {
                                mInterfaceCameraPlayVideoUIHandle.changePlayFrameWHUIHandle(width, height);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void changeplayQuality(final long iFrameLoss, final long intervalsTime) {
        if (!isDestoryStatu()) {
            Observable.just("changeplayFrameWH").observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (mInterfaceCameraPlayVideoUIHandle != null) {
                                mInterfaceCameraPlayVideoUIHandle.changePlayQualityUIHandle(iFrameLoss, intervalsTime);
                            }
                        }
                    }
            );

        }
    }


    //=================== 声音播放相关===========================
    protected AudioTrack mAudioTrack = null;
    /**
     * Read by the audio write path and the UI toggles on different threads, hence volatile. It is
     * true only after play() has been called on an initialised track.
     */
    protected volatile boolean isStartAudioTrack = false;
    /**
     * A fair lock that serialises start, stop and the start of talk against each other. setDestroy
     * nulls it.
     */
    protected Lock lock_audio_thread = new ReentrantLock(true);
    public CameraPlayAudioTuTkClient mCameraPlayAudioTutkClient;

    /**
     * Builds the track only once per lifetime: nothing happens while mAudioTrack is set, and
     * releaseAudioTrack must run first to rebuild. It uses 8000 Hz 16-bit PCM with the minimum
     * buffer, and play is not attempted unless the state is initialised. With auto-play on, it
     * starts playback through startPlayAudioTrack, whose own initAudioTrack call then does
     * nothing.
     */
    @Override
    public void initAudioTrack() {
        Logger.d("CameraPlayView--initAudioTrack");
        if (mAudioTrack == null) {
            // A non-positive size means the format is rejected or the query failed; the track then
            // stays null, and later playback calls do nothing.
            int minBuffSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            if (minBuffSize > 0) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBuffSize, AudioTrack.MODE_STREAM);
            }
            //AudioTrack.STATE_INITIALIZED 未初始化时，调用 play 会报异常, 需要添加 判断
            if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAudioTrack.setVolume(AudioTrack.getMaxVolume());
                }
                if (isAutoPlayAudio) {
                    startPlayAudioTrack();
                }
            }
            if (mInterfaceCameraPlayAudioUIHandle != null) {
                mInterfaceCameraPlayAudioUIHandle.changeAudioTrackUIHandle(isStartAudioTrack);
            }
        }
    }

    /**
     * 支持全双工时调用，对讲初始化成功后切换到STREAM_VOICE_CALL通道播放声音
     */
    public void initFullDuplexAudioTrack() {
        // Same once-only build as initAudioTrack. When the device supports echo cancellation and
        // talk has initialised, the track uses the voice-call stream and the AudioRecord's session
        // id, so capture and playback share one session. Otherwise it falls back to the music
        // stream.
        if (mAudioTrack == null) {
            int minBuffSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            if (minBuffSize > 0) {
                // Before speakerInit succeeds this branch is not taken, which is why speakerInit
                // releases and rebuilds the track afterwards.
                if (AECUtil.isDeviceSupport() && mCameraSpeakerTuTkClient != null && mCameraSpeakerTuTkClient.isSpeakerInitSuccess()) {
                    //全双工模式切换播放通道，与 AudioRecord 同一个 sessionid
                    mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_IN_STEREO,
                            AudioFormat.ENCODING_PCM_16BIT, minBuffSize, AudioTrack.MODE_STREAM,
                            mCameraSpeakerTuTkClient.getAudioRecord().getAudioSessionId());
                } else {
                    mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBuffSize, AudioTrack.MODE_STREAM);
                }
            }
            //AudioTrack.STATE_INITIALIZED 未初始化时，调用 play 会报异常, 需要添加 判断
            if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAudioTrack.setVolume(AudioTrack.getMaxVolume());
                }
                if (isAutoPlayAudio) {
                    startPlayAudioTrack();
                }
            }
            if (mInterfaceCameraPlayAudioUIHandle != null) {
                mInterfaceCameraPlayAudioUIHandle.changeAudioTrackUIHandle(isStartAudioTrack);
            }
        }
    }

    /**
     * Stops playback before releasing, and nulls the field so the init methods will build a new
     * track next time.
     */
    @Override
    public void releaseAudioTrack() {
        Logger.d("CameraPlayView--releaseAudioTrack");
        if (mAudioTrack != null) {
            if (isStartAudioTrack) {
                stopPlayAudioTrack();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * 开启播放声音
     *
     * @return true 说明声音已在播放，需要停止
     */
    private boolean startPlayAudioTrack() {
        // Builds the track if needed, then starts it. The return value tells a toggle whether to
        // stop instead. From silence: wasStarted is false, playback starts (possibly inside init
        // when auto-play is on) and false is returned. From playing: wasStarted is true, init does
        // nothing and true is returned.
        boolean needStop = false;
        boolean wasStarted = isStartAudioTrack;
        if (isSupportAudio) {
            if (isSupportFullDuplex) {
                initFullDuplexAudioTrack();
            } else {
                initAudioTrack();
            }

        }
        if (mAudioTrack != null) {
            if (!isStartAudioTrack) {
                try {
                    lock_audio_thread.lock();
                    Logger.d("CameraPlayView--startPlayAudioTrack");
                    int state = mAudioTrack.getState();
                    if (state == AudioTrack.STATE_INITIALIZED) {
                        mAudioTrack.play();
                        isStartAudioTrack = true;
                    }
                    if (mInterfaceCameraPlayAudioUIHandle != null) {
                        mInterfaceCameraPlayAudioUIHandle.changeAudioTrackUIHandle(isStartAudioTrack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e, "CameraPlayView--startPlayAudioTrack");
                } finally {
                    if (lock_audio_thread != null) {
                        lock_audio_thread.unlock();
                    }
                }
            } else {
                // Uses the state captured before init ran. A start that happened inside init
                // therefore returns false and is not stopped straight away.
                needStop = wasStarted;
            }
        }
        return needStop;
    }

    /**
     * One tap toggles playback: startPlayAudioTrack either starts it or reports that it was
     * already running, and only then is it stopped.
     */
    @Override
    public void startOrStopPlayAudioTrack() {
        boolean needStop = startPlayAudioTrack();
        if (needStop) {
            stopPlayAudioTrack();
        }
    }

    /**
     * Stops the track only when initialised, but always clears isStartAudioTrack and notifies the
     * UI, even without a track. Taken under the same lock as start, so the two cannot interleave.
     */
    @Override
    public void stopPlayAudioTrack() {
        Logger.i("CameraPlayView--stopPlayAudioTrack");
        try {
            lock_audio_thread.lock();
            if (mAudioTrack != null) {
                int state = mAudioTrack.getState();
                Logger.i("CameraPlayActivity--stopPlayAudioTrack state=" + state);
                if (state == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.stop();
                }
            }
            isStartAudioTrack = false;
            if (mInterfaceCameraPlayAudioUIHandle != null) {
                mInterfaceCameraPlayAudioUIHandle.changeAudioTrackUIHandle(isStartAudioTrack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "CameraPlayView--stopPlayAudioTrack");
        } finally {
            if (lock_audio_thread != null) {
                lock_audio_thread.unlock();
            }
        }
    }

    /**
     * Starts the audio client's receive thread. Values it emits are ignored and errors are only
     * logged. The decoded data reaches the speaker through writeAudioTrack.
     */
    @Override
    public void startReceiveAudioData() {
        Logger.i("CameraPlayView--startReceiveAudioData");
        if (mCameraPlayAudioTutkClient != null) {
            mCameraPlayAudioTutkClient.startAudioThread().subscribe(new Action1<Integer>() {
                                                                        @Override
                                                                        public void call(Integer ret) {

                                                                        }
                                                                    }
                    , new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d(throwable.getMessage());
                        }
                    });
        }
    }


    /**
     * Only tells the client to stop delivering audio. The local track is left untouched.
     */
    @Override
    public void stopReceiveAudioData() {
        if (mCameraPlayAudioTutkClient != null) {
            Logger.i("CameraPlayView--stopReceiveAudioData");
            mCameraPlayAudioTutkClient.setPlayAudio(false);
        }
    }

    /**
     * Writes at most one buffered chunk per call. It returns early when stopped, destroyed,
     * without an audio client, with playback off or with the stream not open, in which case queued
     * chunks stay in the list.
     */
    @Override
    public void writeAudioTrack() {
        if (isStopStatu() || isDestoryStatu()) {
            return;
        }

        if (mCameraPlayAudioTutkClient == null) {
            return;
        }
        boolean isCameraIsOpenAVStream = mCameraPlayVideoTuTkClient.isCameraIsOpenAVStream();
        if (!isStartAudioTrack || !isCameraIsOpenAVStream) {
            return;
        }
        boolean isPlayAudio = mCameraPlayAudioTutkClient.isPlayAudio();
        if (isPlayAudio && !ListUtil.isEmpty(BaseApplicationLike.getInstance().getAudioDataList())) {
            // Pops the head of the application-wide audio list, so each chunk is played at most
            // once. A chunk taken while the track is uninitialised is discarded.
            AudioData mAudioData = BaseApplicationLike.getInstance().getAudioDataList().remove(0);
            if (mAudioData.getAudioData() != null && mAudioTrack != null &&
                    mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.write(mAudioData.getAudioData(), 0, mAudioData.getSize());
            }
        }
    }


    //================= 音频相关结束================

    /**
     * 获取通用协议版本号
     */
    public void getCommProtocolVersion() {
        // A known version above zero is stored globally. Versions up to PROTOCOL_VERSION_20
        // trigger the speaker UI's second version handler. An unknown version sends request 33793
        // with no payload; only its failure is handled, in sendIoCtrlFailed.
        if (isGetCommProtocolVersion && mCamera != null) {
            final long proVer = mCamera.getProtocolVersion();
            if (proVer > 0) {
                Config.setCurCameraProtocolVer(proVer);
                if (proVer <= Config.PROTOCOL_VERSION_20 && mInterfaceCameraPlaySpeakerUIHandle != null) {
                    mInterfaceCameraPlaySpeakerUIHandle.getCommProtocolVersionUIHandle2();
                }
            } else {//重新获取版本号
                mCamera.sendIOCtrl(33793, null);
            }
        }
    }

    //====================对讲相关===================

    protected CameraSpeakerTuTkClient mCameraSpeakerTuTkClient;

    /**
     * Without record permission, no talk session is opened: plain playback is prepared on the main
     * thread and the heartbeat is restarted. With permission, every outcome restarts the heartbeat
     * first, even if the view has stopped meanwhile.
     */
    @Override
    public void speakerInit() {
        if (mCameraSpeakerTuTkClient != null) {
            if (hasRecordPermission) {
                speakerInitSubscribe = mCameraSpeakerTuTkClient.speakerInit().subscribe(
                        new Action1<Integer>() {
                            @Override
                            public void call(Integer ret) {
                                //初始化完毕要重新开启心跳
                                WakeupConnectManager.getInstance().heartBeatInit();
                                if (isStopStatu() || isDestoryStatu()) {
                                    return;
                                }
                                // A negative result marks the speaker as failed and passes the
                                // code to the UI. A non-negative result marks success without a UI
                                // call.
                                if (ret < 0) {
                                    if (mCameraSpeakerTuTkClient != null) {
                                        mCameraSpeakerTuTkClient.setSpeakerInitSuccess(false);
                                    }
                                    if (mInterfaceCameraPlaySpeakerUIHandle != null) {
                                        mInterfaceCameraPlaySpeakerUIHandle.speakerInitUIHandle(ret);
                                    }
                                } else {
                                    if (mCameraSpeakerTuTkClient != null) {
                                        mCameraSpeakerTuTkClient.setSpeakerInitSuccess(true);
                                    }
                                    // In full duplex the playback track is rebuilt now that the
                                    // AudioRecord exists, so it moves to the voice-call stream
                                    // sharing that session.
                                    if (isSupportAudio && isSupportFullDuplex) {//支持双工 重新初始化audiotrack  对讲下切换音频流播放模式
                                        releaseAudioTrack();
                                        initFullDuplexAudioTrack();
                                    }

                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e("CameraPlayView--speakerInit: " + throwable.toString());
                                //初始化结束要重新开启心跳
                                WakeupConnectManager.getInstance().heartBeatInit();
                                if (mInterfaceCameraPlaySpeakerUIHandle != null) {
                                    mInterfaceCameraPlaySpeakerUIHandle.speakerInitUIHandle(-999);
                                }
                                if (mCameraSpeakerTuTkClient != null) {
                                    mCameraSpeakerTuTkClient.setSpeakerInitSuccess(false);
                                }
                            }
                        }
                );
            } else {
                // The main-thread post keeps this branch's AudioTrack creation and heartbeat
                // restart on the same thread as the other UI work.
                Observable.just("speaker not init").observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String s) {
                                initAudioTrack();
                                //没有录音权限，重新开启心跳
                                WakeupConnectManager.getInstance().heartBeatInit();
                            }
                        }
                );
            }
        }
    }

    /**
     * Playback is handled before talking: half-duplex pauses it to avoid hearing the camera while
     * speaking, and full duplex makes sure it is running. If the speaker never initialised, the UI
     * gets false and initialisation is retried, so a second press may succeed.
     */
    @Override
    public void startSpeaker() {
        if (mCamera != null && mContext != null) {
            //统计 对讲动作
            MtaUtil.statisticsWithNameMidGid(mCamera, "PlayTalkBack");
        }
        if (isStartAudioTrack && !isSupportFullDuplex) {
            stopPlayAudioTrack();
        } else if (isSupportFullDuplex) {
            startPlayAudioTrack();
        }

        // mIsSpeaking is set before the client starts, so setStop and handleDisConnect know to
        // call stopSpeaker. The animator anchors on the player container and is shown only once.
        if (mCameraSpeakerTuTkClient != null && mCameraSpeakerTuTkClient.isSpeakerInitSuccess()) {
            if (mInterfaceCameraPlaySpeakerUIHandle != null) {
                mInterfaceCameraPlaySpeakerUIHandle.startSpeakerUIHandle(true);
            }
            mIsSpeaking = true;
            mCameraSpeakerTuTkClient.startSpeaker();
            if (null != speakerAnimator && null != player) {
                if (!speakerAnimator.isShowing()) {
                    speakerAnimator.showOnAnchor(player, 0, 0, 0, 0);
                }
            }
        } else {
            Logger.e("CameraPlayView-----mCameraSpeakerTuTkClient = " + mCameraSpeakerTuTkClient +
                    "   \n isSupportSpeaker  " + isSupportSpeaker +
                    "  \n  mInterfaceCameraPlaySpeakerUIHandle = " + mInterfaceCameraPlaySpeakerUIHandle
            );
            if (mInterfaceCameraPlaySpeakerUIHandle != null) {
                mInterfaceCameraPlaySpeakerUIHandle.startSpeakerUIHandle(false);
            }
            if (isSupportSpeaker) {
                speakerInit();
            }
        }
    }

    /**
     * Runs under the audio lock so it cannot interleave with playback start or stop. For half
     * duplex, playback resumes 500 ms later on the main thread, but only if the view is still
     * running; the timer is not kept, so setStop cannot cancel it.
     */
    @Override
    public void stopSpeaker() {
        try {
            lock_audio_thread.lock();
            mIsSpeaking = false;
            if (speakerAnimator != null && speakerAnimator.isShowing()) {
                speakerAnimator.dismiss();
            }
            if (mInterfaceCameraPlaySpeakerUIHandle != null) {
                mInterfaceCameraPlaySpeakerUIHandle.stopSpeakerUIHandle();
            }
            if (mCameraSpeakerTuTkClient != null) {
                mCameraSpeakerTuTkClient.speakerStop();
            }
            if (!isSupportFullDuplex) {
                Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (!isStopStatu() && !isDestoryStatu()) {
                                    startPlayAudioTrack();
                                }
                            }
                        }
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "CameraPlayView--stopSpeaker");
        } finally {
            if (lock_audio_thread != null) {
                lock_audio_thread.unlock();
            }
        }
    }

    @Override
    public void destroySpeaker() {
        if (mCameraSpeakerTuTkClient != null) {
            mCameraSpeakerTuTkClient.speakerDestroy();
        }
    }

    //===================录屏录音====================================

    public void setInterfaceCameraPlayRecordUIHandle(InterfaceCameraPlayRecordUIHandle interfaceCameraPlayRecordUIHandle) {
        mInterfaceCameraPlayRecordUIHandle = interfaceCameraPlayRecordUIHandle;
    }

    /**
     * The recorder is opened and started on an IO thread. A negative init result is reported to
     * the handler on that same IO thread, not on the main thread. On success the video client is
     * told to feed frames to the recorder.
     */
    public synchronized void startRecord(final Context mContext) {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        fileMp4 = FileUtils.createRecordFile(mContext, ".mp4");
                        int ret = Mp4VideoRecorder.getInstance().init(fileMp4.getPath());
                        if (ret < 0) {
                            if (mInterfaceCameraPlayRecordUIHandle != null) {
                                mInterfaceCameraPlayRecordUIHandle.startRecordFailUIhandle(ret);
                            }
                        } else {
                            Mp4VideoRecorder.getInstance().startRecord();
                            if (mCameraPlayVideoTuTkClient != null) {
                                mCameraPlayVideoTuTkClient.setRecordVideo(true);
                            }
                        }
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("RecordService-startRecord--Exception" + throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Runs on the caller's thread. A recorder result of 0 is reported as 1 (saved), and any other
     * result as -1. fileMp4 is cleared either way.
     */
    public synchronized void stopRecord() {
        int ret = Mp4VideoRecorder.getInstance().stopRecord();
        if (ret == 0) {//保存成功
            if (mInterfaceCameraPlayRecordUIHandle != null) {
                mInterfaceCameraPlayRecordUIHandle.recordResultUIHandle(1);
            }
        } else {//保存失败
            if (mInterfaceCameraPlayRecordUIHandle != null) {
                mInterfaceCameraPlayRecordUIHandle.recordResultUIHandle(-1);
            }
        }
        fileMp4 = null;
    }

    /**
     * Only full-duplex cameras that have not yet shown an I-frame get progress text, with the
     * saved preview as background when present. isShouldHideLoadingTip is raised so the first
     * rendered frame clears this text. The method reads mCamera without a null check.
     */
    public void setTipLayoutPercent(String percent) {

        if (isSupportFullDuplex && tipLayout != null &&!isRevFirstIFrame) {
            boolean fileIsExist = FileUtils.fileIsExist(mCamera.getPlayPath());
            if (fileIsExist) {
                Bitmap bitmap = BitmapFactory.decodeFile(mCamera.getPlayPath());
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                tipLayout.setInfoMsg(percent, drawable);
            } else {
                tipLayout.setInfoMsg(percent);
            }
            isShouldHideLoadingTip = true;
        }
    }


    //============接口回调相关
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // Results of commands this view or its clients sent. They are ignored once stopped or
        // destroyed, so a late success cannot restart playback.
        if (isStopStatu() || isDestoryStatu()) {
            return;
        }
        int ret = ioCtrlSet.getRet();
        switch (ioCtrlSet.IOCtrlType) {
            case 511://开启av流
                // The client's open-stream flag, which stopPlayVideo and writeAudioTrack read, is
                // set only inside this branch, that is, only when the client and its logFile are
                // both non-null.
                if (mCameraPlayVideoTuTkClient != null && mCameraPlayVideoTuTkClient.logFile != null) {
                    FileUtils.writeStringLogToFile(mCameraPlayVideoTuTkClient.logFile, "LO_TAG"
                            + "CameraPlayView---openReceiveAVStream---->" + "\n");
                    mCameraPlayVideoTuTkClient.cameraIsOpenAVStream = true;
                }

                // Only cameras for which isLiteOSModel is false start video playback here and
                // notify the camera list. For the other model nothing further happens in this
                // method.
                if (!CameraUtil.isLiteOSModel(mCamera)) {
                    Logger.t("TUTK_TAG").i("CameraPlayView--openReceiveAVStream send IOTYPE_USER_IPCAM_START success ret");
                    if (mCamera != null) {
                        startReceiveVideoData();
                        BaseApplicationLike.getInstance().setNeedSendCameraStart(false);
                        //通知 底图刷新
                        if (mICameraConnectNotifyCameraList != null) {
                            mICameraConnectNotifyCameraList.connectSuccessNotifyCameraListUIHandle(mCamera);
                        }
                    }
                }
                break;

            case 767://关闭av流
                Logger.t("TUTK_TAG").i("CameraPlayView--stopReceiveAVStream send IOTYPE_USER_IPCAM_STOP success ret = " + ret);
                if (mCameraPlayVideoTuTkClient != null && mCameraPlayVideoTuTkClient.logFile != null) {
                    FileUtils.writeStringLogToFile(mCameraPlayVideoTuTkClient.logFile, "TUTK_TAG" +
                            "IOTYPE_USER_IPCAM_STOP" + "--stopReceiveAVStream ret= " + ret + "\n");
                }
                break;
            // The talk start and stop results are stored on the speaker client for it to read;
            // stop is only logged.
            case 848://对讲开启
                if (mCameraSpeakerTuTkClient != null) {
                    mCameraSpeakerTuTkClient.speakerStartRet = ret;
                }
                break;
            case 849://对讲关闭
                Logger.t("TUTK_TAG").i("CameraSpeakerTuTkClient--speakerDestroy send IOTYPE_USER_IPCAM_SPEAKERSTOP success ret = " + ret);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // Failures are likewise ignored after stop or destroy.
        if (isStopStatu() || isDestoryStatu()) {
            return;
        }
        int ret = ioCtrlSet.getRet();
        switch (ioCtrlSet.IOCtrlType) {
            // A failed start-stream command records the failure type, closes the client's
            // connection and shows the failure UI, which may auto-retry once.
            case 511://开启av流
                Logger.t("TUTK_TAG").e("CameraPlayView--openReceiveAVStream send IOTYPE_USER_IPCAM_START failed ret = " + ret);
                if (mCamera != null) {
                    MtaUtil.statisticsWithNameGidUidTUTKErrorCodeTime(mCamera, "IPCAMStart", ret, "TuTkConnectFailed");
                    mCamera.setConnectFailMsg(mCameraPlayVideoTuTkClient.getFailType(ret));
                }
                if (mCameraPlayVideoTuTkClient != null) {
                    mCameraPlayVideoTuTkClient.stopConnectCamera();
                }
                showConnectFailUI();
                break;

            case 767://关闭av流
                Logger.t("TUTK_TAG").e("CameraPlayView--stopReceiveAVStream send IOTYPE_USER_IPCAM_STOP failed ret = " + ret);
                if (mCameraPlayVideoTuTkClient != null && mCameraPlayVideoTuTkClient.logFile != null) {
                    FileUtils.writeStringLogToFile(mCameraPlayVideoTuTkClient.logFile, "TUTK_TAG" +
                            "IOTYPE_USER_IPCAM_STOP failed" + " ret= " + ret + "\n");
                }
                break;
            case 848://对讲开启
                if (mCameraSpeakerTuTkClient != null) {
                    mCameraSpeakerTuTkClient.speakerStartRet = ret;
                }
                break;
            case 849://对讲关闭
                Logger.t("TUTK_TAG").e("CameraSpeakerTuTkClient--speakerDestroy send IOTYPE_USER_IPCAM_SPEAKERSTOP failed ret = " + ret);
                break;
            // The version request sent by getCommProtocolVersion is reported to the speaker UI
            // only when it fails.
            case 33793://获取通用协议版本
                if (mInterfaceCameraPlaySpeakerUIHandle != null) {
                    mInterfaceCameraPlaySpeakerUIHandle.getCommProtocolVersionUIHandle(ret);
                }
                break;
        }
    }

    //====================设备通用接口==============

    @Override
    public void onCameraConnectFailed() {
        // Only logs; connection failures reach the UI through showConnectFailUI instead.
        Logger.d("CameraPlayView------onCameraConnectFailed ");
    }

    //下拉刷新的回调
    private LoadingTip.onRefreshListener onRefreshListener =
            new LoadingTip.onRefreshListener() {
                // Used both for pull-to-refresh and for the one-shot automatic retry. With no
                // network it only shows a toast and does not reconnect.
                @Override
                public void refresh() {
                    if (!NetUtils.isNetworkConnected()) {
                        BaseActivity.showToastWithImg(mContext, R.string.camera_netwrok_disconnect,
                                R.drawable.ic_toast_failed);
                    } else {
                        showLoadingTip();
                        Logger.d("CameraPlayView--isLiteOSModel =" + CameraUtil.isLiteOSModel(mCamera));
                        // For cameras matching isLiteOSModel, reconnecting goes through
                        // WakeupConnectManager: its three response flags are cleared before
                        // requestCameraState so stale replies are not counted. Other cameras
                        // reconnect directly.
                        if (CameraUtil.isLiteOSModel(mCamera)) {
                            WakeupConnectManager.getInstance().setIsRevWakeup(false);
                            WakeupConnectManager.getInstance().setRcvTutkSocketResp(false);
                            WakeupConnectManager.getInstance().setRcvRequestCameraStateSocketResp
                                    (false);
                            WakeupConnectManager.getInstance().requestCameraState();

                        } else {
                            connectCurCamera();
                        }
                    }
                }
            };
}
