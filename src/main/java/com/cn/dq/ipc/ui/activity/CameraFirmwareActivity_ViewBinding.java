/*
 * Binds the firmware activity's eight view fields to views found by id under a source view, and
 * clears them again on unbind. The constructor fills every field on the UI thread. unbind nulls
 * each field and then the stored target, so a second unbind call throws instead of running
 * silently.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraFirmwareActivity_ViewBinding<T extends CameraFirmwareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CameraFirmwareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.curVer = Utils.findRequiredViewAsType(source, R.id.cur_ver, "field 'curVer'", TextView.class);
    target.newestVer = Utils.findRequiredViewAsType(source, R.id.newest_ver, "field 'newestVer'", TextView.class);
    target.updateFirmware = Utils.findRequiredViewAsType(source, R.id.update_firmware, "field 'updateFirmware'", TextView.class);
    target.camLog = Utils.findRequiredViewAsType(source, R.id.cam_log, "field 'camLog'", TextView.class);
    // backDoor is looked up without a type cast, so the field holds a plain View. The string is
    // the field description Butter Knife puts in its error if the id is missing.
    target.backDoor = Utils.findRequiredView(source, R.id.back_door, "field 'backDoor'");
    target.updateLog = Utils.findRequiredViewAsType(source, R.id.update_log_txt, "field 'updateLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once, and calling it twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.curVer = null;
    target.newestVer = null;
    target.updateFirmware = null;
    target.camLog = null;
    target.backDoor = null;
    target.updateLog = null;

    // Clearing the target last is what arms the guard above for any later call.
    this.target = null;
  }
}
