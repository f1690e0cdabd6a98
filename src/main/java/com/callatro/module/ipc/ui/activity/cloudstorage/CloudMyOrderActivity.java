/*
 * Shows the camera's cloud storage orders as three tabs: paid, pending and expired. On the first
 * start only, it fetches the order list and a list of storage schemes for the current camera.
 * Neither request fills the tabs directly. Each response is parsed and posted on RxBus under an
 * event key, carrying either the parsed list or an empty string, for whatever listens on those
 * keys. The two request handles are kept in fields so onDestroy can pass them to unsubscribe.
 * Nothing is requested when no current camera is set.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.rx.RxBus;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.camera.wakeup.DeviceUtil;
import app.res.ArrayRes;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;

import b.n.a.f_2;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.adapter.ViewPageFragmentAdapter;
import com.callatro.module.ipc.ui.fragment.CloudExpiredFragment;
import com.callatro.module.ipc.ui.fragment.CloudPaidFragment;
import com.callatro.module.ipc.ui.fragment.CloudPendingFragment;
import com.callatro.module.ipc.widget.NoScrollViewPager;

import g.k;
import g.n.b_2;

import java.util.List;

public class CloudMyOrderActivity extends BaseViewPagerActivity {
    /**
     * Guards onStart so that returning to this screen does not reload. A recreated activity is a
     * new instance and loads again.
     */
    private boolean firstStart = true;
    private Camera camera;
    /**
     * Tab index taken from the launching intent's "position" extra; it is 0 when the extra is
     * missing.
     */
    private int selectedPosition;
    private k orderListRequest = null;
    private k schemeRequest = null;

    @Override
    protected void initViews() {
        // Read once here. If it is null, both loaders return without sending a request.
        camera = BaseApplication.getInstance().getCurrentCamera();
    }

    @Override
    protected void setupPagerAdapter(ViewPageFragmentAdapter pagerAdapter) {
        // The string array must hold at least three titles. The order of the addPage calls fixes
        // tab indexes 0, 1 and 2, which the "position" extra refers to.
        final String[] orders = getResources().getStringArray(ArrayRes.my_order);
        pagerAdapter.addPage(orders[0], "paid", CloudPaidFragment.class, null);
        pagerAdapter.addPage(orders[1], "pending", CloudPendingFragment.class, null);
        pagerAdapter.addPage(orders[2], "expired", CloudExpiredFragment.class, null);
    }

    @Override
    protected void setupToolbar(NoScrollViewPager ordersPager, TextView toolbarTitle) {
        Intent intent = getIntent();
        if (intent != null) {
            selectedPosition = intent.getIntExtra("position", 0);
        }
        // With no intent the field keeps its default of 0, so the first tab is shown.
        ordersPager.setCurrentItem(selectedPosition, true);
        toolbarTitle.setText(getString(StringIds.cloud_storage_my_order));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
            loadOrderList();
            loadStorageSchemes();
        }
    }

    /**
     * Requests through getAlarmList with the short language code and the camera uid. The reply is
     * parsed with parseCloudSchemes before its type is checked, so the list is built even when the
     * type is non-zero, but it is posted only for type 0.
     */
    private void loadStorageSchemes() {
        if (camera != null) {
            schemeRequest = AccountApi.getInstance().getAlarmList(AppConfig.getResolvedUserName(),
                    AppConfig.getLoginToken(),
                    DeviceUtil.getShortLanguage(),
                    camera.getUid()).S(new b_2<String>() {
                @Override
                public void call(String response) {
                    dismissProgress();
                    // An empty or null reply posts nothing, so listeners get neither a success nor
                    // a failure event.
                    if (!TextUtils.isEmpty(response)) {
                        List orderDataList = IpcJsonCodec.parseCloudSchemes(response);
                        f_2.h("PayTag").k("CloudMyOrderActivity--call-list->" + orderDataList);
                        int code = CloudMessage.getType(response);
                        if (code == 0) {
                            RxBus.getInstance().post("event_list_cloudorderdata_camera_cloud_storage_schemes_success", orderDataList);
                        } else {
                            RxBus.getInstance().post("event_list_cloudorderdata_camera_cloud_storage_schemes_failed", "");
                        }
                    }
                }

            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissProgress();
                    RxBus.getInstance().post("event_list_cloudorderdata_camera_cloud_storage_schemes_failed", "");
                    f_2.e(throwable, "CloudMyOrderActivity--loadStorageSchemes");
                }
            });
        }
    }

    /**
     * Shows progress before the request, and both handlers dismiss it.
     */
    private void loadOrderList() {
        if (camera != null) {
            showProgress();
            orderListRequest = AccountApi.getInstance().getDeviceGroups(AppConfig.getResolvedUserName(),
                    AppConfig.getLoginToken(),
                    camera.getMasterId(),
                    camera.getUid()).S(new b_2<String>() {
                @Override
                public void call(String orders) {
                    f_2.b("CloudMyOrderActivity-------------getOrderList----orders = " + orders);
                    dismissProgress();
                    if (!TextUtils.isEmpty(orders)) {
                        int code = CloudMessage.getType(orders);
                        // Type 0 carries the orders. Type 9002 and every other non-zero type post
                        // the same failure event with an empty string, so listeners cannot tell
                        // them apart.
                        switch (code) {
                            case 0:
                                List orderDataList = IpcJsonCodec.parseCloudOrderList(orders);
                                f_2.h("PayTag").k("CloudMyOrderActivity--call-orderDataList->" + orderDataList.toString());
                                RxBus.getInstance().post("EVENT_LIST_CLOUDORDERDATA_CAMERA_GET_ORDER_LIST_SUCCESS", orderDataList);
                                break;
                            case 9002:
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", "");
                                break;
                            default:
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", "");
                        }
                    }
                }
            }, new b_2<Throwable>() {
                // A request error also shows a toast, which the non-zero type branch above does
                // not.
                @Override
                public void call(Throwable throwable) {
                    dismissProgress();
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", "");
                    showToastRes(StringIds.cloud_storage_get_order_fail);
                    throwable.printStackTrace();
                    f_2.e(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Both handles stay null when no camera was set, so in that case they are passed here as
        // null.
        unsubscribe(orderListRequest);
        unsubscribe(schemeRequest);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(final Bundle arg0) {
        super.onCreate(arg0);
    }
}
