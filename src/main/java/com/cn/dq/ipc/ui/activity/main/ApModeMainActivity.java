/*
 * Runs the access-point mode main screen: a bottom tab bar linked to a two-page pager, with
 * camera-mode content first and photos second. After the views are built, initView asks for
 * storage and audio permissions. When storage read access is granted, it creates the app's video
 * and photo folders. Each onStart initialises the camera client and stores whether that worked in
 * BaseApplicationLike.IOTCInitSuccess. Pressing back twice within two seconds finishes the
 * activity, and onDestroy runs the application's exit routine.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.TabBarFrgmentPagerAdapter;
import com.cn.dq.ipc.api.ipc.TuTkClient;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.fragment.CameraApModeFragment;
import com.cn.dq.ipc.ui.fragment.CameraPhotoFragment;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.BottomNavigationViewEx;
import com.cn.dq.ipc.widget.LazyNoSwipeViewPager;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * AP模式的MainActivity，只有两个界面
 */
public class ApModeMainActivity extends BaseActivity {
     /**
      * Pager that hosts the two fragments; it is assigned in initView and then handed to the tab
      * bar.
      */
     LazyNoSwipeViewPager realtabcontent;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always more than 2000 ms later and only shows the toast.
     */
    private long exitTime=0L;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        BottomNavigationViewEx mTabHost= (BottomNavigationViewEx) findViewById(R.id.tabhost);
        realtabcontent = (LazyNoSwipeViewPager) findViewById(R.id.realtabcontent);
        mTabHost.inflateMenu(R.menu.ap_mode_tab);
        // The list order is the page order: index 0 is the camera page and index 1 is the photo
        // page.
        List<Fragment> fragments=new ArrayList<>(2);
        fragments.add(new CameraApModeFragment());
        fragments.add(new CameraPhotoFragment());
        mTabHost.enableAnimation(true);
        mTabHost.enableShiftingMode(false);
        mTabHost.enableItemShiftingMode(false);
        TabBarFrgmentPagerAdapter adapter=new TabBarFrgmentPagerAdapter(getSupportFragmentManager(),fragments);
        realtabcontent.setAdapter(adapter);
        // Links the tab bar to the pager, so the pager must already have its adapter when this
        // runs.
        mTabHost.setupWithViewPager(realtabcontent);
        // Permissions are requested only once the views exist, because a granted read permission
        // creates folders straight away.
        requestPermission();
    }

    @Override
    protected void initData() {

    }


    /**
     * 申请权限
     */
    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits a separate Permission for each name, so call runs once per permission
        // and each result is handled on its own.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        switch (permission.name)
                        {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            {
                                if (permission.granted) {
                                    Logger.d("write_external_storage has granted");
                                } else {
                                    Logger.d("write_external_storage not granted");
                                }
                            }
                            break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:{
                                if (permission.granted) {
                                    Logger.d("read_external_storage has granted");
                                    // The folders are created only when read access is granted; a
                                    // denial only logs and skips them.
                                    FileUtils.createFile("eSmartCam_video", ApModeMainActivity.this);
                                    FileUtils.createFile("eSmartCam_photo", ApModeMainActivity.this);
                                } else {
                                    Logger.d("read_external_storage not granted");
                                }
                            }
                            break;
                            case Manifest.permission.RECORD_AUDIO:{
                                if (permission.granted) {
                                    Logger.d("record_audio has granted");
                                } else {
                                    Logger.d("record_audio not granted");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first. A successful emission overwrites the shared
        // flag, while an error leaves the flag as it was, because onError does nothing.
        TuTkClient.getInstance().IOTCInit2().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean success) {
                BaseApplicationLike.IOTCInitSuccess = success;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; exitApp decides between showing the toast and
        // finishing.
        exitApp();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i("ApModeMainActivity onDestroy");
        // Once this screen is destroyed, the application-wide exit steps run.
        BaseApplicationLike.getInstance().exitAppOp();
    }

    private void exitApp() {
        // Example: with exitTime 0, a press at 10000 ms gives a gap above 2000, so the toast shows
        // and exitTime becomes 10000. A second press at 11500 ms gives a gap of 1500, so the
        // activity is finished.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showShortToast(R.string.press_back_twice_to_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }
}
