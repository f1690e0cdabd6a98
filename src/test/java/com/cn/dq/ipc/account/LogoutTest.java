/*
 * Tests logging out from the settings screen, reached through the me tab. Each test starts logged
 * in against the test server, taps log out, confirms the dialog and checks the login screen that
 * follows. The remember-password preference decides whether the password field is refilled: the
 * first test keeps its default and the second turns it off before tapping.
 */
package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.cn.dq.ipc.ui.activity.user.UserSettingActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;

/** Logging out: me tab, settings, log out. */
public class LogoutTest extends ServerCase {

    @Before
    public void setUp() {
        // Each test needs this account on the server before settings() logs in with the same name
        // and password.
        server.createAccount("alice01", "secret123");
    }

    /** Logged in at start: the me tab, its settings. */
    private static UserSettingActivity settings() {
        // The cast expects the settings button to open UserSettingActivity; any other screen there
        // fails with a ClassCastException before the test body runs.
        return (UserSettingActivity) Steps.fromMeTab(Steps.startLoggedIn("alice01", "secret123"), R.id.layout_setting_btn);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        UserSettingActivity settings = settings();
        Steps.tap(settings, R.id.user_set_logout_tv);
        Steps.confirm();
        Activity login = Device.next(settings, 3000);
        assertEquals(LoginActivity.class, login.getClass());
        // The server side is checked by polling the account's token for up to 5 s, not by
        // asserting it at once.
        assertTrue(Steps.waitFor(() -> server.state().account("alice01").loginToken == null, 5000));
        assertTrue(PreferencesUtils.getBoolean(Device.app(), "logout"));
        // the password is remembered (the default)
        assertEquals("alice01", Steps.text(login, R.id.account_edt));
        assertEquals("secret123", Steps.text(login, R.id.pwd_edt));
    }

    @Test
    public void logoutForgetsThePasswordWhenNotRemembered() {
        UserSettingActivity settings = settings();
        // This is set after settings opens but before the logout tap, so logout sees the false
        // value.
        PreferencesUtils.putBoolean(Device.app(), AppConfig.SP_REMEMBERPWD, false);
        Steps.tap(settings, R.id.user_set_logout_tv);
        Steps.confirm();
        Activity login = Device.next(settings, 3000);
        assertEquals("", AppConfig.getPwd());
        assertEquals("", Steps.text(login, R.id.pwd_edt));
    }
}
