/*
 * Central table of constants and small helpers for an Android camera app: server bases and request
 * query strings, intent, bundle, preference and JSON key names, event names, device command words
 * and numeric status codes. The helper methods read the signed-in user's saved state through
 * PreferencesUtils with BaseApplicationLike.context(), choose a server base by type, fill in
 * defaults for the storage bucket and endpoint, and build per-device preference keys by passing a
 * device id through StringUtils.md5Password and appending a fixed suffix. The saved login way
 * (SP_LOGIN_WAY, read by getLoginWay) steers getUserName, getUserPassWord, getPushUserName and
 * isThirdWayLogin, so changing how that integer is written changes all four. State is shared
 * through the preference store and through a few public static fields that are not final, which
 * any class can reassign for the rest of the process.
 */
package com.cn.dq.ipc.base;

import android.content.Context;

import android.text.TextUtils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.service.LiteOsConnectService;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;

/**
 * Every member is static and no instance state exists, so the class acts purely as a namespace.
 * Senders and receivers of an action, bundle key, event name or JSON key must both use the same
 * constant, because a mismatched string fails only at run time, when nothing matches.
 */
public class AppConfig {
    /**
     * Unlike the literal strings, this value is computed during class initialization by calling
     * BaseApplicationLike.context(). Reading a compile-time String or int constant does not
     * trigger initialization, because Java inlines it. The first use of this field, of a method,
     * or of any other computed field does trigger it, so that first use must come after the
     * application context exists.
     */
    public static final String PACK_NAME = BaseApplicationLike.context().getPackageName();

    public static final String APP_BUGLY_MONKEY_KEY = "YOUR_BUGLY_APP_ID";
    /**
     * getHost falls back to this private base for server type 1 when no local address has been
     * saved under LOCAL_IP_ADDRESS.
     */
    private static final String BASE_URL_LOCAL = "http://10.168.1.216:8888/webApi/";
    /**
     * getHost returns this base for server type 2. The test base on the next line answers type 4,
     * and the image base answers type 3.
     */
    private static final String BASE_URL_CLOUD = "https://web.vendor.example/";
    private static final String BASE_URL_CLOUD_TEST = "http://test.vendor.example/";
    private static final String BASE_URL_IMG = "http://img.vendor.example/";

    /**
     * The two download bases are public and are not consulted by getHost, so switching server type
     * does not switch them.
     */
    public static final String DOWNLOAD_URL_LOCAL = "http://10.168.1.217/ipcAdmin/web/";
    public static final String DOWNLOAD_URL_CLOUD = "http://www.vendor.example/";
    /**
     * Preference key whose value getHost reads for server type 1. The value may be a bare host or
     * may contain ".com", and the two forms are joined differently.
     */
    public static final String LOCAL_IP_ADDRESS = "local_ip_address";
    /**
     * Port-and-path tail that getHost appends after a bare local host. It is left off when the
     * saved value contains ".com", because that form is taken as a complete base.
     */
    private static final String LOCAL_ADDRESS = ":8888/webApi/";
    /**
     * getHost prefixes this scheme in both local branches, whatever form the saved value has.
     */
    public static final String LOCAL_HTTP = "http://";
    public static final String LOCAL_HTTPS = "https://";

    /**
     * Intent action names. Like the bundle keys that follow, they only work if the sending and
     * receiving screens share the same constant.
     */
    public static final String INTENT_ACTION_OPEN_ALARM_PIC = "OPEN_ALARM_PIC";
    public static final String INTENT_ACTION_OPEN_ALARM_PIC_LIST = "OPEN_ALARM_PIC_LIST";
    public static final String INTENT_ACTION_OPEN_USER_MESSAGE = "OPEN_USER_MESSAGE";
    public static final String INTENT_ACTION_OPEN_CUSTOMER_SERVICE = "OPEN_CUSTOMER_SERVICE";
    public static final String INTENT_ACTION_OPEN_DOORBELL = "OPEN_DOORBELL";
    public static final String INTENT_ACTION_OPEN_USER_MSG_PIC = "OPEN_USER_MESSAGE_PIC";
    public static final String INTENT_ACTION_OPEN_AVATAR_PIC = "OPEN_AVATAR_PIC";
    public static final String INTENT_ACTION_OPEN_HELP_PIC_LIST = "OPEN_HELP_PIC_LIST";
    public static final String BUNDLE_KEY_CAMUID = "curCamUid";
    public static final String BUNDLE_KEY_PICPATH = "picPath";
    public static final String BUNDLE_KEY_MOBILE_OR_EMAIL = "userBindType";
    public static final String BUNDLE_KEY_UID = "uid";
    public static final String BUNDLE_KEY_USER_MSG_CONTROL = "user_msg_control";
    public static final String BUNDLE_KEY_USER_MSG_IMAGE = "user_msg_image";
    public static final String BUNDLE_KEY_SHARE_RESULT_QR_SCAN = "qr_username";
    public static final String BUNDLE_KEY_CUSTOMER_SERVICE = "message";
    public static final String BUNDLE_KEY_DOORBELL_LIST = "bundle_key_doorbell_list";
    /**
     * The two logout-reason strings are distinct values, so a receiver can tell a test-account
     * timeout from a forced logout by plain string equality.
     */
    public static final String LOGOUT_TEST_ACCOUNT_TIMEOUT = "logout_test_account_timeout";
    public static final String LOGOUT_FORCE = "logout_force";
    public static final String JSON_KEY_CAMERA_ISPUSH = "isPush";
    /**
     * Event-name constants are matched by their string values, not by their Java names. The odd
     * spellings inside the values must stay as they are, or listeners keyed on the old text stop
     * receiving them.
     */
    public static final String EVENT_NETWORD_CONNET = "event_netword_connet";
    public static final String EVENT_SOCKET_LOGIN_FAIL = "event_socket_login_fail";
    public static final String EVENT_NETWORD_DISCONNET = "event_netword_disconnet";
    public static final String EVENT_LAN_CUSTOMID_RESULT = "lan_customid_result";
    public static final String EVENT_GLSV_VISIBLEL = "event_glsv_visiblel";
    public static final String EVENT_DELAY_OPEN_VIDEO_DATA = "event_delay_open_video_data";
    public static final String EVENT_MSG_GET_COMMPROTOCOL_VERSION_FAILED = "event_msg_get_commprotocol_version_failed";
    /**
     * Product identifiers are kept as Strings in hexadecimal notation, not as numbers. Any match
     * against a reported code is therefore textual: letter case and the leading 0x must agree
     * exactly.
     */
    public static final String PRODUCT_HA100E1_V1X_SOIH62_0_BAT = "0x100000000104FD01";

    public static final String PRODUCT_HA100E3_V1X_SOIH62_0_BAT = "0x100000000104FE01";
    public static final String PRODUCT_HA130E3_V1X_SOIH65_0_BAT = "0x100000000105FE01";
    public static final String HA100E2_V1X_GC1054_1 = "0x111080A01";
    public static final String HA100E2_V1X_SIOH62_1 = "0x111040A01";
    public static final String HA200E2_V1X_GC2033_1 = "0x111090A01";
    public static final String HA200E2_V1X_SC2232_1 = "0x111070A01";
    public static final String HA100P1_V1X_GC2033 = "0x1090101";
    public static final String HA200E2_V1X_SIOF22_1 = "0x111060A01";
    public static final String HA130E2_V1X_SIOH65_2 = "0x211050A01";
    public static final String HA130E2_V1X_SIOH65_4 = "0x411050A01";
    public static final String HA130E2_V1X_SIOH65_3 = "0x311050A01";
    public static final String HA100E2_V1X_SIOH62_2 = "0x211040A01";
    public static final String HA200E2_V1X_SIOF22_2 = "0x211060A01";
    public static final String HA200E2_V1X_GC2033_2 = "0x211090A01";
    public static final String HA100E2_V1X_SIOH62_4 = "0x411040A01";
    public static final String HA200E2_V1X_SC2232_2 = "0x211070A01";
    public static final String HA200E2_V1X_GC2033_3 = "0x311090A01";
    public static final String HA200E2_V1X_SC2232_4 = "0x411070A01";
    public static final String HA200E2_V1X_SC2232_3 = "0x311070A01";
    public static final String HA200E2_V1X_SIOF22_3 = "0x311060A01";
    public static final String HA200E2_V1X_GC2033_4 = "0x411090A01";
    public static final String HA200E2_V1X_SIOF22_4 = "0x411060A01";
    public static final String HA200E4_V1X_GC2033_1 = "0x111090C01";
    public static final String HA200E4_V1X_GC2033_2 = "0x211090C01";
    public static final String HA200E4_V1X_GC2033_6 = "0x611090C01";
    public static final String HA200E4_V1X_SC2232_1 = "0x111070C01";
    public static final String HA200E4_V1X_SC2232_2 = "0x211070C01";
    public static final String HA200E4_V1X_SC2232_6 = "0x611070C01";
    public static final String HA200E4_V1X_SC2232_5 = "0x511070C01";
    public static final String HA200E4_V1X_SIOF22_1 = "0x111060C01";
    public static final String HA200E4_V1X_SIOF22_2 = "0x211060C01";
    public static final String HA200E4_V1X_SIOF22_5 = "0x511060C01";
    public static final String HA200E4_V1X_SIOF22_6 = "0x611060C01";
    public static final String HA200B2_V1X_GC2033_1 = "0x111090201";
    public static final String HA200B2_V1X_GC2033_2 = "0x211090201";
    public static final String HA200B2_V1X_SC2232_1 = "0x111070201";
    public static final String HA200B2_V1X_SC2232_2 = "0x211070201";
    public static final String HA200B2_V1X_SOIF22_1 = "0x111060201";
    public static final String HA200B2_V1X_SOIF22_2 = "0x211060201";
    public static final String HA100B4_V1X_SOIH62_1 = "0x111040601";
    public static final String HA100B4_V1X_SOIH62_2 = "0x211040601";
    public static final String HA100E4_V1X_GC1054_1 = "0x111080C01";
    public static final String HA100E4_V1X_GC1054_2 = "0x211080C01";
    public static final String HA100E4_V1X_GC1054_6 = "0x611080C01";
    public static final String HA100E2_V1X_GC1054_3 = "0x311080A01";
    public static final String HA100Y4_V1X_SOIH62_1 = "0x111040801";

    public static final String HA130B1_V1X_SOIH65 = "0x101050001";
    public static final String HA130B2_V1X_SOIH65_1 = "0x111050201";
    public static final String HA130B2_V1X_SOIH65_2 = "0x211050201";
    public static final String HA130B2_V1X_OV9750_2 = "0x211010201";
    public static final String HA100E2_V1X_GC1054_4 = "0x411080A01";
    public static final String HA130E4_V1X_SOIH62_1 = "0x111040C01";
    public static final String HA130E4_V1X_SOIH62_2 = "0x211040C01";
    public static final String HA130E4_V1X_SOIH62_6 = "0x611040C01";
    public static final String HA130E4_V1X_SOIH62_5 = "0x511040C01";
    public static final String HA130E4_V1X_SOIH65_1 = "0x111050C01";
    public static final String HA130E4_V1X_SOIH65_2 = "0x211050C01";
    public static final String HA130E4_V1X_SOIH65_6 = "0x611050C01";
    public static final String HA130E4_V1X_SOIH65_5 = "0x511050C01";



    public static final String HA100Y1_V1X_SOIH62_0_BAT = "0x100000000104FE01";


    public static final String AA100E6_V1X_GC1054_1 = "0x113080E01";


