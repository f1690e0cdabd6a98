/*
 * Tests the change-password screen. setUp logs in, opens settings from the me tab, taps the
 * password row and keeps the screen that opens in modify. change() fills that screen and submits
 * it, and the tests then check the toast, the password stored on the server and the one kept by
 * AppConfig.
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
import com.cn.dq.ipc.ui.activity.user.ModifyPwdActivity;
import com.cn.dq.ipc.ui.activity.user.UserSettingActivity;

import org.junit.Before;
import org.junit.Test;

/** Changing the password: me tab, settings, password. */
public class ModifyPwdTest extends ServerCase {
    /**
     * This holds the change-password screen opened by setUp; change() types into it.
     */
    private Activity modify;

    @Before
    public void setUp() {
        server.createAccount("alice01", "secret123");
        UserSettingActivity settings = (UserSettingActivity) Steps.fromMeTab(Steps.startLoggedIn("alice01", "secret123"), R.id.layout_setting_btn);
        Steps.tap(settings, R.id.user_set_pwd_layout);
        modify = Device.next(settings, 3000);
        assertEquals(ModifyPwdActivity.class, modify.getClass());
    }

    private void change(String oldPwd, String newPwd) {
        // The old password goes into input_pwd_edt and the new one into input_pwd_ag_edt, so the
        // second field is not a repeat of the first.
        Steps.type(modify, R.id.input_pwd_edt, oldPwd);
        Steps.type(modify, R.id.input_pwd_ag_edt, newPwd);
        Steps.tap(modify, R.id.tv_confirm_modify_pwd);
    }

    @Test
    public void changePassword() {
        change("secret123", "better456");
        Steps.expectToast(modify.getString(R.string.change_success));
        // A successful change closes the screen.
        assertTrue(modify.isFinishing());
        assertEquals("better456", server.state().account("alice01").password);
        assertEquals("better456", AppConfig.getPwd());
    }

    @Test
    public void wrongOldOrUnchangedPasswordIsRefused() {
        change("wrong1234", "better456");
        Steps.expectToast(modify.getString(R.string.http_response_pwd_error));
        // Both refusals happen on the same screen, one after the other. The server still holds the
        // first password afterwards, so neither attempt changed it.
        change("secret123", "secret123");
        Steps.expectToast(modify.getString(R.string.psd_same));
        assertEquals("secret123", server.state().account("alice01").password);
    }
}
