/*
 * Drives the version-check screen against the fake server in two cases. In the first, a newer
 * release is published and its package is stored in the object store, and the app must download it
 * byte for byte into the public downloads folder. In the second, a release is published under the
 * app's own version name, and the app must show the no-update dialog and repeat it as a toast on
 * the upgrade button. start adds the camera to USER's account before each test, and both tests
 * then reach the screen through checkVersion.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.settings.CameraSteps;
import com.cn.dq.ipc.ui.activity.camera.CameraDebugActivity;
import com.cn.dq.ipc.ui.activity.user.CheckVersionActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app's version check (camera info, the service page behind its back door): newer release downloaded, or none. */
public class CheckVersionTest extends MeCase {
    private static final String UID = "UIDVERSION000001";

    @Before
    public void start() {
        server.addDevice(USER, UID, "Porch");
    }

    @Test
    public void newerReleaseIsDownloaded() throws Exception {
        byte[] apk = "release 9.9.9".getBytes(StandardCharsets.UTF_8);
        // The package goes into the write bucket under the same key that publishApp is given, so
        // the download link the app receives serves exactly these bytes.
        server.oss().put(server.state().ossWriteBucket, "app/eSmartCam-9.9.9.apk", apk, "application/vnd.android.package-archive");
        server.publishApp("16", "9.9.9", "eSmartCam-9.9.9", "app/eSmartCam-9.9.9.apk");

        Activity check = checkVersion();
        // The latest-version label is filled only after the server answers, so the test polls for
        // up to five seconds for its ':9.9.9' ending instead of reading it at once.
        assertTrue(Steps.waitFor(() -> Steps.text(check, R.id.tv_latest_version).endsWith(":9.9.9"), 5000));
        assertEquals(check.getString(R.string.current_version) + ":" + BuildConfig.VERSION_NAME,
                Steps.text(check, R.id.tv_current_version));

        Steps.tap(check, R.id.btn_upgrade_app);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The progress dialog's positive button becoming enabled marks the end of the download,
        // and it is polled for up to ten seconds before the dialog's text is checked.
        assertTrue(Steps.waitFor(() -> progress.getActionButton(DialogAction.POSITIVE).isEnabled(), 10000));
        assertEquals(check.getString(R.string.download_over), progress.getContentView().getText().toString());
        // Comparing the whole file, not just its existence, proves the downloaded package matches
        // what was stored in the object store.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "eSmartCam_upgrade/eSmartCam-9.9.9.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void sameVersionIsNoUpgrade() {
        server.publishApp("16", BuildConfig.VERSION_NAME, "eSmartCam-same", "app/eSmartCam-same.apk");
        Activity check = checkVersion();
        // With no newer release the app opens a dialog on its own, so the test waits until the
        // latest dialog is a showing MaterialDialog rather than taking whatever dialog came
        // before.
        assertTrue(Steps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        MaterialDialog none = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(check.getString(R.string.update_hasnew), none.getContentView().getText().toString());
        // Tapping upgrade afterwards repeats the same message as a toast instead of starting a
        // download.
        Steps.tap(check, R.id.btn_upgrade_app);
        assertEquals(check.getString(R.string.update_hasnew), Steps.toast());
    }

    /** Camera list, live view, settings, camera info, its back door (five taps, code 8888), app version. */
    private Activity checkVersion() {
        Activity settings = CameraSteps.settings(CameraSteps.connected(USER, PWD));
        Activity info = Steps.open(settings, R.id.basic_info_btn);
        CameraSteps.backDoor(info).setPassword("8888");
        // The debug screen follows once the back door password is set, and Device.next waits up to
        // three seconds for it.
        Activity debug = Device.next(info, 3000);
        assertEquals(CameraDebugActivity.class, debug.getClass());
        Activity check = Steps.open(debug, R.id.app_test_ver_btn);
        assertEquals(CheckVersionActivity.class, check.getClass());
        assertNotNull(check);
        return check;
    }
}
