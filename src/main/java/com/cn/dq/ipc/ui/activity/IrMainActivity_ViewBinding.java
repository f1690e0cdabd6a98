/*
 * Fills IrMainActivity's four annotated view fields from a source view and clears them again. The
 * constructor looks up each id as a required view of the given type. unbind nulls the same fields
 * and then drops the target.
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

public class IrMainActivity_ViewBinding<T extends IrMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IrMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.irRecyclerView = Utils.findRequiredViewAsType(source, R.id.ir_list_recyclerView, "field 'irRecyclerView'", RecyclerView.class);
    target.addIrBtn = Utils.findRequiredViewAsType(source, R.id.add_ir_btn, "field 'addIrBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is dropped at the end of unbind, so a second call fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.irRecyclerView = null;
    target.addIrBtn = null;

    this.target = null;
  }
}