    /**
     * The CN_ set has install entries for LiteOS and cube products that the US_ set lacks. A
     * lookup by region for those two cases has no US counterpart in this table.
     */
    public static final String CN_VIDEO_URL_LITEOS_INSTALL = "https://v.qq.com/x/page/c0779odaoh1.html";
    public static final String CN_VIDEO_URL_CUBE_INSTALL = "https://v.qq.com/x/page/g0620jz3p9f.html";
    public static final String CN_VIDEO_URL_PTZ_INSTALL = "https://v.qq.com/x/page/t0621g44zbz.html";
    public static final String CN_VIDEO_URL_USE_PRODUCT = "https://v.qq.com/x/page/z0621zgvj6g.html";
    public static final String CN_VIDEO_URL_USE_MORE_PRODUCT = "http://m.v.qq.com/play/play.html?vid=h0694647n6h&ptag=4_6.1.1.21692_copy";
    public static final String US_VIDEO_URL_PTZ_INSTALL = "https://youtu.be/iFQ5e1Wozdw";
    public static final String US_VIDEO_URL_USE_PRODUCT = "https://youtu.be/k5H9CkIYHSc";
    public static final String US_VIDEO_URL_USE_MORE_PRODUCT = "https://youtu.be/0CG7tl1Guow";


    /**
     * Generic result words, compared as plain text against responses that carry them.
     */
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    /**
     * isTestAccount compares this name against the account saved under SP_USERNAME, not against
     * the shared username or the value under SP_TEST_USERNAME.
     */
    public static final String TEST_ACCOUNT = "acmecam";
    /**
     * Field separator that getBindVerifyCode places between its three parts. It is a plain
     * literal, so it can be searched for with indexOf or contains without escaping.
     */
    public static final String QR_CODE_CONNECTOR = "&e&";
    /**
     * The Java literal yields the text \$e\$, with each dollar sign escaped for a regular
     * expression. It is only meaningful as a pattern for split or replaceAll, where it matches the
     * literal $e$. Passing it to contains or indexOf would look for backslashes that the data does
     * not hold.
     */
    public static final String CLOUD_STORAGE_URL_CONNECTOR = "\\$e\\$";
    /**
     * isCallTypeToDoorBellActivity accepts this value. The same number 2 is also used by
     * SMART_HOME_MONTION_SENSOR and CAMERA_CONNECT_DEV_DOORBELL, so the check cannot tell which
     * constant produced it.
     */
    public static final int ALARM_CALL = 2;
    public static final String BOTTOM_LINE = "_";
    public static final String RECORD_DOWNLOAD_LIST = "record_download_list";
    /**
     * Request actions are written as query strings that name a module (m) and an action (a). The
     * account-module entries here and the user-module entries further down cover overlapping
     * actions, such as login, register and password change, under separate module names.
     */
    public static final String REGISTER = "?m=account&a=register";
    public static final String REGISTER2_SIMPLE = "?m=account&a=register2";
    public static final String LOGIN = "?m=account&a=login";
    public static final String FORGET = "?m=account&a=forget";
    public static final String EMAIL_CHECK = "?m=account&a=emailCheck";
    public static final String EMAIL_VERIFY = "?m=account&a=emailCheck";
    public static final String BEFORE_FORGET = "?m=account&a=beforeforget";
    public static final String MODIFY = "?m=account&a=emailModify";
    public static final String BEFORE_EMAIL = "?m=account&a=beforeEmail";
    public static final String MODIFY_PWD = "?m=account&a=passwordModify";
    public static final String CAMERA_LIST_GET = "?m=camera&a=camera_list";
    public static final String CAMERA_RENAME = "?m=camera&a=rename";
    public static final String CAMERA_CHANGE_PASSWORD = "?m=camera&a=repwd";
    public static final String CAMERA_SHARE = "?m=camera&a=share";
    public static final String CAMERA_SHARE_SETTING = "?m=camera&a=share_setting";
    public static final String CAMERA_CANCEL_SHARE = "?m=camera&a=unshare";
    public static final String CAMERA_DELETE_SHARE = "?m=camera&a=delshare";
    public static final String CAMERA_SHARE_USER_GET = "?m=camera&a=share_list";
    public static final String CAMERA_LOG_LIST = "?m=camera&a=log_list";
    /**
     * This sentinel is the four-letter text NULL, compared as a string. It is not a Java null, and
     * an id field holding null does not equal it.
     */
    public static final String CAMERA_ID_IS_NULL = "NULL";
    public static final String CAMERA_GET_ALARM_COUNT = "?m=camera_alarm&a=alarm_count";
    public static final String CAMERA_GET_SMART_LOCK_ALARM = "?m=camera_alarm&a=get_user_lock_info";
    public static final String CAMERA_SET_SMART_LOCK_ALARM = "?m=camera_alarm&a=set_user_smart_lock_alarm";
    public static final String CAMERA_PIC_ALARM_DOWNLOAD = "?m=camera_alarm&a=camera_pic_alarm_download";
    public static final String CAMERA_PIC_ALARM_DELBULK = "?m=camera_alarm&a=camera_pic_alarm_delBulk";
    public static final String CAMERA_PIC_ALARM_DELALL = "?m=camera_alarm&a=camera_pic_alarm_delAll";
    public static final String CAMERA_ACCESS_RECORDS = "?m=camera&a=visit_list";
    public static final String CAMERA_QUESTION_DETAIL = "?m=camera&a=question";
    public static final String CAMERA_QUESTION_LIST = "?m=camera&a=question_list";
    public static final String CAMERA_QUESTION_CATEGORY = "?m=camera&a=question_category";
    public static final String CAMERA_UPGRADE_LIST = "?m=camera&a=upgrade_list";
    public static final String MUSIC_LIST = "?m=camera&a=music_list";
    public static final String CAMERA_BODY_BUTTON_UID = "4000000";
    public static final String BIND_CAMERA = "?m=camera&a=bind";
    public static final String UNBIND_CAMERA = "?m=camera&a=unbind";
    public static final String AVATAR_MODIFY = "?m=account&a=avatarModify";
    /**
     * Same action name as AVATAR_MODIFY, but in the user module rather than the account module, so
     * the two reach different server handlers.
     */
    public static final String userAvatarModify = "?m=user&a=avatarModify";
    public static final String BUNDLE_KEY_PICTIME = "picTime";
    public static final String BUNDLE_KEY_PICTYPE = "picType";
    public static final String BUNDLE_KEY_MSG_ALARM_LIST = "msgAlarmList";
    public static final String BUNDLE_KEY_POSITION = "position";
    public static final String CAMERA_DOORBELL = "doorbell";
    public static final String WIFI_INFO = "wifi_info";
    public static final String WIFI_NEED_PWD = "wifi_need_pwd";
    public static final String JSON_KEY_AREA_CODE = "area_code";
    public static final String QUESTION_AND_ANSWER = "question and answer";
    public static final String RESET_PWD = "?m=user&a=resetPwd";
    public static final String GET_MOBILE_CODE = "?m=user&a=sms";
    /**
     * Placeholder uid text for a smart lock. Like CAMERA_ID_IS_NULL, it is matched by string
     * equality.
     */
    public static final String SMART_LOCK_NULL_UID = "SmartLock";
    public static final String SET_PUSH_ADDRESS = "set_push_address";
    public static final String GET_OSS_UPDATE_PARAMS = "?m=sts&a=oss_params";
    public static final String LAN = "LAN";
    public static final String PERMISSION_TAG = "permission_tag";
    /**
     * getLaunchMode reads this key as an int.
     */
    public static final String SP_LAUNCH_MODE = "sp_launch_mode";
    public static final String SP_TEST_USERNAME = "test_username";
    /**
     * The request and result codes differ (3001 and 3002), so an activity-result handler can check
     * both without mixing them up.
     */
    public static final int CAMERA_PLAY_ACTIVITY_REQUEST_CODE = 3001;
    public static final int CAMERA_PLAY_ACTIVITY_RESULT_CODE = 3002;
    /**
     * Cloud-storage order and service actions, all in the cloud module. GET_STRIPE_TOKEN, further
     * down, belongs to the same module.
     */
    public static final String CAMERA_CLOUD_STORAGE_CREATEORDER = "?m=cloud&a=createOrder";
    public static final String CAMERA_CLOUD_STORAGE_MEALCARD = "?m=cloud&a=mealCard";
    public static final String CAMERA_CLOUD_STORAGE_LIST = "?m=cloud&a=getServices";
    public static final String CAMERA_CLOUD_STORAGE_SCHEMES = "?m=cloud&a=schemes";
    public static final String GET_ORDER_ALI_PAY = "?m=cloud&a=alipay";
    public static final String CAMERA_CLOUD_STORAGE_CANCELORDER = "?m=cloud&a=cancelOrder";
    public static final String CAMERA_CLOUD_QUERY_SERVICES = "?m=cloud&a=queryServices";
    public static final String CAMERA_CLOUD_STORAGE_QUERYORDER = "?m=cloud&a=queryOrder";
    public static final String CAMERA_CLOUD_STORAGE_PAYORDER = "?m=cloud&a=payOrder";
    public static final String CAMERA_CLOUD_STORAGE_ENTITYCARD = "?m=cloud&a=entityCard";
    public static final String FIRST_TEMP_PWD_TIME = "first_temp_pwd_time";
    /**
     * Smart-lock act words. Each reply name is the request word plus the suffix _resp, for example
     * temp_pwd becomes temp_pwd_resp. temp_pwd_use_resp has no matching request word in this
     * table.
     */
    public static final String SMART_LOCK_TMP_PWD = "temp_pwd";
    public static final String SMART_LOCK_CANCEL_TMP_PWD = "temp_pwd_del";
    public static final String SMART_LOCK_GET_GUEST_LIST = "get_guest_list";
    public static final String SMART_LOCK_GET_GUEST = "get_guest";
    public static final String SMART_LOCK_DELETE_GUEST = "delete_guest";
    public static final String SMART_LOCK_SET_GUEST = "set_guest";
    public static final String SMART_LOCK_TMP_PWD_RESP = "temp_pwd_resp";
    public static final String SMART_LOCK_RESP_USE_TMP_PWD = "temp_pwd_use_resp";
    public static final String SMART_LOCK_CANCEL_TMP_PWD_RESP = "temp_pwd_del_resp";
    public static final String SMART_LOCK_GET_GUEST_LIST_RESP = "get_guest_list_resp";
    public static final String SMART_LOCK_GET_GUEST_RESP = "get_guest_resp";
    public static final String SMART_LOCK_DELETE_GUEST_RESP = "delete_guest_resp";
    public static final String SMART_LOCK_SET_GUEST_RESP = "set_guest_resp";
    public static final String SMART_LOCK_SET_DATE = "set_date";
    public static final String SMART_LOCK_SET_DATE_RESP = "set_date_resp";
    public static final String SMART_LOCK_GET_DATE = "get_date";
    public static final String SMART_LOCK_GET_DATE_RESP = "get_date_resp";
    public static final String SMART_LOCK_OLD_NAME = "smart_lock_old_name";
    /**
     * The SMART_LOCK_JSON_* values are complete JSON objects holding only an act field, ready to
     * send as they are. Each reply constant again appends _resp to the act word, so get_v2 is
     * answered by get_v2_resp.
     */
    public static final String SMART_LOCK_JSON_GET_V2 = "{\"act\":\"get_v2\"}";
    public static final String SMART_LOCK_RESP_GET_V2 = "get_v2_resp";
    public static final String SMART_LOCK_JSON_GET = "{\"act\":\"get\"}";
    public static final String SMART_LOCK_RESP_GET = "get_resp";
    public static final String SMART_LOCK_JSON_BIND_START = "{\"act\":\"bind_start\"}";
    public static final String SMART_LOCK_RESP_BIND_START = "bind_start_resp";
    public static final String SMART_LOCK_JSON_BIND_STOP = "{\"act\":\"bind_stop\"}";
    public static final String SMART_LOCK_RESP_BIND_STOP = "bind_stop_resp";
    public static final String SMART_LOCK_JSON_BIND_QUERY = "{\"act\":\"bind_query\"}";
    public static final String SMART_LOCK_RESP_BIND_QUERY = "bind_query_resp";
    public static final String SMART_LOCK_RENAME = "rename";
    public static final String SMART_LOCK_RENAME_RESP = "rename_resp";
    public static final String SMART_LOCK_PUSH = "push";
    public static final String SMART_LOCK_PUSH_RESP = "push_resp";
    public static final String SMART_LOCK_SET_POS = "set_pos";
    public static final String SMART_LOCK_SET_POS_RESP = "set_pos_resp";
    public static final String SMART_LOCK_UNBIND = "unbind";
    public static final String SMART_LOCK_UNBIND_RESP = "unbind_resp";
    /**
     * Lock model names, compared as exact text. Several differ only by a trailing Z, B or CZ, so a
     * prefix or contains test would confuse YL_18 with YL_18Z, YL_18B and YL_18CZ.
     */
    public static final String SMART_LOCK_TYPE_YL_03Z = "YL_03Z";
    public static final String SMART_LOCK_TYPE_YL_03 = "YL_03";
    public static final String SMART_LOCK_TYPE_YL_08Z = "YL_08Z";
    public static final String SMART_LOCK_TYPE_YL_18Z = "YL_18Z";
    public static final String SMART_LOCK_UNLOCKING = "unlock";
    public static final String SMART_LOCK_UNLOCKING_RESP = "unlock_resp";
    public static final String SMART_LOCK_TYPE_YL_06Z = "YL_06Z";
    public static final String SMART_LOCK_TYPE_YL_18 = "YL_18";
    public static final String SMART_LOCK_TYPE_YL_16Z = "YL_16Z";
    public static final String SMART_LOCK_TYPE_YL_66Z = "YL_66Z";
    public static final String SMART_LOCK_TYPE_YL_68Z = "YL_68Z";
    public static final String SMART_LOCK_TYPE_YL_18B = "YL_18B";
    public static final String SMART_LOCK_TYPE_YL_18CZ = "YL_18CZ";
    public static final String ALARM_UNIVERSAL_OS_LITE_OS = "liteos";

