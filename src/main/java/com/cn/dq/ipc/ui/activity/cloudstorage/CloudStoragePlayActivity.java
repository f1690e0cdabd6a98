/*
 * Plays a camera's cloud-stored recordings in a StandardVideoPlayer, with a
 * CloudStorageFileFragment listing the files below it. The fragment drives playback and edit mode
 * back through the CloudStorageFragmentEventCallback methods: startVideo, videoLoading,
 * videoHideLoading, updateStatus and stopVideo. initData takes the current camera from
 * BaseApplicationLike, registers this activity as its IO-control listener and, when the camera's
 * status is "use", sends IO-control 33906. A CloudStorageSolutions posted on the RxBus event
 * "event_camera_get_cloud_storage" hides the loading view. Edit mode lives in the shared Config
 * flag, which the toolbar buttons and the fragment both rely on and which onDestroy clears.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.GSYBase;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudStorageSolutions;
import com.cn.dq.ipc.interf.CloudStorageFragmentEventCallback;
import com.cn.dq.ipc.ui.fragment.CloudStorageFileFragment;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.video.StandardVideoPlayer;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

public class CloudStoragePlayActivity extends GSYBase implements CloudStorageFragmentEventCallback, IOCtrlListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.video_player)
    StandardVideoPlayer video_player;
    @BindView(R.id.cloud_storage_fragment_content)
    FrameLayout cloudStorageFragmentContent;
    @BindView(R.id.cloud_storage_file_cancel)
    TextView cloudStorageFileCancel;
    @BindView(R.id.cloud_storage_file_edit)
    ImageView cloudStorageFileEdit;
    @BindView(R.id.cloud_storage_file_pick_all)
    TextView cloudStorageFilePickAll;
    @BindView(R.id.mobile_net_warn)
    TextView mobileNetWarn;
    /**
     * Set once in initData. updateEditStatus does nothing while it is null, and onStart and
     * onDestroy also check it.
     */
    private Camera mCamera;
    private CloudStorageFileFragment cloudStorageFileFragment = null;
    /**
     * Makes the "CloudStoragePlay" statistic fire on the first startVideo of this activity
     * instance only.
     */
    private boolean isFirstPlay = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @Override
    protected void initView() {
        int width = DeviceUtil.getScreenWidth();
        // Gives the player a 16:9 area across the full screen width. With integer math, a 1080 px
        // wide screen gives 1080 * 9 / 16 = 607 px.
        video_player.getLayoutParams().height = width * 9 / 16;
        toolbarTitle.setText(getResources().getString(R.string.cloud_storage_play_cloud_video));
        setRxClick();

        //添加云录像文件界面
        cloudStorageFileFragment = new CloudStorageFileFragment();
        // The callback is set before the commit so the fragment can reach this activity as soon as
        // it runs.
        cloudStorageFileFragment.setFragmentCallback(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.cloud_storage_fragment_content, cloudStorageFileFragment);
        fragmentTransaction.commit();

        initVideoBuilderMode();
    }

    private void setRxClick() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        RxView.clicks(cloudStorageFileEdit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With no fragment or no files there is nothing to edit, so the click is ignored
                // and no network check is made.
                if (cloudStorageFileFragment == null || ListUtil.isEmpty(cloudStorageFileFragment.getCloudStorageFileList())) {
                    return;
                }
                if (!NetUtils.isNetworkConnected()) {
                    showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                } else {
                    DeviceUtil.vibrator();
                    // Entering edit mode only when the flag is off keeps repeated clicks from
                    // re-running updateEditStatus; the fragment is still told on every click.
                    if (!Config.isEditMsg()) {
                        Config.setIsEditMsg(true);
                        updateEditStatus(true);
                    }
                    if (cloudStorageFileFragment != null) {
                        cloudStorageFileFragment.cloudStorageFileEdit();
                    }
                    // The title is hidden only when the language string lacks "zh"; the cancel
                    // button makes it visible again for every language.
                    if (!DeviceUtil.getLanguageEnv().contains("zh")) {
                        toolbarTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
        RxView.clicks(cloudStorageFilePickAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!NetUtils.isNetworkConnected()) {
                    showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                } else {
                    // The label is chosen from Config.isSelectAll() as it stands before the
                    // fragment's pick-all call below runs.
                    if (Config.isSelectAll()) {
                        cloudStorageFilePickAll.setText(getString(R.string.choose_all));
                    } else {
                        cloudStorageFilePickAll.setText(getString(R.string.cancle_choose_all_1));
                    }
                    if (cloudStorageFileFragment != null) {
                        cloudStorageFileFragment.cloudStorageFilePickAll();
                    }
                }
            }
        });
        RxView.clicks(cloudStorageFileCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!NetUtils.isNetworkConnected()) {
                    showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                } else {
                    // Leaves edit mode only if it is on, then always tells the fragment to cancel
                    // and shows the title.
                    if (Config.isEditMsg()) {
                        Config.setIsEditMsg(false);
                        updateEditStatus(false);
                    }
                    if (cloudStorageFileFragment != null) {
                        cloudStorageFileFragment.cloudStorageFileCancelEdit();
                    }
                    toolbarTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        RxView.clicks(mobileNetWarn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A tap on the mobile-data warning just hides it.
                RxView.visibility(mobileNetWarn).call(false);
            }
        });
    }

    private void updateEditStatus(boolean isEditMsg) {
        if (mCamera != null) {
            // Edit mode shows cancel and pick-all and hides the edit and back buttons; leaving
            // edit mode reverses all four.
            RxView.visibility(cloudStorageFileCancel).call(isEditMsg);
            RxView.visibility(cloudStorageFilePickAll).call(isEditMsg);
            RxView.visibility(cloudStorageFileEdit).call(!isEditMsg);
            RxView.visibility(toolbarBack).call(isEditMsg ? false : true);
            // Entering edit mode resets the pick-all label to "choose all", since nothing is
            // selected yet.
            cloudStorageFilePickAll.setText(isEditMsg ? getString(R.string.choose_all) : getString(R.string.cancle_choose_all_1));
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_get_cloud_storage", new Action1<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                if (!isFinishing()) {
                    // An enable value of 0 shows a long danger snackbar; loading is hidden either
                    // way unless the activity is finishing.
                    if (cloudStorageSolutions.getEnable() == 0) {
                        SnackbarUtils.Long(cloudStorageFragmentContent, getString(R.string.cloud_storage_upload_open_hint)).danger().show();
                    }
                    hideLoading();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The camera is fetched and the listener registered only while mCamera is unset, so a
        // repeat initData does not register twice.
        if (mCamera == null) {
            mCamera = BaseApplicationLike.getInstance().getCurCamera();
            mCamera.registerIOTCListener(this);
        }

        List<Camera> cameraList = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameraList)) {
            // The request is sent once per list entry whose UID matches the current camera, and
            // only while that camera's status is "use".
            for (Camera cam : cameraList) {
                if (cam.getUid().equals(mCamera.getUid())) {
                    if (!TextUtils.isEmpty(mCamera.getStatus()) && mCamera.getStatus().equals("use")) {
                        // Request the cloud storage solution from the camera
                        mCamera.sendIOCtrl(33906, null);
                    }
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCamera != null) {
            // Creates a per-camera folder under "eSmartCam_cloud_storage", named by the MD5 of the
            // camera UID, each time the activity starts.
            FileUtils.createFile("eSmartCam_cloud_storage" + File.separator + StringUtils.md5Password(mCamera.getUid()), this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        // The edit flag sits in Config and outlives this activity, so it is cleared here;
        // otherwise the next screen would start in edit mode.
        Config.setIsEditMsg(false);
        cloudStorageFileFragment = null;
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return video_player;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // A new builder is built on each call. It caches while playing and keeps the player from
        // auto-rotating or locking landscape.
        return new GSYVideoOptionBuilder()
                .setUrl("")
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1.0F);
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // The portrait layout is restored first, so the window-full check below sees the
            // normal state.
            orientationUtils.backToProtVideo();
        }

        // When the player was in full-window mode, that back press only leaves it and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // The activity is removed from AppManager's stack before the normal back handling finishes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void startVideo(String path) {
        if (!isFinishing()) {
            if (video_player != null) {
                video_player.hideLoading();
                if (NetUtils.isMobileConnected(this)) {
                    // The warning appears only the first time video starts on mobile data. The
                    // preference defaults to true and is then set to false, so later mobile-data
                    // plays hide it.
                    RxView.visibility(mobileNetWarn).call(PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_mobile_net_warn", true));
                    PreferencesUtils.putBoolean(BaseApplicationLike.context(), "show_mobile_net_warn", false);
                }
                // Each call loads the given path into the same player and starts it, replacing
                // whatever was playing.
                video_player.setUp(path, true, "");
                video_player.startPlayLogic();
                if (isFirstPlay) {
                    isFirstPlay = false;
                    MtaUtil.statisticsWithNameMidGid(mCamera, "CloudStoragePlay");
                }
            }
        }
    }

    @Override
    public void videoLoading() {
        if (!isFinishing()) {
            if (video_player != null) {
                video_player.loading();
            }
        }
    }

    @Override
    public void videoHideLoading() {
        if (!isFinishing()) {
            if (video_player != null) {
                video_player.hideLoading();
            }
        }
    }

    @Override
    public void updateStatus(boolean isEdit) {
        updateEditStatus(isEdit);
    }

    @Override
    public void stopVideo() {
        // Releases every GSY player, not just this screen's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            // Only a failure of request 33906, the type sent from initData, is logged. Other
            // failed requests are ignored.
            if (ioCtrlSet.IOCtrlType == 33906) {
                Logger.d("CloudStorageUserActivity--" + "IOTYPE_USER_IPCAM_GET_CLOUD_STORAGE_SOLUTION_REQ failed ret= " + ioCtrlSet.getRet());
            }
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // On a failed connection the loading view is hidden even if the activity is finishing, and
        // a toast is shown.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
