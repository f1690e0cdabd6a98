/*
 * The screen shows the user's cloud-storage orders in three tab pages: paid, pending and expired.
 * It fetches the order list for the current camera once, on the first onStart. When the response
 * comes back, it posts the parsed list or a failure on RxBus under an event name, so whatever
 * listens for those events gets the result. The subscription is kept in a field so it can be
 * released in onDestroy. The starting tab comes from the "position" intent extra.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.ViewPageFragmentAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseViewPagerActivity;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.ui.fragment.CloudExpiredFragment;
import com.cn.dq.ipc.ui.fragment.CloudPaidFragment;
import com.cn.dq.ipc.ui.fragment.CloudPendingFragment;
import com.cn.dq.ipc.widget.NoScrollViewPager;
import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 我的订单Activity
 */
public class CloudMyOrderActivity extends BaseViewPagerActivity {

    /**
     * Taken from the app-wide current camera in initData. If it is null, no request is made and no
     * loading indicator is shown.
     */
    private Camera mCamera;
    /**
     * Makes sure the list is fetched only once. Later onStart calls, such as when the user returns
     * from another screen, do not fetch it again.
     */
    private boolean isFirst = true;
    /**
     * The pending request, kept so onDestroy can unsubscribe it.
     */
    private Subscription getCloudOrderListSubscription = null;

    /**
     * Index of the tab to open. It defaults to 0, the paid tab, and is read from the intent in
     * onView.
     */
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // The my_order array must have at least three entries. The order of the addTab calls fixes
        // the tab indexes (0 paid, 1 pending, 2 expired), and the "position" extra refers to these
        // indexes.
        String[] mTitle = getResources().getStringArray(R.array.my_order);
        adapter.addTab(mTitle[0], "paid", CloudPaidFragment.class, null);
        adapter.addTab(mTitle[1], "pending", CloudPendingFragment.class, null);
        adapter.addTab(mTitle[2], "expired", CloudExpiredFragment.class, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isFirst) {
            isFirst = false;
            getOrderList();
        }
    }

    /**
     * Asks the server for the orders of the current camera's master id and uid, using the stored
     * user name and login token. Both callbacks hide the loading indicator that is shown here.
     */
    private void getOrderList() {
        if (mCamera != null) {
            showLoading();
            getCloudOrderListSubscription = ApiHttp.getInstance().getCloudStorageOrderList(
                    AppConfig.getUserName()
                    , AppConfig.getLoginToken()
                    , mCamera.getMasterId()
                    , mCamera.getUid())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String orders) {
                                       Logger.d("CloudMyOrderActivity-------------getOrderList----orders = " + orders);
                                       hideLoading();
                                       // An empty response only hides the loading indicator.
                                       // Nothing is posted, so listeners get neither a list nor a
                                       // failure.
                                       if (!TextUtils.isEmpty(orders)) {
                                           int type = JsonParser.getType(orders);
                                           // A type of 0 means success, and the parsed list is
                                           // posted. Both 9002 and any other code post the failure
                                           // event with an empty string as the payload.
                                           switch (type) {
                                               case 0:
                                                   List<CloudOrderData> orderDataList = JsonParser.parseCloudOrderList(orders);
                                                   RxBus.getInstance().post("event_get_order_list_success", orderDataList);
                                                   break;
                                               case 9002:
                                                   RxBus.getInstance().post("event_get_order_list_failed", "");
                                                   break;
                                               default:
                                                   RxBus.getInstance().post("event_get_order_list_failed", "");
                                                   break;
                                           }
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A network or parse error posts the same failure event as a
                                    // non-zero type, and it also shows a toast.
                                    hideLoading();
                                    RxBus.getInstance().post("event_get_order_list_failed", "");
                                    showShortToast(R.string.cloud_storage_get_order_fail);
                                    throwable.printStackTrace();
                                    Logger.e(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                                }
                            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onView(NoScrollViewPager viewPager, TextView title) {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the index falls back to 0, so the paid tab opens.
            position = intent.getIntExtra("position", 0);
        }
        viewPager.setCurrentItem(position, true);
        title.setText(getString(R.string.cloud_storage_my_order));

    }

    @Override
    protected void onDestroy() {
        // Releases the in-flight request before the base class tears down, so the callbacks no
        // longer act on a screen that is being destroyed.
        unSubscribe(getCloudOrderListSubscription);
        super.onDestroy();
    }
}
