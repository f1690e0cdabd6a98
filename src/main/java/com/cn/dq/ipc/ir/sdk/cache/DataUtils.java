package com.cn.dq.ipc.ir.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local cache of IR code cloud replies, kept in the app's preferences by key.
 */
public class DataUtils {

    private static final String PREFS_NAME = "ir_sdk_cache";

    private final SharedPreferences preferences;

    public DataUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setKeyValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
