/*
 * Holds result codes as static constants that callers compare against results. The RESPONSE_ group
 * and the SOCKET_ group number their codes separately, so one condition can carry a different
 * value in each group, and one value can mean different things. For example, 0 is RESPONSE_OK and
 * SOCKET_RESPONSE_OK but also SOCKET_RENAME_FAILED. A code is therefore only meaningful together
 * with the group it was read from. The class has no methods and no instance state.
 */
package com.cn.dq.ipc.base;

public class ErrorType {
    /**
     * Because this is a String, matching it needs equals rather than ==.
     */
    public static final String ERROR_STRING_TYPE_TIMEOUT = "string_timeout";
    /**
     * -999 and ERROR_TYPE_NETWORK's 785 lie outside the 0 to 90 range that every other int in this
     * class uses, so neither can collide with a server or socket code.
     */
    public static final int ERROR_TYPE_TIMEOUT = -999;
    public static final int ERROR_TYPE_NETWORK = 785;
    /**
     * 0 means success here and in SOCKET_RESPONSE_OK, but SOCKET_RENAME_FAILED also uses 0 with
     * the opposite sense, so a rename result must not be tested against RESPONSE_OK.
     */
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_FAIL = 1;// 失败
    public static final int RESPONSE_LOGIN_INVALID = 2;// TOKEN验证失败
    public static final int RESPONSE_NO_DATA = 3;// 没有数据
    public static final int RESPONSE_USER_INVALID = 4;// 用户、密码错误
    public static final int RESPONSE_USER_EXIST = 5;// 用户已经存在
    public static final int RESPONSE_USER_EMPTY = 6;// 用户为空
    public static final int RESPONSE_USER_PWD_LEN_INVALID = 7;// 密码长度太短
    public static final int RESPONSE_USER_PWD_ERROR = 8;// 密码错误
    public static final int RESPONSE_EMAIL_INVALID = 9;// 邮箱错误
    public static final int RESPONSE_EMAIL_NOT_EXIST = 10;// 邮箱不存在
    public static final int RESPONSE_RANDOM_CODE_CREATE_FAIL = 11;// 校验码创建失败
    public static final int RESPONSE_RANDOM_CODE_INVALID = 12;// 验证码不能为空
    public static final int RESPONSE_RANDOM_CODE_ERROR = 13;// 验证码错误
    /**
     * Each of codes 14 to 20 has a socket-group twin exactly 7 lower, from 14 becoming 7 up to 20
     * becoming 13. A value taken from one group therefore cannot be passed through as the other
     * group's code.
     */
    public static final int RESPONSE_CAMERA_UID_INVALID = 14;// 摄像头UID错误
    public static final int RESPONSE_CAMERA_UID_ALREADY_BIND = 15;// 摄像头UID已经被绑定
    public static final int RESPONSE_CAMERA_UID_BIND_TO = 16;// 摄像头UID已经被其他用户绑定
    public static final int RESPONSE_CAMERA_UID_NOT_MASTER_BIND_TO = 17;// 非主人用户请求绑定摄像头
    public static final int RESPONSE_CAMERA_NO_SHARE_PERMISSION = 18;// 没有分享权限
    public static final int RESPONSE_CAMERA_ALREADY_SHARE = 19;// 已经被分享
    public static final int RESPONSE_CAMERA_NO_SHARE_INFO = 20;// 没有分享信息
    public static final int RESPONSE_CAMERA_FEEDBACK_TITLE_INVALID = 21;// 反馈标题错误
    public static final int RESPONSE_CAMERA_FEEDBACK_CONTENT_INVALID = 22;// 反馈内容错误
    public static final int RESPONSE_CAMERA_FEEDBACK_CONTACT_INVALID = 23;// 反馈联系方式错误

    /**
     * Values 24 to 28, 35 to 37 and 70 are not assigned, and 29 is declared after 30, so
     * declaration order is not value order.
     */
    public static final int RESPONSE_USER_NO_ANSWER_SETTING = 30;// 用户没有设置答案
    public static final int RESPONSE_USER_ANSWER_INVALID = 29;//密保答案格式不正确
    public static final int RESPONSE_USER_ANSWER_NOT_EQUAL = 31;// 用户答案匹配错误
    public static final int RESPONSE_ACCOUNT_LOCK_TIMEOUT = 32;//账号锁定

