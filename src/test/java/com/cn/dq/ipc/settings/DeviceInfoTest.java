/*
 * Checks the camera's information page and the memory card format from the settings page. The
 * settings page must show a card total of 16.0 in the gb format. The information page must show
 * the Wi-Fi, address and firmware fields. Formatting must take today's recording count, found
 * through a playback search, from three to zero.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.bean.SMsgAVIoctrlCurTime;
import com.cn.dq.ipc.ui.activity.camera.CameraBasicInfoActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.Calendar;

import org.junit.Test;

/** The camera's information page, and formatting its memory card from the settings page. */
public class DeviceInfoTest extends ServerCase {
    private static final String UID = "DEVICEINFO0000000001";

    /** Recordings of today on the camera's card, as the playback search finds them. */
    private static int recordingsToday() {
        Calendar now = Calendar.getInstance();
        short y = (short) now.get(Calendar.YEAR), m = (short) (now.get(Calendar.MONTH) + 1), d = (short) now.get(Calendar.DAY_OF_MONTH);
        // The search covers today from 00:00:00 to 23:59:59, built from the phone's current date.
        byte[] search = AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(new SMsgAVIoctrlCurTime(y, m, d, (short) 0, (short) 0, (short) 0),
                new SMsgAVIoctrlCurTime(y, m, d, (short) 23, (short) 59, (short) 59), (short) 7, (short) 0, 0);
        // The first byte of the camera's answer is taken as the number of recordings found.
        return CameraProbe.ask(UID, 794, search)[0];
    }

    @Test
    public void informationAndCardFormat() {
        Activity settings = CameraSteps.settings(server, UID);
        assertEquals(String.format(settings.getString(R.string.gb), "16.0"), Steps.text(settings, R.id.total_size));

        Activity info = Steps.open(settings, R.id.basic_info_btn);
        assertEquals(CameraBasicInfoActivity.class, info.getClass());
        // The signal text is polled for up to three seconds; the remaining fields are then read
        // once.
        assertTrue(Steps.waitFor(() -> "-50 dBm".equals(Steps.text(info, R.id.ap_rssi)), 3000));
        assertEquals("home-wifi", Steps.text(info, R.id.wifi_name_ssid));
        assertEquals("192.168.1.20", Steps.text(info, R.id.ip_addr));
        assertEquals("1.0.0", Steps.text(info, R.id.firmware_ver));
        assertEquals("WPA2-PSK", Steps.text(info, R.id.ap_auth));
        info.onBackPressed();

        // Three recordings exist before the format, so the later zero shows the card was cleared.
        assertEquals(3, recordingsToday());
        settings.findViewById(R.id.format_btn).performClick();
        // The success toast is expected while the format confirmation is accepted.
        Steps.expectToast(settings.getString(R.string.SD_for_success), Steps::confirm);
        assertEquals(0, recordingsToday());
    }
}
