/*
 * Connects the view fields of CameraNameSettingActivity to the views in its layout by id. No click
 * listeners are bound here, since the screen handles its clicks through RxView.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraNameSettingActivity_ViewBinding implements Unbinder {
  private CameraNameSettingActivity target;

  @UiThread
  public CameraNameSettingActivity_ViewBinding(CameraNameSettingActivity target) {
    // With no root given, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraNameSettingActivity_ViewBinding(CameraNameSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraNameEdt = Utils.findRequiredViewAsType(source, R.id.camera_name_edt, "field 'cameraNameEdt'", EditText.class);
    target.changeNameOk = Utils.findRequiredViewAsType(source, R.id.change_name_ok, "field 'changeNameOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraNameSettingActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraNameEdt = null;
    target.changeNameOk = null;
  }
}
