/*
 * Runs camera alarm-picture and access-record queries, and picture deletion, through AccountApi
 * for the camera returned by BaseApplication.getPlaybackCamera. Each outcome goes to the
 * AlarmCallback given to the constructor. Both queries fall back to today's full day when either
 * time bound is empty, and both ask for 20 rows per page. Both also keep their pending request in
 * alarmSubscription, so starting one unsubscribes whichever query came before. Deletion first asks
 * for confirmation in a MaterialDialog and keeps its request in deleteSubscription; destroy
 * unsubscribes both fields.
 */
package com.callatro.module.message;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.rx.RxSubscriptions;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.ListUtils;
import app.push.camera.CameraHelper;

import b.n.a.f_2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;

import g.d_2;
import g.k;
import g.n.b_2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MsgInteractImpl implements MsgInteract {

    /**
     * Every path dereferences this without a null check, so the callback passed to the constructor
     * must not be null.
     */
    private AlarmCallback view;

    public MsgInteractImpl(AlarmCallback mView) {
        view = mView;
    }

    /**
     * Mutates the caller's Calendar but changes only hour, minute and second, so the day is kept.
     * getTime returns a separate Date, which lets the same calendar be set again for the end
     * bound.
     */
    private Date buildTime(Calendar now, int hourOfDay, int minute, int sec) {
        now.set(Calendar.HOUR_OF_DAY, hourOfDay);
        now.set(Calendar.MINUTE, minute);
        now.set(Calendar.SECOND, sec);
        return now.getTime();
    }

    /**
     * alarmSubscription is shared by getCameraAlarmPictures and getCameraAccessRecords;
     * deleteSubscription is set only from the dialog callback that starts a delete. Both start
     * null.
     */
    private k alarmSubscription = null, deleteSubscription = null;

    /**
     * Fields passed here may still be null if no request has run yet.
     */
    private void unsubscribe(k subscription) {
        RxSubscriptions.unsubscribeQuietly(subscription);
    }

    @Override
    public void getCameraAlarmPictures(int alarmType, int page, String logTime, String endTime) {
        f_2.b("---MsgInteractImpl---getCameraAlarmPictures---");
        Camera camera = BaseApplication.getInstance().getPlaybackCamera();
        if (camera != null) {
            String uid = camera.getUid();
            int masterId = camera.getMasterId();
            // A user who is not the camera's master gets the empty state for alarm type 2 only;
            // every other type is still queried with the master's id.
            if (masterId != AppConfig.getUserId()) {
                if (alarmType == 2) {
                    view.showEmptyState();
                    return;
                }
            }

            int mAlarmType;

            String startTime, mEndTime;
            // The given bounds are used only when both are non-empty; if either is empty, both are
            // replaced. For example, a set logTime with endTime "" still queries today.
            if (!TextUtils.isEmpty(logTime) && !TextUtils.isEmpty(endTime)) {
                startTime = logTime;
                mEndTime = endTime;
            } else {
                // One calendar at the current time serves both bounds: called at 14:30 it yields
                // today 00:00:00 and then today 23:59:59, each formatted by
                // DateUtil.formatDefault.
                Calendar calendar = Calendar.getInstance();
                startTime = DateUtil.formatDefault(buildTime(calendar, 0, 0, 0));
                mEndTime = DateUtil.formatDefault(buildTime(calendar, 23, 59, 59));
            }

            // Type 2 is sent as 6 when CameraHelper.isGidRangeMixed(camera) is true; otherwise the
            // type is sent unchanged. deleteCameraPictures repeats this same mapping.
            if (alarmType == 2) {
                if (CameraHelper.isGidRangeMixed(camera)) {
                    mAlarmType = 6;
                } else {
                    mAlarmType = alarmType;
                }
            } else {
                mAlarmType = alarmType;
            }
            f_2.b("MsgInteractImpl getCameraAlarmPictures alarmType ---> " + alarmType);
            f_2.b("MsgInteractImpl getCameraAlarmPictures mAlarmType ---> " + mAlarmType);
            f_2.b("MsgInteractImpl getCameraAlarmPictures PAGE ----> " + page);
            f_2.b("MsgInteractImpl getCameraAlarmPictures startTime ----> " + startTime);
            f_2.b("MsgInteractImpl getCameraAlarmPictures endTime ---> " + mEndTime);

            // The previous query is unsubscribed before the field is replaced, so
            // alarmSubscription only ever holds the latest one.
            unsubscribe(alarmSubscription);
            // masterId and page are sent as strings, page unchanged and unchecked, and the page
            // size is fixed at 20.
            alarmSubscription = requestAlarmPictures(mAlarmType, uid, String.valueOf(masterId),
                    String.valueOf(page), String.valueOf(20), startTime, mEndTime)
                    .S(new b_2<String>() {
                        @Override
                        public void call(String retObj) {
                            f_2.b("MsgInteractImpl ==result = " + retObj);
                            // Type 0 with a non-empty parsed list shows the alarms. Type 0 with an
                            // empty list goes to showError(""), and any other type goes to
                            // showMessage("").
                            if (CloudMessage.getType(retObj) == 0) {
                                List<ICameraAlarm> mAlarms = CloudMessage.parseAlarmRecords(retObj);
                                if (!ListUtils.isEmpty(mAlarms)) {
                                    view.showAlarms(mAlarms);
                                } else {
                                    view.showError("");
                                }
                            } else {
                                view.showMessage("");
                            }
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures send showMessage a single space, while a non-zero response
                            // type sends an empty string, so the two cases reach the view as
                            // different strings.
                            f_2.d(throwable.toString());
                            view.showMessage(" ");
                        }
                    });

        } else {
            view.showEmptyState();
        }
    }

    @Override
    public void deleteCameraPictures(Context context, List<String> ids, int alarmType) {
        // Without a playback camera nothing happens: no dialog is shown and the view is not
        // called. Unlike the queries, there is no master-user check before deleting.
        Camera camera = BaseApplication.getInstance().getPlaybackCamera();
        if (camera != null) {
            String uid = camera.getUid();
            int masterId = camera.getMasterId();

            int mAlarmType;
            if (alarmType == 2) {
                if (CameraHelper.isGidRangeMixed(camera)) {
                    mAlarmType = 6;
                } else {
                    mAlarmType = alarmType;
                }
            } else {
                mAlarmType = alarmType;
            }
            // The delete request is built before the dialog appears, but it is subscribed only if
            // the callback that starts the delete runs.
            d_2<String> deleteObservable = requestDeletePictures(mAlarmType, uid, masterId, ids);
            // A one-element array lets the anonymous callbacks set a flag that the
            // OnDismissListener later reads, because captured locals must be effectively final.
            final boolean[] handled = {false};
            MaterialDialog.d_2 builder = new MaterialDialog.d_2(context);
            builder.Z(R.string.delete_pic);
            builder.h(R.string.is_delete_pic);
            builder.T(R.string.confirm);
            builder.I(R.string.cancel);
            builder
                    .O(new MaterialDialog.m() {
                        @Override
                        public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                            handled[0] = true;
                            view.dismissLoading();
                        }
                    })
                    .p(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!handled[0]) {
                                view.dismissLoading();
                            }
                        }
                    })
                    .Q(new MaterialDialog.m() {
                        @Override
                        public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                            // Setting handled keeps the dismiss listener from calling
                            // dismissLoading on the delete path.
                            handled[0] = true;
                            if (deleteObservable != null) {
                                deleteSubscription = deleteObservable
                                        .S(new b_2<String>() {
                                            @Override
                                            public void call(String retObj) {
                                                // Response type 0 clears the shown alarms; any other
                                                // type asks the view to refresh them instead.
                                                if (CloudMessage.getType(retObj) == 0) {
                                                    view.clearAlarms();
                                                } else {
                                                    view.refreshAlarms();
                                                }
                                            }
                                        }, new b_2<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                f_2.e(throwable, "MsgInteractImpl delete Throwable ---> ");
                                                view.showLoading();
                                            }
                                        });
                            }
                        }
                    });

            MaterialDialog dialog = builder.d();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void getCameraAccessRecords(int page, String startTime, String endTime) {
        f_2.b("---MsgInteractImpl---getCameraAccessRecords---");
        Camera camera = BaseApplication.getInstance().getPlaybackCamera();
        if (camera != null) {
            String uid = camera.getUid();
            int masterId = camera.getMasterId();
            // Access records go only to the camera's master user; anyone else gets the empty
            // state, whatever the page or time window.
            if (masterId != AppConfig.getUserId()) {
                view.showEmptyState();
                return;
            }

            // Same fallback as the alarm query: unless both bounds are non-empty, today from
            // 00:00:00 to 23:59:59 is used.
            String logTime, mEndTime;
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                logTime = startTime;
                mEndTime = endTime;
            } else {
                Calendar calendar = Calendar.getInstance();
                logTime = DateUtil.formatDefault(buildTime(calendar, 0, 0, 0));
                mEndTime = DateUtil.formatDefault(buildTime(calendar, 23, 59, 59));
            }

            f_2.b("MsgInteractImpl getCameraAccessRecords PAGE ----> " + page);
            f_2.b("MsgInteractImpl getCameraAccessRecords startTime ----> " + logTime);
            f_2.b("MsgInteractImpl getCameraAccessRecords endTime ---> " + mEndTime);
            // Reuses alarmSubscription, so an access-record query unsubscribes a pending
            // alarm-picture query, and the other way round.
            unsubscribe(alarmSubscription);
            alarmSubscription = requestAccessRecords(uid, String.valueOf(masterId),
                    String.valueOf(page), String.valueOf(20), logTime, mEndTime)
                    .S(new b_2<String>() {
                        @Override
                        public void call(String retObj) {
                            // The response type is not checked here; the body goes straight to
                            // CloudMessage.parseAlarms, and only an empty result falls back to
                            // showError("").
                            List<ICameraAlarm> mAlarms = CloudMessage.parseAlarms(retObj);
                            if (!ListUtils.isEmpty(mAlarms)) {
                                view.showAlarms(mAlarms);
                            } else {
                                view.showError("");
                            }
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            f_2.d(throwable.toString());
                            view.showMessage(" ");
                        }
                    });
        } else {
            view.showEmptyState();
        }
    }


    public d_2<String> requestAlarmPictures(int alarmType, String uid, String masterId,
                                            String page, String pageSize, String startTime, String endTime) {
        // Adds the resolved user name and login token, read from AppConfig at call time, to the
        // caller's query values.
        return AccountApi.getInstance().fetchAlarmPictures(alarmType, uid, masterId, AppConfig.getResolvedUserName(),
                AppConfig.getLoginToken(), page, pageSize, startTime, endTime);
    }

    @Override
    public void destroy() {
        unsubscribe(alarmSubscription);
        unsubscribe(deleteSubscription);
    }

    public d_2<String> requestAccessRecords(String uid, String masterId, String page, String pageSize, String startTime, String endTime) {
        return AccountApi.getInstance().fetchAccessRecords(uid, masterId, AppConfig.getResolvedUserName(), AppConfig.getLoginToken(),
                page, pageSize, startTime, endTime);
    }

    public d_2<String> requestDeletePictures(int alarmType, String uid, int masterId, List<String> ids) {
        // Unlike the query builders, masterId stays an int and alarmType is passed last; ids go
        // through t of a new b.j.d.f_2 before being passed on.
        return AccountApi.getInstance().deleteAlarmPictures(uid, masterId,
                new b.j.d.f_2().t(ids),
                AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), alarmType);
    }
}
