/*
 * Looks up each of MsgTabFragment's five bound views by id in the source view and stores it in the
 * matching field; unbind nulls the same five fields. findRequiredViewAsType receives a field
 * description for the error it raises when a view is absent or of the wrong type.
 */
package com.callatro.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws IllegalStateException. After
    // unbind, the fragment's handlers that test msgEdit for null skip their view updates.
    this.target = null;

    target.msgEditCancel = null;
    target.msgEdit = null;
    target.msgEditPickAll = null;
    target.viewPagerMsgs = null;
    target.toolBarTitle = null;
  }
}
