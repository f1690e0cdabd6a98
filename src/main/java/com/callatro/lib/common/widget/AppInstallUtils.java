/*
 * Checks whether an app is installed on the device by asking the PackageManager about a package
 * name. A failed lookup, or a null or empty name, counts as not installed. The two fixed-name
 * helpers build on the two general checks.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

public class AppInstallUtils {
    /**
     * app是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false before the PackageManager is queried.
        if (packageName == null || "".equals(packageName) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES makes the lookup also match packages that were uninstalled
            // but kept their data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Logger.d("IsInstallApp--checkApkExist-info->" + info.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("IsInstallApp--checkApkExist-错误码->" +  e.toString());
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFacebookInstalled(Context context) {
        return isAppInstalled(context, "com.facebook.katana");
    }

    public static boolean isQqInstalled(Context context) {
        // True if either of the two package names is found; the second is only checked when the
        // first is missing.
        return isPackageInstalled(context, "com.tencent.qqlite") || isPackageInstalled(context, "com.tencent.mobileqq");
    }

}
