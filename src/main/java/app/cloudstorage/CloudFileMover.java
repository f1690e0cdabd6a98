/*
 * Moves a camera's files out of its per-camera backup and record folders into the download folders
 * that RecordStorage names for the camera's uid. moveCloudFiles is the entry point and handles
 * snapshots, then records. Each half builds a source path, lists files there with
 * FileUtils.listAviFiles and passes the list to moveFiles. Source paths start under external
 * storage when it is mounted, otherwise under the app's internal files directory. They continue
 * with the root dir name, then the backup or record dir name, then the uid.
 */
package app.cloudstorage;

import android.content.Context;
import android.os.Environment;

import app.camera.wakeup.ListUtils;
import app.util.file.FileUtils;

import b.n.a.f_2;
import g.d_2;
import g.n.b_2;
import g.r.a_2;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CloudFileMover {
    /**
     * Example: external storage mounted at /sd, root "R", backup "B" and uid "U1" give /sd/R/B/U1.
     */
    private static String buildBackupPath(Context context, String camUid) {
        StringBuilder snapPath = new StringBuilder();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            snapPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            snapPath.append(context.getFilesDir().getAbsolutePath());
        }
        snapPath.append(File.separator).append(BaseApplication.getInstance().getAppComponent().getRootDirName())
                .append(File.separator).append(BaseApplication.getInstance().getAppComponent().getBackupDirName())
                .append(File.separator).append(camUid);
        return snapPath.toString();
    }

    /**
     * Uses the same layout as buildBackupPath, with the record directory name in place of the
     * backup one.
     */
    private static String buildRecordPath(Context context, String camUid) {
        StringBuilder recordPath = new StringBuilder();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            recordPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            recordPath.append(context.getFilesDir().getAbsolutePath());
        }
        recordPath.append(File.separator).append(BaseApplication.getInstance().getAppComponent().getRootDirName())
                .append(File.separator).append(BaseApplication.getInstance().getAppComponent().getRecordDirName())
                .append(File.separator).append(camUid);
        return recordPath.toString();
    }

    /**
     * With files present, each file goes to the first b_2 callback, which moves it into target and
     * then tries to delete source. A Throwable that reaches the second callback is passed to f_2.e
     * with a tag. With a null or empty list, the source directory is deleted directly if it
     * exists.
     */
    private static void moveFiles(List<File> files, final File source, final File target) {
        if (!ListUtils.isNullOrEmpty(files)) {
            d_2.s(files).G(a_2.c()).S(new b_2<File>() {
                @Override
                public void call(File file) {
                    try {
                        // The true flag is passed through to FileUtils.moveToDirectory. An
                        // IOException is only printed, and the delete below still runs.
                        FileUtils.moveToDirectory(file, target, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // File.delete on a directory returns false while the directory still has
                    // entries, so this removes source only when nothing is left in it. The return
                    // value is ignored.
                    source.delete();
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    f_2.e(throwable, "CameraListFragment---move cloud file:");
                }
            });
        } else {
            if (source.exists()) {
                source.delete();
            }
        }
    }

    /**
     * Snapshots are moved before records; the two calls share nothing except the camera uid.
     */
    public static void moveCloudFiles(Context context, Camera camera) {
        moveCloudSnapshots(context, camera);
        moveCloudRecords(context, camera);
    }

    private static void moveCloudSnapshots(Context context, Camera camera) {
        String backupPath = buildBackupPath(context, camera.getUid());
        File sourceDir = new File(backupPath);
        // The target is RecordStorage's download directory for the uid, while the listing reads
        // the backup path built above.
        File targetDir = new File(RecordStorage.getDownloadDirPath(camera.getUid()));
        List<File> fileList = FileUtils.listAviFiles(backupPath);
        moveFiles(fileList, sourceDir, targetDir);
    }

    private static void moveCloudRecords(Context context, Camera camera) {
        String recordPath = buildRecordPath(context, camera.getUid());
        File sourceDir = new File(recordPath);
        File targetDir = new File(RecordStorage.getDownloadRecordPath(camera.getUid()));
        List<File> fileList = FileUtils.listAviFiles(recordPath);
        moveFiles(fileList, sourceDir, targetDir);
    }
}
