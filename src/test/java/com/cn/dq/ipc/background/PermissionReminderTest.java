package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** A permission the user refused for good: the app reminds of it and leads to the system settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class PermissionReminderTest {
    private VendorServer.Handle server;

    @After
    public void stop() {
        Device.stopApp();
        server.stop();
    }

    @Test
    public void refusedStorageOpensTheReminderThatClosesOnceGranted() {
        server = VendorServer.start();
        server.createAccount("alice01", "secret123");
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, "alice01");
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, "secret123");
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());

        // the storage request is refused with "don't ask again"
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Device.answer(main, 3000, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        Activity reminder = Device.next(main, 3000);
        assertEquals(PermissionReminderActivity.class, reminder.getClass());
        assertEquals(reminder.getString(R.string.write_read_perm),
                ((TextView) reminder.findViewById(R.id.permission_name)).getText().toString());

        reminder.findViewById(R.id.go_set).performClick();
        Intent settings = shadowOf(reminder).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // granted in the settings; back in the app the reminder closes
        shadowOf((Application) Device.app()).grantPermissions(storage);
        Device.showAgain(reminder);
        assertTrue(reminder.isFinishing());
    }
}
