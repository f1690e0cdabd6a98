/*
 * Shows a camera setup step whose next button chooses the following screen from UserSession's
 * connect state and AccountTypeState's connect type. initView builds a reset-instructions dialog
 * once and stores it in dialog; its button opens ConfigureWifiActivity. Depending on those two
 * values, a tap on next shows that dialog, opens ConfigureLanActivity, opens
 * ConfigureQrcodeActivity, or does nothing. onStop dismisses the dialog, and a later tap on next
 * shows it again.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.UserSession;

public class ConfigureCameraActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.configure_camera_next)
    TextView configure_camera_next;


    /**
     * Built once in initView and reused by each showResetDialog call instead of being created per
     * click.
     */
    private MaterialDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_camera;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.camera_run));
        initResetDialog();
    }

    private void initResetDialog() {
        dialog = new MaterialDialog.Builder(this)
                .a(R.string.camera_reset_op)
                .a(R.layout.dialog_reset_camera, true)
                .j(R.string.know)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(new Intent(ConfigureCameraActivity.this, ConfigureWifiActivity.class));
                    }
                }).c();
        // The window is adjusted only if the dialog has one. x and y are reset to 0 and the params
        // are passed back through onWindowAttributesChanged so the animation and position apply.
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = 0;
            dialog.onWindowAttributesChanged(layoutParams);
        }
    }


    private void showResetDialog() {
        // dialog is set in initView, so this only guards against a click arriving before the view
        // has been set up.
        if (dialog != null) {
            dialog.show();
        }
    }

    @OnClick({R.id.toolbar_back, R.id.configure_camera_next})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.configure_camera_next:
                int connectState = UserSession.getConnectState();
                // Only state 153 looks at the connect type: types 150 and 152 show the reset
                // dialog, 151 opens the LAN screen, and any other type does nothing.
                if (connectState == 153) {

                    switch (AccountTypeState.getConnectType()) {
                        case 150:
                        case 152:
                            showResetDialog();
                            break;
                        case 151:
                            startActivity(new Intent(this, ConfigureLanActivity.class));
                            break;
                        default:
                            break;
                    }
                    // Returning here keeps state 153 from also reaching the state-152 check below.
                    return;
                }
                // State 152 opens the QR-code screen directly; any state other than 153 or 152
                // leaves the button without effect.
                if (connectState == 152) {
                    startActivity(new Intent(this, ConfigureQrcodeActivity.class));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a confirmation dialog; the callback it registers finishes this activity and any
     * ModeChoiceActivity that ActivityStack holds.
     */
    private void quitConfigureCamera() {
        new MaterialDialog.Builder(this)
                .b(getString(R.string.stop_config))
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel))
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ActivityStack.getInstance().finishActivity(ConfigureCameraActivity.this);
                        ActivityStack.getInstance().finishActivity(ModeChoiceActivity.class);
                    }
                })
                .c().show();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed when the activity stops so it does not stay attached while the
        // screen is in the background.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
