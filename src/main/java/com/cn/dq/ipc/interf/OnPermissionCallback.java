/*
 * Reports the outcome of a permission request by permission name: allowed, refused, or refused
 * with no further asking.
 */
package com.cn.dq.ipc.interf;

public interface OnPermissionCallback {

    void onRequestAllow(String permissionName);

    void onRequestRefuse(String permissionName);

    void onRequestNoAsk(String permissionName);
}
