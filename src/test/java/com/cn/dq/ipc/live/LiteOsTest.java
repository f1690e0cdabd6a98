/*
 * Drives a battery camera's screens against the test server. setUp adds Garage with gid 1600 and
 * puts it in standby since one minute before now. Each test opens it from the camera list, where
 * it must land on LiteOsPreviouslyActivity. The tests count the rows for two seeded alarms, wait
 * for the camera to wake and open live view, and download an alarm clip and compare it with the
 * stored bytes. ServiceStartShadow makes services the app starts run ahead of later network
 * answers.
 */
package com.cn.dq.ipc.live;

import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.liteos.LiteOSShortVideoPlayActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsPreviouslyActivity;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;
import com.cn.dq.ipc.widget.video.SampleVideo;
import com.tutk.IOTC.StandInCameras;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import server.VendorState;

/** A battery (LiteOS) camera that sleeps between uses: its event list, waking it, its live view, an alarm clip. */
@Config(shadows = ServiceStartShadow.class)
public class LiteOsTest extends LiveCase {
    /**
     * The same UID registers the camera on the server and queries StandInCameras for what the app
     * sent it.
     */
    private static final String UID = "LITEOS00000000000001";
    /**
     * The server-side record of the camera is kept so that a test can watch its liteState change
     * after the page opens.
     */
    private VendorState.Device camera;

    @Before
    public void setUp() {
        camera = server.addDevice(USER, UID, "Garage");
        camera.gid = "1600"; // a battery camera (not a doorbell)
        camera.liteState = 300; // in standby, for a minute now
        // The standby start is in seconds since the epoch, because currentTimeMillis is divided by
        // 1000, and it lies 60 seconds back.
        camera.standbySince = System.currentTimeMillis() / 1000L - 60;
    }

    /**
     * Logs in and opens Garage, and fails unless the screen reached is LiteOsPreviouslyActivity.
     */
    private LiteOsPreviouslyActivity openCamera() {
        Activity pre = Steps.openCamera(loggedIn(), "Garage");
        assertEquals(LiteOsPreviouslyActivity.class, pre.getClass());
        return (LiteOsPreviouslyActivity) pre;
    }

    private static RecyclerView events(Activity pre) {
        return pre.findViewById(R.id.rv_liteos_previously);
    }

    /** Rows of the event list that show an event (not the empty or the loading view). */
    private static int eventRows(Activity pre) {
        // Counts only the child views the RecyclerView has attached at this moment, so the result
        // is laid-out rows, not the adapter's item count.
        RecyclerView list = events(pre);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            int type = list.getChildViewHolder(list.getChildAt(i)).getItemViewType();
            // BaseQuickAdapter gives its empty and loading views their own view types. Skipping
            // them makes an empty list count as zero rows instead of one.
            if (type != BaseQuickAdapter.EMPTY_VIEW && type != BaseQuickAdapter.LOADING_VIEW) {
                rows++;
            }
        }
        return rows;
    }

    @Test
    public void eventListShowsTodaysAlarms() {
        // two alarms of today, a minute apart
        Date now = new Date();
        // The two alarms are one minute apart and end at now, so both belong to today's list.
        server.state().addAlarm(UID, 0, "pics/a1.jpg", "motion", new Date(now.getTime() - 60000));
        server.state().addAlarm(UID, 0, "pics/a2.jpg", "motion", now);
        LiteOsPreviouslyActivity pre = openCamera();
        assertEquals("Garage", ((TextView) pre.findViewById(R.id.toolbar_title)).getText().toString());
        // The condition is an equality, so a third row fails the wait just as a missing one does.
        assertTrue(waitFor(() -> eventRows(pre) == 2, 5000));
    }

    @Test
    public void openingWakesCameraAndPlayShowsLive() {
        LiteOsPreviouslyActivity pre = openCamera();
        // the page wakes the sleeping camera and keeps it awake with heartbeats
        assertTrue(waitFor(() -> camera.liteState == 200 && StandInCameras.requests(UID).contains(32542), 8000));
        // The play control must be shown before it is tapped, and the tap must open
        // LiteOsCameraPlayActivity.
        View play = pre.findViewById(R.id.play);
        assertTrue(waitFor(play::isShown, 8000));
        tap(play);
        Activity next = Device.next(pre, 5000);
        assertEquals(LiteOsCameraPlayActivity.class, next.getClass());
        CameraPlayView view = ((LiteOsCameraPlayActivity) next).findViewById(R.id.cameraPlayView);
        // Live view counts as playing once the GL surface is shown and the loading tip is hidden.
        assertTrue("no picture", waitFor(() -> view.mGLSurfaceView.isShown() && !view.tipLayout.isShown(), 10000));
    }

    @Test
    public void alarmClipPlaysFromCloud() {
        // Any bytes serve as the clip, because the test only checks that the saved file equals
        // them byte for byte.
        byte[] clip = "clip of the alarm".getBytes(StandardCharsets.UTF_8);
        String bucket = server.state().ossWriteBucket;
        server.oss().put(bucket, "clips/c1.avi", clip, "video/avi");
        // The alarm's text joins the clip key and a picture key with "$e$". Its clip key is the
        // object put just above.
        server.pushAlarm(UID, 0, "clips/c1.avi$e$pics/c1.jpg");
        LiteOsPreviouslyActivity pre = openCamera();
        assertTrue(waitFor(() -> eventRows(pre) == 1, 5000));
        // The first attached row is opened through Steps.touch on the list.
        Steps.touch(events(pre), events(pre).getChildAt(0));
        Activity player = Device.next(pre, 3000);
        assertEquals(LiteOSShortVideoPlayActivity.class, player.getClass());
        SampleVideo video = player.findViewById(R.id.video_player);
        // the clip is downloaded from the cloud, then played from the phone
        assertTrue(waitFor(() -> "c1.avi".equals(video.getTitleTextView().getText().toString()), 8000));
        // FileUtils.liteOSVideoFileIsExist supplies the path string of the saved c1.avi, which
        // File wraps for reading.
        File saved = new File(FileUtils.liteOSVideoFileIsExist("c1.avi"));
        assertArrayEquals(clip, readAll(saved));
    }

    /**
     * An IOException while reading becomes an AssertionError, so a missing or unreadable file
     * fails the test without a throws clause.
     */
    private static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
