package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.afollestad.materialdialogs.MaterialDialog;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.util.PreferencesUtils;

import com.tutk.IOTC.StandInCameras;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.VendorServer;

/** The steps the smart-device tests share: from the program's start to the screens they reach. */
final class SmartSteps {
    static final String PASSWORD = "secret1";
    /** The camera of the account: each test its own, as the simulated cameras outlive a test. */
    static String uid = "SMRT0000000000000017";

    private SmartSteps() {
    }

    /** Seeds an account with one camera, saves it as the app's account and starts the app. */
    static Activity startLoggedIn(VendorServer.Handle h) {
        return startLoggedIn(h, 1);
    }

    /** The same with a camera of a model id (4: a pan/tilt camera). */
    static Activity startLoggedIn(VendorServer.Handle h, int modelId) {
        // an account per camera: what the app keeps per account (its gesture) is the test's own
        String account = uid.toLowerCase();
        h.createAccount(account, PASSWORD);
        h.addDevice(account, uid, "Hall").modelId = modelId;
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, account);
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, PASSWORD);
        Activity main = Device.next(Device.launch(AppStart.class), 10000);
        assertNotNull("main screen", main);
        return main;
    }

    /**
     * From the camera list to the live view of the camera, whose model is given by its product
     * ids; the "more" functions are offered once the camera has told its model.
     */
    static Activity openLiveView(Activity main, int productId2, int productId1) {
        StandInCameras.setModel(uid, productId2, productId1);
        clickInRow(main, R.id.camera_list_recyclerView, 0, R.id.camera_play);
        Activity play = Device.next(main, 5000);
        assertNotNull("live view", play);
        await(play, () -> BaseApplicationLike.getInstance().getCameraDetail() != null
                && uid.equals(BaseApplicationLike.getInstance().getCameraDetail().getUid())
                && Config.getCurCameraProtocolVer() > 0);
        Device.settle(300); // the functions screen takes the model in
        return play;
    }

    /** The "more" function at a position of the live view: 0 IR, 1 smart lock, 2 humiture, 3 smart home. */
    static Activity openFunction(Activity play, int position) {
        clickInRow(play, R.id.more_fun_recyclerView, position, 0);
        Activity screen = Device.next(play, 5000);
        assertNotNull("function screen", screen);
        return screen;
    }

    /** Clicks a view of a row of a list (the row itself with viewId 0) once the list shows it. */
    static void clickInRow(Activity activity, int listId, int row, int viewId) {
        View item = await(activity, () -> {
            RecyclerView list = activity.findViewById(listId);
            RecyclerView.Adapter<?> adapter = list == null ? null : list.getAdapter();
            int rows = adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) adapter).getData().size()
                    : adapter == null ? 0 : adapter.getItemCount();
            if (rows <= row) {
                return null;
            }
            list.scrollToPosition(row);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            return holder == null ? null : holder.itemView;
        });
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    /** The lock screen of the live view of a camera whose model has network smart locks. */
    static Activity openLocks(Activity main) {
        Activity play = openLiveView(main, 0x4110, 0x50A01);
        return openFunction(play, 1);
    }

    /** Adds a lock from the lock screen: the prompts, then pairing with the lock the camera finds. */
    static void pairLock(Activity locks) {
        locks.findViewById(R.id.add_smart_lock_btn).performClick();
        Activity add = Device.next(locks, 3000);
        ViewPager pager = add.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // swiped to the last prompt
        Device.settle(100);
        add.findViewById(R.id.smart_lock_add_next).performClick();
        Activity bind = Device.next(add, 3000);
        await(bind, bind::isFinishing);
        Device.showAgain(locks);
    }

    /** Draws a gesture over the cells (0..8, row by row) of a 3 x 3 pad, as a finger does. */
    static void draw(View pad, int... cells) {
        long t = SystemClock.uptimeMillis();
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - cell * 3) / 2;
        float top = (pad.getHeight() - cell * 3) / 2;
        for (int i = 0; i < cells.length; i++) {
            float x = left + cell * (cells[i] % 3) + cell / 2;
            float y = top + cell * (cells[i] / 3) + cell / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
            if (i == cells.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 20, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        Device.settle(100);
    }

    /** Types into the hidden text field of a password grid, as the keyboard does. */
    static void type(View grid, String text) {
        EditText input = find(grid, EditText.class);
        input.setText(text);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen no longer shows its loading dialog (the dialog shown last). */
    static void awaitLoaded(Activity activity) {
        await(activity, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        Device.settle(100);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle(100);
    }

    /** Taps a row of the list in the popup shown last, as a finger does (down and up). */
    static void tapPopupRow(int row) {
        Device.settle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = find(popup.getContentView(), RecyclerView.class);
        View item = list.getChildAt(row);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.settle(200);
    }

    /** Turns a wheel of the popup shown last on by a number of items, in drags as a finger does. */
    static void spinPopupWheel(int wheelId, int items) {
        Device.settle(200);
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(wheelId);
        float step = wheel.getHeight() / 5f;
        float x = wheel.getWidth() / 2f;
        for (int left = items; left > 0; left -= 4) {
            int n = Math.min(4, left);
            float y = wheel.getHeight() - 1f;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - n * step, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - n * step, 0));
            Device.settle(400);
        }
    }

    /** Clicks a view of the popup shown last. */
    static void clickInPopup(int viewId) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(viewId).performClick();
        Device.settle(100);
    }

    /**
     * Turns the wheels of the time picker shown last (one value per shown wheel, null keeps it,
     * -1 turns it to the lowest it offers) and presses its submit button.
     */
    static void pick(Integer... values) {
        Device.settle(100);
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        collect(content, NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                wheels.get(i).setValue(values[i] < 0 ? wheels.get(i).getMinValue() : values[i]);
            }
        }
        java.util.List<Button> buttons = new java.util.ArrayList<>();
        collect(content, Button.class, buttons);
        buttons.get(buttons.size() - 1).performClick();
        Device.settle(100);
    }

    private static <T extends View> void collect(View root, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(root) && root.getParent() != null) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }

    /** The text of the toast shown last ("" when none). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        TextView text = toast.getView() == null ? null : find(toast.getView(), TextView.class);
        return text != null ? text.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Whether a view on the activity's window (a snackbar too) shows this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    interface Probe<T> {
        T get();
    }

    /** Runs the app until the probe gives a value (10 s at most). */
    static <T> T await(Activity activity, Probe<T> probe) {
        long end = System.currentTimeMillis() + 10000;
        T value;
        while ((value = probe.get()) == null || Boolean.FALSE.equals(value)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached on " + activity.getClass().getSimpleName());
            }
            Device.settle(100);
        }
        return value;
    }
}
