/*
 * Tests the two screens shown when the app cannot go on, running under plain Robolectric without
 * the test server. The first test sets the static H264DecodeUtil.loadFailed flag before launch to
 * reach the decoder error screen. The second passes an exception to the default uncaught handler
 * to reach the crash screen and its details dialog. Both tests restart to AppStart, and
 * decoderBack clears the flag and stops the app after each test.
 */
package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.ui.activity.DefaultErrorActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.LoadLibErrorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens the app shows when it cannot go on: a decoder that did not load, and a crash. */
@RunWith(RobolectricTestRunner.class)
public class FailureScreensTest {

    @After
    public void decoderBack() {
        // loadFailed is static, so it would carry into the next test unless it is cleared here.
        H264DecodeUtil.loadFailed = false;
        Device.stopApp();
    }

    @Test
    public void decoderFailureScreenRestartsTheApp() {
        H264DecodeUtil.loadFailed = true;
        Activity error = Device.next(Device.launch(AppStart.class), 2000);
        assertEquals(LoadLibErrorActivity.class, error.getClass());
        assertEquals(error.getString(R.string.load_lib_error_txt), Steps.text(error, R.id.customactivityoncrash_error_activity_txt));

        // The flag is cleared before the restart tap, so the relaunched app does not meet the
        // failed decoder again.
        H264DecodeUtil.loadFailed = false;
        error.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
        assertEquals(AppStart.class, Device.next(error, 2000).getClass());
    }

    @Test
    public void crashShowsTheErrorScreenWithItsDetails() {
        Activity start = Device.launch(AppStart.class);
        // The test calls the installed default handler directly instead of throwing, so the
        // exception does not fail the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the app"));
        Activity error = Device.next(start, 2000);
        assertEquals(DefaultErrorActivity.class, error.getClass());

        error.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).performClick();
        // Robolectric records the details as the latest AlertDialog, and its message must contain
        // the exception text.
        AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("boom in the app"));

        error.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
        assertEquals(AppStart.class, Device.next(error, 2000).getClass());
    }
}
