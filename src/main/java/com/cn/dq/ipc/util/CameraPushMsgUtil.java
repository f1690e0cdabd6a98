/*
 * Turns camera push or socket message payloads into app actions. Each handler parses the JSON
 * string with JsonParser and then does one of three things: starts or builds an Intent, posts an
 * RxBus event, or edits the camera list held by BaseApplicationLike. Doorbell calls pass from
 * judgeCameraAlarmDoorbellCallType through handleDoorbellCallType to startDoorbellActivity, which
 * launches the screen itself, while the alarm and user-message handlers return an Intent for the
 * caller to start. Each Intent targets the requested screen when MainActivity is alive and
 * AppStart otherwise. Most handlers set the "refresh" preference, and three return a topic built
 * as owner name, underscore, uid.
 */
package com.cn.dq.ipc.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraAlarm;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

public class CameraPushMsgUtil {
    private final static String TAG = "CameraPushMsgUtil";

    /**
     * Socket messages are always handled, but push messages only if more than 5000 ms have passed
     * since the stored login_timestamp (0 when unset). For example, login at 1000 ms and now 4000
     * ms gives dif 3000, so the push is dropped. Statistics record "1" for call types and "0" for
     * a plain ALARM_DOORBELL picture type; other types do nothing.
     */
    public static void judgeCameraAlarmDoorbellCallType(String data, boolean socket){
        Logger.t(CameraPushMsgUtil.TAG).i("--judgeCameraAlarmDoorbellCallType--------------data = " + data);
        int picType = JsonParser.parseAlarmPicType(data);
        if (AppConfig.isCallTypeToDoorBellActivity(picType)) {
            long login_time = PreferencesUtils.getLong(BaseApplicationLike.context(), "login_timestamp", 0);
            long dif = System.currentTimeMillis() - login_time;
            Logger.e("judgeCameraAlarmDoorbellCallType time dif = " + dif + "");
            if(socket) {
                handleDoorbellCallType(data);
            }else if(dif > 5000){
                handleDoorbellCallType(data);
            }
            MtaUtil.statisticsWithNameType("1","FunDoorbell");
        }else if(picType == AppConfig.ALARM_DOORBELL){
            MtaUtil.statisticsWithNameType("0","FunDoorbell");
        }
    }

    /**
     * Nothing opens unless Config allows the doorbell screen. A call from the currently selected
     * camera is suppressed while its preview is showing, and calls from any other camera always
     * open.
     */
    public static void handleDoorbellCallType(String data){
        Logger.t(CameraPushMsgUtil.TAG).i("--handleDoorbellCallType--------------data = " + data);
        String deviceUid = JsonParser.parseCameraUid(data);
        if (Config.isCameraDoorbellShow()) {
            if(BaseApplicationLike.getInstance().getCurCamera().getUid().equals(deviceUid)){
                if (!Config.isCameraPreview()) { //摄像机信息界面不进入门铃
                    startDoorbellActivity(data);
                }
            }else {
                startDoorbellActivity(data);
            }
        }
    }

    /**
     * Only builds the alarm-picture intent and does not start it; the parsed alarm fields travel
     * as extras whichever screen is targeted.
     */
    public static Intent handleCameraAlarm(String data){
        Logger.t(TAG).i("--handleCameraAlarm--------------data = " + data);
        CameraAlarm cameraAlarm = JsonParser.parseCameraAlarm(data);
        String picPath = cameraAlarm.getPicPath();
        // The split is on the literal "$e$" and keeps the second part, so "a.avi$e$b.jpg" becomes
        // "b.jpg".
        if(picPath.contains(".avi$e$")){
            String[] prePicPaths = picPath.split("\\$e\\$");
            picPath = prePicPaths[1];
        }
        Logger.d("CameraPushMsgUtil--handleCameraAlarm----picPath ----> " + picPath);
        boolean isMainAtyAlive = AppManager.isActivityExist(MainActivity.class);
        Logger.t(TAG).i("--handleUserMsg--isActivityExist =   " + isMainAtyAlive);
        Intent i;
        if(isMainAtyAlive){
            i = new Intent(BaseApplicationLike.context(), CameraAlarmPicActivity.class);
        }else {
            i = new Intent(BaseApplicationLike.context(), AppStart.class);
        }
        // The intent is created on the application context, so starting it from there needs
        // NEW_TASK. CLEAR_TOP removes activities above an existing instance of the target.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setAction("OPEN_ALARM_PIC");
        Bundle bundle = new Bundle();
        bundle.putString("uid", cameraAlarm.getUid());
        bundle.putString("picPath", picPath);
        bundle.putString("picTime", cameraAlarm.getPicTime());
        bundle.putInt("picType", cameraAlarm.getPicType());
        bundle.putString("bucket_name", cameraAlarm.getBucket_name());
        bundle.putString("end_point", cameraAlarm.getEnd_point());
        i.putExtras(bundle);
        return i;
    }

