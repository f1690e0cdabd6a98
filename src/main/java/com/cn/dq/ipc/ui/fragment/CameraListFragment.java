/*
 * Shows the user's cameras as a list, keeps that list in step with camera-list events from the
 * socket layer, and starts device connections for whatever is listed. A pull, a reload or a resume
 * reaches autoRefresh, which sends a list request through ApiSocketClient and arms a 15 second
 * timeout. The answer comes back as an RxBus event handled in registerRxBus. Those handlers merge
 * or replace the camera list held by BaseApplicationLike, redraw the adapter and call
 * tutkInitAndConnect to initialise the TUTK layer and open connections. Row taps are ignored while
 * isRefreshFinish is false, and a play tap first waits for the shared play client to release its
 * stream. An alarm toggle sends an IO control command under a 10 second loading timeout and
 * applies the requested value when the matching set event arrives.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraRecyclerAdapter;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.ipc.TuTkClient;
import com.cn.dq.ipc.api.ipc.hardwaredecode.HardWareDecoder;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RetryWithDelay;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraAlarmStatus;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CameraTutkSetStatus;
import com.cn.dq.ipc.bean.LiteOsStatus;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraShareActivity;
import com.cn.dq.ipc.ui.activity.camera.RecordPlayBackActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.CameraModelActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStoragePlayActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsPreviouslyActivity;
import com.cn.dq.ipc.util.CameraComparator;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.util.io.TransitionFileUtil;
import com.cn.dq.ipc.widget.GuideView;
import com.cn.dq.ipc.widget.LoadingTip;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.circularmenu.CustomerServiceCircularMenuView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.IOTCAPIs;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own pull-to-refresh listener, as the TimeOutHandlerCallback for the loading timeout
 * opened in setAlarmState, and as the IO control listener that notifyCamerasStatus registers on
 * every listed camera. Replies to commands sent by this fragment therefore return through
 * sendIoCtrlFailed and the RxBus handlers.
 */
