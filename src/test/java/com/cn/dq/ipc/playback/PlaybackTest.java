package com.cn.dq.ipc.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.settings.CameraSteps;
import com.cn.dq.ipc.ui.activity.camera.RecordPlayBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import server.VendorServer;

/** SD-card playback from the camera list's "playback": the camera's recordings of today, played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class PlaybackTest {
    private static final String UID = "PLAYBACK000000000001";
    private VendorServer.Handle server;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        server = VendorServer.start();
    }

    @After
    public void tearDown() {
        Device.stopApp();
        server.stop();
    }

    static Activity playback(VendorServer.Handle server, String uid) {
        Activity main = CameraSteps.cameraList(server, uid);
        CameraSteps.firstRow(main).findViewById(R.id.layout_record_play_list_adapter).performClick();
        Activity playback = Device.next(main, 5000);
        assertEquals(RecordPlayBackActivity.class, playback.getClass());
        RecyclerView files = playback.findViewById(R.id.record_file_lv);
        assertTrue("recordings listed", CameraSteps.waitFor(10000, () -> files.getAdapter().getItemCount() == 3));
        return playback;
    }

    @Test
    public void playsARecordingToItsEnd() {
        Activity playback = playback(server, UID);
        RecyclerView files = playback.findViewById(R.id.record_file_lv);
        SeekBar seek = playback.findViewById(R.id.playback_seek);
        TextView time = playback.findViewById(R.id.playback_cur_time);
        CameraSteps.row(files, 0).performClick();
        assertTrue("progress moves", CameraSteps.waitFor(5000, () -> seek.getProgress() > 0));
        assertEquals(5, seek.getMax());
        assertTrue("plays to the end", CameraSteps.waitFor(10000,
                () -> playback.findViewById(R.id.ll_record_play_reload).getVisibility() == View.VISIBLE));
        assertEquals("00:00:00", time.getText().toString());
    }

    @Test
    public void ownerDeletesARecording() {
        Activity playback = playback(server, "PLAYBACKDELETE000001");
        RecyclerView files = playback.findViewById(R.id.record_file_lv);
        CameraSteps.row(files, 1).findViewById(R.id.delete_reocde).performClick();
        CameraSteps.expectToast(playback.getString(R.string.del_success), CameraSteps::confirm);
        assertTrue(CameraSteps.waitFor(5000, () -> files.getAdapter().getItemCount() == 2));
        TextView first = CameraSteps.row(files, 0).findViewById(R.id.record_file_time);
        TextView second = CameraSteps.row(files, 1).findViewById(R.id.record_file_time);
        assertTrue(first.getText().toString().contains(" 08:00:00"));
        assertTrue(second.getText().toString().contains(" 18:45:00"));
    }
}
