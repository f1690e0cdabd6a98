package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordRefillActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import server.CloudState;
import server.VendorServer;

/** Activating a refill card for a camera, from the camera list's cloud button and the buy screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class CloudRefillTest {
    private VendorServer.Handle server;
    private CloudState cloud;

    @Before
    public void start() {
        ShadowLog.stream = System.out;
        server = CloudStart.server();
        cloud = server.cloud();
        cloud.addPlan("en", 7, 30, "9.99", 4.99f);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void refillCardActivatesService() {
        CloudState.Card card = cloud.addCard("4711000012345678", 7, 90);
        Activity refill = refillScreen();
        View activate = refill.findViewById(R.id.refill_activate_tv);
        EditText code = refill.findViewById(R.id.refill_activate_code_et);
        code.setText("471100001234567");
        assertFalse("a code has 16 characters", activate.isEnabled());
        code.setText("4711000012345678");
        assertEquals("4711 0000 1234 5678", code.getText().toString());
        activate.performClick();
        assertTrue(CloudStart.waitFor(refill::isFinishing, 5000));
        assertEquals(refill.getString(R.string.cloud_storage_card_activation_success), CloudStart.lastToast());
        assertEquals(CloudStart.UID, card.usedFor);
        assertEquals("use", cloud.status(CloudStart.UID, System.currentTimeMillis() / 1000L));
    }

    @Test
    public void unknownOrUsedCardIsRefused() {
        cloud.addCard("4711000012345678", 7, 90).usedFor = "OTHERCAM000000000001";
        Activity refill = refillScreen();
        EditText code = refill.findViewById(R.id.refill_activate_code_et);
        for (String c : new String[]{"1111222233334444", "4711000012345678"}) {
            code.setText(c);
            refill.findViewById(R.id.refill_activate_tv).performClick();
            assertTrue(CloudStart.waitFor(() -> refill.getString(R.string.cloud_storage_active_code_fail).equals(CloudStart.lastToast()), 5000));
            CloudStart.clearToast();
        }
        assertFalse(refill.isFinishing());
        assertNull(cloud.service(CloudStart.UID, System.currentTimeMillis() / 1000L));
    }

    /** Cameras tab, the camera's cloud button (no service yet: the buy screen), refill card. */
    private static Activity refillScreen() {
        MainActivity main = CloudStart.loggedIn();
        RecyclerView cameras = main.findViewById(R.id.camera_list_recyclerView);
        View row = CloudStart.row(cameras, 0);
        assertTrue("camera connects", CloudStart.waitFor(() -> BaseApplicationLike.getInstance().getCameras().get(0).isConnected(), 10000));
        row.findViewById(R.id.layout_cloud_storage_play).performClick();
        Activity buy = Device.next(main, 3000);
        assertEquals(CloudRecordBuyActivity.class, buy.getClass());
        CloudStart.row(buy.findViewById(R.id.rv_cloud_record_time), 0);
        buy.findViewById(R.id.cloud_record_refill_card_tv).performClick();
        Activity refill = Device.next(buy, 3000);
        assertEquals(CloudRecordRefillActivity.class, refill.getClass());
        return refill;
    }
}
