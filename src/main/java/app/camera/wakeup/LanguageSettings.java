/*
 * Holds the language choice as an index persisted in private preferences, plus a locale kept only
 * in memory that starts as English until setLocale replaces it.
 */
package app.camera.wakeup;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageSettings {
    private final SharedPreferences prefs;
    /**
     * volatile pairs with the double-checked lock in getInstance, so another thread never sees a
     * half-built instance.
     */
    private volatile static LanguageSettings instance;

    private Locale locale = Locale.ENGLISH;

    public LanguageSettings(Context context) {
        prefs = context.getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }


    /**
     * Only the context from the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static LanguageSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (LanguageSettings.class) {
                if (instance == null) {
                    instance = new LanguageSettings(context);
                }
            }
        }
        return instance;
    }


    public int getLanguageSelect() {
        // Returns 0 when nothing has been stored yet.
        return prefs.getInt("language_select", 0);
    }


    public Locale getLocale() {
        return locale;
    }

    public void setLanguageSelect(int languageSelect) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("language_select", languageSelect);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }


    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
