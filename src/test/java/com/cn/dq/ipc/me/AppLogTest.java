/*
 * Reaches the app's log screen through five taps on log_record in the me tab and finds today's
 * file by its yyyy-MM-dd.txt name. It opens that file to check for the login trace, then uploads
 * it. Last, it compares the object stored under android_log, the user and the file name with the
 * file on external storage, byte for byte.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraLogInfoActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.AppLogActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import server.OssStore;

/** The app's own log: opened by five quick taps on the me tab, read, uploaded to the object store. */
public class AppLogTest extends MeCase {

    @Test
    public void todaysLogIsShownAndUploaded() throws Exception {
        MainActivity main = loggedIn();
        View logRecord = Steps.tab(main, R.id.tab_me, CameraUserFragment.class).getView().findViewById(R.id.log_record);
        for (int i = 0; i < 5; i++) {
            Steps.tap(logRecord);
        }
        Activity logs = Device.next(main, 3000);
        assertEquals(AppLogActivity.class, logs.getClass());

        // Locale.US keeps the date digits ASCII whatever the device locale, so the name can match
        // the file on disk.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".txt";
        RecyclerView list = logs.findViewById(R.id.app_log_rv);
        assertTrue(Steps.waitFor(() -> list.getAdapter().getItemCount() > 0, 3000));
        int row = -1;
        // Scans every adapter position and keeps the last match. row stays -1 when no file has
        // today's name.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (today.equals(Steps.text(Steps.row(list, i).findViewById(R.id.camera_log_file_name)))) {
                row = i;
            }
        }
        assertTrue("no row " + today, row >= 0);

        Steps.tap(list.findViewHolderForAdapterPosition(row).itemView);
        Activity info = Device.next(logs, 3000);
        assertEquals(CameraLogInfoActivity.class, info.getClass());
        // The text must contain sendLoginData, which the login at the start of the test is
        // expected to leave in today's log.
        assertTrue(Steps.text(info, R.id.camera_log_info).contains("sendLoginData"));

        Steps.tap(Steps.row(list, row).findViewById(R.id.camera_log_upload));
        // The upload asks for confirmation before it runs.
        Steps.confirm();
        String key = "android_log/" + USER + "/" + today;
        assertTrue(Steps.waitFor(() -> server.oss().get(server.state().ossWriteBucket, key) != null, 5000));
        OssStore.StoredObject stored = server.oss().get(server.state().ossWriteBucket, key);
        File local = new File(android.os.Environment.getExternalStorageDirectory(), "eSmartCam/eSmartCam_log/" + today);
        // The stored object must equal the local log file byte for byte, read after the upload has
        // finished.
        assertArrayEquals(Files.readAllBytes(local.toPath()), stored.data);
        assertTrue(Steps.waitFor(() -> logs.getString(R.string.success_desc).equals(Steps.toast()), 3000));
    }
}
