/*
 * Binds CameraBasicInfoActivity to its layout. The constructor resolves fourteen views by id into
 * the activity's fields and sends clicks on the back icon and the firmware row to UIClick through
 * debouncing listeners. unbind nulls every one of those fields, detaches both listeners, and
 * throws if it is run a second time.
 */
package com.cn.dq.ipc.ui.activity.camera;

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

public class CameraBasicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CameraBasicInfoActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them after the activity's fields
   * are cleared.
   */
  private View toolbarBackView;
  private View firmwareVerBtnView;

  @UiThread
  public CameraBasicInfoActivity_ViewBinding(CameraBasicInfoActivity target) {
    // The window's decor view is the search root, so every view in the activity's content is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraBasicInfoActivity_ViewBinding(final CameraBasicInfoActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found first and cast afterwards, because the raw View is also needed for
    // the listener. Plain fields use findRequiredViewAsType in one step. Each description string
    // is what gets reported if the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled it,
    // so a double tap calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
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
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // backDoor stays a plain View and needs no cast. Its five-click listener is attached by the
    // activity in initBackDoor, not here.
    target.backDoor = Utils.findRequiredView(source, R.id.back_door, "field 'backDoor'");
    target.net_mode = Utils.findRequiredViewAsType(source, R.id.net_mode, "field 'net_mode'", TextView.class);
    target.apInfoLayout = Utils.findRequiredViewAsType(source, R.id.ap_info_layout, "field 'apInfoLayout'", LinearLayout.class);
    target.apRssiTv = Utils.findRequiredViewAsType(source, R.id.ap_rssi, "field 'apRssiTv'", TextView.class);
    target.apAuthTv = Utils.findRequiredViewAsType(source, R.id.ap_auth, "field 'apAuthTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraBasicInfoActivity target = this.target;
    // Clearing target first makes any later call fail this check.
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

    // Removing the listeners releases the anonymous classes that hold the final target captured by
    // the constructor.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    firmwareVerBtnView.setOnClickListener(null);
    firmwareVerBtnView = null;
  }
}
