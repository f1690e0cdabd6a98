/*
 * Holds app-wide constants and a few mutable static fields that screens share through static
 * getters and setters. Integer codes cover protocol versions, connection states, camera settings,
 * cloud-service results and registration and login choices. String codes match cloud order and
 * service statuses. Several mode fields start at -1 and keep it until their setter runs, so
 * readers must treat -1 as not yet chosen. Two helpers build storage paths: they use external
 * storage when it is mounted writable and the app's internal files directory otherwise.
 */
package com.cn.dq.ipc.base;

import android.content.Context;
import android.os.Environment;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.StringUtils;

import java.io.File;

/**
 * All state lives in static fields that last as long as the process, so a value set from one
 * screen stays visible to every other caller until it is overwritten or the process ends.
 */
public class Config {
    public static float XROT = 0.0f;
    /**
     * Pixel count of one 1920 by 1080 frame, 2,073,600. It is not final, but DECODE_BUF_SIZE below
     * is computed once when the class loads, so a later change here does not carry over to it.
     */
    public static int DECODE_BUF_WIDTH_HEIGHT = 1920 * 1080; // buffer size 
    /**
     * One and a half units per pixel: 2,073,600 × 3 = 6,220,800, divided by 2 gives 3,110,400.
     * Multiplying before dividing keeps the int arithmetic exact, and the product stays well below
     * the int limit.
     */
    public static int DECODE_BUF_SIZE = DECODE_BUF_WIDTH_HEIGHT * 3 / 2;
    public static int notificationIdentifier = 1;
    public static final int LOADING_SHOW_MAX_TIME = 15;//显示加载框最长时间

    /**
     * ITEM and TIME_HEADER only need to differ from each other; code that switches on them relies
     * on 2 and 1 staying distinct.
     */
    public static final int ITEM = 2;
    public static final int TIME_HEADER = 1;

    public static final int PORT = 2133;
    public static final int bufferSize = 2;
    public static final int LITE_OS_WAKE_NUMBER = 16;
    public static final int SAVE_PTZ_POINT_MAX_NUM = 12;                 //云台预置点最大数量
    public static final String NOSCROLLVIEWPAGER_POSITION = "position";
    public static final String INTENT_CLOUD_SCHEME = "cloud_scheme";

    //智能锁
    public static final int SMART_LOCK_MAX_NUM = 2;
    public static final int SMART_LOCK_MAX_NUM_V2 = 20;
    public static final int SMART_LOCK_PROTOCOL_VERSION_1 = 1;
    public static final int SMART_LOCK_PROTOCOL_VERSION_2 = 2;

    public static final int INSTRUCTIONS_FOR_USE = 0;         //使用说明
    public static final int DEV_TROUBLESHOOTING = 1;          //产品疑难解答

    public static final int SMS_REGISTER = 0;                 //注册验证码
    public static final int SMS_RESET_PWD = 1;                //忘记密码验证码
    public static final int SMS_UP_MOBILE = 2;                //修改安全手机验证码
    public static final int SMS_UP_EMAIL = 3;                 //修改安全邮箱验证码

    /**
     * Codes 0 to 3 are real flip states and 4 marks a failed read, so a caller must handle 4
     * before treating the value as a flip setting.
     */
    public static final int CAMERA_FLIP_NONE = 0;                 //反转 无
    public static final int CAMERA_FLIP_HORIZONTAL = 1;           //反转 水平
    public static final int CAMERA_FLIP_VERTICAL = 2;             //反转 垂直
    public static final int CAMERA_FLIP_HORIZONTAL_VERTICAL = 3;  //反转 水平垂直
    public static final int CAMERA_FLIP_GET_FAILED = 4;           //反转 获取失败

    public static final int CAMERA_VIDEO_QUALITY_0 = 0;           //高清
    public static final int CAMERA_VIDEO_QUALITY_1 = 1;           //普清
    public static final int CAMERA_VIDEO_QUALITY_2 = 2;           //流畅
    public static final int CAMERA_VIDEO_QUALITY_3 = 3;           //自动

    public static final int CAMERA_TUTK_GET_FAILED = 0;           //配置授权 失败
    public static final int CAMERA_TUTK_GET_SUCCESS = 1;          //配置授权 成功

    public static final int CAMERA_ARLARM_OPEN = 1;               //开启声光报警
    public static final int CAMERA_ARLARM_CLOSE = 0;              //关闭声光报警

