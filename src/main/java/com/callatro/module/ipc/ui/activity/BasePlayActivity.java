/*
 * Checks camera firmware against the version the server reports, runs a time zone sync prompt and
 * passes camera socket events on to subclasses. onCreate registers handlers through rxManager. The
 * get-timezone event opens the time zone prompt, and one of its callbacks builds a
 * TimeZoneSynchronizer that reports back through onTimezoneResult and onTimeZoneSet.
 * checkFirmwareVersion starts a version request. Its result may reach handleFirmwareUpdate, which
 * flags the current camera, notifies the subclass and may show a reminder gated by per-uid
 * preferences. The current camera from BaseApplication is shared state read throughout, and
 * subclasses supply setCameraName, onCameraEvent and onFirmwareUpdateNeeded.
 */
package com.callatro.module.ipc.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.res.StringIds;
import app.camera.callback.TimeZoneView;
import app.device2.LiteOsSettings;
import app.cloudstorage.IpcJsonCodec;
import app.camera.timezone.TimeZoneSynchronizer;
import com.app.shared.base.callback.BaseView;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.rx.RxBus;
import app.socket.ApiSocketClient;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.push.camera.CameraHelper;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.module.ipc.bean.CameraUpgrade;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BasePlayActivity extends BaseIpcActivity implements TimeZoneView, BaseView {

    /**
     * Holds the synchronizer created from the time zone prompt. An older one is released before it
     * is replaced, and the last one is released in onDestroy.
     */
    private TimeZoneSynchronizer timezoneHelper;
    /**
     * Kept so showTimezoneDialog can skip opening a second prompt while one is still showing.
     */
    private MaterialDialog timezoneDialog;
    /**
     * Formats and parses the per-camera last-hint date stored in preferences. The pattern has only
     * day granularity, so reparsing a formatted string drops the time of day.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyy_MM_dd");
    /**
     * Cancelled in onStop so a pending version request cannot deliver after the activity stops.
     */
    private Subscription versionSubscription;

    /**
     * Decides whether to show the firmware reminder for the current camera from three per-uid
     * preferences: hint count, last hint date and last offered version. With no stored date it
     * records the version and returns true. With a date, a count below
     * LiteOsSettings.maxConnections records the version and returns true. A count at or above it
     * returns true only when the offered version differs from the stored one, which also resets
     * the count to 0 and the date to today. A ParseException is logged and gives false.
     */
    private boolean shouldShowFirmwareHint(String version) {
        boolean result = false;
        Camera cam = BaseApplication.getInstance().getCurrentCamera();
        String uid = cam.getUid();

        String hintTimesKey = PrefKeys.getFirmwareTimesKey(uid);
        int hintTimes = PreferenceUtil.getIntOr(this, hintTimesKey, 0);
        String hintDateKey = PrefKeys.getFirmwareHintDateKey(uid);
        String lastHintDate = PreferenceUtil.getString2(this, hintDateKey);
        String versionKey = PrefKeys.getFirmwareVersionKey(uid);
        String lastCloudVersion = PreferenceUtil.getString2(this, versionKey);

        try {
            // Today is formatted and parsed again so that both dates carry no time of day. The day
            // count is only logged and does not affect the result.
            Date nowProductDate = new Date(System.currentTimeMillis());
            String nowDate = dateFormat.format(nowProductDate);
            if (!TextUtils.isEmpty(lastHintDate)) {
                Date lastProductDate = dateFormat.parse(lastHintDate);
                Date nowDate1 = dateFormat.parse(nowDate);
                int day = DateUtil.daysBetween(lastProductDate, nowDate1);
                Logger.b("CameraPlayMoreFunFragment--lastCloudVersion = " + lastCloudVersion);
                Logger.b("CameraPlayMoreFunFragment--hintTimes = " + hintTimes + "  " +
                        "; between last hint days = " + day);

                // For example, if the count has reached the limit and the stored version equals
                // the offered one, nothing is written and no reminder shows.
                if (hintTimes >= (LiteOsSettings.maxConnections)) {
                    //new version
                    if (!lastCloudVersion.equals(version)) {
                        PreferenceUtil.putInt(this, hintTimesKey, 0);
                        PreferenceUtil.putString(this, hintDateKey, nowDate);
                        PreferenceUtil.putString(this, versionKey, version);
                        result = true;
                    }
                } else if (hintTimes < (LiteOsSettings.maxConnections)) {
                    PreferenceUtil.putString(this, versionKey, version);
                    result = true;
                }

            } else {
                PreferenceUtil.putString(this, versionKey, version);
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.e(e, "CameraPlayMoreFunFragment--decideFirmwareCondition:");
        }
        return result;
    }

    /**
     * Asks the account API for the latest firmware for this camera type and compares it with
     * currentVersion. The subscription is kept in versionSubscription and bound to
     * ActivityEvent.STOP through bindUntilEvent. Errors are only logged.
     */
    private void fetchIpcVersion(final int type, final String currentVersion) {
        versionSubscription = AccountApi.getInstance().getPushStatus(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), type, "0")
                .b(bindUntilEvent(ActivityEvent.STOP))
                .S(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.f("CameraPlayMoreFunFragment--getIPCVersion result = " + s);
                        // Only message type 0 is parsed as an upgrade record; other types are
                        // ignored.
                        int msgType = CloudMessage.getType(s);
                        if (msgType == 0) {
                            CameraUpgrade cameraUpgrade = IpcJsonCodec.parseCameraUpgrade(s);
                            if (cameraUpgrade != null) {
                                Camera cam = BaseApplication.getInstance().getCurrentCamera();
                                String uid = cam.getUid();
                                String ver = cameraUpgrade.getVersion();

                                // Equal versions mean no update. The hint count is reset to 0 and
                                // today's date and the version are stored, so a later newer
                                // version starts with a fresh count.
                                if (currentVersion.equals(ver)) {
                                    Logger.f("CameraPlayMoreFunFragment--getIPCVersion 不需要升级 设置提示次数为0");
                                    String nowDate = dateFormat.format(new Date(System.currentTimeMillis()));
                                    PreferenceUtil.putInt(BasePlayActivity.this, PrefKeys.getFirmwareTimesKey(uid), 0);
                                    PreferenceUtil.putString(BasePlayActivity.this, PrefKeys.getFirmwareHintDateKey(uid), nowDate);
                                    PreferenceUtil.putString(BasePlayActivity.this, PrefKeys.getFirmwareVersionKey(uid), ver);
                                } else {
                                    // A current version containing an underscore is always treated
                                    // as needing the update. Otherwise the update goes ahead only
                                    // when compareVersions returns a positive value for ver
                                    // against currentVersion.
                                    if (currentVersion.contains("_")) {
                                        handleFirmwareUpdate(ver);
                                    } else if (CameraHelper.compareVersions(ver, currentVersion) > 0) {
                                        handleFirmwareUpdate(ver);
                                    }
                                }

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraPlayMoreFunFragment--throwable: ");
                    }
                });
    }

    /**
     * Subscribes handlers to named events. Each handler returns early once the activity is
     * finishing, so no dialog or message appears on a closing screen.
     */
    private void registerEvents() {
        rxManager.registerFor("EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE", new Action1<Double>() {
            @Override
            public void call(Double time) {
                if (isFinishing()) return;
                showTimezoneDialog();
            }
        }, this);

        rxManager.register("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", new Action1<Integer>() {
            @Override
            public void call(final Integer result) {
                if (isFinishing()) return;
                Observable.c0(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.b())
                        .R(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // The finishing check is repeated inside this inner callback
                                // because it runs apart from the outer handler.
                                if (isFinishing()) return;
                                // If handleRequestTimeout returns true, nothing is shown.
                                // Otherwise a result of 1 shows success, and any other value,
                                // including the -999 posted by onTimezoneResult, shows failure.
                                if (handleRequestTimeout(result)) return;
                                if (result == 1) {
                                    BaseActivity.showMessageRes(StringIds.set_success);
                                } else {
                                    BaseActivity.showMessageRes(StringIds.set_failed);
                                }
                            }
                        });
            }
        });

        // The cancel-share, unbind and manual-reset events all pass their string to onCameraEvent
        // for the subclass to handle.
        rxManager.registerFor("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new Action1<String>() {
            @Override
            public void call(String string) {
                if (isFinishing()) return;
                onCameraEvent(string);
            }
        }, this);

        rxManager.registerFor("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1<String>() {
            @Override
            public void call(String string) {
                if (isFinishing()) return;
                onCameraEvent(string);
            }
        }, this);

        rxManager.registerFor("EVENT_STRING_$_CAMERA_MANUAL_RESET", new Action1<String>() {
            @Override
            public void call(String string) {
                if (isFinishing()) return;
                onCameraEvent(string);
            }
        }, this);
    }

    /**
     * Flags the current camera as needing an update and notifies the subclass on every call. Only
     * the reminder is gated by shouldShowFirmwareHint, which also writes the stored hint state.
     */
    private void handleFirmwareUpdate(String version) {
        BaseApplication.getInstance().getCurrentCamera().setIsNeedUpdate(true);
        onFirmwareUpdateNeeded();
        if (shouldShowFirmwareHint(version)) {
            showUpdateReminder(this, getString(StringIds.firmware_update_reminder));
        }
    }

    /**
     * Follow-up prompt opened from the second callback of the time zone prompt. One callback
     * stores the per-uid opt-out flag, so showTimezoneDialog stays silent for this camera
     * afterwards. The other callback reopens the time zone prompt.
     */
    private void showTimezoneNoTipDialog(final String uid) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Z(StringIds.warm_reminder)
                .h(StringIds.timezone_no_tip)
                .T(StringIds.confirm)
                .I(StringIds.cancel)
                .f(false)
                .Q(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PreferenceUtil.putBoolean(BaseApplication.getContext(), PrefKeys.getUpdateTimeZoneKey(uid), true);
                    }
                })
                .O(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showTimezoneDialog();
                    }
                });
        builder.d().show();
    }

    /**
     * Shows the time zone prompt for the current camera unless its opt-out flag is set or a prompt
     * is already showing. One callback replaces the synchronizer with a new TimeZoneSynchronizer
     * that takes this activity as its view. The other opens showTimezoneNoTipDialog.
     */
    private void showTimezoneDialog() {
        final String uid = BaseApplication.getInstance().getCurrentCamera().getUid();
        if (!PreferenceUtil.getBoolean(BaseApplication.getContext(), PrefKeys.getUpdateTimeZoneKey(uid))) {
            if (timezoneDialog != null && timezoneDialog.isShowing()) return;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.Z(StringIds.warm_reminder)
                    .h(StringIds.timezone_tip)
                    .T(StringIds.confirm)
                    .I(StringIds.timezone_no_remind)
                    .f(false)
                    .Q(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Releasing first keeps at most one synchronizer alive when this
                            // callback runs more than once.
                            if (timezoneHelper != null) timezoneHelper.release();
                            timezoneHelper = new TimeZoneSynchronizer(BasePlayActivity.this);
                        }
                    })
                    .O(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showTimezoneNoTipDialog(uid);
                        }
                    });
            timezoneDialog = builder.d();
            timezoneDialog.show();
        }

    }

    /**
     * The TimeZoneView and BaseView callbacks map directly onto the activity's toast and progress
     * helpers.
     */
    @Override
    public void showToast(int msgRes, int iconRes) {
        showIconToastRes(msgRes, iconRes);
    }

    @Override
    public void showError(int messageRes) {
        BaseActivity.showMessageRes(messageRes);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    /**
     * Starts the default timeout countdown with 1 and this activity once the time zone is reported
     * as set.
     */
    @Override
    public void onTimeZoneSet() {
        startDefaultTimeoutCountdown(1, this);
    }

    /**
     * True only for landscape; every other orientation value counts as not landscape.
     */
    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at creation, so each new instance, including a recreated one, gets its own
        // handlers.
        registerEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the synchronizer so it does not outlive the activity.
        if (timezoneHelper != null) timezoneHelper.release();
    }

    /**
     * Tells a camera's master account that the current user opened it, by sending a push message
     * over the socket client. Nothing is sent for a null camera, when the launch mode is 152, or
     * when the current user is the master.
     */
    protected void pushAccessNotification(Camera camera) {
        if (camera == null) return;
        if (AppConfig.getLaunchMode() == 152) return;
        if (AppConfig.getResolvedUserName().equals(camera.getMasterName())) return;
        String masterName = AppConfig.getDisplayName();
        String camName = camera.getName();
        // The access description takes the current display name and the camera name as its two
        // format arguments.
        String text = String.format(getString(StringIds.push_desc_access), masterName, camName);
        ApiSocketClient.getInstance().sendData(CloudMessage.buildPushMessage(AppConfig.getResolvedUserName(), camera.getMasterId(), camera.getMasterName(), AppConfig.getLoginToken(), camera.getUid(),
                getString(StringIds.push_title_access), text, DateUtil.getNowString()));
    }

    protected abstract void setCameraName(String name);

    protected abstract void onCameraEvent(String msg);

    protected abstract void onFirmwareUpdateNeeded();

    /**
     * Only result 1 posts -999 to the set-timezone event. Other results post nothing, so no
     * message appears for them.
     */
    @Override
    public void onTimezoneResult(int result) {
        if (result == 1) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", -999);
        }
    }

    /**
     * Copies the name of the camera whose uid matches target onto the current camera and passes it
     * to setCameraName. The predicate compares each listed camera's uid with target's, and the
     * action handles each camera that passes. An empty list returns early.
     */
    protected void updateCameraName(final Camera target) {
        List<Camera> cameraList = BaseApplication.getInstance().getCameras();
        if (ListUtils.isEmpty(cameraList)) return;
        Observable.s(cameraList)
                .q(new Func1<Camera, Boolean>() {
                    @Override
                    public Boolean call(Camera camera) {
                        return target.getUid().equals(camera.getUid());
                    }
                })
                .R(new Action1<Camera>() {
                    @Override
                    public void call(Camera matched) {
                        BaseApplication.getInstance().getCurrentCamera().setName(matched.getName());
                        BasePlayActivity.this.setCameraName(matched.getName());
                    }
                });
    }

    /**
     * Starts a firmware check from the camera's reported software version. Versions ending in T
     * are skipped, and so is any camera for which CameraHelper.getCameraType returns -1. Otherwise
     * fetchIpcVersion runs with that type.
     */
    public void checkFirmwareVersion(CameraDetail detail) {
        String version = detail.getSoftwareVersion();
        if (!version.endsWith("T")) {
            Camera cam = BaseApplication.getInstance().getCurrentCamera();
            int type = CameraHelper.getCameraType(detail.getProductID1(), detail.getFlashsize(), cam);
            if (type != -1) {
                fetchIpcVersion(type, version);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any version request still pending so its callback cannot write preferences or
        // show a reminder after stop.
        unsubscribe(versionSubscription);
    }
}
