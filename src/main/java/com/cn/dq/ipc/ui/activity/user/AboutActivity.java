/*
 * Shows an about screen with the installed app version and a button that starts an upgrade check.
 * The activity registers itself with AppManager when created and leaves through AppManager on
 * back, so the shared activity list stays in step with this screen's lifetime.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.AppUpgradeUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.jakewharton.rxbinding.view.RxView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.about_version_tv)
    TextView versionTv;
    @BindView(R.id.check_new_version)
    TextView checkNewVersion;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        toolBarTitle.setText(getString(R.string.app_information));

        // Builds the line as label, colon, version name; for example, the label "Current version"
        // and version name "1.2.3" give "Current version:1.2.3".
        versionTv.setText(String.format("%s:%s", getResources().getString(R.string.current_version), DeviceUtil.getAppVersionName()));


        // Forces the check button to be visible, whatever visibility the layout gives it.
        RxView.visibility(checkNewVersion).call(true);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.toolbar_back, R.id.check_new_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.check_new_version:

                // Hands the whole check to AppUpgradeUtil; this screen shows no result of its own.
                AppUpgradeUtil.checkUpgrade();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }
}
