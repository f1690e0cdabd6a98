/*
 * Binds a CameraCryMsgFragment to its layout. The constructor finds five views by id under source,
 * assigns them to the fragment and sends clicks on the delete icon and the top button to the
 * fragment's onClick. unbind then nulls every bound field, drops both listeners and clears the
 * target. Each instance supports one bind followed by exactly one unbind.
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

public class CameraCryMsgFragment_ViewBinding<T extends CameraCryMsgFragment> implements Unbinder {
  protected T target;

  /**
   * Retained so unbind can still detach the listener after target.cryMsgDeleteMsg has been set to
   * null.
   */
  private View viewCryMsgDeleteMsg;

  private View viewCryMsgFabTop;

  @UiThread
  public CameraCryMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with IllegalStateException if the id is missing or the view is
    // not a RecyclerView, naming the field in the message.
    target.cryMsgRecyclerView = Utils.findRequiredViewAsType(source, R.id.cry_msg_recyclerView, "field 'cryMsgRecyclerView'", RecyclerView.class);
    target.cryMsgSwipeLayout = Utils.findRequiredViewAsType(source, R.id.cry_msg_swipeLayout, "field 'cryMsgSwipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cry_msg_delete_msg, "field 'cryMsgDeleteMsg' and method 'onClick'");
    target.cryMsgDeleteMsg = Utils.castView(view, R.id.cry_msg_delete_msg, "field 'cryMsgDeleteMsg'", ImageView.class);
    viewCryMsgDeleteMsg = view;
    // Both click listeners call target.onClick, so the fragment must branch on v's id; each
    // listener keeps the fragment referenced until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cryMsgBottomDeleteLayout = Utils.findRequiredViewAsType(source, R.id.cry_msg_bottom_delete_layout, "field 'cryMsgBottomDeleteLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cry_msg_fab_top, "field 'cryMsgFabTop' and method 'onClick'");
    target.cryMsgFabTop = Utils.castView(view, R.id.cry_msg_fab_top, "field 'cryMsgFabTop'", FloatingActionButton.class);
    viewCryMsgFabTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a repeated call, since the first call ends by setting this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cryMsgRecyclerView = null;
    target.cryMsgSwipeLayout = null;
    target.cryMsgDeleteMsg = null;
    target.cryMsgBottomDeleteLayout = null;
    target.cryMsgFabTop = null;

    // Listener removal follows the field clearing and uses the private copies, which still hold
    // the views.
    viewCryMsgDeleteMsg.setOnClickListener(null);
    viewCryMsgDeleteMsg = null;
    viewCryMsgFabTop.setOnClickListener(null);
    viewCryMsgFabTop = null;

    this.target = null;
  }
}
