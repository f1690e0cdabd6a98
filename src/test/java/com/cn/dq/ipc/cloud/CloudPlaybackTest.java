/*
 * Drives the cloud recording screens of a camera: listing today's clips, playing one, filtering by
 * time, downloading clips to the device and showing the download list's rows. start places a paid
 * order, so the camera has a service in use before each test. upload stores a clip's video and
 * picture in the test object store and records an alarm that points at both. playScreen opens the
 * camera's cloud space and waits until the list has stopped loading. The tests then drive the
 * player, the download screen and a permission answer, and compare downloaded files with the bytes
 * that were uploaded.
 */
package com.cn.dq.ipc.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.adapter.DownloadViewHolder;
import com.cn.dq.ipc.bean.DownloadRecordBean;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStorageDownLoadActivity;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStoragePlayActivity;
import com.cn.dq.ipc.ui.activity.photovideo.SimplePlayActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import server.CloudState;
import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadRecord;

/** Cloud recordings of a camera: the day's clips, playing one (fetched from the object store). */
public class CloudPlaybackTest extends CloudCase {
    /**
     * Kind passed to recordAlarm for each uploaded clip.
     */
    static final int CLOUD_RECORD = 5;

    @Before
    public void start() {
        CloudState.Plan plan = cloud.addPlan("en", 7, 30, "9.99", 4.99f);
        // Paid at the current time, so the service is running while the test runs.
        paidOrder(plan, System.currentTimeMillis() / 1000L);
    }

    /** A clip the camera uploaded seconds ago: video and picture in the vendor's bucket, listed as a cloud record. */
    private byte[] upload(String name, int secondsAgo) {
        // Objects go into the bucket named by the server state under UID/name, so clip1 is stored
        // as UID/clip1.avi and UID/clip1.jpg.
        String bucket = server.state().ossWriteBucket;
        // The video is just the text "clip " plus the name, so each clip's bytes differ and a
        // downloaded file can be matched to its upload.
        byte[] video = ("clip " + name).getBytes(StandardCharsets.UTF_8);
        String key = UID + "/" + name;
        server.oss().put(bucket, key + ".avi", video, "video/avi");
        server.oss().put(bucket, key + ".jpg", new byte[]{(byte) 0xff, (byte) 0xd8}, "image/jpeg");
        // The record text joins the video key and the picture key with "$e$". Its time is
        // secondsAgo before now; for example, 120 makes the clip two minutes old. The video bytes
        // are returned for comparison.
        server.recordAlarm(UID, CLOUD_RECORD, key + ".avi$e$" + key + ".jpg", new Date(System.currentTimeMillis() - secondsAgo * 1000L));
        return video;
    }

    /** Cloud tab, the camera, into its cloud space: the clips of today. */
    private static Activity playScreen() {
        Activity user = userScreen();
        user.findViewById(R.id.into_cloud_space_layout).performClick();
        Activity play = Device.next(user, 3000);
        assertEquals(CloudStoragePlayActivity.class, play.getClass());
        RecyclerView clips = play.findViewById(R.id.cloud_storage_file_recyclerView);
        // Waits until the first clip row is shown.
        Steps.row(clips, 0);
        SwipeRefreshLayout swipe = play.findViewById(R.id.cloud_storage_file_swipeLayout);
        // showing the last row asks for the next page; the list is settled when that has answered
        assertTrue(Steps.waitFor(() -> !((BaseQuickAdapter<?, ?>) clips.getAdapter()).isLoading() && !swipe.isRefreshing(), 5000));
        return play;
    }

