/*
 * Connects SmartLockGuestSetActivity's ButterKnife fields and its single UIClick handler to views
 * found under a source view, which by default is the window's decor view. The lookups fill the
 * toolbar views, the guest id row, the text views for date, three times, week and password, and
 * the OK button. There are nine clickable views: back, guest id, OK, date, time 1 to 3, week and
 * password. Each gets a debouncing listener that forwards to UIClick, so that method has to tell
 * them apart by view id. unbind reverses all of this and may run once.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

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

public class SmartLockGuestSetActivity_ViewBinding implements Unbinder {
  private SmartLockGuestSetActivity target;

  private View toolbarBackView;

  private View guestUidBtnView;

  private View okBtnView;

  private View dateBtnView;

  private View time1BtnView;

  private View time2BtnView;

  private View time3BtnView;

  private View weekBtnView;

  private View pwdBtnView;

  @UiThread
  public SmartLockGuestSetActivity_ViewBinding(SmartLockGuestSetActivity target) {
    // Without an explicit source, views are looked up in the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockGuestSetActivity_ViewBinding(final SmartLockGuestSetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent, and the message names the field and method
    // expected.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The guest id row is both kept as a field and wired as a click target.
    view = Utils.findRequiredView(source, R.id.guest_set_id_btn, "field 'guestUidBtn' and method 'UIClick'");
    target.guestUidBtn = Utils.castView(view, R.id.guest_set_id_btn, "field 'guestUidBtn'", RelativeLayout.class);
    guestUidBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // These text views are display-only fields and get no listeners.
    target.guestUidTv = Utils.findRequiredViewAsType(source, R.id.guest_set_id_tv, "field 'guestUidTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.guest_set_date_tv, "field 'dateTv'", TextView.class);
    target.time1Tv = Utils.findRequiredViewAsType(source, R.id.guest_set_time1_tv, "field 'time1Tv'", TextView.class);
    target.time2Tv = Utils.findRequiredViewAsType(source, R.id.guest_set_time2_tv, "field 'time2Tv'", TextView.class);
    target.time3Tv = Utils.findRequiredViewAsType(source, R.id.guest_set_time3_tv, "field 'time3Tv'", TextView.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.guest_set_week_tv, "field 'weekTv'", TextView.class);
    target.pwdTv = Utils.findRequiredViewAsType(source, R.id.guest_set_pwd_tv, "field 'pwdTv'", TextView.class);
    // The OK button, like the back view and guest id row, is also kept as a field.
    view = Utils.findRequiredView(source, R.id.guest_set_ok_btn, "field 'okBtn' and method 'UIClick'");
    target.okBtn = Utils.castView(view, R.id.guest_set_ok_btn, "field 'okBtn'", TextView.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The date, time, week and password rows are click targets only; just the View is kept, so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.guest_set_date_btn, "method 'UIClick'");
    dateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_set_time1_btn, "method 'UIClick'");
    time1BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_set_time2_btn, "method 'UIClick'");
    time2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_set_time3_btn, "method 'UIClick'");
    time3BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_set_week_btn, "method 'UIClick'");
    weekBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_set_pwd_btn, "method 'UIClick'");
    pwdBtnView = view;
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
    SmartLockGuestSetActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with IllegalStateException rather than
    // run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer references the views.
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

    // Detaching each listener drops the anonymous listener's reference to the activity held by the
    // view.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    guestUidBtnView.setOnClickListener(null);
    guestUidBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    dateBtnView.setOnClickListener(null);
    dateBtnView = null;
    time1BtnView.setOnClickListener(null);
    time1BtnView = null;
    time2BtnView.setOnClickListener(null);
    time2BtnView = null;
    time3BtnView.setOnClickListener(null);
    time3BtnView = null;
    weekBtnView.setOnClickListener(null);
    weekBtnView = null;
    pwdBtnView.setOnClickListener(null);
    pwdBtnView = null;
  }
}
