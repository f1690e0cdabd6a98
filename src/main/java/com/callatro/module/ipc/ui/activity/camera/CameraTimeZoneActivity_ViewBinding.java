/*
 * ButterKnife binding for CameraTimeZoneActivity. The constructor finds five required views in
 * source and assigns them to the activity's fields. It routes clicks on the back view and the
 * set-timezone view to target.onClick through debouncing listeners, and unbind undoes all of it.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.camera.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraTimeZoneActivity_ViewBinding implements Unbinder {
  private CameraTimeZoneActivity target;

  private View toolbarBackView;
  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View setTimezoneView;

  @UiThread
  public CameraTimeZoneActivity_ViewBinding(CameraTimeZoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so onClick is
    // not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeZoneTitle = Utils.findRequiredViewAsType(source, R.id.time_zone_title, "field 'timeZoneTitle'", TextView.class);
    target.timeZone = Utils.findRequiredViewAsType(source, R.id.time_zone, "field 'timeZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_timezone_btn, "field 'setTimezoneBtn' and method 'onClick'");
    target.setTimezoneBtn = Utils.castView(view, R.id.set_timezone_btn, "field 'setTimezoneBtn'", TextView.class);
    setTimezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraTimeZoneActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.timeZoneTitle = null;
    target.timeZone = null;
    target.setTimezoneBtn = null;

    // Clearing the listeners drops their references to the activity held by the anonymous classes.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setTimezoneView.setOnClickListener(null);
    setTimezoneView = null;
  }
}
