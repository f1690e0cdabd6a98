package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.photovideo.PhotoViewPagerActivity;
import com.cn.dq.ipc.ui.activity.photovideo.SimplePlayActivity;
import com.cn.dq.ipc.ui.activity.user.UserCameraPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** The photos and videos the app saved on the phone: browsed, shared, played, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class PhotosTest {
    private static final long DAY = 24L * 3600 * 1000;
    private VendorServer.Handle server;
    private File photos;
    private File videos;

    @Before
    public void start() {
        server = VendorServer.start();
        server.createAccount(MeStart.USER, MeStart.PWD);
        photos = new File(Environment.getExternalStorageDirectory(), "eSmartCam/eSmartCam_photo");
        videos = new File(Environment.getExternalStorageDirectory(), "eSmartCam/eSmartCam_video");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void photoIsViewedSharedAndDeleted() throws IOException {
        long now = System.currentTimeMillis();
        File older = saved(photos, "a.jpg", now - 2 * DAY);
        saved(photos, "b.jpg", now - 1000);
        saved(photos, "c.jpg", now);

        Activity album = MeStart.open(R.id.layout_photo_fragment);
        assertEquals(UserCameraPhotoActivity.class, album.getClass());
        RecyclerView grid = album.findViewById(R.id.photo_grid_view);
        // two days: a date row before each day's photos
        assertTrue("items " + grid.getAdapter().getItemCount() + " " + java.util.Arrays.toString(photos.list()), MeStart.waitFor(() -> grid.getAdapter().getItemCount() == 5, 3000));
        assertTrue(album.findViewById(R.id.photo_edit).isShown());

        MeStart.tapRow(grid, 4);
        Activity viewer = Device.next(album, 3000);
        assertEquals(PhotoViewPagerActivity.class, viewer.getClass());
        assertTrue(MeStart.waitFor(() -> "3".equals(MeStart.text(viewer, R.id.photo_total_count)), 3000));
        assertEquals("3", MeStart.text(viewer, R.id.photo_index));

        MeStart.tap(viewer, R.id.photo_share);
        MeStart.tapText(viewer.getString(R.string.whatsapp));
        assertEquals(viewer.getString(R.string.tip_no_whatsapp), MeStart.lastToast());

        MeStart.tap(viewer, R.id.delete_photo);
        MeStart.confirm();
        assertFalse(older.exists());
        assertEquals("2", MeStart.text(viewer, R.id.photo_total_count));
    }

    @Test
    public void allPhotosAreDeletedInEditMode() throws IOException {
        long now = System.currentTimeMillis();
        File a = saved(photos, "a.jpg", now - DAY);
        File b = saved(photos, "b.jpg", now);
        Activity album = MeStart.open(R.id.layout_photo_fragment);
        RecyclerView grid = album.findViewById(R.id.photo_grid_view);
        assertTrue(MeStart.waitFor(() -> grid.getAdapter().getItemCount() == 4, 3000));

        MeStart.tap(album, R.id.delete_photo);
        MeStart.tap(album, R.id.photo_edit);
        MeStart.tap(album, R.id.delete_photo);
        assertEquals(album.getString(R.string.choose_one_please), MeStart.lastToast());

        MeStart.tap(album, R.id.photo_bar_edit_pick_all);
        MeStart.tap(album, R.id.delete_photo);
        MeStart.confirm();
        assertTrue(MeStart.waitFor(() -> !album.findViewById(R.id.photo_edit).isShown(), 3000));
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void videoIsPlayed() throws IOException {
        File clip = saved(videos, "clip.mp4", System.currentTimeMillis());
        Activity album = MeStart.open(R.id.layout_video_fragment);
        RecyclerView list = album.findViewById(R.id.video_scale_listView);
        assertTrue(MeStart.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        MeStart.tapRow(list, 0);
        Activity player = Device.next(album, 3000);
        assertEquals(SimplePlayActivity.class, player.getClass());
        Intent intent = player.getIntent();
        assertEquals(clip.getAbsolutePath(), intent.getStringExtra("url"));
    }

    private static File saved(File dir, String name, long time) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        f.setLastModified(time);
        return f;
    }
}
