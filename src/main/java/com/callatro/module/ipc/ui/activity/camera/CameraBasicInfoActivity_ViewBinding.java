/*
 * Finds the views of a camera basic-info screen inside a given root view and stores them in the
 * activity's fields. It also sends clicks on the back button and on the firmware row to the
 * activity's UIClick. The constructor does all of this at once. unbind later nulls the same
 * fields, detaches both click listeners and may succeed only once per instance. Each lookup throws
 * an IllegalStateException naming the field if the id is missing from the layout or the view has
 * another type.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraBasicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it is nulled on the first unbind, which is how a
   * second call is detected.
   */
  private CameraBasicInfoActivity target;

  /**
   * Kept apart from the typed activity field so unbind can still remove this view's click listener
   * after that field is nulled.
   */
  private View toolbarBackView;

  private View firmwareVerBtnView;

  @UiThread
  public CameraBasicInfoActivity_ViewBinding(final CameraBasicInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the id is absent, so it names
    // both the field and the handler that need this view.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The anonymous listener captures the activity through the final parameter. A debouncing
    // listener ignores a click on any debounced view that arrives before the main thread runs the
    // re-enable post queued by the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.wifiNameSsid = Utils.findRequiredViewAsType(source, IdRes.wifi_name_ssid, "field 'wifiNameSsid'", TextView.class);
    target.ipAddr = Utils.findRequiredViewAsType(source, IdRes.ip_addr, "field 'ipAddr'", TextView.class);
    target.macAddr = Utils.findRequiredViewAsType(source, IdRes.mac_addr, "field 'macAddr'", TextView.class);
    target.firmwareVer = Utils.findRequiredViewAsType(source, IdRes.firmware_ver, "field 'firmwareVer'", TextView.class);
    target.hintUpdateImg = Utils.findRequiredViewAsType(source, IdRes.hint_update_img, "field 'hintUpdateImg'", ImageView.class);
    target.firmwareArrowRightIv = Utils.findRequiredViewAsType(source, IdRes.firmware_ver_arrow_right_img, "field 'firmwareArrowRightIv'", ImageView.class);
    view = Utils.findRequiredView(source, IdRes.firmware_ver_btn, "field 'firmwareVerBtn' and method 'UIClick'");
    target.firmwareVerBtn = Utils.castView(view, IdRes.firmware_ver_btn, "field 'firmwareVerBtn'", RelativeLayout.class);
    firmwareVerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // backDoor is found without a cast, so any view type under this id is accepted.
    target.backDoor = Utils.findRequiredView(source, IdRes.back_door, "field 'backDoor'");
    target.net_mode = Utils.findRequiredViewAsType(source, IdRes.net_mode, "field 'net_mode'", TextView.class);
    target.apInfoLayout = Utils.findRequiredViewAsType(source, IdRes.ap_info_layout, "field 'apInfoLayout'", LinearLayout.class);
    target.apRssiTv = Utils.findRequiredViewAsType(source, IdRes.ap_rssi, "field 'apRssiTv'", TextView.class);
    target.apAuthTv = Utils.findRequiredViewAsType(source, IdRes.ap_auth, "field 'apAuthTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraBasicInfoActivity target = this.target;
    // Checking before nulling makes a repeated unbind fail loudly instead of writing into an
    // activity that was already released.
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
    target.backDoor = null;
    target.net_mode = null;
    target.apInfoLayout = null;
    target.apRssiTv = null;
    target.apAuthTv = null;

    // Removing the listeners drops the references to the activity that the anonymous listeners
    // hold from inside the view tree.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    firmwareVerBtnView.setOnClickListener(null);
    firmwareVerBtnView = null;
  }
}
