/*
 * Connects SmartLockGuestListActivity's ButterKnife fields and its UIClick handler to views found
 * under a source view, which by default is the activity window's decor view. The toolbar back view
 * and the add-guest button both route clicks to UIClick through debouncing listeners. unbind
 * clears the fields and listeners and may run only once.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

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

public class SmartLockGuestListActivity_ViewBinding implements Unbinder {
  private SmartLockGuestListActivity target;

  private View toolbarBackView;

  private View addGuestBtnView;

  @UiThread
  public SmartLockGuestListActivity_ViewBinding(SmartLockGuestListActivity target) {
    // With no source view given, the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockGuestListActivity_ViewBinding(final SmartLockGuestListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming both the field and the method in its
    // message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.guestRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_lock_guest_list_recyclerView, "field 'guestRecyclerView'", RecyclerView.class);
    // The add-guest button is only wired for clicks; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.add_guest_btn, "method 'UIClick'");
    addGuestBtnView = view;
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
    SmartLockGuestListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.guestRecyclerView = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    addGuestBtnView.setOnClickListener(null);
    addGuestBtnView = null;
  }
}
