/*
 * Presenter contract for the message screen: lifecycle hooks from LifecycleListener, uid and alarm
 * type access, paging, date selection and alarm-picture deletion.
 */
package com.callatro.module.message;

import android.content.Context;

import com.callatro.lib.common.base.LifecycleListener;

public interface MsgPresenter extends LifecycleListener {
    void init();

    void destroy();

    String getUid();

    void setUid(String uid);

    int getAlarmType();

    void refresh();

    void loadMore();

    void selectDate(String selDate);

    void setPage(int type);

    void openAlarmPictures(Context context);

    void deleteAlarmPictures(Context context, int page);
}
