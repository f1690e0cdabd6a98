/*
 * Handlers for camera push messages, which log their input, parse the raw data string through
 * CloudMessage where they take one, and then post an RxBus event, set the "refresh" preference,
 * build an Intent or start an activity. The cancel-share, reset and unbind handlers return a key
 * of the user name and device uid joined by an underscore. The intent builders and
 * startDoorbellActivity target RouterActivity when BaseApplication.isTestMode() is true and
 * AppStart otherwise, each with an action string and the NEW_TASK plus CLEAR_TOP flags.
 * judgeDoorbellCallType routes by picture type into handleDoorbellCall, which decides whether
 * startDoorbellActivity runs.
 */
package app.push.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.device.lock.CloudMessage;
import app.rx.RxBus;
import b.n.a.f_2;

import com.callatro.lib.common.base.AppStart;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RouterActivity;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;

import java.util.List;

public class CameraPushMsgUtil {

    /**
     * Posts the cancel-share event with the device uid and returns "userName_uid", e.g. user name
     * "u" and uid "X1" give "u_X1".
     */
    public static String handleCancelShare(String data) {
        f_2.h("CameraPushMsgUtil").i("--cameraCancelShare--------------data = " + data);
        String uid = CloudMessage.getDeviceUid(data);
        String userName = CloudMessage.getUserName(data);
        String isShareName = userName + "_" + uid;
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", uid);

        // handleRename, handleShare, handleReset and handleUnbind set this same "refresh" flag.
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        return isShareName;
    }

    public static void handleDeleteShare() {
        f_2.h("CameraPushMsgUtil").i("--cameraDeleteShare--------------start");
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", 0);
    }

    /**
     * Renames only the first camera in the shared list whose uid matches; the rename event and
     * refresh flag are posted even when no camera matches or the list is empty.
     */
    public static void handleRename(String data) {
        f_2.h("CameraPushMsgUtil").i("--cameraRename--------------data = " + data);
        String name = CloudMessage.getCameraName(data);
        String uid = CloudMessage.getDeviceUid(data);
        List<Camera> cameras = BaseApplication.getInstance().getCameras();
        if (!ListUtils.isEmpty(cameras)) {
            int size = cameras.size();
            for (int i = 0; i < size; i++) {
                if (uid.equals(cameras.get(i).getUid())) {
                    cameras.get(i).setName(name);
                    break;
                }
            }
        }
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", 0);
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
    }

    public static void handleShare() {
        f_2.h("CameraPushMsgUtil").i("--cameraShare--------------start");
        RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", 0);
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
    }

