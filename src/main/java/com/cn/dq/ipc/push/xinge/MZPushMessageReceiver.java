/*
 * Logs the Meizu push SDK's registration, status and message callbacks inside the XG push
 * integration, and turns camera and user control payloads into local actions. onReceive first lets
 * the superclass handle the intent, then reads the "pushMessage" extra. That extra arrives either
 * as a MessageV3 whose params map holds a "payload" string, or as a JSON string with the payload
 * under data.extra.parameters.payload. Both shapes feed handleNotificationMessage, which checks
 * the JSON, asks JsonParser for a control type and dispatches to the IBasePushControlAction
 * methods below. Those methods delegate to CameraPushMsgUtil and GsonParser; unbind, owner
 * cancel-share and reset also remove a topic through the MiPush singleton.
 */
package com.cn.dq.ipc.push.xinge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.api.GsonParser;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.push.IBasePushControlAction;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.util.CameraPushMsgUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.orhanobut.logger.Logger;

public class MZPushMessageReceiver extends com.tencent.android.mzpush.MZPushMessageReceiver implements IBasePushControlAction {
    /**
     * Log tag for every Logger call in this receiver, which keeps Meizu-channel output apart from
     * the "XGPush" tag used by XGMessageReceiver.
     */
    private static final String TAG = "XGPush-meizu";

    @Override
    public void onRegister(Context context, String regId) {
        Logger.t(TAG).d("onRegister--->  s : " + regId);
    }

    @Override
    public void onMessage(Context context, String message) {
        Logger.t(TAG).d("onMessage--->  s : " + message);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        Logger.t(TAG).d("onUnRegister--->  b : " + b);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Logger.t(TAG).d("onPushStatus--->  pushSwitchStatus : " + pushSwitchStatus.toString());
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Logger.t(TAG).d("onRegisterStatus--->  registerStatus : " + registerStatus.toString());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Logger.t(TAG).d("onUnRegisterStatus--->  unRegisterStatus : " + unRegisterStatus.toString());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Logger.t(TAG).d("onSubTagsStatus--->  subTagsStatus : " + subTagsStatus.toString());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Logger.t(TAG).d("onSubAliasStatus--->  subAliasStatus : " + subAliasStatus.toString());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive sits outside the try, so the SDK's own handling runs before any parsing
        // here, and only failures in the extraction below are caught and logged.
        super.onReceive(context, intent);
        try {
            Logger.t(TAG).d("onReceive---> intent  : " + intent.toString());
            Bundle bundle = intent.getExtras();
            Logger.t(TAG).d("onReceive---> extras  : " + bundle);
            // An intent without extras has no push message to decode, so nothing more is done.
            if (null == bundle) return;

            // The same key can hold two shapes; a value that is neither a MessageV3 nor a String
            // is ignored without logging.
            Object object = bundle.get("pushMessage");
            if (object instanceof MessageV3) {
                MessageV3 message = (MessageV3) object;
                Logger.t(TAG).d("onReceive---> message  : " + message);
                // The cast expects the "payload" parameter to be a String, and any other type
                // throws a ClassCastException that the outer catch logs. A missing key gives null,
                // which is passed on unchanged.
                String payload = (String) message.getParamsMap().get("payload");
                Logger.t(TAG).d("onReceive---> payload : " + payload);
                handleNotificationMessage(payload);
            } else if (object instanceof String) {
                // 路径: data.extra.parameters.payload
                JSONObject json = JSONObject.parseObject(object.toString());
                // fastjson's getJSONObject returns null for an absent key, so a missing level such
                // as "extra" causes a NullPointerException on the next step. parseObject throws on
                // text that is not JSON; both failures end in the catch below.
                JSONObject dataJson = json.getJSONObject("data");
                JSONObject extraJson = dataJson.getJSONObject("extra");
                JSONObject parametersJson = extraJson.getJSONObject("parameters");
                JSONObject payloadJson = parametersJson.getJSONObject("payload");
                Logger.t(TAG).d("onReceive---> message Object : " + payloadJson.toJSONString());
                // Re-serialising the payload object gives handleNotificationMessage the same kind
                // of string input that the MessageV3 branch passes.
                handleNotificationMessage(payloadJson.toJSONString());
            }
        } catch (Exception e) {
            // Parse and cast failures are only logged, so a malformed push is dropped with no
            // other effect.
            Logger.t(TAG).e(e, "onReceive---> message eeeee : ");
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // Apart from the superclass call, this Intent overload only logs; control payloads are
        // decoded in onReceive, not here.
        super.onMessage(context, intent);
        Logger.t(TAG).d("onMessage---> intent  : " + intent.toString());
        Bundle bundle = intent.getExtras();
        Logger.t(TAG).d("onMessage---> extras  : " + bundle);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        super.onNotifyMessageArrived(context, message);
        Logger.t(TAG).d("onNotifyMessageArrived---> intent  : " + message);
    }

    /**
     * Shared dispatcher for both payload shapes. Text that StringUtils.checkJson rejects is
     * ignored, and otherwise JsonParser.parseControl yields an AppConfig control constant. Any
     * value that matches no case falls to default and does nothing.
     */
    private void handleNotificationMessage(String message) {
        if (!StringUtils.checkJson(message)) {
            return;
        }

        final int message_type = JsonParser.parseControl(message);
        switch (message_type) {
            case AppConfig.CONTROL_CAMERA_UNBIND: {
                // Title and content are passed as empty strings in every case, so the handlers
                // rely only on the raw JSON, or on nothing when they take no JSON.
                onControlCameraUnbindReceived("", "", message);
                break;
            }
            case AppConfig.CONTROL_CAMERA_RENAME:
                onControlCameraRenameReceived("", "", message);
                break;
            case AppConfig.CONTROL_CAMERA_SHARE:
                // The share and sub-account cancel handlers take no JSON, so the message body is
                // not forwarded for these two types.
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
            // Both user-message cases call the same handler and differ only in the type value that
            // reaches GsonParser.saveLocalUserMsg.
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
        // The string returned by unbindCamera is used directly as the topic name to remove through
        // the MiPush singleton.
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
        // The result of cameraCancelShare becomes the topic that the MiPush singleton unsets, as
        // in the unbind and reset handlers.
        String result = CameraPushMsgUtil.cameraCancelShare(json);
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), result);
    }

    @Override
    public void onControlCameraCancelCamBySubReceived(String title, String content) {
        CameraPushMsgUtil.cameraDeleteShare();
    }

    @Override
    public void onControlCameraAlarmReceived(String title, String content, String json) {
        // The flag is false on this receive path; CameraPushMsgUtil decides from the JSON which
        // alarm, doorbell or call handling applies.
        CameraPushMsgUtil.judgeCameraAlarmDoorbellCallType(json, false);
    }

    @Override
    public void onControlCameraAlarmClicked(String json) {
    }

    @Override
    public void onControlCameraResetReceived(String title, String content, String json) {
        // Reset follows the same pattern as unbind: handleCameraReset processes the JSON and
        // returns the topic that is then removed through MiPush.
        String macStr = CameraPushMsgUtil.handleCameraReset(json);
        MiPush.getInstance().unsetTopic(BaseApplicationLike.context(), macStr);
    }

    @Override
    public void onControlCameraAccessRecordsReceived(String title, String content) {
    }

    @Override
    public void onControlUserMsgReceived(int type, String json) {
        // Stores the raw JSON together with its control type through GsonParser, which is how the
        // notice and personal variants stay distinguishable.
        GsonParser.saveLocalUserMsg(json, type);
    }

    @Override
    public void onControlUserMsgClicked(int type) {
    }
}
