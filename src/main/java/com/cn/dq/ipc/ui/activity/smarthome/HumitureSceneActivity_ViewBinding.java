/*
 * Connects HumitureSceneActivity's fields and click handling to its layout. The constructor fills
 * eight fields from views found by id under the given root, which defaults to the window's decor
 * view. It forwards clicks from four rows and the title-bar back icon to UIClick. The
 * perform-action row is both a field and a click source. unbind clears the fields and listeners
 * once and throws on a repeat call.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

public class HumitureSceneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HumitureSceneActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View rlPerformActionView;

  private View titleBarBackIvView;

  private View rlTriggeringConditionView;

  private View rlLinkagePositionView;

  private View rlSelectLinkageAirView;

  @UiThread
  public HumitureSceneActivity_ViewBinding(HumitureSceneActivity target) {
    // Looks views up in the whole window, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HumitureSceneActivity_ViewBinding(final HumitureSceneActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the quoted field when the id is absent or the view is
    // not a TextView.
    target.tvSelectLinkageAir = Utils.findRequiredViewAsType(source, R.id.tv_select_linkage_air, "field 'tvSelectLinkageAir'", TextView.class);
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.tvTriggeringCondition = Utils.findRequiredViewAsType(source, R.id.tv_triggering_condition, "field 'tvTriggeringCondition'", TextView.class);
    target.tvPerformAction = Utils.findRequiredViewAsType(source, R.id.tv_perform_action, "field 'tvPerformAction'", TextView.class);
    target.tvLinkagePosition = Utils.findRequiredViewAsType(source, R.id.tv_linkage_position, "field 'tvLinkagePosition'", TextView.class);
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_perform_action, "field 'rlPerformAction' and method 'UIClick'");
    target.rlPerformAction = Utils.castView(view, R.id.rl_perform_action, "field 'rlPerformAction'", RelativeLayout.class);
    rlPerformActionView = view;
    // Clicks pass through a debouncing listener to UIClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The switch and the set button are bound as fields only; no click is forwarded for them here.
    target.sceneLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.scene_linkage_switch, "field 'sceneLinkageSwitch'", SwitchView.class);
    target.humitureSceneSetBtn = Utils.findRequiredViewAsType(source, R.id.humiture_scene_set_btn, "field 'humitureSceneSetBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'UIClick'");
    titleBarBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_triggering_condition, "method 'UIClick'");
    rlTriggeringConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_linkage_position, "method 'UIClick'");
    rlLinkagePositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_linkage_air, "method 'UIClick'");
    rlSelectLinkageAirView = view;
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
    // A second unbind fails here instead of clearing twice.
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

    // Detaching listeners drops the views' references to the activity.
    rlPerformActionView.setOnClickListener(null);
    rlPerformActionView = null;
    titleBarBackIvView.setOnClickListener(null);
    titleBarBackIvView = null;
    rlTriggeringConditionView.setOnClickListener(null);
    rlTriggeringConditionView = null;
    rlLinkagePositionView.setOnClickListener(null);
    rlLinkagePositionView = null;
    rlSelectLinkageAirView.setOnClickListener(null);
    rlSelectLinkageAirView = null;
  }
}
