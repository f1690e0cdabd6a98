/*
 * Tests the firmware page against releases that the server publishes. The firmwarePage helper sets
 * the camera's model, publishes one release for it, opens the information page and then the
 * firmware page, and waits until the page shows the published version beside the camera's current
 * 1.0.0. The tests then check that the upgrade button is enabled only for a newer release and that
 * a confirmed upgrade reaches the camera. The older-release case skips the firmware page and
 * checks the information page itself.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraFirmwareActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.StandInCameras;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Firmware upgrade from the camera's information page, with the releases the server lists. */
public class FirmwareTest extends ServerCase {

    /** A camera of a model on chip 1 (8 MB flash), and the firmware page of it. */
    private Activity firmwarePage(String uid, String released) {
        // The model is set before anything opens, so the release published on the next line can
        // match it.
        StandInCameras.setModel(uid, 0x10, 0x01050001);
        // The first argument 1 matches chip 1 of this model; the path carries the version, and the
        // checksum is 32 hex characters.
        server.publishFirmware(1, "0", released, "./fw/cam-" + released + ".bin", "0123456789abcdef0123456789abcdef");
        Activity info = Steps.open(CameraSteps.settings(server, uid), R.id.basic_info_btn);
        Activity firmware = Steps.open(info, R.id.firmware_ver_btn);
        assertEquals(CameraFirmwareActivity.class, firmware.getClass());
        TextView newest = firmware.findViewById(R.id.newest_ver);
        // Polls up to 5000 ms until the page shows the published version as the newest one.
        assertTrue(Steps.waitFor(() -> released.equals(newest.getText().toString()), 5000));
        // The camera starts at 1.0.0, so a published 1.0.1 is newer and a published 1.0.0 is the
        // same.
        assertEquals("1.0.0", ((TextView) firmware.findViewById(R.id.cur_ver)).getText().toString());
        return firmware;
    }

    @Test
    public void cameraTakesANewerRelease() {
        String uid = "FIRMWARENEW000000001";
        Activity firmware = firmwarePage(uid, "1.0.1");
        // 1.0.1 is later than 1.0.0, so the upgrade button is enabled.
        assertTrue(firmware.findViewById(R.id.update_firmware).isEnabled());
        firmware.findViewById(R.id.update_firmware).performClick();
        Steps.confirm();
        // the camera has the release downloaded: the app counts down its flashing and restart
        String done = firmware.getString(R.string.update_success_1);
        // Steps.await finishes once the latest dialog's views contain the update_success_1 text.
        Steps.await(() -> Steps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null);
        // Once the upgrade is done, the camera's answer to 32528 reports the new version.
        assertTrue(Steps.waitFor(() ->
                new String(CameraProbe.ask(uid, 32528), StandardCharsets.ISO_8859_1).contains("1.0.1"), 3000));
    }

    @Test
    public void sameReleaseIsNotOffered() {
        Activity firmware = firmwarePage("FIRMWARESAME00000001", "1.0.0");
        // With equal versions, the page offers no upgrade.
        assertFalse(firmware.findViewById(R.id.update_firmware).isEnabled());
    }

    @Test
    public void olderReleaseIsNotOffered() {
        String uid = "FIRMWAREOLD000000001";
        StandInCameras.setModel(uid, 0x10, 0x01050001);
        server.publishFirmware(1, "0", "1.0.9", "./fw/cam-1.0.9.bin", "0123456789abcdef0123456789abcdef");
        Activity main = CameraSteps.cameraList(server, uid);
        // the camera already runs 2.0.1, a later release than the one the server lists
        CameraProbe.ask(uid, 33799, AVIOCTRLDEFs.parseSMsgAVIoctrlUpgradeInfoContent(
                "./fw/cam-2.0.1.bin", "0123456789abcdef0123456789abcdef", "2.0.1"));
        Activity info = Steps.open(CameraSteps.settings(main), R.id.basic_info_btn);
        // The information page shows the version the camera runs (2.0.1), not the 1.0.9 the server
        // lists.
        assertTrue(Steps.waitFor(() -> "2.0.1".equals(Steps.text(info, R.id.firmware_ver)), 5000));
        assertEquals(View.VISIBLE, info.findViewById(R.id.firmware_ver).getVisibility());
        // The update hint stays hidden because the server's release is older than the camera's.
        assertEquals(View.GONE, info.findViewById(R.id.hint_update_img).getVisibility());
    }
}
