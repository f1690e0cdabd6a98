/*
 * Binds CameraNameSettingActivity's back image, title, name input and confirm text to required
 * views from the source layout. A missing or wrongly typed view fails when the binding is
 * constructed. unbind sets the four fields to null and then clears its own target.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraNameSettingActivity_ViewBinding<T extends CameraNameSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CameraNameSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cameraNameEdt = Utils.findRequiredViewAsType(source, R.id.camera_name_edt, "field 'cameraNameEdt'", EditText.class);
    target.changeNameOk = Utils.findRequiredViewAsType(source, R.id.change_name_ok, "field 'changeNameOk'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: after the first call target is null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.cameraNameEdt = null;
    target.changeNameOk = null;

    this.target = null;
  }
}
