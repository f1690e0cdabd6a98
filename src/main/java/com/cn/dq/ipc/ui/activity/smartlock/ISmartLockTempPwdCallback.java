/*
 * Callback run when a temporary password's countdown finishes.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

public interface ISmartLockTempPwdCallback {
/**
 * 临时密码倒计时结束
 */
    void countdownEnd();
}
