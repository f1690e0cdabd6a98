/*
 * Buys cloud storage plans for a camera from the camera list, using the cloud state, USER and UID
 * that CloudCase provides. start adds three "en" plans and one "cn" plan. In the default locale,
 * cycle 7 has two plans (totalTime 30 and 365) and cycle 30 has one. Tests reach the pay screen
 * through buyScreen or payScreenForSecondPlan and pay through enterCard. They then check orders,
 * their payStatus and the service status the cloud state reports for the current time in seconds.
 */
package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudMyOrderActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordPayActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStoragePayResultActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.stripe.android.view.CardMultilineWidget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.CloudState;

/** Buying a plan for a camera from the camera list and paying by card. */
public class CloudBuyTest extends CloudCase {

    @Before
    public void start() {
        // The first number is the plan's storage cycle and the second its totalTime. The float is
        // the price the screens show, as the $49.9 and 29.0 checks below bear out.
        cloud.addPlan("en", 7, 30, "9.99", 4.99f);
        cloud.addPlan("en", 7, 365, "99.00", 49.9f);
        cloud.addPlan("en", 30, 30, "19.99", 9.99f);
        cloud.addPlan("cn", 7, 30, "39", 29f);
    }

    @Test
    public void buyPlanAndPayByCard() {
        List<CloudState.Order> charged = new ArrayList<>();
        // the test's card provider takes the money
        cloud.payments = (order, model, token) -> token.startsWith("tok_") && charged.add(order);
        CloudRecordPayActivity pay = payScreenForSecondPlan();
        enterCard(pay, "4242424242424242", "1230", "123");
        Activity result = Device.next(pay, 5000);
        assertEquals(CloudStoragePayResultActivity.class, result.getClass());
        assertEquals(result.getString(R.string.cloud_service_pay_credit_card), ((TextView) result.findViewById(R.id.tv_pay_model)).getText().toString());
        // The 49.9f plan price appears as "$49.9".
        assertEquals("$49.9", ((TextView) result.findViewById(R.id.tv_pay_price)).getText().toString());
        assertEquals(1, charged.size());
        // The second plan of cycle 7 is the one with totalTime 365.
        assertEquals(365, charged.get(0).totalTime);
        assertEquals("paid", charged.get(0).payStatus);
        // Once paid, the camera's cloud status at the current second is "use".
        assertEquals("use", cloud.status(UID, System.currentTimeMillis() / 1000L));
    }

    @Test
    public void cardPaymentIsDeclinedUnlessPaid() {
        CloudRecordPayActivity pay = payScreenForSecondPlan();
        enterCard(pay, "4242424242424241", "1230", "123");
        // This number is rejected with the card error toast before the order can be paid.
        assertEquals(pay.getString(R.string.cloud_service_pay_credit_card_error), Steps.toast());
        Device.settle(2000); // the pay button takes one tap in two seconds
        enterCard(pay, "4242424242424242", "1230", "123");
        // This test sets no payments hook, and the card comes back declined with this message.
        assertTrue(Steps.waitFor(() -> "Your card was declined.".equals(Steps.toast()), 5000));
        Device.settle(300);
        // No result screen starts after the decline.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The order is still there, unpaid, and no service is active for the camera.
        CloudState.Order order = cloud.ordersOf(USER, UID, System.currentTimeMillis() / 1000L).get(0);
        assertEquals("unpaid", order.payStatus);
        assertNull(cloud.service(UID, System.currentTimeMillis() / 1000L));
    }