    /**
     * Connection states use the unordered codes 11, 22, 33 and 44, so compare them only for
     * equality. CONNECT_ING also equals PROTOCOL_VERSION_22, so the value alone cannot show
     * whether it is a connection state or a protocol version.
     */
    public static final int CONNECT_ING = 22;                     //正在连接
    public static final int CONNECT_ING_FOR_TUTK = 44;            //正在通过TUTK连接
    public static final int CONNECT_FAIL = 33;                    //连接失败
    public static final int CONNECT_SUCCESS = 11;                 //连接成功

    public static final int FOUR_SCREENS_COUNT = 4;                                      //四分屏
    /**
     * Highest of the protocol version constants in this class; the lower ones, 3 to 21, are
     * declared further down.
     */
    public static final int PROTOCOL_VERSION_22 = 22;                                     //当前最新

    /**
     * Night and day modes are 1 and 2, while the infrared automatic mode below is 0 in a separate
     * code set.
     */
    public static final int CAMERA_NIGHT_QUALITY_NIGHTMODE = 1;                           //夜视模式 夜晚
    public static final int CAMERA_NIGHT_QUALITY_DAYMODE = 2;                             //夜视模式 白天

    public static final int CAMERA_NIGHT_VISION_AUTOMODE = 0;                             //红外灯模式 自动

    public static final int PHOTO_MODE_NORMAL = 1;                                        //相册单选模式
    public static final int PHOTO_MODE_PICK = 2;                                          //相册多选模式
    public static final int PHOTO_MODE_PICK_ALL = 3;                                      //相册多选全选模式

    /**
     * Starts in single-select mode. setPhotoMode stores any int without checking it against the
     * three PHOTO_MODE_* values.
     */
    private static int PHOTO_MODE = PHOTO_MODE_NORMAL;                                    //相册的单选多选模式
    /**
     * Declared long while the version constants are int, so comparisons widen the int. The
     * starting value -1 is below every version constant, so a test such as version >=
     * PROTOCOL_VERSION_3 fails until setCurCameraProtocolVer stores a real version.
     */
    private static long curCameraProtocolVersion = -1;                                    //当前摄像机协议版本
    private static boolean isEditMsg = false;                                             //是否在编辑消息模式
    private static int position = 0;                                                      //获取ViewPager当前所在位置
    private static boolean isSelectAll = false;                                           //当前是否是全选状态

    public static final String CLOUD_STORAGE_CAMERA = "cloud_storage_camera";             //当前使用云存储的摄像机

    /**
     * Result codes: 0 for success, the 9000 range for order queries and cancellation, and the 8000
     * range for recording schemes, activation codes and cloud-service status.
     */
    public static final int CLOUD_STORAGR_SUCCESS = 0;                                    //云存储管理成功
    public static final int CLOUD_ORDER_QUERY_FAILED = 9001;                              //查询订单失败
    public static final int CLOUD_ORDER_LIST_EMPTY = 9002;                                //查询订单服务端返回列表为空
    public static final int CLOUD_ORDER_ID_EMPTY = 9003;                                  //没有订单id
    public static final int CLOUD_ORDER_CANCEL_FAILED = 9004;                             //取消订单失败
    public static final int CLOUD_RECORD_QUERY_FAILED = 8001;                             //查询方案失败
    public static final int CLOUD_RECORD_SCHEME_AREA_EMPTY = 8002;                        //录像方法地区为空
    public static final int CLOUD_RECORD_SCHEME_NOT_FOUND = 8003;                         //对应录像方案不存在
    public static final int CLOUD_RECORD_USERID_EMPTY = 8004;                             //没有userid
    public static final int CLOUD_RECORD_CAMERA_UID_EMPTY = 8005;                         //没有uid
    public static final int CLOUD_RECORD_SCHEMEID_EMPTY = 8006;                           //没有schemeid
    public static final int CLOUD_RECORD_VIRTUAL_CARD_ZERO = 8007;                        //购买的套餐中BasicCount，MotionCount，SpecialCount都为0
    public static final int CLOUD_RECORD_ACTIVE_CODE_EMPTY = 8008;                        //购买的套餐序列号为空
    public static final int CLOUD_RECORD_ENTITY_CARD_ACTIVE_CODE_NOT_EXIST = 8009;        //实体卡，序列号不存在
    public static final int CLOUD_RECORD_MEAL_CARD_ACTIVE_CODE_NOT_EXIST = 8010;          //套餐卡，序列号不存在
    public static final int CLOUD_RECORD_ACTIVE_AREA_EMPTY = 8011;                        //激活方案是所在地域为空
    public static final int CLOUD_RECORD_SERVICE_NOT_FOUND = 8012;                        //云服务未找到
    public static final int CLOUD_SERVICE_STATUS_UPDATE_FAILED = 8013;                    //云服务，更新失败
    public static final int CLOUD_SERVICE_STATUS_PAID_EXPIRED = 8015;                     //云服务，已购买但已过期
    public static final int CLOUD_RECORD_ACTIVE_HAS_USED = 8016;                          //云服务，查询序列号已经被使用

