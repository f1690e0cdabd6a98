/*
 * Main screen for AP mode. A bottom navigation bar drives a non-swiping pager with two pages, the
 * AP-mode camera fragment and the photo fragment. initView builds the pages and then requests
 * storage and audio permissions, and granting read access to storage creates the video and photo
 * folders. onStart starts IOCtrlRecvService when a by-name check finds it is not running, and
 * onDestroy stops it. Leaving the screen needs two back presses within 2 seconds, and the activity
 * is then finished through ActivityStack.
 */
package com.cn.dq.ipc.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.TabBarFrgmentPagerAdapter;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.service.IOCtrlRecvService;
import com.cn.dq.ipc.ui.fragment.CameraApModeFragment;
import com.cn.dq.ipc.ui.fragment.CameraPhotoFragment;
import com.cn.dq.ipc.util.ServiceUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.BottomNavigationViewEx;
import com.cn.dq.ipc.widget.LazyNoSwipeViewPager;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 底部Tab菜单，设置为使用NoSwipe的Viewpager
 */
public class ApModeMainActivity extends BaseActivity {
    private BottomNavigationViewEx mTabHost;
    private List<Fragment> fragments;
    LazyNoSwipeViewPager realtabcontent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabHost = (BottomNavigationViewEx) findViewById(R.id.tabhost);
        realtabcontent = (LazyNoSwipeViewPager) findViewById(R.id.realtabcontent);
        mTabHost.inflateMenu(R.menu.ap_mode_tab);
        // List order is page order: page 0 is the AP-mode camera and page 1 is the photos.
        fragments = new ArrayList<>(2);
        fragments.add(new CameraApModeFragment());
        fragments.add(new CameraPhotoFragment());

        mTabHost.enableAnimation(true);

        mTabHost.enableShiftingMode(false);

        mTabHost.enableItemShiftingMode(false);

        TabBarFrgmentPagerAdapter adapter = new TabBarFrgmentPagerAdapter(getSupportFragmentManager(), fragments);

        realtabcontent.setAdapter(adapter);

        mTabHost.setupWithViewPager(realtabcontent);

        // 判断是否开启指定权限，若没有则进行手动请求
        requestPermission();
    }

    private void requestPermission() {
        // Three permissions are requested together, and each result reaching the callback is
        // sorted by comparing it against the three Manifest permission strings.
        new RxPermissions(this).d(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
                .b(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        handlePermissionResult(permission);
                    }

                    public void handlePermissionResult(Permission permission) {
                        // A value matching none of the three cases falls through and nothing
                        // happens.
                        switch (permission.a) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                if (permission.b) {
                                    Logger.a((Object) "write_external_storage has granted");
                                } else {
                                    Logger.a((Object) "write_external_storage not granted");
                                }
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                // Folders are created only when read access is granted; a grant of
                                // write access alone only logs.
                                if (permission.b) {
                                    Logger.a((Object) "read_external_storage has granted");
                                    // 创建文件夹，用于存放录像文件以及截图
                                    FileUtils.createDir("eSmartCam_video", ApModeMainActivity.this);
                                    FileUtils.createDir("eSmartCam_photo", ApModeMainActivity.this);
                                } else {
                                    Logger.a((Object) "read_external_storage not granted");
                                }
                                break;
                            case Manifest.permission.RECORD_AUDIO:
                                if (permission.b) {
                                    Logger.a((Object) "record_audio has granted");
                                } else {
                                    Logger.a((Object) "record_audio not granted");
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ActivityStack so that exitApp can later finish this activity through the
        // same stack.
        ActivityStack.getInstance().addActivity(this); // 加入到堆栈
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check matches the service by its fully qualified class name as a string, so this
        // literal must change if IOCtrlRecvService is renamed or moved. onStart runs each time the
        // screen becomes visible, and the check stops a repeated start command.
        if (!ServiceUtils.isServiceRunning(ApModeMainActivity.this, "com.cn.dq.ipc.service.IOCtrlRecvService")) {
            startService(new Intent(ApModeMainActivity.this, IOCtrlRecvService.class));
        }
    }

    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.b("ApModeMainActivity MainActivity onDestroy");
        // Pairs with the start in onStart, so the service lives only as long as this activity.
        stopService(new Intent(ApModeMainActivity.this, IOCtrlRecvService.class));
    }

    /**
     * 2秒内连续按两次返回键则退出程序
     */
    private void exitApp() {
        // Example: a press at 10000 ms gives 10000 - 0 > 2000, so the toast shows and exitTime
        // becomes 10000. A press at 11500 gives 1500, not over 2000, so the activity finishes; a
        // press at 12500 would show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showShortToast(R.string.press_back_twice_to_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
            ActivityStack.getInstance().finishActivity(this);
        }
    }
}
