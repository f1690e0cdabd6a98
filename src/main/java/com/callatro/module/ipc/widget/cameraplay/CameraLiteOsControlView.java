/*
 * Portrait control bar for the live camera view. It turns taps on four text buttons into audio,
 * screenshot, record and talk actions, and each first checks that the current camera is connected,
 * showing a snackbar if it is not. setPlayContext must supply a non-null play view and activity
 * before bindClicks runs, and the landscape view, listener and camera come in through their own
 * setters. The talking flag and quality indexes are public and shared with the landscape bar,
 * which also reads the play view and activity from here. Quality choices go through a pop menu
 * that stores manual or auto in preferences.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;

import app.rx.RxManager;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import com.camera.module.R;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;

import butterknife.BindView;

import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.popMenu.BasePopMenu;
import com.callatro.lib.common.widget.popMenu.MenuItem;
import com.callatro.lib.common.widget.popMenu.PopMenu;
import com.callatro.lib.common.widget.popupWindow.TimerPopupWindow;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

/**
 * Description: 窄屏时显示
 */
public class CameraLiteOsControlView extends BaseButterKnifeLayout {
    /**
     * Package-visible so the landscape bar can reach the player and activity through its
     * controlView reference.
     */
    CameraPlayView cameraPlayView;
    PlaybackControlListener callback3;
    RxAppCompatActivity activity;
    /**
     * Timer popup anchored to the play view while a recording runs; toggleRecord and
     * updatePopupOffset show and dismiss it.
     */
    public TimerPopupWindow popupWindow;
    private Camera camera;
    private CameraLiteOsHorizontalControlView horizontalControlView;

    public CameraLiteOsControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No custom XML attributes are read for this bar.
     */
    @Override
    public void readAttributes(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
    }

