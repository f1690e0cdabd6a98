/*
 * Builds a three-page screen in which a bottom navigation bar drives a pager holding camera,
 * message and photo fragments. initView wires the bar to the pager and then asks for storage and
 * audio permissions; a read-storage grant creates two media folders. Rotating to landscape hides
 * the tab bar and goes full screen, and portrait brings both back. Back presses pass through a
 * two-second confirm window before the activity is finished through AppManager. Destroying the
 * activity stops the socket service and closes the shared camera client.
 */
package com.cn.dq.ipc.ui.activity.main;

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
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.msg.MsgTabFragment;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.ui.fragment.CameraListFragment;
import com.cn.dq.ipc.ui.fragment.CameraPhotoFragment;
import com.cn.dq.ipc.ui.fragment.CamerasFragment;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.BottomNavigationViewEx;
import com.cn.dq.ipc.widget.LazyNoSwipeViewPager;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TestAccountMainActivity extends BaseActivity {
    private BottomNavigationViewEx mTabHost;

    LazyNoSwipeViewPager realtabcontent;

    @BindView(R.id.tabHostLayout)
    FrameLayout tabHostLayout;

    /**
     * back exit,two press back
     */
    private long exitTime = 0;



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Writes a static field shared with CameraListFragment, before any fragment of this screen
        // is created.
        CameraListFragment.curShowStatu = 1;
        mTabHost = (BottomNavigationViewEx) findViewById(R.id.tabhost);
        realtabcontent = (LazyNoSwipeViewPager) findViewById(R.id.realtabcontent);
        mTabHost.inflateMenu(R.menu.test_account_tab);
        // A fragment's position in this list is the page index the pager shows for it: 0 cameras,
        // 1 messages, 2 photos.
        List<Fragment> fragments = new ArrayList<>(3);

        CamerasFragment mCamerasFragment = new CamerasFragment();
        MsgTabFragment msgTabFragment = new MsgTabFragment();
        CameraPhotoFragment cameraPhotoFragment = new CameraPhotoFragment();

        fragments.add(mCamerasFragment);
        fragments.add(msgTabFragment);
        fragments.add(cameraPhotoFragment);

        mTabHost.enableAnimation(true);
        mTabHost.enableShiftingMode(false);
        mTabHost.enableItemShiftingMode(false);
        TabBarFrgmentPagerAdapter adapter =  new TabBarFrgmentPagerAdapter(getSupportFragmentManager(), fragments);

        realtabcontent.setAdapter(adapter);
        // Runs after setAdapter, so the pager already has its three pages when the bar is linked
        // to it.
        mTabHost.setupWithViewPager(realtabcontent);
        requestPermission();
    }

    @Override
    protected void initData() {

    }

    private void requestPermission() {
        //request Permission
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per name, so call runs once for each of the three
        // permissions, and a refusal of one does not stop the others being handled.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                switch (permission.name) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (permission.granted) {
                            Logger.d("write_external_storage has granted");
                        } else {
                            Logger.d("write_external_storage not granted");
                        }
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        if (permission.granted) {
                            Logger.d("read_external_storage has granted");
                            // Folders are made only in the read-storage branch, and again each
                            // time this grant is emitted; a write grant alone creates nothing.
                            FileUtils.createFile("eSmartCam_video", TestAccountMainActivity.this);
                            FileUtils.createFile("eSmartCam_photo", TestAccountMainActivity.this);
                        } else {
                            Logger.d("read_external_storage not granted");
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if (permission.granted) {
                            Logger.d("record_audio has granted");
                        } else {
                            Logger.d("record_audio not granted");
                        }
                        break;
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so that exitApp can later finish this activity through the
        // same manager.
        AppManager.getAppManager().addActivity(this);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Only the two named orientations change the layout; any other value leaves the tab
            // bar and full-screen state as they were.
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
    public void onBackPressed() {
        // The default back behaviour is never called; every press goes through the confirm window
        // in exitApp.
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i("TestAccountMainActivity MainActivity onDestroy");
        // Order of teardown: mark the socket service as closing, stop it, shut the connect thread
        // pool, close the camera connection, then run the app-wide exit step.
        BaseApplicationLike.getInstance().setCloseSocketService(true);
        stopService(new Intent(this, SocketService.class));
        BaseApplicationLike.getCameraPlayVideoTuTkClient().shutdownConnectThreadPool();
        BaseApplicationLike.getCameraPlayVideoTuTkClient().closeTUTKConnect();
        BaseApplicationLike.getInstance().exitAppOp();
    }

    /**
     * onsure exit app
     */
    private void exitApp() {
        // Example: exitTime 0, press at 10000 ms gives 10000 > 2000, so a toast and exitTime
        // 10000; a press at 11500 gives 1500, which finishes the activity. A press at 12500 would
        // show the toast again, and a gap of exactly 2000 also finishes.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showShortToast(R.string.press_back_twice_to_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

}
