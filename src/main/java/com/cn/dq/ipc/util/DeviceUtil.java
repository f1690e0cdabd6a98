package com.cn.dq.ipc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.format.Formatter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device, screen, language and app-version helpers. Methods without a Context argument use the
 * application context.
 */
public class DeviceUtil {

    private static final String SP_FIRST_START_APP = "first_start_app";

    private static Context appContext() {
        return BaseApplicationLike.context();
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int getScreenWidth() {
        return appContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows or hides the status bar of the activity's window.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Dark status bar icons on a light status bar (API 23 and up; older versions keep theirs).
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Whether the window currently shows a navigation bar, found by the system's
     * navigationBarBackground view in the decor view.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child.getId() != View.NO_ID && child.getVisibility() == View.VISIBLE) {
                try {
                    String name = activity.getResources().getResourceEntryName(child.getId());
                    if ("navigationBarBackground".equals(name)) {
                        return true;
                    }
                } catch (android.content.res.Resources.NotFoundException e) {
                    // An id without a resource entry is not the navigation bar.
                }
            }
        }
        return false;
    }

    /**
     * A full-screen device has a long side at least 1.97 times its short side (18.5:9 and
     * longer).
     */
    public static boolean isAllScreenDevice() {
        WindowManager windowManager = (WindowManager) appContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        return width > 0 && height / width >= 1.97f;
    }

    /**
     * A short vibration as click feedback.
     */
    public static void vibrator() {
        Vibrator vibrator = (Vibrator) appContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Starts a repeating ring vibration (one second on, one second off), or stops any vibration
     * when stop is true.
     */
    public static void vibratorLong(boolean stop) {
        Vibrator vibrator = (Vibrator) appContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (stop) {
            vibrator.cancel();
        } else {
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    public static void setAudioManagerMode(int mode) {
        AudioManager audioManager = (AudioManager) appContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }

    /**
     * Routes call audio: to the loudspeaker when speakerOn, else to the earpiece or headset;
     * bluetooth switches the Bluetooth SCO link on, otherwise it is switched off.
     */
    public static void setSpeakerphone(boolean speakerOn, boolean bluetooth) {
        AudioManager audioManager = (AudioManager) appContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (bluetooth) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(speakerOn);
    }

    /**
     * Language code of the device, e.g. "zh", "en", "ja", "ar".
     */
    public static String getLanguageEnv() {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.US);
    }

    /**
     * Language and country for the server, lower case, e.g. "en-us". Every Chinese locale gives
     * "zh-cn".
     */
    public static String getLanguageForHttp() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase(Locale.US);
        if (language.equals("zh")) {
            return "zh-cn";
        }
        String country = locale.getCountry().toLowerCase(Locale.US);
        return country.isEmpty() ? language : language + "-" + country;
    }

    /**
     * Language code put into the camera bind data, e.g. "en".
     */
    public static String getLanguageForDeviceBind() {
        return getLanguageEnv();
    }

    /**
     * Language of the children's song list, in the server's form.
     */
    public static String getLanguageForChildSong() {
        return getLanguageForHttp();
    }

    /**
     * Push message language sent to the camera, in the same form as the server language.
     */
    public static String getMatchLanguage() {
        return getLanguageForHttp();
    }

    /**
     * Whether the device's region is mainland China.
     */
    public static boolean isChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isChinese(Context context) {
        // CloudStorageRecyclePriceAdapter asks before its context is set: the default locale then
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return appContext().getPackageManager().getPackageInfo(appContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e, "DeviceUtil--getPackageInfo");
            return null;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrandAndSystemModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * OpenGL ES version the device supports, as packed by the platform (0x00020000 = 2.0).
     */
    public static int getGlEsVersion() {
        ActivityManager activityManager = (ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0;
        }
        ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
        return info == null ? 0 : info.reqGlEsVersion;
    }

    /**
     * Free and total size of the storage that downloads go to, e.g. "1.20 GB/16.00 GB".
     */
    public static String convertRomSizeString(Context context) {
        File path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSizeLong();
        long available = statFs.getAvailableBlocksLong() * blockSize;
        long total = statFs.getBlockCountLong() * blockSize;
        return Formatter.formatFileSize(context, available) + "/" + Formatter.formatFileSize(context, total);
    }

    /**
     * True on the first call after install; every later call gives false.
     */
    public static boolean isFirstStartAPP() {
        boolean first = PreferencesUtils.getBoolean(appContext(), SP_FIRST_START_APP, true);
        if (first) {
            PreferencesUtils.putBoolean(appContext(), SP_FIRST_START_APP, false);
        }
        return first;
    }

    /**
     * The lock-screen display tip is needed on the ROMs that hide an app's screens on the lock
     * screen unless the user allows it.
     */
    public static boolean needShowLockScreenTip() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return manufacturer.equals("xiaomi") || manufacturer.equals("vivo") || manufacturer.equals("oppo");
    }

    /**
     * Whether a VPN interface (tun or ppp) is up.
     */
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) {
                    String name = networkInterface.getName();
                    if (name.startsWith("tun") || name.startsWith("ppp")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e, "DeviceUtil--isVpnUsed");
        }
        return false;
    }

    public static boolean checkPlayServices(Application application) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS;
    }

    /**
     * Drops the input method manager's references to views of the given (finishing) context, so
     * that context can be collected.
     */
    public static void fixInputMethodManagermLastSrvViewLeak(Context destContext) {
        InputMethodManager imm = (InputMethodManager) destContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        for (String fieldName : fieldNames) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // Field absent on this platform version.
            }
        }
    }
}
