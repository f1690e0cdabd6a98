/*
 * Lets the user pick how a camera is configured: each option stores its code in AppConfig's status
 * (150 QR code, 151 LAN, 152 smart) and then opens ConfigureCameraActivity. ConfigureWifiActivity
 * later branches on that status. When the launch mode is 152, initViews runs
 * hideUnsupportedOptions on the help icon and the LAN and smart options. Whether the help icon
 * shows is otherwise decided by the app component's isShowHelp flag.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.tutk.TuTkState;
import app.camera.wakeup.DeviceUtil;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import b.k.a.b.a_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RouteNavigator;
import com.callatro.lib.common.base.t.HelpUrl;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;

@Route(path = "/camera/ModeChoiceActivity")
public class ModeChoiceActivity extends BaseCircularMenuActivity {
  @BindView(R2.id.toolbar_back)
  ImageView toolbar_back;
  @BindView(R2.id.toolbar_question)
  ImageView ivToolbarQuestion;
  @BindView(R2.id.toolbar_title)
  TextView toolbar_title;
  @BindView(R2.id.lan_configuration)
  LinearLayout lanConfiguration;
  @BindView(R2.id.smart_configuration)
  LinearLayout smartConfiguration;
  @BindView(R2.id.qrcode_configuration)
  LinearLayout qrcode_configuration;
  @BindView(4394)
  TextView tvQrcodeConfiguration;

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_mode_choice;
  }

  @Override
  protected void hideLanIfNeeded() {
    // Acts on the LAN option only when TuTkState reports 2.
    if (TuTkState.getState() == 2) {
      a_2.h(lanConfiguration).call(false);
    }
  }

  @Override
  protected void initViews() {
    toolbar_title.setText(getString(StringIds.config_camera));
    // 152: smart configuration
    if (AppConfig.getLaunchMode() == 152) {
      hideUnsupportedOptions();
    }
    adjustQrcodeTextSize();
    a_2.h(ivToolbarQuestion).call(BaseApplication.getInstance().getAppComponent().isShowHelp());
  }

  private void adjustQrcodeTextSize() {
    String lang = DeviceUtil.getLanguageEnv();
    // Trimmed language codes "it" and "ru" get a 12sp QR label, since setTextSize(float) uses sp
    // units. A null language keeps the size from the layout.
    boolean checkString = lang != null &&
      (lang.trim().equals("it") || lang.trim().equals("ru"));
    if (checkString) {
      tvQrcodeConfiguration.setTextSize(12);
    }
  }

  private void hideUnsupportedOptions() {
    a_2.h(ivToolbarQuestion).call(false);
    a_2.h(lanConfiguration).call(false);
    a_2.i(smartConfiguration, View.INVISIBLE).call(false);
  }

  @OnClick({R2.id.toolbar_back, R2.id.qrcode_configuration,
    R2.id.lan_configuration, R2.id.smart_configuration, R2.id.toolbar_question})
  public void UIClick(View v) {
    int id = v.getId();
    if (id == IdRes.toolbar_back) {
      onBackPressed();
    } else if (id == IdRes.qrcode_configuration) {
      startConfigureMode(150);
    } else if (id == IdRes.lan_configuration) {
      startConfigureMode(151);
    } else if (id == IdRes.smart_configuration) {
      startConfigureMode(152);
    } else if (id == IdRes.toolbar_question) {
      // The help page opens only if RouteNavigator.navigateTo accepts "/web/Web", with the camera
      // help URL passed as "url". Otherwise the common error text is shown with -1000 filled in by
      // String.format.
      if (RouteNavigator.navigateTo("/web/Web")) {
        b.a.a.a.c.a_2.c().a("/web/Web").withString("url", HelpUrl.CAMERA_URL.getUrl()).navigation();
      } else {
        String message = String.format(getString(StringIds.common_error_with_code), -1000);
        showMessageText(message);
      }
    }
  }

  private void startConfigureMode(int mode) {
    // The status must be set before the next activity starts, because later screens read it;
    // ConfigureWifiActivity's saveWifiAndNavigate uses it to choose the QR or the result screen.
    AppConfig.setAppStatus(mode);
    Intent intent = new Intent(this, ConfigureCameraActivity.class);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pairs with finishActivity in onBackPressed to keep AppManager's stack in step with the
    // screens.
    AppManager.getInstance().pushActivity(this);
  }

  @Override
  public void onBackPressed() {
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }
}
