/*
 * Binds SmartHomeAddActivity's four view fields by looking up their ids in the given source view
 * and casting each one to its field type. unbind clears the same fields and drops the target. A
 * second call to unbind throws, because the target reference is already null.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class SmartHomeAddActivity_ViewBinding implements Unbinder {
  private SmartHomeAddActivity target;

  @UiThread
  public SmartHomeAddActivity_ViewBinding(SmartHomeAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails rather than returning null when an id is missing, so the
    // activity can use these fields without null checks while bound.
    target.ivAddSmartHomeDevHint = Utils.findRequiredViewAsType(source, R.id.iv_add_smart_home_dev_hint, "field 'ivAddSmartHomeDevHint'", ImageView.class);
    target.tvAddSmartHomeDevHint = Utils.findRequiredViewAsType(source, R.id.tv_add_smart_home_dev_hint, "field 'tvAddSmartHomeDevHint'", TextView.class);
    target.addSmartHomeDevCountdownView = Utils.findRequiredViewAsType(source, R.id.add_smart_home_dev_countdownView, "field 'addSmartHomeDevCountdownView'", CountdownView.class);
    target.tvAddSmartHomeDevCancel = Utils.findRequiredViewAsType(source, R.id.tv_add_smart_home_dev_cancel, "field 'tvAddSmartHomeDevCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind call hits the check above.
    this.target = null;

    target.ivAddSmartHomeDevHint = null;
    target.tvAddSmartHomeDevHint = null;
    target.addSmartHomeDevCountdownView = null;
    target.tvAddSmartHomeDevCancel = null;
  }
}
