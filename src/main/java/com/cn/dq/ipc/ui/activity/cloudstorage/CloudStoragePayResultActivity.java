/*
 * Shows the result of a cloud-storage package purchase and, on older device protocols, pushes the
 * newly paid package to the current camera. initData fills the labels from the order cached in the
 * application object and records a statistics event by pay type. onStart then either sends a
 * status query to the device or fetches the order list from the server, keeps the paid orders and
 * sends a lone paid order to the device as an IO control. After a successful send a loading
 * timeout is armed, and either the device reply or the timeout arrives through the RxBus event
 * handled in registerRxBus, which hides the loading state.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.bean.CloudStorageSolutions;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 云存储套餐选购支付成功显示界面
 */
public class CloudStoragePayResultActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {


    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.tv_pay_model)
    TextView tvPayModel;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_buy_service)
    TextView tvBuyService;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.title_bar_orders_iv)
    ImageView titleBarOrdersIv;

    /**
     * Current camera, taken from the application in initData; registerIOTCListener is called on it
     * there without a null check, so it must be set by then.
     */
    private Camera mCamera;
    /**
     * Timeout type key passed to openLoadingTimeoutHandler and matched again in timeOutHandler.
     */
    private final int setCloudStorageOut = 0;
    /**
     * Non-null once an order-list request has started; getOrderList returns early while it is set,
     * so repeated onStart calls fetch the list only once until onDestroy clears it.
     */
    private Subscription getCloudOrderListSubscription = null;
    /**
     * Orders kept by notifyData (paid, with status "use" or "unuse"); it is rebuilt from scratch
     * on each notifyData call.
     */
    private List<CloudOrderData> cloudPaidOrderList = new ArrayList<CloudOrderData>();
    /**
     * Total time of the order last sent to the device, compared with the device's echo in the
     * RxBus handler.
     */
    private int totalTime;
    /**
     * Enable flag sent to the device and expected back in its reply; it is narrowed to a byte when
     * the IO payload is built.
     */
    private int switchCloudStorage = 1;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_pay_details;
    }

    @Override
    protected void initView() {
        titleBarTitleTv.setText(getString(R.string.cloud_storage_transaction_details));
    }

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registering routes IO send results and connect failures to the IOCtrlListener callbacks
        // below.
        mCamera.registerIOTCListener(this);

        CloudOrderData mCloudOrderData = BaseApplicationLike.getInstance().getCloudOrderData();
        if (mCloudOrderData != null) {
            tvBuyService.setText(CloudStorageUtil.getBuyService(mCloudOrderData.getTotalTime(),mCloudOrderData.getStorageCycle()));
            tvServiceTime.setText(CloudStorageUtil.getServiceTime(mCloudOrderData.getStime(),mCloudOrderData.getTotalTime()));
            // The price prefix depends on the device language: a Chinese locale gets its own
            // currency sign, and any other locale gets "$".
            String unit = DeviceUtil.isChinese(this) ? "\uffe5" : "$";
            tvPayPrice.setText(unit + String.valueOf(mCloudOrderData.getPrice()));

            if (!TextUtils.isEmpty(mCloudOrderData.getPayModel())) {
                // payType stays null for an unrecognised pay model, so no label is set and no
                // statistics event is sent.
                String payType = null;
                switch (mCloudOrderData.getPayModel()) {
                    case "Alipay":
                        tvPayModel.setText(getString(R.string.cloud_service_pay_alipay));
                        payType = "2";
                        break;
                    case "Wechatpay":
                        tvPayModel.setText(getString(R.string.cloud_service_pay_wechat));
                        payType = "3";
                        break;
                    case "Stripe":
                        payType = "4";
                        tvPayModel.setText(getString(R.string.cloud_service_pay_credit_card));
                        break;
                }
                if (!TextUtils.isEmpty(payType)){
                    MtaUtil.statisticsWithNameMidGidUidType(mCamera, payType, "CloudStorageBuy");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that UIClick and onBackPressed can finish it through the
        // same manager.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
        Config.setPaid(true);
    }

    private void registerRxBus() {
        // 设置云存储套餐从APP端到发送IO后的命令接收
        mRxManager.on("event_camera_set_cloud_storage", new Action1<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                // A reply can arrive after the activity has begun finishing; UI work is skipped
                // then.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                if (cloudStorageSolutions != null) {
                    int setRet = cloudStorageSolutions.getSetRet();
                    // isCallbackTypeTimeout screens out replies counted as timeouts, such as the
                    // one timeOutHandler posts with setRet -999. The loading state has already
                    // been hidden above in either case.
                    if (!isCallbackTypeTimeout(setRet)) {
                        // The setting counts as successful only when the device returns 0 and
                        // echoes the same enable flag and total time that setCloudStorageStatus
                        // sent. The result is only logged.
                        if (setRet == 0 && (switchCloudStorage == cloudStorageSolutions.getEnable()) && totalTime == cloudStorageSolutions.getTotalTime()) {
                            Logger.d("CloudMyOrderActivity-------------getOrderList----" + "orders = " + getString(R.string.set_success));
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Devices at protocol version 13 or later are queried for their status directly. Older
        // ones get the paid package pushed from the server's order list.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_13) {
            // 查询设备云存储状态，开始和结束时间
            syncCloudStorageStatus();
        } else {
            getOrderList();
        }
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        if (mCamera == null) {
            return;
        }
        // Guards against a second request when onStart runs again; only onDestroy resets the
        // field.
        if (getCloudOrderListSubscription != null) {
            return;
        }
        showLoading();
        getCloudOrderListSubscription = ApiHttp.getInstance().getCloudStorageOrderList(
                AppConfig.getUserName(), AppConfig.getLoginToken(), mCamera.getMasterId(), mCamera.getUid())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String orders) {
                        Logger.d("CloudMyOrderActivity-------------getOrderList----" + "orders = " + orders);
                        if (!TextUtils.isEmpty(orders)) {
                            // Type 0 is the only success path. Type 9002, any other type, and an
                            // empty body all just hide the loading state.
                            int type = JsonParser.getType(orders);
                            switch (type) {
                                case 0:// 获取订单列表，正确返回
                                    List<CloudOrderData> cloudOrderDatas = JsonParser.parseCloudOrderList(orders);
                                    if (!ListUtil.isEmpty(cloudOrderDatas)) {
                                        // notifyData now owns the loading state: it either sends
                                        // the IO, which keeps loading visible, or hides it.
                                        notifyData(cloudOrderDatas);
                                    } else {
                                        hideLoading();
                                    }
                                    break;
                                case 9002:
                                    hideLoading();
                                    break;
                                default:
                                    hideLoading();
                                    break;
                            }
                        } else {
                            hideLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        Logger.e(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                    }
                });
    }

    private void notifyData(List<CloudOrderData> orderList) {
        cloudPaidOrderList.clear();
        for (CloudOrderData cloudOrderData : orderList) {
            // Both getPayStatus and getStatus must be non-null, because equals is called on them
            // directly.
            if (cloudOrderData.getPayStatus().equals("paid") && (cloudOrderData.getStatus().equals("use")
                    || cloudOrderData.getStatus().equals("unuse"))) {
                cloudPaidOrderList.add(cloudOrderData);
            }
        }
        // Only exactly one qualifying order is pushed. With 0 or 2 paid orders nothing is sent and
        // the loading simply ends.
        if (cloudPaidOrderList.size() == 1) {// 选择购买套餐,这样刚购买完后的第一个套餐就会自动选中并主动调用设置IO，去设置设备
            setCloudStorageStatus(cloudPaidOrderList.get(0));
        } else {
            hideLoading();
            Logger.d("CloudPaidFragment-----cloudPaidOrderList" + cloudPaidOrderList.size());
        }
    }


    /**
     * 发送IOCTRL，设置setCloudStorageInfo（DIO：0x8470）到设备
     */
    private void setCloudStorageStatus(CloudOrderData cloudOrderData) {
        if (cloudOrderData != null) {
            // Saved before sending so the RxBus handler can compare it with the device's reply.
            totalTime = cloudOrderData.getTotalTime();
            if (mCamera != null) {
                // The payload holds the enable flag and storage cycle cast to bytes, the total
                // time, and the start time cast to int.
                byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlCloudStorage((byte) switchCloudStorage,
                        (byte) cloudOrderData.getStorageCycle(), cloudOrderData.getTotalTime(), (int) cloudOrderData.getStime());
                // The loading stays visible here. sendIoCtrlSuccess then arms the timeout, and
                // sendIoCtrlFailed hides the loading.
                mCamera.sendIOCtrl(33904, data);
            }
        } else {
            hideLoading();
        }
    }

    private void syncCloudStorageStatus() {
        Logger.d("CloudStoragePayResultActivity------syncCloudStorageStatus-------");
        if (mCamera != null) {
            // The status query carries a one-byte zero payload. No timeout is armed for it, though
            // a failed send still calls hideLoading.
            mCamera.sendIOCtrl(33908, new byte[1]);
        }
    }

    @OnClick({R.id.title_bar_back_iv, R.id.title_bar_orders_iv})
    public void UIClick(View view) {
        // Both the back arrow and the orders icon open the order list at position 0 and then close
        // this screen.
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
            case R.id.title_bar_orders_iv:
                Intent order_intent = new Intent(this, CloudMyOrderActivity.class);
                order_intent.putExtra("position", 0);
                this.startActivity(order_intent);
                AppManager.getAppManager().finishActivity(CloudStoragePayResultActivity.this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen through AppManager before the default back handling runs.
        AppManager.getAppManager().finishActivity(CloudStoragePayResultActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops camera callbacks from reaching a destroyed activity. Unsubscribing
        // drops any pending server result.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        unSubscribe(getCloudOrderListSubscription);
        getCloudOrderListSubscription = null;
        super.onDestroy();
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case setCloudStorageOut:
                // Posts a CloudStorageSolutions with setRet -999 on the same event as a real
                // device reply, so registerRxBus hides the loading when the device never answers.
                RxBus.getInstance().post("event_camera_set_cloud_storage", new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) return;
        switch (ioCtrlSet.IOCtrlType) {
            case 33904:
                // The timeout is armed only once the IO has actually been sent, keyed by
                // setCloudStorageOut.
                openLoadingTimeoutHandler(setCloudStorageOut, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) return;
        switch (ioCtrlSet.IOCtrlType) {
            case 33904:
                hideLoading();
                break;
            case 33908:
                hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // A connection failure ends any pending loading and tells the user with a toast.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
