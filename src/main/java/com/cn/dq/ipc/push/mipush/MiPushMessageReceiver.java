/*
 * Receives Xiaomi push callbacks and turns them into app actions through the
 * IBasePushControlAction methods. On notification arrival and click, the JSON body is read for a
 * control code and handed to a per-code handler. Most handlers delegate to CameraPushMsgUtil, and
 * several then drop a topic through the MiPush singleton. Command results only cache the last reg
 * id, alias, topic and accept-time window in instance fields. The register result is also written
 * to preferences.
 */
package com.cn.dq.ipc.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn.dq.ipc.api.GsonParser;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.push.IBasePushControlAction;
import com.cn.dq.ipc.util.CameraPushMsgUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver implements IBasePushControlAction {

    private static final String TAG = "MiPush";

    /**
     * Each field holds the last value written by whichever callback ran. Any callback may
     * overwrite it, and only mRegId is also persisted.
     */
    private String mRegId;

    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through messages are only stored and logged. Unlike notifications, they are not
        // dispatched to any handler.
        mMessage = message.getContent();
        // Only the first non-empty value among topic, alias and user account is recorded, and the
        // other two keep their earlier values. The two notification callbacks below follow the
        // same rule.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        Logger.t(TAG).d("MiPushonReceivePassThroughMessage-----> MiPushMessage = " + message.toString());

        Logger.t(TAG).d("MiPushonReceivePassThroughMessage-----> mMessage = " + mMessage.toString());

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // Dispatches the content as it is, without the payload fallback that the arrival path
        // uses.
        handleNotificationMessageClick(mMessage);

        Logger.t(TAG).d("MiPushonNotificationMessageClicked-----> mMessage = " + message.toString());

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // 内容为空时从extra的payload中取消息
        if (TextUtils.isEmpty(mMessage)) {
            mMessage = message.getExtra().get("payload");
            Logger.t(TAG).d("MiPushonNotificationMessageArrived-----> mMessage from xinge  xinge = " + message.toString());

        } else {
            Logger.t(TAG).d("MiPushonNotificationMessageArrived-----> mMessage from xiaomi xiaomi = " + message.toString());
        }
        // The arrival path runs the received-side handlers, while clicks go through
        // handleNotificationMessageClick instead.
        handleNotificationMessage(mMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read defensively: a null or short list gives null rather than an index
        // error.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 marks success. Any other code is only logged and leaves the cached
            // field unchanged, and the same holds for each command branch below.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--register-- " + message.getReason() + " --- " + message.getResultCode());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--set mAlias-- " + message.getReason() + " --- " + message.getResultCode());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // On success the field records the alias that was just removed, not one that is
                // still bound.
                mAlias = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--unset mAlias-- " + message.getReason() + " --- " + message.getResultCode());
            }
        } else if ("subscribe-topic".equals(command)) {
            //订阅主题
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--subscribe mTopic-- " + message.getReason() + " --- " + message.getResultCode());
            }

        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            } else {
                Logger.t(TAG).e("onCommandResult--unsubscribe mTopic-- " + message.getReason() + " --- " + message.getResultCode());
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, the start and end of the window. A failure here
            // is neither logged nor cached.
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // On success the reg id is also stored in preferences under the key mipush_regId through
        // the application context, so it can be read outside this receiver instance.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Logger.t(TAG).d("mRegId----->" + " " + mRegId);

                //存sp
                PreferencesUtils.putString(BaseApplicationLike.context(), "mipush_regId", mRegId);
            } else {
                Logger.t(TAG).e("onReceiveRegisterResult--register-- " + message.getReason() + " --- " + message.getResultCode());
            }
        }

    }

    /**
     * 接收到通知信息，处理信息内容
     *
     * @param data
     */
    private void handleNotificationMessage(String data) {
        // Data that is not JSON is ignored. Title and message are passed as empty strings because
        // only the JSON body is available here, and unknown control codes fall to default and do
        // nothing.
        if (StringUtils.checkJson(data)) {
            int control = JsonParser.parseControl(data);
            switch (control) {
                case AppConfig.CONTROL_CAMERA_ALARM:
                    //设备报警
                    Logger.t(TAG).d("CONTROL_CAMERA_ALARM-----> ");

                    onControlCameraAlarmReceived("", "", data);
                    break;
                case AppConfig.CONTROL_CAMERA_SHARE:
                    //设备分享
                    onControlCameraShareReceived("", "");
                    break;
                case AppConfig.CONTROL_CAMERA_RENAME:
                    //修改设备名：刷新设备信息
                    onControlCameraRenameReceived("", "", data);
                    break;
                case AppConfig.CONTROL_CAMERA_UNBIND:
                    //摄像头解绑:取消订阅
                    onControlCameraUnbindReceived("", "", data);

                    break;
                case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT:
                    /**
                     *主账号取消分享
                     */
                    onControlCameraCancelCamByMainReceived("", "", data);
                    break;
                case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT:
                    /**
                     *副账号删除分享
                     */
                    onControlCameraCancelCamBySubReceived("", "");

                    break;
                case AppConfig.CONTROL_CAMERA_REST:
                    //摄像头恢复出厂
                    onControlCameraResetReceived("", "", data);

                    break;
                case AppConfig.CONTROL_USER_MSG_NOTICE:
                    //全体用户消息
                    Logger.t(TAG).d("CONTROL_USER_MSG_NOTICE all user -----> " + data);

                    // Both user message codes reach the same handler, which receives the code so
                    // it can tell a notice from a personal message.
                    onControlUserMsgReceived(control, data);
                    break;
                case AppConfig.CONTROL_USER_MSG_PERSON:
                    //个人用户消息
                    Logger.t(TAG).d("CONTROL_USER_MSG_PERSON  user person-----> " + data);

                    onControlUserMsgReceived(control, data);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 处理通知点击
     *
     * @param data
     */
    private void handleNotificationMessageClick(String data) {
        // Only alarms and the two user message codes react to a click. Clicks on share, rename,
        // unbind, cancel or reset notifications do nothing.
        if (StringUtils.checkJson(data)) {
            int control = JsonParser.parseControl(data);
            switch (control) {
                case AppConfig.CONTROL_CAMERA_ALARM:
                    onControlCameraAlarmClicked(data);
                    break;
                case AppConfig.CONTROL_USER_MSG_PERSON:
                case AppConfig.CONTROL_USER_MSG_NOTICE:
                    onControlUserMsgClicked(control);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onControlCameraUnbindReceived(String title, String message, String data) {
        // The value returned by unbindCamera is passed straight to unsetTopic as the topic to
        // drop.
        String uid = CameraPushMsgUtil.unbindCamera(data);
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), uid);
    }

    @Override
    public void onControlCameraRenameReceived(String title, String message, String data) {
        CameraPushMsgUtil.cameraRename(data);
    }

    @Override
    public void onControlCameraShareReceived(String title, String message) {
        CameraPushMsgUtil.cameraShare();
    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String title, String message, String data) {
        // Same flow as unbind: the value returned by the util becomes the topic to unsubscribe.
        String uid = CameraPushMsgUtil.cameraCancelShare(data);
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), uid);
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String title, String message) {
        CameraPushMsgUtil.cameraDeleteShare();
    }

    @Override
    public void onControlCameraAlarmReceived(String title, String message, String data) {
        CameraPushMsgUtil.judgeCameraAlarmDoorbellCallType(data, false);
    }

    @Override
    public void onControlCameraAlarmClicked(String data) {
        // Starts the activity described by the returned intent from the application context, not
        // from the context given to the receiver.
        Intent intent = CameraPushMsgUtil.handleCameraAlarm(data);
        BaseApplicationLike.context().startActivity(intent);
    }

    @Override
    public void onControlCameraResetReceived(String title, String message, String data) {
        String uid = CameraPushMsgUtil.handleCameraReset(data);
        // A reset device has its topic dropped in the same way as an unbound one.
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), uid);
    }

    @Override
    public void onControlCameraAccessRecordsReceived(String title, String message) {

    }


    @Override
    public void onControlUserMsgReceived(int control, String data) {
        // Hands the raw JSON and its control code to GsonParser, which saves the message locally.
        GsonParser.saveLocalUserMsg(data, control);
    }

    @Override
    public void onControlUserMsgClicked(int control) {
        // Builds the target intent from the control code and starts it from the application
        // context, like the alarm click.
        Intent intent = CameraPushMsgUtil.handleUserMsg(BaseApplicationLike.context(), control);
        BaseApplicationLike.context().startActivity(intent);
    }

}
