/*
 * Merges a newly fetched page of camera alarms into the list already shown. It drops entries that
 * are not older than the current last entry, and entries that share a timestamp with one already
 * held. When such a duplicate has a different id, it asks the server to delete it. The merge runs
 * synchronously through an Rx chain and appends to the caller's list itself.
 */
package com.cn.dq.ipc.msg;

import android.text.TextUtils;

import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MsgAlarmDataUtil {
    /**
     * Holds whichever list the last filterMsgData call received. It is reassigned, not copied, so
     * every add goes into that caller's list.
     */
    private static List<ICameraAlarm> alarmList = new ArrayList<>();

    public static List<ICameraAlarm> filterMsgData(List<ICameraAlarm> newDataList, List<ICameraAlarm> curDataList, final int alarmType, final String cameraUid, final int cameraMasterId) {
        alarmList = curDataList;
        Observable<ICameraAlarm> observable;
        // With nothing held yet, every new entry is a candidate. Otherwise only entries strictly
        // older than the last held one pass: a last entry at 10:00 keeps 09:59 and drops 10:00 and
        // 10:01.
        if (ListUtil.isEmpty(alarmList)) {
            observable = Observable.from(newDataList);
        } else {
            int size = alarmList.size();
            final long lastTime = DateUtil.parseDate(alarmList.get(size - 1).getTime()).getTime();
            observable = Observable.from(newDataList).filter(new Func1<ICameraAlarm, Boolean>() {
                @Override
                public Boolean call(ICameraAlarm iCameraAlarm) {
                    long time = DateUtil.parseDate(iCameraAlarm.getTime()).getTime();
                    return (time < lastTime);
                }
            });
        }

        observable.filter(new Func1<ICameraAlarm, Boolean>() {
            @Override
            public Boolean call(ICameraAlarm iCameraAlarm) {
                boolean repeat = false;
                String alarmTime = iCameraAlarm.getTime();
                String alarmId = iCameraAlarm.getId();
                if (!TextUtils.isEmpty(alarmTime) && !TextUtils.isEmpty(alarmId)) {
                    // Accepted entries are appended to alarmList as the chain runs, so a later
                    // entry in the same batch is also checked against earlier ones from that
                    // batch. Entries with an empty time or id skip this check and are kept.
                    for (ICameraAlarm alarm : alarmList) {
                        if (alarmTime.equals(alarm.getTime())) {
                            repeat = true;
                            if (!alarmId.equals(alarm.getId()))
                                silentlyDelete(alarmId, alarmType, cameraUid, cameraMasterId);
                        }
                    }
                }
                return (!repeat);
            }
        }).subscribe(new Action1<ICameraAlarm>() {
            @Override
            public void call(ICameraAlarm iCameraAlarm) {
                alarmList.add(iCameraAlarm);
            }
        });

        return alarmList;
    }

    /**
     * 静默删除重复的提示
     */
    private static void silentlyDelete(String alarmId, int mAlarmType, String cameraUid, int cameraMasterId) {
        // Sends the single id as a one-element JSON array through the bulk-delete call; the
        // outcome is only logged.
        ApiHttp.getInstance().cameraPicAlarmDelBulk(cameraUid, cameraMasterId, new Gson().toJson(new String[]{alarmId})
                , AppConfig.getUserName(), AppConfig.getLoginToken(), mAlarmType).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                Logger.d("MsgAlarmDataUtil------" + result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "MsgAlarmDataUtil------silentlyDelete:");
            }
        });
    }
}
