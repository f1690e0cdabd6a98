/*
 * Launches AppStart through Device, waits up to three seconds of real time for it to start another
 * activity, and checks that this activity is the login screen with its account, password and login
 * views shown.
 */
package com.cn.dq.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.base.BaseApplication;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its manifest; with no saved account, AppStart opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWithoutSavedAccountOpensLogin() {
        assertTrue(Device.app() instanceof BaseApplication);
        // Device.next returns null if nothing starts within 3000 ms, and the test then fails at
        // the next line.
        Activity login = Device.next(Device.launch(AppStart.class), 3000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.findViewById(R.id.account_edt).isShown());
        assertTrue(login.findViewById(R.id.pwd_edt).isShown());
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }
}