    /**
     * Production and research builds each pair an app id with a firmware flag: 14 with 0, and 16
     * with 1. Mixing one pair's id with the other pair's flag gives a combination that neither
     * pair defines.
     */
    public static final String PRODUCE_APP_ID = "14";
    public static final String PRODUCE_IPC_FIRMWARE = "0";
    public static final String RESEARCH_APP_ID = "16";
    public static final String RESEARCH_IPC_FIRMWARE = "1";
    /**
     * checkSupportGs reads this key and passes false as the fallback.
     */
    public static final String SP_SUPPORT_GOOGLE_SERVICE = "isSupportGoogleService";

    public static final String JSON_KEY_KN = "kn";
    public static final String JSON_KEY_RID = "rid";
    public static final String JSON_KEY_TIME = "time";
    public static final String JSON_KEY_STATE = "state";
    public static final String JSON_KEY_UID = "uid";
    public static final String JSON_KEY_SHORT = "short";
    public static final String JSON_KEY_POWER = "power";
    public static final String JSON_KEY_ACTION_TIME = "actionTime";
    public static final String JSON_KEY_ACTION = "action";
    /**
     * Same two letters that getBindVerifyCode appends as a literal at the end of the bind code.
     */
    public static final String EL = "el";
    /**
     * RDT_STOP is upper case while RDT_START, further down, is mixed case (Start). Matching must
     * use the constants rather than a guessed casing.
     */
    public static final String RDT_STOP = "STOP";
    /**
     * Upgrade status codes. Request-stage values are 1 and 2, and START_UPGRADE through
     * FIRMWARE_CHECKFILE_FAILED (10 to 12) continue after the FIRMWARE_* download and checksum
     * codes 3 to 9 declared further down.
     */
    public static final int GTE_REQUEST_PARAMETERS_ERROR = 2;
    public static final int START_UPGRADE = 10;
    public static final int GET_UPGRADE_REQUEST = 1;
    public static final int UPGRADE_FORBIDDEN_LOW_PWR = 11;
    public static final int FIRMWARE_CHECKFILE_FAILED = 12;
    public static final int ACTION_REQUEST = 0;
    public static final int ACTION_RESPONSE = 1;
    /**
     * From here to the service names, these public static ints are not final. Any class may
     * reassign them, and the new value holds for every reader until the process ends. Nothing here
     * saves them to preferences.
     */
    public static int USER_LOGIN_TOTAL_TIMES = 5;
    /**
     * CP_QUALITY_UP_INTERVALS (20000) is twice CP_QUALITY_INTERVALS (10000). The high-quality lost
     * count (10) is a third of the low-quality one (30).
     */
    public static int CP_QUALITY_INTERVALS = 10000;
    public static int CP_QUALITY_UP_INTERVALS = 20000;
    public static int CP_HIGH_QUALITY_LOST_COUNT = 10;
    public static int CP_LOW_QUALITY_LOST_COUNT = 30;
    /**
     * Defaults for the firmware-upgrade prompt. Their stored counterparts live under the
     * per-device keys built by getSP_FirmwareUpgradeTimes and getSP_FirmwareUpgradeHintDate.
     */
    public static int FIRMWARE_UPGRADE_TIMES = 1;
    public static int FIRMWARE_UPGRADE_INTERVAL_DAYS = 3;
    public static int CLOUD_STORAGE_SERVICE_VALID_FOREVER = 1800;
    public static final String LO_TAG = "LO_TAG";
    /**
     * Fully qualified class names obtained through Class.getName(). These are not compile-time
     * constants, so reading either one runs class initialization, including the context lookup for
     * PACK_NAME.
     */
    public static final String IPC_SOCKET_SERVICE = SocketService.class.getName();
    public static final String LITEOS_CONNECT_SERVICE = LiteOsConnectService.class.getName();
    /**
     * Help-content selectors numbered 1 to 3, separate from every other numbering in this class.
     */
    public static final int USER_HELP_USE_INSTRUCTIONS = 1;
    public static final int USER_HELP_USE_MORE_INSTRUCTIONS = 2;
    public static final int USER_HELP_USE_LITEOS_INSTRUCTIONS = 3;
    public static final String EVENT_LITE_OS_STATE = "event_lite_os_state";
    public static final String EVENT_LITE_OS_POWER_ON = "event_lite_os_power_on";
    public static final String EVENT_LITE_OS_POWER_OFF = "event_lite_os_power_off";
    public static final String EVENT_ALARM_PUSH_UNIVERSAL = "event_alarm_push_universal";
    /**
     * Alarm-type value for universal pushes. It sits far above the other alarm codes (0 to 40 and
     * 999), so it cannot collide with them.
     */
    public static final int ALARM_UNIVERSAL = 9998;
    /**
     * Private suffixes used only by the getSP_Firmware* key builders. Each suffix is appended
     * straight after the hashed device id, with no separator.
     */
    private static final String SP_FIRMWARE_UPGRADE_TIMES = "firmwareUpgradeTimes";
    private static final String SP_FIRMWARE_UPGRADE_HINT_DATE = "firmwareUpgradeHintDate";
    private static final String SP_FIRMWARE_UPGRADE_VERSION = "firmwareUpgradeVersion";
    public static final String SP_CAMERA_PLAY_TRY_CONN = "CameraPlayViewTryReconnect";
    /**
     * This suffix starts with an underscore, so getTimeZoneSP_KEY yields the hashed id, then an
     * underscore, then updateTimeZone. The firmware suffixes above have no underscore.
     */
    private static final String SP_TIMEZONE_AUTO_UPDATE = "_updateTimeZone";
    public static final String SP_AVATAR_PATH = "avatar_path";
    public static final String SP_AVATAR_ENDPOINT = "avatar_endpoint";
    public static final String SP_AVATAR_BUCKET_NAME = "avatar_bucket_name";
    public static final String SP_HARDDECODE = "HardDecode";
    /**
     * getPwd reads this key. getUserPassWord also reaches it for login ways 0, 1 and 2.
     */
    public static final String SP_PWD = "Password";
    public static final String SP_MIPUSH_REGID = "mipush_regId";
    public static final String SP_CLIENT_ID = "clientId";
    public static final String SP_NICKNAME = "nickname";
    public static final String SP_EMAIL = "email";
    public static final String SP_MOBILE = "mobile";
    public static final String SP_LEVEL = "level";
    public static final String SP_REMEMBERPWD = "Rememberpwd";
    public static final String SP_FCM_TOKEN = "fcm_token";

