/*
 * Hosts two smart-lock fragments in one container and switches between them from two tab labels.
 * initData reads from the launching intent whether smart locks are supported, builds both
 * fragments once, and opens the network tab only when they are supported, otherwise the standard
 * tab. Each tab method replaces the container's fragment and restyles the labels and indicators. A
 * status-1 callback from the camera layer is republished on RxBus, and every finish reports result
 * code 3002.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import b.k.a.b.a_2;
import b.n.a.f_2;

import app.rx.RxBus;
import shared.app.lib.common.callback.CameraInfoCallback;
import app.camera.wakeup.SnackBarHelper;
import shared.app.module.res.ColorRes;
import shared.app.module.res.IdRes;
import app.res.LayoutRes2;
import shared.app.module.res.R2;
import app.res.StringIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.offlinelock.NormalSmartLockFragment;
import com.callatro.module.ipc.ui.fragment.NetworkSmartLockFragment;

public class IpcLockMainActivity extends BaseActivity implements CameraInfoCallback{

  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R2.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R2.id.lock_network_tv)
  TextView lockNetworkTv;
  @BindView(R2.id.lock_standard_tv)
  TextView lockStandardTv;
  @BindView(R2.id.lock_network_view)
  View lockNetworkView;
  @BindView(R2.id.lock_standard_view)
  View lockStandardView;

  /**
   * Both fragments are created once in initData and reused on every tab switch, so each replace
   * puts back the same instance.
   */
  private NetworkSmartLockFragment networkFragment;
  private NormalSmartLockFragment normalFragment;
  private FragmentManager fragmentManager;
  /**
   * 是否支持智能锁.
   */
  boolean isSupportSmartLock;

  /**
   * Fragment容器的id.
   */
  int containerId;
  @BindView(R2.id.add_smart_lock_btn)
  ImageView addSmartLockBtn;

  @Override
  public void onSmartLockStatus(int status) {
    // Only status 1 is acted on: it posts a result with type "get_resp" and state type -999 under
    // the RxBus key below; any other status is ignored.
    if (status == 1) {
      ISmartLockResult data = new ISmartLockResult();
      data.setType("get_resp");
      data.setStateType(-999);
      RxBus rxBus = RxBus.getInstance();
      rxBus.post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", data);
    }
  }

  /**
   * 点击事件.
   */
  @OnClick({ R2.id.toolbar_back, R2.id.lock_network_tv, R2.id.lock_standard_tv,
      R2.id.add_smart_lock_btn })
  public void UIClick(View view) {
    if (view.getId() == IdRes.toolbar_back) {
      onBackPressed();
    } else if (view.getId() == IdRes.lock_network_tv) {
      // Without smart-lock support the current tab stays as it is and a snackbar anchored on the
      // title is shown instead.
      if (isSupportSmartLock) {
        showNetworkLock();
      } else {
        SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.play_not_have_addition1));
        snackBar.setup();
        snackBar.show();
      }
    } else if (view.getId() == IdRes.lock_standard_tv) {
      showStandardLock();
    } else if (view.getId() == IdRes.add_smart_lock_btn) {
      // When the network fragment's isListEnd flag is false, the max-session message is shown
      // instead of the add screen; this branch needs initData to have created networkFragment.
      if (networkFragment.isListEnd) {
        networkFragment.openAddLockActivity();
      } else {
        SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(StringIds.smart_lock_max_session));
        snackBar.setup();
        snackBar.show();
      }
    }
  }

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_smart_lock_main;
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    // A missing extra defaults to false, which lands the screen on the standard tab below.
    isSupportSmartLock = intent.getBooleanExtra("isSupportSmartLock", false);

    containerId = IdRes.smartlcok_fragment_container;
    toolbarTitle.setText(getString(StringIds.smart_lock_main));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    fragmentManager = getSupportFragmentManager();
    networkFragment = new NetworkSmartLockFragment();
    normalFragment = new NormalSmartLockFragment();

    if (isSupportSmartLock) {
      showNetworkLock();
    } else {
      showStandardLock();
    }
  }

  @Override
  public void finish() {
    // Sets result 3002 on every path that calls finish, so the caller receives the same code
    // however this screen closes.
    setResult(3002);
    super.finish();
  }

  @Override
  public void onBackPressed() {
    // Removes this activity from AppManager before the superclass handles back, pairing the
    // pushActivity in onCreate.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    networkFragment = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  public void showNetworkLock() {
    replaceFragment(networkFragment);
    a_2.h(lockNetworkView).call(true);
    a_2.i(lockStandardView, View.INVISIBLE).call(false);
    // The selected tab gets the toolbar font colour and the other the message-title colour;
    // showStandardLock repeats these steps with the roles swapped.
    lockNetworkTv.setTextColor(ContextCompat.getColor(this, ColorRes.common_font_toolbar));
    lockStandardTv.setTextColor(ContextCompat.getColor(this, ColorRes.common_font_msg_title));
    a_2.h(addSmartLockBtn).call(true);
  }

  public void showStandardLock() {
    replaceFragment(normalFragment);

    a_2.i(lockNetworkView, View.INVISIBLE).call(false);
    a_2.h(lockStandardView).call(true);
    lockNetworkTv.setTextColor(ContextCompat.getColor(this, ColorRes.common_font_msg_title));
    lockStandardTv.setTextColor(ContextCompat.getColor(this, ColorRes.common_font_toolbar));
    a_2.h(addSmartLockBtn).call(false);
  }

  public void replaceFragment(Fragment fragment) {
    f_2.b("IpcLockMainActivity--replaceFragment");
    // replace removes whatever fragment is in the container first; commitAllowingStateLoss lets
    // the switch run even after state has been saved, in which case the change may not survive a
    // restore.
    fragmentManager.beginTransaction()
        .replace(containerId, fragment)
        .commitAllowingStateLoss();
  }
}