public class CameraListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        TimeOutHandlerCallback, IOCtrlListener {
    /**
     * Static, so the value is shared by every instance and outlives this fragment's views. This
     * class only ever moves it from CAMERASLISTSTATU (1) to FOURPICTURESTATU (2), in
     * changeFourPicture, and that method does nothing while the value is already 2.
     */
    public static int curShowStatu = CameraListFragment.CAMERASLISTSTATU;
    public final static int CAMERASLISTSTATU = 1;
    public final static int FOURPICTURESTATU = 2;
    /**
     * Static flag that records which path led to the cloud pages. It is set to false just before
     * CloudStoragePlayActivity opens for a camera whose status is "use". It is set to true just
     * before the buy page opens for a connected camera without that status.
     */
    public static boolean isCamerasToCloudBuy = false;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R.id.add_camera_btn)
    ImageView add_camera_btn;
    @BindView(R.id.change_four_picture)
    ImageView change_four_picture;
    @BindView(R.id.ll_netdisconnet)
    LinearLayout ll_netdisconnet;
    @BindView(R.id.camera_list_recyclerView)
    RecyclerView camera_recyclerView;
    @BindView(R.id.camera_list_swipeLayout)
    SwipeRefreshLayout cameraListSwipeLayout;
    private CameraRecyclerAdapter cameraRecyclerAdapter;
    /**
     * Seconds that refreshTimeOutHandler waits for a list event before it ends a refresh that is
     * still running.
     */
    private static final int REFRESH_MAX_TIME = 15;//收到摄像头返回的最大时间
    private Subscription refreshTimeOutObservable;
    /**
     * Goes false when refreshTimeOutHandler starts and back to true in refreshFinish. onStart also
     * resets it to true. cameraClick reads it and drops every row tap while it is false.
     */
    public boolean isRefreshFinish = true;
    private CustomerServiceCircularMenuView serviceMenu;
    /**
     * Last tapped camera. It is read again later by the delete-share success handler and the
     * delete-share dialog, by timeOutHandler (which takes its uid) and by onResume (which
     * refetches its alarm state). Nothing in this class clears it, so it persists until another
     * row is tapped.
     */
    private Camera clickCamera;
    /**
     * Alarm value requested by the last setAlarmState call, for any camera. On success it is
     * copied into the camera only when uiOneBtnAlarmStatuses holds no entry for it; on send
     * failure it is reset to 0.
     */
    private int uiOneBtnAlarmStatus = 0;
    /**
     * Alarm value requested by setAlarmState, keyed by camera uid.
     */
    private Map<String, Integer> uiOneBtnAlarmStatuses = new HashMap<>();
    /**
     * Holds only the 100 ms timer from autoRefreshDelay so onDestroyView can cancel it. The 500 ms
     * timer in the other branch is not stored and relies on its DESTROY_VIEW binding alone.
     */
    private Subscription refreshObservable;
    /**
     * Opens CameraModelActivity from the loading tip, the same screen the add-camera button opens.
     */
    private LoadingTip.onJumpListener jumpListener = new LoadingTip.onJumpListener() {

        @Override
        public void jump() {
            startActivity(new Intent(getActivity(), CameraModelActivity.class));
        }
    };
    /**
     * Retry from the loading tip takes the same path as a pull-to-refresh.
     */
    private LoadingTip.onReloadListener onReloadListener = new LoadingTip.onReloadListener() {
        @Override
        public void reload() {
            autoRefresh();
        }
    };

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_tab_camera_list, container, false);
    }

    @Override
    protected void initView() {
        tipLayout.setOnJumpListener(jumpListener);

        tipLayout.setOnReloadListener(onReloadListener);

        // The swipe layout is null-checked here and in autoRefresh. The RecyclerView and the other
        // bound views are used directly.
        if (cameraListSwipeLayout != null) {
            cameraListSwipeLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraListSwipeLayout.setOnRefreshListener(this);
            if (getActivity() != null) {
                cameraListSwipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tool_bar));
            }
        }
        ((SimpleItemAnimator) camera_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        camera_recyclerView.setHasFixedSize(true);//固定大小
        camera_recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false));
        // The adapter is built with this fragment as its argument, and child-view clicks inside a
        // row are routed to cameraClick by view id.
        cameraRecyclerAdapter = new CameraRecyclerAdapter(this);
        cameraRecyclerAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        camera_recyclerView.setAdapter(cameraRecyclerAdapter);
        cameraRecyclerAdapter.setOnItemChildClickListener(cameraClick);

        // Test accounts cannot add cameras, so the add button is hidden. The empty and failed
        // handlers pick a different loading tip (21 instead of 16) for them as well.
        if (AppConfig.isTestAccount()) {
            RxView.visibility(add_camera_btn).call(false);
        }

        isShowChangeFourPictureButton();

        // The service menu is created only when this preference is true. onStart destroys it again
        // if the preference later turns false, and onStop and onDestroyView pause and release it.
        if (PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_customer_service_menu")) {
            serviceMenu = new CustomerServiceCircularMenuView(getActivity());
        }

        setGuideView();
    }

    @Override
    public void onRefresh() {
        autoRefresh();
    }

    /**
     * 刷新超时处理机制
     */
    private void refreshTimeOutHandler() {
        // Marks the refresh as unfinished, which blocks item taps. It also starts a 15 second
        // timer that ends the refresh if no list event arrives. Each call cancels and replaces
        // the stored subscription, so only the latest timer can fire.
        Logger.d("CameraListFragment--refreshTimeOutHandler");
        isRefreshFinish = false;
        unSubscribe(refreshTimeOutObservable);
        refreshTimeOutObservable = rx.Observable.timer(REFRESH_MAX_TIME, TimeUnit.SECONDS, AndroidSchedulers
                .mainThread
                        ()).compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new
                                                                                                             Action1<Long>
                                                                                                             () {
            @Override
            public void call(Long aLong) {
                // The timer can still fire after a list event has ended the refresh, so it acts
                // only when isRefreshFinish is still false. For example, a list reply at 3 s both
                // calls refreshFinish and unsubscribes the timer, so nothing happens at 15 s.
                if (!isFinishing() && !isRefreshFinish) {
                    Logger.d("CameraListFragment--refreshTimeOutHandler--TimeOut");
                    refreshFinish();
                }
            }
        });
    }

    /**
     * The flag is set before the visibility check, so a hidden fragment still unblocks row taps
     * even though its spinner is left untouched.
     */
    private void refreshFinish() {
        Logger.d("CameraListFragment--refreshFinish");
        isRefreshFinish = true;
        if (isVisible()) {
            cameraListSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * The adapter position is used as an index into BaseApplicationLike's camera list. That list
     * and the adapter rows must therefore keep the same order, which is why every change here
     * sorts the list before redrawing.
     */
    private BaseQuickAdapter.OnItemChildClickListener cameraClick = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // While a refresh or a delete-share request is in flight, taps are dropped without
            // feedback. An empty camera list is also ignored.
            if (isRefreshFinish) {
                List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
                if (!ListUtil.isEmpty(cameras)) {
                    clickCamera = cameras.get(position);
                    Logger.d("CameraListFragment--BaseQuickAdapter clickCamera=" + clickCamera);
                    switch (view.getId()) {
                        case R.id.preview:
                        case R.id.camera_play:
                            // LiteOS cameras become the application's current camera and open
                            // LiteOsPreviouslyActivity with an empty tag. Other cameras go through
                            // startActivityByPosition, which for CameraPlayActivity first waits
                            // for the shared stream to stop.
                            if (clickCamera.isLiteOs()) {
                                BaseApplicationLike.getInstance().setCurCamera(clickCamera);
                                startActivityByPosition(position, clickCamera, LiteOsPreviouslyActivity.class, "");
                            } else {
                                startActivityByPosition(position, clickCamera, CameraPlayActivity.class, "PlayCamera");
                            }
                            break;
                        case R.id.layout_cloud_storage_play:
                            BaseApplicationLike.getInstance().setCurCamera(clickCamera);
                            // A camera whose status is "use" opens cloud playback directly. Any
                            // other status, including empty, goes to isCameraConnected, which
                            // opens the buy page only when the camera is connected.
                            if (!TextUtils.isEmpty(clickCamera.getStatus()) && clickCamera.getStatus().equals("use")) {
                                isCamerasToCloudBuy = false;
                                startActivity(new Intent(getActivity(), CloudStoragePlayActivity.class));
                            } else {
                                isCameraConnected(position, clickCamera, view.getId());
                            }
                            break;
                        case R.id.layout_share_camera:
                            // Only the master account (isMaster 1) can open the share page. Other
                            // accounts get the confirmation dialog that removes the share from
                            // their own list.
                            if (clickCamera.getIsMaster() == 1) {
                                startActivityByPosition(position, clickCamera, CameraShareActivity.class,
                                                        "ShareCamera");
                            } else {
                                cameraDeleteShare();
                            }
                            break;
                        case R.id.layout_record_play_list_adapter:
                            isCameraConnected(position, clickCamera, view.getId());
                            break;
                        case R.id.layout_alarm_settings:
                            isCameraConnected(position, clickCamera, view.getId());
                            break;
                    }
                }
            }
        }
    };

    /**
     * Routes a row action by view id. Record playback is never gated on connection: it logs a
     * statistic named by camera type and opens RecordPlayBackActivity. Cloud buy and the alarm
     * toggle require isConnected(). Without it, the user sees a "connecting" snackbar while the
     * state is either connecting value, and a failure snackbar otherwise.
     */
    private void isCameraConnected(int position, Camera camera, int viewId) {
        if (viewId == R.id.layout_record_play_list_adapter) {
            if (camera.isLiteOs()) {
                MtaUtil.statisticsWithNameMidGid(camera, "liteOsRecordPlay");
            } else {
                MtaUtil.statisticsWithNameMidGid(camera, "PlayBackStart");
            }
            startActivityByPosition(position, camera, RecordPlayBackActivity.class, "RecordPlayBackActivity");
        } else {
            if (camera.isConnected()) {
                switch (viewId) {
                    case R.id.layout_cloud_storage_play:
                        isCamerasToCloudBuy = true;
                        startCloudRecordBuyActivity();
                        break;
                    case R.id.layout_alarm_settings:
                        // LiteOS models get no alarm toggle, and the tap does nothing.
                        if (!CameraUtil.isLiteOSModel(camera)) {
                            Logger.d("CameraListFragment--setAlarmState-getProtocolVersion->" + camera
                                    .getProtocolVersion() + ", name=" + camera.getName());
                            // A stored protocol version of -100 is treated as not yet known. The
                            // code sends the version request (33793) and tells the user to wait.
                            // The reply updates the camera in the event_get_commprotocol_version
                            // handler, so a later tap reaches the toggle.
                            if (camera.getProtocolVersion() == -100L) {
                                //获取协议version
                                camera.sendIOCtrl(33793, null);
                                SnackbarUtils.Long(toolBarTitle, getString(R.string.loading_dev_info)).danger()
                                             .show();
                            } else {
                                // At PROTOCOL_VERSION_19 or above, the tap flips the state: an
                                // alarm status of 0 requests 1, and any other value requests 0.
                                // Older firmware only gets the too-low snackbar.
                                if (camera.getProtocolVersion() >= Config.PROTOCOL_VERSION_19) {
                                    if (camera.getAlarmStatus() == 0) {
                                        setAlarmState(1, camera);
                                    } else {
                                        setAlarmState(0, camera);
                                    }
                                } else {
                                    SnackbarUtils.Long(toolBarTitle, getString(R.string
                                                                                       .current_firmware_version_too_low_1)).danger()
                                                 .show();
                                }
                            }
                        }
                        break;
                }
            } else {
                // The connect state tells a camera that is still connecting apart from one that
                // has failed, so the user sees a progress message rather than a failure message.
                if (camera.getConnectState() == Config.CONNECT_ING || camera.getConnectState() == Config.CONNECT_ING_FOR_TUTK) {
                    SnackbarUtils.Long(toolBarTitle, getString(R.string.connect_runing)).confirm().show();
                } else {
                    SnackbarUtils.Long(toolBarTitle, getString(R.string.connect_fail)).danger().show();
                }
            }
        }
    }

    /**
     * Opens the cloud storage purchase page with zero for both the start time and total time
     * extras.
     */
    private void startCloudRecordBuyActivity() {
        Intent intent = new Intent(getActivity(), CloudRecordBuyActivity.class);
        intent.putExtra("stime", 0);
        intent.putExtra("totaltime", 0);
        startActivity(intent);
    }

    /**
     * Row index of the camera last sent to CameraPlayActivity, or -1 for none.
     * notifyCameraListBackgroundChange redraws only that row when coming back from the player, and
     * a full refresh in autoRefreshDelay resets it to -1.
     */
    private int previewPos = -1;

    /**
     * Does nothing once the fragment is detached or has no activity. The target is compared by
     * simple class name. CameraPlayActivity records previewPos and goes through the stream release
     * check, while every other target starts at once with the camera's uid.
     */
    private void startActivityByPosition(int position, Camera camera, Class<?> cls, String tag) {
        if (isAdded() && getActivity() != null) {
            if (cls.getSimpleName().equals(CameraPlayActivity.class.getSimpleName())) {
                previewPos = position;
                checkCameraPlayPlayStatus(cls, tag, camera);
            } else {
                startActivityForUid(cls, tag, camera.getUid());
            }
        }
    }

    /**
     * Kept so onDestroyView can stop a release check that is still retrying.
     */
    private Subscription checkCameraPlayStatusSubscribe;

    /**
     * 进入监控详情页面前需要先判断当前持有TUTK正在播放的线程是否释放完成
     *
     * @param cls           将要启动的activity
     * @param tag           将要启动的activity上传到mta的tag
     * @param jumpingCamera 将要进入的任务的摄像机
     */
    private void checkCameraPlayPlayStatus(final Class<?> cls, final String tag, final Camera jumpingCamera) {
        // On an io thread the check asks the shared play client whether it is still playing. If it
        // is, the check asks the client to close the AV stream, shows a toast and emits an error.
        // retryWhen hands that error to RetryWithDelay(50, 200), which decides whether to
        // subscribe again, so the toast and the stop request repeat on every attempt. When the
        // retries give up, onErrorReturn turns the error into true.
        checkCameraPlayStatusSubscribe = rx.Observable.unsafeCreate(new rx.Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean playVideo = BaseApplicationLike.getCameraPlayVideoTuTkClient().isPlayVideo();
                Logger.i("CameraListFragment--checkCameraPlayPlayStatus : " + playVideo + "   " + Thread
                        .currentThread().getName());
                if (playVideo) {
                    //阻止TUTK播放循环并且发送停止播放的命令
                    BaseApplicationLike.getCameraPlayVideoTuTkClient().setCameraIsOpenAVStream(false);
                    showShortToast(R.string.connect_runing);
                    //如果停止当前播放正在进行则抛出异常 实现循环重试的操作
                    subscriber.onError(new Exception("stop fun not over!!!"));
                } else {
                    // false means nothing is playing, and the subscriber opens the player. The
                    // boolean reads as "stop not finished", so true means the stream never
                    // stopped.
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(50, 200))
                                       //重试结束后仍无法停止播放则返回true
                                       .onErrorReturn(new Func1<Throwable, Boolean>() {
                                           @Override
                                           public Boolean call(Throwable throwable) {
                                               return true;
                                           }
                                       })
                                       .compose(RxSchedulers.<Boolean>io_main())
                                       .subscribe(new Action1<Boolean>() {
                                           @Override
                                           public void call(Boolean notStopPlayOver) {
                                               // The result is dropped when the hosting activity is
                                               // gone or finishing, so no activity starts from a
                                               // closed screen.
                                               if (getActivity() != null && !getActivity().isFinishing()) {
                                                   Logger.i("CameraListFragment--checkCameraPlayPlayStatus stop over  : " +
                                                                    notStopPlayOver + "  " + Thread.currentThread().getName());
                                                   // If the stream never stopped, the shared client's
                                                   // play flag is forced to false and the user stays on
                                                   // the list, so the next tap starts a fresh check. If
                                                   // it did stop, a PlayStart statistic is logged and
                                                   // the player opens with the saved camera's uid.
                                                   if (notStopPlayOver) {
                                                       //播放未能停止 重置播放状态
                                                       BaseApplicationLike.getCameraPlayVideoTuTkClient().setPlayVideo(false);
                                                   } else {
                                                       //播放已停止 进入监控页面
                                                       MtaUtil.statisticsWithNameMidGid(jumpingCamera, "PlayStart");
                                                       startActivityForUid(cls, tag, jumpingCamera.getUid());
                                                   }
                                               }
                                           }
                                       }, new Action1<Throwable>() {
                                           // Errors are already mapped to true by onErrorReturn,
                                           // so this handler runs only for failures that arise
                                           // after that point. It shows the connect failure toast
                                           // and logs the thread name.
                                           @Override
                                           public void call(Throwable throwable) {
                                               throwable.printStackTrace();
                                               showShortToast(R.string.connect_fail);
                                               Logger.e("CameraListFragment--checkCameraPlayPlayStatus " +
                                                                "throwable : " + throwable + "  on " + Thread
                                                                .currentThread().getName());
                                           }
                                       });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        isRefreshFinish = true;
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo
                .SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_customer_service_menu") && serviceMenu
                != null) {
            serviceMenu.setDestroy();
            serviceMenu = null;
        }

        registerRxBus();

        if (ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
            //在这里实例化刷新标识方便后续使用
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        }
    }

    /**
     * 通过一个相机设置显示图片和时间
     */
    public void setCameraLatelyPlayImage(Camera camera) {
        if (camera != null) {
            setPlayImage(camera);
        }
    }

    /**
     * 通过一个List 设置所有相关摄像机的最近一张播放图片
     */
    public void setCameraLatelyPlayImage(List<Camera> cameras) {
        if (!ListUtil.isEmpty(cameras)) {
            for (Camera camera : cameras) {
                setPlayImage(camera);
            }
        }
    }

    /**
     * 过程方法
     * 设置每一个相机的 lately display path
     *
     * @param camera 相机
     */
    private void setPlayImage(Camera camera) {
        String jpgFilePath = FileUtils.createJPGFilePathByCameraId("eSmartCam_playImage", BaseApplicationLike.context
                (), camera.getUid()).toString();
        Logger.d("FileUtils--setCameraLatelyPlayImage jpgFilePath=" + jpgFilePath);
        camera.setPlayPath(jpgFilePath);
        camera.setPlayTime(String.valueOf(System.currentTimeMillis()));
        if (getActivity() != null && !isFinishing()) {
            TransitionFileUtil.transitionAviFile(getActivity(), camera);
        }
    }

    /**
     * 设置异常状态
     *
     * @param enabled 1表示设置 0表示取消设置
     * @param camera  摄像头
     */
    private void setAlarmState(int enabled, Camera camera) {
        // The timeout type 1 passed here is the one timeOutHandler reacts to. The requested value
        // is kept per camera in uiOneBtnAlarmStatuses until that camera's reply arrives.
        showLoading();
        openLoadingTimeoutHandler(10, 1, this);
        uiOneBtnAlarmStatus = enabled;
        uiOneBtnAlarmStatuses.put(camera.getUid(), enabled);
        byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlOneButtonAlarmCall((byte) enabled);
        camera.sendIOCtrl(33940, data);
    }

    /**
     * 获取宝宝啼哭等异常状态
     *
     * @param camera 摄像头
     */
    private void getAlarmState(Camera camera) {
        // Sends the alarm status query (33942) with no payload. A send failure shows get_failed in
        // sendIoCtrlFailed, and a reply is applied by uid in the event_get_one_button_alarm_call
        // handler.
        camera.sendIOCtrl(33942, null);
    }

    /**
     * Subscribes every RxBus event this fragment reacts to through mRxManager. Most handlers also
     * pass this fragment and skip their work once isFinishing() is true. Handlers that change the
     * camera list always sort or redraw the adapter afterwards, because cameraClick indexes that
     * list by adapter position.
     */
    private void registerRxBus() {
        //EVENT_CAMERA_LIST_SUCCESS
        mRxManager.on("event_camera_list_success", new Action1<List<Camera>>() {
            @Override
            public void call(List<Camera> cameras) {
                if (!isFinishing()) {
                    Logger.d("CameraListFragment--registerRxBus EVENT_CAMERA_LIST_SUCCESS");
                    // A list reply ends the refresh and cancels its timeout before anything else,
                    // so the 15 second timer cannot later end a newer refresh. Push topics are
                    // then updated from the new list, through FCM or MiPush depending on
                    // checkSupportGs.
                    refreshFinish();
                    unSubscribe(refreshTimeOutObservable);
                    RxView.visibility(cameraListSwipeLayout).call(true);
                    //subscription or cancel topic
                    if (AppConfig.checkSupportGs()) {
                        FcmPush.getInstance().setFcmPushTopic(cameras);
                    } else {
                        if (getActivity() != null) {
                            MiPush.getInstance().setMiPushTopic2(cameras, getActivity());
                        }
                    }

                    List<Camera> oldCameras = BaseApplicationLike.getInstance().getCameras();
                    // The merge compares only counts. Growing from [A, B] to [A, B, C], the
                    // difference {C} is appended and then sorted. Shrinking from [A, B, C] to [A,
                    // C], B's connection is stopped and B is removed. With equal counts the stored
                    // Camera objects are kept as they are and only reconnection runs, without
                    // posting event_ioctrl_rec_start.
                    if (!ListUtil.isEmpty(oldCameras)) {
                        int size_new = cameras.size();
                        int size_old = oldCameras.size();
                        List<Camera> dif;
                        if (size_new > size_old) {
                            //means user has add some camera
                            dif = CameraUtil.compareCameraListDiff(cameras, oldCameras);
                            BaseApplicationLike.getInstance().getCameras().addAll(dif);
                            Collections.sort(BaseApplicationLike.getInstance().getCameras(), new CameraComparator());
                            // Clearing the recycled view pool before notifyDataSetChanged keeps
                            // rows from being rebound from views cached for the previous list
                            // shape.
                            camera_recyclerView.getRecycledViewPool().clear();
                            cameraRecyclerAdapter.notifyDataSetChanged();
                            tutkInitAndConnect();
                            RxBus.getInstance().post("event_ioctrl_rec_start", true);
                        } else if (size_new < size_old) {
                            //means user has released some camera
                            dif = CameraUtil.compareCameraListDiff(oldCameras, cameras);
                            for (Camera camera : dif) {
                                //要把下开的摄像机移除连接和集合
                                BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(camera);
                                BaseApplicationLike.getInstance().getCameras().remove(camera);
                            }
                            camera_recyclerView.getRecycledViewPool().clear();
                            cameraRecyclerAdapter.notifyDataSetChanged();
                            //重连的过程代码放到数据初始化之后
                            tutkInitAndConnect();
                            RxBus.getInstance().post("event_ioctrl_rec_start", true);
                        } else {
                            tutkInitAndConnect();
                        }
                    } else {
                        // With no stored list this is a first load. Snapshot paths are set on the
                        // new cameras, the shared list is replaced in place and sorted, and then
                        // connections start.
                        setCameraLatelyPlayImage(cameras);
                        notifyChanged(cameras);
                        tutkInitAndConnect();
                        RxBus.getInstance().post("event_ioctrl_rec_start", true);
                    }
                }
            }
        }, this);

        //EVENT_CAMERA_LIST_EMPTY
        mRxManager.on("event_camera_list_empty", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // A reply with no cameras empties the shared list, hides the list, shows the empty
                // tip and sets the "refresh" preference so the next resume asks the server again.
                // Push topics are then checked against a null list.
                if (!isFinishing()) {
                    BaseApplicationLike.getInstance().getCameras().clear();
                    camera_recyclerView.getRecycledViewPool().clear();
                    cameraRecyclerAdapter.notifyDataSetChanged();
                    refreshFinish();
                    unSubscribe(refreshTimeOutObservable);
                    RxView.visibility(cameraListSwipeLayout).call(false);
                    if (!AppConfig.isTestAccount()) {
                        tipLayout.setLoadingTip(16);
                    } else {
                        tipLayout.setLoadingTip(21);
                    }
                    PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);

                    //subscription or cancel topic
                    if (AppConfig.checkSupportGs()) {
                        FcmPush.getInstance().checkTopicForFcmPush(null);
                    } else {
                        if (getActivity() != null) {
                            MiPush.getInstance().checkTopicForMiPush(null, getActivity());
                        }
                    }
                }
            }
        });

        //EVENT_CAMERA_LIST_FAILED
        mRxManager.on("event_camera_list_failed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // A failed request ends the refresh like the empty case but leaves the stored
                // cameras and the "refresh" preference untouched.
                if (!isFinishing()) {
                    refreshFinish();
                    unSubscribe(refreshTimeOutObservable);
                    cameraListSwipeLayout.setRefreshing(false);
                    RxView.visibility(cameraListSwipeLayout).call(false);
                    if (!AppConfig.isTestAccount()) {
                        tipLayout.setLoadingTip(16);
                    } else {
                        tipLayout.setLoadingTip(21);
                    }
                }
            }
        }, this);

        //EVENT_CAMERA_SHARE_SUCCESS
        mRxManager.on("event_camera_share_success", new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                // After a share succeeds, the list view is shown again and the camera list is
                // requested once more. No timeout is armed for this request.
                if (!isFinishing()) {
                    Logger.d("CameraListFragment--mRxManager EVENT_CAMERA_SHARE_SUCCESS");
                    tipLayout.setLoadingTip(15);
                    RxView.visibility(ll_netdisconnet).call(false);
                    RxView.visibility(cameraListSwipeLayout).call(true);
                    socketCameraListGet();
                }
            }
        }, this);

        //EVENT_CAMERA_RENAME
        mRxManager.on("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                // Only a result of 1 counts as a rename. The list is re-sorted with
                // CameraComparator, and "refresh" is set false so the next resume redraws the list
                // instead of fetching it.
                if (!isFinishing() && ret == 1) {
                    Collections.sort(BaseApplicationLike.getInstance().getCameras(), new CameraComparator());
                    cameraRecyclerAdapter.notifyDataSetChanged();
                    PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", false);
                }
            }
        }, this);

        //EVENT_NETWORD_DISCONNET
        mRxManager.on("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Losing the network only shows the banner and redraws the rows. The cameras stay
                // in the list.
                if (!isFinishing()) {
                    Logger.d("CameraListFragment--mRxManager event_netword_disconnet");
                    RxView.visibility(ll_netdisconnet).call(true);
                    cameraRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }, this);

        //EVENT_NETWORD_CONNET
        mRxManager.on("event_netword_connet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // When the network returns, the banner is hidden and the cameras already held are
                // reconnected without asking the server for the list.
                if (!isFinishing()) {
                    Logger.d("CameraListFragment--mRxManager EVENT_NETWORD_CONNET");
                    RxView.visibility(ll_netdisconnet).call(false);
                    tutkInitAndConnect();
                }
            }
        }, this);

        //EVENT_CAMERA_MANUAL_RESET
        mRxManager.on("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String resetCameraUid) {
                // A manual reset, a cancelled share and a successful unbind all remove the camera
                // through removeCameraFromList by uid.
                if (!isFinishing()) {
                    Logger.d("CamersFragment--event_camera_manual_reset");
                    removeCameraFromList(resetCameraUid);
                }
            }
        }, this);

        //EVENT_CAMERA_CANCEL_SHARE_SUCCESS
        mRxManager.on("event_camera_cancel_share_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (!isFinishing()) {
                    Logger.d("CamersFragment--EVENT_CAMERA_CANCEL_SHARE_SUCCESS");
                    tipLayout.setLoadingTip(15);
                    RxView.visibility(ll_netdisconnet).call(false);
                    RxView.visibility(cameraListSwipeLayout).call(true);
                    removeCameraFromList(uid);
                }
            }
        }, this);

        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (!isFinishing()) {
                    removeCameraFromList(uid);
                }
            }
        });


        //EVENT_TUTK_CONNECT
        mRxManager.on("event_tutk_connect", new Action1<rx.Observable<Integer>>() {
            @Override
            public void call(rx.Observable<Integer> observable) {
                // The event carries an Observable of row positions, and this handler subscribes to
                // it. Each position of 0 or more redraws that row. While the isVisible field is
                // true, a master camera that is now connected is asked for its protocol version
                // (33793), which starts the version-then-alarm chain. Negative positions are
                // ignored.
                if (!isFinishing()) {
                    observable.subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer pos) {
                            Logger.i("CameraListFragment--tutkInitAndConnect onNext pos=" + pos);
                            if (pos >= 0) {
                                cameraRecyclerAdapter.notifyItemChanged(pos);
                                if (isVisible) {
                                    List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
                                    if (!ListUtil.isEmpty(cameras)) {
                                        Camera camera = cameras.get(pos);
                                        if (camera.getIsMaster() == 1 &&
                                            camera.getConnectState() == Config.CONNECT_SUCCESS) {
                                            //当前是主账号 并且连接成功之后
                                            //获取协议version
                                            cameras.get(pos).sendIOCtrl(33793, null);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, this);

        //EVENT_CAMERA_LIST_CLEAR
        mRxManager.on("event_camera_list_clear", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    Logger.i("CameraListFragment--EVENT_CAMERA_LIST_CLEAR");
                    // The view pool is cleared only while the fragment is visible, but the adapter
                    // is notified either way.
                    if (isVisible()) {
                        camera_recyclerView.getRecycledViewPool().clear();
                    }
                    cameraRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }, this);

        //设置删除分享成功
        mRxManager.on("event_camera_delete_share_success", new Action1<Integer>() {

            @Override
            public void call(Integer i) {

                // Uses the tapped camera's uid to find the stored entry. The camera is removed,
                // and the refresh started by the dialog ends, only when the stored entry is not a
                // master camera.
                if (!isFinishing() && clickCamera != null) {

                    Camera removeCamera = CameraUtil.searchCameraById(clickCamera.getUid());

                    if (removeCamera.getIsMaster() != 1) {

                        refreshFinish();

                        showShortToast(R.string.delete_share_success);

                        removeCameraFromList(clickCamera.getUid());
                    }
                }
            }
        }, this);

        //设置删除分享失败
        mRxManager.on("event_camera_delete_share_falied", new Action1<Integer>() {

            @Override
            public void call(Integer type) {

                if (!isFinishing()) {
                    // Only failure types 1 and 2 show a toast; other types are silent. A failure
                    // ends the refresh started by the dialog.
                    refreshFinish();
                    switch (type) {
                        case 1:
                        case 2:
                            showShortToast(R.string.camera_unbind_fail);
                            break;
                        default:
                            break;
                    }
                }
            }
        }, this);

        //EVENT_GET_COMMPROTOCOL_VERSION
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion ver) {
                // Gated on the isVisible field, not on isFinishing. A reply that arrives while the
                // list is hidden is dropped, and the camera keeps its old version, for example
                // -100. The next alarm tap then asks for the version again. The loop does not stop
                // at the first match.
                if (isVisible) {//ui visible
                    String cameraUid = ver.getCameraUid();
                    long protocolVer = ver.getCommProtocol();

                    List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
                    if (!ListUtil.isEmpty(cameras)) {
                        for (Camera camera : cameras) {
                            if (camera.getUid().equals(cameraUid)) {
                                Logger.i("CameraListFragment--" + cameraUid + "protocolVer" + protocolVer);
                                camera.setProtocolVersion(protocolVer);
                                // Master cameras reporting version 19 or higher immediately get an
                                // alarm status query, so the row can show the current alarm state.
                                if (protocolVer >= 19L &&
                                        camera.getIsMaster() == 1) {
                                    //如果获取的版本大于预设的版本 则需要在这里去获取当前的宝宝啼哭等异常状态
                                    getAlarmState(camera);
                                }
                            }
                        }
                    }
                }
            }
        }, this);

        //EVENT_SET_ONE_BUTTON_ALARM_CALL
        mRxManager.on("event_set_one_button_alarm_call", new Action1<CameraTutkSetStatus>() {
            @Override
            public void call(CameraTutkSetStatus cameraTutkSetStatus) {
                if (!isFinishing()) {
                    // Statuses that isCallbackTypeTimeout accepts are skipped without hiding the
                    // loading view. Any other status ends the loading view, and only 1 counts as
                    // success. The -999 posted by timeOutHandler reaches this handler too; if
                    // isCallbackTypeTimeout does not accept it, the else branch shows set_failed.
                    if (!isCallbackTypeTimeout(cameraTutkSetStatus.getSetStatus())) {
                        hideLoading();
                        String cameraUid = cameraTutkSetStatus.getCameraUid();
                        if (cameraTutkSetStatus.getSetStatus() == 1) {
                            List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
                            if (!ListUtil.isEmpty(cameras)) {
                                int size = cameras.size();
                                for (int i = 0; i < size; i++) {
                                    if (cameras.get(i).getUid().equals(cameraUid)) {
                                        // The per-camera entry is taken out of the map, and the
                                        // shared field is used only when no entry exists. Example:
                                        // a request of 1 for camera U1 followed by a successful
                                        // reply sets U1's alarm to 1 and removes U1 from the map.
                                        // A failure leaves the entry in place.
                                        Integer requested = uiOneBtnAlarmStatuses.remove(cameraUid);
                                        int alarmStatus = requested != null ? requested : uiOneBtnAlarmStatus;
                                        Logger.i("CameraListFragment--" + cameraUid + "setAlarmState = " +
                                                         alarmStatus + "  i =  " + i);
                                        cameras.get(i).setAlarmStatus(alarmStatus);
                                        cameraRecyclerAdapter.notifyItemChanged(i);
                                        SnackbarUtils.Long(toolBarTitle, getString(R.string.set_success)).confirm()
                                                     .show();
                                        break;
                                    }
                                }
                            }
                        } else {
                            SnackbarUtils.Long(toolBarTitle, getString(R.string.set_failed)).danger().show();
                        }
                    }
                }
            }
        }, this);

        //EVENT_GET_ONE_BUTTON_ALARM_CALL
        mRxManager.on("event_get_one_button_alarm_call", new Action1<CameraAlarmStatus>() {
            @Override
            public void call(CameraAlarmStatus cameraAlarmStatus) {
                // Applies a queried alarm value to the first camera with that uid and redraws its
                // row. There is no isFinishing check, and an unknown uid is ignored.
                int alarmStatus = cameraAlarmStatus.getOneBtnAlarm();
                String cameraUid = cameraAlarmStatus.getCameraUid();
                Logger.i("CameraListFragment--" + cameraUid + "    alarmStatus   :  " + alarmStatus);

                List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();

                if (!ListUtil.isEmpty(cameras)) {
                    int size = cameras.size();
                    for (int i = 0; i < size; i++) {
                        if (cameras.get(i).getUid().equals(cameraUid)) {
                            Logger.i("CameraListFragment--" + cameraUid + "alarmStatus" + alarmStatus);
                            cameras.get(i).setAlarmStatus(alarmStatus);
                            cameraRecyclerAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }, this);

        //LITE_OS_POWER_OFF
        mRxManager.on("event_lite_os_power_off", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                // A power-off notice marks the LiteOS camera offline. The power-on and state
                // notices below both mark it online.
                if (!isFinishing()) {
                    Logger.i("CameraListFragment--LITE_OS_POWER_OFF " + liteOsStatus.getUid());
                    notifyLiteOSStatus(liteOsStatus, true);
                }
            }
        });

        //LITE_OS_POWER_ON
        mRxManager.on("event_lite_os_power_on", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (!isFinishing()) {
                    Logger.i("CameraListFragment--LITE_OS_POWER_ON " + liteOsStatus.getUid());
                    notifyLiteOSStatus(liteOsStatus, false);
                }
            }
        });

        //LITE_OS_STATE
        mRxManager.on("event_lite_os_state", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (!isFinishing()) {
                    Logger.i("CameraListFragment--LITE_OS_STATE " + liteOsStatus.getUid());
                    notifyLiteOSStatus(liteOsStatus, false);
                }
            }
        });
    }

    /**
     * 修改单个LiteOS摄像机的在线状态
     */
    private void notifyLiteOSStatus(LiteOsStatus liteOsStatus, boolean isOffline) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            int size = cameras.size();
            for (int i = 0; i < size; i++) {
                if (cameras.get(i).getUid().equals(liteOsStatus.getUid())) {
                    cameras.get(i).setmIsLiteOSOffline(isOffline);
                    cameraRecyclerAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private void removeCameraFromList(String removeUid) {
        Camera removeCamera = CameraUtil.searchCameraById(removeUid);
        // Removal runs only when the looked-up camera's uid is not the literal "NULL". The push
        // topic removed is masterName + "_" + uid, so master "m1" and uid "U1" give "m1_U1". The
        // camera's connection is stopped before it leaves the shared list.
        if (!removeCamera.getUid().equals("NULL")) {
            String masterName = removeCamera.getMasterName();
            String uid = removeCamera.getUid();
            //subscription or cancel topic
            if (AppConfig.checkSupportGs()) {
                FcmPush.getInstance().unsetTopic(null, masterName + "_" + uid);
            } else {
                if (getActivity() != null) {
                    MiPush.getInstance().unsetTopic(getActivity(), masterName + "_" + uid);
                }
            }
            //要把删除的摄像机移除连接和集合
            BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(removeCamera);
            BaseApplicationLike.getInstance().getCameras().remove(removeCamera);
            // "refresh" is set false so the next resume redraws the list instead of fetching it.
            // If the list becomes empty, the list is hidden behind tip 16. Otherwise the remaining
            // cameras are reconnected.
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", false);
            camera_recyclerView.getRecycledViewPool().clear();
            cameraRecyclerAdapter.notifyDataSetChanged();
            if (ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                Logger.d("CameraListFragment-- cameraEmpty  ");
                RxView.visibility(cameraListSwipeLayout).call(false);
                tipLayout.setLoadingTip(16);
            } else {
                //重连的过程代码放到数据初始化之后
                tutkInitAndConnect();
            }
        }
    }

    @Override
    public void onResume() {
        // autoRefreshDelay runs first and decides between a full request and a redraw. The network
        // banner is then set from the current connectivity.
        super.onResume();
        autoRefreshDelay();
        if (getActivity() != null) {
        }

        boolean noNetWork = !NetUtils.isNetworkConnected();
        Logger.d("CameraListFragment--onResume noNetWork=" + noNetWork);
        if (noNetWork) {
            RxView.visibility(ll_netdisconnet).call(true);
        } else {
            RxView.visibility(ll_netdisconnet).call(false);
        }

        // Returning from another screen refetches the tapped camera's alarm state. A version of
        // -100, or anything below PROTOCOL_VERSION_19, skips the query.
        if (clickCamera != null && clickCamera.getProtocolVersion() >= Config.PROTOCOL_VERSION_19) {
            //每次进入重新获取
            getAlarmState(clickCamera);
        }
    }

    @Override
    public void onStop() {
        // Only the service menu is paused. Subscriptions live until the view is destroyed.
        super.onStop();
        if (serviceMenu != null) {
            serviceMenu.setStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (isVisible()) {
            camera_recyclerView.getRecycledViewPool().clear();
            cameraRecyclerAdapter.onDetachedFromRecyclerView(camera_recyclerView);
            camera_recyclerView.setAdapter(null);
            cameraRecyclerAdapter = null;
        }

        unSubscribe(refreshTimeOutObservable);//取消订阅
        unSubscribe(refreshObservable);
        unSubscribe(checkCameraPlayStatusSubscribe);
        if (serviceMenu != null) {
            serviceMenu.setDestroy();
        }
        serviceMenu = null;
        if (guideView != null) {
            guideView.release();
            guideView = null;
        }
        Logger.i("CameraListFragment--onDestroyView");
        super.onDestroyView();
    }

    /**
     * With no network, the rows are only redrawn. With the "refresh" preference set, previewPos is
     * reset and autoRefresh runs after 100 ms; the preference is cleared at once, so a second
     * resume before the request finishes will not queue another. Otherwise, after 500 ms, only the
     * previewed row or the whole list is redrawn.
     */
    private void autoRefreshDelay() {

        boolean noNetWork = !NetUtils.isNetworkConnected();
        if (!noNetWork) {
            boolean refresh = PreferencesUtils.getBoolean(BaseApplicationLike.context(), "refresh");
            if (refresh) {
                previewPos = -1;
                refreshObservable = rx.Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                                 .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                                 .subscribe(new Action1<Long>() {
                                                     @Override
                                                     public void call(Long aLong) {
                                                         if (!isFinishing()) {
                                                             autoRefresh();
                                                             return;
                                                         }
                                                     }
                                                 });
                PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", false);
            } else {
                rx.Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).compose(this
                                                                                                                 .<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                             .subscribe(new Action1<Long>() {
                                 @Override
                                 public void call(Long aLong) {
                                     if (!isFinishing()) {
                                         notifyCameraListBackgroundChange();
                                     }
                                 }
                             });
            }
        } else {
            cameraRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a network there is no request and no timeout, only the banner. With a network the
     * spinner starts, the 15 second timeout is armed before the request is sent, and the request
     * goes out. This order lets any reply handler find and cancel that timer.
     */
    private void autoRefresh() {
        boolean noNetWork = !NetUtils.isNetworkConnected();
        Logger.d("CameraListFragment--onRefreshBegin noNetWork=" + noNetWork);
        if (noNetWork) {
            if (cameraListSwipeLayout != null && ll_netdisconnet != null) {
                cameraListSwipeLayout.setRefreshing(false);
                RxView.visibility(ll_netdisconnet).call(true);
            }
        } else {
            if (cameraListSwipeLayout != null && ll_netdisconnet != null) {
                RxView.visibility(ll_netdisconnet).call(false);
                cameraListSwipeLayout.setRefreshing(true);
            }
            refreshTimeOutHandler();
            socketCameraListGet();
        }
    }

    @OnClick({R.id.add_camera_btn, R.id.change_four_picture})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.add_camera_btn:
                startActivity(new Intent(getActivity(), CameraModelActivity.class));
                break;
            case R.id.change_four_picture:
                //切换4屏
                Logger.d("CameraListFragment-- change_four_picture clicked");
                if (!NetUtils.isNetworkConnected()) {
                    showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                } else {
                    changeFourPicture();
                }
                break;
        }
    }

    /**
     * Switching only happens from the list state. The flag becomes 2 before the parent is asked to
     * swap fragments, so even when getParentFragment() is null the flag still reads
     * FOURPICTURESTATU.
     */
    private void changeFourPicture() {
        if (curShowStatu == CAMERASLISTSTATU) {
            curShowStatu = FOURPICTURESTATU;
            CamerasFragment mCamerasFragment = (CamerasFragment) getParentFragment();
            Logger.d("CameraListFragment--changeFourPicture mCamerasFragment=" + mCamerasFragment);
            if (mCamerasFragment != null) {
                mCamerasFragment.replaceFourPictureFragment();
            }
            MtaUtil.statisticsWithName("PlayFourPicture");
        }
    }

    /**
     * The stored userId and login token are sent with the test account name for test logins and
     * the normal user name otherwise. The reply comes back through the camera-list RxBus events.
     */
    private void socketCameraListGet() {
        int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        if (AppConfig.isTestAccount()) {
            ApiSocketClient.sendData(JsonParser.packageGetCameras(AppConfig.getTestAccount(), AppConfig
                    .getLoginToken(), userId));
        } else {
            ApiSocketClient.sendData(JsonParser.packageGetCameras(AppConfig.getUserName(), AppConfig
                    .getLoginToken(), userId));
        }
    }

    /**
     * Marks the cameras as connecting and registers this fragment on each camera before TUTK
     * initialisation. On onNext(true) the loading tip and banner are cleared, the refresh ends,
     * push topics are checked and the thread pool connects every listed camera. onNext(false) only
     * records the flag. On an error, a snackbar with code -1 appears and the cameras are marked
     * CONNECT_FAIL.
     */
    private void tutkInitAndConnect() {
        notifyCamerasStatus(Config.CONNECT_ING);
        TuTkClient.getInstance().IOTCInit2().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Logger.i("CameraListFragment TuTkClient.getInstance().IOTCInit2 onCompleted");
                // Debug builds only. The IOTC log directory is external storage when mounted,
                // otherwise the app files directory. If neither is reachable because the activity
                // is null, the path starts with the separator alone.
                if (BuildConfig.DEBUG) {
                    StringBuilder path = new StringBuilder();
                    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        path.append(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
                    } else {
                        if (getActivity() != null) {
                            path.append(getActivity().getFilesDir().getAbsolutePath());
                        }
                    }
                    path.append(File.separator);
                    path.append("eSmartCam");
                    IOTCAPIs.IOTC_Set_Log_Path(path.toString(), 0);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e, "CameraListFragment IOTCInit error and retry");
                if (!isFinishing() && toolBarTitle != null) {
                    SnackbarUtils.Long(toolBarTitle, String.format(getString(R.string
                                                                                     .common_error_with_code), -1)).danger().show();
                    notifyCamerasStatus(Config.CONNECT_FAIL);
                }
            }

            @Override
            public void onNext(Boolean success) {
                BaseApplicationLike.IOTCInitSuccess = success;
                Logger.d("CameraListFragment IOTCInit IOTCInitSuccess =" + success);
                if (success) {
                    tipLayout.setLoadingTip(15);
                    RxView.visibility(ll_netdisconnet).call(false);
                    refreshFinish();
                    List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
                    if (!ListUtil.isEmpty(cameras)) {
                        //lets bind topic together
                        if (AppConfig.checkSupportGs()) {
                            FcmPush.getInstance().checkTopicForFcmPush(cameras);
                        } else {
                            MiPush.getInstance().checkTopicForMiPush(cameras, getActivity());
                        }
                        //通过线程池建立连接
                        BaseApplicationLike.getCameraPlayVideoTuTkClient().startConnectThreadPool(cameras);
                    }
                }
            }
        });
    }

    /**
     * LiteOS models ask the server for their state instead of taking connStatus. Other cameras
     * take it unless they are in CONNECT_ING_FOR_TUTK. Every camera then gets this fragment as
     * listener and a started channel, and the whole list is redrawn. An empty list does nothing at
     * all.
     */
    private void notifyCamerasStatus(int connStatus) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            for (Camera camera : cameras) {
                if (CameraUtil.isLiteOSModel(camera)) {
                    ApiSocketClient.sendData(JsonParser.packageRequestCameraState(camera.getUid()));
                } else {
                    //当摄像机不是离线模式的时候就统一改成这个连接状态
                    if (camera.getConnectState() != Config.CONNECT_ING_FOR_TUTK) {
                        camera.setConnectState(connStatus);
                    }
                }
                camera.registerIOTCListener(this);
                camera.startChannel();
            }
            cameraRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents of the shared list in place, so everything holding that list instance
     * sees the new cameras, and then sorts them before redrawing.
     */
    private void notifyChanged(List<Camera> list) {
        BaseApplicationLike.getInstance().getCameras().clear();
        BaseApplicationLike.getInstance().getCameras().addAll(list);
        Collections.sort(BaseApplicationLike.getInstance().getCameras(), new CameraComparator());
        camera_recyclerView.getRecycledViewPool().clear();
        cameraRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 根据手机是否支持H264硬解码显示四画面切换按钮
     */
    private void isShowChangeFourPictureButton() {
        // The four-picture button is shown only when the device reports H264 hardware decoding.
        boolean checkSupportH264HardWareDecoder = HardWareDecoder.checkSupportH264HardWareDecoder();
        Logger.i("CameraListFragment--isShowChangeFourPictureButton checkSupportH264HardWareDecoder=" +
                         checkSupportH264HardWareDecoder);
        RxView.visibility(change_four_picture).call(checkSupportH264HardWareDecoder);
    }

    /**
     * 刷新预览过的条目 没有则刷新整个列表
     */
    public void notifyCameraListBackgroundChange() {
        List<Camera> cameraList = BaseApplicationLike.getInstance().getCameras();
        int size = cameraList.size();
        Logger.i("CameraListFragment--notifyCameraListBackgroundChange size =" + size);
        if (!ListUtil.isEmpty(cameraList)) {
            if (previewPos != -1) {
                cameraRecyclerAdapter.notifyItemChanged(previewPos);
                previewPos = -1;
            } else {
                cameraRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Kept so onDestroyView can release a guide that is still showing.
     */
    private GuideView guideView;

    /**
     * Shown at most once per install: the preference defaults to true and is set false right after
     * the guide is shown. Test accounts never see it.
     */
    private void setGuideView() {
        if (!AppConfig.isTestAccount()) {
            boolean isShowGuide = PreferencesUtils.getBoolean(BaseApplicationLike.context(), "guide_add_camera", true);
            if (isShowGuide) {
                View mCustomGuideView = LayoutInflater.from(getActivity()).inflate(R.layout.guide_view_right_top,
                                                                                   camera_recyclerView, false);
                guideView = new GuideView.Builder(getActivity()).setTargetView(add_camera_btn)
                                                                .setCustomGuideView(mCustomGuideView).setDirction(
                                GuideView.Direction.BOTTOM).setShape(GuideView.MyShape.CIRCULAR).setRadius(45)
                                                                .setOnclickListener(new GuideView.OnClickCallback() {
                                                                    @Override
                                                                    public void onClickedGuideView() {
                                                                        guideView.hide();
                                                                    }
                                                                }).build();
                guideView.show();
                PreferencesUtils.putBoolean(BaseApplicationLike.context(), "guide_add_camera", false);
            }
        }
    }

    /**
     * Confirms removal of a camera shared with this account. When no socket client id exists, only
     * a toast is shown and nothing is sent. Otherwise the cancel-share request goes out with the
     * uid, a title, a description and the current time. The spinner and timeout then block row
     * taps until a delete-share event or the 15 second timer ends the refresh.
     */
    private void cameraDeleteShare() {
        if (!isFinishing() && clickCamera != null) {
            MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity()).title(R.string.delete_share)
                                                                                     .content(R.string
                                                                                                      .push_title_delete_share)
                                                                                     .positiveText(R.string.confirm)
                                                                                     .negativeText(R.string.cancel)
                                                                                     .onPositive(new MaterialDialog
                                                                                                         .SingleButtonCallback() {
                                                                                         @Override
                                                                                         public void onClick(
                                                                                                 @NonNull MaterialDialog dialog,
                                                                                                 @NonNull DialogAction
                                                                                                         which) {

                                                                                             if (TextUtils.isEmpty(BaseApplicationLike
                                                                                                                           .getInstance()
                                                                                                                           .getClientId())) {
                                                                                                 showToastSocketUnNormal();
                                                                                             } else {

                                                                                                 String op = String
                                                                                                         .format(getString(R
                                                                                                                                   .string
                                                                                                                                   .push_desc_delete_share), AppConfig
                                                                                                                         .getPushUserName(), clickCamera
                                                                                                                         .getName());

                                                                                                 ApiSocketClient
                                                                                                         .sendData(JsonParser
                                                                                                                           .packageCameraCancelShareBySubAccount2(AppConfig
                                                                                                                                                                          .getUserName(), AppConfig
                                                                                                                                                                          .getLoginToken(), clickCamera
                                                                                                                                                                          .getUid(), getString(R
                                                                                                                                                                                                       .string
                                                                                                                                                                                                       .push_title_delete_share), op, DateUtil
                                                                                                                                                                          .getTime()));
                                                                                                 if (cameraListSwipeLayout !=
                                                                                                     null) {
                                                                                                     cameraListSwipeLayout
                                                                                                             .setRefreshing(true);
                                                                                                     refreshTimeOutHandler();
                                                                                                 }
                                                                                             }
                                                                                         }
                                                                                     }).build();
            if (!isFinishing()) {
                materialDialog.show();
            }
        }
    }

    @Override
    public void timeOutHandler(int type) {
        if (type == 1) {
            //one button alarm action timeout
            CameraTutkSetStatus cameraTutkSetStatus = new CameraTutkSetStatus(-999, clickCamera
                    .getUid());
            RxBus.getInstance().post("event_set_one_button_alarm_call", cameraTutkSetStatus);
        }
    }

    @Override
    public void onCameraConnectFailed() {
        //having nothing to do
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {

        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (!isFinishing() && toolBarTitle != null) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33942:
                    SnackbarUtils.Long(toolBarTitle, getString(R.string.get_failed)).danger().show();
                    break;
                case 33940:
                    hideLoading();
                    uiOneBtnAlarmStatus = 0;//reset temp ui setting result
                    SnackbarUtils.Long(toolBarTitle, getString(R.string.set_failed)).danger().show();
                    break;
                case 33793:
                    Logger.e("CameraListFragment--sendIoCtrlFailed getVersion failed IOTYPE_USER_IPCAM_GET_COMMPROTOCOL_VER_REQ");
                    break;
            }
        }
    }
}
