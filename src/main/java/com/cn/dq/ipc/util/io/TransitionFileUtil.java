/*
 * Moves the files FileUtils.getAviFileFromSD lists in two per-camera folders into the folders that
 * Config.getCloudStorageMD5Dir and FileUtils.getDownloadRecFiles give for that camera, then
 * deletes each emptied source folder. Each source folder is named by the camera uid under
 * eSmartCam, on external storage or in the app files folder. transitionAviFile runs the
 * cloud-storage pass, then the record-download pass; each builds its source path, lists it and
 * hands both folders to handleFiles. The moves run on RxJava's io scheduler, so callers return
 * before any file has moved.
 */
package com.cn.dq.ipc.util.io;

import android.content.Context;
import android.os.Environment;

import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.ListUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TransitionFileUtil {

    public static void transitionAviFile(Context context, Camera camera) {
        transitionCloudStorageFile(context, camera);
        transitionRecordDownloadFile(context, camera);
    }

    private static void transitionCloudStorageFile(Context context, Camera camera) {
        String cloudStorageUidDirPath = getCloudStorageErrorDir(context, camera.getUid());
        final List<File> uidDirFiles = FileUtils.getAviFileFromSD(cloudStorageUidDirPath);
        final File cloudStorageUidDir = new File(cloudStorageUidDirPath);
        final File cloudStorageMD5Dir = new File(Config.getCloudStorageMD5Dir(context, camera.getUid()));
        handleFiles(uidDirFiles, cloudStorageUidDir, cloudStorageMD5Dir);
    }

    private static void transitionRecordDownloadFile(Context context, Camera camera) {
        String recordDownloadUidDirPath = getDownloadRecErrorFiles(context, camera.getUid());
        final List<File> uidDirFiles = FileUtils.getAviFileFromSD(recordDownloadUidDirPath);
        final File recordDownloadUidDir = new File(recordDownloadUidDirPath);
        final File recordDownloadMD5Dir = new File(FileUtils.getDownloadRecFiles(context, camera.getUid()));
        handleFiles(uidDirFiles, recordDownloadUidDir, recordDownloadMD5Dir);
    }

    private static void handleFiles(final List<File> uidDirFiles, final File uidNameDir, final File md5NameDir) {
        if (!ListUtil.isEmpty(uidDirFiles)) {
            // observeOn hands each emitted file to an io thread; the list itself is walked on the
            // caller's thread.
            Observable.from(uidDirFiles).observeOn(Schedulers.io()).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    try {
                        FileUtils.moveToDirectory(file, md5NameDir, true);
                    } catch (IOException e) {
                        // A failed move is only printed, so the stream goes on to the next file
                        // and the source folder keeps the failed one.
                        e.printStackTrace();
                    }
                    // Tried after every file; File.delete refuses a non-empty folder, so it can
                    // only succeed once the last file has left.
                    uidNameDir.delete();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Reached only for errors thrown outside the per-file try, and such an error
                    // ends the stream for the remaining files.
                    Logger.e(throwable, "CameraListFragment---move cloud file:");
                }
            });
        } else {
            // No files listed: an existing folder is still removed, which works only if it is
            // empty.
            if (uidNameDir.exists()) {
                uidNameDir.delete();
            }
        }
    }

    private static String getCloudStorageErrorDir(Context context, String uuid) {
        StringBuilder path = new StringBuilder();
        // External storage root when mounted, else the app's internal files folder; e.g. uid "C1"
        // with storage mounted gives <external root>/eSmartCam/eSmartCam_cloud_storage/C1.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            path.append(context.getFilesDir().getAbsolutePath());
        }
        path.append(File.separator).append("eSmartCam").append(File.separator)
                .append("eSmartCam_cloud_storage").append(File.separator).append(uuid);
        return path.toString();

    }

    private static String getDownloadRecErrorFiles(Context context, String uuid) {
        StringBuilder path = new StringBuilder();
        // Same root choice as the cloud folder, ending in eSmartCam_download_recfiles/<uuid>.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            path.append(context.getFilesDir().getAbsolutePath());
        }
        path.append(File.separator).append("eSmartCam").append(File.separator)
                .append("eSmartCam_download_recfiles").append(File.separator).append(uuid);
        return path.toString();
    }
}