    /**
     * Camera settings events come in GET and SET pairs with matching tails. A few entries, such as
     * the battery and AP info gets, have no SET partner.
     */
    public static final String EVENT_CAMERA_GET_VERSION = "event_camera_get_version";
    public static final String EVENT_CAMERA_GET_ALARM_SOUND = "event_camera_get_alarm_sound";
    public static final String EVENT_CAMERA_GET_433_TRIGGER_SOUND = "event_camera_get_433_trigger_sound";
    public static final String EVENT_CAMERA_GET_PTZ_SOUND = "event_camera_get_ptz_sound";
    public static final String EVENT_CAMERA_GET_CLOUD_STORAGE = "event_camera_get_cloud_storage";
    public static final String EVENT_CAMERA_GET_MOTION = "event_camera_get_motion";
    public static final String EVENT_CAMERA_GET_PIR = "event_camera_get_pir";
    public static final String EVENT_CAMERA_GET_LOW_POWER_LEVEL = "event_camera_get_low_power_level";
    public static final String EVENT_CAMERA_GET_FULL_TIMEREC = "event_camera_get_full_timerec";
    public static final String EVENT_CAMERA_GET_MOTION_TIME = "event_camera_get_motion_time";
    public static final String EVENT_CAMERA_GET_DOOR_BELL = "event_camera_get_door_bell";
    public static final String EVENT_CAMERA_GET_DOORBELL_CALL = "event_camera_get_doorbell_call";
    public static final String EVENT_CAMERA_GET_CRYING = "event_camera_get_crying";
    public static final String EVENT_CAMERA_GET_PUSH_ADDRESS = "event_camera_get_push_address";
    public static final String EVENT_CAMERA_GET_WIFI = "event_camera_get_wifi";
    public static final String EVENT_CAMERA_GET_BATTERY_INFO = "event_camera_get_battery_info";
    public static final String EVENT_CAMERA_GET_STATIC_IP = "event_camera_get_static_ip";
    public static final String EVENT_CAMERA_GET_AP_INFO = "event_camera_get_ap_info";
    public static final String EVENT_CAMERA_GET_LOCAL_SERVER_IP = "event_camera_get_local_server_ip";
    public static final String EVENT_CAMERA_GET_NV_MODE = "event_camera_get_nv_mode";
    public static final String EVENT_CAMERA_GET_NV_SENSITIVITY = "event_camera_get_nv_sensitivity";
    public static final String EVENT_CAMERA_SET_DTIM = "event_camera_set_dtim";
    public static final String EVENT_CAMERA_GET_DTIM = "event_camera_get_dtim";
    public static final String EVENT_CAMERA_GET_VIDEO_QUALITY = "event_camera_get_video_quality";
    public static final String EVENT_CAMERA_GET_TIMEZONE = "event_camera_get_timezone";
    public static final String EVENT_CAMERA_GET_BITRATE_ADAPT = "event_camera_get_bitrate_adapt";
    public static final String EVENT_CAMERA_SET_ALARM_SOUND = "event_camera_set_alarm_sound";
    public static final String EVENT_CAMERA_SET_433_TRIGGER_SOUND = "event_camera_set_433_trigger_sound";
    public static final String EVENT_CAMERA_SET_PTZ_SOUND = "event_camera_set_ptz_sound";
    public static final String EVENT_CAMERA_SET_CLOUD_STORAGE = "event_camera_set_cloud_storage";
    public static final String EVENT_CAMERA_SET_MOTION = "event_camera_set_motion";
    public static final String EVENT_CAMERA_SET_PIR = "event_camera_set_pir";
    public static final String EVENT_CAMERA_SET_LOW_POWER_LEVEL = "event_camera_set_low_power_level";
    public static final String EVENT_CAMERA_SET_FULL_TIMEREC = "event_camera_set_full_timerec";
    public static final String EVENT_CAMERA_SET_MOTION_TIME = "event_camera_set_motion_time";
    public static final String EVENT_CAMERA_SET_DOOR_BELL = "event_camera_set_door_bell";
    public static final String EVENT_CAMERA_SET_DOORBELL_CALL = "event_camera_set_doorbell_call";
    public static final String EVENT_CAMERA_SET_CRYING = "event_camera_set_crying";
    public static final String EVENT_CAMERA_SET_PUSH_ADDRESS = "event_camera_set_push_address";
    public static final String EVENT_CAMERA_SET_WIFI = "event_camera_set_wifi";
    public static final String EVENT_CAMERA_SET_STATIC_IP = "event_camera_set_static_ip";
    public static final String EVENT_CAMERA_SET_LOCAL_SERVER_IP = "event_camera_set_local_server_ip";
    public static final String EVENT_CAMERA_SET_NV_MODE = "event_camera_set_nv_mode";
    public static final String EVENT_CAMERA_SET_NV_SENSITIVITY = "event_camera_set_nv_sensitivity";
    public static final String EVENT_CAMERA_SET_VIDEO_QUALITY = "event_camera_set_video_quality";
    public static final String EVENT_CAMERA_SET_TIMEZONE = "event_camera_set_timezone";
    public static final String EVENT_CAMERA_SET_BITRATE_ADAPT = "event_camera_set_bitrate_adapt";
    public static final String EVENT_CAMERA_REBOOT = "event_camera_reboot";
    public static final String EVENT_CAMERA_RENAME = "event_camera_rename";
    public static final String EVENT_CAMERA_UPGRADE_SUCCESS = "event_camera_upgrade_success";
    public static final String EVENT_CAMERA_UPGRADE_ING = "event_camera_upgrade_ing";
    public static final String EVENT_CAMERA_FORMAT_EXTSTORAGE = "event_camera_format_extstorage";
    public static final String EVENT_FIRST_I_FRAME = "event_first_i_frame";
    public static final String EVENT_PLAYBACK_FIRST_I_FRAME = "event_playback_first_i_frame";
    public static final String EVENT_PALYBACK_NO_STANDBY = "event_palyback_no_standby";
    public static final String EVENT_GET_ONE_BUTTON_ALARM_CALL = "event_get_one_button_alarm_call";
    public static final String EVENT_SET_ONE_BUTTON_ALARM_CALL = "event_set_one_button_alarm_call";
    public static final String EVENT_CAMERA_SET_SHORT_VIDEO_ALARM = "event_camera_set_short_video_alarm";
    public static final String EVENT_CAMERA_GET_SHORT_VIDEO_ALARM = "event_camera_get_short_video_alarm";
    public static final String EVENT_WIFI_CONNECT_SUCCESS = "wifi_con_suc";
    public static final String EVENT_TUTK_CONNECT_FAILED = "tutk_con_fail";
    /**
     * The value is the four-letter text null, not a Java null. A check with == null will not
     * detect it.
     */
    public static final String LITEOS_SHORT_VIDEO_PATH = "null";
    /**
     * The value ends with $e$, exactly the text that the CLOUD_STORAGE_URL_CONNECTOR pattern
     * matches. Splitting a joined string on that pattern separates this extension from what
     * follows.
     */
    public static final String LITEOS_SHORT_VIDEO_FORMAT = ".avi$e$";
    public static final String EVENT_LITE_OS_CONNECT_FAILED_UI = "lite_os_connect_failed_ui";
    public static final String EVENT_IPC_CHILDREN_SONG = "event_ipc_children_song";
    public static final String EVENT_IPC_UPGRADE_DOWNLOAD = "event_ipc_upgrade_download";
    /**
     * Third-party login state keys. SP_QQ_NICKNAME, below, has the same text as SP_NICKNAME, so
     * both address the one entry that getNickname reads.
     */
    public static final String SP_QQ_START_TIME = "qq_start_time";
    public static final String SP_QQ_OPENID = "qq_openid";

    public static final String SP_QQ_ACCESS_TOKEN = "qq_access_token";

    public static final String SP_QQ_EXPIRES_IN = "qq_expires_in";

    public static final String SP_QQ_NICKNAME = "nickname";


    public static final String SP_WIFISSID = "wifiSsid";
    public static final String SP_WIFIPWD = "wifiPwd";
    /**
     * Same value as the local branch (case 1) of getHost.
     */
    public static final int SERVER_IPC = 1;

    public static final String SP_LANGUAGE = "eSmartCamLanguage";

    /**
     * Read by getNormalUserName, and by getUserName for login ways 0, 1 and 2. JSON_KEY_USERNAME,
     * further down, uses the same text.
     */
    public static final String SP_USERNAME = "UserName";
    public static final String SP_TEMPERATURE_UNIT = "temperature_unit";
    public static final String SP_VERSION_KEY = "version_key";

    /**
     * Group-id bands follow one another without overlap: LiteOS 1001 to 2000 (with a midpoint of
     * 1500), GUN 2001 to 2500, and ANYKA 2501 to 3000. A range test needs both ends of a band
     * inclusive to cover every id.
     */
    public static final int LITEOS_MAX_GID = 2000;
    public static final int LITEOS_MID_GID = 1500;
    public static final int LITEOS_MIN_GID = 1001;
    public static final int GUN_MIN_GID = 2001;
    public static final int GUN_MAX_GID = 2500;
    public static final int ANYKA_MIN_GID = 2501;
    public static final int ANYKA_MAX_GID = 3000;
    public static final String APPUPGRADE = "?m=upgrade&a=upgrade";
    public static final String SP_FOUR_PICTURE_SELECTED_CAMERA = "four_picture_selected_camera";

    /**
     * SP_WX_REFRESH_TOKEN and SP_WX_CODE, below, use the bare texts refresh_token and code without
     * the wx_ prefix that the neighbouring keys carry.
     */
    public static final String SP_WX_APPSECRET = "appsecret";

    public static final String SP_WX_START_TIME = "wx_start_time";
    public static final String SP_WX_EXPIRES_IN = "wx_expires_in";

    public static final String SP_WX_OPENID = "wx_openid";

    public static final String SP_WX_ACCESS_TOKEN = "wx_access_token";

    public static final String SP_WX_REFRESH_TOKEN = "refresh_token";
    public static final String SP_WX_CODE = "code";



    /**
     * getLoginWay reads this int. Ways 0, 1 and 2 use the app's own account. Ways 3, 4 and 5 count
     * as third-party in isThirdWayLogin, and 3 and 4 get special display names in getPushUserName.
     */
    public static final String SP_LOGIN_WAY = "login_way";
    public static final String SP_LOGINTOKEN = "loginToken";
    /**
     * getUserId passes the literal text userId instead of this constant. The two match only while
     * both spell it the same way.
     */
    public static final String SP_USER_ID = "userId";


    /**
     * Wi-Fi security codes run from 0 (open) to 4 (mixed WPA and WPA2 PSK), even though they are
     * declared out of order.
     */
    public static final int WPA_SECURITY_WEP = 1;
    public static final int WPA_SECURITY_OPEN = 0;
    public static final int WPA_SECURITY_WPAPSK = 2;
    public static final int WPA_SECURITY_WPA2PSK = 3;
    public static final int WPA_SECURITY_WPAPSK_WPA2PSK_MIX = 4;
    public static final String CAMERA_PUSH_SETTING = "?m=camera&a=push_setting";

    /**
     * Read and write federation tokens are stored under separate keys. The OSSFederation action
     * fetches the certificate from the sts module, like GET_OSS_UPDATE_PARAMS.
     */
    public static final String SP_READ_OSS_FEDERATION_TOKEN = "read_OSSFederationToken";

    public static final String SP_WRITE_OSS_FEDERATION_TOKEN = "write_OSSFederationToken";
    public static final String OSSFederation = "?m=sts&a=app_certificate";

    public static final String GET_STRIPE_TOKEN = "?m=cloud&a=queryStripeToken";

    /**
     * The two quality modes are plain words. The chosen mode is presumably kept per camera under
     * the key built by getCameraPlayQualitySP_KEY.
     */
    public static final String CAMERA_PLAY_QUALITY_AUTO = "auto";
    public static final String CAMERA_PLAY_QUALITY_MANUAL = "manual";


    public static final String JSON_KEY_DATA = "data";

    public static final String JSON_KEY_LID = "lid";

    public static final String JSON_KEY_GET_TEMP = "get_temp";
    public static final String JSON_KEY_GET_TEMP_RESP = "get_temp_resp";

    public static final String JSON_KEY_ON = "on";

    /**
     * These JSON keys share their text with SP_USERNAME and SP_PWD, so the same literals appear
     * both in request bodies and in preference names.
     */
    public static final String JSON_KEY_USERNAME = "UserName";

    public static final String JSON_KEY_PWD = "pwd";

    public static final String JSON_KEY_PASSWORD = "Password";

    public static final String JSON_KEY_T = "t";

    public static final String JSON_KEY_OPERATION = "operation";

    public static final String JSON_KEY_ACT = "act";

    public static final String JSON_KEY_COUNT = "count";

    public static final String JSON_KEY_TIMESTAMP = "timestamp";

    public static final String JSON_KEY_ONLINE = "online";
    /**
     * JSON_KEY_DEVICE_NAME, JSON_KEY_NAME and JSON_KEY_IR_KEY_NAME all hold the text name.
     * JSON_KEY_DEVICE_TYPE, JSON_KEY_TYPE and JSON_KEY_PRODUCT_TYPE all hold type. On the wire
     * they cannot be told apart.
     */
    public static final String JSON_KEY_DEVICE_NAME = "name";
    public static final String JSON_KEY_DEVICE_TYPE = "type";
    public static final String JSON_KEY_BID = "bid";


    public static final String JSON_KEY_QUESTION_KEY = "key";

    public static final String JSON_KEY_QUESTION_VALUE = "value";

    public static final String JSON_KEY_SM = "sm";

    public static final String JSON_KEY_V = "v";

    public static final String JSON_KEY_LIST = "list";

    public static final String JSON_KEY_CONTROL = "control";

    public static final String JSON_KEY_COMMON = "common";

    public static final String JSON_KEY_CAMERA_NAME = "camera_name";

    public static final String JSON_KEY_CAMERA_SHARE_USERNAME = "shareUserName";

    public static final String JSON_KEY_VERSION = "version";


    public static final String JSON_KEY_NAME = "name";

    public static final String JSON_KEY_TYPE = "type";

    public static final String JSON_KEY_ID = "id";

    public static final String JSON_KEY_DATE = "date";

    public static final String JSON_KEY_DESC = "desc";

    public static final String JSON_KEY_ZIP = "zip";


    /**
     * User-module actions, the counterparts of the account-module ones above.
     */
    public static final String REGISTER_WAY = "?m=user&a=register";

    public static final String GET_EMAIL_CODE = "?m=user&a=mail";

    public static final String MOBILE_CODE_MATCH = "?m=user&a=smsMatch";

