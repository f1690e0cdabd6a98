/*
 * Finds the toolbar back image, title text and start button under source for IrGetAllActivity and
 * stores them on its fields. unbind nulls them again and throws if called a second time. No
 * listeners are attached here, because the activity wires its own clicks through RxView.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IrGetAllActivity_ViewBinding implements Unbinder {

  private IrGetAllActivity target;

  @UiThread
  public IrGetAllActivity_ViewBinding(IrGetAllActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.ir_start, "field 'startBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrGetAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.startBtn = null;
  }
}
