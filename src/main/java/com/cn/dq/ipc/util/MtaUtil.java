/*
 * Sends custom key-value analytics events through StatService, each tagged with one
 * underscore-joined string that starts with the signed-in user name from AppConfig. Event names
 * and property keys are constants here. Each public sender builds one Properties entry from a
 * fixed key plus values taken from its arguments or from a Camera, then tracks it against the
 * application context. Every sender first asks isUploadMta and sends nothing when it is false, and
 * the Camera-based senders also skip a null camera. The class keeps no state, so calls may come in
 * any order.
 */
package com.cn.dq.ipc.util;

import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 腾讯移动分析(MTA)统计工具类
 */
public class MtaUtil {
    /**********************添加连接摄像机****************************/
    /**
     * 连接摄像机
     */
    public static final String EVENT_CAMERA_BIND_TYPE = "CameraBindType";

    /**
     * Event name sent by statisticsWithNameSsidModleSystem, which always uses it instead of taking
     * an event argument.
     */
    public static final String EVENT_CAMERA_BIND_ERROR = "BindCameraError";

    /**
     * Fixed event of BindingTimeout.
     */
    public static final String EVENT_CAMERA_BIND_TIMEOUT = "BindCameraTimeOut";

    /**
     * Fixed event of BindLiteOsLinuxError; BindLiteOsLinuxTimeout uses the same property key but
     * sends the timeout event below instead.
     */
    public static final String EVENT_LITEOS_LINUX_BIND_ERROR = "BindLiteOsLinuxError";

    public static final String EVENT_LITEOS_LINUX_BIND_TIMEOUT = "BindLiteOsLinuxTimeout";

    /**********************摄像机通讯****************************/
    /**
     * 首个I帧失败事件
     */
    public static final String EVENT_CAMERA_FIRST_IFRAME_FAILED = "FirstIFrameFailed";

    /**
     * TuTK连接失败事件
     */
    public static final String EVENT_CAMERA_TUTK_CONNECT_FAILED = "TuTkConnectFailed";

    /**
     * lite OS 录像开播事件，进入播放录像的事件
     */
    public static final String EVENT_LITEOS_RECORD_PLAY_START = "liteOsRecordPlay";

    /**
     * 播放时录像事件
     */
    public static final String EVENT_PLAY_RECORD = "PlayRecord";

    /**
     * 播放时截图事件
     */
    public static final String EVENT_PLAY_SCREEN_SHOT = "PlayScreenShot";

    /**
     * lite OS 选择SD卡播放视频事件
     */
    public static final String EVENT_LITEOS_SD_CARD = "LiteOsPlaySD";
    /**
     * 选择SD卡tab播放视频事件
     */
    public static final String EVENT_PLAY_SD_CARD = "PlaySD";

    /**
     * 点击播放事件
     */
    public static final String EVENT_PLAY_START = "PlayStart";

    /**
     * 点击回放播放事件
     */
    public static final String EVENT_PLAY_BACK_START = "PlayBackStart";

    /**
     * 点击播放手机对讲事件
     */
    public static final String EVENT_PLAY_START_SPEAKER = "PlayTalkBack";

    /**
     * 点击播放四画面事件
     */
    public static final String EVENT_PLAY_FOUR_PICTURE = "PlayFourPicture";
    /**
     * 点击播放全屏事件
     */
    public static final String EVENT_PLAY_LANDSCAPE = "PlayLandscape";

    /**
     * 云存储上传开关
     */
    public static final String EVENT_CLOUD_STORAGE_UPLOAD_SWITCH = "CloudStorageUploadSwitch";

    /**
     * 云存储删除操作
     */
    public static final String EVENT_CLOUD_STORAGE_DELETE = "CloudStorageDelete";
    /**
     * 云存储播放操作
     */
    public static final String EVENT_CLOUD_STORAGE_PLAY = "CloudStoragePlay";

