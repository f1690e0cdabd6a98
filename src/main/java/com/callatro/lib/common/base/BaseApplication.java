/*
 * Holds process-wide state for the app. attachBaseContext sets the locale and the static instance.
 * onCreate then runs initApp, which sets up toasts, preferences, the encrypted database (moving
 * rows from a legacy file first), the socket clients and a random per-launch app id. Subclasses
 * supply the component, data source, socket listener and SDK release hook; the first three are
 * built from field initializers during construction. Screens share the selected camera, lock,
 * device lists and user through getters and setters, and clearSession wipes that state. For one
 * package name, activity callbacks and a process lifecycle observer show an app-open ad when the
 * app returns to the foreground.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.common.lib.core.Drawables;
import app.common.lib.core.Layouts;
import app.camera.tutk.CameraVideoPlayer;
import app.common.lib.core.module.init.ModuleInitializer;
import app.net.account.ApiConfig;
import app.rx.RxBus;
import app.socket.ApiSocketClient;
import app.socket.TempNewSocketClient;
import app.camera.wakeup.AuthUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.LocaleUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;

import com.callatro.lib.common.advertise.AdCallback;
import com.callatro.lib.common.advertise.AppOpenAdManager;
import com.callatro.lib.common.bean.AudioData;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.bean.lock.SmartLock;
import com.callatro.lib.common.base.t.HelpUrl;
import com.callatro.lib.common.db.DBDevOpenHelper;
import com.callatro.lib.common.db.DaoMaster;
import com.callatro.lib.common.db.DaoSession;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.receiver.NetworkReceiver;
import com.callatro.lib.common.service.SocketMessageListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import f.a.a.i.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * createAppComponent runs from this field initializer while the object is still being
     * constructed, before attachBaseContext and before any subclass field initializers. An
     * override must therefore not depend on subclass fields or on a Context. The same holds for
     * createDataSource and createAppService below.
     */
    private final AppComponent appComponent = createAppComponent();
    private NetworkReceiver networkReceiver;
    // greenDao
    private DaoMaster daoMaster;
    public a_2 encryptedDb;
    private DaoSession daoSession;
    public DBDevOpenHelper dbHelper;
    // data
    private List<SmartLock> smartLocks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Unlike the lists around it, this is a plain ArrayList, and setSmartHomeDevices replaces it
     * outright, so getSmartHomeDevices returns whichever list was set last.
     */
    private List<SmartHomeDevice> smartHomeDevices = new ArrayList<>();
    /**
     * A synchronized wrapper locks each single call only; code iterating over a list returned by a
     * getter still has to synchronize on that list itself.
     */
    private List<Camera> cameras = Collections.synchronizedList(new ArrayList<>());
    private List<AudioData> audioDataList = Collections.synchronizedList(new LinkedList<>());
    private String currentUser;
    private SmartLock currentLock;
    private String cameraUid;
    private CameraDetail cameraDetail;
    private String appId;
    private YL19SmartLock yl19Lock;
    private Camera currentCamera, playbackCamera;
    public BaseResp wechatResp;
    private IpcLock ipcLock;
    private boolean isMaster;  // true if the current user is a master of the device.

    /**
     * Both statics are set during startup, instance in attachBaseContext and appContext in
     * initApp, so getInstance returns this object earlier than getContext returns a context.
     */
    private static Context appContext;
    private static BaseApplication instance;
    // utils
    public static boolean initialized;
    private boolean flagReady;
    private static CameraVideoPlayer sharedHelper = new CameraVideoPlayer();
    private HelpUrl dataSource = createDataSource();
    private SocketMessageListener appService = createAppService();
    private AppOpenAdManager adManager;
    /**
     * This is the last activity seen starting while no ad was showing; onMoveToForeground hands it
     * to the ad manager.
     */
    private Activity foregroundActivity;
    public static int activeCount = -1;
    private boolean inForeground;
    private String fcmToken;
    protected DeviceManager deviceManager;
    private long lastTimestamp = 0L;

    /**
     * The system language is saved from the unmodified base before the stored locale is applied to
     * it, and super receives the wrapped context so resources resolve in the app locale. instance
     * is assigned here, before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        LocaleUtil.saveSystemLanguage(base);
        super.attachBaseContext(LocaleUtil.applyCurrentLocale(base));
        instance = this;
        MultiDex.install(base);
    }

    /**
     * initApp must come first because it sets appContext, which the rest of startup reads.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
        LocaleUtil.updateResourcesLocale(getApplicationContext());
        // 初始化开屏广告
        if (getPackageName().equals("com.cn.dq.ipc")) {
            // For Simplified Chinese the whole ad setup is skipped and the empty onAdSkipped runs
            // instead.
            if (DeviceUtil.isSimplifiedChinese(getApplicationContext())) {
                onAdSkipped();
            } else {
                // These activity callbacks feed onActivityStarted, which tracks the activity an ad
                // can be shown over.
                registerActivityLifecycleCallbacks(this);
                com.google.android.gms.ads.o.a(this, new com.google.android.gms.ads.a0.c_2() {
                    @Override
                    public void a(@NonNull com.google.android.gms.ads.a0.b_2 initializationStatus) {
                    }
                });
                // The process-wide observer gets ON_START when the app comes to the foreground,
                // routed through BaseApplication_LifecycleAdapter to onMoveToForeground; adManager
                // is created only in this branch, together with these registrations.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
                adManager = new AppOpenAdManager();
            }
        }
    }

    private void onAdSkipped(){

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Copies the new orientation into the live resources configuration and then reapplies the
        // app locale, since a configuration change can bring the system locale back.
        getResources().getConfiguration().orientation = newConfig.orientation;
        LocaleUtil.initLocale(getApplicationContext());
    }

    protected abstract AppComponent createAppComponent();

    /**
     * Order matters here. appContext is set before initToast and initPrefs, which read it, and
     * initPrefs returns early if it is null. serverIndex is set to 2 before initSyncTasks uses it
     * to pick the socket server address.
     */
    private void initApp() {
        b.a.a.a.c.a_2.d(this);
        appContext = getApplicationContext();
        b.m.a.a.a_2.a(this);
        ApiConfig.serverIndex = 2;
        initToast();
        initPrefs();
        initDatabase();
        initLogger();
        initLoadingView();
        initSyncTasks();
        // A fresh four-character random id is made on every launch; resetSessionState sets it back
        // to null.
        setAppId((PathUtils.randomString(4)));

        // The receiver is only created here, not registered; clearSession unregisters it whenever
        // it exists.
        networkReceiver = new NetworkReceiver();
        ModuleInitializer.getInstance().init(appContext);
    }

    private void initLoadingView() {
        LoadingViewConfig.init(getApplicationContext());
        LoadingViewConfig.setErrorImage(Drawables.common_ic_exception);
        LoadingViewConfig.setRetryEnabled(false);
    }

    private void initLogger() {
        b.n.a.h_2.b_2 builder = b.n.a.h_2.k();
        builder.d(false);
        builder.b(1);
        builder.c(0);
        builder.e("Example_Android");
        b.n.a.h_2 config = builder.a();
        // The configuration is built from fixed builder settings and registered with an adapter
        // whose b override returns false for every priority and message.
        b.n.a.f_2.a(new b.n.a.a_2(config) {
            @Override
            public boolean b(int priority, String message) {
                return false;
            }
        });
    }

    private void initPrefs() {
        if (appContext == null) return;
        // Runs on every start against the component's preference store; appComponent is already
        // set by its field initializer by this point.
        PreferenceUtil.migratePrefs(appContext, appComponent.getIpcPrefs());
        // The session key and the mobile network warning flag are rewritten on every launch, so
        // the warning is switched back on each time the app starts.
        PreferenceUtil.putString(appContext, "appsecret", AuthUtil.getSessionKey());
        PreferenceUtil.putBoolean(appContext, "show_mobile_net_warn", true);
    }

    /**
     * The first socket client connects to the server chosen by ApiConfig.serverIndex, so this must
     * run after initApp sets that index.
     */
    private void initSyncTasks() {
        // get socketClient ready
        ApiSocketClient.getInstance().createSocketClient(ApiSocketClient.getInstance().getServerIp(ApiConfig.serverIndex));
        TempNewSocketClient.getInstance().createDefaultClient();
    }

    private void initToast() {
        ToastUtils.init(getContext());
        // The layout is inflated with a null parent because there is no container at application
        // level; it replaces the default toast view after ToastUtils.init.
        View toastView = LayoutInflater.from(getContext()).inflate(Layouts.common_toast_custom, null);
        ToastUtils.getToast().setView(toastView);
    }

    /**
     * The SDK release hook runs first. The lists are cleared in place rather than replaced, so
     * references obtained earlier from the getters also become empty. isMaster, yl19Lock,
     * fcmToken, wechatResp, flagReady, lastTimestamp and inForeground keep their values.
     */
    private void resetSessionState() {
        onReleaseSdk();
        b.n.a.f_2.b("BaseApplicationLike--release ");
        setCurrentUser(null);
        smartHomeDevices.clear();
        currentLock = null;
        smartLocks.clear();

        cameraUid = null;
        cameras.clear();
        currentCamera = null;
        playbackCamera = null;
        cameraDetail = null;

        ipcLock = null;
        audioDataList.clear();
        appId = null;
        initialized = false;
    }

    // clear data and current session
    public void clearSession() {
        // networkReceiver is null only before initApp has run.
        if (!(networkReceiver == null)) {
            networkReceiver.unregister(getApplicationContext());
            networkReceiver.setRegistered(false);
        }
        resetSessionState();
        // The event is posted only after local state is reset, so subscribers that read back from
        // this object see the emptied lists.
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LIST_CLEAR", 0);
    }

    public abstract void onReleaseSdk();

    private void setMaster(boolean master) {
        isMaster = master;
    }

    /**
     * Returns null until initApp has set appContext during onCreate.
     */
    public static synchronized Application getContext() {
        return (Application) appContext;
    }

    /**
     * Copies six tables from the old "ptz.db" in the app's databases directory into the encrypted
     * database in a single transaction. "insert ... select *" needs matching column order in both
     * schemas. The old file is deleted only after the copy succeeds, so a failed migration is
     * attempted again on the next start.
     */
    private void migrateLegacyDb() {
        // For a cache directory of <data>/cache, this builds <data>/databases/ptz.db.
        String oldPath = getContext().getCacheDir().getParent().concat(File.separator).concat("databases").concat(File.separator).concat("ptz.db");
        File legacyDb = new File(oldPath);
        if (legacyDb.exists()) {// 是否存在老的数据库
            try {
                // Opens its own handle to the encrypted database and closes it in the outer
                // finally. This handle is separate from the one initDatabase opens afterwards.
                a_2 newWritableDb = dbHelper.getEncryptedWritableDb("password");
                try {
                    newWritableDb.execSQL("attach '" + oldPath + "' as sourceLib key '';");
                    // The attach is done before the transaction begins. endTransaction commits
                    // only if setTransactionSuccessful was reached, so a failure in any insert
                    // rolls back all six tables.
                    newWritableDb.beginTransaction();
                    try {
                        newWritableDb.execSQL("insert into[ADDED_IRDATA] select * from sourceLib.[ADDED_IRDATA]");
                        newWritableDb.execSQL("insert into[AIR_CONDITION_IRDATA] select * from sourceLib.[AIR_CONDITION_IRDATA]");
                        newWritableDb.execSQL("insert into[FCM_TOPIC] select * from sourceLib.[FCM_TOPIC]");
                        newWritableDb.execSQL("insert into[PTZ_POSITION] select * from sourceLib.[PTZ_POSITION]");
                        newWritableDb.execSQL("insert into[REMOTE_DETAIL] select * from sourceLib.[REMOTE_DETAIL]");
                        newWritableDb.execSQL("insert into[IPC_LOCK] select * from sourceLib.[IPC_LOCK]");
                        newWritableDb.setTransactionSuccessful();
                    } finally {
                        newWritableDb.endTransaction();
                    }
                } finally {
                    newWritableDb.close();
                }
                legacyDb.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static CameraVideoPlayer getSharedHelper() {
        return sharedHelper;
    }

    /**
     * The daoMaster check makes repeated calls do nothing. loadLibs must run before any database
     * is opened, and dbHelper must exist before migrateLegacyDb uses it. Migration runs before
     * encryptedDb is opened, so the copied rows are already present when DaoMaster wraps it.
     */
    private void initDatabase() {
        if (daoMaster == null) {
            SQLiteDatabase.loadLibs(getApplicationContext());
            dbHelper = new DBDevOpenHelper(getApplicationContext(), "ipc.db");
            migrateLegacyDb();
            encryptedDb = dbHelper.getEncryptedWritableDb("password");
            daoMaster = new DaoMaster(encryptedDb);
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public List<SmartHomeDevice> getSmartHomeDevices() {
        return smartHomeDevices;
    }

    public List<SmartLock> getSmartLocks() {
        return smartLocks;
    }

    public SocketMessageListener getAppService() {
        return appService;
    }

    public String getAppId() {
        return appId;
    }

    public YL19SmartLock getYl19Lock() {
        return yl19Lock;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public boolean isFlagReady() {
        return flagReady;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public void setCameraDetail(CameraDetail cameraDetail) {
        this.cameraDetail = cameraDetail;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    /**
     * isMaster follows the camera's flag, where 1 means master. Passing null clears the camera but
     * leaves isMaster at its previous value.
     */
    public void setCurrentCamera(Camera camera) {
        this.currentCamera = camera;
        if (camera != null) {
            setMaster(camera.getIsMaster() == 1);
        }
    }

    public void setIpcLock(IpcLock ipcLock) {
        this.ipcLock = ipcLock;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public void setPlaybackCamera(Camera playbackCamera) {
        this.playbackCamera = playbackCamera;
    }

    public void setFlagReady(boolean flagReady) {
        this.flagReady = flagReady;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setWechatResp(BaseResp resp) {
        wechatResp = resp;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setSmartHomeDevices(List<SmartHomeDevice> smartHomeDevices) {
        this.smartHomeDevices = smartHomeDevices;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public List<AudioData> getAudioDataList() {
        return audioDataList;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public CameraDetail getCameraDetail() {
        return cameraDetail;
    }

    public void setYl19Lock(YL19SmartLock yl19Lock) {
        this.yl19Lock = yl19Lock;
    }

    public List<Camera> getCameras() {
        return cameras;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    // falls back to a placeholder camera when none is selected
    public Camera getCurrentCamera() {
        Camera camera = this.currentCamera;
        if (camera != null) {
            return camera;
        }
        // The placeholder is built anew on every call and is never stored, so changes made to it
        // are lost and isMaster is not updated.
        return new Camera("uuid", "Camera", PathUtils.encodePassword("888888"), 0, 0, "admin", -1, -1, -1, -1, "", 0, "", 0);
    }

    // falls back to a placeholder lock when none is selected
    public IpcLock getIpcLock() {
        IpcLock lock = this.ipcLock;
        if (lock != null) {
            return lock;
        }
        // As with the camera, a new placeholder is made on every call and never kept in ipcLock.
        return new IpcLock("SmartLock", "null", "null", -1, "null", "null", -1, -1, -1, "null", -1, -1, "null");
    }

    public SmartLock getCurrentLock() {
        return currentLock;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The session is created on the first call and reused afterwards. It needs daoMaster from
     * initDatabase, which runs in onCreate.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public HelpUrl getDataSource() {
        return dataSource;
    }

    public Camera getPlaybackCamera() {
        return playbackCamera;
    }

    public NetworkReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public BaseResp getWechatResp() {
        return wechatResp;
    }

    public abstract HelpUrl createDataSource();

    public abstract boolean isTestMode();

    protected abstract SocketMessageListener createAppService();

    public abstract int getAppVersionCode();

    /**
     * Reached through BaseApplication_LifecycleAdapter on ON_START. The observer is added only in
     * the onCreate branch that also creates adManager. The activity passed is whatever
     * onActivityStarted recorded last.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        adManager.showAdIfAvailable(foregroundActivity);
    }

    /**
     * Shows an ad over the given activity with a callback, independently of the tracked foreground
     * activity.
     */
    public void showAdvertise(@NonNull final Activity activity, @NonNull AdCallback callback) {
        adManager.showAdIfAvailableWithCallback(activity, callback);
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull final Activity activity) {
        // Starts that happen while an ad is showing are ignored, so the activity recorded before
        // the ad is kept.
        if (!adManager.isShowingAd) {
            foregroundActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull final Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull final Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull final Activity activity) {
    }
}
