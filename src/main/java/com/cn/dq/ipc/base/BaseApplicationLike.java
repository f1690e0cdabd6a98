/*
 * Starts the app process and then holds the state that screens share while the app runs.
 * onBaseContextAttached stores the singleton and installs MultiDex and Tinker before anything else
 * runs. onCreate sets up customer-service chat and then, in the main process only, calls init().
 * init() fills the static context, chooses the server host type, and then sets up the toast,
 * preferences, the encrypted database, logging, the crash screen, the socket client, Bugly
 * upgrades and hotfixes, sharing, and image loading in a fixed order. After that, onCreate chooses
 * a push route from Play Services availability and starts analytics. The remaining members are
 * getters and setters for session state: cameras, locks, IR devices and flags. exitAppOp clears
 * that state through release().
 */
package com.cn.dq.ipc.base;

import com.callatro.lib.common.bean.cam.YL19SmartLock;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.tcms.service.WXForegroundBaseService;
import com.alibaba.wxlib.util.SysUtil;
import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.HostType;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.ipc.CameraPlayVideoTuTkClient;
import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.AppUpgrade;
import com.cn.dq.ipc.bean.AudioData;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.bean.IrDevInfo;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.db.DBDevOpenHelper;
import com.cn.dq.ipc.db.DaoMaster;
import com.cn.dq.ipc.db.DaoSession;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.push.xinge.XGPush;
import com.cn.dq.ipc.receiver.NetworkReceiver;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.base64;
import com.cn.dq.ipc.ywcs.ChattingOperationCustom;
import com.cn.dq.ipc.ywcs.ChattingUICustom;
import com.google.firebase.FirebaseApp;
import com.hjq.toast.ToastUtils;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.socketclient.SocketClient;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Tinker's DefaultApplicationLike sends the real Application's lifecycle calls to this class, so
 * its code can be replaced by a hotfix patch.
 */
public class BaseApplicationLike extends DefaultApplicationLike {

    public static int appFlag = -1;

    /**
     * Set only inside init(), so it stays null before onCreate and in any process other than the
     * main one.
     */
    private static Context _context;
    public static boolean IOTCInitSuccess = false;
    /**
     * Assigned in onBaseContextAttached, which runs before onCreate, so getInstance() works from
     * the first delegate callback onward.
     */
    private static BaseApplicationLike instance;
    public static BaseApplicationLike getInstance() {
        return instance;
    }
    private static final String MY_TAG = "IPC_Android";
    private String clientId;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private String ap_uuid;
    public Database db;
    public DBDevOpenHelper helper;
    /**
     * Wrapped with Collections.synchronizedList, so each single call is synchronized, but
     * iterating over it still needs a lock held on the list itself; release() empties it.
     */
    private List<Camera> cameras = Collections.synchronizedList(new ArrayList<>());
    private AppLifecycleCallback appLifecycleCallback;
    private NetworkReceiver mNetworkReceiver;
    private CloudOrderData mCloudOrderData;

    public static CameraPlayVideoTuTkClient getCameraPlayVideoTuTkClient() {
        return mCameraPlayVideoTuTkClient;
    }

    /**
     * Created when the class is first loaded, in every process, whether or not shouldInit()
     * passes.
     */
    private static CameraPlayVideoTuTkClient mCameraPlayVideoTuTkClient = new CameraPlayVideoTuTkClient();

    /**
     * Casts the stored application context back to Application; returns null until init() has run
     * in this process.
     */
    public static synchronized Application context() {
        return (Application) _context;
    }

    public AppLifecycleCallback getAppLifecycleCallback() {
        return appLifecycleCallback;
    }

