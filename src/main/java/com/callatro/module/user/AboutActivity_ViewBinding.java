/*
 * Connects AboutActivity's annotated view fields to views found in a source view, and forwards
 * toolbar back clicks to its onClick. The constructor looks up each required id and assigns it to
 * the target. unbind clears those fields and the click listener, after which the binding can't be
 * used again.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, so a second unbind fails fast.
   */
  private AboutActivity target;

  private View toolbarBackView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if toolbar_back is missing, and the quoted description names the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores repeated taps that arrive before it re-enables, then calls
    // target.onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.aboutIv = Utils.findRequiredViewAsType(source, R.id.iv_about_logo, "field 'aboutIv'", ImageView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version_tv, "field 'versionTv'", TextView.class);
    target.privacyAgreementTv = Utils.findRequiredViewAsType(source, R.id.tv_privacy_agreement, "field 'privacyAgreementTv'", TextView.class);
    target.userServiceTv = Utils.findRequiredViewAsType(source, R.id.tv_user_service, "field 'userServiceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.aboutIv = null;
    target.toolBarTitle = null;
    target.versionTv = null;
    target.privacyAgreementTv = null;
    target.userServiceTv = null;

    // The stored view reference lets the listener be detached even though target.toolbarBack is
    // already null.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