    /**
     * Status strings are compared by content, so use equals; the case must match exactly, e.g.
     * "use" does not match "Use".
     */
    public static final String CLOUD_SERVICE_STATUS_USE = "use";                          //云服务激活状态：有效
    public static final String CLOUD_SERVICE_STATUS_EXPIRED = "expired";                  //云服务激活状态：无效
    public static final String CLOUD_SERVICE_STATUS_UNUSE = "unuse";                      //云服务激活状态：未使用

    /**
     * Holds the same text as CLOUD_SERVICE_STATUS_USE, so either constant matches the same status
     * string.
     */
    public static final String CLOUD_SERVICE_CAMERA_STATUS_USE = "use";                   //摄像机云服务激活状态 使用

    /**
     * Pay model strings keep their mixed case, so a case-sensitive comparison with a lower-case
     * value will not match.
     */
    public static final String CLOUD_ORDER_PAY_MODEL_ALIPAY = "Alipay";                   //云方案列表状态，付款方式：支付宝
    public static final String CLOUD_ORDER_PAY_MODEL_WECHATPAY = "Wechatpay";             //云方案列表状态，付款方式：微信
    public static final String CLOUD_ORDER_PAY_MODEL_STRIPE = "Stripe";                   //云方案列表状态，付款方式：国际信用卡支付
    public static final String CLOUD_ORDER_PAY_MODEL_ENTITYPAY = "Entitypay";             //云方案列表状态，付款方式：实体卡
    public static final String CLOUD_ORDER_PAY_MODEL_MEALPAY = "Mealpay";                 //云方案列表状态，付款方式：套餐卡

    public static final String CLOUD_ORDER_PAY_STATUS_FAILED = "failed";                  //云方案列表状态：支付方式 不可用
    public static final String CLOUD_ORDER_PAY_STATUS_PAID = "paid";                      //云方案列表状态：支付方式 可用
    public static final String CLOUD_ORDER_PAY_STATUS_UNPAID = "unpaid";                  //云方案列表状态：支付方式 未支付
    public static final String CLOUD_ORDER_PAY_STATUS_CANCEL = "cancel";                  //云方案列表状态：支付方式 已取消


    /**
     * Drawable resource ids in display order for the smart lock prompt. getSmartLockImages returns
     * this same array rather than a copy, so a caller that writes into it changes what every later
     * caller sees.
     */
    private static final Integer[] smartLockImages = {
            R.drawable.smart_lock_add_prompt_1,
            R.drawable.smart_lock_add_prompt_2,
            R.drawable.smart_lock_add_prompt_3,
            R.drawable.smart_lock_add_prompt_4

    };

    /**
     * Three reset images in display order; getResetImages also returns the shared array itself, so
     * callers must treat it as read-only.
     */
    private static final Integer[] resetImages = {
            R.drawable.camera_reset_1,
            R.drawable.camera_reset_2,
            R.drawable.camera_reset_3

    };
    /**
     * Two-step doorbell reset sequence. It and resetWaterproof share the same first_charge image
     * and differ only in the second entry.
     */
    private static final Integer[] resetDoorBellImages = {
            R.drawable.first_charge,
            R.drawable.camera_battery_reset
    };
    private static final Integer[] resetWaterproof = {
            R.drawable.first_charge,
            R.drawable.camera_waterproof_reset
    };

    public static long getCurCameraProtocolVer() {
        return curCameraProtocolVersion;
    }

    /**
     * The only writer of curCameraProtocolVersion; it accepts any long, including values that
     * match none of the PROTOCOL_VERSION_* constants.
     */
    public static void setCurCameraProtocolVer(long curCameraProtocolVersion) {
        Config.curCameraProtocolVersion = curCameraProtocolVersion;
    }

