/*
 * Drives the login screen against the server. setUp seeds one account, and each test reaches the
 * login screen through the start flow with no auto-login. The tests cover a successful login, the
 * saved name and password filled in or not depending on two stored flags, the server's refusals
 * shown as toasts, and the checks the screen makes before sending. Server state, the app's stored
 * settings and the toasts the app shows are what the tests read.
 */
package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.BottomNavigationViewEx;

import org.junit.Before;
import org.junit.Test;

/** The login screen: logging in, the remembered password, and its answers to wrong input. */
public class LoginTest extends ServerCase {

    @Before
    public void setUp() {
        server.createAccount("alice01", "secret123");
    }

    private static Activity loginScreen() {
        // Fails when the start flow opens anything but the login screen within 3 s.
        Activity login = Device.next(Device.launch(AppStart.class), 3000);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    @Test
    public void loginOpensMainWithFourTabs() {
        Activity login = loginScreen();
        Steps.type(login, R.id.account_edt, "alice01");
        Steps.type(login, R.id.pwd_edt, "secret123");
        Steps.tap(login, R.id.login_btn);
        Activity main = Device.next(login, 10000);
        assertEquals(MainActivity.class, main.getClass());
        // The main screen's bottom bar must hold four menu items.
        assertEquals(4, ((BottomNavigationViewEx) main.findViewById(R.id.tabhost)).getMenu().size());
        // After a login the app keeps the password that was typed.
        assertEquals("secret123", AppConfig.getPwd());
    }

    @Test
    public void rememberedPasswordIsFilledIn() {
        // a user who logged out earlier: name and password kept, no auto-login
        Steps.saveAccount("alice01", "secret123");
        // The "logout" flag set with a saved account makes start open the login screen rather than
        // logging in by itself.
        PreferencesUtils.putBoolean(Device.app(), "logout", true);
        Activity login = loginScreen();
        assertEquals("alice01", Steps.text(login, R.id.account_edt));
        assertEquals("secret123", Steps.text(login, R.id.pwd_edt));
        Steps.tap(login, R.id.login_btn);
        assertEquals(MainActivity.class, Device.next(login, 10000).getClass());
    }

    @Test
    public void forgottenPasswordIsNotFilledIn() {
        Steps.saveAccount("alice01", "secret123");
        // With remember-password off, the name stays filled in and the password field is left
        // empty.
        PreferencesUtils.putBoolean(Device.app(), AppConfig.SP_REMEMBERPWD, false);
        Activity login = loginScreen();
        assertEquals("alice01", Steps.text(login, R.id.account_edt));
        assertEquals("", Steps.text(login, R.id.pwd_edt));
    }

    @Test
    public void wrongPasswordTellsTheAttemptsLeft() {
        Activity login = loginScreen();
        Steps.type(login, R.id.account_edt, "alice01");
        Steps.type(login, R.id.pwd_edt, "wrong1234");
        Steps.tap(login, R.id.login_btn);
        // "4" stands in the message as the attempts left after one wrong password.
        Steps.expectToast(login.getString(R.string.http_response_user_pwd_error_login, "4"));
        // A null means no screen opened within 500 ms after the refusal.
        assertNull(Device.next(login, 500));
    }

    @Test
    public void unknownAccountIsRefused() {
        Activity login = loginScreen();
        Steps.type(login, R.id.account_edt, "nobody01");
        Steps.type(login, R.id.pwd_edt, "secret123");
        Steps.tap(login, R.id.login_btn);
        Steps.expectToast(login.getString(R.string.http_response_login_invaild));
    }

    @Test
    public void emptyOrMalformedFieldsAreNotSent() {
        Activity login = loginScreen();
        EditText account = login.findViewById(R.id.account_edt);
        EditText pwd = login.findViewById(R.id.pwd_edt);
        Steps.tap(login, R.id.login_btn);
        // An empty account shows an error on the field itself, not a toast.
        assertEquals(login.getString(R.string.account_login_desc), String.valueOf(account.getError()));

        Device.settle(3100); // the button takes one tap in 3 s
        account.setText("alice01");
        Steps.tap(login, R.id.login_btn);
        // With the account filled in, the error moves to the empty password field.
        assertEquals(login.getString(R.string.account_pw_desc), String.valueOf(pwd.getError()));

        Device.settle(3100);
        // A five-character password is refused on the phone with a format toast.
        pwd.setText("short");
        Steps.tap(login, R.id.login_btn);
        Steps.expectToast(login.getString(R.string.password_format_error));
        // The server issued no token, so none of the three taps logged in.
        assertNull(server.state().account("alice01").loginToken);
        // Focus goes back to the password field so the user can correct it.
        assertTrue(pwd.hasFocus());
    }
}
