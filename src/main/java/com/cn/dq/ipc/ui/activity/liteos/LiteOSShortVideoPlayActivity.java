/*
 * Plays a short cloud-stored video, either from a local cache file or after downloading it through
 * OSS object storage. initData reads the object path, bucket and endpoint from the launching
 * Intent. getVideoPath then shows the loading state and looks up a cached file by a name derived
 * from the path. A hit goes straight to startVideo; a miss asks OSSManager for a request URL and
 * hands it to RxDownload, whose completion looks the file up again and starts playback. The two
 * Subscription fields hold the URL lookup and the file download so onDestroy can cancel them, and
 * OrientationUtils drives fullscreen rotation, which back-press undoes before releasing players
 * and finishing.
 */
package com.cn.dq.ipc.ui.activity.liteos;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.video.SampleVideo;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadStatus;

public class LiteOSShortVideoPlayActivity extends BaseActivity{

    /**
     * Intent extra key for the object path; the bucket and endpoint are read in initData under the
     * literal keys "bucket_name" and "end_point".
     */
    public static String VIDEO_PATH = "video_path";
    /**
     * Created in initView, used by the fullscreen button and onBackPressed, and its listener is
     * released in onDestroy.
     */
    private OrientationUtils orientationUtils;
    @BindView(R.id.video_player) SampleVideo shortVideoPlayer;
    private String videoPath;
    private String bucketName;
    private String endpoint;
    /**
     * OSS URL lookup in flight; cancelled before a new lookup starts and again in onDestroy.
     */
    private Subscription downloadObservable = null;
    /**
     * File download started from inside the URL callback; cancelled in onDestroy.
     */
    private Subscription fileDownloadSubscription = null;

    @Override
    protected int getLayoutResId() {
        // A window feature can only be requested before any content is added to the window, so
        // this must run before the returned layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        return R.layout.activity_simple_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets onBackPressed remove this activity through
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
    }


