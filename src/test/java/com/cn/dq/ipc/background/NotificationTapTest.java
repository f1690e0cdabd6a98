/*
 * Tests a notification tap on a cold start. A saved account lets AppStart log in on its own; the
 * intent's OPEN_USER_MESSAGE action and control extra reach MainActivity, which then opens the
 * user messages.
 */
package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;

import org.junit.Test;

/** A tapped notification starts the app with its action; after login the matching screen opens. */
public class NotificationTapTest extends ServerCase {

    @Test
    public void tapOnAUserMessageOpensTheMessagesAfterLogin() {
        server.createAccount("alice01", "secret123");
        Steps.saveAccount("alice01", "secret123");
        // The action passes through to MainActivity unchanged, as the assertion below checks.
        Intent tap = new Intent(Device.app(), AppStart.class).setAction("OPEN_USER_MESSAGE").putExtra("control", 21);

        // The 10 s wait covers logging in with the saved account before MainActivity appears.
        Activity main = Device.next(Device.launch(tap), 10000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("OPEN_USER_MESSAGE", main.getIntent().getAction());
        Activity messages = Device.next(main, 3000);
        assertEquals(UserMessageActivity.class, messages.getClass());
    }
}
