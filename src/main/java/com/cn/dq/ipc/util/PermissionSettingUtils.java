package com.cn.dq.ipc.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system screen where the user grants this app's permissions.
 */
public class PermissionSettingUtils {

    private Activity activity;

    public PermissionSettingUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The app's details page in the system settings, or the settings home if that is missing.
     */
    public void startPermissionSetting() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Drops the activity reference; later calls do nothing.
     */
    public void destory() {
        activity = null;
    }
}
