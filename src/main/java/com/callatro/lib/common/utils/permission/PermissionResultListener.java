package com.callatro.lib.common.utils.permission;

/**
 * 权限申请结果回调
 */

public interface PermissionResultListener {
    /**
     * 授权通过
     */
    void onGranted(String permission);

    /**
     * 授权失败
     */
    void onRationale(String permission);

    /**
     * 授权被拒绝(并不再询问)
     */
    void onDenied(String permission);
}
