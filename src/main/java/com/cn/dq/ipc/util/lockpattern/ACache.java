/*
 * Stores byte and string values in one file per key under a subfolder of the app cache directory,
 * reached through a single lazily created instance. The three public put overloads all pass to the
 * private put, which writes an eight-byte big-endian deadline header in front of the value.
 * getAsBinary reads the whole file back, checks that header and strips it. put, getAsBinary and
 * remove are synchronized on the shared instance, so calls from threads in one process do not
 * interleave their file access.
 */
package com.cn.dq.ipc.util.lockpattern;

import android.content.Context;

import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache in the app's cache folder. Each key is one file (named by the MD5 of the
 * key) holding an 8-byte expiry time (0 = never) followed by the value bytes. An expired entry is
 * deleted when it is read.
 */
public class ACache {

    private static final String CACHE_DIR = "ACache";
    private static ACache instance;

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The application context's cache folder is used, and the first caller fixes that folder for
     * the rest of the process.
     */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            instance = new ACache(dir);
        }
        return instance;
    }

    private File fileOf(String key) {
        return new File(cacheDir, StringUtils.md5Password(key));
    }

    public void put(String key, String value) {
        put(key, value.getBytes(StandardCharsets.UTF_8), 0);
    }

    /**
     * The value expires saveTime seconds from now.
     */
    public void put(String key, String value, int saveTime) {
        // Multiplying by 1000L widens to long before the multiply, so 3600 seconds gives now +
        // 3,600,000 ms without int overflow.
        put(key, value.getBytes(StandardCharsets.UTF_8), System.currentTimeMillis() + saveTime * 1000L);
    }

    public void put(String key, byte[] value) {
        put(key, value, 0);
    }

    private synchronized void put(String key, byte[] value, long deadline) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a new put replaces both the old
            // value and its deadline; a failure is only logged and the caller gets no signal.
            out = new FileOutputStream(fileOf(key));
            out.write(ByteBuffer.allocate(8).putLong(deadline).array());
            out.write(value);
        } catch (IOException e) {
            Logger.e(e, "ACache--put " + key);
        } finally {
            close(out);
        }
    }

    /**
     * The stored value, or null when missing or expired.
     */
    public synchronized byte[] getAsBinary(String key) {
        File file = fileOf(key);
        // A file shorter than the 8-byte header cannot hold a deadline, so it is treated as
        // missing.
        if (!file.exists() || file.length() < 8) {
            return null;
        }
        InputStream in = null;
        // The whole file, header included, is read into one array sized from its length.
        byte[] data = new byte[(int) file.length()];
        try {
            in = new FileInputStream(file);
            int offset = 0;
            int read;
            // read may return fewer bytes than asked, so the loop keeps going until the array is
            // full or the stream ends.
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
                offset += read;
            }
            // If the file ended before the array was filled, the partial data is discarded.
            if (offset < data.length) {
                return null;
            }
        } catch (IOException e) {
            Logger.e(e, "ACache--get " + key);
            return null;
        } finally {
            close(in);
        }
        long deadline = ByteBuffer.wrap(data, 0, 8).getLong();
        // Zero means no expiry; otherwise an entry with deadline 1000 read at time 1001 is deleted
        // and reported as missing.
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        // The value is everything after the header; a stored empty value comes back as a
        // zero-length array, not null.
        byte[] value = new byte[data.length - 8];
        System.arraycopy(data, 8, value, 0, value.length);
        return value;
    }

    public String getAsString(String key) {
        byte[] value = getAsBinary(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return fileOf(key).delete();
    }

    /**
     * Close errors are ignored so that cleanup in a finally block never throws.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
