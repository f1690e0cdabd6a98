/*
 * Declares the message screen's data operations. Some methods return Rx Observables of raw server
 * strings for alarm pictures, access records and deletions. Others run a fetch or a delete dialog
 * themselves and report the outcome elsewhere. destroy() ends any work still running.
 */
package com.cn.dq.ipc.msg;

import android.content.Context;

import java.util.List;

import rx.Observable;

public interface IMsgInteractor {
    /**
     * 获取报警照片
     */
    Observable<String> AlarmPicRequest(int alarmType, String uid, String userId, String page, String size, String sTime, String eTime);

    /**
     * 获取访问记录
     */
    Observable<String> accessRecordRequest(String uid, String userId, String page, String size, String sTime, String eTime);

    /**
     * 删除全部报警图片
     */
    Observable<String> cameraPicAlarmDelAll(int alarmType, String uid, int userId);

    /**
     * 批量删除图片
     */
    Observable<String> cameraPicAlarmDelBulk(int alarmType, String uid, int userId, List<String> list);

    /**
     * 显示删除图片对话框
     */
    void showDeleteDialog(Context context, List<String> list, int alarmType);

    /**
     * 销毁
     */
    void destroy();

    void getCameraAlarmPictures(int alarmType, int PAGE, String startTime, String endTime);

    void getCameraAccessRecords(int PAGE, String startTime, String endTime);
}
