/*
 * Checks a camera's orders screen against the test server's cloud state. Each test adds a plan and
 * creates paid and unpaid orders at times set relative to now. It then reaches the orders screen
 * through the camera's cloud page with ordersScreen. The first test checks how the orders split
 * over the paid, pending and expired lists, then cancels the pending order from its details; the
 * second pays the pending order from its row. find reads the server's orders back, so a cancelled
 * order can be seen to be gone.
 */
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
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudMyOrderActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStoragePayResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.CloudState;

/** A camera's orders: paid, pending and expired, an order's details, cancelling it. */
public class CloudOrdersTest extends CloudCase {
    /**
     * One day in seconds (86400), the unit the cloud state takes for order times.
     */
    private static final long DAY = 24 * 3600L;

    @Test
    public void ordersPaidPendingExpiredAndCancel() {
        long now = System.currentTimeMillis() / 1000L;
        CloudState.Plan month = cloud.addPlan("en", 7, 30, "9.99", 4.99f);
        // These two paid orders, forty days and one day old, are expected to fill the paid list
        // and the expired list with one row each.
        paidOrder(month, now - 40 * DAY);
        paidOrder(month, now - DAY);
        CloudState.Order pending = cloud.order(USER, UID, month, now - 3600);
        // This unpaid order is 25 hours old (90000 s, past the 86400 s of a day), so it is
        // expected to drop out of the pending list and leave only the order from an hour ago.
        cloud.order(USER, UID, month, now - 25 * 3600);

        Activity orders = ordersScreen();
        RecyclerView paid = orders.findViewById(R.id.order_paid_recyclerView);
        RecyclerView unpaid = orders.findViewById(R.id.pending_order_recyclerView);
        RecyclerView expired = orders.findViewById(R.id.expired_order_recyclerView);
        // Waiting for the first paid row before counting lets the counts run once the lists have
        // been filled.
        Steps.row(paid, 0);
        assertEquals(1, Steps.rows(paid));
        assertEquals(1, Steps.rows(expired));
        assertEquals("an unpaid order lapses after 24 hours", 1, Steps.rows(unpaid));
        View row = Steps.row(unpaid, 0);
        assertEquals(orders.getString(R.string.cloud_storage_pending), ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());

        Steps.touch(unpaid, 0);
        Activity details = Device.next(orders, 3000);
        assertEquals(CloudOrderDetailsActivity.class, details.getClass());
        assertTrue(((TextView) details.findViewById(R.id.tv_order_number)).getText().toString().contains(pending.orderId));
        details.findViewById(R.id.tv_cancel_order).performClick();
        // The cancel button shows a confirmation dialog, which is the latest dialog shown; its
        // positive button goes ahead with the cancel.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((MaterialDialog) confirm).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Steps.waitFor(details::isFinishing, 5000));
        assertEquals(details.getString(R.string.cloud_storage_cancel_order_success), Steps.toast());
        // The order must be gone from the server as well as from the screen.
        assertNull(find(pending.orderId));
        assertTrue("pending tab emptied", Steps.waitFor(() -> Steps.rows(unpaid) == 0, 3000));
    }

    @Test
    public void payPendingOrderFromTheList() {
        long now = System.currentTimeMillis() / 1000L;
        CloudState.Plan month = cloud.addPlan("en", 7, 30, "9.99", 4.99f);
        paidOrder(month, now - 40 * DAY);
        CloudState.Order pending = cloud.order(USER, UID, month, now - 3600);
        // the test's card provider takes the money
        cloud.payments = (order, model, token) -> order == pending;

        Activity orders = ordersScreen();
        RecyclerView unpaid = orders.findViewById(R.id.pending_order_recyclerView);
        // The pending row's pay button opens a dialog of payment methods, and the card option must
        // be shown in it.
        Steps.row(unpaid, 0).findViewById(R.id.tv_pay).performClick();
        Dialog payWith = ShadowDialog.getLatestDialog();
        assertTrue(payWith.findViewById(R.id.iv_cloud_service_pay_stripe_pay).isShown());
        payWith.findViewById(R.id.tv_cloud_service_pay).performClick();
        CloudBuyTest.enterCard("4242424242424242", "1230", "123");
        // Once the card is taken, the result screen opens, the orders screen finishes, and the
        // server marks the order paid and in use.
        Activity result = Device.next(orders, 5000);
        assertEquals(CloudStoragePayResultActivity.class, result.getClass());
        assertTrue(orders.isFinishing());
        assertEquals("paid", pending.payStatus);
        assertEquals("use", pending.status(System.currentTimeMillis() / 1000L));
    }

    /** Cloud tab, the camera, my orders. */
    private static Activity ordersScreen() {
        Activity user = userScreen();
        user.findViewById(R.id.my_order_layout).performClick();
        Activity orders = Device.next(user, 3000);
        assertEquals(CloudMyOrderActivity.class, orders.getClass());
        return orders;
    }

    /**
     * Searches the user's orders on the server at the current time, passing null as the second
     * argument. It returns null when no order has the id, which the cancel test reads as the order
     * having been removed.
     */
    private CloudState.Order find(String orderId) {
        for (CloudState.Order o : cloud.ordersOf(USER, null, System.currentTimeMillis() / 1000L)) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }
}
