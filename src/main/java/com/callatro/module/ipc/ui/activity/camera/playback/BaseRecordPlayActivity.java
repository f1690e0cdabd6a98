/*
 * Shared base for a camera's recorded-video playback screen; subclasses supply startPlayback and
 * pausePlayback, and a presenter chosen by camera type does the streaming. Setup runs in this
 * order: onCreate registers two bus events, initViews reads the camera uid from the intent into
 * k_2, and initPresenter then builds the presenter from k_2, so it relies on initViews having run
 * first. When the protocol-version event arrives, onStreamReady sends one command and
 * onPlaybackReady may send another; the all-info reply then reaches onDeviceInfoReady when an SD
 * card is reported. The shared flags isPlaying, deleteMode and downloadMode control which taps are
 * accepted, and the landscape and reverse flags are shared between toggleOrientation and the
 * sensor listener. Audio runs on an AudioTrack that is built in onStart and fed one chunk per
 * onPlayerReady call while audioPlaying is set.
 */
package com.callatro.module.ipc.ui.activity.camera.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.rx.RxBus;
import app.rx.SimpleSubscriber;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import app.util.file.FileUtils;
import app.base.ui.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.camera.render.SurfaceRenderer;
import app.media.record.util.RecFileSizeUtil;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RouteNavigator;
import com.callatro.lib.common.bean.AudioData;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlayback;
import com.callatro.lib.common.receiver.NetworkHandle;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;
import com.callatro.module.ipc.ui.activity.camera.RecFilesDownloadActivity;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.cameraplay.GestureGlSurfaceView;
import com.callatro.timerulerview.RulerView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 录像回放的公共处理
 */

abstract class BaseRecordPlayActivity extends BaseIpcActivity implements IOCtrlListener, PlaybackCallback {

    /**
     * Set in initViews from the uid in the intent. Most handlers dereference it, and the IOCtrl
     * and connect-failure callbacks compare its uid with the uid of the incoming event.
     */
    protected Camera k_2;

    /**
     * Each id is an integer resource handed to ButterKnife and must exist in the layout returned
     * by getLayoutId.
     */
    @BindView(4214) RelativeLayout toolbar;
    @BindView(4260) ImageView toolbarBack;
    @BindView(4265) TextView toolbarTitle;
    @BindView(4243) LoadingTip tipLayout;
    @BindView(3882) RelativeLayout player;
    /**
     * 图像和播放布局
     */
    @BindView(3883) RelativeLayout playerLayout;
    @BindView(3881) ImageView playbackFullscreen;
    /**
     * Gets the SurfaceRenderer in initViews with touch handling turned off; a click on it runs
     * updatePlayImageVisibility.
     */
    @BindView(3459) GestureGlSurfaceView mGLSurfaceView;
    @BindView(3766) TextView mobileNetWarn;

    protected SurfaceRenderer renderer;
    /**
     * Chosen in initPresenter. Its protocolVersion decides whether download mode is allowed (14 or
     * more), and its streamThread is used for audio and for pausing.
     */
    protected BaseRecordPlayer presenter;


    /**
     * 时间相关
     */
    @BindView(3331) RelativeLayout dateLayout;
    @BindView(3330) TextView dateTv;
    @BindView(3329) TextView dataLossTxt;
    /**
     * 时间轴和时间显示
     */
    @BindView(4238) RulerView mRulerView;

    /**
     * 编辑视频布局
     */
    @BindView(3285) LinearLayout cloudStorageOperation;
    @BindView(3393) ImageView editRecordBtn;

    @BindView(3681) LinearLayout llReload;


    /**
     * 播放控制
     */
    @BindView(3880) ImageView mIvPlayAndPause;
    @BindView(4164) ImageView mIvSoundSwitch;
    @BindView(4037) ImageView mIvScreenshot;
    @BindView(3345) ImageView mIvDeleteFile;
    @BindView(3373) ImageView mIvDownloadFile;


    /**
     * 编辑栏
     */
    @BindView(3991) RelativeLayout mRlytNext;
    @BindView(4340) TextView mTvHint;
    @BindView(4337) TextView mTvCancel;
    @BindView(4338) TextView mTvConfirm;


