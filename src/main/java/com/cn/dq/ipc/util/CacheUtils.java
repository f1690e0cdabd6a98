package com.cn.dq.ipc.util;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.lockpattern.ACache;

/**
 * App-wide string cache (message lists, song lists) kept in the application's ACache.
 */
public class CacheUtils {

    private static CacheUtils instance;

    private final ACache cache;

    private CacheUtils() {
        cache = ACache.get(BaseApplicationLike.context());
    }

    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    /**
     * The value expires saveTime seconds from now.
     */
    public void put(String key, String value, int saveTime) {
        cache.put(key, value, saveTime);
    }

    /**
     * Null when missing or expired.
     */
    public String getString(String key) {
        return cache.getAsString(key);
    }

    public String getString(String key, String defaultValue) {
        String value = cache.getAsString(key);
        return value == null ? defaultValue : value;
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
