/*
 * Changes the camera's alarm settings through its alarm page and reads each value back from the
 * camera with CameraProbe, a second P2P client. The motion and cry levels, the alarm hours and the
 * sound switch are each set under a success toast. The hours go through alarmHours, which opens
 * the time dialog, sets both pickers and confirms. The sound switch is checked by reopening the
 * page, which reads it back from the camera.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingAlarmActivity;
import com.cn.dq.ipc.widget.SwitchView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Alarm settings: motion and cry detection levels, alarm hours, alarm sound. */
public class AlarmSettingsTest extends ServerCase {
    private static final String UID = "ALARMSET000000000001";

    /**
     * from and to are hours put on the two pickers before confirming; whether the range is
     * accepted is left to the page, which the toast then shows.
     */
    private static void alarmHours(Activity alarm, int from, int to) {
        alarm.findViewById(R.id.alarm_time_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(from);
        ((NumberPicker) dialog.findViewById(R.id.numberPicker2)).setValue(to);
        Steps.confirm();
    }

    @Test
    public void motionLevelAlarmHoursAndSoundAreKeptByTheCamera() {
        Activity settings = CameraSteps.settings(server, UID);
        Activity alarm = Steps.open(settings, R.id.setting_alarm_btn);
        assertEquals(CameraSettingAlarmActivity.class, alarm.getClass());
        Device.settle(500);
        String done = alarm.getString(R.string.set_success);

        // each row sets what it reads: the screen's levels are 1 and 2
        alarm.findViewById(R.id.motion_alarm_btn).performClick();
        Steps.expectToast(done, () -> CameraSteps.choose(alarm, R.array.motion_detection, "High"));
        assertEquals("High", Steps.text(alarm, R.id.motion_hidden_txt));
        // In the answer, the first byte is the on flag and the second the level; choosing High
        // stores level 2.
        byte[] detection = CameraProbe.ask(UID, 32524);
        assertEquals(1, detection[0]); // on
        assertEquals(2, detection[1]); // level
        alarm.findViewById(R.id.cry_alarm_btn).performClick();
        Steps.expectToast(done, () -> CameraSteps.choose(alarm, R.array.cry_detection, "Low"));
        // Choosing Low for cry detection stores level 1, with the on flag still set.
        byte[] cry = CameraProbe.ask(UID, 33289);
        assertEquals(1, cry[0]); // on
        assertEquals(1, cry[1]); // level

        // the end must come after the start
        Steps.expectToast(alarm.getString(R.string.hint_select_req_time_error), () -> alarmHours(alarm, 20, 8));
        Steps.expectToast(done, () -> alarmHours(alarm, 8, 20));
        assertEquals("08:00 - 20:00", ((TextView) alarm.findViewById(R.id.time_hidden_txt)).getText().toString());
        // The answer holds start and end as little-endian ints in seconds of the day: 8 hours
        // gives 28800, 20 hours 72000.
        ByteBuffer hours = ByteBuffer.wrap(CameraProbe.ask(UID, 33281)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(8 * 3600, hours.getInt());
        assertEquals(20 * 3600, hours.getInt());

        Steps.expectToast(done, alarm.findViewById(R.id.alarm_sound_switch)::performClick);
        alarm.onBackPressed();
        // a new page reads the sound switch back from the camera
        Activity again = Steps.open(settings, R.id.setting_alarm_btn);
        SwitchView sound = again.findViewById(R.id.alarm_sound_switch);
        // Polls up to ten seconds for the switch to show on once the reopened page has read it.
        assertTrue(Steps.waitFor(sound::isOpened, 10000));
    }
}
