/*
 * Shows the details of a paid cloud storage order and then tries to push that order's settings to
 * the current camera. initViews reads the held order into the labels and registers this activity
 * as the camera's IOTC listener. onStart either sends IO control 33908 or fetches the device's
 * orders from AccountApi, depending on the stored last sync time. When the fetched list holds
 * exactly one paid order marked use or unuse, its values are sent as IO control 33904, and a
 * successful send starts timeout countdown 0. Results on the
 * EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE event, to which onTimeout also posts, are handled
 * by the listener registered in onCreate.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.rx.RxBus;
import app.modules.common.core.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.pay.PayDebugConfig;
import app.modules.ipc.main.IdRes;
import app.modules.ipc.main.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.CloudOrderHolder;
import app.cloudstorage.CloudStorageUtil;
import app.cloudstorage.IpcJsonCodec;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CloudStorageSolutions;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class CloudStoragePayResultActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(4248)
    ImageView titleBarBackIv;
    @BindView(4249)
    ImageView titleBarOrdersIv;
    @BindView(4250)
    TextView  titleBarTitleTv;
    @BindView(4295)
    TextView  tvBuyService;
    @BindView(4389)
    TextView  tvPayModel;
    @BindView(4390)
    TextView  tvPayPrice;
    @BindView(4401)
    TextView  tvServiceTime;

    private Camera             camera;
    /**
     * Holds the order-list request. While it is non-null, getCloudStorageOrderList does nothing,
     * and only onDestroy clears it, so the list is fetched at most once per activity instance.
     */
    private Subscription orderSubscription = null;
    /**
     * Total time of the order last sent to the camera, kept so the result listener can check that
     * the camera reported the same value.
     */
    private int                totalTime;
    /**
     * Reused across fetches, because filterPaidOrders clears it before refilling it.
     */
    private List<CloudOrderData> paidOrders        = new ArrayList<>();
    /**
     * Enable flag sent as a byte in every settings command and compared with the value in the
     * result; the shown code never changes it from 1.
     */
    private int enable = 1;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_cloud_storage_pay_details;
    }

    @Override
    protected void initViews() {

        // Stored for every later command and callback, each of which checks it for null before
        // use; registering the listener routes sendIoCtrlSuccess and sendIoCtrlFailed for this
        // camera to this activity.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        // With no held order, every label keeps its layout text.
        CloudOrderData orderData = CloudOrderHolder.getInstance().getOrderData();
        if (orderData != null) {
            tvBuyService.setText(CloudStorageUtil.formatServiceValidity(orderData.getTotalTime(), orderData.getStorageCycle()));
            tvServiceTime.setText(CloudStorageUtil.formatValidPeriod(orderData.getStime(), orderData.getTotalTime()));
            // The currency symbol depends only on the device language and not on the order; for
            // example, price 9.9 shows as $9.9 on a non-Chinese device.
            String currencyPrefix = DeviceUtil.isChineseLanguage() ? "\uffe5" : "$";
            tvPayPrice.setText(currencyPrefix + orderData.getPrice());
            if (!TextUtils.isEmpty(orderData.getPayModel())) {
                String payModel = orderData.getPayModel();
                // The pay model string is first mapped to an index from 0 to 3; any other value
                // stays -1, matches no case below and leaves the payment label unchanged.
                int typePay = -1;
                switch (payModel) {
                    case "Alipay":
                        typePay = 0;
                        break;
                    case "Wechatpay":
                        typePay = 1;
                        break;
                    case "Stripe":
                        typePay = 2;
                        break;
                    case "Googlepay":
                        typePay = 3;
                        break;
                }
                switch (typePay) {
                    case 0:
                        tvPayModel.setText(getString(StringIds.cloud_service_pay_alipay));
                        break;
                    case 1:
                        tvPayModel.setText(getString(StringIds.cloud_service_pay_wechat));
                        break;
                    case 2:
                        f_2.b("信用卡-->CloudStoragePayResultActivity--initData-->");
                        tvPayModel.setText(getString(StringIds.cloud_service_pay_credit_card));
                        break;
                    case 3:
                        f_2.h("PayTag").k("CloudStoragePayResultActivity--initData-->Google 支付");
                        tvPayModel.setText(getString(StringIds.cloud_service_google_pay_card));
                        break;
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The stored last sync time picks the startup path on every onStart: a value of 13 or more
        // sends the camera command, and anything less requests the order list from the server.
        if (RecordStorage.getLastSyncTime() >= 13L) {
            syncCloudStorageStatus();
        } else {
            getCloudStorageOrderList();
        }
    }

    @Override
    protected void initData() {
        titleBarTitleTv.setText(getString(StringIds.cloud_storage_transaction_details));
    }

    /**
     * 同步云存储在摄像机上的状态
     */
    private void syncCloudStorageStatus() {
        f_2.b("CloudStoragePayResultActivity------syncCloudStorageStatus-------");
        if (camera != null) {
            // Sends IO control 33908 with a single zero byte as payload; a failed send only
            // dismisses progress, and this activity reacts to no success for it.
            camera.sendIOCtrl(33908, new byte[1]);
        }
    }

    /**
     * 请求服务器云存储订单
     */
    private void getCloudStorageOrderList() {
        // Progress is shown only when a request actually starts; every callback branch below ends
        // either in dismissProgress or in a settings send that later ends the wait.
        if (camera != null && orderSubscription == null) {
            showProgress();
            String userName = AppConfig.getResolvedUserName();
            String token = AppConfig.getLoginToken();
            orderSubscription = AccountApi.getInstance().getDeviceGroups(userName, token, camera.getMasterId(), camera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String orders) {
                            f_2.b("CloudMyOrderActivity-------------getOrderList----orders = " + orders);
                            if (!TextUtils.isEmpty(orders)) {
                                // Type 0 means the list was returned; 9002 and every other type
                                // are handled alike, by dismissing progress.
                                int type = CloudMessage.getType(orders);
                                switch (type) {
                                    case 0: // 0表示获取订单成功
                                        List<CloudOrderData> orderList = IpcJsonCodec.parseCloudOrderList(orders);

                                        if (!ListUtils.isEmpty(orderList)) {
                                            filterPaidOrders(orderList);
                                        } else {
                                            dismissProgress();
                                        }
                                        break;
                                    case 9002:
                                        dismissProgress();
                                        break;
                                    default:
                                        dismissProgress();
                                        break;
                                }
                            } else {
                                dismissProgress();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            throwable.printStackTrace();
                            f_2.e(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                        }
                    });
        }
    }

    /**
     * 过滤已支付的云存储套餐 {@link CloudOrderData} 条件：
     *
     * <ul>
     * PayStatus=paid
     * <li>使用中
     * <li>不使用中
     * </ul>
     */
    private void filterPaidOrders(List<CloudOrderData> cloudOrderList) {
        // For example, orders that are paid/use, paid/unuse and unpaid/use leave two entries, so
        // nothing is sent; only a single matching order is pushed to the camera.
        paidOrders.clear();
        for (CloudOrderData data : cloudOrderList) {
            if (data.getPayStatus().equals("paid")
                    && (data.getStatus().equals("use") || data.getStatus().equals("unuse"))){
                paidOrders.add(data);
            }
        }

        if (paidOrders.size() == 1){
            sendCloudStorageSettings(paidOrders.get(0));
        }else {
            dismissProgress();
            f_2.b("CloudPaidFragment-----cloudPaidOrderList" + paidOrders.size());
        }
    }

    /**
     * 注册设置云存储监听
     */
    private void registerSetCloudStorageListener() {
        rxManager.on("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE", new Action1<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions solutions) {
                // Events can arrive after the activity has started finishing; returning early
                // keeps a closing page from touching progress.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                if (solutions != null) {
                    int setServiceRet = solutions.getSetRet(); // setServiceRet-999代表请求超时， 0代表成功，其他代表失败
                    if (handleRequestTimeout(setServiceRet)) return;
                    // Only a success code whose enable and total time match what was sent counts
                    // as applied, and that case only logs; in every other case progress is simply
                    // dismissed.
                    if (setServiceRet == 0 && enable == solutions.getEnable() && totalTime == solutions.getTotalTime()) {
                        f_2.b("CloudMyOrderActivity-------------getOrderList----orders = " + getString(StringIds.set_success));
                    }
                }

            }
        });
    }


    /**
     * 掉用 SDK 接口设置云存储
     */
    private void sendCloudStorageSettings(CloudOrderData cloudOrderData) {
        if (null != cloudOrderData) {

            // Stored before sending so the later result can be compared with it, even when camera
            // is null and nothing is sent.
            totalTime = cloudOrderData.getTotalTime();
            if (camera != null) {
                // The payload packs enable and storage cycle as bytes and total time as an int,
                // and narrows the start time to int.
                byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlCloudStorage(
                        (byte) enable,
                        (byte) cloudOrderData.getStorageCycle(),
                        cloudOrderData.getTotalTime(),
                        (int) cloudOrderData.getStime());
                camera.sendIOCtrl(33904, data);
            }
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(StringIds.device_unconnect);
        }
    }



    @Override
    public void onTimeout(int timeoutId) {
        if (timeoutId == 0) {
            // Countdown 0 is the one started after a successful 33904 send; it becomes a result
            // with -999 as its last value, which the listener treats as a timeout.
            CloudStorageSolutions data = new CloudStorageSolutions(0, 0, 0, 0, -999);
            RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE", data);
        }
    }

    @OnClick({4248, 4249})
    public void UIClick(View view) {
        int viewId = view.getId();
        // The back and orders icons do the same thing: they open the order list at position 0 and
        // finish this page.
        if (viewId == IdRes.title_bar_back_iv || viewId == IdRes.title_bar_orders_iv) {
            Intent intent = new Intent(this, CloudMyOrderActivity.class);
            intent.putExtra("position", 0);
            startActivity(intent);
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Registered in onCreate, which runs before onStart can send any command, so the listener
        // exists before a settings result or timeout can be posted.
        registerSetCloudStorageListener();
        PayDebugConfig.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        // Drops the pending order request so its callbacks do not run against a destroyed
        // activity.
        unsubscribe(orderSubscription);
        orderSubscription = null;
        super.onDestroy();
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            int type = ioCtrlSet.IOCtrlType;
            // A failed send of either command ends the wait; other command types are ignored.
            switch (type) {
                case 33908:
                    dismissProgress();
                    break;
                case 33904:
                    dismissProgress();
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            int type = ioCtrlSet.IOCtrlType;
            switch (type) {
                case 33904:
                    // Only a successful 33904 send starts countdown 0, which onTimeout turns into
                    // a timeout result.
                    startDefaultTimeoutCountdown(0, this);
                    break;
            }
        }
    }

}
