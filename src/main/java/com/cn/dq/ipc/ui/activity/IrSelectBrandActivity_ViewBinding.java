/*
 * Binds the five views IrSelectBrandActivity uses into its fields: the toolbar back button, title
 * and toolbar, the brand RecyclerView and the WaveSideBar. It attaches no listeners, because the
 * activity wires the back click itself. unbind nulls those fields and then the target.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.WaveSideBar;

public class IrSelectBrandActivity_ViewBinding<T extends IrSelectBrandActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IrSelectBrandActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.irBrandRv = Utils.findRequiredViewAsType(source, R.id.ir_brand_rv, "field 'irBrandRv'", RecyclerView.class);
    target.irBrandSideBar = Utils.findRequiredViewAsType(source, R.id.ir_brand_side_bar, "field 'irBrandSideBar'", WaveSideBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled last, so only the first unbind passes this check; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.irBrandRv = null;
    target.irBrandSideBar = null;

    this.target = null;
  }
}
