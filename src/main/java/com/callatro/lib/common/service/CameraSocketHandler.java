/*
 * Turns camera-related socket messages into notifications and RxBus events. Most handlers read
 * fields from the body through CloudMessage and check its type value. Zero selects the branch that
 * posts success events, and any other value posts a failure or alternate event. When a push title
 * and a description are both present, a notification is shown through the inherited helpers and
 * follow-up work goes to CameraPushMsgUtil; when either is empty, an event is posted for
 * subscribers instead. SocketMessageHandler picks the handler by command code, and the only
 * mutable state kept here is the set of device ids with a longer power-off threshold.
 */
package com.callatro.lib.common.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import app.rx.RxBus;
import app.device.lock.CloudMessage;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.UiMessageHelper;
import app.core.common.lib.util.UserHelper;
import app.util.file.FileUtils;
import app.push.camera.CameraPushMsgUtil;
import app.core.common.lib.util.security.SecurityUtil;

import b.n.a.f_2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.CameraReset;
import com.callatro.lib.common.bean.cam.LiteOsState;
import com.callatro.lib.common.bean.cam.LiteOsStatus;

import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraSocketHandler extends SocketMessageHandler {
    /**
     * Device ids in this set have their power-off threshold in handleLiteOsState raised from 90 to
     * 210. The set is public, static and mutable, and lookups compare the id exactly as
     * CloudMessage.getDeviceUid returns it.
     */
    public static HashSet<String> extendedTimeoutIds = new HashSet<>();

    /**
     * 发送摄像机绑定事件
     *
     * @param str 消息内容
     */
    public static void notifyCameraBind(String str) {
        // The raw body is forwarded unparsed, so subscribers to this key must parse it themselves.
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_BIND", str);
    }

    public static void handleBindResult(String body) {
        // Output appears only for a zero type value with both texts non-empty; every other bind
        // result is dropped without posting any event.
        int typeValue = CloudMessage.getTypeValue(body);
        if (typeValue == 0) {
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);
            }
        }
    }

    public static void handleShareNotify(String body) {
        // Only picture type 2 is acted on; any other value reaches default and nothing is shown or
        // posted.
        int picStatus = CloudMessage.getPicType(body);
        switch (picStatus) {
            case 2:
                String title = CloudMessage.getPushTitle(body);
                String description = CloudMessage.getPushDesc(body);
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                    CameraPushMsgUtil.judgeDoorbellCallType(body, true);
                    Intent intent = CameraPushMsgUtil.buildAlarmIntent(body);
                    // The request code is the current storageVersion, which
                    // showNotificationWithIntent then uses as the notification id before
                    // incrementing it. For example, storageVersion 7 gives request code 7 and
                    // notification id 7, and the counter becomes 8. FLAG_CANCEL_CURRENT replaces
                    // any earlier PendingIntent with the same request code and an equal intent.
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(BaseApplication.getContext(), RecordStorage.storageVersion,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                    showNotificationWithIntent(title, description, pendingIntent);
                }
                break;
            default:
                break;
        }
    }

    public static void handleCancelShare(String body) {
        // There are three outcomes. Zero with both texts notifies, unsets the topic and reports
        // success; zero without them posts a plain response with the device id; a non-zero value
        // is posted as a failure.
        int typeValue = CloudMessage.getTypeValue(body);
        if (typeValue == 0) {
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);

                String topicContent = CameraPushMsgUtil.handleCancelShare(body);
                // The topic string returned by CameraPushMsgUtil goes to the RESET_UNSET_TOPIC
                // key, the same key used by unbind and manual reset.
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_RESET_UNSET_TOPIC", topicContent);
                String deviceId = CloudMessage.getDeviceUid(body);
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS",
                        deviceId);
            } else {
                String deviceId = CloudMessage.getDeviceUid(body);
                RxBus.getInstance().
                        post("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_RESP", deviceId);
            }
        } else {
            RxBus.getInstance().
                    post("EVENT_INTEGER_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_FAILED", typeValue);
        }
    }

    public static void handleSubDeleteShare(String body) {
        // The success event is posted only when the notification text is missing, so a shown
        // notification replaces that event rather than accompanying it.
        int code = CloudMessage.getTypeValue(body);
        if (code == 0) {
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);
            } else {
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", code);
            }
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_FAILED", code);
        }
    }

    public static void handleCameraRename(String body) {
        int code = CloudMessage.getTypeValue(body);
        // Both inner branches call handleRename; the title check only decides whether a
        // notification is shown first.
        if (code == 0) {
            f_2.b("SocketService----cameraRename ok");
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);
                CameraPushMsgUtil.handleRename(body);
            } else {
                CameraPushMsgUtil.handleRename(body);
            }
        } else {
            // 刷新失败：刷新摄像机昵称结果
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", 1);
        }
    }


    public static void handleUnbindResult(String body) {
        int code = CloudMessage.getTypeValue(body);
        if (code == 0) {
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            // With notification text, the topic is unset but no UNBIND_SUCCESS event is posted;
            // that event fires only when the text is absent.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);
                String topicContent = CameraPushMsgUtil.handleUnbind(body);
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_RESET_UNSET_TOPIC", topicContent);
            } else {
                String deviceId = CloudMessage.getDeviceUid(body);
                RxBus.getInstance().
                        post("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", deviceId);
            }
        } else {
            RxBus.getInstance().
                    post("EVENT_INTEGER_$_CAMERA_SOCKET_UNBIND_FAILED", code);
        }
    }

    public static void handleShareDeviceResult(String body) {
        int code = CloudMessage.getTypeValue(body);
        if (code == 0) {
            String title = CloudMessage.getPushTitle(body);
            String description = CloudMessage.getPushDesc(body);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                showNotification(title, description);
                // handleShare takes no argument, so nothing from this body is passed on.
                CameraPushMsgUtil.handleShare();
            } else {
                RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", code);
            }
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", code);
        }
    }

    public static void handleManualReset(String body) {
        // There is no type-value check, so every reset message is acted on whatever its code.
        String title = CloudMessage.getPushTitle(body);
        String description = CloudMessage.getPushDesc(body);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
            showNotification(title, description);
            String topicContent = CameraPushMsgUtil.handleReset(body);
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_RESET_UNSET_TOPIC", topicContent);
        } else {
            // The fallback parses a CameraReset, shows its message, then posts its uid rather than
            // the one from getDeviceUid.
            CameraReset cameraReset = CloudMessage.parseCameraReset(body);
            UiMessageHelper.showMessage(cameraReset.getMessage());
            String uid = cameraReset.getUid();
            RxBus.getInstance().post("EVENT_STRING_$_CAMERA_MANUAL_RESET", uid);
        }
    }

    /**
     * Classifies a low-power camera as off, on or in standby by comparing server_time with the
     * device and heartbeat times in the body, then posts a single LiteOsStatus event, or none for
     * types other than 200 and 300.
     */
    public static void handleLiteOsState(String body) {
        LiteOsState liteOsState = CloudMessage.parseLiteOsState(body);
        String deviceId = CloudMessage.getDeviceUid(body);

        int type = liteOsState.getType();
        String dev_time = liteOsState.getDev_time();
        String dev_heart_time = liteOsState.getDev_heart_time();
        int server_time = liteOsState.getServer_time();
        try {
            // The logged id is masked by SecurityUtil, and the text null id replaces an empty id.
            // A GeneralSecurityException is only printed, so a logging failure never stops the
            // status check.
            FileUtils.appendLog(FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getIpcLock(), BaseApplication.getContext()), String.format(Locale.US, "handleLiteOsStateResponse ==> id: %s ; type: %d ; dev_time: %s ;  server_time: %d ;  dev_heart_time: %s ;", SecurityUtil.maskId(TextUtils.isEmpty(deviceId) ? "null id" : deviceId), type, dev_time, server_time, dev_heart_time));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // A missing or literal null device time falls back to server_time, which makes stadby_dif
        // zero. A missing heartbeat becomes 0, which makes power_dif equal to server_time, so it
        // reaches the threshold whenever server_time is at least that large.
        if (TextUtils.isEmpty(dev_time) || dev_time.equals("null"))
            dev_time = String.valueOf(server_time);
        if (TextUtils.isEmpty(dev_heart_time) || dev_heart_time.equals("null"))
            dev_heart_time = "0";

        // Only digit strings pass. Anything else, such as a negative number, posts status 5 on the
        // STATE key instead of being parsed.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher devTimeMatcher = pattern.matcher(dev_time);
        Matcher heartTimeMatcher = pattern.matcher(dev_heart_time);

        if (!devTimeMatcher.matches() || !heartTimeMatcher.matches()) {
            RxBus.getInstance().post("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE",
                    new LiteOsStatus(deviceId, 5));
        } else {

            int dev_time_int = Integer.parseInt(dev_time);
            int dev_heart_time_int = Integer.parseInt(dev_heart_time);

            // Both differences are in the unit server_time uses. For example, server_time 1000,
            // dev_time 940 and heartbeat 950 give stadby_dif 60 and power_dif 50.
            int stadby_dif = server_time - dev_time_int;
            int power_dif = server_time - dev_heart_time_int;


            f_2.b("handleLiteOsStateRqs stadby_dif = " + stadby_dif);
            f_2.b("handleLiteOsStateRqs check power dif = " + power_dif);

            // power_dif at or above this threshold counts as powered off. In the example above, 50
            // is below 90, so the device is treated as on.
            int timeout = 90;

            // Devices in this set get a longer heartbeat timeout
            if (extendedTimeoutIds.contains(deviceId)) {
                timeout = 210;
                f_2.f("IpcSocketRespHandler-handleLiteOsStateResponse: " + timeout);
            }

            // Type 200 reports only off (status 0) or on (status 1). Type 300 reports off, or else
            // the standby difference as the status.
            if (type == 200) {
                if (power_dif >= timeout) {
                    RxBus.getInstance().post(
                            "EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF",
                            new LiteOsStatus(deviceId, 0));
                    // Returning here keeps the power-on event from being posted right after the
                    // power-off event.
                    return;
                }
                RxBus.getInstance().post(
                        "EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_ON",
                        new LiteOsStatus(deviceId, 1));
            } else if (type == 300) {
                if (power_dif >= timeout) {
                    RxBus.getInstance().post(
                            "EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF",
                            new LiteOsStatus(deviceId, 0));
                    return;
                }
                // The status carries stadby_dif itself (60 in the example), so subscribers receive
                // a time difference rather than a 0/1 flag.
                RxBus.getInstance().post(
                        "EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_STATE",
                        new LiteOsStatus(deviceId, stadby_dif));
            }
        }
    }


    public static void handleLoginTimeout(String body) {
        // Credentials are cleared before the login route opens. The route carries the
        // logout_test_account_timeout extra, and afterwards all activities are finished and the
        // ready flag is set.
        int typeValue = CloudMessage.getTypeValue(body);
        if (typeValue == 0) {
            f_2.k("SocketService -- server check testAccount timeout");
            UserHelper.clearUserCredentials();
            // Starting an activity from outside an Activity context requires NEW_TASK;
            // EXCLUDE_FROM_RECENTS keeps this task out of the recent-apps list.
            ARouter.getInstance().build("/login/Login").withFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .withString("logout_test_account_timeout", "logout_test_account_timeout")
                    .navigation();
            AppManager.getInstance().finishAllActivities();
            BaseApplication.getInstance().setFlagReady(true);
            AppManager.getInstance().finishAllActivities();
        }
    }

    public static void handleWakeCamera(String body) {
        // Status 1 on a zero type value, 0 otherwise. Both go to the same key, so subscribers
        // branch on the status.
        int typeValue = CloudMessage.getTypeValue(body);
        String deviceId = CloudMessage.getDeviceUid(body);
        if (typeValue == 0) {
            f_2.h("LO_TAG").k("唤醒成功,等待设备连接TUTK==> " + DateUtil.formatUnixDefault(System.currentTimeMillis()));
            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA",
                    new LiteOsStatus(deviceId, 1));
        } else {
            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_WAKE_CAMERA",
                    new LiteOsStatus(deviceId, 0));
        }
    }

    public static void handleTutkReply(String body) {
        f_2.h("LO_TAG").k("收到设备连接TUTK成功响应==> " + DateUtil.formatUnixDefault(System.currentTimeMillis()));
        // Uses the same 1/0 mapping as handleWakeCamera, but on the TUTK reply key.
        int typeValue = CloudMessage.getTypeValue(body);
        String deviceId = CloudMessage.getDeviceUid(body);
        if (typeValue == 0) {
            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY",
                    new LiteOsStatus(deviceId, 1));
        } else {
            RxBus.getInstance().post("EVENT_LISTEOSSTATUS_$_CAMERA_TUTK_SOCKET_REPLY",
                    new LiteOsStatus(deviceId, 0));
        }
    }

}
