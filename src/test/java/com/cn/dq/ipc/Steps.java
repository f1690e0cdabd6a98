package com.cn.dq.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user does on the app's screens, and what a test reads there: the steps every area shares. */
public final class Steps {
    private Steps() {
    }

    /** Saves the account as the app's own, as a user who logged in before. */
    public static void saveAccount(String name, String pwd) {
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, name);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, pwd);
    }

    /** The app starts with this saved account (present on the server) and logs in by itself. */
    public static MainActivity startLoggedIn(String name, String pwd) {
        saveAccount(name, pwd);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Taps a tab of the main screen's bottom bar; its fragment of the type. */
    public static <T extends Fragment> T tab(FragmentActivity main, int tabId, Class<T> type) {
        main.findViewById(tabId).performClick();
        Device.settle(300);
        T shown = fragment(main.getSupportFragmentManager().getFragments(), type);
        assertNotNull("tab not shown: " + type.getSimpleName(), shown);
        return shown;
    }

    /** The shown fragment of the type among these and the fragments they hold, or null. */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps a view of the me tab and returns the screen it opens. */
    public static Activity fromMeTab(FragmentActivity main, int viewId) {
        return open(main, tab(main, R.id.tab_me, CameraUserFragment.class).getView().findViewById(viewId));
    }

    /** A finger taps the view, which shows and takes taps; the app then runs a moment. */
    public static void tap(View v) {
        assertTrue("not shown: " + v, v.isShown());
        assertTrue("not enabled: " + v, v.isEnabled());
        v.performClick();
        Device.settle(150);
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the view and returns the screen it opens. */
    public static Activity open(Activity from, View v) {
        tap(v);
        Activity next = Device.next(from, 5000);
        assertNotNull("nothing opened", next);
        return next;
    }

    public static Activity open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** Runs the app until the condition holds or the time is up; whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Device.settle(100);
        }
        return true;
    }

    /** Runs the app until the condition holds; the test fails when it does not within 10 s. */
    public static void await(BooleanSupplier condition) {
        assertTrue("condition not reached", waitFor(condition, 10000));
    }

    /** The text of the toast shown last ("" when none). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        TextView text = t.getView() == null ? null : find(t.getView(), TextView.class);
        return text != null ? text.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the toast shown last reads the text. */
    public static void expectToast(String text) {
        waitFor(() -> text.equals(toast()), 5000);
        assertEquals(text, toast());
    }

    /** Does what the user does and waits for the toast with the text that it brings. */
    public static void expectToast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        expectToast(text);
    }

    /** The material dialog shown last, while it shows. */
    public static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d instanceof MaterialDialog && d.isShowing());
        return (MaterialDialog) d;
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        Device.settle(100);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle(150);
    }

    /** Taps the entry of the dialog shown last that reads the text. */
    public static void tapText(String text) {
        View found = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text, found);
        // the finger lands on the entry: the view that takes the click may hold the text
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        tap(found);
    }

    /** Chooses the row at the position of the option list that popped up last. */
    public static void choose(int position) {
        Device.settle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("an option list shows", popup != null && popup.isShowing());
        RecyclerView list = find(popup.getContentView(), RecyclerView.class);
        touch(list, row(list, position));
    }

    /** The views under root (root too) that pass the test, parents before their children. */
    public static List<View> views(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        collect(root, test, found);
        return found;
    }

    private static void collect(View v, Predicate<View> test, List<View> into) {
        if (test.test(v)) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), test, into);
            }
        }
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<View> found = views(root, type::isInstance);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    /** A shown view under root with this text, or null. */
    public static View withText(View root, String text) {
        List<View> found = views(root, v -> v.isShown() && v instanceof TextView && text.equals(text(v)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether the activity's window (a snackbar too) shows this text. */
    public static boolean shows(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    /** Lays the view out on a phone-sized screen, as it shows there. */
    public static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The rows of data the list holds (its adapter's empty or loading view not counted). */
    public static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) adapter).getData().size()
                : adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at the position of the list, laid out on a phone-sized screen once the list holds it. */
    public static View row(RecyclerView list, int position) {
        assertTrue("list rows", waitFor(() -> rows(list) > position, 10000));
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    /** A finger taps the row of the list (a touch down and up on its middle); the app then runs a moment. */
    public static void touch(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.settle(200);
    }

    public static void touch(RecyclerView list, int position) {
        touch(list, row(list, position));
    }

    /** The row on screen of the list whose view textId reads the text, or null. */
    public static View rowWith(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(text(row, textId))) {
                return row;
            }
        }
        return null;
    }

    /** The row of the camera list, while it shows, that shows this camera name; or null. */
    public static View cameraRow(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        return list == null || !list.isShown() ? null : rowWith(list, R.id.tv_camera_name, name);
    }

    /** Taps the play button of the camera's row once the list shows it connected; the screen it opens. */
    public static Activity openCamera(Activity main, String name) {
        assertTrue("no connected row " + name, waitFor(() -> {
            View row = cameraRow(main, name);
            return row != null && row.findViewById(R.id.camera_play).isShown();
        }, 10000));
        return open(main, cameraRow(main, name).findViewById(R.id.camera_play));
    }
}
