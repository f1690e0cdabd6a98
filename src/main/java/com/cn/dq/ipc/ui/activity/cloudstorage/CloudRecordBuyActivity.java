/*
 * Lets the user pick a cloud-storage plan for the current camera and start an order for it.
 * initData works out the date the new service would start and registers for camera IO-control
 * callbacks. It then loads plans right away, or first checks that the camera protocol is at least
 * PROTOCOL_VERSION_12, using the camera's cached version or an IO-control request answered on the
 * Rx bus. Plans are grouped by storage cycle into a cycle grid and a price grid that drive the
 * summary text. A throttled pay tap checks for an unpaid order before creating a new one, and the
 * order reaches the pay screen through the application object.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CloudStorageCycleTimeAdapter;
import com.cn.dq.ipc.adapter.CloudStorageRecyclePriceAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.bean.CloudSchemes;
import com.cn.dq.ipc.ui.fragment.CameraListFragment;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class CloudRecordBuyActivity extends BaseCircularMenuActivity implements IOCtrlListener {

    /**
     * Intent extra keys read in initData: TOTAL_TIME and S_TIME set the start of the validity
     * period, and FROM_USER_ACTIVITY skips the protocol check.
     */
    public static final String TOTAL_TIME = "totaltime";
    public static final String S_TIME = "stime";
    public static final String FROM_USER_ACTIVITY = "CloudStorageUserActivity";
    /**
     * Maps each storage-cycle value to its plans in server order. It is rebuilt on every non-empty
     * plan load and stays null until the first one.
     */
    private SparseArray<List<CloudSchemes>> cycleTimeArray;
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.space2)
    View space2;
    @BindView(R.id.meal_card_layout)
    RelativeLayout mealCardLayout;
    @BindView(R.id.record_time1_tv)
    TextView recordTime1Tv;
    @BindView(R.id.record_time2_tv)
    TextView recordTime2Tv;
    @BindView(R.id.title_bar_orders_iv)
    ImageView titleBarOrdersIv;
    @BindView(R.id.record_service1_tv)
    TextView recordService1Tv;
    @BindView(R.id.record_service2_tv)
    TextView recordService2Tv;
    @BindView(R.id.cloud_record_refill_card_tv)
    TextView cloudRecordRefillCardTv;
    @BindView(R.id.cloud_record_pay_tv)
    TextView cloudRecordPayTv;
    @BindView(R.id.rv_cloud_record_time)
    RecyclerView timeRecycleView;
    @BindView(R.id.rv_cloud_record_price)
    RecyclerView priceRecycleView;

    /**
     * Each adapter is built on the list field below it, so clearing or filling that list and then
     * calling notifyDataSetChanged redraws its grid.
     */
    private CloudStorageCycleTimeAdapter timeCycleAdapter;
    private CloudStorageRecyclePriceAdapter priceCycleAdapter;
    /**
     * Distinct storage cycles in the order they first appear in the plan list. A grid position
     * maps to a cycle value through this list.
     */
    private List<Integer> cycleTimeList;
    /**
     * Plans of the currently chosen cycle. The price adapter's selected index points into this
     * list when the summary is shown and when an order is created.
     */
    private List<CloudSchemes> cyclePriceList;

    /**
     * Start of the new service in epoch seconds, passed to CloudStorageUtil.getValidityPeriod with
     * each plan's total time.
     */
    private long sTime;
    private Camera mCamera;
    private Subscription getCloudSchemeSubscription = null;
    private Subscription addCloudOrderSubscription = null;
    private Subscription getCloudOrderListSubscription = null;
    private Subscription mealCardSubscription = null;
    /**
     * When true, the protocol check and the firmware-screen redirect are skipped on every path
     * that tests it.
     */
    private boolean isFromCloudStorageUser = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_record_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here; onBackPressed hands the activity back through
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
        // Subscribes to the protocol-version bus event, which continues the flow when
        // getCommProtocolVersion has to ask the camera.
        registerRxBus();
    }

    @Override
    protected void initView() {
        // The plan summary and pay button stay hidden and both grids disabled until notifyPriceUI
        // first shows a price.
        cloudSchemesVisibility(false);
        titleBarTitleTv.setText(getString(R.string.cloud_service_buy_service));

        cyclePriceList = new ArrayList<>();
        cycleTimeList = new ArrayList<>();
        // Both grids use three columns.
        GridLayoutManager cycleLayoutManager = new GridLayoutManager(this, 3);
        timeRecycleView.setHasFixedSize(true);
        timeRecycleView.setLayoutManager(cycleLayoutManager);
        timeCycleAdapter = new CloudStorageCycleTimeAdapter(cycleTimeList);
        timeRecycleView.setAdapter(timeCycleAdapter);
        timeRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                timeCycleAdapter.setSelectPosition(position);
                // Picking a cycle reloads the price grid with that cycle's plans, the first one
                // selected.
                priceCycleAdapter.setSelectPosition(0);
                notifyCyclePrice(position);
            }
        });

        GridLayoutManager priceLayoutManager = new GridLayoutManager(this, 3);
        priceRecycleView.setHasFixedSize(true);
        priceRecycleView.setLayoutManager(priceLayoutManager);
        priceCycleAdapter = new CloudStorageRecyclePriceAdapter(cyclePriceList);
        priceRecycleView.setAdapter(priceCycleAdapter);
        priceRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                priceCycleAdapter.setSelectPosition(position);
                notifyPriceUI();
            }
        });
    }

    private void notifyCyclePrice(int cycleTimePosition) {
        // Returns without change when no cycles are loaded or the position is past the end. A
        // cycle with no entry in cycleTimeArray keeps the old price list but still refreshes the
        // summary.
        if (ListUtil.isEmpty(cycleTimeList) || cycleTimeList.size() <= cycleTimePosition) return;
        List<CloudSchemes> cloudSchemes = cycleTimeArray.get(cycleTimeList.get(cycleTimePosition));
        if (cloudSchemes != null) {
            cyclePriceList.clear();
            cyclePriceList.addAll(cloudSchemes);
            priceCycleAdapter.notifyDataSetChanged();
        }
        notifyPriceUI();
    }

    private void notifyPriceUI() {
        // Picking a cycle resets the price adapter's selected index to 0. If the index falls
        // outside the list, the summary is left untouched.
        if (ListUtil.isEmpty(cyclePriceList) || cyclePriceList.size() <= priceCycleAdapter.getSelectPosition())
            return;
        CloudSchemes cloudSchemes = cyclePriceList.get(priceCycleAdapter.getSelectPosition());
        if (cloudSchemes != null) {
            // The service-period text comes from sTime plus the chosen plan's total time.
            recordService2Tv.setText(getString(R.string.cloud_service_time_section)
                    .concat(CloudStorageUtil.getValidityPeriod(sTime, cloudSchemes.getTotalTime())));
        }
        String price = priceCycleAdapter.getPrice();
        // Only the text before the first slash of the adapter's price string goes onto the pay
        // button.
        cloudRecordPayTv.setText(getString(R.string.cloud_service_pay_now).concat(price.split("/")[0]));
        cloudSchemesVisibility(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing TOTAL_TIME counts as 0.
            int totalTime = intent.getIntExtra(TOTAL_TIME, 0);
            sTime = intent.getLongExtra(S_TIME, 0);
            isFromCloudStorageUser = intent.getBooleanExtra(FROM_USER_ACTIVITY, false);
            if (sTime != 0) {
                // Starts the new period one day past the end of the current one. For example,
                // stime 1,000,000 with totaltime 30 gives 1,000,000 + 31 × 86,400 = 3,678,400
                // seconds.
                sTime = intent.getLongExtra(S_TIME, 0) + ((totalTime + 1) * 24 * 3600);
            } else {
                // With no S_TIME extra the period starts now, in seconds to match the server
                // values above.
                sTime = System.currentTimeMillis() / 1000;
            }
        } else {
            sTime = System.currentTimeMillis() / 1000;
        }
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Callbacks arrive in sendIoCtrlFailed and onCameraConnectFailed; onDestroy removes the
        // listener.
        mCamera.registerIOTCListener(this);
        if (isFromCloudStorageUser) {
            notifyViewClink(true);
            getCloudSchemeS();
        } else {
            getCommProtocolVersion();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pay taps pass through a 2-second throttle, so a second tap within 2 seconds of a handled
        // one is dropped.
        setClickThrottle();
        // Re-enables pay clicks, undoing a lock left by an attempt that went on to another screen.
        RxView.clickable(cloudRecordPayTv).call(true);
    }

    private void setClickThrottle() {
        RxView.clicks(cloudRecordPayTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Below protocol 12, unless opened from the user screen, paying opens the firmware
                // screen instead.
                if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_12 && !isFromCloudStorageUser) {
                    gotoFirmwareAty(CloudRecordBuyActivity.this);
                } else {
                    // Blocks repeat taps until the order list or order creation answers. Each
                    // response and error path sets it back to true, except an empty plan list.
                    RxView.clickable(cloudRecordPayTv).call(false);
                    getCloudStorageOrderList();
                }
            }
        });
    }

    private void registerRxBus() {
        // Handles the camera's answer to the version request. It stores the version in Config,
        // then either loads plans or hides loading and opens the firmware screen. Events that
        // arrive while finishing are ignored.
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion commProtocolVersion) {
                if (!CloudRecordBuyActivity.this.isFinishing()) {
                    Config.setCurCameraProtocolVer(commProtocolVersion.getCommProtocol());
                    Logger.d("CloudRecordBuy--curCameraProtocolVersion=" + commProtocolVersion.getCommProtocol());
                    if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_12) {
                        notifyViewClink(true);
                        getCloudSchemeS();
                    } else {
                        hideLoading();
                        gotoFirmwareAty(CloudRecordBuyActivity.this);
                    }
                }
            }
        }, this);
    }

    private void getCommProtocolVersion() {
        showLoading();
        if (mCamera != null) {
            // A positive cached version avoids asking the camera. Otherwise IO control 33793 is
            // sent and loading stays up until the bus event or a 33793 failure in
            // sendIoCtrlFailed.
            if (mCamera.getProtocolVersion() > 0) {
                hideLoading();
                Config.setCurCameraProtocolVer(mCamera.getProtocolVersion());
                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_12) {
                    notifyViewClink(true);
                    getCloudSchemeS();
                } else {
                    hideLoading();
                    gotoFirmwareAty(CloudRecordBuyActivity.this);
                }
            } else {
                mCamera.sendIOCtrl(33793, null);
            }
        }
    }

    private void getCloudSchemeS() {
        if (mCamera != null) {
            // Loads plans for this camera with the user's credentials and language.
            getCloudSchemeSubscription = ApiHttp.getInstance().
                    getCloudStorageSchemes(AppConfig.getUserName(), AppConfig.getLoginToken(), DeviceUtil.getLanguageForHttp(), mCamera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            hideLoading();
                            Logger.d("CloudRecordBuy-------------onStart----s = " + s);
                            if (!TextUtils.isEmpty(s)) {
                                // The same response feeds both the meal-card flag and the plan
                                // list.
                                notifyView(JsonParser.parseCloudMealScheme(s));
                                List<CloudSchemes> list = JsonParser.parseCloudSchemeList(s);
                                if (!ListUtil.isEmpty(list)) {
                                    // An empty response or empty plan list disables the plan
                                    // actions and shows a toast, and so does a request error.
                                    initCloudSchemesDataFromServer(list);
                                } else {
                                    notifyViewClink(false);
                                    showShortToast(R.string.get_failed);
                                }
                            } else {
                                notifyViewClink(false);
                                showShortToast(R.string.get_failed);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            notifyViewClink(false);
                            showShortToast(R.string.get_failed);
                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudRecordBuy-------------getCloudStorageSchemes");
                        }
                    });
        }
    }

    private void notifyViewClink(boolean isEnable) {
        // The refill-card button is enabled whatever the argument is. The price grid, pay button
        // and orders icon follow isEnable.
        RxView.enabled(cloudRecordRefillCardTv).call(true);
        RxView.enabled(priceRecycleView).call(isEnable);
        RxView.enabled(cloudRecordPayTv).call(isEnable);
        RxView.enabled(titleBarOrdersIv).call(isEnable);
    }

    private void cloudSchemesVisibility(boolean isShow) {
        // Text views and the pay button are shown or hidden, while the two grids are only enabled
        // or disabled.
        RxView.visibility(recordTime1Tv).call(isShow);
        RxView.visibility(recordTime2Tv).call(isShow);
        RxView.enabled(timeRecycleView).call(isShow);
        RxView.visibility(recordService1Tv).call(isShow);
        RxView.visibility(recordService2Tv).call(isShow);
        RxView.enabled(priceRecycleView).call(isShow);
        RxView.visibility(cloudRecordPayTv).call(isShow);
    }

    private void initCloudSchemesDataFromServer(List<CloudSchemes> list) {
        if (!ListUtil.isEmpty(list)) {
            // Groups plans by storage cycle and keeps cycles in first-seen order. For example,
            // cycles 7, 30, 7 give cycleTimeList [7, 30], with 7 mapped to plans one and three and
            // 30 to plan two.
            cycleTimeArray = new SparseArray<>();
            cycleTimeList.clear();
            for (CloudSchemes schemes : list) {
                List<CloudSchemes> tempList = cycleTimeArray.get(schemes.getStorageCycle());
                if (tempList == null) {
                    tempList = new ArrayList<>();
                    cycleTimeList.add(schemes.getStorageCycle());
                    tempList.add(schemes);
                    cycleTimeArray.put(schemes.getStorageCycle(), tempList);
                } else {
                    tempList.add(schemes);
                }
            }
            timeCycleAdapter.notifyDataSetChanged();
            // Shows the prices of the first cycle.
            notifyCyclePrice(0);
        }
    }

    private void notifyView(int meal) {
        // The meal-card entry and its spacer show only when the server flag is 1; any other value
        // hides both.
        if (meal == 1) {
            RxView.visibility(mealCardLayout).call(true);
            RxView.visibility(space2).call(true);
        } else {
            RxView.visibility(mealCardLayout).call(false);
            RxView.visibility(space2).call(false);
        }
    }

    @OnClick({R.id.title_bar_back_iv, R.id.title_bar_orders_iv, R.id.cloud_record_refill_card_tv, R.id.meal_card_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                onBackPressed();
                break;
            case R.id.title_bar_orders_iv:
                // The orders and refill buttons use the same protocol gate as paying. The orders
                // screen opens with position 0, while the pending-order dialog uses 1.
                if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_12 && !isFromCloudStorageUser) {
                    gotoFirmwareAty(CloudRecordBuyActivity.this);
                } else {
                    Intent order_intent = new Intent(this, CloudMyOrderActivity.class);
                    order_intent.putExtra("position", 0);
                    startActivity(order_intent);
                }
                break;
            case R.id.cloud_record_refill_card_tv:
                if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_12 && !isFromCloudStorageUser) {
                    gotoFirmwareAty(CloudRecordBuyActivity.this);
                } else {
                    startActivity(new Intent(this, CloudRecordRefillActivity.class));
                }
                break;
            case R.id.meal_card_layout:
                showActivationMealCard();
                break;
        }
    }

    private void showActivationMealCard() {
        // Activation runs only after the user confirms.
        MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.hint)
                .content(R.string.cloud_service_meal_card_hint)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activationMealCard();
                    }
                }).build();
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

    }

    private void activationMealCard() {
        showLoading();
        // Activates a meal card for the current camera and its master id.
        mealCardSubscription = ApiHttp.getInstance().ActivationCloudMealCard(AppConfig.getUserName(), AppConfig.getLoginToken(), mCamera.getMasterId(),
                mCamera.getUid(), DeviceUtil.getLanguageForHttp())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        hideLoading();
                        if (!TextUtils.isEmpty(result)) {
                            int type = JsonParser.getType(result);
                            // Type 0 is success. It hides the meal-card entry, sets the "refresh"
                            // preference, syncs status to the camera on protocol 13 or later,
                            // marks the account paid in Config and records a statistic. Other
                            // types go to showCloudToast.
                            if (type == 0) {
                                notifyView(0);
                                PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
                                if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_13) {
                                    syncCloudStorageStatus();
                                }
                                Config.setPaid(true);
                                showToastWithImg(R.string.cloud_storage_card_activation_success, R.drawable.ic_toast_success);
                                MtaUtil.statisticsWithNameMidGidUidType(mCamera, "1", "CloudStorageBuy");
                            } else {
                                showCloudToast(type);
                            }
                        } else {
                            showShortToast(R.string.cloud_storage_card_activation_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        showShortToast(R.string.cloud_storage_card_activation_failed);
                        throwable.printStackTrace();
                        Logger.e(throwable, "CloudRecordBuy-------------ActivationCloudMealCard");
                    }
                });
    }

    private void syncCloudStorageStatus() {
        // 同步录像存储状态
        Logger.d("CloudRecordBuy------setCloudStorageStatus-------");
        if(mCamera!=null){
            // Sends IO control 33908 with a one-byte zeroed payload. A failure only hides loading
            // in sendIoCtrlFailed.
            mCamera.sendIOCtrl(33908, new byte[1]);
        }
    }

    private void getCloudStorageOrderList() {
        showLoading();
        if (mCamera != null) {
            // Reads existing orders before buying. The loading indicator and the pay-click lock
            // carry over into parsePendingOrder or createCloudOrder, and those release them.
            getCloudOrderListSubscription = ApiHttp.getInstance().
                    getCloudStorageOrderList(AppConfig.getUserName(), AppConfig.getLoginToken(), mCamera.getMasterId(),
                            mCamera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String orders) {
                            Logger.d("CloudRecordBuy-------------getCloudStorageOrderList----orders = " + orders);
                            if (!TextUtils.isEmpty(orders)) {
                                int type = JsonParser.getType(orders);
                                // A non-zero type or an empty order list goes straight to creating
                                // a new order.
                                if (type == 0) {
                                    List<CloudOrderData> orderDataList = JsonParser.parseCloudOrderList(orders);
                                    if (!ListUtil.isEmpty(orderDataList)) {
                                        parsePendingOrder(orderDataList);
                                    } else {
                                        createCloudOrder();
                                    }
                                } else {
                                    createCloudOrder();
                                }
                            } else {
                                // An empty response or an error ends the attempt here, so pay
                                // clicks are re-enabled.
                                hideLoading();
                                RxView.clickable(cloudRecordPayTv).call(true);
                                showShortErrorToast(R.string.get_failed);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showShortToast(R.string.get_failed);
                            hideLoading();
                            RxView.clickable(cloudRecordPayTv).call(true);
                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudRecordBuy--getCloudStorageOrderList");
                        }
                    });
        } else {
            hideLoading();
            showShortErrorToast(R.string.get_failed);
        }

    }

    private void parsePendingOrder(List<CloudOrderData> orderDataList) {
        CloudOrderData cloudOrderData;
        // Clears any stored order first, so only an unpaid order from this list can open the
        // dialog. The first order whose pay status is "unpaid" is kept.
        BaseApplicationLike.getInstance().setCloudOrderData(null);
        for (int i = 0; i < orderDataList.size(); i++) {
            cloudOrderData = orderDataList.get(i);
            if (cloudOrderData.getPayStatus().equals("unpaid")) {
                BaseApplicationLike.getInstance().setCloudOrderData(cloudOrderData);
                break;
            }
        }
        // With an unpaid order the user is sent to finish it, and no new order is created.
        if (BaseApplicationLike.getInstance().getCloudOrderData() != null) {
            hideLoading();
            RxView.clickable(cloudRecordPayTv).call(true);
            showPendingDialog();
        } else {
            createCloudOrder();
        }
        Logger.d("CloudRecordBuy-------------parsePendingOrder---------------");
    }

    private void showPendingDialog() {
        if (!isFinishing()) {
            // The dialog can't be cancelled; its only button opens the order screen at position 1.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.cloud_storage_existing_order)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            Intent order_intent = new Intent(CloudRecordBuyActivity.this, CloudMyOrderActivity.class);
                            order_intent.putExtra("position", 1);
                            startActivity(order_intent);
                        }
                    })
                    .show();
        }
    }

    private void createCloudOrder() {
        Logger.d("CloudRecordBuy-----createCloudOrder-----");
        if (!ListUtil.isEmpty(cyclePriceList)) {
            // Orders the plan at the price adapter's selected index in the current cycle list.
            addCloudOrderSubscription = ApiHttp.getInstance()
                    .createCloudStorageOrder(AppConfig.getUserName(), AppConfig.getLoginToken(), cyclePriceList.get(priceCycleAdapter.getSelectPosition()).getId(),
                            mCamera.getMasterId(), mCamera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.d("CloudRecordBuy-------------cloudOrderData---- result = " + result);
                            hideLoading();
                            // Every outcome of the create call re-enables pay clicks and hides
                            // loading.
                            RxView.clickable(cloudRecordPayTv).call(true);
                            if (!TextUtils.isEmpty(result)) {
                                int type = JsonParser.getType(result);
                                if (type == 0) {
                                    CloudOrderData cloudOrderData = JsonParser.parseCloudOrderData(result);
                                    Logger.d("CloudRecordBuy-------------cloudOrderData----  = " + cloudOrderData);
                                    // Type 0 parses the new order and opens the pay screen through
                                    // the overload below.
                                    startActivity(cloudOrderData);
                                } else {
                                    showToastWithImg(R.string.cloud_storage_create_failed, R.drawable.ic_toast_failed);
                                }
                            } else {
                                showToastWithImg(R.string.cloud_storage_create_failed, R.drawable.ic_toast_failed);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            RxView.clickable(cloudRecordPayTv).call(true);
                            showToastWithImg(R.string.cloud_storage_create_failed, R.drawable.ic_toast_failed);
                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudRecordBuy--createCloudStorageOrder");
                        }
                    });
        } else {
            hideLoading();
            showShortToast(R.string.get_failed);
        }
    }

    /**
     * Stores the order on the application object rather than in the intent before opening the pay
     * screen. A null order opens nothing.
     */
    protected void startActivity(CloudOrderData cloudOrderData) {
        if (cloudOrderData != null) {
            BaseApplicationLike.getInstance().setCloudOrderData(cloudOrderData);
            Intent intent = new Intent(this, CloudRecordPayActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The result code is set on every finish, whatever the exit path.
        this.setResult(AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null)
            mCamera.unregisterIOTCListener(this);
        // Ends all four server subscriptions so their callbacks don't touch the views after
        // destroy.
        unSubscribe(getCloudSchemeSubscription);
        unSubscribe(addCloudOrderSubscription);
        unSubscribe(getCloudOrderListSubscription);
        unSubscribe(mealCardSubscription);
        // The shared current camera is cleared only when CameraListFragment.isCamerasToCloudBuy is
        // set. The stored order is always cleared.
        if (CameraListFragment.isCamerasToCloudBuy)
            BaseApplicationLike.getInstance().setCurCamera(null);
        BaseApplicationLike.getInstance().setCloudOrderData(null);
        super.onDestroy();
    }


    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // Success callbacks need no handling here.
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) {
            return;
        }
        // A failed version request (33793) disables the plan actions and shows a toast. A failed
        // status sync (33908) only hides loading.
        switch (ioCtrlSet.IOCtrlType) {
            case 33793:
                hideLoading();
                notifyViewClink(false);
                showShortToast(R.string.get_failed);
                break;
            case 33908:
                hideLoading();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Only the indicator and a toast change; enabled states are left as they were.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

}
