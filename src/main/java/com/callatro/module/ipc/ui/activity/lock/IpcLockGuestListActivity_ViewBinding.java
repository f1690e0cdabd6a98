/*
 * Binds the guest-list screen's views into an IpcLockGuestListActivity. The constructor stores the
 * back button, title and recycler view on the activity, and sends clicks on the back and add-guest
 * views to its UIClick. unbind nulls those fields, detaches both listeners and may run only once.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IpcLockGuestListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private IpcLockGuestListActivity target;

  private View toolbarBackView;

  /**
   * The add-guest button has no activity field, so it is kept here only so its listener can be
   * detached.
   */
  private View addGuestBtnView;

  @UiThread
  public IpcLockGuestListActivity_ViewBinding(final IpcLockGuestListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Fails with the same kind of error if the view is missing or is not a RecyclerView.
    target.guestRecyclerView = Utils.findRequiredViewAsType(source, IdRes.smart_lock_guest_list_recyclerView, "field 'guestRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, IdRes.add_guest_btn, "method 'UIClick'");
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
    IpcLockGuestListActivity target = this.target;
    // The target is read into a local before it is cleared, so the activity's fields can still be
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.guestRecyclerView = null;

    // Removing the listeners releases the activity that each anonymous listener captures.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    addGuestBtnView.setOnClickListener(null);
    addGuestBtnView = null;
  }
}
