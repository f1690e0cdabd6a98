/*
 * Tests the thermometer page that a camera's live view opens, and the air-conditioner scene saved
 * on it. Each test sets the static SmartSteps.uid before any other SmartSteps call, then logs in,
 * opens the live view for the given model numbers and picks the function at index 2. The first
 * test reads the temperature and humidity, builds and saves a scene, switches it on and reopens it
 * to check that it was kept. The second test checks that a scene without a trigger is refused.
 */
package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.smarthome.HumitureActivity;
import com.cn.dq.ipc.ui.activity.smarthome.HumitureSceneActivity;

import org.junit.Test;

/** The camera's thermometer and the air-conditioner scenes it runs, from its live view. */
public class HumitureTest extends ServerCase {

    @Test
    public void readingAndTheAirOnScene() {
        // SmartSteps.uid is static, so each test sets it first, before calling any other
        // SmartSteps method.
        SmartSteps.uid = "HUMI0000000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity play = SmartSteps.openLiveView(main, 0x6110, 0x50C01);
        Activity humiture = SmartSteps.openFunction(play, 2);
        assertEquals(HumitureActivity.class, humiture.getClass());
        // Polls until the humidity reads 55; the temperature is read after that, once the page is
        // filled.
        Steps.await(() -> "55".equals(Steps.text(humiture, R.id.tv_humidity2)));
        assertEquals("26", Steps.text(humiture, R.id.tv_temperature2));

        // no scene yet: nothing to switch
        humiture.findViewById(R.id.rl_scene_one_touch_switch).performClick();
        // With no scene saved, the switch only raises the no-scene toast.
        assertEquals(humiture.getString(R.string.smart_home_no_add_link_scene), Steps.toast());
        Device.settle(100);

        // air on when the room is above 30 degrees: cool at 26
        humiture.findViewById(R.id.rl_air_on).performClick();
        Activity scene = Device.next(humiture, 3000);
        assertEquals(HumitureSceneActivity.class, scene.getClass());
        SmartSteps.awaitLoaded();
        scene.findViewById(R.id.rl_triggering_condition).performClick();
        // Turning the wheel by 29 gives the 30℃ shown in the condition label below, and turning
        // the action wheel by 10 gives 26℃.
        SmartSteps.spinPopupWheel(R.id.wheel_picker2, 29);
        SmartSteps.clickInPopup(R.id.tv_buttom);
        // The label is the first condition word of air_temperature_conditions followed by the
        // number and ℃.
        String above30 = scene.getResources().getStringArray(R.array.air_temperature_conditions)[0] + "30℃";
        assertEquals(above30, Steps.text(scene, R.id.tv_triggering_condition));
        scene.findViewById(R.id.rl_perform_action).performClick();
        SmartSteps.spinPopupWheel(R.id.wheel_picker2, 10);
        SmartSteps.clickInPopup(R.id.tv_buttom);
        String cool26 = scene.getString(R.string.air_cond_refrigeration) + "26℃";
        assertEquals(cool26, Steps.text(scene, R.id.tv_perform_action));
        scene.findViewById(R.id.humiture_scene_set_btn).performClick();
        // A valid save closes the scene page.
        Steps.await(scene::isFinishing);

        // the camera runs it now: it can be switched on and off, and it opens as it was set
        Device.showAgain(humiture);
        // The click is repeated until a popup shows, because the switch only opens its menu once
        // the saved scene has reached the page.
        Steps.await(() -> {
            humiture.findViewById(R.id.rl_scene_one_touch_switch).performClick();
            return shadowPopupShowing();
        });
        // Choosing entry 1 of the popup must set the label to entry 1 of humiture_scene_status.
        Steps.choose(1);
        Steps.await(() -> humiture.getString(R.string.set_success).equals(Steps.toast()));
        assertEquals(humiture.getResources().getStringArray(R.array.humiture_scene_status)[1],
                Steps.text(humiture, R.id.tv_scene_one_touch_switch));
        humiture.findViewById(R.id.rl_air_on).performClick();
        Activity again = Device.next(humiture, 3000);
        // The reopened scene shows the saved trigger and action, which proves they were kept.
        Steps.await(() -> above30.equals(Steps.text(again, R.id.tv_triggering_condition)));
        assertEquals(cool26, Steps.text(again, R.id.tv_perform_action));
    }

    @Test
    public void aSceneWithoutTriggerIsNotSaved() {
        SmartSteps.uid = "HUMI0000000000000117";
        Activity main = SmartSteps.startLoggedIn(server);
        Activity humiture = SmartSteps.openFunction(SmartSteps.openLiveView(main, 0x6110, 0x50C01), 2);
        humiture.findViewById(R.id.rl_air_on).performClick();
        Activity scene = Device.next(humiture, 3000);
        SmartSteps.awaitLoaded();
        // Saving with no trigger chosen must show a prompt instead of closing the page.
        scene.findViewById(R.id.humiture_scene_set_btn).performClick();
        Steps.await(() -> Steps.shows(scene, scene.getString(R.string.smart_home_select_the_trigger_condition)));
        assertFalse(scene.isFinishing());
    }

    /**
     * Looks up the latest popup window Robolectric recorded for the application; the result is
     * false when no popup has been shown yet or the latest one is closed.
     */
    private static boolean shadowPopupShowing() {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }
}
