/*
 * Plays one short video stored in cloud object storage in a full-screen player. initViews reads
 * the object path, the UUID extra, the bucket and the endpoint from the intent. A background
 * thread then checks that the object exists, trying other configured buckets if needed, and posts
 * playVideo to the main thread. playVideo plays a local file if FileUtils.getImagePath finds one;
 * otherwise loadOssVideo gets the object's URL from OssManager, downloads it into a per-user,
 * per-UUID directory and plays the file once the download completes. bucketName and endPoint are
 * shared by the background check and loadOssVideo; playVideo is posted only after they hold the
 * bucket that has the object.
 */
package com.callatro.lib.gsyplayer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import oss.client.OssManager;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import b.n.a.f_2;

import app.util.file.FileUtils;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.OssConfigBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import g.j;
import g.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through ARouter by this path; callers supply the extras read in initViews.
 */
@Route(path = "/gsyplayer/LiteOSShortVideoPlayActivity")
public class LiteOSShortVideoPlayActivity extends BaseActivity {
    /**
     * Assigned by LiteOSShortVideoPlayActivity_ViewBinding and cleared again by its unbind.
     */
    @BindView(R2.id.video_player)
    SampleVideo shortVideoPlayer;

    private OrientationUtils orientationUtils;

    /**
     * Replaced by the "UUID" extra, which is null if the caller left it out; it keys both the
     * local lookup in FileUtils.getImagePath and the download directory.
     */
    private String uuid = "";    //uuid

    /**
     * Used both as the object name in storage and, through PathUtils.getFileName, as the source of
     * the local file name.
     */
    private String videoPath; //视频路径

    /**
     * Keeps the result of the URL lookup so that a later loadOssVideo call or onDestroy can pass
     * it to unsubscribe.
     */
    private k loadSubscription = null;

    private k downloadSubscription = null;

    /**
     * Start from the intent, but the background thread in initViews may replace both with a
     * fallback bucket before playback is posted.
     */
    private String bucketName = "";
    private String endPoint = "";

