/*
 * Shows the current camera's cloud-storage order and lets the user switch cloud video upload on or
 * off. initViews queries the cloud service for the camera's order, then showOrderStatus renders
 * its validity and asks the camera for its storage solution with command 33906. The camera's reply
 * comes back as an RxBus event, which applies the switch state and moves on to the protocol
 * version check; that check may sync the status and always ends in checkDeviceReady. Toggling the
 * switch sends settings built from cloudOrder and cloudEnable. Each successful send starts a
 * countdown, and if the countdown runs out it posts a -999 result onto the same events.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.lib.common.callback.TimeoutCallback;
import app.core.lib.common.image.ImageLoadOptions;
import app.core.lib.common.image.loader.ImageLoader;
import app.device.lock.CloudMessage;
import app.core.lib.common.net.api.CloudApi;
import app.rx.RxBus;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.util.file.FileUtils;
import app.pay.PayDebugConfig;
import app.core.module.ipc.ColorRes;
import app.res.DrawableIds;
import app.core.module.ipc.IdRes;
import app.core.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.CloudStorageUtil;
import app.cloudstorage.IpcJsonCodec;
import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CloudStorageSolutions;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

/**
 * Implements TimeoutCallback and IOCtrlListener so that send results, connect failures and
 * countdown expiry for the camera all reach this screen; the listener is registered in initViews
 * and removed in onDestroy.
 */