    @Test
    public void playCloudRecording() throws Exception {
        byte[] video = upload("clip1", 0);
        Activity play = playScreen();
        RecyclerView clips = play.findViewById(R.id.cloud_storage_file_recyclerView);
        assertEquals(1, Steps.rows(clips));
        Steps.touch(clips, 0);
        GSYBaseVideoPlayer player = play.findViewById(R.id.video_player);
        // The player keeps its source in the private field mUrl, which is read here by reflection.
        Field url = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        // Polls for up to 10 s until the player has a non-empty source. The reflective read's
        // checked exception is rethrown unchecked because the lambda cannot throw it.
        assertTrue("clip fetched and played", Steps.waitFor(() -> {
            try {
                return url.get(player) != null && !url.get(player).toString().isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        // The source is a local file path, and its bytes must equal the uploaded video, so the
        // clip was fetched from the object store before it was played.
        File file = new File((String) url.get(player));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void timeFilterListsTheFirstPageOfTheNewRange() {
        // the clip is two minutes old, and the filter's preset range starts at today's midnight
        while (LocalTime.now().isBefore(LocalTime.of(0, 3))) {
            Device.settle(1000);
        }
        upload("clip1", 120);
        Activity play = playScreen();
        RecyclerView clips = play.findViewById(R.id.cloud_storage_file_recyclerView);
        assertEquals(1, Steps.rows(clips));
        // the date bar's time filter, confirmed with its preset range: today up to now
        play.findViewById(R.id.date_layout).performClick();
        Device.settle(200);
        // The filter opens as a popup window, taken as the latest one; its confirm button applies
        // the preset range.
        shadowOf((Application) Device.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_cloud_storage_timer_select_confirm).performClick();
        SwipeRefreshLayout swipe = play.findViewById(R.id.cloud_storage_file_swipeLayout);
        // After the refresh, the list must still hold exactly the one clip.
        assertTrue(Steps.waitFor(() -> !swipe.isRefreshing() && Steps.rows(clips) == 1, 5000));
    }

    @Test
    public void downloadClipsAndPlayOneLocally() throws Exception {
        // the user allowed storage when the app asked at its start
        shadowOf((Application) Device.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Uploaded two seconds and one second ago, so both clips fall within today and show as two
        // rows.
        byte[] first = upload("clip1", 2);
        byte[] second = upload("clip2", 1);
        Activity play = playScreen();
        RecyclerView clips = play.findViewById(R.id.cloud_storage_file_recyclerView);
        assertEquals(2, Steps.rows(clips));
        // The edit button puts the list in selection mode, so touching both rows selects them
        // instead of playing them.
        play.findViewById(R.id.cloud_storage_file_edit).performClick();
        Steps.touch(clips, 0);
        Steps.touch(clips, 1);
        play.findViewById(R.id.download_file_btn).performClick();
        Activity downloads = Device.next(play, 3000);
        assertEquals(CloudStorageDownLoadActivity.class, downloads.getClass());
        File dir = new File(com.cn.dq.ipc.base.Config.getCloudStorageMD5Dir(downloads, UID));
        // The edit button on the download screen becoming enabled is taken as both downloads
        // having finished; the files are named after the clip names with ".avi".
        assertTrue("both downloaded", Steps.waitFor(() -> downloads.findViewById(R.id.cloud_storage_file_edit).isEnabled(), 10000));
        assertArrayEquals(second, Files.readAllBytes(new File(dir, "clip2.avi").toPath()));
        assertArrayEquals(first, Files.readAllBytes(new File(dir, "clip1.avi").toPath()));

        // The local download button opens another CloudStorageDownLoadActivity, which lists the
        // saved files.
        downloads.findViewById(R.id.cloud_storage_local_download).performClick();
        Activity local = Device.next(downloads, 3000);
        assertEquals(CloudStorageDownLoadActivity.class, local.getClass());
        RecyclerView files = local.findViewById(R.id.download_recyclerView);
        // Waits for the second file row before the count.
        Steps.row(files, 1);
        assertEquals(2, Steps.rows(files));
        // Touching a saved file opens SimplePlayActivity, whose "url" extra must name a file that
        // exists.
        Steps.touch(files, 0);
        Activity player = Device.next(local, 3000);
        assertEquals(SimplePlayActivity.class, player.getClass());
        assertTrue(new File(player.getIntent().getStringExtra("url")).exists());
    }

    /** One clip, picked on the play screen and downloaded: the download list, its download finished. */
    private Activity downloadedClip() {
        shadowOf((Application) Device.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        upload("clip1", 0);
        Activity play = playScreen();
        play.findViewById(R.id.cloud_storage_file_edit).performClick();
        Steps.touch(play.findViewById(R.id.cloud_storage_file_recyclerView), 0);
        play.findViewById(R.id.download_file_btn).performClick();
        Activity downloads = Device.next(play, 3000);
        assertTrue("downloaded", Steps.waitFor(() -> downloads.findViewById(R.id.cloud_storage_file_edit).isEnabled(), 10000));
        return downloads;
    }

    @Test
    public void finishedRowShownForUnfinishedDownloadShowsItsPercent() {
        Activity downloads = downloadedClip();
        RecyclerView files = downloads.findViewById(R.id.download_recyclerView);
        DownloadViewHolder row = (DownloadViewHolder) files.findViewHolderForAdapterPosition(0);
        // The finished download's percent view starts hidden.
        assertFalse(row.getView(R.id.download_percent).isShown());
        // the finished row's view is bound again, to a download that has not finished
        DownloadRecord record = new DownloadRecord();
        record.setUrl("http://127.0.0.1:9/clip2.avi");
        record.setSaveName("clip2.avi");
        record.setSavePath(com.cn.dq.ipc.base.Config.getCloudStorageMD5Dir(downloads, UID));
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<DownloadRecordBean, DownloadViewHolder> adapter = (BaseQuickAdapter<DownloadRecordBean, DownloadViewHolder>) files.getAdapter();
        // A second record, for a download that has not finished, is added at position 1 and then
        // bound onto row 0's holder, so the holder carries the finished row's hidden percent into
        // the new binding.
        adapter.getData().add(new DownloadRecordBean("", true, record, "", ""));
        adapter.onBindViewHolder(row, 1);
        // After the rebind, the percent must be visible again.
        assertEquals(View.VISIBLE, row.getView(R.id.download_percent).getVisibility());
    }

    @Test
    public void leftDownloadListNoLongerFollowsItsDownloads() {
        Activity downloads = downloadedClip();
        RecyclerView files = downloads.findViewById(R.id.download_recyclerView);
        DownloadViewHolder row = (DownloadViewHolder) files.findViewHolderForAdapterPosition(0);
        // The first row's download URL and status text are kept so the row can be checked after
        // the screen is gone.
        String url = ((DownloadRecordBean) ((BaseQuickAdapter<?, ?>) files.getAdapter()).getData().get(0)).getDownloadRecord().getUrl();
        String completed = Steps.text(row.itemView, R.id.download_status);
        // the user leaves the list, and the system destroys it
        downloads.onBackPressed();
        Device.destroy(downloads);
        // the clip's download is reported again (paused) after that
        RxDownload.getInstance().pauseServiceDownload(url).subscribe();
        Device.settle(200);
        // The destroyed list's row must keep its earlier status text instead of showing the paused
        // state.
        assertEquals(completed, Steps.text(row.itemView, R.id.download_status));
    }

    @Test
    public void refusedStorageDownloadsNothing() throws Exception {
        // Storage is not granted in this test, so the download screen asks for it.
        upload("clip1", 0);
        Activity play = playScreen();
        RecyclerView clips = play.findViewById(R.id.cloud_storage_file_recyclerView);
        play.findViewById(R.id.cloud_storage_file_edit).performClick();
        Steps.touch(clips, 0);
        play.findViewById(R.id.download_file_btn).performClick();
        Activity downloads = Device.next(play, 3000);
        assertEquals(CloudStorageDownLoadActivity.class, downloads.getClass());
        // the user refuses storage when the download asks for it
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request is answered with the platform's permission-result extras, marking write
        // storage as denied.
        Device.answer(downloads, 3000, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED}));
        assertEquals(downloads.getString(R.string.cloud_storage_no_write_perm), Steps.toast());
        File clip = new File(com.cn.dq.ipc.base.Config.getCloudStorageMD5Dir(downloads, UID), "clip1.avi");
        // waitFor returns false when its 3 s pass with the file still missing, which is the
        // expected outcome.
        assertFalse("nothing downloaded", Steps.waitFor(clip::exists, 3000));
    }
}
