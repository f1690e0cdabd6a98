/*
 * Lists the current camera's cloud storage orders that are paid and expired. On each start it
 * subscribes to the order-list success and failure events. A non-empty success list is filtered
 * into the orders list behind the adapter, while an empty list, a failure, or a filter that leaves
 * nothing switches the adapter to its empty view. Tapping a row hands that order to
 * CloudOrderHolder and opens CloudOrderDetailsActivity.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.wakeup.ListUtils;
import b.app.module.ipc.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.CloudOrderHolder;
import b.n.a.f_2;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CloudOrderAdapter;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;

import g.k;
import g.n.b_2;

import java.util.ArrayList;
import java.util.List;

public class CloudExpiredFragment extends BaseFragment {


    /**
     * Read once in initData. Its play path, play time and model id are copied onto each order that
     * is shown.
     */
    private Camera camera;
    @BindView(R2.id.expired_order_recyclerView)
    RecyclerView expiredOrderRecyclerView;
    private TextView emptyTextView;
    private k subscription4 = null;
    /**
     * The adapter is built over this list, and the code only clears and refills it in place before
     * notifying the adapter. Row positions therefore index it directly.
     */
    private List<CloudOrderData> orders = new ArrayList<>();
    private CloudOrderAdapter orderAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes2.fragment_cloud_order_expired, container, false);
    }

    @Override
    protected void initData() {
        camera = BaseApplication.getInstance().getCurrentCamera();

    }

    @Override
    protected void initView() {
        f_2.b("CloudCancalledFragment   initView");
        orderAdapter = new CloudOrderAdapter(this, orders);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        expiredOrderRecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        expiredOrderRecyclerView.setAdapter(orderAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.common_empty_view, expiredOrderRecyclerView, false);
        emptyTextView = (TextView) emptyView.findViewById(IdRes.empty_view_tv);
        b.k.a.b.a_2.h(emptyTextView).call(true);
        orderAdapter.setEmptyView(emptyView);
        // The empty view is attached but kept off until showEmptyView turns it on.
        orderAdapter.isUseEmpty(false);
        expiredOrderRecyclerView.addOnItemTouchListener(itemClickListener);
        orderAdapter.openLoadAnimation(2);
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Negative positions are ignored. Otherwise the order at that position in orders, the
            // same list the adapter shows, is stored in the holder before the details screen
            // starts.
            if (position >= 0) {
                CloudOrderHolder.getInstance().setOrderData(orders.get(position));
                Intent intent = new Intent(getActivity(), CloudOrderDetailsActivity.class);
                startActivity(intent);
            }

        }
    };


    @Override
    public void onDestroyView() {
        unsubscribe(subscription4);
        if (isVisible()) {
            expiredOrderRecyclerView.setAdapter(null);
            expiredOrderRecyclerView = null;
            orderAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes on every start, so the list follows each order-list event while the fragment
        // is started.
        subscribeOrderEvents();


    }

    private void subscribeOrderEvents() {
        requestManager.subscribeEvent("EVENT_LIST_CLOUDORDERDATA_CAMERA_GET_ORDER_LIST_SUCCESS",
                new b_2<List<CloudOrderData>>() {
                    @Override
                    public void call(List<CloudOrderData> cloudOrderDataList) {
                        if (isActivityGone()) {
                            return;
                        }
                        // An empty event list goes straight to the empty view without filtering.
                        if (!ListUtils.isEmpty(cloudOrderDataList)) {
                            showExpiredOrders(cloudOrderDataList);
                        } else {
                            showEmptyView();
                        }
                    }
                });
        requestManager.subscribeEvent("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED",
                new b_2<String>() {
                    @Override
                    public void call(String s) {
                        if (isActivityGone()) {
                            return;
                        }
                        // A failed order-list request is shown the same way as an empty result.
                        showEmptyView();

                    }
                });
    }

    private void showEmptyView() {
        // Turning on the empty view also clears orders, so the adapter has no order rows left to
        // draw.
        orderAdapter.isUseEmpty(true);
        emptyTextView.setText(getString(StringIds.cloud_storage_orders_empty));
        orders.clear();
        // The recycled view pool is cleared only while visible, because onDestroyView sets the
        // recycler field to null under the same check.
        if (isVisible()) {
            expiredOrderRecyclerView.getRecycledViewPool().clear();
        }
        orderAdapter.notifyDataSetChanged();
    }


    private void showExpiredOrders(List<CloudOrderData> cloudOrderDataList) {
        orders.clear();
        for (CloudOrderData cloudOrderData : cloudOrderDataList) {
            // Keeps only orders whose pay status is "paid" and whose status is "expired". For
            // example, paid with status "use" or unpaid with status "expired" are dropped.
            if (cloudOrderData.getPayStatus().equals("paid") && cloudOrderData.getStatus().equals("expired")) {
                // Camera details are copied only when initData found a current camera.
                if (camera != null) {
                    cloudOrderData.setPlayPath(camera.getPlayPath());
                    cloudOrderData.setPlayTime(camera.getPlayTime());
                    cloudOrderData.setModelId(camera.getModelId());
                }
                orders.add(cloudOrderData);
            }
        }
        // If filtering leaves nothing, the empty view is shown even though the event list was not
        // empty.
        if (orders.size() <= 0) {
            showEmptyView();
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }


}
