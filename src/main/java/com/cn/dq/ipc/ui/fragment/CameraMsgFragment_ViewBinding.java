/*
 * Binds a CameraMsgFragment to its layout. The constructor finds fourteen views by id under source
 * and stores each in a fragment field. Seven of them (the toolbar, the edit, cancel and pick-all
 * controls, and the three message tabs) get listeners that all call the fragment's UIClick. For
 * each of these seven, the view is also kept in a private field. unbind uses those copies to
 * detach the listeners after it has nulled the fragment fields, and it ends by clearing the
 * target. As a result, one instance supports exactly one bind and one unbind.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraMsgFragment_ViewBinding<T extends CameraMsgFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it last and checks it first to refuse a second call.
   */
  protected T target;

  /**
   * This field and the six after it each hold a clickable view. They survive the clearing of the
   * matching fragment fields so unbind can remove the listeners.
   */
  private View viewToolbarMsg;

  private View viewMsgEdit;

  private View viewMsgEditCancel;

  private View viewMsgEditPickAll;

  private View viewTvMotionMsg;

  private View viewTvCryMsg;

  private View viewTvAccessRecordsMsg;

  @UiThread
  public CameraMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.ivMes = Utils.findRequiredViewAsType(source, R.id.iv_mes, "field 'ivMes'", ImageView.class);
    target.ivMaster = Utils.findRequiredViewAsType(source, R.id.iv_master, "field 'ivMaster'", ImageView.class);
    // findRequiredView throws IllegalStateException with this description if the id is missing;
    // castView does the same if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.toolbar_msg, "field 'toolbarMsg' and method 'UIClick'");
    target.toolbarMsg = Utils.castView(view, R.id.toolbar_msg, "field 'toolbarMsg'", RelativeLayout.class);
    viewToolbarMsg = view;
    // Each of the seven listeners captures the final target and calls the same UIClick. The
    // fragment therefore has to branch on v's id, and it stays referenced by these views until
    // unbind clears them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_edit, "field 'msgEdit' and method 'UIClick'");
    target.msgEdit = Utils.castView(view, R.id.msg_edit, "field 'msgEdit'", ImageView.class);
    viewMsgEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_edit_cancel, "field 'msgEditCancel' and method 'UIClick'");
    target.msgEditCancel = Utils.castView(view, R.id.msg_edit_cancel, "field 'msgEditCancel'", TextView.class);
    viewMsgEditCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_edit_pick_all, "field 'msgEditPickAll' and method 'UIClick'");
    target.msgEditPickAll = Utils.castView(view, R.id.msg_edit_pick_all, "field 'msgEditPickAll'", TextView.class);
    viewMsgEditPickAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_motion_msg, "field 'tvMotionMsg' and method 'UIClick'");
    target.tvMotionMsg = Utils.castView(view, R.id.tv_motion_msg, "field 'tvMotionMsg'", TextView.class);
    viewTvMotionMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cry_msg, "field 'tvCryMsg' and method 'UIClick'");
    target.tvCryMsg = Utils.castView(view, R.id.tv_cry_msg, "field 'tvCryMsg'", TextView.class);
    viewTvCryMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The field and private-copy names differ here (tvAccessMsg and viewTvAccessRecordsMsg) but
    // both hold the view with id tv_access_records_msg.
    view = Utils.findRequiredView(source, R.id.tv_access_records_msg, "field 'tvAccessMsg' and method 'UIClick'");
    target.tvAccessMsg = Utils.castView(view, R.id.tv_access_records_msg, "field 'tvAccessMsg'", TextView.class);
    viewTvAccessRecordsMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // These three are bound as plain View with no type check, so any view class under these ids is
    // accepted; none gets a listener.
    target.motionMsgView = Utils.findRequiredView(source, R.id.motion_msg_view, "field 'motionMsgView'");
    target.cryMsgView = Utils.findRequiredView(source, R.id.cry_msg_view, "field 'cryMsgView'");
    target.accessMsgView = Utils.findRequiredView(source, R.id.access_msg_view, "field 'accessMsgView'");
    // The last lookup; if any earlier lookup threw, the fields set before it stay assigned on the
    // fragment.
    target.tvAccessRecordsLayout = Utils.findRequiredViewAsType(source, R.id.tv_access_records_layout, "field 'tvAccessRecordsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Second call ends here because the first one nulls this.target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarTitle = null;
    target.ivMes = null;
    target.ivMaster = null;
    target.toolbarMsg = null;
    target.msgEdit = null;
    target.msgEditCancel = null;
    target.msgEditPickAll = null;
    target.tvMotionMsg = null;
    target.tvCryMsg = null;
    target.tvAccessMsg = null;
    target.motionMsgView = null;
    target.cryMsgView = null;
    target.accessMsgView = null;
    target.tvAccessRecordsLayout = null;

    // The listeners are removed only after the fourteen fragment fields are cleared, so these
    // private copies are the only remaining handles to the seven clickable views.
    viewToolbarMsg.setOnClickListener(null);
    viewToolbarMsg = null;
    viewMsgEdit.setOnClickListener(null);
    viewMsgEdit = null;
    viewMsgEditCancel.setOnClickListener(null);
    viewMsgEditCancel = null;
    viewMsgEditPickAll.setOnClickListener(null);
    viewMsgEditPickAll = null;
    viewTvMotionMsg.setOnClickListener(null);
    viewTvMotionMsg = null;
    viewTvCryMsg.setOnClickListener(null);
    viewTvCryMsg = null;
    viewTvAccessRecordsMsg.setOnClickListener(null);
    viewTvAccessRecordsMsg = null;

    // Done last, so the null check at the top of unbind detects a repeated call.
    this.target = null;
  }
}
