/*
 * ButterKnife binding for CameraPlayRemoteMachineControlView. The constructor looks up each
 * required view in source, stores it in the target's public fields, and routes the two preset
 * buttons' clicks to target.UIClick through ButterKnife's debouncing listener. unbind() reverses
 * this by nulling the fields, removing both listeners and clearing target, so a second unbind
 * throws IllegalStateException.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.RemoteControlMenu;

public class CameraPlayRemoteMachineControlView_ViewBinding implements Unbinder {
  private CameraPlayRemoteMachineControlView target;

  private View savePtzPointView;
  private View gotoPtzPointView;

  @UiThread
  public CameraPlayRemoteMachineControlView_ViewBinding(CameraPlayRemoteMachineControlView target) {
    // The single-argument form searches the target view's own hierarchy for the ids.
    this(target, target);
  }

  @UiThread
  public CameraPlayRemoteMachineControlView_ViewBinding(final CameraPlayRemoteMachineControlView target,
      View source) {
    this.target = target;

    View view;
    target.ptzLayout = Utils.findRequiredViewAsType(source, R.id.ptz_layout, "field 'ptzLayout'", RelativeLayout.class);
    target.ptzControl = Utils.findRequiredViewAsType(source, R.id.ptz_control, "field 'ptzControl'", RemoteControlMenu.class);
    target.ptzCruiseHorizontal = Utils.findRequiredViewAsType(source, R.id.ptzCruiseHorizontal, "field 'ptzCruiseHorizontal'", ImageView.class);
    target.ptzCruiseVeretical = Utils.findRequiredViewAsType(source, R.id.ptzCruiseVeretical, "field 'ptzCruiseVeretical'", ImageView.class);
    // findRequiredView throws if the id is missing, naming both the field and the method in its
    // message.
    view = Utils.findRequiredView(source, R.id.save_ptz_point, "field 'savePtzPoint' and method 'UIClick'");
    target.savePtzPoint = Utils.castView(view, R.id.save_ptz_point, "field 'savePtzPoint'", ImageView.class);
    savePtzPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_ptz_point, "field 'gotoPtzPoint' and method 'UIClick'");
    target.gotoPtzPoint = Utils.castView(view, R.id.goto_ptz_point, "field 'gotoPtzPoint'", ImageView.class);
    gotoPtzPointView = view;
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
    CameraPlayRemoteMachineControlView target = this.target;
    // target doubles as the "still bound" marker. Clearing it before anything else makes every
    // later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptzLayout = null;
    target.ptzControl = null;
    target.ptzCruiseHorizontal = null;
    target.ptzCruiseVeretical = null;
    target.savePtzPoint = null;
    target.gotoPtzPoint = null;

    // The listeners are removed through the views kept here rather than the target's fields,
    // because those fields have just been set to null.
    savePtzPointView.setOnClickListener(null);
    savePtzPointView = null;
    gotoPtzPointView.setOnClickListener(null);
    gotoPtzPointView = null;
  }
}