    /**
     * A synchronized list. When it is empty, the delete and download buttons show a no-data
     * message instead of entering edit mode.
     */
    protected List<SMsgAVIoctrlPlayback> playbackList = Collections.synchronizedList(new LinkedList<SMsgAVIoctrlPlayback>());
    protected Lock playbackListLock = new ReentrantLock(true); // fair lock
    /**
     * Built once in initAudioTrack during onStart. It stays null if the minimum buffer size is not
     * positive, so every user checks it for null first.
     */
    protected AudioTrack audioTrack = null; // 오디오 재생

    /**
     * Flipped on each accepted sound tap. toggleAudioPlayback decides what to do from
     * audioPlaying, not from this flag.
     */
    protected boolean audioMuted = false;
    /**
     * Set true in onResume and onRenderReady, and false in onPlayStopped and onConnectFailed.
     */
    protected boolean videoRendering = true;

    /**
     * Set by onConnected and cleared by onConnectFailed; if it is still set at onStart, the reload
     * panel is passed true and the loading tip is hidden.
     */
    protected boolean reloadPending = false;      //재시도플레그
    /**
     * deleteMode and downloadMode are never set together. While either is set, taps on fullscreen
     * and play/pause are ignored.
     */
    protected boolean downloadMode = false;
    protected boolean deleteMode = false;

    /**
     * The only value tested here is 0, which allows the info request after the protocol version
     * arrives.
     */
    protected int playbackState;

    /**
     * Changed inside toggleAudioPlayback under audioLock, and cleared by stopPlayAudioTrack and
     * onConnectFailed. onPlayerReady writes audio only while it is true.
     */
    protected boolean audioPlaying = false; // audioTrack放音標識
    /**
     * isConnecting starts playback only when this is non-null.
     */
    protected SMsgAVIoctrlPlayback currentRecord = null;
    protected Subscription playSubscription;
    protected Subscription deleteSubscription;
    /**
     * Chooses between pause and start on a play tap, and picks the pause or play icon in
     * autoHidePlayPauseButton.
     */
    protected boolean isPlaying;
    protected Subscription hidePlayPauseSubscription = null;
    /**
     * Replaced on every autoHidePlayPauseButton call after the previous one is unsubscribed, so
     * only the newest pending callback can run.
     */
    protected Subscription autoHideSubscription;


    /**
     * 가로 보기 또는 세로 보기 폴더 변수
     */
    protected boolean landscapeMode = false;
    /**
     * Set only when the sensor reports reverse landscape. Because it is set, a later portrait
     * reading gets past the early return and asks for portrait again.
     */
    protected boolean reversePortraitMode = false;
    /**
     * Set by toggleOrientation so that the sensor listener does not undo a manual switch. It is
     * cleared once the sensor reports an orientation that fits the switch.
     */
    protected boolean orientationChanging = false;

    /**
     * Both flags start true; toggleOrientation clears only the one for the orientation it switches
     * to, and the sensor listener sets it back once it confirms that orientation.
     */
    protected boolean landscapeReversed = true;
    protected boolean portraitReversed = true;

    /**
     * While this is false, onOrientationChanged returns before changing anything, even when system
     * auto-rotate is on.
     */
    protected boolean autoRotateEnabled = false; // 자동 회전이 허용되는지 여부


