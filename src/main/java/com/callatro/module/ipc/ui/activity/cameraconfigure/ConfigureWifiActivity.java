/*
 * Collects the Wi-Fi name and password a camera should join, checks them and, after a confirmation
 * dialog, saves both to preferences and opens the next configuration screen chosen by AppConfig's
 * status. refreshWifiInfo fills the SSID field from the phone's current network; it runs on
 * resume, on a granted coarse-location permission and on each network-change event. The Next
 * button passes a chain of guards before validateAndConnect checks byte lengths: location
 * permission on API 27+, Wi-Fi connected, a non-empty SSID with no Chinese characters, and the
 * is5GHzWifi prompt. The connecting dialog, the Wi-Fi dialog and the countdown are held in fields
 * so the network listener and onDestroy can close them.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;

public class ConfigureWifiActivity extends BaseCircularMenuActivity implements PermissionResultListener {
  @BindView(R2.id.toolbar_back)
  ImageView toolbar_back;
  @BindView(R2.id.toolbar_title)
  TextView toolbar_title;
  @BindView(R2.id.configure_wifi_next)
  TextView configure_wifi_next;
  @BindView(R2.id.wifi_ssid)
  EditText wifiSsid;
  @BindView(R2.id.wifi_pwd)
  LoginEditText wifiPwd;
  @BindView(R2.id.wifi_change)
  TextView wifiChange;
  /**
   * Kept in fields so the network listener and onDestroy can dismiss them; the other dialogs are
   * local and never tracked.
   */
  private MaterialDialog connectingDialog, wifiOpDialog;
  /**
   * Points at the countdown of the latest waiting dialog and is replaced each time
   * showCountdownDialog inflates a new one.
   */
  private CountdownView countdownView;
  /**
   * Set once the user accepts the is5GHzWifi prompt, so later Next clicks skip that prompt for the
   * rest of this activity's life.
   */
  private boolean pwdConfirmed = false;

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_configure_wifi;
  }

  @Override
  protected void initViews() {
    toolbar_title.setText(getString(StringIds.config_wifi));
    // Joins two reminder strings with ';' and renders the result as spanned text through
    // PathUtils.toSpanned.
    String smartConfigReminder = getString(StringIds.wifi_reminder_1) + ";" + getString(StringIds.wifi_ssid_have_chinese_4);
    wifiChange.setText(PathUtils.toSpanned(smartConfigReminder));
    // This activity is passed to attach, so the result of this start-up request comes back through
    // onGranted, onDenied or onRationale.
    if (needsLocationPermission()) {
      SnackBarHelper helper = SnackBarHelper.make(toolbar_title, getString(StringIds.allow_location));
      helper.applyStyle();
      helper.show();
      PermissionHelper permissionHelper = PermissionHelper.getInstance();
      permissionHelper.attach(this);
      permissionHelper.requestPermissions(this
        , Manifest.permission.ACCESS_COARSE_LOCATION
        , Manifest.permission.ACCESS_FINE_LOCATION);
    }

    registerNetworkListener();
  }

  @Override
  protected void hideLanIfNeeded() {

  }

  @OnClick({R2.id.toolbar_back, R2.id.configure_wifi_next, R2.id.wifi_change})
  public void UIClick(View view) {
    int id = view.getId();
    if (id == IdRes.toolbar_back) {
      onBackPressed();
    } else if (id == IdRes.configure_wifi_next) {
      // Each guard below shows its own prompt and returns, so a click reaches validateAndConnect
      // only after all of them pass. The permission check repeats here because the user may have
      // refused it at start-up.
      if (needsLocationPermission()) {
        SnackBarHelper helper = SnackBarHelper.make(toolbar_title, getString(StringIds.allow_location));
        helper.applyStyle();
        helper.show();
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.attach(this);
        permissionHelper.requestPermissions(this
          , Manifest.permission.ACCESS_COARSE_LOCATION
          , Manifest.permission.ACCESS_FINE_LOCATION);
        return;
      }
      if (!NetworkUtil.isWifiConnected()) {
        showSetWifiDialog();
        return;
      }
      final String ssid = getSsid();
      if (TextUtils.isEmpty(ssid)) {
        showMessageRes(StringIds.wifi_desc);
        return;
      }
      if (hasChinese(ssid)) {
        showChineseSsidDialog();
        return;
      }
      // The is5GHzWifi prompt comes last, so its continue callback can call validateAndConnect
      // directly without repeating the checks above.
      if (!pwdConfirmed && isWifiEnabled(this)) {
        showWifiSettingsDialog(ssid);
        return;
      }
      validateAndConnect(ssid);
    } else if (id == IdRes.wifi_change) {
      openWifiSettings();
    }
  }

  /**
   * Lengths are counted in bytes of the platform default charset, which is UTF-8 on Android, not
   * in characters. A 12-character name made of 3-byte characters is 36 bytes and fails the 32-byte
   * limit. An empty password skips the password checks and goes to the no-password dialog. A
   * non-empty password must contain no Chinese characters and be at most 36 bytes before the
   * confirm dialog opens.
   */
  private void validateAndConnect(String ssid) {
    if (ssid.getBytes().length > 32) {
      showMessageRes(StringIds.wifi_name_too_long);
    } else {
      if (getPassword().getBytes().length > 0) {
        if (TextUtils.isEmpty(getPassword())) {
          showMessageRes(StringIds.wifi_pwd_esc);
        } else if (hasChinese(getPassword())) {
          showMessageRes(StringIds.wifi_paasword_does_not_support_chinese);
        } else if (getPassword().getBytes().length > 36) {
          showMessageRes(StringIds.wifi_password_too_long);
        } else {
          showConfirmWifiDialog(ssid);
        }
      } else {
        showNoPasswordDialog(ssid);
      }
    }
  }

  @NonNull
  private String getPassword() {
    return wifiPwd.getText().toString();
  }

  @NonNull
  private String getSsid() {
    return wifiSsid.getText().toString();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
  }

  private boolean hasChinese(String ssid) {
    return PathUtils.containsChinese(ssid);
  }

  /**
   * Returns NetworkUtil.is5GHzWifi, not whether Wi-Fi is on; a true result makes UIClick show the
   * settings prompt.
   */
  private boolean isWifiEnabled(Context con) {
    return NetworkUtil.is5GHzWifi(con);
  }

  /**
   * One callback opens the Wi-Fi settings. The other records the confirmation in pwdConfirmed and
   * runs validateAndConnect with the SSID captured when the dialog was built.
   */
  private void showWifiSettingsDialog(final String ssid) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.j(getString(StringIds.wifi_op_7));
    builder.J(getString(StringIds.confirm));
    builder.U(getString(StringIds.set_right_now));
    builder.Q(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        openWifiSettings();
      }
    });
    builder.O(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        pwdConfirmed = true;
        validateAndConnect(ssid);
      }
    });
    MaterialDialog smartModeDialog = builder.d();
    if (!smartModeDialog.isShowing() && !isFinishing()) {
      smartModeDialog.show();
    }
  }

  /**
   * Below API 27 this returns false. From API 27 on it checks only coarse location, so a missing
   * fine-location grant on its own does not count.
   */
  private boolean needsLocationPermission() {
    if (Build.VERSION.SDK_INT >= 27) {
      PermissionHelper permissionHelper = PermissionHelper.getInstance();
      permissionHelper.attach(this);
      if (!permissionHelper.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Confirming saves and moves on only when the phone is already on the SSID typed in. Otherwise
   * it opens the waiting dialog so the phone can join that network.
   */
  private void showNoPasswordDialog(final String ssid) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.j(getString(StringIds.not_password));
    builder.J(getString(StringIds.cancel));
    builder.U(getString(StringIds.confirm));
    builder.Q(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (NetworkUtil.isWifiConnected() && NetworkUtil.getWifiSsid(ConfigureWifiActivity.this).equals(ssid)) {
          saveWifiAndNavigate(false);
        } else {
          showCountdownDialog();
        }
      }
    });
    MaterialDialog noPasswordDialog = builder.d();
    if (!noPasswordDialog.isShowing() && !isFinishing()) {
      noPasswordDialog.show();
    }
  }

  private void openWifiSettings() {
    // On API 11 and later this uses the Wi-Fi settings action and falls back to the general
    // settings screen if starting it throws. Older releases name the settings components directly,
    // with the same fallback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      try {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
      } catch (Exception ex) {
        f_2.b(ex.toString());
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
      }
    } else {
      try {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
        startActivity(intent);
      } catch (Exception ex) {
        f_2.b(ex.toString());
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings");
        startActivity(intent);
      }
    }
  }

  private void registerNetworkListener() {
    // The event's integer is ignored. Every such event stops the countdown, closes both tracked
    // dialogs and refills the fields from the phone's network.
    mRxManager.subscribe("EVENT_INTEGER_$_NETWORD_CONNET", new g.n.b_2<Integer>() {
      @Override
      public void call(Integer wifiState) {
        // Events can arrive while the activity is finishing, when its views and dialogs may
        // already be torn down.
        if (isFinishing()) {
          return;
        }
        f_2.b("ConfigureWifiActivity--mRxManager EVENT_INTEGER_$_NETWORD_CONNET");
        if (countdownView != null) {
          countdownView.stop();
        }

        if (wifiOpDialog != null && wifiOpDialog.isShowing()) {
          wifiOpDialog.dismiss();
        }

        if (connectingDialog != null && connectingDialog.isShowing()) {
          connectingDialog.dismiss();
        }
        refreshWifiInfo();
      }
    }, this);
  }

  private void showCountdownDialog() {
    String wifiName = getSsid();
    // The wait runs only when the SSID field is empty, holds the platform placeholder "<unknown
    // ssid>" or another name than the phone's network. The phone's network there means there is
    // nothing to wait for.
    if (!TextUtils.isEmpty(wifiName) && !wifiName.equals("<unknown ssid>") && wifiName.equals(NetworkUtil.getWifiSsid(this))) {
      return;
    }
    LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(LayoutRes2.layout_down_timer, null);
    countdownView = layout.findViewById(IdRes.countdownView);
    // The countdown starts with 3000 as soon as the view is inflated. When it ends, the dialog
    // closes and the phone's network decides the next step.
    countdownView.start(3000L);

    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.a0(getString(StringIds.get_wifi_connection));
    builder.e(false);
    builder.f(false);
    builder.customView(layout, true);
    connectingDialog = builder.d();
    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
      @Override
      public void onEnd(CountdownView countDownView) {
        // There are three outcomes. With no Wi-Fi connection, the user is asked to open Wi-Fi
        // settings. With a connection whose SSID is empty or "<unknown ssid>", the
        // turn-on-location dialog opens. With a readable name, onGranted routes to
        // refreshWifiInfo.
        if (connectingDialog != null) {
          connectingDialog.dismiss();
        }
        String wifiName = NetworkUtil.getWifiSsid(ConfigureWifiActivity.this);
        if (!NetworkUtil.isWifiConnected()) {
          showSetWifiDialog();
        } else {
          if (TextUtils.isEmpty(wifiName) || "<unknown ssid>".equals(wifiName)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureWifiActivity.this);
            builder.j(getString(StringIds.turn_on_gps));
            builder.U(getString(StringIds.confirm));
            builder.J(getString(StringIds.cancel));
            builder.a(true);
            builder.e(false);
            builder.f(false);
            builder.Q(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 10);
              }
            });
            MaterialDialog gpsDialog = builder.d();
            if (!gpsDialog.isShowing() && !isFinishing()) {
              gpsDialog.show();
            }
          } else {
            onGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
          }
        }
      }
    });
    if (connectingDialog != null && !connectingDialog.isShowing()) {
      connectingDialog.show();
    }
  }

  /**
   * Acts only when the phone reports a non-empty SSID that differs from the field, so a field that
   * already matches keeps any password the user typed. Example: preferences hold wifiSsid "Home"
   * and the field shows "Office". If the phone joins "Home", the field becomes "Home" and the
   * stored password is restored; if it joins "Cafe", the password is cleared instead.
   */
  private void refreshWifiInfo() {
    String wifiName = NetworkUtil.getWifiSsid(this);
    if (!TextUtils.isEmpty(wifiName) && !getSsid().equals(wifiName)) {
      wifiSsid.setText(wifiName);
      if (wifiName.equals(PreferenceUtil.getString(BaseApplication.getContext(), "wifiSsid"))) {
        wifiPwd.setText(PreferenceUtil.getString(BaseApplication.getContext(), "wifiPwd"));
      } else {
        wifiPwd.setText("");
      }
      if (hasChinese(wifiName)) {
        showChineseSsidDialog();
      }
    }
  }

  /**
   * One callback finishes this activity and ConfigureCameraActivity through AppManager, which
   * leaves the setup flow. The other opens Wi-Fi settings so the user can switch networks.
   */
  private void showChineseSsidDialog() {
    ImageView imageView = new ImageView(this);
    imageView.setImageResource(DrawableIds.img_smart_config_cant_chinese);
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.Z(StringIds.wifi_ssid_have_chinese_5);
    builder.customView(imageView, true);
    builder.J(getString(StringIds.set_right_now));
    builder.U(getString(StringIds.know));
    builder.Q(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        AppManager.getInstance().finishActivity(ConfigureWifiActivity.this);
        AppManager.getInstance().finishActivityByClass(ConfigureCameraActivity.class);
      }
    });
    builder.O(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        openWifiSettings();
      }
    });
    MaterialDialog intelligentDialog = builder.d();
    if (!intelligentDialog.isShowing() && !isFinishing()) {
      intelligentDialog.show();
    }
  }

  /**
   * Stored in wifiOpDialog so a later network event or onDestroy can dismiss it.
   */
  private void showSetWifiDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.Z(StringIds.wifi_op_6);
    builder.T(StringIds.confirm);
    builder.I(StringIds.cancel);
    builder.e(false);
    builder.f(false);
    builder.Q(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        openWifiSettings();
      }
    });

    wifiOpDialog = builder.d();
    if (wifiOpDialog != null && !wifiOpDialog.isShowing()) {
      wifiOpDialog.show();
    }
  }

  private void showConfirmWifiDialog(final String ssid) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.j(getString(StringIds.wifi_op_8));
    builder.U(getString(StringIds.confirm));
    builder.J(getString(StringIds.cancel));
    builder.Q(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (NetworkUtil.isWifiConnected() && NetworkUtil.getWifiSsid(ConfigureWifiActivity.this).equals(ssid)) {
          saveWifiAndNavigate(true);
        } else {
          showCountdownDialog();
        }
      }
    });
    MaterialDialog confirmDialog = builder.d();
    if (!isFinishing()) {
      confirmDialog.show();
    }
  }

  private void saveWifiAndNavigate(boolean hasPassword) {
    if (isFinishing() || wifiSsid == null || wifiPwd == null) {
      return;
    }
    // Both values are saved to preferences first; refreshWifiInfo reads them back to prefill the
    // password the next time this SSID is detected. Any status other than 150 or 152 saves the
    // values but opens nothing.
    String wifiName = getSsid();
    String wifiPwd = getPassword();
    PreferenceUtil.putString(BaseApplication.getContext(), "wifiSsid", wifiName);
    PreferenceUtil.putString(BaseApplication.getContext(), "wifiPwd", wifiPwd);
    // 150: QR code configuration, 152: smart configuration
    switch (AppConfig.getAppStatus()) {
      case 150:
        Intent intentNext = new Intent(this, ConfigureQrcodeActivity.class);
        // Sends one combined string: "Home" and "pass1234" become "Home&e&pass1234".
        intentNext.putExtra("wifi_info", wifiName + "&e&" + wifiPwd);
        startActivity(intentNext);
        break;
      case 152:
        intentNext = new Intent(this, ConfigureResultActivity.class);
        // This path sends only whether a password was given, not the credentials themselves.
        intentNext.putExtra("wifi_need_pwd", hasPassword);
        startActivity(intentNext);
        break;
    }
  }

  @Override
  public void onGranted(String permissionName) {
    // Other permissions are ignored. The countdown's end handler also calls this directly to
    // refresh the fields.
    if (permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      refreshWifiInfo();
    }
  }

  @Override
  public void onDenied(String permissionName) {
    // Only a coarse-location denial opens the reminder screen, which receives the permission name
    // under "permission_tag".
    if (permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      Intent intent = new Intent(this, PermissionReminderActivity.class);
      intent.putExtra("permission_tag", Manifest.permission.ACCESS_COARSE_LOCATION);
      startActivity(intent);
    }
  }

  @Override
  public void onRationale(String permissionName) {
    // Shows the location warning for any permission name; the only permissions requested here are
    // the two location ones.
    SnackBarHelper helper = SnackBarHelper.makeWarning(toolbar_title, getString(StringIds.allow_location));
    helper.applyStyle();
    helper.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown before its end handler can open dialogs on a destroyed activity, then
    // drops the tracked dialogs.
    if (countdownView != null) {
      countdownView.stop();
    }
    countdownView = null;
    if (connectingDialog != null && connectingDialog.isShowing()) {
      connectingDialog.dismiss();
    }
    connectingDialog = null;
    if (wifiOpDialog != null && wifiOpDialog.isShowing()) {
      wifiOpDialog.dismiss();
    }
    wifiOpDialog = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen, such as coming back from Wi-Fi or location settings, so
    // the field follows the phone's network. The countdown returns early when the field already
    // matches that network. Skipped while needsLocationPermission is true.
    if (!needsLocationPermission()) {
      refreshWifiInfo();
      showCountdownDialog();
    }
  }

  @Override
  public void onBackPressed() {
    // Removes this activity from AppManager's stack, pairing with the push in onCreate, before the
    // default back handling runs.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }
}
