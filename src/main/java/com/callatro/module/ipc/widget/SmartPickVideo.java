/*
 * Plays a list of cloud-stored videos one after another from a local cache directory, where each
 * entry's file is named by the MD5 of its video path. setUpPlayList points the player at the first
 * entry, and each time a player finishes preparing, the next entry is fetched through a signed
 * OssManager URL. On auto-completion the view advances curPosition and prepares a second,
 * temporary GSYVideoManager. Once that manager has prepared and seeked, it replaces the global one
 * and the old player is released. The switch steps and the listener callbacks share isChanging,
 * tmpManager, sourcePosition and previousSourcePosition, which finishSwitch and
 * releaseSwitchManager reset. A cache check trims the directory once it grows past 50 MB, and
 * callers hear about next, completion and error events through VideoBufferCallback.
 */
package com.callatro.module.ipc.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;

import oss.client.OssManager;
import lib.common.framework.core.rx.RxUtil;
import lib.common.framework.core.util.ListUtil;
import lib.common.framework.core.util.Md5Util;
import lib.common.framework.core.util.file.FileUtil;
import lib.common.resources.res.Layouts;
import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.StoragePaths;
import com.callatro.module.ipc.bean.CloudStorageFileModel;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import g.d_2;
import g.j;
import g.k;
import g.n.b_2;
import h.a.a.a_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmartPickVideo extends StandardGSYVideoPlayer {

    /**
     * The playlist. setUpPlayList stores the caller's list itself, and curPosition, sourcePosition
     * and the cache check all index into it.
     */
    private List<CloudStorageFileModel> fileModels = new ArrayList<>();

    private a_2 downloader = a_2.l();
    private String localFileDirectory;
    /**
     * True from startSwitch until finishSwitch or releaseSwitchManager. While it is set,
     * onAutoCompletion starts no further switch.
     */
    private volatile boolean isChanging;
    /**
     * Non-null only while a switch is pending. The listener callbacks use this to tell whether
     * they belong to an in-progress switch.
     */
    private GSYVideoManager tmpManager;
    /**
     * Index whose local URL finishSwitch writes into mUrl. previousSourcePosition keeps the old
     * value so onError can roll back to it.
     */
    private int sourcePosition;
    private int previousSourcePosition;
    /**
     * Playlist cursor, advanced in onAutoCompletion. It picks the entry to prefetch (curPosition +
     * 1) and the path reported with errors.
     */
    private int curPosition;
    private VideoBufferCallback videoBufferCallback;

    private GSYMediaPlayerListener gsyMediaPlayerListener;
    private k cacheCheckSubscription;

    public SmartPickVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        downloader.o(5);
        downloader.n(10);
        // The cache directory depends on the current device id and user uid, so BaseApplication
        // must already have both when the view is inflated.
        localFileDirectory = StoragePaths.getCloudCacheDir(BaseApplication.getAppContext(),
                BaseApplication.getInstance().getCurrentDevice().getDeviceId(),
                BaseApplication.getInstance().getUser().getUid());
        sourcePosition = 0;
        previousSourcePosition = 0;
        curPosition = 0;

        // Passed only to GSYVideoManager.tmpInstance in startSwitch, so these callbacks report on
        // the incoming video, not the one on screen.
        gsyMediaPlayerListener = new GSYMediaPlayerListener() {
            @Override
            public void onPrepared() {
                //切换用的播放器准备好后开始播放，并定位到当前进度
                if (tmpManager != null) {
                    tmpManager.start();
                    // Seeks the new player to the old player's position. Completing this seek
                    // triggers onSeekComplete, which performs the handover.
                    tmpManager.seekTo(getCurrentPositionWhenPlaying());
                }
                //预加载下一个视频
                if (!ListUtil.isEmpty(fileModels)) {
                    int size = fileModels.size();
                    // Prefetch mirrors onPrepared. With 3 entries and curPosition 1, entry 2 is
                    // downloaded; at curPosition 2 nothing is fetched.
                    if (curPosition < size - 1) {
                        String urlPath_N = fileModels.get(curPosition + 1).getVideoPath();
                        downloadVideo(urlPath_N, fileModels.get(curPosition + 1).getBucketName(), fileModels.get(curPosition + 1).getEndPoint());
                    }
                }
            }

            @Override
            public void onAutoCompletion() {
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onSeekComplete() {
                //扔掉多余的播放器，减小内存占用
                if (tmpManager != null) {
                    // Keep a reference to the outgoing manager, because its listeners are copied
                    // over and it is released only after the swap.
                    GSYVideoBaseManager currentManager = GSYVideoManager.instance();
                    // After this call GSYVideoManager.instance() returns tmpManager, so the copy
                    // below reads from the saved currentManager.
                    GSYVideoManager.changeManager(tmpManager);
                    tmpManager.setLastListener(currentManager.lastListener());
                    tmpManager.setListener(currentManager.listener());
                    // The new player draws on the view's existing surface, so no new surface is
                    // created.
                    tmpManager.setDisplay(mSurface);
                    // Restarts the new video from its beginning, overriding the position seek done
                    // in onPrepared.
                    GSYVideoManager.instance().seekTo(0);
                    f_2.f("SmartPickVideo----gsyMediaPlayerListener-onSeekComplete.");

                    // finishSwitch clears tmpManager, so the local currentManager is what still
                    // reaches the old player for release.
                    finishSwitch();

                    currentManager.releaseMediaPlayer();
                }
            }

            @Override
            public void onError(int what, int extra) {
                f_2.d("SmartPickVideo----gsyMediaPlayerListener- onError  " + what);
                // Roll back so finishSwitch rebuilds mUrl for the video that was playing before
                // the failed switch.
                sourcePosition = previousSourcePosition;

                // Release before finishSwitch, because finishSwitch only nulls tmpManager and does
                // not release its player.
                releaseSwitchManager();

                finishSwitch();

                if (videoBufferCallback != null) {
                    String path = "";
                    // The bounds check leaves path as an empty string when the list is empty or
                    // curPosition is past its end.
                    if (!ListUtil.isEmpty(fileModels) && curPosition < fileModels.size()) {
                        path = fileModels.get(curPosition).getVideoPath();
                    }
                    videoBufferCallback.onPlayError(what, path);
                }

            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onVideoSizeChanged() {
            }

            @Override
            public void onBackFullscreen() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoResume(boolean seek) {
            }

            @Override
            public void onVideoPause() {
            }
        };
    }

    //切换结束，重置切换状态
    private void finishSwitch() {
        // Called after a successful handover and after a failed switch. In both cases mUrl ends up
        // pointing at sourcePosition.
        isChanging = false;
        //清空播放器，准备下一次
        tmpManager = null;
        //需要切换的位置
        String url = buildLocalFileUrl(localFileDirectory, sourcePosition);
        mOriginUrl = url;
        mUrl = url;
    }

    /**
     * 释放切换用的播放器
     */
    private void releaseSwitchManager() {
        // A no-op when no switch is pending, so onCompletion can call it unconditionally.
        if (tmpManager != null) {
            tmpManager.releaseMediaPlayer();
            tmpManager = null;
            isChanging = false;
        }
    }

    private void applySwitchUrl(String url) {
        // URL fields change only while a switch manager exists. onError then restores them through
        // finishSwitch.
        if (tmpManager != null) {
            mOriginUrl = url;
            mUrl = url;
        }
    }

    public boolean setUpPlayList(List<CloudStorageFileModel> listFileModel, boolean cacheWithPlay, String title) {
        // Both positions restart at 0, but previousSourcePosition keeps its old value until the
        // next switch.
        this.fileModels = listFileModel;
        sourcePosition = 0;
        curPosition = 0;
        f_2.b("SmartPickVideo-- setUp1  getLocalFileUrl(localFileDirectory, mSourcePosition) = " + buildLocalFileUrl(localFileDirectory, sourcePosition));
        // The cache check is restarted before setUp so it already sees the new list.
        checkCloudCacheStrategy();
        // An empty list gives setUp an empty URL.
        return this.setUp(buildLocalFileUrl(localFileDirectory, sourcePosition), cacheWithPlay, title);
    }

    /**
     * 检查云端的-本地缓存策略
     */
    private void checkCloudCacheStrategy() {
        // Cancel any earlier subscription so only one cleanup callback chain is active.
        stopCacheCheck();
        cacheCheckSubscription = d_2.u(20, 20, TimeUnit.MINUTES)
                .G(g.r.a_2.c())
                .S(new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Integer division in megabytes: 52,428,800 bytes gives 50, which is not
                        // over the limit, so trimming starts only from 51 MB.
                        long sizeMb = FileUtil.getDirSize(new File(localFileDirectory)) / 1024 / 1024;
                        if (sizeMb > 50) { // 大于50M
                            List<File> fileList = FileUtil.listFiles(localFileDirectory);
                            if (!ListUtil.isEmpty(fileList)) {
                                // With a valid current entry, only the current and next cache
                                // files survive. Otherwise the whole directory is deleted.
                                if (!ListUtil.isEmpty(fileModels) && curPosition < fileModels.size()) {
                                    String curMD5 = fileModels.get(curPosition).getVideoPath();
                                    curMD5 = Md5Util.md5(curMD5);
                                    String nextMD5 = null;
                                    // For the last entry, nextMD5 stays null, so only the current
                                    // file is kept.
                                    if (curPosition < fileModels.size() - 1) {
                                        nextMD5 = fileModels.get(curPosition + 1).getVideoPath();
                                        nextMD5 = Md5Util.md5(nextMD5);
                                    }
                                    // 只保留当前和下一个视频的缓存文件
                                    for (File delFile : fileList) {
                                        // File names are compared with the MD5 of the video path,
                                        // the same naming that buildLocalFileUrl and downloadVideo
                                        // use.
                                        if (delFile.getName().equals(curMD5) || delFile.getName().equals(nextMD5)) {

                                        } else {
                                            delFile.delete();
                                        }
                                    }

                                } else {
                                    try {
                                        FileUtil.deleteDirectory(new File(localFileDirectory));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.e(throwable, "SmartPickVideo----- checkCloudCacheStrategy: ");
                    }
                });
    }

    public void stopCacheCheck() {
        // Cancels the cleanup subscription that checkCloudCacheStrategy started.
        RxUtil.unsubscribe(cacheCheckSubscription);
    }

    //禁止双击全屏
    @Override
    protected void touchDoubleUp() {

    }

    /**
     * 默认是需要弹窗提示，但是这里业务不需要。
     */
    @Override
    protected boolean isShowNetConfirm() {
        return false;
    }

    /**
     * 播放/暂停的点击处理。
     */
    public void togglePlayPause() {
        f_2.b("SmartPickVideo----------------------------------mCurrent State = " + mCurrentState);
        // Normal and error states start playback, playing pauses, paused resumes, and
        // auto-complete starts again.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            // A failed pause is caught and logged, and the UI still moves to the paused state.
            try {
                getGSYVideoManager().pause();
            } catch (Exception e) {
                f_2.e(e, "SmartPickVideo-------clickStartOrPause-----pause-");
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                // Same for resume: the UI moves to playing even if start throws.
                getGSYVideoManager().start();
            } catch (Exception e) {
                f_2.e(e, "SmartPickVideo-------clickStartOrPause-----start-");
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    private String buildLocalFileUrl(String file, int index) {
        if (ListUtil.isEmpty(fileModels) || index >= fileModels.size()) {
            return "";
        }
        String curMD5 = fileModels.get(index).getVideoPath();
        curMD5 = Md5Util.md5(curMD5);
        if (curMD5 == null) {
            return "";
        }
        curMD5 = file.concat(File.separator).concat(curMD5);
        return "file://" + curMD5;
    }

    @Override
    public int getLayoutId() {
        // Uses an empty control layout, so the standard player controls are not inflated from
        // here.
        return Layouts.empty_control_video;
    }

    @Override
    public void onAutoCompletion() {
        int size = fileModels.size();
        f_2.b("SmartPickVideo-----onAutoCompletion --> mHadPlay = " + mHadPlay +
                "  isChanging = " + isChanging +
                "  mCurPosition  " + curPosition + "   size = " + size);
        //还有下一个视频时切换播放
        if (mHadPlay && !isChanging) {
            // With size 3 and curPosition 2, no switch happens: control falls through to super and
            // onPlayListCompleted with entry 2's path.
            if (curPosition < size - 1) {
                curPosition++;
                // startSwitch acts only in playing or paused state. In other states curPosition
                // still advances, but the source does not change.
                startSwitch(curPosition);
                if (videoBufferCallback != null) {
                    if (!ListUtil.isEmpty(fileModels) && curPosition < size) {
                        videoBufferCallback.onPlayNext(fileModels.get(curPosition).getVideoPath());
                    }
                }
                // Returning skips super.onAutoCompletion, so the player is not put into its
                // completed state between entries.
                return;
            }
        }
        f_2.f("SmartPickVideo--onAutoCompletion: onPlayCompleted");
        super.onAutoCompletion();
        if (videoBufferCallback != null) {
            // Reports the path of the last entry, not the current one.
            videoBufferCallback.onPlayListCompleted(ListUtil.isEmpty(fileModels) ? "" : fileModels.get(size - 1).getVideoPath());
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        f_2.b("SmartPickVideo-----onCompletion");
        // Drops any half-prepared switch player once playback completes.
        releaseSwitchManager();
    }

    /**
     * 切换播放到指定位置的视频
     */
    private void startSwitch(int newSourcePosition) {
        // Asking for the index already in sourcePosition only logs.
        if (sourcePosition != newSourcePosition) {
            int state = mCurrentState;
            // A switch starts only from playing or paused. Other states leave both positions
            // unchanged.
            if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE) {
                cancelProgressTimer();
                String newUrl = buildLocalFileUrl(localFileDirectory, newSourcePosition);
                // Saved for onError, which restores it if the new player fails.
                previousSourcePosition = sourcePosition;
                sourcePosition = newSourcePosition;
                isChanging = true;
                tmpManager = GSYVideoManager.tmpInstance(gsyMediaPlayerListener);
                tmpManager.initContext(getContext().getApplicationContext());
                // mUrl is set to the incoming URL before prepare. A failed switch restores it in
                // finishSwitch.
                applySwitchUrl(newUrl);
                // Prepares with the same headers, looping flag, speed and cache settings as the
                // current player.
                tmpManager.prepare(newUrl,
                        mMapHeadData, mLooping, mSpeed,
                        mCache, mCachePath);
            }
        } else {
            f_2.d("SmartPickVideo------resolveStartChange already playing...");
        }
    }

    @Override
    public void onPrepared() {
        // super runs first so the base player's prepared handling happens before the prefetch.
        super.onPrepared();
        f_2.d("SmartPickVideo-----onPrepared --> " + curPosition + "  ;  mSourcePosition = " + sourcePosition);
        if (!ListUtil.isEmpty(fileModels)) {

            int size = fileModels.size();
            if (curPosition < size - 1) {
                String urlPath_N = fileModels.get(curPosition + 1).getVideoPath();
                downloadVideo(urlPath_N, fileModels.get(curPosition + 1).getBucketName(),
                        fileModels.get(curPosition + 1).getEndPoint());
            }
        }

    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    public void downloadVideo(final String url, final String bucketName, final String endPoint) {
        // The signed URL is only used for fetching. The cache file name comes from the unsigned
        // path.
        OssManager.getInstance().getSignedUrl(url, bucketName, endPoint)
                .S(new b_2<String>() {
                    @Override
                    public void call(String laUrl) {
                        f_2.b("SmartPickVideo--OSS url=" + laUrl);

                        //检测本地是否已有这个文件，无则缓存
                        String fileName = Md5Util.md5(url);
                        String destPath = FileUtil.findDownloadedFile(BaseApplication.getAppContext(), fileName, BaseApplication.getInstance().getUser().getUid());

                        // A download starts only when a name could be computed and
                        // findDownloadedFile found no existing copy.
                        if (!TextUtils.isEmpty(fileName) && destPath == null) {
                            f_2.b("SmartPickVideo-----download fileName -----> " + fileName);
                            d_2 download = downloader.k(laUrl, fileName, localFileDirectory);
                            download.U(g.r.a_2.c())
                                    .G(g.l.c.a_2.b())
                                    .P(new j<h.a.a.c.f_2>() {
                                        @Override
                                        public void onCompleted() { }
                                        @Override
                                        public void onError(Throwable e) {
                                            f_2.f("SmartPickVideo--onError: " + e);
                                            // 下载失败，删掉缓存文件
                                            String file = FileUtil.getDownloadFilePath(fileName, BaseApplication.getInstance().getUser().getUid());
                                            if (file != null) {
                                                File dl = new File(file);
                                                if (dl.exists()) {
                                                    FileUtil.deleteFile(dl);
                                                }
                                            }
                                            if (videoBufferCallback != null) {
                                                String urlText = "";
                                                if (!ListUtil.isEmpty(fileModels) && curPosition < fileModels.size()) {
                                                    urlText = fileModels.get(curPosition).getVideoPath();
                                                }
                                                // 12011 marks a download failure and 12012 marks a
                                                // failure to get the signed URL. Both report the
                                                // current entry's path, not the path being fetched.
                                                videoBufferCallback.onPlayError(12011, urlText);
                                            }
                                        }

                                        @Override
                                        public void onNext(h.a.a.c.f_2 progress) {

                                        }
                                    });

                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.e(throwable, "SmartPickVideo-----throwable --- ");
                        if (videoBufferCallback != null) {
                            String urlText = "";
                            if (!ListUtil.isEmpty(fileModels) && curPosition < fileModels.size()) {
                                urlText = fileModels.get(curPosition).getVideoPath();
                            }
                            videoBufferCallback.onPlayError(12012, urlText);
                        }
                    }
                });
    }

    /**
     * The callback may stay null. Every use checks for null first.
     */
    public void setmVideoBufferCallback(VideoBufferCallback callback) {
        this.videoBufferCallback = callback;
    }

    /**
     * All three configuration overrides are empty and none calls super, so configuration changes
     * have no effect handled in this class.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig,
                                       OrientationUtils orientationUtils) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig,
                                       OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {

    }

}
