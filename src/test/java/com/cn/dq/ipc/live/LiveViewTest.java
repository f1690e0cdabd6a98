/*
 * Exercises the live view of Porch, which setUp adds to the viewer's account. openLive logs in,
 * opens the camera from the list and waits for its picture, and each test then drives one control.
 * What the app does is checked in several places: on the camera's side through StandInCameras
 * request types and talk bytes, and through Robolectric shadows for AudioTrack writes and the
 * latest popup. Toasts, on-screen text and files written to the album folders are checked too.
 * Several checks count requests of a type before and after an action, because some may already
 * have been sent earlier.
 */
package com.cn.dq.ipc.live;

import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.api.ipc.CameraSpeakerTuTkClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.tutk.IOTC.StandInCameras;

import java.io.File;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

/** Live view of a camera opened from the camera list: picture, sound, talk, snapshot, record, quality. */
public class LiveViewTest extends LiveCase {
    private static final String UID = "LIVECAM0000000000001";

    @Before
    public void setUp() {
        server.addDevice(USER, UID, "Porch");
    }

    private CameraPlayActivity openLive() {
        MainActivity main = loggedIn();
        // The cast fails with a ClassCastException if opening Porch leads to any other screen.
        CameraPlayActivity play = (CameraPlayActivity) Steps.openCamera(main, "Porch");
        CameraPlayView view = play.mCameraPlayView;
        // the camera's picture replaces the loading tip
        assertTrue("no picture", waitFor(() -> view.mGLSurfaceView.isShown() && !view.tipLayout.isShown(), 10000));
        return play;
    }

    @Test
    public void liveViewShowsPictureAndPlaysSound() {
        CameraPlayActivity play = openLive();
        assertEquals("Porch", ((android.widget.TextView) play.findViewById(R.id.toolbar_title)).getText().toString());
        // Sums the byte length of every buffer written to any AudioTrack. The finally block
        // removes this static listener even when the wait fails, so it cannot count audio in later
        // tests.
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, audio, format) -> played.addAndGet(audio.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            tap(play.findViewById(R.id.audio_on_off));
            // More than 1000 bytes written after the audio switch is tapped is taken as sound
            // playing.
            assertTrue("no sound", waitFor(() -> played.get() > 1000, 5000));
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void holdingTalkSendsMicrophoneToCamera() {
        // Counts type-848 requests before the screen opens, so the later wait needs a new one sent
        // by this screen.
        long talkOpened = StandInCameras.requests(UID).stream().filter(t -> t == 848).count();
        CameraPlayActivity play = openLive();
        View speaker = play.findViewById(R.id.speaker);
        View setting = play.findViewById(R.id.camera_setting);
        // The test waits for the settings button to become enabled before it starts talking.
        assertTrue(waitFor(setting::isEnabled, 10000));
        // the app has opened its talk channel to the camera
        assertTrue(waitFor(() -> StandInCameras.requests(UID).stream().filter(t -> t == 848).count() > talkOpened, 5000));
        Device.settle(500);
        // Talking is a raw ACTION_DOWN held on the speaker, not a click. While it is held, the
        // settings button must be disabled.
        speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue("camera got no voice", waitFor(() -> StandInCameras.talkBytes(UID) > 1000, 5000));
        assertFalse(setting.isEnabled());
        speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Device.settle(300);
        // After release and a pause, the byte count is read twice, 500 apart. Equal readings show
        // that sending has stopped.
        int sent = StandInCameras.talkBytes(UID);
        Device.settle(500);
        assertEquals(sent, StandInCameras.talkBytes(UID));
        assertTrue(setting.isEnabled());
    }

    @Test
    public void talkStartWithoutReplyEndsInFailure() {
        CameraPlayActivity play = openLive();
        CameraSpeakerTuTkClient speaker = new CameraSpeakerTuTkClient();
        speaker.setCameraPlayVideoTuTkClient(play.mCameraPlayView.mCameraPlayVideoTuTkClient);
        // a camera that is not connected: its talk start request is never sent, so no reply comes
        speaker.setCamera(new Camera());
        // Starts at 1, so the wait passes only once speakerInit emits -2, the result this test
        // requires when no reply comes.
        AtomicInteger ret = new AtomicInteger(1);
        speaker.speakerInit().subscribe(ret::set);
        assertTrue("talk start still waiting", waitFor(() -> ret.get() == -2, 15000));
    }

    @Test
    public void snapshotSavesPictureToAlbum() {
        CameraPlayActivity play = openLive();
        // Exactly one file must be found afterwards, so this relies on the photo folder being
        // empty when the test starts.
        File album = new File(FileUtils.createFile("eSmartCam_photo", play));
        tap(play.findViewById(R.id.screenshot));
        assertTrue(waitFor(() -> Steps.shows(play, play.getString(R.string.pic_save_success)), 5000));
        File[] pictures = album.listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }

    @Test
    public void recordingSavesVideoToAlbum() {
        CameraPlayActivity play = openLive();
        File album = new File(FileUtils.createFile("eSmartCam_video", play));
        View record = play.findViewById(R.id.record);
        tap(record);
        // recording runs; the button comes back after its pause and stops it
        assertTrue(waitFor(record::isEnabled, 5000));
        tap(record);
        assertTrue(waitFor(() -> Steps.shows(play, play.getString(R.string.video_save_success)), 5000));
        // Only names ending in .mp4 are counted.
        File[] videos = album.listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
    }

    @Test
    public void choosingQualitySetsCameraQuality() {
        CameraPlayActivity play = openLive();
        TextView quality = play.findViewById(R.id.video_quality);
        tap(quality);
        // The quality menu is a PopupWindow, so it is found through the application shadow's
        // latest popup rather than by view id.
        PopupWindow menu = org.robolectric.Shadows.shadowOf((android.app.Application) Device.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(Steps.withText(menu.getContentView(), play.getString(R.string.HD)));
        assertTrue(waitFor(() -> play.getString(R.string.HD).equals(quality.getText().toString()), 5000));
        // Steps.toast is read after the label changes, so the set-success toast must be the latest
        // one.
        assertEquals(play.getString(R.string.set_success), Steps.toast());
        // Checked with contains, so any request of this type during the test satisfies it.
        assertTrue(StandInCameras.requests(UID).contains(32514));
    }

    @Test
    public void debugPanelSendsTypedCommand() {
        // the camera debug page's switch shows the command panel on the live view
        PreferencesUtils.putBoolean(Device.app(), AppConfig.SP_CAMERA_PLAY_CMD_DEBUG, true);
        // The preference is set before openLive, so it is already in place when the live screen
        // starts.
        CameraPlayActivity play = openLive();
        tap(play.findViewById(R.id.layout_camera_cmd_debug));
        EditText input = play.findViewById(R.id.et_cmd_input);
        assertTrue(waitFor(input::isShown, 3000));
        // Counts type-33793 requests first, so sending the typed command must add exactly one.
        long versionRequests = StandInCameras.requests(UID).stream().filter(t -> t == 33793).count();
        input.setText("8401");
        tap(play.findViewById(R.id.btn_cmd_send));
        assertTrue(waitFor(() -> StandInCameras.requests(UID).stream().filter(t -> t == 33793).count() == versionRequests + 1, 3000));
        // A command containing a character that is not a digit must be refused with the wrong
        // format toast.
        input.setText("84x1");
        tap(play.findViewById(R.id.btn_cmd_send));
        assertEquals("wrong format", Steps.toast());
    }
}
