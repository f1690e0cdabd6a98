/*
 * Lets the user choose how a camera will be configured: QR code, smart config or LAN. Each choice
 * stores its mode through Config.setCameraConfigMode and then opens ConfigureCameraActivity, so
 * later screens read the chosen mode from Config. In AP launch mode only the QR option stays
 * usable, and camera model 2 hides the LAN option. The activity registers with AppManager when
 * created and removes itself on back.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.ui.activity.help.HelpInstallationNotesActivity;
import com.cn.dq.ipc.ui.activity.user.HelpWebActivity;
import com.cn.dq.ipc.util.DeviceUtil;
import com.jakewharton.rxbinding.view.RxView;

/**
 * 配置摄像头
 */

public class ModeChoiceActivity extends BaseCircularMenuActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_question)
    ImageView ivToolbarQuestion;
    @BindView(R.id.smart_configuration)
    LinearLayout smartConfiguration;
    @BindView(R.id.qrcode_configuration)
    LinearLayout qrcode_configuration;
    @BindView(R.id.lan_configuration)
    LinearLayout lanConfiguration;
    @BindView(R.id.tv_qrcode_configuration)
    TextView tvQrcodeConfiguration;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mode_choice;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.config_camera));
        // In AP launch mode the help icon and the LAN and smart options are hidden, leaving only
        // the QR code option.
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
            qrcodeConfigure();
        }
        multiLingual();
    }

    @Override
    protected void initData() {
        // Runs alongside initView's checks, so the LAN option can be hidden by either condition.
        if (LiteosConfig.getCameraModel() == 2)
            RxView.visibility(lanConfiguration).call(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    private void qrcodeConfigure() {
        RxView.visibility(ivToolbarQuestion).call(false);
        RxView.visibility(lanConfiguration).call(false);
        // INVISIBLE keeps the smart option's space in the layout, while the single-argument form
        // used above hides views with GONE.
        RxView.visibility(smartConfiguration, View.INVISIBLE).call(false);

    }

    @OnClick({R.id.toolbar_back, R.id.qrcode_configuration, R.id.smart_configuration,
            R.id.lan_configuration, R.id.toolbar_question})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.toolbar_question:
                if ("el".equals("el"))
                    startActivity(new Intent(this, HelpWebActivity.class));
                else
                    startActivity(new Intent(this, HelpInstallationNotesActivity.class));
                break;

            case R.id.qrcode_configuration:
                startConfigureCamera(Config.CAMERA_CONFIG_MODE_QR_CODE);
                break;

            case R.id.smart_configuration:
                startConfigureCamera(Config.CAMERA_CONFIG_MODE_SMART_CONFIG);
                break;

            case R.id.lan_configuration:
                startConfigureCamera(Config.CAMERA_CONFIG_MODE_LAN);
                break;
        }
    }

    private void startConfigureCamera(int configMode) {
        // The mode is stored before the next screen starts, because the configuration flow reads
        // it back from Config, for example in ConfigureWifiActivity.startIntent.
        Config.setCameraConfigMode(configMode);
        Intent intent = new Intent(this, ConfigureCameraActivity.class);
        startActivity(intent);
    }


    private void multiLingual() {
        // For Italian or Russian (after trimming) the QR option's label is shrunk to 12 sp; a null
        // language leaves the size unchanged.
        String language = DeviceUtil.getLanguageEnv();
        Boolean multiLingual = language != null &&(language.trim().equals("it")
                || language.trim().equals("ru"));
        if (multiLingual) {
            tvQrcodeConfiguration.setTextSize(12);
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's list before the normal back handling.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

}
