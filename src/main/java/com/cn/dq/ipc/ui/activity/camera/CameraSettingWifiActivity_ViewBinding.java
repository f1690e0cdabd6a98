/*
 * Connects the activity's view fields and click handling to its inflated layout, and undoes that
 * connection. The constructor looks up each required view by id and casts it to the field's type.
 * The three clickable views get a DebouncingOnClickListener that routes to onViewClicked and are
 * kept in fields so their listeners can be removed later. unbind nulls every view field on the
 * target, detaches those listeners, and throws if called a second time.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoginEditText;

public class CameraSettingWifiActivity_ViewBinding implements Unbinder {
  private CameraSettingWifiActivity target;

  /**
   * Each of these three views is held only so unbind can remove its click listener.
   */
  private View view2131755294;

  private View view2131755509;

  private View view2131755511;

  @UiThread
  public CameraSettingWifiActivity_ViewBinding(CameraSettingWifiActivity target) {
    // With one argument, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingWifiActivity_ViewBinding(final CameraSettingWifiActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is not
    // found in the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mTvWifiChange = Utils.findRequiredViewAsType(source, R.id.wifi_change, "field 'mTvWifiChange'", TextView.class);
    target.mEtWifiSsid = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'mEtWifiSsid'", EditText.class);
    target.mEtWifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'mEtWifiPwd'", LoginEditText.class);
    target.llCameraSettingInfo = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_info, "field 'llCameraSettingInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_Refresh, "field 'mIvSettingRefresh' and method 'onViewClicked'");
    target.mIvSettingRefresh = Utils.castView(view, R.id.setting_Refresh, "field 'mIvSettingRefresh'", ImageView.class);
    view2131755509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvShowCurrentWifi = Utils.findRequiredViewAsType(source, R.id.show_current_wifi, "field 'mRvShowCurrentWifi'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.configure_wifi_save, "field 'mTvConfigureWifiSave' and method 'onViewClicked'");
    target.mTvConfigureWifiSave = Utils.castView(view, R.id.configure_wifi_save, "field 'mTvConfigureWifiSave'", TextView.class);
    view2131755511 = view;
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
    // Clearing target first makes a second unbind call fail fast instead of touching fields that
    // are already null.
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

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous classes.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755509.setOnClickListener(null);
    view2131755509 = null;
    view2131755511.setOnClickListener(null);
    view2131755511 = null;
  }
}
