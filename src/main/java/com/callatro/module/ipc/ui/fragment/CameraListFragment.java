/*
 * Shows the cameras kept in the application's shared camera list, keeps that list in step with the
 * server, and sends each row tap to the matching screen. A pull-to-refresh, a reload, a tab
 * reselect or a flagged resume calls refreshCameraList. That method starts a 15-second timeout and
 * sends a request over ApiSocketClient. The reply comes back as one of the bus events wired in
 * registerRxBusEvents. Those handlers merge the remote list into the shared list, then call
 * initIotcAndNotifyPush, which starts every camera channel, initialises the TuTk client and
 * updates push topics. The refreshComplete flag is false while a refresh is pending, and row taps
 * are ignored until it turns true again.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import core.camera.lib.base.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.camera.tutk.TuTkClient;
import core.camera.lib.base.device.iotc.decoder.HardwareDecoder;
import app.camera.list.CameraListPresenter;
import app.camera.list.CameraListView;
import app.rx.RetryWithDelay;
import app.rx.RxBus;
import app.rx.RxTransformers;
import app.socket.ApiSocketClient;
import app.socket.TempNewSocketClient;
import net.rentarex.RequestSender;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import app.util.file.FileUtils;
import core.camera.module.common.ColorRes;
import app.res.DrawableIds;
import core.camera.module.common.IdRes;
import core.camera.module.common.LayoutRes;
import app.res.StringIds;
import app.cloudstorage.CameraNameComparator;
import app.cloudstorage.CloudFileMover;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraTutkSetStatus;
import com.callatro.lib.common.widget.GuidePopup;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.push.fcm.FcmPush;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CameraRecyclerAdapter;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraShareActivity;
import com.callatro.module.ipc.ui.activity.camera.playback.RecordPlayBackActivity;
import com.callatro.module.ipc.ui.activity.cameraconfigure.CameraModelActivity;
import com.callatro.module.ipc.ui.activity.cardflow.CardFlowInfoActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStoragePlayActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsPreviouslyActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockOneKeyUnlockActivity;
import com.callatro.module.ipc.widget.FloatingMenu;
import com.callatro.module.ipc.widget.LoadingTip;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves four roles: swipe-refresh listener, callback for alarm results coming from
 * CameraListPresenter, IOTC listener registered on every camera in startCameraChannels, and the
 * view that the presenter drives.
 */
