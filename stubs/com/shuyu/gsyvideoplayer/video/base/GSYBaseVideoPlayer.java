// Stand-in for the GSYVideoPlayer video player library (com.shuyu.gsyvideoplayer): player view base, a plain stand-in that plays nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

/**
 * Player view that keeps the source, state and fullscreen handling but decodes nothing: after
 * startPlayLogic it stays preparing. init inflates getLayoutId() and looks up these view ids by
 * name: surface_container (the texture view goes inside), start, loading, title, back,
 * fullscreen; a missing one is replaced by a detached view.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    /** Id of the fullscreen copy inside the activity's content view. */
    private static final int FULLSCREEN_ID = View.generateViewId();

    protected TextureView mTextureView;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;

    protected String mUrl;
    protected boolean mCache;
    protected File mCachePath;
    protected String mTitle;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    /** True once a source has really started playing; never set by this stand-in. */
    protected boolean mHadPlay;
    protected int mRotate;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;
    protected VideoAllCallBack mVideoAllCallBack;

    /** The inline player a fullscreen copy came from. */
    private GSYBaseVideoPlayer mSmallOrigin;
    /** The fullscreen copy set the window's fullscreen flag. */
    private boolean mHidStatusBar;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findByName("start", View.class, new View(context));
        mLoadingProgressBar = findByName("loading", View.class, new View(context));
        mTitleTextView = findByName("title", TextView.class, new TextView(context));
        mBackButton = findByName("back", ImageView.class, new ImageView(context));
        mFullscreenButton = findByName("fullscreen", ImageView.class, new ImageView(context));
        ViewGroup container = findByName("surface_container", ViewGroup.class, this);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                onSurfaceAvailable(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                onSurfaceSizeChanged(surface, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (surface != null) {
                    surface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        container.addView(mTextureView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private <T extends View> T findByName(String name, Class<T> type, T fallback) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : fallback;
    }

    /** The render surface is ready. */
    public void onSurfaceAvailable(Surface surface) {
    }

    /** The render surface changed size. */
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    /** Applies the show type; with no frames to fit this only lays the texture view out again. */
    protected void changeTextureViewShowType() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        mTitleTextView.setText(title);
        return true;
    }

    /** Starts preparing the source set by setUp; the stand-in never gets past preparing. */
    public void startPlayLogic() {
        mCurrentState = CURRENT_STATE_PREPAREING;
        GSYVideoManager.setCurrentPlayer(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PREPAREING;
        }
    }

    /** Back to the idle state. */
    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * Shows a copy of this player (same class, built with fullFlag true) over the whole activity
     * content; statusBar true also hides the status bar. GSYVideoManager.backFromWindowFull closes it.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        ViewGroup vp = activity.findViewById(Window.ID_ANDROID_CONTENT);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setId(FULLSCREEN_ID);
        full.mSmallOrigin = this;
        full.mUrl = mUrl;
        full.mCache = mCache;
        full.mCachePath = mCachePath;
        full.mTitle = mTitle;
        full.mTitleTextView.setText(mTitle);
        full.mCurrentState = mCurrentState;
        full.mHadPlay = mHadPlay;
        full.mRotate = mRotate;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mVideoAllCallBack = mVideoAllCallBack;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        vp.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return full;
    }

    /** Takes the state back from the fullscreen copy and removes it. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            mCurrentState = gsyVideoPlayer.mCurrentState;
            mHadPlay = gsyVideoPlayer.mHadPlay;
            mRotate = gsyVideoPlayer.mRotate;
        }
    }

    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup vp = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = vp == null ? null : vp.findViewById(FULLSCREEN_ID);
        if (!(old instanceof GSYVideoPlayer)) {
            return false;
        }
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) old;
        if (full.mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        full.mSmallOrigin.resolveNormalVideoShow(old, vp, (GSYVideoPlayer) old);
        return true;
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
