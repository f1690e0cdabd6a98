/*
 * Abstract base for camera playback screens. It listens on the RxBus for camera events, runs the
 * time-zone sync prompt and checks for firmware upgrades. onCreate registers the handlers. A
 * time-zone request opens a dialog whose confirm button creates a TimeZoneImpl, which sends the
 * phone's time to the camera and calls back into this class's ITimeZoneInter methods. A
 * set-timezone bus event becomes a toast. Share-cancel, unbind and manual-reset events hand the
 * camera key to the subclass's finishThis. handleFirmwareUpgrade asks the server for the latest
 * version for the camera's chip. When that version is newer, it flags the camera and may open the
 * firmware screen, with reminders limited by per-uid preferences.
 */
package com.cn.dq.ipc.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.CameraUpgrade;
import com.cn.dq.ipc.interf.ITimeZoneInter;
import com.cn.dq.ipc.ui.TimeZoneImpl;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class BasePlayActivity extends BaseActivity
        implements ITimeZoneInter, TimeOutHandlerCallback {
    /**
     * Type tag passed to openLoadingTimeoutHandler and matched again in timeOutHandler.
     */
    public static final int SET_TIMEZONE = 1;

    /**
     * At most one live instance is kept. It is destroyed before being replaced, and again in
     * onDestroy, so its camera listener is removed.
     */
    private TimeZoneImpl timeZoneImpl;
    /**
     * Kept so that a second time-zone event while this dialog is showing does not stack another
     * one.
     */
    private MaterialDialog timeZoneDialog;
    //固件升级
    private Subscription cameraUpgradeListSubscription;
    /**
     * Formats today's date for the stored last-hint date, and decideFirmwareCondition parses that
     * string back with it, so both sides must use this same pattern.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyy_MM_dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerRxBus();
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_get_timezone", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if(!isFinishing()) {
                    showTimeZoneTip();
                }
            }
        }, BasePlayActivity.this);

        mRxManager.on("event_camera_set_timezone", new Action1<Integer>() {
            @Override
            public void call(final Integer result) {
                if(!isFinishing()) {
                    // The result is shown after a 500 ms delay on the main thread. isFinishing is
                    // checked again when the timer fires, because the screen may have closed in
                    // the meantime.
                    Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Results for which isCallbackTypeTimeout returns true produce
                                    // no toast; this includes what timeOutHandler posts as
                                    // ERROR_TYPE_TIMEOUT. Otherwise 1 means success and any other
                                    // value means failure.
                                    if(!isFinishing() && !isCallbackTypeTimeout(result)) {
                                        if(result == 1) {
                                            showShortToast(R.string.set_success);
                                        } else {
                                            showShortToast(R.string.set_failed);
                                        }
                                    }
                                }
                            });
                }
            }
        });

        mRxManager.on("event_camera_cancel_share_success", new Action1<String>() {
            @Override
            public void call(String cameraKey) {
                if(!isFinishing()) {
                    // Which screen closes for this key is left to the subclass's finishThis.
                    finishThis(cameraKey);
                }
            }
        }, this);

        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String cameraKey) {
                if(!isFinishing()) {
                    finishThis(cameraKey);
                }
            }
        }, this);

        mRxManager.on("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String cameraKey) {
                if(!isFinishing()) {
                    finishThis(cameraKey);
                }
            }
        }, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the firmware upgrade request. The request is also bound to STOP through
        // bindUntilEvent.
        unSubscribe(cameraUpgradeListSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != timeZoneImpl) {
            // Unregisters the time-zone helper from the camera so that no callback reaches this
            // destroyed activity.
            timeZoneImpl.setDestroy();
        }
    }

    protected void checkCameraName(final Camera mCamera) {
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if(!ListUtil.isEmpty(cameras)) {
            // Each camera in the app list with the same uid as mCamera copies its name onto the
            // application's current camera (not onto mCamera), and the subclass is told to show
            // that name. With several matches, the last one's name stays. Observable.from without
            // a scheduler runs this synchronously on the calling thread.
            Observable.from(cameras).filter(new Func1<Camera, Boolean>() {
                @Override
                public Boolean call(Camera camera) {
                    return mCamera.getUid().equals(camera.getUid());
                }
            }).subscribe(new Action1<Camera>() {
                @Override
                public void call(Camera cam) {
                    BaseApplicationLike.getInstance().getCurCamera().setName(cam.getName());
                    changeName(cam.getName());
                }
            });
        }
    }

    /**
     * Called after checkCameraName finds a matching camera, with the name taken from the app's
     * camera list.
     */
    protected abstract void changeName(String name);

    protected void cameraAccess(Camera mCamera) {
        // An access record is sent only outside AP launch mode, and only when the logged-in user
        // is not the camera's master.
        if(mCamera != null && AppConfig.getLaunchMode() != Config.LAUNCH_MODE_AP
                && !AppConfig.getUserName().equals(mCamera.getMasterName())) {
            String op = String.format(getString(R.string.push_desc_access),
                    AppConfig.getPushUserName(), mCamera.getName());
            String json = JsonParser.packageCameraAccessRecords2(AppConfig.getUserName(),
                    mCamera.getMasterId(), mCamera.getMasterName(), AppConfig.getLoginToken(),
                    mCamera.getUid(), getString(R.string.push_title_access),
                    op, DateUtil.getTime());

            // Sent through the socket client. No reply is handled here.
            ApiSocketClient.sendData(json);
        }
    }

    private void showTimeZoneTip() {
        final String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
        // A true flag for this uid means the user chose never to be reminded for this camera.
        boolean notRemindTimeZone = PreferencesUtils.getBoolean(BaseApplicationLike.context(), AppConfig.getTimeZoneSP_KEY(uid));
        if(!notRemindTimeZone) {
            // A dialog that is still showing is reused rather than stacked.
            // canceledOnTouchOutside(false) keeps a touch outside from closing it.
            if(null == timeZoneDialog || !timeZoneDialog.isShowing()) {
                timeZoneDialog = new MaterialDialog.Builder(this)
                        .title(R.string.warm_reminder)
                        .content(R.string.timezone_tip)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.timezone_no_remind)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming destroys any earlier helper first, so two listeners
                                // never share the camera. The new TimeZoneImpl then sends the time
                                // at once from its constructor.
                                if (null != timeZoneImpl) timeZoneImpl.setDestroy();
                                timeZoneImpl = new TimeZoneImpl(BasePlayActivity.this);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Declining goes through a second confirmation instead of saving
                                // the choice straight away.
                                showNoUpdateTimeZoneTip(uid);
                            }
                        }).build();
                timeZoneDialog.show();
            }
        }
    }

    private void showNoUpdateTimeZoneTip(final String uid) {
        new MaterialDialog.Builder(this)
                .title(R.string.warm_reminder)
                .content(R.string.timezone_no_tip)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Saved per camera uid, so showTimeZoneTip skips this camera from now on
                        // while other cameras still prompt.
                        PreferencesUtils.putBoolean(BaseApplicationLike.context(), AppConfig.getTimeZoneSP_KEY(uid), true);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel brings back the original time-zone prompt.
                        showTimeZoneTip();
                    }
                }).build().show();
    }

    //固件升级逻辑
    public void handleFirmwareUpgrade(CameraDetail cameraDetail) {
        String curVersion = cameraDetail.getSoftwareVersion();
        // Versions ending in "T" get no upgrade check.
        if(!curVersion.endsWith("T")) {
            Camera mCamera = BaseApplicationLike.getInstance().getCurCamera();
            int chipID = CameraUtil.getChipID(cameraDetail.getProductID1(), cameraDetail.getFlashsize(), mCamera);
            // A chip ID of -1 from CameraUtil.getChipID stops the lookup, because the server list
            // is queried per chip.
            if(chipID != -1) {
                getIPCVersion(chipID, curVersion);
            }
        }
    }

    //获取固件新版本
    private void getIPCVersion(final int chipId, final String curSoftwareVersion) {
        // The request is bound to the activity lifecycle and ends at STOP. The subscription is
        // also kept so that onStop can unsubscribe it.
        cameraUpgradeListSubscription = ApiHttp.getInstance().cameraUpgradeList(
                AppConfig.getUserName(), AppConfig.getLoginToken(), chipId, "0")
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.i("CameraPlayMoreFunFragment--getIPCVersion result = " + result);
                        if(JsonParser.getType(result) == ErrorType.RESPONSE_OK) {
                            CameraUpgrade cameraUpgrade = JsonParser.parseCameraUpgradeList(result);
                            if(cameraUpgrade != null) {
                                String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
                                String cloudVersion = cameraUpgrade.getVersion();//服务器返回的版本号
                                // Only a difference from the server version leads on. A current
                                // version that contains '_' counts as needing an upgrade without
                                // any comparison. Otherwise compareIPCVersion must report the
                                // cloud version as greater (dif > 0), so a newer local version is
                                // left alone.
                                if(!curSoftwareVersion.equals(cloudVersion)) {//不相等则说明一定不一致
                                    if(curSoftwareVersion.contains("_")) {//当前版本号包含'_'时，直接提示升级
                                        setIsNeedUpdate(cloudVersion);
                                    } else {
                                        //compare cloudVersion & curSoftwareVersion
                                        int dif = CameraUtil.compareIPCVersion(cloudVersion, curSoftwareVersion);
                                        if(dif > 0) {
                                            setIsNeedUpdate(cloudVersion);
                                        }
                                    }
                                } else {
                                    // Equal versions reset the reminder state to a count of 0,
                                    // today as the hint date and this version. A later different
                                    // version then starts below the reminder limit again.
                                    Logger.i("CameraPlayMoreFunFragment--getIPCVersion 不需要升级 设置提示次数为0");
                                    //执行正常更新、删除历史数据
                                    String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
                                    PreferencesUtils.putInt(BasePlayActivity.this, AppConfig.getSP_FirmwareUpgradeTimes(uid), 0);
                                    PreferencesUtils.putString(BasePlayActivity.this, AppConfig.getSP_FirmwareUpgradeHintDate(uid), dateString);
                                    PreferencesUtils.putString(BasePlayActivity.this, AppConfig.getSP_FirmwareUpgradeVersion(uid), cloudVersion);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, and the user sees nothing.
                        Logger.e(throwable, "CameraPlayMoreFunFragment--throwable: ");
                    }
                });

    }

    private void setIsNeedUpdate(String cloudCurVersion) {
        // The flag and the upgrade drawable are set on every detected update. The firmware screen
        // opens only when decideFirmwareCondition allows it.
        BaseApplicationLike.getInstance().getCurCamera().setIsNeedUpdate(true);
        settingUpgradeDrawable();
        if(decideFirmwareCondition(cloudCurVersion)) {
            gotoFirmwareAty(BasePlayActivity.this,
                    getString(R.string.firmware_update_reminder));
        }
    }

    /**
     * Receives the camera key from the share-cancel, unbind and manual-reset events.
     */
    protected abstract void finishThis(String cameraKey);

    /**
     * Called from setIsNeedUpdate each time a newer firmware is found, before any reminder dialog.
     */
    protected abstract void settingUpgradeDrawable();

    //判断更新提醒条件
    private boolean decideFirmwareCondition(String cloudCurVersion) {
        // Stays false if parsing a stored date throws, so a ParseException means no dialog.
        boolean isShowDialog = false;
        String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();

        int hintTimes = PreferencesUtils.getInt(BasePlayActivity.this,
                AppConfig.getSP_FirmwareUpgradeTimes(uid), 0);
        String lastHintDate = PreferencesUtils.getString(BasePlayActivity.this,
                AppConfig.getSP_FirmwareUpgradeHintDate(uid));
        String lastCloudVersion = PreferencesUtils.getString(BasePlayActivity.this,
                AppConfig.getSP_FirmwareUpgradeVersion(uid));

        try {
            //首次，记录版本，提醒
            if(TextUtils.isEmpty(lastHintDate)) {
                // No stored hint date means this is the first reminder for this camera. The dialog
                // is shown and the version is remembered, but no date is written here.
                isShowDialog = true;
                PreferencesUtils.putString(BasePlayActivity.this,
                        AppConfig.getSP_FirmwareUpgradeVersion(uid), cloudCurVersion);
            } else {
                String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
                // The stored date and today's date are both parsed with the same dateFormat, which
                // throws ParseException if the stored string does not match the pattern.
                int betweenDay = DateUtil.getBetweenDay(dateFormat.parse(lastHintDate), dateFormat.parse(dateString));
                Logger.d("CameraPlayMoreFunFragment--lastCloudVersion = " + lastCloudVersion);
                Logger.d("CameraPlayMoreFunFragment--hintTimes = " + hintTimes
                        + "  ; between last hint days = " + betweenDay);
                // Below the FIRMWARE_UPGRADE_TIMES limit the reminder is shown. This method reads
                // hintTimes but never raises it; it only resets it to 0 below.
                if(hintTimes < AppConfig.FIRMWARE_UPGRADE_TIMES) {
                    //执行正常提醒
                    isShowDialog = true;
                    PreferencesUtils.putString(BasePlayActivity.this,
                            AppConfig.getSP_FirmwareUpgradeVersion(uid), cloudCurVersion);
                } else {
                    // At or above the limit, the dialog shows again only for a server version
                    // different from the last reminded one. The count, date and version are then
                    // reset so the new version gets its own reminders. The same version yields
                    // false.
                    if(!lastCloudVersion.equals(cloudCurVersion)) {
                        //如果版本已经不一样了，就弹出提示
                        isShowDialog = true;
                        //执行正常更新、删除历史数据
                        PreferencesUtils.putInt(BasePlayActivity.this,
                                AppConfig.getSP_FirmwareUpgradeTimes(uid), 0);
                        PreferencesUtils.putString(BasePlayActivity.this,
                                AppConfig.getSP_FirmwareUpgradeHintDate(uid), dateString);
                        PreferencesUtils.putString(BasePlayActivity.this,
                                AppConfig.getSP_FirmwareUpgradeVersion(uid), cloudCurVersion);
                    }
                }
            }
        } catch(ParseException e) {
            e.printStackTrace();
            Logger.e(e, "CameraPlayMoreFunFragment--decideFirmwareCondition:");
        }

        return isShowDialog;
    }

    /**
     * This and the next three methods map the ITimeZoneInter calls from TimeZoneImpl onto the base
     * activity's loading and toast helpers.
     */
    @Override
    public void showTimeZoneLoad() {
        showLoading();
    }

    @Override
    public void hideTimeZoneLoad() {
        hideLoading();
    }

    @Override
    public void showTimeZoneToast(int strResId) {
        showShortToast(strResId);
    }

    @Override
    public void showTimeZoneToastWithImg(int strResId, int drawableResId) {
        showToastWithImg(strResId, drawableResId);
    }

    @Override
    public void openTimeZoneTimeOutHandle() {
        // Passes this activity as the callback, so timeOutHandler receives SET_TIMEZONE when the
        // base class's timeout fires.
        openLoadingTimeoutHandler(SET_TIMEZONE, BasePlayActivity.this);
    }

    @Override
    public void timeOutHandler(int type) {
        switch(type) {
            case SET_TIMEZONE:
                // The timeout is reported as ERROR_TYPE_TIMEOUT on the same event as a normal
                // result. The set-timezone handler in registerRxBus screens it with
                // isCallbackTypeTimeout.
                RxBus.getInstance().post("event_camera_set_timezone", ErrorType.ERROR_TYPE_TIMEOUT);
                break;
        }
    }
}
