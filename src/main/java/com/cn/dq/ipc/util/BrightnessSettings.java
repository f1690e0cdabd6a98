/*
 * Reads and writes the system-wide brightness mode and level through Settings.System, and sets a
 * window-level brightness for a single activity. System reads fall back to fixed defaults. System
 * writes log and swallow any exception, such as a SecurityException when the app may not write
 * settings.
 */
package com.cn.dq.ipc.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.orhanobut.logger.Logger;

public class BrightnessSettings {
    private static final int MAX_BRIGHTNESS = 255;//最大亮度
    private static final int MIN_BRIGHTNESS = 30;//最小亮度

    /**
     * 获取系统亮度的模式：自动亮度调节 模式（SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1）、手动亮度调节模式（SCREEN_BRIGHTNESS_MODE_MANUAL = 0）。
     *
     */
    public static int getBrightnessMode() {
        // Returns 0 (manual) if the read throws, for example when the setting is missing.
        int mode = 0;
        try {
            mode = Settings.System.getInt(BaseApplicationLike.context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Logger.e(e, "BrightnessSettings--getBrightnessMode：");
        }
        return mode;
    }

    /**
     * 设置系统亮度的模式
     *
     * @param mode
     */
    public static void setBrightnessMode(int mode) {
        try {
            Settings.System.putInt(BaseApplicationLike.context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            Logger.e(e, "BrightnessSettings--setBrightnessMode：");
        }
    }

    /**
     * 获取系统屏幕亮度
     */
    public static int getSysScreenBrightness() {
        // Falls back to MAX_BRIGHTNESS (255) when the setting cannot be read.
        int brightness = MAX_BRIGHTNESS;
        try {
            brightness = Settings.System.getInt(BaseApplicationLike.context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Logger.e(e, "BrightnessSettings--getSysScreenBrightness：");
        }

        return brightness;
    }

    /**
     * 设置系统屏幕亮度
     *
     * @param brightness
     */
    public static void setSysScreenBrightness(int brightness) {
        try {
            ContentResolver resolver = BaseApplicationLike.context().getContentResolver();
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            // Notifies observers of the brightness setting URI after the write, so they see the
            // new value.
            resolver.notifyChange(uri, null);
        } catch (Exception e) {
            Logger.e(e, "setSysScreenBrightness：");
        }
    }

    /**
     * 调节当前activity的亮度
     *
     * @param activity
     * @param brightness 亮度设置，0--255
     */
    public static void setActivityScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 onto the window's 0.0..1.0 scale, so 128 gives about 0.502. The change
        // affects only this window and takes effect only after setAttributes.
        lp.screenBrightness = brightness / 255.0f;//1=255（100%）
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 恢复亮度模式和亮度
     *
     * @param mode
     * @param brightness
     */
    private static void recoverBrightnessSetting(int mode, int brightness) {
        // The mode is restored before the level. Each setter catches its own errors, so a failed
        // mode write does not stop the level write.
        setBrightnessMode(mode);
        setSysScreenBrightness(brightness);
    }

}