    /**
     * 下载操作
     */
    public static final String EVENT_RECFILES_DOWNLOAD = "RecFilesDownload";
    /**
     * 设置录制
     */
    public static final String EVENT_CAMERA_RECORD_SET = "CameraRecordSet";

    /**
     * 点击PTZ存储按钮事件
     */
    public static final String EVENT_PLAY_PTZ_SAVE = "PlayPtzSave";

    /**
     * 点击PTZ定位按钮事件
     */
    public static final String EVENT_PLAY_PTZ_GOTO = "PlayPtzGoto";

    /**
     * 播放儿歌事件
     */
    public static final String EVENT_PLAY_SONG = "PlayChildrenSong";

    /**
     * 分享摄像机
     */
    public static final String EVENT_SHARE_CAMERA = "ShareCamera";


    /**********************Customer service客服电话****************************/
    public static final String EVENT_CONTACT_SERVICE = "ContactService";

    /**********************Always on or off alarm sound 一直开启或者关闭报警声音****************************/
    public static final String EVENT_CAMERA_ALARM_SOUND = "CameraAlarmSound";


    /**********************Message 推送消息****************************/
    public static final String EVENT_MSG_CHECK_PIC = "MsgCheck";
    /**
     * Event names with no fixed sender in this class are plain constants; they reach StatService
     * only as the eventName argument of the generic statistics methods.
     */
    public static final String EVENT_MSG_REQUEST = "MsgRequest";

    /**
     * 移动轨迹日志上传
     */
    public static final String EVENT_CAMERA_MOVE_TRACE = "CameraMovingTrace";

    /**
     * Another plain event name; no method here chooses it on its own.
     */
    public static final String EVENT_CAMERA_SHORT_VIDEO_ALARM = "CameraShortVideoAlarm";

    /**
     * 转发报警图片
     */
    public static final String EVENT_SHARE_ALARM_IMAGE = "ShareAlarmImage";
    /**
     *分享截图图片
     */
    public static final String EVENT_SHARE_SCREENSHOTS_IMAGE = "ShareScreenshotsImage";

    /**
     * 云存储下载
     */
    public static final String EVENT_CLOUD_STORAGE_DOWNLOAD = "CloudStorageDownload";

    /**
     * 云存储购买
     */
    public static final String EVENT_CLOUD_STORAGE_BUY = "CloudStorageBuy";

    /** 智能锁 */
    public static final String EVENT_FUN_SMART_LOCK = "FunSmartLock";
    /** 门铃 */
    public static final String EVENT_FUN_DOORBELL = "FunDoorbell";
    /** 遥控器 */
    public static final String EVENT_FUN_REMOTE_CONTROL = "FunRemoteControl";

    /**
     * 摄像机连接异常[userName_gId_uid_tutkMethod_errorCode_time]
     */
    public static final String KEY_USERNAME_GID_UID_TUTKMETHOD_ERRORCODE_TIME = "userName_gId_uid_tutkMethod_errorCode_time";
    /**
     * 帐号名
     */
    private static final String KEY_USERNAME = "userName";
    /**
     * 帐号名+类型
     */
    private static final String KEY_USERNAME_TYPE = "userName_type";
    /**
     * 帐号名+机型+gid
     */
    private static final String KEY_USERNAME_MODELID_GID = "userName_modelId_gId";
    /**
     * Key whose value comes from getNameMidGidUidType; its last field is whatever uidType string
     * the caller passes.
     */
    private static final String KEY_USERNAME_MODELID_GID_UID_SD = "userName_modelId_gId_uid_sd";

    /**
     * Key used only by statisticsWithUidType; its value is user name, uid and type joined by
     * underscores.
     */
    private static final String KEY_USERNAME_UID_BINDTYPE = "userName_uid_type";
    /**
     * This key and the timeout key below carry the same four fields, user name, SSID, model and
     * system, and differ only in the event they are sent with.
     */
    private static final String KEY_USERNAME_SSID_MODLE_SYSTEM = "userName_SSID_Modle_System";
    public static final String KEY_USERNAME_SSID_MODEL_SYSTEM_TIMEOUT = "userName_SSID_Model_System_timeout";
    /**
     * Six-field key shared by both LiteOS/Linux bind methods: user name, SSID, model, system,
     * device and bind type.
     */
    public static final String USERNAME_SSID_MODEL_SYSTEM_TYPE_REALTYPE_BINDTYPE = "userName_SSID_Model_System_DeviceType_BindType";

