/*
 * Video player for recorded playback, built on the jiecao standard player. It enters fullscreen in
 * portrait, and while in fullscreen its fullscreen button flips between portrait and landscape by
 * setting the shared FULLSCREEN_ORIENTATION flag before each startWindowFullscreen call. Taps on
 * the video surface and on the seek bar are handled here before falling back to the base class.
 * The hosting screen calls backPressed, which pauses through onPausePlay while playing. Otherwise
 * it calls releaseAudioFouce and tears down any fullscreen or tiny window that the player manager
 * holds.
 */
package com.cn.dq.ipc.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.cn.dq.ipc.R;
import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class RecordVideoPlayer extends JCVideoPlayerStandard implements SeekBar.OnSeekBarChangeListener {

    public RecordVideoPlayer(Context context) {
        super(context);
    }

    public RecordVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //全屏后保持竖屏状态
        // Only the first extra object reaches the base setUp, so objects must hold at least one
        // element or this throws ArrayIndexOutOfBoundsException.
        super.setUp(url, screen, objects[0]);
        backButton.setVisibility(GONE);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored after playback has completed and whenever the player is not
                // already fullscreen, so this button only re-orients an existing fullscreen window
                // and never enters fullscreen from the normal window.
                if (currentState == CURRENT_STATE_AUTO_COMPLETE || currentScreen != SCREEN_WINDOW_FULLSCREEN) {
                    return;
                }
                // Portrait switches to landscape and landscape switches to portrait; any other
                // orientation value leaves the flag as it is and does nothing.
                if (FULLSCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //强制横屏
                    startWindowFullscreen();
                    FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (FULLSCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //强制竖屏
                    startWindowFullscreen();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // b records whether this method consumed the event; when it stays false, the base class
        // handles the event.
        boolean b = false;
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // In the normal, error or auto-complete state, a tap only dismisses the
                    // progress dialog and consumes the event, so the base class never sees it.
                    if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                        dismissProgressDialog();
                        b = true;
                    } else {
                        startDismissControlViewTimer();
                        if (mChangePosition) {
                            int duration = getDuration();
                            // Converts the seek position to a percentage, with a duration of 0
                            // replaced by 1 to avoid dividing by zero. Example: position 30000 and
                            // duration 120000 give 30000*100/120000 = 25.
                            int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                            bottomProgressBar.setProgress(progress);
                        }
                        // A tap with no seek drag and no volume drag counts as a blank click and
                        // toggles the control UI.
                        if (!mChangePosition && !mChangeVolume) {
                            onEvent(JCUserActionStandard.ON_CLICK_BLANK);
                            onClickUiToggle();
                        }
                    }
                    break;
            }
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                // Pressing the seek bar cancels the auto-hide timer and releasing it restarts the
                // timer; b stays false, so the base class still performs the seek.
                case MotionEvent.ACTION_DOWN:
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }
        }
        if (!b) {
            b = super.onTouch(v, event);
        }

        return b;

    }

    /**
     * Gives up audio focus through the base class's focus listener, but only once the player has
     * left the normal state.
     */
    public void releaseAudioFouce() {
        Logger.d((Object) "RecordVideoPlayer--releaseAudioFouce");
        if (currentState != CURRENT_STATE_NORMAL) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    /**
     * Pauses the shared media player only if it is playing, yet always marks this view as paused.
     */
    public void onPausePlay() {
        boolean isPlaying = fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.isPlaying();
        Logger.d((Object) ("RecordVideoPlayer--onPausePlay playing=" + isPlaying));
        if (isPlaying) {
            fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.pause();
        }
        setState(CURRENT_STATE_PAUSE);
    }

    /**
     * Returns true when the back press was used to pause playback. Returns false otherwise, after
     * audio focus has been released.
     */
    public boolean backPressed() {
        boolean b = true;
        if (currentState == CURRENT_STATE_PLAYING) {
            onPausePlay(); // 播放期间按下返回键的时候，暂停播放
        } else {
            releaseAudioFouce();
            // 全屏后退出全屏
            if (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getFirstFloor() != null &&
                    (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getFirstFloor().currentScreen == SCREEN_WINDOW_FULLSCREEN
                            || fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getFirstFloor().currentScreen == SCREEN_WINDOW_TINY)) {
                // Records the quit time, forces the current player back to normal, releases the
                // shared media player and clears the first floor, so the fullscreen or tiny window
                // is no longer tracked.
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();

                Logger.d((Object) "RecordVideoPlayer--getFirstFloor");
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer cur = fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd();
                cur.currentState = CURRENT_STATE_NORMAL;
                fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().releaseMediaPlayer();
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.setFirstFloor(null);
            }
            b = false;
        }

        Logger.d((Object) ("RecordVideoPlayer--backPressed b=" + b));

        return b;
    }
}
