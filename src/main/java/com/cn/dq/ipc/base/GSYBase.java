package com.cn.dq.ipc.base;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Base of a screen with one video player: the subclass gives the player and its options and
 * calls initVideoBuilderMode once the views are bound. The player's fullscreen button turns the
 * screen to landscape and shows the player over the whole window.
 */
public abstract class GSYBase extends BaseActivity implements VideoAllCallBack {

    protected OrientationUtils orientationUtils;

    public abstract GSYBaseVideoPlayer getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /**
     * Called after the fullscreen button opened the fullscreen player.
     */
    public abstract void clickForFullScreen();

    public void initVideoBuilderMode() {
        orientationUtils = new OrientationUtils(this, getGSYVideoPlayer());
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
        getGSYVideoPlayer().getFullscreenButton().setOnClickListener(v -> {
            orientationUtils.resolveByClick();
            getGSYVideoPlayer().startWindowFullscreen(GSYBase.this, true, true);
            clickForFullScreen();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
