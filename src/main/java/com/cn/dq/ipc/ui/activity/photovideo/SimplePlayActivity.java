/*
 * Plays a video from a URL passed in the intent, in a full-screen window with a visible title and
 * back button. The fullscreen button rotates the screen instead of entering fullscreen. initView
 * reads the "url" and "fileName" extras and builds and starts the player at once. The first back
 * press rotates back when the screen type is 0; otherwise callbacks are cleared, all GSY videos
 * are released and the activity is finished through AppManager. Pause and resume are passed to the
 * player.
 */
package com.cn.dq.ipc.ui.activity.photovideo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.widget.video.SampleVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * app单独视频播放页面
 */
public class SimplePlayActivity extends BaseActivity {

    @BindView(R.id.video_player)
    SampleVideo videoPlayer;

    private OrientationUtils orientationUtils;

    /**
     * 视频路径
     */
    private String url;

    /**
     * Read from the "fileName" extra and shown as the player title.
     */
    private String fileName;

    /**
     * 整个视频播放器初始化
     */
    private void initPlayer() {

        // Prepared with caching on. startPlayLogic runs only at the end, after all controls are
        // set up.
        videoPlayer.setUp(url, true, fileName);

        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoPlayer.startPlayLogic();
    }

    @Override
    protected int getLayoutResId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is added, so this relies on running
        // before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent the player is never set up, and orientationUtils stays null.
        if (null != intent) {
            url = intent.getStringExtra("url");
            fileName = intent.getStringExtra("fileName");
            initPlayer();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // In screen type 0 the back press clicks the fullscreen button, which rotates the screen,
        // and the activity stays open.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the finishActivity call in onBackPressed.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onDestroy() {
        // Null when initView found no intent.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();

    }
}
