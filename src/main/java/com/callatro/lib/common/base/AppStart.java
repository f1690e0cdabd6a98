/*
 * Launch screen that decides where the app goes at startup. onCreate runs the application's lazy
 * initializer once and applies a full-screen layout. onStart either shows the privacy dialog on
 * first launch or starts a timed path that ends in navigateNext or in the matching check inside
 * loadSplashAd, and then subscribes to login result events. Those events, the offline and VPN
 * dialogs, and the launchFlow helper carry the user onward, usually finishing this activity. The
 * notch flag read from preferences picks which system UI flags are applied again whenever system
 * UI visibility changes.
 */
package com.callatro.lib.common.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.common.lib.core.R;
import app.common.lib.core.R2;
import oss.client.OssManager;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;

import b.a.a.a.c.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.advertise.AdCallback;
import com.callatro.lib.common.base.t.CacheChecker;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.widget.text.HtmlUtil;

import g.d_2;
import g.n.b_2;

import java.util.concurrent.TimeUnit;

public class AppStart extends BaseActivity  {
    @BindView(R2.id.splash_container)
    ViewGroup container;
    /**
     * onDestroy releases and nulls this helper, so the routing code below checks for null and
     * falls back to the "/login/Login" path.
     */
    private AutoLoginManager launchFlow;
    /**
     * Only one countdown runs at a time: startCountdown cancels the previous one, and onDestroy
     * cancels and clears it.
     */
    private CountDownTimer countDownTimer;


    /**
     * The flag replaces the whole visibility value, so it drops the other flags set by
     * applyFullscreenLayout until they are applied again.
     */
    private Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    /**
     * 是否启用刘海屏适配
     */
    private boolean isNotchAdaptationEnabled = true;


    @Override
    protected int getLayoutResId() {
        // When this instance is not the task root, it closes itself and returns 0 instead of a
        // layout id.
        if (!isTaskRoot()) {
            finish(); // Finish the duplicate task
            return 0; // No layout for this activity
        }else {
            // Only the root instance resets the application's activeCount.
            BaseApplication.activeCount = 0;
            return R.layout.common_activity_app_start;

        }

    }

    @Override
    protected void initViews() {

        // The default here is false, while onStart defaults the same key to true. With no stored
        // value, onStart shows the privacy dialog but this fetch is skipped.
        boolean isFirstLaunch = PreferenceUtil.getBoolean(BaseApplication.getAppContext(), "SP_APP_IS_FIRST_LAUNCH", false);
        if (isFirstLaunch) {
            OssManager.getInstance().fetchOssParams();
            f_2.b("AppStart--initData-->");
        }

    }

