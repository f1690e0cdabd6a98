package com.cn.dq.ipc.util.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.CustomizedConfig;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's files live under <storage root>/eSmartCam/<folder>. The storage root is external
 * storage when it is mounted, else the app's files directory (the same rule as Config).
 */
public class FileUtils {

    /**
     * App log files older than this are removed by preDeleteTxtFile.
     */
    private static final long LOG_KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static File getStorageRoot(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }

    /**
     * <storage root>/eSmartCam/<dirName>, created if missing.
     */
    private static File getAppDir(Context context, String dirName) {
        File dir = new File(getStorageRoot(context), CustomizedConfig.IPC_DIR + File.separator + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Creates the folder <storage root>/eSmartCam/<dirName> and returns its path.
     */
    public static String createFile(String dirName, Context context) {
        return getAppDir(context, dirName).getAbsolutePath();
    }

    /**
     * Today's app log file in the given folder, e.g. eSmartCam_log/2024-05-01.txt. It is created
     * when missing; null if that fails.
     */
    public static File createTxtFile(String dirName, Context context) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(getAppDir(context, dirName), day + ".txt");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            Logger.e(e, "FileUtils--createTxtFile");
            return null;
        }
    }

    /**
     * Deletes the log files of the folder that are older than seven days.
     */
    public static void preDeleteTxtFile(Context context, String dirName) {
        File[] files = getAppDir(context, dirName).listFiles();
        if (files == null) {
            return;
        }
        long deadline = System.currentTimeMillis() - LOG_KEEP_MILLIS;
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".txt") && file.lastModified() < deadline) {
                file.delete();
            }
        }
    }

    /**
     * Appends one time-stamped line. A null file or a write error is ignored.
     */
    public static void writeStringLogToFile(File file, String log) {
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(time + "  " + log + "\n");
        } catch (IOException e) {
            Logger.e(e, "FileUtils--writeStringLogToFile");
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * The whole text of a file, or "" when it cannot be read.
     */
    public static String getTxtFileContent(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
                offset += read;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e(e, "FileUtils--getTxtFileContent");
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A new picture file named by the current time in <storage root>/eSmartCam/<dirName>.
     */
    public static File createJPGFile(String dirName, Context context) {
        return new File(getAppDir(context, dirName), timeStamp() + ".jpg");
    }

    /**
     * The picture file of one camera, <storage root>/eSmartCam/<dirName>/<cameraId>.jpg.
     */
    public static File createJPGFileByCamerId(String dirName, Context context, String cameraId) {
        return new File(getAppDir(context, dirName), cameraId + ".jpg");
    }

    /**
     * The path createJPGFileByCamerId gives for the same camera.
     */
    public static String createJPGFilePathByCameraId(String dirName, Context context, String cameraId) {
        return createJPGFileByCamerId(dirName, context, cameraId).getAbsolutePath();
    }

    /**
     * A new recording file named by the current time in eSmartCam_video.
     */
    public static File createRecordFile(Context context, String suffix) {
        return new File(getAppDir(context, CustomizedConfig.RECORD_DIR), timeStamp() + suffix);
    }

    public static File createIrDetailsFile(String dirName, Context context, String fileName) {
        return new File(getAppDir(context, dirName), fileName);
    }

    /**
     * Folder of the recordings downloaded from one camera:
     * <storage root>/eSmartCam/eSmartCam_download_recfiles/<md5 of uid>.
     */
    public static String getDownloadRecFiles(Context context, String uid) {
        return getAppDir(context, CustomizedConfig.DOWNLOAD_RECFILES_DIR + File.separator
                + StringUtils.md5Password(uid)).getAbsolutePath();
    }

    /**
     * Folder of the logs downloaded from one camera:
     * <storage root>/eSmartCam/eSmartCam_ipc_log/<md5 of uid>.
     */
    public static String getDownloadIpcLogFiles(Context context, String uid) {
        return getAppDir(context, CustomizedConfig.DOWNLOAD_IPC_LOG_DIR + File.separator
                + StringUtils.md5Password(uid)).getAbsolutePath();
    }

    public static File createDownloadRecFiles(Context context, String uid, String fileName, String suffix) {
        return createNewFile(new File(getDownloadRecFiles(context, uid), fileName + suffix));
    }

    public static File createDownloadIpcLogFiles(Context context, String uid, String fileName, String suffix) {
        return createNewFile(new File(getDownloadIpcLogFiles(context, uid), fileName + suffix));
    }

    private static File createNewFile(File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.e(e, "FileUtils--createNewFile " + file);
        }
        return file;
    }

    /**
     * A public folder of the given type (e.g. Environment.DIRECTORY_DOWNLOADS) with the sub
     * folder, created if missing.
     */
    public static File getDestinationInExternalPublicDir(String dirType, String subPath) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean fileIsExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Path of a downloaded cloud storage video in the cache folder, or null if it is not there.
     */
    public static String cloudStorageFileIsExist(String saveName) {
        return findFile(Config.getCloudStorageOrLiteOSCacheDir(BaseApplicationLike.context(),
                CustomizedConfig.CLOUD_STORAGE_CACHE_DIR), saveName);
    }

    /**
     * Path of a downloaded LiteOS short video, or null if it is not there.
     */
    public static String liteOSVideoFileIsExist(String saveName) {
        return findFile(Config.getCloudStorageOrLiteOSCacheDir(BaseApplicationLike.context(),
                CustomizedConfig.LITEOS_SHORT_VIDEO_DIR), saveName);
    }

    private static String findFile(String dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(dir, fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * The .avi files directly in the folder (absolute path).
     */
    public static List<File> getAviFileFromSD(String dirPath) {
        return listFiles(new File(dirPath), ".avi");
    }

    /**
     * The .log files directly in the folder (absolute path).
     */
    public static List<File> getLogFileFromSD(String dirPath) {
        return listFiles(new File(dirPath), ".log");
    }

    /**
     * The pictures in a folder given relative to the storage root, e.g. /eSmartCam/eSmartCam_photo.
     */
    public static List<File> getImageFileFromSD(String relativePath, Context context) {
        return listFiles(new File(getStorageRoot(context), relativePath), ".jpg", ".jpeg", ".png");
    }

    /**
     * The .mp4 files in a folder given relative to the storage root.
     */
    public static List<File> getMp4FileFromSD(String relativePath, Context context) {
        return listFiles(new File(getStorageRoot(context), relativePath), ".mp4");
    }

    /**
     * The .txt files in a folder given relative to the storage root.
     */
    public static List<File> getTxtFileFromSD(String relativePath, Context context) {
        return listFiles(new File(getStorageRoot(context), relativePath), ".txt");
    }

    private static List<File> listFiles(File dir, String... suffixes) {
        List<File> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName().toLowerCase(Locale.US);
            for (String suffix : suffixes) {
                if (name.endsWith(suffix)) {
                    result.add(file);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Size in bytes; a folder counts everything in it.
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static long getFileSize(File file) {
        return sizeOf(file);
    }

    /**
     * Human-readable size, e.g. 1536 gives "1.50KB".
     */
    public static String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes a file, or a folder with everything in it. Never throws.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteQuietly(child);
                    }
                }
            }
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    public static void copyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        if (!srcFile.exists()) {
            throw new IOException("Source '" + srcFile + "' does not exist");
        }
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder '" + parent + "'");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (srcFile.length() != destFile.length()) {
            throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "'");
        }
        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * Moves a file into a folder, keeping its name. The folder is created when createDestDir is
     * true.
     */
    public static void moveToDirectory(File srcFile, File destDir, boolean createDestDir) throws IOException {
        if (!destDir.exists()) {
            if (!createDestDir || !destDir.mkdirs()) {
                throw new IOException("Destination folder '" + destDir + "' does not exist");
            }
        }
        File destFile = new File(destDir, srcFile.getName());
        if (destFile.exists()) {
            throw new IOException("Destination '" + destFile + "' already exists");
        }
        if (!srcFile.renameTo(destFile)) {
            copyFile(srcFile, destFile, true);
            if (!srcFile.delete()) {
                destFile.delete();
                throw new IOException("Failed to delete original file '" + srcFile + "' after copy");
            }
        }
    }

    /**
     * The file path behind a file:// or content:// uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
