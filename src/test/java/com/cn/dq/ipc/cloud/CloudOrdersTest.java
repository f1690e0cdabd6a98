package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudMyOrderActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStoragePayResultActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.CloudState;
import server.VendorServer;

/** A camera's orders: paid, pending and expired, an order's details, cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class CloudOrdersTest {
    private static final long DAY = 24 * 3600L;
    private VendorServer.Handle server;
    private CloudState cloud;

    @Before
    public void start() {
        ShadowLog.stream = System.out;
        server = CloudStart.server();
        cloud = server.cloud();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void ordersPaidPendingExpiredAndCancel() {
        long now = System.currentTimeMillis() / 1000L;
        CloudState.Plan month = cloud.addPlan("en", 7, 30, "9.99", 4.99f);
        CloudStart.paidOrder(server, month, now - 40 * DAY);
        CloudStart.paidOrder(server, month, now - DAY);
        CloudState.Order pending = cloud.order(CloudStart.USER, CloudStart.UID, month, now - 3600);
        cloud.order(CloudStart.USER, CloudStart.UID, month, now - 25 * 3600);

        Activity orders = ordersScreen();
        RecyclerView paid = orders.findViewById(R.id.order_paid_recyclerView);
        RecyclerView unpaid = orders.findViewById(R.id.pending_order_recyclerView);
        RecyclerView expired = orders.findViewById(R.id.expired_order_recyclerView);
        CloudStart.row(paid, 0);
        assertEquals(1, CloudStart.rows(paid));
        assertEquals(1, CloudStart.rows(expired));
        assertEquals("an unpaid order lapses after 24 hours", 1, CloudStart.rows(unpaid));
        View row = CloudStart.row(unpaid, 0);
        assertEquals(orders.getString(R.string.cloud_storage_pending), ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());

        CloudStart.tap(unpaid, 0);
        Activity details = Device.next(orders, 3000);
        assertEquals(CloudOrderDetailsActivity.class, details.getClass());
        assertTrue(((TextView) details.findViewById(R.id.tv_order_number)).getText().toString().contains(pending.orderId));
        details.findViewById(R.id.tv_cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((MaterialDialog) confirm).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(CloudStart.waitFor(details::isFinishing, 5000));
        assertEquals(details.getString(R.string.cloud_storage_cancel_order_success), CloudStart.lastToast());
        assertNull(find(pending.orderId));
        assertTrue("pending tab emptied", CloudStart.waitFor(() -> CloudStart.rows(unpaid) == 0, 3000));
    }

    @Test
    public void payPendingOrderFromTheList() {
        long now = System.currentTimeMillis() / 1000L;
        CloudState.Plan month = cloud.addPlan("en", 7, 30, "9.99", 4.99f);
        CloudStart.paidOrder(server, month, now - 40 * DAY);
        CloudState.Order pending = cloud.order(CloudStart.USER, CloudStart.UID, month, now - 3600);
        // the test's card provider takes the money
        cloud.payments = (order, model, token) -> order == pending;

        Activity orders = ordersScreen();
        RecyclerView unpaid = orders.findViewById(R.id.pending_order_recyclerView);
        CloudStart.row(unpaid, 0).findViewById(R.id.tv_pay).performClick();
        Dialog payWith = ShadowDialog.getLatestDialog();
        assertTrue(payWith.findViewById(R.id.iv_cloud_service_pay_stripe_pay).isShown());
        payWith.findViewById(R.id.tv_cloud_service_pay).performClick();
        CloudBuyTest.enterCard("4242424242424242", "1230", "123");
        Activity result = Device.next(orders, 5000);
        assertEquals(CloudStoragePayResultActivity.class, result.getClass());
        assertTrue(orders.isFinishing());
        assertEquals("paid", pending.payStatus);
        assertEquals("use", pending.status(System.currentTimeMillis() / 1000L));
    }

    /** Cloud tab, the camera, my orders. */
    private static Activity ordersScreen() {
        MainActivity main = CloudStart.loggedIn();
        View row = CloudStart.row(CloudStart.cloudTab(main).getView().findViewById(R.id.camera_cloud_storage_recyclerView), 0);
        row.findViewById(R.id.layout_camera_cloud_storage).performClick();
        Activity user = Device.next(main, 3000);
        assertEquals(CloudStorageUserActivity.class, user.getClass());
        user.findViewById(R.id.my_order_layout).performClick();
        Activity orders = Device.next(user, 3000);
        assertEquals(CloudMyOrderActivity.class, orders.getClass());
        return orders;
    }

    private CloudState.Order find(String orderId) {
        for (CloudState.Order o : cloud.ordersOf(CloudStart.USER, null, System.currentTimeMillis() / 1000L)) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }
}
