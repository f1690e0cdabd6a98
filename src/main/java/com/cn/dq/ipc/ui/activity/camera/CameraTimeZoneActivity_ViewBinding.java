/*
 * Ties CameraTimeZoneActivity's views to layout ids and sends clicks on the back button and the
 * set-timezone button to the activity's onClick. The title, time zone heading and time zone text
 * are stored without listeners. unbind nulls every field and removes both listeners, and may run
 * only once.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraTimeZoneActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind throws because of this.
   */
  private CameraTimeZoneActivity target;

  /**
   * Both view fields keep clickable views so unbind can remove their listeners.
   */
  private View toolbarBackView;

  private View setTimezoneBtnView;

  @UiThread
  public CameraTimeZoneActivity_ViewBinding(CameraTimeZoneActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraTimeZoneActivity_ViewBinding(final CameraTimeZoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws if toolbar_back is missing; the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Debounced, so repeated taps are dropped while one click is in progress.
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
    // Cast to TextView, so a layout that puts a different view type at this id fails here.
    target.setTimezoneBtn = Utils.castView(view, R.id.set_timezone_btn, "field 'setTimezoneBtn'", TextView.class);
    setTimezoneBtnView = view;
    // Shares onClick with the back button; the activity tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraTimeZoneActivity target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeZoneTitle = null;
    target.timeZone = null;
    target.setTimezoneBtn = null;

    // Both listeners are removed before their references are dropped.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setTimezoneBtnView.setOnClickListener(null);
    setTimezoneBtnView = null;
  }
}
