/*
 * Seeds files with chosen modification times in the app's photo and video folders on external
 * storage, then opens the album screens from the me tab and checks what they list and do. The
 * photo grid puts a date row before each day's photos, so three photos over two days give five
 * items and two photos over two days give four. start sets the folder paths before each test, and
 * saved writes each file. Every test writes its files before it opens the album.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.photovideo.PhotoViewPagerActivity;
import com.cn.dq.ipc.ui.activity.photovideo.SimplePlayActivity;
import com.cn.dq.ipc.ui.activity.user.UserCameraPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/** The photos and videos the app saved on the phone: browsed, shared, played, deleted. */
public class PhotosTest extends MeCase {
    /**
     * One day in milliseconds, used to move a file's time back onto an earlier day.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private File photos;
    private File videos;

    @Before
    public void start() {
        photos = new File(Environment.getExternalStorageDirectory(), "eSmartCam/eSmartCam_photo");
        videos = new File(Environment.getExternalStorageDirectory(), "eSmartCam/eSmartCam_video");
    }

    @Test
    public void photoIsViewedSharedAndDeleted() throws IOException {
        // a.jpg is two days old and b.jpg is one second older than c.jpg, so b and c share a day
        // unless the run crosses midnight.
        long now = System.currentTimeMillis();
        File older = saved(photos, "a.jpg", now - 2 * DAY);
        saved(photos, "b.jpg", now - 1000);
        saved(photos, "c.jpg", now);

        Activity album = open(R.id.layout_photo_fragment);
        assertEquals(UserCameraPhotoActivity.class, album.getClass());
        RecyclerView grid = album.findViewById(R.id.photo_grid_view);
        // two days: a date row before each day's photos
        assertTrue("items " + grid.getAdapter().getItemCount() + " " + java.util.Arrays.toString(photos.list()), Steps.waitFor(() -> grid.getAdapter().getItemCount() == 5, 3000));
        assertTrue(album.findViewById(R.id.photo_edit).isShown());

        // The last grid item is opened; the viewer reports it as photo 3 of 3, and deleting it
        // removes a.jpg, so the oldest photo comes last.
        Steps.touch(grid, 4);
        Activity viewer = Device.next(album, 3000);
        assertEquals(PhotoViewPagerActivity.class, viewer.getClass());
        assertTrue(Steps.waitFor(() -> "3".equals(Steps.text(viewer, R.id.photo_total_count)), 3000));
        assertEquals("3", Steps.text(viewer, R.id.photo_index));

        Steps.tap(viewer, R.id.photo_share);
        Steps.tapText(viewer.getString(R.string.whatsapp));
        // The chosen share target is not installed on the test phone, so choosing it gives the
        // not-installed toast.
        assertEquals(viewer.getString(R.string.tip_no_whatsapp), Steps.toast());

        Steps.tap(viewer, R.id.delete_photo);
        Steps.confirm();
        // Deleting removes the file itself and lowers the viewer's total from 3 to 2.
        assertFalse(older.exists());
        assertEquals("2", Steps.text(viewer, R.id.photo_total_count));
    }

    @Test
    public void allPhotosAreDeletedInEditMode() throws IOException {
        long now = System.currentTimeMillis();
        File a = saved(photos, "a.jpg", now - DAY);
        File b = saved(photos, "b.jpg", now);
        Activity album = open(R.id.layout_photo_fragment);
        RecyclerView grid = album.findViewById(R.id.photo_grid_view);
        assertTrue(Steps.waitFor(() -> grid.getAdapter().getItemCount() == 4, 3000));

        // Delete is tapped both before and after entering edit mode; with nothing picked, the
        // latest toast must be the choose-one message.
        Steps.tap(album, R.id.delete_photo);
        Steps.tap(album, R.id.photo_edit);
        Steps.tap(album, R.id.delete_photo);
        assertEquals(album.getString(R.string.choose_one_please), Steps.toast());

        Steps.tap(album, R.id.photo_bar_edit_pick_all);
        Steps.tap(album, R.id.delete_photo);
        Steps.confirm();
        // Once every photo is deleted the edit button is hidden, which the test uses as the sign
        // that deletion has finished.
        assertTrue(Steps.waitFor(() -> !album.findViewById(R.id.photo_edit).isShown(), 3000));
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void videoIsPlayed() throws IOException {
        File clip = saved(videos, "clip.mp4", System.currentTimeMillis());
        Activity album = open(R.id.layout_video_fragment);
        RecyclerView list = album.findViewById(R.id.video_scale_listView);
        assertTrue(Steps.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        Steps.touch(list, 0);
        Activity player = Device.next(album, 3000);
        assertEquals(SimplePlayActivity.class, player.getClass());
        Intent intent = player.getIntent();
        // The player receives the video's absolute path in the 'url' extra.
        assertEquals(clip.getAbsolutePath(), intent.getStringExtra("url"));
    }

    private static File saved(File dir, String name, long time) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Every file holds the same four bytes; only its folder, name and modification time
            // differ between files.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The modification time set here decides which day's group the file falls into in the
        // grid.
        f.setLastModified(time);
        return f;
    }
}