    /**
     * 停止缓冲
     */
    private void stopLoading() {
        // Callbacks from the download and the background check can arrive after a back press, so
        // UI updates are skipped once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (shortVideoPlayer != null) {
            shortVideoPlayer.stopLoading();
        }
    }

    /**
     * 显示缓冲动画
     */
    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (shortVideoPlayer != null) {
            shortVideoPlayer.showLoading();
        }
    }

    private void playVideo() {


        showLoading();
        // The field is captured here because the local videoPath below shadows it.
        final String objectName = videoPath;
        final String fileName = PathUtils.getFileName(objectName);

        // A path with no file name can be neither looked up nor downloaded, so the error is shown
        // and the loading animation stopped.
        if (TextUtils.isEmpty(fileName)) {
            showMessageRes(R.string.cloud_storage_play_error);
            stopLoading();
            return;
        }
        // A non-null result is played directly. Null falls through to a download, and onCompleted
        // repeats this same lookup to find the downloaded file.
        final String videoPath = FileUtils.getImagePath(fileName, uuid, LiteOSShortVideoPlayActivity.this);
        if (videoPath != null) {
            f_2.b("jcVideo path ---> " + videoPath);
            startVideo(videoPath);
        } else {
            f_2.b("jcVideo path is null");
            loadOssVideo(objectName);
        }


    }

    //开始加载视频
    private void startVideo(String path) {
        // The file name becomes the player title; it is set to an empty string when none can be
        // derived.
        String fileName = PathUtils.getFileName(path);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        f_2.b("jcVideo startVideo-----path = " + path + ",fileName = " + fileName);
        if (isFinishing()) {
            return;
        }
        if (shortVideoPlayer != null) {
            // Ends the animation that showLoading started, before setUp prepares the path with
            // caching on and startPlayLogic begins playback.
            shortVideoPlayer.stopLoading();
            shortVideoPlayer.setUp(path, true, fileName);
            f_2.b("jstartPlayLogic");
            shortVideoPlayer.startPlayLogic();
        }

    }

    @Override
    protected int getLayoutResId() {

        // Window features must be requested before any content is added, so these calls depend on
        // this method running before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        if (null != intent) {
            videoPath = intent.getStringExtra("video_path");
            uuid = intent.getStringExtra("UUID");
            bucketName = intent.getStringExtra("bucket_name");
            endPoint = intent.getStringExtra("end_point");

            // The used flags are set on clones, not on the beans OssManager returns. The intent's
            // bucket is marked used so the fallback loop never checks it a second time. For
            // example, with buckets A, B and C and B in the intent, a miss in B leads to checks of
            // A and then C.
            List<OssConfigBean.OssBean> tempOssBeans = new ArrayList<>();
            for (OssConfigBean.OssBean ossOssBean : OssManager.getInstance().getOssBeans()) {
                OssConfigBean.OssBean clone = (OssConfigBean.OssBean) ossOssBean.clone();
                clone.setUsed(clone.getBucket_name().equals(bucketName));
                tempOssBeans.add(clone);
            }

            // The existence checks are network calls, so they run on a thread of their own;
            // playback and the error message go back to the main thread.
            final Runnable play = new Runnable() {
                @Override
                public void run() {
                    // The activity may have finished while the network checks ran.
                    if (!isFinishing()) {
                        playVideo();
                    }
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean exist = OssManager.getInstance().doesObjectExist(bucketName, videoPath);
                    f_2.f("LiteOSShortVideoPlayActivity--initData: " + exist);
                    // If the object is missing from the intent's bucket, the other buckets are
                    // tried in list order and the first that holds it wins. If none holds it,
                    // playVideo is not called and an error is shown.
                    if (!exist && !ListUtils.isEmpty(tempOssBeans)) {
                        for (OssConfigBean.OssBean ossBean : tempOssBeans) {
                            if (ossBean.isUsed()) {
                                continue;
                            }
                            ossBean.setUsed(true);
                            if (OssManager.getInstance().doesObjectExist(ossBean.getBucket_name(), videoPath)) {
                                // The bucket and endpoint are replaced before play is posted, so
                                // loadOssVideo builds the URL from the bucket that actually holds
                                // the object.
                                bucketName = ossBean.getBucket_name();
                                endPoint = ossBean.getEnd_point();
                                f_2.f("LiteOSShortVideoPlayActivity--initData: " + exist + "  " + ossBean.getBucket_name());
                                exist = true;
                                runOnUiThread(play);
                                break;
                            }
                        }
                        if (!exist) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageRes(R.string.cloud_storage_play_error);
                                }
                            });
                        }

                    } else {
                        // Reached when the object is in the intent's bucket, and also when the
                        // bean list is empty; in the second case playback is attempted even though
                        // the check failed.
                        runOnUiThread(play);
                    }
                }
            }).start();

        }

    }

    @Override
    protected void initData() {

        //增加title
        shortVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        //设置返回键
        shortVideoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, shortVideoPlayer);

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        shortVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        // Turns on touch gestures while the player is not in fullscreen.
        shortVideoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        shortVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When the screen type is 0, a back press clicks the fullscreen button, which calls
        // resolveByClick to rotate the screen, and the activity stays open. Only a later back
        // press leaves.
        if (orientationUtils.getScreenType() == 0) {
            shortVideoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Callbacks are cleared before all videos are released, so none of them fire while the
        // activity is closing.
        shortVideoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the finishActivity call in onBackPressed.
        AppManager.getInstance().pushActivity(this);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onDestroy() {
        // orientationUtils is created in initData, so it can still be null here.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Cancels a URL lookup or download that is still pending.
        unsubscribe(loadSubscription);
        unsubscribe(downloadSubscription);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and resumed together with the activity.
        shortVideoPlayer.onVideoPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        shortVideoPlayer.onVideoResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    //加载Oss上数据
    public void loadOssVideo(final String objectPath) {
        // Cancels any earlier URL lookup, so repeated calls do not stack lookups. A download that
        // is already running is not cancelled here.
        unsubscribe(loadSubscription);

        final h.a.a.a_2 downloader = h.a.a.a_2.l();
        downloader.o(5);
        downloader.n(10);
        // Uses bucketName and endPoint as they stand now, which may be the fallback bucket chosen
        // in initViews.
        loadSubscription = OssManager.getInstance()
                .getObjectUrl(objectPath, bucketName, endPoint)
                .S(new g.n.b_2<String>() {
                    @Override
                    public void call(String url) {
                        f_2.b("LiteOSShortVideoPlayActivity--OSS url=" + url);
                        // The download directory depends on the current user id and the UUID, so
                        // each user and UUID gets its own folder.
                        final String dir = RecordStorage.getExternalFilePath(LiteOSShortVideoPlayActivity.this, BaseApplication.getInstance().getAppComponent().getUserId(), uuid);
                        final String fileName = PathUtils.getFileName(objectPath);
                        if (TextUtils.isEmpty(fileName)) {
                            if (!LiteOSShortVideoPlayActivity.this.isFinishing()) {
                                BaseActivity.showMessageText(getString(R.string.cloud_storage_play_error));
                                stopLoading();
                            }
                            return;
                        }
                        f_2.b("LiteOSShortVideoPlayActivity---fileName -----> " + fileName);
                        // The handle is kept so that onDestroy can cancel a download that is still
                        // running.
                        downloadSubscription = downloader
                                .k(url, fileName, dir)
                                .U(g.r.a_2.c())
                                .G(g.l.c.a_2.b())
                                .P(new j<h.a.a.c.f_2>() {
                                    @Override
                                    public void onNext(h.a.a.c.f_2 downloadInfo) {

                                    }

                                    @Override
                                    public void onCompleted() {
                                        // The downloaded file is found with the same lookup
                                        // playVideo uses. If it still returns null, nothing is
                                        // played and no message is shown.
                                        final String path = FileUtils.getImagePath(fileName, uuid, LiteOSShortVideoPlayActivity.this);
                                        if (isFinishing() || path == null) {
                                            return;
                                        }

                                        startVideo(path);

                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        if (!isFinishing()) {
                                            BaseActivity.showMessageText(getString(R.string.cloud_storage_play_error));
                                            stopLoading();
                                        }
                                    }
                                });
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Handles failure of the URL lookup itself; no download was started.
                        BaseActivity.showMessageRes(R.string.cloud_storage_play_error);
                        stopLoading();
                        f_2.b("throwable --- " + throwable.toString());
                    }
                });
    }
}
