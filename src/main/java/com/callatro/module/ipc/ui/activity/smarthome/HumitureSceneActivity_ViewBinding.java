/*
 * Butter Knife binding for HumitureSceneActivity. It fills eight view fields from the layout and
 * routes clicks on five views to UIClick. rl_perform_action is both a field and a click source, so
 * it is found once, cast to RelativeLayout with castView and reused for its listener. The switch
 * and the set button are bound as fields only and get no listener here, and unbind reverses all of
 * this once.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.app.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;

public class HumitureSceneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already cleared.
   */
  private HumitureSceneActivity target;

  private View viewPerformAction;

  private View viewTitleBarBack;

  private View viewTriggeringCondition;

  private View viewLinkagePosition;

  private View viewSelectLinkageAir;

  @UiThread
  public HumitureSceneActivity_ViewBinding(final HumitureSceneActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectLinkageAir = Utils.findRequiredViewAsType(source, R.id.tv_select_linkage_air, "field 'tvSelectLinkageAir'", TextView.class);
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.tvTriggeringCondition = Utils.findRequiredViewAsType(source, R.id.tv_triggering_condition, "field 'tvTriggeringCondition'", TextView.class);
    target.tvPerformAction = Utils.findRequiredViewAsType(source, R.id.tv_perform_action, "field 'tvPerformAction'", TextView.class);
    target.tvLinkagePosition = Utils.findRequiredViewAsType(source, R.id.tv_linkage_position, "field 'tvLinkagePosition'", TextView.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.rl_perform_action, "field 'rlPerformAction' and method 'UIClick'");
    // castView checks the type of the view already found instead of looking it up again.
    target.rlPerformAction = Utils.castView(view, R.id.rl_perform_action, "field 'rlPerformAction'", RelativeLayout.class);
    viewPerformAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // sceneLinkageSwitch and humitureSceneSetBtn get no click listener from this binding.
    target.sceneLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.scene_linkage_switch, "field 'sceneLinkageSwitch'", SwitchView.class);
    target.humitureSceneSetBtn = Utils.findRequiredViewAsType(source, R.id.humiture_scene_set_btn, "field 'humitureSceneSetBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'UIClick'");
    viewTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_triggering_condition, "method 'UIClick'");
    viewTriggeringCondition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_linkage_position, "method 'UIClick'");
    viewLinkagePosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_linkage_air, "method 'UIClick'");
    viewSelectLinkageAir = view;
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
    HumitureSceneActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectLinkageAir = null;
    target.titleBarTitleTv = null;
    target.tvTriggeringCondition = null;
    target.tvPerformAction = null;
    target.tvLinkagePosition = null;
    target.rlPerformAction = null;
    target.sceneLinkageSwitch = null;
    target.humitureSceneSetBtn = null;

    // Listeners are removed before the view references are dropped; after this the binding holds
    // nothing of the activity or its layout.
    viewPerformAction.setOnClickListener(null);
    viewPerformAction = null;
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;
    viewTriggeringCondition.setOnClickListener(null);
    viewTriggeringCondition = null;
    viewLinkagePosition.setOnClickListener(null);
    viewLinkagePosition = null;
    viewSelectLinkageAir.setOnClickListener(null);
    viewSelectLinkageAir = null;
  }
}
