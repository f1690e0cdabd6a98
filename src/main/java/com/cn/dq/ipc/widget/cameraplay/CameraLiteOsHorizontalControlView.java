/*
 * Landscape control bar for a camera live view that turns taps on four image buttons (audio
 * toggle, screenshot, record, talk) into calls on a CameraLiteOsControlView peer, which does the
 * actual work. The owner must bind the button fields and set the peer through
 * setmCameraLiteOsControlView before calling setClickThrottle, because the record chain reads the
 * peer's activity as soon as it is subscribed. The talk state lives in the peer's isOpenSpeaker
 * flag; this view and the peer's liteosSpeaker button show matching icons for it. setDestroy
 * clears the peer reference.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraLiteOsHorizontalControlView extends MyViewParentFrameLayout {

    @BindView(R.id.liteos_audio_on_off_port)
    public ImageView audioOnOffPort;
    @BindView(R.id.liteos_screenshot_port)
    public ImageView screenshotPort;
    @BindView(R.id.liteos_speaker_port)
    public ImageView speaker_port;
    @BindView(R.id.liteos_record_port)
    public ImageView recordPort;
    @BindView(R.id.camera_play_control_horizontal)
    public View mCamera_play_control_horizontal;


    /**
     * Peer that runs audio, screenshot, record and speaker actions and owns the activity and play
     * view used below; null after setDestroy.
     */
    CameraLiteOsControlView mCameraLiteOsControlView;

    public CameraLiteOsHorizontalControlView(@NonNull Context context) {
        super(context);
    }

    public CameraLiteOsHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLiteOsHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraLiteOsHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * No custom XML attributes are read and init adds nothing, so all setup happens through the
     * layout and setClickThrottle.
     */
    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_liteos_camera_play_control_horizontal_layout;
    }

    @Override
    public void init(Context context) {

    }

    public void setmCameraLiteOsControlView(CameraLiteOsControlView mCameraLiteOsControlView) {
        this.mCameraLiteOsControlView = mCameraLiteOsControlView;
    }

    @Override
    public void setDestroy() {
        super.setDestroy();

        setmCameraLiteOsControlView(null);
    }

    /**
     * Subscribes every button once; calling it again would add a second subscription per button.
     * throttleFirst passes the first tap and drops the rest of the window: with the 1 s audio
     * window, taps at 0 s, 0.5 s and 1.2 s give calls at 0 s and 1.2 s.
     */
    public void setClickThrottle() {
        RxView.clicks(audioOnOffPort).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Logger.d("CameraPlayHorizontalControlView--audioOnOffPort");
                mCameraLiteOsControlView.audioOnOff();
            }
        });

        RxView.clicks(screenshotPort).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mCameraLiteOsControlView.screenshot();
            }
        });

        // Record taps stop arriving when the activity stops; the chain after debounce is cut at
        // activity destroy.
        RxView.clicks(recordPort)
                .compose(mCameraLiteOsControlView.myActivity.<Void>bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        boolean videoPlayState = mCameraLiteOsControlView.mCameraPlayView.mCameraPlayVideoTuTkClient.isPlayVideo();
                        boolean audioPlayState = mCameraLiteOsControlView.mCameraPlayView.mCameraPlayAudioTutkClient.isPlayAudio();
                        Logger.i("CameraPlayActivity--record video=" + videoPlayState + ",audio=" + audioPlayState);

                        // Video is checked before audio, so with neither playing only the video
                        // message shows; recording starts only when both are playing.
                        if (false == videoPlayState) {
                            SnackbarUtils.Short(mCameraLiteOsControlView.mCameraPlayView, mContext.getString(R.string.initialized_video)).danger().show();
                        } else if (false == audioPlayState) {
                            SnackbarUtils.Short(mCameraLiteOsControlView.mCameraPlayView, mContext.getString(R.string.open_audio)).danger().show();
                        } else {
                            mCameraLiteOsControlView.record();
                        }
                        // The button is disabled even when a message was shown instead of
                        // recording, so every tap locks it.
                        RxView.enabled(recordPort).call(false);
                        // The value only signals that a tap happened; debounce needs an item to
                        // time.
                        return 1;
                    }
                })
                .debounce(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mCameraLiteOsControlView.myActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Skips re-enabling when the activity is closing or the button field has
                        // been cleared.
                        if (!mCameraLiteOsControlView.myActivity.isFinishing() && null != recordPort) {
                            RxView.enabled(recordPort).call(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayHorizontalControlView--RxView.clicks(recordPort)");
                    }
                });


        //扬声器
        RxView.clicks(speaker_port).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Starting only asks the peer; the flag and icons change through speakerUiChange.
                // Stopping resets the flag and both icons here at once.
                if (!mCameraLiteOsControlView.isOpenSpeaker) {
                    mCameraLiteOsControlView.startSpeaker();
                } else {
                    mCameraLiteOsControlView.stopSpeaker();
                    mCameraLiteOsControlView.isOpenSpeaker = false;
                    speaker_port.setImageResource(R.drawable.camera_litos_talk_start_h_selector);
                    mCameraLiteOsControlView.liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_talk_start_selector), null, null);
                }
            }
        });
    }

    /**
     * Marks the talk session open and switches this bar's icon and the peer's button icon to
     * hang-up, so the next tap on speaker_port takes the stop branch.
     */
    public void speakerUiChange() {
        mCameraLiteOsControlView.isOpenSpeaker = true;

        speaker_port.setImageResource(R.drawable.camera_litos_talk_hungup_h_selector);
        mCameraLiteOsControlView.liteosSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.camera_litos_talk_hungup_selector), null, null);
    }
}
