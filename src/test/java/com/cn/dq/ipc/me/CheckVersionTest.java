package com.cn.dq.ipc.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraDebugActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.CheckVersionActivity;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.VendorServer;

/** The app's version check (camera info, the service page behind its back door): newer release downloaded, or none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class CheckVersionTest {
    private static final String UID = "UIDVERSION000001";
    private VendorServer.Handle server;

    @Before
    public void start() {
        server = VendorServer.start();
        server.createAccount(MeStart.USER, MeStart.PWD);
        server.addDevice(MeStart.USER, UID, "Porch");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newerReleaseIsDownloaded() throws Exception {
        byte[] apk = "release 9.9.9".getBytes(StandardCharsets.UTF_8);
        server.oss().put(server.state().ossWriteBucket, "app/eSmartCam-9.9.9.apk", apk, "application/vnd.android.package-archive");
        server.publishApp("16", "9.9.9", "eSmartCam-9.9.9", "app/eSmartCam-9.9.9.apk");

        Activity check = checkVersion();
        assertTrue(MeStart.waitFor(() -> MeStart.text(check, R.id.tv_latest_version).endsWith(":9.9.9"), 5000));
        assertEquals(check.getString(R.string.current_version) + ":" + BuildConfig.VERSION_NAME,
                MeStart.text(check, R.id.tv_current_version));

        MeStart.tap(check, R.id.btn_upgrade_app);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(MeStart.waitFor(() -> progress.getActionButton(DialogAction.POSITIVE).isEnabled(), 10000));
        assertEquals(check.getString(R.string.download_over), progress.getContentView().getText().toString());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "eSmartCam_upgrade/eSmartCam-9.9.9.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void sameVersionIsNoUpgrade() {
        server.publishApp("16", BuildConfig.VERSION_NAME, "eSmartCam-same", "app/eSmartCam-same.apk");
        Activity check = checkVersion();
        assertTrue(MeStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        MaterialDialog none = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(check.getString(R.string.update_hasnew), none.getContentView().getText().toString());
        MeStart.tap(check, R.id.btn_upgrade_app);
        assertEquals(check.getString(R.string.update_hasnew), MeStart.lastToast());
    }

    /** Camera list, live view, settings, camera info, its back door (five taps, code 8888), app version. */
    private Activity checkVersion() {
        Device.joinWifi("home-wifi", "192.168.1.30");
        MainActivity main = MeStart.loggedIn();
        assertTrue("camera connects", MeStart.waitFor(() -> {
            List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            return cameras != null && !cameras.isEmpty() && cameras.get(0).isConnected();
        }, 15000));
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        MeStart.tap(list.getChildAt(0).findViewById(R.id.camera_play));
        Activity play = Device.next(main, 10000);
        Activity settings = MeStart.click(play, R.id.camera_setting);
        Activity info = MeStart.click(settings, R.id.basic_info_btn);
        for (int i = 0; i < 5; i++) {
            MeStart.tap(info, R.id.back_door);
        }
        MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((GridPasswordView) code.getCustomView().findViewById(R.id.password_view)).setPassword("8888");
        Activity debug = Device.next(info, 3000);
        assertEquals(CameraDebugActivity.class, debug.getClass());
        Activity check = MeStart.click(debug, R.id.app_test_ver_btn);
        assertEquals(CheckVersionActivity.class, check.getClass());
        assertNotNull(check);
        return check;
    }
}
