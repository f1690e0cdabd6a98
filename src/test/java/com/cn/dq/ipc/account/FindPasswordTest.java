/*
 * Resets a forgotten password starting from the login screen. setUp seeds the account and opens
 * the find-password screen; passPictureCode types the account and the picture code the server
 * holds for it, then confirms. With an e-mail bound, the e-mail code step follows and the new
 * password reaches the server's record. Without any contact, the server's message is shown and the
 * password stays as it was.
 */
package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.user.FindPasswordActivity;

import org.junit.Before;
import org.junit.Test;

import server.VendorState.Account;

/** Resetting a forgotten password from the login screen: picture code, then a code to the bound e-mail. */
public class FindPasswordTest extends ServerCase {
    private Account carol;
    /**
     * The find-password screen opened in setUp, shared by the helper and the tests.
     */
    private Activity find;

    @Before
    public void setUp() {
        carol = server.createAccount("carol01", "oldpass12");
        // No account is saved, so start leads to the login screen.
        Activity login = Device.next(Device.launch(AppStart.class), 3000);
        Steps.tap(login, R.id.forget_pwd_btn);
        find = Device.next(login, 3000);
        assertEquals(FindPasswordActivity.class, find.getClass());
    }

    /** Enters the account, asks for the picture code and types what it shows. */
    private void passPictureCode() {
        Steps.type(find, R.id.input_account_edt, "carol01");
        Steps.tap(find, R.id.random_code_get_btn);
        // The picture code view appears only after the server answered; carol.captcha is the value
        // the server expects.
        assertTrue(Steps.waitFor(() -> find.findViewById(R.id.random_code_vc).isShown(), 5000));
        Steps.type(find, R.id.random_code_input, carol.captcha);
        Steps.tap(find, R.id.find_pwd_confirm_btn);
    }

    @Test
    public void resetByEmailCode() {
        carol.email = "carol@example.com";
        passPictureCode();
        // The code field appears only once the picture code passed and the account has an e-mail
        // bound.
        assertTrue(Steps.waitFor(() -> find.findViewById(R.id.input_security_code).isShown(), 5000));
        Steps.tap(find, R.id.email_random_code_get_btn);
        Steps.expectToast(find.getString(R.string.email_success));
        String code = server.lastCode("carol@example.com");
        assertNotNull(code);
        Steps.type(find, R.id.input_security_code, code);
        Steps.type(find, R.id.input_pwd_edt, "newpass34");
        Steps.type(find, R.id.input_pwd_ag_edt, "newpass34");
        Device.settle(2100); // the confirm button takes one tap in 2 s
        Steps.tap(find, R.id.find_pwd_confirm_btn);
        Steps.expectToast(find.getString(R.string.pwd_reset_success));
        assertTrue(find.isFinishing());
        assertEquals("newpass34", carol.password);
    }

    @Test
    public void accountWithoutContactsShowsTheServersReason() {
        passPictureCode();
        // Steps.toast gives "" rather than null when no toast showed; the wait's result is
        // unchecked, and the assertion below prints the toast text when it fails.
        Steps.waitFor(() -> Steps.toast() != null && Steps.toast().startsWith("No mobile"), 5000);
        assertTrue(Steps.toast(), Steps.toast().startsWith("No mobile number or email is bound"));
        assertFalse(find.findViewById(R.id.input_security_code).isShown());
        // The server's record keeps the old password.
        assertEquals("oldpass12", carol.password);
    }
}
