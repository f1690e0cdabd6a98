/*
 * Lists the current camera's cloud-storage orders that are paid and whose status is "use" or
 * "unuse", with a text placeholder when there are none. Orders arrive as bus events registered in
 * onStart or from the API request in getPaidOrderList. Both feed notifyData, which filters into
 * the list the adapter was built on, or clearAllNotify, which empties it and enables the empty
 * view. Because the adapter shares cloudPaidOrderList, the list is mutated in place and the
 * adapter is notified afterwards. A tap stores the chosen order on the application singleton and
 * opens the details screen.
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

/**
 * 已支付订单
 */
public class CloudPaidFragment extends BaseFragment {

    /**
     * Set by CloudPaidFragment_ViewBinding; it is null before binding and after unbind.
     */
    @BindView(R.id.order_paid_recyclerView)
    RecyclerView orderPaidRecyclerView;

    /**
     * Shared with the adapter and with the click listener, which reads rows by position from it.
     */
    private List<CloudOrderData> cloudPaidOrderList = new ArrayList<>();
    private CloudOrderAdapter cloudOrderAdapter;
    private Subscription getCloudOrderListSubscription = null;
    private Subscription mealCardSubscription = null;
    private TextView emptyViewTv;
    /**
     * Taken from the application's current camera in initData; a null camera means no request and
     * no copied playback fields.
     */
    private Camera mCamera;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_order_paid, container, false);
    }

    @Override
    protected void initView() {
        Logger.d("CloudPaidFragment   initView");
        // The adapter is built on cloudPaidOrderList itself, not on a copy.
        cloudOrderAdapter = new CloudOrderAdapter(this, cloudPaidOrderList);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        orderPaidRecyclerView.setLayoutManager(mLayoutManager);
        orderPaidRecyclerView.setAdapter(cloudOrderAdapter);
        View emptyView= LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,orderPaidRecyclerView,false);
        emptyViewTv=(TextView) emptyView.findViewById(R.id.empty_view_tv);
        // The placeholder text is made visible but the adapter's empty view stays off until
        // clearAllNotify enables it.
        RxView.visibility(emptyViewTv).call(true);
        cloudOrderAdapter.setEmptyView(emptyView);
        cloudOrderAdapter.isUseEmpty(false);
        orderPaidRecyclerView.addOnItemTouchListener(recyclerViewListener);
        cloudOrderAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    }

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start of the fragment.
        registerRxBus();
    }

    private void registerRxBus() {
        // This event name is shared with CloudExpiredFragment; the list arrives unfiltered and
        // this tab keeps only its own statuses in notifyData.
        mRxManager.on("event_get_order_list_success", new Action1<List<CloudOrderData>>() {
            @Override
            public void call(List<CloudOrderData> cloudOrderData) {
                // Events that arrive once isFinishing() is true are ignored.
                if (!isFinishing()) {
                    if (!ListUtil.isEmpty(cloudOrderData)) {
                        notifyData(cloudOrderData);
                    } else {
                        clearAllNotify();
                    }
                }
            }
        });
        // Any failure event leads to the empty state; its message is not used.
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
     * 获取已支付的订单
     */
    private void getPaidOrderList() {
        // Without a camera the loading indicator is never shown and no call is made.
        if (mCamera != null) {
            showLoading();
            // Kept so onDestroyView can cancel the request if it has not finished.
            getCloudOrderListSubscription = ApiHttp.getInstance().getCloudStorageOrderList(
                    AppConfig.getUserName(),
                    AppConfig.getLoginToken(),
                    mCamera.getMasterId(),
                    mCamera.getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String orders) {
                            Logger.d("CloudPaidFragment-------------getPaidOrderList----orders = " + orders);
                            hideLoading();
                            // An empty body only hides the loading indicator; the list keeps its
                            // previous contents.
                            if (!TextUtils.isEmpty(orders)) {
                                // Type 0 is the only case that parses orders; 9002 and every other
                                // type clear the list.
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
                        // Errors show a toast only while visible and leave the current list in
                        // place.
                        @Override
                        public void call(Throwable throwable) {
                            // 查询订单失败，友情提示
                            if (isVisible())
                                showShortToast(R.string.cloud_storage_get_order_fail);

                            throwable.printStackTrace();
                            Logger.e(throwable, "CloudPaidFragment--getCloudStorageOrderList");
                        }
                    });
        }
    }

    private void notifyData(List<CloudOrderData> lists) {
        // Emptying first means each result replaces the list instead of adding to it.
        cloudPaidOrderList.clear();//先清空集合，获取最新数据
        for (CloudOrderData cloudOrderData : lists) {
            // For example, "paid" with "use" or "unuse" is kept, "paid" with "expired" is left for
            // the expired tab, and "unpaid" with "use" is dropped. Both getters must return
            // non-null values.
            if (cloudOrderData.getPayStatus().equals("paid") && (cloudOrderData.getStatus().equals("use") || cloudOrderData.getStatus().equals("unuse"))) {
                // Copies the camera's playback path, play time and model id onto each kept order
                // object.
                if (mCamera != null) {
                    cloudOrderData.setPlayPath(mCamera.getPlayPath());
                    cloudOrderData.setPlayTime(mCamera.getPlayTime());
                    cloudOrderData.setModelId(mCamera.getModelId());
                }
                cloudPaidOrderList.add(cloudOrderData);
            }
        }
        // When no order passes the filter, the empty view is shown.
        if (cloudPaidOrderList.size() <= 0) {
            clearAllNotify();
        } else {
            Logger.d("CloudPaidFragment-----cloudPaidOrderList"+cloudPaidOrderList.size());
            cloudOrderAdapter.notifyDataSetChanged();
        }
    }


    private void clearAllNotify() {
        cloudOrderAdapter.isUseEmpty(true);
        emptyViewTv.setText(getString(R.string.cloud_storage_orders_empty));
        cloudPaidOrderList.clear();
        if (isVisible())
            orderPaidRecyclerView.getRecycledViewPool().clear();
        cloudOrderAdapter.notifyDataSetChanged();
    }

    OnItemClickListener recyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (position >= 0) {
                // The order is handed over through the application singleton, so it is set before
                // startActivity.
                BaseApplicationLike.getInstance().setCloudOrderData(cloudPaidOrderList.get(position));
                startActivity(new Intent(getActivity(), CloudOrderDetailsActivity.class));
            }
        }
    };

    @Override
    public void onDestroyView() {

        // Stops a running order request so its callbacks cannot reach views being destroyed.
        unSubscribe(getCloudOrderListSubscription);
        unSubscribe(mealCardSubscription);

        // View and adapter references are dropped only if isVisible() is true at this moment.
        if (isVisible()) {
            orderPaidRecyclerView.setAdapter(null);
            orderPaidRecyclerView = null;
            cloudOrderAdapter = null;
        }
        super.onDestroyView();
    }
}
