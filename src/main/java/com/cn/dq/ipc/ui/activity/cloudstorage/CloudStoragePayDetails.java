/*
 * Shows the details of a completed cloud-storage purchase, read from the order stored on the
 * application object, and records a purchase statistic when the pay model is Alipay or WeChat Pay.
 * On start, newer camera protocols only query the camera's cloud-storage status. Older ones fetch
 * the order list from the server and keep the paid orders whose status is "use" or "unuse". Only
 * when exactly one such order remains are its settings sent to the camera. The camera's answer
 * arrives on the RxBus event "event_camera_set_cloud_storage", and a timeout posts a synthetic
 * answer on that same event so loading always ends. The subscription fields act as in-flight
 * guards until onDestroy releases them.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.bean.CloudStorageSolutions;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 云存储交易明细
 */

public class CloudStoragePayDetails extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.title_bar_entrance_tv)
    TextView titleBarEntranceTv;
    @BindView(R.id.tv_pay_model)
    TextView tvPayModel;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_buy_service)
    TextView tvBuyService;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;

    /**
     * Taken from the application in initData; getOrderList does nothing while it is null.
     */
    private Camera mCamera;
    /**
     * Non-null means the order-list request has started; nothing resets it before onDestroy, so a
     * later onStart does not fetch again.
     */
    private rx.Subscription getCloudOrderListSubscription = null;
    /**
     * Shared by setCloudStorageStatus and syncCloudStorageStatus; only syncCloudStorageStatus
     * checks it before starting.
     */
    private rx.Subscription setCloudStorageStatusSubscription = null;
    /**
     * Rebuilt from scratch on each notifyData call; holds only the paid orders that are in use or
     * unused.
     */
    private List<CloudOrderData> cloudPaidOrderList = new ArrayList<>();
    /**
     * Enable flag sent to the camera as a byte and compared with the enable value echoed back;
     * nothing in this class assigns it after initialisation.
     */
    private int switchCloudStorage = 1;
    /**
     * Saved just before the set call so the camera's echoed total time can be compared with it.
     */
    private int totalTime;
    /**
     * Callback code given to the loading timeout and matched again in timeOutHandler.
     */
    private final int setCloudStorageOut = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_pay_details;
    }

    @Override
    protected void initView() {
        titleBarTitleTv.setText(getString(R.string.cloud_storage_transaction_details));
        titleBarEntranceTv.setText(getString(R.string.aliwx_finish));
    }

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();

        // When no order is stored, the views keep their layout text and no statistic is sent.
        CloudOrderData cloudOrderData = BaseApplicationLike.getInstance().getCloudOrderData();
        if (cloudOrderData != null) {
            tvBuyService.setText(CloudStorageUtil.getBuyService(cloudOrderData.getTotalTime(), cloudOrderData.getStorageCycle()));
            tvServiceTime.setText(CloudStorageUtil.getServiceTime(cloudOrderData.getStime(), cloudOrderData.getTotalTime()));
            tvPayPrice.setText("￥" + cloudOrderData.getPrice());
            // Stays null for any pay model other than the two known names, so the statistic call
            // below is skipped.
            String payType = null;
            if (cloudOrderData.getPayModel().equals("Alipay")) {
                tvPayModel.setText(getString(R.string.cloud_service_pay_alipay));
                payType = "2";
            } else if (cloudOrderData.getPayModel().equals("Wechatpay")) {
                tvPayModel.setText(getString(R.string.cloud_service_pay_wechat));
                payType = "3";
            }
            if (!TextUtils.isEmpty(payType)) {
                MtaUtil.statisticsWithNameMidGidUidType(mCamera, payType, "CloudStorageBuy");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        // Registered in onCreate, before onStart can send a set request, so the camera's reply is
        // not missed.
        registerRxBus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_set_cloud_storage", new Action1<CloudStorageSolutions>() {
            @Override
            public void call(CloudStorageSolutions cloudStorageSolutions) {
                handleSetCloudStorageResult(cloudStorageSolutions);
            }
        });
    }

    /**
     * Runs for real camera replies and for the synthetic timeout reply alike; loading is hidden
     * first so either one ends it.
     */
    private void handleSetCloudStorageResult(CloudStorageSolutions cloudResult) {
        if (isFinishing()) {
            return;
        }
        hideLoading();
        if (cloudResult != null) {
            int setRet = cloudResult.getSetRet();
            // Whatever isCallbackTypeTimeout accepts stops here, after loading has already been
            // hidden.
            if (isCallbackTypeTimeout(setRet)) {
                return;
            }

            if (setRet == 0) {
                // A successful reply only counts when it echoes both the enable flag and the total
                // time that were sent; even then it is only logged, and the UI is not changed.
                if (switchCloudStorage == cloudResult.getEnable() && totalTime == cloudResult.getTotalTime()) {
                    Logger.d("CloudMyOrderActivity-------------getOrderList----orders = " + getString(R.string.set_success));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Protocol 13 and above only query the camera; older protocols go through the server order
        // list and may push settings to the camera.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_13) {
            syncCloudStorageStatus();
        } else {
            getOrderList();
        }
    }

    private void getOrderList() {
        // Skips the request when no camera is selected or when a request has already been started
        // in this activity.
        if (mCamera == null || getCloudOrderListSubscription != null) {
            return;
        }
        showLoading();

        getCloudOrderListSubscription = ApiHttp.getInstance().getCloudStorageOrderList(
                UserSession.getUserName(),
                UserSession.getToken(),
                mCamera.getMasterId(),
                mCamera.getUid()
        ).subscribe(new Action1<String>() {
            @Override
            public void call(String orders) {
                handleOrderListResponse(orders);
            }

            public void handleOrderListResponse(String orders) {
                Logger.d("CloudMyOrderActivity-------------getOrderList----orders = " + orders);
                if (!TextUtils.isEmpty(orders)) {
                    // Only type 0 carries orders; 9002 and every other type just end the loading.
                    switch (JsonParser.getType(orders)) {
                        case 0:
                            List<CloudOrderData> cloudListByMasterId = JsonParser.parseCloudOrderList(orders);
                            // An empty or unparseable list ends here and leaves the previous
                            // filtered list untouched.
                            if (ListUtil.isEmpty(cloudListByMasterId)) {
                                hideLoading();
                                return;
                            }
                            // Loading stays visible when notifyData goes on to send settings to
                            // the camera.
                            notifyData(cloudListByMasterId);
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
                handleOrderListError(throwable);
            }

            public void handleOrderListError(Throwable throwable) {
                hideLoading();
                throwable.printStackTrace();
                Logger.e(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
            }
        });
    }

    /**
     * Example: one paid order with "use", one paid with "unuse" and one unpaid give two kept
     * orders, so nothing is sent and loading ends. A single paid order with "use" alone would be
     * sent to the camera.
     */
    private void notifyData(List<CloudOrderData> cloudListByMasterId) {
        cloudPaidOrderList.clear();
        for (CloudOrderData data : cloudListByMasterId) {
            if (data.getPayStatus().equals("paid") && (data.getStatus().equals("use") || data.getStatus().equals("unuse"))) {
                cloudPaidOrderList.add(data);
            }
        }
        if (cloudPaidOrderList.size() == 1) {
            setCloudStorageStatus(cloudPaidOrderList.get(0));
        } else {//当只有一条有效云服务时，才设置，其他情况只显示，不操作
            hideLoading();
            Logger.d("CloudPaidFragment-----cloudPaidOrderList" + cloudPaidOrderList.size());
        }
    }

    /**
     * A negative immediate result ends loading. Any other result starts the timeout, so loading
     * ends on the RxBus reply or on the timeout event, whichever handler runs.
     */
    private void setCloudStorageStatus(CloudOrderData orderData) {
        if (orderData != null) {
            // Must be stored before the request, because the reply handler compares against it.
            totalTime = orderData.getTotalTime();
            setCloudStorageStatusSubscription = IpcApi.getInstance().setCloudStorage((byte) switchCloudStorage, (byte) orderData.getStorageCycle(), orderData.getTotalTime(), (int) orderData.getStime()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    handleSetStatusResult(integer);
                }

                public void handleSetStatusResult(Integer integer) {
                    if (isFinishing()) {
                        return;
                    }

                    if (integer < 0) {
                        hideLoading();
                    } else {
                        openLoadingTimeoutHandler(setCloudStorageOut, CloudStoragePayDetails.this);
                    }
                }
            });
        } else {
            hideLoading();
        }
    }

    /**
     * Guarded by the shared subscription field, so it runs at most once until onDestroy. It does
     * not show loading, and a non-negative result changes nothing here.
     */
    private void syncCloudStorageStatus() {
        if (setCloudStorageStatusSubscription != null) {
            return;
        }
        Logger.d("CloudStoragePayDetails------syncCloudStorageStatus-------");
        setCloudStorageStatusSubscription = IpcApi.getInstance().getCloudStorageStatus()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        handleSetStatusResult(result);
                    }

                    public void handleSetStatusResult(Integer result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result < 0) {
                            hideLoading();
                        }

                    }
                });
    }

    /**
     * Both title-bar buttons open the order list at position 0 and remove this activity from the
     * AppManager stack.
     */
    @OnClick({R.id.title_bar_back_iv, R.id.title_bar_entrance_tv})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
            case R.id.title_bar_entrance_tv:
                Intent intent = new Intent(this, CloudMyOrderActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                AppManager.getAppManager().removeActivity(CloudStoragePayDetails.this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removed from the AppManager stack before the default back handling.
        AppManager.getAppManager().removeActivity(CloudStoragePayDetails.this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both requests are cancelled so their callbacks cannot touch this activity after
        // destruction.
        unSubscribe(getCloudOrderListSubscription);
        unSubscribe(setCloudStorageStatusSubscription);
        getCloudOrderListSubscription = null;
        setCloudStorageStatusSubscription = null;
        super.onDestroy();
    }

    /**
     * Fired by the timeout started in setCloudStorageStatus. It posts a reply with setRet -999 so
     * handleSetCloudStorageResult hides loading as if the camera had answered.
     */
    @Override
    public void timeOutHandler(int callbackCode) {
        switch (callbackCode) {
            case setCloudStorageOut:
                RxBus.getInstance().post("event_camera_set_cloud_storage", new CloudStorageSolutions(0, 0, 0, 0, -999));
                break;
            default:
                break;
        }
    }
}
