/*
 * Attaches CameraMotionDetectionActivity's view fields to views found in the source layout and
 * sends clicks on two of them to the activity's onClick. unbind undoes both parts. The constructor
 * keeps the two clickable views in its own fields because unbind must remove their listeners after
 * the activity's references are already nulled. The binding is meant to be constructed once and
 * unbound once.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

/**
 * Generic over T so that a subclass of the activity can be bound by the same code; target stays
 * set until unbind clears it.
 */
public class CameraMotionDetectionActivity_ViewBinding<T extends CameraMotionDetectionActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  private View motionTimeSettingView;

  @UiThread
  public CameraMotionDetectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is absent, so a layout
    // without toolbar_back fails here instead of later on a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession. Both wired views call
    // the same target.onClick, which has to tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.human_motion_rv = Utils.findRequiredViewAsType(source, R.id.human_motion_recyclerView, "field 'human_motion_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.motion_time_setting, "field 'motionTimeSetting' and method 'onClick'");
    target.motionTimeSetting = Utils.castView(view, R.id.motion_time_setting, "field 'motionTimeSetting'", RelativeLayout.class);
    motionTimeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.motionTime = Utils.findRequiredViewAsType(source, R.id.motion_time, "field 'motionTime'", TextView.class);
    target.motionTimeView = Utils.findRequiredView(source, R.id.motion_time_view, "field 'motionTimeView'");
    target.cry_motion_rv = Utils.findRequiredViewAsType(source, R.id.cry_motion_recyclerView, "field 'cry_motion_rv'", RecyclerView.class);
    target.alarmTimeLayout = Utils.findRequiredViewAsType(source, R.id.alarm_time_layout, "field 'alarmTimeLayout'", LinearLayout.class);
    target.cryingSetLayout = Utils.findRequiredViewAsType(source, R.id.crying_set_layout, "field 'cryingSetLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.human_motion_rv = null;
    target.motionTimeSetting = null;
    target.motionTime = null;
    target.motionTimeView = null;
    target.cry_motion_rv = null;
    target.alarmTimeLayout = null;
    target.cryingSetLayout = null;

    // Listeners are cleared through the saved views because the matching target fields were set to
    // null just above.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    motionTimeSettingView.setOnClickListener(null);
    motionTimeSettingView = null;

    this.target = null;
  }
}
