/*
 * Lets the user pick a cloud recording plan for the current camera, see the service period it
 * would cover, and then pay for it or activate a prepaid meal card. initData works out the service
 * start time from intent extras. It then either loads the plans at once or first learns the camera
 * protocol version, directly or through the EventBus listener registered in onCreate. Plans are
 * grouped by storage cycle into two list fields that the two grid adapters share. A pay click asks
 * the server for an unpaid order before creating a new one, and the new order reaches
 * CloudRecordPayActivity through the CloudOrderHolder singleton, which onDestroy clears.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.lock.CloudMessage;
import com.callatro.lib.common.net.api.ApiClient;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.pay.PayDebugConfig;
import app.res.DrawableIds;
import com.callatro.module.ipc.LayoutRes2;
import com.callatro.module.ipc.IdRes;
import com.callatro.module.ipc.R2;
import app.res.StringIds;
import app.cloudstorage.CloudOrderHolder;
import app.cloudstorage.CloudStorageUtil;
import app.cloudstorage.IpcJsonCodec;
import b.k.a.b.RxView;
import b.n.a.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.EventBus;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.module.ipc.adapter.CloudStorageCycleTimeAdapter;
import com.callatro.module.ipc.adapter.CloudStorageRecyclePriceAdapter;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.bean.CloudSchemes;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.Subscription;
import g.n.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Routed as /camera/CardFlowInfoActivity; as an IOCtrlListener it receives IO control results and
 * connection failures, and acts only on those for its own camera uid.
 */
@Route(path = "/camera/CardFlowInfoActivity")
public class CloudRecordBuyActivity extends BaseCircularMenuActivity implements IOCtrlListener {

    @BindView(R2.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R2.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R2.id.title_bar_orders_iv)
    ImageView titleBarOrdersIv;

    @BindView(R2.id.meal_card_layout)
    RelativeLayout mealCardLayout;

    @BindView(R2.id.record_time_1_tv)
    TextView recordTime1Tv;
    @BindView(R2.id.record_time_2_tv)
    TextView recordTime2Tv;
    @BindView(R2.id.time_recycle_view)
    RecyclerView timeRecycleView;

    @BindView(R2.id.record_service_1_tv)
    TextView recordService1Tv;
    @BindView(R2.id.record_service_2_tv)
    TextView recordService2Tv;

    @BindView(R2.id.price_recycle_view)
    RecyclerView priceRecycleView;

    @BindView(R2.id.space_2)
    View space2;
    @BindView(R2.id.cloud_record_pay_tv)
    TextView cloudRecordPayTv;
    @BindView(R2.id.cloud_record_refill_card_tv)
    TextView cloudRecordRefillCardTv;


    /**
     * initData reads this from BaseApplication and registers this activity as its IOTC listener;
     * onDestroy unregisters it.
     */
    private Camera camera;
    /**
     * Product id of the selected price, refreshed by updatePriceUI and passed to
     * CloudRecordPayActivity as the ProductId extra.
     */
    private String productId;
    /**
     * Service start in seconds since the epoch, worked out in initData and used by updatePriceUI
     * to show the date range of the selected plan.
     */
    private long startTime;

    /**
     * The adapters are built around storageCycles and schemes, so those lists are changed in place
     * rather than reassigned.
     */
    private CloudStorageCycleTimeAdapter cycleTimeAdapter;
    private CloudStorageRecyclePriceAdapter recyclePriceAdapter;

    /**
     * Distinct storage cycles in the order they first appear among the loaded plans; a cycle grid
     * position indexes into this list.
     */
    private List<Integer> storageCycles;
    /**
     * Plans grouped by storage cycle value; rebuilt on each showSchemes call.
     */
    private SparseArray<List<CloudSchemes>> schemesByCycle;
    /**
     * Plans of the currently selected cycle; a price grid position indexes into this list.
     */
    private List<CloudSchemes> schemes;

    /**
     * Held so onDestroy can unsubscribe requests that are still pending.
     */
    private Subscription schemesSubscription = null;
    private Subscription createOrderSubscription = null;
    private Subscription ordersSubscription = null;
    private Subscription activateSubscription = null;
    /**
     * True when started with the CloudStorageUserActivity extra; it skips the protocol version
     * check and lets the pay, refill and order buttons through whatever version is stored.
     */
    private boolean fromCloudStorageUser = false;

