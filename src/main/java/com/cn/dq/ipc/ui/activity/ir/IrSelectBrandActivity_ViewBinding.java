/*
 * Fills five view fields of a brand-selection screen: the toolbar parts, a brand RecyclerView and
 * a WaveSideBar, each looked up by id and cast to its declared type. unbind nulls them all and
 * marks the binding as used.
 */
package com.cn.dq.ipc.ui.activity.ir;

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

public class IrSelectBrandActivity_ViewBinding implements Unbinder {
  private IrSelectBrandActivity target;

  @UiThread
  public IrSelectBrandActivity_ViewBinding(IrSelectBrandActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IrSelectBrandActivity_ViewBinding(IrSelectBrandActivity target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.irBrandRv = Utils.findRequiredViewAsType(source, R.id.ir_brand_rv, "field 'irBrandRv'", RecyclerView.class);
    // The cast fails with IllegalStateException if the layout has a view of another type under
    // this id.
    target.irBrandSideBar = Utils.findRequiredViewAsType(source, R.id.ir_brand_side_bar, "field 'irBrandSideBar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrSelectBrandActivity target = this.target;
    // Nulling target before the fields makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.irBrandRv = null;
    target.irBrandSideBar = null;
  }
}