    @Override
    protected void initData() {
        // A View keeps a single visibility listener, so the listener set here and the one set in
        // applyFullscreenLayout replace each other, and the last one set decides what runs.
        runOnUiThread(hideSystemUiRunnable);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 重新触发隐藏导航栏的操作
                AppStart activity = AppStart. this;
                activity.runOnUiThread(hideSystemUiRunnable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchFlow = new AutoLoginManager();
        // Marking the initializer as initialized makes later calls here skip it. A null
        // initializer skips the step entirely.
        if ((BaseApplication.getInstance().getLazyInitializer() != null) &&
                (!BaseApplication.getInstance().getLazyInitializer().isInitialized()) ) {
            BaseApplication.getInstance().getLazyInitializer().init(BaseApplication.getAppContext());

            BaseApplication.getInstance().getLazyInitializer().setInitialized(true);
        }
        // 读取配置：是否要开启刘海屏适配
        readNotchSetting();
        // 如果开启了刘海屏适配，就使用全面屏的方式
        if (isNotchAdaptationEnabled) applyFullscreenLayout();
    }


    /**
     * 读取配置：是否要开启刘海屏适配
     */
    private void readNotchSetting(){
        // Mode 0 is Context.MODE_PRIVATE. The value is stored as a string, so parseBoolean gives
        // true only for "true" in any letter case. A missing key yields true, and any other text
        // yields false.
        SharedPreferences prefs = getSharedPreferences("com.qq.e.union.demo.debug", 0);
        isNotchAdaptationEnabled = Boolean.parseBoolean(prefs.getString("splashAdNotchAdaptation", "true"));
    }

    /**
     * 使用全面屏的方式
     */
    private void applyFullscreenLayout(){
        // Lays content out under the status and navigation bars and hides both bars.
        int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // From API 19, sticky immersive mode lets a swipe show the bars briefly without clearing
        // the flags; older versions only dim them with low profile.
        if (Build.VERSION.SDK_INT >= 19) {
            vis |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            vis |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(vis);
        // Applies the chosen layout again on each visibility change, replacing any listener set
        // earlier, such as the one in initData.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged());
        // From API 28, short-edges mode lets the window draw into the display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    /**
     * Called from onStart, so it subscribes again each time the activity starts. Every handler
     * except the success one returns early when the activity is finishing.
     */
    private void registerLoginEvents() {
        EventBus.subscribe("EVENT_INTEGER_$_LOGIN_SUCCESS", new b_2<Integer>() {
            @Override
            public void call(Integer status) {
                // status is unboxed here, so a null value would throw. Status 0 means success:
                // launch mode 153 is stored and the logout flag is cleared before leaving.
                if (status == 0) {
                    PreferenceUtil.putInt(BaseApplication.getAppContext(), "sp_launch_mode", 153);
                    PreferenceUtil.putBoolean(BaseApplication.getAppContext(), "logout", false);
                    if (AppConfig.isTestAccount()) {
                        if (RouteNavigator.hasRoute("/app/TestAccountMainActivity")) {
                            a_2.c().a("/app/TestAccountMainActivity").navigation();
                            finish();
                        } else {
                            // When the test account route is absent, the activity stays on this
                            // screen and shows the error text formatted with code -1000.
                            BaseActivity.showToastText(String.format(getString(R.string.common_error_with_code), -1000));
                        }
                    } else {
                        String action = getIntent().getAction();
                        f_2.f("AppStart-EVENT_INTEGER_$_LOGIN_SUCCESS: " + action);
                        // For these three intent actions, the extras are forwarded along with the
                        // action. If there are no extras, control falls through to the plain
                        // "/app/MainActivity" call below.
                        if (action != null && (action.equals("OPEN_USER_MESSAGE") || action.equals("OPEN_ALARM_PIC") || action.equals("OPEN_DOORBELL"))) {
                            Bundle bundle = getIntent().getExtras();
                            if (bundle != null) {
                                a_2.c().a("/app/MainActivity")
                                        .withAction(action).with(bundle).navigation();
                                finish();
                                return;
                            }
                        }

                        a_2.c().a("/app/MainActivity").navigation();
                        finish();
                    }
                } else {
                    showIconToastRes(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                }
            }
        });
        EventBus.subscribe("EVENT_INTEGER_$_LOGIN_FAILED", new b_2<Integer>() {
            @Override
            public void call(Integer status) {
                // Failures that arrive while the activity is closing are ignored; otherwise the
                // user is sent back through launchFlow's login path.
                if (isFinishing()) {
                    return;
                }
                showIconToastRes(R.string.login_failed_retry, R.drawable.common_ic_toast_failed);
                launchFlow.toLogin(AppStart.this);
            }
        });
        EventBus.subscribe("EVENT_INTEGER_$_SOCKET_LOGIN_FAIL", new b_2<Integer>() {
            @Override
            public void call(Integer status) {
                if (isFinishing()) {
                    return;
                }
                launchFlow.onSocketLoginFailed(AppStart.this);
            }
        });
        EventBus.subscribe("EVENT_INTEGER_$_LOGIN_FAILED_VPN", new b_2<Integer>() {
            @Override
            public void call(Integer status) {
                if (isFinishing()) {
                    return;
                }
                // Clears any progress display before asking the user to turn off the VPN.
                dismissProgress();
                showVpnDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops PermissionHelper's reference to this activity, then stops the timer and releases
        // the login helper so that no late callback uses them.
        PermissionHelper.getInstance().setActivity(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (launchFlow != null) {
            launchFlow.release();
            launchFlow = null;
        }
        hideSystemUiRunnable = null;
    }

    @Override
    protected void onResume() {
        // The notch flag is read again here but not applied; the new value takes effect at the
        // next system UI visibility change.
        super.onResume();
        // 读取配置：是否要开启刘海屏适配
        readNotchSetting();
    }
    /**
     * durationInSeconds is converted to milliseconds. For example, 5 gives a 5000 ms timer that
     * ticks every 1000 ms, and the ticks are ignored.
     */
    private void startCountdown(long durationInSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(durationInSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // When the application is a BaseApplication, navigation waits until its app open
                // ad flow reports that it finished; otherwise navigation goes on at once.
                Application application = getApplication();
                if (application instanceof BaseApplication) {
                    BaseApplication myApplication = (BaseApplication) application;
                    myApplication.showAppOpenAd(AppStart.this,new AdCallback(){
                        public void onFinished() {

                            navigateNext();
                        }
                    });
                }else{
                    f_2.b("AppStart--onFinish-->Failed to cast application to MyApplication.");
                    navigateNext();
                }

            }
        };

        countDownTimer.start();
    }

    /**
     * Uses the same routing as navigateNext, but runs from the Long callback of the d_2.c0 chain,
     * which is given 500 with TimeUnit.MILLISECONDS. An error in that chain goes to the
     * "/login/Login" path instead.
     */
    private void loadSplashAd() {
        d_2.c0(500, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .S(new b_2<Long>() {
                    @Override
                    public void call(Long tick) {
                        // The callback can arrive after the user has left, so it does nothing once
                        // the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }

                        // A saved login with no network and cached data offers offline mode. A
                        // saved login in any other case tries automatic login. With no saved
                        // login, the login flow opens. A null launchFlow, as after onDestroy,
                        // falls back to the "/login/Login" path.
                        if (PrefKeys.hasLoginInfo()) {
                            if (!NetworkUtil.isNetworkAvailable()
                                    && CacheChecker.hasCache()) {
                                showOfflineModeDialog();
                            } else {
                                if (launchFlow != null)
                                {
                                    launchFlow.autoLogin(AppStart.this);
                                } else {
                                    a_2.c().a("/login/Login").navigation();
                                }
                            }
                        } else {
                            if (launchFlow != null) {
                                launchFlow.toLogin(AppStart.this);
                            } else {
                                a_2.c().a("/login/Login").navigation();
                            }
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        f_2.e(error,"AppStart--Failed");
                        error.printStackTrace();
                        a_2.c().a("/login/Login").navigation();

                    }
                });
    }
    /**
     * Runs from the countdown's ad callback, which can fire after the activity has started to
     * close, so the finishing check comes first.
     */
    private void navigateNext() {
        if (isFinishing()) {
            return;
        }
        if (PrefKeys.hasLoginInfo()) {
            if (!NetworkUtil.isNetworkAvailable()
                    && CacheChecker.hasCache()) {
                showOfflineModeDialog();
            } else {
                if (launchFlow != null) {
                    launchFlow.autoLogin(AppStart.this);
                } else {
                    a_2.c().a("/login/Login").navigation();
                }
            }
        } else {
            if (launchFlow != null) {
                launchFlow.toLogin(AppStart.this);
            } else {
                a_2.c().a("/login/Login").navigation();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing key counts as a first launch, so the privacy dialog keeps showing until the
        // user agrees.
        boolean isFirstLaunch = PreferenceUtil.getBoolean(BaseApplication.getAppContext(), "SP_APP_IS_FIRST_LAUNCH", true);
        if (isFirstLaunch) {
            showPrivacyDialog();
        } else {
            Context context = BaseApplication.getAppContext();
            // Only the com.cn.dq.ipc package branches on language. Simplified Chinese takes the
            // splash path, and any other language waits five seconds and then goes through the app
            // open ad. All other packages take the splash path.
            if ("com.cn.dq.ipc".equals(context.getPackageName())) {
                if(DeviceUtil.isSimplifiedChinese(BaseApplication.getAppContext())){
                    f_2.b("AppStart--onStart-->showYouLiangAd");
                    loadSplashAd();
                }else{
                    f_2.b("AppStart--onStart-->createTimer");
                    startCountdown(5);
                }
            }else{
                loadSplashAd();
            }

        }
        // This is written on every start. For a test account, PreferenceUtil.clear() is called
        // after this write.
        PreferenceUtil.putInt(BaseApplication.getAppContext(), "sp_lock_is_choose_list", AppConfig.loginWayOne);
        if (AppConfig.isTestAccount()) {
            PreferenceUtil.clear();
        }

        registerLoginEvents();


    }
    /**
     * Asks whether to enter offline mode; either answer leaves this page.
     */
    private void showOfflineModeDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.hint)
                .h(R.string.common_goto_offline_mode)
                .T(R.string.confirm)
                .I(R.string.cancel)
                .e(false)
                .Q(new MaterialDialog.m() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog,
                                  @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Without the offline route, confirming only closes this page.
                        if (RouteNavigator.hasRoute("/mesh/MeshOfflineMainActivity")) {
                            a_2.c().a("/mesh/MeshOfflineMainActivity").navigation();
                        }
                        finish();
                    }
                })
                .O(new MaterialDialog.m() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog,
                                  @NonNull com.afollestad.materialdialogs.b_2 which) {
                        finish();
                    }
                });
        MaterialDialog dialog = builder.d();
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // each dialog here is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showPrivacyDialog() {
        String str = getString(R.string.common_privacy_desc);
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.warning)
                .j(HtmlUtil.fromHtml(str))
                .T(R.string.common_agree)
                .I(R.string.common_not_agree)
                .e(false)
                .Q(new MaterialDialog.m() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog,
                                  @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Agreeing records that the first launch is done and stores default values
                        // for voice prompts, ad personalization and login way before continuing to
                        // the splash path. Declining only finishes the activity, so the dialog
                        // returns on the next start.
                        PreferenceUtil.putBoolean(BaseApplication.getAppContext(), "SP_APP_IS_FIRST_LAUNCH", false);
                        PreferenceUtil.putBoolean(BaseApplication.getAppContext(), "voice_Prompts", true);
                        PreferenceUtil.putBoolean(BaseApplication.getAppContext(), "personalized_ad_recommendations", false);
                        PreferenceUtil.putInt(BaseApplication.getAppContext(), "sp_lock_is_choose_list", AppConfig.loginWayOne);

                        loadSplashAd();
                    }
                })
                .O(new MaterialDialog.m() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog,
                                  @NonNull com.afollestad.materialdialogs.b_2 which) {
                        finish();
                    }
                });
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Keeps the bars visible with stable layout only; this is used when notch adaptation is off.
     */
    private void setImmersiveLayout() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged());
    }

    /**
     * Picks the layout from the current flag, so a value read in onResume takes effect here.
     */
    private void onSystemUiVisibilityChanged() {
     if(!isNotchAdaptationEnabled){
         setImmersiveLayout();
     }else{
         applyFullscreenLayout();
     }

    }

    private void showVpnDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(R.string.warning)
                .h(R.string.close_vpn)
                .T(R.string.confirm)
                .I(R.string.cancel)
                .Q(new MaterialDialog.m() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog,
                                  @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Falls back to the general settings screen if the VPN settings screen
                        // cannot be launched.
                        try {
                            startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
                        } catch (Exception e) {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                        dialog.dismiss();
                    }
                });
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
