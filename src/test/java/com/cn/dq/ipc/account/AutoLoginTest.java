/*
 * Checks the start flow with a saved account: with the server's password it logs in by itself and
 * takes the server's token, and with a password changed on the server it falls back to the login
 * screen.
 */
package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;

/** Logging in by itself at start with the saved account. */
public class AutoLoginTest extends ServerCase {

    @Before
    public void setUp() {
        // Runs after ServerCase's @Before, so the server is already up when the account is seeded.
        server.createAccount("alice01", "secret123");
    }

    @Test
    public void savedAccountLogsInAtStart() {
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        assertEquals(MainActivity.class, main.getClass());
        // The token the app keeps must be the one the server issued to this account at this login.
        assertEquals(server.state().account("alice01").loginToken, AppConfig.getLoginToken());
    }

    @Test
    public void passwordChangedElsewhereOpensLogin() {
        // The server record changes while the app still holds the old password, as after a change
        // on another device.
        server.state().account("alice01").password = "changed99";
        Steps.saveAccount("alice01", "secret123");
        Activity start = Device.launch(AppStart.class);
        Activity next = Device.next(start, 10000);
        assertEquals(LoginActivity.class, next.getClass());
        Steps.expectToast(start.getString(R.string.http_response_user_pwd_error_login, "4"));
    }
}
