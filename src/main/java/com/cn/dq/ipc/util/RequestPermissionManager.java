/*
 * Wraps RxPermissions so callers can ask for runtime permissions, or read their state, in one
 * chained call such as instance().with(activity).request(callback, names). Each method builds a
 * fresh RxPermissions on the held activity. It maps every outcome to one of three
 * OnPermissionCallback methods: allowed, refused, or refused with never ask again. with() must
 * come before the other methods. Until it is called, or after the held activity is finishing or
 * destroyed, requests are skipped silently and checks fall back to defaults. Below API 23 no
 * dialog is shown and checks report the permissions as held.
 */
package com.cn.dq.ipc.util;

import android.app.Activity;
import android.os.Build;

import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * A process-wide single instance that asks for runtime permissions through RxPermissions. It uses
 * whatever activity was last passed to with(), and holds it weakly until the next with() call,
 * so a destroyed activity is not kept alive.
 */
public class RequestPermissionManager {

    /**
     * Created lazily by instance() and never cleared, so it lasts for the whole process.
     */
    private static RequestPermissionManager instance;
    /**
     * Starts empty, so get() returns null and isActivityAlive is false until with() is first
     * called.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static RequestPermissionManager instance() {
        if (instance == null) {
            synchronized (RequestPermissionManager.class) {
                if (instance == null) {
                    instance = new RequestPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier activity and returns this, so a request can follow in the same
     * expression.
     */
    public RequestPermissionManager with(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }

    /**
     * 申请指定的权限。参数为权限数组
     *
     */
    public void request(final OnPermissionCallback permissionCallback, String... permissions) {
        // Nothing happens and no callback fires below API 23, when there is no live activity, or
        // when the callback is null.
        if (isMarshmallow()) {
            if (!isActivityAlive()) return;
            if (permissionCallback != null) {
                RxPermissions rxPermissions = new RxPermissions(activity.get());
                // requestEach emits one Permission per requested name, so the callback is called
                // once for each name.
                rxPermissions
                        .requestEach(permissions)
                        .subscribe(new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    permissionCallback.onRequestAllow(permission.name);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                    permissionCallback.onRequestRefuse(permission.name);
                                } else {
                                    // 用户拒绝了该权限，并且选中『不再询问』
                                    permissionCallback.onRequestNoAsk(permission.name);
                                }
                            }
                        });

            }
        }
    }

    /**
     * 申请读写权限
     */
    public void requestReadWritePermission(final OnPermissionCallback permissionCallback) {
        // Same flow as request, with a fixed pair of storage permissions, so the callback may fire
        // twice.
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (isMarshmallow()) {
            if (!isActivityAlive()) return;
            if (permissionCallback != null) {
                RxPermissions rxPermissions = new RxPermissions(activity.get());
                rxPermissions
                        .requestEach(permissions)
                        .subscribe(new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    permissionCallback.onRequestAllow(permission.name);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                    permissionCallback.onRequestRefuse(permission.name);
                                } else {
                                    // 用户拒绝了该权限，并且选中『不再询问』
                                    permissionCallback.onRequestNoAsk(permission.name);
                                }
                            }
                        });

            }
        }
    }

    /**
     * 是否已有指定的权限
     *
     */
    public boolean hasPermission(String permission) {
        boolean hasPermission;
        if (isMarshmallow()) {
            // No live activity counts as granted, as does any API level below 23.
            if (!isActivityAlive()) return true;
            RxPermissions rxPermissions = new RxPermissions(activity.get());
            hasPermission = rxPermissions.isGranted(permission);
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * 检查权限
     */
    public boolean isNeedShowRequestPermission(final OnPermissionCallback permissionCallback) {
        // Returns true when the microphone permission, either storage permission or the camera
        // permission is missing, and on API 26 and above also when coarse location is missing. It
        // calls onRequestAllow for storage when both storage permissions are held. The else branch
        // calls it too, whenever the API is below 23 or no live activity exists, and the result
        // there is false.
        boolean isListPermission = false;//是否还缺少麦克风 读写 相机权限
        if (isMarshmallow() && isActivityAlive()) {
            RxPermissions rxPermissions = new RxPermissions(activity.get());
            boolean has_record_audio = rxPermissions.isGranted("android.permission.RECORD_AUDIO");
            boolean has_external_storage = rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE");
            if (permissionCallback != null && has_external_storage) {
                permissionCallback.onRequestAllow("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            boolean has_camera_permission = rxPermissions.isGranted("android.permission.CAMERA");
            if (isOreo()) {
                boolean has_access_coarse_location = rxPermissions.isGranted("android.permission.ACCESS_COARSE_LOCATION");
                isListPermission = !has_record_audio || !has_external_storage || !has_camera_permission || !has_access_coarse_location;
            } else {
                isListPermission = !has_record_audio || !has_external_storage || !has_camera_permission;
            }
        } else if (permissionCallback != null) {
            permissionCallback.onRequestAllow("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return isListPermission;
    }

    //API 23版本以上，检查权限
    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    //Api 26以上
    private boolean isOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private boolean isActivityAlive() {
        Activity activity = this.activity.get();
        boolean isDestroyed = false;
        // isDestroyed exists only from API 17, so on older versions only isFinishing decides.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = activity.isDestroyed();
        }
        return activity != null && !activity.isFinishing() && !isDestroyed;
    }
}
