/*
 * Wraps RxPermissions in one shared, lazily created instance that holds the current Activity
 * weakly. Callers chain setActivity first and then a check or request, because each RxPermissions
 * object is built from that Activity. Each public method gives up early when the system is below
 * Android 6.0 or the Activity is gone or finishing: hasPermission then reports true, and the
 * request methods make no callback at all.
 */
package com.callatro.lib.common.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 权限申请助手
 */
public class PermissionHelper {
    private static PermissionHelper instance;

    /**
     * Weak, so the shared instance does not keep a closed Activity alive; null until setActivity
     * receives a non-null Activity.
     */
    private WeakReference<Activity> activityRef;

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 检查Activity是否有效
     */
    private boolean isActivityValid() {
        Activity activity = getActivity();
        boolean destroyed = false;
        // isDestroyed exists only from API 17, so on older systems only isFinishing decides
        // validity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = activity != null && activity.isDestroyed();
        }

        return activity != null && !activity.isFinishing() && !destroyed;
    }

    /**
     * 运行系统版本是否为6.0及以上
     */
    private boolean isRuntimeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 是否拥有指定权限
     */
    public boolean hasPermission(String permission) {
        Activity activity = getActivity();
        // Before 6.0 permissions are granted at install time, so true is returned; an invalid
        // Activity also yields true rather than a denial.
        if (!isRuntimeSupported() || !isActivityValid()) {
            return true;
        }

        return new RxPermissions(activity).isGranted(permission);
    }

    /**
     * 申请权限
     */
    public void requestPermissions(final PermissionResultListener listener, final String... permissions) {
        Activity activity = getActivity();
        if (!isRuntimeSupported() || !isActivityValid() || listener == null) {
            return;
        }

        // requestEach emits one Permission per requested name; each is sorted into granted,
        // refused but still askable (rationale), or refused with no rationale to show.
        new RxPermissions(activity).requestEach(permissions).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    listener.onGranted(permission.name);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    listener.onRationale(permission.name);
                } else {
                    listener.onDenied(permission.name);
                }
            }
        });
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermissions(final PermissionResultListener listener) {
        // Write and read storage are requested together, so the listener gets one callback per
        // name, two in all.
        final String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
        Activity activity = getActivity();
        if (!isRuntimeSupported() || !isActivityValid() || listener == null) {
            return;
        }

        new RxPermissions(activity).requestEach(permissions).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    listener.onGranted(permission.name);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    listener.onRationale(permission.name);
                } else {
                    listener.onDenied(permission.name);
                }
            }
        });
    }

    /**
     * Returns this so calls like setActivity(this).hasPermission(tag) chain; null clears the
     * reference and makes every later validity check fail.
     */
    public PermissionHelper setActivity(Activity activity) {
        this.activityRef = activity == null ? null : new WeakReference<>(activity);
        return this;
    }
}
