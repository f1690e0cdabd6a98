/*
 * Checks refill card activation for a camera with no service, reached through the buy screen's
 * refill button. start adds a plan so the buy screen has one to show. One test types a code of the
 * wrong length and then the right code, and checks that the server ties the card to the camera and
 * that the service is in use. The other test types an unknown code and a card already used by
 * another camera; both must be refused, the screen must stay open, and the camera must get no
 * service.
 */
package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordRefillActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.CloudState;

/** Activating a refill card for a camera, from the camera list's cloud button and the buy screen. */
public class CloudRefillTest extends CloudCase {

    @Before
    public void start() {
        cloud.addPlan("en", 7, 30, "9.99", 4.99f);
    }

    @Test
    public void refillCardActivatesService() {
        CloudState.Card card = cloud.addCard("4711000012345678", 7, 90);
        Activity refill = refillScreen();
        View activate = refill.findViewById(R.id.refill_activate_tv);
        EditText code = refill.findViewById(R.id.refill_activate_code_et);
        // Fifteen digits leave the activate button disabled.
        code.setText("471100001234567");
        assertFalse("a code has 16 characters", activate.isEnabled());
        code.setText("4711000012345678");
        // The typed 16 digits are shown in four groups of four, separated by spaces.
        assertEquals("4711 0000 1234 5678", code.getText().toString());
        activate.performClick();
        assertTrue(Steps.waitFor(refill::isFinishing, 5000));
        assertEquals(refill.getString(R.string.cloud_storage_card_activation_success), Steps.toast());
        // The server records the card as used for this camera, and the camera's service status is
        // now "use".
        assertEquals(UID, card.usedFor);
        assertEquals("use", cloud.status(UID, System.currentTimeMillis() / 1000L));
    }

    @Test
    public void unknownOrUsedCardIsRefused() {
        // The known card is marked as used by another camera before the test starts.
        cloud.addCard("4711000012345678", 7, 90).usedFor = "OTHERCAM000000000001";
        Activity refill = refillScreen();
        EditText code = refill.findViewById(R.id.refill_activate_code_et);
        for (String c : new String[]{"1111222233334444", "4711000012345678"}) {
            code.setText(c);
            refill.findViewById(R.id.refill_activate_tv).performClick();
            // Each code must bring the activation-failure toast within 5 s.
            assertTrue(Steps.waitFor(() -> refill.getString(R.string.cloud_storage_active_code_fail).equals(Steps.toast()), 5000));
            // Clearing the toasts means the next code's wait matches only its own toast.
            ShadowToast.reset();
        }
        assertFalse(refill.isFinishing());
        assertNull(cloud.service(UID, System.currentTimeMillis() / 1000L));
    }

    /** Cameras tab, the camera's cloud button (no service yet: the buy screen), refill card. */
    private static Activity refillScreen() {
        Activity buy = buyScreen(loggedIn());
        buy.findViewById(R.id.cloud_record_refill_card_tv).performClick();
        Activity refill = Device.next(buy, 3000);
        assertEquals(CloudRecordRefillActivity.class, refill.getClass());
        return refill;
    }
}
