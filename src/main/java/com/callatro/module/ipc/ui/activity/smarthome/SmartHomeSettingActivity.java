/*
 * Shows the settings for one stored smart home device, chosen by an index passed in the launching
 * intent. initViews reads that index and looks the device up in the application's list. It then
 * places either the door bell or the smart home settings fragment into a single container and
 * passes the index on. Leaving by Back reports RESULT_OK to the caller.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.fragment.DoorBellSetFragment;
import com.callatro.module.ipc.ui.fragment.SmartHomeSetFragment;
import lib.logging.core.Logger;

public class SmartHomeSettingActivity extends BaseActivity {

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    private FragmentManager fragmentManager;

    //门口机fragment
    private DoorBellSetFragment doorBellFragment;

    //智能家具fragment
    private SmartHomeSetFragment smartHomeFragment;

    /**
     * Index into the application's smart home device list. Bundle.getInt yields 0 when the extra
     * is missing, and the value is passed to the fragment even when it is out of range.
     */
    private int position;
    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_smart_home_setting;
    }

    @Override
    protected void initViews() {
        SmartHomeDevice device = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                position = bundle.getInt("smart_home_set_position");
                // An out-of-range index leaves device null instead of throwing.
                if (position >= 0 && position < BaseApplication.getInstance().getSmartHomeDevices().size()) {
                    device = BaseApplication.getInstance().getSmartHomeDevices().get(position);
                }
            }
        }

        Logger.log("SmartHomeSettingActivity-----mSmartHomeDevice-----" + device);

        fragmentManager = this.getSupportFragmentManager();
        // With a stored sync value of at least 17, the smart home fragment is used for any device,
        // even a null one. Below that, the device type decides: for example, type 5 gives the door
        // bell fragment and type 3 the smart home fragment. A null device or an unlisted type adds
        // no fragment, so the container stays empty.
        if (RecordStorage.getLastSyncTime() >= 17L) {
            addSmartHomeFragment();
        } else if (device != null) {
            switch (device.getType()) {
                case 5:
                case 6:
                    addDoorBellFragment();
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    addSmartHomeFragment();
                    break;
            }
        }
    }

    private void addDoorBellFragment(){
        doorBellFragment = new DoorBellSetFragment();
        doorBellFragment.setDeviceIndex(position);
        // replace removes any fragment already in the container, so calling either add method
        // again swaps the fragment instead of stacking a second one.
        fragmentManager.beginTransaction().replace(IdRes.fl_smart_home_set, doorBellFragment).commit();
    }

    private void addSmartHomeFragment(){
        smartHomeFragment = new SmartHomeSetFragment();
        smartHomeFragment.setDeviceIndex(position);
        fragmentManager.beginTransaction().replace(IdRes.fl_smart_home_set, smartHomeFragment).commit();
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getText(StringIds.smart_home_smart_home_setting));
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing, so the caller receives RESULT_OK whether the screen
        // is left by Back or by the toolbar button.
        setResult(Activity.RESULT_OK);
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back})
    public void UIClick(View view) {
        if (view.getId() == IdRes.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references so this destroyed activity no longer holds them.
        doorBellFragment = null;
        smartHomeFragment = null;
    }
}
