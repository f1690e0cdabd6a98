/*
 * Variant of the same GSY player subclass with its own layout, a start button hidden at
 * initialization, and a show type that is always 1. Each time the surface becomes available or
 * changes size, resolveTransform reapplies the mirror matrix chosen by mTransformSize. Entering
 * fullscreen copies mType, mTransformSize and mSourcePosition into the new player, and leaving it
 * copies them back. In both directions resolveTypeUI then forces show type 1 whatever mType holds,
 * with no played-state check.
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

public class StandardVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Copied between inline and fullscreen instances but never read when choosing the show type,
     * so its starting value 4 changes nothing shown here.
     */
    private int mType = 4;
    //是否镜像旋转
    private int mTransformSize = 0;

    /**
     * Carried between player instances only; nothing here reads it otherwise.
     */
    private int mSourcePosition = 0;

    public StandardVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardVideoPlayer(Context context) {
        super(context);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    private void initView() {
        GSYVideoType.setShowType(1);
        // Runs after super.init, so mStartButton is already set and the button starts out
        // invisible.
        mStartButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        // The pivot depends on the current width or height, so the matrix is rebuilt on every size
        // change.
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
                transform.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
            case 1: { //左右镜像
                Matrix transform = new Matrix();
                // Pivot x is width / 2 in integer division: width 1280 gives 640, so x=0 maps to
                // x=1280 and the image mirrors across its vertical centre.
                transform.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
            case 2: { //上下镜像
                Matrix transform = new Matrix();
                // Pivot y is height / 2: height 720 gives 360, and scale -1 maps y=0 to y=720.
                transform.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.standard_video_layout;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast requires the base class to return a StandardVideoPlayer; resolveTypeUI on the
        // new instance then sets the shared show type to 1 again.
        StandardVideoPlayer sampleVideo = (StandardVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.mSourcePosition = mSourcePosition;
        sampleVideo.mType = mType;
        sampleVideo.mTransformSize =  mTransformSize;
        sampleVideo.resolveTypeUI();
        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Only copies the three fields back from the other player and reapplies the show type;
        // setUp is not called again.
        if (gsyVideoPlayer != null) {
            StandardVideoPlayer sampleVideo = (StandardVideoPlayer) gsyVideoPlayer;
            mSourcePosition = sampleVideo.mSourcePosition;
            mType = sampleVideo.mType;
            mTransformSize = sampleVideo.mTransformSize;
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
        // Always sets show type 1, whatever mType holds, and runs even before the first playback;
        // the null check covers a texture view that is not there yet.
        GSYVideoType.setShowType(1);
        changeTextureViewShowType();
        if (mTextureView != null)
            mTextureView.requestLayout();
    }

    //处理加载
    public void loading(){
         // Only an ENDownloadView loading view is handled; any other type or a null view makes the
         // call do nothing.
         if(mLoadingProgressBar!=null&&mLoadingProgressBar instanceof ENDownloadView){
             mStartButton.setVisibility(View.INVISIBLE);
             mLoadingProgressBar.setVisibility(View.VISIBLE);
             ENDownloadView loadingProgressBar = (ENDownloadView) this.mLoadingProgressBar;
             // start is called only from state 0, so calling loading again while the view is in
             // another state changes nothing.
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
        // Called whatever type the loading view has, so the start image is always refreshed.
        updateStartImage();
   }
}
