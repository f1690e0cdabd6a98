/*
 * Rings a doorbell through the test server while the app is open, and drives the call screen.
 * setUp adds a doorbell with a gid to the account. Each test logs in and waits for the camera's
 * row in the main screen, rings, and takes the CameraDoorbellActivity that opens. dragBellOnto
 * synthesizes a drag of the bell icon onto accept or reject. StandInCameras counts requests of a
 * given type and talk bytes per UID; the tests read a baseline before acting and compare against
 * it afterwards. The tests check the picture and the voice sent, the sound after a locked-phone
 * ring, a rejected call, and a cancelled drag.
 */
package com.cn.dq.ipc.live;

import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.widget.DragFrameLayout;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.tutk.IOTC.StandInCameras;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

/** A battery doorbell rings while the app is open: the call screen, answering by dragging the bell, talking. */
@Config(shadows = ServiceStartShadow.class)
public class DoorbellTest extends LiveCase {
    private static final String UID = "DOORBELL000000000001";

    @Before
    public void setUp() {
        // A gid is set on this doorbell, and the mains doorbell added in a later test has none.
        server.addDevice(USER, UID, "Front door").gid = "1001";
    }

    /** Drags the bell icon of the call panel onto the given icon and lets go. */
    private static void dragBellOnto(DragFrameLayout panel, View target) {
        dragBellOnto(panel, target, MotionEvent.ACTION_UP);
    }

