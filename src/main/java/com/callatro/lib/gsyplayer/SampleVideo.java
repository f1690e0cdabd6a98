/*
 * Extends the GSY standard player with its own layout, loading-indicator controls for the
 * activities, and three settings: show type, transform type and scale type. These settings are
 * copied into the fullscreen player when it opens and back when it closes. The show type is set
 * through GSYVideoType's static setter, so it affects every player. It starts at 16:9 on init and
 * is remapped by applyShowType only after playback has begun. The transform is applied again each
 * time the surface appears or changes size.
 */
package com.callatro.lib.gsyplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class SampleVideo extends StandardGSYVideoPlayer {


    private String url = "";

    /**
     * Values 0 to 4 map to default, 16:9, 4:3, full and match-full in applyShowType; any other
     * value leaves the current type unchanged.
     */
    private int showType = 0;

    /**
     * 0 means no flip, 1 a horizontal mirror and 2 a vertical flip; other values leave the current
     * transform in place.
     */
    private int transformType = 0;

    /**
     * Only copied between the normal and fullscreen players here; nothing in this class reads it
     * otherwise.
     */
    private int scaleType = 0;

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video_layout;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs on every init, so each new player resets the process-wide show type to 16:9.
        setDefaultShowType();
    }

    /**
     * 默认以16:9比例显示
     */
    private void setDefaultShowType() {
      GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
    }

    /**
     * 设置显示样式
     */
    private void applyShowType() {

        // Before the first playback nothing is remapped, so the 16:9 default from init stays in
        // effect.
        if (!mHadPlay) {
            return;
        }

        if (showType == 1) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
        } else if (showType == 2) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
        } else if (showType == 3) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        } else if (showType == 4) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
        } else if (showType == 0) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }

        changeTextureViewShowType();

        // The texture view is null until the surface is set up; requestLayout makes the new show
        // type take effect.
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }

    }

    /**
     * 停止加载
     */
    public void stopLoading() {
        // Only an ENDownloadView progress bar is driven here; updateStartImage runs in every case.
        if (mLoadingProgressBar != null && mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).j();
        }
        updateStartImage();
    }

    /**
     * 开始加载
     */
    public void showLoading() {
        if (mLoadingProgressBar != null && mLoadingProgressBar instanceof ENDownloadView) {
            // The start button is hidden while the progress bar is shown.
            mStartButton.setVisibility(INVISIBLE);
            mLoadingProgressBar.setVisibility(VISIBLE);
            // The progress view is acted on only when its state is 0.
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).k();
            }
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // A new surface or a new size resets what is drawn, so the flip is applied again.
        applyTransform();
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        applyTransform();
    }

    /**
     * 切换视频角度
     */
    protected void applyTransform() {
        if (transformType == 1) {
            Matrix transform = new Matrix();
            // Mirrors around the vertical centre line. With a width of 1080 the pivot is 540, so x
            // = 100 maps to 980. The division is integer division, so a width of 1081 also gives
            // 540.
            transform.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
            mTextureView.setTransform(transform);
            mTextureView.invalidate();
        } else if (transformType == 2) {
            Matrix transform = new Matrix();
            transform.setScale(1, -1, 0, mTextureView.getHeight() / 2);
            mTextureView.setTransform(transform);
            mTextureView.invalidate();
        } else if (transformType == 0) {
            Matrix transform = new Matrix();
            // Scaling by 1 and 1 is the identity, which undoes an earlier flip.
            transform.setScale(1, 1, mTextureView.getWidth() / 2, 0);
            mTextureView.setTransform(transform);
            mTextureView.invalidate();
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            // The closing fullscreen player is cast to SampleVideo, the same assumption
            // startWindowFullscreen makes.
            SampleVideo sampleCoverVideo = (SampleVideo) gsyVideoPlayer;
            scaleType = sampleCoverVideo.scaleType;
            showType = sampleCoverVideo.showType;
            transformType = sampleCoverVideo.transformType;
            // The player is set up again with the original URL, cache flag, cache path and title
            // before the copied show type is applied.
            setUp(mOriginUrl, mCache, mCachePath, mTitle);
            applyShowType();
        }
    }


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Copies this player's settings into the new fullscreen player and applies its show type
        // there.
        SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.scaleType = scaleType;
        sampleVideo.showType = showType;
        sampleVideo.transformType = transformType;
        sampleVideo.applyShowType();
        return sampleVideo;
    }

}
