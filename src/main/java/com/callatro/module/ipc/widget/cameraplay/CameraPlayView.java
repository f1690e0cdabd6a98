/*
 * Shows a live camera stream and manages its audio, two-way talk, screenshots, MP4 recording and
 * the loading and failure tips around it. setCamera and then setCameraPlayVideoTuTkClient wire the
 * camera, the video player client and the audio and speaker clients to this view. startPlayback,
 * initReceiveVideoData and connectCurCamera then open the connection and send the start command.
 * The IOCtrl callbacks carry the flow on to receiveVideoData and onFirstFrame, which opens the
 * render UI and starts audio and speaker setup. playState (-1 not started, 1 started, 2 stopped, 3
 * destroyed) is checked by most callbacks to drop late work. audioTrackLock guards starting and
 * stopping the shared AudioTrack.
 */
package com.callatro.module.ipc.widget.cameraplay;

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
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.tutk.AudioFrameListener;
import app.camera.tutk.CameraAudioPlayer;
import app.camera.tutk.CameraVideoPlayer;
import app.camera.tutk.PlayCallback;
import app.camera.tutk.TuTkClient;
import app.camera.tutk.TuTkSpeakerClient;
import app.core.lib.common.utils.BitmapUtil;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.EchoCancelUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.WakeupConnectManager;
import app.push.camera.CameraHelper;
import app.util.file.FileUtils;
import app.res.DrawableIds;
import app.core.module.ipc.LayoutRes2;
import app.core.module.ipc.RawIds;
import app.res.StringIds;
import app.core.module.ipc.StyleableIds;
import app.camera.render.SurfaceRenderer;

import butterknife.BindView;

import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.api.ipc.Mp4VideoRecorder;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.LoadLibErrorActivity;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.AudioData;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.VideoData;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.popupWindow.SpeakerPopupWindow;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.widget.LoadingTip;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 摄像头播放视图
 */
