/*
 * Landscape control bar whose four image buttons forward to a CameraLiteOsControlView, which holds
 * the play view, activity, talk flag and the shared actions. setmCameraLiteOsControlView must be
 * called with a control view whose play context is set before bindClicks runs, because the record
 * chain reads controlView.activity while it is being built. These handlers call the shared actions
 * directly, without the connection check the portrait buttons make. The talk icons on both bars
 * are kept in step by writing each other's views directly.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.wakeup.SnackBarHelper;
import com.camera.module.R;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import butterknife.BindView;

import com.callatro.lib.common.widget.BaseButterKnifeLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

/**
 * Description: 横屏时显示
 */
public class CameraLiteOsHorizontalControlView extends BaseButterKnifeLayout {
    CameraLiteOsControlView controlView;
    /**
     * Root container of the landscape bar, bound from the layout.
     */
    @BindView(R.id.camera_play_control_horizontal)
    public View mCamera_play_control_horizontal;

    public CameraLiteOsHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void readAttributes(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
    }

    @Override
    public void setupViews(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_liteos_camera_play_control_horizontal_layout;
    }

    /**
     * Runs the base release, then drops the control view reference.
     */
    @Override
    public void release() {
        super.release();
        setmCameraLiteOsControlView(null);
    }

    public void bindClicks() {
        RxView.clicks(audioOnOffPort).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Logger.d("CameraPlayHorizontalControlView--audioOnOffPort");
                controlView.toggleAudio();
            }
        });
        RxView.clicks(screenshotPort).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                controlView.takeScreenshot();
            }
        });
        // Same pattern as the portrait record button: the stream ends at the activity's STOP, each
        // tap disables recordPort, and it is enabled again three seconds later unless the activity
        // is finishing. This check dereferences controlView.activity without a null test.
        RxView.clicks(recordPort).compose(controlView.activity.<Void>bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        boolean element = controlView.cameraPlayView.player.isVideoReady();
                        boolean audio = controlView.cameraPlayView.audioPlayer.isOpen();
                        Logger.i("CameraPlayActivity--record video=" + element + ",audio=" + audio);
                        if (!element) {
                            SnackBarHelper helper = SnackBarHelper.make(controlView.cameraPlayView,
                                    context.getString(R.string.initialized_video));
                            helper.prepare();
                            helper.show();
                        } else if (!audio) {
                            SnackBarHelper helper = SnackBarHelper.make(controlView.cameraPlayView,
                                    context.getString(R.string.open_audio));
                            helper.prepare();
                            helper.show();
                        } else
                            controlView.toggleRecord();
                        RxView.enabled(recordPort).call(false);
                        return 1;
                    }
                })
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(controlView.activity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (!controlView.activity.isFinishing())
                            if (recordPort != null) {
                                RxView.enabled(recordPort).call(true);
                            }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayHorizontalControlView--RxView.clicks(recordPort)");
                    }
                });
        RxView.clicks(speaker_port).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The stop path hangs up, then clears the shared flag and resets both bars' icons
                // inline instead of calling onTalkStopped.
                if (!controlView.talking)
                    controlView.startTalk();
                else {
                    controlView.stopTalk();
                    controlView.talking = false;
                    speaker_port.setImageResource(R.drawable.common_litos_talk_start_h_selector);
                    controlView.liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_talk_start_selector), null, null);
                }
            }
        });
    }

    /**
     * Called from onTalkStarted. It sets the shared flag and shows the hang-up icons on both bars.
     */
    public void showTalkingState() {
        controlView.talking = true;
        speaker_port.setImageResource(R.drawable.common_litos_talk_hungup_h_selector);
        controlView.liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.common_litos_talk_hungup_selector), null, null);
    }

    public void setmCameraLiteOsControlView(CameraLiteOsControlView controlView) {
        this.controlView = controlView;
    }

    @BindView(R.id.liteos_audio_on_off_port)
    public ImageView audioOnOffPort;
    @BindView(R.id.liteos_screenshot_port)
    public ImageView screenshotPort;
    @BindView(R.id.liteos_speaker_port)
    public ImageView speaker_port;
    @BindView(R.id.liteos_record_port)
    public ImageView recordPort;
}
