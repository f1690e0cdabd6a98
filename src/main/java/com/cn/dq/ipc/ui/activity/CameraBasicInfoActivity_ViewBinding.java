/*
 * Binds the views of a camera info screen into the target activity's fields and wires three
 * clickable views to the target's UIClick method, then undoes both in unbind. The constructor
 * resolves every view from the source root and stores each one in the matching target field. It
 * keeps the three clickable views in private fields as well, so their listeners can be removed
 * later. Call unbind at most once after construction, because it clears the target and those
 * private references.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraBasicInfoActivity_ViewBinding<T extends CameraBasicInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings have already
   * been released.
   */
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still reach the view to detach its listener
   * after the target fields are nulled.
   */
  private View toolbarBackView;


  private View firmwareVerBtnView;


  private View sdcardFormatView;

  @UiThread
  public CameraBasicInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so ButterKnife's error for a missing
    // required view says which binding needed it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debounced listener forwards the clicked view to UIClick, so the target tells the three
    // clickable views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.wifiNameSsid = Utils.findRequiredViewAsType(source, R.id.wifi_name_ssid, "field 'wifiNameSsid'", TextView.class);
    target.ipAddr = Utils.findRequiredViewAsType(source, R.id.ip_addr, "field 'ipAddr'", TextView.class);
    target.macAddr = Utils.findRequiredViewAsType(source, R.id.mac_addr, "field 'macAddr'", TextView.class);
    target.firmwareVer = Utils.findRequiredViewAsType(source, R.id.firmware_ver, "field 'firmwareVer'", TextView.class);
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.hint_update_img, "field 'hintUpdateImg'", ImageView.class);
    target.firmwareArrowRightIv = Utils.findRequiredViewAsType(source, R.id.firmware_ver_arrow_right_img, "field 'firmwareArrowRightIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.firmware_ver_btn, "field 'firmwareVerBtn' and method 'UIClick'");
    target.firmwareVerBtn = Utils.castView(view, R.id.firmware_ver_btn, "field 'firmwareVerBtn'", RelativeLayout.class);
    firmwareVerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.totalSize = Utils.findRequiredViewAsType(source, R.id.total_size, "field 'totalSize'", TextView.class);
    target.residue = Utils.findRequiredViewAsType(source, R.id.residue, "field 'residue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sdcard_format, "field 'sdcardFormat' and method 'UIClick'");
    target.sdcardFormat = Utils.castView(view, R.id.sdcard_format, "field 'sdcardFormat'", TextView.class);
    sdcardFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UIClick(clicked);
      }
    });
    target.llSdcardInfo = Utils.findRequiredViewAsType(source, R.id.ll_sdcard_info, "field 'llSdcardInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled before anything else is cleared, so a second unbind call fails here and
    // touches no state that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.wifiNameSsid = null;
    target.ipAddr = null;
    target.macAddr = null;
    target.firmwareVer = null;
    target.hintUpdateImg = null;
    target.firmwareArrowRightIv = null;
    target.firmwareVerBtn = null;
    target.totalSize = null;
    target.residue = null;
    target.sdcardFormat = null;
    target.llSdcardInfo = null;

    // The private view references are still set at this point, so listeners are removed even
    // though the target's fields are already null.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    firmwareVerBtnView.setOnClickListener(null);
    firmwareVerBtnView = null;

    sdcardFormatView.setOnClickListener(null);
    sdcardFormatView = null;
  }
}