    /**
     * 34 is declared before 33, and each value from 29 to 34 appears once.
     */
    public static final int RESPONSE_USER_ACCOUNT_LOCK = 34;//账号锁定剩余次数

    public static final int RESPONSE_EMAIL_NOT_CHECK = 33;// 邮箱未校验

    public static final int RESPONSE_REG_METHODE_EMPTY = 38;// 用户注册方式为空
    public static final int RESPONSE_REG_METHODE_INVALID = 39;//用户注册方式不正确
    public static final int RESPONSE_REG_MOBILE_ALREADY_BIND = 40;//手机号已经注册
    public static final int RESPONSE_REG_MAIL_ALREADY_BIND = 41;//邮箱已经注册
    public static final int RESPONSE_RESET_NON_EXECUTE = 42;//未执行重置操作
    public static final int RESPONSE_RESET_METHODE_EMPTY = 43;//重置方式为空
    public static final int RESPONSE_RESET_METHODE_INVALID = 44;//重置方式不正确
    public static final int RESPONSE_SECRET_INVALID = 45;//密保验证失败
    public static final int RESPONSE_SECRET_EMPTY = 46;//没有密保信息
    public static final int RESPONSE_SECRET_ERROR = 47;//用户密保错误

    public static final int RESPONSE_MOBLIE_ALREADY_BING = 48;//新手机号已被绑定
    public static final int RESPONSE_MOBLIE_CAN_NOT_EQUAL = 49;//原手机与新手机号码不能一样
    public static final int RESPONSE_MAIL_ALREADY_BING = 50;//新邮箱已被绑定
    public static final int RESPONSE_MAIL_CAN_NOT_EQUAL = 51;//原邮箱与新邮箱号码不能一样
    public static final int RESPONSE_CODE_TYPE_INVALID = 52;//验证码类型错误

    public static final int RESPONSE_SMS_MOBILE_EMPTY = 53;//手机号不能为空
    public static final int RESPONSE_SMS_MOBILE_INVALID = 54;//手机号格式不正确
    public static final int RESPONSE_SMS_TYPE_EMPTY = 55;//验证码类型不能为空
    public static final int RESPONSE_SMS_TYPE_INVALID = 56;//验证码类型格式不正确
    public static final int RESPONSE_SMS_CODE_INVALID = 57;// 短信验证码格式不正确
    public static final int RESPONSE_SMS_CODE_EMPTY = 58;//短信验证码为空
    public static final int RESPONSE_SMS_CODE_ERROR = 59;//短信验证码错误
    public static final int RESPONSE_SMS_CODE_SUCCESS = 60;//短信验证码验证成功

    public static final int RESPONSE_MAIL_NAME_EMPTY = 61;//邮箱为空
    public static final int RESPONSE_MAIL_NAME_INVALID = 62;//邮箱格式不正确
    public static final int RESPONSE_MAIL_TYPE_EMPTY = 63;//邮箱验证码类型为空
    public static final int RESPONSE_MAIL_TYPE_INVALID = 64;//邮箱验证码类型不正确
    public static final int RESPONSE_MAIL_BODY_EMPTY = 65;//邮箱内容为空
    public static final int RESPONSE_MAIL_CODE_INVALID = 66;//邮箱验证码格式不正确
    public static final int RESPONSE_MAIL_CODE_EMPTY = 67;//邮箱验证码为空
    public static final int RESPONSE_MAIL_CODE_ERROR = 68;//邮箱验证码错误
    public static final int RESPONSE_MAIL_CODE_SUCCESS = 69;//邮箱验证码验证成功

    public static final int RESPONSE_CODE_TYPE_EMPTY = 71;//验证码类型不能为空
    public static final int RESPONSE_CODE_INVALID = 72;//验证码格式有误
    public static final int RESPONSE_CODE_EMPTY = 73;//验证码为空
    public static final int RESPONSE_CODE_ERROR = 74;//验证码错误
    public static final int RESPONSE_CODE_SUCCESS = 75;//验证码验证成功

