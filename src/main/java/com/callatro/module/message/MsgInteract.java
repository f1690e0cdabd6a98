/*
 * Contract for paged camera alarm-picture and access-record queries over a time window, deleting
 * pictures, and releasing pending requests.
 */
package com.callatro.module.message;

import android.content.Context;

import java.util.List;

public interface MsgInteract {
    void getCameraAlarmPictures(int alarmType, int page, String logTime, String endTime);

    void deleteCameraPictures(Context context, List<String> ids, int alarmType);

    void getCameraAccessRecords(int page, String logTime, String endTime);

    void destroy();
}