    /**
     * Activates a prepaid meal card for this camera through the ApiClient uploadAvatar call,
     * sending account, token, master id, uid and short language; reached from the confirm callback
     * of showMealCardDialog.
     */
    private void activateMealCard() {
        showProgress();
        activateSubscription = ApiClient.getInstance().uploadAvatar(AppConfig.getAccount(),
                AppConfig.getLoginToken(), camera.getMasterId(), camera.getUid(), DeviceUtil.getShortLanguage())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        dismissProgress();
                        if (!TextUtils.isEmpty(s)) {
                            // A type of 0 means success; any other code goes to showErrorByCode,
                            // and an empty response counts as a failed activation.
                            int code = CloudMessage.getType(s);
                            if (code == 0) {
                                setMealCardVisible(View.VISIBLE);
                                // Sets the preference named refresh to true; nothing in this class
                                // reads it back.
                                PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
                                // IO control 33908 is sent only when the stored protocol version
                                // is 13 or higher; at version 12 the card is activated without it.
                                if (RecordStorage.getLastSyncTime() >= 13) {
                                    setCloudStorageStatus();
                                }

                                PayDebugConfig.setEnabled(true);
                                showIconToastRes(StringIds.cloud_storage_card_activation_success, DrawableIds.common_ic_toast_success);
                            } else {
                                CloudRecordBuyActivity.this.showErrorByCode(code);
                            }
                        } else {
                            showMessageRes(StringIds.cloud_storage_card_activation_failed);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error is reported the same way as an empty response.
                        dismissProgress();
                        showMessageRes(StringIds.cloud_storage_card_activation_failed);
                        throwable.printStackTrace();
                        Logger.e(throwable, "CloudRecordBuy-------------ActivationCloudMealCard");
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return LayoutRes2.activity_cloud_record_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed again in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        // Subscribes to the protocol version event that answers the IO control sent by
        // checkDeviceVersion.
        registerCommProtocolListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Click handling for the pay view is subscribed in onStart, and the view is then passed
        // true through RxView.b, the same call the order callbacks make when a request ends.
        setupPayButtonThrottle();
        RxView.b(cloudRecordPayTv).call(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Days already used, read as an int and widened to long so that the seconds product
            // below uses long arithmetic.
            long usedTime = intent.getIntExtra("totaltime", 0);
            startTime = intent.getLongExtra("stime", 0);
            fromCloudStorageUser = intent.getBooleanExtra("CloudStorageUserActivity", false);

            // With no stime the service starts now; otherwise it starts the day after the used
            // days end. Example: stime 1,000,000 and totaltime 2 give 1,000,000 + 3 × 86,400 =
            // 1,259,200 seconds.
            if (startTime == 0) {
                startTime = System.currentTimeMillis() / 1000;
            } else {
                startTime += (usedTime + 1) * 24 * 60 * 60;
            }
        } else {
            // Without an intent the start is also the current time in seconds.
            startTime = System.currentTimeMillis() / 1000;
        }

        // The camera is the app's current selection; registering here makes sendIoCtrlFailed and
        // onCameraConnectFailed fire for it.
        camera = BaseApplication.getInstance().getCurrentCamera();
        Logger.f("CloudRecordBuyActivity--initData:" + "ver " + camera.getProtocolVersion() + " : " + camera);
        this.camera.registerIOTCListener(this);

        // Callers from the cloud storage user screen skip the version check; plans load only while
        // the app component reports online, otherwise the purchase views stay visible but empty.
        if (fromCloudStorageUser) {
            setPurchaseViewsVisible(true);
            if (BaseApplication.getInstance().getAppComponent().isOnline()) {
                loadCloudSchemes(); //获取套餐列表
            }
        } else {
            // Every other caller must first learn the camera protocol version.
            checkDeviceVersion();
        }
    }

    @Override
    protected void initViews() {
        // Buy views stay hidden until updatePriceUI has a selected plan to show.
        setBuyViewsVisible(false);

        titleBarTitleTv.setText(this.getString(StringIds.cloud_service_buy_service));

        schemes = new ArrayList<>();
        storageCycles = new ArrayList<>();

        // Both grids use three columns.
        GridLayoutManager timeLayoutManager = new GridLayoutManager(this, 3);
        timeRecycleView.setHasFixedSize(true);
        timeRecycleView.setLayoutManager(timeLayoutManager);
        cycleTimeAdapter = new CloudStorageCycleTimeAdapter(storageCycles);
        timeRecycleView.setAdapter(cycleTimeAdapter);
        timeRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching cycle resets the price selection to 0 before the plan list is
                // refilled, so updatePriceUI reads the first plan of the new cycle.
                cycleTimeAdapter.setSelectedIndex(position);
                recyclePriceAdapter.setSelectedPosition(0);
                selectStorageCycle(position);
            }
        });

        GridLayoutManager priceLayoutManager = new GridLayoutManager(this, 3);
        priceRecycleView.setHasFixedSize(true);
        priceRecycleView.setLayoutManager(priceLayoutManager);
        recyclePriceAdapter = new CloudStorageRecyclePriceAdapter(schemes);
        priceRecycleView.setAdapter(recyclePriceAdapter);
        priceRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The plan list is unchanged, so only the date range, price text and productId
                // need refreshing.
                recyclePriceAdapter.setSelectedPosition(position);
                updatePriceUI();
            }
        });
    }

    /**
     * Shows or hides the cycle section, the price section and the pay button together, passing the
     * same flag to each.
     */
    private void setBuyViewsVisible(boolean visible) {
        RxView.h(recordTime1Tv).call(visible);
        RxView.h(recordTime2Tv).call(visible);
        RxView.d(timeRecycleView).call(visible);

        RxView.h(recordService1Tv).call(visible);
        RxView.h(recordService2Tv).call(visible);
        RxView.d(priceRecycleView).call(visible);

        RxView.h(cloudRecordPayTv).call(visible);
    }


    /**
     * Creates a server order for the plan at the price grid's selected position through the
     * ApiClient getDeviceRecords call; reached from loadCloudOrders or parsePendingOrder when no
     * unpaid order is found. It dismisses the progress that loadCloudOrders showed, whatever the
     * outcome.
     */
    private void createCloudOrder() {
        Logger.h("PayTag").k("CloudRecordBuyActivity--createCloudOrder-->");
        if (!ListUtils.isEmpty(schemes)) {
            createOrderSubscription = ApiClient.getInstance().getDeviceRecords(AppConfig.getAccount(),
                    AppConfig.getLoginToken(), schemes.get(recyclePriceAdapter.getSelectedPosition()).getId(),
                    camera.getMasterId(), camera.getUid()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    Logger.h("PayTag").k("CloudRecordBuyActivity--call--result->" + s);
                    dismissProgress();
                    // The pay view is passed true on success and on error alike, matching the
                    // false passed when the pay click started the flow.
                    RxView.b(cloudRecordPayTv).call(true);
                        if (!TextUtils.isEmpty(s)) {
                            // Type 0 means the order was created; the parsed order goes to
                            // openPayPage, which does nothing if parsing returned null.
                            if (CloudMessage.getType(s) == 0) {
                                CloudOrderData data = IpcJsonCodec.parseCloudOrderData(s);
                                Logger.h("PayTag").k("CloudRecordBuyActivity--call-cloudOrderData->"+data);
                                openPayPage(data); //支付界面
                            } else {
                                showIconToastRes(StringIds.cloud_storage_create_failed, DrawableIds.common_ic_toast_failed);
                            }
                        } else {
                            showIconToastRes(StringIds.cloud_storage_create_failed, DrawableIds.common_ic_toast_failed);
                        }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissProgress();
                    RxView.b(cloudRecordPayTv).call(true);
                    showIconToastRes(StringIds.cloud_storage_create_failed, DrawableIds.common_ic_toast_failed);
                    throwable.printStackTrace();
                    Logger.e(throwable, "CloudRecordBuy--createCloudStorageOrder");
                }
            });
        } else {
            // With no plans loaded there is nothing to order, so the flow ends with a load-failed
            // message.
            dismissProgress();
            showMessageRes(StringIds.get_failed);
        }
    }

    /**
     * Fetches the plan list for this camera in the device's short language through the ApiClient
     * getAlarmList call, then groups and shows it. Does nothing when camera is null.
     */
    private void loadCloudSchemes() {
        if (camera != null) {
            schemesSubscription = ApiClient.getInstance().getAlarmList(AppConfig.getAccount(),
                    AppConfig.getLoginToken(), DeviceUtil.getShortLanguage(), camera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            dismissProgress();
                            Logger.b("CloudRecordBuy--获取云存储方案--onStart----s = " + s);
                            if (!TextUtils.isEmpty(s)) {
                                //套餐卡隐藏显示
                                setMealCardVisible(CloudMessage.getMealCount(s));
                                // This local list shadows the schemes field; showSchemes copies
                                // from it into the field one cycle at a time.
                                List<CloudSchemes> schemes = IpcJsonCodec.parseCloudSchemes(s);
                                if (!ListUtils.isEmpty(schemes)) {
                                    showSchemes(schemes);
                                } else {
                                    // An empty plan list turns off the plan views;
                                    // setPurchaseViewsVisible still passes true for the refill
                                    // button.
                                    setPurchaseViewsVisible(false);
                                    showMessageRes(StringIds.get_failed);
                                }
                            } else {
                                setPurchaseViewsVisible(false);
                                showMessageRes(StringIds.get_failed);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            setPurchaseViewsVisible(false);
                            showMessageRes(StringIds.get_failed);
                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudRecordBuy-------------getCloudStorageSchemes");
                        }
                    });
        }
    }

    /**
     * Lists the camera's existing orders through the ApiClient getDeviceGroups call before
     * creating one, so that the user is sent to an unpaid order instead of getting a second one.
     * Progress stays up across the chained createCloudOrder call, which dismisses it.
     */
    private void loadCloudOrders() {
        showProgress();
        if (camera != null) {
            ordersSubscription = ApiClient.getInstance().getDeviceGroups(AppConfig.getAccount(), AppConfig.getLoginToken(),
                    camera.getMasterId(), camera.getUid()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            Logger.h("PayTag").k("CloudRecordBuyActivity--call-orders->" + s);
                            if (!TextUtils.isEmpty(s)) {
                                // A non-zero type and an empty order list both lead to creating an
                                // order; only an empty response stops the flow.
                                if (CloudMessage.getType(s) == 0) {
                                    List<CloudOrderData> orders = IpcJsonCodec.parseCloudOrderList(s);
                                    if (!ListUtils.isEmpty(orders)) {
                                        parsePendingOrder(orders);
                                    } else {
                                        createCloudOrder();
                                    }
                                } else {
                                    Logger.b("CloudRecordBuyActivity--call-->createCloudOrder2");
                                    createCloudOrder();
                                }
                            } else {
                                // This ending path dismisses progress and passes the pay view
                                // true, as the order callbacks do.
                                dismissProgress();
                                RxView.b(cloudRecordPayTv).call(true);
                                showMessageRes(StringIds.get_failed);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showMessageRes(StringIds.get_failed);
                            dismissProgress();
                            RxView.b(cloudRecordPayTv).call(true);
                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudRecordBuy--getCloudStorageOrderList");
                        }
                    });
        } else {
            dismissProgress();
            showMessageRes(StringIds.get_failed);
        }
    }

    /**
     * Decides whether this camera can buy here from its protocol version. A known version (above
     * 0) is stored in RecordStorage and checked at once; otherwise the camera is asked, and the
     * EventBus listener applies the same threshold of 12.
     */
    private void checkDeviceVersion(){
        showProgress();
        if (this.camera != null){
            if (this.camera.getProtocolVersion() > 0){
                dismissProgress();
                RecordStorage.setLastSyncTime(this.camera.getProtocolVersion());
                // Versions 12 and up allow purchase; lower versions get the unsupported dialog.
                if (RecordStorage.getLastSyncTime() >= 12) {
                    setPurchaseViewsVisible(true);

                    if (BaseApplication.getInstance().getAppComponent().isOnline()) {
                        loadCloudSchemes();//获取套餐列表
                    } else {
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    showUnsupportedDialog(this);
                }
            }else {
                // ask the camera for its protocol version; the answer arrives via registerCommProtocolListener
                this.camera.sendIOCtrl(33793, null);
            }
        }
    }
    /**
     * Groups plans by storage cycle, keeping cycles in first-seen order, then selects the first
     * cycle. Example: plans with cycles 7, 30, 7 give storageCycles [7, 30] and schemesByCycle 7 →
     * [first, third], 30 → [second].
     */
    private void showSchemes(List<CloudSchemes> list) {
        if (!ListUtils.isEmpty(list)) {
            schemesByCycle = new SparseArray<>();
            storageCycles.clear();
            for (CloudSchemes s : list) {
                // A missing key marks a new cycle, so each cycle value enters storageCycles
                // exactly once.
                List<CloudSchemes> tmp = schemesByCycle.get(s.getStorageCycle());
                if (tmp == null) {
                    tmp = new ArrayList<>();
                    storageCycles.add(s.getStorageCycle());
                    tmp.add(s);
                    schemesByCycle.put(s.getStorageCycle(), tmp);
                } else {
                    tmp.add(s);
                }
            }
            // The cycle grid is refreshed first; selecting cycle 0 then refills the price list.
            cycleTimeAdapter.notifyDataSetChanged();
            selectStorageCycle(0);

        }
    }

    /**
     * Copies the plans of the cycle at this position into the shared schemes list; with no cycles
     * or an out-of-range position, nothing changes.
     */
    private void selectStorageCycle(int position) {
        if (!ListUtils.isEmpty(storageCycles) && storageCycles.size() > position) {
            List<CloudSchemes> tmp = schemesByCycle.get(storageCycles.get(position));
            if (tmp != null) {
                schemes.clear();
                schemes.addAll(tmp);
                recyclePriceAdapter.notifyDataSetChanged();
            }
            // This also runs when the cycle has no entry; the previous plans then stay listed.
            updatePriceUI();
        }
    }

    /**
     * Refreshes the service date range, pay button text and productId from the price adapter's
     * selected position, then shows the buy views; nothing happens when that position is beyond
     * the current plans.
     */
    private void updatePriceUI() {
        if (!ListUtils.isEmpty(schemes) && schemes.size() > recyclePriceAdapter.getSelectedPosition()) {
            CloudSchemes scheme = schemes.get(recyclePriceAdapter.getSelectedPosition());
            if (scheme != null) {
                // formatDateRange gets startTime in seconds and the plan's total time.
                recordService2Tv.setText(this.getString(StringIds.cloud_service_time_section)
                        .concat(CloudStorageUtil.formatDateRange(startTime, scheme.getTotalTime())));
            }

            String selectedPrice = recyclePriceAdapter.getSelectedPriceText();
            // Only the part before the first slash of the price text is shown: a price text of
            // 9.9/month yields the pay-now text followed by 9.9, and text without a slash is used
            // whole.
            cloudRecordPayTv.setText(this.getString(StringIds.cloud_service_pay_now)
                    .concat(selectedPrice.split("/")[0]));

            Logger.h("PayTag").k("CloudRecordBuyActivity--notifyPriceUI-getProductId->" + recyclePriceAdapter.getSelectedProduceId());
            productId = recyclePriceAdapter.getSelectedProduceId();
            setBuyViewsVisible(true);

        }
    }

    /**
     * Takes a count or flag, not a View constant: only 1 shows the card and its spacer, and any
     * other value hides both.
     */
    private void setMealCardVisible(int visible) {
        if (visible == 1) {
            RxView.h(mealCardLayout).call(true);
            RxView.h(space2).call(true);
        } else {
            RxView.h(mealCardLayout).call(false);
            RxView.h(space2).call(false);
        }
    }

    /**
     * Refill and orders need a stored protocol version of at least 12 or the cloud storage user
     * entry. Otherwise a camera known to be disconnected gets the unconnected message, and any
     * other case, a null camera included, gets the unsupported dialog.
     */
    @OnClick({R2.id.cloud_record_refill_card_tv, R2.id.title_bar_back_iv, R2.id.title_bar_orders_iv, R2.id.meal_card_layout})
    public void onViewClicked(View view) {
        if (view.getId() == IdRes.cloud_record_refill_card_tv) {
            if (RecordStorage.getLastSyncTime() >= 12 || fromCloudStorageUser) {
                startActivity(new Intent(this, CloudRecordRefillActivity.class));
            } else {
                if (camera != null && !camera.isConnected()) {
                    showMessageRes(StringIds.device_unconnect);
                    return;
                }
                showUnsupportedDialog(this);
            }
        } else if (view.getId() == IdRes.title_bar_back_iv) {
            onBackPressed();
        } else if (view.getId() == IdRes.title_bar_orders_iv) {
            if (RecordStorage.getLastSyncTime() >= 12 || fromCloudStorageUser) {
                Intent intent = new Intent(CloudRecordBuyActivity.this, CloudMyOrderActivity.class);
                // Opens CloudMyOrderActivity with position 0, where showExistingOrderDialog passes
                // 1.
                intent.putExtra("position", 0);
                startActivity(intent);
            } else {
                if (camera != null && !camera.isConnected()) {
                    showMessageRes(StringIds.device_unconnect);
                    return;
                }
                showUnsupportedDialog(this);
            }

        } else if (view.getId() == IdRes.meal_card_layout) {
            // The meal card dialog opens when the camera is connected or unknown; a known
            // disconnected camera gets a message instead.
            if (camera == null || camera.isConnected()) {
                showMealCardDialog();
            } else {
                showMessageRes(StringIds.device_unconnect);
            }
        }
    }

    /**
     * The refill button is passed true whatever the flag; the price grid, pay button and orders
     * icon follow the flag.
     */
    private void setPurchaseViewsVisible(boolean visible) {
        RxView.d(cloudRecordRefillCardTv).call(true);
        RxView.d(priceRecycleView).call(visible);
        RxView.d(cloudRecordPayTv).call(visible);
        RxView.d(titleBarOrdersIv).call(visible);
    }

    /**
     * Hands the order to CloudRecordPayActivity through the CloudOrderHolder singleton, with the
     * product id as the ProductId extra; a null order opens nothing.
     */
    protected void openPayPage(CloudOrderData cloudOrderData) {
        if (cloudOrderData != null) {
            CloudOrderHolder.getInstance().setOrderData(cloudOrderData);
            Intent intent = new Intent(this, CloudRecordPayActivity.class);
            intent.putExtra("ProductId", productId);
            startActivity(intent);
        }
    }

    /**
     * Clears the held order, then keeps the first order whose pay status is unpaid and whose pay
     * system is apk. If one is found, showExistingOrderDialog sends the user to it; otherwise a
     * new order is created.
     */
    private void parsePendingOrder(List<CloudOrderData> orders) {
        CloudOrderHolder.getInstance().setOrderData(null);
        for (CloudOrderData orderData : orders) {
            if (orderData.getPayStatus().equals("unpaid") && orderData.getPay_system().equals("apk")) {
                CloudOrderHolder.getInstance().setOrderData(orderData);
                break;
            }
        }

        // Progress ends here and the pay view is passed true because no further request follows;
        // createCloudOrder does the same on its own paths.
        if (CloudOrderHolder.getInstance().getOrderData() != null) {
            dismissProgress();
            RxView.b(cloudRecordPayTv).call(true);
            showExistingOrderDialog();
        } else {
            createCloudOrder();
        }
        Logger.b("CloudRecordBuy-------------parsePendingOrder---------------");
    }

    /**
     * Handles the protocol version event that answers checkDeviceVersion's request. The version is
     * stored in RecordStorage, and the same rule applies: at 12 or more the purchase views show
     * and plans load when online, below that the unsupported dialog appears. Events that arrive
     * while the activity is finishing are ignored.
     */
    private void registerCommProtocolListener() {
        EventBus.register("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion cameraProtocol) {
                if (isFinishing()) {
                    return;
                }
                RecordStorage.setLastSyncTime(cameraProtocol.getCommProtocol());
                Logger.b("CloudRecordBuy--curCameraProtocolVersion=" + cameraProtocol.getCommProtocol());
                if (RecordStorage.getLastSyncTime() >= 12) {
                    setPurchaseViewsVisible(true);
                    if (BaseApplication.getInstance().getAppComponent().isOnline()) {
                        loadCloudSchemes();//获取套餐列表
                    } else {
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    showUnsupportedDialog(CloudRecordBuyActivity.this);
                }
            }
        }, this);
    }

    /**
     * Subscribes to clicks on the pay view; each accepted click checks support with the same rule
     * as the other buttons, then starts the order flow in loadCloudOrders.
     */
    private void setupPayButtonThrottle() {
        RxView.c(cloudRecordPayTv)
                .Z(2, TimeUnit.SECONDS) // 只允许2秒内点击1次
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (RecordStorage.getLastSyncTime() < 12 && !fromCloudStorageUser) {
                            showUnsupportedDialog(CloudRecordBuyActivity.this);
                            return;
                        }
                        // The pay view is passed false before the requests start; the ending paths
                        // of the order requests pass true again.
                        RxView.b(cloudRecordPayTv).call(false);
                        loadCloudOrders();
                    }
                });
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet set, String UID) {
        if (isFinishing()) {
            return;
        }
    }

    /**
     * Only failures for this camera's uid are handled: a failed version request turns off the plan
     * views and reports a load failure, and a failed 33908 from setCloudStorageStatus only ends
     * progress.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet set, String UID) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(UID)) {
            switch (set.IOCtrlType) {
                case 33793:
                    dismissProgress();
                    setPurchaseViewsVisible(false);
                    showMessageRes(StringIds.get_failed);
                    break;

                case 33908:
                    dismissProgress();
                    break;
            }
        }
    }

    /**
     * A connection failure for this camera ends any progress and shows the unconnected message.
     */
    @Override
    public void onCameraConnectFailed(String uuid) {
        if (camera != null && camera.getUid().equals(uuid)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    /**
     * Builds a confirmation dialog whose callback calls activateMealCard, and shows it only while
     * the activity is not finishing.
     */
    private void showMealCardDialog() {
        MaterialDialog.Builder digBuilder = new MaterialDialog.Builder(this);
        digBuilder.Z(StringIds.hint);
        digBuilder.h(StringIds.cloud_service_meal_card_hint);
        digBuilder.T(StringIds.confirm);
        digBuilder.I(StringIds.cancel);

        digBuilder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                activateMealCard();
            }
        });

        MaterialDialog dialog = digBuilder.d();
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Non-cancelable notice that an unpaid order exists; confirming opens CloudMyOrderActivity
     * with position 1.
     */
    private void showExistingOrderDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).
                setMessage(StringIds.cloud_storage_existing_order).setCancelable(false).
                setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CloudRecordBuyActivity.this, CloudMyOrderActivity.class);
                        intent.putExtra("position", 1);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Sends IO control 33908 with a one-byte zero payload; called only after a successful meal
     * card activation at protocol version 13 or higher.
     */
    private void setCloudStorageStatus() {
        Logger.b("CloudRecordBuy------setCloudStorageStatus-------");
        if (camera != null) {
            camera.sendIOCtrl(33908, new byte[1]);
        }
    }

    /**
     * Stops IOTC callbacks, drops pending requests, clears the current camera only in test mode,
     * and clears the held order before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (this.camera != null)
            this.camera.unregisterIOTCListener(this);

        unsubscribe(schemesSubscription);
        unsubscribe(createOrderSubscription);
        unsubscribe(ordersSubscription);
        unsubscribe(activateSubscription);

        if (AppConfig.testMode) {
            BaseApplication.getInstance().setCurrentCamera(null);
        }

        /*清除缓存订单*/
        CloudOrderHolder.getInstance().setOrderData(null);

        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every finish reports result code 3002 to the caller, whichever path closed the screen.
        setResult(3002);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager before the default back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }
}
