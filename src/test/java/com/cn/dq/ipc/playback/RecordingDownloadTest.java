/*
 * Downloads a recording from the playback page and checks the saved file, the download page and
 * the downloads list. download(row) opens the playback page through PlaybackTest.playback and
 * keeps it in the playback field. It then waits until the status reads the completed text. The
 * tests afterwards open the player on the file, or read the progress bar. The last two go back to
 * the playback page's downloads list to play the single download or try to delete it.
 */
package com.cn.dq.ipc.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.RecFilesDownloadActivity;
import com.cn.dq.ipc.ui.activity.photovideo.SimplePlayActivity;
import com.cn.dq.ipc.widget.video.SampleVideo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A recording of the camera's card downloaded from the playback page, and the download played. */
public class RecordingDownloadTest extends ServerCase {
    private static final String UID = "DOWNLOAD000000000001";
    /**
     * Set by download; the list tests reopen the downloads list from this page after going back.
     */
    private Activity playback;

    /** Playback page, a recording's download button: the download page, once the file is in. */
    private Activity download(int row) {
        playback = PlaybackTest.playback(server, UID);
        RecyclerView files = playback.findViewById(R.id.record_file_lv);
        Activity download = Steps.open(playback, Steps.row(files, row).findViewById(R.id.download_reocde));
        assertEquals(RecFilesDownloadActivity.class, download.getClass());
        TextView status = download.findViewById(R.id.download_status);
        String done = download.getString(R.string.cloud_storage_download_completed);
        // Polls up to ten seconds for the status to equal the completed text; any other status
        // fails the test.
        assertTrue("download completes", Steps.waitFor(() -> done.equals(status.getText().toString()), 10000));
        return download;
    }

    @Test
    public void downloadsARecordingAsAnAviFile() throws Exception {
        Activity download = download(1);
        TextView name = download.findViewById(R.id.download_file_name);
        Activity play = Steps.open(download, R.id.recfiles_download_view);
        assertEquals(SimplePlayActivity.class, play.getClass());
        File file = new File(play.getIntent().getStringExtra("url"));
        // Row 1 is the 12:30:00 recording; the file name joins date and time with underscores and
        // ends in .avi, in the form yyyy_MM_dd_12_30_00.avi.
        assertTrue(file.getName(), file.getName().matches("\\d{4}_\\d\\d_\\d\\d_12_30_00\\.avi"));
        assertEquals(name.getText().toString(), file.getName());
        byte[] avi = Files.readAllBytes(file.toPath());
        // The file must open with a RIFF header: the bytes RIFF, a four-byte size, then the form
        // type AVI followed by a space.
        assertEquals("RIFF", new String(avi, 0, 4, "US-ASCII"));
        assertEquals("AVI ", new String(avi, 8, 4, "US-ASCII"));
        // The little-endian RIFF size counts every byte after the first eight, so a 1000-byte file
        // must hold 992 there.
        assertEquals(avi.length - 8, java.nio.ByteBuffer.wrap(avi, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
    }

    @Test
    public void finishedDownloadShowsFullProgress() {
        Activity download = download(1);
        // A finished download leaves the progress bar at 100.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.download_progress)).getProgress());
    }

    @Test
    public void playsADownloadFromTheDownloadsList() {
        Activity download = download(0);
        // Back on the playback page, whose download list button is tapped next.
        download.onBackPressed();
        Activity list = Steps.open(playback, R.id.edit_record_download_btn);
        assertEquals(RecFilesDownloadActivity.class, list.getClass());
        RecyclerView files = list.findViewById(R.id.recfiles_download_recyclerView);
        // Only the row-0 download was made in this test, so the list holds one entry.
        assertEquals(1, files.getAdapter().getItemCount());
        Steps.touch(files, 0);
        Activity play = Device.next(list, 3000);
        assertEquals(SimplePlayActivity.class, play.getClass());
        SampleVideo player = play.findViewById(R.id.video_player);
        // Row 0 is the 08:00:00 recording, so the player's title ends with that time.
        assertTrue(player.getTitleTextView().getText().toString().endsWith("_08_00_00.avi"));
    }

    @Test
    public void deleteAfterUnselectingAsksToChooseOne() {
        download(0).onBackPressed();
        Activity list = Steps.open(playback, R.id.edit_record_download_btn);
        RecyclerView files = list.findViewById(R.id.recfiles_download_recyclerView);
        Steps.tap(list, R.id.recfiles_download_file_edit);
        Steps.touch(files, 0);
        // The second touch on the same row unselects it, leaving nothing chosen when delete is
        // tapped.
        Steps.touch(files, 0);
        Steps.expectToast(list.getString(R.string.choose_one_please), () -> Steps.tap(list, R.id.download_file_delete));
        // The refused delete leaves the one download in place.
        assertEquals(1, files.getAdapter().getItemCount());
    }
}
