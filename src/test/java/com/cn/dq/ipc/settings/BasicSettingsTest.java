/*
 * Sets the camera's basic options through its basic settings page and checks each against what the
 * camera reports through CameraProbe. One test turns on horizontal flip, picks 50 Hz anti-flicker,
 * and chooses a night mode and sensitivity on the night vision page. It then reopens that page to
 * see both read back. The other test sets the phone's time zone and sends it to the camera. The
 * default time zone is saved before each test and restored after, because changing it affects the
 * whole JVM.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingBasicActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingNVSensitivityActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraTimeZoneActivity;
import com.cn.dq.ipc.widget.SwitchView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Basic camera settings: picture flip, anti-flicker, night vision (IR light mode and sensitivity), time zone. */
public class BasicSettingsTest extends ServerCase {
    private static final String UID = "BASICSET000000000001";
    /** Where the camera's device information holds its anti-flicker setting. */
    private static final int ANTIFLICKER = 584;
    /**
     * Default zone saved in setUp and put back in zoneBack.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void flipAntiFlickerAndNightVisionAreKeptByTheCamera() {
        Activity basic = Steps.open(CameraSteps.settings(server, UID), R.id.basic_settings_btn);
        assertEquals(CameraSettingBasicActivity.class, basic.getClass());
        SwitchView horizontal = basic.findViewById(R.id.horizontal_reversal_switch);
        Steps.expectToast(basic.getString(R.string.set_success), horizontal::performClick);
        assertTrue(horizontal.isOpened());
        // The first byte of the answer to type 1543 becomes 1 once the flip switch is on.
        assertEquals(1, CameraProbe.ask(UID, 1543)[0]); // flipped horizontally

        basic.findViewById(R.id.rl_flashing).performClick();
        Steps.expectToast(basic.getString(R.string.set_success), () -> CameraSteps.choose(basic, R.array.flashing_hidden, "50HZ"));
        assertEquals("50HZ", Steps.text(basic, R.id.tv_flashing));
        // The device information is read little-endian, and the int at byte offset ANTIFLICKER
        // holds 1 for 50 Hz.
        ByteBuffer info = ByteBuffer.wrap(CameraProbe.ask(UID, 32528)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, info.getInt(ANTIFLICKER)); // 50 Hz

        Activity nightVision = Steps.open(basic, R.id.set_night_vision);
        assertEquals(CameraSettingNVSensitivityActivity.class, nightVision.getClass());
        Device.settle(500);
        nightVision.findViewById(R.id.night_mode_btn).performClick();
        // Steps.choose picks by row: row 1 of the night modes here, and row 2 of the sensitivity
        // levels next. The reopened page must show modes[1] and levels[2].
        Steps.expectToast(basic.getString(R.string.set_success), () -> Steps.choose(1));
        nightVision.findViewById(R.id.night_sensitivity_btn).performClick();
        Steps.expectToast(basic.getString(R.string.set_success), () -> Steps.choose(2));
        nightVision.onBackPressed();

        // a new page reads both back from the camera
        Activity again = Steps.open(basic, R.id.set_night_vision);
        TextView mode = again.findViewById(R.id.air_mode_hidden_txt);
        TextView sensitivity = again.findViewById(R.id.night_sensitivity_hidden_txt);
        String[] modes = again.getResources().getStringArray(R.array.night_mode);
        String[] levels = again.getResources().getStringArray(R.array.night_vision);
        // The sensitivity text is polled up to three seconds; the mode is read once, after that
        // wait.
        assertTrue(Steps.waitFor(() -> levels[2].equals(sensitivity.getText().toString()), 3000));
        assertEquals(modes[1], mode.getText().toString());
    }

    @Test
    public void timeZoneOfThePhoneIsSetOnTheCamera() {
        // Asia/Kolkata is five and a half hours ahead of UTC, which the camera answer must hold as
        // the two bytes 5 and 30.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Activity basic = Steps.open(CameraSteps.settings(server, UID), R.id.basic_settings_btn);
        Activity timeZone = Steps.open(basic, R.id.set_timezone_btn);
        assertEquals(CameraTimeZoneActivity.class, timeZone.getClass());
        Steps.expectToast(timeZone.getString(R.string.set_success),
                timeZone.findViewById(R.id.set_timezone_btn)::performClick);
        byte[] zone = CameraProbe.ask(UID, 928);
        assertArrayEquals(new byte[]{5, 30}, new byte[]{zone[0], zone[1]});
    }
}
