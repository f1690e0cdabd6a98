package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** Logging in by itself at start with the saved account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class AutoLoginTest {
    private VendorServer.Handle server;

    @Before
    public void setUp() {
        server = VendorServer.start();
        server.createAccount("alice01", "secret123");
    }

    @After
    public void tearDown() {
        Device.stopApp();
        server.stop();
    }

    @Test
    public void savedAccountLogsInAtStart() {
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(server.state().account("alice01").loginToken, AppConfig.getLoginToken());
    }

    @Test
    public void passwordChangedElsewhereOpensLogin() {
        server.state().account("alice01").password = "changed99";
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, "alice01");
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, "secret123");
        Activity start = Device.launch(AppStart.class);
        Activity next = Device.next(start, 10000);
        assertEquals(LoginActivity.class, next.getClass());
        Steps.expectToast(start.getString(R.string.http_response_user_pwd_error_login, "4"));
    }
}
