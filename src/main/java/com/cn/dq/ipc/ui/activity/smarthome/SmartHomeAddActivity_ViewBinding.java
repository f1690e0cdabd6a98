/*
 * Looks up the four views that SmartHomeAddActivity declares with @BindView and assigns them to
 * its fields, then sets them back to null on unbind.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class SmartHomeAddActivity_ViewBinding implements Unbinder {
  private SmartHomeAddActivity target;

  @UiThread
  public SmartHomeAddActivity_ViewBinding(SmartHomeAddActivity target) {
    // Binds against the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartHomeAddActivity_ViewBinding(SmartHomeAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type.
    target.ivAddSmartHomeDevHint = Utils.findRequiredViewAsType(source, R.id.iv_add_smart_home_dev_hint, "field 'ivAddSmartHomeDevHint'", ImageView.class);
    target.tvAddSmartHomeDevHint = Utils.findRequiredViewAsType(source, R.id.tv_add_smart_home_dev_hint, "field 'tvAddSmartHomeDevHint'", TextView.class);
    target.addSmartHomeDevCountdownView = Utils.findRequiredViewAsType(source, R.id.add_smart_home_dev_countdownView, "field 'addSmartHomeDevCountdownView'", CountdownView.class);
    target.tvAddSmartHomeDevCancel = Utils.findRequiredViewAsType(source, R.id.tv_add_smart_home_dev_cancel, "field 'tvAddSmartHomeDevCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeAddActivity target = this.target;
    // A second unbind throws, because the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddSmartHomeDevHint = null;
    target.tvAddSmartHomeDevHint = null;
    target.addSmartHomeDevCountdownView = null;
    target.tvAddSmartHomeDevCancel = null;
  }
}