    public static final String EMAIL_CODE_MATCH = "?m=user&a=mailMatch";
    public static final String UPDATE_EMAIL = "?m=user&a=updateMail";
    public static final String UPDATE_MOBILE = "?m=user&a=updateMobile";
    public static final String UPDATE_NICKNAME = "?m=user&a=nickname";
    public static final String UPDATE_PWD = "?m=user&a=passwordModify";
    public static final String LOGIN_NEW = "?m=user&a=login";
    public static final String RESET_PWD_WAY = "?m=user&a=resetMethod";
    public static final String RESET_ACCOUNT_CODE = "?m=user&a=verifyCode";
    /**
     * Relative path ending in a question mark, so its parameters are appended straight after it.
     */
    public static final String GET_WX_USER_INFO = "sns/userinfo?";
    public static final String SP_LOGIN_TIMESTAMP = "login_timestamp";
    public static final String SP_SHARE_USERNAME = "share_username";
    public static final String SP_USER_MSG_PERSON = "user_msg_person";
    public static final String SP_USER_MSG_NOTICE = "user_msg_notice";
    /**
     * getUserMsgPushTopic returns one of these two topics depending on DeviceUtil.isChinese, and
     * getCacheUtilKeyUserMsgNotice appends that topic to its cache key.
     */
    public static final String noticeEnglish = "notice_en";
    public static final String noticeChina = "notice_zh";
    public static final String SP_SHOW_GUIDE_ADD_CAMERA = "guide_add_camera";
    public static final String SP_SHOW_MOBILE_NET_WARN = "show_mobile_net_warn";
    public static final String SP_SHOW_GUIDE_CAMERA_PLAY_ZOOM = "guide_camera_play_zoom";
    public static final String SP_SHOW_GUIDE_CAMERA_PLAY_PTZ = "guide_camera_play_ptz";
    public static final String SP_SHOW_CUSTOMER_SERVICE_MENU = "show_customer_service_menu";
    public static final String EVENT_TUTK_CONNECT = "event_tutk_connect";

    /**
     * DTIM strength choices numbered 0 to 3, with automatic as 0.
     */
    public static final int dtim_strength_automatic = 0;
    public static final int dtim_strength_Strong = 1;
    public static final int dtim_strength_weak = 2;
    public static final int dtim_strength_Manually = 3;
    public static final String EVENT_LOGIN_FAILED = "event_login_failed";
    public static final String EVENT_LOGIN_FAILED_VPN = "event_login_failed_vpn";
    public static final String EVENT_LOGOUT_FAILED = "event_logout_failed";
    public static final String EVENT_LOGIN_SUCCESS = "event_login_success";
    public static final String EVENT_LOGOUT_SUCCESS = "event_logout_success";
    public static final String EVENT_MOBILE_NET_CONNECT = "event_mobile_net_connect";

    public static final String SP_LOGOUT = "logout";
    /**
     * The unit indexes 0 and 1 pair with the single-character symbols on the next lines, Celsius
     * first.
     */
    public static final int TEMP_UNIT_C = 0;
    public static final int TEMP_UNIT_F = 1;
    public static final String TEMP_UNIT_STRING_C = "℃";
    public static final String TEMP_UNIT_STRING_F = "℉";
    public static final String STRING_COLON = ":";
    /**
     * Smart-home and smart-lock results both use 1 for success and 0 for failure. Smart locks add
     * 2 for an invalid password.
     */
    public static final int SMART_HOME_STATE_SUCCESS = 1;
    public static final int SMART_HOME_STATE_FAILED = 0;
    public static final int SMART_LOCK_STATE_SUCCESS = 1;
    public static final int SMART_LOCK_STATE_FAILED = 0;
    public static final int SMART_LOCK_STATE_PWD_INVALID = 2;
    /**
     * 127 is 2^7 − 1, so its low seven bits are all set.
     */
    public static final int EVERYDAY = 127;
    /**
     * This 4 differs from CAMERA_CONNECT_DEV_SMART_LOCK, which is 3. The two lock codes belong to
     * different numberings and cannot be swapped.
     */
    public static final int SMART_LOCK = 4;
    public static final int USER_MSG_PERSON_CLOUD_SERVICE = 0;
    /**
     * Smart-home device commands with the sh_dev prefix. Each reply name is the command plus
     * _resp, as in the lock command set.
     */
    public static final String JSON_KEY_DELETE_DEVICE = "sh_dev_delete";
    public static final String JSON_KEY_DELETE_DEVICE_RESP = "sh_dev_delete_resp";
    public static final String JSON_KEY_GET_DEVICE_LIST_V2 = "get_sh_dev_list_v2";
    public static final String JSON_KEY_GET_DEVICE_LIST_V2_RESP = "get_sh_dev_list_v2_resp";
    public static final String JSON_KEY_GET_DEVICE_LIST = "get_sh_dev_list";
    public static final String JSON_KEY_GET_DEVICE_LIST_RESP = "get_sh_dev_list_resp";
    public static final String JSON_KEY_GET_DEVICE_INFO = "get_sh_dev_info";
    public static final String JSON_KEY_GET_DEVICE_INFO_RESP = "get_sh_dev_info_resp";
    public static final String JSON_KEY_ADD_DEVICE_START = "sh_dev_add_start";
    public static final String JSON_KEY_ADD_DEVICE_START_RESP = "sh_dev_add_start_resp";
    public static final String JSON_KEY_ADD_DEVICE_STOP = "sh_dev_add_stop";
    public static final String JSON_KEY_ADD_DEVICE_STOP_RESP = "sh_dev_add_stop_resp";
    /**
     * Scene JSON keys. set_scene_enable, set_scene and get_scene follow the same _resp reply rule.
     */
    public static final String JSON_KEY_SCENE_ID = "scene_id";
    public static final String JSON_KEY_SCENE_EXIST = "scene_exist";
    public static final String JSON_KEY_SCENE_ENABLE = "scene_enable";
    public static final String JSON_KEY_SCENE_ON_ENABLE = "scene_on_enable";
    public static final String JSON_KEY_SCENE_OFF_ENABLE = "scene_off_enable";
    public static final String JSON_KEY_RS = "rs";
    public static final String JSON_KEY_SET_SCENE_ENABLE = "set_scene_enable";
    public static final String JSON_KEY_SET_SCENE_ENABLE_RESP = "set_scene_enable_resp";
    public static final String JSON_KEY_SET_SCENE = "set_scene";
    public static final String JSON_KEY_SET_SCENE_RESP = "set_scene_resp";
    public static final String JSON_KEY_GET_SCENE = "get_scene";
    public static final String JSON_KEY_GET_SCENE_RESP = "get_scene_resp";
    public static final String JSON_KEY_SCENE_TEMPERATURE = "temp";
    public static final String JSON_KEY_SCENE_HUMIDITY = "hum";
    public static final String JSON_KEY_SCENE_POSISION_NAME = "pos_name";
    public static final String JSON_KEY_SCENE_CONDITION = "cond";
    public static final String JSON_KEY_SCENE_CONDITION_TEMPERATURE = "con_temp";
    public static final String JSON_KEY_DEVICES = "devices";
    public static final String JSON_KEY_DEVICE_PUSH = "push";
    public static final String JSON_KEY_DEVICE_RENAME = "sh_dev_rename";
    public static final String JSON_KEY_DEVICE_RENAME_RESP = "sh_dev_rename_resp";
    public static final String JSON_KEY_SET_DEVICE_PUSH = "sh_dev_set_push";
    public static final String JSON_KEY_SET_DEVICE_PUSH_RESP = "sh_dev_set_push_resp";
    public static final String JSON_KEY_SET_DEVICE_POS = "sh_dev_set_pos";
    public static final String JSON_KEY_SET_DEVICE_POS_RESP = "sh_dev_set_pos_resp";
    public static final String JSON_KEY_SET_DEVICE_TYPE = "sh_dev_set_type";
    public static final String JSON_KEY_SET_DEVICE_TYPE_RESP = "sh_dev_set_type_resp";
    public static final String JSON_KEY_RDESC = "rdesc";
    public static final String JSON_KEY_RMODEL = "rmodel";
    public static final String JSON_KEY_BE_RMODEL = "be_rmodel";
    public static final String JSON_KEY_RC_COMMAND = "rc_command";
    /**
     * Battery power levels run from 0 to 3, while doorbell levels use a separate 0 to 2 scale.
     * DOORBELL_LEVEL_HIGH (2) equals POWER_LEVEL_MIDDLE.
     */
    public static final int POWER_LEVEL_NORMAL = 0;
    public static final int POWER_LEVEL_LOW = 1;
    public static final int POWER_LEVEL_MIDDLE = 2;
    public static final int POWER_LEVEL_HIGH = 3;
    public static final int DOORBELL_LEVEL_LOW = 0;
    public static final int DOORBELL_LEVEL_MIDDLE = 1;
    public static final int DOORBELL_LEVEL_HIGH = 2;
    public static final int NO_CONTROL_KEY = -1;
    public static final int CALL_ANSWER_ACCEPT = 1;
    public static final int CALL_ANSWER_REFUSE = 0;
    /**
     * Smart-home device codes run from 1 to 7. The sensor alarm codes further down are 30 plus the
     * device code for contact, motion, smoke and gas (31 to 34), but the water sensor (7) alarms
     * as 35, not 37.
     */
    public static final int SMART_HOME_ALARM = 30;
    public static final int SMART_HOME_CALL = 5;
    public static final int SMART_HOME_DOOR_BELL = 6;
    public static final int SMART_HOME_WATER_SENSOR = 7;
    public static final int SMART_HOME_GAS_SENSOR = 4;
    public static final int SMART_HOME_MONTION_SENSOR = 2;
    public static final int SMART_HOME_SMOKE_SENSOR = 3;
    public static final int SMART_HOME_CONTACT_SWITCH_SENSOR = 1;
    public static final int DOWNLOAD_RECFILES_START = 0;
    public static final int DOWNLOAD_RECFILES_STOP = 1;
    public static final String EVENT_CAMERA_SMART_HOME_DATA = "event_camera_smart_home_data";
    public static final String EVENT_DOWNLOAD_RECFILES_RET = "event_download_recfiles_ret";
    public static final String EVENT_MSG_EDIT_VIEW_STATE = "event_msg_edit_view_state";
    public static final String EVENT_EDIT_ALL_ACCESS_MSG = "event_edit_all_access_msg";
    public static final String EVENT_EDIT_ALL_MOTION_MSG = "event_edit_all_motion_msg";
    public static final String EVENT_EDIT_ALL_CALL_MSG = "event_edit_all_call_msg";
    public static final String EVENT_EDIT_ALL_CRY_MSG = "event_edit_all_cry_msg";
    public static final String EVENT_CAM_SELECT_ACCESS_MSG = "event_cam_select_access_msg";
    public static final String EVENT_CAM_SELECT_CRY_MSG = "event_cam_select_cry_msg";
    public static final String EVENT_CAM_SELECT_CALL_MSG = "event_cam_select_call_msg";
    public static final String EVENT_CAM_SELECT_MOTION_MSG = "event_cam_select_motion_msg";
    public static final String EVENT_CANCEL_EDIT_ACCESS_MSG = "event_cancel_edit_access_msg";
    public static final String EVENT_CANCEL_EDIT_CALL_MSG = "event_cancel_edit_call_msg";
    public static final String EVENT_CANCEL_EDIT_CRY_MSG = "event_cancel_edit_cry_msg";
    public static final String EVENT_CANCEL_EDIT_MOTION_MSG = "event_cancel_edit_motion_msg";
    public static final String EVENT_EDIT_ACCESS_MSG = "event_access_msg_edit";
    public static final String EVENT_EDIT_CRY_MSG = "event_cry_msg_edit";
    public static final String EVENT_EDIT_CALL_MSG = "event_call_msg_edit";
    public static final String EVENT_EDIT_MOTION_MSG = "event_motion_msg_edit";
    /**
     * Private cache-key parts. The person key has a double underscore, so it does not clash with
     * SP_USER_MSG_PERSON. The notice part equals SP_USER_MSG_NOTICE, but
     * getCacheUtilKeyUserMsgNotice always appends a topic, so the built key differs.
     */
    private static final String CACHE_UTIL_KEY_USER_MSG_PERSON = "user_msg__person";
    private static final String CACHE_UTIL_KEY_USER_MSG_NOTICE = "user_msg_notice";
    /**
     * CAMERA_MODEL_* counts from 1 to 5, while MODEL_* uses 4 to 7 for overlapping kinds:
     * MODEL_YAO_TOU_JI is 4 but CAMERA_MODEL_YAO_TOU_JI is 1. A value from one set must not be
     * checked against the other.
     */
    public static final int CAMERA_MODEL_YAO_TOU_JI = 1;
    public static final int CAMERA_MODEL_KA_PIAN_JI = 2;
    public static final int CAMERA_MODEL_WATERPROOF = 3;
    public static final int CAMERA_MODEL_BATTERY_VIDEO_DOOR_BELL = 4;
    public static final int CAMERA_MODEL_WATERPROOF_BOX_CAMERA = 5;
    public static final String CHANGE_PWD = "?m=account&a=passwordModify";
    public static final String IPC_LOG_DOWNLOAD_LIST = "ipc_log_download_list";
    public static final int MODEL_YAO_TOU_JI = 4;
    public static final int MODEL_BATTERY_DOORBELL = 5;
    public static final String IS_SUPPORT_SMART_LOCK = "isSupportSmartLock";
    public static final String SMART_LOCK_GESTURE_TYPE = "smart_lock_gesture_type";
    /**
     * Gesture purposes numbered 1 to 3, read together with the SMART_LOCK_GESTURE_TYPE extra key.
     */
    public static final int GESTURE_TYPE_CREATE_TEMP_PWD = 1;
    public static final int GESTURE_TYPE_TEMP_PWD = 2;
    public static final int GESTURE_TYPE_REMOTE_UNLOCK = 3;
    public static final String CLOUD_STORAGE_DOWNLOAD_LIST = "cloud_storage_download_list";
    public static final int CLOUD_RECORD_VIDEO = 5;
    /**
     * APNS_DEV is 1 and APNS_PRO is 0. The FROM_* origin codes that follow start at 0 for Android.
     */
    public static final int APNS_DEV = 1;
    public static final int APNS_PRO = 0;
    public static final int FROM_ANDROID = 0;
    public static final int FROM_IOS = 1;
    public static final int FROM_SERVER = 2;
    /**
     * LITE_OS_CALL is 6, the same as SMART_HOME_DOOR_BELL, so isCallTypeToDoorBellActivity also
     * accepts a LiteOS call type.
     */
    public static final int LITE_OS_CALL = 6;
    public static final int LITE_OS_SHORT_VIDEO = 7;
    public static final int LITE_OS_LOW_POWER = 8;
    public static final int MODEL_WATERPROOF_GUN_MACHINE = 7;
    public static final int MODEL_BATTERY_WATERPROOF = 6;
    public static final String SHARE_TO_QQ = "http://connect.qq.com/";
    /**
     * Connected-device kinds numbered 1 to 5. Doorbell is 2 here, the same number as ALARM_CALL.
     */
    public static final int CAMERA_CONNECT_DEV_REMOTE_CONTROL = 1;
    public static final int CAMERA_CONNECT_DEV_DOORBELL = 2;
    public static final int CAMERA_CONNECT_DEV_SMART_LOCK = 3;
    public static final int CAMERA_CONNECT_DEV_HUMITURE = 4;
    public static final int CAMERA_CONNECT_DEV_SMART_HOME = 5;
    /**
     * Alarm types: motion 0, voice 1, doorbell 3, unlock 40. ALARM_CALL (2), CLOUD_RECORD_VIDEO
     * (5) and the LITE_OS_* codes (6 to 8) fill in the values in between.
     */
    public static final int ALARM_DOORBELL = 3;
    public static final int ALARM_MOTION = 0;
    public static final int ALARM_VOICE = 1;
    public static final int ALARM_UNLOCK = 40;
    /**
     * Content categories for children's audio, numbered 0 to 2. Their playback states are the
     * CHILDREN_SS_* codes further down.
     */
    public static final int CHILDREN_SONG = 0;
    public static final int CHILDREN_STORY = 1;
    public static final int CHILDREN_PET_SONG = 2;
    public static final int ACCESS_RECORD = 999;
    /**
     * isCallTypeToDoorBellActivity accepts only the smoke (33), gas (34) and water (35) alarms
     * from this group. Contact (31) and motion (32) alarms return false.
     */
    public static final int CONTACT_SWITCH_SENSOR_ALARM = 31;
    public static final int MONTION_SENSOR_ALARM = 32;
    public static final int SMOKE_SENSOR_ALARM = 33;
    public static final int WATER_SENSOR_ALARM = 35;
    public static final int GAS_SENSOR_ALARM = 34;
    /**
     * Socket control codes run from 1 to 25 with 11 skipped. A handler keyed on these values gets
     * no case for 11.
     */
    public static final int CONTROL_CLIENT_LOGIN = 1;
    public static final int CONTROL_CLIENT_LOGOUT = 2;
    public static final int CONTROL_GET_CAMERA_LIST = 3;
    public static final int CONTROL_CAMERA_BIND = 4;
    public static final int CONTROL_CAMERA_UNBIND = 5;
    public static final int CONTROL_CAMERA_RENAME = 6;
    public static final int CONTROL_CAMERA_SHARE = 7;
    public static final int CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT = 8;
    public static final int CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT = 9;
    public static final int CONTROL_SOCKET_IS_LOGIN = 10;
    public static final int CONTROL_CAMERA_ALARM = 12;
    public static final int CONTROL_CAMERA_REST = 13;
    public static final int CONTROL_PUBLIC_NOTICE = 14;
    public static final int CONTROL_CAMERA_ISPUSH = 15;
    public static final int CONTROL_IPC_VERSION = 16;
    public static final int CONTROL_CAMERA_ACCESS_RECORDS = 17;
    public static final int CONTROL_TEST_ACCOUNT_LOGOUT = 18;
    public static final int CONTROL_WAKE_CAMERA = 19;
    public static final int CONTROL_APP_HEART_BEAT = 20;
    public static final int CONTROL_USER_MSG_NOTICE = 21;
    public static final int CONTROL_USER_MSG_PERSON = 22;
    public static final int CONTROL_LITE_OS_CALL = 23;
    public static final int CONTROL_LITE_OS_WAKEUP_REPLY = 24;
    public static final int CONTROL_LITE_OS_STATE_RQS = 25;

