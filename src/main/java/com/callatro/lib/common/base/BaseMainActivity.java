/*
 * Serves as the base for the app's main tabbed screen: it keeps a single live instance, owns the
 * screen and headset receivers, and starts and stops the socket service. In onCreate it checks
 * through AppManager whether another main screen is alive; a duplicate finishes at once and skips
 * the rest of setup. Otherwise it registers with AppManager, sets up timerSubscription and
 * subscribes to event-bus messages. Each onStart runs the storage-permission flow, which leads to
 * the self-start dialog and then the account-binding prompt, and also refreshes the user tab icon
 * and starts the socket service. onDestroy undoes this setup, stopping camera threads, the service
 * and the session.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.lib.common.core.ColorRes;
import app.lib.common.core.IdRes;
import app.lib.common.core.LayoutIds;
import app.lib.common.core.R2;
import app.device.StringIds;
import app.lib.common.core.ViewIds;
import app.camera.tutk.TuTkState;
import app.lib.common.core.util.AutoStartUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.RunningAppUtil;
import app.camera.wakeup.WifiCheckUtil;
import app.util.file.FileUtils;
import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.receiver.HeadsetPlugReceiver;
import com.callatro.lib.common.receiver.ScreenBroadcastReceiver;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.lib.common.widget.bnvex.BottomNavigationViewEx;
import com.callatro.lib.common.widget.bnvex.LazyNoSwipeViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

import g.d_2;
import g.k;
import g.n.b_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 项目主页
 */

public abstract class BaseMainActivity extends BaseActivity implements PermissionResultListener {
    /**
     * Hidden in landscape and shown again in portrait by onConfigurationChanged.
     */
    @BindView(R2.id.tabHostLayout)
    FrameLayout tabHostLayout;
    @BindView(R2.id.tabhost)
    protected BottomNavigationViewEx mTabHost;
    @BindView(R2.id.realtabcontent)
    protected LazyNoSwipeViewPager realtabcontent;
    /**
     * The list's size picks the menu item that updateUserTabIcon treats as the user tab: index
     * size - 1, so with four fragments it is item 3. The initial capacity of 4 only sizes the
     * list.
     */
    protected List<Fragment> fragments = new ArrayList<>(4);
    /**
     * Starting at 0 means the first back press always shows the exit hint, because the current
     * time minus 0 is far above 2000 ms.
     */
    private long lastBackPressTime = 0;
    private ScreenBroadcastReceiver screenReceiver;
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * Kept so onDestroy can pass it to unsubscribe; it stays null for a duplicate instance.
     */
    private k timerSubscription;
    /**
     * Set only in onCreate when another live main screen exists; onDestroy then skips the full
     * teardown so the service, session and cameras used by the surviving instance are left alone.
     */
    private boolean isDuplicateInstance;



    /**
     * 显示相机升级提示
     *
     * @param resultCode  升级结果码
     * @param strCamName  相机名称
     */
    private void showUpgradeHint(Integer resultCode, String strCamName) {
        if(isFinishing()){
            return;
        }
        // Only result code 10 produces a toast, worded as "<name> : <hint>"; every other code is
        // ignored.
        if (resultCode == 10)
            BaseActivity.showToastText(strCamName.concat(" : ").concat(getString(StringIds.fm_upgrade_hint)));
    }