    public static boolean isEditMsg() {
        return isEditMsg;
    }

    public static void setIsEditMsg(boolean isEditMsg) {
        Config.isEditMsg = isEditMsg;
    }

    public static int getPosition() {
        return position;
    }

    public static void setPosition(int position) {
        Config.position = position;
    }

    public static int getPhotoMode() {
        return PHOTO_MODE;
    }

    public static void setPhotoMode(int PHOTO_MODE) {
        Config.PHOTO_MODE = PHOTO_MODE;
    }

    public static boolean isSelectAll() {
        return isSelectAll;
    }

    public static void setIsSelectAll(boolean isSelectAll) {
        Config.isSelectAll = isSelectAll;
    }

    /**
     * Version numbers rise as features are added, so a feature can be gated with a
     * greater-or-equal test against the stored camera version.
     */
    public final static int PROTOCOL_VERSION_3 = 3;
    public final static int PROTOCOL_VERSION_4 = 4;     //巡航
    public final static int PROTOCOL_VERSION_5 = 5;     //前端存储
    public final static int PROTOCOL_VERSION_7 = 7;     //WAN改版+OneStop
    public final static int PROTOCOL_VERSION_8 = 8;     //NVR添加
    public final static int PROTOCOL_VERSION_9 = 9;     //强制升级
    public final static int PROTOCOL_VERSION_10 = 10;   //门铃相关
    public final static int PROTOCOL_VERSION_11 = 11;
    public final static int PROTOCOL_VERSION_12 = 12;   //优化绑定逻辑
    public final static int PROTOCOL_VERSION_13 = 13;   //支持自动测光等配置（下发touchSize, cameraLocation, focusValue, cameraXbeeType, cameraFwForXbee）
    public final static int PROTOCOL_VERSION_14 = 14;   //本地AI识别
    public final static int PROTOCOL_VERSION_15 = 15;
    public final static int PROTOCOL_VERSION_16 = 16;   //修改变焦最大值，修改磁盘空间单位为M
    public final static int PROTOCOL_VERSION_17 = 17;   //声光报警门铃相关
    public final static int PROTOCOL_VERSION_18 = 18;   //NVR单摄像机录像
    public final static int PROTOCOL_VERSION_19 = 19;
    public final static int PROTOCOL_VERSION_20 = 20;
    public final static int PROTOCOL_VERSION_21 = 21;


    //摄像机配置模式
    public final static int CAMERA_CONFIG_MODE_QR_CODE = 150;
    public final static int CAMERA_CONFIG_MODE_LAN = 151;
    public final static int CAMERA_CONFIG_MODE_SMART_CONFIG = 152;

    //门铃
    public final static String DOORBELL_KEY_DOORBELL = "doorbell";
    public final static String DOORBELL_KEY_CALL = "call";

    //启动模式
    public final static int LAUNCH_MODE_AP = 152;
    /**
     * LAUNCH_MODE_NORMAL is 153, one past LAUNCH_MODE_AP, whose 152 equals
     * CAMERA_CONFIG_MODE_SMART_CONFIG.
     */
    public final static int LAUNCH_MODE_NORMAL = 153;

    //摄像机功能
    public final static int CAMERA_FUNCTION_CHILDREN_SONG = 1;
    public final static int CAMERA_FUNCTION_CHILDREN_STORY = 2;
    public final static int CAMERA_FUNCTION_REMOTE_CONTROL = 3;
    public final static int CAMERA_FUNCTION_DOOR_BELL = 4;
    public final static int CAMERA_FUNCTION_SMART_LOCK = 5;
    public final static int CAMERA_FUNCTION_HUMITURE = 6;
    public final static int CAMERA_FUNCTION_SMART_HOME = 7;

    //侦测按钮
    public final static int DETECTION_LEVEL_DISABLE = 0;
    /**
     * DETECTION_LEVEL_GET_FAILED is 2, so a caller must test for it before reading the value as on
     * or off.
     */
    public final static int DETECTION_LEVEL_ENABLE = 1;
    public final static int DETECTION_LEVEL_GET_FAILED = 2;

    //哭声侦测模式
    public static final int CRY_LEVEL_HIGH = 1;
    public static final int CRY_LEVEL_LOW = 2;

