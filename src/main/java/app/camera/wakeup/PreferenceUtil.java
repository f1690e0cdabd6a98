package app.camera.wakeup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.camera.wakeup.crypto.CipherHelper;
import com.callatro.lib.common.base.BaseApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Every value is stored as a string. Both the key name and the value go through
 * CipherHelper.encrypt. Reads re-encrypt the key and look it up exactly, which needs encrypt to
 * give the same output for the same input.
 */
public class PreferenceUtil {

    /**
     * The prefs file name comes from the app component. Changing it leaves earlier data in a file
     * that is no longer read.
     */
    public static String prefsName = BaseApplication.getInstance().getAppComponent().getPassword();

    public static void clearPrefs(Context context) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        p.edit().clear().apply();
    }

    public static void clearUserCredentials() {
        // Writes empty strings instead of removing the keys, so later reads return "" and not the
        // caller's default.
        putString(BaseApplication.getContext(), "Password", "");
        putString(BaseApplication.getContext(), "UserName", "");
        putString(BaseApplication.getContext(), "test_username", "");
    }

    private static String decryptValue(Context context, String value) {
        String tmp = value;
        tmp = CipherHelper.getInstance(context).decrypt(tmp);
        return tmp;
    }

    private static String encryptKey(Context context, String key) {
        String tmp = key;
        tmp = CipherHelper.getInstance(context).encrypt(tmp);
        return tmp;
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanOr(context, key, false);
    }

    /**
     * A missing key gives defaultValue. Any stored text other than "true" (any case) gives false.
     */
    public static boolean getBooleanOr(Context context, String key, boolean defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String k = encryptKey(context, key);
        String v = p.getString(k, null);
        if (v == null)
            return defaultValue;
        v = decryptValue(context, v);
        return Boolean.parseBoolean(v);
    }

    public static String getStringFromAltPrefs(Context context, String key, String defaultValue) {

        // A separate file named prefsName plus the shared user name, so each user name has its own
        // keys.
        SharedPreferences p = context.getSharedPreferences(prefsName.concat(BaseApplication.getInstance().getAppComponent().getShareUsername()), Context.MODE_PRIVATE);
        String k = encryptKey(context, key);
        String tmp = p.getString(k, null);
        if (tmp != null)
            tmp = decryptValue(context, tmp);
        return (tmp != null) ? tmp : defaultValue;
    }


    /**
     * Returns null when the entry is missing or empty. Expects the shape written by putStringMap:
     * mapName holding a list of one-entry objects. These are flattened into one map, a later
     * duplicate key wins, and values are turned into strings.
     */
    public static Map<String, String> getStringMap(Context cont, String tagk) {
        SharedPreferences p = cont.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String tagv = p.getString(encryptKey(cont, tagk), null);

        if (!TextUtils.isEmpty(tagv)) {
            tagv = decryptValue(cont, tagv);

            Map<String, String> params = new HashMap<>();

            b.a.b.b_2 array = b.a.b.a_2.s(tagv).O(tagk);
            int len = array.size();


            int counter = 0;
            while (counter < len) {
                for (Map.Entry entry : array.K(counter).entrySet()) {
                    params.put((String) entry.getKey(), entry.getValue().toString());
                }
                counter++;
            }

            return params;
        }

        return null;

    }

    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key.
        return getIntOr(context, key, -1);
    }

    public static int getIntOr(Context context, String key, int defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String k = encryptKey(context, key);
        String v = p.getString(k, null);
        if (v == null)
            return defaultValue;
        v = decryptValue(context, v);
        // A stored value that is not an integer throws NumberFormatException. The type comes from
        // the getter, not from how the value was written.
        return Integer.parseInt(v);
    }

    public static long getLongOr(Context context, String key, long defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String k = encryptKey(context, key);
        String v = p.getString(k, null);
        if (v == null)
            return defaultValue;
        v = decryptValue(context, v);
        return Long.parseLong(v);
    }

    public static String getString2(Context context, String key) {
        return getStringOr(context, key, "");
    }

    public static String getStringOr(Context context, String key, String defaultValue) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String k = encryptKey(context, key);
        String tmp = p.getString(k, null);
        if (tmp != null)
            tmp = decryptValue(context, tmp);
        return (tmp != null) ? tmp : defaultValue;
    }

    public static void migratePrefs(Context context, String prefsToMigrate) {

        // Builds the path to the app's shared_prefs directory next to the cache directory.
        @SuppressWarnings("ConstantConditions")
        String sharedPrefsDir = BaseApplication.getContext().getCacheDir().getParent() + File.separator + "shared_prefs" + File.separator;

        // Setup target file
        String oldPrefs = sharedPrefsDir + prefsToMigrate + ".xml";
        File oldFile = new File(oldPrefs);

        if (oldFile.exists()) {

            // encrypt old data
            SharedPreferences oldPreferences = context.getSharedPreferences(prefsToMigrate, Context.MODE_PRIVATE);
            Map<String, ?> map = oldPreferences.getAll();
            if (!map.isEmpty()) {

                Map<String, String> nPrefsMap = new HashMap<>();

                for (Map.Entry<String, ?> entry : map.entrySet()) {

                    String nK = encryptKey(context, entry.getKey());
                    // Values become their toString, e.g. an int 5 is stored as "5", which getIntOr
                    // can read back.
                    String nV = encryptKey(context, entry.getValue().toString());

                    nPrefsMap.put(nK, nV);
                }

                // put in new prefs
                SharedPreferences newPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = newPrefs.edit();
                // Any existing content of the target file is discarded before the migrated entries
                // are written.
                editor.clear().apply();

                for (Map.Entry<String, String> entry : nPrefsMap.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                editor.commit();

            }

            // The old file is cleared and deleted even when it held no entries.
            oldPreferences.edit().clear().apply();
            oldFile.delete();

        }

    }


    /**
     * commit() writes synchronously and returns whether the write succeeded, as do the other put
     * methods except putStringMap.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String k = encryptKey(context, key);
        String v = Boolean.toString(value);
        v = encryptKey(context, v);
        editor.putString(k, v);
        return editor.commit();
    }

    public static boolean putStringAltPrefs(Context context, String key, String value) {
        SharedPreferences p = context.getSharedPreferences(prefsName.concat(BaseApplication.getInstance().getAppComponent().getShareUsername()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String k = encryptKey(context, key);
        String v = encryptKey(context, value);
        editor.putString(k, v);
        return editor.commit();
    }

    public static void putStringMap(Context cont, String mapName, Map<String, String> m) {
        SharedPreferences p = cont.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();

        // Stored as mapName holding a list of one-entry objects, e.g. {a=1} under "m" becomes m →
        // [{a:1}]. apply() writes asynchronously and gives no result.
        b.a.b.e_2 tmpObj = new b.a.b.e_2();
        b.a.b.b_2 array = new b.a.b.b_2();
        for (Map.Entry<String, String> e : m.entrySet()) {
            b.a.b.e_2 tmp = new b.a.b.e_2();
            tmp.put(e.getKey(), e.getValue());
            array.add(tmp);
        }

        tmpObj.put(mapName, array);

        editor.putString(encryptKey(cont, mapName), encryptKey(cont, tmpObj.toString()));
        editor.apply();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String k = encryptKey(context, key);
        String v = Integer.toString(value);
        v = encryptKey(context, v);
        editor.putString(k, v);
        return editor.commit();
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String k = encryptKey(context, key);
        String v = Long.toString(value);
        v = encryptKey(context, v);
        editor.putString(k, v);
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(encryptKey(context, key), encryptKey(context, value));
        return editor.commit();
    }

}
