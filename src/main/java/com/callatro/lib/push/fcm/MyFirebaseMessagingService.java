/*
 * Receives FCM callbacks and turns them into notifications and camera or user-message updates. o
 * ignores an n0 whose f() map is empty; otherwise it takes that map's "message" entry. When h() is
 * non-null, o passes the entry to dispatchControlMessage with h().c() and h().a() as title and
 * content; otherwise it passes it to handleUserMessage. Both methods parse a control code with
 * CloudMessage.parseControl and call the IBasePushControlAction handler for it, and several
 * handlers also ask FcmPush to drop a topic. Notifications share the static
 * RecordStorage.storageVersion counter, and q stores refreshed tokens.
 */
package com.callatro.lib.push.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import app.device.lock.CloudMessage;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.push.camera.CameraPushMsgUtil;
import app.push.camera.UserMsgStore;

import b.i.a.a.b_2;
import b.i.a.a.c_2;
import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.push.IBasePushControlAction;
import com.callatro.lib.push.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.n0;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements IBasePushControlAction {

    @Override
    public void o(n0 remoteMessage) {
        if (remoteMessage.f().size() > 0) {
            f_2.h("FcmPush").k("Message data payload: " + remoteMessage.f());

            if (remoteMessage.h() != null) {
                f_2.h("FcmPush").k("Message Notification Body: " + remoteMessage.h().a());
                f_2.h("FcmPush").k("Message Notification title: " + remoteMessage.h().c());
                String message = remoteMessage.f().get("message");
                // The message string goes on unchecked; the dispatcher tests it with
                // PathUtils.isValid before parsing.
                dispatchControlMessage(remoteMessage.h().c(), remoteMessage.h().a(), message);
            } else {
                String message = remoteMessage.f().get("message");
                handleUserMessage(message);

            }

        }


    }

    private void handleUserMessage(String message) {
        // Only codes 21 and 22 reach onControlUserMsgReceived; invalid messages and any other code
        // are dropped silently.
        if (PathUtils.isValid(message)){
            int control = CloudMessage.parseControl(message);
            switch (control) {
                case 21:
                case 22:
                    onControlUserMsgReceived(control, message);
                    break;
                default:
                    break;
            }
        }
    }

    private void dispatchControlMessage(String title, String content, String message) {
        // Codes map to handlers as follows: 114 and 116 to 119 only notify; 12 is alarm; 5/1008 is
        // unbind; 7/1009 is share; 6 is rename; 8/1010 and 9/1011 are cancellation by main or by
        // sub; 13 is reset; 17/1002 is access records. Any other code is ignored.
        if (PathUtils.isValid(message)){
            int control = CloudMessage.parseControl(message);
            f_2.b("接受消息处理-->MyFirebaseMessagingService--handleOnMessageReceive-control->" + control);
            switch (control) {
                case 114:
                case 116:
                case 117:
                case 118:
                case 119:
                    showNotification(title, content);
                    break;
                case 12:
                    onControlCameraAlarmReceived(title, content, message);
                    break;
                case 5:
                case 1008: {
                    onControlCameraUnbindReceived(title, content, message);
                }
                break;
                case 7:
                case 1009: {
                    onControlCameraShareReceived(title, content);
                }
                break;
                case 6: {
                    onControlCameraRenameReceived(title, content, message);
                }
                break;
                case 8:
                case 1010: {
                    onControlCameraCancelCamByMainReceived(title, content, message);
                }
                break;
                case 9:
                case 1011: {
                    onControlCameraCancelCamBySubReceived(title, content);
                }
                break;
                case 13: {
                    onControlCameraResetReceived(title, content, message);
                }
                break;
                case 17:
                case 1002: {
                    onControlCameraAccessRecordsReceived(title, content);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when title or content is null or empty, so a handler that also performs an
     * action still performs it, only without a notification.
     */
    private void showNotification(String title, String content) {
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        b_2 builder = c_2.b(this).a();
        // Passes the counter's current value, then increments the shared static, so each
        // notification gets a fresh value; e.g. 5 here leaves 6 for the next one.
        builder.d((RecordStorage.storageVersion ++));
        builder.j(title);
        builder.f(content);
        builder.i(R.mipmap.ic_launcher);
        builder.e(R.mipmap.ic_launcher);
        builder.c(Color.WHITE);
        builder.a(true);
        builder.h().a();
    }

    /**
     * Works like showNotification but also calls b(pendingIntent); on an early return the intent
     * is never attached.
     */
    private void showNotificationWithIntent(String title, String content, PendingIntent pendingIntent) {
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        b_2 builder = c_2.b(this).a();
        builder.d((RecordStorage.storageVersion ++));
        builder.j(title);
        builder.f(content);
        builder.i(R.mipmap.ic_launcher);
        builder.e(R.mipmap.ic_launcher);
        builder.c(Color.WHITE);
        builder.a(true);
        builder.b(pendingIntent);
        builder.h().a();
    }

    @Override
    public void onControlCameraAccessRecordsReceived(String title, String content) {
        showNotification(title, content);
    }

    @Override
    public void onControlCameraAlarmClicked(String message) {

    }

    @Override
    public void onControlCameraAlarmReceived(String title, String content, String message) {
        // judgeDoorbellCallType runs before the intent is built, with false as its second
        // argument.
        CameraPushMsgUtil.judgeDoorbellCallType(message, false);
        Intent intent = CameraPushMsgUtil.buildAlarmIntent(message);
        // The request code reads storageVersion before showNotificationWithIntent increments it,
        // so it equals the value given to builder.d: with 5, both use 5 and the counter then
        // becomes 6.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                BaseApplication.getContext(),
                RecordStorage.storageVersion,
                intent,
                PendingIntent.FLAG_IMMUTABLE);
        showNotificationWithIntent(title, content, pendingIntent);

    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String title, String content, String message) {
        showNotification(title, content);
        // The topic from handleCancelShare goes to unsetTopic, which formats it, unsubscribes it
        // and deletes its row on its own schedule.
        String topic = CameraPushMsgUtil.handleCancelShare(message);
        FcmPush.getInstance().unsetTopic(null, topic);
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String title, String content) {
        showNotification(title, content);
        CameraPushMsgUtil.handleDeleteShare();
    }

    @Override
    public void onControlCameraRenameReceived(String title, String content, String message) {
        showNotification(title, content);
        CameraPushMsgUtil.handleRename(message);
    }

    @Override
    public void onControlCameraResetReceived(String title, String content, String message) {
        showNotification(title, content);
        String topic = CameraPushMsgUtil.handleReset(message);
        FcmPush.getInstance().unsetTopic(null, topic);
    }

    @Override
    public void onControlCameraUnbindReceived(String title, String content, String message) {
        showNotification(title, content);
        String topic = CameraPushMsgUtil.handleUnbind(message);
        FcmPush.getInstance().unsetTopic(null, topic);
    }

    @Override
    public void onControlCameraShareReceived(String title, String content) {
        showNotification(title, content);
        CameraPushMsgUtil.handleShare();
    }

    @Override
    public void onControlUserMsgClicked(int type) {

    }

    @Override
    public void onControlUserMsgReceived(int type, String message) {
        // The message is saved before any notification is built, so it is stored even when an
        // empty title or content means nothing is shown.
        UserMsgStore.saveUserMsg(message, type);
        String title = CloudMessage.getNoticeTitle(message);
        String content = CloudMessage.getNoticeContent(message);
        Intent intent = CameraPushMsgUtil.buildUserMsgIntent(this, type);
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before creating a new
        // one, and FLAG_IMMUTABLE keeps its intent fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                RecordStorage.storageVersion,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        showNotificationWithIntent(title, content, pendingIntent);
    }

    @Override
    public void q(String token) {
        f_2.h("FcmPush").k("Refreshed token: " + token);
        // Same "fcm_token" key as PushUtil.checkFcmToken, so readers see whichever write came
        // last.
        PreferenceUtil.putString(BaseApplication.getContext(), "fcm_token", token);

        handleNewToken(token);
    }

    private void handleNewToken(String token) {

    }
}