    //运动校测模式
    public static final int MOTION_LEVEL_HIGH = 2;
    /**
     * Motion levels run the opposite way to cry levels: here high is 2 and low is 1, while
     * CRY_LEVEL_HIGH is 1, so one mapping cannot serve both.
     */
    public static final int MOTION_LEVEL_LOW = 1;

    //PIR侦测模式
    public static final int PIR_LEVEL_CUSTOMIZE_MAX_VALUE = 255;
    /**
     * PIR levels use 1 for low, 3 for high and 4 for a custom level. PIR_LEVEL_CUSTOMIZE_MAX_VALUE
     * gives that custom level an upper bound of 255.
     */
    public static final int PIR_LEVEL_LOW = 1;
    public static final int PIR_LEVEL_HIGH = 3;
    public static final int PIR_LEVEL_CUSTOMIZE = 4;

    //注册方式
    public static final int REGISTER_BY_MOBILE = 0;
    public static final int REGISTER_BY_EMAIL = 1;
    public static final int REGISTER_BY_NAME = 2;

    //注册模式
    public static final int REGISTER_MODE_MOBILE = 0;
    /**
     * REGISTER_MODE_* carry the same values 0, 1 and 2 as REGISTER_BY_*, so a number from one set
     * equals its counterpart in the other.
     */
    public static final int REGISTER_MODE_EMAIL = 1;
    public static final int REGISTER_MODE_NAME = 2;

    /**
     * -1 means no registration mode has been chosen yet. setRegisterMode stores whatever it
     * receives, with no range check.
     */
    private static int REGISTER_MODE = -1;

    public static int getRegisterMode() {
        return REGISTER_MODE;
    }

    public static void setRegisterMode(int registerMode) {
        REGISTER_MODE = registerMode;
    }

    //找回密码模式
    public static final int FIND_PASSWORD_MODE_MOBILE = 0;
    public static final int FIND_PASSWORD_MODE_EMAIL = 1;

    /**
     * Follows the same -1 not-yet-chosen rule as REGISTER_MODE.
     */
    private static int FIND_PASSWORD_MODE = -1;

    public static int getFindPasswordMode() {
        return FIND_PASSWORD_MODE;
    }

    public static void setFindPasswordMode(int findPasswordMode) {
        FIND_PASSWORD_MODE = findPasswordMode;
    }

    //登陆方式 (0：手机设备，1：公网邮箱，2：用户名，3：QQ，4：微信，5：Facebook)
    public static final int LOGIN_WAY_MOBILE = 0;
    public static final int LOGIN_WAY_EMAIL = 1;
    public static final int LOGIN_WAY_USER = 2;
    public static final int LOGIN_WAY_QQ = 3;
    public static final int LOGIN_WAY_WX = 4;
    public static final int LOGIN_WAY_FB = 5;


    //摄像机配置模式
    private static int CAMERA_CONFIG_MODE = -1;

    /**
     * Returns -1 until setCameraConfigMode runs; the config mode values defined in this class are
     * 150 to 152.
     */
    public static int getCameraConfigMode() {
        return CAMERA_CONFIG_MODE;
    }

    public static void setCameraConfigMode(int cameraConfigMode) {
        CAMERA_CONFIG_MODE = cameraConfigMode;
    }

    public static Integer[] getSmartLockImages() {
        return smartLockImages;
    }

    //安防包，重置时的图片轮播
    public static Integer[] getResetImages() {
        return resetImages;
    }

    public static Integer[] getResetWaterproof() {
        return resetWaterproof;
    }

    public static Integer[] getResetDoorBellImages() {
        return resetDoorBellImages;
    }

    public static final String HELP_IMAGE_TYPE = "help_image_type";
    //非常重要,下列整数代表的含义不能更改

