/*
 * Builds file paths for recordings and downloads and keeps process-wide record and BLE state in
 * static fields with plain getters and setters. Every path helper ends in StringUtils.md5Password
 * of the given name, so the same name always maps to the same file. The helpers differ only in the
 * base directory: public Downloads, the app's external files dir, or the external or internal
 * storage root.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.os.Environment;

import com.cn.dq.ipc.base.CustomizedConfig;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;

import java.io.File;

public class RecordStorage {
  /**
   * Record, sync and BLE state defaults: lastSyncTime, bleStatus and recordState start at -1,
   * recordMode at 1, auto-save on, and the other flags off.
   */
  public static int storageVersion = 1;
  public static String bleRecordDir = "bleRecord";
  public static String eleKeyRecordDir = "EleKeyRecord";
  private static long lastSyncTime = -1;
  private static int bleStatus = -1;
  private static int recordMode = 1;
  private static int recordState = -1;
  private static boolean isRecording = false;
  private static boolean isAutoSave = true;
  private static boolean isEncrypted = false;
  private static boolean isSyncing = false;

  public static File getDownloadFile(String filePath) {
    // The doubled separator is collapsed by java.io.File, giving
    // Downloads/<DOWNLOAD_RECFILES_DIR>/<md5 of filePath>.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + File.separator
            + File.separator
            + CustomizedConfig.DOWNLOAD_RECFILES_DIR + File.separator
            + StringUtils.md5Password(filePath));
  }

  /**
   * Here the md5 part is a folder and pre + suffix is the file name, for example pre "a" and
   * suffix ".mp4" give .../<md5>/a.mp4.
   */
  public static File getDownloadFileWithSuffix(String filePath, String pre, String suffix) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + File.separator
            + File.separator
            + CustomizedConfig.DOWNLOAD_RECFILES_DIR + File.separator
            + StringUtils.md5Password(filePath) + File.separator +pre +suffix);
  }

  public static String getExternalFilePath(Context context, String dir, String filename) {

    // Assumes getExternalFilesDir(null) returns a directory, since a null result would make the
    // chain throw.
    return context.getExternalFilesDir(null)
            .getAbsolutePath()
            .concat(File.separator)
            .concat(dir)
            .concat(File.separator)
            .concat(StringUtils.md5Password(filename));
  }

  public static String getExternalDirPath(Context context, String dirname) {

    // Unlike the other helpers, the directory name is not hashed.
    return context.getExternalFilesDir(null)
            .getAbsolutePath()
            .concat(File.separator)
            .concat(dirname);
  }

  public static String getDownloadDirPath(String filename) {

    // Same Downloads base as getDownloadRecordPath, but under the cloud storage folder instead of
    // the record folder.
    return FileUtils.getDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, CustomizedConfig.CLOUD_STORAGE_DIR)
            .getAbsolutePath()
            .concat(File.separator)
            .concat(StringUtils.md5Password(filename));
  }


  public static String getStoragePath(Context context, String fileDir, String pattern) {
    StringBuilder builder = new StringBuilder();
    // When external storage is not mounted, the path moves to the app's internal files dir with
    // the same sub-path.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    } else {
      builder.append(context.getFilesDir().getAbsolutePath());
    }
    // Result: <root>/<IPC_DIR>/<fileDir>/<md5 of pattern>.
    builder.append(File.separator)
            .append(CustomizedConfig.IPC_DIR)
            .append(File.separator)
            .append(fileDir)
            .append(File.separator)
            .append(StringUtils.md5Password(pattern));
    return builder.toString();
  }

  public static long getLastSyncTime() {
    return lastSyncTime;
  }

  public static int getRecordState() {
    return recordState;
  }

  public static int getRecordMode() {
    return recordMode;
  }

  public static int getBleStatus() {
    return bleStatus;
  }

  public static String getDownloadRecordPath(String filename) {
    return FileUtils.getDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, CustomizedConfig.DOWNLOAD_RECFILES_DIR)
            .getAbsolutePath()
            .concat(File.separator)
            .concat(StringUtils.md5Password(filename));
  }

  public static boolean isAutoSave() {
    return isAutoSave;
  }

  public static boolean isRecording() {
    return isRecording;
  }

  public static boolean isEncrypted() {
    return isEncrypted;
  }

  public static boolean isSyncing() {
    return isSyncing;
  }

  public static void setRecording(boolean recording) {
    isRecording = recording;
  }

  public static void setLastSyncTime(long time) {
    lastSyncTime = time;
  }

  public static void setRecordState(int recordState) {
    RecordStorage.recordState = recordState;
  }

  public static void setAutoSave(boolean autoSave) {
    isAutoSave = autoSave;
  }

  public static void setEncrypted(boolean encrypted) {
    isEncrypted = encrypted;
  }

  public static void setSyncing(boolean syncing) {
    isSyncing = syncing;
  }

  public static void setRecordMode(int mode) {
    recordMode = mode;
  }

  public static void setBleStatus(int status) {
    bleStatus = status;
  }
}
