/*
 * Fills the view fields of a CameraSettingInternetActivity from a source view and routes clicks on
 * the toolbar back button, night_mode_btn and night_sensitivity_btn to its onViewClicked. The
 * constructor assigns eight fields. Only the three clickable views are also kept here, so unbind
 * can detach their listeners. Each lookup is independent, so the order of the steps does not
 * matter. unbind must follow construction and may run only once.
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

public class CameraSettingInternetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CameraSettingInternetActivity target;

  /**
   * This and the next two fields are kept only so unbind can clear their click listeners.
   */
  private View toolbarBackView;

  private View nightModeBtnView;

  private View nightSensitivityBtnView;

  @UiThread
  public CameraSettingInternetActivity_ViewBinding(CameraSettingInternetActivity target) {
    // Searching from the window's decor view finds any id in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingInternetActivity_ViewBinding(final CameraSettingInternetActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with this description in its message if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a second tap that arrives before clicks are re-enabled on the
    // main thread, so a double tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.airModeHiddenTxt = Utils.findRequiredViewAsType(source, R.id.air_mode_hidden_txt, "field 'airModeHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.night_mode_btn, "field 'nightModeBtn' and method 'onViewClicked'");
    target.nightModeBtn = Utils.castView(view, R.id.night_mode_btn, "field 'nightModeBtn'", RelativeLayout.class);
    nightModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nightSensitivityHiddenTxt = Utils.findRequiredViewAsType(source, R.id.night_sensitivity_hidden_txt, "field 'nightSensitivityHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn' and method 'onViewClicked'");
    target.nightSensitivityBtn = Utils.castView(view, R.id.night_sensitivity_btn, "field 'nightSensitivityBtn'", RelativeLayout.class);
    nightSensitivityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two label TextViews are bound after the clickable rows. initView relies on them being
    // set before it rewrites their text.
    target.tvAirMode = Utils.findRequiredViewAsType(source, R.id.tv_air_mode, "field 'tvAirMode'", TextView.class);
    target.tvNightSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_night_sensitivity, "field 'tvNightSensitivity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingInternetActivity target = this.target;
    // Throws on a second call rather than failing on the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.airModeHiddenTxt = null;
    target.nightModeBtn = null;
    target.nightSensitivityHiddenTxt = null;
    target.nightSensitivityBtn = null;
    target.tvAirMode = null;
    target.tvNightSensitivity = null;

    // Removes the listener that captured target, so the views no longer reference the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    nightModeBtnView.setOnClickListener(null);
    nightModeBtnView = null;
    nightSensitivityBtnView.setOnClickListener(null);
    nightSensitivityBtnView = null;
  }
}