public class CloudStorageUserActivity extends BaseIpcActivity implements TimeoutCallback, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.tv_toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.tv_amount_paid)
    TextView tvAmountPaid;
    @BindView(R2.id.up_video_switch)
    SwitchView upVideoSwitch;
    @BindView(R2.id.down_video_layout)
    LinearLayout downVideoLayout;
    @BindView(R2.id.into_cloud_space_layout)
    LinearLayout intoCloudSpaceLayout;
    @BindView(R2.id.tv_into_cloud_space_desc)
    TextView tvIntoCloudSpaceDesc;
    @BindView(R2.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R2.id.tv_valid_period)
    TextView tvValidPeriod;
    @BindView(R2.id.tv_service_validity_period)
    TextView tvServiceValidityPeriod;
    @BindView(R2.id.iv_buy_again)
    ImageView ivBuyAgain;
    @BindView(R2.id.my_order_layout)
    LinearLayout myOrderLayout;
    @BindView(R2.id.cloud_storage_camera_image)
    ImageView cloudStorageCameraImage;
    @BindView(R2.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R2.id.cloud_storage_desc_layout)
    RelativeLayout cloudStorageDescLayout;
    /**
     * Stays -1 until a solution reply is applied; the switch handlers set it to 0 or 1 just before
     * sendCloudStorageSettings narrows it to a byte.
     */
    private int cloudEnable = -1;

    private Camera camera;
    /**
     * Kept so onDestroy can unsubscribe from a cloud query that is still pending.
     */
    private g.k queryCloudSubscription = null;
    /**
     * Zero in both means no size has been chosen; initData then fills in the screen width and
     * 170dp.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Total time from the server order, or 0 when there is none; it is compared with
     * solutionTotalTime, the camera's value, to decide whether to sync.
     */
    private int currentTotalTime;
    private int solutionTotalTime;
    /**
     * Latest parsed order, null when the server has none. The switch handlers send it and the buy
     * screen reads its start and total times.
     */
    private CloudOrderData cloudOrder = null;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_cloud_storage_user;
    }

    @Override
    protected void initViews() {
        // Registering here lets sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed
        // receive results for the commands sent below.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        tvCameraName.setText(getString(StringIds.camera_name) + ":" + camera.getName());
        // Shows "--" and empty text until the order query fills in real values.
        tvValidPeriod.setText(String.format(getString(StringIds.cloud_storage_from_expires), "--"));
        tvServiceValidityPeriod.setText(String.format(getString(StringIds.cloud_storage_service_validity_period), ""));
        tvOrderStatus.setText("");

        loadCameraImage();
        // Starts the chain: cloud order, then camera solution, then protocol version, then the
        // readiness check.
        queryCloudOrders();
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(StringIds.cloud_storage_my_cloud_store));
        a_2.h(tvAmountPaid).call(false);
        upVideoSwitch.setOnStateChangedListener(upVideoListener);

        if (imageWidth == 0 && imageHeight == 0) {
            imageWidth = DeviceUtil.getScreenWidth();
            imageHeight = DeviceUtil.dpToPx(BaseApplication.getContext(), 170);
        }
    }

    @Override
    public void finish() {
        // Result code 3002 is returned on every finish, back navigation included.
        setResult(3002);
        super.finish();
    }

    @OnClick({R2.id.toolbar_back,R2.id.into_cloud_space_layout, R2.id.down_video_layout, R2.id.iv_buy_again, R2.id.my_order_layout, R2.id.cloud_storage_desc_layout})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.into_cloud_space_layout) {
            startActivity(new Intent(this, CloudStoragePlayActivity.class));
        } else if (id == IdRes.down_video_layout) {
            startActivity(new Intent(this, CloudStorageDownLoadActivity.class));
        } else if (id == IdRes.iv_buy_again) {
            openBuyActivity();
        } else if (id == IdRes.my_order_layout) {
            Intent intent = new Intent(this, CloudMyOrderActivity.class);
            // Opens the order list with position 0.
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with AppManager so that onBackPressed can finish it by class.
        AppManager.getInstance().pushActivity(this);
        // The listeners are set up here so they exist before any camera reply to the requests
        // started in initViews can arrive.
        registerEventListeners();
        // While this stays false, the solution handlers go on to queryProtocolVersion and onStart
        // does not query again.
        PayDebugConfig.setEnabled(false);
    }

    private void queryCloudOrders() {
        // The success paths leave the progress indicator showing; the later camera steps are the
        // ones that dismiss it.
        showProgress();

        if (camera != null) {
            queryCloudSubscription = CloudApi.getInstance().queryCloudServices(camera.getUid()).S(new g.n.b_2<String>() {
                @Override
                public void call(String orders) {
                    f_2.b("CloudStorageUserActivity-------------getQueryCloudServices----orders = " + orders);
                    if (!TextUtils.isEmpty(orders)) {
                        // Type 0 carries an order to parse, 8015 means no order, and any other
                        // type counts as a failure.
                        int type = CloudMessage.getType(orders);
                        switch (type) {
                            case 0:
                                // If parsing returns null, only a failure message is shown and the
                                // order state stays as it was.
                                CloudOrderData data = IpcJsonCodec.parseCloudOrderItem(orders);
                                if (data != null) {
                                    showOrderStatus(data);
                                } else {
                                    dismissProgress();
                                    showMessageRes(StringIds.get_failed);
                                }

                                break;

                            // no order found for this device
                            case 8015:
                                // Passing null makes the screen show the service as expired, yet
                                // the camera is still asked for its solution.
                                showOrderStatus(null);
                                break;

                            default:
                                dismissProgress();
                                showMessageRes(StringIds.get_failed);
                                break;
                        }
                    } else {
                        dismissProgress();
                        showMessageRes(StringIds.get_failed);
                    }
                }
            }, new g.n.b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessageRes(StringIds.get_failed);
                    dismissProgress();
                    throwable.printStackTrace();
                    f_2.e(throwable, "CloudStorageUserActivity--getQueryCloudServices");
                }
            });
        } else {
            dismissProgress();
            showMessageRes(StringIds.get_failed);
        }
    }

    private void showOrderStatus(CloudOrderData cloudData) {
        // Reset first so that with no order 0 is compared against the camera's total time.
        currentTotalTime = 0;
        cloudOrder = cloudData;

        if (cloudData != null) {
            currentTotalTime = cloudData.getTotalTime();
            // Whether the service is expired is worked out from the order's start time and total
            // time.
            boolean isExpired = CloudStorageUtil.isExpired(cloudData.getStime(), cloudData.getTotalTime());
            if (isExpired) {
                tvOrderStatus.setText(getString(StringIds.cloud_storage_expired));
                tvValidPeriod.setText(getString(StringIds.cloud_storage_service_expired));
                tvValidPeriod.setTextColor(ContextCompat.getColor(this, ColorRes.common_red));

                tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, ColorRes.common_red));
                tvServiceValidityPeriod.setText(getString(StringIds.cloud_storage_service_expired));
            } else {
                tvOrderStatus.setText(getString(StringIds.cloud_storage_using));

                // When getLt() returns 1, both date texts show the valid-forever string instead of
                // computed dates.
                boolean isValidForever = (cloudData.getLt() == 1);
                tvValidPeriod.setText(isValidForever ? getString(StringIds.cloud_storage_service_valid_forever) :
                        CloudStorageUtil.getExpiresText(cloudData.getStime(), cloudData.getTotalTime()));
                tvValidPeriod.setTextColor(ContextCompat.getColor(this, ColorRes.common_grey_737373));

                tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, ColorRes.common_font_gray));
                tvServiceValidityPeriod.setText(String.format(getString(StringIds.cloud_storage_service_validity_period),
                        isValidForever ? getString(StringIds.cloud_storage_service_valid_forever) :
                                CloudStorageUtil.formatDateRange(cloudData.getStime(), cloudData.getTotalTime())));
            }
        } else {
            tvOrderStatus.setText(getString(StringIds.cloud_storage_expired));

            tvValidPeriod.setTextColor(ContextCompat.getColor(this, ColorRes.common_red));
            tvValidPeriod.setText(getString(StringIds.cloud_storage_service_expired));

            tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, ColorRes.common_red));
            tvServiceValidityPeriod.setText(getString(StringIds.cloud_storage_service_expired));
        }

        f_2.d("CloudStorageUserActivity--------totalTime = " + currentTotalTime);
        // Progress stays visible until the solution reply, a send failure or the timeout dismisses
        // it.
        if (camera != null && camera.isConnected()) {
            // IOTYPE_USER_IPCAM_GET_CLOUD_STORAGE_SOLUTION_REQ
            camera.sendIOCtrl(33906, null);
        } else {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    /**
     * A null argument leaves cloudEnable, the switch and solutionTotalTime unchanged.
     */
    private void applySolutions(CloudStorageSolutions cloudStorageSolutions) {
        if (cloudStorageSolutions != null) {
            cloudEnable = cloudStorageSolutions.getEnable();
            upVideoSwitch.setOpened(cloudStorageSolutions.getEnable() == 1);
            solutionTotalTime = cloudStorageSolutions.getTotalTime();
        }
    }

    private void registerEventListeners() {
        // Reply to the solution request; onTimeout status 1 posts to this same event.
        rxManager.on("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE", new g.n.b_2<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                if (isFinishing()) return;

                // The setRet code is -999 when onTimeout posted the object; if
                // handleRequestTimeout returns true, handling stops here.
                if (handleRequestTimeout(cloudStorageSolutions.getSetRet())) {
                    return;
                }
                // Without an order the camera's solution is ignored, so cloudEnable stays -1 and
                // solutionTotalTime is not set.
                if (cloudOrder != null) {
                    applySolutions(cloudStorageSolutions);
                }
                if (!PayDebugConfig.isEnabled()) {
                    queryProtocolVersion();
                } else {
                    dismissProgress();
                }
            }
        });

        // Reply to the settings command; onTimeout status 0 posts here. Progress is dismissed
        // before any branch runs.
        rxManager.on("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE", new g.n.b_2<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                if (isFinishing()) return;
                dismissProgress();

                if (cloudStorageSolutions != null) {
                    int ret = cloudStorageSolutions.getSetRet();

                    if (handleRequestTimeout(ret)) {
                        return;
                    }

                    // Only ret 0 counts as success, and then the camera's echoed values update the
                    // switch and solutionTotalTime.
                    if (ret == 0) {
                        showMessageRes(StringIds.set_success);
                        applySolutions(cloudStorageSolutions);
                    } else {
                        showMessageRes(StringIds.set_failed);
                    }
                } else {
                    showMessageRes(StringIds.set_failed);
                }
            }
        });
        // Reply to command 33793, which queryProtocolVersion sends when the camera has no cached
        // version; it runs the same steps as the cached branch there.
        rxManager.onBound("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new g.n.b_2<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion cameraCommProtocolVersion) {
                if (isFinishing()) return;
                dismissProgress();
                // The version is saved with setLastSyncTime and read back with getLastSyncTime,
                // which is the value checkDeviceReady tests.
                RecordStorage.setLastSyncTime(cameraCommProtocolVersion.getCommProtocol());
                f_2.b("CloudStorageUserActivity--curCameraProtocolVersion=" + cameraCommProtocolVersion.getCommProtocol());

                // A sync happens only when the version is at least 13 and the totals differ.
                // Example: version 14, order total 365 and camera total 30 lead to a sync; version
                // 12 never syncs.
                if (!(RecordStorage.getLastSyncTime() < 13 || currentTotalTime == solutionTotalTime)) {
                    syncCloudStorageStatus();
                }
                checkDeviceReady();
            }
        }, this);
    }

    /**
     * Uses the camera's cached protocol version when it is above zero; otherwise it asks the
     * camera, and the answer arrives on the CCPV event. Both branches must keep the same sync and
     * readiness logic.
     */
    private void queryProtocolVersion() {
        if (camera != null) {
            if (camera.getProtocolVersion() > 0) {
                dismissProgress();
                RecordStorage.setLastSyncTime(camera.getProtocolVersion());
                f_2.b("CloudStorageUserActivity--curCameraProtocolVersion=" + camera.getProtocolVersion());

                if (!(RecordStorage.getLastSyncTime() < 13 || currentTotalTime == solutionTotalTime)) {
                    syncCloudStorageStatus();
                }
                checkDeviceReady();
            } else {
                camera.sendIOCtrl(33793, null);
            }
        }
    }

    /**
     * Packs cloudEnable, the storage cycle, the total time and the start time (narrowed to int)
     * into the command 33904 payload. currentTotalTime is updated first so it matches what the
     * camera is sent.
     */
    private void sendCloudStorageSettings(CloudOrderData data) {
        if (data != null) {
            showProgress();
            currentTotalTime = data.getTotalTime();
            if (camera != null) {
                byte[] buffer = AVIOCTRLDEFs.parseSMsgAVIoctrlCloudStorage((byte) cloudEnable, (byte) data.getStorageCycle(),
                        data.getTotalTime(), (int) data.getStime());
                camera.sendIOCtrl(33904, buffer);
            }
        } else {
            dismissProgress();
            showMessageRes(StringIds.set_failed);
        }
    }

    /**
     * Uses the play path plus play time as a key stored in the view's tag. The image is loaded
     * again only when the key changes, for example when the same path comes with a newer play
     * time.
     */
    private void loadCameraImage() {
        if (camera == null) return;

        if (FileUtils.isFileExists(camera.getPlayPath())) {
            String key = camera.getPlayPath() + camera.getPlayTime();
            boolean isChanged = true;
            String tag = (String) cloudStorageCameraImage.getTag(IdRes.tv_order_details_camera_name);
            if (tag != null && key.equals(tag)) {
                isChanged = false;
            }

            if (isChanged) {
                cloudStorageCameraImage.setTag(IdRes.tv_order_details_camera_name, key);
                ImageLoadOptions imageRequest = new ImageLoadOptions(cloudStorageCameraImage);
                // The play time is passed into the signature, so a new snapshot at the same path
                // does not reuse the old cached image.
                imageRequest.signature(new com.bumptech.glide.q.d_2(camera.getPlayTime()));
                imageRequest.radius(32);
                imageRequest.animate(false);
                imageRequest.override(imageWidth, imageHeight);
                // Model 1 gets the kapianji placeholder; every other model gets the yaotouji one.
                imageRequest.placeholder(camera.getModelId() == 1 ? DrawableIds.kapianji_bg : DrawableIds.yaotouji_bg);

                ImageLoader.configure(false, camera.getPlayPath(), imageRequest);
                ImageLoader.getInstance().load(this, imageRequest.build());
            }
        } else if (camera.getModelId() == 1) {
            cloudStorageCameraImage.setImageResource(DrawableIds.kapianji_bg);
        } else if (camera.getModelId() == 4) {
            cloudStorageCameraImage.setImageResource(DrawableIds.yaotouji_bg);
        }
    }

    private void openBuyActivity() {
        Intent intent = new Intent(this, CloudRecordBuyActivity.class);
        // Without an order, zero start and total times are passed, and the flag extra tells the
        // buy screen it was opened from here.
        if (cloudOrder != null) {
            intent.putExtra("stime", cloudOrder.getStime());
            intent.putExtra("totaltime", cloudOrder.getTotalTime());
        } else {
            intent.putExtra("stime", 0L);
            intent.putExtra("totaltime", 0);
        }
        intent.putExtra("CloudStorageUserActivity", true);
        startActivity(intent);
    }

    /**
     * Returns true only for a connected camera whose stored version is at least 12. A negative
     * version shows a get-info failure, 0 to 11 opens the firmware dialog, and a disconnected
     * camera shows a snackbar. Example: version 12 passes here but is still too low for the sync
     * at 13.
     */
    private boolean checkDeviceReady() {
        f_2.f("CloudStorageUserActivity--------mCamera = " + camera.toString());
        if (camera != null && camera.isConnected()) {
            if (RecordStorage.getLastSyncTime() < 0) {
                SnackBarHelper mSnackbarHelper = SnackBarHelper.make(toolbarTitle, getString(StringIds.get_info_fail));
                mSnackbarHelper.applyStyle();
                mSnackbarHelper.show();
                return false;
            } else if (RecordStorage.getLastSyncTime() < 12) {
                showFirmwareUpdateDialog(this);
                return false;
            } else {
                return true;
            }
        }

        SnackBarHelper mSnackbarHelper = SnackBarHelper.make(toolbarTitle, getString(StringIds.device_unconnect));
        mSnackbarHelper.applyStyle();
        mSnackbarHelper.show();
        return false;

    }

    private void syncCloudStorageStatus() {
        f_2.b("CloudStorageUserActivity------syncCloudStorageStatus-------");
        if (camera != null) {
            // The payload is a single zero byte.
            byte[] date = new byte[1];
            camera.sendIOCtrl(33908, date);
        }
    }

    /**
     * Cleared in onDestroy after super.onDestroy.
     */
    private SwitchView.OnStateChangedListener upVideoListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOff(SwitchView view) {
            // If the device is not ready, nothing is sent and cloudEnable keeps its previous
            // value.
            if (!checkDeviceReady()) return;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(CloudStorageUserActivity.this);
            builder.h(StringIds.cloud_storage_upload_close_hint);
            builder.T(StringIds.cloud_storage_upload_close_confirm);
            builder.I(StringIds.cancel);
            // Only the confirm button turns upload off and sends; cancelling sends nothing.
            builder.Q(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    cloudEnable = 0;
                    sendCloudStorageSettings(cloudOrder);
                }
            });

            builder.X();
        }

        @Override
        public void toggleToOn(SwitchView view) {
            if (!checkDeviceReady()) return;
            cloudEnable = 1;
            sendCloudStorageSettings(cloudOrder);
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes every instance of this class tracked by AppManager before the usual back
        // handling.
        AppManager.getInstance().finishActivityByClass(CloudStorageUserActivity.class);
        super.onBackPressed();
    }

    /**
     * Status 0 and 1 match the countdowns started for commands 33904 and 33906. The object built
     * with -999 as its last argument sends the matching event handler down its timeout path.
     */
    @Override
    public void onTimeout(int status) {
        switch (status) {
            case 0:
                RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE", new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;

            case 1:
                RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE", new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;

            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String callId) {
        if (isFinishing()) return;

        // Results whose call id does not equal this camera's uid are ignored.
        if (camera == null || !camera.getUid().equals(callId)) return;

        switch (ioCtrlSet.IOCtrlType) {
            case 33793:
                dismissProgress();
                checkDeviceReady();
                break;

            // Even if the solution request fails, the flow goes on to the protocol version check,
            // so readiness is still tested.
            case 33906:
                f_2.b("CloudStorageUserActivity--IOTYPE_USER_IPCAM_GET_CLOUD_STORAGE_SOLUTION_REQ failed ret= " + ioCtrlSet.getRet());
                if (!PayDebugConfig.isEnabled()) {
                    queryProtocolVersion();
                } else {
                    dismissProgress();
                }
                break;

            case 33904:
                dismissProgress();
                showMessageRes(StringIds.set_failed);
                break;

            case 33908:
                dismissProgress();
                break;

            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String callId) {
        if (isFinishing()) return;

        if (camera == null || !camera.getUid().equals(callId)) return;

        // Countdowns start only once a send succeeds; 33793 and 33908 have none here.
        switch (ioCtrlSet.IOCtrlType) {
            case 33906:
                startDefaultTimeoutCountdown(1, this);
                break;

            case 33904:
                startDefaultTimeoutCountdown(0, this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed(String callId) {
        // Only connect failures for this camera clear the progress indicator.
        if (camera != null && camera.getUid().equals(callId)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so that no further camera callbacks reach
        // a destroyed screen.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        unsubscribe(queryCloudSubscription);
        super.onDestroy();
        upVideoListener = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The order query is repeated on each start only while the pay debug flag is enabled.
        if (PayDebugConfig.isEnabled()) {
            queryCloudOrders();
        }
    }
}
