/*
 * Shows the camera's network settings screen with two entries. The row with id night_mode_btn
 * opens CameraIpSettingActivity, and the row with id night_sensitivity_btn opens
 * CameraSettingWifiActivity once several checks pass. initView reads the current camera and its
 * detail from BaseApplicationLike, relabels the rows, and hides the Wi-Fi row for LiteOS models.
 * The activity is added to AppManager in onCreate and finished through it in onBackPressed.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.SnackbarUtils;

public class CameraSettingInternetActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.tv_air_mode)
    TextView tvAirMode;
    @BindView(R.id.air_mode_hidden_txt)
    TextView airModeHiddenTxt;
    @BindView(R.id.night_mode_btn)
    RelativeLayout nightModeBtn;
    @BindView(R.id.tv_night_sensitivity)
    TextView tvNightSensitivity;
    @BindView(R.id.night_sensitivity_hidden_txt)
    TextView nightSensitivityHiddenTxt;
    @BindView(R.id.night_sensitivity_btn)
    RelativeLayout nightSensitivityBtn;

    private Camera mCamera;
    private CameraDetail cameraDetail;

    @Override
    protected int getLayoutResId() {
        // The layout is shared with a night-vision sensitivity screen, so initView rewrites the
        // toolbar title and row labels.
        return R.layout.activity_camera_nv_sensitivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onBackPressed, which keeps the activity in AppManager's
        // list only while it is open.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.ipc_set_network_setting));
        tvAirMode.setText(getString(R.string.camera_ip_setting));
        tvNightSensitivity.setText(getString(R.string.config_wifi));

        // The camera and its detail are read once here, so a change to the current camera while
        // this screen is open is not seen.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();

        // Hiding the row means the night_sensitivity_btn branch of onViewClicked cannot be reached
        // for these models.
        if(CameraUtil.isLiteOSModel(mCamera)){
            nightSensitivityBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * These three ids match the listeners registered by the binding class.
     */
    @OnClick({R.id.toolbar_back, R.id.night_mode_btn, R.id.night_sensitivity_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.night_mode_btn:
            {
                startActivity(new Intent(this, CameraIpSettingActivity.class));
            }
            break;
            case R.id.night_sensitivity_btn:
            {
                // Acts only when the cached detail belongs to the current camera. A null detail or
                // a different uid makes the tap do nothing.
                if(cameraDetail!=null && cameraDetail.getUid().equals(mCamera.getUid())){
                    String netName = cameraDetail.getWifissid();
                    // The check ignores case, so "lan" or "Lan" also count as wired. A wired
                    // camera gets a message instead of the Wi-Fi screen.
                    if(netName.toUpperCase().equals("LAN")){//LAN
                        SnackbarUtils.Long(toolbarTitle, getString(R.string.status_lan))
                                .info().show();
                    }else{
                        // Firmware below protocol version 22 cannot use the Wi-Fi screen, and the
                        // message appends the version that was found, for example "… 21".
                        if(Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_22){
                            SnackbarUtils.Long(toolbarTitle, getString(R.string.current_firmware_version_too_low).concat(" ").concat(String.valueOf(Config.getCurCameraProtocolVer())))
                                    .info()
                                    .show();
                        }else{
                            startActivity(new Intent(this, CameraSettingWifiActivity.class));
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from AppManager before the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }
}
