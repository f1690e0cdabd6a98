/*
 * Tests the joystick of Hall, which setUp adds with modelId 4. The tests dispatch raw touch events
 * around the joystick's centre and read the pan and tilt that StandInCameras.ptzPosition reports.
 * joystick() opens the live screen, waits for the control and draws it once into a bitmap under
 * native graphics mode. touch() turns a side from -1 to 1 into coordinates, and press() sends a
 * down, an up and a pause. The tests cover turning to a named preset and back, a tap after a
 * cancelled long press, and the thread the long-press callbacks run on.
 */
package com.cn.dq.ipc.live;

import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.widget.RemoteControlMenu;
import com.tutk.IOTC.StandInCameras;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The pan/tilt panel of a PTZ camera's live view: turning the camera, saving and going to presets. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PtzTest extends LiveCase {
    private static final String UID = "PTZCAM00000000000001";

    @Before
    public void setUp() {
        server.addDevice(USER, UID, "Hall").modelId = 4;
    }

    /** A tap on the joystick ring at this side of its centre (dx, dy in -1..1). */
    private static void press(View joystick, float dx, float dy) {
        // A down and an up at the same point make a tap. The 200 pause after it separates
        // successive taps.
        touch(joystick, MotionEvent.ACTION_DOWN, dx, dy);
        touch(joystick, MotionEvent.ACTION_UP, dx, dy);
        Device.settle(200);
    }

    @Test
    public void turnSaveAndGoToPreset() {
        View joystick = joystick();
        CameraPlayActivity play = (CameraPlayActivity) joystick.getContext();

        // dx 1 must make pan positive and dy -1, upwards on screen where y grows downwards, must
        // make tilt positive, as the following wait expects.
        press(joystick, 1, 0);
        press(joystick, 0, -1);
        assertTrue(waitFor(() -> StandInCameras.ptzPosition(UID)[0] > 0 && StandInCameras.ptzPosition(UID)[1] > 0, 3000));
        // Keeps the position after both turns, to compare with the position after going to the
        // preset.
        int[] saved = StandInCameras.ptzPosition(UID);

        tap(play.findViewById(R.id.save_ptz_point));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        MaterialDialog name = Steps.dialog();
        name.getInputEditText().setText("Door");
        // Confirms the name Door, and the success text must appear before the camera is moved
        // away.
        name.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> Steps.shows(play, play.getString(R.string.success_desc)), 5000));

        // Two taps to the left take pan below zero, away from the saved position, so going to the
        // preset has to move the camera.
        press(joystick, -1, 0);
        press(joystick, -1, 0);
        assertTrue(waitFor(() -> StandInCameras.ptzPosition(UID)[0] < 0, 3000));

        tap(play.findViewById(R.id.goto_ptz_point));
        // ShadowDialog only keeps the latest dialog, so the preset list is told apart from the
        // naming dialog by reference.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != name && ShadowDialog.getLatestDialog().isShowing(), 3000));
        MaterialDialog presets = Steps.dialog();
        assertEquals("Door", presets.getItems().get(0).toString());
        presets.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits on pan alone, then compares both axes with the saved position.
        assertTrue(waitFor(() -> StandInCameras.ptzPosition(UID)[0] == saved[0], 3000));
        assertArrayEquals(saved, StandInCameras.ptzPosition(UID));
    }

    /** One touch event of this kind on the joystick, at this side of its centre (dx, dy in -1..1). */
    private static void touch(View joystick, int action, float dx, float dy) {
        // The point lies 0.3 of the shorter side from the centre on each axis. For example, a 200
        // by 100 joystick with dx 1 and dy 0 gives x = 100 + 1 * 100 * 0.3 = 130 and y = 50.
        float x = joystick.getWidth() / 2f + dx * Math.min(joystick.getWidth(), joystick.getHeight()) * 0.3f;
        float y = joystick.getHeight() / 2f + dy * Math.min(joystick.getWidth(), joystick.getHeight()) * 0.3f;
        long t = SystemClock.uptimeMillis();
        joystick.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The camera's live screen with its joystick shown and drawn once. */
    private static View joystick() {
        CameraPlayActivity play = (CameraPlayActivity) Steps.openCamera(loggedIn(), "Hall");
        assertTrue(waitFor(() -> play.mCameraPlayView.mGLSurfaceView.isShown(), 10000));
        View joystick = play.findViewById(R.id.ptz_control);
        assertTrue(waitFor(joystick::isShown, 5000));
        // Bitmap.createBitmap throws for a zero width or height, so the joystick must already have
        // a size here.
        joystick.draw(new Canvas(Bitmap.createBitmap(joystick.getWidth(), joystick.getHeight(), Bitmap.Config.ARGB_8888)));
        return joystick;
    }

    @Test
    public void aTapAfterACancelledLongPressTurnsTheCamera() {
        View joystick = joystick();
        int pan = StandInCameras.ptzPosition(UID)[0];
        touch(joystick, MotionEvent.ACTION_DOWN, 1, 0);
        // The down is held for 700 with no up, and the wait expects pan to have grown by exactly
        // 10 from where it started.
        Device.settle(700);
        assertTrue(waitFor(() -> StandInCameras.ptzPosition(UID)[0] == pan + 10, 3000));
        // a parent takes the gesture over; then a tap to the left turns the camera back
        touch(joystick, MotionEvent.ACTION_CANCEL, 1, 0);
        // A return to the starting pan shows that the tap after the cancel was handled.
        Device.settle(200);
        press(joystick, -1, 0);
        assertTrue(waitFor(() -> StandInCameras.ptzPosition(UID)[0] == pan, 3000));
    }

    @Test
    public void aLongPressIsReportedOnTheMainThread() {
        RemoteControlMenu joystick = (RemoteControlMenu) joystick();
        List<String> calls = new CopyOnWriteArrayList<>();
        // A dynamic proxy implements RemoteTouchListener and records every call as its method name
        // plus the name of the thread it ran on.
        joystick.setListener((RemoteControlMenu.RemoteTouchListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RemoteControlMenu.RemoteTouchListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " on " + Thread.currentThread().getName());
                    return null;
                }));
        touch(joystick, MotionEvent.ACTION_DOWN, 1, 0);
        Device.settle(700);
        touch(joystick, MotionEvent.ACTION_UP, 1, 0);
        String main = Looper.getMainLooper().getThread().getName();
        // Exactly two calls, in this order and both on the main looper's thread: onLongClicked
        // while the joystick is held, then cancelLongClicked after release.
        assertEquals(Arrays.asList("onLongClicked on " + main, "cancelLongClicked on " + main), calls);
    }
}
