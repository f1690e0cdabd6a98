/*
 * Binds the fragment's three view fields from the inflated layout and routes debounced clicks on
 * the top button to UIonClick. unbind nulls those fields and the stored click view, and a second
 * call throws IllegalStateException.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraAccessMsgFragment_ViewBinding<T extends CameraAccessMsgFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been nulled.
   */
  private View fabTopView;

  @UiThread
  public CameraAccessMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.accessMsgRecyclerView = Utils.findRequiredViewAsType(source, R.id.access_msg_recyclerView, "field 'accessMsgRecyclerView'", RecyclerView.class);
    target.accessMsgSwipeLayout = Utils.findRequiredViewAsType(source, R.id.access_msg_swipeLayout, "field 'accessMsgSwipeLayout'", SwipeRefreshLayout.class);
    View view;
    // Looked up once, then used both as the typed field and as the click source.
    view = Utils.findRequiredView(source, R.id.access_msg_fab_top, "field 'accessMsgFabTop' and method 'UIonClick'");
    target.accessMsgFabTop = Utils.castView(view, R.id.access_msg_fab_top, "field 'accessMsgFabTop'", FloatingActionButton.class);
    fabTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accessMsgRecyclerView = null;
    target.accessMsgSwipeLayout = null;
    target.accessMsgFabTop = null;

    fabTopView.setOnClickListener(null);
    fabTopView = null;
    this.target = null;
  }
}
