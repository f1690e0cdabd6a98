package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraCloudStorageListFragment;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import server.CloudState;
import server.VendorServer;

/** The start of every cloud test: an account with one camera, logged in at start, on the cloud tab. */
final class CloudStart {
    static final String USER = "cleo";
    static final String PWD = "secret123";
    static final String UID = "CLOUDCAM000000000001";
    static final String CAMERA = "Garden";

    private CloudStart() {
    }

    static VendorServer.Handle server() {
        VendorServer.Handle h = VendorServer.start();
        h.createAccount(USER, PWD);
        h.addDevice(USER, UID, CAMERA);
        return h;
    }

    /** A paid order of the plan for the camera, paid at paidAt (seconds), as the test's own payment. */
    static CloudState.Order paidOrder(VendorServer.Handle h, CloudState.Plan plan, long paidAt) {
        CloudState c = h.cloud();
        return c.pay(c.order(USER, UID, plan, paidAt), "Stripe", paidAt);
    }

    static MainActivity loggedIn() {
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, USER);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, PWD);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Taps the cloud tab and returns its fragment once its list has answered. */
    static CameraCloudStorageListFragment cloudTab(MainActivity main) {
        main.findViewById(R.id.tab_cloud).performClick();
        Device.settle(300);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraCloudStorageListFragment && f.isVisible()) {
                return (CameraCloudStorageListFragment) f;
            }
        }
        throw new AssertionError("cloud tab not shown");
    }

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

    /** Rows of data the list shows (its empty view not counted). */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Lays the list out on a phone-sized screen and returns its row at position. */
    static View row(RecyclerView list, int position) {
        assertTrue("list rows", waitFor(() -> rows(list) > position, 10000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    /** Taps the row at position as a finger does (the item click listeners watch touches). */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.settle(100);
    }

    /** Text of the toast shown last (the app's toast helper writes into the toast's own view). */
    static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        TextView text = t == null ? null : textIn(t.getView());
        return text == null ? "" : text.getText().toString();
    }

    static void clearToast() {
        TextView text = ShadowToast.getLatestToast() == null ? null : textIn(ShadowToast.getLatestToast().getView());
        if (text != null) {
            text.setText("");
        }
    }

    private static TextView textIn(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textIn(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
