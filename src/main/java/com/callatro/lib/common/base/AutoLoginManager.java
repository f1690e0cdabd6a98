/*
 * Drives automatic login and chooses between opening the login screen and logging in again from
 * stored data, using the Wi-Fi name, network state, logout flag and stored login way. The class is
 * the LoginListener of its own LoginPresenter, so results return through onLoginSuccess,
 * onLoginFail, onThirdPartyLoginFail and onLoginError. Success starts or reconnects SocketService.
 * Failure shows a retry dialog on the AppStart screen, schedules a 2 s retry, or redirects to
 * login. The presenter, the pending retry and the single dialog are shared state that release()
 * clears, after which login attempts either do nothing or redirect.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.common.shared.IdRes;
import app.device.StringIds;
import app.socket.ApiSocketClient;
import app.camera.wakeup.LocaleUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.RunningAppUtil;
import b.n.a.f_2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.bean.ILoginResult;
import com.callatro.lib.common.service.AbsService;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.widget.AppInstallUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import zlc.season.rxdownload.function.e_2;

public class AutoLoginManager implements LoginListener {
  /**
   * Holds the pending 2 s retry from onLoginError; it is handed to e_2.n before every password
   * login, on success and in release.
   */
  private Subscription retrySubscription = null;
  /**
   * Built at most once; showLoginFailedDialog does nothing while this is non-null, so the first
   * dialog is reused until release.
   */
  private MaterialDialog loginDialog = null;

  private LoginPresenter loginPresenter = new LoginPresenter(this);

  /**
   * The checks run in order: a Wi-Fi name containing "eSmartcam_AP" always redirects, then an
   * AppStart screen without network redirects, and only then is a stored login attempted.
   */
  public void autoLogin(Context context) {
    String ssid = NetworkUtil.getWifiSsid(BaseApplication.getContext());
    // 如果wifi名包含eSmartcam_AP就直接跳转登录

    if (!TextUtils.isEmpty(ssid) && ssid.contains("eSmartcam_AP")) {
      redirectToLogin(context);
    } else {
      if (context instanceof AppStart && !NetworkUtil.isNetworkAvailable()) {
        redirectToLogin(context);
      } else {
        // An unset login way defaults to 2, which takes the stored-password branch.
        int loginWay = PreferenceUtil.getIntOr(BaseApplication.getContext(), "login_way", 2);
        loginByWay(context, loginWay);
      }
    }
  }

  /**
   * Values not listed, such as 5, fall through the switch and do nothing.
   */
  private void loginByWay(Context context, int loginWay) {
    switch (loginWay) {
      case 3:
        f_2.b("AppAutoLogin------LOGIN_WAY_QQ------");
        autoLoginByQq(context);
        break;
      case 4:
        f_2.b("AppAutoLogin-------------LOGIN_WAY_WX");
        loginByWechat(context);
        break;
      case 0:
      case 1:
      case 2:
      case 6:
      case 7:
      case 8:
        // The md5 flag picks both the user name and the isMd5 argument: flag 1 sends pinUserName
        // with 1, anything else sends UserName with 0.
        int isMd5 = PreferenceUtil.getIntOr(context, "sp_is_md5", 0);
        String username;
        if (isMd5 == 1) {
          username = AppConfig.getPinUserName();
        } else {
          username = AppConfig.getUserName();
        }
        String password = AppConfig.getPassword();
        // The logout flag defaults to true, so a missing flag counts as logged out; the redirect
        // then happens only while the app is in the foreground.
        if (PreferenceUtil.getBooleanOr(context, "logout", true)
            || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
          if (RunningAppUtil.isAppInForeground()) {
            redirectToLogin(context);
          }
        } else {
          if (isMd5 == 1) {
            loginWithPassword(context, username, password, 1);
          } else {
            loginWithPassword(context, username, password, 0);
          }
        }
        f_2.b("AppAutoLogin--loginWay-Locale->" + Locale.getDefault().getCountry());
        f_2.b(
                "AppAutoLogin--loginWay-LocalManageUtil->" + LocaleUtil.getSimCountry(context));
        f_2.b("AppAutoLogin--loginWay-getConfiguration->"
                + context.getResources().getConfiguration().locale.getCountry());
        break;
    }
  }

  /**
   * On the AppStart screen a missing app and then a missing network each show a toast and
   * redirect; with a saved open id, the presenter login runs only from AppStart, and on other
   * screens nothing further happens.
   */
  private void autoLoginByQq(Context context) {
    if (PreferenceUtil.getBooleanOr(context, "logout", true)) {
      if (RunningAppUtil.isAppInForeground()) {
        redirectToLogin(context);
      }
    } else {
      if (context instanceof AppStart && !AppInstallUtils.isQqInstalled(context)) {
        BaseActivity.showIconToast(context, StringIds.tip_no_qq, IdRes.common_ic_toast_failed);
        redirectToLogin(context);
      } else if (!NetworkUtil.isNetworkAvailable()) {
        BaseActivity.showIconToast(context, StringIds.camera_netwrok_disconnect,
                IdRes.common_ic_toast_failed);
        redirectToLogin(context);
      } else {
        if (!TextUtils.isEmpty(PrefKeys.getQqOpenIdKey())) {
          f_2.b("qq--AppAutoLogin--QQSure-->0");
          if (context instanceof AppStart) {
            if (loginPresenter != null) {
              loginPresenter.qqLogin(context);
            } else {
              redirectToLogin(context);
            }
          }
        } else {
          redirectToLogin(context);
        }
      }
    }
  }

  /**
   * Follows the same checks as the way-3 branch, but the final token login runs from any screen,
   * not only AppStart.
   */
  private void loginByWechat(Context context) {
    if (PreferenceUtil.getBooleanOr(context, "logout", true)) {
      if (RunningAppUtil.isAppInForeground()) {
        redirectToLogin(context);
      }
    } else if (context instanceof AppStart && !AppInstallUtils.isPackageInstalled(context,
            "com.tencent.mm")) {
      BaseActivity.showIconToast(context, StringIds.tip_no_wechat, IdRes.common_ic_toast_failed);
      redirectToLogin(context);
    } else if (!NetworkUtil.isNetworkAvailable()) {
      BaseActivity.showIconToast(context, StringIds.camera_netwrok_disconnect,
              IdRes.common_ic_toast_failed);
      redirectToLogin(context);
    } else {
      f_2.b("AppAutoLogin-------------WXSure");
      // The unionid and refresh token are read from preferences and the open id through PrefKeys,
      // then passed on together.
      String unionid = PreferenceUtil.getString2(BaseApplication.getContext(),
              "wx_unionid");
      String refreshToken = PreferenceUtil.getString2(BaseApplication.getContext(),
              "refresh_token");
      String openId = PrefKeys.getWxOpenIdKey();
      loginWithWechatToken(context, openId, unionid, refreshToken);
    }
  }

  /**
   * From AppStart the start screen is finished after navigation; from elsewhere the login screen
   * opens in a new task, excluded from recents, and every tracked activity is finished.
   */
  public void redirectToLogin(Context context) {
    f_2.d("AppAutoLogin--redirectToLoginActivity");
    if (context instanceof AppStart) {
      ARouter.c().build("/login/Login").navigation();
      ((AppStart) context).finish();
    } else {
      ARouter.c().build("/login/Login")
              .withFlags(
                                      Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
              .withString(ConnectivityManager.CONNECTIVITY_ACTION,
                      ConnectivityManager.CONNECTIVITY_ACTION).navigation();
      AppManager.getInstance().finishAllActivities();
    }
  }

  private void loginWithWechatToken(Context context, String openId, String unionid,
          String refreshToken) {
    if (loginPresenter != null) {
      loginPresenter.thirdPartyLogin(context, "PLACEHOLDER_PASSWORD", "PLACEHOLDER_PASSWORD", "",
              openId, unionid, refreshToken);
    } else {
      redirectToLogin(context);
    }
  }

  @Override public void onThirdPartyLoginFail(Context context, ILoginResult result,
          int webType) {
    // When showResponseError returns true the error counts as handled and the caller only
    // redirects; otherwise the retry dialog path runs.
    if (BaseActivity.showResponseError(context, result.getType())) {
      redirectIfNotLoggedIn(context);
    } else {
      showRetryOrRedirect(context);
    }
  }

  /**
   * AppStart always redirects; other screens stay put in test mode.
   */
  private void redirectIfNotLoggedIn(Context context) {
    if (context instanceof AppStart) {
      redirectToLogin(context);
    } else {
      if (!BaseApplication.getInstance().isTestMode()) {
        redirectToLogin(context);
      }
    }
  }

  /**
   * Does nothing once release has cleared the presenter.
   */
  private void loginWithPassword(Context context, String username, String password, int isMd5) {
    f_2.b("AppAutoLogin--login-username->" + username + ", isMd5-->" + isMd5);
    e_2.n(retrySubscription);
    if (loginPresenter != null) {
      loginPresenter.login(context, username, password, isMd5);
    }
  }

  @Override public void onLoginFail(Context context, ILoginResult result) {
    int resultType = result.getType();

    // Type 8 always redirects; on AppStart it first shows the remaining tries, for example
    // maxLoginRetry 5 minus getRetry() 2 fills the message with "3".
    if (resultType == 8) {
      if (context instanceof AppStart) {
        String msgStr = context.getString(StringIds.http_response_user_pwd_error_login);
        int num = result.getRetry();
        int retry = AppConfig.maxLoginRetry - num;
        msgStr = String.format(msgStr, retry + "");
        // The message is skipped when the start screen is already finishing.
        if (!((AppStart) context).isFinishing()) {
          BaseActivity.showMessageText(msgStr);
        }
      }
      redirectToLogin(context);
    } else if (BaseActivity.showResponseError(context, resultType)) {
      redirectIfNotLoggedIn(context);
    } else {
      showRetryOrRedirect(context);
    }
  }

  @Override public void onLoginSuccess(Context context) {
    e_2.n(retrySubscription);
    startSocketService(context);
  }

  /**
   * Codes 2 and 8 retry, codes 3 and 4 toast and redirect, and any other code is ignored.
   */
  @Override public void onLoginError(final Context context, final int errorCode) {
    switch (errorCode) {
      case 2:
      case 8:
        if (context instanceof AppStart) {
          final RxAppCompatActivity activity = (AppStart) context;
          showLoginFailedDialog(activity);
          if (NetworkUtil.isNetworkAvailable()) {
            f_2.b("AppAutoLogin--mLogin Exception : retryWhen 2s later.");
            // The retry fires after 2000 ms and is bound to the activity lifecycle, so stopping
            // the start screen drops it.
            retrySubscription = Observable.b0(2000L, TimeUnit.MILLISECONDS)
                    .compose(activity.<Long>bindUntilEvent(b.r.a.f.a_2.STOP))
                    .R(new Action1<Long>() {
                      @Override public void call(Long aLong) {
                        // The password is read again when the retry fires; code 8 retries with
                        // pinUserName and isMd5 1, code 2 with UserName and isMd5 0.
                        String pwd = AppConfig.getPassword();
                        if (errorCode == 8) {
                          loginWithPassword(context, AppConfig.getPinUserName(), pwd, 1);
                        } else {
                          loginWithPassword(context, AppConfig.getUserName(), pwd,
                                  0);
                        }
                      }
                    });
          } else {
            redirectToLogin(activity);
          }
        } else {
          redirectIfNotLoggedIn(context);
        }
        break;
      case 3:
        BaseActivity.showIconToast(context, StringIds.login_failed_retry,
                IdRes.common_ic_toast_failed);
        redirectIfNotLoggedIn(context);
        break;
      case 4:
        BaseActivity.showIconToast(context, StringIds.login_failed_retry,
                IdRes.common_ic_toast_failed);
        redirectIfNotLoggedIn(context);
        break;
    }
  }

  /**
   * On the start screen the dialog is built first, and the login screen opens only when it is not
   * showing.
   */
  private void showRetryOrRedirect(Context context) {
    // 启动页面显示重试框
    if (context instanceof AppStart) {
      showLoginFailedDialog((AppStart) context);
      // The redirect also runs when an earlier dialog was built but never shown because the
      // activity lacked window focus.
      if (loginDialog == null || !loginDialog.isShowing()) {
        redirectToLogin(context);
      }
    } else {
      if (!BaseApplication.getInstance().isTestMode()) {
        redirectToLogin(context);
      }
    }
  }

  /**
   * Before starting the service from AppStart, an existing run is reset by finishing tracked
   * activities or dropping the socket; the Thread.sleep calls block the calling thread for 1000 or
   * 300 ms.
   */
  private void startSocketService(Context context) {
    boolean isServiceWorked =
            RunningAppUtil.isServiceRunning(AppConfig.socketServiceClassName);
    f_2.b("AppAutoLogin--startSocketService isServiceWorked=" + isServiceWorked + ","
            + "connect=" + ApiSocketClient.getInstance().isConnected());

    if (context instanceof AppStart && isServiceWorked) {
      // 如果Activity为启动页则关闭并重启
      int activitySize = AppManager.getInstance().getActivityCount();
      f_2.d("AppAutoLogin--startSocketService Activity size=" + activitySize);
      // With activities still tracked they are finished and the socket is left alone; with none,
      // the socket is disconnected unless it already is.
      if (activitySize > 0) {
        AppManager.getInstance().finishAllActivities();
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      } else {
        if (!ApiSocketClient.getInstance().isDisconnected()) {
          // The destroyed flag is set before disconnecting; the API 26+ reconnect path below sets
          // it back to false.
          AbsService.isServiceDestroyed = true;
          ApiSocketClient.getInstance().disconnect();
          try {
            Thread.sleep(300);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    } else {
      f_2.f("AppAutoLogin--startSocketService startService socketService ");
    }
    // 重置SocketService
    int SDK_INT = Build.VERSION.SDK_INT;
    // From API 26 the service is started in the foreground only when it is not running, otherwise
    // the socket reconnects; below API 26 startService is always called.
    if (SDK_INT >= Build.VERSION_CODES.O) {
      boolean isServiceWorked2 =
              RunningAppUtil.isServiceRunning(AppConfig.socketServiceClassName);
      if (!isServiceWorked2) {

        Intent intent = new Intent(context, SocketService.class);
        context.startForegroundService(intent);
      } else {
        AbsService.isServiceDestroyed = false;
        ApiSocketClient.getInstance().connect();
      }
    } else {
      Intent intent = new Intent(context, SocketService.class);
      context.startService(intent);
    }
  }

  /**
   * The first callback stops SocketService when it runs, opens the login screen and finishes the
   * activity; the second only finishes the activity.
   */
  public void showLoginFailedDialog(final Activity activity) {
    if (loginDialog == null) {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
      builder.Z(StringIds.connect_Timeout);
      builder.h(StringIds.login_failed_retry);
      builder.T(StringIds.confirm);
      builder.I(StringIds.cancel);
      builder.f(false);
      builder.e(false);
      builder.Q(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          if (RunningAppUtil.isServiceRunning(AppConfig.socketServiceClassName)) {
            activity.stopService(new Intent(activity, SocketService.class));
          }

          ARouter.c().build("/login/Login").navigation();
          activity.finish();
        }
      });
      builder.O(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          activity.finish();
        }
      });
      // The dialog is kept even when the check below prevents showing it, so later calls neither
      // rebuild nor show it.
      loginDialog = builder.d();

      // Showing needs an activity that is not finishing and has window focus.
      if (!activity.isFinishing() && activity.hasWindowFocus() && !loginDialog.isShowing()) {
        loginDialog.show();
      }
    }
  }

  public void release() {
    // The retry and presenter are cleared only while a presenter exists, so a second call skips
    // that part.
    if (loginPresenter != null) {
      e_2.n(retrySubscription);
      loginPresenter.destroy();
      loginPresenter = null;
    }

    if (loginDialog != null) {
      if (loginDialog.isShowing()) {
        loginDialog.dismiss();
      }
      loginDialog = null;
    }
  }
}
