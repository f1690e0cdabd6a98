/*
 * Checks the login screen's two ways off the normal path: logging in with the test account opens
 * the test home, and five taps on the app icon open AP mode. Each test starts on the login screen
 * reached from a plain start, and each way goes through a confirmation dialog.
 */
package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.ApModeMainActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.TestAccountMainActivity;

import org.junit.Before;
import org.junit.Test;

/** The login screen's ways to the test account home and to AP mode. */
public class LoginEntriesTest extends ServerCase {
    private Activity login;

    @Before
    public void setUp() {
        // No account is saved, so the start flow stops at the login screen.
        login = Device.next(Device.launch(AppStart.class), 3000);
    }

    @Test
    public void testAccountOpensTheTestHome() {
        // The test account must exist on the server for the login to go through.
        server.createAccount(AppConfig.TEST_ACCOUNT, "test");
        Steps.type(login, R.id.account_edt, AppConfig.TEST_ACCOUNT);
        Steps.type(login, R.id.pwd_edt, "test");
        Steps.tap(login, R.id.login_btn);
        Steps.confirm();
        assertEquals(TestAccountMainActivity.class, Device.next(login, 10000).getClass());
    }

    @Test
    public void fiveTapsOnTheIconOpenApMode() {
        // Five clicks in a row with no pause between them; the dialog they bring up is confirmed
        // next.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.login_app_icon).performClick();
        }
        Steps.confirm();
        assertEquals(ApModeMainActivity.class, Device.next(login, 3000).getClass());
    }
}
