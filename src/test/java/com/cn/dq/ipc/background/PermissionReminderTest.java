/*
 * Tests the reminder shown for a permission refused for good. After login, the main screen's
 * storage request is answered as denied. The reminder screen then names the storage permission,
 * and its button opens the app's page in the system settings. Once the permissions are granted and
 * the reminder is shown again, it finishes.
 */
package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;

import org.junit.Test;

/** A permission the user refused for good: the app reminds of it and leads to the system settings. */
public class PermissionReminderTest extends ServerCase {

    @Test
    public void refusedStorageOpensTheReminderThatClosesOnceGranted() {
        server.createAccount("alice01", "secret123");
        Activity main = Steps.startLoggedIn("alice01", "secret123");

        // the storage request is refused with "don't ask again"
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The answer carries the framework's permission-result extras: both permission names, and
        // a denial for each in the same order.
        Device.answer(main, 3000, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        Activity reminder = Device.next(main, 3000);
        assertEquals(PermissionReminderActivity.class, reminder.getClass());
        // The label is compared with the write_read_perm string resource rather than fixed text.
        assertEquals(reminder.getString(R.string.write_read_perm),
                ((TextView) reminder.findViewById(R.id.permission_name)).getText().toString());

        reminder.findViewById(R.id.go_set).performClick();
        // Robolectric only records the started settings intent without running it, so the test
        // checks its action.
        Intent settings = shadowOf(reminder).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // granted in the settings; back in the app the reminder closes
        Device.grant(storage);
        // The reminder must notice the grant when it is shown again, and finishing is the proof.
        Device.showAgain(reminder);
        assertTrue(reminder.isFinishing());
    }
}
