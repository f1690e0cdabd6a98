/*
 * Keeps the app's settings in one private SharedPreferences file, converting each typed value to
 * text on write and parsing it back on read, so a key must be read with the same type it was
 * written with. Cloud-storage image paths go to a second file per user name. String maps are kept
 * as one JSON text built and parsed with fastjson. handleTransition moves an older preferences
 * file into the current file and deletes the old one.
 */
package com.cn.dq.ipc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.CustomizedConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Every value is stored as a string, under the key exactly as the caller passes it.
 */
public class PreferencesUtils {

    /**
     * Changing the file name leaves earlier data in a file that is no longer read.
     */
    public static String prefsName = CustomizedConfig.PREFERENCE_NAME;

    /**
     * Only the main file is emptied; the per-user cloud-storage file keeps its keys, and apply
     * writes to disk in the background.
     */
    public static void clearPrefs(Context context) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        p.edit().clear().apply();
    }

    /**
     * The keys are overwritten with "" rather than removed, so getString(ctx, "UserName", "x")
     * afterwards returns "", not "x".
     */
    public static void clearTestAccount() {
        putString(BaseApplicationLike.context(), "Password", "");
        putString(BaseApplicationLike.context(), "UserName", "");
        putString(BaseApplicationLike.context(), "test_username", "");
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String v = p.getString(key, null);
        if (v == null)
            return defaultValue;
        // parseBoolean gives true only for "true" in any letter case; any other text, such as "1"
        // or "yes", reads as false.
        return Boolean.parseBoolean(v);
    }

    public static String getCloudStorageFileImagePath(Context context, String key, String defaultValue) {

        // A separate file named prefsName plus the user name, so each user name has its own
        // keys.
        SharedPreferences p = context.getSharedPreferences(prefsName.concat(AppConfig.getUserName()), Context.MODE_PRIVATE);
        String tmp = p.getString(key, null);
        return (tmp != null) ? tmp : defaultValue;
    }


    /**
     * Reads the JSON written by putStringMap and merges every single-entry object in the array
     * into one HashMap. If the same key appears twice, the later entry wins. Returns null when
     * nothing is stored or the stored text is empty.
     */
    public static Map<String, String> getStringMap(Context cont, String mapName) {
        SharedPreferences p = cont.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String storedJson = p.getString(mapName, null);

        if (!TextUtils.isEmpty(storedJson)) {
            Map<String, String> params = new HashMap<>();

            JSONArray array = JSON.parseObject(storedJson).getJSONArray(mapName);
            int len = array.size();


            int counter = 0;
            while (counter < len) {
                for (Map.Entry entry : array.getJSONObject(counter).entrySet()) {
                    // Values come back through toString, so a JSON number 5 is returned as "5".
                    params.put((String) entry.getKey(), entry.getValue().toString());
                }
                counter++;
            }

            return params;
        }

        return null;

    }

    /**
     * A missing key returns -1, so a stored -1 cannot be told apart from no value.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String v = p.getString(key, null);
        if (v == null)
            return defaultValue;
        // Throws NumberFormatException when the text is not an int, e.g. "abc", or "3000000000",
        // which is past the int range and can only be read with getLong.
        return Integer.parseInt(v);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String v = p.getString(key, null);
        if (v == null)
            return defaultValue;
        // Throws NumberFormatException for text that is not a long, e.g. "1.5".
        return Long.parseLong(v);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String tmp = p.getString(key, null);
        return (tmp != null) ? tmp : defaultValue;
    }

    /**
     * Copies every entry of the file named prefsToMigrate into the main file as strings, then
     * empties and deletes the old file. Once the old file is gone, further calls do nothing.
     */
    public static void handleTransition(Context context, String prefsToMigrate) {

        @SuppressWarnings("ConstantConditions")
        String sharedPrefsDir = BaseApplicationLike.context().getCacheDir().getParent() + File.separator + "shared_prefs" + File.separator;

        // Setup target file
        String oldPrefs = sharedPrefsDir + prefsToMigrate + ".xml";
        File oldFile = new File(oldPrefs);

        if (oldFile.exists()) {

            // copy the old data
            SharedPreferences oldPreferences = context.getSharedPreferences(prefsToMigrate, Context.MODE_PRIVATE);
            Map<String, ?> map = oldPreferences.getAll();
            if (!map.isEmpty()) {

                Map<String, String> nPrefsMap = new HashMap<>();

                for (Map.Entry<String, ?> entry : map.entrySet()) {

                    String nK = entry.getKey();
                    // Values become their toString, e.g. an int 5 is stored as "5", which getInt
                    // can read back.
                    String nV = entry.getValue().toString();

                    nPrefsMap.put(nK, nV);
                }

                // put in new prefs
                SharedPreferences newPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = newPrefs.edit();
                // The main file is emptied before the copy, so keys that exist only there are lost
                // rather than merged.
                editor.clear().apply();

                for (Map.Entry<String, String> entry : nPrefsMap.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                // commit blocks until the migrated values reach disk, before the old file is
                // removed below.
                editor.commit();

            }

            // This runs even when the old file held no entries, so an empty old file is still
            // deleted.
            oldPreferences.edit().clear().apply();
            oldFile.delete();

        }

    }


    /**
     * commit writes synchronously and returns true only when the disk write succeeded.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String v = Boolean.toString(value);
        editor.putString(key, v);
        return editor.commit();
    }

    /**
     * The file name includes the current AppConfig user name, so a path saved under one user is
     * not seen after the user name changes.
     */
    public static boolean putCloudStorageFileImagePath(Context context, String key, String value) {
        SharedPreferences p = context.getSharedPreferences(prefsName.concat(AppConfig.getUserName()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * The map {a=1, b=2} under "m" is stored at key "m" as {"m":[{"a":"1"},{"b":"2"}]}. Unlike the
     * other writers, this uses apply, so nothing reports whether the write succeeded.
     */
    public static void putStringMap(Context cont, String mapName, Map<String, String> m) {
        SharedPreferences p = cont.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();

        JSONObject tmpObj = new JSONObject();
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> e : m.entrySet()) {
            JSONObject tmp = new JSONObject();
            tmp.put(e.getKey(), e.getValue());
            array.add(tmp);
        }

        tmpObj.put(mapName, array);

        editor.putString(mapName, tmpObj.toString());
        editor.apply();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String v = Integer.toString(value);
        editor.putString(key, v);
        return editor.commit();
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String v = Long.toString(value);
        editor.putString(key, v);
        return editor.commit();
    }

    /**
     * A null value makes SharedPreferences remove the key, so later reads return the default.
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
