/*
 * Collects the Wi-Fi name and password for a camera, pre-filling them from the phone's current
 * network and saved preferences, then checking them before the next configuration screen opens. On
 * resume, if location permission is not needed or is already held, setWiFiInfo fills the fields
 * and scanWifiInfo opens a countdown dialog when the typed name is empty, unreadable or not the
 * connected network's name. An RxBus "event_netword_connet" event stops that countdown, closes
 * both stored dialogs and refills the fields. The next button runs a chain of checks (permission,
 * connection, empty name, Chinese characters, 5 GHz band, lengths, empty password), each ending in
 * a toast, a dialog or startIntent, which saves both values and opens the screen for the current
 * configuration mode.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginEditText;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.orhanobut.logger.Logger;

import rx.functions.Action1;

/**
 * 输入wifi信息
 */

public class ConfigureWifiActivity extends BaseCircularMenuActivity implements OnPermissionCallback {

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

    /**
     * Set to true only when the user confirms in the 5 GHz dialog, so later taps on next skip that
     * warning for as long as this activity lives.
     */
    private boolean isSure = false;
    /**
     * A new one is created by each scanWifiInfo call that opens the check dialog; the network
     * event and onDestroy stop it.
     */
    private CountdownView countdownView;
    /**
     * Both dialogs are kept in fields so the network event and onDestroy can dismiss them.
     */
    private MaterialDialog mDialogScanWifi;
    private MaterialDialog mDialogNetDisconn;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_wifi;
    }


    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.config_wifi));
        String wifiReminder = getString(R.string.wifi_reminder_1) + ";" +getString(R.string.wifi_ssid_have_chinese_4);
        wifiChange.setText(StringUtils.formatHtmlStr(wifiReminder));
        // On API level 27 and above without coarse location, the user is told why and asked; the
        // fields are filled later through onRequestAllow.
        if (needReqPermission()) {
            SnackbarUtils.Long(toolbar_title, getString(R.string.allow_location))
                    .info().show();
            RequestPermissionManager.instance().with(this)
                    .request(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        registerRxBus();
    }

    private void registerRxBus() {
        // The Integer payload is not used; the event only triggers a refresh.
        mRxManager.on("event_netword_connet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                Logger.d("ConfigureWifiActivity--mRxManager EVENT_NETWORD_CONNET");
                // Stops the pending countdown and closes any open check or disconnect dialog, then
                // refills the fields from the network that is now connected.
                if (countdownView != null) {
                    countdownView.stop();
                }
                if (mDialogNetDisconn != null && mDialogNetDisconn.isShowing()) {
                    mDialogNetDisconn.dismiss();
                }
                if (mDialogScanWifi != null && mDialogScanWifi.isShowing()) {
                    mDialogScanWifi.dismiss();
                }
                setWiFiInfo();
            }
        }, this);
    }

    private void showWifiDisconnectDialog() {
        // Cannot be dismissed by back or outside touch; confirm opens Wi-Fi settings and cancel
        // just closes it.
        mDialogNetDisconn = new MaterialDialog.Builder(this)
                .title(R.string.wifi_op_6)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        reconfigureWiFi();
                    }
                }).build();
        if (mDialogNetDisconn != null && !mDialogNetDisconn.isShowing())
            mDialogNetDisconn.show();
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
    protected void onResume() {
        super.onResume();
        // Without permission nothing is read here, and the flow waits for onRequestAllow.
        // setWiFiInfo runs first, so with the phone on "Home" and the field showing "Office", the
        // field becomes "Home" and scanWifiInfo finds a match and shows nothing.
        if (!needReqPermission()) {
            setWiFiInfo();
            scanWifiInfo();
        }
    }

    private void scanWifiInfo() {
        final String ssid = getWifiSsid();
        // "<unknown ssid>" is what Android reports when it cannot read the network name. It is
        // treated the same as an empty field, and so is a name other than the phone's network.
        if (TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>") || !ssid.equals(NetUtils.getWiFiSSID(this))) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_down_timer, null);
            countdownView = (CountdownView) view.findViewById(R.id.countdownView);
            // The countdown is started before the dialog is built; its end handler below decides
            // what happens next.
            countdownView.start(3000);
            mDialogScanWifi = new MaterialDialog.Builder(this)
                    .title(getString(R.string.get_wifi_connection))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .customView(view, true)
                    .build();
            // After the dialog closes, the network name is read again: not connected leads to the
            // disconnect dialog, connected with an empty or unknown name leads to a prompt to open
            // location settings, and otherwise the permission-granted path refills the fields.
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (mDialogScanWifi != null)
                        mDialogScanWifi.dismiss();
                    String ssid = NetUtils.getWiFiSSID(ConfigureWifiActivity.this);
                    if (!NetUtils.isWifiConnected()) {
                        showWifiDisconnectDialog();
                    } else if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) {
                        MaterialDialog mMaterialDialog = new MaterialDialog.Builder(ConfigureWifiActivity.this)
                                .content(getString(R.string.turn_on_gps))
                                .positiveText(getString(R.string.confirm))
                                .negativeText(getString(R.string.cancel))
                                .autoDismiss(true)
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, 10);
                                    }
                                }).build();
                        if (!mMaterialDialog.isShowing() && !isFinishing()) {
                            mMaterialDialog.show();
                        }
                    } else {
                        // Reuses the permission callback, which only calls setWiFiInfo for coarse
                        // location.
                        onRequestAllow(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }
            });
            if (mDialogScanWifi != null && !mDialogScanWifi.isShowing())
                mDialogScanWifi.show();
        }
    }

    /**
     * Always false below API level 27, so older devices are never asked for location here.
     */
    private boolean needReqPermission() {
        return Build.VERSION.SDK_INT >= 27
                && !RequestPermissionManager.instance().with(this)
                .hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    @OnClick({R.id.toolbar_back, R.id.configure_wifi_next, R.id.wifi_change})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.wifi_change:
                reconfigureWiFi();
                break;

            case R.id.configure_wifi_next:
                // Checks run in this order, and only the first failing one acts; for example a
                // disconnected phone gets the disconnect dialog even when the name field is empty.
                if (needReqPermission()) {
                    SnackbarUtils.Long(toolbar_title, getString(R.string.allow_location))
                            .info().show();
                    RequestPermissionManager.instance().with(this)
                            .request(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                } else if (!NetUtils.isWifiConnected()) {
                    showWifiDisconnectDialog();
                } else {
                    final String ssid = getWifiSsid();
                    if (TextUtils.isEmpty(ssid)) {
                        showShortToast(R.string.wifi_desc);
                    } else if (isConChinese(ssid)) {
                        showSmartConfigReminder();
                    } else if (!isSure && isWifi5G(this)) {
                        monitorWifiStatus(ssid);
                    } else {
                        checkPwdAndConfirm(ssid);
                    }
                }
                break;
        }
    }

    private void checkPwdAndConfirm(String ssid) {
        // Limits are counted in bytes from getBytes() with the platform charset, so a non-ASCII
        // character counts more than once: "café" is 5 bytes, not 4. Names above 32 bytes and
        // passwords above 36 are refused; a 0-byte password goes to the empty-password prompt.
        if (ssid.getBytes().length > 32) {
            showShortToast(R.string.wifi_name_too_long);
        } else if (getWifiPwd().getBytes().length > 0) {
            if (TextUtils.isEmpty(getWifiPwd())) {
                showShortToast(R.string.wifi_pwd_esc);
            } else if (isConChinese(getWifiPwd())) {
                showShortToast(R.string.wifi_paasword_does_not_support_chinese);
            } else if (getWifiPwd().getBytes().length > 36) {
                showShortToast(R.string.wifi_password_too_long);
            }else {
                startConfigureQrcode(ssid);
            }
        } else
            promptWifiPasswordIsEmpty(ssid);
    }

    @NonNull
    private String getWifiPwd() {
        return wifiPwd.getText().toString();
    }

    @NonNull
    private String getWifiSsid() {
        return wifiSsid.getText().toString();
    }

    private boolean isConChinese(String ssid) {
        return StringUtils.isConChinese(ssid);
    }

    private boolean isWifi5G(Context context) {
        return NetUtils.isWifi5G(context);
    }

    /**
     * Shown from the next button and from setWiFiInfo when the current network name contains
     * Chinese. "Know" closes this activity and ConfigureCameraActivity through AppManager; "set
     * right now" opens Wi-Fi settings.
     */
    private void showSmartConfigReminder() {
        ImageView imageView = new ImageView(ConfigureWifiActivity.this);
        imageView.setImageResource(R.drawable.img_smart_config_cant_chinese);
        MaterialDialog materialDialog = new MaterialDialog.Builder(ConfigureWifiActivity.this)
                .title(R.string.wifi_ssid_have_chinese_5)
                .customView(imageView, true)
                .negativeText(getString(R.string.set_right_now))
                .positiveText(getString(R.string.know))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppManager.getAppManager().finishActivity(ConfigureWifiActivity.this);
                        AppManager.getAppManager().finishActivity(ConfigureCameraActivity.class);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        reconfigureWiFi();
                    }
                }).build();
        if (!materialDialog.isShowing() && !isFinishing())
            materialDialog.show();
    }

    /**
     * The button roles are swapped from the other dialogs: positive opens Wi-Fi settings, while
     * the negative "confirm" records the choice in isSure and carries on with the password checks.
     */
    private void monitorWifiStatus(final String ssid) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.wifi_op_7))
                .negativeText(getString(R.string.confirm))
                .positiveText(getString(R.string.set_right_now))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        reconfigureWiFi();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isSure = true;
                        checkPwdAndConfirm(ssid);
                    }
                }).build();
        if (!materialDialog.isShowing() && !isFinishing())
            materialDialog.show();
    }

    /**
     * Confirming continues without a password only while the phone is still connected to the same
     * network name; otherwise the network check runs again. startIntent gets false here.
     */
    private void promptWifiPasswordIsEmpty(String ssid) {
        final String s = ssid;
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.not_password))
                .negativeText(getString(R.string.cancel))
                .positiveText(getString(R.string.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (NetUtils.isWifiConnected() && NetUtils.getWiFiSSID(ConfigureWifiActivity.this).equals(s)) {
                            startIntent(false);
                        } else {
                            scanWifiInfo();
                        }
                    }
                }).build();
        if (!materialDialog.isShowing() && !isFinishing())
            materialDialog.show();
    }

    @SuppressWarnings("ConstantConditions")
    private void reconfigureWiFi() {
        // Opens the system Wi-Fi settings and, if launching them throws, the general settings
        // screen; the lower-API branch names the Settings app's classes directly.
        if (Build.VERSION.SDK_INT >= 11) {
            // honeycomb
            try {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                Logger.d(e.toString());
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                startActivity(intent);
            } catch (Exception e) {
                Logger.d(e.toString());
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.Settings");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's list before the normal back handling finishes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Same check as the empty-password prompt, but it passes true to startIntent; the dialog is
     * shown only while the activity is not finishing.
     */
    private void startConfigureQrcode(final String ssid) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.wifi_op_8))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (NetUtils.isWifiConnected() && NetUtils.getWiFiSSID(ConfigureWifiActivity.this).equals(ssid)) {
                            startIntent(true);
                        } else {
                            scanWifiInfo();
                        }
                    }
                }).build();
        if (!isFinishing())
            materialDialog.show();
    }

    private void startIntent(boolean isNeedPassword) {
        // Returns early once the activity is finishing or the bound fields have been cleared by
        // unbinding.
        if (isFinishing() || wifiSsid == null || wifiPwd == null)
            return;
        String ssid = getWifiSsid();
        String pwd = getWifiPwd();
        // These keys are read back by setWiFiInfo to restore the password when the phone joins the
        // same network again. Both values are saved even when the mode matches no case below.
        PreferencesUtils.putString(BaseApplicationLike.context(), "wifiSsid", ssid);
        PreferencesUtils.putString(BaseApplicationLike.context(), "wifiPwd", pwd);
        // The mode is read from Config, which ModeChoiceActivity sets. Mode 150 passes "wifi_info"
        // as name, "&e&" and password, so "Home" with "12345678" gives "Home&e&12345678"; mode 152
        // passes only whether a password was given.
        switch (Config.getCameraConfigMode()) {
            case 150: {
                Intent intent = new Intent(this, ConfigureQrcodeActivity.class);
                intent.putExtra("wifi_info", ssid + "&e&" + pwd);
                startActivity(intent);
                break;
            }
            case 152: {
                Intent intent = new Intent(this, ConfigureResultActivity.class);
                intent.putExtra("wifi_need_pwd", isNeedPassword);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and closes both dialogs so they do not outlive the window, then
        // clears the fields so the null checks in the network event skip them.
        if (countdownView != null) {
            countdownView.stop();
        }
        countdownView = null;
        if (mDialogScanWifi != null && mDialogScanWifi.isShowing()) {
            mDialogScanWifi.dismiss();
        }
        mDialogScanWifi = null;
        if (mDialogNetDisconn != null && mDialogNetDisconn.isShowing()) {
            mDialogNetDisconn.dismiss();
        }
        mDialogNetDisconn = null;
    }

    @Override
    public void onRequestAllow(String permissionName) {
        // Only coarse location is handled; any other permission name is ignored.
        if (permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            setWiFiInfo();
        }
    }

    private void setWiFiInfo() {
        final String ssid = NetUtils.getWiFiSSID(this);
        // Acts only when the phone reports a non-empty name that differs from the field, so a
        // field that already matches keeps its typed password. The password is restored when the
        // new name equals the saved one and cleared otherwise: saved "Home"/"pw1" and a switch
        // from "Office" to "Home" gives "Home" and "pw1".
        if (!TextUtils.isEmpty(ssid) && !getWifiSsid().equals(ssid)) {
            wifiSsid.setText(ssid);
            if (ssid.equals(PreferencesUtils.getString(BaseApplicationLike.context(), "wifiSsid"))) {
                wifiPwd.setText(PreferencesUtils.getString(BaseApplicationLike.context(), "wifiPwd"));
            }else {
                wifiPwd.setText("");
            }
            if (isConChinese(ssid)) {
                showSmartConfigReminder();
            }
        }
    }

    @Override
    public void onRequestRefuse(String permissionName) {
        // A refusal only shows a short reminder; the request is made again from initView or the
        // next button.
        SnackbarUtils.Short(toolbar_title, getString(R.string.allow_location))
                .info().show();
    }

    @Override
    public void onRequestNoAsk(String permissionName) {
        // When the system will no longer ask, a separate screen is opened with the permission name
        // in "permission_tag".
        if (permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.ACCESS_COARSE_LOCATION);
            startActivity(intent);
        }
    }
}
