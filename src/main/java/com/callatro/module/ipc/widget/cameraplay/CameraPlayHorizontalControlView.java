/*
 * Horizontal camera control bar that forwards audio, screenshot, recording, quality and
 * push-to-talk input to the CameraPlayVerticalControlView set through
 * setCameraPlayViewControlView. Call that setter before subscribeControlClicks, because building
 * the record chain reads cameraPlayViewControlView.activity at once. The audio and screenshot
 * callbacks read the reference only when they fire. release drops the reference after the base
 * cleanup.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import app.camera.wakeup.SnackBarHelper;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.module.ipc.R;

import g.n.b_2;
import g.n.d_2;

import java.util.concurrent.TimeUnit;

public class CameraPlayHorizontalControlView extends BaseButterKnifeLayout {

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
     * Set through setCameraPlayViewControlView and cleared in release; every handler here
     * dereferences it without a null check.
     */
    CameraPlayVerticalControlView cameraPlayViewControlView;

    public CameraPlayHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
    }

    @Override
    public void setupViews(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_control_horizontal_layout;
    }

    @Override
    public void release() {
        super.release();
        setCameraPlayViewControlView(null);
    }

    public void subscribeControlClicks() {
        // The audio callback only forwards to onAudioToggle. It reads the vertical control view
        // when it fires, not when it is registered.
        b.k.a.b.a_2.c(audioOnOffPort)
                .Z(1, TimeUnit.SECONDS)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        f_2.b("CameraPlayHorizontalControlView--audioOnOffPort");
                        cameraPlayViewControlView.onAudioToggle();
                    }
                });


        b.k.a.b.a_2.c(screenshotPort)
                .Z(2, TimeUnit.SECONDS)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        cameraPlayViewControlView.takeScreenshot();
                    }
                });
        // Recording is only started once video and audio are ready; the button is disabled for 3 seconds after a click
        b.k.a.b.a_2.c(recordPort)
                .b(cameraPlayViewControlView.activity.bindUntilEvent(b.r.a.f.a_2.STOP))
                .G(g.l.c.a_2.b())
                .z(new d_2<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        // The checks run in order. Without an initialized video the
                        // initialized_video message is shown, and with video but closed audio the
                        // open_audio message is shown; toggleRecord runs only when both are ready.
                        boolean recordVideo = cameraPlayViewControlView.cameraPlayView.videoController
                                .isVideoInitialized();
                        boolean audioInit = cameraPlayViewControlView.cameraPlayView.audioController.isAudioOpen();
                        f_2
                                .f("CameraPlayActivity--record video=" + recordVideo + ",audio="
                                        + audioInit);
                        if (!recordVideo) {
                            SnackBarHelper snackBar = SnackBarHelper
                                    .make(cameraPlayViewControlView.cameraPlayView, context.getString(R.string.initialized_video));
                            snackBar.applyStyle();
                            snackBar.show();

                        } else {
                            if (!audioInit) {
                                SnackBarHelper snackBar = SnackBarHelper
                                        .make(cameraPlayViewControlView.cameraPlayView, context.getString(R.string.open_audio));
                                snackBar.applyStyle();
                                snackBar.show();
                            } else {
                                cameraPlayViewControlView.toggleRecord();
                            }
                        }
                        // This runs on every path, including both refusal messages, and is matched
                        // by the same call with true in the subscriber below.
                        b.k.a.b.a_2.d(recordPort).call(false);
                        // The returned 1 only carries the emission onward; the subscriber ignores
                        // its value.
                        return 1;
                    }
                })
                .f(3, TimeUnit.SECONDS)
                .G(g.l.c.a_2.b())
                .b(cameraPlayViewControlView.activity.bindUntilEvent(b.r.a.f.a_2.DESTROY))
                .S(new b_2<Integer>() {
                    @Override
                    public void call(Integer i) {
                        // The call with true is skipped once the host is finishing or unbind has
                        // nulled recordPort, so a late emission does not reach a released view.
                        if (!cameraPlayViewControlView.activity.isFinishing() && recordPort != null) {
                            b.k.a.b.a_2.d(recordPort).call(true);
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.e(throwable, "CameraPlayHorizontalControlView--RxView.clicks(recordPort)");
                    }
                });


    }

    @OnClick(R.id.video_quality_port)
    public void UIClick(View view) {
        // The id check matches the only id this handler is bound to. The quality menu of the
        // vertical control view opens anchored to the tapped label.
        if (view.getId() == R.id.video_quality_port) {
            f_2.b("CameraPlayVerticalControlView--UIClick");
            cameraPlayViewControlView.qualityMenu.show(view);
        }
    }

    public void setCameraPlayViewControlView(CameraPlayVerticalControlView cameraPlayViewControlView) {
        this.cameraPlayViewControlView = cameraPlayViewControlView;
    }

    @OnTouch(R.id.speaker_port)
    public boolean speakerTouch(View view, MotionEvent event) {
        // DOWN starts talking and UP or CANCEL stops it; every other action changes
        // nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                f_2.b("---SPEAKER_TOUCH ACTION_DOWN---");
                // Focus is allowed in touch mode while the button is pressed and is turned off on
                // release.
                speaker_port.setFocusableInTouchMode(true);
                cameraPlayViewControlView.onSpeakStart();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                f_2.b("---SPEAKER_TOUCH ACTION_UP---");
                speaker_port.setFocusable(false);
                cameraPlayViewControlView.onSpeakStop();

                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
