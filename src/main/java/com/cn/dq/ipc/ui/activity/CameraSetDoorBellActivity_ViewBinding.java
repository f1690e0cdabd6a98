/*
 * Binds a CameraSetDoorBellActivity to its layout. The constructor finds the back button, title
 * and RecyclerView by id, stores them in the target's fields, and routes back-button clicks
 * through a debouncing listener to target.UIClick. unbind undoes all of this and may run only
 * once.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraSetDoorBellActivity_ViewBinding<T extends CameraSetDoorBellActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  @UiThread
  public CameraSetDoorBellActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    // The back button is kept here only so that unbind can later detach the listener attached
    // below.
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_door_bell, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.mRecyclerView = null;

    // Removing the listener drops its captured target reference, so no click can reach an unbound
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
