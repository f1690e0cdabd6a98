/*
 * Drives the app's diagnostics screens end to end against the server that ServerCase provides,
 * giving each test a camera uid of its own. Most tests reach the debug page through debugPage,
 * which goes from a settings activity to the information page and enters the code behind its
 * hidden spot. Each check looks at the screen (toasts, progress, lists, log text) and also at what
 * the camera received, read back through CameraProbe.ask or StandInCameras.requests. Every step
 * that waits on the camera or the server is bounded by a timeout in Steps.waitFor or Device.next,
 * so a hang fails the test instead of blocking it.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.live.ServiceStartShadow;
import com.cn.dq.ipc.ui.activity.camera.CameraDebugActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraLogDownloadActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraLogFileActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraLogInfoActivity;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.tutk.IOTC.StandInCameras;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Diagnostics: the debug page behind the information page, the camera's logs, a raw IO control. */
public class DiagnosticsTest extends ServerCase {

    /** Five taps on the information page's hidden spot, then its code: the debug page. */
    private static Activity debugPage(Activity settings) {
        // Steps.open clicks the button on the given activity and returns the activity that the
        // click starts.
        Activity info = Steps.open(settings, R.id.basic_info_btn);
        // The code entry view only appears after the hidden taps, and CameraSteps.backDoor
        // performs them.
        GridPasswordView code = CameraSteps.backDoor(info);
        // A wrong code comes first and must raise the pwd_error toast, so the right code on the
        // next line is what opens the page.
        Steps.expectToast(info.getString(R.string.pwd_error), () -> code.setPassword("1234"));
        code.setPassword("8888");
        // Waits up to 3000 ms for the activity that the information page starts once the code is
        // accepted.
        Activity debug = Device.next(info, 3000);
        assertEquals(CameraDebugActivity.class, debug.getClass());
        // Gives the debug page half a second to settle before callers tap its views.
        Device.settle(500);
        return debug;
    }

    @Test
    public void logDownloadedFromTheDebugPage() {
        Activity debug = debugPage(CameraSteps.settings(server, "DIAGLOGDL00000000001"));
        debug.findViewById(R.id.log_download_btn).performClick();
        // Picks the first entry of the list dialog that the download button opens.
        Steps.choose(0);
        Activity download = Device.next(debug, 5000);
        assertEquals(CameraLogDownloadActivity.class, download.getClass());
        String done = download.getString(R.string.cloud_storage_download_completed);
        // waitFor returns false once 10000 ms pass without the completed status, and assertTrue
        // then fails the test.
        assertTrue(Steps.waitFor(() -> done.equals(Steps.text(download, R.id.download_status)), 10000));
        // A completed status with a bar below 100 would fail here, so status and progress must
        // agree.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.download_progress)).getProgress());
        Activity log = Steps.open(download, R.id.recfiles_download_view);
        assertEquals(CameraLogInfoActivity.class, log.getClass());
        // The log text itself is the failure message, so a failed run shows what was downloaded.
        assertTrue(Steps.text(log, R.id.camera_log_info), Steps.text(log, R.id.camera_log_info).contains("camera started"));
    }

