/*
 * Connects ConfigureQrcodeActivity's view fields to the inflated layout and sends clicks on the
 * back arrow, the next text, the QR image and the reminder text to the activity's UIClick. The
 * constructor looks up each required view, casts it and stores it on the target. For each
 * clickable view it also keeps a private reference so unbind can remove that view's listener
 * later. unbind nulls the target's fields, detaches the four listeners and drops the target, and
 * it may run only once per binding.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class ConfigureQrcodeActivity_ViewBinding<T extends ConfigureQrcodeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how unbind detects a second call.
   */
  protected T target;

  /**
   * These view references exist only so unbind can clear the listeners on the four clickable
   * views; the title has no listener and needs no reference.
   */
  private View viewToolbarBack;

  private View viewConfigureQrcodeNext;

  private View viewQrCodeImg;

  private View viewConfigureQrcodeReminder;

  @UiThread
  public ConfigureQrcodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout and names the field and method
    // in its message, so a layout change fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been handled, so a quick double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four views share UIClick, so the passed view is the only way it can tell which one
        // was clicked.
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.configure_qrcode_next, "field 'configure_qrcode_next' and method 'UIClick'");
    target.configure_qrcode_next = Utils.castView(view, R.id.configure_qrcode_next, "field 'configure_qrcode_next'", TextView.class);
    viewConfigureQrcodeNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_img, "field 'qrCodeImg' and method 'UIClick'");
    target.qrCodeImg = Utils.castView(view, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
    viewQrCodeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder' and method 'UIClick'");
    target.configureQrcodeReminder = Utils.castView(view, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder'", TextView.class);
    viewConfigureQrcodeReminder = view;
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
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_qrcode_next = null;
    target.qrCodeImg = null;
    target.configureQrcodeReminder = null;

    // Each listener is removed so the views no longer hold anonymous classes that reference the
    // target.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewConfigureQrcodeNext.setOnClickListener(null);
    viewConfigureQrcodeNext = null;
    viewQrCodeImg.setOnClickListener(null);
    viewQrCodeImg = null;
    viewConfigureQrcodeReminder.setOnClickListener(null);
    viewConfigureQrcodeReminder = null;

    this.target = null;
  }
}