    /**
     * Codes 76 to 90 carry no description. 85, 86 and 89 are skipped, and 90 is the highest
     * RESPONSE_ value.
     */
    public static final int RESPONSE_STS_ROLE_ARN_EMPTY = 76;
    public static final int RESPONSE_STS_ROLE_ARN_INVALID = 77;
    public static final int RESPONSE_OSS_ALARM_PATH_EMPTY = 78;
    public static final int RESPONSE_USER_AVATAR_PATH_EMPTY = 79;
    public static final int RESPONSE_THREE_PARTY_LOGIN_FAIL = 80;
    public static final int RESPONSE_THREE_PARTY_NICKNAME_EMPTY = 81;
    public static final int RESPONSE_WX_OPENID_EMPTY = 82;
    public static final int RESPONSE_WX_REFRESH_TOKEN_EMPTY = 83;
    public static final int RESPONSE_WX_AUTH_FAIL = 84;

    public static final int RESPONSE_IR_APP_ID_NONE = 87;
    public static final int RESPONSE_IR_ALREADY_BIND = 88;
    public static final int RESPONSE_IR_NOT_EXIST_IN_SERVER = 90;

    /**
     * The socket group restarts at 0 and is declared out of order. Across its entries it uses
     * every value from 0 to 18 exactly once.
     */
    public static final int SOCKET_RESPONSE_OK = 0;
    public static final int SOCKET_RESPONSE_LOGIN_INVALID = 2;// TOKEN验证失败
    public static final int SOCKET_RESPONSE_CAMERA_ALREADY_SHARE = 12;// 已经被分享
    public static final int SOCKET_RESPONSE_CAMERA_NO_SHARE_PERMISSION = 11;// 没有分享权限
    public static final int SOCKET_RESPONSE_CAMERA_NO_SHARE_INFO = 13;// 没有分享信息
    public static final int SOCKET_RESPONSE_CAMERA_UID_BIND_TO = 9;// 摄像头UID已经被其他用户绑定
    public static final int SOCKET_RESPONSE_CAMERA_UID_NOT_MASTER_BIND_TO = 10;// 非主人用户请求绑定摄像头
    public static final int SOCKET_RESPONSE_CAMERA_UID_ALREADY_BIND = 8;// 摄像头UID已经被绑定
    public static final int SOCKET_RESPONSE_CAMERA_UID_INVALID = 7;// 摄像头UID错误
    public static final int SOCKET_RESPONSE_USER_INVALID = 6;// 用户、密码错误
    public static final int SOCKET_RESPONSE_SHARE_USER_OFFLINE = 5;// 分享用户不在线
    public static final int SOCKET_RESPONSE_REPEAT_LOGIN = 4;// 用户重复登录
    public static final int SOCKET_RESPONSE_ALREADY_LOGIN = 3;// 用户已经登录
    public static final int SOCKET_RESPONSE_FAIL = 1;// 失败
    public static final int SOCKET_RESPONSE_CAMERA_SHARE_INVALID = 16;// 摄像头被分享当前用户无权限使用
    public static final int SOCKET_RESPONSE_TEST_ACCOUNT_END = 17;//体验账号到期
    public static final int SOCKET_RESPONSE_SOCKETLOGIN_FAIL = 18;//登录推送服务器失败
    public static final int SOCKET_RESPONSE_PROTOCOL_INVALID = 14;// 协议错误
    /**
     * 15 has no description and completes the run from 0 to 18.
     */
    public static final int SOCKET_RESPONSE_LACK_IOS_DEVICE_TOKEN = 15;

    /**
     * Rename results form a separate pair in which 1 means success, the reverse of both response
     * groups, where 1 is a failure.
     */
    public static final int SOCKET_RENAME_FAILED = 0;
    public static final int SOCKET_RENAME_SUCCESS = 1;

    /**
     * 50 equals RESPONSE_MAIL_ALREADY_BING, so testing a server response code against SET_FAILED
     * would also match that case.
     */
    public static final int SET_FAILED = 50;
}
