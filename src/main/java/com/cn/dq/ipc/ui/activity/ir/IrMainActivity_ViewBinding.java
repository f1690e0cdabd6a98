/*
 * Binds IrMainActivity's four annotated view fields by looking up each id in a source view, and
 * clears them again. The one-argument constructor uses the activity window's decor view as the
 * source. findRequiredViewAsType fails when a view is missing or of another type, and names the
 * field in its message. unbind nulls the target's fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.cn.dq.ipc.ui.activity.ir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class IrMainActivity_ViewBinding implements Unbinder {
  private IrMainActivity target;

  @UiThread
  public IrMainActivity_ViewBinding(IrMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IrMainActivity_ViewBinding(IrMainActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.irRecyclerView = Utils.findRequiredViewAsType(source, R.id.ir_list_recyclerView, "field 'irRecyclerView'", RecyclerView.class);
    target.addIrBtn = Utils.findRequiredViewAsType(source, R.id.add_ir_btn, "field 'addIrBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.irRecyclerView = null;
    target.addIrBtn = null;
  }
}
