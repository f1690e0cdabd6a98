/*
 * Lists a camera's unpaid cloud-storage orders and lets the user cancel or pay for them. Order
 * data arrives through requestManager events registered in onStart. refreshPendingOrders keeps
 * only unpaid orders whose pay system is "apk", tags each one with camera playback data and a
 * store product id, and refills the adapter list; failures or empty results switch to the empty
 * view instead. Tapping pay opens a CloudPayDialog, and the chosen type goes to
 * CloudStoragePayClient.payOrder. This fragment is the client's listener, so it confirms purchases
 * with the server through AccountApi before passing them back to the client. A finished payment
 * activates cloud service, stores the order in CloudOrderHolder, opens the result screen and
 * finishes the host activity; selectedOrder, which every payment callback reads, is set only by
 * the row taps.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.cloudstorage.CloudOrderHolder;
import app.cloudstorage.CloudStorageUtil;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.pay.CloudPayListener;
import app.pay.CloudStoragePayClient;

import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.i;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CloudOrderAdapter;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.bean.CloudSchemes;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStoragePayResultActivity;
import com.callatro.module.ipc.widget.CloudPayDialog;

import g.n.b_2;

import g.k;

import java.util.ArrayList;
import java.util.List;

public class CloudPendingFragment extends BaseFragment implements CloudPayListener {
    @BindView(R2.id.pending_order_recyclerView)
    RecyclerView pendingOrderRecyclerView;

    /**
     * Passed to CloudOrderAdapter in initView; every update in this class clears and refills this
     * same list and then calls notifyDataSetChanged.
     */
    private List<CloudOrderData> orders = new ArrayList<>();
    /**
     * The order the user last acted on: set when the pay button is tapped or a cancel is
     * confirmed, then read by the cancel and payment callbacks and stored in CloudOrderHolder on
     * success.
     */
    private CloudOrderData selectedOrder;
    private CloudOrderAdapter orderAdapter;
    private Camera camera;

    private CloudStoragePayClient orderPresenter;
    /**
     * orderSubscription holds the server confirm started in onPurchaseSuccess or onResponseCode,
     * and paySubscription holds the one started in onConsumed; both are passed to unsubscribe in
     * onDestroy.
     */
    private k orderSubscription = null;
    private k paySubscription = null;
    private TextView emptyTextView;
    private CloudPayDialog payDialog;
    private List<CloudSchemes> cloudSchemes = new ArrayList<>();
    /**
     * Last written by refreshPendingOrders from an order's total time; onResponseCode matches the
     * returned entries against this single value.
     */
    private String productId;
    //被选中的支付方式
    private int payType;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_order_pending, container, false);
    }

    @Override
    protected void initView() {
        orderAdapter = new CloudOrderAdapter(this, orders);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        pendingOrderRecyclerView.setLayoutManager(layoutManager);
        pendingOrderRecyclerView.setAdapter(orderAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_view, pendingOrderRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.empty_view_tv);
        b.k.a.b.a_2.h(emptyTextView).call(true);
        orderAdapter.setEmptyView(emptyView);
        // The empty view is registered but kept hidden; only showEmptyState turns it on, so
        // nothing empty shows before the first order event.
        orderAdapter.isUseEmpty(false);
        // Row taps go through onItemClickListener, and taps on the cancel and pay views inside a
        // row go through onItemChildClickListener.
        pendingOrderRecyclerView.addOnItemTouchListener(onItemClickListener);
        orderAdapter.openLoadAnimation(2);
        orderAdapter.setOnItemChildClickListener(onItemChildClickListener);
        f_2.b("CloudPendingFragment-----initView");

    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void onCancelOrderSuccess() {
        // Skips all UI work once the host activity is gone. On success the whole pending list is
        // cleared, not just the cancelled order.
        if (isActivityGone()) return;
        showToastWithIcon(getString(R.string.cloud_storage_cancel_order_success), R.drawable.common_ic_toast_success);
        showEmptyState();
    }

    @Override
    public void onResponseCode(int responseCode,
                               List<i> list) {
        f_2.h("PayTag").k("CloudPendingFragment--onGoogleResponseCode-->" + list.toString());
        // Searches every entry's e() list for productId; the last match wins, and purchase stays
        // null when productId is null or nothing matches.
        i purchase = null;
        for (int i = 0; i < list.size(); i++) {
            if (productId != null) {
                for (int j = 0; j < list.get(i).e().size(); j++) {
                    if (list.get(i).e().get(j).equals(productId)) {
                        purchase = list.get(i);
                    }
                }
            }
        }
        // Wraps the match in brackets for the server: an entry whose string form is P gives "[P]",
        // and no match gives "[null]".
        String orderDataStr = "[" + purchase + "]";
        f_2.h("PayTag").k("CloudPendingFragment--onGoogleResponseCode-curPurchase->" + purchase);
        f_2.h("PayTag").k("CloudPendingFragment--onGoogleResponseCode-getOrderId->" + selectedOrder.getOrderId());
        final i curPurchase = purchase;
        // The server confirm is sent whatever responseCode is. Only a reply whose CloudMessage
        // type is 0 passes the matched entry to acknowledgePurchase; any other type is appended to
        // the failure prompt, e.g. type 3 gives "<prompt>:3".
        orderSubscription = AccountApi.getInstance().
                removeMember(selectedOrder.getOrderId(),
                        orderDataStr).
                S(new b_2<String>() {
                    @Override
                    public void call(String s) {
                        f_2.h("PayTag").k("CloudPendingFragment--call-返回-->" + s);
                        int code = CloudMessage.getType(s);
                        if (code == 0) { //购买成功
                            orderPresenter.acknowledgePurchase(curPurchase);
                        } else {
                            String text = getString(R.string.google_payment_failed_prompt).concat(":").concat(String.valueOf(code));
                            showToastWithIcon(text, R.drawable.common_ic_toast_failed);
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.h("PayTag").k("CloudPendingFragment--call-throwable->" + throwable);
                    }
                });
        // Independently of the server reply, any responseCode other than 7 shows the plain failure
        // toast at once.
        if (responseCode != 7) {
            showToastWithIcon(getString(R.string.google_payment_failed_prompt), R.drawable.common_ic_toast_failed);
        }
    }


    @Override
    public void onConsumed() {
        // Queries the server for the selected order. A reply of type 0 runs the same completion
        // steps as onPaySuccess, with the pay model fixed to "Googlepay", while other replies and
        // errors do nothing.
        paySubscription = AccountApi.getInstance().
                queryDevice(selectedOrder.getOrderId()).
                S(new b_2<String>() {
                    @Override
                    public void call(String s) {
                        f_2.h("PayTag").k("CloudPendingFragment--call-googlePayOrderPay-s>" + s);
                        if (CloudMessage.getType(s) == 0) {
                            // The activity check sits inside the reply handler because the request
                            // can finish after the screen is gone.
                            if (isActivityGone()) return;
                            if (null != payDialog) {
                                payDialog.dismissDialog();
                            }
                            //激活云
                            CloudStorageUtil.activateCloudCamera();
                            showEmptyState();
                            if (isVisible()) {
                                showToastResId(R.string.cloud_service_pay_success);
                            }
                            selectedOrder.setPayModel("Googlepay");
                            CloudOrderHolder.getInstance().setOrderData(selectedOrder);
                            // The order is stored in CloudOrderHolder before the result activity
                            // starts; AppManager is then asked to finish the host activity.
                            startActivity(new Intent(getActivity(), CloudStoragePayResultActivity.class));
                            AppManager.getInstance().finishActivity(getActivity());
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onPaySuccess(String payModel) {
        if (isActivityGone()) return;
        if (null != payDialog) {
            payDialog.dismissDialog();
        }
        CloudStorageUtil.activateCloudCamera();
        showEmptyState();
        if (isVisible()) {
            showToastResId(R.string.cloud_service_pay_success);
        }
        selectedOrder.setPayModel(payModel);
        CloudOrderHolder.getInstance().setOrderData(selectedOrder);
        startActivity(new Intent(getActivity(), CloudStoragePayResultActivity.class));
        AppManager.getInstance().finishActivity(getActivity());
    }

    @Override
    public void onPurchaseSuccess(List<i> list) {
        // Takes the first entry as the purchase to consume, so the list needs at least one;
        // list.get(0) throws on an empty list. The whole list's string form is sent with the order
        // id, not just that entry.
        final i purchase = list.get(0);
        orderSubscription = AccountApi.getInstance().
                removeMember(selectedOrder.getOrderId(),
                        String.valueOf(list)).
                S(new b_2<String>() {
                    @Override
                    public void call(String s) {
                        f_2.h("PayTag").k("CloudPendingFragment--call-返回-->" + s);
                        int code = CloudMessage.getType(s);
                        // A reply type of 0 passes the purchase to consumePurchase; any other type
                        // shows the prompt with the code appended.
                        if (code == 0) {
                            orderPresenter.consumePurchase(purchase);
                        } else {
                            String text = getString(R.string.google_payment_failed_prompt).concat(":").concat(String.valueOf(code));
                            showToastWithIcon(text, R.drawable.common_ic_toast_failed);
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.h("PayTag").k("CloudPendingFragment--call-throwable->" + throwable);
                    }
                });
    }

    /**
     * Nothing is done on billing connect or disconnect; payment starts only from the dialog's pay
     * button.
     */
    @Override
    public void onBillingConnected() {
    }

    @Override
    public void onBillingDisconnected() {
    }

    /**
     * Resets the list to its empty state: enables the empty view with the no-orders text and
     * clears every order, so it also serves as the reset after a cancel or payment. The recycled
     * view pool is cleared only while the fragment is visible, but notifyDataSetChanged always
     * runs.
     */
    private void showEmptyState() {
        orderAdapter.isUseEmpty(true);
        emptyTextView.setText(getString(R.string.cloud_storage_orders_empty));
        orders.clear();
        if (isVisible()) {
            pendingOrderRecyclerView.getRecycledViewPool().clear();
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // camera may be null; in that case refreshPendingOrders skips copying playback data onto
        // the orders.
        camera = BaseApplication.getInstance().getCurrentCamera();
        // Registers this fragment as the pay client's listener and starts the client's store setup
        // with the host activity.
        orderPresenter = new CloudStoragePayClient(getActivity(), this);
        orderPresenter.startGooglePay(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The server-confirm subscriptions are released here, in onDestroy, after onDestroyView
        // has already dropped the pay client.
        unsubscribe(orderSubscription);
        unsubscribe(paySubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        payDialog = null;
        // Dropping the client here is why onPayClick and the cancel confirm both check
        // orderPresenter for null.
        if (orderPresenter != null) {
            orderPresenter.cancelSubscriptions();
            orderPresenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event handlers are registered each time the fragment starts.
        registerEventListeners();
    }


    /**
     * 注册订阅
     */
    private void registerEventListeners() {
        // Both order-success events reset the list to the empty state, whatever integer they
        // carry.
        requestManager.subscribe("EVENT_INTEGER_$_CAMERA_CANCEL_ORDER_SUCCESS", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                showEmptyState();
            }
        });
        requestManager.subscribe("EVENT_INTEGER_$_CAMERA_PAY_ORDER_SUCCESS", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isActivityGone()) return;
                showEmptyState();
            }
        });
        // A non-empty list is filtered by refreshPendingOrders; a list that ListUtils reports as
        // empty shows the empty state.
        requestManager.subscribe("EVENT_LIST_CLOUDORDERDATA_CAMERA_GET_ORDER_LIST_SUCCESS", new b_2<List<CloudOrderData>>() {
            @Override
            public void call(List<CloudOrderData> cloudOrderData) {
                if (isActivityGone()) return;
                if (!ListUtils.isEmpty(cloudOrderData)) {
                    refreshPendingOrders(cloudOrderData);
                } else {
                    showEmptyState();
                }
            }
        });
        // The camera id that comes with the failure is not used; the list simply goes empty.
        requestManager.subscribe("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", new b_2<String>() {
            @Override
            public void call(String cameraId) {
                if (isActivityGone()) return;
                showEmptyState();
            }
        });
        //获取云套餐
        requestManager.subscribe("event_list_cloudorderdata_camera_cloud_storage_schemes_success", new b_2<List<CloudSchemes>>() {
            @Override
            public void call(List<CloudSchemes> schemes) {
                if (isActivityGone()) return;
                if (!ListUtils.isEmpty(schemes)) {
                    f_2.h("PayTag").k("CloudPendingFragment--call-cloudSchemes->" + schemes.toString());
                    cloudSchemes = schemes;
                }
            }
        });
        //获取云套餐失败
        requestManager.subscribe("event_list_cloudorderdata_camera_cloud_storage_schemes_failed", new b_2<String>() {
            @Override
            public void call(String eventName) {
                // Apart from the activity check, the failure event changes no state.
                if (isActivityGone()) return;
            }
        });
    }

    /**
     * 更新未支付的云订单
     */
    private void refreshPendingOrders(List<CloudOrderData> cloudOrderData) {
        // Rebuilds orders in place from the event list. Only entries whose payStatus is "unpaid"
        // and whose pay_system is "apk" are kept.
        orders.clear();
        for (CloudOrderData orderData : cloudOrderData) {
            if (orderData.getPayStatus().equals("unpaid") && orderData.getPay_system().equals("apk")) {
                // Copies the current camera's play path, play time and model id onto each kept
                // order when a camera is set.
                if (camera != null) {
                    orderData.setPlayPath(camera.getPlayPath());
                    orderData.setPlayTime(camera.getPlayTime());
                    orderData.setModelId(camera.getModelId());
                }
                int totalTime = orderData.getTotalTime();
                // Maps totalTime to a store product id: 5, 180 and 360 each have their own id. The
                // kept order is then tagged with the productId field as it stands after the
                // switch.
                switch (totalTime) {
                    case 5:
                        //5天
                        productId = "com.example.ipc.cloud.11";
                        break;
                    case 180:
                        //6个月
                        productId = "com.example.ipc.cloud.181";
                        break;
                    case 360:
                        //12个月
                        productId = "com.example.ipc.cloud.361";
                        break;
                    default:
                        break;
                }
                //Google商品ID
                orderData.setProductId(productId);
                f_2.h("PayTag").k("CloudPendingFragment--notifyData-pending-cloudOrderData>" + orderData.toString());
                orders.add(orderData);
            }
        }
        // With no kept orders the empty state is shown instead of an update; e.g. a list holding
        // only paid orders ends up empty.
        if (orders.size() <= 0) {
            //如果没有订单，显示对应的占位view
            showEmptyState();
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示支付弹窗
     */
    private void showPayDialog(String area) {
        // Area "cn" starts with 1, the value onAlipaySelected sets, and any other area starts with
        // 4, the value onGooglePaySelected sets; the dialog callbacks can then overwrite it.
        payType = area.equals("cn") ? 1 : 4;
        f_2.h("PayTag").k("CloudPendingFragment--showPayDialog-pending-area->" + area);
        payDialog = new CloudPayDialog(getActivity(), area, new CloudPayDialog.PayListener() {
            @Override
            public void onWechatSelected() {
                // This choice sets type 2 but only shows the not-supported tip.
                payType = 2;
                showTipResId(R.string.cloud_service_no_support_wx_yet);
            }

            @Override
            public void onAlipaySelected() {
                payType = 1;
            }

            @Override
            public void onPayClick() {
                // payOrder runs only while the client exists and the selected order has both an
                // order id and a product id; otherwise the tap reaches only the check below.
                if (orderPresenter != null && selectedOrder.getOrderId() != null && selectedOrder.getProductId() != null) {
                    orderPresenter.payOrder(payType, selectedOrder.getOrderId(), selectedOrder.getProductId());
                }
                // With type 4 in the China region, a repurchase toast is also shown after payOrder
                // has already been called.
                if (payType == 4) {
                    if (DeviceUtil.isChinaRegion()) {
                        showToastWithIcon(getString(R.string.repurchase_cloud_storage), R.drawable.common_ic_toast_failed);
                    }
                }
            }

            @Override
            public void onPaypalSelected() {
                payType = 3;
            }

            @Override
            public void onGooglePaySelected() {
                payType = 4;

            }
        });
        payDialog.showDialog();
    }


    /**
     * recyclerView的点击事件
     */
    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Negative positions are ignored. The tapped order is stored in CloudOrderHolder
            // before the details activity starts.
            if (position < 0) {
                return;
            }
            CloudOrderHolder.getInstance().setOrderData(orders.get(position));
            startActivity(new Intent(getActivity(), CloudOrderDetailsActivity.class));
        }
    };


    /**
     * item子项的点击事件
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            int viewId = view.getId();
            if (viewId == R.id.tv_cancel_order) {
                if (getActivity() == null) {
                    return;
                }
                MaterialDialog.d_2 builder = new MaterialDialog.d_2(getActivity());
                builder.h(R.string.cloud_storage_cancel_order);
                builder.I(R.string.cancel);
                builder.T(R.string.confirm);
                builder.Q(new MaterialDialog.m() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // The order is looked up by position only when the user confirms, so it
                        // reads orders as they are at that moment.
                        selectedOrder = orders.get(position);
                        if (orderPresenter != null) {
                            orderPresenter.cancelCloudOrder(selectedOrder.getOrderId());
                        }
                    }
                });
                MaterialDialog dialog = builder.d();
                // Shows the dialog only if it is not already showing and the host activity is not
                // finishing.
                if (!dialog.isShowing() && !getActivity().isFinishing()) {
                    dialog.show();
                }
            } else if (viewId == R.id.tv_pay) {
                // Pay needs the order's area to build the dialog; an order with no area shows the
                // fetch-failed tip instead.
                selectedOrder = orders.get(position);
                //获取该订单的分区信息
                if (selectedOrder == null || TextUtils.isEmpty(selectedOrder.getArea())) {
                    showTipResId(R.string.cloud_storage_get_order_fail);
                } else {
                    showPayDialog(selectedOrder.getArea());
                }
            }
        }
    };


}
