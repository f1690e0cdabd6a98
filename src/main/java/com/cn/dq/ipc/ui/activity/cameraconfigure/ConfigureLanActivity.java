/*
 * Shows the cable-connection step of camera setup: initView sets the toolbar title, and onCreate
 * registers the screen with AppManager. A click either closes the screen through AppManager or
 * opens ConfigureLanResultActivity. Both the back press and the toolbar arrow close it through
 * AppManager.finishActivity instead of finish(). A confirmation dialog can also close this screen
 * together with ConfigureCameraActivity and ModeChoiceActivity.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;

/**
 * LAN setup step. The next button opens ConfigureLanResultActivity.
 */
public class ConfigureLanActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.lan_config_txt)
    TextView lanConfigTxt;
    @BindView(R.id.configure_lan_next)
    TextView configureLanNext;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_lan;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The title comes from a string resource, so it follows the device locale.
        toolbar_title.setText(getString(R.string.connection_cable));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto ActivityStack so the back and exit paths, which all call finishActivity, can
        // close it.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.toolbar_back, R.id.configure_lan_next})
    public void UIClick(View view) {
        // Both bound views share this handler, which tells them apart by id. Unknown ids are
        // ignored.
        switch (view.getId()) {
            case R.id.toolbar_back:
                // Same call as onBackPressed, so the toolbar arrow and the hardware back key act
                // alike.
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.configure_lan_next:
                // No intent flags are set, so this screen stays beneath the result screen and back
                // from there returns here.
                startActivity(new Intent(this, ConfigureLanResultActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only the positive button has a callback, so cancel just dismisses the dialog and leaves the
     * setup flow as it was.
     */
    private void quitConfigureCamera() {
        new MaterialDialog.Builder(this)
                .content(getString(R.string.stop_config))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Closes this screen first, then the earlier setup screens by class, which
                        // unwinds the whole configuration flow.
                        AppManager.getAppManager().finishActivity(ConfigureLanActivity.this);
                        AppManager.getAppManager().finishActivity(ConfigureCameraActivity.class);
                        AppManager.getAppManager().finishActivity(ModeChoiceActivity.class);
                    }
                })
                .build().show();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through ActivityStack instead of the default handling, so the stack's
        // record stays in step.
        AppManager.getAppManager().finishActivity(this);
    }


}
