/*
 * Binds the views of the IpcLockAlarmActivity layout into that activity's fields and routes clicks
 * on ten of them to its single onViewClicked handler. The constructor walks the layout once,
 * looking up each required view under source, casting it into the target field and, for clickable
 * views, keeping a private reference and attaching a debouncing listener. unbind reverses this: it
 * clears the target's fields, detaches every listener and drops the private references. Binding
 * and unbinding are one-shot, so a second unbind on the same instance throws.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;

/**
 * Implementing Unbinder lets the owner release every binding with one unbind call; the instance
 * holds target until then, so binding again needs a new instance.
 */
public class IpcLockAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it as the marker that bindings are
   * still live.
   */
  private IpcLockAlarmActivity target;

  /**
   * These ten references exist only so unbind can remove the click listeners; views without a
   * click handler, such as the title and hidden-text views, get no field here.
   */
  private View toolbarBackView;
  private View addressAlarmBtnView;
  private View contactsAlarmBtnView;
  private View propertyPhoneAlarmBtnView;
  private View emergencyContactPhoneAlarmBtnView;
  private View smsAlarmSwitchView;
  private View smsAlarmBtnView;
  private View propertyAlarmSwitchView;
  private View propertyAlarmBtnView;
  private View emergencyContactAlarmBtnView;

  /**
   * Must run on the UI thread with source as the root to search. Each lookup throws if the id is
   * missing or the view has the wrong class, so a layout lacking any of the 17 views fails here at
   * bind time rather than later with a null field.
   */
  @UiThread
  public IpcLockAlarmActivity_ViewBinding(final IpcLockAlarmActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the target field, stored for
    // unbind, then given its listener.
    View view;
    // The text argument only feeds the error message raised when the id is not found or the cast
    // fails.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // All ten listeners forward to the same target.onViewClicked, so that method must tell the
    // views apart by the clicked view passed in; the debouncing base suppresses rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and casts in one step and
    // keeps no reference for unbind.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.addressHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.address_hidden_txt, "field 'addressHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.address_alarm_btn, "field 'addressAlarmBtn' and method 'onViewClicked'");
    target.addressAlarmBtn = Utils.castView(view, IdRes.address_alarm_btn, "field 'addressAlarmBtn'", RelativeLayout.class);
    addressAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contactsHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.contacts_hidden_txt, "field 'contactsHiddenTxt'", TextView.class);
    // The layout id is contacts_number_alarm_btn while the field is contactsAlarmBtn; the id
    // decides which view is bound and the field name only appears in error text. The property and
    // emergency contact number buttons follow the same pattern.
    view = Utils.findRequiredView(source, IdRes.contacts_number_alarm_btn, "field 'contactsAlarmBtn' and method 'onViewClicked'");
    target.contactsAlarmBtn = Utils.castView(view, IdRes.contacts_number_alarm_btn, "field 'contactsAlarmBtn'", RelativeLayout.class);
    contactsAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.propertyPhoneHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.property_phone_hidden_txt, "field 'propertyPhoneHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.property_number_alarm_btn, "field 'propertyPhoneAlarmBtn' and method 'onViewClicked'");
    target.propertyPhoneAlarmBtn = Utils.castView(view, IdRes.property_number_alarm_btn, "field 'propertyPhoneAlarmBtn'", RelativeLayout.class);
    propertyPhoneAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactPhoneHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.emergency_contact_phone_hidden_txt, "field 'emergencyContactPhoneHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.emergency_contact_number_alarm_btn, "field 'emergencyContactPhoneAlarmBtn' and method 'onViewClicked'");
    target.emergencyContactPhoneAlarmBtn = Utils.castView(view, IdRes.emergency_contact_number_alarm_btn, "field 'emergencyContactPhoneAlarmBtn'", RelativeLayout.class);
    emergencyContactPhoneAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two SwitchView toggles are wired like the buttons: their clicks also go to onViewClicked
    // rather than a separate change listener, so toggle handling lives there too.
    view = Utils.findRequiredView(source, IdRes.sms_alarm_switch, "field 'smsAlarmSwitch' and method 'onViewClicked'");
    target.smsAlarmSwitch = Utils.castView(view, IdRes.sms_alarm_switch, "field 'smsAlarmSwitch'", SwitchView.class);
    smsAlarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.sms_alarm_btn, "field 'smsAlarmBtn' and method 'onViewClicked'");
    target.smsAlarmBtn = Utils.castView(view, IdRes.sms_alarm_btn, "field 'smsAlarmBtn'", RelativeLayout.class);
    smsAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.property_alarm_switch, "field 'propertyAlarmSwitch' and method 'onViewClicked'");
    target.propertyAlarmSwitch = Utils.castView(view, IdRes.property_alarm_switch, "field 'propertyAlarmSwitch'", SwitchView.class);
    propertyAlarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.property_alarm_btn, "field 'propertyAlarmBtn' and method 'onViewClicked'");
    target.propertyAlarmBtn = Utils.castView(view, IdRes.property_alarm_btn, "field 'propertyAlarmBtn'", RelativeLayout.class);
    propertyAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactHiddenTxt = Utils.findRequiredViewAsType(source, IdRes.emergency_contact_hidden_txt, "field 'emergencyContactHiddenTxt'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.emergency_contact_alarm_btn, "field 'emergencyContactAlarmBtn' and method 'onViewClicked'");
    target.emergencyContactAlarmBtn = Utils.castView(view, IdRes.emergency_contact_alarm_btn, "field 'emergencyContactAlarmBtn'", RelativeLayout.class);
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
    // Copying target to a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of running again on already cleared views.
    IpcLockAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code that touches these views, for example in a late callback, sees null instead
    // of a detached view.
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

    // Each anonymous listener captured target, so leaving them on the views would keep the
    // activity reachable through the view tree; removing them and dropping the view references
    // releases both.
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
    emergencyContactAlarmBtnView.setOnClickListener(null);
    emergencyContactAlarmBtnView = null;
  }
}
