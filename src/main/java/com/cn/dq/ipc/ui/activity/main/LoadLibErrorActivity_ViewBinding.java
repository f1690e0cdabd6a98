/*
 * Finds the three views by id under a root view and assigns them to the activity's fields. unbind
 * clears those fields and may be called only once.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public final class LoadLibErrorActivity_ViewBinding implements Unbinder {
  private LoadLibErrorActivity target;

  @UiThread
  public LoadLibErrorActivity_ViewBinding(LoadLibErrorActivity target) {
    // Without an explicit root, lookups use the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadLibErrorActivity_ViewBinding(LoadLibErrorActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, and the field
    // name is given in the message.
    target.restartButton = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_restart_button, "field 'restartButton'", Button.class);
    target.moreInfoButton = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_more_info_button, "field 'moreInfoButton'", Button.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_txt, "field 'errorTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadLibErrorActivity target = this.target;
    // The target is set to null below, so a second call to unbind throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restartButton = null;
    target.moreInfoButton = null;
    target.errorTxt = null;
  }
}
