/*
 * Binds CameraModelActivity's title field and routes clicks on six views to its UIClick method.
 * Each clickable view is kept in its own field, so unbind can detach every listener and drop every
 * reference. The constructor must run on the UI thread with the inflated root as source. unbind
 * may be called only once.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraModelActivity_ViewBinding implements Unbinder {
  private CameraModelActivity target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View toolbarBackView;
  private View ptzCameraView;
  private View cubeCameraView;
  private View wireFreeBatteryCameraView;
  private View doorBell1View;
  private View doorBell2View;

  @UiThread
  public CameraModelActivity_ViewBinding(final CameraModelActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Fails with an error naming UIClick if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap triggers one UIClick call,
    // which receives the clicked view and switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ptz_camera, "method 'UIClick'");
    ptzCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cube_camera, "method 'UIClick'");
    cubeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wire_free_battery_camera, "method 'UIClick'");
    wireFreeBatteryCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_battery_door_bell_1, "method 'UIClick'");
    doorBell1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_battery_door_bell_2, "method 'UIClick'");
    doorBell2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraModelActivity target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Listeners are removed before the references are dropped, so stale views no longer call into
    // the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    ptzCameraView.setOnClickListener(null);
    ptzCameraView = null;
    cubeCameraView.setOnClickListener(null);
    cubeCameraView = null;
    wireFreeBatteryCameraView.setOnClickListener(null);
    wireFreeBatteryCameraView = null;
    doorBell1View.setOnClickListener(null);
    doorBell1View = null;
    doorBell2View.setOnClickListener(null);
    doorBell2View = null;
  }
}
