/*
 * Merges a newly fetched page of camera alarms into a static list that holds the alarms already
 * shown. When that list has entries, only incoming alarms timed before its last entry are
 * considered. Each remaining alarm is then dropped if some cached alarm carries the same time
 * string, and a cached match with a different id sends the incoming id to silentlyDelete.
 * Survivors are appended to the cached list, which is returned. The static field is reassigned on
 * every call, so the list passed as alarms is the one that grows.
 */
package app.camera.wakeup;

import android.text.TextUtils;

import app.net.account.AccountApi;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.bean.cam.ICameraAlarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmDataUtil {
    /**
     * Static and shared by all calls; after filterNewAlarms it refers to the caller's own alarms
     * list, not a copy of it.
     */
    private static List<ICameraAlarm> alarmCache = new ArrayList<>();

    public static List<ICameraAlarm> filterNewAlarms(List<ICameraAlarm> originalAlarms, List<ICameraAlarm> alarms, final int channel, final String deviceId, final int CamType) {
        alarmCache = alarms;
        final g.d_2<ICameraAlarm> observables;
        if (ListUtils.isEmpty(alarms)) {
            observables = g.d_2.s(originalAlarms);
        } else {
            final int size = alarmCache.size();
            // Takes the last cached entry as the cut-off, which assumes the cached list ends with
            // its oldest alarm.
            final long lastTime = DateUtil.parseDefault(alarmCache.get(size - 1).getTime()).getTime();

            observables = g.d_2.s(originalAlarms).q(new g.n.d_2<ICameraAlarm, Boolean>() {
                @Override
                public Boolean call(ICameraAlarm iCameraAlarm) {
                    long itemTime = DateUtil.parseDefault(iCameraAlarm.getTime()).getTime();
                    // Only strictly older items return true: with lastTime 5000 ms, an item at
                    // 4000 passes, while items at 5000 or 6000 return false.
                    return itemTime < lastTime;
                }
            });
        }

        observables.q(new g.n.d_2<ICameraAlarm, Boolean>() {
            @Override
            public Boolean call(ICameraAlarm iCameraAlarm) {
                String time = iCameraAlarm.getTime();
                String iD = iCameraAlarm.getId();
                boolean isContinue = false;
                if (TextUtils.isEmpty(time) || TextUtils.isEmpty(iD)) {
                    // Always true here, so an alarm without a time or an id is never treated as a
                    // duplicate.
                    return !isContinue;
                }
                // The loop runs through every cached alarm without breaking, so each cached entry
                // that shares the time but not the id triggers its own delete request.
                for (ICameraAlarm a : alarmCache) {
                    if (time.equals(a.getTime())) {
                        isContinue = true;
                        if (!iD.equals(a.getId())) {
                            //同一事件同时生成不同id 的重复数据，此处第二个重复数据做删除处理
                            silentlyDelete(iD, channel, deviceId, CamType);
                        }
                    }
                }
                return !isContinue;
            }
        }).R(new g.n.b_2<ICameraAlarm>() {
            @Override
            public void call(ICameraAlarm iCameraAlarm) {
                //将本次新获取到的列表数据要添加到当前页的列表上
                AlarmDataUtil.alarmCache.add(iCameraAlarm);
            }
        });

        return alarmCache;
    }

    /**
     * 静默删除本地发现重复数据
     *
     * @param id id
     */
    private static void silentlyDelete(String id, int devindex, String device, int cameratype) {

        // The id is wrapped in a one-element array and passed through b.j.d.f_2 before the request
        // is made; the two callbacks only hand the response or the error to b.n.a.f_2 with a tag
        // prefix.
        AccountApi.getInstance().getDeviceLogs(device, cameratype, new b.j.d.f_2().t(new String[]{id}), AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), devindex).S(new g.n.b_2<String>() {
            @Override
            public void call(String response) {
                b.n.a.f_2.b("MsgAlarmDataUtil------" + response);
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                b.n.a.f_2.e(throwable, "MsgAlarmDataUtil------silentlyDelete:");
            }
        });
    }
}
