/*
 * Binds a RecyclerView and a date TextView from the layout to fields of PhotoFragment; neither
 * gets a click handler. unbind nulls both fields. It works once; a second call finds the target
 * already null and throws.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    // If the id is missing or the view is not a RecyclerView, the lookup throws and names
    // photoGridView in its message.
    target.photoGridView = Utils.findRequiredViewAsType(source, R.id.photo_grid_view, "field 'photoGridView'", RecyclerView.class);
    target.alarmItemDate = Utils.findRequiredViewAsType(source, R.id.alarm_item_date, "field 'alarmItemDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoGridView = null;
    target.alarmItemDate = null;
  }
}
