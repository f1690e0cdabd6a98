/*
 * Binds MsgTabFragment's toolbar and pager fields to views in the inflated layout by id, and
 * clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, so a layout
 * missing any of these ids fails at bind time rather than leaving a null field.
 */
package com.cn.dq.ipc.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class MsgTabFragment_ViewBinding implements Unbinder {
  private MsgTabFragment target;

  @UiThread
  public MsgTabFragment_ViewBinding(MsgTabFragment target, View source) {
    this.target = target;

    target.msgEditCancel = Utils.findRequiredViewAsType(source, R.id.msg_edit_cancel, "field 'msgEditCancel'", TextView.class);
    target.msgEdit = Utils.findRequiredViewAsType(source, R.id.msg_edit, "field 'msgEdit'", ImageView.class);
    target.msgEditPickAll = Utils.findRequiredViewAsType(source, R.id.msg_edit_pick_all, "field 'msgEditPickAll'", TextView.class);
    target.viewPagerMsgs = Utils.findRequiredViewAsType(source, R.id.view_pager_msgs, "field 'viewPagerMsgs'", ViewPager.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgTabFragment target = this.target;
    // The target is cleared before the fields, so a second unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgEditCancel = null;
    target.msgEdit = null;
    target.msgEditPickAll = null;
    target.viewPagerMsgs = null;
    target.toolBarTitle = null;
  }
}
