package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.smarthome.HumitureActivity;
import com.cn.dq.ipc.ui.activity.smarthome.HumitureSceneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** The camera's thermometer and the air-conditioner scenes it runs, from its live view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class HumitureTest {
    private VendorServer.Handle server;

    @Before
    public void startServer() {
        server = VendorServer.start();
    }

    @After
    public void stopServer() {
        Device.stopApp();
        server.stop();
    }

    @Test
    public void readingAndTheAirOnScene() {
        SmartSteps.uid = "HUMI0000000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity play = SmartSteps.openLiveView(main, 0x6110, 0x50C01);
        Activity humiture = SmartSteps.openFunction(play, 2);
        assertEquals(HumitureActivity.class, humiture.getClass());
        SmartSteps.await(humiture, () -> "55".equals(SmartSteps.text(humiture, R.id.tv_humidity2)));
        assertEquals("26", SmartSteps.text(humiture, R.id.tv_temperature2));

        // no scene yet: nothing to switch
        humiture.findViewById(R.id.rl_scene_one_touch_switch).performClick();
        assertEquals(humiture.getString(R.string.smart_home_no_add_link_scene), SmartSteps.toast());
        Device.settle(100);

        // air on when the room is above 30 degrees: cool at 26
        humiture.findViewById(R.id.rl_air_on).performClick();
        Activity scene = Device.next(humiture, 3000);
        assertEquals(HumitureSceneActivity.class, scene.getClass());
        SmartSteps.awaitLoaded(scene);
        scene.findViewById(R.id.rl_triggering_condition).performClick();
        SmartSteps.spinPopupWheel(R.id.wheel_picker2, 29);
        SmartSteps.clickInPopup(R.id.tv_buttom);
        String above30 = scene.getResources().getStringArray(R.array.air_temperature_conditions)[0] + "30℃";
        assertEquals(above30, SmartSteps.text(scene, R.id.tv_triggering_condition));
        scene.findViewById(R.id.rl_perform_action).performClick();
        SmartSteps.spinPopupWheel(R.id.wheel_picker2, 10);
        SmartSteps.clickInPopup(R.id.tv_buttom);
        String cool26 = scene.getString(R.string.air_cond_refrigeration) + "26℃";
        assertEquals(cool26, SmartSteps.text(scene, R.id.tv_perform_action));
        scene.findViewById(R.id.humiture_scene_set_btn).performClick();
        SmartSteps.await(scene, scene::isFinishing);

        // the camera runs it now: it can be switched on and off, and it opens as it was set
        Device.showAgain(humiture);
        SmartSteps.await(humiture, () -> {
            humiture.findViewById(R.id.rl_scene_one_touch_switch).performClick();
            return shadowPopupShowing();
        });
        SmartSteps.tapPopupRow(1);
        SmartSteps.await(humiture, () -> humiture.getString(R.string.set_success).equals(SmartSteps.toast()));
        assertEquals(humiture.getResources().getStringArray(R.array.humiture_scene_status)[1],
                SmartSteps.text(humiture, R.id.tv_scene_one_touch_switch));
        humiture.findViewById(R.id.rl_air_on).performClick();
        Activity again = Device.next(humiture, 3000);
        SmartSteps.await(again, () -> above30.equals(SmartSteps.text(again, R.id.tv_triggering_condition)));
        assertEquals(cool26, SmartSteps.text(again, R.id.tv_perform_action));
    }

    private static boolean shadowPopupShowing() {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }
}
