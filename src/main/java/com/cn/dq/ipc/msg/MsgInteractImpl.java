/*
 * Serves the message screen by fetching pages of alarm pictures or access records for the camera
 * stored in the application singleton. It also confirms and sends bulk picture deletions. Every
 * outcome goes to the RequestPictureListener given to the constructor. Both kinds of fetch share a
 * single subscription slot, and each fetch replaces the pending one, so starting one cancels the
 * other; deletions use their own slot. destroy() cancels both slots and re-arms the one-time
 * statistics event, so it belongs in the screen's teardown.
 */
package com.cn.dq.ipc.msg;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxUtils;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class MsgInteractImpl implements IMsgInteractor {
    /**
     * Page size sent with every fetch, as the string "20".
     */
    private static final int SIZE = 20;
    /**
     * Sink for every fetch and delete outcome; no method checks it for null.
     */
    private RequestPictureListener RequestPictureListener;
    /**
     * Latest fetch subscription, whether for alarm pictures or access records.
     */
    private Subscription getPicReqObservable = null;
    private Subscription deleteObservable = null;

    //是否是初次请求照片
    private boolean isFirstRequestPic = true;

    public MsgInteractImpl(RequestPictureListener RequestPictureListener) {
        this.RequestPictureListener = RequestPictureListener;
    }

    /**
     * Adds the stored user name and login token to the request; page, size and times pass through
     * unchanged as strings.
     */
    @Override
    public Observable<String> AlarmPicRequest(int alarmType, String uid, String userId, String page, String size, String sTime, String eTime) {
        return ApiHttp.getInstance()
                .cameraPicAlarmDownloadWithDate(alarmType, uid, userId, AppConfig.getUserName(), AppConfig.getLoginToken(), page, size, sTime, eTime);
    }

    /**
     * Checks the selected camera, fills in a default date range, maps the alarm type, then starts
     * the request without returning anything. Results reach the listener as onSuccess with a
     * non-empty list, onFinish for an empty page, or onException for a non-zero response type or a
     * transport error.
     */
    @Override
    public void getCameraAlarmPictures(int alarmType, int PAGE, String startTime, String endTime) {
        Logger.d("---MsgInteractImpl---getCameraAlarmPictures---");
        Camera mCamera = BaseApplicationLike.getInstance().getMsgCamera();
        if (mCamera != null) {
            String curSelectedUid = mCamera.getUid();
            int curSelectUserId = mCamera.getMasterId();
            int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
            // Type 2 pictures are fetched only when the camera's master id equals the user id
            // stored in preferences. Any other camera gets onCameraNull, as does a missing camera.
            if (curSelectUserId != userId && alarmType == 2) {
                RequestPictureListener.onCameraNull();
            } else {
                // If either bound is empty, both are replaced: a call at 14:32 today yields today
                // 00:00:00 to today 23:59:59, formatted by DateUtil.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    Calendar calendar = Calendar.getInstance();
                    startTime = DateUtil.formatDate(getCurDate(calendar, 0, 0, 0));
                    endTime = DateUtil.formatDate(getCurDate(calendar, 23, 59, 59));
                }
                int mAlarmType = alarmType;
                // Type 2 on a camera that CameraUtil reports as LiteOS is requested as type 6;
                // every other type is sent as given.
                if (alarmType == 2 && CameraUtil.isLiteOSModel(mCamera)){
                    mAlarmType = 6;
                }
                Logger.d("MsgInteractImpl getCameraAlarmPictures alarmType ---> " + alarmType);
                Logger.d("MsgInteractImpl getCameraAlarmPictures mAlarmType ---> " + mAlarmType);
                Logger.d("MsgInteractImpl getCameraAlarmPictures PAGE ----> " + PAGE);
                Logger.d("MsgInteractImpl getCameraAlarmPictures startTime ----> " + startTime);
                Logger.d("MsgInteractImpl getCameraAlarmPictures endTime ---> " + endTime);
                // The statistics event fires once per instance until destroy() resets the flag.
                if (isFirstRequestPic) {
                    isFirstRequestPic = false;
                    MtaUtil.statisticsWithNameMidGid(mCamera, "MsgRequest");
                }
                // The previous request is cancelled first, so only the latest one is stored, and
                // destroy() cancels that one.
                unSubscribe(getPicReqObservable);
                getPicReqObservable = AlarmPicRequest(mAlarmType, curSelectedUid, String.valueOf(curSelectUserId), String.valueOf(PAGE), String.valueOf(SIZE), startTime, endTime).subscribe(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                Logger.d("MsgInteractImpl ==result = " + result);
                                // Type 0 from JsonParser counts as success; an empty parsed list
                                // means no more entries in this range.
                                if (JsonParser.getType(result) == 0) {
                                    List<ICameraAlarm> list = JsonParser.parseCameraAlarmPicList(result);
                                    if (!ListUtil.isEmpty(list)) {
                                        RequestPictureListener.onSuccess(list);
                                    } else {
                                        RequestPictureListener.onFinish("");
                                    }
                                } else {
                                    RequestPictureListener.onException("");
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(throwable.toString());
                                RequestPictureListener.onException(" ");
                            }
                        });
            }
        } else {
            RequestPictureListener.onCameraNull();
        }
    }

    /**
     * Uses the stored user name and token; unlike the dialog path, the alarm type is passed on
     * without the LiteOS mapping.
     */
    @Override
    public Observable<String> cameraPicAlarmDelAll(int alarmType, String uid, int userId) {
        return ApiHttp.getInstance().cameraPicAlarmDelAll(uid, userId, AppConfig.getUserName(), AppConfig.getLoginToken(), alarmType);
    }

    /**
     * Serialises the id list to a JSON array string with Gson, such as ["a1","b2"], before
     * sending.
     */
    @Override
    public Observable<String> cameraPicAlarmDelBulk(int alarmType, String uid, int userId, List<String> list) {
        return ApiHttp.getInstance().cameraPicAlarmDelBulk(uid, userId, new Gson().toJson(list), AppConfig.getUserName(), AppConfig.getLoginToken(), alarmType);
    }

    /**
     * Asks the user to confirm deleting the given picture ids. On confirm it subscribes to the
     * bulk delete and reports onDeleteSuccess, onDeleteFailed or onDeleteException; otherwise it
     * reports onDeleteCancel. With no selected camera it returns without showing anything or
     * calling the listener.
     */
    @Override
    public void showDeleteDialog(Context context, List<String> list, int alarmType){
        Camera mCamera = BaseApplicationLike.getInstance().getMsgCamera();
        if (mCamera != null) {
            String curSelectedUid = mCamera.getUid();
            int curSelectUserId = mCamera.getMasterId();
            int mAlarmType = alarmType;
            // Same type mapping as the picture fetch, so a delete targets the same server type the
            // pictures came from.
            if (alarmType == 2 && CameraUtil.isLiteOSModel(mCamera)){
                mAlarmType = 6;
            }

            final Observable<String> observable = cameraPicAlarmDelBulk(mAlarmType, curSelectedUid, curSelectUserId, list);
            // A one-element array lets the anonymous callbacks set the flag. Once either button
            // has set it, a later dismissal reports no second cancel. Closing the dialog without a
            // button still reports one.
            final boolean[] handled = {false};

            MaterialDialog dialog_delete = new MaterialDialog.Builder(context)
                    .title(R.string.delete_pic)
                    .content(R.string.is_delete_pic)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull final MaterialDialog dialog
                                , @NonNull DialogAction which) {
                            handled[0] = true;
                            RequestPictureListener.onDeleteCancel();
                        }
                    })
                    .dismissListener(
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialog) {
                                    if (!handled[0]) {
                                        RequestPictureListener.onDeleteCancel();
                                    }
                                }
                            }
                    )
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog
                                , @NonNull DialogAction which) {
                            handled[0] = true;
                            if (observable != null) {
                                // Stored so destroy() can cancel a delete still in flight; a
                                // second confirmed deletion replaces the earlier reference.
                                deleteObservable = observable.subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String result) {
                                        if (JsonParser.getType(result) == 0) {
                                            RequestPictureListener.onDeleteSuccess();
                                        } else {
                                            RequestPictureListener.onDeleteFailed();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Logger.e(throwable, "MsgInteractImpl delete Throwable ---> ");
                                        RequestPictureListener.onDeleteException();
                                    }
                                });
                            }
                        }
                    })
                    .build();
            if (!dialog_delete.isShowing()) {
                dialog_delete.show();
            }
        }
    }

    /**
     * Cancels the fetch and delete subscriptions through RxUtils and re-arms the statistics event
     * for the next first fetch.
     */
    @Override
    public void destroy() {
        isFirstRequestPic = true;
        unSubscribe(getPicReqObservable);
        unSubscribe(deleteObservable);
    }

    @Override
    public Observable<String> accessRecordRequest(String uid, String userId, String page, String size, String sTime, String eTime) {
        return ApiHttp.getInstance().cameraAccessRecordsWithDate(uid, userId, AppConfig.getUserName(), AppConfig.getLoginToken(),
                page, size, sTime, eTime);
    }

    /**
     * Follows the same flow as getCameraAlarmPictures with four differences. The camera must
     * belong to the logged-in user for every request. No type is mapped and no statistics event is
     * sent. The response goes straight to parseCameraAccessRecordsList2 with no type check.
     */
    @Override
    public void getCameraAccessRecords(int PAGE, String startTime, String endTime) {
        Logger.d("---MsgInteractImpl---getCameraAccessRecords---");
        Camera mCamera = BaseApplicationLike.getInstance().getMsgCamera();
        if (mCamera != null) {
            String curSelectedUid = mCamera.getUid();
            int curSelectUserId = mCamera.getMasterId();
            int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
            if (curSelectUserId != userId) {
                RequestPictureListener.onCameraNull();
            } else {
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    Calendar calendar = Calendar.getInstance();
                    startTime = DateUtil.formatDate(getCurDate(calendar, 0, 0, 0));
                    endTime = DateUtil.formatDate(getCurDate(calendar, 23, 59, 59));
                }
                Logger.d("MsgInteractImpl getCameraAccessRecords PAGE ----> " + PAGE);
                Logger.d("MsgInteractImpl getCameraAccessRecords startTime ----> " + startTime);
                Logger.d("MsgInteractImpl getCameraAccessRecords endTime ---> " + endTime);
                // Uses the same slot as picture fetches, so this also cancels a pending picture
                // fetch.
                unSubscribe(getPicReqObservable);
                getPicReqObservable = accessRecordRequest(curSelectedUid, String.valueOf(curSelectUserId),
                        String.valueOf(PAGE), String.valueOf(SIZE), startTime, endTime).subscribe(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                List<ICameraAlarm> list = JsonParser.parseCameraAccessRecordsList2(result);
                                if (!ListUtil.isEmpty(list)) {
                                    RequestPictureListener.onSuccess(list);
                                } else {
                                    RequestPictureListener.onFinish("");
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(throwable.toString());
                                RequestPictureListener.onException(" ");
                            }
                        });
            }
        } else {
            RequestPictureListener.onCameraNull();
        }
    }

    private void unSubscribe(Subscription subscription) {
        RxUtils.unSubscribe(subscription);
    }

    /**
     * Sets the time of day on the given calendar, keeping its date, and returns that moment. The
     * calendar itself is changed, so two calls in a row share the same date.
     */
    private Date getCurDate(Calendar calendar, int hourOfDay, int min, int sec) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        return calendar.getTime();
    }
}
