/*
 * Static preference helpers. Some build per-device key names from PathUtils.keyPrefix plus a fixed
 * suffix, and others read a stored value through PreferenceUtil.
 */
package com.callatro.lib.common.base;

import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;

public class PrefKeys {
    public static String getFirmwareHintDateKey(String uid) {
        return PathUtils.keyPrefix(uid).concat("firmwareUpgradeHintDate");
    }

    public static String getFirmwareTimesKey(String uid) {
        return PathUtils.keyPrefix(uid).concat("firmwareUpgradeTimes");
    }

    public static String getFirmwareVersionKey(String uid) {
        return PathUtils.keyPrefix(uid).concat("firmwareUpgradeVersion");
    }

    /**
     * Returns the stored QQ openid value itself, not a key name.
     */
    public static String getQqOpenIdKey() {
        return PreferenceUtil.getString2(BaseApplication.getContext(), "qq_openid");
    }

    public static String getQualityKey() {
        // Builds the key from the uid of BaseApplication's current camera, so the key changes
        // whenever the current camera does.
        return PathUtils.keyPrefix(BaseApplication.getInstance().getCurrentCamera().getUid()) + "_quality";
    }

    public static String getSelectedCameraKey() {
        return PreferenceUtil.getString2(BaseApplication.getContext(), "four_picture_selected_camera");
    }

    public static String getUpdateTimeZoneKey(String uid) {
        return PathUtils.keyPrefix(uid).concat("_updateTimeZone");
    }

    public static String getWxOpenIdKey() {
        // Returns an empty string when no wx_openid is stored.
        return PreferenceUtil.getStringOr(BaseApplication.getContext(), "wx_openid", "");
    }

    public static boolean isRememberPwd() {
        // Returns true when Rememberpwd was never stored.
        return PreferenceUtil.getBooleanOr(BaseApplication.getContext(), "Rememberpwd", true);
    }
}
