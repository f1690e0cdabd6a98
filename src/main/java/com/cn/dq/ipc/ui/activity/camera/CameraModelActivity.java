/*
 * Camera model picker. The back row closes the screen. The five model rows open ModeChoiceActivity
 * with a "camera_model" extra: 0 for the PTZ and cube cameras, and 1 for the wire-free battery
 * camera and both battery doorbells. Click wiring comes from the generated binding class.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ModeChoiceActivity;

public class CameraModelActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_model;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.camera));

    }

    @Override
    protected void initData() {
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

    /**
     * One handler serves all six ids; the switch groups rows that share a mode type, and an
     * unlisted id does nothing.
     */
    @OnClick({R.id.toolbar_back, R.id.layout_ptz_camera, R.id.layout_cube_camera,
    R.id.layout_wire_free_battery_camera, R.id.layout_battery_door_bell_1, R.id.layout_battery_door_bell_2})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.layout_ptz_camera:
            case R.id.layout_cube_camera:
                startActivity(0);
                break;
            case R.id.layout_wire_free_battery_camera:
            case R.id.layout_battery_door_bell_1:
            case R.id.layout_battery_door_bell_2:
                startActivity(1);
                break;
        }
    }

    /**
     * Overload taking the model type; it builds the explicit intent and delegates to the platform
     * startActivity(Intent).
     */
    private void startActivity(int type){
        Intent intent = new Intent(this, ModeChoiceActivity.class);
        intent.putExtra("camera_model", type);
        startActivity(intent);
    }

    /**
     * Runs the default back handling, then also removes the screen through AppManager.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
