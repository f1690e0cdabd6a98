/*
 * Binds the network-settings screen's views into a CameraIpSettingActivity for Butter Knife and
 * clears them again. The constructor looks up each view by id inside the source view and checks
 * its type: IPEditText for the five address inputs, TextView for the labels and buttons, ImageView
 * for the back icon. unbind() nulls the same fields and may run only once.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.IPEditText;

public class CameraIpSettingActivity_ViewBinding implements Unbinder {
  private CameraIpSettingActivity target;

  @UiThread
  public CameraIpSettingActivity_ViewBinding(CameraIpSettingActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mTvDhcp = Utils.findRequiredViewAsType(source, IdRes.camera_ip_dhcp_tv, "field 'mTvDhcp'", TextView.class);
    target.mEtIP = Utils.findRequiredViewAsType(source, IdRes.camera_ip_edt, "field 'mEtIP'", IPEditText.class);
    target.mEtNetMask = Utils.findRequiredViewAsType(source, IdRes.camera_netMask_edt, "field 'mEtNetMask'", IPEditText.class);
    target.mEtGateway = Utils.findRequiredViewAsType(source, IdRes.camera_gateway_edt, "field 'mEtGateway'", IPEditText.class);
    target.mEtDns1 = Utils.findRequiredViewAsType(source, IdRes.camera_dns1_edt, "field 'mEtDns1'", IPEditText.class);
    target.mEtDns2 = Utils.findRequiredViewAsType(source, IdRes.camera_dns2_edt, "field 'mEtDns2'", IPEditText.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, IdRes.change_confirm_ok, "field 'confirmBtn'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, IdRes.change_cancel, "field 'cancelBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraIpSettingActivity target = this.target;
    // Calling unbind() a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields removes the activity's references to the views, so any later use of
    // them after unbinding will fail.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.mTvDhcp = null;
    target.mEtIP = null;
    target.mEtNetMask = null;
    target.mEtGateway = null;
    target.mEtDns1 = null;
    target.mEtDns2 = null;
    target.confirmBtn = null;
    target.cancelBtn = null;
  }
}
