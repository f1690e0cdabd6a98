/*
 * Runs the portrait control bar of a live camera player, with audio, screenshot, push-to-talk
 * speaker, record and video-quality controls. It forwards each action to a host CameraPlayView and
 * a PlaybackEventListener. The host and activity come from bindHost, the listener from
 * setInterfaceCameraPlayControlVerticalCallback and the target camera for quality requests from
 * setCamera; release clears the host and listener again. Before acting, every control checks that
 * the application's current camera is connected and shows a snackbar if it is not. A quality
 * choice moves from the menu built in showQualityMenu into selectedQuality and a stored
 * "auto"/"manual" preference, then to the camera, and comes back through the event registered in
 * subscribeEvents. bindHost must run before bindClicks, and showQualityMenu before the quality
 * label is clicked, because those paths use activity and qualityMenu directly.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;

import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;

import com.app.module.ipc.R;
import com.app.module.ipc.R2;

import app.rx.RxManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.popMenu.BasePopMenu;
import com.callatro.lib.common.widget.popMenu.PopMenu;
import com.callatro.lib.common.widget.popMenu.PopMenuItem;
import com.callatro.lib.common.widget.popupWindow.TimerPopupWindow;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.concurrent.TimeUnit;

public class CameraPlayVerticalControlView extends BaseButterKnifeLayout {
    @BindView(R2.id.connect_fail_view)
    public View connectFailView;
    @BindView(R2.id.audio_on_off)
    public ImageView audioOnOff;
    @BindView(R2.id.screenshot)
    public ImageView screenshot;
    @BindView(R2.id.speaker)
    public ImageView speaker;
    @BindView(R2.id.record)
    public ImageView record;
    @BindView(R2.id.video_quality)
    public TextView videoQuality;

    /**
     * Gets onStopped, onPause2, onPlay and onPtzChanged calls from this view; it is null after
     * release.
     */
    PlaybackEventListener controlCallback;
    /**
     * Null until showQualityMenu builds it, and UIClick and the menu listener use it without a
     * null check.
     */
    public PopMenu qualityMenu;
    CameraPlayView cameraPlayView;
    RxAppCompatActivity activity;
    /**
     * Created in setupViews, shown anchored to cameraPlayView while a recording starts, and
     * dismissed on stop or reset.
     */
    public TimerPopupWindow qualityPopup;
    /**
     * Menu position last sent to the camera as a manual quality; it stays -1 until a non-last item
     * is picked.
     */
    public int selectedQuality = -1;
    /**
     * Compared with the clicked menu position to tell a new choice from a repeat of the current
     * one; -1 matches no position.
     */
    public int currentQuality = -1;

    /**
     * While null, sendVideoQuality sends nothing.
     */
    private Camera camera;

    public CameraPlayVerticalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the host, activity and listener so the view keeps no reference to them after release.
     */
    private void clearReferences() {
        bindHost(null, null);
        setInterfaceCameraPlayControlVerticalCallback(null);
    }

    /**
     * Has no connection check of its own; the screenshot handler in bindClicks calls
     * ensureConnected first.
     */
    public void takeScreenshot() {
        cameraPlayView.takeScreenshot();
        controlCallback.onStopped();
    }

    public void bindHost(CameraPlayView cameraPlayView, RxAppCompatActivity activity) {
        this.cameraPlayView = cameraPlayView;
        this.activity = activity;
    }

    /**
     * Encodes the camera's AV channel id with selectedQuality and sends it under the fixed command
     * code shown, so selectedQuality must be set before the call.
     */
    public void sendVideoQuality() {
        if (camera != null) {
            byte[] params = AVIOCTRLDEFs.parseSMsgAVIoctrlSetLvQualityReqContent(camera.getAv_cid()
                    , selectedQuality);
            camera.sendIOCtrl(32514, params);
        }
    }

    /**
     * Returns true, meaning the caller should stop, when the application's current camera is not
     * connected, after showing a snackbar on cameraPlayView. It checks BaseApplication's current
     * camera, not the camera field.
     */
    private boolean ensureConnected() {
        if (!BaseApplication.getInstance().getCurrentCamera().isConnected()) {
            SnackBarHelper snackBar = SnackBarHelper.make(cameraPlayView, context.getString(R.string.device_unconnect));
            snackBar.configure();
            snackBar.show();
            return true;
        }
        return false;
    }

    /**
     * Starting to speak only signals the listener, while stopping goes straight to
     * cameraPlayView.stopSpeak.
     */
    public void onSpeakStart() {
        controlCallback.onPause2();
    }

    public void onSpeakStop() {
        cameraPlayView.stopSpeak();
    }

    @OnClick({R2.id.video_quality})
    public void UIClick(View view) {
        // Opens the quality menu anchored to the label, and only when connected.
        if (view.getId() == R.id.video_quality) {
            if (ensureConnected()) {
                return;
            }
            qualityMenu.show(view);
        }
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
    }

    @Override
    public void setupViews(Context context) {
        // Built here so that toggleRecord and repositionQualityPopup can find it ready.
        qualityPopup = new TimerPopupWindow(this.context);
        adjustQualityTextSize();
    }

    /**
     * For example, a language environment of "fr" contains neither "zh" nor "en", so the label
     * drops to size 10, while "zh_CN" or a null value keeps the size from the layout.
     */
    private void adjustQualityTextSize() {
        String languageEnv = DeviceUtil.getLanguageEnv();
        //小语种
        if ((languageEnv != null && !languageEnv.contains("zh") && !languageEnv.contains("en"))) {
            videoQuality.setTextSize(10);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_control_vertical_layout;
    }

    @Override
    public void release() {
        // The base class is released first, then the host and listener references are cleared.
        super.release();
        clearReferences();
    }

    /**
     * Calls activity.S0 at once, so bindHost must already have set a non-null activity. The audio
     * and screenshot handlers return early through ensureConnected.
     */
    public void bindClicks() {
        b.k.a.b.a_2.c(audioOnOff).Z(1, TimeUnit.SECONDS).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                if (ensureConnected()) {
                    return;
                }
                onAudioToggle();
            }
        });
        b.k.a.b.a_2.c(screenshot).Z(2, TimeUnit.SECONDS).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                if (ensureConnected()) {
                    return;
                }
                takeScreenshot();
            }
        });
        // the record button stays disabled for 3 seconds after each click
        b.k.a.b.a_2.c(record).b(activity.S0(b.r.a.f.a_2.STOP))
                .G(g.l.c.a_2.b())
                .z(new g.n.d_2<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        // A disconnected click returns -1 before the record view's call(false)
                        // line, so that line runs only for connected clicks.
                        if (ensureConnected()) {
                            return -1;
                        }
                        boolean video = cameraPlayView.videoPlayer.isVideoInitialized();
                        boolean audio = cameraPlayView.audioPlayer.isAudioOpen();
                        b.n.a.f_2.f("CameraPlayActivity--record video=" + video + ",audio=" + audio);
                        // Recording needs both initialized video and open audio; video is checked
                        // first, so when both are missing only the video snackbar shows.
                        if (!video) {
                            SnackBarHelper snackBar = SnackBarHelper.make(cameraPlayView, context.getString(R.string.initialized_video));
                            snackBar.configure();
                            snackBar.show();
                        } else if (!audio) {
                            SnackBarHelper snackBar = SnackBarHelper.make(cameraPlayView, context.getString(R.string.open_audio));
                            snackBar.configure();
                            snackBar.show();
                        } else {
                            toggleRecord();
                        }
                        b.k.a.b.a_2.d(record).call(false);
                        return 1;
                    }
                }).f(3, TimeUnit.SECONDS)
                .G(g.l.c.a_2.b())
                .b(activity.S0(b.r.a.f.a_2.DESTROY))
                .S(new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Skips the work once the activity is gone or finishing, and checks record
                        // because unbinding sets it to null.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (record != null) {
                            b.k.a.b.a_2.d(record).call(true);
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors in the record chain are only logged under this tag.
                        b.n.a.f_2.e(throwable, "CameraPlayVerticalControlView--RxView.clicks(record)");
                    }
                });
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setInterfaceCameraPlayControlVerticalCallback(PlaybackEventListener controlCallback) {
        this.controlCallback = controlCallback;
    }

    /**
     * Changes no state here and leaves the decision to cameraPlayView.startAudioIfPossible.
     */
    public void onAudioToggle() {
        b.n.a.f_2.b("CameraPlayVerticalControlView--audioOnOff");
        cameraPlayView.startAudioIfPossible();
    }

    /**
     * Updates the two buttons passed in rather than the record field, so one call keeps the
     * portrait and horizontal icons in step; isRec true selects the stop icons.
     */
    public void setRecordIcons(ImageView record, ImageView horRecord, boolean isRec) {
        if (isRec) {
            horRecord.setImageResource(R.drawable.common_hor_recoder_stop_selector);
            record.setImageResource(R.drawable.common_recoder_stop_selector);
        } else {
            horRecord.setImageResource(R.drawable.common_hor_recoder_selector);
            record.setImageResource(R.drawable.common_recoder_selector);
        }
    }

    @OnTouch({R2.id.speaker})
    public boolean speakerTouch(View SPEAKER_TOUCH, MotionEvent event) {
        // Returning false on a disconnected ACTION_DOWN means Android sends the rest of that
        // gesture elsewhere, so no stop call follows.
        if (event.getAction() == MotionEvent.ACTION_DOWN && ensureConnected()) {
            return false;
        }
        b.n.a.f_2.b("---CameraPlayActivity---SPEAKER_TOUCH getAction = " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DeviceUtil.vibrate();
                b.n.a.f_2.b("---CameraPlayActivity---SPEAKER_TOUCH ACTION_DOWN---");
                speaker.setFocusableInTouchMode(true);
                // Stops the parent from taking over the gesture while the button is held;
                // ACTION_UP or ACTION_CANCEL lifts this again.
                getParent().requestDisallowInterceptTouchEvent(true);
                onSpeakStart();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                b.n.a.f_2.b("---CameraPlayActivity---SPEAKER_TOUCH ACTION_UP---");
                speaker.setFocusable(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                onSpeakStop();
                break;
            default:
                break;
        }
        // Returning true keeps the remaining events of the gesture, including the up event that
        // ends speaking, coming to this view.
        return true;
    }

    public void repositionQualityPopup(int extraPadding) {
        // Does nothing unless the popup is showing. It dismisses the popup and shows it again with
        // a new bottom padding in dp, converted to pixels, so 16 dp becomes 48 px at density 3.
        if (qualityPopup != null && qualityPopup.isShowing() && cameraPlayView != null) {
            qualityPopup.rememberTime();
            qualityPopup.dismiss();
            qualityPopup.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dpToPx(BaseApplication.getContext(), extraPadding));
        }
    }

    @SuppressLint("RestrictedApi")
    public void showQualityMenu(BaseActivity activity) {
        // Must run before UIClick; it replaces any earlier menu and attaches menuItemListener.
        qualityMenu = new PopMenu(
                activity,
                R.menu.video_quality_menu_pop,
                new MenuBuilder(activity));
        qualityMenu.setGravity(1);
        qualityMenu.setItemOrder(0, 2, 3, 1);
        qualityMenu.setOnItemClickListener(menuItemListener);
    }

    /**
     * In a four-item menu, positions 0 to 2 are manual levels that are stored in selectedQuality
     * and sent to the camera. Position 3, the last one, stores "auto" and notifies the listener
     * with the previous selectedQuality without sending anything. Repeating the current position
     * only matters in auto mode, where it switches back to manual.
     */
    private BasePopMenu.OnItemClickListener menuItemListener = new BasePopMenu.OnItemClickListener() {
        @Override
        public boolean onItemClick(int position, PopMenuItem menuItem) {
            if (currentQuality != position) {     // item 选择的项与当前分辨率不同
                if (position != qualityMenu.getMenuItems().size() - 1) {
                    // 条目没在最后一项， 就不是自动档
                    selectedQuality = position;
                    sendVideoQuality();
                    PreferenceUtil.putString(BaseApplication.getContext(), PrefKeys.getQualityKey(), "manual");
                } else {
                    // 设置自动档
                    PreferenceUtil.putString(BaseApplication.getContext(), PrefKeys.getQualityKey(), "auto");
                    controlCallback.onPtzChanged(selectedQuality, true);
                }
            } else { // item中选择的项的分辨率与当前分辨率相同
                String quality = PreferenceUtil.getString(BaseApplication.getContext(), PrefKeys.getQualityKey());
                if (quality.equals("auto")) {
                    PreferenceUtil.putString(BaseApplication.getContext(), PrefKeys.getQualityKey(), "manual");
                    controlCallback.onPtzChanged(selectedQuality, false);
                }
            }
            qualityMenu.dismiss();
            // Closes the menu on every click before returning false.
            return false;
        }
    };

    public void toggleRecord() {
        // The listener is told before either branch runs. Starting requires both the popup and
        // cameraPlayView, and the popup's saved time is reset to 0 so each recording starts fresh.
        controlCallback.onPlay();
        if (!cameraPlayView.videoPlayer.isRecording()) {
            if (qualityPopup != null && cameraPlayView != null) {
                qualityPopup.setSavedTime(0);
                qualityPopup.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dpToPx(BaseApplication.getContext(), 16));
                cameraPlayView.startRecord(activity);
            }
        } else {
            if (qualityPopup != null && qualityPopup.isShowing()) {
                qualityPopup.dismiss();
            }
            // The recording flag is cleared before stopRecord is called.
            cameraPlayView.videoPlayer.setRecording(false);
            cameraPlayView.stopRecord();
        }
    }

    /**
     * Resets the flag and the portrait icon without calling stopRecord, so it only brings the UI
     * in line with a recording that has already ended.
     */
    public void resetRecordButton() {
        if (qualityPopup != null && qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }
        cameraPlayView.videoPlayer.setRecording(false);
        record.setImageResource(R.drawable.common_recoder_selector);
    }

    public void subscribeEvents(RxManager rxManager, b.r.a.a_2 rxEvent) {
        // Ignores events once the activity is gone or finishing. A value of 0 means the quality
        // change failed, and the failure toast appears only in manual mode. Any other value
        // notifies the listener with selectedQuality and a flag that is false in auto mode.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_VIDEO_QUALITY", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                String mode = PreferenceUtil.getString(BaseApplication.getContext(), PrefKeys.getQualityKey());
                if (integer == 0) {      //分辨率设置失败

                    if (!mode.equals("auto")) {
                        BaseActivity.showIconToast(context, R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                    return;
                }
                //设置自动选项时不显示toast
                controlCallback.onPtzChanged(selectedQuality, !mode.equals("auto"));

            }
        }, rxEvent);
    }

}
