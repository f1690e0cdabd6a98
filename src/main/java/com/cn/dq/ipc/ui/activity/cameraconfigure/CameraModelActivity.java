/*
 * Shows the camera model picker. Each tapped entry records a model type through LiteosConfig and
 * opens either the mode choice page or, for battery models, the configuration page in QR-code
 * mode. The activity registers itself with AppManager on creation and is removed from it on back.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;

public class CameraModelActivity extends BaseCircularMenuActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_model;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.add_camera));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so AppManager.finishActivity in onBackPressed has an entry to remove.
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.toolbar_back, R.id.layout_ptz_camera, R.id.layout_cube_camera,
            R.id.layout_box_camera, R.id.layout_wire_free_battery_camera,R.id.layout_battery_door_bell_1
            ,R.id.layout_battery_door_bell_2})
    public void UIClick(View view) {
        // PTZ, cube and box entries pass types 1, 2 and 5 to the mode choice path; the wire-free
        // battery entry passes 3, and both doorbell entries share 4 on the QR-code path.
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.layout_ptz_camera:
                // This resolves to the private startActivity(int) overload, not
                // Activity.startActivity(Intent).
                startActivity(1);
                break;
            case R.id.layout_cube_camera:
                startActivity(2);
                break;
            case R.id.layout_box_camera:
                startActivity(5);
                break;
            case R.id.layout_wire_free_battery_camera:
                startConfigureCamera(3);
                break;
            case R.id.layout_battery_door_bell_1:
                startConfigureCamera(4);
                break;
            case R.id.layout_battery_door_bell_2:
                startConfigureCamera(4);
                break;
        }
    }

    /**
     * 设置摄像头型号并进入模式选择页面
     *
     * @param type 摄像头型号
     */
    private void startActivity(int type) {

        Intent intent = new Intent(this, ModeChoiceActivity.class);
        // The model type is stored before the Intent is launched, so it is already set when the
        // next page starts.
        LiteosConfig.setIsLiteOSModel(type);
        startActivity(intent);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 设置摄像头型号与配置方式并进入摄像头配置页面
     *
     * @param type 摄像头型号
     */
    private void startConfigureCamera(int type) {
        //配置联网的方式
        LiteosConfig.setIsLiteOSModel(type);
        // The connection mode is fixed to QR code for these models, skipping the mode choice page.
        Config.setCameraConfigMode(Config.CAMERA_CONFIG_MODE_QR_CODE);
        Intent intent = new Intent(this,
                ConfigureCameraActivity.class);
        startActivity(intent);
    }
}
