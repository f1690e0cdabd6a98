/*
 * Handles XG push callbacks: registration, tag, text-message and click callbacks are only logged,
 * while the notification-shown callback extracts a payload and runs camera and user control
 * actions. onNotifactionShowedResult reads the custom content and, for push channel 0 only, parses
 * it with org.json and takes its "payload" field. handleNotificationMessage checks that string,
 * maps it to an AppConfig control type through JsonParser, and dispatches to the
 * IBasePushControlAction methods, which delegate to CameraPushMsgUtil, GsonParser and the MiPush
 * singleton. The same dispatch table appears in MZPushMessageReceiver, so a control type added to
 * only one of them is ignored on the other channel.
 */
package com.cn.dq.ipc.push.xinge;

import android.content.Context;

import com.cn.dq.ipc.api.GsonParser;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.push.IBasePushControlAction;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.util.CameraPushMsgUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver implements IBasePushControlAction {
    private static final String TAG = "XGPush";
    /**
     * Key of the custom-content field that holds the control JSON; it is checked with isNull
     * before getString reads it.
     */
    private static final String PAYLOAD = "payload";

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
        Logger.t(TAG).d("onRegisterResult---> errorCode : " + errorCode + "  ; xgPushRegisterResult : " + xgPushRegisterResult.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Logger.t(TAG).d("onUnregisterResult---> errorCode : " + errorCode);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Logger.t(TAG).d("onSetTagResult---> errorCode : " + errorCode + "  ; tagName : " + tagName);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Logger.t(TAG).d("onDeleteTagResult---> errorCode : " + errorCode + "  ; tagName : " + tagName);
    }

    // 消息的回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        // Text messages are only logged here; control payloads are acted on when a notification is
        // shown.
        Logger.t(TAG).d("onTextMessage---> xgPushTextMessage : " + xgPushTextMessage.toString());
    }

    // 通知点击的回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        // Clicks are only logged, so neither onControlCameraAlarmClicked nor
        // onControlUserMsgClicked is reached from this callback.
        Logger.t(TAG).d("onNotifactionClickedResult--->  xgPushClickedResult : " + xgPushClickedResult.toString());
    }

    // 通知展示的回调
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        Logger.t(TAG).d("onNotifactionShowedResult---> channel  ==> " + xgPushShowedResult.getPushChannel() + "    ;  xgPushShowedResult : " + xgPushShowedResult.toString());

        // Control actions run when the notification is displayed, not when it is tapped, so they
        // take effect even if the user never opens it.
        try {
            String customContent_str = xgPushShowedResult.getCustomContent();
            // 只处理通道 0 的消息
            if (xgPushShowedResult.getPushChannel() == 0) {
                // Custom content that is not valid JSON, or is null, makes the org.json
                // constructor throw, and the catch below logs the error.
                JSONObject json = new JSONObject(customContent_str);
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case skips handling.
                if (!json.isNull(PAYLOAD)) {
                    // Android's org.json getString coerces non-string values; a nested object
                    // comes back as its JSON text, so the payload can be sent either as an object
                    // or as an escaped string.
                    String payload = json.getString(PAYLOAD);
                    Logger.t(TAG).d("onNotifactionShowedResult payload value:" + payload);
                    handleNotificationMessage(payload);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.t(TAG).e(e, "onNotifactionShowedResult✖✖✖:");
        }
    }

    private void handleNotificationMessage(String message) {
        // The log comes before validation, so payloads that checkJson rejects still show up in the
        // log.
        Logger.t(TAG).d("handleNotificationMessage  data " + message);
        if (!StringUtils.checkJson(message)) {
            return;
        }

        // The control type chooses one handler. Types outside the listed AppConfig constants reach
        // default and are ignored.
        final int message_type = JsonParser.parseControl(message);
        switch (message_type) {
            case AppConfig.CONTROL_CAMERA_UNBIND: {
                // Title and content are always empty strings here; only handlers that take JSON
                // get the message body.
                onControlCameraUnbindReceived("", "", message);
                break;
            }
            case AppConfig.CONTROL_CAMERA_RENAME:
                onControlCameraRenameReceived("", "", message);
                break;
            case AppConfig.CONTROL_CAMERA_SHARE:
                onControlCameraShareReceived("", "");
                break;
            case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT:
                onControlCameraCancelCamByMainReceived("", "", message);
                break;
            case AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT:
                onControlCameraCancelCamBySubReceived("", "");
                break;
            case AppConfig.CONTROL_CAMERA_ALARM:
                Logger.t(TAG).d("CONTROL_CAMERA_ALARM-----> ");
                onControlCameraAlarmReceived("", "", message);
                break;
            case AppConfig.CONTROL_CAMERA_REST:
                onControlCameraResetReceived("", "", message);
                break;
            // The notice and personal user-message cases share one handler and pass message_type
            // so the stored record keeps which case it was.
            case AppConfig.CONTROL_USER_MSG_NOTICE:
                Logger.t(TAG).d("CONTROL_USER_MSG_NOTICE all user -----> " + message);
                onControlUserMsgReceived(message_type, message);
                break;
            case AppConfig.CONTROL_USER_MSG_PERSON:
                Logger.t(TAG).d("CONTROL_USER_MSG_PERSON  user person-----> " + message);
                onControlUserMsgReceived(message_type, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onControlCameraUnbindReceived(String title, String content, String json) {
        // unbindCamera's return value is used as the topic name that is removed through the MiPush
        // singleton.
        String macStr = CameraPushMsgUtil.unbindCamera(json);
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), macStr);
    }

    @Override
    public void onControlCameraRenameReceived(String title, String content, String json) {
        CameraPushMsgUtil.cameraRename(json);
    }

    @Override
    public void onControlCameraShareReceived(String title, String content) {
        CameraPushMsgUtil.cameraShare();
    }

    @Override
    public void onControlCameraCancelCamByMainReceived(String title, String content, String json) {
        // The string returned by cameraCancelShare is the topic unset through MiPush, matching the
        // unbind and reset handlers.
        String result = CameraPushMsgUtil.cameraCancelShare(json);
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), result);
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String title, String content) {
        CameraPushMsgUtil.cameraDeleteShare();
    }

    @Override
    public void onControlCameraAlarmReceived(String title, String content, String json) {
        // The flag is false on this path, as in the Meizu receiver; CameraPushMsgUtil picks the
        // alarm handling from the JSON.
        CameraPushMsgUtil.judgeCameraAlarmDoorbellCallType(json, false);
    }

    @Override
    public void onControlCameraAlarmClicked(String json) {
    }

    @Override
    public void onControlCameraResetReceived(String title, String content, String json) {
        // The reset result is handled like unbind: the returned string becomes the MiPush topic to
        // drop.
        String macStr = CameraPushMsgUtil.handleCameraReset(json);
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), macStr);
    }

    @Override
    public void onControlCameraAccessRecordsReceived(String title, String content) {
    }

    @Override
    public void onControlUserMsgReceived(int type, String json) {
        // Persists the raw JSON and its control type through GsonParser.
        GsonParser.saveLocalUserMsg(json, type);
    }

    @Override
    public void onControlUserMsgClicked(int type) {
    }
}