    @Override
    protected void initView(){
        shortVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        shortVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, shortVideoPlayer);
        // Rotation goes through OrientationUtils rather than the player's own handler, and
        // onBackPressed clicks this same button to leave landscape.
        shortVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        shortVideoPlayer.setIsTouchWiget(true);
        // Sends the on-screen back button through onBackPressed, so it leaves landscape and
        // releases the player exactly as the system back key does.
        shortVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra(VIDEO_PATH);
            bucketName = intent.getStringExtra("bucket_name");
            endpoint = intent.getStringExtra("end_point");
        }
        // Runs even when the Intent is null, in which case videoPath, bucketName and endpoint all
        // stay null.
        getVideoPath();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so playback follows the activity's foreground state.
        shortVideoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shortVideoPlayer.onVideoResume();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onDestroy() {
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Cancels a pending OSS URL lookup or file download so its callback cannot drive the
        // player after destruction.
        unSubscribe(downloadObservable);
        unSubscribe(fileDownloadSubscription);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The click runs resolveByClick, which toggles orientation out of landscape; the early
            // return keeps the activity open on this press.
            shortVideoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        shortVideoPlayer.setVideoAllCallBack(null);
        stopVideo();
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Shows the loading indicator, which startVideo or an error branch later hides. The cache
     * lookup is keyed by StringUtils.convertFileName(videoPath), and the download saves under that
     * same name, so a finished download is found by the same lookup.
     */
    private void getVideoPath(){
        videoLoading();
        String saveName = StringUtils.convertFileName(videoPath);
        // An empty derived name can be neither looked up nor saved, so it is reported as a play
        // error and loading is hidden.
        if (!TextUtils.isEmpty(saveName)) {
            String path = FileUtils.liteOSVideoFileIsExist(saveName);
            if (path != null){
                Logger.d("jcVideo path ---> "+path);
                startVideo(path);
            } else {
                Logger.d("jcVideo path is null");
                downloadCloudStorageVideoFile(videoPath);
            }
        } else {
            showShortToast(R.string.cloud_storage_play_error);
            videoHideLoading();
        }
    }

    /**
     * Also called from the download's onCompleted, which can arrive after the user has left, hence
     * the isFinishing and null guards before touching the player.
     */
    private void startVideo(String path) {
        String fileName = StringUtils.convertFileName(path);
        // When no name can be derived, an empty title is passed to setUp instead.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        Logger.d("jcVideo startVideo-----path = " + path + ",fileName = " + fileName);
        if (this.isFinishing()) return;
        if (shortVideoPlayer == null) return;
        shortVideoPlayer.hideLoading();
        shortVideoPlayer.setUp(path
                , true, fileName);
        // setUp must come before startPlayLogic, which starts playing the source that setUp
        // configured.
        shortVideoPlayer.startPlayLogic();
    }

    /**
     * Called from asynchronous callbacks as well, so it does nothing once the activity is
     * finishing or the player field is unset.
     */
    private void videoLoading() {
        if (this.isFinishing()) return;
        if (shortVideoPlayer == null) return;
        shortVideoPlayer.loading();
    }

    private void videoHideLoading() {
        if (this.isFinishing()) return;
        if (shortVideoPlayer == null) return;
        shortVideoPlayer.hideLoading();
    }

    private void stopVideo() {
        // Release goes through the shared GSYVideoManager rather than through this activity's
        // player instance.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Works in two steps: resolve a request URL from OSSManager for the path, bucket and endpoint,
     * then download that URL into the cache directory. Any earlier URL lookup is cancelled first,
     * so only one URL callback is pending at a time.
     */
    public void downloadCloudStorageVideoFile(final String videoPath) {
        unSubscribe(downloadObservable);
        // Up to 5 download threads and up to 10 retries for this transfer.
        final RxDownload rxDownload = RxDownload.getInstance().maxThread(5).maxRetryCount(10);
        Observable<String> urlObservable = OSSManager.getOSSManager().getObjectRequestUrl(videoPath, bucketName, endpoint);
        // No scheduler is set here, so this callback runs on whatever thread the OSS observable
        // emits on; the download chain below sets its own threads.
        downloadObservable = urlObservable.subscribe(new Action1<String>() {
            @Override
            public void call(final String ossurl) {
                Logger.d("LiteOSShortVideoPlayActivity--OSS url=" + ossurl);
                // The file is saved in this directory under fileName, the same name getVideoPath
                // and onCompleted pass to liteOSVideoFileIsExist.
                String cfd = Config.getCloudStorageOrLiteOSCacheDir(LiteOSShortVideoPlayActivity.this, "liteos_short_video");
                final String fileName = StringUtils.convertFileName(videoPath);
                if(!TextUtils.isEmpty(fileName)){
                    Logger.d("LiteOSShortVideoPlayActivity---fileName -----> " + fileName );
                    // Work runs on the IO scheduler and results are delivered on the main thread,
                    // so the callbacks below can update views directly.
                    fileDownloadSubscription = rxDownload.download(ossurl, fileName, cfd)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<DownloadStatus>() {

                                @Override
                                public void onCompleted() {
                                    // The file is looked up again by name rather than by an
                                    // assumed path, and it is played only if the lookup returns a
                                    // path.
                                    String file = FileUtils.liteOSVideoFileIsExist(fileName);
                                    if (LiteOSShortVideoPlayActivity.this.isFinishing()) return;
                                    if(file != null){
                                        startVideo(file);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (LiteOSShortVideoPlayActivity.this.isFinishing()) return;
                                    BaseActivity.showShortToast(getString(R.string.cloud_storage_play_error));
                                    videoHideLoading();
                                }

                                @Override
                                public void onNext(DownloadStatus downloadStatus) {

                                }
                            });
                } else {
                    if (LiteOSShortVideoPlayActivity.this.isFinishing()) return;
                    BaseActivity.showShortToast(getString(R.string.cloud_storage_play_error));
                    videoHideLoading();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The URL lookup failed: the error is shown, loading is hidden, and no download is
                // started.
                showShortToast(R.string.cloud_storage_play_error);
                videoHideLoading();
                Logger.d("throwable --- " + throwable.toString());
            }
        });
    }

}
