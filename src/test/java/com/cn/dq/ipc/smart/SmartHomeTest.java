/*
 * Drives the smart-home screens reached from a camera's live view, through a logged-in app and a
 * simulated camera. The tests pair sensors and a doorbell button, rename them, and change the
 * button's key and push settings, then reopen smart home to check the camera kept the changes.
 * Each test sets SmartSteps.uid first, because startLoggedIn derives the account from it and
 * StandInCameras keys its models, firmware and request log by it. sensorSetting bundles the shared
 * path from login to the setting screen of a freshly paired sensor.
 */
package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeAddActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeMainActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeNameSettingActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeSelectActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeSettingActivity;

import com.cn.dq.ipc.widget.SwitchView;
import com.tutk.IOTC.StandInCameras;

import org.junit.Test;

/** Smart-home sensors and doorbell buttons of a camera, from its live view. */
public class SmartHomeTest extends ServerCase {

    @Test
    public void addRenameAndListSensors() {
        SmartSteps.uid = "SMRTHOME000000000017";
        Activity main = SmartSteps.startLoggedIn(server);
        // With these product ids the live view's "more" list offers smart home at position 3; the
        // basic model (0, 0) in the next test does not.
        Activity play = SmartSteps.openLiveView(main, 0x6110, 0x50C01);
        Activity home = SmartSteps.openFunction(play, 3);
        assertEquals(SmartHomeMainActivity.class, home.getClass());

        home.findViewById(R.id.add_ir_btn).performClick();
        Activity select = Device.next(home, 3000);
        assertEquals(SmartHomeSelectActivity.class, select.getClass());
        SmartSteps.clickInRow(select, R.id.smart_home_select_recyclerView, 0, 0); // contact switch
        Steps.confirm();
        Activity add = Device.next(select, 3000);
        assertEquals(SmartHomeAddActivity.class, add.getClass());
        // The add screen closes itself once pairing ends, so its finishing marks the sensor as
        // added.
        Steps.await(add::isFinishing);

        // Home is brought to the front again before its list is checked; the first sensor gets the
        // default name "Sensor 1".
        Device.showAgain(home);
        Steps.await(() -> Steps.shows(home, "Sensor 1"));

        SmartSteps.clickInRow(home, R.id.ir_list_recyclerView, 0, 0);
        Activity setting = Device.next(home, 3000);
        assertEquals(SmartHomeSettingActivity.class, setting.getClass());
        // Lets the setting screen load before its device-info row is clicked.
        Device.settle(500);
        setting.findViewById(R.id.rl_smart_home_device_info).performClick();
        Activity rename = Device.next(setting, 3000);
        assertEquals(SmartHomeNameSettingActivity.class, rename.getClass());
        ((EditText) rename.findViewById(R.id.smart_lock_name_edt)).setText("Back door");
        rename.findViewById(R.id.smart_lock_change_name_ok).performClick();
        Steps.await(rename::isFinishing);
        // The setting screen shows the new name as soon as the rename screen has finished.
        assertEquals("Back door", Steps.text(setting, R.id.tv_smart_home_device_name));
        setting.onBackPressed();

        // a doorbell button, whose key then calls instead of ringing
        Device.showAgain(home);
        home.findViewById(R.id.add_ir_btn).performClick();
        select = Device.next(home, 3000);
        // Row 4 of the select list adds the doorbell button; default numbering goes on, so it
        // appears as "Sensor 2".
        SmartSteps.clickInRow(select, R.id.smart_home_select_recyclerView, 4, 0);
        Steps.confirm();
        add = Device.next(select, 3000);
        Steps.await(add::isFinishing);
        Device.showAgain(home);
        Steps.await(() -> Steps.shows(home, "Sensor 2"));
        // Row 1 is the second item, the doorbell button, which opens its own screen.
        SmartSteps.clickInRow(home, R.id.ir_list_recyclerView, 1, 0);
        Activity bell = Device.next(home, 3000);
        // A new button's key function is shown as the door bell label.
        assertEquals(bell.getString(R.string.door_bell), Steps.text(bell, R.id.tv_door_bell_key));
        // The first entry of the doorbell array is what choose(0) below picks, so the shown key
        // must become that text.
        String call = bell.getResources().getStringArray(R.array.doorbell)[0];
        bell.findViewById(R.id.rl_door_bell_key_function).performClick();
        Steps.choose(0);
        Steps.await(() -> call.equals(Steps.text(bell, R.id.tv_door_bell_key)));
        bell.onBackPressed();

        // the camera keeps them: the list read again when smart home opens again
        Device.showAgain(home);
        // Leaving and reopening smart home makes the list come from the camera again, so the
        // rename and the key change must have been stored there.
        home.onBackPressed();
        Device.showAgain(play);
        Activity again = SmartSteps.openFunction(play, 3);
        Steps.await(() -> Steps.shows(again, "Back door") && Steps.shows(again, "Sensor 2"));
        SmartSteps.clickInRow(again, R.id.ir_list_recyclerView, 1, 0);
        Activity bellAgain = Device.next(again, 3000);
        // After the reload the button's key reads as the call label, not the door bell label.
        assertEquals(bellAgain.getString(R.string.call), Steps.text(bellAgain, R.id.tv_door_bell_key));
    }

