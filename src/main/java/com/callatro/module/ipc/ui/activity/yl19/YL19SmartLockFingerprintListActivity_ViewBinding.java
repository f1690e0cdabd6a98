/*
 * Binds the toolbar back button, the title and the RecyclerView into
 * YL19SmartLockFingerprintListActivity's fields, routing back clicks to UIClick; unbind clears
 * them again.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YL19SmartLockFingerprintListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already cleared.
   */
  private YL19SmartLockFingerprintListActivity target;

  private View toolbarBackView;

  @UiThread
  public YL19SmartLockFingerprintListActivity_ViewBinding(final YL19SmartLockFingerprintListActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Debounced, so a quick second tap does not call UIClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.fingerprintRecyclerView = Utils.findRequiredViewAsType(source, R.id.fingerprint_recyclerView, "field 'fingerprintRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockFingerprintListActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.fingerprintRecyclerView = null;

    // The listener is removed so the view no longer calls into the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
