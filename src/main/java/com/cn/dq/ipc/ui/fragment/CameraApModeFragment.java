/*
 * Runs the screen for a camera reached over its own Wi-Fi hotspot. If a camera id is already
 * known, it connects to that camera at once. If not, it checks that the phone is on the camera's
 * hotspot and sends a UDP broadcast search, then connects when an id arrives and allows playback
 * after a successful connect. onAttach stores a default Camera in the application and reads it
 * back into curCamera, so the search and connect steps keep working on that application-level
 * camera. onStart registers two RxBus events and calls searchCamera: the id event finishes a
 * search, and the network-changed event clears the stored id and searches again. Teardown is split
 * across lifecycle stages: onDestroyView stops reception and subscriptions, onDestroy frees the
 * multicast lock and bitmap, and onDetach stops the connection.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.UdpBroadCastClient;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ModeChoiceActivity;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.LoadingTip;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 摄像头AP模式界面
 */
public class CameraApModeFragment extends BaseFragment {
    /**
     * A stored AP uid shorter than this counts as absent, so searchCamera falls back to the
     * hotspot check and broadcast search.
     */
    private static final int UUID_MIN_LEN = 20;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R.id.add_camera_btn)
    ImageView add_camera_btn;
    @BindView(R.id.preview)
    FrameLayout preview;
    @BindView(R.id.preview_camera_name)
    TextView previewCameraName;
    @BindView(R.id.camera_play)
    ImageView cameraPlay;
    @BindView(R.id.camera_loading)
    LoadingTip cameraLoading;
    @BindView(R.id.camera_modeId_bg)
    ImageView cameraModeIdBg;
    /**
     * Holds this literal until searchCamera reads the stored AP uid or the uuid event sets it. onAttach builds the initial
     * Camera from this value.
     */
    private String uuid = "uuid";
    /**
     * Subscription of the current connect attempt; connect cancels it before starting another, and
     * onDestroyView cancels it.
     */
    Subscription startConnectSubscribe;
    /**
     * Decoded preview image, kept in a field so onDestroy can recycle it.
     */
    private Bitmap bitmap;
    /**
     * Camera that the search, connect and click steps read and update; it is read from the
     * application right after onAttach stores a new default camera there.
     */
    private Camera curCamera;

    /**
     * Retry handler on the camera status view: connCurCamera resets the default credentials and
     * reconnects with the current uuid field.
     */
    private LoadingTip.onRefreshListener onReConnect = new LoadingTip.onRefreshListener() {
        @Override
        public void refresh() {
            Logger.i("CameraApModeFragment--refesh uuid=" + uuid);
            //启动连接
            connCurCamera();
        }
    };
    /**
     * Opens the mode choice screen from the tip view, the same screen the add camera button opens.
     */
    private LoadingTip.onJumpListener jumpListener = new LoadingTip.onJumpListener() {
        @Override
        public void jump() {
            startActivity(new Intent(getActivity(), ModeChoiceActivity.class));
        }

    };
    /**
     * Reload handler on the tip view. With an SSID present, it resolves the local address and
     * searches only when the phone is on the camera hotspot. With no SSID, or when the hotspot
     * check fails, it shows the Wi-Fi setup dialog.
     */
    private LoadingTip.onReloadListener onReload = new LoadingTip.onReloadListener() {
        @Override
        public void reload() {
            final String wifiSsid = NetUtils.getWiFiSSID(BaseApplicationLike.context());
            if (!TextUtils.isEmpty(wifiSsid)) {
                //获取IP地址
                Observable.create(new Observable.OnSubscribe<InetAddress>() {
                    @Override
                    public void call(Subscriber<? super InetAddress> subscriber) {
                        try {
                            // Address lookup runs on a new thread through subscribeOn; results
                            // come back on the main thread because they open dialogs.
                            InetAddress inetAddress = NetUtils.getLocalIpAddress(BaseApplicationLike.context());
                            subscriber.onNext(inetAddress);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InetAddress>() {
                            @Override
                            public void call(InetAddress inetAddress) {
                                String ip = inetAddress.getHostAddress();
                                if (wifiSsid.contains("eSmartcam_AP") && ip.contains("192.168.")) {
                                    showSearchCameraCountDown();
                                    sendSearchCameraBroadCast();
                                } else {
                                    configWifi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(throwable, "CameraApModeFragment--onReload--Exception--");
                            }
                        });
            } else {
                configWifi();
            }
        }
    };
    /**
     * Search countdown dialog. It is non-null only while one exists, and its dismiss listener sets
     * it back to null.
     */
    private MaterialDialog searchCameraDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The uid here is still the field's placeholder literal; searchCamera or the id event
        // replace it later.
        BaseApplicationLike.getInstance().setCurCamera(new Camera(uuid,
                "Camera",
                StringUtils.md5Password("888888"),
                0, 0, "admin",
                -1, -1, -1, 1,
                ""));
        Config.setCameraConfigMode(150);
        curCamera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_tab_camera_ap_mode, container, false);
    }

    @Override
    protected void initView() {
        // Preview and camera name start hidden and are shown only once a full-length uuid is
        // known.
        RxView.visibility(preview).call(Boolean.FALSE);
        RxView.visibility(previewCameraName).call(Boolean.FALSE);
        tipLayout.setOnJumpListener(jumpListener);
        tipLayout.setOnReloadListener(onReload);
        // Initial tip state; the network-changed event returns the tip to this same state.
        tipLayout.setLoadingTip(19);
        cameraLoading.setOnRefreshListener(onReConnect);
        final int w = DeviceUtil.getScreenWidth();
        // Sets the background height to 16:9 of the screen width. For example, 1080 px gives
        // 1080*9/16 = 607 px after integer division.
        cameraModeIdBg.getLayoutParams().height = w * 9 / 16;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStart() {
        // Events are registered before searchCamera runs, so the handlers exist before any
        // broadcast search is sent.
        super.onStart();
        //订阅事件
        registerRxBus();
        //搜索摄像头
        searchCamera();
    }

    /**
     * 设置背景图片
     */
    private void setImageBg() {
        // Builds a per-camera JPG path from the uid and stores it as the camera's play path,
        // whether or not the file exists yet.
        String playImagePath = FileUtils.createJPGFilePathByCameraId("eSmartCam_playImage", BaseApplicationLike.context(), curCamera.getUid()).toString();
        curCamera.setPlayPath(playImagePath);
        boolean isExist = FileUtils.fileIsExist(playImagePath);
        if (isExist) {
            try {
                FileInputStream fis = new FileInputStream(playImagePath);
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
                // For example, 1280x720 becomes 640x360.
                newOpts.inSampleSize = 2;
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(fis), null, newOpts);
                try {
                    // A close error is ignored because decoding has already finished.
                    fis.close();
                } catch (IOException ignored) {
                }
                cameraModeIdBg.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be opened, the code falls back to the model-based default
                // drawable, as when the file does not exist.
                cameraModeIdBg.setImageResource(getResId());
            }
        } else {
            cameraModeIdBg.setImageResource(getResId());
        }
    }

    /**
     * 搜索摄像头
     */
    private void searchCamera() {
        // Reads the uid saved by an earlier id event; the network-changed event clears it to null
        // before calling this again.
        uuid = BaseApplicationLike.getInstance().getApUuid();
        Logger.i("CameraApModeFragment--searchCamera uuid=" + uuid);
        // A stored id of full length skips the broadcast and connects at once. For example, a
        // 19-character id counts as absent and takes the search branch.
        if (!TextUtils.isEmpty(uuid) && uuid.length() >= UUID_MIN_LEN) {
            RxView.visibility(preview).call(Boolean.TRUE);
            RxView.visibility(previewCameraName).call(Boolean.TRUE);
            tipLayout.setLoadingTip(15);
            curCamera.setUid(uuid);
            setImageBg();
            //启动连接
            connCurCamera();
        } else {
            //当前连接的wifi
            final String wifiSsid = NetUtils.getWiFiSSID(BaseApplicationLike.context());
            Logger.i("CameraApModeFragment--searchCamera wifiSsid=" + wifiSsid);
            if (!TextUtils.isEmpty(wifiSsid)) {
                //获取IP地址
                Observable.create(new Observable.OnSubscribe<InetAddress>() {
                    @Override
                    public void call(Subscriber<? super InetAddress> subscriber) {
                        try {
                            InetAddress inetAddress = NetUtils.getLocalIpAddress(BaseApplicationLike.context());
                            subscriber.onNext(inetAddress);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InetAddress>() {
                            @Override
                            public void call(InetAddress inetAddress) {
                                // This path skips a null address, and it does nothing when the
                                // hotspot check fails, unlike the reload handler, which shows the
                                // Wi-Fi setup dialog.
                                if (inetAddress != null) {
                                    final String ip = inetAddress.getHostAddress();
                                    Logger.i("CameraApModeFragment--searchCamera ip=" + ip);
                                    //是eSmartcam热点
                                    if (wifiSsid.contains("eSmartcam_AP") && ip.contains("192.168.")) {
                                        showSearchCameraCountDown();
                                        sendSearchCameraBroadCast();
                                    }
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(throwable, "CameraApModeFragment--onStart--Exception--");
                            }
                        });
            }
        }
    }

    private Subscription receiveBroadCastSubscription;

    /**
     * 发送搜索摄像头广播
     */
    private void sendSearchCameraBroadCast() {
        // The lock of an earlier search is let go before a new one is taken; the last one is
        // released in onDestroy.
        NetUtils.multiCastLockRelease();
        NetUtils.multiCastLockAcquire(getActivity());
        //搜索摄像头
        UdpBroadCastClient.getInstance().setReceive(true);
        // The earlier receive subscription is cancelled before a new one starts, so only one
        // listener from this fragment stays active.
        unSubscribe(receiveBroadCastSubscription);
        receiveBroadCastSubscription = UdpBroadCastClient.getInstance().receive();
        // Reception is switched on and subscribed before the header-only search packet is built
        // and broadcast, so replies can be received from the moment of sending.
        byte[] data = UdpBroadCastClient.getInstance().packetMsgHead((short) -22447, (short) 0, 0, (byte) 0);
        UdpBroadCastClient.getInstance().sendBroadcastSearchDevice(data, getActivity());
    }

    /**
     * 启动连接
     */
    private void connCurCamera() {
        // Shows the connecting state, then resets name, hashed default password and master fields.
        // A retry therefore connects with the same defaults onAttach used.
        cameraLoading.setLoadingTip(14);

        curCamera.setUid(uuid);
        curCamera.setName("Camera");
        curCamera.setPassword(StringUtils.md5Password("888888"));
        curCamera.setIsMaster(0);
        curCamera.setMasterId(0);
        curCamera.setMasterName("admin");
        //connect
        connect();
    }

    @OnClick({R.id.add_camera_btn, R.id.preview, R.id.camera_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_camera_btn:
                startActivity(new Intent(getActivity(), ModeChoiceActivity.class));
                break;
            // Preview and play button only open playback when the camera reports CONNECT_SUCCESS;
            // otherwise the tap does nothing.
            case R.id.preview:
            case R.id.camera_play:
                //连接成功才能进入浏览界面
                if (curCamera.getConnectState() == Config.CONNECT_SUCCESS) {
                    startActivity(CameraPlayActivity.class, "PlayCamera", curCamera);
                }
                break;
            default:
                break;
        }
    }

    private void connect() {
        // Cancels the previous attempt so only one connect result stream updates the views.
        unSubscribe(startConnectSubscribe);
        startConnectSubscribe = BaseApplicationLike.getCameraPlayVideoTuTkClient().startConnectCamera(curCamera)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnected) {
                        // Results that arrive while the host is finishing are dropped and touch no
                        // views.
                        if (!isFinishing()) {
                            Logger.i("CameraApModeFragment--connect isConnected=" + isConnected);
                            if (isConnected) {
                                // A true result changes the views only when the camera state is
                                // neither of the two in-progress values; otherwise the status view
                                // keeps its connecting state.
                                if (curCamera.getConnectState() != Config.CONNECT_ING_FOR_TUTK && curCamera.getConnectState() != Config.CONNECT_ING) {
                                    cameraLoading.setLoadingTip(15);
                                    //显示播放按钮
                                    RxView.visibility(cameraPlay).call(Boolean.TRUE);
                                }
                            } else {
                                // On failure, the status shows the message the camera object
                                // reports, and the play button is hidden.
                                cameraLoading.setLoadingTip(17, curCamera.getConnectFailMsg());
                                //隐藏播放按钮
                                RxView.visibility(cameraPlay).call(Boolean.FALSE);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.toString());
                        // The error path checks visibility and a non-null view, because the bound
                        // views may already be cleared when the error arrives.
                        if (isVisible() && cameraLoading != null)
                            cameraLoading.setLoadingTip(17, getString(R.string.con_error_general));
                    }
                });
    }

    private void registerRxBus() {
        //AP模式下 网络变化
        mRxManager.on("event_uuid_ap_mode_net_changed", new Action1<String>() {
            @Override
            public void call(String ssid) {
                // Ignored once finishing. Otherwise it undoes a found camera: it stops the
                // connection, resets the tip, hides the preview and clears the stored uid.
                // Clearing the uid lets searchCamera take the broadcast branch again instead of
                // reusing the old id.
                if (isFinishing()) return;
                Logger.i("CameraApModeFragment--registerRxBus EVENT_UUID_AP_MODE_NET_CHANGED ssid=" + ssid);
                //停止连接
                BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(curCamera);
                //隐藏背景图片和设备名称
                tipLayout.setLoadingTip(19);
                RxView.visibility(preview).call(Boolean.FALSE);
                RxView.visibility(previewCameraName).call(Boolean.FALSE);
                //清除UUID
                BaseApplicationLike.getInstance().setApUuid(null);
                //重新搜索
                searchCamera();
            }
        }, this);

        //AP模式下 收到UUID
        mRxManager.on("event_uuid_ap_mode_2", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (isFinishing()) return;
                Logger.i("CameraApModeFragment--registerRxBus EVENT_UUID_AP_MODE_2 UUID=" + uuid);
                // Empty ids are dropped before any state changes, so the dialog and UDP reception
                // stay as they are.
                if (TextUtils.isEmpty(uuid)) return;
                //搜索摄像头成功 取消对话框
                if (searchCameraDialog != null && searchCameraDialog.isShowing()) {
                    searchCameraDialog.dismiss();
                    // Dismissing also runs the dialog's dismiss listener, which stops the
                    // countdown and turns off reception.
                    searchCameraDialog = null;
                }
                //关闭接收
                UdpBroadCastClient.getInstance().setReceive(false);
                //保存uuid
                BaseApplicationLike.getInstance().setApUuid(uuid);
                // The lambda parameter hides the field, so the qualified name is needed to update
                // the field that connCurCamera and the retry handler read.
                CameraApModeFragment.this.uuid = uuid;
                curCamera.setUid(uuid);
                RxView.visibility(preview).call(Boolean.TRUE);
                RxView.visibility(previewCameraName).call(Boolean.TRUE);
                //设置背景图片
                setImageBg();
                tipLayout.setLoadingTip(15);
                //启动连接
                cameraLoading.setLoadingTip(14);
                // Calls connect directly rather than connCurCamera, so the credentials already on
                // curCamera are kept.
                connect();
            }
        }, this);

    }

    private int getResId() {
        // Model id 4 selects one default background; any other model id selects the other.
        return curCamera.getModelId() == 4 ? R.drawable.yaotouji_bg : R.drawable.kapianji_bg;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("CameraApModeFragment--onStop");
        // Leaving the screen dismisses the search dialog, and its listener stops the countdown and
        // reception; the next onStart searches again.
        if (searchCameraDialog != null && searchCameraDialog.isShowing()) {
            searchCameraDialog.dismiss();
            searchCameraDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // UDP reception and both subscriptions stop before super is called, so their callbacks end
        // before the view is torn down.
        Logger.i("CameraApModeFragment--onDestroyView");
        //不接受广播
        UdpBroadCastClient.getInstance().setReceive(false);
        unSubscribe(startConnectSubscribe);
        unSubscribe(receiveBroadCastSubscription);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放锁
        NetUtils.multiCastLockRelease();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onDetach() {
        Logger.d("CameraApModeFragment--onDetach");
        //停止连接
        BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(curCamera);
        super.onDetach();
    }

    /**
     * 显示设置wifi对话框
     */
    private void configWifi() {
        // Returns when detached, since the dialog builder needs an Activity.
        if (getActivity() == null) return;

        MaterialDialog apWifiDialog = new MaterialDialog.Builder(getActivity()).title(R.string.config_wifi).customView(R.layout.dialog_ap_mode_op, true)
                .positiveText(R.string.know).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            // Tries the Wi-Fi settings screen first; if starting it throws, the
                            // general settings screen opens instead.
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        } catch (Exception e) {
                            startActivity(new Intent("android.settings.SETTINGS"));
                        }
                    }
                }).build();

        Window dialogWindow = apWifiDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Zeroes the window offset and passes the updated attributes back to the dialog.
            lp.x = 0;
            lp.y = 0;
            apWifiDialog.onWindowAttributesChanged(lp);
        }
        // The dialog is not shown while the Activity is finishing, because Android cannot show a
        // dialog for a finishing Activity.
        if (!getActivity().isFinishing())
            apWifiDialog.show();
    }

    /**
     * 显示搜索摄像头倒计时
     */
    private void showSearchCameraCountDown() {
        // The view is inflated on every call but used only when a new dialog is built below.
        View searchCameraView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ap_mode_search_camera, null);
        if (searchCameraView == null) return;
        final CountdownView countdownView = (CountdownView) searchCameraView.findViewById(R.id.search_camera_countdown);
        // A new dialog is built only when none exists, so repeated calls leave a running countdown
        // untouched.
        if (searchCameraDialog == null && getActivity() != null) {
            searchCameraDialog = new MaterialDialog.Builder(getActivity()).title(R.string.search_camera)
                    .customView(searchCameraView, true).negativeText(R.string.cancel).dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal, whether by cancel, timeout, onStop or the id event,
                            // stops the countdown, clears the field and turns off UDP reception.
                            countdownView.stop();
                            countdownView.allShowZero();
                            searchCameraDialog = null;
                            //关闭UDP接收广播
                            UdpBroadCastClient.getInstance().setReceive(false);
                        }
                    }).build();

            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    cv.stop();
                    // When the countdown ends, the dialog is dismissed, which runs the dismiss
                    // listener above.
                    searchCameraDialog.dismiss();
                }
            });

            Window dialogWindow = searchCameraDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                lp.y = 0;
                searchCameraDialog.onWindowAttributesChanged(lp);
            }
            if (!getActivity().isFinishing()) {
                searchCameraDialog.show();
                // The countdown starts only when the dialog is shown; 30000 ms is 30 seconds.
                countdownView.start(30000);
            }
        }
    }

}
