/*
 * Receives Firebase Cloud Messaging messages and routes each by the control code parsed from the
 * JSON under the data key "message". Each one becomes a local notification plus a side effect.
 * Messages with a notification payload are treated as camera events and use its title and body.
 * Data-only messages are treated as user messages, whose title and text are parsed from the JSON
 * itself. Unbind, reset and cancel-by-main-account events also unsubscribe the topic that
 * CameraPushMsgUtil returns, through FcmPush. Each notification takes its id from the shared
 * counter Config.notificationIdentifier, which is incremented once per notification shown.
 */
package com.cn.dq.ipc.push.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.GsonParser;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.push.IBasePushControlAction;
import com.cn.dq.ipc.util.CameraPushMsgUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.zalrario.pugnotification.notification.PugNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements IBasePushControlAction {

    private static final String TAG = "FcmPush";
    /**
     * Data-payload key whose value is the JSON string carrying the control code and event details.
     */
    public static final String KEY = "message";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Messages with an empty data payload are ignored entirely, even if they carry a
            // notification.
            Logger.t(TAG).d("Message data payload: " + remoteMessage.getData());

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Logger.t(TAG).d("Message Notification Body: " + remoteMessage.getNotification().getBody());
                Logger.t(TAG).d("Message Notification title: " + remoteMessage.getNotification().getTitle());
                // The notification title and body become the shown text. The data JSON selects the
                // action.
                handleOnMessageReceive(remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(),
                        remoteMessage.getData().get(KEY));
            } else {
                handleOnMessageReceive(remoteMessage.getData().get(KEY));
            }
        }
    }

    /**
     * 处理摄像头推送（带通知标题和内容）
     */
    private void handleOnMessageReceive(String title, String mAlertContent, String customContent) {
        // Content that fails the JSON check is dropped silently, and unknown control codes fall
        // through to default.
        if (StringUtils.checkJson(customContent)) {
            int control = JsonParser.parseControl(customContent);
            switch (control) {
                case AppConfig.CONTROL_CAMERA_REST:
                    // The device parameter of these handlers receives the whole JSON custom
                    // content, not a bare device id.
                    onControlCameraResetReceived(title, mAlertContent, customContent);
                    break;
                case AppConfig.CONTROL_CAMERA_UNBIND:
                    onControlCameraUnbindReceived(title, mAlertContent, customContent);
                    break;
                case AppConfig.CONTROL_CAMERA_ALARM:
                    onControlCameraAlarmReceived(title, mAlertContent, customContent);
                    break;
                case AppConfig.CONTROL_CAMERA_ACCESS_RECORDS:
                    onControlCameraAccessRecordsReceived(title, mAlertContent);
                    break;
                case AppConfig.CONTROL_CAMERA_RENAME:
                    onControlCameraRenameReceived(title, mAlertContent, customContent);
                    break;
                case AppConfig.CONTROL_CAMERA_SHARE:
                    onControlCameraShareReceived(title, mAlertContent);
                    break;
                case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT:
                    onControlCameraCancelCamByMainReceived(title, mAlertContent, customContent);
                    break;
                case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT:
                    onControlCameraCancelCamBySubReceived(title, mAlertContent);
                    break;
			default:
				break;
            }
        }
    }

    /**
     * 处理用户推送（仅数据，无通知字段）
     */
    private void handleOnMessageReceive(String mAlertContent) {
        // Only the two user-message codes are handled, and both take the same path. Any other code
        // is ignored.
        if (StringUtils.checkJson(mAlertContent)) {
            int control = JsonParser.parseControl(mAlertContent);
            switch (control) {
                case AppConfig.CONTROL_USER_MSG_PERSON:
                case AppConfig.CONTROL_USER_MSG_NOTICE:
                    onControlUserMsgReceived(control, mAlertContent);
                    break;
            }
        }
    }


    @Override
    public void onControlCameraUnbindReceived(String title, String content, String device) {
        pugNotification(title, content);
        // Shows the notification first, then asks FcmPush to unsubscribe, on a background thread,
        // the topic name that unbindCamera derives from the JSON.
        FcmPush.getInstance().unsetTopic(null,CameraPushMsgUtil.unbindCamera(device));
    }

    @Override
    public void onControlCameraRenameReceived(String title, String content, String device) {
        pugNotification(title, content);
        // Rename and share events only notify and pass the event to CameraPushMsgUtil. No topic is
        // changed.
        CameraPushMsgUtil.cameraRename(device);
    }

    @Override
    public void onControlCameraShareReceived(String title, String content) {
        pugNotification(title, content);
        CameraPushMsgUtil.cameraShare();
    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String title, String content, String device) {
        pugNotification(title, content);
        // Same pattern as unbind: notify, then unsubscribe the topic derived from the JSON.
        FcmPush.getInstance().unsetTopic(null,CameraPushMsgUtil.cameraCancelShare(device));
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String title, String content) {
        pugNotification(title, content);
        CameraPushMsgUtil.cameraDeleteShare();
    }

    @Override
    public void onControlCameraAlarmReceived(String title, String content, String customContent) {
        // The alarm path builds its own tap target from the JSON before showing anything.
        CameraPushMsgUtil.judgeCameraAlarmDoorbellCallType(customContent, false);
        Intent dismissIntent = CameraPushMsgUtil.handleCameraAlarm(customContent);
        // The request code is the current counter value, which pugNotificationWithPi then uses as
        // the notification id before incrementing. For example, counter 5 gives request code 5 and
        // notification 5, and the counter becomes 6. FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with the same code.
        PendingIntent dismissPendingIntent = PendingIntent.getActivity(BaseApplicationLike.context(), Config.notificationIdentifier, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        pugNotificationWithPi(title, content, dismissPendingIntent);
    }

    @Override
    public void onControlCameraAlarmClicked(String customContent) {

    }

    @Override
    public void onControlCameraResetReceived(String title, String content, String device) {
        pugNotification(title, content);
        // Reset unsubscribes the topic returned by handleCameraReset, in the same way as unbind.
        FcmPush.getInstance().unsetTopic(null,CameraPushMsgUtil.handleCameraReset(device));
    }

    @Override
    public void onControlCameraAccessRecordsReceived(String title, String content) {
        pugNotification(title, content);
    }

    @Override
    public void onControlUserMsgReceived(int control, String content) {
        // 第一步：保存入数据库
        GsonParser.saveLocalUserMsg(content, control);
        // 第二步：解析通知栏标题和内容
        String title = JsonParser.parseUserMsgNoticeTitle(content);
        String msgContent = JsonParser.parseUserMsgNoticeContent(content);
        // 第三步：构造点击跳转并弹出通知栏
        Intent intent = CameraPushMsgUtil.handleUserMsg(MyFirebaseMessagingService.this, control);
        // As with alarms, the request code equals the id the next notification will take.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, Config.notificationIdentifier, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The message was already saved to the database, so it stays stored even when an empty
        // title or text suppresses this notification.
        pugNotificationWithPi(title, msgContent, pendingIntent);
    }


    @Override
    public void onControlUserMsgClicked(int control) {

    }

    private void pugNotificationWithPi(String title, String content, PendingIntent dismissPendingIntent) {
        // Both title and content must be non-empty. Otherwise nothing is shown and the counter
        // stays unchanged.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            // The post-increment gives each shown notification a fresh id, so a new one is added
            // beside earlier ones instead of replacing them.
            PugNotification.with(this)
                    .load()
                    .identifier(Config.notificationIdentifier++)
                    .title(title)
                    .message(content)
                    .smallIcon(R.drawable.mipush_small_notification)
                    .largeIcon(R.mipmap.ic_launcher)
                    .flags(Notification.DEFAULT_ALL)
                    .autoCancel(true)
                    .click(dismissPendingIntent)
                    .simple()
                    .build();
        }
    }

    private void pugNotification(String title, String content) {
        // Same checks and settings as pugNotificationWithPi, but with no click PendingIntent
        // attached.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            PugNotification.with(this)
                    .load()
                    .identifier(Config.notificationIdentifier++)
                    .title(title)
                    .message(content)
                    .smallIcon(R.drawable.mipush_small_notification)
                    .largeIcon(R.mipmap.ic_launcher)
                    .flags(Notification.DEFAULT_ALL)
                    .autoCancel(true)
                    .simple()
                    .build();
        }
    }
}
