/*
 * Opens the screen where the user lets this app start on its own, picked by comparing
 * Build.MANUFACTURER, and for one Samsung model Build.MODEL, against fixed names. Each known
 * vendor gets an explicit component. Other devices get the app-details settings page. If starting
 * the chosen screen throws, for example because that component is not installed, the catch opens
 * the system settings home instead.
 */
package com.cn.dq.ipc.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.orhanobut.logger.Logger;

/**
 * 自启动跳转帮助<br>
 * 方案：适配主流机型，跳转到自启动权限设置界面<br>
 */
public class SkipSelfStartManager {

    // 获取手机型号
    private static String getModel() {
        return Build.MODEL;
    }

    // 获取手机品牌
    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    // 按手机品牌跳转到对应的自启动设置界面，失败时打开系统设置
    public static void skipSelfStart(Context context) {
        Intent intent = new Intent();
        try {
            // The intent needs a new task because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Logger.t("SkipSelfStartManager").e( "当前手机品牌为：" + getManufacturer());
            Logger.t("SkipSelfStartManager").e( "当前手机型号为：" + getModel());
            ComponentName comp;
            // equals is case-sensitive, so a manufacturer reported as "xiaomi" falls through to
            // the generic branch.
            if (getManufacturer().equals("Xiaomi")) { // 小米
                comp =
                        new ComponentName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (getManufacturer().equals("Letv")) { // 乐视
                // No component has been set yet, so getComponent returns null and the action alone
                // chooses the target screen.
                intent.setAction("com.letv.android.permissionautoboot");
                comp = intent.getComponent();
            } else if (getManufacturer().equals("samsung")) { // 三星
                // Only this exact model string gets the dashboard screen; every other Samsung
                // model gets the auto-run screen.
                if (getModel().equals("SM-G9550")) {
                    comp =
                            new ComponentName(
                                    "com.samsung.android.sm_cn",
                                    "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity");
                } else {
                    comp =
                            new ComponentName(
                                    "com.samsung.android.sm_cn",
                                    "com.samsung.android.sm.ui.ram.AutoRunActivity");
                }
            } else if (getManufacturer().equals("HUAWEI")) { // 华为
                comp =
                        new ComponentName(
                                "com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else if (getManufacturer().equals("vivo")) { // vivo
                // In the "package/.Class" form, the leading dot is expanded with the package name,
                // giving com.iqoo.secure.safeguard.PurviewTabActivity.
                comp = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (getManufacturer().equals("Meizu")) { // 魅族
                comp =
                        ComponentName.unflattenFromString(
                                "com.meizu.safe/.permission.PermissionMainActivity");
            } else if (getManufacturer().equals("OPPO")) { // OPPO

                comp =
                        ComponentName.unflattenFromString(
                                "com.oppo.safe/.permission.startup.StartupAppListActivity");
                // This intent is only a probe to choose between the two OPPO components; it is
                // never started.
                Intent oppoIntent = new Intent();
                oppoIntent.setClassName("com.oppo.safe/.permission.startup", "StartupAppListActivity");
                // If the PackageManager resolves no activity for oppoIntent, the alternative
                // component is used instead.
                if (BaseApplicationLike.context().getPackageManager().resolveActivity(oppoIntent, 0) == null) {
                    comp =
                            ComponentName.unflattenFromString(
                                    "com.coloros.safecenter/.startupapp.StartupAppListActivity");
                }
            } else if (getManufacturer().equals("ulong")) { // 酷派
                comp =
                        new ComponentName(
                                "com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            } else {
                // Falls back to this app's details page in system settings, built from this
                // package name.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                // With a null component, the intent is resolved by its action and data.
                comp = null;
            }
            // An explicit component that no installed app provides makes startActivity throw,
            // which leads to the catch below.
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            // This intent needs its own new-task flag, since it is built separately from the first
            // intent.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