    /** As above, the gesture ending with the given action (up, or cancel when a parent takes it). */
    private static void dragBellOnto(DragFrameLayout panel, View target, int end) {
        View bell = panel.ivDoorBell;
        int[] origin = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        // Event coordinates are relative to the panel, so each centre is the window position minus
        // the panel's position, plus half the view's size. For example, with the panel at (0, 200)
        // and an 80×80 bell at (100, 600), the start point is (140, 440).
        panel.getLocationInWindow(origin);
        bell.getLocationInWindow(from);
        target.getLocationInWindow(to);
        float x0 = from[0] - origin[0] + bell.getWidth() / 2f;
        float y0 = from[1] - origin[1] + bell.getHeight() / 2f;
        float x1 = to[0] - origin[0] + target.getWidth() / 2f;
        float y1 = to[1] - origin[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Moves through the midpoint and then onto the target centre, so the panel sees a real
        // drag and not a jump.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x1, y1, 0));
        // Settling before the end event lets the moves be handled first; the end is up or cancel,
        // depending on the caller.
        Device.settle(100);
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, end, x1, y1, 0));
        Device.settle(100);
    }

    @Test
    public void ringAnswerAndTalk() {
        // Baseline count of type 848 requests, so the later check needs a new one sent during this
        // call.
        long talkOpened = StandInCameras.requests(UID).stream().filter(t -> t == 848).count();
        MainActivity main = loggedIn();
        assertTrue(waitFor(() -> Steps.cameraRow(main, "Front door") != null, 10000));
        server.ringDoorbell(UID, "alarm/ring1.jpg");
        Activity next = Device.next(main, 5000);
        assertEquals(CameraDoorbellActivity.class, next.getClass());
        CameraDoorbellActivity call = (CameraDoorbellActivity) next;
        TextView status = call.findViewById(R.id.tv_call_doorbell_status);
        assertTrue(status.getText().toString().contains("Front door"));

        DragFrameLayout panel = call.findViewById(R.id.call_dragframe_layout);
        Device.settle(300);
        // The panel is given 300 ms to lay out before the bell is dragged onto the accept icon.
        dragBellOnto(panel, panel.ivCallAccept);
        CameraPlayView view = call.findViewById(R.id.cameraPlayView);
        // The picture counts as shown once the play view and its GL surface are visible and the
        // tip layout is hidden.
        assertTrue("no picture", waitFor(() -> view.isShown() && view.mGLSurfaceView.isShown() && !view.tipLayout.isShown(), 10000));

        View speaker = call.findViewById(R.id.doorbell_speaker);
        // the app has opened its talk channel to the camera
        assertTrue(waitFor(() -> StandInCameras.requests(UID).stream().filter(t -> t == 848).count() > talkOpened, 5000));
        Device.settle(500);
        // Talk bytes received by the camera before the speaker is tapped, so only voice sent
        // afterwards counts.
        int before = StandInCameras.talkBytes(UID);
        tap(speaker);
        // More than 1000 bytes over the baseline within 5 s count as voice reaching the camera.
        assertTrue("camera got no voice", waitFor(() -> StandInCameras.talkBytes(UID) > before + 1000, 5000));
        assertEquals(call.getString(R.string.click_to_stop_call), ((TextView) call.findViewById(R.id.doorbell_speaker_txt)).getText().toString());
    }

    @Test
    public void callRingingOnTheLockedPhoneIsHeardWhenAnswered() {
        String uid = "DOORBELL000000000002";
        server.addDevice(USER, uid, "Back door"); // a mains doorbell (not LiteOS)
        MainActivity main = loggedIn();
        assertTrue(waitFor(() -> Steps.cameraRow(main, "Back door") != null, 10000));
        server.ringDoorbell(uid, "alarm/ring3.jpg");
        CameraDoorbellActivity call = (CameraDoorbellActivity) Device.next(main, 5000);
        Device.settle(300);
        // the phone is locked while it rings; the user unlocks it and answers
        Device.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.settle(100);
        Device.home(call);
        Device.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Device.settle(100);
        Device.returnTo(call);
        AtomicInteger played = new AtomicInteger();
        // Adds up the audio bytes written only while a track is playing.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, audio, format) -> {
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                played.addAndGet(audio.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            DragFrameLayout panel = call.findViewById(R.id.call_dragframe_layout);
            Device.settle(300);
            dragBellOnto(panel, panel.ivCallAccept);
            assertTrue("no sound", waitFor(() -> played.get() > 1000, 10000));
        } finally {
            // The listener is removed in finally, so a failed wait does not leave it counting
            // audio outside this test.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void rejectingEndsTheCall() {
        MainActivity main = loggedIn();
        assertTrue(waitFor(() -> Steps.cameraRow(main, "Front door") != null, 10000));
        // Baseline count of type 511 requests, taken after the camera row has appeared.
        long streams = StandInCameras.requests(UID).stream().filter(t -> t == 511).count();
        server.ringDoorbell(UID, "alarm/ring2.jpg");
        CameraDoorbellActivity call = (CameraDoorbellActivity) Device.next(main, 5000);
        DragFrameLayout panel = call.findViewById(R.id.call_dragframe_layout);
        Device.settle(300);
        dragBellOnto(panel, panel.ivCallReject);
        assertTrue(call.isFinishing());
        Device.settle(500);
        // Half a second after the reject, the call must have sent no further requests of that
        // type.
        assertEquals(streams, StandInCameras.requests(UID).stream().filter(t -> t == 511).count());
    }

    @Test
    public void aCancelledDragPutsTheBellBack() {
        MainActivity main = loggedIn();
        assertTrue(waitFor(() -> Steps.cameraRow(main, "Front door") != null, 10000));
        server.ringDoorbell(UID, "alarm/ring2.jpg");
        CameraDoorbellActivity call = (CameraDoorbellActivity) Device.next(main, 5000);
        DragFrameLayout panel = call.findViewById(R.id.call_dragframe_layout);
        Device.settle(300);
        // The first drag ends with cancel over the reject icon, and that must not reject the call.
        dragBellOnto(panel, panel.ivCallReject, MotionEvent.ACTION_CANCEL);
        // the bell is back in the middle: a tap on it afterwards does not reject the call
        dragBellOnto(panel, panel.ivDoorBell);
        // The call is still open after both gestures.
        assertFalse(call.isFinishing());
    }
}