    @Test
    public void aCameraWithoutTheRadioOffersNoSmartHome() {
        SmartSteps.uid = "SMRTHOME000000000117";
        Activity main = SmartSteps.startLoggedIn(server);
        // Product ids 0 and 0 give a model without the smart-home function.
        Activity play = SmartSteps.openLiveView(main, 0, 0); // a basic model
        SmartSteps.clickInRow(play, R.id.more_fun_recyclerView, 3, 0);
        // Row 3 shows a "not available" message instead of opening a screen; the null from next
        // within 500 ms proves no activity started.
        Steps.await(() -> Steps.shows(play, play.getString(R.string.play_not_have_addition1)));
        assertNull(Device.next(play, 500));
    }

    @Test
    public void aSensorNameLongerThanTenIsRefused() {
        // Row 1 of the add list pairs a motion sensor.
        Activity setting = sensorSetting("SMRTHOME000000000217", 1); // motion sensor
        setting.findViewById(R.id.rl_smart_home_device_info).performClick();
        Activity rename = Device.next(setting, 3000);
        // six Chinese characters fit the field but count twelve against the limit of ten
        ((EditText) rename.findViewById(R.id.smart_lock_name_edt)).setText("客厅窗户感应");
        rename.findViewById(R.id.smart_lock_change_name_ok).performClick();
        // A refused name raises the range-error toast, keeps the rename screen open and leaves the
        // setting screen's default name.
        assertEquals(rename.getString(R.string.cam_range_error_smartHome), Steps.toast());
        assertFalse(rename.isFinishing());
        assertTrue(Steps.text(setting, R.id.tv_smart_home_device_name).startsWith("Sensor"));
    }

    @Test
    public void anUnchangedNameIsNotSent() {
        Activity setting = sensorSetting("SMRTHOME000000000417", 0); // contact switch
        setting.findViewById(R.id.rl_smart_home_device_info).performClick();
        Activity rename = Device.next(setting, 3000);
        // Lets the rename screen's own loading finish, so the baseline count below takes in every
        // request sent before OK.
        Device.settle(300);
        // Counts the requests of type 33307 that the simulated camera has logged for this uid.
        long sent = StandInCameras.requests(SmartSteps.uid).stream().filter(t -> t == 33307).count();
        rename.findViewById(R.id.smart_lock_change_name_ok).performClick(); // the name as it was
        Steps.await(rename::isFinishing);
        // A second wait gives any late request time to arrive; an equal count means pressing OK
        // with the unchanged name sent none.
        Device.settle(1000);
        assertEquals(sent, StandInCameras.requests(SmartSteps.uid).stream().filter(t -> t == 33307).count());
    }

    @Test
    public void doorbellButtonOfAnOlderFirmwareStopsPushing() {
        SmartSteps.uid = "SMRTHOME000000000317";
        StandInCameras.setFirmware(SmartSteps.uid, 16); // doorbells apart from the sensors
        // The button is paired on the camera beforehand, so it is listed without going through the
        // add screens.
        StandInCameras.pairDoorbellButton(SmartSteps.uid);
        Activity main = SmartSteps.startLoggedIn(server);
        Activity play = SmartSteps.openLiveView(main, 0x6110, 0x50C01);
        // Smart home is opened only after the app has read protocol version 16, so the screen
        // takes the doorbell path for that firmware.
        Steps.await(() -> com.cn.dq.ipc.base.Config.getCurCameraProtocolVer() == 16);
        Activity home = SmartSteps.openFunction(play, 3);
        // A listed button's name is the doorbell-button label followed by its number, here 1.
        String button = home.getString(R.string.smart_home_door_bell_button) + "1";
        Steps.await(() -> Steps.shows(home, button));
        SmartSteps.clickInRow(home, R.id.ir_list_recyclerView, 0, 0);
        Activity bell = Device.next(home, 3000);
        assertEquals(button, Steps.text(bell, R.id.tv_door_bell_name));
        SwitchView push = bell.findViewById(R.id.door_bell_push_switch);
        assertTrue(push.isOpened());
        push.performClick();
        // The switch is checked only after the success toast, once the camera has answered.
        Steps.await(() -> bell.getString(R.string.set_success).equals(Steps.toast()));
        assertFalse(push.isOpened());

        // the camera keeps it: its doorbell list read again
        bell.onBackPressed();
        Device.showAgain(home);
        home.onBackPressed();
        Device.showAgain(play);
        Activity again = SmartSteps.openFunction(play, 3);
        Steps.await(() -> Steps.shows(again, button));
        SmartSteps.clickInRow(again, R.id.ir_list_recyclerView, 0, 0);
        Activity bellAgain = Device.next(again, 3000);
        assertFalse(((SwitchView) bellAgain.findViewById(R.id.door_bell_push_switch)).isOpened());
    }

    /** A new camera's smart home: the sensor of that row of the add list is paired and its setting screen opened. */
    private Activity sensorSetting(String uid, int sensorRow) {
        SmartSteps.uid = uid;
        Activity main = SmartSteps.startLoggedIn(server);
        Activity home = SmartSteps.openFunction(SmartSteps.openLiveView(main, 0x6110, 0x50C01), 3);
        home.findViewById(R.id.add_ir_btn).performClick();
        Activity select = Device.next(home, 3000);
        SmartSteps.clickInRow(select, R.id.smart_home_select_recyclerView, sensorRow, 0);
        Steps.confirm();
        Activity add = Device.next(select, 3000);
        Steps.await(add::isFinishing);
        Device.showAgain(home);
        SmartSteps.clickInRow(home, R.id.ir_list_recyclerView, 0, 0);
        Activity setting = Device.next(home, 3000);
        // Lets the setting screen load before it is handed to the test.
        Device.settle(300);
        return setting;
    }
}