    @Override
    public void setupViews(Context context) {
        // Created once at setup, so the record paths below normally find it non-null.
        popupWindow = new TimerPopupWindow(this.context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_liteos_camera_play_control_vertical_layout2;
    }

    /**
     * Clears the talk flag, runs the base release, then drops the play view, activity and listener
     * references.
     */
    @Override
    public void release() {
        talking = false;
        super.release();
        releaseReferences();
    }

    private void releaseReferences() {
        setPlayContext(null, null);
        setInterfaceCameraLiteOsControlVerticalCallback(null);
    }

    // 操作依赖于连接状态，需连接后才进行，若没有连接，显示提示信息
    private boolean handleUnconnected() {
        // Checks the application's current camera, not the camera field set through setCamera; a
        // true result tells the caller to stop.
        if (!BaseApplication.getInstance().getCurrentCamera().isConnected()) {
            SnackBarHelper helper = SnackBarHelper.make(cameraPlayView,
                    context.getString(R.string.device_unconnect));
            helper.prepare();
            helper.show();
            return true;
        }
        return false;
    }

    /**
     * Must be called with a non-null activity before bindClicks, because the record chain calls
     * activity.bindUntilEvent while it is being built.
     */
    public void setPlayContext(CameraPlayView cameraPlayView, RxAppCompatActivity activity) {
        this.cameraPlayView = cameraPlayView;
        this.activity = activity;
    }

    public void bindClicks() {
        // throttleFirst drops repeat taps inside the window: with one second here, taps at 0 s and
        // 0.6 s run the action once. Screenshot and speaker use two seconds.
        RxView.clicks(liteosAudioOnOff).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (handleUnconnected()) return;
                toggleAudio();
            }
        });
        RxView.clicks(liteosScreenshot).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (handleUnconnected()) return;
                takeScreenshot();
            }
        });

        // Record taps run on the main thread, and the stream ends when the activity stops. Each
        // tap disables the button, waits three seconds, then enables it again unless the activity
        // is finishing. For example, a tap at 0 s re-enables the button at 3 s.
        RxView.clicks(liteosRecord).compose(activity.<Void>bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        // The -1 path skips the disable below but still passes through the delay,
                        // so the re-enable step runs on a button that was never disabled.
                        if (handleUnconnected()) {
                            return -1;
                        }
                        // Recording needs both ready video and open audio. Video is checked first,
                        // so when both are missing only the video message is shown.
                        boolean element = cameraPlayView.player.isVideoReady();
                        boolean audio = cameraPlayView.audioPlayer.isOpen();
                        Logger.i("CameraPlayActivity--record video=" + element + ",audio=" + audio);
                        if (!element) {
                            SnackBarHelper helper = SnackBarHelper.make(cameraPlayView,
                                    context.getString(R.string.initialized_video));
                            helper.prepare();
                            helper.show();
                        } else if (!audio) {
                            SnackBarHelper helper = SnackBarHelper.make(cameraPlayView,
                                    context.getString(R.string.open_audio));
                            helper.prepare();
                            helper.show();
                        } else
                            toggleRecord();
                        // The button is disabled even when only a snackbar was shown, so every
                        // accepted tap locks it for the delay.
                        RxView.enabled(liteosRecord).call(false);
                        return 1;
                    }
                })
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The listener only touches the button while the activity is alive and the
                        // field is still bound.
                        if (activity != null && !activity.isFinishing())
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

        // A tap vibrates, then either asks the listener to start talking or hangs up and resets
        // the icons. startTalk does not set talking; the flag stays false until onTalkStarted
        // runs.
        RxView.clicks(liteosSpeaker).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (handleUnconnected()) return;
                DeviceUtil.vibrate();
                if (!talking)
                    startTalk();
                else {
                    stopTalk();
                    onTalkStopped();
                }
            }
        });

    }

    /**
     * Written here and by the landscape bar; onTalkStarted sets it to true, and the stop paths
     * clear it.
     */
    public boolean talking = false;
    /**
     * Quality position last chosen in the menu; it stays -1 until a non-last item is tapped.
     */
    public int qualityIndex = -1;
    public int lastQualityIndex = -1;
    public PopMenu popMenu;

    /**
     * Builds the request from the camera's AV channel id and qualityIndex, then sends it as
     * io-control type 32514. Nothing is sent when no camera has been set.
     */
    public void sendVideoQuality() {
        if (camera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlSetLvQualityReqContent(camera.getAv_cid(), qualityIndex);
            camera.sendIOCtrl(32514, data);
        }
    }

    /**
     * Must run before showQualityMenu or any menu tap, because both use popMenu. The lint
     * suppression covers the restricted MenuBuilder constructor.
     */
    @SuppressLint("RestrictedApi")
    public void initPopMenu(BaseActivity context) {
        popMenu = new PopMenu(context, R.menu.video_quality_menu_pop, new MenuBuilder(context));
        popMenu.setMode(1);
        popMenu.setOffsets(0, 2, 3, 1);
        popMenu.setOnItemClickListener(popMenuListener);
    }

    /**
     * The last menu item means auto, and the others are fixed qualities. With four items, tapping
     * 1 stores manual and sends quality 1, while tapping 3 stores auto and reports the current
     * qualityIndex with true. Re-tapping lastQualityIndex while in auto switches to manual and
     * reports false.
     */
    private BasePopMenu.ItemClickListener popMenuListener = new BasePopMenu.ItemClickListener() {
        @Override
        public boolean onItemClick(int position, MenuItem menuItem) {
            if (lastQualityIndex != position) {
                if (position != popMenu.getItems().size() - 1) {
                    qualityIndex = position;
                    sendVideoQuality();
                    PreferenceUtil.putString(BaseApplication.getContext(), PrefKeys.getQualityKey(), "manual");
                } else {
                    PreferenceUtil.putString(BaseApplication.getContext(), PrefKeys.getQualityKey(), "auto");
                    callback3.onPtzChanged(qualityIndex, true);
                }
            } else {
                String quality = PreferenceUtil.getString2(BaseApplication.getContext(), PrefKeys.getQualityKey());
                if (quality.equals("auto")) {
                    PreferenceUtil.putString(BaseApplication.getContext(), PrefKeys.getQualityKey(), "manual");
                    callback3.onPtzChanged(qualityIndex, false);
                }
            }
            // The menu is dismissed on every tap, and false is returned whichever branch ran.
            popMenu.dismiss();
            return false;
        }
    };

    /**
     * The menu opens only while connected, anchored to the given view.
     */
    public void showQualityMenu(View popView) {
        if (handleUnconnected()) return;
        popMenu.showAt(popView);
    }

    /**
     * Updates the portrait icon, then the landscape icon; horizontalControlView must already be
     * set. showTalkingState sets the flag and the portrait icon again.
     */
    public void onTalkStarted() {
        talking = true;
        liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_talk_hungup_selector), null, null);
        horizontalControlView.speaker_port.setImageResource(R.drawable.common_litos_talk_hungup_h_selector);
        horizontalControlView.showTalkingState();
    }

    /**
     * Resets only the icons and flag; hanging up is done by stopTalk.
     */
    public void onTalkStopped() {
        talking = false;
        liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_talk_start_selector), null, null);
        horizontalControlView.speaker_port.setImageResource(R.drawable.common_litos_talk_start_h_selector);
    }

    public void startTalk() {
        callback3.onPlay();
    }

    public void stopTalk() {
        cameraPlayView.hangUp();
    }

    @BindView(R.id.liteos_audio_on_off)
    public TextView liteosAudioOnOff;
    @BindView(R.id.liteos_screenshot)
    public TextView liteosScreenshot;
    @BindView(R.id.liteos_speaker)
    public TextView liteosSpeaker;
    @BindView(R.id.liteos_record)
    public TextView liteosRecord;

    public void toggleAudio() {
        Logger.d("CameraPlayVerticalControlView--audioOnOff");
        // The audio state is only logged. The decision rests on video readiness alone, and
        // startAudioIfPossible handles the audio side.
        boolean element = cameraPlayView.player.isVideoReady();
        boolean audio = cameraPlayView.audioPlayer.isOpen();
        Logger.i("CameraPlayActivity--record video=" + element + ",audio=" + audio);
        // Missing video shows the "initialized video" message.
        if (!element) {
            SnackBarHelper helper = SnackBarHelper.make(cameraPlayView,
                    context.getString(R.string.initialized_video));
            helper.prepare();
            helper.show();
        } else
            cameraPlayView.startAudioIfPossible();
    }

    /**
     * Sets a text button and an image button together: start true shows the stop icons, and false
     * shows the record icons.
     */
    public void setRecordState(TextView tv, ImageView iv, boolean start) {
        if (start) {
            iv.setImageResource(R.drawable.common_hor_recoder_stop_selector);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_record_stop_selector), null, null);
        } else {
            iv.setImageResource(R.drawable.common_hor_recoder_selector);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_record_selector), null, null);
        }
    }

    /**
     * Moves a visible timer popup by re-showing it at the new offset, converted from dp.
     * rememberTime runs before dismiss, and unlike a new recording the saved time is not reset to
     * 0.
     */
    public void updatePopupOffset(int offset){
        if (popupWindow != null){
            if (popupWindow.isShowing() && cameraPlayView != null) {
                popupWindow.rememberTime();
                popupWindow.dismiss();
                popupWindow.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dpToPx(BaseApplication.getContext(), offset));
            }
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setCameraHorizontalLiteOsControlView(CameraLiteOsHorizontalControlView horizontalControlView) {
        this.horizontalControlView = horizontalControlView;
    }

    public void setInterfaceCameraLiteOsControlVerticalCallback(PlaybackControlListener callback) {
        this.callback3 = callback;
    }

    /**
     * The listener is told first, even when the early return below skips starting. The branch
     * follows player.isRecording: a new recording zeroes the timer, shows it 16 dp below the
     * anchor and starts recording with the activity, while a running one hides the timer, clears
     * the flag and stops.
     */
    public void toggleRecord() {
        callback3.onRecord();
        if (!cameraPlayView.player.isRecording()) {
            if (popupWindow == null || cameraPlayView == null)
                return;
            popupWindow.setSavedTime(0);
            popupWindow.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dpToPx(BaseApplication.getContext(), 16));
            cameraPlayView.startRecord2(activity);
        } else {
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
            cameraPlayView.player.setRecording(false);
            cameraPlayView.stopRecord2();
        }
    }

    /**
     * Hides the timer, clears the player's recording flag and resets only the portrait record
     * icon.
     */
    public void resetRecordState() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        cameraPlayView.player.setRecording(false);
        liteosRecord.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_record_selector), null, null);

    }

    /**
     * Result 0 means the quality change failed, which shows a failure toast unless the preference
     * is auto. Any other result reports qualityIndex with true in manual mode or false in auto.
     * Events are ignored while the activity is null or finishing.
     */
    public void registerQualityEvent(RxManager manager, LifecycleTransformer tr) {
        manager.subscribe("EVENT_INTEGER_$_CAMERA_SET_VIDEO_QUALITY", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (activity != null && !activity.isFinishing()) {
                    String quality = PreferenceUtil.getString2(BaseApplication.getContext(), PrefKeys.getQualityKey());
                    if (result == 0) {
                        if (!quality.equals("auto")) {
                            BaseActivity.showIconToast(context, R.string.set_failed, R.drawable.common_ic_toast_failed);
                        }
                    } else {
                        callback3.onPtzChanged(qualityIndex, !quality.equals("auto"));
                    }
                }
            }
        }, tr);
    }

    /**
     * Does nothing unless video is ready; after a capture it calls the listener's onStopped.
     */
    public void takeScreenshot() {
        if (cameraPlayView.player.isVideoReady()) {
            cameraPlayView.takeScreenshot();
            callback3.onStopped();
        }
    }
}
