/*
 * Lists the current camera's cloud-storage orders that are paid and expired, with a text
 * placeholder when there are none. Order lists reach it as named bus events registered in onStart,
 * or from a direct API request in getExpiredOrderList. Both paths end either in notifyData, which
 * filters into the list the adapter was built on, or in clearAllNotify, which empties that list
 * and turns on the adapter's empty view. The adapter keeps a reference to cloudExpiredOrderList
 * itself, so the list is only changed in place and then followed by notifyDataSetChanged. Tapping
 * a row stores that order on the application singleton before opening the details screen.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CloudOrderAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CloudExpiredFragment extends BaseFragment {

    /**
     * Filled by CloudExpiredFragment_ViewBinding from the inflated layout; it is null before
     * binding and after unbind.
     */
    @BindView(R.id.expired_order_recyclerView)
    RecyclerView expiredOrderRecyclerView;

    private CloudOrderAdapter cloudOrderAdapter;
    private TextView emptyViewTv;
    private Subscription getCloudOrderListSubscription = null;
    /**
     * The one list instance handed to the adapter; clicks index into it, so it must stay in step
     * with what the adapter shows.
     */
    private List<CloudOrderData> cloudExpiredOrderList = new ArrayList<>();
    /**
     * Read from the application's current camera in initData; while it is null no request is made
     * and no camera fields are copied onto orders.
     */
    private Camera mCamera;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_order_expired, container, false);
    }

    @Override
    protected void initView() {
        Logger.d("CloudCancalledFragment   initView");
        // The adapter wraps this same list, so later clear and add calls on it change what the
        // adapter shows.
        cloudOrderAdapter = new CloudOrderAdapter(this, cloudExpiredOrderList);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        expiredOrderRecyclerView.setLayoutManager(mLayoutManager);
        expiredOrderRecyclerView.setAdapter(cloudOrderAdapter);
        View emptyView= LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,expiredOrderRecyclerView,false);
        emptyViewTv=(TextView) emptyView.findViewById(R.id.empty_view_tv);
        // The empty view is attached but switched off, so nothing shows before the first result;
        // clearAllNotify is what switches it on.
        RxView.visibility(emptyViewTv).call(true);
        cloudOrderAdapter.setEmptyView(emptyView);
        cloudOrderAdapter.isUseEmpty(false);
        // Positions reported by this listener are used directly as indexes into
        // cloudExpiredOrderList.
        expiredOrderRecyclerView.addOnItemTouchListener(recyclerViewListener);
        cloudOrderAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    }

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are registered each time the fragment starts, not once in initView.
        registerRxBus();
    }

    private void registerRxBus() {
        // The event carries the full, unfiltered order list; CloudPaidFragment listens for the
        // same event name, and each tab keeps its own subset in notifyData.
        mRxManager.on("event_get_order_list_success", new Action1<List<CloudOrderData>>() {
            @Override
            public void call(List<CloudOrderData> cloudOrderData) {
                // When isFinishing() is true the event is dropped and the list is left as it was.
                if (!isFinishing()) {
                    if (!ListUtil.isEmpty(cloudOrderData)) {
                        notifyData(cloudOrderData);
                    } else {
                        clearAllNotify();
                    }
                }
            }
        });

        // The failure payload is ignored; any failure simply shows the empty state.
        mRxManager.on("event_get_order_list_failed", new Action1<String>() {
            @Override
            public void call(String s) {
                if (!isFinishing()) {
                    clearAllNotify();
                }
            }
        });
    }


    /**
     * 获取已过期的订单
     */
    private void getExpiredOrderList() {
        // With no camera, no loading indicator is shown and no request is sent.
        if (mCamera != null) {
            showLoading();
            // The subscription is kept so that onDestroyView can cancel a request still in flight.
            getCloudOrderListSubscription = ApiHttp.getInstance().getCloudStorageOrderList(
                    AppConfig.getUserName(),
                    AppConfig.getLoginToken(),
                    mCamera.getMasterId(),
                    mCamera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String orders) {
                            Logger.d("CloudExpiredFragment-------------getCloudStorageOrderList----orders = " + orders);
                            hideLoading();
                            // An empty response hides the loading indicator but leaves the current
                            // list untouched.
                            if (!TextUtils.isEmpty(orders)) {
                                // Only result type 0 is parsed as an order list; every other type,
                                // 9002 included, ends in the empty state.
                                int type = JsonParser.getType(orders);
                                switch (type) {
                                    case 0:
                                        List<CloudOrderData> orderDataList = JsonParser.parseCloudOrderList(orders);
                                        if (!ListUtil.isEmpty(orderDataList)) {
                                            notifyData(orderDataList);
                                        } else {
                                            clearAllNotify();
                                        }
                                        break;
                                    case 9002:
                                        clearAllNotify();
                                        break;

                                    default:
                                        clearAllNotify();
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        // On a network or parse error only a toast is shown, and only while the
                        // fragment is visible; the list is not changed.
                        @Override
                        public void call(Throwable throwable) {
                            // 查询订单失败，友情提示
                            if (isVisible())
                                showShortToast(R.string.cloud_storage_get_order_fail);

                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudExpiredFragment--getCloudStorageOrderList");
                        }
                    });
        }
    }

    private void notifyData(List<CloudOrderData> lists) {
        // Clearing first makes each call replace the previous contents rather than append to them.
        cloudExpiredOrderList.clear();//先清空集合，获取最新数据
        for (CloudOrderData cloudOrderData : lists) {
            // For example, an order with payStatus "paid" and status "expired" is kept; "paid"
            // with "use" belongs to the paid tab, and "unpaid" with "expired" is dropped. Both
            // getters must return non-null, since equals is called on their results.
            if (cloudOrderData.getPayStatus().equals("paid") && cloudOrderData.getStatus().equals("expired")) {
                // Playback path, play time and model id are copied from the camera onto each kept
                // order, changing the caller's objects as well.
                if (mCamera != null) {
                    cloudOrderData.setPlayPath(mCamera.getPlayPath());
                    cloudOrderData.setPlayTime(mCamera.getPlayTime());
                    cloudOrderData.setModelId(mCamera.getModelId());
                }
                cloudExpiredOrderList.add(cloudOrderData);
            }
        }
        // If filtering removed every order, the empty view is shown instead of an empty list with
        // no hint.
        if (cloudExpiredOrderList.size() <= 0) {
            clearAllNotify();
        } else {
            cloudOrderAdapter.notifyDataSetChanged();
        }
    }

    private void clearAllNotify() {
        cloudOrderAdapter.isUseEmpty(true);
        emptyViewTv.setText(getString(R.string.cloud_storage_orders_empty));
        cloudExpiredOrderList.clear();
        // The recycled view pool is cleared only while the fragment is visible.
        if (isVisible())
            expiredOrderRecyclerView.getRecycledViewPool().clear();
        cloudOrderAdapter.notifyDataSetChanged();
    }

    OnItemClickListener recyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (position >= 0) {
                // The selected order is passed through the application singleton rather than the
                // Intent, so it must be set before the activity starts.
                BaseApplicationLike.getInstance().setCloudOrderData(cloudExpiredOrderList.get(position));
                startActivity(new Intent(getActivity(), CloudOrderDetailsActivity.class));
            }
        }
    };

    @Override
    public void onDestroyView() {

        // Cancels the order request if it is still running, so its callbacks do not touch views
        // that are being torn down.
        unSubscribe(getCloudOrderListSubscription);

        // The adapter and the view references are released only when isVisible() is true at this
        // point.
        if (isVisible()) {
            expiredOrderRecyclerView.setAdapter(null);
            expiredOrderRecyclerView = null;
            cloudOrderAdapter = null;
        }
        super.onDestroyView();
    }

}
