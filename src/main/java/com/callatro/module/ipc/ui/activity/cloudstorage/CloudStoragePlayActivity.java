/*
 * Plays a camera's cloud-stored video clips in a SmartPickVideo player, with a
 * CloudStorageFileFragment that supplies the clip list and is told as playback advances. The
 * fragment reaches the activity through the CloudStorageView and ResultCallback methods
 * (showFiles, onSuccess, onFailure, onErrorCode), and the activity drives the player and the
 * LoadingTip status layout from them. videoModels and videoPath are shared between that play path
 * and the refresh listener, so a retry resumes at the clip that failed. initViews picks up the
 * current camera and sends IO control 33906 for it, while an event-bus subscription made in
 * onCreate handles CloudStorageSolutions events. Orientation changes switch the player between a
 * 16:9 box under the toolbar and full screen.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CloudStorageSolutions;
import app.camera.wakeup.BitmapUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.util.file.FileUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudStorageFileModel;
import app.camera.callback.CloudStorageView;
import com.callatro.module.ipc.ui.fragment.CloudStorageFileFragment;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.ResultCallback;
import com.callatro.module.ipc.widget.SmartPickVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.d_2;
import g.n.b_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered under this ARouter path so other modules can open it by route string instead of by
 * class.
 */
@Route(path = "/camera/CloudStoragePlayActivity")
public class CloudStoragePlayActivity extends BaseActivity implements CloudStorageView, IOCtrlListener, ResultCallback {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.iv_cloud_play_goto_local)
    ImageView mIvGotoLocalFile;

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R2.id.video_player)
    SmartPickVideo video_player;

    @BindView(R2.id.cloud_storage_fragment_content)
    FrameLayout cloudStorageFragmentContent;

    @BindView(R2.id.mobile_net_warn)
    TextView mobileNetWarn;

    @BindView(R2.id.toolbar_cloud_play)
    RelativeLayout toolbarLayout;

    @BindView(R2.id.cloud_play_layout)
    FrameLayout playLayout;

    @BindView(R2.id.cloud_storage_file_play_pause)
    ImageView mIvPlayAndPause;

    @BindView(R2.id.fullscreen)
    ImageView mIvFullScreen;

    //全屏返回小屏播放的工具类
    private OrientationUtils orientationUtils;

    /**
     * Set once in initViews from the application's current camera; the cache paths, IOTC uid
     * checks and onStart scan all key off its uid, so they assume initViews has already run.
     */
    private Camera camera;

    /**
     * Holds the pending delayed task from updatePlayAndPauseButton; it is unsubscribed before each
     * new one is made, so only the latest delay can act on the button.
     */
    private g.k autoHideSubscription;

    @BindView(R2.id.tip_layout)
    LoadingTip tipLayout;

    /**
     * Path of the clip that last reported an error, stored by onErrorCode; the refresh listener
     * restarts the list from this clip.
     */
    private String videoPath;

    /**
     * Created in initData and nulled in onDestroy; showFiles, onSuccess and onFailure call into it
     * directly, so they expect initData to have run first.
     */
    private CloudStorageFileFragment fileFragment = null;


    //云录制文件视频播放
    private List<CloudStorageFileModel> videoModels = new ArrayList<>();

    /**
     * On retry the list is trimmed to start at the failed clip. For example, with clips [a, b, c]
     * and videoPath b, index becomes 1 and the list becomes [b, c]. With no match, index stays -1,
     * the list is left whole and play restarts from the first clip.
     */
    private LoadingTip.OnRefreshListener refreshListener = new LoadingTip.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (false == NetworkUtil.isNetworkConnected()) {
                BaseActivity.showIconToast(CloudStoragePlayActivity.this, R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
                return;
            }

            //刷新时从出错的视频开始继续播放
            if (!ListUtils.isEmpty(videoModels)) {
                int index = -1;
                // A copy is needed because videoModels is cleared and then refilled from it.
                List<CloudStorageFileModel> tempList = new ArrayList<>(videoModels);
                int size = tempList.size();

                f_2.f("CloudStoragePlayActivity--refresh: " + videoPath);
                f_2.f("CloudStoragePlayActivity--refresh: " + tempList.get(0).getVideoPath());

                for (int i = 0; i < size; i++) {
                    if (tempList.get(i).getVideoPath().equals(videoPath)) {
                        index = i;
                        break;
                    }
                }


                if (index >= 0) {
                    videoModels.clear();
                    for (int i = index; i < size; i++) {
                        videoModels.add(tempList.get(i));
                    }
                }
            }

            // Runs even when videoModels is empty, so the player is reset to whatever list
            // remains.
            video_player.setUpList(videoModels, false, "");
            video_player.startPlayLogic();
            tipLayout.setLoadingTip(15);

        }
    };

    /**
     * The last value of progress / 10 seen by the progress listener in showFiles, used to detect
     * when progress moves into a new group of ten.
     */
    private int lastProgressStep;
    /**
     * Of all these callbacks, only the two blank-area taps do anything, and both toggle the
     * play/pause button. onBackPressed detaches this callback and sets the field to null.
     */
    private VideoAllCallBack videoCallBack = new VideoAllCallBack() {

        @Override
        public void onStartPrepared(String url, Object... objects) {

        }

        @Override
        public void onPrepared(String url, Object... objects) {

        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {

        }

        @Override
        public void onClickStartError(String url, Object... objects) {

        }

        @Override
        public void onClickStop(String url, Object... objects) {
        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickResume(String url, Object... objects) {

        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {

        }

        @Override
        public void onAutoComplete(String url, Object... objects) {

        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {

        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {

        }

        @Override
        public void onEnterSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onQuitSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekLight(String url, Object... objects) {

        }

        @Override
        public void onPlayError(String url, Object... objects) {

        }

        @Override
        public void onClickStartThumb(String url, Object... objects) {

        }

        @Override
        public void onClickBlank(String url, Object... objects) {
            togglePlayImage();
        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {
            togglePlayImage();
        }
    };


    /**
     * The cache folder is keyed by the account and the camera uid. Bytes are turned into whole
     * megabytes by integer division, so 52,428,800 bytes gives exactly 50 and is kept, while 51 MB
     * or more is cleared. An empty or missing folder returns before its size is measured.
     */
    private void checkCacheSize() {
        // 视频回放产生的缓存文件
        String cacheDir = RecordStorage.getCloudCachePath(CloudStoragePlayActivity.this, BaseApplication.getInstance().getUserInfo().getAccount(), camera.getUid());
        List<File> files = FileUtils.listFiles(cacheDir);
        if (ListUtils.isEmpty(files)) return;

        // 缓存大于50M,清除回放视频缓存
        long cacheSize = FileUtils.getFolderSize(new File(cacheDir)) / 1024 / 1024;
        if (cacheSize > 50) clearCloudCache();
    }

    /**
     * Deletes the whole per-camera cache folder. An IOException is caught here so a failed delete
     * does not stop onErrorCode, which calls this on every error.
     */
    private void clearCloudCache() {
        String cacheDir = RecordStorage.getCloudCachePath(CloudStoragePlayActivity.this, BaseApplication.getInstance().getUserInfo().getAccount(), camera.getUid());
        try {
            FileUtils.deleteDir(new File(cacheDir));
        } catch (IOException e) {
            e.printStackTrace();
            f_2.e(e, "CloudStoragePlayActivity----checkCloudCacheStrategy");
        }
    }


    private void subscribeCloudSolutions() {
        // The isFinishing guard drops events that arrive after the activity has started to close.
        // A warning snackbar appears only when getEnable() is 0, and dismissProgress runs for
        // every event.
        EventBus.subscribe("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE", new b_2<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                if (isFinishing()) return;

                if (cloudStorageSolutions.getEnable() == 0) {
                    SnackBarHelper snackBar = SnackBarHelper.make(cloudStorageFragmentContent, getString(R.string.cloud_storage_upload_open_hint));
                    snackBar.warning();
                    snackBar.show();
                }

                dismissProgress();
            }
        });
    }

    /**
     * Attaches a handler to each of five views. The back handler goes through onBackPressed, so a
     * press from full screen first returns to portrait.
     */
    private void bindToolbarClicks() {
        a_2.c(toolbarBack).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        a_2.c(mobileNetWarn).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                a_2.h(mobileNetWarn).call(false);
            }
        });

        a_2.c(mIvGotoLocalFile).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(CloudStoragePlayActivity.this, CloudStorageDownLoadActivity.class));
            }
        });

        a_2.c(mIvPlayAndPause).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // The state is flipped first so that updatePlayAndPauseButton reads the new state
                // when it picks the icon.
                video_player.clickPlayPause();
                updatePlayAndPauseButton();
            }
        });

        a_2.c(mIvFullScreen)
                .Z(1L, TimeUnit.SECONDS)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //直接横屏,点击全屏则变为全屏
                        orientationUtils.resolveByClick();
                    }
                });
    }

    private void togglePlayImage() {
        f_2.f("CloudStoragePlayActivity--showPlayImageView: " + mIvPlayAndPause.getVisibility());
        // Gives true when the button is INVISIBLE or GONE and false when it is VISIBLE, so each
        // blank tap reverses the current visibility.
        boolean visible = mIvPlayAndPause.getVisibility() != View.VISIBLE;
        a_2.h(mIvPlayAndPause).call(visible);
        updatePlayAndPauseButton();
    }

    public void updatePlayAndPauseButton() {
        // Cancelling the previous task first means repeated taps restart the 1.5 s delay instead
        // of stacking several of them.
        unsubscribe(autoHideSubscription);
        mIvPlayAndPause.setImageDrawable(this.getResources().getDrawable(
                video_player.getCurrentState() == SmartPickVideo.CURRENT_STATE_PLAYING ? R.drawable.video_click_pause_selector : R.drawable.video_click_play_selector));


        // 播放中1.5秒后自动隐藏播放/暂停按钮
        autoHideSubscription = d_2.b0(1500L, TimeUnit.MILLISECONDS).G(g.l.c.a_2.b()).S(
                new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The state is checked again when the delay ends, because playback may
                        // have paused in the meantime. The null check covers a view field that
                        // unbind has cleared.
                        if (video_player.getCurrentState() == SmartPickVideo.CURRENT_STATE_PLAYING) {
                            if (mIvPlayAndPause == null) return;
                            a_2.h(mIvPlayAndPause).call(false);
                        }
                    }
                },
                new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        f_2.e(throwable, "SmartPickVideo--- autoHidePlayAndPause: ");
                    }
                });

    }


    @Override
    public void showLoading() {
        if (isFinishing()) return;
        if (tipLayout == null) return;
        // Sets status 15 only when it is not already active, so repeated calls do not reset the
        // tip layout.
        if (tipLayout.getCurloadStatus() != 15) {
            tipLayout.setLoadingTip(15);
        }
    }

    @Override
    public void showFiles(List<CloudStorageFileModel> pathList, int position) {
        if (isFinishing() || video_player == null) return;
        // On mobile data the preference is read with a default of true and then stored as false.
        // The first such call passes true for the warning view, and every later call passes false.
        if (NetworkUtil.isMobileConnected(this)) {
            a_2.h(mobileNetWarn).call(PreferenceUtil.getBoolean(BaseApplication.getAppContext(), "show_mobile_net_warn", true));
            PreferenceUtil.putBoolean(BaseApplication.getAppContext(), "show_mobile_net_warn", false);
        }
        this.videoModels = pathList;
        if (!ListUtils.isEmpty(pathList)) {
            // The mute setting follows the fragment's state so that a new list keeps the user's
            // choice.
            GSYVideoManager.instance().setNeedMute(fileFragment.isMuted());

            video_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    if (isFinishing()) return;
                    // Progress 0 to 9 maps to step 0, and reaching 10 maps to step 1, which fires
                    // advanceOneSecond once. Any change of step fires it, including a drop after a
                    // seek.
                    if (lastProgressStep != progress / 10) {//进度每变化10触发一次
                        lastProgressStep = progress / 10;
                        if (fileFragment == null) return;
                        fileFragment.advanceOneSecond();
                    }

                }
            });

            video_player.setUpList(pathList, false, "");
            // position is in seconds and the player expects milliseconds, so position 12 seeks to
            // 12000.
            video_player.setSeekOnStart(position * 1000);
            video_player.startPlayLogic();
            // Rotation stays off from initData until there is something to play.
            orientationUtils.setEnable(true);
            this.showLoading();
            updatePlayAndPauseButton();
        } else {
            this.showLoading();
            f_2.d("CloudStoragePlayActivity---startVideo path list null !!!");
        }
    }

    @Override
    public void showEmpty() {
        if (isFinishing()) return;
        if (tipLayout == null) return;
        tipLayout.setLoadingTip(14);
        a_2.h(mIvPlayAndPause).call(false);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void showError() {
        // After showEmpty, the player is given an empty list and released, so only the refresh
        // listener or a new showFiles call can start it again.
        showEmpty();
        f_2.f("CloudStoragePlayActivity--stopVideo: ");
        video_player.setUpList(new ArrayList<CloudStorageFileModel>(), false, "");
        video_player.release();
    }

    @Override
    public void onSuccess(String filePath) {
        showLoading();
        // An empty path is sent on as error 12013 with an empty videoPath, which matches no clip,
        // so a later refresh replays the whole list.
        if (TextUtils.isEmpty(filePath)) {
            onErrorCode(12013, "");
            return;
        }
        fileFragment.seekToVideo(filePath);
    }

    @Override
    public void onFailure(String path) {
        showLoading();
        // A failed clip is handed back to the fragment as completed.
        fileFragment.onPlayCompleted(path);
    }

    @Override
    public void onErrorCode(int code, String path) {
        // videoPath and the cache clear come before the finishing check, so a refresh still has
        // the failed path and stale cache is removed even while closing.
        videoPath = path;
        clearCloudCache();
        if (isFinishing()) return;
        BaseActivity.showToast(getString(R.string.cloud_storage_play_error) + code);
        showLoading();
        // Status 17 replaces the loading state set just above and shows the error code appended to
        // the message.
        tipLayout.setLoadingTipMessage(17, getString(R.string.cloud_storage_play_error) + code);
        video_player.release();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_play;
    }

    @Override
    protected void initViews() {
        // The camera is fetched and registered only once. onDestroy unregisters the listener.
        if (camera == null) {
            camera = BaseApplication.getInstance().getCurrentCamera();
            camera.registerIOTCListener(this);
        }

        List<Camera> cameras = BaseApplication.getInstance().getCameraList();

        // 当前设备在使用中时请求云存储方案
        if (!ListUtils.isEmpty(cameras)) {
            for (Camera camera1 : cameras) {
                // The request is sent once for each list entry whose uid matches, and only while
                // the current camera's status is "use".
                if (camera1.getUid().equals(camera.getUid()) && !TextUtils.isEmpty(camera.getStatus()) && camera.getStatus().equals("use")) {
                    camera.sendIOCtrl(33906, null);
                }
            }
        }

        checkCacheSize();
    }

    @Override
    protected void initData() {
        int width = DeviceUtil.getScreenWidth();
        // Integer division, so a 1080-pixel width gives 9720 / 16 = 607.
        int height = width * 9 / 16;//h:w = 9:16
        video_player.getLayoutParams().height = height;

        video_player.setmVideoBufferCallback(this);

        video_player.setShowPauseCover(false);

        video_player.setVideoAllCallBack(videoCallBack);
        toolbarTitle.setText(getResources().getString(R.string.cloud_storage_play_cloud_video));

        bindToolbarClicks();

        FragmentManager manager = getSupportFragmentManager();
        // The fragment is created and its player callback is set before the transaction commits,
        // which is why later callbacks can use fileFragment.
        fileFragment = new CloudStorageFileFragment();
        fileFragment.setPlayerCallback(this);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.cloud_storage_fragment_content, fileFragment);
        transaction.commit();

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, video_player);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        tipLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onBackPressed() {
        // When the screen is not in portrait, the first back press only returns to portrait. A
        // second press releases all videos and closes the activity.
        if (orientationUtils != null && orientationUtils.getScreenType() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientationUtils.backToProtVideo();
            orientationUtils.setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        video_player.setVideoAllCallBack(null);
        videoCallBack = null;
        GSYVideoManager.releaseAllVideos();
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }


    /******************方向切换******************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the fragment content and the toolbar and leaves full-screen mode. In
        // landscape the player box and the player fill the parent. On return to portrait only the
        // box is resized to 16:9, and video_player keeps the MATCH_PARENT size it got in
        // landscape, so it fills the box.
        boolean shouldHide = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        DeviceUtil.setFullScreen(this, !shouldHide);

        //如果旋转了就全屏
        a_2.h(cloudStorageFragmentContent).call(shouldHide);
        a_2.h(toolbarLayout).call(shouldHide);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {     //竖屏
            int width = DeviceUtil.getScreenWidth();
            int height = width * 9 / 16;//h:w = 9:16
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
            lp.height = height;
            lp.width = width;
            playLayout.setLayoutParams(lp);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {    //横屏
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            playLayout.setLayoutParams(lp);

            ViewGroup.LayoutParams lp1 = video_player.getLayoutParams();
            lp1.height = FrameLayout.LayoutParams.MATCH_PARENT;
            lp1.width = FrameLayout.LayoutParams.MATCH_PARENT;
            video_player.setLayoutParams(lp1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is pushed onto AppManager here, and onBackPressed removes it with
        // finishActivity.
        AppManager.getInstance().pushActivity(this);
        subscribeCloudSolutions();
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed and nulled before super.onDestroy, and the IOTC listener is
        // removed after it.
        if (video_player != null) {
            video_player.destroy();
            video_player = null;
        }

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        super.onDestroy();
        if (null != camera) {
            camera.unregisterIOTCListener(this);
        }

        fileFragment = null;
    }

    @Override
    public void onCameraConnectFailed(String uId) {
        // Reacts only when the failure is for this activity's camera.
        if (camera != null && camera.getUid().equals(uId)) {
            dismissProgress();
            BaseActivity.showToastRes(R.string.device_unconnect);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
        // When resuming with clips loaded but nothing playing, the play icon is set and true is
        // passed for the button.
        if (!ListUtils.isEmpty(videoModels)) {
            if (!video_player.isInPlayingState()) {
                mIvPlayAndPause.setImageDrawable(getResources().getDrawable(R.drawable.video_click_play_selector));
                a_2.h(mIvPlayAndPause).call(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (camera != null) {
            // Scans the record folder for this camera's uid.
            FileUtils.scanMediaFolder(BaseApplication.getInstance().getUserInfo().getRecordDir() + File.separator + PathUtils.getUidDirName(camera.getUid()), this);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uId) {
        if (isFinishing()) return;
        // Ignores results for other cameras. Only type 33906 produces a log line with its return
        // code.
        if (camera == null || !(camera.getUid().equals(uId))) return;
        switch (ioCtrlSet.IOCtrlType) {
            case 33906:
                f_2.b("CloudStorageUserActivity--IOTYPE_USER_IPCAM_GET_CLOUD_STORAGE_SOLUTION_REQ failed ret= " + ioCtrlSet.getRet());
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uId) {

    }

    @Override
    public void takeScreenshot() {
        // A non-null bitmap is saved to a new file in the screenshot folder, and a null bitmap
        // gives a failure toast.
        video_player.taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    //保存截图
                    BitmapUtil.saveBitmap(bitmap, FileUtils.createImageFile(BaseApplication.getInstance().getUserInfo().getScreenshotDir()).getAbsolutePath());

                    // The shot callback may run after onDestroy has nulled video_player, and the
                    // snackbar is anchored to that view.
                    if (video_player != null) {
                        SnackBarHelper snackBar = SnackBarHelper.make(video_player, getString(R.string.pic_save_success));
                        snackBar.info();
                        snackBar.setMessageColor(ContextCompat.getColor(CloudStoragePlayActivity.this, R.color.common_white));
                        snackBar.setAction(R.string.look, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The snackbar's action passes the route
                                // "/user/UserCameraPhotoActivity" with "fragment" set to 0.
                                b.a.a.a.c.a_2.c().a("/user/UserCameraPhotoActivity")
                                        .withInt("fragment", 0)
                                        .navigation();
                            }
                        });
                        snackBar.show();
                    }
                } else {
                    CloudStoragePlayActivity.this.showIconToastRes(R.string.save_falied, R.drawable.common_ic_toast_failed);
                }
            }
        }, true);
    }
}
