/*
 * Wires the four @BindView fields of SmartHomeMainActivity to views found by id, and clears them
 * again on unbind.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartHomeMainActivity_ViewBinding implements Unbinder {
  private SmartHomeMainActivity target;

  @UiThread public SmartHomeMainActivity_ViewBinding(SmartHomeMainActivity target) {
    // The one-argument form searches the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public SmartHomeMainActivity_ViewBinding(SmartHomeMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartHomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.ir_list_recyclerView, "field 'smartHomeRecyclerView'", RecyclerView.class);
    target.addSmartHomeBtn = Utils.findRequiredViewAsType(source, R.id.add_ir_btn, "field 'addSmartHomeBtn'", ImageView.class);
  }

  @Override @CallSuper public void unbind() {
    SmartHomeMainActivity target = this.target;
    // unbind works only once: target is nulled before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartHomeRecyclerView = null;
    target.addSmartHomeBtn = null;
  }
}
