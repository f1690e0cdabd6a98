package com.cn.dq.ipc.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.camera.CameraLogInfoActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.AppLogActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.OssStore;
import server.VendorServer;

/** The app's own log: opened by five quick taps on the me tab, read, uploaded to the object store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class AppLogTest {
    private VendorServer.Handle server;

    @Before
    public void start() {
        server = VendorServer.start();
        server.createAccount(MeStart.USER, MeStart.PWD);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void todaysLogIsShownAndUploaded() throws Exception {
        MainActivity main = MeStart.loggedIn();
        View logRecord = MeStart.meTab(main).getView().findViewById(R.id.log_record);
        for (int i = 0; i < 5; i++) {
            MeStart.tap(logRecord);
        }
        Activity logs = Device.next(main, 3000);
        assertEquals(AppLogActivity.class, logs.getClass());

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".txt";
        RecyclerView list = logs.findViewById(R.id.app_log_rv);
        assertTrue(MeStart.waitFor(() -> list.getAdapter().getItemCount() > 0, 3000));
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (today.equals(MeStart.text(MeStart.rowView(list, i, R.id.camera_log_file_name)))) {
                row = i;
            }
        }
        assertTrue("no row " + today, row >= 0);

        MeStart.tap(list.findViewHolderForAdapterPosition(row).itemView);
        Activity info = Device.next(logs, 3000);
        assertEquals(CameraLogInfoActivity.class, info.getClass());
        assertTrue(MeStart.text(info, R.id.camera_log_info).contains("sendLoginData"));

        MeStart.tap(MeStart.rowView(list, row, R.id.camera_log_upload));
        MeStart.confirm();
        String key = "android_log/" + MeStart.USER + "/" + today;
        assertTrue(MeStart.waitFor(() -> server.oss().get(server.state().ossWriteBucket, key) != null, 5000));
        OssStore.StoredObject stored = server.oss().get(server.state().ossWriteBucket, key);
        File local = new File(android.os.Environment.getExternalStorageDirectory(), "eSmartCam/eSmartCam_log/" + today);
        assertArrayEquals(Files.readAllBytes(local.toPath()), stored.data);
        assertTrue(MeStart.waitFor(() -> logs.getString(R.string.success_desc).equals(MeStart.lastToast()), 3000));
    }
}
