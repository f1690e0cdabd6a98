/*
 * Connects a ModeChoiceActivity to its layout. Five views are stored into the activity's fields,
 * one more view only receives clicks, and five views send their clicks to UIClick. Every clickable
 * view is also kept here so unbind can detach its listener after clearing the activity's fields.
 * Once the target is cleared, any further unbind throws.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class ModeChoiceActivity_ViewBinding<T extends ModeChoiceActivity> implements Unbinder {
  protected T target;

  /**
   * These views are held here because unbind nulls the activity's fields before it removes the
   * listeners, and toolbar_question has no activity field at all.
   */
  private View viewToolbarBack;

  private View viewSmartConfiguration;

  private View viewQrcodeConfiguration;

  private View viewLanConfiguration;

  private View viewToolbarQuestion;

  /**
   * Each lookup throws if its id is missing from source, and the description string names the
   * field or method that needed it.
   */
  @UiThread
  public ModeChoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    // ButterKnife's DebouncingOnClickListener passes a click to doClick only when no other click
    // is being handled, so a quick double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The title gets no listener and is only stored.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qrcode_configuration, "field 'qrcode_configuration' and method 'UIClick'");
    target.qrcode_configuration = Utils.castView(view, R.id.qrcode_configuration, "field 'qrcode_configuration'", LinearLayout.class);
    viewQrcodeConfiguration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lan_configuration, "field 'lanConfiguration' and method 'UIClick'");
    target.lanConfiguration = Utils.castView(view, R.id.lan_configuration, "field 'lanConfiguration'", LinearLayout.class);
    viewLanConfiguration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_configuration, "field 'smartConfiguration' and method 'UIClick'");
    target.smartConfiguration = Utils.castView(view, R.id.smart_configuration, "field 'smartConfiguration'", LinearLayout.class);
    viewSmartConfiguration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // This view is found for its click only, so nothing is assigned to the activity and unbind
    // clears just the saved view.
    view = Utils.findRequiredView(source, R.id.toolbar_question, "method 'UIClick'");
    viewToolbarQuestion = view;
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
    // A second unbind finds target null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.qrcode_configuration = null;
    target.lanConfiguration = null;
    target.smartConfiguration = null;

    // The listeners are removed through the saved views, since the activity's fields were already
    // nulled above.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewQrcodeConfiguration.setOnClickListener(null);
    viewQrcodeConfiguration = null;
    viewLanConfiguration.setOnClickListener(null);
    viewLanConfiguration = null;
    viewSmartConfiguration.setOnClickListener(null);
    viewSmartConfiguration = null;
    viewToolbarQuestion.setOnClickListener(null);
    viewToolbarQuestion = null;

    // Cleared last so the binding cannot be reused.
    this.target = null;
  }
}
