/*
 * Copies the four views of ConfigureLanResultActivity from its layout into the activity's fields,
 * and nulls them again on unbind.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class ConfigureLanResultActivity_ViewBinding<T extends ConfigureLanResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConfigureLanResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; a missing id or a wrong type
    // throws, naming the field in the message.
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
    target.scanResultRv = Utils.findRequiredViewAsType(source, R.id.scan_result_rv, "field 'scanResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.connectFrame = null;
    target.scanResultRv = null;

    this.target = null;
  }
}