    /**
     * Passes Tinker's launch arguments straight to the base class; all setup is deferred to
     * onBaseContextAttached and onCreate.
     */
    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the shouldInit() check because initYWCustomerService makes its own process
        // check.
        initYWCustomerService(getApplication());
        // The app can run several processes (the TCMS and push services, for example), and each
        // one enters onCreate; only the process named after the package runs the full setup.
        if (shouldInit()) {
            init();
            // Exactly one push route is set up per start: with Play Services, Firebase starts and
            // the Mi and XG registrations are dropped; without them, all FCM topics are removed
            // and the Mi/XG vendor channels are registered.
            boolean isSupportGoogle = DeviceUtil.checkPlayServices(getApplication());
            Logger.d("BaseApplicationLike onCreate isSupportGoogle = " + isSupportGoogle);

            if(isSupportGoogle) {
                FirebaseApp.initializeApp(context());
                MiPush.getInstance().unregister(context());
                XGPush.getInstance().unregister(context());
            } else {
                FcmPush.getInstance().unsetAllTopic(context());
                initMiPush();
            }

            // Analytics start last, after init() has set the context that context() returns.
            initTencentAnalysis();
        }
    }

    private void initYWCustomerService(Application application) {
        // The application must be handed to SysUtil first, because the process checks on the next
        // lines depend on it.
        SysUtil.setApplication(application);
        //云旺客服，关闭前台服务
        WXForegroundBaseService.setEnableForeground(false);
        // 仅在主进程且非TCMS进程中初始化
        if (!SysUtil.isTCMSServiceProcess(application) && SysUtil.isMainProcess()) {
            //新增客服聊天和反馈建议
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustom.class);
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustom.class);
            YWAPI.init(application, "YOUR_YW_APP_KEY");
        }
    }

    /**
     * Runs before onCreate. MultiDex must be installed before any class from a secondary dex is
     * loaded, which is why it comes ahead of Beta.installTinker.
     */
    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        instance = this;
        //you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    /**
     * ActivityLifecycleCallbacks registration became available at API 14, hence the annotation.
     */
    @TargetApi(14)
    private void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @TargetApi(14)
    private void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // Called from onTerminate with the same callback object that init() registered.
        getApplication().unregisterActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The order matters: _context must be set before the helpers that call context(), preferences
     * must be written before initShare reads them, and HOST_TYPE must be chosen before initSocket
     * reads it.
     */
    private void init() {
        // Kept in a field so that onTerminate can unregister the same instance.
        appLifecycleCallback = new AppLifecycleCallback();
        registerActivityLifecycleCallback(appLifecycleCallback);

        // Stays null until this line runs, so getAudioDataList() returns null outside the main
        // process.
        audioDataList = Collections.synchronizedList(new LinkedList<AudioData>());

        // The native decoder is initialised only when H264DecodeUtil.bInitSuccess() returns true.
        if (H264DecodeUtil.bInitSuccess()) {
            H264DecodeUtil.ffmpegInit();
        }
        // Every later init step that calls context() or checks _context depends on this
        // assignment.
        _context = getApplication().getApplicationContext();

        LoadedApkHuaWei.hookHuaWeiVerifier(getApplication());

        // A release build always uses host type 2. Other builds switch to 4 only when
        // "set_push_address" holds something other than its default of 1. A local server address
        // in "local_ip_address" selects the local host type 1.
        if (!PreferencesUtils.getString(_context, AppConfig.LOCAL_IP_ADDRESS, "").isEmpty()) {
            // The local-address check comes first, so a non-empty local address selects HOST_LOCAL
            // in any build type.
            ApiHttp.HOST_TYPE = HostType.HOST_LOCAL;
        } else if (!"release".equals(BuildConfig.BUILD_TYPE)
                && PreferencesUtils.getInt(_context, "set_push_address", 1) != 1) {
            // 地址给了测试
            ApiHttp.HOST_TYPE = 4;
        } else {
            // 地址给了线上
            ApiHttp.HOST_TYPE = 2;
        }

        initToast();

        // Writes the "appsecret" preference that initShare later reads and decodes.
        initSharedPreferenceData();

        setupDatabase();

        // Logger calls made before this line have no adapter; after it, output appears only in
        // debug builds.
        initLogger();

        initActivityCrash();

        // Builds the socket client from the HOST_TYPE chosen above; no connection is opened here.
        initSocket();

        initBugly();

        // Sets a new random 4-character verify string on each start; release() resets it to null.
        setVerify(StringUtils.getRandomString(4));

        // Only constructed here; exitAppOp later destroys it and marks it as unregistered.
        mNetworkReceiver = new NetworkReceiver();

        initShare();

        ImageLoaderManager.getInstance().init(_context);
    }

    private void initToast() {
        // ToastUtils needs to be initialised before getToast() on the next lines can return a
        // toast to customise.
        ToastUtils.init(context());
        // Inflated with a null parent, so the layout's root layout parameters are not applied; the
        // view replaces the default toast view.
        View toastView = LayoutInflater.from(context()).inflate(R.layout.toast_custom, null);

        ToastUtils.getToast().setView(toastView);
    }


    /**
     * Runs on every start, so the values it writes overwrite any earlier ones.
     */
    private void initSharedPreferenceData() {
        if (_context != null) {
            PreferencesUtils.handleTransition(_context, "dq_ipc_spf");

            String language = null;
            // Configuration.getLocales() exists from API 24 (N); older versions read the single
            // locale field. Only the language part is kept, for example "en" from en_US.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = _context.getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
                language = _context.getResources().getConfiguration().locale.getLanguage();
            }

            PreferencesUtils.putString(_context, "eSmartCamLanguage", language);
            String wxBASE64 = base64.getWXBASE64();
            // Stored so that initShare can read it back and base64-decode it for the WeChat
            // configuration.
            PreferencesUtils.putString(_context, "appsecret", wxBASE64);
            // Resets the mobile-data warning to shown on every start.
            PreferencesUtils.putBoolean(_context, "show_mobile_net_warn", true);
        }
    }

    private void initBugly() {
        if (!BuildConfig.DEBUG && !"release".equals(BuildConfig.BUILD_TYPE)) {
        }

        Beta.autoInit = true;
        // Automatic upgrade checks run only on API 21 and above; the first check waits 1 * 1000 =
        // 1000 ms after init.
        Beta.autoCheckUpgrade = Build.VERSION.SDK_INT >= 21;
        Beta.initDelay = 1 * 1000;
        Beta.largeIconId = R.drawable.mipush_notification;
        Beta.smallIconId = R.drawable.mipush_small_notification;
        // The upgrade dialog can appear only while MainActivity is showing; packages are not
        // auto-downloaded on Wi-Fi.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.autoDownloadOnWifi = false;
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        // Sets up the custom upgrade_dialog layout as the dialog is built and shown; the callbacks
        // that only log are there for tracing.
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.t("Bugly").d("Beta--onCreate newFeature = " + upgradeInfo.newFeature);

                // Reassigns every Beta prompt from resources each time the dialog is created, so
                // the texts follow the current locale.
                Beta.strToastYourAreTheLatestVersion = context.getString(R.string.strToastYourAreTheLatestVersion);
                Beta.strToastCheckUpgradeError = context.getString(R.string.strToastCheckUpgradeError);
                Beta.strToastCheckingUpgrade = context.getString(R.string.strToastCheckingUpgrade);
                Beta.strNotificationDownloading = context.getString(R.string.strNotificationDownloading);
                Beta.strNotificationClickToView = context.getString(R.string.strNotificationClickToView);
                Beta.strNotificationClickToInstall = context.getString(R.string.strNotificationClickToInstall);
                Beta.strNotificationClickToRetry = context.getString(R.string.strNotificationClickToRetry);
                Beta.strNotificationClickToContinue = context.getString(R.string.strNotificationClickToContinue);
                Beta.strNotificationDownloadSucc = context.getString(R.string.strNotificationDownloadSucc);
                Beta.strNotificationDownloadError = context.getString(R.string.strNotificationDownloadError);
                Beta.strNotificationHaveNewVersion = context.getString(R.string.strNotificationHaveNewVersion);
                Beta.strNetworkTipsMessage = context.getString(R.string.strNetworkTipsMessage);
                Beta.strNetworkTipsTitle = context.getString(R.string.strNetworkTipsTitle);
                Beta.strNetworkTipsConfirmBtn = context.getString(R.string.strNetworkTipsConfirmBtn);
                Beta.strNetworkTipsCancelBtn = context.getString(R.string.strNetworkTipsCancelBtn);
                Beta.strUpgradeDialogVersionLabel = context.getString(R.string.strUpgradeDialogVersionLabel);
                Beta.strUpgradeDialogFileSizeLabel = context.getString(R.string.strUpgradeDialogFileSizeLabel);
                Beta.strUpgradeDialogUpdateTimeLabel = context.getString(R.string.strUpgradeDialogUpdateTimeLabel);
                Beta.strUpgradeDialogFeatureLabel = context.getString(R.string.strUpgradeDialogFeatureLabel);
                Beta.strUpgradeDialogUpgradeBtn = context.getString(R.string.strUpgradeDialogUpgradeBtn);
                Beta.strUpgradeDialogInstallBtn = context.getString(R.string.strUpgradeDialogInstallBtn);
                Beta.strUpgradeDialogRetryBtn = context.getString(R.string.strUpgradeDialogRetryBtn);
                Beta.strUpgradeDialogContinueBtn = context.getString(R.string.strUpgradeDialogContinueBtn);
                Beta.strUpgradeDialogCancelBtn = context.getString(R.string.strUpgradeDialogCancelBtn);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.t("Bugly").d("Beta--onStart");
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                // newFeature is parsed as JSON. If parsing yields null, the feature text becomes
                // empty.
                AppUpgrade appUpgrade = JsonParser.parseSimpleAppUpgradeList(upgradeInfo.newFeature);

                String language = DeviceUtil.getLanguageForHttp();
                String newFeature = null;
                if(appUpgrade == null) {
                    newFeature = "";
                } else {
                    // Only an exact "zh-cn" (after trimming) selects the Chinese description; any
                    // other value, such as "en-us" or null, selects the English one from
                    // getEdescription().
                    if(language != null && language.trim().equals("zh-cn")) {
                        newFeature = appUpgrade.getDescription();
                    } else {
                        newFeature = appUpgrade.getEdescription();
                    }
                }

                Logger.t("Bugly").d("Beta--onResume newFeature = " + newFeature);

                // The upgrade_dialog layout must contain a TextView tagged "beta_upgrade_feature"
                // for this lookup to find it.
                TextView content = (TextView) view.findViewWithTag("beta_upgrade_feature");
                content.setText(StringUtils.formatHtmlStr(newFeature));
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.t("Bugly").d("Beta--onPause");
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.t("Bugly").d("Beta--onStop");
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                Logger.t("Bugly").d("Beta--onDestroy");
            }
        };

        // 热更新是否开启
        Beta.enableHotfix = true;
        // 设置是否自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 设置是否自动合成补丁
        Beta.canAutoPatch = true;
        // 设置是否提示用户重启
        Beta.canNotifyUserRestart = false;
        // Every patch callback only logs; none of them changes app state.
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFile) {
                Logger.t("Bugly").d("补丁下载地址" + patchFile);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                String info = null;
                // Progress is computed in long before the cast to int, so large files do not
                // overflow. For example, 512 of 2048 bytes gives 512*100/2048 = 25 and the text "…
                // 25%"; a totalLength of 0 shows 0 instead of dividing by zero. API 26 and above
                // format with the DISPLAY-category locale.
                if (Build.VERSION.SDK_INT >= 26) {
                    info = String.format(Locale.getDefault(Locale.Category.DISPLAY), "%s %d%%",
                            Beta.strNotificationDownloading, (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength));
                } else {
                    info = String.format(Locale.getDefault(), "%s %d%%",
                            Beta.strNotificationDownloading, (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength));
                }
                Logger.t("Bugly").d(info);
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Logger.t("Bugly").d("补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                Logger.t("Bugly").d("补丁下载失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                Logger.t("Bugly").d("补丁应用成功");
            }

            @Override
            public void onApplyFailure(String msg) {
                Logger.t("Bugly").d("补丁应用失败");
            }

            @Override
            public void onPatchRollback() {
                Logger.t("Bugly").d("补丁回滚");
            }
        };

        // Bugly is given a different app id for debug and release builds; its own debug output is
        // off (false) in both.
        Bugly.setIsDevelopmentDevice(getApplication(), false);
        if (BuildConfig.DEBUG) {
            Bugly.init(getApplication(), "YOUR_BUGLY_DEBUG_APP_ID", false);
        } else {
            Bugly.init(getApplication(), "YOUR_BUGLY_RELEASE_APP_ID", false);
        }
    }

    /**
     * Installs an error activity that is shown in place of the system crash dialog, using the icon
     * set below.
     */
    private void initActivityCrash() {
        // 1. Install customactivityoncrash
        CustomActivityOnCrash.install(getApplication());
        //错误页面显示的图标
        CustomActivityOnCrash.setDefaultErrorActivityDrawable(R.drawable.ic_exception);
        //仅在调试模式下显示错误详情
        CustomActivityOnCrash.setShowErrorDetails(BuildConfig.DEBUG);
    }

    private void initSocket() {
        // 3. Create SocketClient instance
        SocketClient client = new SocketClient();

        // 4. Configure your SocketClient instance
        client.getAddress().setRemoteIP(ApiSocketClient.getSocketHost(ApiHttp.HOST_TYPE));
        // Server port 8770, with a 5 * 1000 = 5000 ms connection timeout.
        client.getAddress().setRemotePort(Integer.parseInt("8770"));
        client.getAddress().setConnectionTimeout(5 * 1000);
        client.setCharsetName("UTF-8");
        // A newline ends each packet in both directions, so one message must not contain a newline
        // of its own.
        client.getSocketPacketHelper().setSendTrailerString("\n");
        client.getSocketPacketHelper().setReceiveTrailerString("\n");

        // 5. Set SharedClient
        ApiSocketClient.setSocketClient(client);
    }

    private void initShare() {
        /* 设置false表示关闭输出DEBUG日志 */
        UMConfigure.setLogEnabled(BuildConfig.DEBUG);
        //开启加密
        UMConfigure.setEncryptEnabled(!BuildConfig.DEBUG);
        //禁用子线程创建
        QueuedWork.isUseThreadPool = false;
        // The share API is initialised before UMConfigure.init and the platform keys below.
        UMShareAPI.get(getApplication());

        UMConfigure.init(context(), UMConfigure.DEVICE_TYPE_PHONE, "");

        //微信 appid appsecret
        try {
            // Reads the value that initSharedPreferenceData stored. If decoding throws, the
            // exception is printed and startup continues; because the QQ call is in the same try
            // block, it is skipped too.
            String appSecretBase64 = PreferencesUtils.getString(_context, "appsecret");
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", new String(base64.decryptBASE64(appSecretBase64)));
            //QQ
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", new String(base64.decryptBASE64(base64.getQQBASE64())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLogger() {
        // Each log line shows one stack frame and no thread info, tagged IPC_Android.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // (Optional) Whether to show thread info or not. Default true
                .methodCount(1)         // (Optional) How many method line to show. Default 2
                .methodOffset(0)        // (Optional) Hides internal method calls up to offset. Default 5
                .tag(MY_TAG)            // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();
        // isLoggable ignores priority and tag, so release builds drop every Logger message, errors
        // included.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return BuildConfig.DEBUG;
            }
        });
    }

    private void initTencentAnalysis() {
        // The report strategy must be configured before the stat service starts.
        initMTAConfig(BuildConfig.DEBUG);
        StatConfig.setAppKey(context(), "YOUR_MTA_APP_KEY");

        try { // MTA
            // A failure to start is only logged, so analytics may be off while the app keeps
            // running.
            StatService.startStatService(context(), "YOUR_MTA_APP_KEY", "3.4.7");
        } catch (MtaSDkException e) {
            Logger.e("MTA start failed.");
        }
    }

    private void initMTAConfig(boolean isDebugMode) {
        // Debug builds send events in batches; release builds send every 10 minutes and turn off
        // automatic crash-stack reporting.
        StatConfig.setReportEventsByOrder(true);
        if (isDebugMode) {
            StatConfig.setDebugEnable(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.BATCH);
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(false); // 设置是否自动上报程序错误堆栈
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            StatConfig.setSendPeriodMinutes(10);
        }
    }

    /**
     * Reached only when Play Services are missing. It registers Mi push and gives XG the vendor
     * credentials; enableOtherPush lets XG use those vendor channels.
     */
    private void initMiPush() {
        MiPush.getInstance().register(getApplication());
        com.xiaomi.mipush.sdk.Logger.disablePushFileLog(getApplication()); // 关闭小米推送日志

        XGPushConfig.setMiPushAppId(getApplication(), "YOUR_MI_PUSH_APP_ID"); // 替换为您的小米appId
        XGPushConfig.setMiPushAppKey(getApplication(), "YOUR_MI_PUSH_APP_KEY"); // 替换成您的小米appKey
        XGPushConfig.setHuaweiDebug(false); // 关闭华为推送调试模式

        XGPushConfig.setMzPushAppId(getApplication(), "YOUR_MZ_PUSH_APP_ID");// 替换成您的魅族appId
        XGPushConfig.setMzPushAppKey(getApplication(), "YOUR_MZ_PUSH_APP_KEY");// 替换成您的魅族appKey
        XGPushConfig.enableOtherPush(getApplication(), true);
        XGPushConfig.enableDebug(getApplication(), false);

    }

    /**
     * 判断程序是否运行在主进程
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplication().getPackageName();
        int myPid = android.os.Process.myPid();
        // The main process's name equals the package name, while other processes of the app carry
        // a suffix. If no entry matches this pid and name, the method returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set by other code and reset to null by release().
     */
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    private List<AudioData> audioDataList = null;

    public List<AudioData> getAudioDataList() {
        return audioDataList;
    }

    private Camera curCamera;

    /**
     * Never returns null. With no camera selected, it builds a fresh default Camera on each call,
     * so changes made to that object are not kept.
     */
    public Camera getCurCamera() {
        return curCamera != null ? curCamera : new Camera("uuid", "Camera", StringUtils.md5Password("888888"), 0, 0, "admin", -1, -1, -1, -1, "");
    }

    private boolean isMaster;

    /**
     * isMaster changes only for a non-null camera (true when getIsMaster() is 1); passing null
     * keeps the previous value.
     */
    public void setCurCamera(Camera camera) {
        this.curCamera = camera;
        if (curCamera != null && camera != null)
            setMaster(camera.getIsMaster() == 1);
    }

    public boolean isMaster() {
        return isMaster;
    }

    /**
     * Private so that the master flag changes only through setCurCamera.
     */
    private void setMaster(boolean master) {
        this.isMaster = master;
    }

    /**
     * Returns the shared list itself, not a copy, so callers' changes are visible app-wide.
     */
    public List<Camera> getCameras() {
        return cameras;
    }

    private Camera msgCamera;

    public void setMsgCamera(Camera camera) {
        this.msgCamera = camera;
    }

    public void setApUuid(String ap_uuid) {
        this.ap_uuid = ap_uuid;
    }

    public String getApUuid() {
        return ap_uuid;
    }

    public Camera getMsgCamera() {
        return msgCamera;
    }

    private CameraDetail cameraDetail;

    public CameraDetail getCameraDetail() {
        return cameraDetail;
    }

    public void setCameraDetail(CameraDetail cameraDetail) {
        this.cameraDetail = cameraDetail;
    }

    private YL19SmartLock yl19Lock;

    /**
     * release() leaves this value untouched.
     */
    public YL19SmartLock getYl19Lock() {
        return yl19Lock;
    }

    public void setYl19Lock(YL19SmartLock yl19Lock) {
        this.yl19Lock = yl19Lock;
    }

    /**
     * The account's BLE locks (not the camera's network lock, curSmartLock). Individual calls are
     * synchronized.
     */
    private List<com.callatro.lib.common.bean.lock.SmartLock> smartLocks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Returns the shared synchronized list itself; release() does not clear it.
     */
    public List<com.callatro.lib.common.bean.lock.SmartLock> getSmartLockList() {
        return smartLocks;
    }

    /**
     * The BLE lock that the open lock screen works on (GenerateTempPwdFragment reads its firmware
     * version and stored admin password); null until a screen sets it.
     */
    private com.callatro.lib.common.bean.lock.SmartLock currentLock;

    public com.callatro.lib.common.bean.lock.SmartLock getCurrentLock() {
        return currentLock;
    }

    public void setCurrentLock(com.callatro.lib.common.bean.lock.SmartLock currentLock) {
        this.currentLock = currentLock;
    }

    /**
     * Holds the random 4-character string set by init() until release() resets it.
     */
    private String verify;

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getVerify() {
        return verify;
    }

    private String ptzPositionName;

    public void setPtzPositionName(String name) {
        this.ptzPositionName = name;
    }

    public String getPtzPositionName() {
        return ptzPositionName;
    }

    private ELinkIrInterface curIrSDK;

    public ELinkIrInterface getCurIrSDK() {
        return curIrSDK;
    }

    public void setCurIrSDK(ELinkIrInterface lastHost) {
        this.curIrSDK = lastHost;
    }

    private IrDevInfo curIrDevInfo;

    public IrDevInfo getCurIrDevInfo() {
        return curIrDevInfo;
    }

    public void setCurIrDevInfo(IrDevInfo irDevInfo) {
        this.curIrDevInfo = irDevInfo;
    }

    private SmartLock curSmartLock;

    /**
     * Never returns null; with no lock set, it returns a new placeholder SmartLock filled with
     * "null" strings and -1 values.
     */
    public SmartLock getCurSmartLock() {
        return curSmartLock != null ? curSmartLock : new SmartLock("SmartLock",
                "null", "null", -1, "null", "null", -1, -1, -1, "null", -1, -1, "null");
    }

    public void setCurSmartLock(SmartLock curSmartLock) {
        this.curSmartLock = curSmartLock;
    }

    /**
     * A plain ArrayList, unlike cameras, so concurrent callers need their own locking; the setter
     * replaces the reference, and release() does not touch it.
     */
    private List<SmartHomeDevice> smartHomeDevices = new ArrayList<>();

    public List<SmartHomeDevice> getSmartHomeDevices() {
        return smartHomeDevices;
    }

    public void setSmartHomeDevices(List<SmartHomeDevice> smartHomeDevices) {
        this.smartHomeDevices = smartHomeDevices;
    }

    public CloudOrderData getCloudOrderData() {
        return mCloudOrderData;
    }

    public void setCloudOrderData(CloudOrderData cloudOrderData) {
        this.mCloudOrderData = cloudOrderData;
    }

    /**
     * Starts as true for each process and is changed only through the setter.
     */
    private boolean isNeedSendCameraStart = true;

    public boolean isNeedSendCameraStart() {
        return isNeedSendCameraStart;
    }

    public void setNeedSendCameraStart(boolean needSendCameraStart) {
        isNeedSendCameraStart = needSendCameraStart;
    }

    private boolean isCloseSocketService;

    public boolean getCloseSocketService() {
        return isCloseSocketService;
    }

    public void setCloseSocketService(boolean clientIdShouldNull) {
        this.isCloseSocketService = clientIdShouldNull;
    }

    private static final String DB_NAME = "ipc.db";

    /**
     * The null check makes this run once per process. SQLCipher's native libraries must be loaded
     * before any database is opened, and the old-database copy needs the helper created just
     * above.
     */
    private void setupDatabase() {
        if (daoMaster == null) {
            SQLiteDatabase.loadLibs(getApplication());
            helper = new DBDevOpenHelper(getApplication(), DB_NAME);
            // Opens, fills and closes its own connection before db is opened on the next line.
            copyOldDbIfExists();
            //获取可写的数据库
            db = helper.getEncryptedWritableDb("password");
            //得到数据库管理的对象
            daoMaster = new DaoMaster(db);
        }
    }

    private void copyOldDbIfExists() {
        // Builds <app data dir>/databases/ptz.db from the parent of the cache directory.
        String ptzDbPath = context().getCacheDir().getParent().concat(File.separator)
                .concat("databases").concat(File.separator).concat("ptz.db");
        File oldDb = new File(ptzDbPath);
        if (oldDb.exists()) {
            Database newDb = null;
            try {
                newDb = helper.getEncryptedWritableDb("password");

                // Attaches the old file under the alias sourceLib, so both databases can be read
                // in one connection.
                String attachDb = "attach '" + ptzDbPath + "' as sourceLib key '';";
                newDb.execSQL(attachDb);

                // All six tables are copied inside one transaction with "select *", so each table
                // in the old file must have the same column layout as the new one. The old file is
                // deleted only after the copy succeeds, so a failed copy is attempted again at the
                // next start.
                newDb.beginTransaction();

                String tableAddedIr = "insert into[ADDED_IRDATA] select * from sourceLib.[ADDED_IRDATA]";
                String tableAirCondition = "insert into[AIR_CONDITION_IRDATA] select * from sourceLib.[AIR_CONDITION_IRDATA]";
                String tableFcmTopic = "insert into[FCM_TOPIC] select * from sourceLib.[FCM_TOPIC]";
                String tablePtzPosition = "insert into[PTZ_POSITION] select * from sourceLib.[PTZ_POSITION]";
                String tableRemoteDetail = "insert into[REMOTE_DETAIL] select * from sourceLib.[REMOTE_DETAIL]";
                String tableSmartLock = "insert into[SMART_LOCK] select * from sourceLib.[SMART_LOCK]";

                newDb.execSQL(tableAddedIr);
                newDb.execSQL(tableAirCondition);
                newDb.execSQL(tableFcmTopic);
                newDb.execSQL(tablePtzPosition);
                newDb.execSQL(tableRemoteDetail);
                newDb.execSQL(tableSmartLock);

                newDb.setTransactionSuccessful();
                newDb.endTransaction();
                newDb.close();
                oldDb.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (newDb != null) {
                    // Ending the transaction without marking it successful rolls back any rows
                    // already copied, so the new database does not keep a partial copy.
                    if (newDb.inTransaction()) {
                        newDb.endTransaction();
                    }
                    newDb.close();
                }
            }
        }
    }

    //获取对应的Dao执行操作
    public DaoSession getDaoSession() {
        // Creates the session on first use and reuses it afterwards; daoMaster must already exist,
        // which holds only after setupDatabase in the main process.
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public Database getDb() {
        return db;
    }

    public NetworkReceiver getNetworkReceiver() {
        return mNetworkReceiver;
    }

    /**
     * Clears the per-login session state, but keeps the database, smartLocks, currentLock,
     * yl19Lock, smartHomeDevices, cloud order data, the PTZ name and the flags.
     */
    private void release() {
        Logger.d("BaseApplicationLike--release ");
        setClientId(null);

        ap_uuid = null;

        cameras.clear();

        curCamera = null;
        msgCamera = null;
        cameraDetail = null;

        curIrSDK = null;
        curIrDevInfo = null;

        curSmartLock = null;

        // The list exists only after init() has run.
        audioDataList.clear();

        verify = null;
    }

    @Override
    public void onTerminate() {
        // Removes the same callback instance that init() registered; Android calls onTerminate
        // only on emulated processes.
        unregisterActivityLifecycleCallbacks(appLifecycleCallback);
        super.onTerminate();
    }


    /**
     * The receiver is destroyed first, then state is cleared, and only then is the
     * "event_camera_list_clear" event (value 0) posted, so subscribers see lists that are already
     * empty.
     */
    public void exitAppOp() {
        if(mNetworkReceiver != null) {
            mNetworkReceiver.destroy(getApplication().getApplicationContext());
            mNetworkReceiver.setRegisterReceiver(false);
        }

        release();
        RxBus.getInstance().post("event_camera_list_clear", 0);
    }
}
