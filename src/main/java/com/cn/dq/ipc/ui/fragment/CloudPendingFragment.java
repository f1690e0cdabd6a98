/*
 * Shows the current camera's unpaid cloud-storage orders in a list and lets the user open, cancel
 * or pay each one. Order lists arrive as event-bus messages registered in onStart: notifyData
 * keeps only unpaid entries and refreshes the adapter, and clearAllNotify switches the list to its
 * empty view. Cancel and pay requests go through a CloudStoragePayClient created in initData,
 * which answers through the loading, pay-success and cancel-success callbacks at the end.
 * mCloudOrderData carries the chosen order from a button tap to onPaySucceed, and the client is
 * released in onDestroyView.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CloudOrderAdapter;
import com.cn.dq.ipc.alipay.CloudStoragePayClient;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStoragePayResultActivity;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.dialog.CloudStoragePayDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CloudPendingFragment extends BaseFragment implements
        CloudStoragePayClientCallback {
    /**
     * Set by CloudPendingFragment_ViewBinding from the inflated layout and set back to null when
     * that binding is unbound.
     */
    @BindView(R.id.pending_order_recyclerView) RecyclerView pendingOrderRecyclerView;

    /**
     * Read once in initData; when it is null, notifyData keeps orders without copying any camera
     * fields into them.
     */
    private Camera mCamera;

    private CloudOrderAdapter cloudOrderAdapter;
    private TextView emptyViewTv;

    /**
     * The adapter is given this same list object, so it is cleared and refilled in place, never
     * replaced; click positions index straight into it.
     */
    private List<CloudOrderData> cloudPendingOrderList = new ArrayList<>();
    /**
     * The order picked by the last cancel confirmation or pay tap; onClickedPayButton and
     * onPaySucceed both read it.
     */
    private CloudOrderData mCloudOrderData;

    private CloudStoragePayDialog cloudStoragePayDialog;

    // 1 = Alipay, 2 = WeChat, 3 = Stripe
    private int mPayStyle;
    /**
     * Created in initData and nulled in onDestroyView after setDestroy, which is why every use
     * checks it for null first.
     */
    private CloudStoragePayClient cloudStoragePayClient;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_order_pending, container, false);
    }

    @Override
    protected void initView() {
        cloudOrderAdapter = new CloudOrderAdapter(this, cloudPendingOrderList);
        RecyclerView.LayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        pendingOrderRecyclerView.setLayoutManager(mLayoutManager);
        pendingOrderRecyclerView.setAdapter(cloudOrderAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, pendingOrderRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        // The empty view's text is made visible here, but isUseEmpty(false) keeps the adapter from
        // showing it until clearAllNotify turns it on, so no empty message appears before the
        // first list arrives.
        RxView.visibility(emptyViewTv).call(true);
        cloudOrderAdapter.setEmptyView(emptyView);
        cloudOrderAdapter.isUseEmpty(false);
        pendingOrderRecyclerView.addOnItemTouchListener(recyclerViewListener);
        cloudOrderAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        cloudOrderAdapter.setOnItemChildClickListener(pendingOrderClick);
        Logger.d("CloudPendingFragment-----initView");
    }

    /**
     * A row tap stores that order in the application object, which is how the details screen
     * receives it; negative positions are ignored.
     */
    OnItemClickListener recyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (position >= 0) {
                BaseApplicationLike.getInstance().setCloudOrderData(cloudPendingOrderList.get(position));
                startActivity(new Intent(getActivity(), CloudOrderDetailsActivity.class));
            }
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener pendingOrderClick = new BaseQuickAdapter
            .OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                // Cancelling asks for confirmation first; the order is looked up by the tapped
                // position only when the user confirms.
                case R.id.tv_cancel_order:
                    if (getActivity() != null) {
                        MaterialDialog cancel_order_dialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.cloud_storage_cancel_order)
                                .negativeText(R.string.cancel)
                                .positiveText(R.string.confirm)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        mCloudOrderData = cloudPendingOrderList.get(position);
                                        if (cloudStoragePayClient != null) {
                                            cloudStoragePayClient.cancelOrder(mCloudOrderData.getOrderId());
                                        }
                                    }
                                }).build();
                        // The dialog is shown only while the host activity is not finishing.
                        if (!cancel_order_dialog.isShowing() && !getActivity().isFinishing()) {
                            cancel_order_dialog.show();
                        }
                    }
                    break;
                case R.id.tv_pay:
                    // Paying needs an order with a non-empty area, because the area chooses the
                    // dialog's options and the default payment style; otherwise a failure toast is
                    // shown instead.
                    mCloudOrderData = cloudPendingOrderList.get(position);
                    if (mCloudOrderData != null && !TextUtils.isEmpty(mCloudOrderData.getArea())) {
                        showPayDialog(mCloudOrderData.getArea());
                    } else {
                        showShortToast(R.string.cloud_storage_get_order_fail);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        cloudStoragePayClient = new CloudStoragePayClient(getActivity(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus subscriptions are registered each time the fragment starts.
        registerRxBus();
    }

    /**
     * Of the four events, only a non-empty order list fills the list; cancel success, pay success,
     * list failure and an empty list all clear it to the empty view. Each handler does nothing
     * once the fragment is finishing.
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_cancel_order_success", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                if (!isFinishing()) {
                    clearAllNotify();
                }
            }
        });

        mRxManager.on("event_camera_pay_order_success", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                if (!isFinishing()) {
                    clearAllNotify();
                }
            }
        });

        mRxManager.on("event_get_order_list_success", new Action1<List<CloudOrderData>>() {
            @Override
            public void call(List<CloudOrderData> cloudOrderData) {
                if (!isFinishing()) {
                    if (!ListUtil.isEmpty(cloudOrderData)) {
                        notifyData(cloudOrderData);
                    } else {
                        clearAllNotify();
                    }
                }
            }
        });

        mRxManager.on("event_get_order_list_failed", new Action1<String>() {
            @Override
            public void call(String errorMessage) {
                if (!isFinishing()) {
                    clearAllNotify();
                }
            }
        });
    }

    /**
     * Rebuilds the shared list from a fresh order list, keeping only orders whose pay status is
     * "unpaid". For example, statuses "paid", "unpaid", "unpaid" leave two rows; if none are
     * unpaid, clearAllNotify shows the empty view instead of an empty refresh.
     */
    private void notifyData(List<CloudOrderData> lists) {
        cloudPendingOrderList.clear();
        for (CloudOrderData cloudOrderData : lists) {
            if (cloudOrderData.getPayStatus().equals("unpaid")) {
                if (mCamera != null) {
                    // The current camera's play path, play time and model id are copied onto each
                    // kept order.
                    cloudOrderData.setPlayPath(mCamera.getPlayPath());
                    cloudOrderData.setPlayTime(mCamera.getPlayTime());
                    cloudOrderData.setModelId(mCamera.getModelId());
                }
                cloudPendingOrderList.add(cloudOrderData);
            }
        }
        if (cloudPendingOrderList.size() <= 0) {
            clearAllNotify();
        } else {
            cloudOrderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns on the empty view with the no-orders text, empties the shared list and refreshes the
     * adapter. The recycled view pool is cleared only while the fragment is visible, and the
     * adapter refresh runs last, after the list is already empty.
     */
    private void clearAllNotify() {
        cloudOrderAdapter.isUseEmpty(true);
        emptyViewTv.setText(getString(R.string.cloud_storage_orders_empty));
        cloudPendingOrderList.clear();
        if (isVisible()) {
            pendingOrderRecyclerView.getRecycledViewPool().clear();
        }
        cloudOrderAdapter.notifyDataSetChanged();
    }

    private void showPayDialog(String area) {
        // Default style before the user picks one: area "cn" gives 1, any other area gives 3; for
        // example area "us" pays with style 3 unless another option is chosen.
        mPayStyle = (area.equals("cn") ? 1 : 3);
        cloudStoragePayDialog = new CloudStoragePayDialog(getActivity(), area,
                new CloudStoragePayDialog.ICloudStoragePayCallback() {
                    @Override
                    public void onSelectAliPay() {
                        mPayStyle = 1;
                    }

                    @Override
                    public void onSelectWeChatPay() {
                        // Selecting style 2 stores it and only shows a not-supported toast; the
                        // pay button still sends style 2 if pressed.
                        mPayStyle = 2;
                        showShortToast(R.string.cloud_service_no_support_wx_yet);
                    }

                    @Override
                    public void onSelectStripePay() {
                        mPayStyle = 3;
                    }

                    @Override
                    public void onClickedPayButton() {
                        if (cloudStoragePayClient != null) {
                            // Pays the order held in mCloudOrderData, which was set when the pay
                            // button on its row was tapped.
                            cloudStoragePayClient.payOrder(mPayStyle, mCloudOrderData.getOrderId());
                        }
                    }
                });
        cloudStoragePayDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cloudStoragePayDialog = null;
        if (cloudStoragePayClient != null) {
            // The client is told to stop and dropped, so the null checks elsewhere skip any later
            // cancel or pay request.
            cloudStoragePayClient.setDestroy();
            cloudStoragePayClient = null;
        }
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onHideLoading() {
        hideLoading();
    }

    /**
     * On success the dialog is dismissed, the camera's cloud status updated and the list emptied.
     * The paid order, tagged with its pay model, is then stored in the application object for the
     * result screen, which opens while the host activity is finished through AppManager.
     */
    @Override
    public void onPaySucceed(String payModel) {
        if (!isFinishing()) {
            if (cloudStoragePayDialog != null) {
                cloudStoragePayDialog.dismiss();
            }
            CloudStorageUtil.updateCameraCloudStatus();
            clearAllNotify();
            if (isVisible()) {
                showLongToast(R.string.cloud_service_pay_success);
            }
            mCloudOrderData.setPayModel(payModel);
            BaseApplicationLike.getInstance().setCloudOrderData(mCloudOrderData);
            startActivity(new Intent(getActivity(), CloudStoragePayResultActivity.class));
            AppManager.getAppManager().finishActivity(getActivity());
        }
    }

    /**
     * Shows a success toast and empties the list; rows come back only with the next order-list
     * event.
     */
    @Override
    public void onCancelOrderSucceed() {
        if (!isFinishing()) {
            showToastWithImg(R.string.cloud_storage_cancel_order_success, R.drawable.ic_toast_success);
            clearAllNotify();
        }
    }
}