    @Test
    public void logFilesReadFromTheFirmwarePage() {
        Activity info = Steps.open(CameraSteps.settings(server, "DIAGLOGFILE000000001"), R.id.basic_info_btn);
        // The log file list sits two screens deep: information page, then firmware page, then its
        // cam_log entry.
        Activity files = Steps.open(Steps.open(info, R.id.firmware_ver_btn), R.id.cam_log);
        assertEquals(CameraLogFileActivity.class, files.getClass());
        RecyclerView list = files.findViewById(R.id.camera_log_file_recyclerView);
        // The camera lists two log files; the count is polled because the list fills after the
        // page opens.
        assertTrue(Steps.waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));
        // Row 1 is the second file, which the next screen names boot.log.
        Steps.touch(list, 1);
        Activity log = Device.next(files, 3000);
        assertEquals(CameraLogInfoActivity.class, log.getClass());
        assertEquals("boot.log", Steps.text(log, R.id.toolbar_title));
        // The log holds this test's uid, which proves the file came from this camera and not from
        // another test's.
        assertTrue(Steps.waitFor(() -> Steps.text(log, R.id.camera_log_info).contains("boot: uid DIAGLOGFILE000000001"), 3000));
    }

    @Test
    public void localServerAddressSetFromTheDebugPage() {
        String uid = "DIAGLOCALIP000000001";
        Activity debug = debugPage(CameraSteps.settings(server, uid));
        debug.findViewById(R.id.set_local_service_address).performClick();
        MaterialDialog input = Steps.dialog();
        // A host, port and path in one string, written back unchanged by the camera.
        input.getInputEditText().setText("1.2.3.4:8888/x");
        // Steps.confirm presses the dialog's confirm button; the set_success toast must follow it.
        Steps.expectToast(debug.getString(R.string.set_success), Steps::confirm);
        // ISO-8859-1 maps each byte to exactly one char, so the raw answer to 33892 can be
        // searched as text without decoding errors.
        assertTrue(new String(CameraProbe.ask(uid, 33892), StandardCharsets.ISO_8859_1).contains("1.2.3.4:8888/x"));
    }

    @Test
    public void rawIoControlFromTheLiveView() {
        String uid = "DIAGRAWCMD0000000001";
        Activity settings = CameraSteps.settings(server, uid);
        Activity debug = debugPage(settings);
        ((SwitchView) debug.findViewById(R.id.camera_play_cmd_debug)).performClick();
        // Leaving the debug page and then the settings page brings the live view back, where the
        // command panel is now enabled.
        debug.onBackPressed();
        settings.onBackPressed();
        Activity play = CameraSteps.liveView();
        // Device.showAgain brings the live view to the front again before its views are tapped.
        Device.showAgain(play);
        play.findViewById(R.id.layout_camera_cmd_debug).performClick();
        Device.settle(300);
        // Before the send, the camera holds no 0x8416 request, so the later check proves that the
        // send caused it.
        assertFalse(StandInCameras.requests(uid).contains(0x8416));
        ((EditText) play.findViewById(R.id.et_cmd_input)).setText("8416"); // get the alarm sound setting
        // The typed text 8416 is read as hex, which is why the camera's request list is checked
        // for 0x8416.
        play.findViewById(R.id.btn_cmd_send).performClick();
        assertTrue(Steps.waitFor(() -> StandInCameras.requests(uid).contains(0x8416), 3000));
    }

    @Test
    public void offlinePullOnTheLogFilesStopsTheSpinner() {
        Activity info = Steps.open(CameraSteps.settings(server, "DIAGLOGOFF0000000001"), R.id.basic_info_btn);
        Activity files = Steps.open(Steps.open(info, R.id.firmware_ver_btn), R.id.cam_log);
        RecyclerView list = files.findViewById(R.id.camera_log_file_recyclerView);
        // Both files must be loaded before the network goes, so the refresh below starts from a
        // full list.
        assertTrue(Steps.waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));
        // With the network gone, the refresh cannot reach the camera and has to fail.
        Device.loseNetwork();
        SwipeRefreshLayout swipe = files.findViewById(R.id.camera_log_file_swipeLayout);
        // what the layout does when the list is pulled down and let go
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) files).onRefresh();
        // A failed refresh must still clear the spinner within 3000 ms.
        assertTrue(Steps.waitFor(() -> !swipe.isRefreshing(), 3000));
        // After the failure the list keeps its two earlier entries instead of being emptied.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    @Config(shadows = ServiceStartShadow.class)
    public void customPirValueFromTheDebugPage() {
        String uid = "DIAGPIRCUSTOM0000001";
        // This test builds its own account and device instead of calling CameraSteps.settings,
        // because the device's gid has to be set before login.
        server.createAccount(CameraSteps.ACCOUNT, CameraSteps.PASSWORD);
        server.addDevice(CameraSteps.ACCOUNT, uid, "Garage").gid = "1600"; // a battery camera
        // Logs in with the new account and opens the camera by its name, Garage.
        Activity pre = Steps.openCamera(Steps.startLoggedIn(CameraSteps.ACCOUNT, CameraSteps.PASSWORD), "Garage");
        assertTrue(Steps.waitFor(() -> pre.findViewById(R.id.play).isShown(), 8000));
        Activity play = Steps.open(pre, R.id.play);
        // The settings button is polled for up to 10000 ms until it is enabled, because it stays
        // disabled for a while after the live view opens.
        assertTrue(Steps.waitFor(() -> play.findViewById(R.id.camera_setting).isEnabled(), 10000));
        Activity debug = debugPage(Steps.open(play, R.id.camera_setting));
        Steps.tap(debug, R.id.ll_view_alarm_pir_set_btn);
        Steps.choose(3); // custom
        // The custom value dialog takes the number typed here.
        Steps.dialog().getInputEditText().setText("50");
        Steps.expectToast(debug.getString(R.string.set_success), Steps::confirm);
        // Byte 2 of the camera's answer to 32530 holds the PIR value, so 50 typed means 50 stored.
        assertEquals(50, CameraProbe.ask(uid, 32530)[2]);
    }
}
