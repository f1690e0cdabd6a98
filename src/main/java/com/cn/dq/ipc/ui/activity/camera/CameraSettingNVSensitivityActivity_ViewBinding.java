/*
 * Binds the activity's toolbar and night vision views to its annotated fields and routes clicks on
 * the back arrow and both rows to UIClick. unbind clears those fields and listeners and may be
 * called only once.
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

public class CameraSettingNVSensitivityActivity_ViewBinding implements Unbinder {
  private CameraSettingNVSensitivityActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners.
   */
  private View view2131755294;

  private View view2131755452;

  private View view2131755455;

  @UiThread
  public CameraSettingNVSensitivityActivity_ViewBinding(
      CameraSettingNVSensitivityActivity target) {
    // Binds against the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingNVSensitivityActivity_ViewBinding(
      final CameraSettingNVSensitivityActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming the field and method if the view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    // The DebouncingOnClickListener wrapper ignores rapid repeat clicks before forwarding to
    // UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.nightModeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.air_mode_hidden_txt, "field 'nightModeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.night_mode_btn, "field 'airModeHiddenBtn' and method 'UIClick'");
    target.airModeHiddenBtn = Utils.castView(view, R.id.night_mode_btn, "field 'airModeHiddenBtn'", RelativeLayout.class);
    view2131755452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.nightSensitivityHiddenTxt = Utils.findRequiredViewAsType(source, R.id.night_sensitivity_hidden_txt, "field 'nightSensitivityHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn' and method 'UIClick'");
    target.nightSensitivityBtn = Utils.castView(view, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn'", RelativeLayout.class);
    view2131755455 = view;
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
    CameraSettingNVSensitivityActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.nightModeHiddenTxt = null;
    target.airModeHiddenBtn = null;
    target.nightSensitivityHiddenTxt = null;
    target.nightSensitivityBtn = null;

    // Removes the click listeners so the views no longer call back into the activity.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
    view2131755455.setOnClickListener(null);
    view2131755455 = null;
  }
}
