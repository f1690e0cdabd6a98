/*
 * Binds the views of the firmware screen to fields of CameraFirmwareActivity and releases them in
 * unbind(). Each required view is found under the root, checked against its expected type, and
 * stored on the activity. This binding adds no listeners.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraFirmwareActivity_ViewBinding implements Unbinder {
  private CameraFirmwareActivity target;

  @UiThread
  public CameraFirmwareActivity_ViewBinding(CameraFirmwareActivity target) {
    // Uses the decor view as the root, so it must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraFirmwareActivity_ViewBinding(CameraFirmwareActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.curVer = Utils.findRequiredViewAsType(source, R.id.cur_ver, "field 'curVer'", TextView.class);
    target.newestVer = Utils.findRequiredViewAsType(source, R.id.newest_ver, "field 'newestVer'", TextView.class);
    target.updateFirmware = Utils.findRequiredViewAsType(source, R.id.update_firmware, "field 'updateFirmware'", TextView.class);
    target.camLog = Utils.findRequiredViewAsType(source, R.id.cam_log, "field 'camLog'", TextView.class);
    // backDoor is bound as a plain View with no type check, so any widget class with this id is
    // accepted.
    target.backDoor = Utils.findRequiredView(source, R.id.back_door, "field 'backDoor'");
    target.updateLog = Utils.findRequiredViewAsType(source, R.id.update_log_txt, "field 'updateLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A binding can be cleared once; this.target becomes null first, so a repeated call throws.
    CameraFirmwareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.curVer = null;
    target.newestVer = null;
    target.updateFirmware = null;
    target.camLog = null;
    target.backDoor = null;
    target.updateLog = null;
  }
}
