package com.cn.dq.ipc.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user does on the camera screens: start logged in, tap, read rows, dialogs, toasts. */
final class Screens {
    private Screens() {
    }

    /** The app starts with this saved account (present on the server) and logs in by itself. */
    static MainActivity startLoggedIn(String name, String pwd) {
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, name);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, pwd);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    static void tap(View v) {
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        Device.settle(100);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A finger taps the row of the list (a touch down and up on its middle). */
    static void touch(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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

    /** The camera list's rows. */
    static RecyclerView cameraList(Activity main) {
        return (RecyclerView) main.findViewById(R.id.camera_list_recyclerView);
    }

    /** The row view of the camera list showing this name, or null. */
    static View row(Activity main, String name) {
        RecyclerView list = cameraList(main);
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

    /** The number of rows of the camera list (on screen or further down). */
    static int rows(Activity main) {
        RecyclerView list = cameraList(main);
        return list == null || !list.isShown() ? 0 : list.getAdapter().getItemCount();
    }

    /** A shown view under root with this text, or null. */
    static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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

    /** The dialog shown last, while it shows. */
    static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d instanceof MaterialDialog && d.isShowing());
        return (MaterialDialog) d;
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirmDialog() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle(100);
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

    static void expectToast(String text) {
        waitFor(() -> text.equals(toast()), 5000);
        assertEquals(text, toast());
    }
}
