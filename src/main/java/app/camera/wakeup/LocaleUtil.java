/*
 * Resolves which locale the app should use and applies it. The stored index from LanguageSettings
 * picks an entry of getSupportedLanguages by its position. Entry 0 is an automatic choice that
 * stands for the device locale recorded by saveSystemLanguage. initLocale records that device
 * locale first and then pushes the chosen locale into the JVM default and the application
 * resources, while setLanguage stores a new index and reapplies it. The recorded device locale
 * lives only in memory, so initLocale has to run in each process before the automatic entry means
 * anything other than English.
 */
package app.camera.wakeup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import android.support.v4.os.ConfigurationCompat;

import com.cn.dq.ipc.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class LocaleUtil {
    public static String getSimCountry(Context context)
    {
        String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        Object country = str;
        // Falls back to the country of the system locale when the SIM reports none, and to an
        // empty string when that is empty too.
        if (TextUtils.isEmpty(str)) {
            country = getSystemLocale().getCountry();
        }
        str = (String)country;
        if (TextUtils.isEmpty((CharSequence)country)) {
            str = "";
        }
        // Locale.US keeps the upper-casing independent of the current default locale.
        return str.toUpperCase(Locale.US);
    }

    public static Locale getSystemLocale() {
        try {
            Configuration sysConfiguration = Resources.getSystem().getConfiguration();
            // Takes the first, highest-priority locale of the system configuration; any exception
            // falls back to the JVM default.
            return ConfigurationCompat.getLocales(sysConfiguration).get(0);
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }


    /**
     * get current language
     *
     * @param mContext context
     * @return Locale
     */
    public static Locale getCurrentLocale(Context mContext) {

        int selectedLanguage = LanguageSettings.getInstance(mContext).getLanguageSelect();
        HashMap<String, Locale> map = getSupportedLanguages(mContext);
        Locale locale = getStoredLocale(mContext);
        // Positions follow the insertion order of the LinkedHashMap: 0 is the automatic entry, 1
        // is Locale.CHINA, 3 is Locale.ENGLISH, and so on up to 17. An index of 18 or more keeps
        // the stored locale, while a negative index is not guarded and makes get throw.
        if (selectedLanguage < map.size()) {
            ArrayList<Locale> languages = new ArrayList<>(map.values());
            locale = languages.get(selectedLanguage);
        }
        return locale;
    }

    /**
     * get support language
     *
     * @param context context
     * @return language list
     */
    public static HashMap<String, Locale> getSupportedLanguages(Context context) {
        // A LinkedHashMap is needed because callers rely on the order of its values, which the
        // declared HashMap type does not show.
        HashMap<String, Locale> map = new LinkedHashMap<>();
        if (context != null) {
            // Without a context the automatic entry is missing, so every later position shifts
            // down by one compared with the map getCurrentLocale indexes.
            map.put(context.getString(R.string.user_language_auto), getStoredLocale(context));
        }
        map.put("简体中文", Locale.CHINA);
        map.put("繁體中文", Locale.TAIWAN);
        map.put("English", Locale.ENGLISH);
        map.put("Deutsch", Locale.GERMAN);
        map.put("Nederlands", new Locale("NL"));
        map.put("Español", new Locale("ES"));
        map.put("Français", Locale.FRANCE);
        map.put("Italiana", Locale.ITALIAN);
        map.put("日本語", Locale.JAPAN);
        map.put("Português", new Locale("PT"));
        map.put("русский", new Locale("RU"));
        map.put("ไทย", new Locale("TH"));
        map.put("العربية", new Locale("AR"));
        map.put("Tiếng Việt", new Locale("VI"));
        map.put("\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439", new Locale("UK"));
        map.put("Polska", new Locale("PL"));
        map.put("한국어", Locale.KOREA);

        Logger.i("LocalManageUtil-getSupportLanguage: " + map.keySet());
        return map;
    }

    /**
     * get Stored Locale
     *
     * @param mContext context
     * @return Locale
     */
    public static Locale getStoredLocale(Context mContext) {
        return LanguageSettings.getInstance(mContext).getLocale();
    }

    /**
     * init language
     *
     * @param mContext context
     */
    public static void initLocale(Context mContext) {
        // Order matters here. The device locale must be recorded before the other two calls read
        // it, and before updateResourcesLocale replaces the default LocaleList, after which
        // LocaleList.getDefault would return the app's choice instead. The context returned by
        // applyCurrentLocale is not kept; its lasting effect here is the Locale.setDefault call.
        saveSystemLanguage(mContext);
        applyCurrentLocale(mContext);
        updateResourcesLocale(mContext);
    }


    /**
     * set language
     *
     * @param mContext context
     * @param languageSelect language
     */
    public static void setLanguage(Context mContext, int languageSelect) {
        LanguageSettings.getInstance(mContext).setLanguageSelect(languageSelect);
        // Only the application resources are updated; contexts already made by applyCurrentLocale
        // keep their old locale.
        updateResourcesLocale(mContext);
    }

    /**
     * save System Current Language
     *
     * @param mContext context
     */
    public static void saveSystemLanguage(Context mContext) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Uses the first entry of the default list on N and later, and the JVM default before
            // that.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        Logger.d("LocalManageUtil-->saveSystemCurrentLanguage-->" + locale.getLanguage());
        LanguageSettings.getInstance(mContext).setLocale(locale);
    }


    /**
     * update Resources Locale
     *
     * @param mContext context
     */
    public static void updateResourcesLocale(Context mContext) {
        Resources resources = mContext.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getCurrentLocale(mContext);
        // This Configuration is the one held by the application resources, so it is changed in
        // place before updateConfiguration applies it.
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, the chosen locale also becomes the whole default LocaleList, the
            // configuration's locale list and the JVM default.
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            mContext.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(configuration, dm);
    }


    /**
     * Applies the user's language preference in the context of the given
     * {@code Context}.
     *
     * @param context context
     * @return the modified context instance; may be the
     * same as the context passed in
     */
    public static Context applyCurrentLocale(Context context) {
        return createLocaleContext(context, getCurrentLocale(context));
    }


    private static Context createLocaleContext(Context context, Locale desiredLocale) {
        Locale.setDefault(desiredLocale);

        Resources resources = context.getResources();

        if (resources != null) {
            // Copies the configuration, so the locale change stays in the new context and the
            // original resources keep theirs.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(desiredLocale);
            // When resources is null, the incoming context is returned unchanged, although the JVM
            // default was still set.
            context = context.createConfigurationContext(configuration);
        }

        return context;
    }
}