    /**
     * 자동 회전 센서
     */
    @SuppressLint("SourceLockedOrientationActivity")
    protected class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Reads the system auto-rotate setting on every callback, with 0 as the default if it
            // is missing; only a value of 1 allows sensor-driven rotation.
            int screenChange = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            boolean accelerometerRotation = screenChange == 1;
            if (accelerometerRotation) {
                if (!autoRotateEnabled) return;
                // portrait
                if ((orientation >= 0 && orientation < 45) || (orientation > 315) || (orientation > 135 && orientation < 225)) {
                    // If a manual switch to landscape is pending (landscapeMode true,
                    // landscapeReversed false) and the phone is still held upright, the switch is
                    // kept. Otherwise the portrait reading confirms the switch: for example, after
                    // toggling to portrait, this sets portraitReversed back to true.
                    if (orientationChanging) {
                        if (landscapeMode && !landscapeReversed) return;
                        portraitReversed = true;
                        orientationChanging = false;
                        landscapeMode = false;
                        return;
                    }
                    // Nothing to do when the screen is already in plain portrait.
                    if (!landscapeMode && !reversePortraitMode) return;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landscapeMode = false;
                    reversePortraitMode = false;
                    orientationChanging = false;
                }
                // landscape
                else if (orientation > 225 && orientation < 315) {
                    // After a manual switch to portrait, portraitReversed is false and
                    // landscapeMode is false, so landscape readings are ignored until a portrait
                    // reading confirms the switch.
                    if (orientationChanging) {
                        if (landscapeMode || portraitReversed) {
                            landscapeReversed = true;
                            orientationChanging = false;
                            landscapeMode = true;
                        }
                        return;
                    }
                    // Already landscape; this avoids calling setRequestedOrientation again on
                    // every sensor tick.
                    if (landscapeMode) return;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    landscapeMode = true;
                    reversePortraitMode = false;
                    orientationChanging = false;
                }
                // reverse landscape
                else if (orientation > 45 && orientation < 135) {
                    if (orientationChanging) {
                        if (landscapeMode || portraitReversed) {
                            landscapeReversed = true;
                            orientationChanging = false;
                            landscapeMode = true;
                        }
                        return;
                    }
                    // Leaves landscapeMode unchanged and sets only reversePortraitMode, so the
                    // next portrait reading falls through to the request for portrait.
                    if (reversePortraitMode) return;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    reversePortraitMode = true;
                    orientationChanging = false;
                }
            }
        }
    }

    protected OrientationListener orientationListener;

    /**
     * Switches between fixed landscape and fixed portrait based on landscapeMode, and marks a
     * switch as pending for the sensor listener. It is used by the fullscreen button and by back
     * while in landscape.
     */
    protected void toggleOrientation() {
        orientationChanging = true;
        if (!landscapeMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscapeMode = true;
            reversePortraitMode = false;
            landscapeReversed = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landscapeMode = false;
            reversePortraitMode = false;
            portraitReversed = false;
        }
    }

    /**
     * Makes the player container fill its parent; called for landscape after playerLayout has been
     * set to match the parent.
     */
    protected void resetPlayerLayout() {
        ViewGroup.LayoutParams params = player.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        player.setLayoutParams(params);
    }

    /**
     * Called from onCreate. The handlers only run later, once presenter and k_2 have been set.
     */
    protected void registerEventListeners() {
        rxManager.registerWithOwner("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion version) {
                if (isFinishing()) return;
                // The version is stored on both the presenter and the camera before any command is
                // sent.
                presenter.protocolVersion = version.getCommProtocol();
                if (k_2 != null) {
                    k_2.setProtocolVersion(presenter.protocolVersion);
                }
                onStreamReady();
                Logger.t("BaseRecordPlay-").k("RecordPlayBackActivity--curCameraProtocolVersion=" + presenter.protocolVersion);
                CameraDetail detail = BaseApplication.getInstance().getCameraDetail();
                // Example: if the application already holds a detail whose uid equals k_2's uid,
                // no new info request is sent. A missing detail or one for another camera triggers
                // onPlaybackReady.
                if (playbackState == 0 && (detail == null || !detail.getUid().equals(k_2.getUid()))) {
                    onPlaybackReady();
                }
            }
        }, this);

        rxManager.register("EVENT_INTEGER_$_CAMERA_ALL_INFO", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing()) return;
                // Error results are dropped here without dismissing progress.
                if (isErrorCode(result)) return;
                CameraDetail detail = BaseApplication.getInstance().getCameraDetail();
                // If the detail matches this camera but hasSdCard is false, neither branch runs.
                if (detail != null && detail.getUid().equals(k_2.getUid())) {
                    Logger.t("BaseRecordPlay-").i("RecordPlayBackActivity--getAllInfo success");
                    if (hasSdCard(detail.getSdcapacitytotal())) {
                        onDeviceInfoReady();
                    }
                } else {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * 녹화파일 삭제, 다운로드 및 스크린샷 등 버튼 클릭 처리
     */
    protected void bindClickListeners() {
        RxView.c(toolbarBack).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        RxView.c(playbackFullscreen).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (deleteMode || downloadMode) {
                    return;
                }
                toggleOrientation();
            }
        });

        RxView.c(mIvPlayAndPause).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Taps are ignored while disconnected or in an edit mode. autoHidePlayPauseButton
                // then refreshes the icon from the new isPlaying value.
                if (!k_2.isConnected() || deleteMode || downloadMode) return;
                if (isPlaying) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                autoHidePlayPauseButton();
            }
        });

        RxView.c(mGLSurfaceView).compose(bindUntilEvent(ActivityEvent.STOP)).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                updatePlayImageVisibility();
            }
        });

        //录像温习
        RxView.c(editRecordBtn).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The button is passed false in initViews for LiteOs and restricted cameras.
                startActivity(new Intent(BaseRecordPlayActivity.this, RecFilesDownloadActivity.class));
            }
        });

        //隐藏移动网络提示
        RxView.c(mobileNetWarn).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                RxView.h(mobileNetWarn).call(false);
            }
        });

        //打开/关闭声音
        RxView.c(mIvSoundSwitch).compose(bindUntilEvent(ActivityEvent.STOP)).Z(1, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Needs a connection and a streaming player. audioMuted is flipped first, and
                // toggleAudioPlayback then starts or stops the track based on audioPlaying.
                if (k_2.isConnected()) {
                    if (presenter.player.isStreaming()) {
                        audioMuted = !audioMuted;
                        toggleAudioPlayback();
                    }
                } else {
                    BaseActivity.showMessageRes(StringIds.device_unconnect);
                }
            }
        });

        //截图保存到用户库
        RxView.c(mIvScreenshot).compose(bindUntilEvent(ActivityEvent.STOP)).Z(1, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (k_2.isConnected()) {
                    // The target file is created per account before decoding, so when saveJPG
                    // returns 0 it is deleted again and a gray failure snackbar is shown. Any
                    // other result counts as success.
                    File savedFile = FileUtils.createDownloadJpgFile(BaseApplication.getInstance().getAppComponent().getAccount());
                    int result = H264DecodeUtil.saveJPG(savedFile.getAbsolutePath(), false);
                    if (result == 0) {
                        FileUtils.deleteQuietly(savedFile);
                        SnackBarHelper snackBar = SnackBarHelper.makeLong(playerLayout, getString(StringIds.pic_save_fail));
                        snackBar.setBackgroundGray();
                        snackBar.show2();
                    } else {
                        final SnackBarHelper snackBar = SnackBarHelper.makeShort(playerLayout, getString(StringIds.pic_save_success));
                        snackBar.setBackgroundBlue();
                        snackBar.setActionTextColor(ContextCompat.getColor(BaseRecordPlayActivity.this, ColorRes.common_white));
                        snackBar.setActionResId(StringIds.look, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "look" action opens the photo screen with fragment 0, but
                                // only when RouteNavigator.navigateTo returns true for that path.
                                if (RouteNavigator.navigateTo("/user/UserCameraPhotoActivity")) {
                                    ARouter.getInstance().build("/user/UserCameraPhotoActivity")
                                            .withInt("fragment", 0)
                                            .navigation();
                                }
                            }
                        });
                        snackBar.show2();
                    }
                } else {
                    BaseActivity.showMessageRes(StringIds.device_unconnect);
                }
            }
        });

        //进入删除模式
        RxView.c(mIvDeleteFile).compose(bindUntilEvent(ActivityEvent.STOP)).Z(1, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (k_2.isConnected()) {
                    // Delete mode needs getIsMaster() equal to 1 or launch mode 152; other
                    // accounts get a no-permission message.
                    if (k_2.getIsMaster() == 1 || AppConfig.getLaunchMode() == 152) {
                        if (ListUtils.isEmpty(playbackList)) {
                            BaseActivity.showMessageRes(StringIds.no_data_2);
                            return;
                        }
                        // Only one mode flag is set at a time. startEditMode pauses playback
                        // before the edit bar appears.
                        deleteMode = true;
                        downloadMode = false;
                        startEditMode();
                        mTvHint.setText(getString(StringIds.reminder_cloud_file_delete));
                    } else {
                        BaseActivity.showMessageRes(StringIds.share_account_not_have_addition);
                    }
                } else {
                    BaseActivity.showMessageRes(StringIds.device_unconnect);
                }
            }
        });

        //进入下载模式
        RxView.c(mIvDownloadFile).compose(bindUntilEvent(ActivityEvent.STOP)).Z(1, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (k_2.isConnected()) {
                    // LiteOs and restricted cameras are refused before the list is checked.
                    if (CameraHelper.isRestrictedCamera(k_2) || CameraHelper.isLiteOsCamera(k_2)) {
                        BaseActivity.showMessageRes(StringIds.play_not_have_addition);
                    } else {
                        if (ListUtils.isEmpty(playbackList)) {
                            BaseActivity.showMessageRes(StringIds.no_data_2);
                            return;
                        }
                        // Example: a protocol version of 13 goes to showProtocolUnsupported, while
                        // 14 or higher enters download mode.
                        if (presenter.protocolVersion >= 14L) {
                            downloadMode = true;
                            deleteMode = false;
                            startEditMode();
                            mTvHint.setText(getString(StringIds.reminder_cloud_file_download));
                        } else {
                            showProtocolUnsupported(BaseRecordPlayActivity.this);
                        }
                    }
                } else {
                    BaseActivity.showMessageRes(StringIds.device_unconnect);
                }
            }
        });

        //退出编辑模式
        RxView.c(mTvCancel).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Passing false means playback restarts after leaving edit mode.
                cancelEditMode(false);
            }
        });
    }


    /**
     * Passes RxView.h true only when the button is not currently visible and the loading tip is
     * not visible either. It then restarts the auto-hide for the button.
     */
    protected void updatePlayImageVisibility() {
        Logger.f("CloudStoragePlayActivity--showPlayImageView: " + mIvPlayAndPause.getVisibility());
        RxView.h(mIvPlayAndPause).call(mIvPlayAndPause.getVisibility() != View.VISIBLE && tipLayout.getVisibility() != View.VISIBLE);
        autoHidePlayPauseButton();
    }

    /**
     * A fair lock that serializes start and stop of the track. UI changes go through
     * runOnUiThread, so toggleAudioPlayback may run off the main thread.
     */
    private Lock audioLock = new ReentrantLock(true); // 公平锁
    public void toggleAudioPlayback() {
        if (audioTrack == null) {
            return;
        }
        try {
            audioLock.lock();
            if (!audioPlaying) { // 오디오 재생 시작
                Logger.t("BaseRecordPlay-").i("RecordPlayBackActivity--startOrStopPlayAudioTrack startPlay");
                // If the track failed to initialize, audioPlaying stays false and the icon is not
                // changed.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                    audioPlaying = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIvSoundSwitch.setImageResource(DrawableIds.common_audio_on_selector);
                        }
                    });
                }
            } else {// 오디오 재생 중지
                Logger.t("BaseRecordPlay-").i("RecordPlayBackActivity--startOrStopPlayAudioTrack stopPlay");
                // Stopping always clears audioPlaying and sets the off icon, whatever state the
                // track is in.
                stopPlayAudioTrack();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvSoundSwitch.setImageResource(DrawableIds.common_audio_off_selector);
                    }
                });
            }
        } finally {
            audioLock.unlock();
        }
    }


    /**
     * Subscribes to the presenter's audio thread until the next onPause; the returned codes and
     * errors are only logged.
     */
    public void startReceiveAudioData() {
        Logger.t("BaseRecordPlay-").i("RecordPlayBackActivity--startReceiveAudioData ");
        presenter.streamThread
                .startAudioThread()
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .S(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        Logger.t("BaseRecordPlay-").k("RecordPlayBackActivity  startAudioThread ret ---> " + ret);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.t("BaseRecordPlay-").d(throwable.getMessage());
                    }
                });
    }

    /**
     * Called when video starts rendering. It marks videoRendering and hides the loading tip on the
     * UI thread unless the activity is finishing.
     */
    @Override
    public void onRenderReady() {
        videoRendering = true;
        Observable
                .just("renderVideo")
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .G(Schedulers.c())
                .R(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                tipLayout.hideLoading();
                            }
                        });
                    }
                });
    }

    /**
     * Stops the track only when it is initialized, but clears audioPlaying in every case,
     * including when the track is null.
     */
    public void stopPlayAudioTrack() {
        Logger.t("BaseRecordPlay-").i("RecordPlayBackActivity--stopPlayAudioTrack ");
        if (audioTrack != null) {
            int trackState = audioTrack.getState();
            Logger.t("BaseRecordPlay-").i("RecordPlayBackActivity--stopPlayAudioTrack state=" + trackState);
            if (trackState == AudioTrack.STATE_INITIALIZED) audioTrack.stop();
        }
        audioPlaying = false;
    }

    /**
     * Builds the track only once: 8000 Hz, 16-bit PCM, stream mode, with the buffer sized to the
     * reported minimum. A non-positive minimum leaves audioTrack null.
     */
    public void initAudioTrack() {
        Logger.t("BaseRecordPlay-").i( "RecordPlayBackActivity--initAudioTrack");
        if (audioTrack == null) {
            int minBufsize = AudioTrack.getMinBufferSize(
                    8000,
                    AudioFormat.CHANNEL_OUT_MONO | AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);

            if (minBufsize > 0) {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                        AudioFormat.CHANNEL_OUT_MONO | AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufsize,
                        AudioTrack.MODE_STREAM);
            }
            // setVolume needs API 21, and it is applied only to an initialized track.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.setVolume(AudioTrack.getMaxVolume());
                }
            }
        }
    }

    /**
     * Nulling the field lets a later initAudioTrack build a new track.
     */
    public void releaseAudioTrack() {
        Logger.t("BaseRecordPlay-").i( "RecordPlayBackActivity--releaseAudioTrack");
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Pauses playback, passes false for the operation bar and true for the edit bar, and turns on
     * time-area selection on the ruler.
     */
    public void startEditMode() {
        Logger.b("RecordPlayBackActivity start Edit");
        pausePlayback();
        RxView.h(cloudStorageOperation).call(false);
        RxView.h(mRlytNext).call(true);
        mRulerView.setSelectTimeArea(true);
    }

    /**
     * Undoes startEditMode and clears both mode flags and the hint. When activeMode is true,
     * playback stays paused.
     */
    public void cancelEditMode(boolean activeMode) {
        Logger.b("RecordPlayBackActivity cancel Edit");
        RxView.h(cloudStorageOperation).call(true);
        RxView.h(mRlytNext).call(false);
        mRulerView.setSelectTimeArea(false);

        this.deleteMode = false;
        this.downloadMode = false;
        mTvHint.setText("");
        if (!activeMode) startPlayback();
    }


    /**
     * Height is the integer 9/16 of the screen width; for example, a width of 1080 gives 9720 / 16
     * = 607. LinearLayout.LayoutParams are used, so the layout assumes playerLayout sits in a
     * LinearLayout.
     */
    protected void adjustPlayerRatio() {
        int width = DeviceUtil.getScreenWidth();
        int height = width * 9 / 16;
        Logger.t("BaseRecordPlay-").k("RecordPlayBackActivity--setCameraPlayViewRatio 16r9 width=" + width + " ; height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        playerLayout.setLayoutParams(params);
    }

    /**
     * 해당 RecordPlayBackActivity 구성변경과 호환됨
     */
    public void onOrientationConfigChanged() {
        // Reads the orientation that is now in effect. Values other than portrait and landscape
        // change nothing.
        int currentConfigOri = getResources().getConfiguration().orientation;

        // 세로면
        if (currentConfigOri == Configuration.ORIENTATION_PORTRAIT) {
            RxView.h(toolbar).call(true);
            adjustPlayerRatio();
            DeviceUtil.setFullScreen(this, false);
        }
        //가로면
        else if (currentConfigOri == Configuration.ORIENTATION_LANDSCAPE) {
            RxView.h(toolbar).call(false);
            RxView.h(mobileNetWarn).call(false);
            // In landscape both the outer layout and the player container are set to match their
            // parents.
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            resetPlayerLayout();
            DeviceUtil.setFullScreen(this, true);
        }
    }


    /**
     * Marks a reload as pending; onStart checks this flag, and onConnectFailed clears it.
     */
    @Override
    public void onConnected() {
        reloadPending = true;
        RxView.h(mIvPlayAndPause).call(false);//disable play button
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet info, String uid) {
    }

    /**
     * Ignored when finishing or when the uid is not this camera's. Command types without a case
     * are ignored.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet info, String uid) {
        if (isFinishing()) return;
        if (k_2 == null || !k_2.getUid().equals(uid)) return;
        switch (info.IOCtrlType) {
            // This is the type that onPlaybackReady sends.
            case 32528: {
                dismissProgress();
                BaseActivity.showMessageRes(StringIds.get_info_fail);
                break;
            }

            case 33793: {
                dismissProgress();
                BaseActivity.showMessageRes(StringIds.get_comm_proto_fail);
                break;
            }

            case 33918: {
                Logger.t("BaseRecordPlay-").d("RecordPlayBackActivity--IOTYPE_USER_IPCAM_PALYBACK_NO_STANDBY_START send failed");
            }
        }
    }

    /**
     * Called on a play tap, from cancelEditMode(false) and from isConnecting.
     */
    protected abstract void startPlayback();

    /**
     * Called on a pause tap and from startEditMode.
     */
    protected abstract void pausePlayback();

    /**
     * Sets the pause icon while playing and the play icon otherwise. It then subscribes to
     * Observable.b0(1500, MILLISECONDS); the callback passes false to RxView.h for the button only
     * if isPlaying still holds when it runs.
     */
    protected void autoHidePlayPauseButton() {
        unsubscribe(autoHideSubscription);
        if (mIvPlayAndPause != null) mIvPlayAndPause.setImageDrawable(getResources().getDrawable(isPlaying ? DrawableIds.video_click_pause_selector : DrawableIds.video_click_play_selector));
        autoHideSubscription = Observable.b0(1500, TimeUnit.MILLISECONDS)
                .G(AndroidSchedulers.mainThread())
                .S(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isPlaying && mIvPlayAndPause != null) {
                            RxView.h(mIvPlayAndPause).call(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(throwable, "SmartPickVideo--- autoHidePlayAndPause: ");
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return LayoutRes2.activity_record_play_back;
    }

    /**
     * If k_2 is null, an error is shown and back is pressed. The presenter is a
     * LiteOsPlaybackPresenter for LiteOs cameras and a CommonRecordPlayer otherwise, and it is
     * attached with rxManager and this activity as its callback.
     */
    @Override
    protected void initPresenter() {
        if (k_2 == null) {
            BaseActivity.showMessageRes(StringIds.con_error_general);
            this.onBackPressed();
        }
        if (CameraHelper.isLiteOsCamera(k_2)) presenter = new LiteOsPlaybackPresenter(k_2, this);
        else presenter = new CommonRecordPlayer(k_2, this);

        presenter.attach(rxManager, this);
    }

    @Override
    protected void initViews() {
        // The extra under "RecordPlayBackActivity" holds the camera uid. The IOTC listener
        // registered here is removed in onDestroy.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String name = bundle.getString("RecordPlayBackActivity");
            k_2 = CameraHelper.getCameraByUid(name);
            k_2.registerIOTCListener(this);
            BaseApplication.getInstance().setCurrentCamera(k_2);
        }
        // Keeps the screen on during playback; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The title reads the application's current camera, which is set on the line above
        // whenever extras are present.
        toolbarTitle.setText(BaseApplication.getInstance().getCurrentCamera().getName());
        tipLayout.setOnRefreshListener(refreshListener);//재시도 콜백 설정
        renderer = new SurfaceRenderer();
        mGLSurfaceView.setSurfaceRender(renderer);
        mGLSurfaceView.setHandleTouchEvent(false);

        /** 자동 회전 리스너 생성 */
        orientationListener = new OrientationListener(this);
        // Enabled here and disabled in onDestroy.
        orientationListener.enable();

        if (CameraHelper.isLiteOsCamera(k_2) ||
                CameraHelper.isRestrictedCamera(k_2)) {
            RxView.h(editRecordBtn).call(false);
        }

        adjustPlayerRatio();
    }

    /**
     * 재접속 REFRESH LISTENER
     */
    private LoadingTip.OnRefreshListener refreshListener = new LoadingTip.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.isNetworkAvailable()) {
                presenter.restartConnect();
            } else {
                showIconToastRes(StringIds.camera_netwrok_disconnect, DrawableIds.common_ic_toast_failed);
            }
        }
    };


    /**
     * 플레이어의 사건을 받다
     */
    @Override
    public void onPlayerReady() {
        if (!audioPlaying) return;
        if (ListUtils.isEmpty(BaseApplication.getInstance().getAudioDataList())) return;
        AudioData data = BaseApplication.getInstance().getAudioDataList().remove(0);
        if (data.getAudioData() != null) {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.write(data.getAudioData(), 0, data.getSize());
            }
        }
    }

    @Override
    public void onStreamReady() {
        if (k_2 != null) {
            Logger.t("BaseRecordPlay-").i( "RecordPlayBackActivity--getTimeZone start");
            k_2.sendIOCtrl(928, null);
        }
    }

    @Override
    public void onConnecting() {
        RxView.h(player).call(true);
        RxView.h(playbackFullscreen).call(true);
    }

    /**
     * VIDEO 연결 실패
     */
    @Override
    public void onConnectFailed() {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.showMessageRes(StringIds.connect_fail);

                if (tipLayout != null) {
                    if (!NetworkHandle.isInitFinished) {
                        tipLayout.setLoadingTipMessage(17, getString(StringIds.play_conn_network_fail));
                    } else if (BaseApplication.getInstance().getCurrentCamera().getConnectFailMsg() != null) {
                        tipLayout.setLoadingTipMessage(17, BaseApplication.getInstance().getCurrentCamera().getConnectFailMsg());
                    } else {
                        tipLayout.setLoadingTip(17);
                    }
                }

                if (dataLossTxt != null) {
                    RxView.h(dataLossTxt).call(false);
                }
                if (playbackFullscreen != null) {
                    RxView.h(playbackFullscreen).call(false);
                }

                if (mIvPlayAndPause != null) {
                    RxView.h(mIvPlayAndPause).call(false);
                }

                // Clears the reload, render and audio flags so that onStart and the sound toggle
                // do not act on a dead stream.
                reloadPending = false;
                videoRendering = false;
                audioPlaying = false;

                // Marks both the current camera and each listed camera with the same uid as state
                // 33, resets their channel and session ids to -1, and posts a reconnect event for
                // each match.
                BaseApplication.getInstance().getCurrentCamera().setConnectState(33);
                final String uid = BaseApplication.getInstance().getCurrentCamera().getUid();
                if (!ListUtils.isEmpty(BaseApplication.getInstance().getCameras())) {
                    Observable.from(BaseApplication.getInstance().getCameras())
                            .q(new Func1<Camera, Boolean>() {
                                @Override
                                public Boolean call(Camera camera) {
                                    return camera.getUid().equals(uid);
                                }
                            })
                            .P(new SimpleSubscriber<Camera>() {
                                @Override
                                public void onNext(Camera camera) {
                                    camera.setConnectState(33);
                                    camera.setConnectFailMsg(BaseApplication.getInstance().getCurrentCamera().getConnectFailMsg());
                                    camera.setAv_cid(-1);
                                    camera.setIotc_sid(-1);
                                    RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", CameraHelper.observeCameraIndex(camera));
                                }
                            });
                }
            }
        });
    }

    /**
     * Hands the presenter's status code straight to the loading tip.
     */
    @Override
    public void requestConnect(int status) {
        if (tipLayout != null) {
            tipLayout.setLoadingTip(status);
        }
    }

    @Override
    public void showMessage(String message) {
        if (tipLayout != null) {
            tipLayout.setInfoMsg(message);
        }
    }

    @Override
    public boolean isConnecting() {
        if (currentRecord != null) {
            startPlayback();
        }
        return currentRecord != null;
    }

    @Override
    public void onPlaybackReady() {
        Logger.t("BaseRecordPlay-").i( "RecordPlayBackActivity--getAllInfo start");
        if (k_2 != null) {
            k_2.sendIOCtrl(32528, null);
        }
    }

    /**
     * Clears isPlaying and stops the presenter's stream thread loop.
     */
    public void onPlaybackPaused() {
        isPlaying = false;
        presenter.streamThread.setRunning(false);
    }

    @Override
    public void onPlayStopped() {
        videoRendering = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        initAudioTrack();
        bindClickListeners();
        if (reloadPending) {
            if (llReload.getVisibility() != View.VISIBLE) {
                RxView.h(mIvPlayAndPause).call(false);
                RxView.h(llReload).call(true);
            }
            tipLayout.hideLoading();
        }
        ((AudioManager) BaseApplication.getContext().getSystemService(AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // This sets a static field, so it replaces the date format for every user of
        // RecFileSizeUtil.
        RecFileSizeUtil.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleOrientation();
            return;
        }
        AppManager.getInstance().removeActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (k_2 != null && k_2.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationConfigChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);
        registerEventListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (k_2 != null) {
            k_2.unregisterIOTCListener(this);
        }

        renderer = null;
        refreshListener = null;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        orientationListener.disable();
    }



    @Override
    protected void onResume() {
        super.onResume();
        Logger.t("BaseRecordPlay-").i("RecordPlayBackActivity--onResume");
        videoRendering = true;
    }
}
