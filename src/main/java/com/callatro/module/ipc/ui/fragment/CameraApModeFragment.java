/*
 * Runs the camera screen for a camera reached over its own Wi-Fi access point. It checks the
 * phone's Wi-Fi name and address, sends a pairing packet through UdpBroadcastClient, and shows a
 * search dialog until a UUID arrives on the String callback handed to EventBus.c. Then it connects
 * and offers live view or playback. One Camera object is built in onAttach and put in the app's
 * shared camera list; search, the callbacks and connect all change it in place, and onDetach
 * removes it. The connect and receive subscriptions live in fields, so each restart replaces the
 * old one and onDestroyView drops both.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.util.file.FileUtils;
import app.camera.module.ipc.R;
import app.lan.udp.UdpBroadcastClient;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.playback.RecordPlayBackActivity;
import com.callatro.module.ipc.ui.activity.cameraconfigure.ModeChoiceActivity;
import com.callatro.module.ipc.widget.LoadingTip;

import g.d_2;
import g.j;
import g.k;
import g.n.b_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class CameraApModeFragment extends BaseFragment implements PermissionResultListener {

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
    @BindView(R.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R.id.layout_record_play)
    LinearLayout layoutRecordPlay;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;

    /**
     * Starts as the placeholder "uuid". searchCamera overwrites it from app data, even with null,
     * and the UUID callback overwrites it with the value it receives; it then becomes the camera's
     * UID.
     */
    private String cameraUuid = "uuid";
    /**
     * Set only by connectCamera, which unsubscribes the old value first; dropped in onDestroyView.
     */
    private k connectSubscription;
    /**
     * Set only by startApPairing from startReceiving, replacing any earlier one; dropped in
     * onDestroyView.
     */
    private k apModeSubscription;
    /**
     * The same object set as the app's current camera in onAttach, so changes made here are seen
     * through app data too.
     */
    private Camera camera;

    /**
     * Decoded snapshot shown in cameraModeIdBg; recycled and cleared in onDestroy.
     */
    private Bitmap previewBitmap;
    /**
     * Makes startApPairing acquire the multicast lock once per instance, even when pairing
     * restarts many times; it is only ever set to true.
     */
    private boolean multicastLockHeld = false;
    /**
     * Retrying from the loading tip reapplies the default identity fields with the current
     * cameraUuid and starts a fresh connect.
     */
    private LoadingTip.OnRefreshListener refreshListener = new LoadingTip.OnRefreshListener() {
        @Override
        public void onRefresh() {
            f_2.f("CameraApModeFragment--refesh uuid=" + cameraUuid);
            initCameraAndConnect();
        }
    };

    private LoadingTip.OnJumpListener jumpListener = new LoadingTip.OnJumpListener() {
        @Override
        public void onJump() {
            startActivity(new Intent(getActivity(), ModeChoiceActivity.class));
        }
    };

    /**
     * Rechecks Wi-Fi on reload. It uses the same test as searchCamera, but when there is no SSID
     * or the test fails it opens the Wi-Fi settings dialog instead of doing nothing.
     */
    private LoadingTip.OnReloadListener reloadListener = new LoadingTip.OnReloadListener() {

        @Override
        public void reload() {
            // Final because the inner callbacks read it after the address lookup.
            final String wifiSsid = NetworkUtil.getWifiSsid(BaseApplication.getContext());
            if (!TextUtils.isEmpty(wifiSsid)) {
                d_2.e(new d_2.a_2<InetAddress>() {
                    @Override
                    public void call(j<? super InetAddress> subscriber) {
                        try {
                            // A failed lookup goes to the error callback below, which only records
                            // it, so the UI is left unchanged.
                            subscriber.onNext(NetworkUtil.getWifiAddress(BaseApplication.getContext()));
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                }).U(g.r.a_2.d())
                        .G(g.l.c.a_2.b())
                        .S(new b_2<InetAddress>() {
                            @Override
                            public void call(InetAddress inetAddress) {
                                String ip = inetAddress.getHostAddress();
                                f_2.b("CameraApModeFragment---wifiSsid = " + wifiSsid + "  ip = " + ip);
                                if (wifiSsid.contains("eSmartcam_AP") && ip.contains("192.168.")) {
                                    // The dialog is created before pairing starts, so apDialog
                                    // already exists for the dismiss paths that end pairing.
                                    showSearchCameraDialog();
                                    startApPairing();
                                } else {
                                    showWifiSettingsDialog();
                                }
                            }
                        }, new b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                f_2.e(throwable, "CameraApModeFragment--onReload--Exception--");
                            }
                        });
            } else {
                showWifiSettingsDialog();
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_tab_camera_ap_mode, container, false);
    }

    @Override
    protected void initView() {
        // 调整UI
        b.k.a.b.a_2.h(preview).call(false);
        b.k.a.b.a_2.h(previewCameraName).call(false);
        tipLayout.setOnJumpListener(jumpListener);
        tipLayout.setOnReloadListener(reloadListener);
        // Tip 19 is the same state the SSID-change callback returns to.
        tipLayout.setLoadingTip(19);
        cameraLoading.setOnRefreshListener(refreshListener);
        // 根据屏幕宽度自适应修改预览图高度
        int screenWidth = DeviceUtil.getScreenWidth();
        ViewGroup.LayoutParams params = cameraModeIdBg.getLayoutParams();
        params.height = screenWidth * 9 / 16;

        // Only asks when needsLocationPermission says so; the answer comes back through onGranted
        // or onDenied.
        if (needsLocationPermission()) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(getActivity());
            permissionHelper.requestPermissions(this, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Seeds the current camera with placeholder identity values before any search;
        // initCameraAndConnect later reapplies the same defaults.
        BaseApplication.getAppData().setCurrentCamera(new Camera(cameraUuid,
                "Camera",
                PathUtils.encode("888888"),
                0,
                0,
                "admin",
                -1, -1, -1, 1, "", 0, "", 0));
        AppConfig.setAppStatus(150);
        // Reads back the camera just stored, so the field and app data hold one object.
        camera = BaseApplication.getAppData().getCurrentCamera();
        // Each attach adds a new Camera; onDetach removes that same object.
        BaseApplication.getAppData().getCameraList().add(camera);
    }

    @OnClick({R.id.add_camera_btn, R.id.preview, R.id.camera_play, R.id.layout_record_play})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.add_camera_btn) {
            startActivity(new Intent(getActivity(), ModeChoiceActivity.class));
        } else if (viewId == R.id.preview || viewId == R.id.camera_play) {
            // Taps on the preview or play button open live view only when the connect state is 11;
            // any other state ignores the tap.
            if (camera.getConnectState() == 11) {
                startActivityWithCamera(CameraPlayActivity.class, "PlayCamera", camera);
            }
        } else if (viewId == R.id.layout_record_play) {
            f_2.f("CameraApModeFragment--onClick: " + cameraUuid);
            Intent intent = new Intent(getActivity(), RecordPlayBackActivity.class);
            Bundle bundle = new Bundle();
            // The UID is passed under the key "RecordPlayBackActivity", and this camera is set as
            // current again before launch.
            bundle.putString("RecordPlayBackActivity", camera.getUid());
            intent.putExtras(bundle);
            BaseApplication.getAppData().setCurrentCamera(camera);
            startActivity(intent);
        }
    }

    /**
     * Shows nothing when detached. When location permission is missing it asks for it and returns,
     * so the dialog only appears on a later reload.
     */
    private void showWifiSettingsDialog() {
        if (getActivity() == null)
            return;

        if (needsLocationPermission()) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(getActivity());
            permissionHelper.requestPermissions(this, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.Z(R.string.config_wifi);
        builder.n(R.layout.dialog_ap_mode_op, true);
        builder.T(R.string.know);
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Falls back to the general settings screen if the Wi-Fi settings screen cannot be
                // started.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }

            }
        });
        MaterialDialog dialog = builder.d();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialog.onWindowAttributesChanged(lp);
        }
        // Skips showing on a finishing activity, whose window can no longer host a dialog.
        if (!getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Holds at most one search dialog, and null means none is open. showSearchCameraDialog builds
     * a dialog only while this is null, and the dismiss listener clears it.
     */
    private MaterialDialog apDialog = null;

    @Override
    public void onGranted(@NonNull String tag) {
    }

    @Override
    public void onDenied(@NonNull String tag) {
        // Only a denied coarse-location tag leads to the reminder screen; other denied tags do
        // nothing here.
        if (tag.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Intent intent = new Intent(getActivity(), PermissionReminderActivity.class);
            intent.putExtra("permission_tag", android.Manifest.permission.ACCESS_COARSE_LOCATION);
            startActivity(intent);
        }
    }

    @Override
    public void onRationale(@NonNull String tag) {

    }

    /**
     * Sets tip 14, rewrites the camera's identity to the defaults with the current cameraUuid,
     * then connects.
     */
    private void initCameraAndConnect() {
        cameraLoading.setLoadingTip(14);
        camera.setUid(cameraUuid);
        camera.setName("Camera");
        camera.setPassword(PathUtils.encode("888888"));
        camera.setIsMaster(0);
        camera.setMasterId(0);
        camera.setMasterName("admin");
        connectCamera();
    }

    private void connectCamera() {
        // Drops the previous pending connect, so a late result from an earlier attempt cannot
        // overwrite the UI.
        unsubscribe(connectSubscription);
        connectSubscription = BaseApplication.getCameraConnector().connect(camera)
                .S(new b_2<Boolean>() {
                    @Override
                    public void call(Boolean isConnected) {
                        // Results that arrive after the activity is gone are ignored, so no view
                        // is touched.
                        if (isActivityGone()) {
                            return;
                        }
                        f_2.f("CameraApModeFragment--connect isConnected=" + isConnected);
                        if (isConnected) {
                            // A successful connect also closes the search dialog, and its dismiss
                            // listener turns pairing off.
                            if (apDialog != null && apDialog.isShowing()) {
                                apDialog.dismiss();
                                apDialog = null;
                            }
                            // In state 44 or 22 the tip and play button stay as they are, even
                            // though connected.
                            if (camera.getConnectState() == 44
                                    || camera.getConnectState() == 22) {
                                return;
                            }
                            cameraLoading.setLoadingTip(15);
                            b.k.a.b.a_2.h(cameraPlay).call(true);
                        } else {
                            // On failure the camera's own failure message is shown and the play
                            // button gets false.
                            cameraLoading.setLoadingTipWithMsg(17, camera.getConnectFailMsg());
                            b.k.a.b.a_2.h(cameraPlay).call(false);
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.d(throwable.toString());
                        // An error can arrive after unbind has nulled cameraLoading, so both
                        // visibility and the field are checked.
                        if (isVisible() && cameraLoading != null) {
                            cameraLoading.setLoadingTipWithMsg(17, getString(R.string.con_error_general));
                        }
                    }
                });
    }

    /**
     * 获取摄像机的背景图resId
     */
    private int getModeBackgroundRes() {
        // Model 4 gets one background, and any other model gets the other.
        return camera.getModelId() == 4
                ? R.drawable.yaotouji_bg : R.drawable.kapianji_bg;
    }

    private boolean needsLocationPermission() {
        // Only API 27 and above need the check, and only coarse location is tested, so a missing
        // fine-location grant alone returns false.
        if (Build.VERSION.SDK_INT >= 27) {
            // Android 8.1(API 27)以上获取WIFI需定位权限
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(getActivity());
            if (!permissionHelper.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return true;
            }
        }
        return false;
    }

    private void registerBusEvents() {
        // Called on every onStart with this as the last argument. The first callback handles an
        // SSID change, and the second handles a UUID.
        EventBus.c("EVENT_STRING_$_CAMERA_UUID_AP_MODE_NET_CHANGED", new b_2<String>() {
            @Override
            public void call(String ssid) {
                if (isActivityGone()) {
                    return;
                }
                f_2.f("CameraApModeFragment--registerRxBus EVENT_STRING_$$_CAMERA_UUID_AP_MODE_NET_CHANGED ssid=" + ssid);
                // 断开摄像机连接
                BaseApplication.getCameraConnector().disconnect(camera);
                tipLayout.setLoadingTip(19);
                b.k.a.b.a_2.h(preview).call(false);
                b.k.a.b.a_2.h(previewCameraName).call(false);
                BaseApplication.getAppData().setApModeUuid(null);
                searchCamera();
            }
        }, this);
        EventBus.c("EVENT_STRING_$_CAMERA_UUID_AP_MODE_2",
                new b_2<String>() {
                    @Override
                    public void call(String UUID) {
                        if (isActivityGone()) {
                            return;
                        }
                        f_2.f("CameraApModeFragment--registerRxBus EVENT_STRING_$$_CAMERA_UUID_AP_MODE_2 UUID=" + UUID);
                        // An empty or null UUID is ignored.
                        if (!TextUtils.isEmpty(UUID)) {
                            if (apDialog != null && apDialog.isShowing()) {
                                apDialog.dismiss();
                                apDialog = null;
                            }
                            // Stops pairing and stores the UUID, so a later searchCamera can
                            // connect directly if the UUID has at least 20 characters.
                            UdpBroadcastClient.getInstance().setApPairingEnabled(false);
                            BaseApplication.getAppData().setApModeUuid(UUID);

                            cameraUuid = UUID;
                            camera.setUid(UUID);
                            // Here startChannel runs before connectCamera; searchCamera calls it
                            // after initCameraAndConnect.
                            camera.startChannel();
                            b.k.a.b.a_2.h(preview).call(true);
                            b.k.a.b.a_2.h(previewCameraName).call(true);
                            loadPreviewImage();
                            tipLayout.setLoadingTip(15);
                            cameraLoading.setLoadingTip(14);
                            connectCamera();
                        }
                    }
                }, this);
    }

    private void searchCamera() {
        // Reads the stored UUID. For example, a stored 20-character UUID takes the direct branch,
        // while the 4-character placeholder "uuid" or null takes the Wi-Fi branch.
        cameraUuid = BaseApplication.getAppData().getApModeUuid();
        f_2.f("CameraApModeFragment--searchCamera uuid=" + cameraUuid);
        if (!TextUtils.isEmpty(cameraUuid) && cameraUuid.length() >= 20) {
            b.k.a.b.a_2.h(preview).call(true);
            b.k.a.b.a_2.h(previewCameraName).call(true);
            tipLayout.setLoadingTip(15);
            camera.setUid(cameraUuid);
            loadPreviewImage();

            // initCameraAndConnect sets the UID from cameraUuid again and resets the other
            // identity fields.
            initCameraAndConnect();
            camera.startChannel();
        } else {
            String wifiSsid = NetworkUtil.getWifiSsid(BaseApplication.getContext());
            f_2.f("CameraApModeFragment--searchCamera wifiSsid=" + wifiSsid);
            if (!TextUtils.isEmpty(wifiSsid)) {
                d_2.e(new d_2.a_2<InetAddress>() {
                    @Override
                    public void call(j<? super InetAddress> subscriber) {
                        try {
                            subscriber.onNext(NetworkUtil.getWifiAddress(BaseApplication.getContext()));
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                }).U(g.r.a_2.d())
                        .G(g.l.c.a_2.b())
                        .S(new b_2<InetAddress>() {
                            @Override
                            public void call(InetAddress inetAddress) {
                                // A null address ends the search quietly.
                                if (inetAddress == null) {
                                    return;
                                }
                                String ip = inetAddress.getHostAddress();
                                f_2.f("CameraApModeFragment--searchCamera ip=" + ip);
                                // Unlike reloadListener, a failed test here shows no dialog and
                                // leaves the tip as it is.
                                if (wifiSsid.contains("eSmartcam_AP") && ip.contains("192.168.")) {
                                    showSearchCameraDialog();
                                    startApPairing();
                                }
                            }
                        }, new b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                f_2.e(throwable, "CameraApModeFragment--onStart--Exception--");
                            }
                        });
            }
        }
    }

    private void startApPairing() {
        // The lock is acquired only on the first call; the flag is never reset, and onDestroy
        // releases the lock.
        if (!multicastLockHeld) {
            NetworkUtil.acquireMulticastLock(getActivity());
            multicastLockHeld = true;
        }
        UdpBroadcastClient.getInstance().setApPairingEnabled(true);
        // Any earlier receiver subscription is dropped before a new one starts, and both start
        // before the packet is sent.
        unsubscribe(apModeSubscription);
        apModeSubscription = UdpBroadcastClient.getInstance().startReceiving();
        // A new packet is built with the same fixed arguments on each call.
        byte[] ds = UdpBroadcastClient.getInstance().buildPacket((short) 0xA851, (short) 0, 0, (byte) 0);
        UdpBroadcastClient.getInstance().send(ds, getActivity());
    }

    private void loadPreviewImage() {
        // The image path is Downloads/<account>/<PathUtils.encode(uid)>.jpg, and it becomes the
        // camera's play path even when no file exists yet.
        String dirPath = BaseApplication.getAppData().getUserInfo().getAccount();
        String path = FileUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS,
                dirPath).getAbsolutePath();
        path = path.concat(File.separator).concat(PathUtils.encode(camera.getUid())).concat(".jpg");
        camera.setPlayPath(path);
        if (FileUtils.isFileExists(path)) {
            try {
                FileInputStream fileInputStream = new FileInputStream(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half width and half height; for example, a 1920x1080 snapshot becomes
                // 960x540, a quarter of the pixels.
                options.inSampleSize = 2;
                previewBitmap = BitmapFactory.decodeStream(new BufferedInputStream(fileInputStream), null, options);
                closeQuietly(fileInputStream);
                cameraModeIdBg.setImageBitmap(previewBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file vanishes between the check and the open, the model background is
                // shown instead.
                cameraModeIdBg.setImageResource(getModeBackgroundRes());
            }
        } else {
            cameraModeIdBg.setImageResource(getModeBackgroundRes());
        }
    }

    /**
     * Close failures are ignored, because the bitmap is already decoded by then.
     */
    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    private void showSearchCameraDialog() {
        // The view is inflated on every call, but it is used only when a new dialog is built.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ap_mode_search_camera, null);
        if (v != null) {
            CountdownView countdown = (CountdownView) v.findViewById(R.id.search_camera_countdown);
            if (apDialog == null && getActivity() != null) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.Z(R.string.search_camera);
                builder.customView(v, true);
                builder.I(R.string.cancel);
                // Every dismiss path runs this listener: cancel, countdown end, a connect, a UUID,
                // or onStop. It stops and resets the countdown, clears apDialog and turns pairing
                // off.
                builder.dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        countdown.stop();
                        countdown.reset();
                        apDialog = null;
                        UdpBroadcastClient.getInstance().setApPairingEnabled(false);
                    }
                });
                apDialog = builder.d();
                // When the countdown ends it dismisses the dialog, which runs the dismiss listener
                // above.
                countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        cv.stop();
                        if (apDialog != null) {
                            apDialog.dismiss();
                        }
                    }
                });
                Window dialogWindow = apDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.x = 0;
                    lp.y = 0;
                    apDialog.onWindowAttributesChanged(lp);
                }
                // The dialog is shown and the countdown started only while the activity is not
                // finishing.
                if (!getActivity().isFinishing()) {
                    apDialog.show();
                    countdown.start(30000L);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Callbacks are handed to EventBus.c on every start, with this as the owner, before the
        // search runs.
        registerBusEvents();
        searchCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        f_2.f("CameraApModeFragment--onStop");
        // Dismissing here runs the dismiss listener, so stopping the screen also turns pairing
        // off.
        if (apDialog != null && apDialog.isShowing()) {
            apDialog.dismiss();
            apDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lock is released whether or not startApPairing ever ran.
        NetworkUtil.releaseMulticastLock();
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    @Override
    public void onDetach() {
        f_2.b("CameraApModeFragment--onDetach");
        // Mirrors onAttach: the camera is disconnected and the same object is taken out of the
        // shared list.
        BaseApplication.getCameraConnector().disconnect(camera);
        BaseApplication.getAppData().getCameraList().remove(camera);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        f_2.f("CameraApModeFragment--onDestroyView");
        // 不允许AP配对
        UdpBroadcastClient.getInstance().setApPairingEnabled(false);
        unsubscribe(connectSubscription);
        unsubscribe(apModeSubscription);
        super.onDestroyView();
    }
}
