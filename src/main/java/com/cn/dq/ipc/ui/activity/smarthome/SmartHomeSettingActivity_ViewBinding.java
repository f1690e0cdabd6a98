/*
 * Binds a settings screen's toolbar title to its activity and attaches a debounced click listener
 * to the back arrow that forwards to UIClick. The back arrow is not stored in the activity, only
 * in toolbarBackView, which unbind uses to detach the listener.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartHomeSettingActivity_ViewBinding implements Unbinder {
  private SmartHomeSettingActivity target;

  private View toolbarBackView;

  @UiThread
  public SmartHomeSettingActivity_ViewBinding(SmartHomeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartHomeSettingActivity_ViewBinding(final SmartHomeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Looked up for its click alone; a missing toolbar_back id throws IllegalStateException naming
    // UIClick.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Removing the listener releases the captured activity reference.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