    /**
     * Builds, but does not start, an intent with action OPEN_ALARM_PIC carrying the parsed alarm
     * picture fields as extras.
     */
    public static Intent buildAlarmIntent(String data) {
        f_2.h("CameraPushMsgUtil").i("--handleCameraAlarm--------------data = " + data);
        AlarmPicture alarmPicture = CloudMessage.parsePictureInfo(data);
        String picPath = alarmPicture.getPicPath();
        // For paths holding ".avi$e$", only the text after that marker is kept; e.g.
        // "a.avi$e$b.jpg" splits into ["a.avi", "b.jpg"] and picPath becomes "b.jpg".
        if (picPath.contains(".avi$e$")) {
            String[] split = picPath.split("\\$e\\$");
            picPath = split[1];
        }
        f_2.b("CameraPushMsgUtil--handleCameraAlarm----picPath ----> " + picPath);

        boolean activityExist = BaseApplication.getInstance().isTestMode();
        f_2.h("CameraPushMsgUtil").i("--handleUserMsg--isActivityExist =   " + activityExist);

        Intent intent;
        if (activityExist) {
            intent = new Intent(BaseApplication.getContext(), RouterActivity.class);
        } else {
            intent = new Intent(BaseApplication.getContext(), AppStart.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("OPEN_ALARM_PIC");
        Bundle bundle = new Bundle();
        bundle.putString("uid", alarmPicture.getUid());
        bundle.putString("picPath", picPath);
        bundle.putString("picTime", alarmPicture.getPicTime());
        bundle.putInt("picType", alarmPicture.getPicType());
        bundle.putString("bucket_name", alarmPicture.getBucket_name());
        bundle.putString("end_point", alarmPicture.getEnd_point());
        intent.putExtras(bundle);
        return intent;
    }

    public static String handleReset(String data) {
        f_2.h("CameraPushMsgUtil").i("--handleCameraReset--------------data = " + data);
        String userName = CloudMessage.getUserName(data);
        String uid = CloudMessage.getDeviceUid(data);
        String resetName = userName + "_" + uid;
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_MANUAL_RESET", uid);

        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        return resetName;
    }

    /**
     * Opens the doorbell screen only when RecordStorage.isAutoSave() is true; for the current
     * camera it is further held back while recording, and for any other uid it opens directly.
     */
    public static void handleDoorbellCall(String data) {
        f_2.h("CameraPushMsgUtil").i("--handleDoorbellCallType--------------data = " + data);
        String uid = CloudMessage.getDeviceUid(data);
        if (RecordStorage.isAutoSave()) {
            if (BaseApplication.getInstance().getCurrentCamera().getUid().equals(uid)) {
                if (!RecordStorage.isRecording()) {
                    startDoorbellActivity(data);
                }
            } else {
                startDoorbellActivity(data);
            }
        }
    }

    /**
     * Builds, without starting, an OPEN_USER_MESSAGE intent against the given context, carrying
     * control under "user_msg_control".
     */
    public static Intent buildUserMsgIntent(Context context, int control) {

        boolean activityExist = BaseApplication.getInstance().isTestMode();
        f_2.h("CameraPushMsgUtil").i("--handleUserMsg--isActivityExist =   " + activityExist);

        Intent intent;
        if (activityExist) {
            intent = new Intent(context, RouterActivity.class);
        } else {
            intent = new Intent(context, AppStart.class);
        }
        intent.setAction("OPEN_USER_MESSAGE");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("user_msg_control", control);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Dispatches on the picture type: call types go to handleDoorbellCall, type 3 is only logged,
     * type 10 posts "push_reset", and any other type does nothing.
     */
    public static void judgeDoorbellCallType(String data, boolean modeChange) {
        f_2.h("CameraPushMsgUtil").i("--judgeCameraAlarmDoorbellCallType--------------data = " + data);
        int type = CloudMessage.getPicType(data);
        if (isDoorbellType(type)) {//CALL
            // With no stored login timestamp the default 0 makes the difference the whole current
            // epoch time, so the call passes the 5000 ms check.
            long timestamp = PreferenceUtil.getLongOr(BaseApplication.getContext(), "login_timestamp", 0L);
            long timeDif = System.currentTimeMillis() - timestamp;
            f_2.d("judgeCameraAlarmDoorbellCallType time dif = " + timeDif);
            // A call arriving within 5000 ms after login is dropped unless modeChange is set; e.g.
            // a timestamp 3000 ms old skips handleDoorbellCall while one 6000 ms old runs it.
            if (modeChange) {
                handleDoorbellCall(data);
            } else if (timeDif > 5000L) {
                handleDoorbellCall(data);
            }
            // This log runs for every call type, including calls dropped by the time check.
            f_2.f("CameraPushMsgUtil-judgeCameraAlarmDoorbellCallType: Call");
        } else if (type == 3) {//DOORBELL
            f_2.f("CameraPushMsgUtil-judgeCameraAlarmDoorbellCallType: DOORBELL");
        } else if (type == 10) {
            RxBus.getInstance().post("push_reset", 1);
        }
    }

    private static boolean isDoorbellType(int type) {
        return type == 2 || type == 6 || type == 33 || type == 34 || type == 35;
    }

    /**
     * Starts the activity from the application context, which needs the NEW_TASK flag; the raw
     * push data is passed on under "call_push_data".
     */
    private static void startDoorbellActivity(String data) {
        f_2.h("CameraPushMsgUtil").i("--startDoorbellActivity--------------data = " + data);

        boolean activityExist = BaseApplication.getInstance().isTestMode();
        f_2.h("CameraPushMsgUtil").i("--startDoorbellActivity--isActivityExist =   " + activityExist);

        Intent intent;
        if (activityExist) {
            intent = new Intent(BaseApplication.getContext(), RouterActivity.class);
        } else {
            intent = new Intent(BaseApplication.getContext(), AppStart.class);
        }
        intent.setAction("OPEN_DOORBELL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("call_push_data", data);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * Same shape as handleCancelShare: posts the unbind event with the uid, sets the refresh flag
     * and returns "userName_uid".
     */
    public static String handleUnbind(String data) {
        f_2.h("CameraPushMsgUtil").i("--unbindCamera--------------data = " + data);
        String uid = CloudMessage.getDeviceUid(data);
        String userName = CloudMessage.getUserName(data);
        String unbindName = userName + "_" + uid;
        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", uid);

        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        return unbindName;
    }
}
