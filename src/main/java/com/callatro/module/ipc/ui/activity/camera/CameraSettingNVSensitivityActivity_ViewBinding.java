/*
 * Wires the night-vision sensitivity screen's views to its activity. The constructor looks up each
 * required view in the source layout by id, casts it and stores it in the activity's fields. It
 * puts debounced click listeners on the back icon and the two setting rows, and all of them call
 * the activity's UIClick with the clicked view. unbind reverses this once, clearing every field
 * and listener so the activity no longer holds the views, and a second call throws.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 夜视灵敏度
 */
public class CameraSettingNVSensitivityActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CameraSettingNVSensitivityActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after those fields are cleared.
   */
  private View toolbarBackView;

  private View nightModeBtnView;

  private View nightSensitivityBtnView;

  @UiThread
  public CameraSettingNVSensitivityActivity_ViewBinding(final CameraSettingNVSensitivityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description string if the id is missing from the layout,
    // and castView does the same for a wrong view type, so a layout change fails here at bind
    // time.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debounced listener passes the clicked view p0 to UIClick; the same method serves all
    // three clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.nightModeHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.air_mode_hidden_txt, "field 'nightModeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.night_mode_btn, "field 'airModeHiddenBtn' and method 'UIClick'");
    target.airModeHiddenBtn = Utils.castView(view, IdRes.night_mode_btn, "field 'airModeHiddenBtn'", RelativeLayout.class);
    nightModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.nightSensitivityHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.night_sensitivity_hidden_txt, "field 'nightSensitivityHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.night_sensitivity_btn, "field 'nightSensitivityBtn' and method 'UIClick'");
    target.nightSensitivityBtn = Utils.castView(view, IdRes.night_sensitivity_btn, "field 'nightSensitivityBtn'", RelativeLayout.class);
    nightSensitivityBtnView = view;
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
    // Copying target to a local and nulling the field first makes unbind a one-shot call, so any
    // later call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.nightModeHiddenTxt = null;
    target.airModeHiddenBtn = null;
    target.nightSensitivityHiddenTxt = null;
    target.nightSensitivityBtn = null;

    // Listeners are removed through the stored views rather than the activity fields, because
    // those fields were already set to null above.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    nightModeBtnView.setOnClickListener(null);
    nightModeBtnView = null;
    nightSensitivityBtnView.setOnClickListener(null);
    nightSensitivityBtnView = null;
  }
}
