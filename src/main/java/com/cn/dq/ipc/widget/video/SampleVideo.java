/*
 * Extends the standard GSY player with its own layout, a mirror transform on the texture view and
 * a show-type setting that carry over when switching to and from fullscreen. Each time the surface
 * becomes available or changes size, resolveTransform reapplies a scale matrix chosen by
 * mTransformSize. startWindowFullscreen copies mType, mTransformSize and mSourcePosition into the
 * new fullscreen player. resolveNormalVideoShow copies them back, calls setUp again with the base
 * fields and reapplies the show type. loading and hideLoading drive the loading indicator when it
 * is an ENDownloadView.
 */
package com.cn.dq.ipc.widget.video;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.cn.dq.ipc.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class SampleVideo extends StandardGSYVideoPlayer {


    private String url = "";

    //渲染模型
    private int mType = 0;

    //是否镜像旋转
    private int mTransformSize = 0;

    /**
     * Not read anywhere here; it is only carried between the inline and fullscreen player
     * instances.
     */
    private int mSourcePosition = 0;

    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    private void initView() {
        // GSYVideoType keeps the show type statically, so this call during construction sets the
        // shared value, not a per-view one.
        GSYVideoType.setShowType(1);
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        // The pivot is taken from the current width or height, so the matrix has to be rebuilt
        // after every size change to stay centred.
        resolveTransform();
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        resolveTransform();
    }


    /***
     * 处理镜像旋转
     */
    protected void resolveTransform() {
        switch (mTransformSize) {
            case 0: { //正常
                Matrix transform = new Matrix();
                // Identity scale, set explicitly so that any earlier mirror matrix on the texture
                // view is replaced.
                transform.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
            case 1: { //左右镜像
                Matrix transform = new Matrix();
                // Pivot x is width / 2 in integer division: width 1080 gives 540, and scale -1
                // about it maps x=0 to x=1080, mirroring across the vertical centre line.
                transform.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
            case 2: { //上下镜像
                Matrix transform = new Matrix();
                // Pivot y is height / 2: height 720 gives 360, so y=0 maps to y=720 and the
                // picture mirrors across its horizontal centre line.
                transform.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.sample_video_layout;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast requires the fullscreen player built by the base class to be a SampleVideo; the
        // copied fields let it show the same transform and show type.
        SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.mSourcePosition = mSourcePosition;
        sampleVideo.mType = mType;
        sampleVideo.mTransformSize = mTransformSize;
        sampleVideo.resolveTypeUI();
        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // When gsyVideoPlayer is non-null, its values are copied into this instance so that
        // changes made on the other player are kept here.
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            mSourcePosition = sampleVideo.mSourcePosition;
            mType = sampleVideo.mType;
            mTransformSize = sampleVideo.mTransformSize;
            // setUp is rerun with the base class's current url, cache flag, cache path and title
            // before the show type is reapplied.
            setUp(mUrl,mCache,mCachePath,mTitle);
            resolveTypeUI();
        }
    }

    /**
     * 旋转逻辑
     */
    private void resolveRotateUI() {
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }


    /**
     * 模式切换逻辑
     */
    private void resolveTypeUI() {
        // Before the first playback (mHadPlay false) the method returns at once, so the show type
        // and texture layout stay unchanged.
        if (!mHadPlay) {
            return;
        }
        if (mType == 1) {
            GSYVideoType.setShowType(1);
        } else if (mType == 2) {
            GSYVideoType.setShowType(2);
        } else if (mType == 3) {
            GSYVideoType.setShowType(4);
        } else if (mType == 4) {
            GSYVideoType.setShowType(-4);
        } else if (mType == 0) {
            GSYVideoType.setShowType(0);
        }
        // changeTextureViewShowType makes the base class apply the new show type to the texture
        // view, and requestLayout has it measured again.
        changeTextureViewShowType();
        if (mTextureView != null)
            mTextureView.requestLayout();
    }

    //处理加载
    public void loading(){
         // Only an ENDownloadView loading view is handled; with any other type or a null view the
         // call does nothing.
         if(mLoadingProgressBar!=null&&mLoadingProgressBar instanceof ENDownloadView){
             mStartButton.setVisibility(View.INVISIBLE);
             mLoadingProgressBar.setVisibility(View.VISIBLE);
             ENDownloadView loadingProgressBar = (ENDownloadView) this.mLoadingProgressBar;
             // start is called only from state 0; in any other state the view is left as it is, so
             // repeated calls do not start it again.
             if(loadingProgressBar.getCurrentState()==0) {
                 ((ENDownloadView) this.mLoadingProgressBar).start();
             }
         }
    }
    //处理加载完成
    public void hideLoading(){
       if(mLoadingProgressBar!=null&&mLoadingProgressBar instanceof ENDownloadView){
           ((ENDownloadView) this.mLoadingProgressBar).reset();
       }
        // Runs whatever type the loading view has, so the start button image is refreshed in every
        // case.
        updateStartImage();
   }
}
