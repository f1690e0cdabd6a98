package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.cn.dq.ipc.ui.activity.user.UserSettingActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** Logging out: me tab, settings, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class LogoutTest {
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
    public void logoutEndsTheSessionAndOpensLogin() {
        UserSettingActivity settings = Steps.openSettings(Steps.startLoggedIn("alice01", "secret123"));
        Steps.tap(settings, R.id.user_set_logout_tv);
        Steps.confirmDialog();
        Activity login = Device.next(settings, 3000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Steps.waitFor(() -> server.state().account("alice01").loginToken == null, 5000));
        assertTrue(PreferencesUtils.getBoolean(Device.app(), "logout"));
        // the password is remembered (the default)
        assertEquals("alice01", Steps.text(login, R.id.account_edt));
        assertEquals("secret123", Steps.text(login, R.id.pwd_edt));
    }

    @Test
    public void logoutForgetsThePasswordWhenNotRemembered() {
        UserSettingActivity settings = Steps.openSettings(Steps.startLoggedIn("alice01", "secret123"));
        PreferencesUtils.putBoolean(Device.app(), AppConfig.SP_REMEMBERPWD, false);
        Steps.tap(settings, R.id.user_set_logout_tv);
        Steps.confirmDialog();
        Activity login = Device.next(settings, 3000);
        assertEquals("", AppConfig.getPwd());
        assertEquals("", Steps.text(login, R.id.pwd_edt));
    }
}
