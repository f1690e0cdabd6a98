/*
 * Drives the portrait-mode playback controls (screenshot, audio toggle, record, push-to-talk and a
 * video quality menu) and forwards each action to the attached CameraPlayView or to the registered
 * vertical-control callback. The host wires it up before use.
 * setCameraPlayViewAndLisfecycleProvider supplies the play view and activity,
 * setInterfaceCameraPlayControlVerticalCallback supplies the callback, and initVideoQualityPopup
 * builds the menu. setClickThrottle subscribes the button streams and needs the activity at once.
 * A quality choice is stored in a shared preference as "manual" or "auto". A manual choice also
 * sends a request to the camera set by setCamera, and registerRxBus turns a quality result event
 * into a failure toast or a callback. Most actions first check that the application's current
 * camera is connected and show a snackbar when it is not.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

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

/**
 * The annotated view fields are assigned by CameraPlayVerticalControlView_ViewBinding and are null
 * after its unbind.
 */
public class CameraPlayVerticalControlView extends MyViewParentFrameLayout {
    @BindView(R.id.screenshot)
    public ImageView screenshot;
    @BindView(R.id.audio_on_off)
    public ImageView audioOnOff;
    @BindView(R.id.record)
    public ImageView record;
    @BindView(R.id.speaker)
    public ImageView speaker;
    @BindView(R.id.video_quality)
    public TextView videoQuality;
    /**
     * Shows the recording timer anchored to the play view; it is created once in init and reused
     * for every recording.
     */
    public TimerPopWindow timerPopWindow;
    @BindView(R.id.connect_fail_view)
    public View connectFailView;
    CameraPlayView mCameraPlayView;
    RxAppCompatActivity myActivity;
    /**
     * Null until initVideoQualityPopup runs, yet both the quality label click and the menu
     * listener use it.
     */
    public PopupMenuView videoQualityPopupMenuView;
    InterfaceCameraPlayControlVerticalCallback mInterfaceCameraPlayControlVerticalCallback;
    /**
     * The last quality index picked by hand from the menu. It is sent to the camera and reported
     * to the callback, and stays -1 until a manual pick happens.
     */
    public int setVideoQualityLevel = -1;
    /**
     * This class only reads this value when a menu item is clicked, and -1 matches no menu
     * position.
     */
    public int curVideoQualityLevel = -1;
    private Camera mCamera;
    /**
     * Handles a quality menu pick, where the last item stands for automatic mode. For example,
     * with four items, positions 0 to 2 are manual levels and position 3 is auto.
     */
    private OptionMenuView.OnOptionMenuClickListener videoQualityMenuClickListener
            = new OptionMenuView.OnOptionMenuClickListener() {

        @Override
        public boolean onOptionMenuClick(int position, OptionMenu menu) {
            // Choosing a different position: picking auto stores "auto" and reports the previous
            // manual level without sending a request from here. Any other position becomes the new
            // manual level and is sent to the camera.
            if (curVideoQualityLevel != position) {
                if (position != videoQualityPopupMenuView.getMenuItems().size() - 1) {
                    setVideoQualityLevel = position;
                    setTutkVideoQuality();
                    PreferencesUtils.putString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY(), "manual");
                } else {
                    PreferencesUtils.putString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY(), "auto");
                    mInterfaceCameraPlayControlVerticalCallback.vertical_ChangeVideo_qualityResult(setVideoQualityLevel);
                }
            } else {
                // Re-picking the active position has an effect only in auto mode, where it pins
                // that level as manual and reports it.
                String qualityModePre = PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY());
                if (qualityModePre.equals("auto")) {
                    PreferencesUtils.putString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY(), "manual");
                    mInterfaceCameraPlayControlVerticalCallback.vertical_ChangeVideo_qualityResult(setVideoQualityLevel);
                }
            }
            videoQualityPopupMenuView.dismiss();
            return false;
        }
    };

    public CameraPlayVerticalControlView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayVerticalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayVerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayVerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads no custom XML attributes.
     */
    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_control_vertical_layout;
    }

    /**
     * Creates the timer popup with mContext, which is inherited from the parent class, then
     * adjusts the label size for the language.
     */
    @Override
    public void init(Context context) {
        timerPopWindow = new TimerPopWindow(mContext);
        multiLingual();
    }

    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }


    /**
     * After the parent's teardown, drops the play view, activity and callback references so this
     * view no longer holds them.
     */
    @Override
    public void setDestroy() {
        super.setDestroy();
        clearCallbackAndAcitivty();
    }

    private void clearCallbackAndAcitivty() {
        setCameraPlayViewAndLisfecycleProvider(null, null);
        setInterfaceCameraPlayControlVerticalCallback(null);

    }


    public void setInterfaceCameraPlayControlVerticalCallback(InterfaceCameraPlayControlVerticalCallback interfaceCameraPlayControlVerticalCallback) {
        mInterfaceCameraPlayControlVerticalCallback = interfaceCameraPlayControlVerticalCallback;
    }


    /**
     * Listens for event_camera_set_video_quality for as long as the given lifecycle allows. A
     * result of 0 counts as failure and shows a toast, except when the stored mode is auto. Any
     * other result reports setVideoQualityLevel to the callback. Events are ignored once
     * myActivity is null, as after setDestroy, or is finishing.
     */
    public void registerRxBus(RxManager mRxManager, LifecycleProvider mActivity) {
        mRxManager.on("event_camera_set_video_quality", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (myActivity != null && !myActivity.isFinishing()) {
                    String qualityModePre = PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.getCameraPlayQualitySP_KEY());
                    if (result == 0) {
                        if (!qualityModePre.equals("auto")) {
                            BaseActivity.showToastWithImg(mContext, R.string.set_failed, R.drawable.ic_toast_failed);
                        }
                    } else {
                        mInterfaceCameraPlayControlVerticalCallback.vertical_ChangeVideo_qualityResult(setVideoQualityLevel);
                    }
                }
            }
        }, mActivity);
    }

    @OnClick({R.id.video_quality})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.video_quality:
                // The menu opens below the label only while the camera is connected.
                if (!isOffline()) {
                    videoQualityPopupMenuView.show(view);
                }
                break;
        }
    }

    /**
     * Checks the application's current camera rather than mCamera. It shows the snackbar on the
     * play view itself, so a caller that gets true has already told the user.
     */
    private boolean isOffline() {
        Camera curCamera = BaseApplicationLike.getInstance().getCurCamera();
        boolean isOffline = false;
        if (!curCamera.isConnected()) {
            SnackbarUtils.Short(mCameraPlayView, mContext.getString(R.string.device_unconnect)).danger().show();
            isOffline = true;
        }
        return isOffline;
    }


    /**
     * Push-to-talk: ACTION_DOWN starts talking, and ACTION_UP or ACTION_CANCEL stops it. When
     * offline at ACTION_DOWN it returns false, so Android delivers no further events of that
     * gesture here.
     */
    @OnTouch({R.id.speaker})
    public boolean speakerTouch(View v, MotionEvent event) {
        // isOffline is evaluated only for ACTION_DOWN, so the offline snackbar appears once per
        // press and the later events of an accepted press are handled without a recheck.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !isOffline()) {
            Logger.d("---CameraPlayActivity---SPEAKER_TOUCH getAction = " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    DeviceUtil.vibrator();
                    Logger.d("---CameraPlayActivity---SPEAKER_TOUCH ACTION_DOWN---");
                    speaker.setFocusableInTouchMode(true);
                    // Keeps ancestors from intercepting the press while the button is held, so
                    // ACTION_UP or ACTION_CANCEL still reaches here; the flag is released again on
                    // those events.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    startSpeaker();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Logger.d("---CameraPlayActivity---SPEAKER_TOUCH ACTION_UP---");
                    speaker.setFocusable(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Stopping goes straight to the play view, while starting goes through the
                    // host callback.
                    mCameraPlayView.stopSpeaker();
                    break;
                default:
                    break;
            }
            return true;
        }

        return false;
    }

    /**
     * Starting talk is left to the host callback, unlike stopSpeaker.
     */
    public void startSpeaker() {
        mInterfaceCameraPlayControlVerticalCallback.vertical_startSpeaker();
    }


    public void stopSpeaker() {
        mCameraPlayView.stopSpeaker();
    }


    /**
     * Either argument may be null; setDestroy passes null for both.
     */
    public void setCameraPlayViewAndLisfecycleProvider(CameraPlayView mCameraPlayView, RxAppCompatActivity myActivity) {
        this.mCameraPlayView = mCameraPlayView;
        this.myActivity = myActivity;
    }

    /**
     * Needs myActivity set beforehand because the record chain binds to it. The audio button takes
     * the first click in each 1-second window, and screenshot takes the first in each 2-second
     * window.
     */
    public void setClickThrottle() {
        RxView.clicks(audioOnOff).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!isOffline()) {
                            audioOnOff();
                        }
                    }
                });
        RxView.clicks(screenshot).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!isOffline()) {
                            screenshot();
                        }
                    }
                });
        // Record clicks. The map step runs the action and returns -1 when offline and 1 otherwise.
        // debounce then waits 3 seconds with no new click before re-enabling the button. For
        // example, a click at t=0 disables the button and it comes back at about t=3s. Click
        // intake ends at the activity's STOP, and re-enabling ends at DESTROY.
        RxView.clicks(record)
                .compose(myActivity.<Void>bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        int flag;
                        if (isOffline()) {
                            flag = -1;
                        } else {
                            boolean video = mCameraPlayView.mCameraPlayVideoTuTkClient.isPlayVideo();
                            boolean audio = mCameraPlayView.mCameraPlayAudioTutkClient.isPlayAudio();
                            Logger.i("CameraPlayActivity--record video=" + video + ",audio=" + audio);
                            if (!video) {
                                SnackbarUtils.Short(mCameraPlayView, mContext.getString(R.string.initialized_video)).danger().show();
                            } else if (!audio) {
                                SnackbarUtils.Short(mCameraPlayView, mContext.getString(R.string.open_audio)).danger().show();
                            } else {
                                record();
                            }
                            // Disabled even when a snackbar was shown instead of recording, so
                            // every online click locks the button until the debounce fires.
                            RxView.enabled(record).call(false);
                            flag = 1;
                        }
                        return flag;
                    }
                })
                .debounce(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(myActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer integer) {
                                   // Guards against the activity finishing or the view binding
                                   // being cleared during the 3-second wait.
                                   if (myActivity != null && !myActivity.isFinishing() && record != null) {
                                       RxView.enabled(record).call(true);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   Logger.e(throwable, "CameraPlayVerticalControlView--RxView.clicks(record)");
                               }
                           }
                );
    }

    public void audioOnOff() {
        Logger.d("CameraPlayVerticalControlView--audioOnOff");
        mCameraPlayView.startOrStopPlayAudioTrack();
    }


    /**
     * Captures on the play view first, then notifies the callback.
     */
    public void screenshot() {
        mCameraPlayView.screenShot();
        mInterfaceCameraPlayControlVerticalCallback.vertical_screenshot();
    }


    /**
     * The order of items in R.menu.video_quality_menu_pop defines the positions the click listener
     * compares, with the last item meaning auto. This must run before the quality label is tapped.
     */
    @SuppressLint("RestrictedApi")
    public void initVideoQualityPopup(BaseActivity mAcitivity) {
        videoQualityPopupMenuView = new PopupMenuView(mAcitivity, R.menu.video_quality_menu_pop, new MenuBuilder(mAcitivity));
        videoQualityPopupMenuView.setOrientation(LinearLayout.VERTICAL);
        videoQualityPopupMenuView.setSites(0, 2, 3, 1);
        videoQualityPopupMenuView.setOnMenuClickListener(videoQualityMenuClickListener);
    }


    /**
     * Packs the chosen level with the camera's AV channel id into an IO control request. Nothing
     * is sent until setCamera has supplied a camera.
     */
    public void setTutkVideoQuality() {
        if (mCamera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlSetLvQualityReqContent(mCamera.getAv_cid(), setVideoQualityLevel);
            mCamera.sendIOCtrl(32514, data);
        }
    }


    /**
     * Chooses the branch from the video client's recording flag, after telling the callback. If
     * not recording, it resets the timer to 0, shows it 16dp from the play view and starts
     * recording. Otherwise it hides the timer, clears the flag and stops recording.
     */
    public void record() {
        mInterfaceCameraPlayControlVerticalCallback.vertical_Record();
        if (!mCameraPlayView.mCameraPlayVideoTuTkClient.isRecordVideo()) {
            if (timerPopWindow != null && mCameraPlayView != null) {
                timerPopWindow.setTime(0);
                timerPopWindow.showOnAnchor(mCameraPlayView, 3, 0, 0, DeviceUtil.dp2px(BaseApplicationLike.context(), 16));
                mCameraPlayView.startRecord(myActivity);
            }

        } else {
            if (timerPopWindow != null && timerPopWindow.isShowing()) {
                timerPopWindow.dismiss();
            }
            mCameraPlayView.mCameraPlayVideoTuTkClient.setRecordVideo(false);
            mCameraPlayView.stopRecord();
        }
    }

    /**
     * Moves a visible timer popup to a new dp offset by dismissing it and showing it again on the
     * play view; a hidden popup is left alone.
     */
    public void changeRelativePopUpWindowShow(int dpValue) {
        if (timerPopWindow != null && timerPopWindow.isShowing() && mCameraPlayView != null) {
            timerPopWindow.changePos();
            timerPopWindow.dismiss();
            timerPopWindow.showOnAnchor(mCameraPlayView, 3, 0, 0, DeviceUtil.dp2px(BaseApplicationLike.context(), dpValue));
        }
    }

    /**
     * Works on the two views passed in, not on this class's fields. Both get stop icons while
     * recording and start icons otherwise.
     */
    public void changeRecordResource(ImageView record, ImageView recordPort, boolean isRecord) {
        if (isRecord) { //正在录像中， 则停止录像
            recordPort.setImageResource(R.drawable.camera_hor_recoder_stop_selector);
            record.setImageResource(R.drawable.camera_recoder_stop_selector);
        } else {   //未录像，则开始
            recordPort.setImageResource(R.drawable.camera_hor_recoder_selector);
            record.setImageResource(R.drawable.camera_recoder_selector);
        }
    }

    /**
     * Resets the timer, the recording flag and the icon when recording ends, without calling
     * stopRecord as the stop branch of record does.
     */
    public void recordFinish() {
        if (timerPopWindow != null && timerPopWindow.isShowing()) {
            timerPopWindow.dismiss();
        }
        mCameraPlayView.mCameraPlayVideoTuTkClient.setRecordVideo(false);
        record.setImageResource(R.drawable.camera_recoder_selector);
    }

    /**
     * Shrinks the quality label to 10sp when the language code contains neither "zh" nor "en"; a
     * null language leaves the size unchanged.
     */
    private void multiLingual() {
        String curLanguage = DeviceUtil.getLanguageEnv();
        if (curLanguage != null) {
            if (!curLanguage.contains("zh") && !curLanguage.contains("en")) {
                videoQuality.setTextSize(10);
            }
        }
    }
}
