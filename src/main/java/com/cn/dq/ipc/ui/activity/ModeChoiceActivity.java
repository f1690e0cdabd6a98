/*
 * Offers three ways to configure a new camera and records the chosen mode before opening
 * ConfigureCameraActivity. Clicks on the toolbar and on the three options all reach UIClick, which
 * maps QR code to 150, LAN to 151 and smart to 152 and stores the mode through AccountTypeState.
 * When UserSession already reports mode 152, initView passes the LAN and smart options through b
 * and pins the QR option to the left. The activity adds itself to ActivityStack in onCreate and
 * leaves through it from both the toolbar back button and the back key.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.UserSession;
import com.jakewharton.rxbinding.view.b;

/**
 * 添加相机
 * 模式选择
 */
public class ModeChoiceActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView        toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView         toolbar_title;
    @BindView(R.id.qrcode_configuration)
    LinearLayout qrcode_configuration;
    @BindView(R.id.lan_configuration)
    LinearLayout lanConfiguration;
    @BindView(R.id.smart_configuration)
    LinearLayout smartConfiguration;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mode_choice;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.config_camera));
        // 152 is the value startConfigureCamera stores for the smart option. The new params wrap
        // the QR option's content and align it to the parent's left, replacing its previous
        // params.
        if (UserSession.getConfigMode() == 152) {
            b.d(lanConfiguration).call(false);
            b.d(smartConfiguration).call(false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            qrcode_configuration.setLayoutParams(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_question, R.id.smart_configuration, R.id.qrcode_configuration, R.id.lan_configuration})
    public void UIClick(View view) {
        // toolbar_question has no field in this class; its clicks arrive only through the
        // binding's listener.
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.toolbar_question:
                startActivity(new Intent(this, HelpInstallationNotesActivity.class));
                break;
            case R.id.smart_configuration:
                startConfigureCamera(152);
                break;
            case R.id.qrcode_configuration:
                startConfigureCamera(150);
                break;
            case R.id.lan_configuration:
                startConfigureCamera(151);
                break;
        }
    }

    /**
     * 开始配置相机
     */
    private void startConfigureCamera(int mode) {
        // The mode travels through AccountTypeState rather than the intent, so it is stored before
        // the activity is started.
        AccountTypeState.setConfigMode(mode);
        startActivity(new Intent(this, ConfigureCameraActivity.class));
    }

    /**
     * Takes the same route as the toolbar back button, so both leave through ActivityStack.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(this);
    }
}
