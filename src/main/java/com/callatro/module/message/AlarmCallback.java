/*
 * Eight void callbacks for turning loading on and off, passing message or error text, and showing,
 * refreshing, clearing or emptying a list of ICameraAlarm.
 */
package com.callatro.module.message;

import com.cn.dq.ipc.bean.ICameraAlarm;

import java.util.List;

public interface AlarmCallback {
    void showLoading();
    void dismissLoading();
    void showMessage(String msg);
    void showError(String msg);
    void showAlarms(List<ICameraAlarm> alarms);
    void refreshAlarms();
    void clearAlarms();
    void showEmptyState();
}
