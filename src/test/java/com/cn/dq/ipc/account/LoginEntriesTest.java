package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.ApModeMainActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.TestAccountMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** The login screen's ways to the test account home and to AP mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class LoginEntriesTest {
    private VendorServer.Handle server;
    private Activity login;

    @Before
    public void setUp() {
        server = VendorServer.start();
        login = Device.next(Device.launch(AppStart.class), 3000);
    }

    @After
    public void tearDown() {
        Device.stopApp();
        server.stop();
    }

    @Test
    public void testAccountOpensTheTestHome() {
        server.createAccount(AppConfig.TEST_ACCOUNT, "test");
        Steps.type(login, R.id.account_edt, AppConfig.TEST_ACCOUNT);
        Steps.type(login, R.id.pwd_edt, "test");
        Steps.tap(login, R.id.login_btn);
        Steps.confirmDialog();
        assertEquals(TestAccountMainActivity.class, Device.next(login, 10000).getClass());
    }

    @Test
    public void fiveTapsOnTheIconOpenApMode() {
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.login_app_icon).performClick();
        }
        Steps.confirmDialog();
        assertEquals(ApModeMainActivity.class, Device.next(login, 3000).getClass());
    }
}
