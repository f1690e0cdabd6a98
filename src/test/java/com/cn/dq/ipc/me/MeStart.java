package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start of every me-tab test: the app starts with a saved account and the user opens the me tab. */
final class MeStart {
    static final String USER = "amy";
    static final String PWD = "secret123";

    private MeStart() {
    }

    /** Starts the app logged in (the account must exist on the server) and shows the main screen. */
    static MainActivity loggedIn() {
        clicksEnabled();
        // a fresh app process: no image loader left from an earlier test (its caches are in that test's folders)
        Glide.tearDown();
        // the phone's storage card is in place (the app keeps photos, videos and logs there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and the user has let the app use it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, USER);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, PWD);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /**
     * ButterKnife ignores a click until the main looper has run the runnable that the previous
     * click posted; a test that ended right after a click leaves it ignoring clicks for the next.
     */
    private static void clicksEnabled() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a view the way a finger does: the app then runs for a moment. */
    static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        Device.settle(150);
    }

    static void tap(Activity activity, int viewId) {
        tap(activity.findViewById(viewId));
    }

    /** Taps the me tab of the bottom bar and returns its fragment. */
    static CameraUserFragment meTab(MainActivity main) {
        main.findViewById(R.id.tab_me).performClick();
        Device.settle(300);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraUserFragment && f.isVisible()) {
                return (CameraUserFragment) f;
            }
        }
        throw new AssertionError("me tab not shown");
    }

    /** Starts logged in, clicks a view of the me tab and launches the screen it starts. */
    static Activity open(int viewId) {
        return open(loggedIn(), viewId);
    }

    /** Clicks a view of the me tab and launches the screen it starts. */
    static Activity open(MainActivity main, int viewId) {
        View view = meTab(main).getView().findViewById(viewId);
        tap(view);
        Activity next = Device.next(main, 3000);
        assertNotNull("nothing started", next);
        return next;
    }

    /** Clicks a view and launches the screen it starts. */
    static Activity click(Activity from, int viewId) {
        tap(from, viewId);
        Activity next = Device.next(from, 3000);
        assertNotNull("nothing started", next);
        return next;
    }

    /** Runs the app until the condition holds (or the time is up) and returns the condition. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Device.settle(100);
        }
        return condition.getAsBoolean();
    }

    /** The text of the toast shown last (the app's toasts may carry their own view). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : firstText(toast.getView());
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) view).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A finger taps the row at the adapter position of the list (the app then runs a moment). */
    static void tapRow(RecyclerView list, int position) {
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Device.settle(150);
    }

    /** The view of the row at the adapter position. */
    static View rowView(RecyclerView list, int position, int viewId) {
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Taps the confirming button of the dialog shown last. */
    static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Taps the entry of the dialog shown last that reads the text. */
    static void tapText(String text) {
        View found = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text, found);
        // the finger lands on the entry: the view that takes the click may hold the text
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        tap(found);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = withText(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int viewId) {
        return text(activity.findViewById(viewId));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static boolean finished(Activity activity) {
        return activity.isFinishing();
    }
}
