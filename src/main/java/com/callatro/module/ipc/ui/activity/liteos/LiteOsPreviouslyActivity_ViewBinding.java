/*
 * Binds the views of a LiteOsPreviouslyActivity layout to that activity's fields and sends clicks
 * on four of them to its onViewClicked method. After inflation, the constructor looks up each id
 * in the given source view and throws if an id is missing or its view is not of the declared
 * class. Every other field, including the toolbar, refresh layout, list and loader text views, is
 * assigned without a listener. unbind clears all twenty-one fields, detaches the four listeners
 * through separately kept view references, and may run only once.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.LoaderTextView;
import com.callatro.lib.common.widget.WaveLoadingView;
import com.google.android.material.appbar.AppBarLayout;

public class LiteOsPreviouslyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private LiteOsPreviouslyActivity target;

  /**
   * The four View fields hold the clickable views only so unbind can remove their listeners after
   * the typed activity fields are gone.
   */
  private View ivLeftView;

  private View ivRightView;

  private View tvCallView;

  private View tvAlarmView;

  @UiThread
  public LiteOsPreviouslyActivity_ViewBinding(LiteOsPreviouslyActivity target, View source) {
    this.target = target;

    // The appbar, refresh layout and list use ids specific to this screen, while toolbar,
    // toolbar_back and toolbar_title are the same ids the camera play screen's binding also looks
    // up.
    target.mAblAppBar = Utils.findRequiredViewAsType(source, IdRes.appbar_layout_liteos_previously, "field 'mAblAppBar'", AppBarLayout.class);
    target.toolbarPlay = Utils.findRequiredViewAsType(source, IdRes.toolbar_play_liteos, "field 'toolbarPlay'", ImageView.class);
    // The back and play icons are bound here without click listeners, so this binding sets up no
    // click handling for them.
    target.toolbarBack = Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.waveLoadingView = Utils.findRequiredViewAsType(source, IdRes.waveLoadingView, "field 'waveLoadingView'", WaveLoadingView.class);
    target.play = Utils.findRequiredViewAsType(source, IdRes.play, "field 'play'", ImageView.class);
    target.lock_entrance = Utils.findRequiredViewAsType(source, IdRes.lock_entrance, "field 'lock_entrance'", ImageView.class);
    target.msgRefreshLayout = Utils.findRequiredViewAsType(source, IdRes.refresh_layout_liteos_previously, "field 'msgRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, IdRes.rv_liteos_previously, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The left and right arrows, the call text and the alarm text all forward to the same
    // onViewClicked, which has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, IdRes.iv_lite_os_previously_left, "field 'ivLiteOsPreviouslyLeft' and method 'onViewClicked'");
    target.ivLiteOsPreviouslyLeft = Utils.castView(view, IdRes.iv_lite_os_previously_left, "field 'ivLiteOsPreviouslyLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener drops further clicks until its re-enable task, posted to the main
    // thread, has run, so a quick double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLiteOsPreviouslyDate = Utils.findRequiredViewAsType(source, IdRes.tv_lite_os_previously_date, "field 'tvLiteOsPreviouslyDate'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.iv_lite_os_previously_right, "field 'ivLiteOsPreviouslyRight' and method 'onViewClicked'");
    target.ivLiteOsPreviouslyRight = Utils.castView(view, IdRes.iv_lite_os_previously_right, "field 'ivLiteOsPreviouslyRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.tv_lite_os_previously_call, "field 'tvLiteOsPreviouslyCall' and method 'onViewClicked'");
    target.tvLiteOsPreviouslyCall = Utils.castView(view, IdRes.tv_lite_os_previously_call, "field 'tvLiteOsPreviouslyCall'", TextView.class);
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.tv_lite_os_previously_alarm, "field 'tvLiteOsPreviouslyAlarm' and method 'onViewClicked'");
    target.tvLiteOsPreviouslyAlarm = Utils.castView(view, IdRes.tv_lite_os_previously_alarm, "field 'tvLiteOsPreviouslyAlarm'", TextView.class);
    tvAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The charge-hint id is bound to a TextView field, so the view with that id must be a TextView
    // or this cast throws.
    target.tvLiteOsPreviouslyTextHint = Utils.findRequiredViewAsType(source, IdRes.layout_lite_os_previously_charge_hint, "field 'tvLiteOsPreviouslyTextHint'", TextView.class);
    // Three numeric readouts are typed as LoaderTextView, and the cast check fails if the layout
    // uses a plain TextView for any of them.
    target.tvLiteOsPreviouslyAlarmNumber = Utils.findRequiredViewAsType(source, IdRes.tv_lite_os_previously_alarm_number, "field 'tvLiteOsPreviouslyAlarmNumber'", LoaderTextView.class);
    target.tvLiteOsPreviouslyAlarmDesc = Utils.findRequiredViewAsType(source, IdRes.tv_lite_os_previously_alarm_desc, "field 'tvLiteOsPreviouslyAlarmDesc'", TextView.class);
    target.tvLiteOsPreviouslyDoorbellBatteryNumber = Utils.findRequiredViewAsType(source, IdRes.tv_lite_os_previously_doorbell_battery_number, "field 'tvLiteOsPreviouslyDoorbellBatteryNumber'", LoaderTextView.class);
    target.tvLiteOsPreviouslyUseTimeNumber = Utils.findRequiredViewAsType(source, IdRes.tv_lite_os_previously_use_time_number, "field 'tvLiteOsPreviouslyUseTimeNumber'", LoaderTextView.class);
    target.layoutLiteOsPreviouslyDoorbellInfo = Utils.findRequiredViewAsType(source, IdRes.layout_lite_os_previously_doorbell_info, "field 'layoutLiteOsPreviouslyDoorbellInfo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteOsPreviouslyActivity target = this.target;
    // Calling unbind a second time throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAblAppBar = null;
    target.toolbarPlay = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.waveLoadingView = null;
    target.play = null;
    target.lock_entrance = null;
    target.msgRefreshLayout = null;
    target.recyclerView = null;
    target.ivLiteOsPreviouslyLeft = null;
    target.tvLiteOsPreviouslyDate = null;
    target.ivLiteOsPreviouslyRight = null;
    target.tvLiteOsPreviouslyCall = null;
    target.tvLiteOsPreviouslyAlarm = null;
    target.tvLiteOsPreviouslyTextHint = null;
    target.tvLiteOsPreviouslyAlarmNumber = null;
    target.tvLiteOsPreviouslyAlarmDesc = null;
    target.tvLiteOsPreviouslyDoorbellBatteryNumber = null;
    target.tvLiteOsPreviouslyUseTimeNumber = null;
    target.layoutLiteOsPreviouslyDoorbellInfo = null;

    // Passing null removes the debouncing listener, so a late click on a view that is still
    // attached cannot reach the released activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
    tvAlarmView.setOnClickListener(null);
    tvAlarmView = null;
  }
}
