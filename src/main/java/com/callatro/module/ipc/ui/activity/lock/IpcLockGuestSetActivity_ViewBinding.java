/*
 * Binds the guest-settings screen's views into an IpcLockGuestSetActivity and sends clicks from
 * its nine clickable views to the activity's single UIClick method. The constructor looks up each
 * view in the given source, stores the typed ones into the activity's fields, and keeps every
 * clickable view in a private field so that unbind can detach its listener later. The binding must
 * be built after the layout exists, and unbind may run only once per binding; a second call
 * throws.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import shared.app.module.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IpcLockGuestSetActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, and that is how a repeated unbind is
   * detected.
   */
  private IpcLockGuestSetActivity target;

  /**
   * Each view field below holds a clickable view only so that unbind can remove its listener.
   */
  private View viewToolbarBack;

  private View viewGuestUidBtn;

  private View viewOkBtn;

  private View viewDateBtn;

  private View viewTime1Btn;

  private View viewTime2Btn;

  private View viewTime3Btn;

  private View viewWeekBtn;

  private View viewPwdBtn;

  @UiThread
  public IpcLockGuestSetActivity_ViewBinding(IpcLockGuestSetActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException quoting the description string when the id is
    // absent from source, and castView throws when the view has a different class, so a layout
    // that drops or retypes a view fails here at bind time rather than later with a null field.
    View view;
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // Every listener forwards to the same UIClick, which must tell the views apart by id; the
    // debouncing base class ignores further clicks until a re-enable posted to the main thread
    // runs, so a fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.guest_set_id_btn, "field 'guestUidBtn' and method 'UIClick'");
    target.guestUidBtn = Utils.castView(view, IdRes.guest_set_id_btn, "field 'guestUidBtn'", RelativeLayout.class);
    viewGuestUidBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // These views are only stored into the activity; they take no clicks.
    target.guestUidTv = Utils.findRequiredViewAsType(source, IdRes.guest_set_id_tv, "field 'guestUidTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, IdRes.guest_set_date_tv, "field 'dateTv'", TextView.class);
    target.time1Tv = Utils.findRequiredViewAsType(source, IdRes.guest_set_time1_tv, "field 'time1Tv'", TextView.class);
    target.time2Tv = Utils.findRequiredViewAsType(source, IdRes.guest_set_time2_tv, "field 'time2Tv'", TextView.class);
    target.time3Tv = Utils.findRequiredViewAsType(source, IdRes.guest_set_time3_tv, "field 'time3Tv'", TextView.class);
    target.weekTv = Utils.findRequiredViewAsType(source, IdRes.guest_set_week_tv, "field 'weekTv'", TextView.class);
    target.pwdTv = Utils.findRequiredViewAsType(source, IdRes.guest_set_pwd_tv, "field 'pwdTv'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.guest_set_ok_btn, "field 'okBtn' and method 'UIClick'");
    target.okBtn = Utils.castView(view, IdRes.guest_set_ok_btn, "field 'okBtn'", TextView.class);
    viewOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The date, three time, week and password rows are bound for clicks only; the activity gets no
    // field for them, so only the private fields here track them.
    view = Utils.findRequiredView(source, IdRes.guest_set_date_btn, "method 'UIClick'");
    viewDateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.guest_set_time1_btn, "method 'UIClick'");
    viewTime1Btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.guest_set_time2_btn, "method 'UIClick'");
    viewTime2Btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.guest_set_time3_btn, "method 'UIClick'");
    viewTime3Btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.guest_set_week_btn, "method 'UIClick'");
    viewWeekBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.guest_set_pwd_btn, "method 'UIClick'");
    viewPwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockGuestSetActivity target = this.target;
    // Clearing this.target first makes any later unbind call throw instead of clearing everything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.guestUidBtn = null;
    target.guestUidTv = null;
    target.dateTv = null;
    target.time1Tv = null;
    target.time2Tv = null;
    target.time3Tv = null;
    target.weekTv = null;
    target.pwdTv = null;
    target.okBtn = null;

    // Removing each listener drops that listener's captured reference to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewGuestUidBtn.setOnClickListener(null);
    viewGuestUidBtn = null;
    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;
    viewDateBtn.setOnClickListener(null);
    viewDateBtn = null;
    viewTime1Btn.setOnClickListener(null);
    viewTime1Btn = null;
    viewTime2Btn.setOnClickListener(null);
    viewTime2Btn = null;
    viewTime3Btn.setOnClickListener(null);
    viewTime3Btn = null;
    viewWeekBtn.setOnClickListener(null);
    viewWeekBtn = null;
    viewPwdBtn.setOnClickListener(null);
    viewPwdBtn = null;
  }
}