    /**
     * Unlike the alarm handler, this starts the activity at once and passes the raw JSON unchanged
     * as "call_push_data".
     */
    private static void startDoorbellActivity(String data) {
        Logger.t(TAG).i("--startDoorbellActivity--------------data = " + data);
        boolean isMainAtyAlive = AppManager.isActivityExist(MainActivity.class);
        Logger.t(TAG).i("--startDoorbellActivity--isActivityExist =   " + isMainAtyAlive);
        Intent i;
        if(isMainAtyAlive){
            i = new Intent(BaseApplicationLike.context(), CameraDoorbellActivity.class);
        }else {
            i = new Intent(BaseApplicationLike.context(), AppStart.class);
        }
        i.setAction("OPEN_DOORBELL");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("call_push_data", data);
        BaseApplicationLike.context().startActivity(i);
    }

    /**
     * Tells subscribers which uid was unbound, flags a list refresh and returns the topic, for
     * example owner "u1" and uid "AB12" give "u1_AB12".
     */
    public static String unbindCamera(String data){
        Logger.t(TAG).i("--unbindCamera--------------data = " + data);
        String uid = JsonParser.parseCameraUid(data);
        String masterName = JsonParser.parseCameraShareUser(data);
        String topic = masterName + "_" +uid;
        RxBus.getInstance().post("event_unbind_camera_success", uid);
        PreferencesUtils.putBoolean(BaseApplicationLike.context(),"refresh",true);
        return topic;
    }

    /**
     * Renames in place the first camera whose uid matches; the break stops at that first match. An
     * unknown uid changes no camera, but the event and refresh flag are still sent.
     */
    public static void cameraRename(String data){
        Logger.t(TAG).i("--cameraRename--------------data = " + data);
        String name = JsonParser.parseCameraName(data);
        String uid = JsonParser.parseCameraUid(data);
        List<Camera> lists = BaseApplicationLike.getInstance().getCameras();
        if(!ListUtil.isEmpty(lists)){
            int size = lists.size();
            for (int i = 0; i < size; i++){
                if(uid.equals(lists.get(i).getUid())){
                    lists.get(i).setName(name);
                    break;
                }
            }
        }
        RxBus.getInstance().post("event_camera_rename",1);
        PreferencesUtils.putBoolean(BaseApplicationLike.context(),"refresh",true);
    }

    /**
     * Carries no payload, only the event with 0, plus the refresh flag.
     */
    public static void cameraShare() {
        Logger.t(TAG).i("--cameraShare--------------start");
        RxBus.getInstance().post("event_camera_share_success",0);
        PreferencesUtils.putBoolean(BaseApplicationLike.context(),"refresh",true);
    }

    /**
     * Builds the same owner_uid topic as unbindCamera, but posts a different event.
     */
    public static String cameraCancelShare(String data){
        Logger.t(TAG).i("--cameraCancelShare--------------data = " + data);
        String uid = JsonParser.parseCameraUid(data);
        String masterName = JsonParser.parseCameraShareUser(data);
        String topic = masterName + "_" +uid;
        RxBus.getInstance().post("event_camera_cancel_share_success",uid);
        PreferencesUtils.putBoolean(BaseApplicationLike.context(),"refresh",true);
        return topic;
    }

    /**
     * Unlike the other handlers, this one leaves the refresh flag unset.
     */
    public static void cameraDeleteShare() {
        Logger.t(TAG).i("--cameraDeleteShare--------------start");
        RxBus.getInstance().post("event_camera_delete_share_success",0);
    }

    /**
     * Builds the same owner_uid topic as unbindCamera and posts the manual reset event with the
     * uid.
     */
    public static String handleCameraReset(String data) {
        Logger.t(TAG).i("--handleCameraReset--------------data = " + data);
        String masterName = JsonParser.parseCameraShareUser(data);
        String uid = JsonParser.parseCameraUid(data);
        String topic = masterName + "_" +uid;
        RxBus.getInstance().post("event_camera_manual_reset",uid);
        PreferencesUtils.putBoolean(BaseApplicationLike.context(),"refresh",true);
        return topic;
    }

    /**
     * Uses the caller's context rather than the application context, and carries control under
     * "user_msg_control".
     */
    public static Intent handleUserMsg(Context mContext, int control) {
        boolean isMainAtyAlive = AppManager.isActivityExist(MainActivity.class);
        Logger.t(TAG).i("--handleUserMsg--isActivityExist =   " + isMainAtyAlive);
        Intent i;
        if(isMainAtyAlive){
            i = new Intent(mContext,UserMessageActivity.class);
        }else {
            i = new Intent(mContext,AppStart.class);
        }
        i.setAction("OPEN_USER_MESSAGE");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("user_msg_control",control);
        i.putExtras(bundle);
        return i;
    }
}
