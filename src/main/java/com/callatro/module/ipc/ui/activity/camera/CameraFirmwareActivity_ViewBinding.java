/*
 * Binds the firmware screen's views into a CameraFirmwareActivity for Butter Knife, and clears
 * them again. The constructor looks up each view by id inside the source view and stores it in the
 * matching field of the target. unbind() nulls those same fields. It may run only once for each
 * binding.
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

public class CameraFirmwareActivity_ViewBinding implements Unbinder {
  private CameraFirmwareActivity target;

  @UiThread
  public CameraFirmwareActivity_ViewBinding(CameraFirmwareActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.curVer = Utils.findRequiredViewAsType(source, IdRes.cur_ver, "field 'curVer'", TextView.class);
    target.newestVer = Utils.findRequiredViewAsType(source, IdRes.newest_ver, "field 'newestVer'", TextView.class);
    target.updateFirmware = Utils.findRequiredViewAsType(source, IdRes.update_firmware, "field 'updateFirmware'", TextView.class);
    target.camLog = Utils.findRequiredViewAsType(source, IdRes.cam_log, "field 'camLog'", TextView.class);
    // Unlike the other fields, backDoor is looked up with no type check and is kept as a plain
    // View.
    target.backDoor = Utils.findRequiredView(source, IdRes.back_door, "field 'backDoor'");
    target.updateLog = Utils.findRequiredViewAsType(source, IdRes.update_log_txt, "field 'updateLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFirmwareActivity target = this.target;
    // A second unbind() throws because target was already set to null. Callers must unbind exactly
    // once.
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