    public static final String EVENT_CAMERA_PAY_ORDER_SUCCESS = "event_camera_pay_order_success";
    public static final String EVENT_GET_ORDER_LIST_FAILED = "event_get_order_list_failed";
    public static final String EVENT_GET_ORDER_LIST_SUCCESS = "event_get_order_list_success";
    public static final String EVENT_CAMERA_CANCEL_ORDER_SUCCESS = "event_camera_cancel_order_success";
    public static final String EVENT_DISCONNECT_MSG = "event_disconnect_msg";
    public static final String EVENT_DEVICE_ON_LINE = "event_device_on_line";
    public static final String EVENT_DELETE_PHOTO = "event_delete_photo";
    public static final String EVENT_DELETE_VIDEO = "event_delete_video";
    public static final String EVENT_RECORD_UPDATE_PROGRESS = "event_record_update_progress";
    public static final String EVENT_VIDEO_EDIT_CANCEL = "event_video_edit_cancel";
    public static final String EVENT_DELETE_MSG = "event_delete_msg";
    public static final String EVENT_VIDEO_PICK_ALL = "event_video_pick_all";
    public static final String EVENT_VIDEO_EDIT = "event_video_edit";
    public static final String EVENT_GET_RECORD_NUM = "event_get_record_num";
    /**
     * Unlike the event_ names around them, these short values (hasVideo, noVideo, hasPhoto,
     * noPhoto, full) are payload words rather than event names.
     */
    public static final String EVENT_HAS_VIDEO = "hasVideo";
    public static final String EVENT_NO_VIDEO = "noVideo";
    public static final String EVENT_PHOTO_EDIT_CANCEL = "event_photo_edit_cancel";
    public static final String EVENT_PHOTO_PICK_ALL = "event_photo_pick_all";
    public static final String EVENT_PHOTO_EDIT = "event_photo_edit";
    public static final String EVENT_HAS_PHOTO = "hasPhoto";
    public static final String EVENT_NO_PHOTO = "noPhoto";
    public static final String EVENT_PHOTO_FULL = "full";
    public static final String EVENT_MSG_POSITION_CHANGED = "event_msg_position_changed";
    public static final String JSON_KEY_ALARM_ADDR = "alarm_addr";
    public static final String JSON_KEY_CALL_CONTACTS_TYPE = "call_contacts_type";
    public static final String JSON_KEY_CALL_POLICE_STATUS = "call_police_status";
    public static final String JSON_KEY_POS_ENABLE = "pos_enable";

