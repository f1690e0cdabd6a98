/*
 * Connects SmartLockAlarmActivity's alarm-settings layout to its fields and sends clicks from the
 * back button, five alarm rows, two switches and one more row to the activity's onViewClicked. The
 * hidden-text labels, the title and the toolbar are bound as fields only, with no listener. Every
 * clickable view is stored twice: as a typed field on the activity, and as a plain View here. That
 * second copy lets unbind detach its listener after the activity's fields have already been set to
 * null. The stored target marks whether the binding is still active.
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

public class SmartLockAlarmActivity_ViewBinding implements Unbinder {
  private SmartLockAlarmActivity target;

  /**
   * Each of these View fields mirrors one clickable view, so unbind can remove its listener
   * without depending on the activity's fields.
   */
  private View toolbarBackView;

  private View addressAlarmBtnView;

  private View contactsAlarmBtnView;

  private View propertyPhoneAlarmBtnView;

  private View emergencyContactPhoneAlarmBtnView;

  /**
   * The two switch views get click listeners like the rows, so toggling a switch also goes to
   * onViewClicked.
   */
  private View smsAlarmSwitchView;

  private View smsAlarmBtnView;

  private View propertyAlarmSwitchView;

  private View propertyAlarmBtnView;

  private View emergencyContactAlarmBtnView;

  @UiThread
  public SmartLockAlarmActivity_ViewBinding(SmartLockAlarmActivity target) {
    // Using the window's decor view as the root lets every id in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockAlarmActivity_ViewBinding(final SmartLockAlarmActivity target, View source) {
    // The target is stored before any lookup, so unbind can later test it.
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener, and the description names both, so a
    // missing id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores a repeat click that arrives while an earlier one is still
    // being handled, then passes the view to onViewClicked, which tells the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, toolbar and hidden-text labels are display-only: they are cast straight to their
    // type and get no listener.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.addressHiddenTxt = Utils.findRequiredViewAsType(source, R.id.address_hidden_txt, "field 'addressHiddenTxt'", TextView.class);
    // Each alarm row is bound as a RelativeLayout, so the whole row is the click target.
    view = Utils.findRequiredView(source, R.id.address_alarm_btn, "field 'addressAlarmBtn' and method 'onViewClicked'");
    target.addressAlarmBtn = Utils.castView(view, R.id.address_alarm_btn, "field 'addressAlarmBtn'", RelativeLayout.class);
    addressAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contactsHiddenTxt = Utils.findRequiredViewAsType(source, R.id.contacts_hidden_txt, "field 'contactsHiddenTxt'", TextView.class);
    // The layout id and the field name differ here (contacts_number_alarm_btn feeds
    // contactsAlarmBtn). Renaming either one means updating this lookup.
    view = Utils.findRequiredView(source, R.id.contacts_number_alarm_btn, "field 'contactsAlarmBtn' and method 'onViewClicked'");
    target.contactsAlarmBtn = Utils.castView(view, R.id.contacts_number_alarm_btn, "field 'contactsAlarmBtn'", RelativeLayout.class);
    contactsAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.propertyPhoneHiddenTxt = Utils.findRequiredViewAsType(source, R.id.property_phone_hidden_txt, "field 'propertyPhoneHiddenTxt'", TextView.class);
    // The property phone row likewise uses property_number_alarm_btn for the propertyPhoneAlarmBtn
    // field.
    view = Utils.findRequiredView(source, R.id.property_number_alarm_btn, "field 'propertyPhoneAlarmBtn' and method 'onViewClicked'");
    target.propertyPhoneAlarmBtn = Utils.castView(view, R.id.property_number_alarm_btn, "field 'propertyPhoneAlarmBtn'", RelativeLayout.class);
    propertyPhoneAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactPhoneHiddenTxt = Utils.findRequiredViewAsType(source, R.id.emergency_contact_phone_hidden_txt, "field 'emergencyContactPhoneHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_number_alarm_btn, "field 'emergencyContactPhoneAlarmBtn' and method 'onViewClicked'");
    target.emergencyContactPhoneAlarmBtn = Utils.castView(view, R.id.emergency_contact_number_alarm_btn, "field 'emergencyContactPhoneAlarmBtn'", RelativeLayout.class);
    emergencyContactPhoneAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch is cast to the app's SwitchView. findRequiredView only checks that the view
    // exists, so a view of a different type fails at the cast.
    view = Utils.findRequiredView(source, R.id.sms_alarm_switch, "field 'smsAlarmSwitch' and method 'onViewClicked'");
    target.smsAlarmSwitch = Utils.castView(view, R.id.sms_alarm_switch, "field 'smsAlarmSwitch'", SwitchView.class);
    smsAlarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_alarm_btn, "field 'smsAlarmBtn' and method 'onViewClicked'");
    target.smsAlarmBtn = Utils.castView(view, R.id.sms_alarm_btn, "field 'smsAlarmBtn'", RelativeLayout.class);
    smsAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The property alarm switch and its row are bound in the same way as the SMS pair above.
    view = Utils.findRequiredView(source, R.id.property_alarm_switch, "field 'propertyAlarmSwitch' and method 'onViewClicked'");
    target.propertyAlarmSwitch = Utils.castView(view, R.id.property_alarm_switch, "field 'propertyAlarmSwitch'", SwitchView.class);
    propertyAlarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.property_alarm_btn, "field 'propertyAlarmBtn' and method 'onViewClicked'");
    target.propertyAlarmBtn = Utils.castView(view, R.id.property_alarm_btn, "field 'propertyAlarmBtn'", RelativeLayout.class);
    propertyAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactHiddenTxt = Utils.findRequiredViewAsType(source, R.id.emergency_contact_hidden_txt, "field 'emergencyContactHiddenTxt'", TextView.class);
    // This is the last clickable view, and the tenth View field stored by this binding.
    view = Utils.findRequiredView(source, R.id.emergency_contact_alarm_btn, "field 'emergencyContactAlarmBtn' and method 'onViewClicked'");
    target.emergencyContactAlarmBtn = Utils.castView(view, R.id.emergency_contact_alarm_btn, "field 'emergencyContactAlarmBtn'", RelativeLayout.class);
    emergencyContactAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLockAlarmActivity target = this.target;
    // A second unbind throws here, before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the activity drop its references to the views.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.addressHiddenTxt = null;
    target.addressAlarmBtn = null;
    target.contactsHiddenTxt = null;
    target.contactsAlarmBtn = null;
    target.propertyPhoneHiddenTxt = null;
    target.propertyPhoneAlarmBtn = null;
    target.emergencyContactPhoneHiddenTxt = null;
    target.emergencyContactPhoneAlarmBtn = null;
    target.smsAlarmSwitch = null;
    target.smsAlarmBtn = null;
    target.propertyAlarmSwitch = null;
    target.propertyAlarmBtn = null;
    target.emergencyContactHiddenTxt = null;
    target.emergencyContactAlarmBtn = null;

    // The listeners are detached through the copies kept here, because the activity's fields are
    // already null at this point.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    addressAlarmBtnView.setOnClickListener(null);
    addressAlarmBtnView = null;
    contactsAlarmBtnView.setOnClickListener(null);
    contactsAlarmBtnView = null;
    propertyPhoneAlarmBtnView.setOnClickListener(null);
    propertyPhoneAlarmBtnView = null;
    emergencyContactPhoneAlarmBtnView.setOnClickListener(null);
    emergencyContactPhoneAlarmBtnView = null;
    smsAlarmSwitchView.setOnClickListener(null);
    smsAlarmSwitchView = null;
    smsAlarmBtnView.setOnClickListener(null);
    smsAlarmBtnView = null;
    propertyAlarmSwitchView.setOnClickListener(null);
    propertyAlarmSwitchView = null;
    propertyAlarmBtnView.setOnClickListener(null);
    propertyAlarmBtnView = null;
    // Clearing the last copy leaves this binding holding no views and no target.
    emergencyContactAlarmBtnView.setOnClickListener(null);
    emergencyContactAlarmBtnView = null;
  }
}
