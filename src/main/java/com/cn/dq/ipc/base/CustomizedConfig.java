/*
 * Collects build-time settings: feature switches, keys for the outside services those switches
 * cover, theme colours, storage folder names and preference file names. Every field is a static
 * final constant, so the compiler copies the values into the code that reads them. The folder
 * names are built from IPC_DIR, and Config's path helpers join them into full paths.
 */
package com.cn.dq.ipc.base;

import java.util.ArrayList;
import java.util.List;

public class CustomizedConfig {

    /**
     * These are compile-time constant booleans, so the compiler can drop code they guard, and any
     * class that reads them must be recompiled after a change.
     */
    public static final boolean isSupportOnlinePay = true;
    public static final boolean isSupportBugly = true;
    public static final boolean isSupportXinGePush = true;
    public static final boolean isSupportUserMsg = true;//是否支持消息推送
    public static final boolean isSupportVideoHelp = true;//是否支持视频帮助
    public static final boolean isSupportCS = true;//是否支持客服

    /**
     * Keys and ids for outside services; as compile-time constants they are copied into callers,
     * so a new value takes effect only after a full rebuild.
     */
    public static final String APP_KEY_YW_CS = "YOUR_YW_CS_APP_KEY";              //阿里客服相关-appkey

    public static final String APP_BUGLY_KEY = "YOUR_BUGLY_APP_ID";              //Bugly的key
    public static final String APP_KEY_TENCENT_ANALYSIS = "YOUR_TENCENT_ANALYSIS_APP_KEY";   //腾讯移动分析
    public static final String APP_KEY_MIPUSH = "YOUR_MIPUSH_APP_KEY";          //小米推送appkey
    public static final String APP_ID_MIPUSH = "YOUR_MIPUSH_APP_ID";     //小米推送appid
    public static final String APP_KEY_MEIZU_PUSH = "YOUR_MEIZU_PUSH_APP_KEY";
    public static final String APP_ID_MEIZU_PUSH = "YOUR_MEIZU_PUSH_APP_ID";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";             //微信登录appid
    public static final String WX_APPSECRET = "YOUR_WX_APP_SECRET"; //微信登陆appsecret
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";                   //QQ登录参数：appid
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY"; //QQ appkey

    public static final String LOGIN_KEY_CP = "el";                       //登录接口的cp值

    /**
     * Colours are ARGB ints: 0xFF4BD763 splits into alpha FF (fully opaque), red 4B, green D7 and
     * blue 63. The dark variant lowers each colour channel by 0x11, e.g. 4B becomes 3A.
     */
    public static final int DEFAULT_COLOR_PRIMARY = 0xFF4BD763;         //主题颜色
    public static final int DEFAULT_COLOR_PRIMARY_DARK = 0xFF3AC652;     //主题深色

    // 获取所有下载到SD卡的视频、图片、日志、应用安装包的路径
    public static final String IPC_DIR = "eSmartCam";                                                  //下载的所有文件要放到这个SD卡路径上
    /**
     * Each folder name is IPC_DIR plus a suffix, e.g. IPC_DIR + "_video" for RECORD_DIR, so
     * renaming IPC_DIR renames all of them at once.
     */
    public static final String DOWNLOAD_RECFILES_DIR = IPC_DIR + "_download_recfiles";     //下载的录像文件路径
    public static final String USER_MSG_IMAGE_DIR = IPC_DIR + "_news";                     //消息推送图片路径
    public static final String AVATOR_DIR = IPC_DIR + "_avator";                           //摄像机头像路径
    public static final String RECORD_DIR = IPC_DIR + "_video";                            //视频路径
    public static final String ALARM_DIR = IPC_DIR + "_alarm";                             //报警路径
    public static final String SCREENSHOT_DIR = IPC_DIR + "_photo";                        //截图路径
    public static final String UPGRADE_DIR = IPC_DIR + "_upgrade";                         //升级包路径
    public static final String DOWNLOAD_IPC_LOG_DIR = IPC_DIR + "_ipc_log";                //摄像机日志路
    public static final String LOG_DIR = IPC_DIR + "_log";                                 //APP日志路径
    public static final String PLAYIMAGE_DIR = IPC_DIR + "_playImage";                     //PLAYIMAGE路径用来保存播放图像片段
    public static final String IR_DIR = IPC_DIR + "_ir";                                   //IR路径用来保存红外温度相关
    public static final String CUSTOMER_SERVICE_DIR = IPC_DIR + "_service";                //客服缓存路径
    public static final String CLOUD_STORAGE_DIR = IPC_DIR + "_cloud_storage";             //云存储路径
    /**
     * These two names have no IPC_DIR prefix. A name passed to
     * Config.getCloudStorageOrLiteOSCacheDir is placed directly under the IPC_DIR folder, so it
     * needs no prefix of its own.
     */
    public static final String CLOUD_STORAGE_CACHE_DIR = "cloud_storage_cache";             //云存储缓存文件存放目录
    public static final String LITEOS_SHORT_VIDEO_DIR = "liteos_short_video";             //liteos存放下载下来的短视频地址

    /**
     * sharedPreference 文件名
     */
    public static final String PREFERENCE_NAME = "security_dq_ipc_spf";
    /**
     * shared preference 旧文件名
     */
    public static final String PREFERENCE_NAME_OLD = "dq_ipc_spf";


    //帮助信息类型
    public static final int HELP_INSTALL_SMART_LINK = 1;                                        //安防包
    /**
     * Help types run from 1 to 7 and form a set separate from the 0-based HELP_QUESTION_AND_ANSWER
     * codes in Config.
     */
    public static final int HELP_INSTALL_QRCODE_CONFIGURE = 2;                                  //二维码配置
    public static final int HELP_INSTALL_LAN_CONFIGURE = 3;                                     //本地配置
    public static final int HELP_PRODUCT_MANUAL_CAMERA_LIST = 4;                               //产品手册-摄像机列表
    public static final int HELP_PRODUCT_MANUAL_CAMERA = 5;                                     //产品手册-摄像机界面
    public static final int HELP_PRODUCT_MANUAL_MESSAGE = 6;                                    //产品手册-消息界面
    public static final int HELP_PRODUCT_MANUAL_MINE = 7;                                       //产品手册-我的界面

    // 当前版本没有帮助图片，始终返回空列表
    public static List<Integer> getHelpImageList(int type) {
        // type is never read. Each call makes a new mutable ArrayList, so one caller can add to
        // its list without affecting any other caller.
        return new ArrayList<Integer>();
    }


}
