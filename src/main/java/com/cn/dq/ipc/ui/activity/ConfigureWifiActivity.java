/*
 * Lets the user pick the Wi-Fi network and password to hand on to the next setup screen. It fills
 * the SSID from the current connection and shows the password box only for encrypted networks. It
 * refreshes both whenever the screen returns to the foreground. The "next" button checks the input
 * in a fixed order. It then saves the credentials to preferences and, based on
 * AccountTypeState.getConfigType(), opens either ConfigureQrcodeActivity with the joined
 * credentials or ConfigureResultActivity with a flag saying whether a password was needed. Any
 * SSID that contains Chinese characters blocks progress with a reminder dialog.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginEditText;

/**
 * The view fields are package-private because the generated binder assigns them directly.
 */
public class ConfigureWifiActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.configure_wifi_next)
    TextView configure_wifi_next;
    @BindView(R.id.wifi_ssid)
    EditText wifiSsid;
    @BindView(R.id.wifi_pwd)
    LoginEditText wifiPwd;
    @BindView(R.id.wifi_change)
    TextView wifiChange;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_wifi;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.config_wifi));
        // All double-quote characters are stripped before display, so a value such as
        // "\"HomeNet\"" shows as HomeNet.
        String wifiName = NetworkUtil.getWifiSsid(this);
        if (!TextUtils.isEmpty(wifiName)) {
            wifiSsid.setText(wifiName.replaceAll("\"", ""));
        }
        String str = getString(R.string.wifi_reminder);
        // For a Chinese SSID, a second reminder is appended after a ";" before the whole text is
        // formatted.
        if (isConChinese(wifiName)) {
            str += ";" + getString(R.string.wifi_ssid_have_chinese_4);
        }
        wifiChange.setText(StringUtils.formatText(str));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityStack so that the finishActivity and finishActivityClass calls,
        // here and on other screens, can close this screen.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        // Runs again after the user comes back from the system Wi-Fi settings opened by
        // wifi_change, so the SSID and password box reflect any network change made there.
        super.onResume();
        String str = NetworkUtil.getWifiSsid(this);
        if (!TextUtils.isEmpty(str)) {
            wifiSsid.setText(str.replaceAll("\"", ""));
            // The encryption check uses the cleaned, trimmed SSID just written to the field, not
            // the raw quoted value.
            if (NetworkUtil.isWifiEncrypted(this, wifiSsid.getText().toString().trim())) {
                wifiPwd.setVisibility(View.VISIBLE);
                // Restore the saved password only for the same network
                if (str.replaceAll("\"", "").equals(PreferenceUtil.getString(BaseApplicationLike.context(), "wifiSsid"))) {
                    wifiPwd.setText(PreferenceUtil.getString(BaseApplicationLike.context(), "wifiPwd"));
                } else {
                    wifiPwd.setText("");
                }
            } else {
                // For open networks the password is cleared as well as hidden, so startIntent
                // later saves an empty password.
                wifiPwd.setText("");
                wifiPwd.setVisibility(View.GONE);
            }
            // A Chinese SSID shows the reminder right away on resume, not only when Next is
            // pressed.
            if (isConChinese(str)) {
                showSmartConfigReminder();
            }
        }
    }

    /**
     * The Next checks run in order: an empty or unreadable SSID gives a toast; a Chinese SSID
     * gives the reminder; an encrypted network needs a non-empty password and then a confirm
     * dialog; an open network goes straight on with flag false.
     */
    @OnClick({R.id.toolbar_back, R.id.wifi_change, R.id.configure_wifi_next})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.wifi_change:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.configure_wifi_next:
                String ssid = wifiSsid.getText().toString().trim();
                // "<unknown ssid>" is the placeholder Android reports when the SSID cannot be
                // read, so it is treated like an empty field.
                if (TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
                    showShortToast(R.string.wifi_desc);
                } else {
                    if (isConChinese(ssid)) {
                        showSmartConfigReminder();
                    } else {
                        // The SSID is read from the editable field, so a hand-typed name is what
                        // gets checked for encryption.
                        if (NetworkUtil.isWifiEncrypted(this, ssid)) {
                            String pwd = wifiPwd.getText().toString().trim();
                            if (TextUtils.isEmpty(pwd)) {
                                showShortToast(R.string.wifi_pwd_esc);
                            } else {
                                startConfigureQrcode();
                            }
                        } else {
                            startIntent(false);
                        }
                    }
                }
                break;
        }
    }

    private boolean isConChinese(String str) {
        return StringUtils.containsChinese(str);
    }

    /**
     * The dialog carries an image as its custom view, and its callback closes both this screen and
     * any open ConfigureCameraActivity.
     */
    private void showSmartConfigReminder() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.img_smart_config_cant_chinese);
        String str = getString(R.string.wifi_ssid_have_chinese_5);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .a(str)
                .customView(imageView, true)
                .e(getString(R.string.reconfiguration))
                .c(getString(R.string.know))
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ActivityStack.getInstance().finishActivity(ConfigureWifiActivity.this);
                        ActivityStack.getInstance().finishActivityClass(ConfigureCameraActivity.class);
                    }
                })
                .c();
        // Showing a dialog on an activity that is already finishing would fail to attach a window,
        // so it is skipped in that case.
        if (!dialog.isShowing() && !ConfigureWifiActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    private void quitConfigureCamera() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .b(getString(R.string.stop_config))
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel))
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ActivityStack.getInstance().finishActivity(ConfigureWifiActivity.this);
                        ActivityStack.getInstance().finishActivityClass(ConfigureCameraActivity.class);
                        ActivityStack.getInstance().finishActivityClass(ModeChoiceActivity.class);
                    }
                })
                .c();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through ActivityStack, the same path as the toolbar back button.
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Used only for encrypted networks with a password; confirming calls startIntent(true).
     */
    private void startConfigureQrcode() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .b(getString(R.string.wifi_op_5))
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel))
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startIntent(true);
                    }
                })
                .c();
        dialog.show();
    }

    /**
     * The SSID and password are saved before the branch, so onResume can restore the password when
     * the same network comes back, even if neither case below matches.
     */
    private void startIntent(boolean flag) {
        String ssid = wifiSsid.getText().toString().trim();
        String pwd = wifiPwd.getText().toString().trim();
        PreferenceUtil.putString(BaseApplicationLike.context(), "wifiSsid", ssid);
        PreferenceUtil.putString(BaseApplicationLike.context(), "wifiPwd", pwd);
        switch (AccountTypeState.getConfigType()) {
            case 150:
                Intent intent = new Intent(this, ConfigureQrcodeActivity.class);
                // The credentials are joined with the literal "&e&"; for example, SSID HomeNet and
                // password abc12345 give "HomeNet&e&abc12345".
                intent.putExtra("wifi_info", ssid + "&e&" + pwd);
                startActivity(intent);
                break;
            case 152:
                Intent intent1 = new Intent(this, ConfigureResultActivity.class);
                // Only the flag is passed here, with true from the confirm dialog and false for
                // open networks; the credentials go only to preferences.
                intent1.putExtra("wifi_need_pwd", flag);
                startActivity(intent1);
                break;
        }
    }

}
