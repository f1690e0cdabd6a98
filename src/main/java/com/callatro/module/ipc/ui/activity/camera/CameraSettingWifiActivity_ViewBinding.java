/*
 * Binds the Wi-Fi settings activity's views. The constructor finds each required view by id in the
 * source layout, casts it to the field's type and assigns it. It attaches debounced click
 * listeners to the back icon, refresh icon and save button, and each listener calls the activity's
 * onViewClicked with the clicked view. unbind clears every field and listener once and throws if
 * called again.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.edittext.LoginEditText;

/**
 * 改变摄像头wifi设置
 */
public class CameraSettingWifiActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and the null value marks the bindings as released.
   */
  private CameraSettingWifiActivity target;

  /**
   * The three clickable views are kept here so their listeners can still be removed after the
   * activity fields are nulled.
   */
  private View toolbarBackView;

  private View settingRefreshView;

  private View configureWifiSaveView;

  @UiThread
  public CameraSettingWifiActivity_ViewBinding(final CameraSettingWifiActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description, and a wrong type makes
    // castView throw, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a quick repeat tap, so rapid double taps reach onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mTvWifiChange = Utils.findRequiredViewAsType(source, IdRes.wifi_change, "field 'mTvWifiChange'", TextView.class);
    target.mEtWifiSsid = Utils.findRequiredViewAsType(source, IdRes.wifi_ssid, "field 'mEtWifiSsid'", EditText.class);
    target.mEtWifiPwd = Utils.findRequiredViewAsType(source, IdRes.wifi_pwd, "field 'mEtWifiPwd'", LoginEditText.class);
    target.llCameraSettingInfo = Utils.findRequiredViewAsType(source, IdRes.ll_camera_setting_info, "field 'llCameraSettingInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, IdRes.setting_Refresh, "field 'mIvSettingRefresh' and method 'onViewClicked'");
    target.mIvSettingRefresh = Utils.castView(view, IdRes.setting_Refresh, "field 'mIvSettingRefresh'", ImageView.class);
    settingRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvShowCurrentWifi = Utils.findRequiredViewAsType(source, IdRes.show_current_wifi, "field 'mRvShowCurrentWifi'", RecyclerView.class);
    view = Utils.findRequiredView(source, IdRes.configure_wifi_save, "field 'mTvConfigureWifiSave' and method 'onViewClicked'");
    target.mTvConfigureWifiSave = Utils.castView(view, IdRes.configure_wifi_save, "field 'mTvConfigureWifiSave'", TextView.class);
    configureWifiSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingWifiActivity target = this.target;
    // Copying target to a local and nulling the field first makes unbind one-shot, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.mTvWifiChange = null;
    target.mEtWifiSsid = null;
    target.mEtWifiPwd = null;
    target.llCameraSettingInfo = null;
    target.mIvSettingRefresh = null;
    target.mRvShowCurrentWifi = null;
    target.mTvConfigureWifiSave = null;

    // Listeners are detached through the stored views, because the activity fields above are
    // already null.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    settingRefreshView.setOnClickListener(null);
    settingRefreshView = null;
    configureWifiSaveView.setOnClickListener(null);
    configureWifiSaveView = null;
  }
}
