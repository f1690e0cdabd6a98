/*
 * Declares the two sides of the alarm message list screen. View lists what the presenter may ask
 * of the screen: loading state, toasts, list refreshes by position, empty text and camera-list
 * refresh. Presenter lists loading, paging, deleting, filter setters for alarm type and time
 * range, opening a detail screen for a position, and cleanup.
 */
package com.cn.dq.ipc.msg;

import android.content.Context;

import com.cn.dq.ipc.base.IBaseListView;
import com.cn.dq.ipc.base.IBasePresenter;
import com.cn.dq.ipc.bean.ICameraAlarm;

import java.util.List;

/**
 * Contract between the alarm message list (MsgFragmentView) and its presenter (MsgPresenter).
 */
public interface IMsg {

    /**
     * Extends the base list view, typed on this contract's Presenter.
     */
    interface View extends IBaseListView<Presenter> {
        void loading();

        void dismissLoading();

        void showToast(int resId);

        void onLoadData();

        void onRefreshData();

        void onCameraNull();

        void resetLoaMoreRefreshStatus();

        void adapterStatusChange(int status);

        void setEmptyText(int resId);

        void notifyEmpty();

        void notifyItem(int pos);

        void notifyItemRemove(int pos);

        boolean isViewVisible();

        void deletePicSuccess(List<?> dataList);

        void handleRxBus(String eventTag);

        void flushDropdownCameraList(String deleteCameraId);
    }

    /**
     * The start time has a getter, but the end time can only be set.
     */
    interface Presenter extends IBasePresenter {
        void doLoadData();

        void doLoadMoreData();

        void doSetAdapter(List<ICameraAlarm> list);

        void doShowNoMore();

        void doLoadDataSuccess(List<ICameraAlarm> data);

        void doLoadDataException();

        void deleteData(Context context);

        void setAlarmType(int alarmType);

        int getAlarmType();

        void setStartTime(String startTime);

        String getStartTime();

        void setEndTime(String endTime);

        void startAty(Context context, Class<?> clz, int pos);

        /**
         * destroy and unSubscribe are declared as separate steps.
         */
        void destroy();

        void unSubscribe();
    }
}