public class CameraListFragment
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, CameraInfoCallback, IOCtrlListener, CameraListView {
    /**
     * Display mode: 1 by default, 2 after switching to four pictures.
     */
    public static int fourPictureMode = 1;
    /**
     * Every SnackBarHelper in this class is anchored to this title view, so it must stay bound
     * whenever a snackbar can be shown.
     */
    @BindView(R2.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R2.id.camera_recyclerView)
    RecyclerView camera_recyclerView;
    @BindView(R2.id.add_camera_btn)
    ImageView add_camera_btn;
    @BindView(R2.id.change_four_picture)
    ImageView change_four_picture;
    @BindView(R2.id.camera_list_swipe_layout)
    SwipeRefreshLayout cameraListSwipeLayout;
    /**
     * Banner shown while there is no network, hidden again on reconnect or on a successful
     * refresh.
     */
    @BindView(R2.id.ll_netdisconnet)
    LinearLayout ll_netdisconnet;
    /**
     * Shows the numbered loading, empty and error tips; initView attaches its jump and reload
     * actions.
     */
    @BindView(R2.id.tip_layout)
    LoadingTip tipLayout;
    /**
     * Holds the play-status wait started by checkPlayStatusAndPlay so onDestroyView can cancel it.
     */
    private Subscription playStatusSubscription;
    /**
     * Created only by showGuideTip; released and cleared in onDestroyView.
     */
    private GuidePopup guidePopup;
    private CameraRecyclerAdapter cameraAdapter;
    private CameraListPresenter presenter;
    private FloatingMenu customerServiceWidget;
    /**
     * Set to false by startRefreshTimeout and back to true by finishRefresh or onStart; row taps
     * are dropped while it is false.
     */
    public boolean refreshComplete = true;
    /**
     * The camera of the last row tap; the share dialog, alarm callbacks, the delete-share success
     * event and the alarm query in onResume all read it later.
     */
    private Camera selectedCamera;
    /**
     * The single pending 15-second refresh timeout; startRefreshTimeout cancels the old one before
     * it stores a new one.
     */
    private Subscription refreshTimeOutSubscription;
    /**
     * The 100 ms delayed refresh scheduled from refreshOnResume.
     */
    private Subscription refreshSubscription;
    /**
     * The tip layout's jump action opens the same add-camera screen as the add button.
     */
    private LoadingTip.OnJumpListener jumpListener = new LoadingTip.OnJumpListener() {
        @Override
        public void onJump() {
            startActivity(new Intent(getActivity(), CameraModelActivity.class));
        }
    };
    /**
     * The tip layout's reload action runs the same path as a pull-to-refresh.
     */
    private LoadingTip.OnReloadListener reloadListener = new LoadingTip.OnReloadListener() {
        @Override
        public void reload() {
            refreshCameraList();
        }
    };
    /**
     * Uid of the camera last sent to CameraPlayActivity; notifyBackgroundChanged uses it to redraw
     * just that row and then clears it.
     */
    private String pendingPlayUid = "";
    /**
     * Sends a tap on a row's child view to the action for that child id. Only the ids checked
     * below do anything; any other id is ignored.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // A running refresh can rebuild the list, so a position taken now could point at a
            // different camera.
            if (!refreshComplete) {
                return;
            }
            List<Camera> cameraList = BaseApplication.getInstance().getCameras();
            if (!ListUtils.isEmpty(cameraList)) {
                // The adapter position is used directly as an index into the application's camera
                // list, so that list must be ordered the same way as the rows.
                selectedCamera = cameraList.get(position);
                Logger.d("CameraListFragment--BaseQuickAdapter clickCamera=" + selectedCamera);
                int id = view.getId();
                if (id == IdRes.layout_share_camera) {
                    // Only the master account may open sharing; a shared user is offered removal
                    // of the share instead.
                    if (selectedCamera.getIsMaster() == 1) {
                        openCameraActivity(selectedCamera, CameraShareActivity.class, "ShareCamera");
                    } else {
                        showDeleteShareDialog();
                    }
                } else if (id == IdRes.camera_play || id == IdRes.preview) {
                    // For these device kinds, an io-thread check decides whether the camera sits
                    // on another network and stores the answer on the camera. On the main thread,
                    // a true result first connects TempNewSocketClient to the camera's login
                    // server. The camera is then made current and LiteOsPreviouslyActivity opens.
                    // All other cameras go through the play-status wait in openCameraActivity.
                    if (selectedCamera.isLiteOs() || selectedCamera.isYL19() || selectedCamera.is4GSolar()) {
                        final String serverIp = selectedCamera.getLoginServerIp();
                        Observable.just(1).subscribeOn(Schedulers.io()).map(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                boolean result = ApiSocketClient.getInstance()
                                        .isCameraOnOtherNetwork(serverIp, selectedCamera.getLogin_server_port());
                                selectedCamera.setNeedNewSocketServer(result);
                                return result;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                if (result) {
                                    Logger.i("ApiSocketClientForLiteOS--ApiSocketClientForLiteOS.connect: ");
                                    TempNewSocketClient.getInstance().setRemoteIpAndConnect(
                                            selectedCamera.getLoginServerIp(), selectedCamera.getLogin_server_port());
                                }
                                // The current camera is set before the activity starts, because
                                // only an empty key is put into its intent.
                                BaseApplication.getInstance().setCurrentCamera(selectedCamera);
                                openCameraActivity(selectedCamera, LiteOsPreviouslyActivity.class, "");
                            }
                        });
                    } else {
                        openCameraActivity(selectedCamera, CameraPlayActivity.class, "PlayCamera");
                    }
                } else if (id == IdRes.layout_record_play_list_adapter) {
                    // Playback always opens, whether or not the camera is connected; see the first
                    // branch of handleRecordPlayAction.
                    handleRecordPlayAction(selectedCamera, view.getId());
                } else if (id == IdRes.layout_cloud_storage_play) {
                    // The current camera is set first so that each of the three screens below
                    // finds it.
                    BaseApplication.getInstance().setCurrentCamera(selectedCamera);
                    if (selectedCamera.is4GSolar()) {
                        openCardFlowInfo();
                    } else if (!TextUtils.isEmpty(selectedCamera.getStatus()) &&
                            selectedCamera.getStatus().equals("use")) {
                        // An active subscription (status "use") plays cloud recordings with
                        // testMode off. Otherwise handleRecordPlayAction turns testMode on and
                        // opens the purchase screen, but only if the camera is connected.
                        AppConfig.testMode = false;
                        startActivity(new Intent(getActivity(), CloudStoragePlayActivity.class));
                    } else {
                        handleRecordPlayAction(selectedCamera, view.getId());
                    }
                } else if (id == IdRes.layout_alarm_settings) {
                    handleRecordPlayAction(selectedCamera, view.getId());
                } else if (id == IdRes.layout_one_key_unlock) {
                    // One-key unlock is limited to the master account and is refused while the
                    // device reports offline.
                    if (selectedCamera.getIsMaster() == 1) {
                        if (selectedCamera.isLiteOsOffline()) {
                            showTipResId(StringIds.con_error_device_offline);
                            return;
                        } else {
                            BaseApplication.getInstance().setCurrentCamera(selectedCamera);
                            startActivity(new Intent(getActivity(), YL19SmartLockOneKeyUnlockActivity.class));
                        }
                    } else {
                        showTipResId(StringIds.access_not_main_account);
                    }
                }
            }
        }
    };


    /**
     * Offline: stops the spinner and shows the banner, sends no request and leaves refreshComplete
     * unchanged. Online: hides the banner and shows the spinner, then starts the timeout before
     * the request goes out. The null checks guard only the view updates; the timeout and the
     * request run even without views.
     */
    private void refreshCameraList() {
        boolean noNetWork = !NetworkUtil.isNetworkAvailable();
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
            startRefreshTimeout();
            connectLoginServer();
        }
    }

    /**
     * The "refresh" preference is a one-shot flag, set when the list is empty or must be reloaded.
     * When it is set and the network is up, a refresh is scheduled 100 ms later on the main thread
     * and the flag is cleared at once. So a view destroyed before the timer fires does not get
     * that refresh retried. Offline, the rows are only redrawn.
     */
    private void refreshOnResume() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (PreferenceUtil.getBoolean(BaseApplication.getContext(), "refresh")) {
                // Clearing this makes the next notifyBackgroundChanged redraw every row instead of
                // one.
                pendingPlayUid = "";
                refreshSubscription = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .compose(CameraListFragment.this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (isActivityGone()) return;
                                refreshCameraList();
                            }
                        });

                PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", false);
            }
        } else {
            cameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * show delete dialog to remove device from shared list
     */
    private void showDeleteShareDialog() {
        // Returns early because a dialog needs a live activity.
        if (isActivityGone()) return;
        if (selectedCamera != null && getActivity() != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(StringIds.delete_share);
            builder.content(StringIds.push_title_delete_share);
            builder.positiveText(StringIds.confirm);
            builder.negativeText(StringIds.cancel);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The request carries the camera uid and -1. The result comes back through the
                    // SUB_DELETE_SHARE success or failed events, and both stop the spinner started
                    // here.
                    String desc = String.format(getString(StringIds.push_desc_delete_share),
                            AppConfig.getDisplayName(), selectedCamera.getName());
                    new RequestSender(null)
                            .submitWithHash(getString(StringIds.push_title_delete_share), desc,
                                    selectedCamera.getUid(), -1);
                    if (cameraListSwipeLayout != null) {
                        cameraListSwipeLayout.setRefreshing(true);
                        startRefreshTimeout();
                    }
                }
            });
            // The activity is checked again after building, because show needs a window that is
            // still alive.
            MaterialDialog dialog = builder.build();
            if (!isActivityGone()) {
                dialog.show();
            }
        }
    }

    /**
     * Moves from list mode 1 to mode 2 only once. fourPictureMode is static, so every instance
     * shares the mode, and the parent fragment is asked to show the four-picture layout.
     */
    private void changeFourPicture() {
        if (fourPictureMode == 1) {
            fourPictureMode = 2; // must be 2
            CamerasFragment mCamerasFragment = (CamerasFragment) getParentFragment();
            Logger.d("CameraListFragment--changeFourPicture mCamerasFragment=" + mCamerasFragment);
            if (mCamerasFragment != null) {
                mCamerasFragment.showFourPicture();
            }
        }
    }

    /**
     * Waits until the shared helper no longer reports a stream as playing, then opens the play
     * screen. Each pass that finds it playing clears the flag, shows a busy tip and fails, and
     * RetryWithDelay(50, 200) retries the pass. If nothing sets the flag again, the first retry
     * sees false and the screen opens. If retrying gives up, onErrorReturn turns the failure into
     * true, which only clears the stop request.
     */
    private void checkPlayStatusAndPlay(final Class<?> activityClass, final String key, final Camera camera) {

        // Created on the computation thread; computationToMain moves the result back to the main
        // thread before the subscriber touches the UI.
        playStatusSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                final boolean isPlaying = BaseApplication.getSharedHelper().isPlaying();
                Logger.i("CameraListFragment--checkCameraPlayPlayStatus : " + isPlaying + "   " + Thread
                        .currentThread().getName());
                if (isPlaying) {
                    BaseApplication.getSharedHelper().setPlaying(false);
                    showTipResId(StringIds.connect_runing);
                    subscriber.onError(new Exception("stop fun not over!!!"));
                } else {
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .retryWhen(new RetryWithDelay(50, 200))
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return true;
                    }
                })
                .compose(RxTransformers.<Boolean>computationToMain())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isStop) {
                        // The wait can end after the user has left, so no activity starts on a
                        // finishing host.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        Logger.i("CameraListFragment--checkCameraPlayPlayStatus stop over  : " +
                                isStop + "  " + Thread.currentThread().getName());
                        if (isStop) {
                            // A true result means waiting failed; no screen opens and the stop
                            // request flag is reset.
                            BaseApplication.getSharedHelper().setStopRequested(false);
                        } else {
                            startActivityWithUid(activityClass, key, camera.getUid());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs the error and shows the connect-failed tip.
                        throwable.printStackTrace();
                        showTipResId(StringIds.connect_fail);
                        Logger.w("CameraListFragment--checkCameraPlayPlayStatus throwable : " +
                                "" + throwable + "  on " + Thread.currentThread().getName());
                    }
                });
    }

    /**
     * Handles the three row actions that go through this method. The playback id always opens
     * RecordPlayBackActivity. For LiteOs and YL19 cameras, a network check runs in the background
     * first, but the activity opens without waiting for it, so a TempNewSocketClient connect can
     * happen after the screen starts. The other ids need a connected camera.
     */
    private void handleRecordPlayAction(final Camera camera, int vid) {
        if (vid == IdRes.layout_record_play_list_adapter) {
            if (camera.isLiteOs() || camera.isYL19()) {
                final String serverIp = camera.getLoginServerIp();
                Observable.just(1).subscribeOn(Schedulers.io()).map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        boolean result = ApiSocketClient.getInstance()
                                .isCameraOnOtherNetwork(serverIp, camera.getLogin_server_port());
                        camera.setNeedNewSocketServer(result);
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            Logger.i("ApiSocketClientForLiteOS--ApiSocketClientForLiteOS.connect: ");
                            TempNewSocketClient
                                    .getInstance()
                                    .setRemoteIpAndConnect(camera.getLoginServerIp(),
                                            camera.getLogin_server_port());
                        }
                    }
                });
            }
            openCameraActivity(camera, RecordPlayBackActivity.class, "RecordPlayBackActivity");
            return;
        }
        if (camera.isConnected()) {
            if (vid == IdRes.layout_cloud_storage_play) {
                // testMode is set true here and false before cloud playback in the item listener,
                // so it reflects which screen was entered last.
                AppConfig.testMode = true;
                openCloudRecordBuy();
            } else if (vid == IdRes.layout_alarm_settings) {
                if (presenter != null) {
                    // 1 is passed as the alarm state; the outcome comes back through
                    // onCameraAlarmChanged or the error and success toasts.
                    presenter.setAlarmState(camera, 1);
                }
            }
        } else {
            // connect states 22 and 44 mean the connection is still in progress
            if (camera.getConnectState() == 22
                    || camera.getConnectState() == 44) {
                // An in-progress connection gets a success-styled notice; every other state gets
                // an error-styled one.
                SnackBarHelper snackBar = SnackBarHelper.make(toolBarTitle, getString(StringIds.connect_runing));
                snackBar.setSuccessStyle();
                snackBar.show();
            } else {
                SnackBarHelper snackBar = SnackBarHelper.make(toolBarTitle, getString(StringIds.connect_fail));
                snackBar.setErrorStyle();
                snackBar.show();

            }
        }
    }

    private void updateChangeFourPictureButton() {
        // The four-picture switch appears only when the device has hardware H.264 decoding.
        boolean support = HardwareDecoder.isH264HardwareSupported();
        Logger.i("CameraListFragment--isShowChangeFourPictureButton checkSupportH264HardWareDecoder=" + support);
        RxView.visibility(change_four_picture).call(support);
    }

    /**
     * Runs over every camera in the shared list. prepareCameras first sets each play image path.
     * For cameras that CameraHelper.isGidRangeMixed accepts, apart from the current one, a
     * background network check sends either a user request or a uid query. Every other camera not
     * in state 44 takes connectState. Every camera then registers this fragment and starts its
     * channel. For example, initIotcAndNotifyPush passes 22, and its error path passes 33.
     */
    private void startCameraChannels(int connectState) {
        List<Camera> cameras = BaseApplication.getInstance().getCameras();
        if (!ListUtils.isEmpty(cameras)) {
            prepareCameras(cameras);
            Camera currentCamera = BaseApplication.getInstance().getCurrentCamera();
            for (final Camera camera : cameras) {
                if (CameraHelper.isGidRangeMixed(camera)) {
                    final String uid = camera.getUid();
                    // The current camera skips the socket request but still gets its listener and
                    // channel below.
                    if (!uid.equals(currentCamera.getUid())) {
                        final String serverIp = camera.getLoginServerIp();
                        Observable.just(1).subscribeOn(Schedulers.io()).map(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                boolean result = ApiSocketClient.getInstance()
                                        .isCameraOnOtherNetwork(serverIp, camera.getLogin_server_port());
                                camera.setNeedNewSocketServer(result);
                                return result;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                if (result) {
                                    ApiSocketClient.getInstance().sendData(CloudMessage.buildUserRequest(uid));
                                } else {
                                    ApiSocketClient.getInstance().sendData(CloudMessage.buildUidQueryRequest(uid));
                                }
                            }
                        });
                    }
                } else if (camera.getConnectState() != 44) {
                    // Cameras in state 44 keep it, and isGidRangeMixed cameras are never
                    // overwritten here.
                    camera.setConnectState(connectState);
                }

                // Registers this fragment so sendIoCtrlFailed and the other IOTC callbacks fire
                // for this camera.
                camera.registerIOTCListener(this);
                camera.startChannel();
            }
            cameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The shared list is changed in place rather than replaced, so every holder of that list sees
     * the new cameras. It is then sorted by name, and the recycled views are dropped so no stale
     * row views are reused.
     */
    private void replaceCameraList(List<Camera> remoteCameraList) {
        BaseApplication.getInstance().getCameras().clear();
        BaseApplication.getInstance().getCameras().addAll(remoteCameraList);
        Collections.sort(BaseApplication.getInstance().getCameras(), new CameraNameComparator());
        camera_recyclerView.getRecycledViewPool().clear();
        cameraAdapter.notifyDataSetChanged();
    }

    /**
     * refreshComplete is reset even when hidden; only the spinner call needs a visible fragment.
     */
    private void finishRefresh() {
        Logger.d("CameraListFragment--refreshFinish");
        refreshComplete = true;
        if (isVisible()) {
            cameraListSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Only one timeout is pending at a time. Fifteen seconds after the last call, if no result has
     * arrived, finishRefresh unblocks taps and stops the spinner. The timer is also bound to
     * DESTROY_VIEW.
     */
    private void startRefreshTimeout() {
        Logger.d("CameraListFragment--refreshTimeOutHandler");
        refreshComplete = false;
        unsubscribe(refreshTimeOutSubscription);
        refreshTimeOutSubscription = Observable.timer(15, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isActivityGone()) return;
                        if (!refreshComplete) {
                            Logger.d("CameraListFragment--refreshTimeOutHandler--TimeOut");
                            finishRefresh();
                        }
                    }
                });
    }

    /**
     * Called from onStart. It lets the presenter bind its own events first, then wires the list,
     * sharing, rename, network and unbind events. Each handler returns early if the activity is
     * gone, because every one of them touches views.
     */
    private void registerRxBusEvents() {
        if (presenter != null) {
            presenter.bindEvents(requestManager, this);
        }
        // Event => SocketClient get camera list result & filter common camera list
        // after refresh or login camera list request.
        requestManager.register("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED",
                new Action1<List<Camera>>() {
                    @Override
                    public void call(List<Camera> remoteCameraList) {
                        if (isActivityGone()) return;
                        Logger.d("CameraListFragment" + "--registerRxBus " +
                                "EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED");
                        // The timeout is cancelled right after finishing, so it cannot fire for a
                        // refresh that has already ended.
                        finishRefresh();
                        unsubscribe(refreshTimeOutSubscription);
                        // show the list after getting the camera list.
                        RxView.visibility(cameraListSwipeLayout).call(true);

                        // Topics follow the remote list, so devices the server no longer has stop
                        // sending pushes.
                        if (AppConfig.isGoogleServiceSupported()) {
                            // update Google FCM subscription after fresh camera list
                            FcmPush.getInstance().subscribeCameras(remoteCameraList);
                        } else if (getActivity() != null) {
                            // Update Xiaomi Push subscription after refresh the camera list
                            MiPushManager.getInstance().setTopics(remoteCameraList, getActivity());
                        }

                        // The merge branch is chosen only by comparing sizes. Local [A,B] with
                        // remote [A,B,C] appends C and re-sorts. Local [A,B,C] with remote [A,C]
                        // deletes B from storage and from the list. Equal sizes only copy changed
                        // names. Every branch ends in initIotcAndNotifyPush.
                        List<Camera> localCameraList = BaseApplication.getInstance().getCameras();
                        if (!ListUtils.isEmpty(localCameraList)) {
                            int remoteCount = remoteCameraList.size();
                            final int localCount = localCameraList.size();
                            // new camera created or old camera shared
                            if (remoteCount > localCount) {
                                final List<Camera> notCommonCameraList =
                                        CameraHelper.minusCameras(remoteCameraList, localCameraList);
                                BaseApplication.getInstance().getCameras().addAll(notCommonCameraList);
                                Collections.sort(BaseApplication.getInstance().getCameras(),
                                        new CameraNameComparator());
                                camera_recyclerView.getRecycledViewPool().clear();
                                cameraAdapter.notifyDataSetChanged();
                                initIotcAndNotifyPush();
                            }
                            // delete old camera
                            else if (remoteCount < localCount) {
                                // The cameras only held locally are removed from both saved
                                // storage and the in-memory list.
                                List<Camera> deleteCameras = CameraHelper.minusCameras(localCameraList,
                                        remoteCameraList);
                                for (Camera camera : deleteCameras) {
                                    BaseApplication.getSharedHelper().deleteCamera(camera);
                                    BaseApplication.getInstance().getCameras().remove(camera);
                                }
                                camera_recyclerView.getRecycledViewPool().clear();
                                cameraAdapter.notifyDataSetChanged();
                                initIotcAndNotifyPush();
                            }
                            // modify camera's name
                            else {
                                final List<Camera> commonCameraList = localCameraList;
                                // Runs synchronously, since no scheduler is given. For each remote
                                // camera, the first local camera with the same uid but another
                                // name takes the new name, and its index is emitted; otherwise -1.
                                // For example, remote uid X named "Door" and local X named "Front"
                                // at index 1 rename the local camera and redraw row 1. The list is
                                // not re-sorted here.
                                Observable.from(remoteCameraList).map(new Func1<Camera, Integer>() {
                                    @Override
                                    public Integer call(Camera camera) {
                                        int index = -1;
                                        for (int i = 0; i < localCount; i++) {
                                            if (camera.getUid().equals(commonCameraList.get(i).getUid())
                                                    && !camera.getName().equals(commonCameraList.get(i).getName())) {
                                                commonCameraList.get(i).setName(camera.getName());
                                                index = i;
                                                break;
                                            }
                                        }
                                        return index;
                                    }
                                }).subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer position) {
                                        if (position >= 0) {
                                            cameraAdapter.notifyItemChanged(position);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Logger.e(throwable, "CameraListFragment" + "----- call: ");
                                    }
                                });
                                initIotcAndNotifyPush();
                            }
                        }
                        // first login or all devices had unbound during exit page.
                        else {
                            // With no local cameras, the remote list simply becomes the whole
                            // list.
                            replaceCameraList(remoteCameraList);
                            initIotcAndNotifyPush();
                        }
                    }
                }, this);

        // Event => When camera list is empty after SwipeLayout refresh,set NoShareCamera Mode.
        requestManager.listen("EVENT_INTEGER_$_DEVICE_LIST_EMPTY", new Action1<Integer>() {

            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                // clear camera list
                BaseApplication.getInstance().getCameras().clear();
                camera_recyclerView.getRecycledViewPool().clear();
                cameraAdapter.notifyDataSetChanged();
                finishRefresh();
                unsubscribe(refreshTimeOutSubscription);
                // hide the list after an empty camera list.
                RxView.visibility(cameraListSwipeLayout).call(false);
                if (!AppConfig.isSmartAccount()) {
                    tipLayout.setLoadingTip(16);
                } else {
                    tipLayout.setLoadingTip(21);
                }
                PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
                if (AppConfig.isGoogleServiceSupported()) {
                    // camera list is empty, unsubscribe all topics.
                    FcmPush.getInstance().unsubscribeUnusedTopics(null);
                } else if (getActivity() != null) {
                    // MiPush: unsubscribe all unused topics.
                    MiPushManager.getInstance().checkTopics(null, getActivity());
                }
            }
        });

        // Event => SocketClient get camera list result failed after refresh or login request.
        requestManager.register("EVENT_STRING_$_SOCKET_GET_DEVICE_LIST_FAILED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;

                finishRefresh();
                unsubscribe(refreshTimeOutSubscription);

                cameraListSwipeLayout.setRefreshing(false);
                // hide the list after failing to get the camera list
                RxView.visibility(cameraListSwipeLayout).call(false);
                if (!AppConfig.isSmartAccount()) {
                    tipLayout.setLoadingTip(16);
                } else {
                    tipLayout.setLoadingTip(21);
                }
            }
        }, this);

        // Event => device shared, request the camera list again.
        requestManager.register("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new Action1<Integer>() {

            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                Logger.d("CameraListFragment" + "--mRxManager " + "EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED");
                // After a share, the list view is restored and the list is requested again. No
                // timeout is started, so refreshComplete is not changed here.
                tipLayout.setLoadingTip(15);
                RxView.visibility(ll_netdisconnet).call(false);
                RxView.visibility(cameraListSwipeLayout).call(true);
                connectLoginServer();
            }

        }, this);

        // Event => camera renamed, sort the list again.
        requestManager.register("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                // Only 0 re-sorts by name; any other value is ignored.
                if (integer == 0) {
                    Collections.sort(BaseApplication.getInstance().getCameras(), new CameraNameComparator());
                    cameraAdapter.notifyDataSetChanged();
                    // The rename is already applied locally, so the refresh on resume is turned
                    // off.
                    PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", false);
                }
            }
        }, this);

        requestManager.register("EVENT_INTEGER_$_NETWORD_DISCONNET", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                Logger.d("CameraListFragment--mRxManager event_netword_disconnet");
                RxView.visibility(ll_netdisconnet).call(true);
                // Rows are redrawn so that each one can show its state without a network.
                cameraAdapter.notifyDataSetChanged();
            }
        }, this);

        requestManager.register("EVENT_INTEGER_$_NETWORD_CONNET", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                Logger.d("CameraListFragment--mRxManager EVENT_INTEGER_$_NETWORD_CONNET");
                RxView.visibility(ll_netdisconnet).call(false);
                // On reconnect, channels restart and push topics are updated without asking the
                // server for the list again.
                initIotcAndNotifyPush();
            }
        }, this);

        requestManager.register("EVENT_STRING_$_CAMERA_MANUAL_RESET", new Action1<String>() {

            @Override
            public void call(String uid) {
                if (isActivityGone()) return;
                Logger.d("CamersFragment" + "--event_camera_manual_reset");
                // A manual reset, a share cancelled by the master, and an unbind all remove the
                // camera with this uid.
                removeCameraByUid(uid);
            }
        }, this);

        requestManager.register("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new Action1<String>() {

            @Override
            public void call(String uid) {
                if (isActivityGone()) return;
                Logger.d("CamersFragment" + "--EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS");
                tipLayout.setLoadingTip(15);
                RxView.visibility(ll_netdisconnet).call(false);
                RxView.visibility(cameraListSwipeLayout).call(true);
                removeCameraByUid(uid);
            }
        }, this);

        requestManager.listen("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1<String>() {

            @Override
            public void call(String uid) {
                if (isActivityGone()) return;
                removeCameraByUid(uid);
            }
        });

        requestManager.register("EVENT_INTEGER_$_CAMERA_LIST_CLEAR", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                Logger.i("CameraListFragment" + "--EVENT_INTEGER_$_CAMERA_LIST_CLEAR");
                if (isVisible()) {
                    camera_recyclerView.getRecycledViewPool().clear();
                }
                cameraAdapter.notifyDataSetChanged();
            }
        }, this);

        requestManager.register("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED",
                new Action1<Integer>() {

                    @Override
                    public void call(Integer integer) {
                        if (isActivityGone()) return;
                        // Acts only when the tapped camera is not the master's. The delete-share
                        // dialog is offered only to shared users, so this matches the request sent
                        // from that dialog.
                        if (selectedCamera != null && CameraHelper.findCameraByUid(
                                selectedCamera.getUid()).getIsMaster() != 1) {
                            finishRefresh();
                            showTipResId(StringIds.delete_share_success);
                            removeCameraByUid(selectedCamera.getUid());
                        }
                    }
                }, this);

        requestManager.register("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED",
                new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (isActivityGone()) return;
                        // Unlike the success case, this also cancels the timeout and stops the
                        // spinner directly.
                        showTipResId(StringIds.delete_failed);
                        finishRefresh();
                        unsubscribe(refreshTimeOutSubscription);
                        cameraListSwipeLayout.setRefreshing(false);
                    }
                }, this);

        requestManager.listen("EVENT_INTEGER_$_COMMON_ON_TAB_RESELECTED_LIST", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                // Reselecting the list tab behaves like a pull-to-refresh.
                onRefresh();
            }
        });
    }

    /**
     * removeCameraByUid treats a camera whose uid is the string "NULL" as not found and does
     * nothing. Otherwise it drops the push topic masterName_uid; for example, master "m1" and uid
     * "X" give "m1_X". It then deletes the camera from storage and from the list and clears the
     * refresh flag. The last removal hides the list and shows tip 16; any other removal restarts
     * the channels.
     */
    private void removeCameraByUid(String uid) {
        Camera camera = CameraHelper.findCameraByUid(uid);
        if (!camera.getUid().equals("NULL")) {
            String masterId = camera.getMasterName();
            String childUid = camera.getUid();
            if (AppConfig.isGoogleServiceSupported()) {
                FcmPush.getInstance().unsetTopic(null, masterId + "_" + childUid);
            } else if (getActivity() != null) {
                MiPushManager.getInstance().unsetTopic(getActivity(), masterId + "_" + childUid);
            }
            BaseApplication.getSharedHelper().deleteCamera(camera);
            BaseApplication.getInstance().getCameras().remove(camera);
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", false);
            camera_recyclerView.getRecycledViewPool().clear();
            cameraAdapter.notifyDataSetChanged();
            // check current camera list is empty.
            if (ListUtils.isEmpty(BaseApplication.getInstance().getCameras())) {
                Logger.d("CameraListFragment-- cameraEmpty  ");
                // hide the list after removing the last device.
                RxView.visibility(cameraListSwipeLayout).call(false);
                tipLayout.setLoadingTip(16);
            } else {
                initIotcAndNotifyPush();
            }
        }
    }

    private void showGuideTip() {
        if (!AppConfig.isSmartAccount() && getActivity() != null) {
            // Shown at most once: the "guide_add_camera" flag reads as true until it is written
            // false right after show, even if the popup is closed at once. Smart accounts never
            // see it.
            boolean isFirst = PreferenceUtil.getBooleanOr(BaseApplication.getContext(), "guide_add_camera", true);
            if (!isFirst)
                return;
            View tipView = LayoutInflater.from(getActivity()).inflate(LayoutRes.guide_view_right_top, camera_recyclerView, false);

            GuidePopup.Builder builder = new GuidePopup.Builder(getActivity());
            // Points at the add button from below with a circular highlight, offset 45.
            builder.target(add_camera_btn);
            builder.customView(tipView);
            builder.gravity(GuidePopup.Gravity.BOTTOM);
            builder.shape(GuidePopup.Shape.CIRCULAR);
            builder.offset(45);
            builder.listener(new GuidePopup.OnDismissListener() {
                @Override
                public void onDismiss() {
                    guidePopup.dismiss();
                }
            });
            guidePopup = builder.build();
            guidePopup.show();
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "guide_add_camera", false);
        }
    }

    /**
     * Set the path of the camera's last play image.
     */
    private void setCameraLatelyPlayImage(Camera camera) {
        // The path is the directory from FileUtils.getPublicDirectory for Downloads and the app
        // folder, plus a separator, the file name PathUtils builds from the uid, and ".jpg".
        // startCameraChannels runs this for every camera, so each channel start resets every
        // camera's play time to the current epoch milliseconds.
        File fileRoot = FileUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS, BaseApplication.getInstance()
                .getAppComponent().getAppFolder());
        String jpgFilePath = fileRoot.getAbsolutePath().concat(File.separator)
                .concat(PathUtils.toFileName(camera.getUid()))
                .concat(".jpg");
        Logger.d("FileUtils--setCameraLatelyPlayImage jpgFilePath=" + jpgFilePath);
        camera.setPlayPath(jpgFilePath);
        // current time
        camera.setPlayTime("" + System.currentTimeMillis());
        if (getActivity() != null && !isActivityGone()) {
            // Cloud files are moved only while a live activity can give a context.
            CloudFileMover.moveCloudFiles(getActivity(), camera);
        }
    }

    private void connectLoginServer() {
        // Smart accounts send the test username and others the resolved username, each with the
        // login token and user id. The reply comes back through the list events, not as a return
        // value.
        if (AppConfig.isSmartAccount()) {
            ApiSocketClient.getInstance().sendData(
                    CloudMessage.deleteDeviceRequest(AppConfig.getTestUsername(),
                            AppConfig.getLoginToken(), AppConfig.getUserId()));
        } else {
            ApiSocketClient.getInstance().sendData(
                    CloudMessage.deleteDeviceRequest(AppConfig.getResolvedUserName(),
                            AppConfig.getLoginToken(), AppConfig.getUserId()));
        }
    }

    private void openCameraActivity(Camera camera, Class<?> activityClass, final String key) {
        // CameraPlayActivity is matched by simple name. It records pendingPlayUid and waits for
        // any running stream to stop; every other screen starts at once.
        if (isAdded() && getActivity() != null) {
            if (activityClass.getSimpleName().equals(CameraPlayActivity.class.getSimpleName())) {
                pendingPlayUid = camera.getUid();
                checkPlayStatusAndPlay(activityClass, key, camera);
            } else {
                startActivityWithUid(activityClass, key, camera.getUid());
            }
        }
    }

    private void openCardFlowInfo() {
        startActivity(new Intent(getActivity(), CardFlowInfoActivity.class));
    }

    /**
     * The extras keep their types, a long "stime" and an int "totaltime", both 0, so the receiver
     * must read them with the matching long and int getters.
     */
    private void openCloudRecordBuy() {
        int totalTime = 0;
        long playTime = 0;
        Intent intent = new Intent(getActivity(),
                CloudRecordBuyActivity.class);
        intent.putExtra("stime", playTime);
        intent.putExtra("totaltime", totalTime);
        startActivity(intent);
    }

    /**
     * 1. Initialize TutkSDK & start remote camera channels. 2. Update push
     * topic subscriptions.
     */
    private void initIotcAndNotifyPush() {
        // Channels start with state 22 before the TuTk client has answered. A true result resets
        // the tip and banner, finishes the refresh, updates push topics and saves the list. A
        // false result only records the flag. On error, a snackbar shows code -1 and the channels
        // restart with state 33.
        startCameraChannels(22);
        TuTkClient.getInstance().initTuTk().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean initialized) {
                BaseApplication.initialized = initialized;
                Logger.d("CameraListFragment IOTCInit IOTCInitSuccess =" + initialized);
                if (initialized) {
                    tipLayout.setLoadingTip(15);
                    RxView.visibility(ll_netdisconnet).call(false);
                    finishRefresh();
                    List<Camera> cameraList = BaseApplication.getInstance().getCameras();
                    if (!ListUtils.isEmpty(cameraList)) {
                        if (AppConfig.isGoogleServiceSupported()) {
                            // unsubscribe unused topics
                            FcmPush.getInstance().unsubscribeUnusedTopics(cameraList);
                        } else if (getActivity() != null) {
                            // check unknown topics and subscribe unused topics
                            MiPushManager.getInstance().checkTopics(cameraList, getActivity());
                        }

                        // Saved only after a successful init and only when the list is not empty.
                        BaseApplication.getSharedHelper().saveCameras(cameraList);
                    }
                }
            }

            @Override
            public void onCompleted() {
                Logger.i("CameraListFragment TuTkClient.getInstance().IOTCInit2 onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e, "CameraListFragment IOTCInit error and retry");
                if (!isActivityGone() && toolBarTitle != null) {
                    SnackBarHelper snackBar = SnackBarHelper.make(toolBarTitle,
                            String.format(getString(StringIds.common_error_with_code), -1));
                    snackBar.setErrorStyle();
                    snackBar.show();
                    // The restart happens only while the activity and title view exist.
                    startCameraChannels(33);
                }
            }
        });

    }

    @Override
    public void onCameraConnectFailed(String uid) {
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        // The check comes first because every branch either shows a snackbar anchored to the title
        // or is harmless to skip.
        if (isActivityGone() || toolBarTitle == null) return;
        if (ioCtrlSet.IOCtrlType == 33942) {
            Logger.i("CameraListFragment--sendIoCtrlFailed: " + "IOTYPE_USER_IPCAM_GET_GLOBLE_ALARM_STATUS_REQ");
        } else if (ioCtrlSet.IOCtrlType == 33940) {
            // Only type 33940 changes the UI, closing the progress shown for the setting and
            // reporting set_failed; the other two types are logged.
            dismissProgress();
            SnackBarHelper snackBar = SnackBarHelper.make(toolBarTitle, getString(StringIds.set_failed));
            snackBar.setErrorStyle();
            snackBar.show();
        } else if (ioCtrlSet.IOCtrlType == 33793) {
            Logger.w("CameraListFragment--sendIoCtrlFailed getVersion failed " +
                    "IOTYPE_USER_IPCAM_GET_COMMPROTOCOL_VER_REQ");
        }
    }

    @Override
    public void onAlarmStatusChanged(int value) {
        if (isActivityGone()) return;

        // handleErrorCode turns the value into the user message.
        handleErrorCode(value);
    }

    @Override
    public void onAlarmCallSet(int value) {
        // Only 1 posts a status on the bus, built from -999 and the uid of the last tapped camera.
        // selectedCamera must therefore be set before this callback arrives.
        if (value == 1) {
            CameraTutkSetStatus cameraTutkSetStatus = new CameraTutkSetStatus(
                    -999, selectedCamera.getUid());
            RxBus.getInstance().post("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_SET_ONE_BUTTON_ALARM_CALL",
                    cameraTutkSetStatus);
        }
    }

    @Override
    public void showLoading() {
        if (isActivityGone()) return;
        showProgress();
    }

    @Override
    public void hideLoading() {
        if (isActivityGone()) return;
        dismissProgress();
    }

    @Override
    public void showErrorToast(int msgId) {
        if (isActivityGone()) return;
        SnackBarHelper snackBar = SnackBarHelper.make(toolBarTitle, getString(msgId));
        snackBar.setErrorStyle();
        snackBar.show();
    }

    @Override
    public void onCameraAlarmChanged(int status) {
        if (isActivityGone()) return;
        // startCountdown receives 10 and 1 with this fragment, after an alarm change.
        startCountdown(10, 1, this);
    }

    @Override
    public void onItemChanged(int pos) {
        if (isActivityGone()) return;
        if (cameraAdapter != null) {
            cameraAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void showSuccessToast(int msgId) {
        if (isActivityGone()) return;
        SnackBarHelper snackBar = SnackBarHelper.make(toolBarTitle, getString(msgId));
        snackBar.setSuccessStyle();
        snackBar.show();
    }

    @OnClick({R2.id.add_camera_btn, R2.id.change_four_picture})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == IdRes.add_camera_btn) {
            startActivity(new Intent(getActivity(), CameraModelActivity.class));
        } else if (id == IdRes.change_four_picture) {
            Logger.d("CameraListFragment-- change_four_picture clicked");
            // Four-picture mode needs a network; offline, only a failure toast is shown.
            if (NetworkUtil.isNetworkAvailable()) {
                changeFourPicture();
            } else {
                showToastWithIcon(getString(StringIds.camera_netwrok_disconnect), DrawableIds.common_ic_toast_failed);
            }
        }
    }

    /**
     * Called from onStart when the list is not empty. With a pending play uid, only that row is
     * redrawn. For example, "X" at index 2 gives notifyItemChanged(2). If the uid is no longer
     * listed, nothing is redrawn, but the uid is still cleared. With no pending uid, every row is
     * redrawn.
     */
    public void notifyBackgroundChanged() {
        List<Camera> cameras = BaseApplication.getInstance().getCameras();
        Logger.i("CameraListFragment--notifyCameraListBackgroundChange size =" + cameras.size());
        if (!ListUtils.isEmpty(cameras) && cameraAdapter != null) {
            if (TextUtils.isEmpty(pendingPlayUid)) {
                cameraAdapter.notifyDataSetChanged();
            } else {
                int position = CameraHelper.indexOfUid(pendingPlayUid);
                if (position >= 0) {
                    cameraAdapter.notifyItemChanged(position);
                }
                pendingPlayUid = "";
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes.fragment_main_tab_camera_list, container, false);
    }

    @Override
    protected void initView() {
        // 1. integrate load/error/jump tip views.
        tipLayout.setOnJumpListener(jumpListener);
        // The listeners are attached before anything can show a tip, so jump and reload work from
        // the first tip onward.
        tipLayout.setOnReloadListener(reloadListener);

        // The presenter must exist before onStart, because registerRxBusEvents binds its events
        // there.
        presenter = new CameraListPresenter(this);

        // 2. init swipe refresh
        if (cameraListSwipeLayout != null) {
            // Software and hardware layers are turned off for the refresh layout.
            cameraListSwipeLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraListSwipeLayout.setOnRefreshListener(this);
            if (getActivity() != null) {
                // The spinner uses the toolbar color.
                cameraListSwipeLayout.setColorSchemeColors(ContextCompat
                        .getColor(getActivity(), ColorRes.common_always_toolbar));
            }
        }

        // 3. init list view with cameras
        ((SimpleItemAnimator) camera_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Turning off change animations stops notifyItemChanged from cross-fading a row on every
        // status update.
        camera_recyclerView.setHasFixedSize(true);
        camera_recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        cameraAdapter = new CameraRecyclerAdapter(this);
        cameraAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        camera_recyclerView.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemChildClickListener(itemChildClickListener);

        // 4. smart accounts have the add camera button hidden.
        if (AppConfig.isSmartAccount()) {
            RxView.visibility(add_camera_btn).call(false);
        }

        // Runs once, when the view is built; the button's visibility is not checked again later.
        updateChangeFourPictureButton();

        // 5. init customerServiceWidget and guide
        if (PreferenceUtil.getBoolean(BaseApplication.getContext(), "show_customer_service_menu")) {
            // The floating customer-service menu exists only when its preference is on; onStart
            // can destroy it again.
            customerServiceWidget = new FloatingMenu(getActivity());
        }
        showGuideTip();

    }

    @Override
    protected void initData() {

    }

    /**
     * Public so other code can set play image paths; empty or null lists are skipped.
     */
    public void prepareCameras(List<Camera> cameras) {
        if (ListUtils.isEmpty(cameras)) {
            return;
        }

        for (final Camera camera : cameras) {
            setCameraLatelyPlayImage(camera);
        }
    }

    protected void startActivityWithUid(Class<?> activityClass, final String key, String intentValue) {
        // Both play screens, matched by simple name, set the global recording flag before
        // starting.
        if (activityClass.getSimpleName().equals(CameraPlayActivity.class.getSimpleName())
                || activityClass.getSimpleName().equals(LiteOsCameraPlayActivity.class.getSimpleName())) {
            RecordStorage.setRecording(true);
        }
        Intent intent = new Intent(getActivity(), activityClass);
        Bundle bundle = new Bundle();
        // The uid travels under the caller's key, for example "PlayCamera" or "ShareCamera", so
        // each screen reads its own key.
        bundle.putString(key, intentValue);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives until the fragment itself is destroyed, not just its view, because
        // initView makes a new one for every view.
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached and dropped only when the fragment is visible; otherwise the
        // adapter reference is kept.
        if (isVisible()) {
            camera_recyclerView.getRecycledViewPool().clear();
            cameraAdapter.onDetachedFromRecyclerView(camera_recyclerView);
            camera_recyclerView.setAdapter(null);
            cameraAdapter = null;
        }
        // All three subscriptions are cancelled so no timer or play wait reaches the views after
        // this point.
        unsubscribe(refreshTimeOutSubscription);
        unsubscribe(refreshSubscription);
        unsubscribe(playStatusSubscription);
        if (customerServiceWidget != null) {
            customerServiceWidget.destroy();
        }
        customerServiceWidget = null;
        if (guidePopup != null) {
            guidePopup.release();
            guidePopup = null;
        }
        Logger.i("CameraListFragment--onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        refreshCameraList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart, so a refresh flag set there for an empty list is used right away. On
        // a cold start with no cameras, onStart sets the flag and this schedules the 100 ms
        // refresh and clears it.
        refreshOnResume();
        boolean noNetWork = !NetworkUtil.isNetworkAvailable();
        Logger.d("CameraListFragment" + "--onResume noNetWork=" + noNetWork);
        if (noNetWork) {
            RxView.visibility(ll_netdisconnet).call(true);
        } else {
            RxView.visibility(ll_netdisconnet).call(false);
        }
        // Alarm state is queried again only for the last tapped camera, and only at protocol
        // version 19 or higher.
        if (selectedCamera != null && presenter != null && selectedCamera.getProtocolVersion() >= 19) {
            presenter.getAlarmState(selectedCamera);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset so that a refresh cut off by stopping does not block row taps after returning.
        refreshComplete = true;
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // In region "nc" the menu is destroyed if it exists. Otherwise it is destroyed whenever
        // the preference is off.
        if (BaseApplication.getInstance().getAppComponent().getRegion().equals("nc") && customerServiceWidget != null) {
            customerServiceWidget.destroy();
            customerServiceWidget = null;
        } else if (!PreferenceUtil.getBoolean(BaseApplication.getContext(), "show_customer_service_menu")) {
            if (customerServiceWidget != null) {
                customerServiceWidget.destroy();
                customerServiceWidget = null;
            }
        }
        // registerRxBus listener.
        registerRxBusEvents();
        // refresh status is true when camera list is empty.
        if (ListUtils.isEmpty(BaseApplication.getInstance().getCameras())) {
            // An empty list sets the flag so that onResume reloads from the server.
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        } else {
            // background changed maybe.
            notifyBackgroundChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (customerServiceWidget != null)
            customerServiceWidget.collapseMenu();
    }

}