    public static final String ANSWER_CODE = "?m=account&a=answerCode";
    public static final String ANSWER_FORGET = "?m=account&a=answerforget";
    public static final String ANSWER_FORGET_CODE = "?m=account&a=answerforgetCode";
    public static final String ANSWER_MODIFY = "?m=account&a=answerModify";
    public static final String ANSWER_MODIFY_CODE = "?m=account&a=answerModifyCode";
    public static final String ANSWER_MODIFY_EMAIL = "?m=account&a=emailAnswerModify";
    public static final String ANSWER_MODIFY_EMAIL_CODE = "?m=account&a=emailAnswerModifyCode";
    /**
     * The thresholds rise from -65 to -45, so each higher level needs a larger, that is less
     * negative, reading.
     */
    public static final int AP_RSSI_LEVEL_1 = -65;
    public static final int AP_RSSI_LEVEL_2 = -55;
    public static final int AP_RSSI_LEVEL_3 = -50;
    public static final int AP_RSSI_LEVEL_4 = -45;
    public static final String AP_WIFI_IPADDR = "192.168.";
    public static final String AP_WIFI_SSID = "eSmartcam_AP";
    public static final String BEFORE_REGISTER = "?m=account&a=beforeRegister";
    public static final String CAMERA_CALL = "call";
    public static final String CAMERA_CALL_PUSH_DATA = "call_push_data";
    public static final String CAMERA_CALL_STATUS_UPDATE = "?m=camera&a=call";
    /**
     * Playback and download states run from 0 (stop) to 5. Download success (4) comes before
     * failure (5).
     */
    public static final int CHILDREN_SS_DOWNLOADING = 3;
    public static final int CHILDREN_SS_DOWNLOAD_FAILURE = 5;
    public static final int CHILDREN_SS_DOWNLOAD_SUCCESS = 4;
    public static final int CHILDREN_SS_PAUSE = 2;
    public static final int CHILDREN_SS_PLAY = 1;
    public static final int CHILDREN_SS_STOP = 0;
    /**
     * EMAIL_MODIFY_QA_CODE and EMAIL_RESET_CODE, below, end with lang=, so the caller must append
     * a language value or the parameter is sent empty.
     */
    public static final String EMAIL_CODE = "?m=account&a=emailCode";
    public static final String EMAIL_FORGET = "?m=account&a=emailforget";
    public static final String EMAIL_FORGET_CODE = "?m=account&a=emailforgetCode";
    public static final String EMAIL_MODIFY_QA = "?m=account&a=answerEmailModify";
    public static final String EMAIL_MODIFY_QA_CODE = "?m=account&a=answerEmailModifyCode&lang=";
    public static final String EMAIL_RESET = "?m=account&a=emailModify";
    public static final String EMAIL_RESET_CODE = "?m=account&a=emailModifyCode&lang=";
    public static final String EMAIL_VERIFY_CODE = "?m=account&a=emailCheckCode";
    public static final String EVENT_AV_ER_INCOMPLETE_FRAME = "incomplete_frame";
    public static final String EVENT_AV_ER_RE_CONNECT = "event_av_er_re_connect";
    public static final String EVENT_BIND_CAMERA = "event_bind_camera";
    public static final String EVENT_CAMERA_ALL_INFO = "event_camera_all_info";
    public static final String EVENT_CAMERA_CANCEL_SHARE_FALIED = "event_camera_cancel_share_falied";
    public static final String EVENT_CAMERA_CANCEL_SHARE_SUCCESS = "event_camera_cancel_share_success";
    public static final String EVENT_CAMERA_CANCEL_SHARE_SUCCESS_MAIN_ACCOUNT = "event_camera_cancel_share_success_main_account";
    public static final String EVENT_CAMERA_CHANGE_PWD = "event_camera_change_pwd";
    public static final String EVENT_CAMERA_CRUISE_HORIZONTAL = "event_camera_cruise_horizontal";
    public static final String EVENT_CAMERA_CRUISE_VERTICAL = "event_camera_cruise_vertical";
    public static final String EVENT_CAMERA_DELETE_SHARE_FALIED = "event_camera_delete_share_falied";
    public static final String EVENT_CAMERA_DELETE_SHARE_SUCCESS = "event_camera_delete_share_success";
    public static final String EVENT_CAMERA_DOORBELL_DESTROYED = "event_camera_doorbell_destroyed";
    public static final String EVENT_CAMERA_FILE_DOWN_LOAD_AGAIN = "event_camera_file_down_load_again";
    public static final String EVENT_CAMERA_FILE_DOWN_LOAD_COMPLETE = "event_camera_file_down_load_complete";
    public static final String EVENT_CAMERA_FILE_UPLOAD_LOSS_PACKET = "event_camera_file_upload_loss_packet";
    public static final String EVENT_CAMERA_FILE_UPLOAD_NOT_LOSS_PACKET = "event_camera_file_upload_not_loss_packet";
    public static final String EVENT_CAMERA_FILE_UPLOAD_START_FAIL = "event_camera_file_upload_start_fail";
    public static final String EVENT_CAMERA_FILE_UPLOAD_START_SUCCESS = "event_camera_file_upload_start_success";
    public static final String EVENT_CAMERA_FILE_UPLOAD_STOP_FAIL = "event_camera_file_upload_stop_fail";
    public static final String EVENT_CAMERA_GET_FLIP_ABILITY = "event_camera_get_flip_ability";
    public static final String EVENT_CAMERA_LIST_CLEAR = "event_camera_list_clear";
    public static final String EVENT_CAMERA_LIST_EMPTY = "event_camera_list_empty";
    public static final String EVENT_CAMERA_LIST_FAILED = "event_camera_list_failed";
    public static final String EVENT_CAMERA_LIST_SUCCESS = "event_camera_list_success";
    public static final String EVENT_CAMERA_LOG_FILE_LIST = "event_camera_log_file_list";
    public static final String EVENT_CAMERA_LOG_FILE_LIST_FAIL = "event_camera_log_file_list_fail";
    public static final String EVENT_CAMERA_MANUAL_RESET = "event_camera_manual_reset";
    public static final String EVENT_CAMERA_SET_FLIP_ABILITY = "event_camera_set_flip_ability";
    public static final String EVENT_CAMERA_SET_FULL_DUPLEX = "event_camera_set_full_duplex";
    public static final String EVENT_CAMERA_SET_IR_KEY = "event_camera_set_ir_key";
    public static final String EVENT_CAMERA_SET_ISPUSH_FAILED = "event_camera_set_ispush_failed";
    public static final String EVENT_CAMERA_SET_ISPUSH_SUCCESS = "event_camera_set_ispush_success";
    public static final String EVENT_CAMERA_SET_MOVINGTRACE = "event_camera_set_movingtrace";
    public static final String EVENT_CAMERA_SHARE_FALIED = "event_camera_share_falied";
    public static final String EVENT_CAMERA_SHARE_SUCCESS = "event_camera_share_success";
    public static final String EVENT_CAMERA_SHARE_SUCCESS_BACK_LIST = "event_camera_share_success_back_list";
    public static final String EVENT_CAMERA_SHARE_SUCCESS_MAIN_ACCOUNT = "event_camera_share_success_main_account";
    public static final String EVENT_CAMERA_SMART_HOME_RENAME = "event_camera_smart_home_rename";
    public static final String EVENT_CAMERA_SMART_LOCK_DATA = "event_camera_smart_lock_data";
    public static final String EVENT_CAMERA_SMART_LOCK_DATA_V2 = "event_camera_smart_lock_data_v2";
    public static final String EVENT_CHILD_CLICK = "event_child_click";
    public static final String EVENT_CLOSE_STREAM = "event_close_stream";
    public static final String EVENT_DOWNLOAD_IPC_LOG = "event_download_ipc_log";
    public static final String EVENT_FILE_DOWNLOAD_FAILED = "event_file_download_failed";
    public static final String EVENT_FILE_DOWNLOAD_SUCCESS = "event_file_download_success";
    public static final String EVENT_GET_COMMPROTOCOL_VERSION = "event_get_commprotocol_version";
    public static final String EVENT_GET_DELETE_RESULT = "event_get_delete_result";
    public static final String EVENT_GOTO_PTZ_POSITION = "event_goto_ptz_position";
    public static final String EVENT_GROUP_LONG_CLICK = "event_group_long_click";
    public static final String EVENT_GUEST_DATA = "event_guest_date";
    public static final String EVENT_GUEST_INDEX = "event_guest_index";
    public static final String EVENT_IOCTRL_REC_START = "event_ioctrl_rec_start";
    public static final String EVENT_LITE_OS_CHANGE_PERCENT = "lite_os_change_percent";
    public static final String EVENT_MOTION_INITSPINNER = "event_motion_initspinner";
    public static final String EVENT_NOTIFY_CRY_MSG_ = "event_notify_cry_msg";
    public static final String EVENT_PREVIEW_HEARTBEAT_RESP = "event_preview_heartbeat_resp";
    public static final String EVENT_RECORD = "event_record";
    public static final String EVENT_RECORD_NUM = "event_record_num";
    public static final String EVENT_REFRESH_ACCESS_MSG = "event_refresh_access_msg";
    public static final String EVENT_REFRESH_CALL_MSG = "event_refresh_call_msg";
    public static final String EVENT_REFRESH_CRY_MSG = "event_refresh_cry_msg";
    public static final String EVENT_REFRESH_MOTION_MSG = "event_refresh_motion_msg";
    public static final String EVENT_SAVE_PTZ_POSITION = "event_save_ptz_position";
    public static final String EVENT_SCAN_RESULT = "scan_result";
    public static final String EVENT_SET_ANTIFLICKER = "event_set_antiflicker";
    public static final String EVENT_SET_IPC_LOG_LEVEL = "event_set_ipc_log_level";
    public static final String EVENT_SPEAKER_INIT = "event_speaker_init";
    public static final String EVENT_START_SOCKET_SERVICE = "event_start_socket_service";
    public static final String EVENT_TEST_ACCOUNT_MAX = "test_account_max";
    public static final String EVENT_TUTK_SOCKET_REPLY = "event_tutk_socket_reply";
    public static final String EVENT_UNBIND_CAMERA_FAILED = "event_unbind_camera_failed";
    public static final String EVENT_UNBIND_CAMERA_SUCCESS = "event_unbind_camera_success";
    public static final String EVENT_UUID = "uuid";
    public static final String EVENT_UUID_AP_MODE = "event_uuid_ap_mode";
    public static final String EVENT_UUID_AP_MODE_2 = "event_uuid_ap_mode_2";
    public static final String EVENT_UUID_AP_MODE_NET_CHANGED = "event_uuid_ap_mode_net_changed";
    public static final String EVENT_WAKE_CAMERA = "event_wake_camera";
    public static final String EVENT_WE_GET_CODE_SUCCESS = "wx_get_code_success";
    /**
     * Firmware transfer codes run from 3 (download start) to 9 (checksum failed). The upgrade
     * codes 10 to 12 near the top of the class continue from here.
     */
    public static final int FIRMWARE_CHECKSUM_FAILED = 9;
    public static final int FIRMWARE_CHECKSUM_SUCCESS = 8;
    public static final int FIRMWARE_DOWNLOAD_DOWNLOADING = 4;
    public static final int FIRMWARE_DOWNLOAD_FAILED = 7;
    public static final int FIRMWARE_DOWNLOAD_START = 3;
    public static final int FIRMWARE_DOWNLOAD_SUCCESS = 5;
    public static final int FIRMWARE_DOWNLOAD_TRY_AGAIN = 6;
    public static final String GESTURE_PASSWORD = "GesturePassword";
    public static final String HA100E2_V1X_GC1054_2 = "0x211080A01";
    public static final String HA100E2_V1X_SIOH62_3 = "0x311040A01";
    public static final String HA130E2_V1X_SIOH63_1 = "0x111050A01";
    /**
     * JSON_KEY_IR_KEY_SHORT and JSON_KEY_IR_KEY_SRC share their text with JSON_KEY_SHORT and
     * JSON_KEY_SRC.
     */
    public static final String JSON_KEY_CONTACTS = "contacts";
    public static final String JSON_KEY_CP = "cp";
    public static final String JSON_KEY_DEVICE_ID = "did";
    public static final String JSON_KEY_ENABLE = "enable";
    public static final String JSON_KEY_ENCRYPT_SECURITY = "security";
    public static final String JSON_KEY_ENCRYPT_TRANSFER = "transfer";
    public static final String JSON_KEY_FROM = "from";
    public static final String JSON_KEY_IID_TOKEN = "iid_token";
    public static final String JSON_KEY_IR_KEY_NAME = "name";
    public static final String JSON_KEY_IR_KEY_SHORT = "short";
    public static final String JSON_KEY_IR_KEY_SRC = "src";
    /**
     * Same text as SP_LOGINTOKEN, the key that getLoginToken reads.
     */
    public static final String JSON_KEY_LOGINTOKEN = "loginToken";
    public static final String JSON_KEY_MASTERNAME = "masterName";
    public static final String JSON_KEY_ORDER = "order";
    public static final String JSON_KEY_ORDER_NO = "order_no";
    public static final String JSON_KEY_OSS_BUCKET_NAME = "bucket_name";
    public static final String JSON_KEY_OSS_ENDPOINT = "end_point";
    public static final String JSON_KEY_PRODUCT_TYPE = "type";
    public static final String JSON_KEY_PROPERTY_PHONE = "property_phone";
    public static final String JSON_KEY_PROPERTY_STATUS = "property_status";
    public static final String JSON_KEY_PUSH_DESC = "push_desc";
    public static final String JSON_KEY_PUSH_TIME = "push_time";
    public static final String JSON_KEY_PUSH_TITLE = "push_title";
    public static final String JSON_KEY_REGID = "regId";
    public static final String JSON_KEY_SANDBOX = "sandbox";
    public static final String JSON_KEY_SCENE_AIR_NAME = "air_name";
    public static final String JSON_KEY_SCENE_IRID_UID = "irid_uid";
    public static final String JSON_KEY_SCENE_IR_KEY = "ir";
    public static final String JSON_KEY_SCENE_MODE = "mode";
    public static final String JSON_KEY_SCENE_POSISION = "pos";
    public static final String JSON_KEY_SRC = "src";
    public static final String JSON_KEY_START = "start";
    public static final String JSON_KEY_STRIPE_MESSAGE = "stripe_message";
    public static final String JSON_KEY_TEMP_PWD = "temp_pwd";
    public static final String JSON_KEY_TOTAL = "total";
    public static final String JSON_KEY_USERID = "user_id";
    public static final String JSON_KEY_USER_PHONE = "user_phone";
    public static final String JSON_KEY_WEEK = "week";
    /**
     * Private defaults that getOssBucketName and getOssEndpoint substitute when their argument is
     * null or empty.
     */
    private static final String OSS_BUCKET_NAME = "acmecam";
    private static final String OSS_ENDPOINT = "http://oss-cn-hongkong.aliyuncs.com";
    public static final String OSS_PIC_AVATAR_HEADER = "avatar";
    public static final String OSS_PIC_HEADER = "alarm";
    public static final String PASSWORD_MODFIFY = "?m=account&a=passwordModify";
    /**
     * RDT download states: 0 means failure and 1 means start, so a zeroed or unset int reads as
     * failure, not as idle.
     */
    public static final int RDT_DOWNLOAD_STATE_DOWNLOADING = 2;
    public static final int RDT_DOWNLOAD_STATE_FAIL = 0;
    public static final int RDT_DOWNLOAD_STATE_FILE_NOT_EXIST = 3;
    public static final int RDT_DOWNLOAD_STATE_FILE_READ_FAILED = 4;
    public static final int RDT_DOWNLOAD_STATE_START = 1;
    public static final String RDT_START = "Start";
    public static final String SP_CAMERA_PLAY_CMD_DEBUG = "CameraPlayCmdDebug";
    public static final String SP_REFRESH = "refresh";
    public static final String SP_SHARE_LOGIN_PWD = "SHARE_LOGIN_PASSWORD";
    public static final String SP_USER_IMAGE_CHANGE_TIME = "user_ImageChangeTime";
    /**
     * Unlock methods numbered 0 to 3, with fingerprint as 0.
     */
    public static final int UNLOCK_TYPE_CARD = 2;
    public static final int UNLOCK_TYPE_FINGERPRINT = 0;
    public static final int UNLOCK_TYPE_PASSWORD = 1;
    public static final int UNLOCK_TYPE_REMOTE = 3;

