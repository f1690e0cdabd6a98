/*
 * Hosts the settings page of one smart-home device, chosen by its index in the application's
 * shared device list, and fills the container fl_smart_home_set with one of two fragments. Cameras
 * at PROTOCOL_VERSION_17 or newer always get SmartHomeSetFragment. Older ones pick by device type
 * and get DoorBellSetFragment for types 5 and 6. Either fragment receives the same index, and
 * leaving the screen through onBackPressed reports RESULT_OK to the caller.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.ui.fragment.DoorBellSetFragment;
import com.cn.dq.ipc.ui.fragment.SmartHomeSetFragment;
import com.orhanobut.logger.Logger;

public class SmartHomeSettingActivity extends BaseActivity {
    @BindView(R.id.toolbar_title) TextView   toolbarTitle;
    private FragmentManager fragmentManager;

    private SmartHomeSetFragment smartHomeSetFragment;
    private DoorBellSetFragment doorBellSetFragment;

    /**
     * Index into BaseApplicationLike's smart-home device list; it is handed to whichever fragment
     * is shown.
     */
    private int mPosition ;



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_home_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getText(R.string.smart_home_smart_home_setting));
    }

    @Override
    protected void initData() {
        SmartHomeDevice mSmartHomeDevice = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                //list 中的位置
                mPosition = bundle.getInt("smart_home_set_position");
                if (mPosition >= 0 && mPosition < BaseApplicationLike.getInstance().getSmartHomeDevices().size()) {
                    //获取对应位置的设备
                    mSmartHomeDevice = BaseApplicationLike.getInstance().getSmartHomeDevices().get(mPosition);
                }
            }
        }

        Logger.d("SmartHomeSettingActivity-----mSmartHomeDevice-----" + mSmartHomeDevice);

        // The manager must be set before either replace method runs, because both begin their
        // transaction on it.
        fragmentManager = getSupportFragmentManager();
        // On newer protocols the device is not consulted, so even a null device gets
        // SmartHomeSetFragment. On older protocols, a null device or a type outside 1 to 7 leaves
        // the container empty.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_17) {
            replaceSmartHomeFragment();
        } else if (mSmartHomeDevice != null) {
            switch (mSmartHomeDevice.getType()) {
                case 1://门窗
                case 2://烟雾
                case 3://瓦斯
                case 4:
                case 7://外接传感器
                    replaceSmartHomeFragment();
                    break;
                case 5://os
                case 6://门铃
                    replaceDoorBellFragment();
                    break;
            }
        }
    }


    /**
     * 切换到 显示门铃或者os的fragment
     */
    private void replaceDoorBellFragment(){
        doorBellSetFragment = new DoorBellSetFragment();
        doorBellSetFragment.setPosition(mPosition);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so calling either method again
        // swaps the page instead of stacking a second one.
        fragmentTransaction.replace(R.id.fl_smart_home_set, doorBellSetFragment).commit();
    }


    /**
     * 切换到 显示智能家居的fragment
     */
    private void replaceSmartHomeFragment(){
        smartHomeSetFragment = new SmartHomeSetFragment();
        smartHomeSetFragment.setPosition(mPosition);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_smart_home_set, smartHomeSetFragment).commit();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.toolbar_back})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Setting the result here covers both the toolbar button, which routes through this
        // method, and the system back key.
        setResult(RESULT_OK);
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }





    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the fragments once the activity is destroyed.
        doorBellSetFragment = null;
        smartHomeSetFragment = null;
    }
}
