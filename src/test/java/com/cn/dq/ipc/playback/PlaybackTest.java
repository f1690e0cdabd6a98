/*
 * Opens a camera's SD-card playback page from the camera list and checks its recording list,
 * playing and deleting. The shared playback helper seeds the camera through CameraSteps.cameraList
 * and taps the first row's playback area. It then waits up to ten seconds for exactly three
 * recordings, so each test starts from the same list. RecordingDownloadTest reuses it.
 */
package com.cn.dq.ipc.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.settings.CameraSteps;
import com.cn.dq.ipc.ui.activity.camera.RecordPlayBackActivity;

import org.junit.Test;

import server.VendorServer;

/** SD-card playback from the camera list's "playback": the camera's recordings of today, played. */
public class PlaybackTest extends ServerCase {
    private static final String UID = "PLAYBACK000000000001";

    static Activity playback(VendorServer.Handle server, String uid) {
        Activity main = CameraSteps.cameraList(server, uid);
        CameraSteps.firstRow(main).findViewById(R.id.layout_record_play_list_adapter).performClick();
        Activity playback = Device.next(main, 5000);
        assertEquals(RecordPlayBackActivity.class, playback.getClass());
        RecyclerView files = playback.findViewById(R.id.record_file_lv);
        // Any count other than three after ten seconds fails here, before a row is touched.
        assertTrue("recordings listed", Steps.waitFor(() -> files.getAdapter().getItemCount() == 3, 10000));
        return playback;
    }

    @Test
    public void playsARecordingToItsEnd() {
        Activity playback = playback(server, UID);
        RecyclerView files = playback.findViewById(R.id.record_file_lv);
        SeekBar seek = playback.findViewById(R.id.playback_seek);
        TextView time = playback.findViewById(R.id.playback_cur_time);
        Steps.row(files, 0).performClick();
        // Progress above zero shows playback has begun; the bar's maximum of 5 is checked once it
        // has.
        assertTrue("progress moves", Steps.waitFor(() -> seek.getProgress() > 0, 5000));
        assertEquals(5, seek.getMax());
        // The reload layout turning visible marks the end of playback, and the current-time label
        // is then back at 00:00:00.
        assertTrue("plays to the end", Steps.waitFor(() -> playback.findViewById(R.id.ll_record_play_reload).getVisibility() == View.VISIBLE, 10000));
        assertEquals("00:00:00", time.getText().toString());
    }

    @Test
    public void ownerDeletesARecording() {
        Activity playback = playback(server, "PLAYBACKDELETE000001");
        RecyclerView files = playback.findViewById(R.id.record_file_lv);
        // Deletes the middle one of the three rows, so the first and last remain, at 08:00:00 and
        // 18:45:00.
        Steps.row(files, 1).findViewById(R.id.delete_reocde).performClick();
        // The success toast is expected while the confirmation dialog is accepted.
        Steps.expectToast(playback.getString(R.string.del_success), Steps::confirm);
        assertTrue(Steps.waitFor(() -> files.getAdapter().getItemCount() == 2, 5000));
        TextView first = Steps.row(files, 0).findViewById(R.id.record_file_time);
        TextView second = Steps.row(files, 1).findViewById(R.id.record_file_time);
        assertTrue(first.getText().toString().contains(" 08:00:00"));
        assertTrue(second.getText().toString().contains(" 18:45:00"));
    }
}
