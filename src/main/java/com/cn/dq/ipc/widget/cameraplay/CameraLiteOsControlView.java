/*
 * Drives the portrait control bar of a camera playback screen: four bound buttons (talk,
 * screenshot, audio, record) get throttled RxBinding click streams, and each click checks that the
 * current camera is connected before acting. The actions go to CameraPlayView (audio, screenshot,
 * recording, stopping talk), to the callback interface (start talk, record, hang up, quality
 * results) or to the camera's IO control channel (video quality). isOpenSpeaker and the icon
 * methods keep this bar and the landscape control view in step. The "auto"/"manual" quality
 * preference is shared by the quality menu listener and the RxBus result handler. Set the player,
 * activity, callback, landscape view and camera before setClickThrottle and initVideoQualityPopup;
 * setDestroy drops those references.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.popMenu.OptionMenu;
import com.cn.dq.ipc.widget.popMenu.OptionMenuView;
import com.cn.dq.ipc.widget.popMenu.PopupMenuView;
import com.cn.dq.ipc.widget.popupWindow.TimerPopWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraLiteOsControlView extends MyViewParentFrameLayout {

    /**
     * Player that carries out audio, screenshot, record and talk actions; set with
     * setCameraPlayViewAndLisfecycleProvider and nulled by setDestroy.
     */
    CameraPlayView mCameraPlayView;
    /**
     * Bounds the record click stream to its lifecycle and is checked for isFinishing before late
     * UI work.
     */
    RxAppCompatActivity myActivity;
    /**
     * Chooses what a talk click does: false starts talk, true stops it. speakerUiChange sets it;
     * speakerUiStop and setDestroy clear it.
     */
    public boolean isOpenSpeaker = false;
    @BindView(R.id.liteos_speaker)
    public TextView liteosSpeaker;
    @BindView(R.id.liteos_screenshot)
    public TextView liteosScreenshot;
    @BindView(R.id.liteos_audio_on_off)
    public TextView liteosAudioOnOff;
    @BindView(R.id.liteos_record)
    public TextView liteosRecord;

    private Camera mCamera;// tutk 互动 Camera,语音对讲
    /**
     * Holds the menu position last chosen as a manual level; it is both sent to the camera and
     * reported to the callback.
     */
    public int setVideoQualityLevel = -1;// 新设置视频质量
    public int curVideoQualityLevel = -1;// 当前视频质量
    InterfaceCameraLiteOsControlVerticalCallback mInterfaceCameraPlayControlVerticalCallback;
    public PopupMenuView videoQualityPopupMenuView;
    public TimerPopWindow timerPopWindow;// 拍摄视频，显示计时

    /**
     * The last menu item means automatic mode and any other position is a manual level. Example
     * with four items: clicking position 1 sets level 1, sends it to the camera and saves
     * "manual"; clicking position 3 only saves "auto" and reports the current level, sending
     * nothing.
     */
    private OptionMenuView.OnOptionMenuClickListener videoQualityMenuClickListener = new OptionMenuView.OnOptionMenuClickListener() {
        @Override
        public boolean onOptionMenuClick(final int position, OptionMenu menu) {
            if (curVideoQualityLevel != position) {// 两次点击不一样,才需要对curVideoQualityLevel，赋新值
                if (position != videoQualityPopupMenuView.getMenuItems().size()-1) {// 手动设置
                    setVideoQualityLevel = position;
                    setTutkVideoQuality();
                    PreferencesUtils.putString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY(), "manual");
                } else {// 自动设置
                    PreferencesUtils.putString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY(), "auto");
                    /** 不需要吐司和ui变化，但是可以调用接口，保存模式进本地 */
                    mInterfaceCameraPlayControlVerticalCallback.vertical_ChangeVideo_qualityResult(setVideoQualityLevel);
                }
            } else {// 两次选择一样
                // A repeated click changes something only when the saved mode is "auto": it
                // switches back to manual and reports the current level.
                if (PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY()).equals("auto")) {
                    /** 切换到手动匹配 */
                    PreferencesUtils.putString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY(), "manual");
                    mInterfaceCameraPlayControlVerticalCallback.vertical_ChangeVideo_qualityResult(setVideoQualityLevel);
                }
            }
            // Reached on every branch, so the menu always closes after a click.
            videoQualityPopupMenuView.dismiss();
            return false;
        }
    };
    /**
     * Landscape bar whose speaker icon is updated together with this bar's; it must be set before
     * speakerUiChange or speakerUiStop run.
     */
    private CameraLiteOsHorizontalControlView mCameraLiteOsHorizontalControlView;

    public CameraLiteOsControlView(@NonNull Context context) {
        super(context);
    }

    public CameraLiteOsControlView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    public CameraLiteOsControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraLiteOsControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置Camera，必须在此view加载到画面时候，设置
     *
     * @param camera
     */
    public void setCamera(Camera camera) {
        // setTutkVideoQuality does nothing while this is null.
        this.mCamera = camera;
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }



    @Override
    public int getLayoutId() {
        return R.layout.view_liteos_camera_play_control_vertical_layout2;
    }

    @Override
    public void init(Context context) {
        // record, recordFinish and changeRelativePopUpWindowShow all check this timer popup for
        // null.
        timerPopWindow = new TimerPopWindow(mContext);
    }

    public void setCameraHorizontalLiteOsControlView(CameraLiteOsHorizontalControlView cameraLiteOsHorizontalControlView) {
        this.mCameraLiteOsHorizontalControlView = cameraLiteOsHorizontalControlView;
    }

    @Override
    public void setDestroy() {
        // Resets the talk flag before the base teardown, then clears the player, activity and
        // callback so that no references remain.
        isOpenSpeaker = false;
        super.setDestroy();
        clearCallbackAndAcitivty();

    }

    private void clearCallbackAndAcitivty() {
        setCameraPlayViewAndLisfecycleProvider(null, null);
        setInterfaceCameraLiteOsControlVerticalCallback(null);
    }

    /**
     * 回调ui接口，主要处理挂断按钮和设置视频质量改变的展示
     *
     * @param interfaceCameraPlayControlVerticalCallback
     */
    public void setInterfaceCameraLiteOsControlVerticalCallback(InterfaceCameraLiteOsControlVerticalCallback interfaceCameraPlayControlVerticalCallback) {
        this.mInterfaceCameraPlayControlVerticalCallback = interfaceCameraPlayControlVerticalCallback;
    }

    /**
     * Handles quality-setting results tied to mActivity's lifecycle: 0 means failure and any other
     * value means success. Example: 0 in "manual" mode shows a failure toast, 0 in "auto" mode
     * stays silent, and 1 passes setVideoQualityLevel to the callback.
     */
    public void registerRxBus(RxManager mRxManager, LifecycleProvider mActivity) {
        mRxManager.on("event_camera_set_video_quality", new Action1<Integer>() {
            @Override
            public void call(Integer isSetSuccess) {
                // Stops late results from toasting or calling back once the activity is cleared or
                // finishing.
                if (myActivity == null || myActivity.isFinishing()) {
                    return;
                }
                String qualityMode = PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY());
                if (isSetSuccess == 0) {
                    /** 自动切换 */
                    if (!qualityMode.equals("auto")) {// 自动切换失败，吐司提示
                        BaseActivity.showToastWithImg(mContext, R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                } else {//设置成功
                    mInterfaceCameraPlayControlVerticalCallback.vertical_ChangeVideo_qualityResult(setVideoQualityLevel);
                }
            }
        }, mActivity);
    }


    private boolean isOffline() {
        // Uses the application's current camera rather than mCamera, and shows the offline
        // snackbar itself, so callers only branch on the result.
        if (!BaseApplicationLike.getInstance().getCurCamera().isConnected()) {
            SnackbarUtils.Short(mCameraPlayView, mContext.getString(R.string.device_unconnect)).danger().show();
            return true;
        }
        return false;
    }

    public void startSpeaker() {
        // Does not touch isOpenSpeaker; the talk UI flips only when speakerUiChange is called.
        mInterfaceCameraPlayControlVerticalCallback.vertical_startSpeaker();
    }

    public void stopSpeaker() {
        // Stops talk on the player directly; the talk click follows this with speakerUiStop to
        // reset both icons.
        mCameraPlayView.stopSpeaker();

    }


    /**
     * 设置播放页播放器,主要是设置提早绑定  RxLifecycle/rxPermissions
     *
     * @param mCameraPlayView
     * @param myActivity
     */
    public void setCameraPlayViewAndLisfecycleProvider(CameraPlayView mCameraPlayView, RxAppCompatActivity myActivity) {
        this.mCameraPlayView = mCameraPlayView;
        this.myActivity = myActivity;
    }

    /**
     * Call after views are bound and after setCameraPlayViewAndLisfecycleProvider, because the
     * record stream dereferences myActivity. Audio clicks are throttled to one per second and
     * screenshot and talk clicks to one per two seconds; later clicks in the window are dropped.
     */
    public void setClickThrottle() {
        RxView.clicks(liteosAudioOnOff)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!isOffline()) {// 在线才动作
                            audioOnOff();
                        }
                    }
                });
        RxView.clicks(liteosScreenshot).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!isOffline()) {// 在线才动作
                            screenshot();
                        }
                    }
                });
        // Record stream, bound until the activity stops. Each online click checks that video and
        // audio are playing, then disables the button; debounce re-enables it 3 s after the last
        // click. Example: a click at 0 s disables it, and it comes back at 3 s. An offline click
        // returns -1 without disabling.
        RxView.clicks(liteosRecord).compose(myActivity.<Void>bindUntilEvent(ActivityEvent.STOP)).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        if (isOffline()) {// 在线才动作
                            return -1;
                        }
                        boolean video = mCameraPlayView.mCameraPlayVideoTuTkClient.isPlayVideo();
                        boolean audio = mCameraPlayView.mCameraPlayAudioTutkClient.isPlayAudio();
                        Logger.i("CameraPlayActivity--record video=" + video + ",audio=" + audio);
                        // A recording needs both video and audio playing, so the snackbar names
                        // whichever one is missing.
                        if (!video) {
                            SnackbarUtils.Short(mCameraPlayView, mContext.getString(R.string.initialized_video)).danger().show();
                        } else if (!audio) {
                            SnackbarUtils.Short(mCameraPlayView, mContext.getString(R.string.open_audio)).danger().show();
                        } else {
                            record();
                        }
                        /** 控制静止快速点击 */
                        RxView.enabled(liteosRecord).call(false);
                        return 1;
                    }
                }).debounce(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(myActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The activity may finish during the 3 s debounce wait.
                        if (myActivity == null || myActivity.isFinishing()) {
                            return;
                        }
                        // Guards against the button having been unbound by then.
                        if (liteosRecord != null) {
                            RxView.enabled(liteosRecord).call(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayVerticalControlView--RxView.clicks(record)");
                    }
                });
        RxView.clicks(liteosSpeaker).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!isOffline()) {// 在线才动作
                            DeviceUtil.vibrator();
                            // Starting only asks the callback; stopping halts the player and
                            // resets the icons right away.
                            if (!isOpenSpeaker) {
                                startSpeaker();
                            } else {//关闭对讲
                                stopSpeaker();
                                speakerUiStop();
                            }
                        }
                    }
                });
    }

    public void verticalHungUp() {
        DeviceUtil.vibrator();
        mInterfaceCameraPlayControlVerticalCallback.vertical_HungUp();
    }

    public void horizontalHungUp() {
        DeviceUtil.vibrator();
        mInterfaceCameraPlayControlVerticalCallback.horizontal_HungUp();
    }

    public void audioOnOff() {
        Logger.d("CameraPlayVerticalControlView--audioOnOff");
        mCameraPlayView.startOrStopPlayAudioTrack();
    }

    public void screenshot() {// 截图观看
        // The player captures the frame first, then the callback is told.
        mCameraPlayView.screenShot();
        mInterfaceCameraPlayControlVerticalCallback.vertical_screenshot();
    }

    public void speakerUiChange() {// 对讲打开，ui变化
        // Sets the hang-up icon on both bars and lets the landscape view update its own state.
        isOpenSpeaker = true;
        liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_talk_hungup_selector), null, null);
        mCameraLiteOsHorizontalControlView.speaker_port.setImageResource(R.drawable.camera_litos_talk_hungup_h_selector);
        mCameraLiteOsHorizontalControlView.speakerUiChange();
    }

    public void speakerUiStop() {
        // Restores the start-talk icon on both bars but, unlike speakerUiChange, calls nothing
        // else on the landscape view.
        isOpenSpeaker = false;
        liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_talk_start_selector), null, null);
        mCameraLiteOsHorizontalControlView.speaker_port.setImageResource(R.drawable.camera_litos_talk_start_h_selector);
    }


    @SuppressLint("RestrictedApi")
    public void initVideoQualityPopup(BaseActivity mAcitivity) {
        // Must run before showVideoQualityPopupMenu or any menu click, since the listener reads
        // this popup's item count.
        videoQualityPopupMenuView = new PopupMenuView(mAcitivity, R.menu.video_quality_menu_pop, new MenuBuilder(mAcitivity));
        videoQualityPopupMenuView.setOrientation(LinearLayout.VERTICAL);
        videoQualityPopupMenuView.setSites(0, 2, 3, 1);
        videoQualityPopupMenuView.setOnMenuClickListener(videoQualityMenuClickListener);
    }

    /**
     * 发送设置视频质量给tutk
     */
    public void setTutkVideoQuality() {
        if (mCamera != null) {
            // Encodes the camera's channel id and the chosen level, then sends them as an IO
            // control command.
            byte[] setBytes = AVIOCTRLDEFs.parseSMsgAVIoctrlSetLvQualityReqContent(mCamera.getAv_cid(), setVideoQualityLevel);
            mCamera.sendIOCtrl(32514, setBytes);
        }
    }

    public void record() {
        // Notifies the callback first, then toggles on the player's record flag: stopping
        // dismisses the timer and clears the flag, and starting resets the timer to 0, anchors it
        // 16 dp on the player and begins recording. Starting needs both the timer and the player.
        mInterfaceCameraPlayControlVerticalCallback.vertical_Record();
        if (mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {// 录制中--->关闭录制
            if (timerPopWindow != null && timerPopWindow.isShowing())
                timerPopWindow.dismiss();
            mCameraPlayView.mCameraPlayVideoTuTkClient.setRecordVideo(false);
            mCameraPlayView.stopRecord();
        } else {// 非录制中--->开启录制
            if (timerPopWindow != null && mCameraPlayView != null) {
                timerPopWindow.setTime(0);
                timerPopWindow.showOnAnchor(mCameraPlayView, 3, 0, 0, DeviceUtil.dp2px(BaseApplicationLike.context(), 16));
                mCameraPlayView.startRecord(myActivity);// 回调切换录制图标
            }
        }
    }

    /**
     * 横屏已经显示pop视频过点,如果切换竖屏，需要重新修改位置
     */
    public void changeRelativePopUpWindowShow( int dpValue) {
        // Moves a visible timer after a rotation by dismissing it and showing it again at dpValue;
        // a hidden timer is left alone.
        if (timerPopWindow != null && timerPopWindow.isShowing() && mCameraPlayView != null) {
            timerPopWindow.changePos();
            timerPopWindow.dismiss();
            timerPopWindow.showOnAnchor(mCameraPlayView, 3, 0, 0, DeviceUtil.dp2px(BaseApplicationLike.context(), dpValue));
        }
    }

    public void changeRecordResource(TextView record, ImageView recordPort, boolean isRecord) {
        // Stop icons while recording, normal icons otherwise, applied to both the text button and
        // the landscape image.
        if (isRecord) {// 录制中,需要错误红点
            recordPort.setImageResource(R.drawable.camera_hor_recoder_stop_selector);
            record.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_record_stop_selector), null, null);
        } else {// 非录制中
            recordPort.setImageResource(R.drawable.camera_hor_recoder_selector);
            record.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_record_selector), null, null);
        }
    }

    public void recordFinish() {
        // Clears recording state when a recording ends, but resets only the portrait record icon.
        if (timerPopWindow != null && timerPopWindow.isShowing())
            timerPopWindow.dismiss();
        mCameraPlayView.mCameraPlayVideoTuTkClient.setRecordVideo(false);
        liteosRecord.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_record_selector), null, null);
    }

    public void showVideoQualityPopupMenu(View v) {
        // The menu opens only while connected; offline, isOffline shows its snackbar instead.
        if (!isOffline()) {
            videoQualityPopupMenuView.show(v);
        }
    }
}