    public static final int HELP_QUESTION_AND_ANSWER = 0;
    public static final int HELP_QUESTION_AND_ANSWER_1 = 1;
    public static final int HELP_QUESTION_AND_ANSWER_2 = 2;
    public static final int HELP_QUESTION_AND_ANSWER_3 = 3;
    public static final int HELP_QUESTION_AND_ANSWER_4 = 4;
    public static final int HELP_QUESTION_AND_ANSWER_5 = 5;
    public static final int HELP_QUESTION_AND_ANSWER_6 = 6;
    public static final int HELP_QUESTION_AND_ANSWER_7 = 7;
    public static final int HELP_QUESTION_AND_ANSWER_8 = 8;
    public static final int HELP_QUESTION_AND_ANSWER_9 = 9;
    public static final int HELP_QUESTION_AND_ANSWER_10 = 10;
    public static final int HELP_QUESTION_AND_ANSWER_11 = 11;
    public static final int HELP_QUESTION_AND_ANSWER_12 = 12;
    public static final int HELP_QUESTION_AND_ANSWER_13 = 13;
    public static final int HELP_QUESTION_AND_ANSWER_14 = 14;
    public static final int HELP_QUESTION_AND_ANSWER_15 = 15;
    public static final int HELP_QUESTION_AND_ANSWER_16 = 16;
    public static final int HELP_QUESTION_AND_ANSWER_17 = 17;
    /**
     * Payment flag, false until setPaid(true) is called in this process; nothing in this class
     * saves it.
     */
    private static boolean isPaid = false;                              //是否购买套餐
    private static boolean socketBindCameraStatus = false;            //socket线上/线下通知
    /**
     * Starts as an empty string rather than null, but setDoorBellData stores its argument as
     * given, so null can still reach readers.
     */
    private static String doorBellData = "";

    public static boolean isPaid() {
        return isPaid;
    }

    public static void setPaid(boolean paid) {
        isPaid = paid;
    }

    public static boolean isSocketBindCameraStatus() {
        return socketBindCameraStatus;
    }

    public static void setSocketBindCameraStatus(boolean socketBindCameraStatus) {
        Config.socketBindCameraStatus = socketBindCameraStatus;
    }

    public static String getDoorBellData() {
        return doorBellData;
    }

    public static void setDoorBellData(String doorBellData) {
        Config.doorBellData = doorBellData;
    }

    private static boolean isCameraPreview = false;

    public static boolean isCameraPreview() {
        return isCameraPreview;
    }

    /**
     * Writes isCameraPreview; the parameter has a different name, but it sets the same flag.
     */
    public static void setCameraPreView(boolean cameraPlayVideo) {
        isCameraPreview = cameraPlayVideo;
    }

    /**
     * Unlike the other flags this one starts true, so isCameraDoorbellShow returns true until
     * setIsCameraDoorbellShow(false) runs.
     */
    private static boolean cameraDoorbellShow = true;

    public static boolean isCameraDoorbellShow() {
        return cameraDoorbellShow;
    }

    public static void setIsCameraDoorbellShow(boolean isCameraShow) {
        cameraDoorbellShow = isCameraShow;
    }

    // return %externalDir%/eSmartCam/eSmartCam_cloud_storage/md5(uuid)
    // (app's files dir if external storage is not mounted)
    public static String getCloudStorageMD5Dir(Context context, String uuid) {
        // Builds the path string only and creates no directory. The storage choice is made again
        // on each call, so the root can differ between calls if storage is mounted or removed in
        // between.
        StringBuilder s = new StringBuilder();
        // Only MEDIA_MOUNTED, which means mounted with read and write access, selects external
        // storage. A read-only mount or any other state falls back to the internal files
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            s.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            // context is used only in this branch, so it must be non-null whenever external
            // storage is not mounted.
            s.append(context.getFilesDir().getAbsolutePath());
        }
        s.append(File.separator).append(CustomizedConfig.IPC_DIR).append(File.separator);
        // CLOUD_STORAGE_DIR already begins with IPC_DIR, so the prefix appears twice, e.g.
        // root/IPC_DIR/IPC_DIR_cloud_storage/hash. The last segment is the result of
        // StringUtils.md5Password(uuid), not the raw uuid.
        s.append(CustomizedConfig.CLOUD_STORAGE_DIR).append(File.separator).append(StringUtils.md5Password(uuid));
        return s.toString();
    }

    /**
     * Chooses the root the same way as getCloudStorageMD5Dir, but appends dirName unchanged, with
     * no hashing; a null dirName would be appended by StringBuilder as the text null.
     */
    public static String getCloudStorageOrLiteOSCacheDir(Context mContext, String dirName) {
        StringBuilder s = new StringBuilder();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            s.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            s.append(mContext.getFilesDir().getAbsolutePath());
        }
        // eSmartCam/<dirName>
        s.append(File.separator).append(CustomizedConfig.IPC_DIR).append(File.separator).append(dirName);
        return s.toString();
    }
}
