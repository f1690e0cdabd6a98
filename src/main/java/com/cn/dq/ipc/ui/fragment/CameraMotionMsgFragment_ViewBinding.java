/*
 * Attaches a CameraMotionMsgFragment to the views in its layout. The constructor resolves five
 * views by id under source and writes them into the fragment. It wires the top button and the
 * delete icon so that both call the fragment's onClick. unbind undoes the wiring in reverse roles:
 * fragment fields first, then the two listeners, then the target itself.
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

public class CameraMotionMsgFragment_ViewBinding<T extends CameraMotionMsgFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; unbind uses a null value here to reject a
   * second call.
   */
  protected T target;

  /**
   * Keeps the view behind target.fabTop so unbind can clear its listener after the fragment field
   * is already null.
   */
  private View viewMotionMsgFabTop;

  private View viewMotionMsgDeleteMsg;

  @UiThread
  public CameraMotionMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, because a missing id here breaks both;
    // findRequiredView then throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.motion_msg_fab_top, "field 'fabTop' and method 'onClick'");
    target.fabTop = Utils.castView(view, R.id.motion_msg_fab_top, "field 'fabTop'", FloatingActionButton.class);
    viewMotionMsgFabTop = view;
    // The anonymous listener reaches the fragment through the final target parameter and holds it
    // until unbind sets the listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.motionMsgRecyclerView = Utils.findRequiredViewAsType(source, R.id.motion_msg_recyclerView, "field 'motionMsgRecyclerView'", RecyclerView.class);
    target.motionMsgSwipeLayout = Utils.findRequiredViewAsType(source, R.id.motion_msg_swipeLayout, "field 'motionMsgSwipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.motion_msg_delete_msg, "field 'motionMsgDeleteMsg' and method 'onClick'");
    target.motionMsgDeleteMsg = Utils.castView(view, R.id.motion_msg_delete_msg, "field 'motionMsgDeleteMsg'", ImageView.class);
    viewMotionMsgDeleteMsg = view;
    // Same onClick as the top button, so the fragment must distinguish the two by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.motionMsgBottomDeleteLayout = Utils.findRequiredViewAsType(source, R.id.motion_msg_bottom_delete_layout, "field 'motionMsgBottomDeleteLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind ends by nulling this.target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fabTop = null;
    target.motionMsgRecyclerView = null;
    target.motionMsgSwipeLayout = null;
    target.motionMsgDeleteMsg = null;
    target.motionMsgBottomDeleteLayout = null;

    viewMotionMsgFabTop.setOnClickListener(null);
    viewMotionMsgFabTop = null;
    viewMotionMsgDeleteMsg.setOnClickListener(null);
    viewMotionMsgDeleteMsg = null;

    this.target = null;
  }
}
