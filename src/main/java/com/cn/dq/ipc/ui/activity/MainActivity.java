/*
 * Builds a screen with a bottom tab bar linked to a pager of four fragments. In onCreate it
 * finishes itself if another live MainActivity is already on ActivityStack, and the
 * duplicateInstance flag then keeps onDestroy from stopping the services. initView builds the tabs
 * and starts a permission request whose per-permission callback creates media folders and may open
 * a self-start dialog. Dismissing that dialog triggers the safe-level check. onStart sets up push
 * delivery and makes sure IOCtrlRecvService runs, onDestroy stops it and SocketService, and the
 * back key exits only when pressed twice within two seconds.
 */
package com.cn.dq.ipc.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.TabBarFrgmentPagerAdapter;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.debug.MonkeyTestHelper;
import com.cn.dq.ipc.push.fcm.FcmPushManager;
import com.cn.dq.ipc.push.mipush.MiPushManager;
import com.cn.dq.ipc.service.IOCtrlRecvService;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.ui.fragment.CameraListFragment;
import com.cn.dq.ipc.ui.fragment.CameraMsgFragment;
import com.cn.dq.ipc.ui.fragment.CameraPhotoFragment;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.ui.fragment.CamerasFragment;
import com.cn.dq.ipc.util.AutoStartUtils;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.ServiceUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.BottomNavigationViewEx;
import com.cn.dq.ipc.widget.LazyNoSwipeViewPager;
import com.orhanobut.logger.c;
import com.tbruyelle.rxpermissions.b;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    /**
     * Container of the bottom tab bar. onConfigurationChanged hides it in landscape and shows it
     * again in portrait.
     */
    @BindView(R.id.tabHostLayout)
    FrameLayout tabHostLayout;

    private BottomNavigationViewEx mTabHost;
    LazyNoSwipeViewPager realtabcontent;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always fall into the toast branch.
     */
    private long exitTime = 0;
    /**
     * True when this instance finished itself in onCreate because another MainActivity was alive.
     */
    private boolean duplicateInstance = false;

    /**
     * Returns the bar found in initView, which is null until initView has run.
     */
    public BottomNavigationViewEx getTabHost() {
        return mTabHost;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Sets a static field of CameraListFragment to 1 before the tabs and their fragments are
        // created.
        CameraListFragment.curShowStatu = 1;
        mTabHost = (BottomNavigationViewEx) findViewById(R.id.tabhost);
        realtabcontent = (LazyNoSwipeViewPager) findViewById(R.id.realtabcontent);
        initTabs();
        // requestPermission runs after the tabs are set up, and its callback can open dialogs over
        // this screen.
        requestPermission();
    }

    /**
     * The reminder is shown only when the safe level is 0, 1 or 2 and neither an email nor a
     * mobile number is stored in preferences. For example, level 1 with nothing stored opens the
     * dialog, while level 1 with a stored email, or level 3, does nothing. Within this class it is
     * reached only from the self-start dialog's dismiss listener.
     */
    private void isShowSafeLevel() {
        int level = UserSession.getSafeLevel();
        if(level == 0 || level == 1 || level == 2) {
            String email = PreferenceUtil.getString(BaseApplicationLike.context(), "email", "");
            String mobile = PreferenceUtil.getString(BaseApplicationLike.context(), "mobile", "");
            if(TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile))
                showSafeLevelDialog();
        }
    }

    /**
     * The first callback opens UserMobileEmailActivity with userBindType 3. The second opens
     * showSafeLevelDialogAgain, so declining one reminder leads to the other.
     */
    private void showSafeLevelDialog() {
        MaterialDialog dialog = new MaterialDialog.a(this)
                .d(R.drawable.ic_safe)
                .b()
                .a(R.string.warm_reminder)
                .e(R.string.level_message)
                .j(R.string.email_bind)
                .l(R.string.setup_later)
                .o(getResources().getColor(R.color.colorAccent))
                .c(false)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent userBind = new Intent(MainActivity.this, UserMobileEmailActivity.class);
                        userBind.putExtra("userBindType", 3);
                        startActivity(userBind);
                    }
                })
                .c(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showSafeLevelDialogAgain();
                    }
                })
                .c();
        // When LocaleUtils.isChineseLanguage is true, the built dialog is replaced by a fresh one
        // from its builder. The replacement has one more callback, which opens the same activity
        // with userBindType 2, and it is the one that gets shown.
        if(LocaleUtils.isChineseLanguage(this)) {
            dialog = dialog.getBuilder()
                    .n(R.string.phone_bind)
                    .b(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent userBind = new Intent(MainActivity.this, UserMobileEmailActivity.class);
                            userBind.putExtra("userBindType", 2);
                            startActivity(userBind);
                        }
                    })
                    .c();
        }
        dialog.show();
    }

    /**
     * Second-stage reminder. Its callback reopens showSafeLevelDialog, so the two dialogs can hand
     * off to each other repeatedly.
     */
    private void showSafeLevelDialogAgain() {
        new MaterialDialog.a(this)
                .a(R.string.warm_reminder)
                .e(R.string.no_longer_prompt_binding)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .c(false)
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showSafeLevelDialog();
                    }
                })
                .c()
                .show();
    }

    /**
     * The dialog's only callback calls AutoStartUtils.openAutoStartSetting with this activity.
     */
    private void showSelfStartDialog() {
        MaterialDialog dialog = new MaterialDialog.a(this)
                .a(R.layout.dialog_self_start, true)
                .j(R.string.set_right_now)
                .k(getResources().getColor(R.color.red))
                .n(R.string.not_set)
                .m(getResources().getColor(R.color.red))
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AutoStartUtils.openAutoStartSetting(MainActivity.this);
                    }
                })
                .c();
        // The custom layout must contain self_start_image. The picture is chosen by
        // LocaleUtils.isChineseLanguage.
        ImageView image = (ImageView) dialog.getCustomView().findViewById(R.id.self_start_image);
        image.setImageResource(LocaleUtils.isChineseLanguage(this) ? R.drawable.selfstart_cn : R.drawable.selfstart_en);
        // However the dialog closes, dismissal moves on to the safe-level check, so the two
        // prompts appear one after the other rather than together.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowSafeLevel();
            }
        });
        dialog.show();
    }

    /**
     * Passes the four permission names to b and handles each result object in the Action1
     * callback. Results are matched by their field a, and their field b picks the branch.
     */
    private void requestPermission() {
        new b(this).d(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.RECEIVE_BOOT_COMPLETED)
            .b(new Action1() {
                @Override
                public void call(Object o) {
                    handlePermission((com.tbruyelle.rxpermissions.a) o);
                }
                private void handlePermission(com.tbruyelle.rxpermissions.a permission) {
                    // A switch on a String compares with equals, and a result whose name is none
                    // of the four cases does nothing.
                    switch (permission.a) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            if (permission.b)
                                c.a((Object) "write_external_storage has granted");
                            else
                                c.a((Object) "write_external_storage not granted");
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            // Only this branch creates the three media directories. When b is
                            // false, nothing is created here.
                            if (permission.b) {
                                c.a((Object) "read_external_storage has granted");
                                FileUtils.createDirectory("eSmartCam_video", MainActivity.this);
                                FileUtils.createDirectory("eSmartCam_photo", MainActivity.this);
                                FileUtils.createDirectory("eSmartCam_ir", MainActivity.this);
                            } else
                                c.a((Object) "read_external_storage not granted");
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            if (permission.b)
                                c.a((Object) "record_audio has granted");
                            else
                                c.a((Object) "record_audio not granted");
                            // This check runs after either RECORD_AUDIO branch, so the self-start
                            // prompt depends only on LocaleUtils.isAutoStartPromptNeeded and not
                            // on b.
                            if (LocaleUtils.isAutoStartPromptNeeded(BaseApplicationLike.context()))
                                showSelfStartDialog();
                            break;
                        case Manifest.permission.RECEIVE_BOOT_COMPLETED:
                            if (permission.b)
                                c.a((Object) "receive_boot_completed has granted");
                            else
                                c.a((Object) "receive_boot_completed not granted");
                            break;
                    }
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If a MainActivity that is not finishing is already on the stack, this new one finishes
        // itself and is not added to the stack below.
        Activity activity =  ActivityStack.getActivity(MainActivity.class);
        if(activity != null && !activity.isFinishing()) {
            // onDestroy reads this flag and returns early, so finishing a duplicate leaves the
            // services of the surviving instance running.
            duplicateInstance = true;
            this.finish();
            return;
        }

        // 添加Activity到堆栈
        ActivityStack.getInstance().addActivity(this);
    }

    private void setMiPushAlias() {
        // The alias is set to the current user id only when MiPush reports a non-empty
        // registration id.
        if (!TextUtils.isEmpty(MiPushManager.getInstance().getRegId(this)))
            MiPushManager.getInstance().setAlias(this, UserSession.getUserId());
    }

    private void initTabs() {
        // The fragments are added in a fixed order to the list given to the pager adapter.
        // mTabHost is linked to the pager only after its menu is inflated and the adapter is set.
        mTabHost.inflateMenu(R.menu.normal_mode_tab);
        List<Fragment> mFragments = new ArrayList<>(4);
        mFragments.add(new CamerasFragment());
        mFragments.add(new CameraMsgFragment());
        mFragments.add(new CameraPhotoFragment());
        mFragments.add(new CameraUserFragment());
        mTabHost.enableAnimation(true);
        mTabHost.enableShiftingMode(false);
        mTabHost.enableItemShiftingMode(false);
        TabBarFrgmentPagerAdapter mAdapter = new TabBarFrgmentPagerAdapter(getSupportFragmentManager(), mFragments);
        realtabcontent.setAdapter(mAdapter);
        mTabHost.setupWithViewPager(realtabcontent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With FCM enabled, the user id becomes the FCM topic and MiPush is disabled. Otherwise
        // the MiPush alias is set, and push is enabled unless the is_push preference is false; it
        // defaults to true.
        if (UserSession.isFcmPushEnabled()) {
            FcmPushManager.getInstance().setTopic(this, UserSession.getUserId());
            c.a("FcmPush").d("subscribe FcmPush ：" + UserSession.getUserId());
            MiPushManager.getInstance().disablePush(this);
        } else {
            setMiPushAlias();
            if (PreferenceUtil.getBoolean(BaseApplicationLike.context(), "is_push", true)) {
                MiPushManager.getInstance().enablePush(this);
            }
        }
        // The first-open flag is cleared on the first start that finds it set.
        if (BaseApplicationLike.getInstance().isFirstOpen()) {
            BaseApplicationLike.getInstance().setFirstOpen(false);
        }

        // The service is looked up by its fully qualified name as a string, so renaming or moving
        // IOCtrlRecvService means changing this literal too.
        boolean ioctrl_recv_serviceWorked = ServiceUtils.isServiceRunning(this, "com.cn.dq.ipc.service.IOCtrlRecvService");
        c.a((Object) ("MainActivity--onStart ioctrl_recv_serviceWorked=" + ioctrl_recv_serviceWorked));
        if (!ioctrl_recv_serviceWorked) {
            startService(new Intent(this, IOCtrlRecvService.class));
        }
        // isUserAMonkey is true while the UI is driven by the monkey test tool. The helper is
        // stopped under the same check in onDestroy.
        if (ActivityManager.isUserAMonkey()) {
            MonkeyTestHelper.start(BaseApplicationLike.context());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Orientations other than landscape and portrait leave the layout unchanged. Any
            // exception is printed and swallowed so the change does not end the activity.
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                tabHostLayout.setVisibility(View.GONE);
                LocaleUtils.setFullScreen(this, true);
            }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                tabHostLayout.setVisibility(View.VISIBLE);
                LocaleUtils.setFullScreen(this, false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        c.b("MainActivity onDestroy");
        // A duplicate that finished itself in onCreate skips the teardown, since the live instance
        // still uses these services.
        if (duplicateInstance) {
            return;
        }
        if (ActivityManager.isUserAMonkey()) {
            MonkeyTestHelper.stop();
        }
        // The close flag is set before SocketService is stopped.
        BaseApplicationLike.getInstance().setCloseSocketService(true);
        stopService(new Intent(this, SocketService.class));
        stopService(new Intent(this, IOCtrlRecvService.class));
    }

    /**
     * Two presses within 2000 ms exit. With exitTime 0, a press at 10000 ms shows the toast and
     * stores 10000. A press at 11500 ms gives 1500, which is not over 2000, so the activity is
     * finished through ActivityStack; a press at 13000 ms would show the toast again.
     */
    private void exitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showShortToast(R.string.press_back_twice_to_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
            ActivityStack.getInstance().finishActivity(this);
        }
    }
}
