/*
 * Queries ActivityManager through the application context to answer three questions: whether a
 * service class is running, which process has a given pid, and whether this app's package owns the
 * top activity of the front task. The methods share no state, and they return false or null when
 * nothing matches.
 */
package com.cn.dq.ipc.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.cn.dq.ipc.base.BaseApplicationLike;

import java.util.List;

public class ServiceUtilty {
    /**
     * Compares the exact class name against up to 500 running services. A null manager or list
     * leaves size at 0, which gives false.
     */
    public static boolean isWorked(String className) {
        ActivityManager myManager = (ActivityManager) BaseApplicationLike.context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = null;
        if (myManager != null) {
            runningService = myManager.getRunningServices(500);
        }
        int size = 0;
        if (runningService != null) {
            size = runningService.size();
        }
        for (int i = 0; i < size; i++) {
            if (runningService.get(i).service.getClassName().equals(className) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前进程名。
     */
    public static String getCurProcessName() {
        // Matches this process's pid against the running processes and returns that process's
        // name, or null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * 返回进程名
     */
    public static String getProcessName(int pid) {
        // Same lookup as getCurProcessName but for any pid, and it also accepts a null process
        // list.
        String processName = null;
        ActivityManager am = (ActivityManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = null;
        if (am != null) {
            runningApps = am.getRunningAppProcesses();
        }
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * 程序是否在前台运行
     *
     * @return boolean
     */
    public static boolean isApplicationBroughtToBackground() {
        // Returns true when the top activity of the single most recent task belongs to this app's
        // package, that is, when the app is in front; otherwise it returns false.
        ActivityManager am = (ActivityManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = null;
        if (am != null) {
            tasks = am.getRunningTasks(1);
        }
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;

            if (topActivity.getPackageName().equals(BaseApplicationLike.context().getPackageName())) {

                return true;
            }
        }
        return false;
    }
}