    @Test
    public void pendingOrderIsPaidOrCancelledBeforeANewOne() {
        // An order for plan 1 created 600 s ago is still pending.
        cloud.order(USER, UID, cloud.plan(1), System.currentTimeMillis() / 1000L - 600);
        MainActivity main = loggedIn();
        Activity buy = buyScreen(main);
        buy.findViewById(R.id.cloud_record_pay_tv).performClick();
        // Pay now brings up the existing-order alert instead of the pay screen.
        assertTrue(Steps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog existing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(buy.getString(R.string.cloud_storage_existing_order), shadowOf(existing).getMessage().toString());
        existing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity orders = Device.next(buy, 3000);
        assertEquals(CloudMyOrderActivity.class, orders.getClass());
        // The positive button opens the order list with position 1 in the intent.
        assertEquals(1, orders.getIntent().getIntExtra("position", 0));
        // No second order is created.
        assertEquals(1, cloud.ordersOf(USER, UID, System.currentTimeMillis() / 1000L).size());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void alipayLeavesOrderUnpaid() {
        MainActivity main = loggedIn();
        Activity buy = buyScreen(main);
        TextView payNow = buy.findViewById(R.id.cloud_record_pay_tv);
        // The pay button ends with the cn plan's 29f price shown as 29.0 after the currency sign.
        assertTrue(payNow.getText().toString(), payNow.getText().toString().endsWith("\uffe529.0"));
        payNow.performClick();
        Activity pay = Device.next(buy, 5000);
        assertEquals(CloudRecordPayActivity.class, pay.getClass());
        // Alipay is already chosen on this locale's pay screen.
        assertTrue(pay.findViewById(R.id.cloud_service_pay_alipay_iv).isSelected());
        pay.findViewById(R.id.cloud_service_pay_tv).performClick();
        // The failure toast carries 6001, and the order stays unpaid.
        assertTrue(Steps.waitFor(() -> pay.getString(R.string.cloud_service_pay_fail, 6001).equals(Steps.toast()), 5000));
        assertEquals("unpaid", cloud.ordersOf(USER, UID, System.currentTimeMillis() / 1000L).get(0).payStatus);
    }

    @Test
    public void anotherCycleOrdersItsOwnPlan() {
        Activity buy = buyScreen(loggedIn());
        // the plans load again (first cycle shown) when the camera's protocol version comes in
        Device.settle(1000);
        RecyclerView cycles = buy.findViewById(R.id.rv_cloud_record_time);
        RecyclerView prices = buy.findViewById(R.id.rv_cloud_record_price);
        // The price row is touched before the cycle row, so choosing the cycle must reset the plan
        // list.
        Steps.touch(prices, 1); // the second plan of the first cycle
        Steps.touch(cycles, 1); // then the cycle that has one plan
        // Cycle 30 has only one plan, so its price list has one row.
        assertEquals(1, Steps.rows(prices));
        buy.findViewById(R.id.cloud_record_pay_tv).performClick();
        Activity pay = Device.next(buy, 5000);
        assertEquals(CloudRecordPayActivity.class, pay.getClass());
        CloudState.Order order = cloud.ordersOf(USER, UID, System.currentTimeMillis() / 1000L).get(0);
        // The new order belongs to cycle 30, not to the earlier price choice.
        assertEquals(30, order.storageCycle);
    }

    /** Cameras tab, the camera's cloud button, the second plan of the first cycle, pay now. */
    private CloudRecordPayActivity payScreenForSecondPlan() {
        Activity buy = buyScreen(loggedIn());
        RecyclerView cycles = buy.findViewById(R.id.rv_cloud_record_time);
        RecyclerView prices = buy.findViewById(R.id.rv_cloud_record_price);
        Steps.row(cycles, 1);
        // The first cycle, 7, has two "en" plans.
        assertEquals(2, Steps.rows(prices));
        // Picks the second one, priced 49.9f.
        Steps.touch(prices, 1);
        TextView payNow = buy.findViewById(R.id.cloud_record_pay_tv);
        assertTrue(payNow.getText().toString(), payNow.getText().toString().endsWith("$49.9"));
        payNow.performClick();
        Activity pay = Device.next(buy, 5000);
        assertEquals(CloudRecordPayActivity.class, pay.getClass());
        return (CloudRecordPayActivity) pay;
    }

    /** Pays by card: the card dialog, its number, expiry and CVC fields, confirm. */
    private static void enterCard(Activity pay, String number, String expiry, String cvc) {
        // The pay button opens the card dialog when card payment is selected.
        pay.findViewById(R.id.cloud_service_pay_tv).performClick();
        enterCard(number, expiry, cvc);
    }

    /** Fills in the card dialog that a pay button opened and confirms it. */
    static void enterCard(String number, String expiry, String cvc) {
        // Waits up to 3 s for the latest dialog to be a MaterialDialog that is showing.
        assertTrue("card dialog", Steps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        CardMultilineWidget card = (CardMultilineWidget) d.getCustomView();
        List<EditText> fields = new ArrayList<>();
        // Collects the widget's shown EditTexts depth-first in layout order. Indexes 0, 1 and 2
        // are taken as number, expiry and CVC.
        editTexts(card, fields);
        fields.get(0).setText(number);
        fields.get(1).setText(expiry);
        fields.get(2).setText(cvc);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the confirm's work run before the caller checks toasts or screens.
        Device.settle(200);
    }

    /**
     * A shown EditText is added, and a ViewGroup is searched child by child in order. Hidden
     * EditTexts are skipped, so the indexes count only shown fields.
     */
    private static void editTexts(View v, List<EditText> into) {
        if (v instanceof EditText && v.isShown()) {
            into.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                editTexts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
