/*
 * Butter Knife view binding for BaseMsgFragment. The constructor looks up each bound view by id
 * inside the source view and assigns it to the matching fragment field. findRequiredViewAsType and
 * findRequiredView fail with an exception naming the field when a view is missing or has the wrong
 * type. unbind nulls every field again, so fragment code must not touch these views after it, and
 * it may be called only once.
 */
package com.cn.dq.ipc.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.dropdownview.DropdownButton;
import com.cn.dq.ipc.widget.dropdownview.DropdownListView;

public class BaseMsgFragment_ViewBinding implements Unbinder {
	/**
	 * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
	 */
	private BaseMsgFragment target;


	@UiThread
	public BaseMsgFragment_ViewBinding(BaseMsgFragment target, View source) {
		this.target = target;

		// The quoted field names appear only in the error message if a lookup fails.
		target.msgRecyclerView = Utils.findRequiredViewAsType(source,
				R.id.recycler_view, "field 'msgRecyclerView'", RecyclerView.class);
		target.msgRefreshLayout = Utils.findRequiredViewAsType(source,
				R.id.refresh_layout, "field 'msgRefreshLayout'", SwipeRefreshLayout.class);
		target.msgFabTop = Utils.findRequiredViewAsType(source,
				R.id.msg_fab_top, "field 'msgFabTop'", FloatingActionButton.class);
		target.msgBottomDeleteLayout = Utils.findRequiredViewAsType(source,
				R.id.msg_bottom_delete_layout, "field 'msgBottomDeleteLayout'", RelativeLayout.class);
		target.msgDeleteBtn = Utils.findRequiredViewAsType(source,
				R.id.msg_delete_btn, "field 'msgDeleteBtn'", ImageView.class);
		target.cameraPickerBtn = Utils.findRequiredViewAsType(source, R.id.camera_picker, "field 'cameraPickerBtn'", DropdownButton.class);
		target.motionTypePickerBtn = Utils.findRequiredViewAsType(source, R.id.motion_type_picker, "field 'motionTypePickerBtn'", DropdownButton.class);
		target.motionTimePickerBtn = Utils.findRequiredViewAsType(source, R.id.motion_time_picker, "field 'motionTimePickerBtn'", DropdownButton.class);
		target.tabPickerLayout  = Utils.findRequiredViewAsType(source, R.id.tab_picker_layout, "field 'tabPickerLayout'", LinearLayout.class);
		target.dropdownCameraListView = Utils.findRequiredViewAsType(source, R.id.dropdownCameraListView, "field 'dropdownCameraListView'", DropdownListView.class);
		target.dropdownMotionTypeListView = Utils.findRequiredViewAsType(source, R.id.dropdownMotionTypeListView, "field 'dropdownMotionTypeListView'", DropdownListView.class);
		target.dropdownCalendarView  = Utils.findRequiredViewAsType(source, R.id.dropdownCalendarView, "field 'dropdownCalendarView'", DropdownListView.class);
		// Uses findRequiredView with no type check, since the mask field is a plain View.
		target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");

	}

	@Override
	@CallSuper
	public void unbind() {
		// Copies the target into a local so the field can be cleared before the views are nulled.
		BaseMsgFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing this first makes any second unbind call throw instead of repeating the work.
		this.target = null;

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
