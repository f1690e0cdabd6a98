/*
 * Binds a CameraTimeZoneActivity layout to the activity's fields and sends clicks on the back icon
 * and the set-timezone button to its onClick method; unbind reverses all of it. The constructor
 * needs the inflated layout as source and runs on the UI thread. unbind works once: it clears
 * target, so a second call throws.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraTimeZoneActivity_ViewBinding<T extends CameraTimeZoneActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view instance that received it.
   */
  private View toolbarBackView;

  private View setTimezoneBtnView;

  @UiThread
  public CameraTimeZoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such id, and the exception carries this
    // description, so a missing or renamed id fails at bind time.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Butter Knife's debouncing listener drops a second click arriving in the same frame, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeZoneTitle = Utils.findRequiredViewAsType(source, R.id.time_zone_title, "field 'timeZoneTitle'", TextView.class);
    target.timeZone = Utils.findRequiredViewAsType(source, R.id.time_zone, "field 'timeZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_timezone_btn, "field 'setTimezoneBtn' and method 'onClick'");
    target.setTimezoneBtn = Utils.castView(view, R.id.set_timezone_btn, "field 'setTimezoneBtn'", TextView.class);
    setTimezoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeZoneTitle = null;
    target.timeZone = null;
    target.setTimezoneBtn = null;

    // The listener is removed before the reference is dropped because the anonymous listener
    // captures target and would keep the activity reachable through the view.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setTimezoneBtnView.setOnClickListener(null);
    setTimezoneBtnView = null;

    this.target = null;
  }
}