    /**
     * Download status values that are not final and can be reassigned anywhere. Code comparing
     * against them should read the fields rather than copy the numbers 0 to 2.
     */
    public static int FILE_DOWNLOAD_ING = 0;
    public static int FILE_DOWNLOAD_FINISH = 1;
    public static int FILE_DOWNLOAD_ERROR = 2;

    /**
     * Returns the given name, or OSS_BUCKET_NAME when TextUtils.isEmpty reports null or length
     * zero. A name made only of spaces is not empty and passes through unchanged.
     */
    public static String getOssBucketName(String ossBucketName) {
        if (TextUtils.isEmpty(ossBucketName))
            return OSS_BUCKET_NAME;
        return ossBucketName;

    }

    public static String getOssEndpoint(String endpoint) {
        String ossEndpoint = OSS_ENDPOINT;
        if (!TextUtils.isEmpty(endpoint))
            ossEndpoint = endpoint;
        if (ossEndpoint.startsWith("https:") || ossEndpoint.startsWith("http:")) {
            // replaceAll treats http: as a regular expression with no special characters, so it
            // matches literally and replaces every occurrence, not just the scheme. An https:
            // value holds no http: substring and is left unchanged.
            ossEndpoint = ossEndpoint.replaceAll("http:", "https:");
        } else {
            ossEndpoint = "https://" + ossEndpoint;
        }
        return ossEndpoint;
    }

    /**
     * Maps a server type to a base string. Type 1 (SERVER_IPC) builds a local base from
     * preferences, types 2, 3 and 4 return fixed bases, and any other value falls through the
     * switch with no match.
     */
    public static String getHost(int serverType) {
        // The empty default is what an unmatched server type returns, so callers get an empty
        // string rather than null.
        String host = "";
        switch (serverType) {
            case 1:
                // The empty-string fallback makes an unsaved address take the BASE_URL_LOCAL
                // branch below.
                String localIp = PreferencesUtils.getString(BaseApplicationLike.context(), LOCAL_IP_ADDRESS, "");
                if (TextUtils.isEmpty(localIp)) {
                    host = BASE_URL_LOCAL;
                } else {
                    if (localIp.contains(".com")) {
                        host = LOCAL_HTTP + localIp;
                    } else {
                        // A bare host such as h becomes LOCAL_HTTP plus h plus LOCAL_ADDRESS,
                        // which adds the fixed port and path.
                        host = LOCAL_HTTP + localIp + LOCAL_ADDRESS;
                    }
                }
                break;
            case 2:
                host = BASE_URL_CLOUD;
                break;
            case 3:
                host = BASE_URL_IMG;
                break;
            case 4:
                host = BASE_URL_CLOUD_TEST;
                break;
        }
        return host;
    }

    /**
     * Passes true as the fallback, so an install that never saved the choice reports that the
     * password is remembered.
     */
    public static boolean getRememberPwd() {
        return PreferencesUtils.getBoolean(BaseApplicationLike.context(), AppConfig.SP_REMEMBERPWD, true);
    }

    // Login ways 0, 1 and 2 are own accounts; any other way uses the shared account
    public static String getUserName() {
        // getLoginWay reads the preference store again on each call, so this test can make up to
        // three reads.
        return getLoginWay() != 2 && getLoginWay() != 1 && getLoginWay() != 0 ? PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_SHARE_USERNAME) : PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_USERNAME);
    }

    /**
     * Uses the same login-way test as getUserName. Ways 0, 1 and 2 return the stored SP_PWD value
     * through getPwd.
     */
    public static String getUserPassWord() {
        return getLoginWay() != 2 && getLoginWay() != 1 && getLoginWay() != 0 ? AppConfig.SP_SHARE_LOGIN_PWD : AppConfig.getPwd();
    }

    /**
     * Builds a per-device key: the id passes through StringUtils.md5Password and then gets the
     * suffix. For an id m, the key is md5Password(m) followed by _updateTimeZone, so each camera
     * keeps its own flag.
     */
    public static String getTimeZoneSP_KEY(String mid) {
        return StringUtils.md5Password(mid).concat(SP_TIMEZONE_AUTO_UPDATE);
    }

    /**
     * Same hashed-id scheme with the upgrade-count suffix. Note that md5Password(m) is followed
     * directly by firmwareUpgradeTimes, with no separator.
     */
    public static String getSP_FirmwareUpgradeTimes(String mid) {
        return StringUtils.md5Password(mid).concat(SP_FIRMWARE_UPGRADE_TIMES);
    }

    /**
     * Per-device key for the date of the last upgrade hint, built the same way, together with the
     * count key above.
     */
    public static String getSP_FirmwareUpgradeHintDate(String mid) {
        return StringUtils.md5Password(mid).concat(SP_FIRMWARE_UPGRADE_HINT_DATE);
    }

    /**
     * Per-device key for the firmware version last offered, built with the same hash-and-suffix
     * scheme.
     */
    public static String getSP_FirmwareUpgradeVersion(String mid) {
        return StringUtils.md5Password(mid).concat(SP_FIRMWARE_UPGRADE_VERSION);
    }

    /**
     * Takes the id from the current camera, so a current camera must be set first. getUid() on a
     * null camera would throw NullPointerException. The key is the hash followed by _quality.
     */
    public static String getCameraPlayQualitySP_KEY() {
        String mid = BaseApplicationLike.getInstance().getCurCamera().getUid();
        return StringUtils.md5Password(mid) + "_quality";
    }

    /**
     * Always reads SP_USERNAME, whatever the login way, unlike getUserName, which may read the
     * shared name instead.
     */
    public static String getNormalUserName() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_USERNAME);
    }

    /**
     * Reads the saved test username under SP_TEST_USERNAME. This is a separate stored value from
     * the TEST_ACCOUNT constant that isTestAccount checks.
     */
    public static String getTestAccount() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), SP_TEST_USERNAME);
    }


    /**
     * Compares the own-account name from getNormalUserName with TEST_ACCOUNT, so a test name saved
     * only under SP_SHARE_USERNAME does not count.
     */
    public static boolean isTestAccount() {
        return (AppConfig.getNormalUserName().equals(TEST_ACCOUNT));
    }

    public static String getPwd() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_PWD);
    }


/**
 * Returns the stored launch mode as an int, read through PreferencesUtils with no explicit
 * fallback argument.
 */
public static int getLaunchMode() {
        return PreferencesUtils.getInt(BaseApplicationLike.context(), SP_LAUNCH_MODE);
        }

public static String getLoginToken() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_LOGINTOKEN);
        }

/**
 * Reads the stored user id as an int under the literal key userId, which has the same text as
 * SP_USER_ID.
 */
public static int getUserId() {
        return PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        }

public static String getFourPictureSelectedCamera() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_FOUR_PICTURE_SELECTED_CAMERA);
        }

public static String getQqOpenid() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_QQ_OPENID);
        }

public static String getNickname() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_NICKNAME);
        }

/**
 * Single source for the login way used by getUserName, getUserPassWord, getPushUserName and
 * isThirdWayLogin. No fallback is passed, so the value for an unset key comes from
 * PreferencesUtils.
 */
public static int getLoginWay() {
        return PreferencesUtils.getInt(BaseApplicationLike.context(), AppConfig.SP_LOGIN_WAY);
        }

/**
 * Passes an empty-string fallback, so callers can test the result with TextUtils.isEmpty.
 */
public static String getWxOpenid() {
        return PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.SP_WX_OPENID, "");
        }



/**
 * Way 3 and way 4 show a localized provider label, a colon and the saved nickname. Every other way
 * shows getUserName, so way 5 and the own-account ways 0 to 2 show a stored username.
 */
public static String getPushUserName() {
        String mUserName = "";
        if (getLoginWay() == 3) {
        // '\b' is a char, and adding it to a String appends the backspace character itself, not
        // its number. The result is the label, then a colon, then a backspace, then the nickname.
        mUserName = BaseApplicationLike.context().getString(R.string.qq_user)
        + ":" + '\b' + getNickname();
        } else if (getLoginWay() == 4) {
        mUserName = BaseApplicationLike.context().getString(R.string.wechat_user)
        + ":" + '\b' + getNickname();

        } else {
        // For way 5, getUserName reads SP_SHARE_USERNAME, because 5 is not one of 0, 1 or 2.
        mUserName = AppConfig.getUserName();
        }
        return mUserName;
        }

/**
 * Ways 3, 4 and 5 are third-party. Any way outside 0 to 5 is neither here nor among getUserName's
 * own-account ways, which send it to the shared username.
 */
public static boolean isThirdWayLogin(){
        int loginWay = getLoginWay();
        return loginWay == 3 || loginWay == 4 || loginWay == 5;
        }

/**
 * Joins three parts with the &e& separator. A verify value V and a language value L give
 * V&e&L&e&el, with the fixed el tail matching the EL constant.
 */
public static String getBindVerifyCode() {
        return BaseApplicationLike.getInstance().getVerify() + AppConfig.QR_CODE_CONNECTOR + DeviceUtil.getLanguageForDeviceBind() + AppConfig.QR_CODE_CONNECTOR + "el";
        }

/**
 * Reads the saved flag with a false fallback, so until something stores true the answer is false.
 */
public static boolean checkSupportGs() {
        return PreferencesUtils.getBoolean(BaseApplicationLike.context(), AppConfig.SP_SUPPORT_GOOGLE_SERVICE, false);
        }


/**
 * Checks the raw int against five codes: 2, 6, 33, 34 and 35. Any constant that happens to share
 * one of those numbers, such as LITE_OS_CALL (6), also returns true.
 */
public static boolean isCallTypeToDoorBellActivity(int callType) {
        return callType == ALARM_CALL || callType == SMART_HOME_DOOR_BELL
        || callType == SMOKE_SENSOR_ALARM || callType == GAS_SENSOR_ALARM
        || callType == WATER_SENSOR_ALARM;
        }

/**
 * Chooses the topic from DeviceUtil.isChinese(context): notice_zh when true, notice_en otherwise.
 */
public static String getUserMsgPushTopic(Context context) {
        return DeviceUtil.isChinese(context) ? AppConfig.noticeChina : AppConfig.noticeEnglish;
        }

/**
 * Per-user cache key: the name from getUserName followed by user_msg__person. For a user u1, this
 * gives u1user_msg__person, so it changes when the login way switches between own and shared
 * names.
 */
public static String getCacheUtilKeyUserMsgPerson(){
        return getUserName().concat(CACHE_UTIL_KEY_USER_MSG_PERSON);
        }
/**
 * Per-language cache key rather than per-user: user_msg_notice followed by the topic, for example
 * user_msg_noticenotice_en. Users on the same device and language therefore share it.
 */
public static String getCacheUtilKeyUserMsgNotice(){
        return CACHE_UTIL_KEY_USER_MSG_NOTICE.concat(getUserMsgPushTopic(BaseApplicationLike.context()));
        }


}
