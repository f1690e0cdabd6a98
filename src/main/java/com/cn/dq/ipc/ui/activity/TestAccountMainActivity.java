/*
 * Hosts the test-account home screen: a bottom tab bar over a non-swiping pager with three
 * fragments, plus the background services the screen uses. initView builds the tabs and pages and
 * then requests storage and audio permissions. onStart starts IOCtrlRecvService when it is not
 * running, and onDestroy stops it along with SocketService. onCreate pushes the activity onto
 * ActivityStack, and a second back press within two seconds pops it. Rotating the device hides or
 * shows the tab bar and toggles full screen.
 */
package com.cn.dq.ipc.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.TabBarFrgmentPagerAdapter;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.service.IOCtrlRecvService;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.ui.fragment.CameraListFragment;
import com.cn.dq.ipc.ui.fragment.CameraMsgFragment;
import com.cn.dq.ipc.ui.fragment.CameraPhotoFragment;
import com.cn.dq.ipc.ui.fragment.CamerasFragment;
import com.cn.dq.ipc.util.LocaleUtils;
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
 * 测试账号使用
 * 应用程序主界面
 */
public class TestAccountMainActivity extends BaseActivity {

    /**
     * 底部导航控制器
     */
    private BottomNavigationViewEx mTabHost;


    /**
     * Looked up with findViewById in initView rather than bound by annotation, so it stays null
     * until initView runs.
     */
    LazyNoSwipeViewPager realtabcontent;

    /**
     * Filled in by the view binding; onConfigurationChanged hides it in landscape and shows it
     * again in portrait.
     */
    @BindView(R.id.tabHostLayout)
    FrameLayout tabHostLayout;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initView() {
        CameraListFragment.curShowStatu = 1;
        mTabHost = (BottomNavigationViewEx) findViewById(R.id.tabhost);
        realtabcontent  =(LazyNoSwipeViewPager) findViewById(R.id.realtabcontent);
        mTabHost.inflateMenu(R.menu.test_account_tab);

        // List order sets the pager's page order: CamerasFragment at 0, CameraMsgFragment at 1,
        // CameraPhotoFragment at 2.
        List<android.support.v4.app.Fragment> fragments = new ArrayList<>(3);
        fragments.add( new CamerasFragment());
        fragments.add( new CameraMsgFragment());
        fragments.add( new CameraPhotoFragment());

        mTabHost.enableAnimation(true);
        mTabHost.enableShiftingMode(false);
        mTabHost.enableItemShiftingMode(false);


        TabBarFrgmentPagerAdapter tabBarFrgmentPagerAdapter = new TabBarFrgmentPagerAdapter(getSupportFragmentManager(), fragments);
        realtabcontent.setAdapter(tabBarFrgmentPagerAdapter);
        // The adapter is set first, so the pager already holds its three pages when the tab bar is
        // linked to it.
        mTabHost.setupWithViewPager(realtabcontent);
        // Requested after the layout is built, and again each time initView runs.
        requestPermission();

    }



    private void requestPermission(){
        RxPermissions rxPermission = new RxPermissions(TestAccountMainActivity.this);
        // Each emitted result is handled on its own; the switch compares permission.a with the
        // three requested permission names and branches on permission.b, and any other value is
        // ignored.
        rxPermission.d(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).b(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                handlePermission(permission);
            }

            public void handlePermission(Permission permission){
                switch (permission.a){
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if(permission.b){
                            Logger.a("write_external_storage has granted");
                        }else{
                            Logger.a("write_external_storage not granted");
                        }
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        if(permission.b) {
                            Logger.a("read_external_storage has granted");
                            // The two media directories are created only in the read-storage
                            // branch, and only when permission.b is true; no other branch touches
                            // the file system.
                            FileUtils.createDirectory("eSmartCam_video",TestAccountMainActivity.this);
                            FileUtils.createDirectory("eSmartCam_photo",TestAccountMainActivity.this);
                        }else{
                            Logger.a("read_external_storage not granted");
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if(permission.b) {
                            Logger.a("record_audio has granted");
                        }else{
                            Logger.a("record_audio not granted");

                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }



    @Override
    protected void onStart() {
        super.onStart();

        // The service is matched by its fully qualified class name given as a string; when the
        // check reports it running, no start request is sent.
        if(!ServiceUtils.isServiceRunning(this,"com.cn.dq.ipc.service.IOCtrlRecvService")){
            Intent iocrtl = new Intent(this, IOCtrlRecvService.class);
            startService(iocrtl);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {

            // Only landscape and portrait are handled; any other orientation value leaves the tab
            // bar visibility and full-screen state unchanged.
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                tabHostLayout.setVisibility(View.GONE);
                LocaleUtils.setFullScreen(TestAccountMainActivity.this,true);
            }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                tabHostLayout.setVisibility(View.VISIBLE);
                LocaleUtils.setFullScreen(TestAccountMainActivity.this,false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; exitApp decides whether to warn or leave.
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.b("ApModeMainActivity MainActivity onDestroy");
       // The application-wide close flag is set before the stop request for SocketService is sent.
       BaseApplicationLike.getInstance().setCloseSocketService(true);
        Intent socketIntnet = new Intent(this, SocketService.class);
        stopService(socketIntnet);

        // IOCtrlRecvService
        Intent iocIntnet = new Intent(this, IOCtrlRecvService.class);
        stopService(iocIntnet);
    }

    /**
     * 在指定的时间内点击返回两次退出程序
     */
    private long exitTime = 0;

    /**
     * exitTime starts at 0, so the first press always shows the toast and records the time.
     * Example: presses at 10000 ms and 11500 ms differ by 1500, which is not over 2000, so the
     * second press pops this activity from ActivityStack. A press at 12500 ms instead differs by
     * 2500, so it shows the toast again and restarts the window.
     */
    private void exitApp() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            showShortToast(R.string.press_back_twice_to_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
           ActivityStack.getInstance().pop(this);
        }
    }


}
