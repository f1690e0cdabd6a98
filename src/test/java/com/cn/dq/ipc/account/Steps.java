package com.cn.dq.ipc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.UserSettingActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user does on the account screens: type, tap, confirm a dialog, read a toast. */
final class Steps {
    private Steps() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        assertTrue("not shown: " + a.getResources().getResourceEntryName(id), a.findViewById(id).isShown());
        a.findViewById(id).performClick();
        Device.settle(100);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits (running the app) until the condition holds; false when it never did. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Device.settle(100);
        }
        return true;
    }

    /** The text of the toast shown last. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_custom_tv)).getText().toString();
    }

    /** Waits until a toast with this text shows. */
    static void expectToast(String text) {
        waitFor(() -> text.equals(toast()), 5000);
        assertEquals(text, toast());
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d instanceof MaterialDialog && d.isShowing());
        ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle(100);
    }

    /** The app starts with this saved account (present on the server) and logs in by itself. */
    static MainActivity startLoggedIn(String name, String pwd) {
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, name);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, pwd);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** From the main screen: the me tab, then its settings entry. */
    static UserSettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.tab_me).performClick();
        Device.settle(300);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraUserFragment && f.isVisible()) {
                f.getView().findViewById(R.id.layout_setting_btn).performClick();
                return (UserSettingActivity) Device.next(main, 3000);
            }
        }
        throw new AssertionError("me tab not shown");
    }
}
