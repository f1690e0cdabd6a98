/*
 * Binds a contact to a logged-in account through the app's screens and checks the result in the
 * server's record. Each test logs in fresh, opens settings from the me tab, opens the bind screen
 * from one row, types an address, asks for a code and types the code the server recorded for that
 * address. Success is read from the toast, the finished screen and the account fields the app
 * changed on the server.
 */
package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.user.UserMobileEmailActivity;
import com.cn.dq.ipc.ui.activity.user.UserSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import server.VendorState.Account;

/** Binding an e-mail address or a mobile number: me tab, settings, e-mail / mobile. */
public class BindContactTest extends ServerCase {
    /**
     * The server's own record for the account: the test seeds fields on it before the app starts
     * and reads them after the app acted.
     */
    private Account alice;

    @Before
    public void setUp() {
        alice = server.createAccount("alice01", "secret123");
    }

    /** Logged in at start: the me tab, its settings. */
    private static UserSettingActivity settings() {
        // Logs in from scratch on each call, so a test calls it once.
        return (UserSettingActivity) Steps.fromMeTab(Steps.startLoggedIn("alice01", "secret123"), R.id.layout_setting_btn);
    }

    private Activity open(UserSettingActivity settings, int row) {
        Steps.tap(settings, row);
        // Both rows open the same bind screen; the test fails when it does not appear within 3 s.
        Activity bind = Device.next(settings, 3000);
        assertEquals(UserMobileEmailActivity.class, bind.getClass());
        return bind;
    }

    /** Types the address, asks for its code and types the code the server sent. */
    private void enterWithCode(Activity bind, int field, int getCode, int codeField, String address) {
        Steps.type(bind, field, address);
        Steps.tap(bind, getCode);
        // A code exists only once the app's request has reached the server; reading it earlier
        // would give null and type nothing.
        assertTrue(Steps.waitFor(() -> server.lastCode(address) != null, 5000));
        Steps.type(bind, codeField, server.lastCode(address));
    }

    @Test
    public void bindEmail() {
        UserSettingActivity settings = settings();
        Activity bind = open(settings, R.id.user_set_email_layout);
        enterWithCode(bind, R.id.input_email, R.id.email_random_code_get_btn, R.id.input_security_code, "alice@example.com");
        Steps.tap(bind, R.id.confirm_btn);
        Steps.expectToast(bind.getString(R.string.change_success));
        assertTrue(bind.isFinishing());
        assertEquals("alice@example.com", alice.email);
        // The settings screen is brought back to the front, where its row must now show the new
        // address.
        Device.showAgain(settings);
        assertEquals("alice@example.com", Steps.text(settings, R.id.user_set_email_tv));
    }

    @Test
    public void changeBoundEmailAfterItsCode() {
        // With an address already bound, the bind screen opens with it filled in and the first
        // code goes to the old address.
        alice.email = "old@example.com";
        UserSettingActivity settings = settings();
        Activity bind = open(settings, R.id.user_set_email_layout);
        assertEquals("old@example.com", Steps.text(bind, R.id.input_email));
        Steps.tap(bind, R.id.email_random_code_get_btn);
        assertTrue(Steps.waitFor(() -> server.lastCode("old@example.com") != null, 5000));
        Steps.type(bind, R.id.input_security_code, server.lastCode("old@example.com"));
        Steps.tap(bind, R.id.confirm_btn);
        // The field is cleared once the old address's code is accepted; only then is the new
        // address typed.
        assertTrue(Steps.waitFor(() -> Steps.text(bind, R.id.input_email).isEmpty(), 5000));
        enterWithCode(bind, R.id.input_email, R.id.email_random_code_get_btn, R.id.input_security_code, "new@example.com");
        Device.settle(2100); // the confirm button takes one tap in 2 s
        Steps.tap(bind, R.id.confirm_btn);
        Steps.expectToast(bind.getString(R.string.change_success));
        assertEquals("new@example.com", alice.email);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void bindMobileInChina() {
        UserSettingActivity settings = settings();
        Activity bind = open(settings, R.id.user_set_mobile_layout);
        enterWithCode(bind, R.id.register_mobile_number_et, R.id.register_mobile_code_tv, R.id.register_mobile_code_et, "13800000001");
        Steps.tap(bind, R.id.confirm_btn);
        Steps.expectToast(bind.getString(R.string.change_success));
        assertEquals("13800000001", alice.mobile);
    }
}
