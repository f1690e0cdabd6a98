/*
 * Shows the current camera's cloud-storage order and lets the user turn video upload to the cloud
 * on or off. On data setup it queries the order over HTTP, fills the validity views, then asks the
 * camera for its cloud-storage settings. The reply comes back on the RxBus events registered in
 * onCreate and sets the switch. For users not marked as paid it then resolves the camera protocol
 * version, either from the camera object or by asking the device, and may send a sync request.
 * IOTC send results arm loading timeouts, and a timeout posts a placeholder result to the same
 * RxBus events so each path ends by hiding the loading state.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.signature.ObjectKey;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.bean.CloudStorageSolutions;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.SwitchView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Subscription;
import rx.functions.Action1;

public class CloudStorageUserActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_buy_again)
    ImageView ivBuyAgain;
    @BindView(R.id.tv_service)
    TextView tvCameraName;//camera name
    @BindView(R.id.tv_amount_paid)
    TextView tvAmountPaid;
    @BindView(R.id.up_video_switch)
    SwitchView upVideoSwitch;// 上传录像开关
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_valid_period)
    TextView tvValidPeriod;
    @BindView(R.id.tv_service_validity_period)
    TextView tvServiceValidityPeriod;
    @BindView(R.id.cloud_storage_camera_image)
    ImageView cloudStorageCameraImage;//cloud store camera image

    @BindView(R.id.into_cloud_space_layout)
    LinearLayout intoCloudSpaceLayout; //进入云空间
    @BindView(R.id.down_video_layout)
    LinearLayout downVideoLayout;//视频下载
    @BindView(R.id.my_order_layout)
    LinearLayout myOrderLayout;//当前订单
    @BindView(R.id.cloud_storage_faq_layout)
    RelativeLayout cloudStorageDescLayout;
    @BindView(R.id.tv_into_cloud_space_desc)
    TextView tvIntoCloudSpaceDesc;

    private Camera mCamera;

    /**
     * Last upload-switch value: 1 for on, 0 for off, -1 until the camera reports a value or the
     * user toggles; it is sent as one byte by setCloudStorageStatus.
     */
    private int upVideoSwitchValue = -1;

    /**
     * Order total time from the server, set to 0 when there is no order; ipc_totalTime holds the
     * value the camera reports, and a mismatch between the two triggers syncCloudStorageStatus on
     * newer protocols.
     */
    private int totalTime;
    private int ipc_totalTime;

    private Subscription getQueryServicesSubscription = null;
    /**
     * Timeout type keys passed to openLoadingTimeoutHandler and matched again in timeOutHandler.
     */
    private final int typeSetUpVideo = 0;
    private final int typeGetUpVideo = 1;

    /**
     * Target size for the camera snapshot, computed once in initView and reused by
     * showCloudeStorageImage.
     */
    private int model_bgW = 0, model_bgH = 0;
    private CloudOrderData mCloudOrderData = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_user;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.cloud_storage_my_cloud_store));
        // The amount-paid view stays hidden on this screen.
        RxView.visibility(tvAmountPaid).call(false);
        upVideoSwitch.setOnStateChangedListener(setUpVideoSwitch);
        // Sized only while still zero: full screen width by 170 dp converted to pixels.
        if (model_bgW == 0 && model_bgH == 0) {
            model_bgW = DeviceUtil.getScreenWidth();
            model_bgH = DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 170);
        }
    }

    @Override
    protected void initData() {
        // The camera comes from application state; registering here routes IOTC send results to
        // sendIoCtrlSuccess and sendIoCtrlFailed until onDestroy removes the listener.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        tvCameraName.setText(getString(R.string.camera_name) + ":" + mCamera.getName());
        // Placeholders stay until notifyPaidOrderData fills in the order details.
        tvValidPeriod.setText(String.format(getString(R.string.cloud_storage_from_expires), "--"));
        tvServiceValidityPeriod.setText(String.format(getString(R.string.cloud_storage_service_validity_period), ""));
        tvOrderStatus.setText("");
        showCloudeStorageImage();
        getQueryCloudServices();
    }

    // 上传录像开关
    private SwitchView.OnStateChangedListener setUpVideoSwitch = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            //需判断协议版本是否支持云存储
            if (supportCloudStorage()) {
                // The value must be set before setCloudStorageStatus, which packs it into the
                // request.
                upVideoSwitchValue = 1;
                setCloudStorageStatus(mCloudOrderData);
                MtaUtil.statisticsWithNameMidGidUidType(mCamera, "1", "CloudStorageUploadSwitch");
            }
        }

        @Override
        public void toggleToOff(SwitchView view) {
            if (supportCloudStorage()) {
                // Turning the switch off needs confirmation, and the off request and its statistic
                // are sent only from the positive button.
                new MaterialDialog.Builder(CloudStorageUserActivity.this)
                        .content(R.string.cloud_storage_upload_close_hint)
                        .positiveText(R.string.cloud_storage_upload_close_confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                upVideoSwitchValue = 0;
                                setCloudStorageStatus(mCloudOrderData);
                                MtaUtil.statisticsWithNameMidGidUidType(mCamera, "0", "CloudStorageUploadSwitch");
                            }
                        })
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
        // Clears the shared paid flag when the screen is created.
        Config.setPaid(false);//设置为非付费订单
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The order is fetched again only if the shared paid flag was set after onCreate cleared
        // it.
        if (Config.isPaid()) {
            getQueryCloudServices();//重新获取订单信息
            return;
        }
    }

    /**
     * 判断是否支持云存储
     */
    private boolean supportCloudStorage() {
        Logger.i("CloudStorageUserActivity--------mCamera = " + mCamera.toString());
        // Result rules: disconnected camera shows a snackbar; a negative stored version means the
        // version lookup failed; a version below PROTOCOL_VERSION_12 opens the firmware screen;
        // anything else returns true with no message.
        if (mCamera != null && mCamera.isConnected()) {
            if (Config.getCurCameraProtocolVer() < 0L) {//获取cmd失败
                SnackbarUtils.Short(toolbarTitle, getString(R.string.get_info_fail)).danger().show();
                return false;
            } else if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_12) {//当前版本不支持
                gotoFirmwareAty(this);
                return false;
            }
            return true;
        } else {
            SnackbarUtils.Short(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
            return false;
        }
    }

    private void registerRxBus() {
        // Reply to the get request (or its timeout placeholder). The camera status is applied only
        // when an order exists, so without one the switch keeps its state.
        mRxManager.on("event_camera_get_cloud_storage", new Action1<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                if (isFinishing()) return;
                if (isCallbackTypeTimeout(cloudStorageSolutions.getSetRet()))
                    return;
                if (mCloudOrderData != null) {
                    parseCloudStorageStatus(cloudStorageSolutions);
                }
                // Non-paid users go on to the protocol-version check, which hides the loading
                // state itself; paid users stop here.
                if (!Config.isPaid()) {//非付费用户，则通过get comm protocol version获取版本并判断
                    getCommProtocolVersion();
                } else {
                    hideLoading();
                }
            }
        });

        // Reply to the set request. A setRet of 0 means success and the switch is refreshed from
        // the reply; any other value, or a null reply, only shows a failure toast.
        mRxManager.on("event_camera_set_cloud_storage", new Action1<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                if (isFinishing()) return;
                hideLoading();
                if (cloudStorageSolutions != null) {

                    int setRet = cloudStorageSolutions.getSetRet();
                    if (isCallbackTypeTimeout(setRet)) return;
                    if (setRet == 0) {
                        showShortToast(R.string.set_success);
                        parseCloudStorageStatus(cloudStorageSolutions);
                    } else {
                        showShortToast(R.string.set_failed);
                    }
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
        // Answer from the device version query sent in getCommProtocolVersion; it stores the
        // version and then runs the same sync and support checks as the cached-version path.
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion commProtocolVersion) {
                if (isFinishing()) return;
                hideLoading();
                Config.setCurCameraProtocolVer(commProtocolVersion.getCommProtocol());
                Logger.d("CloudStorageUserActivity--curCameraProtocolVersion=" + commProtocolVersion.getCommProtocol());
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_13) {
                    if (totalTime != ipc_totalTime)
                        syncCloudStorageStatus();//获取版本成功后，再获取云存储设置
                }
                // Called for its messages and firmware redirect; the returned flag is not used
                // here.
                supportCloudStorage();
            }
        }, this);
    }

    /**
     * 获取协议版本号
     */
    private void getCommProtocolVersion() {
        if (mCamera != null) {
            // A positive cached version avoids a device round trip. Example: cached version at or
            // above PROTOCOL_VERSION_13 with order total 365 and camera total 0 sends a sync; a
            // version between 12 and 13 sends no sync and passes the support check silently.
            if (mCamera.getProtocolVersion() > 0) {
                hideLoading();
                Config.setCurCameraProtocolVer(mCamera.getProtocolVersion());
                Logger.d("CloudStorageUserActivity--curCameraProtocolVersion=" + mCamera.getProtocolVersion());
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_13) {
                    if (totalTime != ipc_totalTime)
                        syncCloudStorageStatus();//获取版本成功后，再获取云存储设置
                }
                supportCloudStorage();
            } else {//版本号未知，向设备查询
                // Unknown version: ask the device; the answer arrives on the commprotocol RxBus
                // event, and a send failure is handled in sendIoCtrlFailed.
                mCamera.sendIOCtrl(33793, null);
            }
        }
    }

    /**
     * 获取订单信息
     */
    private void getQueryCloudServices() {
        // Loading stays visible across the HTTP call and the camera request that follows; each
        // branch below must hide it or pass on to a step that does.
        showLoading();
        if (mCamera != null) {
            getQueryServicesSubscription = ApiHttp.getInstance().queryCloudServices(mCamera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String orders) {
                            Logger.d("CloudStorageUserActivity-------------getQueryCloudServices----orders = " + orders);
                            if (!TextUtils.isEmpty(orders)) {
                                // Type 0 carries an order; 8015 is handled as the no-order case
                                // rather than an error, so the screen shows the expired state;
                                // every other type is a failure.
                                int type = JsonParser.getType(orders);
                                switch (type) {
                                    case 0:
                                        CloudOrderData orderData = JsonParser.parseQueryServices(orders);
                                        if (orderData != null) {
                                            notifyPaidOrderData(orderData);
                                        } else {
                                            hideLoading();
                                            showShortToast(R.string.get_failed);
                                        }
                                        break;
                                    case 8015:
                                        notifyPaidOrderData(null);//非错误
                                        break;
                                    default:
                                        hideLoading();
                                        showShortToast(R.string.get_failed);
                                        break;
                                }
                            } else {
                                hideLoading();
                                showShortToast(R.string.get_failed);
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showShortToast(R.string.get_failed);
                            hideLoading();
                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudStorageUserActivity--getQueryCloudServices");
                        }
                    });
        } else {
            hideLoading();
            showShortToast(R.string.get_failed);
        }
    }

    /**
     * 显示订单信息，并查询设备的云存储设置
     */
    private void notifyPaidOrderData(CloudOrderData cloudOrderData) {
        // Reset first so a null order leaves totalTime at 0, which the later sync comparison
        // against the camera's value relies on.
        totalTime = 0;
        mCloudOrderData = cloudOrderData;
        if (cloudOrderData != null) {
            totalTime = mCloudOrderData.getTotalTime();
            // Expired orders and the no-order case both show the expired texts in red; an active
            // order shows the end date, or the forever text when lt is 1.
            if (CloudStorageUtil.isExpiredCloudStroage(cloudOrderData.getStime(), cloudOrderData.getTotalTime())) {//已过期
                tvOrderStatus.setText(getString(R.string.cloud_storage_expired));
                tvValidPeriod.setText(getString(R.string.cloud_storage_service_expired));
                tvValidPeriod.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvServiceValidityPeriod.setText(getString(R.string.cloud_storage_service_expired));
            } else {//未过期
                tvOrderStatus.setText(getString(R.string.cloud_storage_using));
                boolean isValidForever = cloudOrderData.getLt() == 1;//是否终身有效
                tvValidPeriod.setText(isValidForever ? getString(R.string.cloud_storage_service_valid_forever)
                        : CloudStorageUtil.getExpiredTime(cloudOrderData.getStime(), cloudOrderData.getTotalTime()));
                tvValidPeriod.setTextColor(ContextCompat.getColor(this, R.color.grey_737373));
                tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
                tvServiceValidityPeriod.setText(String.format(getString(R.string.cloud_storage_service_validity_period),
                        isValidForever ? getString(R.string.cloud_storage_service_valid_forever) :
                                CloudStorageUtil.getValidityPeriod(cloudOrderData.getStime(), cloudOrderData.getTotalTime())));
            }
        } else {
            tvOrderStatus.setText(getString(R.string.cloud_storage_expired));
            tvValidPeriod.setTextColor(ContextCompat.getColor(this, R.color.red));
            tvValidPeriod.setText(getString(R.string.cloud_storage_service_expired));
            tvServiceValidityPeriod.setTextColor(ContextCompat.getColor(this, R.color.red));
            tvServiceValidityPeriod.setText(getString(R.string.cloud_storage_service_expired));
        }
        Logger.e("CloudStorageUserActivity--------totalTime = " + totalTime);
        // Asks the camera for its current settings; success arms the get timeout, and the reply is
        // handled by the get-cloud-storage RxBus event.
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.sendIOCtrl(33906, null);
        } else {
            hideLoading();
            showShortToast(R.string.device_unconnect);
        }
    }

    /**
     * 处理云存储参数
     *
     * @param cloudStorageSolutions 云存储参数
     */
    private void parseCloudStorageStatus(CloudStorageSolutions cloudStorageSolutions) {
        // A null status is ignored, leaving the switch and ipc_totalTime unchanged.
        if (cloudStorageSolutions != null) {
            upVideoSwitchValue = cloudStorageSolutions.getEnable();
            upVideoSwitch.toggleSwitch(cloudStorageSolutions.getEnable() == 1);
            ipc_totalTime = cloudStorageSolutions.getTotalTime();
        }
    }

    private void showCloudeStorageImage() {
        if (mCamera != null) {
            if (FileUtils.fileIsExist(mCamera.getPlayPath())) {
                // The view tag records path plus play time, so the image reloads only when the
                // snapshot changes. Example: path "/a.jpg" with play time 100 gives tag
                // "/a.jpg100"; a second call with the same values does nothing.
                String curTag = mCamera.getPlayPath() + mCamera.getPlayTime();
                String orginTag = (String) cloudStorageCameraImage.getTag(R.id.tv_order_details_camera_name);
                boolean isNotLoaded = orginTag == null || !curTag.equals(orginTag);
                if (isNotLoaded) {
                    // Fallback image on load error: model 1 uses the card-camera drawable, every
                    // other model the other one.
                    int defaultImageRes = mCamera.getModelId() != 1 ? R.drawable.yaotouji_bg : R.drawable.kapianji_bg;
                    cloudStorageCameraImage.setTag(R.id.tv_order_details_camera_name, curTag);
                    ImageLoaderBuilder options = new ImageLoaderBuilder(cloudStorageCameraImage);
                    // Play time is the cache signature and the disk cache is off, so a newer
                    // snapshot at the same path is not served from cache.
                    options.signature(new ObjectKey(mCamera.getPlayTime()));
                    options.diskCacheStrategy(CommonDiskCacheStrategy.NONE);
                    options.skipMemoryCache(false);
                    options.override(model_bgW, model_bgH).error(defaultImageRes);
                    ImageLoaderManager.setImageLoadBuidlerUrl(false, mCamera.getPlayPath(), options);
                    ImageLoaderManager.getInstance().showImage(this, options.build());
                }
            } else {
                // Without a snapshot file only models 1 and 4 get a default image; other models
                // keep whatever the view shows.
                if (mCamera.getModelId() == 1) {
                    cloudStorageCameraImage.setImageResource(R.drawable.kapianji_bg);
                } else if (mCamera.getModelId() == 4) {
                    cloudStorageCameraImage.setImageResource(R.drawable.yaotouji_bg);
                }
            }
        }
    }

    @OnClick({2131755294, 2131755589, 2131755593, 2131755595, 2131755596, 2131755597})
    public void UIClick(View view) {
        // Ids not listed below fall through with no action.
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.into_cloud_space_layout:
                startActivity(new Intent(this, CloudStoragePlayActivity.class));
                break;
            case R.id.down_video_layout:
                startActivity(new Intent(this, CloudStorageDownLoadActivity.class));
                break;
            case R.id.iv_buy_again:
                startActivity();
                break;
            case R.id.my_order_layout:
                Intent order_intent = new Intent(this, CloudMyOrderActivity.class);
                order_intent.putExtra("position", 0);
                startActivity(order_intent);
                break;
        }
    }

    /**
     * Opens the purchase screen with the current order's start and total time, or zeros when there
     * is no order, plus a flag telling it which screen opened it.
     */
    private void startActivity() {
        Intent intent = new Intent(this, CloudRecordBuyActivity.class);
        if (mCloudOrderData != null) {
            intent.putExtra("stime", mCloudOrderData.getStime());
            intent.putExtra("totaltime", mCloudOrderData.getTotalTime());
        } else {
            intent.putExtra("stime", 0);
            intent.putExtra("totaltime", 0);
        }
        intent.putExtra("CloudStorageUserActivity", true);
        startActivity(intent);
    }

    /**
     * 设置云存储参数
     *
     * @param cloudOrderData 订单信息
     */
    private void setCloudStorageStatus(CloudOrderData cloudOrderData) {
        // Without an order nothing is sent; the user only sees a failure toast.
        if (cloudOrderData != null) {
            showLoading();
            totalTime = cloudOrderData.getTotalTime();
            if (mCamera != null) {
                // Packs switch value and storage cycle as single bytes with the order total time
                // and start time; totalTime is updated first so it matches what was sent.
                byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlCloudStorage(
                        (byte) upVideoSwitchValue, (byte) cloudOrderData.getStorageCycle(), cloudOrderData.getTotalTime(), (int) cloudOrderData.getStime());
                mCamera.sendIOCtrl(33904, data);
            }
        } else {
            hideLoading();
            showShortToast(R.string.set_failed);
        }
    }

    /**
     * 当有iPC的保留数据与app不一致则需要sync同步
     */
    private void syncCloudStorageStatus() {
        Logger.d("CloudStorageUserActivity------syncCloudStorageStatus-------");
        if (mCamera != null) {
            // Sends a one-byte payload; only a failure is handled, in sendIoCtrlFailed, by hiding
            // the loading state.
            mCamera.sendIOCtrl(33908, new byte[1]);
        }
    }

    @Override
    public void timeOutHandler(int type) {
        // A timeout posts a placeholder result to the matching RxBus event; handlers pass its
        // setRet to isCallbackTypeTimeout and stop there.
        switch (type) {
            case typeSetUpVideo:
                RxBus.getInstance().post("event_camera_set_cloud_storage", new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;
            case typeGetUpVideo:
                RxBus.getInstance().post("event_camera_get_cloud_storage", new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;
        }

    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(CloudStorageUserActivity.class);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish path returns the camera-play result code to the caller.
        setResult(AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Listener and HTTP subscription are released before super.onDestroy; the switch listener
        // field is cleared afterwards.
        if (mCamera != null)
            mCamera.unregisterIOTCListener(this);
        unSubscribe(getQueryServicesSubscription);
        super.onDestroy();
        setUpVideoSwitch = null;
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (isFinishing())
            return;
        // Only the set and get requests arm loading timeouts; other request types rely on their
        // replies or on sendIoCtrlFailed.
        switch (ioCtrlSet.IOCtrlType) {
            case 33904:
                openLoadingTimeoutHandler(typeSetUpVideo, this);
                break;
            case 33906:
                openLoadingTimeoutHandler(typeGetUpVideo, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing())
            return;
        switch (ioCtrlSet.IOCtrlType) {
            case 33904:
                hideLoading();
                showShortToast(R.string.set_failed);
                break;
            // A failed get request takes the same path as its reply: non-paid users go on to the
            // version check, paid users just hide the loading state.
            case 33906:
                Logger.d("CloudStorageUserActivity--IOTYPE_USER_IPCAM_GET_CLOUD_STORAGE_SOLUTION_REQ failed ret= " + ioCtrlSet.getRet());
                if (!Config.isPaid()) {//非付费用户，则通过get comm protocol version获取版本并判断
                    getCommProtocolVersion();
                } else {
                    hideLoading();
                }
                break;
            // The version query failed, so the support check runs with whatever version is stored,
            // to show the matching error or firmware prompt.
            case 33793://failed
                hideLoading();
                supportCloudStorage();//需显示错误提示，判断当前固件能否支持云存储功能
                break;
            case 33908:
                hideLoading();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
