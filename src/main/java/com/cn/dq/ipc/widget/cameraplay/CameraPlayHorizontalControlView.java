/*
 * Landscape control bar for the standard camera live view that forwards taps to a
 * CameraPlayVerticalControlView peer: audio toggle, screenshot and record go through throttled
 * RxView click streams, talk is push-to-talk on touch, and the quality button opens the peer's
 * quality popup menu. The owner must set the peer through setCameraPlayViewControlView before
 * setClickThrottle, since the record chain reads the peer's activity at subscription. Record locks
 * the button after each tap and unlocks it 3 s later. setDestroy clears the peer reference.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraPlayHorizontalControlView extends MyViewParentFrameLayout {

    @BindView(R.id.audio_on_off_port)
    public ImageView audioOnOffPort;
    @BindView(R.id.screenshot_port)
    public ImageView screenshotPort;
    @BindView(R.id.speaker_port)
    public ImageView speaker_port;
    @BindView(R.id.record_port)
    public ImageView recordPort;
    @BindView(R.id.video_quality_port)
    public TextView videoQualityPort;
    @BindView(R.id.camera_play_control_horizontal)
    public View mCamera_play_control_horizontal;


    /**
     * Peer holding the playback clients, the activity and the quality menu; null after setDestroy.
     */
    CameraPlayVerticalControlView mCameraPlayVerticalControlView;

    public CameraPlayHorizontalControlView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * No XML attributes or extra init are used; wiring happens in setClickThrottle and the bound
     * touch and click handlers.
     */
    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_control_horizontal_layout;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void setDestroy() {
        super.setDestroy();

        setCameraPlayViewControlView(null);
    }


    public void setCameraPlayViewControlView(CameraPlayVerticalControlView mCameraPlayVerticalControlView) {
        this.mCameraPlayVerticalControlView = mCameraPlayVerticalControlView;
    }


    /**
     * Each call adds new subscriptions, so it should run once per bound view. The 1 s audio and 2
     * s screenshot windows keep the first tap and drop repeats inside the window.
     */
    public void setClickThrottle() {
        RxView.clicks(audioOnOffPort).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Logger.d("CameraPlayHorizontalControlView--audioOnOffPort");
                mCameraPlayVerticalControlView.audioOnOff();
            }
        });

        RxView.clicks(screenshotPort).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mCameraPlayVerticalControlView.screenshot();
            }
        });


        // Taps are taken until the activity stops; the re-enable step is cut at activity destroy.
        RxView.clicks(recordPort)
                .compose(mCameraPlayVerticalControlView.myActivity.<Void>bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        boolean videoPlayState = mCameraPlayVerticalControlView.mCameraPlayView.mCameraPlayVideoTuTkClient.isPlayVideo();
                        boolean audioPlayState = mCameraPlayVerticalControlView.mCameraPlayView.mCameraPlayAudioTutkClient.isPlayAudio();
                        Logger.i("CameraPlayActivity--record video=" + videoPlayState + ",audio=" + audioPlayState);

                        // Video state is checked first, then audio; recording starts only when
                        // both clients report playing, otherwise a short danger message names the
                        // missing one.
                        if (false == videoPlayState) {
                            SnackbarUtils.Short(mCameraPlayVerticalControlView.mCameraPlayView, mContext.getString(R.string.initialized_video)).danger().show();
                        } else if (false == audioPlayState) {
                            SnackbarUtils.Short(mCameraPlayVerticalControlView.mCameraPlayView, mContext.getString(R.string.open_audio)).danger().show();
                        } else {
                            mCameraPlayVerticalControlView.record();
                        }
                        // Disabled on every tap, whether recording started or a message was shown.
                        RxView.enabled(recordPort).call(false);
                        return 1;
                    }
                })
                .debounce(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mCameraPlayVerticalControlView.myActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Avoids touching the button while the activity is finishing or after the
                        // field was cleared.
                        if (!mCameraPlayVerticalControlView.myActivity.isFinishing() && null != recordPort) {
                            RxView.enabled(recordPort).call(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayHorizontalControlView--RxView.clicks(recordPort)");
                    }
                });
    }


    /**
     * Push to talk: the speaker starts on press and stops on release or cancel. Any other action
     * does nothing.
     */
    @OnTouch(R.id.speaker_port)
    public boolean speakerTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // 点击屏幕
            case MotionEvent.ACTION_DOWN:
                Logger.d("---SPEAKER_TOUCH ACTION_DOWN---");
                // Down gives the button touch-mode focus; up or cancel takes focus away again.
                speaker_port.setFocusableInTouchMode(true);
                mCameraPlayVerticalControlView.startSpeaker();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.d("---SPEAKER_TOUCH ACTION_UP---");
                speaker_port.setFocusable(false);
                mCameraPlayVerticalControlView.stopSpeaker();
                break;
            default:
                break;
        }
        return false;
    }

    @OnClick(R.id.video_quality_port)
    public void UIClick(View view) {
        // Only the quality button is routed here; the menu is anchored to the tapped view.
        switch (view.getId()) {
            case R.id.video_quality_port:
                Logger.d("CameraPlayVerticalControlView--UIClick");
                mCameraPlayVerticalControlView.videoQualityPopupMenuView.show(view);
                break;
            default:
                break;
        }
    }
}