    private void checkAccountBinding() {
        // Only login ways 0, 1 and 2 are checked. The prompt appears only when both the stored
        // email and the stored mobile are empty, and a missing key reads as "".
        int loginWay = AppConfig.getLoginWay();
        if (loginWay == 0 || loginWay == 1 || loginWay == 2) {
            String email = PreferenceUtil.getStringOr(BaseApplication.getContext(), "email", "");
            String mobile = PreferenceUtil.getStringOr(BaseApplication.getContext(), "mobile", "");
            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
                showBindEmailPhoneDialog();
            }
        }
    }

    private void updateUserTabIcon() {
        boolean isNewMsgPerson = PreferenceUtil.getBoolean(BaseApplication.getContext(), "user_msg_person");
        boolean isNewMsgNotice = PreferenceUtil.getBoolean(BaseApplication.getContext(), "user_msg_notice");

        // Either unread flag switches the last menu item to the unread icon; both false restores
        // the normal selector.
        mTabHost.getMenu().getItem(fragments.size() - 1).setIcon((isNewMsgPerson || isNewMsgNotice) ? IdRes.common_tab_icon_user_unread_selector : IdRes.common_tab_icon_user_selector);
    }

    /**
     * 显示绑定邮箱手机号对话框
     */
    private void showBindEmailPhoneDialog() {
        if(isFinishing()){
            return;
        }
        // The dialog uses a custom layout; if it yields no view, the method returns without
        // showing anything.
        MaterialDialog.Builder md = new MaterialDialog.Builder(this);
        md.n(LayoutIds.common_dialog_email_phone_bind_reminder, true);
        MaterialDialog dialog = md.d();
        View view = dialog.r();
        if(view == null){
            return;
        }
        TextView tvBindEmail = view.findViewById(ViewIds.bind_email);
        TextView tvSetupLater = view.findViewById(ViewIds.setup_later);
        // The email button dismisses the dialog first and navigates only when
        // RouteNavigator.navigateTo accepts the route, passing userBindType 3.
        a_2.c(tvBindEmail).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                dialog.dismiss();
                if (RouteNavigator.navigateTo("/user/UserMobileEmailActivity")) {
                    b.a.a.a.c.a_2.c().a("/user/UserMobileEmailActivity").withInt("userBindType", 3).navigation();
                }
            }
        });
        a_2.c(tvSetupLater).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                dialog.dismiss();
            }
        });
        // The phone option is wired only when phone binding is enabled; its route is the same as
        // for email but passes userBindType 2.
        if (DeviceUtil.isPhoneBindEnabled()) {
            TextView tvBindPhone = view.findViewById(ViewIds.bind_phone);
            a_2.h(tvBindPhone).call(true);
            a_2.c(tvBindPhone).R(new b_2<Void>() {
                @Override
                public void call(Void aVoid) {
                    dialog.dismiss();
                    if (RouteNavigator.navigateTo("/user/UserMobileEmailActivity")) {
                        b.a.a.a.c.a_2.c().a("/user/UserMobileEmailActivity").withInt("userBindType", 2).navigation();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 显示自启动对话框
     */
    private void showSelfStartDialog() {
        if(isFinishing()){
            return;
        }

        MaterialDialog.Builder md = new MaterialDialog.Builder(this);
        md.n(LayoutIds.common_dialog_self_start, true)
                .T(StringIds.set_right_now)
                .R(ContextCompat.getColor(this, ColorRes.common_red))
                .I(StringIds.not_set)
                .G(ContextCompat.getColor(this, ColorRes.common_red))
                .Q(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The positive action sends the user to the system auto-start settings
                        // through AutoStartUtil.
                        AutoStartUtil.openAutoStartSettings(BaseMainActivity.this);
                    }
                });
        MaterialDialog dialog = md.d();
        // However the dialog closes, dismissal always chains into checkAccountBinding, so the
        // binding prompt follows this one. This is the only caller of checkAccountBinding in the
        // class.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkAccountBinding();
            }
        });
        dialog.show();
    }

    /**
     * 启动Socket服务
     */
    private void startSocketService() {

        // The running-service check keeps repeated onStart calls and the restart event from
        // starting a second copy. From API 26 the platform requires startForegroundService for
        // this kind of start.
        if (!RunningAppUtil.isServiceRunning(AppConfig.socketServiceClassName)) {
            if (Build.VERSION.SDK_INT >= 26) {
                f_2.f("MainActivity-startSocketService: " + this);
                this.startForegroundService(new Intent(this, SocketService.class));
            } else {
                this.startService(new Intent(this, SocketService.class));
            }
        }
    }

    /**
     * 退出应用前先检查按下返回键之间的间隔时间
     */
    private void exitAppOnDoubleBack() {

        // Example: a press at 10000 ms shows the hint. A press at 11500 ms is 1500 ms later, which
        // is ≤ 2000, so the screen finishes. A press at 13000 ms instead would be 3000 ms later,
        // so it shows the hint again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            BaseActivity.showMessageRes(StringIds.press_back_twice_to_exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishActivity(this);
            // Cleared here as well as in onDestroy, so the flag is already false while the
            // activity is finishing.
            AppManager.getInstance().setServiceBound(false);
        }
    }

    /**
     * 注册各种不确定动作项的事件通知
     */
    protected void registerRxEvents() {
        // Subscribed once per non-duplicate onCreate. A restart request simply reruns
        // startSocketService, which skips the start if the service is already running.
        EventBus.subscribeInteger("EVENT_INTEGER_$_START_SOCKET_SERVICE", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if(isFinishing()){
                    return;
                }
                f_2.f("MainActivity--SocketService--onDestroy RxBus startMyself");
                startSocketService();
            }
        });

        EventBus.subscribeInteger("EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if(isFinishing()){
                    return;
                }
                f_2.f("BaseMainActivity-call:EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST ");
                mTabHost.h(0);
            }
        });

        EventBus.subscribeString("EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD", new b_2<String>() {
            @Override
            public void call(String content) {
                // The content must look like "<code>&e&<uid>" with a numeric code. For example,
                // "10&e&ABC" gives code 10 and uid ABC, and the hint is shown for every non-master
                // camera whose uid matches.
                String[] arrayStr = content.split("&e&");
                Integer resultCode = Integer.valueOf(arrayStr[0]);
                String strTempUid = arrayStr[1];
                for (Camera camera : BaseApplication.getInstance().getCameras()) {
                    if (camera.getUid().equals(strTempUid) && camera.getIsMaster() != 1) {
                        String cameraName = camera.getName();
                        f_2.b("MainActivity--mRxManager " +
                                "EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD  cameraName = " + cameraName);
                        showUpgradeHint(resultCode, cameraName);
                    }
                }
            }
        }, this);

    }

    public void resetTabLabelPadding() {
        // Takes the navigation view's first child as its menu view and zeroes the padding of each
        // item's large label when that label is a TextView.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mTabHost.getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            final View label = itemView.findViewById(ViewIds.largeLabel);

            if (label instanceof TextView) {
                label.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onGranted(String permission) {
        f_2.b("read_external_storage has onRequestAllow");

        // The self-start check runs for any granted permission, before the storage check. Only
        // WRITE_EXTERNAL_STORAGE reaches onStoragePermissionGranted.
        if (DeviceUtil.needsSelfStartCheck()) {
            showSelfStartDialog();
        }

        if (permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            f_2.b("read_external_storage has granted");
           onStoragePermissionGranted();
        }
    }


    @Override
    public void onRationale(String permission) {

    }

    @Override
    public void onDenied(String permission) {


    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.common_activity_main;
    }

    @Override
    protected void initViews() {
        // Listens for screen on, screen off and user-present broadcasts; onDestroy unregisters it
        // in both of its branches.
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        this.registerReceiver(screenReceiver, screenFilter);

        // The headset receiver is registered three times, with separate filters for headset plug,
        // ACL connected and ACL disconnected. One unregisterReceiver call removes all of its
        // filters.
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        this.registerReceiver(headsetReceiver, headsetFilter);

        IntentFilter filterBTConnect = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(headsetReceiver, filterBTConnect);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(headsetReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        exitAppOnDoubleBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the tab bar and goes full screen, and portrait reverses both. Any other
        // orientation value changes nothing, and exceptions are printed and swallowed.
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tabHostLayout.setVisibility(View.GONE);
                DeviceUtil.setFullScreen(this, true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                tabHostLayout.setVisibility(View.VISIBLE);
                DeviceUtil.setFullScreen(this, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup runs before pushActivity. If an earlier main screen is still alive,
        // finishActivity is called on this new instance and the rest of the setup is skipped.
        Activity mainActivity = AppManager.findActivity(BaseMainActivity.class);
        if(mainActivity != null && !mainActivity.isFinishing()){
            AppManager.getInstance().finishActivity(this);
            isDuplicateInstance = true;
            return;
        }
        AppManager.getInstance().pushActivity(this);
        // Paired with the false set in exitAppOnDoubleBack and onDestroy.
        AppManager.getInstance().setServiceBound(true);
        f_2.b("BaseMainActivity--onCreate--");
        timerSubscription = d_2.b0(10, TimeUnit.SECONDS).R(new b_2<Long>() {
            @Override
            public void call(Long aLong) {
                // Registers the application's network receiver only if it exists and is not yet
                // registered, then marks it registered so later callbacks skip it.
                if (BaseApplication.getInstance().getNetworkReceiver() != null && !BaseApplication.getInstance().getNetworkReceiver().isRegistered()) {
                    BaseApplication.getInstance().getNetworkReceiver().register(getApplicationContext());
                    BaseApplication.getInstance().getNetworkReceiver().setRegistered(true);
                }
            }
        });
        // Reached only by a non-duplicate instance, so a duplicate never subscribes to these
        // events.
        registerRxEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A duplicate only releases its receivers and returns, leaving the shared service, cameras
        // and session intact.
        if (isDuplicateInstance) {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
            return;
        }
        AppManager.getInstance().setServiceBound(false);
        // Releases the activity handed to PermissionHelper in onStart.
        PermissionHelper.getInstance().setActivity(null);
        // Mirrors onStart: the WiFi check is started and stopped only when ActivityManager reports
        // a monkey test run.
        if (ActivityManager.isUserAMonkey()) {
            WifiCheckUtil.stopWifiCheck();
        }

        List<Camera> cameras = BaseApplication.getInstance().getCameras();
        // Each camera's IO control thread is stopped; the ListUtils.isEmpty guard skips an empty
        // camera list.
        if (!ListUtils.isEmpty(cameras)) {
            for (Camera camera : cameras) {
                camera.stopIOCtrlThread();
            }
        }
        f_2.f("MainActivity-onDestroy: " + this);
        BaseApplication.getInstance().setFlagReady(true);
        stopService(new Intent(this, SocketService.class));
        BaseApplication.getInstance().clearSession();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        unsubscribe(timerSubscription);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start. Without storage permission it requests it; with the permission
        // already held it calls onGranted directly, so the self-start dialog and
        // onStoragePermissionGranted can run on each return to this screen.
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.setActivity(this);
        if (!permissionHelper.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(this);
            permissionHelper.requestStoragePermissions(this);
        } else {
            onGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityManager.isUserAMonkey()) {
            WifiCheckUtil.startWifiCheck(BaseApplication.getContext());
        }

        TuTkState.setHeartBeatEnabled(false);
        RecordStorage.setAutoSave(true);

        // Reloads the unread flags from preferences each time the screen becomes visible.
        updateUserTabIcon();
        startSocketService();
    }

    /**
     * Subclass hook, called from onGranted for WRITE_EXTERNAL_STORAGE, both after a request and
     * when onStart finds the permission already held.
     */
    protected abstract void onStoragePermissionGranted();

    protected void checkCloudCacheStrategy() {
        // Clears the external directory named by the app component's cache directory name. An
        // IOException is printed and passed to f_2.e, then swallowed.
        String externalVideoPath = RecordStorage.getExternalDirPath(this, BaseApplication.getInstance().getAppComponent().getCacheDirName());
        try {
            FileUtils.clearDirectory(externalVideoPath);
        } catch (IOException e) {
            e.printStackTrace();
            f_2.e(e, "MainActivity----- checkCloudCacheStrategy: ");
        }
    }

    protected void checkCloudCacheStrategyAlt() {
        // Same clearing as checkCloudCacheStrategy, but for the directory named by
        // getAltCacheDirName.
        String externalVideoPath = RecordStorage.getExternalDirPath(this, BaseApplication.getInstance().getAppComponent().getAltCacheDirName());
        try {
            FileUtils.clearDirectory(externalVideoPath);
        } catch (IOException e) {
            e.printStackTrace();
            f_2.e(e, "MainActivity----- checkCloudCacheStrategy: ");
        }
    }


}
