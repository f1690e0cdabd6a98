/*
 * Binds every @BindView field of BaseMsgFragment to its view, found by resource id under the given
 * root view. The constructor fills all thirteen fields, and unbind sets them back to null. Each
 * lookup through Utils fails with an exception naming the field when the view is missing or has
 * the wrong type, so a layout without any of these ids cannot be bound. unbind may run only once
 * per binding.
 */
package com.callatro.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.dropdownview.DropdownButton;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BaseMsgFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private BaseMsgFragment target;

  /**
   * Must run on the UI thread, after the layout holding these ids has been inflated into source.
   */
  @UiThread
  public BaseMsgFragment_ViewBinding(BaseMsgFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.msgRecyclerView =
        Utils.findRequiredViewAsType(source, Resources.recycler_view, "field 'msgRecyclerView'",
            RecyclerView.class);
    target.msgRefreshLayout =
        Utils.findRequiredViewAsType(source, Resources.refresh_layout, "field 'msgRefreshLayout'",
            SwipeRefreshLayout.class);
    target.msgFabTop = Utils.findRequiredViewAsType(source, Resources.msg_fab_top,
        "field 'msgFabTop'", FloatingActionButton.class);
    target.msgBottomDeleteLayout =
        Utils.findRequiredViewAsType(source, Resources.msg_bottom_delete_layout, "field 'msgBottomDeleteLayout'",
            RelativeLayout.class);
    target.msgDeleteBtn = Utils.findRequiredViewAsType(source, Resources.msg_delete_btn,
        "field 'msgDeleteBtn'", ImageView.class);
    target.cameraPickerBtn = Utils.findRequiredViewAsType(source, Resources.camera_picker,
        "field 'cameraPickerBtn'", DropdownButton.class);
    target.motionTypePickerBtn = Utils.findRequiredViewAsType(source, Resources.motion_type_picker,
        "field 'motionTypePickerBtn'", DropdownButton.class);
    target.motionTimePickerBtn = Utils.findRequiredViewAsType(source, Resources.motion_time_picker,
        "field 'motionTimePickerBtn'", DropdownButton.class);
    target.tabPickerLayout = Utils.findRequiredViewAsType(source, Resources.tab_picker_layout,
        "field 'tabPickerLayout'", LinearLayout.class);
    target.dropdownCameraListView =
        Utils.findRequiredViewAsType(source, Resources.dropdownCameraListView, "field 'dropdownCameraListView'",
            DropdownListView.class);
    target.dropdownMotionTypeListView = Utils.findRequiredViewAsType(source, Resources.dropdownMotionTypeListView,
        "field 'dropdownMotionTypeListView'", DropdownListView.class);
    target.dropdownCalendarView =
        Utils.findRequiredViewAsType(source, Resources.dropdownCalendarView, "field 'dropdownCalendarView'",
            DropdownListView.class);
    // mask is a plain View, so only presence is checked, with no type cast.
    target.mask = Utils.findRequiredView(source, Resources.mask, "field 'mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMsgFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding does not keep the
    // fragment alive after unbind.
    this.target = null;

    // After this the fragment's null checks (for example on msgRefreshLayout and msgFabTop) skip
    // work on views that no longer exist.
    target.msgRecyclerView = null;
    target.msgRefreshLayout = null;
    target.msgFabTop = null;
    target.msgBottomDeleteLayout = null;
    target.msgDeleteBtn = null;
    target.cameraPickerBtn = null;
    target.motionTypePickerBtn = null;
    target.motionTimePickerBtn = null;
    target.tabPickerLayout = null;
    target.dropdownCameraListView = null;
    target.dropdownMotionTypeListView = null;
    target.dropdownCalendarView = null;
    target.mask = null;
  }
}
