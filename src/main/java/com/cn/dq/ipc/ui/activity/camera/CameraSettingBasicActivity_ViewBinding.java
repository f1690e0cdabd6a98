/*
 * Binds the views of a CameraSettingBasicActivity to its fields and sends clicks on five of them
 * to the activity's UIClick method. The constructor looks up each view by id inside a source view,
 * casts it to the field's type and stores it on the target. Each clickable view is also kept here
 * so that unbind can detach its listener. unbind must follow the constructor and may run only
 * once: it nulls the target's view fields and listeners, and a second call throws.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class CameraSettingBasicActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private CameraSettingBasicActivity target;

  /**
   * This and the other View fields exist only so unbind can remove the click listener that the
   * constructor set.
   */
  private View toolbarBackView;

  private View setTimezoneBtnView;

  private View rlCamRecordSettingView;

  private View setNightVisionView;

  private View rlFlashingView;

  @UiThread
  public CameraSettingBasicActivity_ViewBinding(CameraSettingBasicActivity target) {
    // The decor view is the root of the activity's window, so every id in the activity's layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingBasicActivity_ViewBinding(final CameraSettingBasicActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is absent from source this throws, and the description text goes into the message
    // so the failing field and method can be identified.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    // castView throws if the view found is not an ImageView, so the layout and the field's
    // declared type must agree.
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables
    // clicks after the previous one, so a quick double tap calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so UIClick can tell the five sources apart,
        // presumably by id.
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Both switches are bound without a click listener, so unbind only nulls these fields.
    target.horizontalReversalSwitch = Utils.findRequiredViewAsType(source, R.id.horizontal_reversal_switch, "field 'horizontalReversalSwitch'", SwitchView.class);
    target.verticalReversalSwitch = Utils.findRequiredViewAsType(source, R.id.vertical_reversal_switch, "field 'verticalReversalSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.set_timezone_btn, "field 'setTimezoneBtn' and method 'UIClick'");
    target.setTimezoneBtn = Utils.castView(view, R.id.set_timezone_btn, "field 'setTimezoneBtn'", RelativeLayout.class);
    setTimezoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.recordSetting = Utils.findRequiredViewAsType(source, R.id.record_setting, "field 'recordSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cam_record_setting, "field 'rlCamRecordSetting' and method 'UIClick'");
    target.rlCamRecordSetting = Utils.castView(view, R.id.rl_cam_record_setting, "field 'rlCamRecordSetting'", RelativeLayout.class);
    rlCamRecordSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_night_vision, "field 'setNightVision' and method 'UIClick'");
    target.setNightVision = Utils.castView(view, R.id.set_night_vision, "field 'setNightVision'", RelativeLayout.class);
    setNightVisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.tvFlashing = Utils.findRequiredViewAsType(source, R.id.tv_flashing, "field 'tvFlashing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_flashing, "field 'rlFlashing' and method 'UIClick'");
    target.rlFlashing = Utils.castView(view, R.id.rl_flashing, "field 'rlFlashing'", RelativeLayout.class);
    rlFlashingView = view;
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
    CameraSettingBasicActivity target = this.target;
    // Guards against a double unbind, which would otherwise fail later on the already-nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call sees null and throws instead of touching released views.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.horizontalReversalSwitch = null;
    target.verticalReversalSwitch = null;
    target.setTimezoneBtn = null;
    target.recordSetting = null;
    target.rlCamRecordSetting = null;
    target.setNightVision = null;
    target.tvFlashing = null;
    target.rlFlashing = null;

    // The anonymous listener captures target, so leaving it on the view would keep the activity
    // reachable through its views.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    setTimezoneBtnView.setOnClickListener(null);
    setTimezoneBtnView = null;
    rlCamRecordSettingView.setOnClickListener(null);
    rlCamRecordSettingView = null;
    setNightVisionView.setOnClickListener(null);
    setNightVisionView = null;
    rlFlashingView.setOnClickListener(null);
    rlFlashingView = null;
  }
}
