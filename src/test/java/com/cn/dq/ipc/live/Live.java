package com.cn.dq.ipc.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** What the user does on the live screens: start logged in, open a camera, tap, wait, read texts. */
final class Live {
    private Live() {
    }

    /** The app starts with this saved account (present on the server), the microphone allowed. */
    static MainActivity startLoggedIn(String name, String pwd) {
        shadowOf((android.app.Application) Device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, name);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, pwd);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Taps the play button of the camera's row once the list shows it connected, and opens the next screen. */
    static Activity openCamera(Activity main, String name) {
        assertTrue("no connected row " + name, waitFor(() -> {
            View row = row(main, name);
            return row != null && row.findViewById(R.id.camera_play).isShown();
        }, 10000));
        tap(row(main, name).findViewById(R.id.camera_play));
        Activity next = Device.next(main, 5000);
        assertNotNull(next);
        return next;
    }

    static View row(Activity main, String name) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.camera_list_recyclerView);
        if (list == null || !list.isShown()) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_camera_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static void tap(View v) {
        assertTrue("not shown: " + v, v.isShown());
        assertTrue("not enabled: " + v, v.isEnabled());
        v.performClick();
        Device.settle(100);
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

    /** Whether a view with this text shows anywhere in the activity's window (snackbars included). */
    static boolean showsText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            TextView tv = (TextView) t.getView().findViewById(R.id.toast_custom_tv);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
