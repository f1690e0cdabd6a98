/*
 * Tests registering from the login screen. setUp launches the app, waits for the login screen,
 * taps register and keeps both screens; fill() types the name and both passwords and taps confirm.
 * On success the register screen finishes, and its result is delivered back to login, which then
 * shows the new name with an empty password. One test runs under a zh-rCN locale, where the form
 * takes a mobile number and a code the test server records. Another test checks that unequal
 * passwords and a taken name are both refused.
 */
package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.user.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Registering an account from the login screen (outside China: by account name). */
public class RegisterTest extends ServerCase {
    /**
     * The login screen is kept so that the register screen's result can be delivered back to it.
     */
    private Activity login;
    private Activity register;

    @Before
    public void setUp() {
        // AppStart goes on to the login screen, and Device.next waits up to 3 s for it.
        login = Device.next(Device.launch(AppStart.class), 3000);
        Steps.tap(login, R.id.register_btn);
        register = Device.next(login, 3000);
        assertEquals(RegisterActivity.class, register.getClass());
    }

    private void fill(String name, String pwd, String again) {
        Steps.type(register, R.id.input_account_edt, name);
        Steps.type(register, R.id.input_pwd_edt, pwd);
        Steps.type(register, R.id.input_pwd_ag_edt, again);
        Steps.tap(register, R.id.register_confirm_btn);
    }

    @Test
    public void registerReturnsToLoginWithTheNewName() {
        fill("bob0001", "abcd1234", "abcd1234");
        assertTrue(Steps.waitFor(register::isFinishing, 5000));
        // The result is passed back to login explicitly before its fields are read.
        Device.deliverResult(login, register);
        assertEquals("bob0001", Steps.text(login, R.id.account_edt));
        assertEquals("", Steps.text(login, R.id.pwd_edt));
        Steps.expectToast(login.getString(R.string.register_success));
        assertEquals("abcd1234", server.state().account("bob0001").password);
    }

    /**
     * The zh-rCN qualifier selects the mobile-number form, so the account name field is not filled
     * in this test.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerByMobileInChina() {
        Steps.type(register, R.id.register_mobile_number_et, "13800000002");
        Steps.tap(register, R.id.register_mobile_code_tv);
        // The code exists only once the server has taken the request, so the test polls for it
        // before typing it in.
        assertTrue(Steps.waitFor(() -> server.lastCode("13800000002") != null, 5000));
        Steps.type(register, R.id.register_mobile_code_et, server.lastCode("13800000002"));
        Steps.type(register, R.id.input_pwd_edt, "abcd1234");
        Steps.type(register, R.id.input_pwd_ag_edt, "abcd1234");
        Steps.tap(register, R.id.register_confirm_btn);
        assertTrue(Steps.waitFor(register::isFinishing, 5000));
        Device.deliverResult(login, register);
        assertEquals("13800000002", Steps.text(login, R.id.account_edt));
        // The account is stored under the mobile number, which also shows as the name on the login
        // screen.
        assertEquals("13800000002", server.state().account("13800000002").mobile);
    }

    @Test
    public void unequalPasswordsAndATakenNameAreRefused() {
        fill("bob0001", "abcd1234", "abcd12345");
        Steps.expectToast(register.getString(R.string.psd_not_same));
        // A password mismatch is refused without creating anything: no account exists on the
        // server.
        assertNull(server.state().account("bob0001"));

        // The taken name is given a different password, so an overwrite would show in the last
        // assertion.
        server.createAccount("bob0001", "other123");
        // Waiting 2100 ms clears that 2 s window by 100 ms, so the next confirm tap is not
        // swallowed.
        Device.settle(2100); // the button takes one tap in 2 s
        fill("bob0001", "abcd1234", "abcd1234");
        Steps.expectToast(register.getString(R.string.http_response_user_exit));
        assertFalse(register.isFinishing());
        assertEquals("other123", server.state().account("bob0001").password);
    }
}
