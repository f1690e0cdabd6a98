/*
 * Finds the previously-screen activity's views by id and assigns them to its fields. These are the
 * app bar, toolbar parts, wave loading view, refresh layout, list, date arrows, call and alarm
 * buttons, and several info texts. Clicks on four of them (left arrow, right arrow, call, alarm)
 * go to the activity's onViewClicked through debouncing listeners. Those four views are kept in
 * private fields so unbind can detach their listeners after nulling all twenty activity fields,
 * and a second unbind throws.
 */
package com.cn.dq.ipc.ui.activity.liteos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoaderTextView;
import com.cn.dq.ipc.widget.WaveLoadingView;

public class LiteOsPreviouslyActivity_ViewBinding implements Unbinder {
  private LiteOsPreviouslyActivity target;

  /**
   * Holds the left-arrow view for listener removal; the next three fields do the same for the
   * right arrow, call and alarm views.
   */
  private View view2131755711;

  private View view2131755713;

  private View view2131755716;

  private View view2131755717;

  @UiThread
  public LiteOsPreviouslyActivity_ViewBinding(LiteOsPreviouslyActivity target) {
    // Searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteOsPreviouslyActivity_ViewBinding(final LiteOsPreviouslyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must provide every view bound here.
    target.mAblAppBar = Utils.findRequiredViewAsType(source, R.id.appbar_layout_liteos_previously, "field 'mAblAppBar'", AppBarLayout.class);
    target.toolbarPlay = Utils.findRequiredViewAsType(source, R.id.toolbar_play_liteos, "field 'toolbarPlay'", ImageView.class);
    // toolbarBack is bound here without any click listener.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.waveLoadingView = Utils.findRequiredViewAsType(source, R.id.waveLoadingView, "field 'waveLoadingView'", WaveLoadingView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.msgRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_liteos_previously, "field 'msgRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_liteos_previously, "field 'recyclerView'", RecyclerView.class);
    // First of four clickable views: found, cast, stored, then given a debounced listener, in that
    // order; the stored reference is what unbind later detaches.
    view = Utils.findRequiredView(source, R.id.iv_lite_os_previously_left, "field 'ivLiteOsPreviouslyLeft' and method 'onViewClicked'");
    target.ivLiteOsPreviouslyLeft = Utils.castView(view, R.id.iv_lite_os_previously_left, "field 'ivLiteOsPreviouslyLeft'", ImageView.class);
    view2131755711 = view;
    // A repeat tap that arrives before the listener re-enables itself on the main thread is
    // dropped, so onViewClicked runs once per rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked receives the clicked view, so it must tell the arrows, call and alarm
        // apart by the view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // The date text has no listener; only the arrows around it are clickable.
    target.tvLiteOsPreviouslyDate = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_date, "field 'tvLiteOsPreviouslyDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lite_os_previously_right, "field 'ivLiteOsPreviouslyRight' and method 'onViewClicked'");
    target.ivLiteOsPreviouslyRight = Utils.castView(view, R.id.iv_lite_os_previously_right, "field 'ivLiteOsPreviouslyRight'", ImageView.class);
    view2131755713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The call entry is a TextView yet still routes clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_lite_os_previously_call, "field 'tvLiteOsPreviouslyCall' and method 'onViewClicked'");
    target.tvLiteOsPreviouslyCall = Utils.castView(view, R.id.tv_lite_os_previously_call, "field 'tvLiteOsPreviouslyCall'", TextView.class);
    view2131755716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lite_os_previously_alarm, "field 'tvLiteOsPreviouslyAlarm' and method 'onViewClicked'");
    target.tvLiteOsPreviouslyAlarm = Utils.castView(view, R.id.tv_lite_os_previously_alarm, "field 'tvLiteOsPreviouslyAlarm'", TextView.class);
    view2131755717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id names a layout but the field is typed TextView; the cast throws unless the view at
    // that id is a TextView.
    target.tvLiteOsPreviouslyTextHint = Utils.findRequiredViewAsType(source, R.id.layout_lite_os_previously_charge_hint, "field 'tvLiteOsPreviouslyTextHint'", TextView.class);
    // Three of the number fields are LoaderTextView, not plain TextView, and the cast fails if the
    // layout declares another type.
    target.tvLiteOsPreviouslyAlarmNumber = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_alarm_number, "field 'tvLiteOsPreviouslyAlarmNumber'", LoaderTextView.class);
    target.tvLiteOsPreviouslyAlarmDesc = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_alarm_desc, "field 'tvLiteOsPreviouslyAlarmDesc'", TextView.class);
    target.tvLiteOsPreviouslyDoorbellBatteryNumber = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_doorbell_battery_number, "field 'tvLiteOsPreviouslyDoorbellBatteryNumber'", LoaderTextView.class);
    target.tvLiteOsPreviouslyUseTimeNumber = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_use_time_number, "field 'tvLiteOsPreviouslyUseTimeNumber'", LoaderTextView.class);
    // Typed ConstraintLayout, so the view at this id must be one.
    target.layoutLiteOsPreviouslyDoorbellInfo = Utils.findRequiredViewAsType(source, R.id.layout_lite_os_previously_doorbell_info, "field 'layoutLiteOsPreviouslyDoorbellInfo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteOsPreviouslyActivity target = this.target;
    // target is cleared right after this check, so a repeat call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all twenty fields leaves the activity holding no references to these views after
    // unbind.
    target.mAblAppBar = null;
    target.toolbarPlay = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.waveLoadingView = null;
    target.play = null;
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

    // The listeners capture target, so detaching them breaks the link from these four views back
    // to the activity.
    view2131755711.setOnClickListener(null);
    view2131755711 = null;
    view2131755713.setOnClickListener(null);
    view2131755713 = null;
    view2131755716.setOnClickListener(null);
    view2131755716 = null;
    view2131755717.setOnClickListener(null);
    view2131755717 = null;
  }
}
