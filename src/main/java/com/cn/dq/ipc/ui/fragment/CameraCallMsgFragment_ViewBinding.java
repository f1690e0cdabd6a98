/*
 * Connects a CameraCallMsgFragment to the views in its layout. The constructor looks up five views
 * by resource id inside the given source view and stores them in the fragment's fields. Clicks on
 * the top button and on the delete icon go to the fragment's onClick. unbind reverses this by
 * nulling those fields and detaching both listeners, so it may be called only once after
 * construction.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraCallMsgFragment_ViewBinding<T extends CameraCallMsgFragment> implements Unbinder {
  /**
   * Set in the constructor and set to null as the last step of unbind, so a null value means the
   * bindings are already cleared.
   */
  protected T target;

  /**
   * Private copy of the view behind target.fabTop; unbind nulls the fragment field first, so this
   * copy is what lets it still remove the listener.
   */
  private View viewCallMsgFabTop;

  private View viewCallMsgDeleteMsg;

  @UiThread
  public CameraCallMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, if the layout lacks
    // the id, so a mismatched layout fails here at bind time.
    view = Utils.findRequiredView(source, R.id.call_msg_fab_top, "field 'fabTop' and method 'onClick'");
    target.fabTop = Utils.castView(view, R.id.call_msg_fab_top, "field 'fabTop'", FloatingActionButton.class);
    viewCallMsgFabTop = view;
    // The listener captures the final target, so the view keeps the fragment reachable until
    // unbind replaces the listener with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.callMsgRecyclerView = Utils.findRequiredViewAsType(source, R.id.call_msg_recyclerView, "field 'callMsgRecyclerView'", RecyclerView.class);
    target.callMsgSwipeLayout = Utils.findRequiredViewAsType(source, R.id.call_msg_swipeLayout, "field 'callMsgSwipeLayout'", SwipeRefreshLayout.class);
    // This listener calls the same onClick as the top button, so onClick must tell the two apart
    // by the id of v.
    view = Utils.findRequiredView(source, R.id.call_msg_delete_msg, "field 'callMsgDeleteMsg' and method 'onClick'");
    target.callMsgDeleteMsg = Utils.castView(view, R.id.call_msg_delete_msg, "field 'callMsgDeleteMsg'", ImageView.class);
    viewCallMsgDeleteMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.callMsgBottomDeleteLayout = Utils.findRequiredViewAsType(source, R.id.call_msg_bottom_delete_layout, "field 'callMsgBottomDeleteLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because this.target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fabTop = null;
    target.callMsgRecyclerView = null;
    target.callMsgSwipeLayout = null;
    target.callMsgDeleteMsg = null;
    target.callMsgBottomDeleteLayout = null;

    viewCallMsgFabTop.setOnClickListener(null);
    viewCallMsgFabTop = null;
    viewCallMsgDeleteMsg.setOnClickListener(null);
    viewCallMsgDeleteMsg = null;

    this.target = null;
  }
}
