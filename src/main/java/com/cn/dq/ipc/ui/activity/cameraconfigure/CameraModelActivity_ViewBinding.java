/*
 * Binds CameraModelActivity's title and attaches a click listener to each of its seven entries.
 * Each listener forwards to UIClick, which switches on the view id. Each clickable view is kept in
 * its own field so unbind can remove the listener and drop the reference.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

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
   * Holds the back button found below; the others hold the six model entries in the order they are
   * bound.
   */
  private View view2131755294;

  private View view2131755434;

  private View view2131755435;

  private View view2131755436;

  private View view2131755437;

  private View view2131755438;

  private View view2131755439;

  @UiThread
  public CameraModelActivity_ViewBinding(CameraModelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraModelActivity_ViewBinding(final CameraModelActivity target, View source) {
    // The parameter target is final because the anonymous listeners below capture it.
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // findRequiredView throws if the id is absent, so the layout must contain every entry that
    // UIClick handles.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    view2131755294 = view;
    // DebouncingOnClickListener drops further taps that arrive before the main thread re-enables
    // clicks, so a fast double tap starts only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ptz_camera, "method 'UIClick'");
    view2131755434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cube_camera, "method 'UIClick'");
    view2131755435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_box_camera, "method 'UIClick'");
    view2131755436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wire_free_battery_camera, "method 'UIClick'");
    view2131755437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Both doorbell entries get identical listeners; UIClick maps them to the same model type.
    view = Utils.findRequiredView(source, R.id.layout_battery_door_bell_1, "method 'UIClick'");
    view2131755438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_battery_door_bell_2, "method 'UIClick'");
    view2131755439 = view;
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
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Listeners are removed before each field is cleared, since the views could otherwise keep
    // calling UIClick on the activity after unbind.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755434.setOnClickListener(null);
    view2131755434 = null;
    view2131755435.setOnClickListener(null);
    view2131755435 = null;
    view2131755436.setOnClickListener(null);
    view2131755436 = null;
    view2131755437.setOnClickListener(null);
    view2131755437 = null;
    view2131755438.setOnClickListener(null);
    view2131755438 = null;
    view2131755439.setOnClickListener(null);
    view2131755439 = null;
  }
}
