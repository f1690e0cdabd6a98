package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.VendorServer;

/** Steps shared by the playback and settings tests: from the program's start to a camera's screens. */
public final class CameraSteps {
    public static final String ACCOUNT = "owner";
    public static final String PASSWORD = "secret123";

    private CameraSteps() {
    }

    /** Seeds an account with one camera, starts the app (phone on Wi-Fi, account saved), waits for the camera to connect. */
    public static Activity cameraList(VendorServer.Handle server, String uid) {
        Device.joinWifi("home-wifi", "192.168.1.30");
        server.createAccount(ACCOUNT, PASSWORD);
        server.addDevice(ACCOUNT, uid, "Porch");
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, ACCOUNT);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, PASSWORD);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue("camera connects", waitFor(15000, () -> {
            List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            return cameras != null && !cameras.isEmpty() && cameras.get(0).isConnected();
        }));
        return main;
    }

    /** The list row of the first camera, laid out as on a phone screen. */
    public static View firstRow(Activity main) {
        return row(main.findViewById(R.id.camera_list_recyclerView), 0);
    }

    /** A row of a list, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position);
        assertNotNull(row);
        return row;
    }

    private static Activity liveView;

    /** The live view that the last settings page was opened from. */
    public static Activity liveView() {
        return liveView;
    }

    /** Camera list, live view, its settings button: the settings page. */
    public static Activity settings(VendorServer.Handle server, String uid) {
        Activity main = cameraList(server, uid);
        firstRow(main).findViewById(R.id.camera_play).performClick();
        Activity play = Device.next(main, 10000);
        assertEquals(CameraPlayActivity.class, play.getClass());
        liveView = play;
        Device.settle(500);
        play.findViewById(R.id.camera_setting).performClick();
        Activity settings = Device.next(play, 5000);
        assertEquals(CameraSettingActivity.class, settings.getClass());
        TextView card = settings.findViewById(R.id.total_size);
        assertTrue("the camera's information shows", waitFor(5000, () -> card.getText().length() > 0));
        return settings;
    }

    /** Taps a row of a list whose rows take taps through a touch listener. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks a view of the activity and returns the screen it opens. */
    public static Activity open(Activity from, int viewId) {
        return open(from, from.findViewById(viewId));
    }

    /** Clicks a view shown by the activity and returns the screen it opens. */
    public static Activity open(Activity from, View view) {
        view.performClick();
        Activity next = Device.next(from, 5000);
        assertNotNull("a screen opens", next);
        return next;
    }

    /** Chooses a row of the option list that pops up last. */
    public static void choose(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("an option list shows", popup != null && popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.recycler_view), position);
        Device.settle(100);
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog instanceof MaterialDialog && dialog.isShowing());
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle(100);
    }

    /** The text of the toast shown last. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView custom = toast.getView().findViewById(R.id.toast_custom_tv);
        TextView text = custom != null ? custom : toast.getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /** Does what the user does and waits for the toast with the text that it brings. */
    public static void expectToast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(5000, () -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /** Runs the app until the condition holds or the time is up. */
    public static boolean waitFor(long millis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Device.settle(100);
            }
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
