/*
 * Wires the views of the lock settings screen to IpcLockSettingActivity and later tears that
 * wiring down. The constructor looks up each view by id in the given root and stores the typed
 * ones in the activity's fields. It routes the clicks of ten views to the activity's single
 * UIClick handler, which tells them apart by view id. Every clicked view is also kept in a private
 * field so that unbind can detach its listener. unbind may run only once per binding; it clears
 * the activity's nine fields, the ten listeners and the held views.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;

public class IpcLockSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind nulls it, and unbind uses that null to
   * detect a second call.
   */
  private IpcLockSettingActivity target;

  /**
   * Views that carry a click listener, held only so unbind can remove the listener; three more
   * such fields are declared after the constructor.
   */
  private View viewToolbarBack, viewGuestSetBtn, viewDateSetBtn, viewSmartLockAlarmBtn, viewSmartLockNameBtn, viewSmartLockInfoBtn, viewSmartLockTmpPwdBtn;

  /**
   * Runs on the main thread. Any id missing from source makes the lookup throw, naming the field
   * or method given in the description string, so the layout must contain every id used here.
   */
  @UiThread
  public IpcLockSettingActivity_ViewBinding(final IpcLockSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    // castView checks the found view against ImageView before the field takes it, so a layout
    // using another widget type for this id fails here at bind time.
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener drops further clicks that arrive before the main thread re-enables
    // it, so a quick double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.smartLockNameTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_tv, "field 'smartLockNameTv'", TextView.class);
    target.smartLockPushSwitch = Utils.findRequiredViewAsType(source, R.id.smart_lock_msg_switch, "field 'smartLockPushSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_guest_set_btn, "field 'guestSetBtn' and method 'UIClick'");
    target.guestSetBtn = Utils.castView(view, R.id.smart_lock_guest_set_btn, "field 'guestSetBtn'", RelativeLayout.class);
    viewGuestSetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The divider line is bound as a plain View and gets no listener.
    target.guestSetLine = Utils.findRequiredView(source, R.id.smart_lock_guest_set_line, "field 'guestSetLine'");
    view = Utils.findRequiredView(source, R.id.smart_lock_date_set_btn, "field 'dateSetBtn' and method 'UIClick'");
    target.dateSetBtn = Utils.castView(view, R.id.smart_lock_date_set_btn, "field 'dateSetBtn'", RelativeLayout.class);
    viewDateSetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.dateSetLine = Utils.findRequiredView(source, R.id.smart_lock_date_set_line, "field 'dateSetLine'");
    view = Utils.findRequiredView(source, R.id.smart_lock_alarm_btn, "field 'smartLockAlarmBtn' and method 'UIClick'");
    target.smartLockAlarmBtn = Utils.castView(view, R.id.smart_lock_alarm_btn, "field 'smartLockAlarmBtn'", RelativeLayout.class);
    viewSmartLockAlarmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // From here on the views are bound for their clicks only; the activity has no field for them,
    // so the description names just the method.
    view = Utils.findRequiredView(source, R.id.smart_lock_name_btn, "method 'UIClick'");
    viewSmartLockNameBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_info_btn, "method 'UIClick'");
    viewSmartLockInfoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_btn, "method 'UIClick'");
    viewSmartLockTmpPwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_remote_unlocking_btn, "method 'UIClick'");
    viewSmartLockRemoteUnlockingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_pos_btn, "method 'UIClick'");
    viewSmartLockPosBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_smart_lock_btn, "method 'UIClick'");
    viewUnbindSmartLockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  /**
   * Declared after the constructor but still an ordinary instance field, assigned there and
   * cleared in unbind like the others.
   */
  private View viewSmartLockRemoteUnlockingBtn;

  private View viewSmartLockPosBtn;

  private View viewUnbindSmartLockBtn;

  @Override
  @CallSuper
  public void unbind() {
    IpcLockSettingActivity target = this.target;
    // A second call to unbind throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the nine view fields on the activity, so it no longer holds views of the released
    // layout.
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.smartLockNameTv = null;
    target.smartLockPushSwitch = null;
    target.guestSetBtn = null;
    target.guestSetLine = null;
    target.dateSetBtn = null;
    target.dateSetLine = null;
    target.smartLockAlarmBtn = null;

    // Each of the ten clicked views loses its listener before its reference is dropped; every
    // listener holds the activity, so a listener left attached would keep the activity reachable
    // from the view.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewGuestSetBtn.setOnClickListener(null);
    viewGuestSetBtn = null;
    viewDateSetBtn.setOnClickListener(null);
    viewDateSetBtn = null;
    viewSmartLockAlarmBtn.setOnClickListener(null);
    viewSmartLockAlarmBtn = null;
    viewSmartLockNameBtn.setOnClickListener(null);
    viewSmartLockNameBtn = null;
    viewSmartLockInfoBtn.setOnClickListener(null);
    viewSmartLockInfoBtn = null;
    viewSmartLockTmpPwdBtn.setOnClickListener(null);
    viewSmartLockTmpPwdBtn = null;
    viewSmartLockRemoteUnlockingBtn.setOnClickListener(null);
    viewSmartLockRemoteUnlockingBtn = null;
    viewSmartLockPosBtn.setOnClickListener(null);
    viewSmartLockPosBtn = null;
    viewUnbindSmartLockBtn.setOnClickListener(null);
    viewUnbindSmartLockBtn = null;
  }
}
