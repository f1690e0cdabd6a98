/*
 * Static holder for app-wide settings and login identity lookups, shared by the whole process.
 * Most getters read preference keys through PreferenceUtil with the application context, while
 * appStatus, appMode and cachedLaunchMode live only in memory. The stored login way is the main
 * switch: getResolvedUserName, getLoginPassword, getDisplayName and isThirdPartyLogin each branch
 * on it. The two message keys are built from the resolved user name or from the device language.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.text.TextUtils;

import app.device.StringIds;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;
import b.n.a.f_2;

import com.callatro.lib.common.service.SocketService;

/**
* @Description: app配置配置
 * 通用的一些接口判断在这里*/
public class AppConfig {
  /**
   * Evaluated when the class is first loaded, so BaseApplication.getContext() must already return
   * a context before any AppConfig member is touched.
   */
  public static final String packageName = BaseApplication.getContext().getPackageName();
  public static final String socketServiceClassName = SocketService.class.getName();
  public static int maxLoginRetry = 5;
  public static String cachedAccount = null;
  public static int loginWayAccount = 8;
  public static int pageSize = 100;
  public static int delayMs = 700;
  public static boolean testMode = false;
  /**
   * These three start at -1, and only appStatus has a setter here, so the other two read -1 unless
   * set elsewhere.
   */
  private static int appStatus = -1;
  private static int appMode = -1;
  private static int cachedLaunchMode = -1;

  public static String friendGroupTag = "friendGroup";
  public static int loginWayOne = 1;
  public static int loginWayTwo = 2;
  public static int loginWayThree = 3;//qq

  public static boolean isGoogleServiceSupported() {
    return PreferenceUtil.getBooleanOr(BaseApplication.getContext(),
            "isSupportGoogleService", false);
  }

  public static String getUserMsgNoticeKey() {

    // The suffix depends on the device language, for example "user_msg_notice" + "notice_en" gives
    // "user_msg_noticenotice_en".
    return "user_msg_notice".concat(AppConfig.getNoticeSuffix(BaseApplication.getContext()));
  }

  public static String getUserMsgPersonKey() {

    // The name comes first, so login way 8 with UserName "u1" gives "u1user_msg__person"; an empty
    // resolved name leaves only the suffix.
    return AppConfig.getResolvedUserName().concat("user_msg__person");
  }

  public static int getAppStatus() {
    return appStatus;
  }

  public static int getAppMode() {
    return appMode;
  }

  public static int getLaunchMode() {
    return PreferenceUtil.getInt(BaseApplication.getContext(), "sp_launch_mode");
  }

  public static int getMd5Flag() {
    return PreferenceUtil.getInt(BaseApplication.getContext(), "sp_is_md5");
  }

  public static String getLoginToken() {
    return PreferenceUtil.getString2(BaseApplication.getContext(),
            "loginToken");
  }

  public static int getLoginWay() {
    return PreferenceUtil.getInt(BaseApplication.getContext(), "login_way");
  }

  public static String getMobile() {
    return PreferenceUtil.getStringOr(BaseApplication.getContext(),
            "mobile", "");
  }

  public static String getNickname() {
    return PreferenceUtil.getString2(BaseApplication.getContext(),
            "nickname");
  }

  public static String getUserName() {
    return PreferenceUtil.getString2(BaseApplication.getContext(), "UserName");
  }

  public static String getPhoneUserName() {
    return PreferenceUtil.getString2(BaseApplication.getContext(),
            "phoneUserName");
  }

  public static String getPinUserName() {
    return PreferenceUtil.getString2(BaseApplication.getContext(), "pinUserName");
  }

  /**
   * Ways 3 and 4 show a localized label, ":\b" and the stored nickname; every other way falls back
   * to getResolvedUserName.
   */
  public static String getDisplayName() {
    int loginWay = getLoginWay();
    if (loginWay == 3) {//qq登陆
      return BaseApplication.getContext().getString(StringIds.qq_user)
              + ":\b"
              + AppConfig.getNickname();
    } else if (loginWay == 4) {//微信登陆
      return BaseApplication.getContext().getString(StringIds.wechat_user)
              + ":\b"
              + AppConfig.getNickname();
    }
    return AppConfig.getResolvedUserName();
  }

  public static int getCachedLaunchMode() {
    return cachedLaunchMode;
  }

  public static String getPassword() {
    return PreferenceUtil.getString2(BaseApplication.getContext(), "Password");
  }

  public static String getShareUsername() {
    return PreferenceUtil.getString2(BaseApplication.getContext(), "share_username");
  }

  public static String getTestUsername() {
    return PreferenceUtil.getString2(BaseApplication.getContext(), "test_username");
  }

  //是否登陆的是内置账户
  public static boolean isBuiltInAccount() {
    // The result is only true when the stored "UserName" value equals the literal exactly.
    return getUserName().equals("demo_account");
  }

  public static int getUserId() {
    return PreferenceUtil.getInt(BaseApplication.getContext(), "userId");
  }

  public static String getNoticeSuffix(Context context) {
    if (DeviceUtil.isChineseLanguage()) {
      return "notice_zh";
    } else {
      return "notice_en";
    }
  }

  /**
   * Ways 0, 1, 2 and 6 honour the md5 flag, way 8 ignores it, and all other ways use the shared
   * user name.
   */
  public static String getResolvedUserName() {
    String userName;
    int loginWay = getLoginWay();
    int md5Flag;
    f_2.b("AppConfig--getUserName-loginWay->" + loginWay);

    if (loginWay == 2 || loginWay == 1
            || loginWay == 0 || loginWay == 6) {
      userName = getUserName();
      md5Flag = getMd5Flag();
      f_2.b("AppConfig--getUserName-isMd5->" + md5Flag);
      // With md5 flag 1 the pin user name wins even when "UserName" is filled; otherwise the pin
      // name is only a fallback for an empty "UserName".
      if (md5Flag == 1) {
        userName = getPinUserName();
      } else {
        if (TextUtils.isEmpty(userName)) {
          userName = getPinUserName();
        }
      }
      f_2.b("AppConfig--getUserName-userName->" + userName);
    } else if (loginWay == 8) {
      userName = getUserName();

      if (TextUtils.isEmpty(userName)) userName = getPinUserName();
    } else {
      // Ways 3, 4, 5, 7 and any unknown value land here.
      userName = getShareUsername();
    }
    return userName;
  }

  public static String getLoginPassword() {
    String password;
    int loginWay = getLoginWay();
    // Way 8 uses the stored password here even though getResolvedUserName treats it separately
    // from ways 0, 1, 2 and 6.
    if (loginWay == 2 || loginWay == 1
            || loginWay == 0 || loginWay == 8
            || loginWay == 6) {
      password = getPassword();
    } else {
      // Ways outside the stored-password set get this fixed literal instead of a stored value.
      password = "PLACEHOLDER_PASSWORD";
    }
    return password;
  }

  public static boolean isThirdPartyLogin() {
    int loginWay = getLoginWay();
    // Way 7 counts as neither third-party here nor as a stored-password way in getLoginPassword.
    return loginWay == 3 ||
            loginWay == 4 || loginWay == 5;
  }

  public static void setAppStatus(int app) {
    AppConfig.appStatus = app;
  }
}
