/*
 * Reads and writes the system-wide brightness mode and level through Settings.System with the
 * application context's content resolver, and sets a brightness override on a single activity
 * window. Each settings call catches any exception and logs it. Reads then return a default, and
 * writes just return.
 */
package app.camera.wakeup;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.callatro.lib.common.base.BaseApplication;

/**
 * Description: 设备亮度信息处理
 */

public class BrightnessUtil {

    public static int getBrightnessMode() { // 0不自动   1自动
        // Manual mode is the fallback when the setting cannot be read.
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            mode = Settings.System.getInt(BaseApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            b.n.a.f_2.e(e, "BrightnessSettings--getBrightnessMode：");
        }

        return mode;
    }

    public static int getSysScreenBrightness() {
        // 255, the top of the 0-255 range, is returned when the value cannot be read.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(BaseApplication.getContext().getContentResolver(), "screen_brightness");
        } catch (Exception e) {
            b.n.a.f_2.e(e, "BrightnessSettings--getSysScreenBrightness：");
        }
        return screenBrightness;
    }

    public static void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This affects only this window and leaves the system setting alone. The window takes a
        // value from 0 to 1, and a negative value hands control back to the system setting.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    public static void setBrightnessMode(int mode) {  // 0不自动   1自动   Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC   SCREEN_BRIGHTNESS_MODE_MANUAL
        try {
            // Writing system settings needs the write-settings permission. Without it the call
            // throws, and the exception is only logged.
            Settings.System.putInt(BaseApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            b.n.a.f_2.e(e, "BrightnessSettings--setBrightnessMode：");
        }
    }

    public static void setSysScreenBrightness(int brightness) { // 0-255
        try {
            ContentResolver resolver = BaseApplication.getContext().getContentResolver();
            Uri uri = Settings.System.getUriFor("screen_brightness");
            Settings.System.putInt(resolver, "screen_brightness", brightness);
            // Observers registered on the brightness URI are told that the value changed.
            resolver.notifyChange(uri, null);
        } catch (Exception e) {
            b.n.a.f_2.e(e, "setSysScreenBrightness：");
        }
    }
}
