package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** A tapped notification starts the app with its action; after login the matching screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class NotificationTapTest {

    @Test
    public void tapOnAUserMessageOpensTheMessagesAfterLogin() {
        VendorServer.Handle server = VendorServer.start();
        try {
            server.createAccount("alice01", "secret123");
            PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, "alice01");
            PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, "secret123");
            Intent tap = new Intent(Device.app(), AppStart.class).setAction("OPEN_USER_MESSAGE").putExtra("control", 21);

            Activity main = Device.next(Device.launch(tap), 10000);
            assertEquals(MainActivity.class, main.getClass());
            assertEquals("OPEN_USER_MESSAGE", main.getIntent().getAction());
            Activity messages = Device.next(main, 3000);
            assertEquals(UserMessageActivity.class, messages.getClass());
        } finally {
            Device.stopApp();
            server.stop();
        }
    }
}
