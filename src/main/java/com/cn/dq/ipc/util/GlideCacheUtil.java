package com.cn.dq.ipc.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.cn.dq.ipc.util.io.FileUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * Size and clearing of Glide's image caches.
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Clears the memory cache (main thread only) and the disk cache (on a worker thread when
     * called from the main thread).
     */
    public void clearImageAllCache(final Context context) {
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    /**
     * Size of the disk cache folder, e.g. "2.35MB".
     */
    public String getCacheSize(Context context) {
        try {
            File cacheDir = Glide.getPhotoCacheDir(context.getApplicationContext());
            return FileUtils.FormatFileSize(cacheDir == null ? 0 : FileUtils.sizeOf(cacheDir));
        } catch (Exception e) {
            Logger.e(e, "GlideCacheUtil--getCacheSize");
            return FileUtils.FormatFileSize(0);
        }
    }
}