    /**
     * String codes 0 through 4, one per purchase mode; they are plain values and take no part in
     * the methods below.
     */
    public static final String CLOUD_BUY_MODE_REFILL_CARD = "0";//补充券
    public static final String CLOUD_BUY_MODE_MEAL_CARD = "1";//套餐券
    public static final String CLOUD_BUY_MODE_ALIPAY = "2";//支付宝
    public static final String CLOUD_BUY_MODE_WXPAY = "3";//微信
    public static final String CLOUD_BUY_MODE_STRIPE = "4";//Stripe


    /**
     * Tags an event with user name plus a caller type, e.g. user1 and type 2 give userName_type =
     * user1_2. Because the value is built by concatenation, a null type is written as the text
     * null.
     */
    public static void statisticsWithNameType(String type, String eventName) {
        if (isUploadMta()) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME_TYPE, AppConfig.getUserName() + "_" + type);
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), eventName, properties);
        }
    }

    /**
     * The only variant whose value is the bare user name, with no suffix.
     */
    public static void statisticsWithName(String eventName) {
        if (isUploadMta()) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME, AppConfig.getUserName());
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), eventName, properties);
        }
    }

    /**
     * Records userName_modelId_gId for one camera; a null camera sends nothing.
     */
    public static void statisticsWithNameMidGid(Camera mCamera, String eventName) {
        if (isUploadMta() && mCamera != null) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME_MODELID_GID, getNameMidGid(mCamera));
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), eventName, properties);
        }
    }

    /**
     * Joins user, model id and gid: user1, model 5 and gid G7 give user1_5_G7.
     */
    private static String getNameMidGid(Camera mCamera) {
        return AppConfig.getUserName() + "_" + String.valueOf(mCamera.getModelId()) + "_" + mCamera.getGid();
    }

    /**
     * Like statisticsWithNameMidGid, but the key and value also carry the camera uid and a
     * caller-given type.
     */
    public static void statisticsWithNameMidGidUidType(Camera mCamera, String uidType, String eventName) {
        if (isUploadMta() && mCamera != null) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME_MODELID_GID_UID_SD, getNameMidGidUidType(mCamera, uidType));
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), eventName, properties);
        }
    }

    /**
     * Extends the getNameMidGid value with uid and uidType: user1, 5, G7, uid U9 and type T give
     * user1_5_G7_U9_T.
     */
    private static String getNameMidGidUidType(Camera mCamera, String uidType) {
        return AppConfig.getUserName() + "_" + String.valueOf(mCamera.getModelId())
                + "_" + mCamera.getGid() + "_" + mCamera.getUid() + "_" + uidType;
    }

    /**
     * Takes the uid as a plain string rather than from a Camera, so there is no null guard, and a
     * null uid is written as the text null.
     */
    public static void statisticsWithUidType(String uid, String type, String eventName) {
        if (isUploadMta()) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME_UID_BINDTYPE, AppConfig.getUserName() + "_" + uid + "_" + type);
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), eventName, properties);
        }
    }

    /**
     * Reports a bind error with SSID, model and system. The event is fixed to
     * EVENT_CAMERA_BIND_ERROR and cannot be chosen by the caller.
     */
    public static void statisticsWithNameSsidModleSystem(String ssid, String modleName, String system) {
        if (isUploadMta()) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME_SSID_MODLE_SYSTEM, AppConfig.getUserName() + "_" + ssid + "_" + modleName + "_" + system);
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), MtaUtil.EVENT_CAMERA_BIND_ERROR, properties);
        }
    }

    /**
     * Same four fields as the bind-error method, but sent under the timeout key with
     * EVENT_CAMERA_BIND_TIMEOUT.
     */
    public static void BindingTimeout(String ssid, String modleName, String system) {
        if (isUploadMta()) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME_SSID_MODEL_SYSTEM_TIMEOUT, AppConfig.getUserName() + "_" + ssid + "_" + modleName + "_" + system);
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), MtaUtil.EVENT_CAMERA_BIND_TIMEOUT, properties);
        }
    }

    /**
     * Builds the six-field value and sends it as EVENT_LITEOS_LINUX_BIND_ERROR, e.g. user1, ssid
     * A, model M, system S, device D and type 1 give user1_A_M_S_D_1.
     */
    public static void BindLiteOsLinuxError(String ssid, String modleName, String system, String debice, String bindType) {
        if (isUploadMta()) {
            Properties properties = new Properties();
            properties.setProperty(USERNAME_SSID_MODEL_SYSTEM_TYPE_REALTYPE_BINDTYPE, AppConfig.getUserName() + "_" + ssid + "_" + modleName + "_" + system + "_" + debice + "_" + bindType);
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), MtaUtil.EVENT_LITEOS_LINUX_BIND_ERROR, properties);
        }
    }

    /**
     * Key and value are built exactly as in BindLiteOsLinuxError; only the event name,
     * EVENT_LITEOS_LINUX_BIND_TIMEOUT, differs.
     */
    public static void BindLiteOsLinuxTimeout(String ssid, String modleName, String system, String debice, String bindType) {
        if (isUploadMta()) {
            Properties properties = new Properties();
            properties.setProperty(USERNAME_SSID_MODEL_SYSTEM_TYPE_REALTYPE_BINDTYPE, AppConfig.getUserName() + "_" + ssid + "_" + modleName + "_" + system + "_" + debice + "_" + bindType);
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), MtaUtil.EVENT_LITEOS_LINUX_BIND_TIMEOUT, properties);
        }
    }


    /**
     * Gate for every sending method. It needs a non-debug build. Its second operand compares two
     * different string literals and is false, so as written this returns false in every build and
     * no event is tracked.
     */
    private static boolean isUploadMta() {
        return !BuildConfig.DEBUG && "debug".equals("release");
    }


    /**
     * 摄像机连接异常[userName_gId_uid_tutkMethod_errorCode_time]
     */
    public static void statisticsWithNameGidUidTUTKErrorCodeTime(Camera camera, String tutkMethod, int errorCode, String eventName) {
        // Records a connection failure. The camera null check also protects the getter calls in
        // the public helper below.
        if (isUploadMta() && camera != null) {
            Properties properties = new Properties();
            properties.setProperty(KEY_USERNAME_GID_UID_TUTKMETHOD_ERRORCODE_TIME, getNameGidUidTUTKMethodErrorCodeTime(camera, tutkMethod, errorCode));
            StatService.trackCustomKVEvent(BaseApplicationLike.context(), eventName, properties);
        }
    }

    /**
     * 摄像机连接异常[userName_gId_uid_tutkMethod_errorCode_time]
     *
     * @return userName_gId_uid_tutkMethod_errorCode_time
     */
    public static String getNameGidUidTUTKMethodErrorCodeTime(Camera camera, String tutkMethod, int errorCode) {
        // The value is user name, gid, uid, method, error code and the DateUtil reading divided by
        // 1000, so repeated reports of the same failure differ only in the last field, e.g. a
        // reading of 5000 with code -20 gives user1_G7_U9_m_-20_5. This helper has no null guard,
        // so callers must pass a non-null camera.
        long time = DateUtil.getGMTUnixTimeByCalendar() / 1000;
        return AppConfig.getUserName() + "_" + camera.getGid()  + "_" + camera.getUid() + "_" + tutkMethod + "_" + String.valueOf(errorCode) + "_" + String.valueOf(time);
    }
}
