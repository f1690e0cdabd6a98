/*
 * Tests what the app does in the background, logged in with one camera. openPlayback waits for the
 * camera list to show a row and opens its playback screen. Only then does it route RxJava's
 * computation scheduler to the test clock, so the playback's timer runs on time the test advances;
 * clockBack resets the hooks after each test. The doorbell test sends screen-off and user-present
 * broadcasts to see whether going home closes the call screen. The last test checks that a second
 * main screen finishes itself while the first keeps the session.
 */
package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.cn.dq.ipc.ui.activity.camera.RecordPlayBackActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The app in the background with a LiteOS camera: its playback closes after 30 s, its doorbell
 * screen stays only while the screen is locked.
 */
public class AppLifecycleTest extends ServerCase {
    /**
     * This camera uid is used both to add the camera on the server and to ring its doorbell.
     */
    private static final String UID = "LITEOS00000000000009";
    private Activity main;
    /** The app's timers (RxJava's computation scheduler), on a clock the test moves. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void logIn() {
        server.createAccount("alice01", "secret123");
        // The gid is set on the device entry right after adding it, before the app logs in and
        // loads the list.
        server.addDevice("alice01", UID, "Garage").gid = "1001";
        main = Steps.startLoggedIn("alice01", "secret123");
    }

    private Activity openPlayback() {
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        // The list is laid out every 100 ms for up to 5 s until a row appears. If none appears,
        // getChildAt(0) returns null and the click throws a NullPointerException.
        for (long end = System.currentTimeMillis() + 5000; list.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            Device.settle(100);
            Steps.layOut(list);
        }
        list.getChildAt(0).findViewById(R.id.layout_record_play_list_adapter).performClick();
        Activity playback = Device.next(main, 5000);
        assertEquals(RecordPlayBackActivity.class, playback.getClass());
        // Setting the hook only now leaves timers made earlier on the real scheduler. Timers made
        // after this point wait for clock.advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        return playback;
    }

    @After
    public void clockBack() {
        // The hook is static, so without this reset the next test's timers would also run on this
        // clock and fire only when it is advanced.
        RxJavaHooks.reset();
    }

    @Test
    public void playbackClosesAfter30SecondsInTheBackground() {
        Activity playback = openPlayback();
        Device.home(playback);
        // Advancing 29 s leaves the screen open and the 30th second closes it, which pins the
        // limit at exactly 30 s.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        assertFalse(playback.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(playback.isFinishing());
    }

    @Test
    public void playbackStaysWhenTheUserReturnsInTime() {
        Activity playback = openPlayback();
        Device.home(playback);
        // Returning at 20 s, inside the 30 s limit, means 60 more seconds pass without the screen
        // closing.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        Device.returnTo(playback);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertFalse(playback.isFinishing());
    }

    @Test
    public void doorbellStaysOnTheLockedScreenOnly() {
        server.ringDoorbell(UID, "alarm/" + UID + "/1.jpg");
        Activity call = Device.next(main, 5000);
        assertEquals(CameraDoorbellActivity.class, call.getClass());
        // The loop waits up to 5 s for the app to hold this camera as its current one before the
        // screen-off broadcast is sent.
        for (long end = System.currentTimeMillis() + 5000;
                !UID.equals(BaseApplicationLike.getInstance().getCurCamera().getUid()) && System.currentTimeMillis() < end; ) {
            Device.settle(100);
        }
        // With the screen reported off, leaving to home keeps the call screen open.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.settle(100);
        Device.home(call);
        assertFalse(call.isFinishing());

        // After the unlock broadcast, returning and then leaving again closes the call screen.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Device.settle(100);
        Device.returnTo(call);
        Device.home(call);
        assertTrue(call.isFinishing());
    }

    @Test
    public void aSecondMainScreenClosesAndLeavesTheSession() {
        // create() runs onCreate, and the second MainActivity is already finishing by then, while
        // the first is still open.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        // Services are started again and a kick-out is sent, to show the first main screen still
        // holds the session: the kick-out takes it to login.
        Device.startServices();
        server.kickOut("alice01");
        assertEquals(LoginActivity.class, Device.next(main, 5000).getClass());
    }
}
