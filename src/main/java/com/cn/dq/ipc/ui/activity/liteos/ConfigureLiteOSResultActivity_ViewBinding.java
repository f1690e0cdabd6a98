/*
 * Fills the activity's five view fields from its layout by id, and sets them back to null when
 * unbinding. Every lookup must find a view of the stated type.
 */
package com.cn.dq.ipc.ui.activity.liteos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class ConfigureLiteOSResultActivity_ViewBinding implements Unbinder {
  private ConfigureLiteOSResultActivity target;

  @UiThread
  public ConfigureLiteOSResultActivity_ViewBinding(ConfigureLiteOSResultActivity target) {
    // Uses the activity's window decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureLiteOSResultActivity_ViewBinding(ConfigureLiteOSResultActivity target,
      View source) {
    this.target = target;

    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bindReminder = Utils.findRequiredViewAsType(source, R.id.bind_reminder, "field 'bindReminder'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureLiteOSResultActivity target = this.target;
    // A second unbind throws, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is detached before the fields are cleared, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.bindReminder = null;
    target.countdownView = null;
    target.connectFrame = null;
  }
}
