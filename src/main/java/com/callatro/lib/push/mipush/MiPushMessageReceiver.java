/*
 * Receives callbacks from the Xiaomi push SDK's PushMessageReceiver, keeps the latest registration
 * ID, alias, topic, accept-time window and message in instance fields, and routes notification
 * payloads by their control code. Arrived notifications go through handleNotificationMessage to
 * the IBasePushControlAction handlers, which hand off to CameraPushMsgUtil, UserMsgStore or
 * MiPushManager. Clicked notifications go through handleNotificationMessageClick, which reacts
 * only to alarm and user-message codes. Pass-through messages are only stored in the fields. The
 * registration ID alone is also persisted, through PreferenceUtil under "mipush_regId".
 */
package com.callatro.lib.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.device.lock.CloudMessage;
import b.core.base.common.utils.JsonUtil;
import app.camera.wakeup.PreferenceUtil;
import app.push.camera.CameraPushMsgUtil;
import app.push.camera.UserMsgStore;
import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.push.IBasePushControlAction;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.n;
import com.xiaomi.mipush.sdk.o;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver implements IBasePushControlAction {

    /**
     * Each field holds the value from the most recent callback on this receiver instance, with no
     * locking.
     */
    private String mRegId;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mUserAccount;
    private static final String TAG = "MiPush";

    public MiPushMessageReceiver() {
        super();
    }

    @Override
    public void onReceiveRegisterResult(Context context, n cmdMessage) {
        String command = cmdMessage.b();
        List<String> arguments = cmdMessage.c();
        // cmdArg1 is null when the argument list is null or empty, so a successful register with
        // no arguments stores a null ID.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only a result code e() of 0 stores the ID; any other code keeps the previous mRegId
            // and preference value.
            if (cmdMessage.e() == 0L) {
                mRegId = cmdArg1;
                f_2.h(TAG).k("mRegId-----> " + mRegId);
                // Stored in preferences so the ID is available beyond this receiver instance.
                PreferenceUtil.putString(BaseApplication.getContext(), "mipush_regId", mRegId);
            } else {
                f_2.h(TAG).d("onReceiveRegisterResult--register-- " + cmdMessage.d() + " --- " + cmdMessage.e());
            }
        }
    }
    @Override
    public void onCommandResult(Context context, n cmdMessage) {
        String command = cmdMessage.b();
        List<String> arguments = cmdMessage.c();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch matches the exact command string; a command matching none of them changes
        // nothing.
        if ("register".equals(command)) {
            if (cmdMessage.e() == 0L) {
                mRegId = cmdArg1;
            } else {
                f_2.h(TAG).d("onCommandResult--register-- " + cmdMessage.d() + " --- " + cmdMessage.e());
            }
        } else if ("set-alias".equals(command)) {
            if (cmdMessage.e() == 0L) {
                mAlias = cmdArg1;
            } else {
                f_2.h(TAG).d("onCommandResult--set mAlias-- " + cmdMessage.d() + " --- " + cmdMessage.e());
            }
        } else if ("unset-alias".equals(command)) {
            if (cmdMessage.e() == 0L) {
                // A successful unset stores the removed alias in mAlias, the same field a
                // successful set writes.
                mAlias = cmdArg1;
            } else {
                f_2.h(TAG).d("onCommandResult--unset mAlias-- " + cmdMessage.d() + " --- " + cmdMessage.e());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (cmdMessage.e() == 0L) {
                mTopic = cmdArg1;
            } else {
                f_2.h(TAG).d("onCommandResult--subscribe mTopic-- " + cmdMessage.d() + " --- " + cmdMessage.e());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (cmdMessage.e() == 0L) {
                mTopic = cmdArg1;
            } else {
                f_2.h(TAG).d("onCommandResult--unsubscribe mTopic-- " + cmdMessage.d() + " --- " + cmdMessage.e());
            }
        } else if ("accept-time".equals(command)) {
            // Both ends of the window are recorded only on code 0; a failed accept-time leaves
            // them unchanged with no other effect.
            if (cmdMessage.e() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    private void handleNotificationMessage(String message) {
        // Payloads that JsonUtil does not accept as JSON are dropped before the control code is
        // read.
        if (!JsonUtil.isJson(message)){
            return;
        }
        int control = CloudMessage.getControl(message);
        f_2.b("接受消息处理-->MiPushMessageReceiver--handleNotificationMessage-control->" + control);
        // Control codes map to actions, e.g. 6 rename, 13 reset, 7 or 1009 share, 5 or 1008
        // unbind, 8 or 1010 cancel by main account, 9 or 1011 cancel by sub-account, 12 alarm, 21
        // or 22 user message; any other code is ignored.
        switch (control) {
            case 6:
                onControlCameraRenameReceived("", "", message);//app更名
                break;
            case 13:
                onControlCameraResetReceived("", "", message);//复位
                break;
            case 7:
            case 1009:
                // The share and sub-account cancel handlers take no message, so the payload is not
                // passed on for these codes.
                onControlCameraShareReceived("", "");
                break;
            case 5:
            case 1008:
                onControlCameraUnbindReceived("", "", message);
                break;
            case 8://取消分享主账号
            case 1010:
                onControlCameraCancelCamByMainReceived("", "", message);
                break;
            case 9://取消分享 子账号
            case 1011:
                onControlCameraCancelCamBySubReceived("", "");
                break;
            case 12://report alarm
                f_2.h(TAG).k("CONTROL_CAMERA_ALARM-----> ");
                onControlCameraAlarmReceived("", "", message);
                break;
            case 21: //user notice msg
            case 22: //user person msg
                // Codes 21 and 22 differ only in the log text; both store the message with its
                // code.
                if (control == 21) {
                    f_2.h(TAG).k("CONTROL_USER_MSG_NOTICE all user -----> " + message);
                }else if (control == 22){
                    f_2.h(TAG).k("CONTROL_USER_MSG_PERSON  user person-----> " + message);
                }
                onControlUserMsgReceived(control, message);
                break;
            default:

                break;

        }
    }

    private void handleNotificationMessageClick(String message) {
        if (!JsonUtil.isJson(message)) {
            return;
        }
        int control = CloudMessage.getControl(message);
        // Only alarm (12) and user-message (21, 22) clicks open a screen; other codes do nothing
        // on click.
        switch (control) {
            case 12://alarm notification clicked
                onControlCameraAlarmClicked(message);
                break;
            case 21://user message notification clicked
            case 22:
                onControlUserMsgClicked(control);
                break;
            default:
                break;

        }
    }

    @Override
    public void onControlCameraRenameReceived(String serialNumber, String apiKey, String message) {//app更名
        CameraPushMsgUtil.handleRename(message);
    }

    @Override
    public void onControlCameraAccessRecordsReceived(String serialNumber, String apiKey) {//access record
    }

    @Override
    public void onControlCameraAlarmClicked(String message) {//报警信息 点击通知
        // The intent is built from the alarm payload and started from the application context.
        Intent intent = CameraPushMsgUtil.buildAlarmIntent(message);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * @param message 报警 信息
     */
    @Override
    public void onControlCameraAlarmReceived(String serialNumber, String apiKey, String message) {//报警
        CameraPushMsgUtil.judgeDoorbellCallType(message, false);
    }

    @Override
    public void onControlCameraResetReceived(String serialNumber, String apiKey, String message) {//复位
        // The String returned by handleReset is used as the topic to unsubscribe, so the reset
        // camera stops receiving topic messages.
        MiPushManager.getInstance().unsetTopic(BaseApplication.getContext(), CameraPushMsgUtil.handleReset(message));
    }

    @Override
    public void onControlCameraShareReceived(String serialNumber, String apiKey) {

        CameraPushMsgUtil.handleShare();
    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String serialNumber, String apiKey, String message) {//取消分享主账号
        // Same pattern as reset: handleCancelShare returns the topic that is then unsubscribed.
        MiPushManager.getInstance().unsetTopic(BaseApplication.getContext(), CameraPushMsgUtil.handleCancelShare(message));
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String serialNumber, String apiKey) {//取消分享 子账号
        CameraPushMsgUtil.handleDeleteShare();
    }

    @Override
    public void onControlCameraUnbindReceived(String serialNumber, String apiKey, String message) {//解绑
        // handleUnbind returns the topic of the unbound camera, which is unsubscribed here.
        MiPushManager.getInstance().unsetTopic(BaseApplication.getContext(), CameraPushMsgUtil.handleUnbind(message));
    }

    @Override
    public void onControlUserMsgReceived(int control, String message) {//用户消息
        // The control code is stored with the message so notice (21) and personal (22) messages
        // can be told apart.
        UserMsgStore.saveUserMsg(message, control);
    }

    @Override
    public void onControlUserMsgClicked(int control) {//点击消息
        // The control code picks the intent, and the activity is started from the application
        // context.
        Intent intent = CameraPushMsgUtil.buildUserMsgIntent(BaseApplication.getContext(), control);
        BaseApplication.getContext().startActivity(intent);
    }
    @Override
    public void onNotificationMessageArrived(Context context, o pushMessage){
        mMessage = pushMessage.c();
        // Only the first non-empty of g(), a() and h() is recorded, so a topic message never
        // updates mAlias or mUserAccount.
        if (!TextUtils.isEmpty(pushMessage.g())) {
            mTopic = pushMessage.g();
        } else if (!TextUtils.isEmpty(pushMessage.a())) {
            mAlias = pushMessage.a();
        } else if (!TextUtils.isEmpty(pushMessage.h())) {
            mUserAccount = pushMessage.h();
        }
        if (TextUtils.isEmpty(mMessage)) {
            // When c() is empty the text falls back to the "payload" entry of d(), cast to String;
            // a missing entry leaves mMessage null, which the JSON check then drops.
            mMessage = (String) pushMessage.d().get("payload");
            f_2.h(TAG).k("MiPushonNotificationMessageArrived-----> mMessage from xinge  xinge = "+pushMessage.toString());
        }else{
            f_2.h(TAG).k("MiPushonNotificationMessageArrived-----> mMessage from xiaomi xiaomi = "+pushMessage.toString());
        }


        handleNotificationMessage(mMessage);

    }
    @Override
    public void onNotificationMessageClicked(Context context, o pushMessage){
        mMessage = pushMessage.c();
        if (!TextUtils.isEmpty(pushMessage.g())) {
            mTopic = pushMessage.g();
        } else if (!TextUtils.isEmpty(pushMessage.a())) {
            mAlias = pushMessage.a();
        } else if (!TextUtils.isEmpty(pushMessage.h())) {
            mUserAccount = pushMessage.h();
        }

        // Unlike onNotificationMessageArrived, no "payload" fallback is tried before dispatching
        // the click.
        handleNotificationMessageClick(mMessage);
        f_2.h(TAG).k("MiPushonNotificationMessageClicked-----> mMessage = " + pushMessage.toString());
    }
    @Override
    public void onReceivePassThroughMessage(Context context, o pushMessage){
        mMessage = pushMessage.c();
        if (!TextUtils.isEmpty(pushMessage.g())) {
            mTopic = pushMessage.g();
        } else if (!TextUtils.isEmpty(pushMessage.a())) {
            mAlias = pushMessage.a();
        } else if (!TextUtils.isEmpty(pushMessage.h())) {
            mUserAccount = pushMessage.h();
        }

        // Pass-through messages are not dispatched; their text is only stored in the fields.
        f_2.h(TAG).k("MiPushonReceivePassThroughMessage-----> MiPushMessage = " + pushMessage.toString());
         f_2.h(TAG).k("MiPushonReceivePassThroughMessage-----> mMessage = " + mMessage);
    }
}
