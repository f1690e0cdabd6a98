package com.cn.dq.ipc.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.msg.MsgFragmentView;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.VendorServer;
import server.VendorState;

/** The alarm messages tab: the account's alarms, filtered by camera, type and day, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class AlarmMessagesTest {
    static final String BUCKET = "acmecam";
    private VendorServer.Handle server;

    @Before
    public void setUp() {
        server = VendorServer.start();
        server.createAccount("alice", "secret1");
        server.addDevice("alice", "CAM0001", "Hall");
        server.addDevice("alice", "CAM0002", "Garden");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alarmsByCameraTypeAndDayAreListedAndDeleted() {
        VendorState.Alarm older = alarm("CAM0001", 0, "m1", 0, 9);
        alarm("CAM0001", 0, "m2", 0, 10);
        alarm("CAM0001", 1, "c1", 0, 11);
        alarm("CAM0001", 1, "c0", 1, 9);
        alarm("CAM0002", 0, "m1", 0, 9);
        alarm("CAM0002", 1, "c0", 1, 8);
        alarm("CAM0002", 1, "c1", 1, 9);
        FragmentActivity main = startAt(server, "alice", "secret1");

        View list = openAlarmTab(main);
        choose(list, R.id.camera_picker, "Hall");
        shows(list, 2);

        // edit: delete wants a pick first; the older motion alarm is picked and deleted
        main.findViewById(R.id.msg_edit).performClick();
        list.findViewById(R.id.msg_delete_btn).performClick();
        assertEquals(main.getString(R.string.choose_one_please), toast());
        tap(list, row(list, 1));
        list.findViewById(R.id.msg_delete_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shows(list, 1);
        assertEquals(1, server.state().alarmsOf("CAM0001", 0, null, null).size());
        assertTrue(server.state().alarmsOf("CAM0001", 0, null, null).get(0) != older);

        choose(list, R.id.motion_type_picker, main.getString(R.string.crying_detection));
        shows(list, 1);
        pickDay(list, at(1, 9));
        shows(list, 1);
        assertTrue(text(row(list, 0), R.id.alarm_item_text).startsWith(day(at(1, 9))));
        choose(list, R.id.camera_picker, "Garden");
        shows(list, 2);
    }

    @Test
    public void callRecordsOfASharedCameraAreForItsOwnerOnly() {
        server.createAccount("bob", "secret2");
        server.addDevice("bob", "CAM0009", "Porch");
        server.state().share(server.state().account("bob"), "CAM0009", "alice");
        alarm("CAM0009", 2, "r1", 0, 9);
        FragmentActivity main = startAt(server, "alice", "secret1");
        View list = openAlarmTab(main);

        choose(list, R.id.camera_picker, "Porch");
        choose(list, R.id.motion_type_picker, main.getString(R.string.call_records));
        shows(list, 0);
        assertEquals(main.getString(R.string.access_not_main_account), text(list, R.id.empty_view_tv));
    }

    // ------------------------------------------------------------------ the program's screens

    /**
     * The saved account logs in at start; the first start asks for the storage permission, which
     * the user grants once the cameras are listed, and the main screen shows again.
     */
    static FragmentActivity startAt(VendorServer.Handle server, String name, String password) {
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, name);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, password);
        FragmentActivity main = (FragmentActivity) Device.next(Device.launch(AppStart.class), 10000);
        waitFor(() -> !BaseApplicationLike.getInstance().getCameras().isEmpty());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(main.getApplication()).grantPermissions(storage);
        Device.answer(main, 2000, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, 0}));
        Device.showAgain(main);
        return main;
    }

    /** Opens the messages tab and asks for the list again (a tap on the empty list); its view. */
    static View openAlarmTab(FragmentActivity main) {
        main.findViewById(R.id.tab_messages).performClick();
        Device.settle(300);
        View list = find(main.getSupportFragmentManager().getFragments(), MsgFragmentView.class).getView();
        ((View) list.findViewById(R.id.empty_view_tv).getParent()).performClick();
        shows(list, -1);
        return list;
    }

    static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Waits until the list has stopped loading (no refresh, no further page on its way) and holds
     * the number of alarms (any number for -1).
     */
    static void shows(View list, int alarms) {
        SwipeRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        int[] quiet = {0};
        waitFor(() -> {
            boolean idle = !refresh.isRefreshing() && !((BaseQuickAdapter<?, ?>) rv.getAdapter()).isLoading();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 3 && (alarms < 0 || count(list) == alarms);
        });
    }

    /** How many alarms the list holds. */
    static int count(View list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The row of the i-th alarm, scrolled into view. */
    static View row(View list, int i) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.scrollToPosition(i);
        Device.settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /** A finger tap on a row of the list. */
    static void tap(View list, View row) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.settle(200);
    }

    /** Opens the drop-down of the button and picks the entry with the title. */
    static void choose(View list, int button, String title) {
        list.findViewById(button).performClick();
        Device.settle(300);
        List<View> hits = new ArrayList<>();
        collect(list, v -> v.isShown() && v instanceof TextView && title.contentEquals(((TextView) v).getText())
                && v.hasOnClickListeners(), hits);
        if (hits.isEmpty()) {
            throw new AssertionError("no entry " + title);
        }
        hits.get(0).performClick();
        Device.settle(300);
    }

    /** Opens the calendar of the day button and taps the day. */
    static void pickDay(View list, Calendar day) {
        list.findViewById(R.id.motion_time_picker).performClick();
        Device.settle(300);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            List<View> arrows = new ArrayList<>();
            collect(list, v -> v.isShown() && v.getClass().getSimpleName().equals("DirectionButton"), arrows);
            arrows.get(0).performClick();
            Device.settle(500);
        }
        List<View> days = new ArrayList<>();
        String label = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        collect(list, v -> v.isShown() && v.getClass().getSimpleName().equals("DayView")
                && label.contentEquals(((TextView) v).getText()), days);
        days.get(0).performClick();
        Device.settle(300);
    }

    static void collect(View v, java.util.function.Predicate<View> test, List<View> into) {
        if (test.test(v)) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), test, into);
            }
        }
    }

    /** The texts of the toast shown last. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        List<View> texts = new ArrayList<>();
        if (t != null && t.getView() != null) {
            collect(t.getView(), v -> v instanceof TextView, texts);
        }
        StringBuilder sb = new StringBuilder();
        for (View v : texts) {
            sb.append(((TextView) v).getText());
        }
        return sb.toString();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Device.settle(100);
        }
    }

    // ------------------------------------------------------------------ data

    /** Puts a small JPEG picture into the object store; its key. */
    static String picture(VendorServer.Handle server, String key) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
            server.oss().put(BUCKET, key, out.toByteArray(), "image/jpeg");
            return key;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An alarm of the camera with a picture, days ago at the hour. */
    private VendorState.Alarm alarm(String uid, int type, String name, int days, int hour) {
        return server.recordAlarm(uid, type, picture(server, "alarm/" + uid + "/" + name + ".jpg"), at(days, hour).getTime());
    }

    static Calendar at(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    static String day(Calendar c) {
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
