/*
 * Binds the views of the smart lock settings screen to fields of a SmartLockSettingActivity and
 * sends clicks on ten views to its single UIClick method, which has to tell them apart by view id.
 * The constructor looks up every view in the given root, casts the ones stored on the activity,
 * and keeps each clickable view in its own field so unbind can later detach its listener. unbind
 * undoes both steps once: it nulls the activity's view fields, clears every click listener and
 * drops its own references, and a second call throws.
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
import com.cn.dq.ipc.widget.SwitchView;

public class SmartLockSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the clicks; unbind sets it to null, and that null is how
   * a repeated unbind is detected.
   */
  private SmartLockSettingActivity target;

  /**
   * Each of these ten fields holds one clickable view found in the constructor, kept only so
   * unbind can remove its listener; views bound without a click handler get no field here.
   */
  private View view2131755294;

  private View view2131755853;

  private View view2131755855;

  private View view2131755861;

  private View view2131755849;

  private View view2131755851;

  private View view2131755857;

  private View view2131755858;

  private View view2131755859;

  private View view2131755863;

  /**
   * Uses the window's decor view as the search root, so every id must be present somewhere in the
   * activity's current content.
   */
  @UiThread
  public SmartLockSettingActivity_ViewBinding(SmartLockSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup in this constructor is a required one that throws when its id is missing from
   * source, and the quoted description names the field and method in that error message.
   */
  @UiThread
  public SmartLockSettingActivity_ViewBinding(final SmartLockSettingActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both stored as an ImageView and given a listener, so it is looked up as a
    // plain View first and then cast; a view of another type makes castView throw.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    view2131755294 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding, and every
    // listener in this constructor forwards the clicked view to the same UIClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener and no field in
    // this class.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.smartLockNameTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_tv, "field 'smartLockNameTv'", TextView.class);
    target.smartLockPushSwitch = Utils.findRequiredViewAsType(source, R.id.smart_lock_msg_switch, "field 'smartLockPushSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.smart_lock_guest_set_btn, "field 'guestSetBtn' and method 'UIClick'");
    target.guestSetBtn = Utils.castView(view, R.id.smart_lock_guest_set_btn, "field 'guestSetBtn'", RelativeLayout.class);
    view2131755853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The divider line is stored as a plain View, so no cast is needed.
    target.guestSetLine = Utils.findRequiredView(source, R.id.smart_lock_guest_set_line, "field 'guestSetLine'");
    view = Utils.findRequiredView(source, R.id.smart_lock_date_set_btn, "field 'dateSetBtn' and method 'UIClick'");
    target.dateSetBtn = Utils.castView(view, R.id.smart_lock_date_set_btn, "field 'dateSetBtn'", RelativeLayout.class);
    view2131755855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.dateSetLine = Utils.findRequiredView(source, R.id.smart_lock_date_set_line, "field 'dateSetLine'");
    view = Utils.findRequiredView(source, R.id.smart_lock_alarm_btn, "field 'smartLockAlarmBtn' and method 'UIClick'");
    target.smartLockAlarmBtn = Utils.castView(view, R.id.smart_lock_alarm_btn, "field 'smartLockAlarmBtn'", RelativeLayout.class);
    view2131755861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The remaining six buttons are bound for clicks only: nothing is stored on the activity, only
    // the view kept in this class for unbind.
    view = Utils.findRequiredView(source, R.id.smart_lock_name_btn, "method 'UIClick'");
    view2131755849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_info_btn, "method 'UIClick'");
    view2131755851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_btn, "method 'UIClick'");
    view2131755857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_remote_unlocking_btn, "method 'UIClick'");
    view2131755858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_lock_pos_btn, "method 'UIClick'");
    view2131755859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_smart_lock_btn, "method 'UIClick'");
    view2131755863 = view;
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
    SmartLockSettingActivity target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same nine activity fields the constructor assigned, so the activity no longer
    // holds the views.
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.smartLockNameTv = null;
    target.smartLockPushSwitch = null;
    target.guestSetBtn = null;
    target.guestSetLine = null;
    target.dateSetBtn = null;
    target.dateSetLine = null;
    target.smartLockAlarmBtn = null;

    // Removing each listener breaks the link from the view back to target through the anonymous
    // listener, and then the field is cleared; each pair touches only one view, so their order
    // does not matter.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755853.setOnClickListener(null);
    view2131755853 = null;
    view2131755855.setOnClickListener(null);
    view2131755855 = null;
    view2131755861.setOnClickListener(null);
    view2131755861 = null;
    view2131755849.setOnClickListener(null);
    view2131755849 = null;
    view2131755851.setOnClickListener(null);
    view2131755851 = null;
    view2131755857.setOnClickListener(null);
    view2131755857 = null;
    view2131755858.setOnClickListener(null);
    view2131755858 = null;
    view2131755859.setOnClickListener(null);
    view2131755859 = null;
    view2131755863.setOnClickListener(null);
    view2131755863 = null;
  }
}
