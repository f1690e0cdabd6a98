package com.cn.dq.ipc.smart;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.ui.activity.main.MainActivity;

import com.tutk.IOTC.StandInCameras;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.VendorServer;

/** The steps the smart-device tests share: from the program's start to the screens they reach. */
final class SmartSteps {
    static final String PASSWORD = "secret1";
    /** The camera of the account: each test its own, as the simulated cameras outlive a test. */
    static String uid = "SMRT0000000000000017";

    private SmartSteps() {
    }

    /** Seeds an account with one camera, saves it as the app's account and starts the app. */
    static MainActivity startLoggedIn(VendorServer.Handle h) {
        return startLoggedIn(h, 1);
    }

    /** The same with a camera of a model id (4: a pan/tilt camera). */
    static MainActivity startLoggedIn(VendorServer.Handle h, int modelId) {
        // an account per camera: what the app keeps per account (its gesture) is the test's own
        String account = uid.toLowerCase();
        h.createAccount(account, PASSWORD);
        h.addDevice(account, uid, "Hall").modelId = modelId;
        return Steps.startLoggedIn(account, PASSWORD);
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
        Steps.await(() -> BaseApplicationLike.getInstance().getCameraDetail() != null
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
        View[] item = new View[1];
        Steps.await(() -> {
            RecyclerView list = activity.findViewById(listId);
            if (list == null || Steps.rows(list) <= row) {
                return false;
            }
            list.scrollToPosition(row);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            item[0] = holder == null ? null : holder.itemView;
            return item[0] != null;
        });
        (viewId == 0 ? item[0] : item[0].findViewById(viewId)).performClick();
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
        Steps.await(bind::isFinishing);
        Device.showAgain(locks);
    }

    /** Pairs a lock from the lock screen and opens it from the screen's list. */
    static Activity openNewLock(Activity locks) {
        pairLock(locks);
        clickInRow(locks, R.id.smart_lock_list_recyclerView, 0, 0);
        return Device.next(locks, 3000);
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
        EditText input = Steps.find(grid, EditText.class);
        input.setText(text);
    }

    /** Waits until the screen no longer shows its loading dialog (the dialog shown last). */
    static void awaitLoaded() {
        Steps.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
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
        List<View> wheels = Steps.views(content, NumberPicker.class::isInstance);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                NumberPicker wheel = (NumberPicker) wheels.get(i);
                wheel.setValue(values[i] < 0 ? wheel.getMinValue() : values[i]);
            }
        }
        List<View> buttons = Steps.views(content, Button.class::isInstance);
        buttons.get(buttons.size() - 1).performClick();
        Device.settle(100);
    }
}
