/*
 * Lists the kinds of camera that can be added and, when one is tapped, stores a numeric camera
 * state in TuTkState before opening the next screen. The ptz, cube and box layouts open
 * ModeChoiceActivity with states 1, 2 and 5. The battery, doorbell and solar layouts set state 3,
 * 4, 6 or 7 and app status 150, then open ConfigureCameraActivity, which reads both values back.
 * The activity registers with AppManager on creation and removes itself on back.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.camera.tutk.TuTkState;
import app.modules.ipc.res.LayoutIds;
import app.res.StringIds;
import app.modules.ipc.res.ViewIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;

public class CameraModelActivity extends BaseCircularMenuActivity {

    @BindView(4265)
    TextView toolbarTitle;


    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_camera_model;
    }

    @OnClick({4260, 3639, 3630, 3620, 3647, 3617, 3618, 3645, 3644})

    public void UIClick(View v) {

        int id = v.getId();
        if (id == ViewIds.toolbar_back) {
            onBackPressed();
        } else if (id == ViewIds.layout_ptz_camera) {
            openModeChoice(1);
        } else if (id == ViewIds.layout_cube_camera) {
            openModeChoice(2);
        } else if (id == ViewIds.layout_box_camera) {
            openModeChoice(5);
        } else if (id == ViewIds.layout_wire_free_battery_camera) {
            startConfigureCamera(3);
        } else if (id == ViewIds.layout_battery_door_bell_1) {
            // Both doorbell layouts set state 4, so they lead into the same configure flow.
            startConfigureCamera(4);
        } else if (id == ViewIds.layout_battery_door_bell_2) {
            startConfigureCamera(4);
        } else if (id == ViewIds.layout_solar_energy_wifi) {
            startConfigureCamera(6);
        } else if (id == ViewIds.layout_solar_energy_4g) {
            startConfigureCamera(7);
        }
    }


    /**
     * 打开选择模式页面
     *
     * @param state int
     */
    private void openModeChoice(int state) {
        Intent intent = new Intent(CameraModelActivity.this, ModeChoiceActivity.class);
        // The state is set before startActivity so the next screen can read it from TuTkState; the
        // intent itself carries no extras.
        TuTkState.setState(state);
        startActivity(intent);
    }

    private void startConfigureCamera(int state) {
        TuTkState.setState(state);
        // ConfigureCameraActivity's next button checks this status, and 150 is one of the values
        // that makes it show the reset dialog.
        AppConfig.setAppStatus(150);
        startActivity(new Intent(CameraModelActivity.this, ConfigureCameraActivity.class));
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(StringIds.add_camera));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super so that the AppManager entry pushed in onCreate is dropped as the
        // activity finishes.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