public class CameraPlayView extends BaseButterKnifeLayout
        implements PlayCallback, AudioFrameListener, IOCtrlListener {

    /**
     * The camera being played. setCamera registers this view as its IOCtrl listener and derives
     * isLiteOSModel from it, and most methods return early while it is null.
     */
    private Camera camera;

    /**
     * Video player client set by setCameraPlayVideoTuTkClient, which points its callbacks at this
     * view. The audio and speaker clients are given this same instance, and releaseClients clears
     * it.
     */
    public CameraVideoPlayer cameraPlayVideoTuTkClient;
    /**
     * Created only by setIsHardDecode(false) and installed on mGLSurfaceView. onVideoBuffered
     * pushes each soft-decoded frame into it.
     */
    public SurfaceRenderer surfaceRender;
    /**
     * Selects the render surface. When true, mTextureView is used and setRenderVisibility changes
     * its alpha; when false, mGLSurfaceView is used and its visibility is toggled. The XML
     * attribute sets the first value and setIsHardDecode overwrites it.
     */
    public boolean hardDecode;
    /**
     * Set only by setIsHardDecode. stopPlayVideo uses it to mark the client not connect-ready, and
     * onFirstFrame skips the mobile-network warning while it is true.
     */
    public boolean hardDecodeRequested;
    /**
     * Feature flags read from XML in readAttributes, each defaulting to false. They decide which
     * clients, sound pool and popup are created and which teardown steps run.
     */
    boolean isSupportAudio;
    boolean isAutoPlayAudio;
    boolean isSupportScreenShot;

    /**
     * 设备开始播放状态：-1 未开始，1 开始，2 停止，3 销毁
     */
    public int playState = -1;
    /**
     * Listeners installed through the setInterface... setters. Every call site checks them for
     * null, and clearUiHandles resets them during release.
     */
    AudioStateListener audioUIHandle;
    PlayerEventListener videoUIHandle;
    boolean isSupportSpeaker;
    boolean supportsCommProtocolVersion;
    /**
     * True when CameraHelper.isGidRangeMixed(camera). These cameras build their track through
     * initAudioTrackWithSession and keep playing audio while talking. Other cameras pause playback
     * when talk starts and resume it 500 ms after talk stops.
     */
    public boolean isLiteOSModel = false;
    /**
     * Set in onFirstFrame and cleared by stopPlayback and showConnectFailUI. setTipLayoutPercent
     * updates the progress text only while this is false.
     */
    private boolean firstIFrameReceived = false;
    /**
     * Set as soon as a loading tip is requested and cleared when hideLoadingTip's callback runs.
     * onVideoBuffered uses it to request a hide only while the tip is marked as shown, instead of
     * on every frame.
     */
    private boolean loadingTipShowing = false;

    /**
     * Stops audio first, then video. The speaker stream is closed only when stopReceiveAVStream or
     * fromFourPic is set, the same condition that stops the audio receive loop. The GL view is
     * reset last so no stale picture remains.
     */
    public void stopAVPlay() {
        b.n.a.f_2.b("CameraPlayView--stopAVPlay isSupportAudio=" + isSupportAudio + " run on " + Thread.currentThread().getName());
        stopAudioStreams();
        stopPlayVideo();
        if (isSupportSpeaker && (stopReceiveAVStream || fromFourPic)) {
            stopSpeakerStream();
        }
        mGLSurfaceView.resetView();
    }

    /**
     * Created in initClients when isSupportSpeaker is set. Its isSpeakerEnabled flag is set from
     * initSpeaker's result and decides whether startSpeaker starts talking or retries the setup.
     */
    protected TuTkSpeakerClient speakerClient;
    /**
     * Kept so teardown can cancel them: stopPlayback unsubscribes the speaker-init and protocol
     * subscriptions, and release unsubscribes dataLossSubscription. onStatsUpdate replaces
     * dataLossSubscription on each call, so only the latest one is cancelled.
     */
    protected g.k dataLossSubscription;
    protected g.k commProtocolSubscription;
    protected g.k speakerInitSubscription;

    /**
     * Further UI listeners. The record handle receives start failures and stop results, and the
     * speaker handle receives talk availability, init and protocol outcomes.
     */
    CameraPlayCallTimerUIHandle callTimerUIHandle;
    CameraPlayRecordUIHandle recordUIHandle;
    public SpeakerPopupWindow speakerPopup;
    CameraPlaySpeakerUIHandle speakerUIHandle;
    /**
     * Shutter sound pool and its loaded sample. Both are created by initSoundPool only when
     * isSupportScreenShot is set, and release stops and frees the pool.
     */
    protected SoundPool soundPool;
    protected int shotSoundId;

    /**
     * Volatile because saveFirstFrame sets and reads it inside its chain callback. A second save
     * request returns early while a retry loop is still running.
     */
    private volatile boolean savingFirstFrame;

    /**
     * Receives onConnectFailed from showConnectFailUI and onCameraPlaying once the start command
     * succeeds.
     */
    CameraStateListener cameraConnectNotifyList;
    /**
     * Views bound by ButterKnife from view_camera_play_layout. Methods such as hideRenderViews and
     * setIsHardDecode use them without null checks, so they must run after binding.
     */
    @BindView(R2.id.data_loss_txt)
    public TextView dataLossTxt;
    @BindView(R2.id.video_player_layout)
    public RelativeLayout player;
    @BindView(R2.id.surface_view)
    public SurfaceView mTextureView;
    @BindView(R2.id.cameraplay_gl_surface_view)
    public GestureGlSurfaceView mGLSurfaceView;
    @BindView(R2.id.loadingTip)
    public LoadingTip tipLayout;
    @BindView(R2.id.iv_wifi_rssi)
    public ImageView wifiRssiIV;
    @BindView(R2.id.tv_net_speed)
    public TextView netSpeed;
    @BindView(R2.id.ll_netInfo_layout)
    public LinearLayout netInfoLayout;
    @BindView(R2.id.iv_direct_arrow)
    public ImageView mDirectArrow;
    @BindView(R2.id.mobile_net_warn)
    public TextView mobileNetWarn;
    /**
     * APP是否已经请求录音权限
     */
    private boolean hasRecordPermission = false;
    /**
     * Lazily created 8 kHz stereo 16-bit PCM stream track, rebuilt after each releaseAudioTrack.
     * audioTrackPlaying records whether play() has been called since the last stop, and it is what
     * onAudioFrameReady checks before writing.
     */
    protected AudioTrack audioTrack = null;
    protected volatile boolean audioTrackPlaying = false;
    /**
     * A fair ReentrantLock: waiting threads acquire it in arrival order. It is reentrant, so
     * stopSpeaker can hold it while code it calls locks it again. release() sets it to null, which
     * is why the finally blocks test it before unlocking.
     */
    protected Lock audioTrackLock = new ReentrantLock(true);
    /**
     * Audio receive client created in initClients. It shares the video player and calls
     * onAudioFrameReady on this view when frames arrive.
     */
    public CameraAudioPlayer audioDataClient;
    /**
     * Held for teardown: stopPlayback cancels the connect attempt, and release cancels the render
     * and screenshot chains.
     */
    private g.k connectSubscription;
    private g.k renderSubscription;
    private g.k screenshotSubscription;
    /**
     * Target MP4 of the current recording. startRecord2 creates it and stopRecord clears it.
     */
    private File recordFile;
    /**
     * True while talk is active. startSpeaker sets it and stopSpeaker clears it; stopPlayback and
     * onDisconnect read it to decide whether talk must be stopped.
     */
    public boolean speakerPopupShown = false;
    /**
     * Set when a connect succeeds while the camera reports connect state 44 or 22; in that case
     * the start command is not sent from connectCurCamera. It is cleared by initReceiveVideoData
     * and by a successful connect in any other state.
     */
    public boolean connectPending;
    /**
     * 是否从四分屏过来的
     */
    private boolean fromFourPic = false;
    /**
     * true 表示尝试 重连， false 表示正在尝试重连
     */
    private boolean canTryReconnect = true;

    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only for audio-capable views. The receive loop stops only under the stopReceiveAVStream
     * or fromFourPic condition, while a playing track is stopped in every case.
     */
    private void stopAudioStreams() {
        if (isSupportAudio) {
            if (stopReceiveAVStream || fromFourPic) {
                stopReceiveAudioData();
            }
            if (audioTrackPlaying) {
                //只要当前正在播放就要停
                stopPlayAudioTrack();
            }
        }
    }

    /**
     * Only the argument matching the active surface is used. For example,
     * setRenderVisibility(1.0f, View.VISIBLE) makes the texture view opaque under hard decode, or
     * makes the GL view visible under soft decode.
     */
    private void setRenderVisibility(float alpha, int v) {
        if (hardDecode) {
            if (mTextureView != null) {
                mTextureView.setAlpha(alpha);
            }
        } else {
            if (mGLSurfaceView != null) {
                mGLSurfaceView.setVisibility(v);
            }
        }
    }

    /**
     * 是否停止接收码流数据
     */
    private boolean stopReceiveAVStream = false;

    /**
     * Called last in release. setCamera(null) here only clears the field, so release unregisters
     * the IOCtrl listener before reaching this point.
     */
    private void clearUiHandles() {
        setCamera(null);
        setICameraConnectNotifyCameraList(null);
        setInterfaceCameraPlayVideoUIHandle(null);
        setInterfaceCameraPlayAudioUIHandle(null);
        setInterfaceCameraPlaySpeakerUIHandle(null);
        setInterfaceCameraPlayRecordUIHandle(null);
        setInterfaceCameraPlayCallTimerUIHandle(null);
    }

    /**
     * The chain's callback switches the tip to state 15 and clears loadingTipShowing. A failure in
     * the chain is passed to the error callback instead of being thrown.
     */
    private void hideLoadingTip() {
        g.d_2.x("hideLoadingTip")
                .G(g.l.c.a_2.b()).S(new g.n.b_2<String>() {
            @Override
            public void call(String str) {
                if (tipLayout != null) {
                    loadingTipShowing = false;
                    tipLayout.setLoadingTipNew(15);
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                b.n.a.f_2.e(throwable, "CameraPlayView--hideLoadingTip");
            }
        });
    }

    /**
     * playState 3, set only by release(). Queued callbacks check it so they do nothing after
     * teardown.
     */
    private boolean isDestroyed() {
        return playState == 3;
    }

    /**
     * playState 2, set by stopPlayback and replaced by 1 on the next startPlayback.
     */
    private boolean isStopped() {
        return playState == 2;
    }

    /**
     * Searches the global camera list for the first entry whose uid matches and stores the
     * snapshot path and the current time in milliseconds as text. With no match the list is left
     * unchanged.
     */
    private void updateCameraPlayPath(String uuid, String filePath) {
        List<Camera> allCam = BaseApplication.getInstance().getCameraList();
        int len = allCam.size();
        for (int i = 0; i < len; i++) {
            Camera c = allCam.get(i);
            if (c.getUid().equals(uuid)) {
                c.setPlayPath(filePath);
                c.setPlayTime(System.currentTimeMillis() + "");
                break;
            }
        }
    }

    /**
     * Builds the placeholder shown behind the tips from the saved first-frame file, decoded
     * through BitmapUtil with sampling factor 2. It returns null when there is no camera or the
     * file is missing.
     */
    private Drawable getLocalDrawable() {
        BitmapDrawable localDraw = null;
        if (camera != null && FileUtils.isFileExist(camera.getPlayPath())) {
            Bitmap localBitmap = BitmapUtil.decodeSampledFile(camera.getPlayPath(), 2);
            localDraw = new BitmapDrawable(getResources(), localBitmap);
        }
        return localDraw;
    }

    /**
     * Starts the call timer from the chain's callback once the first I-frame arrives. Without a
     * timer handle nothing starts.
     */
    private void notifyFirstIFrame() {
        g.d_2.x("firstIframeCallback").G(g.l.c.a_2.b())
                .R(new g.n.b_2<String>() {
                    @Override
                    public void call(String s) {
                        if (callTimerUIHandle != null) {
                            callTimerUIHandle.startCallTimer();
                        } else {
                            b.n.a.f_2.d("CameraPlayView---startCallTimer--mInterfaceCameraPlayCallTimerUIHandle =  null");
                        }
                    }
                });
    }

    /**
     * Copies the AV channel id, session id and connect flag from the camera into the player
     * client. It then sends IOCtrl 511 with an 8-byte parameter block. The outcome arrives later
     * in sendIoCtrlSuccess or sendIoCtrlFailed, not as a return value.
     */
    private void startReceiveAVStream() {
        b.n.a.f_2.b("CameraPlayView--startReceiveAVStream " + camera + " ; mCameraPlayVideoTuTkClient = " +
                cameraPlayVideoTuTkClient);
        if (camera != null && cameraPlayVideoTuTkClient != null) {
            cameraPlayVideoTuTkClient.setAvChannelId(camera.getAv_cid());
            cameraPlayVideoTuTkClient.setSessionId(camera.getIotc_sid());
            cameraPlayVideoTuTkClient.setSelfConnected(camera.isIotc_connect_success());
            byte[] param = new byte[8];
            // IOTYPE_USER_IPCAM_START
            camera.sendIOCtrl(511, param);
        }
    }

    /**
     * Routes audio to a Bluetooth headset first. Non-LiteOS cameras stop local playback while
     * talking, and LiteOS cameras make sure playback runs. If the speaker is ready, talk starts
     * and the popup appears. Otherwise the UI is told talk is unavailable and initSpeaker is
     * retried, so a later press can succeed.
     */
    public void startSpeaker() {
        startBluetoothSco();
        if (audioTrackPlaying && !isLiteOSModel) {
            stopPlayAudioTrack();
        } else if (isLiteOSModel) {
            startPlayAudioTrack();
        }

        if (speakerClient != null && speakerClient.isSpeakerEnabled()) {
            if (speakerUIHandle != null) {
                speakerUIHandle.onSpeakerAvailable(true);
            }
            speakerPopupShown = true;
            speakerClient.startSendingAudio();
            // Checks isShowing so repeated presses do not show the popup again, and the player
            // view must exist to anchor it.
            if (speakerPopup != null && player != null && !speakerPopup.isShowing()) {
                speakerPopup.showAtView(player, 0, 0, 0, 0);
            }
        } else {
            b.n.a.f_2.d("CameraPlayView-----mCameraSpeakerTuTkClient = " + speakerClient +
                    "   \n isSupportSpeaker  " + isSupportSpeaker +
                    "  \n  mInterfaceCameraPlaySpeakerUIHandle = " + speakerUIHandle);
            if (speakerUIHandle != null) {
                speakerUIHandle.onSpeakerAvailable(false);
            }
            // Retries setup only for speaker-capable views. The retry's outcome arrives
            // asynchronously, so this press still reports the speaker as unavailable.
            if (isSupportSpeaker) {
                initSpeaker();
            }
        }
    }

    /**
     * Opens the library-load error screen and finishes every activity. It does nothing when the
     * view has no context.
     */
    @Override
    public void onHardwareUnsupported() {
        if (context != null) {
            context.startActivity(new Intent(context, LoadLibErrorActivity.class));
            AppManager.getInstance().finishAllActivity();
        }
    }

    /**
     * Changes the audio route only when a Bluetooth headset is connected and SCO is currently on.
     * It reverses startBluetoothSco.
     */
    public void stopBluetoothSco() {
        b.n.a.f_2.b("CameraPlayView--stopBluetoothSco isBluetoothHeadsetConn=" + DeviceUtil.isBluetoothHeadsetConnected());
        if (DeviceUtil.isBluetoothHeadsetConnected()) {
            AudioManager stopBluetoothSco = (AudioManager) BaseApplication.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            b.n.a.f_2.b("CameraPlayView--stopBluetoothSco stopBluetoothSco.getMode()=" + stopBluetoothSco.getMode());
            b.n.a.f_2.b("CameraPlayView--stopBluetoothSco stopBluetoothSco.isBluetoothScoOn()=" + stopBluetoothSco.isBluetoothScoOn());
            if (stopBluetoothSco.isBluetoothScoOn()) {
                stopBluetoothSco.setBluetoothScoOn(false);
                stopBluetoothSco.stopBluetoothSco();
            }
        }
    }

    /**
     * Runs under audioTrackLock. The track is stopped only when its state is 1
     * (STATE_INITIALIZED). The playing flag is cleared and reported even when no track exists.
     * Exceptions are caught so the lock is still released in finally.
     */
    public void stopPlayAudioTrack() {
        b.n.a.f_2.f("CameraPlayView--stopPlayAudioTrack");
        try {
            audioTrackLock.lock();
            if (audioTrack != null) {
                int state = audioTrack.getState();
                b.n.a.f_2.f("CameraPlayActivity--stopPlayAudioTrack state="
                        + state);
                if (state == 1) {
                    audioTrack.stop();
                }
            }
            audioTrackPlaying = false;
            if (audioUIHandle != null) {
                audioUIHandle.onAudioPlayStateChanged(audioTrackPlaying);
            }
        } catch (Exception e) {
            e.printStackTrace();
            b.n.a.f_2.e(e, "CameraPlayView--stopPlayAudioTrack");
        } finally {
            if (audioTrackLock != null) {
                audioTrackLock.unlock();
            }
        }
    }

    /**
     * Acts only when a camera and client are present. If the client is connect-ready, it is marked
     * not ready under hardDecodeRequested or fromFourPic; under stopReceiveAVStream the camera
     * stream is also stopped. Playing is then set to false. The data-loss text is hidden through
     * the chain.
     */
    public void stopPlayVideo() {
        b.n.a.f_2.b("CameraPlayView--stopPlayVideo mCamera="
                + camera + " run on " + Thread.currentThread()
                .getName());
        if (camera != null && cameraPlayVideoTuTkClient != null) {
            if (cameraPlayVideoTuTkClient.isConnectReady()) {
                b.n.a.f_2.b("CameraPlayView--stopPlayVideo avId = " + camera.getAv_cid() +
                        " isStopReceiveAVStream = " + stopReceiveAVStream);
                if (hardDecodeRequested || fromFourPic) {
                    cameraPlayVideoTuTkClient.setConnectReady(false);
                }
                if (stopReceiveAVStream) {
                    cameraPlayVideoTuTkClient.setConnectReady(false);
                    cameraPlayVideoTuTkClient.stopCameraStream();
                }
                cameraPlayVideoTuTkClient.setPlaying(false);
            }

            if (context != null) {
                g.d_2.x(1).G(g.l.c.a_2.b())
                        .R(new g.n.b_2<Integer>() {
                            @Override
                            public void call(Integer s) {
                                if (dataLossTxt != null) {
                                    dataLossTxt.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Detaches the audio listener and the video callback before dropping the references, so late
     * frames from those clients no longer reach this view. The speaker client is dropped without
     * closing; stopSpeakerStream closes it.
     */
    public void releaseClients() {
        if (isSupportAudio) {
            if (audioDataClient != null) {
                audioDataClient.setListener(null);
            }
            audioDataClient = null;
        }
        if (isSupportSpeaker) {
            speakerClient = null;
        }
        if (cameraPlayVideoTuTkClient != null) {
            cameraPlayVideoTuTkClient.resetCounters();
            cameraPlayVideoTuTkClient.setCallback(null);
        }
        cameraPlayVideoTuTkClient = null;
    }

    /**
     * Marks the audio client not running. onAudioFrameReady checks isRunning and returns without
     * writing afterwards.
     */
    public void stopReceiveAudioData() {
        if (audioDataClient != null) {
            b.n.a.f_2.f("CameraPlayView--stopReceiveAudioData");
            audioDataClient.setRunning(false);
        }
    }

    /**
     * Drops the popup reference for speaker-capable views; it is not dismissed here.
     */
    public void releasePopup() {
        if (isSupportSpeaker) {
            speakerPopup = null;
        }
    }

    /**
     * Shares this view's monitor with startRecord2. The handle receives 1 when the recorder's
     * stopRecord returns 0 and -1 otherwise. recordFile is cleared in both cases.
     */
    public synchronized void stopRecord() {
        if (Mp4VideoRecorder.getInstance().stopRecord() == 0) {
            if (recordUIHandle != null) {
                recordUIHandle.onPtzStop(1);
            }
        } else if (recordUIHandle != null) {
            recordUIHandle.onPtzStop(-1);
        }
        recordFile = null;
    }

    /**
     * Needs both the client and the camera, and returns silently otherwise. It subscribes to the
     * client's connect result. A true result either defers the stream (connect state 44 or 22) or
     * re-arms the automatic reconnect and sends the start command. A false result or an error goes
     * to showConnectFailUI, which may retry once.
     */
    public void connectCurCamera() {
        if (cameraPlayVideoTuTkClient == null) {
            return;
        }

        if (camera == null) {
            return;
        }
        connectSubscription = cameraPlayVideoTuTkClient.startConnectCamera(camera)
                .S(new g.n.b_2<Boolean>() {
                    @Override
                    public void call(Boolean connected) {
                        b.n.a.f_2.b("CameraPlayView--connectCurCamera " + camera.toString());
                        if (connected) {
                            //连接成功立即开启视频流
                            if (camera.getConnectState() == 44
                                    || camera.getConnectState() == 22) {
                                connectPending = true;
                            } else {
                                connectPending = false;
                                canTryReconnect = true;
                                startReceiveAVStream();
                            }
                        } else {
                            //连接失败后给出ui提示
                            showConnectFailUI();
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        b.n.a.f_2.d(throwable.toString(), "CameraPlayView--connectCurCamera error :");
                        showConnectFailUI();
                    }
                });
    }

    /**
     * Holds audioTrackLock while it dismisses the popup, notifies the UI and stops speaker
     * capture. For non-LiteOS cameras it also stops SCO and schedules startPlayAudioTrack after
     * 500 ms. That restart is skipped if the view was stopped or destroyed in the meantime, and it
     * undoes the pause made by startSpeaker.
     */
    public void stopSpeaker() {
        try {
            audioTrackLock.lock();
            speakerPopupShown = false;
            if (speakerPopup != null && speakerPopup.isShowing()) {
                speakerPopup.dismiss();
            }
            if (speakerUIHandle != null) {
                speakerUIHandle.onSpeakerStopped();
            }
            if (speakerClient != null) {
                speakerClient.stopRecording();
            }
            if (!isLiteOSModel) {
                stopBluetoothSco();
                //普通设备停止说话后要恢复播放
                g.d_2.c0(500, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                        .R(new g.n.b_2<Long>() {
                            @Override
                            public void call(Long s) {
                                if (!isStopped() && !isDestroyed()) {
                                    startPlayAudioTrack();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            b.n.a.f_2.e(e, "CameraPlayView--stopSpeaker");
        } finally {
            if (audioTrackLock != null) {
                audioTrackLock.unlock();
            }
        }
    }

    /**
     * Closes the speaker channel itself, while stopSpeaker only stops capture. onDisconnect and
     * stopAVPlay use this one.
     */
    public void stopSpeakerStream() {
        if (speakerClient != null) {
            speakerClient.closeSpeaker();
        }
    }

    /**
     * Forwards the GL surface lifecycle; resumeRender is its counterpart.
     */
    public void pauseRender() {
        mGLSurfaceView.onPause();
    }

    public void resumeRender() {
        mGLSurfaceView.onResume();
    }

    /**
     * Hides the active render surface together with the data-loss text and the tip layout.
     */
    public void hideRenderViews() {
        if (hardDecode) {
            mTextureView.setVisibility(View.GONE);
        } else {
            mGLSurfaceView.setVisibility(View.GONE);
        }
        dataLossTxt.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing while a track exists. Otherwise it asks for the platform minimum buffer for
     * 8000 Hz stereo 16-bit. A result of 0 or below creates no track, and the UI is still told the
     * current playing state. An initialized track gets maximum volume on API 21 or later and
     * starts at once when isAutoPlayAudio is set.
     */
    public void initAudioTrack() {
        b.n.a.f_2.b("CameraPlayView--initAudioTrack");
        if (audioTrack == null) {
            int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize > 0) {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            }

            // 1 is AudioTrack.STATE_INITIALIZED. A track that failed to initialize is kept but
            // neither played nor adjusted.
            if (audioTrack != null && audioTrack.getState() == 1) {
                if (Build.VERSION.SDK_INT >= 21) {
                    audioTrack.setVolume(AudioTrack.getMaxVolume());
                }

                if (isAutoPlayAudio) {
                    startPlayAudioTrack();
                }
            }

            if (audioUIHandle != null) {
                audioUIHandle.onAudioPlayStateChanged(audioTrackPlaying);
            }

        }
    }

    /**
     * Same format and buffer rules as initAudioTrack. When echo cancellation is supported and the
     * speaker is enabled, the track uses the voice-call stream and the recorder's session id.
     * Otherwise it falls back to the music stream. It returns early while a track exists, so
     * initSpeaker releases the old track before calling it.
     */
    public void initAudioTrackWithSession() {
        if (audioTrack == null) {
            int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize > 0) {
                if (EchoCancelUtil.isSupported()
                        && speakerClient != null && speakerClient.isSpeakerEnabled()) {
                    // 与录音共用会话，用于回声消除
                    audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_STEREO,
                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM, speakerClient.getAudioRecord().getAudioSessionId());
                } else {
                    // Plain music-stream track, used when echo cancellation is unsupported or the
                    // speaker is not enabled yet.
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_STEREO,
                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
                }
            }
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                if (Build.VERSION.SDK_INT >= 21) {
                    audioTrack.setVolume(AudioTrack.getMaxVolume());
                }

                if (isAutoPlayAudio) {
                    startPlayAudioTrack();
                }
            }

            if (audioUIHandle != null) {
                audioUIHandle.onAudioPlayStateChanged(audioTrackPlaying);
            }

        }
    }

    /**
     * Both clients are given the current video player, and the speaker also gets the current
     * camera. Call setCamera before setCameraPlayVideoTuTkClient, which calls this, or the speaker
     * client receives null.
     */
    protected void initClients() {
        if (isSupportAudio) {
            audioDataClient = new CameraAudioPlayer();
            audioDataClient.setVideoPlayer(cameraPlayVideoTuTkClient);
            audioDataClient.setListener(this);
        }
        if (isSupportSpeaker) {
            speakerClient = new TuTkSpeakerClient();
            speakerClient.setVideoPlayer(cameraPlayVideoTuTkClient);
            speakerClient.setCamera(camera);
        }
    }

    /**
     * A session error triggers a snapshot of the current frame, except in four-picture mode.
     */
    @Override
    public void onSessionError(int errorCode) {
        if (!fromFourPic) {
            saveFirstFrame();
        }
    }

    /**
     * Dereferences cameraPlayVideoTuTkClient without a check, so setCameraPlayVideoTuTkClient must
     * run first. With a camera it clears connectPending, copies the session ids, shows the loading
     * tip and connects; without one it shows the failure UI.
     */
    public void initReceiveVideoData() {
        b.n.a.f_2.b("CameraPlayView-- initReceiveVideoData mCamera=" + camera);
        if (camera != null) {
            connectPending = false;
            cameraPlayVideoTuTkClient.setAvChannelId(camera.getAv_cid());
            cameraPlayVideoTuTkClient.setSessionId(camera.getIotc_sid());
            cameraPlayVideoTuTkClient.setSelfConnected(camera.isIotc_connect_success());
            showLoadingTip();
            connectCurCamera();
        } else {
            showConnectFailUI();
        }
    }

    /**
     * On API 21 or later it builds a one-stream pool with music-stream attributes; earlier
     * versions use the legacy constructor on the system stream. The shutter sample is loaded in
     * both cases.
     */
    protected void initSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                b.n.a.f_2.e(e, "initSoundPoll initSoundPoll initSoundPoll");
            }
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }

        shotSoundId = soundPool.load(context, RawIds.camera_shot, 1);
    }

    public boolean isAudioPlaying() {
        return audioTrackPlaying;
    }

    /**
     * Sets the right margin of the network-info row, in dp converted through dip2px. stretch wins
     * with 25; a wide screen gives 60 in fullscreen and 90 otherwise; anything else gives 40. For
     * example, a wide screen in fullscreen without stretch gets 60 dp.
     */
    public void updateNetInfoMargin(boolean stretch, boolean isFullscreen) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) netInfoLayout.getLayoutParams();
        if (stretch) {
            lp.setMargins(0, 0, DeviceUtil.dip2px(BaseApplication.getContext(), 25), 0);
        } else if (DeviceUtil.isWideScreen() && !isFullscreen) {
            lp.setMargins(0, 0, DeviceUtil.dip2px(BaseApplication.getContext(), 90), 0);
        } else if (DeviceUtil.isWideScreen() && isFullscreen) {
            lp.setMargins(0, 0, DeviceUtil.dip2px(BaseApplication.getContext(), 60), 0);
        } else {
            lp.setMargins(0, 0, DeviceUtil.dip2px(BaseApplication.getContext(), 40), 0);
        }
        netInfoLayout.setLayoutParams(lp);
    }

    /**
     * The chain's callback checks the play state again because the view may have stopped in the
     * meantime. Under hard decode the loading tip is hidden here, since onVideoBuffered, which
     * otherwise hides it, renders only soft-decoded frames.
     */
    public void openRenderUI() {
        b.n.a.f_2.b("CameraPlayView--openRenderUIHandle");
        if (camera != null) {
            renderSubscription = g.d_2.x("openRenderUI").G(g.l.c.a_2.b()).R(new g.n.b_2<String>() {
                @Override
                public void call(String s) {
                    if (!isStopped() && !isDestroyed()) {
                        if (videoUIHandle != null) {
                            videoUIHandle.onRenderOpen();
                        }

                        if (player != null) {
                            b.k.a.b.a_2.h(player).call(true);
                        }
                        setRenderVisibility(1.0f, View.VISIBLE);
                        if (hardDecode) {
                            hideLoadingTip();
                        }
                    }
                }
            });
        }
    }

    /**
     * Plays the shutter sample at full left and right volume, priority 0, no loop and normal rate.
     */
    protected void playShotSound() {
        soundPool.play(shotSoundId, 1, 1, 0, 0, 1);
    }

    /**
     * Writes at most one chunk per callback. It needs the view active, the track marked playing,
     * the client connect-ready and running, and a non-empty global audio list. The oldest entry is
     * removed before the track state is checked, so a chunk that arrives while the track is
     * uninitialized is discarded.
     */
    @Override
    public void onAudioFrameReady() {
        if (isStopped() || isDestroyed() || audioDataClient == null) {
            return;
        }
        boolean isConnectReady = cameraPlayVideoTuTkClient.isConnectReady();
        if (!audioTrackPlaying || !isConnectReady || !audioDataClient.isRunning()
                || ListUtils.isEmpty(BaseApplication.getInstance().getAudioDataList())) {
            return;
        }
        // Removing index 0 consumes the global queue in arrival order; write uses the chunk's own
        // size as the length.
        AudioData audioData = BaseApplication.getInstance().getAudioDataList().remove(0);
        if (audioData.getAudioData() != null) {
            if (audioTrack != null) {
                if (audioTrack.getState() == 1) {
                    audioTrack.write(audioData.getAudioData(), 0, audioData.getSize());
                }
            }
        }
    }

    /**
     * Stops a playing track before releasing it, then clears the field so the next init call
     * builds a new track.
     */
    public void releaseAudioTrack() {
        b.n.a.f_2.b("CameraPlayView--releaseAudioTrack");
        if (audioTrack != null) {
            if (audioTrackPlaying) {
                stopPlayAudioTrack();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Skips the save when destroyed, already saving, without a camera or while the decoder is not
     * ready. It then retries saving a JPEG to a temp file every 200 ms until a save returns 1 or
     * the view stops. An empty result is dropped. Otherwise the file is copied to a uid-named file
     * in the account directory, and the path is recorded as the camera's placeholder.
     */
    protected void saveFirstFrame() {
        g.d_2.x("saveFirstFrame")
                .G(g.r.a_2.c()).S(new g.n.b_2<String>() {
            @Override
            public void call(String s) {
                if (isDestroyed() || savingFirstFrame) {
                    return;
                }
                if (camera == null || !H264DecodeUtil.isReady()) {
                    return;
                }
                String uuid = camera.getUid();
                File tempFile = FileUtils.getFile(
                        Environment.DIRECTORY_DOWNLOADS, BaseApplication.getInstance().getUser().getAccountDir(), "temp_file");
                // A do-while, so at least one save is attempted. Each failed attempt deletes the
                // partial temp file, so after a stop the existence check below returns without
                // copying.
                do {
                    savingFirstFrame = true;
                    if (1 == H264DecodeUtil.saveJPG(tempFile.getAbsolutePath(), true)) {
                        savingFirstFrame = false;
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    FileUtils.deleteFile(tempFile);
                }
                while (!isStopped() && !isDestroyed());
                // Cleared again here because the loop can also end through the play-state
                // condition without a successful save.
                savingFirstFrame = false;

                if (!tempFile.exists()) {
                    return;
                }
                long fileSize = FileUtils.getFileSize(tempFile);
                // A zero-length file means the decoder wrote nothing usable, so it is removed
                // instead of replacing the existing snapshot.
                if (fileSize <= 0) {
                    //temp文件为空,直接删除
                    FileUtils.deleteFile(tempFile);
                    return;
                }
                // 指定第一帧存储位置
                File file = FileUtils.getFile(Environment.DIRECTORY_DOWNLOADS, BaseApplication.getInstance().getUser().getAccountDir(), uuid);
                try {
                    FileUtils.copyFile(tempFile, file, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    b.n.a.f_2.e(e, "CameraPlayActivity--copyFile fail---------");
                }

                //删除temp文件
                FileUtils.deleteFile(tempFile);
                String filePath = file.getAbsolutePath();
                // Pointing the camera's play path at this file is what lets getLocalDrawable and
                // setTipLayoutPercent show it behind later tips.
                if (filePath != null) {
                    updateCameraPlayPath(uuid, filePath);
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                b.n.a.f_2.e(throwable, "CameraPlayActivity--saveFirstFrame throwable=");
            }
        });

    }

    /**
     * Clears the tip's reload listener; startPlayback installs the refresh listener later. The
     * sound pool and the talk popup are created only for views whose attributes enable those
     * features.
     */
    @Override
    public void setupViews(Context context) {
        tipLayout.setOnReloadListener(null);
        if (isSupportScreenShot) {
            initSoundPool();
        }
        if (isSupportSpeaker) {
            speakerPopup = new SpeakerPopupWindow(this.context);
        }
        b.k.a.b.a_2.c(mobileNetWarn).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void unusedVoid) {
                b.k.a.b.a_2.h(mobileNetWarn).call(false);
            }
        });

    }

    /**
     * Plays the shutter sound, creates a file in the user's screenshot directory and saves the
     * current decoded frame there as a JPEG. A return code of 0 deletes the file. The raw code is
     * then passed to onScreenshot.
     */
    public void takeScreenshot() {
        screenshotSubscription = g.d_2.x(1).G(g.r.a_2.c())
                .z(new g.n.d_2<Integer, Integer>() {
                    @Override
                    public Integer call(Integer v) {
                        playShotSound();
                        File shotFile = FileUtils.createScreenshotFile(BaseApplication.getInstance().getUser().getScreenshotDir());
                        int saveError = H264DecodeUtil.saveJPG(shotFile.getAbsolutePath(), false);
                        if (saveError == 0) {
                            FileUtils.deleteFile(shotFile);
                        }
                        return saveError;
                    }
                }).G(g.l.c.a_2.b())
                .R(new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (videoUIHandle != null) {
                            videoUIHandle.onScreenshot(integer);
                        }
                    }
                });
    }

    /**
     * Copies the styleable flags into fields, each defaulting to false, and recycles the
     * TypedArray afterwards as the platform requires.
     */
    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CameraPlayView);
        hardDecode = array.getBoolean(StyleableIds.CameraPlayView_hardDecode, false);
        isSupportAudio = array.getBoolean(StyleableIds.CameraPlayView_isSupportAudio, false);
        isAutoPlayAudio = array.getBoolean(StyleableIds.CameraPlayView_isAutoPlayAudio, false);
        isSupportScreenShot = array.getBoolean(StyleableIds.CameraPlayView_isSupportScreenShot, false);
        array.getBoolean(StyleableIds.CameraPlayView_isSaveFirstFrame, false);
        array.getBoolean(StyleableIds.CameraPlayView_isSupportRecord, false);
        isSupportSpeaker = array.getBoolean(StyleableIds.CameraPlayView_isSupportSpeaker, false);
        supportsCommProtocolVersion = array.getBoolean(StyleableIds.CameraPlayView_isGetCommProtocolVersion, false);
        array.recycle();
    }

    /**
     * Gives the GL view the arrow image it shows during gestures.
     */
    public void bindDirectArrow() {
        mGLSurfaceView.setDirectArrowView(mDirectArrow);
    }

    /**
     * Abandons focus with a null listener, matching the null listener used by startPlayback's
     * request.
     */
    public void releaseAudioFocus() {
        b.n.a.f_2.b("CameraPlayView--setOnPause ");
        AudioManager am = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Runs only when supported and a camera is set. A known version above 0 is stored, and
     * versions up to 20 disable talk in the UI. A version of 0 or less sends the protocol-version
     * request (IOCtrl 33793) with no payload; only its failure is handled in sendIoCtrlFailed.
     */
    public void getCommProtocolVersion() {
        if (supportsCommProtocolVersion && camera != null) {
            long commprotocolversion = camera.getProtocolVersion();
            if (commprotocolversion > 0) {  //如果此时发现有协议版本号并且不大于 20，注销语音功能
                RecordStorage.setProtocolVersion(commprotocolversion);
                // For example, version 18 is stored and talk is marked unsupported, while version
                // 25 is only stored.
                if (commprotocolversion <= 20) {
                    if (speakerUIHandle != null) {
                        speakerUIHandle.onSpeakerUnsupported();
                    }
                }
            } else {
                camera.sendIOCtrl(33793, null);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.view_camera_play_layout;
    }

    /**
     * Requests transient music-stream focus, which releaseAudioFocus gives back. It marks the view
     * started so queued callbacks proceed. Non-LiteOS cameras build their audio track here; LiteOS
     * cameras build it later through initSpeaker or startPlayAudioTrack. It installs the refresh
     * listener used for reloads.
     */
    public void startPlayback() {
        AudioManager am = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);

        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        playState = 1;
        b.n.a.f_2.b("CameraPlayView--setStart isSupportAudio=" + isSupportAudio);
        if (isSupportAudio && !isLiteOSModel) {
            initAudioTrack();
        }

        // LiteOS speaker cameras route audio to a Bluetooth headset from the start; stopPlayback
        // undoes this under the same condition.
        if (isSupportSpeaker && CameraHelper.isGidRangeMixed(camera)) {
            startBluetoothSco();
        }
        tipLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Sets the destroyed state first so callbacks that are still queued return early. The IOCtrl
     * listener is unregistered while the camera is still set. Subscriptions and the sound pool are
     * freed before the popup, clients and UI handles are cleared. clearUiHandles also clears the
     * camera.
     */
    @Override
    public void release() {
        playState = 3;

        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        unsubscribe(renderSubscription);
        unsubscribe(dataLossSubscription);
        unsubscribe(screenshotSubscription);

        // Start and stop methods test the lock for null in their finally blocks because it is
        // cleared here.
        audioTrackLock = null;

        if (soundPool != null) {
            soundPool.stop(shotSoundId);
            soundPool.release();
            soundPool = null;
        }
        surfaceRender = null;
        refreshListener = null;
        super.release();
        releasePopup();
        releaseClients();
        clearUiHandles();
    }

    /**
     * Marks the view stopped, frees the audio track and cancels a pending connect. For speaker
     * views it also ends talk and speaker setup, and it cancels the protocol subscription. The
     * video stream itself is left to stopAVPlay.
     */
    public void stopPlayback() {
        b.n.a.f_2.b("CameraPlayView--stop ");
        firstIFrameReceived = false;
        playState = 2;
        if (isSupportAudio) {
            releaseAudioTrack();
        }
        unsubscribe(connectSubscription);
        if (isSupportSpeaker) {
            unsubscribe(speakerInitSubscription);
            if (speakerPopupShown) {
                stopSpeaker();
            }
            // Mirrors the SCO start in startPlayback, which applies only to LiteOS cameras.
            if (CameraHelper.isGidRangeMixed(camera)) {
                stopBluetoothSco();
            }
        }
        if (supportsCommProtocolVersion) {
            unsubscribe(commProtocolSubscription);
        }
    }

    /**
     * The audio receive loop is stopped even after destruction; the remaining steps are skipped
     * then. The heartbeat stops; initSpeaker restarts it. The chain's callback ends talk, closes
     * the speaker channel, stores the failure message for the error code on the camera and shows
     * the failure UI.
     */
    @Override
    public void onDisconnect(int errorCode) {
        b.n.a.f_2.b("CameraPlayView---FourPictureView--handleDisConnect ");
        if (isSupportAudio) {
            stopReceiveAudioData();
        }
        if (isDestroyed()) {
            return;
        }
        WakeupConnectManager.getInstance().stopHeartBeat();

        g.d_2.x("handleDisConnect").G(g.l.c.a_2.b()).R(new g.n.b_2<String>() {
            @Override
            public void call(String s) {
                if (speakerPopupShown) {
                    stopSpeaker();
                }
                stopSpeakerStream();
                if (camera != null) {
                    camera.setConnectFailMsg(TuTkClient.getInstance().getFailMessage(errorCode));
                }
                showConnectFailUI();
            }
        });
    }

    /**
     * Applies only when the language code ends with "ar". The top margin is set in raw pixels, 18
     * with a notch and 32 otherwise; other languages keep the layout's margins.
     */
    public void adjustNetInfoLayout(boolean isNotchScreen) {
        if (DeviceUtil.getLanguage().endsWith("ar")) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) netInfoLayout.getLayoutParams();
            if (isNotchScreen) {
                lp.setMargins(0, 18, 0, 0);
            } else {
                lp.setMargins(0, 32, 0, 0);
            }
            netInfoLayout.setLayoutParams(lp);
        }
    }

    /**
     * Shows whichever surface the decode mode uses; hideRenderViews is its counterpart.
     */
    public void showRenderView() {
        if (hardDecode) {
            mTextureView.setVisibility(View.VISIBLE);
        } else {
            mGLSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示连接失败UI
     */
    public void showConnectFailUI() {
        // Returns at once after destruction. Otherwise it sets the wakeup manager state to 1,
        // clears the first-frame flag and builds the placeholder in the chain. Its callback shows
        // tip 17 with a message chosen in this order: no network, then the camera's failure
        // message, then none. It then hides the data-loss text and notifies both listeners.
        b.n.a.f_2.b("CameraPlayView--showConnectFailUIHandle mCamera=" + camera);
        if (isDestroyed()) {
            return;
        }
        WakeupConnectManager.getInstance().setState(1);
        firstIFrameReceived = false;
        g.d_2.x("showConnectFailUIHandle").U(g.r.a_2.c()).z(new g.n.d_2<String, Drawable>() {
            @Override
            public Drawable call(String s) {
                return getLocalDrawable();
            }
        }).G(g.l.c.a_2.b()).S(new g.n.b_2<Drawable>() {
            @Override
            public void call(Drawable localDraw) {
                if (camera != null && tipLayout != null) {
                    if (!NetworkHandle.networkConnected) {
                        tipLayout.showTip(17,
                                BaseApplication.getContext().getString(StringIds.play_conn_network_fail), localDraw);
                    } else if (camera.getConnectFailMsg() != null) {
                        tipLayout.showTip(17, camera.getConnectFailMsg(), localDraw);
                    } else {
                        tipLayout.showTip(17, null, localDraw);
                    }

                }
                if (dataLossTxt != null) {
                    b.k.a.b.a_2.h(dataLossTxt).call(false);
                }

                if (videoUIHandle != null) {
                    videoUIHandle.onConnectFailed();
                }

                if (cameraConnectNotifyList != null) {
                    cameraConnectNotifyList.onConnectFailed();
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                b.n.a.f_2.e(throwable, "CameraPlayView--- showConnectFailUIHandle: ");
            }
        });
        //尝试去重连
        b.n.a.f_2.b("CameraPlayView--showConnectFailUIHandle tryConn=" + PreferenceUtil.getFlag(context, "CameraPlayViewTryReconnect"));
        // One automatic retry per failure streak. canTryReconnect is cleared before the refresh
        // and is set again only when connectCurCamera succeeds, so connect, fail, retry, fail ends
        // without a third attempt. The preference flag must also be set.
        if (canTryReconnect && camera != null && PreferenceUtil.getFlag(context, "CameraPlayViewTryReconnect")) {
            b.n.a.f_2.b("CameraPlayView--connectCurCamera " + camera.getConnectState());
            canTryReconnect = false;
            refreshListener.onRefresh();
        }
    }

    /**
     * After 1500 ms the callback undoes onFrameSkipped: the surface is visible again, the
     * data-loss text is hidden, the tip goes to state 15 and video-only mode is turned off.
     */
    @Override
    public void onStatsUpdate(int code) {
        dataLossSubscription = g.d_2.c0(1500, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .R(new g.n.b_2<Long>() {
                    @Override
                    public void call(Long s) {
                        setRenderVisibility(1.0f, View.VISIBLE);
                        if (dataLossTxt != null) {
                            dataLossTxt.setVisibility(View.GONE);
                        }

                        if (tipLayout != null) {
                            tipLayout.setLoadingTipNew(15);
                        }
                        if (cameraPlayVideoTuTkClient != null) {
                            cameraPlayVideoTuTkClient.setShowVideoOnly(false);
                        }
                    }
                });
    }

    /**
     * The callback shows the skipped-frame count through the data_loss format string and switches
     * the client to video-only until onStatsUpdate reverts it.
     */
    @Override
    public void onFrameSkipped(int frameCount) {

        g.d_2.x("avDataNoReady").G(g.l.c.a_2.b())
                .R(new g.n.b_2<String>() {
                    @Override
                    public void call(String str) {
                        b.n.a.f_2.b("CameraPlayView--avDataNoReady");
                        //显示丢帧数
                        if (dataLossTxt != null) {
                            dataLossTxt.setVisibility(View.VISIBLE);
                            dataLossTxt.setText(String.format(
                                    BaseApplication.getContext().getString(StringIds.data_loss), frameCount));
                        }

                        if (cameraPlayVideoTuTkClient != null) {
                            cameraPlayVideoTuTkClient.setShowVideoOnly(true);
                        }
                    }
                });
    }

    /**
     * Marks the tip shown before the UI changes, so frames that arrive meanwhile still request a
     * hide. The callback shows tip 14 over the saved snapshot when one exists, and a plain loading
     * tip 14 otherwise.
     */
    public void showLoadingTip() {
        loadingTipShowing = true;
        g.d_2.x("showLoadingTip").U(g.r.a_2.c()).z(new g.n.d_2<String, Drawable>() {
            @Override
            public Drawable call(String s) {
                return getLocalDrawable();
            }
        }).G(g.l.c.a_2.b()).S(new g.n.b_2<Drawable>() {
            @Override
            public void call(Drawable localDraw) {
                if (tipLayout != null) {
                    if (localDraw != null) {
                        tipLayout.showTip(14, null, localDraw);
                    } else {
                        tipLayout.setLoadingTip(14);
                    }
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                b.n.a.f_2.e(throwable, "CameraPlayView--- showLoadingTip: ");
            }
        });
    }

    /**
     * No state changes here; connection failures are handled through connectCurCamera,
     * onDisconnect and the IOCtrl callbacks.
     */
    @Override
    public void onCameraConnectFailed(String str) {
        b.n.a.f_2.b("CameraPlayView------onCameraConnectFailed ");
    }

    /**
     * Returns without a speaker client. Without record permission it only builds the audio track
     * and restarts the heartbeat. With permission it subscribes to the speaker start: a negative
     * code disables talk and reports it, and any other code enables talk. Both outcomes restart
     * the heartbeat stopped by onDisconnect.
     */
    public void initSpeaker() {
        if (speakerClient == null) {
            return;
        }
        if (hasRecordPermission) {
            speakerInitSubscription = speakerClient.startSpeaker().S(new g.n.b_2<Integer>() {
                @Override
                public void call(Integer audioErrorCode) {
                    WakeupConnectManager.getInstance().startHeartBeat();
                    // The result is ignored after a stop or destroy, apart from the heartbeat
                    // restart above.
                    if (!isStopped() && !isDestroyed()) {
                        if (audioErrorCode < 0) {
                            if (speakerClient != null) {
                                speakerClient.setSpeakerEnabled(false);
                            }
                            if (speakerUIHandle != null) {
                                speakerUIHandle.onSpeakerInitFailed(audioErrorCode);
                            }
                        } else {
                            if (speakerClient != null) {
                                speakerClient.setSpeakerEnabled(true);
                            }
                            // LiteOS cameras rebuild the track on the recorder's session. The old
                            // track must be released first because initAudioTrackWithSession does
                            // nothing while one exists.
                            if (isSupportAudio && isLiteOSModel) {
                                releaseAudioTrack();
                                initAudioTrackWithSession();
                            }
                        }
                    }
                }
            }, new g.n.b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    b.n.a.f_2.d("CameraPlayView--speakerInit: " + throwable.toString());
                    WakeupConnectManager.getInstance().startHeartBeat();
                    if (speakerUIHandle != null) {
                        // Errors report -999 and disable talk whatever the play state.
                        speakerUIHandle.onSpeakerInitFailed(-999);
                    }
                    if (speakerClient != null) {
                        speakerClient.setSpeakerEnabled(false);
                    }
                }
            });
        } else {
            g.d_2.x("speaker not init").G(g.l.c.a_2.b()).R(new g.n.b_2<String>() {
                @Override
                public void call(String s) {
                    // initAudioTrack is used here for LiteOS cameras too, since without a recorder
                    // there is no session to share.
                    initAudioTrack();
                    WakeupConnectManager.getInstance().startHeartBeat();
                }
            });
        }

    }

    /**
     * Acts only when a Bluetooth headset is connected and SCO is off, switching the route to the
     * headset.
     */
    public void startBluetoothSco() {
        b.n.a.f_2.b("CameraPlayView--startBluetoothSco isBluetoothHeadsetConn=" + DeviceUtil.isBluetoothHeadsetConnected());
        if (DeviceUtil.isBluetoothHeadsetConnected()) {
            AudioManager startBluetoothSco = (AudioManager) BaseApplication.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            b.n.a.f_2.b("CameraPlayView--startBluetoothSco startBluetoothSco      .getMode()=" + startBluetoothSco.getMode());
            b.n.a.f_2.b("CameraPlayView--startBluetoothSco startBluetoothSco      .isBluetoothScoOn()=" + startBluetoothSco.isBluetoothScoOn());
            if (!startBluetoothSco.isBluetoothScoOn()) {
                startBluetoothSco.setBluetoothScoOn(true);
                startBluetoothSco.startBluetoothSco();
            }
        }
    }

    /**
     * startPlayAudioTrack returns true only when the track was already playing before the call. If
     * it was stopped, the call starts it and it stays on; if it was playing, it is stopped.
     */
    public void startAudioIfPossible() {
        if (startPlayAudioTrack()) {
            stopPlayAudioTrack();
        }
    }

    /**
     * Ignored after a stop or destroy and for other cameras' uuids. A failed start (511) stores
     * the failure message, stops the connect and shows the failure UI, which may retry once. A
     * failed stop (767) is appended to the client's record file when one exists. A speaker start
     * (848) result is stored on the speaker client. A protocol request (33793) failure goes to the
     * speaker handle.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String camuuid) {
        if (isStopped() || isDestroyed()) {
            return;
        }
        if (camera != null && camera.getUid().equals(camuuid)) {
            int result = ioCtrlSet.getRet();
            switch (ioCtrlSet.IOCtrlType) {
                case 511: // IOTYPE_USER_IPCAM_START
                    b.n.a.f_2.h("TUTK_TAG").d("CameraPlayView--openReceiveAVStream send IOTYPE_USER_IPCAM_START failed ret = " + result);
                    if (camera != null) {
                        // The failure message comes from the player client's mapping of the return
                        // code. onDisconnect uses TuTkClient's mapping instead.
                        camera.setConnectFailMsg(cameraPlayVideoTuTkClient.getFailMessage(result));
                    }
                    if (cameraPlayVideoTuTkClient != null) {
                        cameraPlayVideoTuTkClient.stopConnectCamera();
                    }
                    showConnectFailUI();
                    break;
                case 767: // IOTYPE_USER_IPCAM_STOP
                    b.n.a.f_2.h("TUTK_TAG").d("CameraPlayView--stopReceiveAVStream send IOTYPE_USER_IPCAM_STOP failed ret = " + result);
                    if (cameraPlayVideoTuTkClient != null) {
                        File recordFile = cameraPlayVideoTuTkClient.recordFile;
                        if (recordFile != null) {
                            FileUtils.appendText(recordFile, "TUTK_TAG"
                                    + "IOTYPE_USER_IPCAM_STOP failed ret= " + result + "\n");
                        }
                    }
                    break;
                case 848: // IOTYPE_USER_IPCAM_SPEAKERSTART
                    if (speakerClient != null) {
                        speakerClient.startResult = result;
                    }
                    break;
                case 849: // IOTYPE_USER_IPCAM_SPEAKERSTOP
                    b.n.a.f_2.h("TUTK_TAG").d("CameraSpeakerTuTkClient--speakerDestroy send IOTYPE_USER_IPCAM_SPEAKERSTOP failed ret = " + result);
                    break;
                case 33793: // 协议版本请求
                    if (speakerUIHandle != null) {
                        speakerUIHandle.onProtocolVersionRequestFailed(result);
                    }
            }
        }
    }

    /**
     * Ignored after a stop or destroy and for other cameras. On a start success (511),
     * streamOpened is set only when the client has a record file. LiteOS cameras return before
     * receiveVideoData, so this callback does not start their video. Other cameras start video,
     * clear the global connecting flag and report playing.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String camuuid) {
        if (isStopped() || isDestroyed()) {
            return;
        }

        if (camera != null && camera.getUid().equals(camuuid)) {
            int result = ioCtrlSet.getRet();
            switch (ioCtrlSet.IOCtrlType) {
                case 511: // IOTYPE_USER_IPCAM_START
                    if (cameraPlayVideoTuTkClient != null) {
                        File recordFile = cameraPlayVideoTuTkClient.recordFile;
                        if (recordFile != null) {
                            FileUtils.appendText(recordFile,
                                    "LO_TAG" + "CameraPlayView---openReceiveAVStream---->\n");
                            cameraPlayVideoTuTkClient.streamOpened = true;
                        }
                    }

                    if (CameraHelper.isGidRangeMixed(camera)) {
                        return;
                    }
                    b.n.a.f_2.h("TUTK_TAG").i("CameraPlayView--openReceiveAVStream send IOTYPE_USER_IPCAM_START success ret");
                    if (camera != null) {
                        receiveVideoData();
                        BaseApplication.getInstance().setConnecting(false);
                        if (cameraConnectNotifyList != null) {
                            cameraConnectNotifyList.onCameraPlaying(camera);
                        }
                    }
                    break;
                case 767: // IOTYPE_USER_IPCAM_STOP

                    b.n.a.f_2.h("TUTK_TAG").i("CameraPlayView--stopReceiveAVStream send IOTYPE_USER_IPCAM_STOP success ret = " + result);
                    if (cameraPlayVideoTuTkClient != null) {
                        File recordFile = cameraPlayVideoTuTkClient.recordFile;
                        if (recordFile != null) {
                            FileUtils.appendText(recordFile, "TUTK_TAG"
                                    + "IOTYPE_USER_IPCAM_STOP--stopReceiveAVStream ret= " + result + "\n");
                        }
                    }
                    break;
                // The speaker start result is stored whether the command succeeded or failed, so
                // the speaker client can read it.
                case 848: // IOTYPE_USER_IPCAM_SPEAKERSTART
                    if (speakerClient != null) {
                        speakerClient.startResult = result;
                    }
                    break;
                case 849: // IOTYPE_USER_IPCAM_SPEAKERSTOP

                    b.n.a.f_2.h("TUTK_TAG").i("CameraSpeakerTuTkClient--speakerDestroy send IOTYPE_USER_IPCAM_SPEAKERSTOP success ret = " + result);
                    break;
            }
        }
    }

    /**
     * Registration only happens here. A camera set earlier keeps this listener until release
     * unregisters it. The LiteOS flag is recomputed for each non-null camera.
     */
    public void setCamera(Camera cam) {
        camera = cam;

        if (cam != null) {
            camera.registerIOTCListener(this);
            isLiteOSModel = CameraHelper.isGidRangeMixed(camera);
        }
    }

    /**
     * Uses the given client, or a new one when null. The current camera and this view are set as
     * its target and callback, its record file is prepared and fresh audio and speaker clients are
     * built around it. setCamera must come first.
     */
    public void setCameraPlayVideoTuTkClient(CameraVideoPlayer client) {
        if (client != null) {
            cameraPlayVideoTuTkClient = client;
        } else {
            cameraPlayVideoTuTkClient = new CameraVideoPlayer();
        }
        cameraPlayVideoTuTkClient.setCamera(camera);
        cameraPlayVideoTuTkClient.setCallback(this);
        if (cameraPlayVideoTuTkClient != null) {
            cameraPlayVideoTuTkClient.initRecordFile();
        }
        initClients();
    }

    /**
     * Needs a non-null camera. It sets connect state 33 and the message from the given string
     * resource. showConnectFailUI then displays that message unless the network is down.
     */
    public void setConnectFailUI(int strId) {
        camera.setConnectState(33);
        camera.setConnectFailMsg(BaseApplication.getContext().getString(strId));
        showConnectFailUI();
    }

    public void setFromFourPic(boolean fromFourPic) {
        this.fromFourPic = fromFourPic;
    }

    public void setHasRecordPermission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    public void setICameraConnectNotifyCameraList(CameraStateListener cameraConnectNotifyList) {
        this.cameraConnectNotifyList = cameraConnectNotifyList;
    }

    public void setInterfaceCameraPlayAudioUIHandle(AudioStateListener audioUIHandle) {
        this.audioUIHandle = audioUIHandle;
    }

    public void setInterfaceCameraPlayCallTimerUIHandle(CameraPlayCallTimerUIHandle callTimerUIHandle) {
        this.callTimerUIHandle = callTimerUIHandle;
    }

    public void setInterfaceCameraPlayRecordUIHandle(CameraPlayRecordUIHandle recordUIHandle) {
        this.recordUIHandle = recordUIHandle;
    }

    public void setInterfaceCameraPlaySpeakerUIHandle(CameraPlaySpeakerUIHandle speakerUIHandle) {
        this.speakerUIHandle = speakerUIHandle;
    }

    public void setInterfaceCameraPlayVideoUIHandle(PlayerEventListener videoUIHandle) {
        this.videoUIHandle = videoUIHandle;
    }

    /**
     * Needs the bound views. For hard decode the client must be set, because the texture view is
     * handed to the client's hardware decoder. Both surfaces start hidden; setRenderVisibility and
     * showRenderView reveal the right one later. The soft path makes a new renderer on each call.
     */
    public void setIsHardDecode(boolean hardDecode) {
        this.hardDecode = hardDecode;
        hardDecodeRequested = hardDecode;

        if (hardDecode) {
            mGLSurfaceView.setVisibility(View.GONE);
            mTextureView.setVisibility(View.GONE);
            cameraPlayVideoTuTkClient.setHardwareDecoder(mTextureView, context);
        } else {
            surfaceRender = new SurfaceRenderer();
            mGLSurfaceView.setSurfaceRender(surfaceRender);
            mGLSurfaceView.setVisibility(View.GONE);
            mTextureView.setVisibility(View.GONE);
        }
    }

    public void setStopReceiveAVStream(boolean stopReceiveAVStream) {
        this.stopReceiveAVStream = stopReceiveAVStream;
    }

    /**
     * Only for LiteOS cameras before the first frame, and it needs a non-null camera. The saved
     * snapshot is decoded at full size, unlike getLocalDrawable's sampled decode. Marking the tip
     * shown lets the first rendered frame hide it.
     */
    public void setTipLayoutPercent(String percent) {
        if (isLiteOSModel && tipLayout != null && !firstIFrameReceived) {
            if (FileUtils.isFileExist(camera.getPlayPath())) {
                Bitmap bitmap = BitmapFactory.decodeFile(camera.getPlayPath());
                BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
                tipLayout.showInfoMsg(percent, drawable);
            } else {
                tipLayout.setInfoMsg(percent);
            }
            loadingTipShowing = true;
        }
    }

    /**
     * Progress is forwarded to the UI handle through the chain's callback unless the view is
     * destroyed.
     */
    @Override
    public void onProgress(long current, long total) {
        if (isDestroyed()) {
            return;
        }
        g.d_2.x("changeplayFrameWH").G(g.l.c.a_2.b())
                .R(new g.n.b_2<String>() {
                    @Override
                    public void call(String s) {
                        if (videoUIHandle != null) {
                            videoUIHandle.onPlayProgress(current, total);
                        }
                    }
                });
    }

    /**
     * Makes sure a track exists, built on the recorder session for LiteOS and the plain way
     * otherwise. It returns false without a track. When already playing it returns wasPlaying,
     * which is false if init just auto-started the track. Otherwise it plays an initialized track
     * under the lock, reports the state and returns false.
     */
    public boolean startPlayAudioTrack() {
        boolean wasPlaying = audioTrackPlaying;
        if (isSupportAudio) {
            if (isLiteOSModel) {
                initAudioTrackWithSession();
            } else {
                initAudioTrack();
            }
        }
        if (audioTrack == null) {
            return false;
        }
        if (audioTrackPlaying) {
            return wasPlaying;
        }
        try {
            audioTrackLock.lock();
            b.n.a.f_2.b("CameraPlayView--startPlayAudioTrack");
            if (audioTrack.getState() == 1) {
                audioTrack.play();
                audioTrackPlaying = true;
            }

            if (audioUIHandle != null) {
                audioUIHandle.onAudioPlayStateChanged(audioTrackPlaying);
            }
        } catch (Exception e) {
            e.printStackTrace();
            b.n.a.f_2.e(e, "CameraPlayView--startPlayAudioTrack");
        } finally {
            if (audioTrackLock != null) {
                audioTrackLock.unlock();
            }
        }

        return false;
    }

    /**
     * Consumes one frame per call by removing the head of the caller's list. Only soft decode
     * renders here. After the renderer update the destroyed state and view are checked again,
     * since release may run in between. The loading tip is hidden once per showing before the next
     * render is requested.
     */
    @Override
    public void onVideoBuffered(List<VideoData> videos) {
        if (isStopped() || isDestroyed() || ListUtils.isEmpty(videos)) {
            return;
        }
        VideoData videoData = videos.remove(0);
        if (videoData.getYVideoData() != null) {
            if (mGLSurfaceView != null && !hardDecode) {
                surfaceRender.updateFrame(videoData, videoData.getWidth(), videoData.getHeight());
                if (isDestroyed() || mGLSurfaceView == null) {
                    return;
                }
                try {
                    if (loadingTipShowing) {
                        hideLoadingTip();
                    }
                    mGLSurfaceView.requestRender();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    b.n.a.f_2.e(npe, "CameraPlayView--renderVideo");
                }
            }
        }
    }

    /**
     * Frame size changes reach the UI handle through the chain's callback unless the view is
     * destroyed.
     */
    @Override
    public void onResolutionChanged(int width, int height) {
        if (isDestroyed()) {
            return;
        }
        g.d_2.x("changeplayFrameWH").G(g.l.c.a_2.b())
                .R(new g.n.b_2<String>() {
                    @Override
                    public void call(String s) {
                        if (videoUIHandle != null) {
                            videoUIHandle.onFrameSizeChanged(width, height);
                        }
                    }
                });
    }

    /**
     * Starts the receive loop; emitted values are ignored and errors go to the error callback.
     * Incoming chunks then reach onAudioFrameReady.
     */
    public void startReceiveAudioData() {
        b.n.a.f_2.f("CameraPlayView--startReceiveAudioData");
        if (audioDataClient == null) {
            return;
        }
        audioDataClient.startReceive().S(new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                b.n.a.f_2.b(throwable.getMessage());
            }
        });
    }

    /**
     * The flag is set before the state check so setTipLayoutPercent stops updating even if the
     * view has already stopped. After that it shows the mobile warning, starts the call timer,
     * opens the render UI, starts audio receive, checks the protocol version and sets up the
     * speaker.
     */
    @Override
    public void onFirstFrame(int frameNo) {
        b.n.a.f_2.b("CameraPlayView--firstIframeCallback Receive First I Frame run on "
                + Thread.currentThread().getName());
        firstIFrameReceived = true;
        if (isStopped() || isDestroyed()) {
            return;
        }
        g.d_2.x(1).G(g.l.c.a_2.b())
                .R(new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer t) {
                        // The preference defaults to true and is written false right after, so on
                        // mobile data without hard decode the warning appears once and stays off
                        // for later first frames.
                        if (context != null && NetworkUtil.isMobileConnected(context) && !hardDecodeRequested) {
                            b.k.a.b.a_2.h(mobileNetWarn).call(PreferenceUtil.getBoolean(BaseApplication.getContext(),
                                    "show_mobile_net_warn", true));
                            PreferenceUtil.putBoolean(BaseApplication.getContext(), "show_mobile_net_warn", false);
                        }

                    }
                });
        b.n.a.f_2.h("LO_TAG").i("出图时间(第一个I帧)==> " + DateUtil.formatTime(System.currentTimeMillis()));
        notifyFirstIFrame();
        openRenderUI();
        if (isSupportAudio) {
            startReceiveAudioData();
        }

        getCommProtocolVersion();

        if (isSupportSpeaker) {
            initSpeaker();
        }
    }

    /**
     * Checks the play state, then makes the active surface visible. For app type 152 it first
     * sends IOCtrl 33537 with the content built by parseSMsgAVIoctrlAPModeSetUTCContent. Finally
     * the client starts video playback.
     */
    public void receiveVideoData() {
        b.n.a.f_2.b("CameraPlayView--startReceiveVideoData isHardDecode=" + hardDecode);
        if (isStopped() || isDestroyed()) {
            return;
        }
        setRenderVisibility(1.0f, View.VISIBLE);
        if (AppConfig.getAppType() == 152) {
            byte[] param = AVIOCTRLDEFs.parseSMsgAVIoctrlAPModeSetUTCContent();
            camera.sendIOCtrl(33537, param);
        }

        if (cameraPlayVideoTuTkClient != null) {
            cameraPlayVideoTuTkClient.startPlayVideo();
        }
    }

    /**
     * In the chain's callback it creates an .mp4 file and initializes the recorder on it. A
     * negative init result is sent to onPtzStart and recording does not begin. Otherwise the
     * recorder starts and the client is flagged as recording; onPtzStart is not called on success.
     */
    public synchronized void startRecord2(final Context context) {
        g.d_2.x(1).U(g.r.a_2.c()).S(new g.n.b_2<Integer>() {
            @Override
            public void call(Integer aVoid) {
                recordFile = FileUtils.createRecordFile(".mp4");
                int result = Mp4VideoRecorder.getInstance().init(recordFile.getPath());
                if (result < 0) {
                    if (recordUIHandle != null) {
                        recordUIHandle.onPtzStart(result);
                    }
                    return;
                }
                Mp4VideoRecorder.getInstance().startRecord();
                if (cameraPlayVideoTuTkClient != null) {
                    cameraPlayVideoTuTkClient.setRecording(true);
                }
            }

        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                b.n.a.f_2.d("RecordService-startRecord--Exception" + throwable.getMessage());
            }
        });
    }

    /**
     * Shows a failure toast when the network is down and stops there. Otherwise it shows the
     * loading tip. LiteOS cameras reset the wakeup manager's requested, started and stream-opened
     * flags before requesting the camera state; other cameras reconnect directly. release nulls
     * this field, but showConnectFailUI returns when destroyed before reaching its retry.
     */
    private LoadingTip.OnRefreshListener refreshListener = new LoadingTip.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.isConnected()) {
                BaseActivity.showIconToast(context, StringIds.camera_netwrok_disconnect, DrawableIds.common_ic_toast_failed);
                return;
            }
            showLoadingTip();
            b.n.a.f_2.b("CameraPlayView--isLiteOSModel =" + CameraHelper.isGidRangeMixed(camera));
            if (CameraHelper.isGidRangeMixed(camera)) {
                WakeupConnectManager.getInstance().setStateRequested(false);
                WakeupConnectManager.getInstance().setConnectStarted(false);
                WakeupConnectManager.getInstance().setAvStreamOpened(false);
                WakeupConnectManager.getInstance().requestCameraState();
            } else {
                connectCurCamera();
            }
        }
    };


}
