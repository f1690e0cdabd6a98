/*
 * Binds views from a help screen's layout onto fields of HelpUseDescriptionActivity and sends
 * clicks on seven of them to the activity's onClick. The constructor looks up each required view
 * by id inside a source view, casts it to the field's declared type and assigns it. Each clickable
 * view is also kept in a private field here. Construction must finish on the UI thread before the
 * activity reads its fields, and unbind reverses everything once.
 */
package com.cn.dq.ipc.ui.activity.help;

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

public class HelpUseDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so a null value marks bindings that were
   * already released.
   */
  private HelpUseDescriptionActivity target;

  /**
   * Each of these private fields holds one clickable view so unbind can detach its listener after
   * the activity's own fields have been nulled.
   */
  private View view7f080057;

  private View view7f08050b;

  private View view7f080505;

  private View view7f080508;

  private View view7f080375;

  private View view7f080373;

  private View view7f080377;

  @UiThread
  public HelpUseDescriptionActivity_ViewBinding(HelpUseDescriptionActivity target) {
    // With no explicit source, lookups search the activity window's whole decor view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpUseDescriptionActivity_ViewBinding(final HelpUseDescriptionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    // castView fails with a descriptive error if the found view is not an ImageView, rather than
    // leaving a wrongly typed field.
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view7f080057 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view forwards to the same onClick with itself as argument, so the activity
        // must tell the sources apart, for example by view id.
        target.onClick(p0);
      }
    });
    // Views that take no click are looked up and cast in one call and need no private reference.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvHelpAndUseDescription = Utils.findRequiredViewAsType(source, R.id.tv_help_and_use_description, "field 'tvHelpAndUseDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_and_use_description, "field 'helpAndUseDescription' and method 'onClick'");
    target.helpAndUseDescription = Utils.castView(view, R.id.help_and_use_description, "field 'helpAndUseDescription'", LinearLayout.class);
    view7f08050b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHelpAndUseVideo = Utils.findRequiredViewAsType(source, R.id.tv_help_and_use_video, "field 'tvHelpAndUseVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_and_use_video, "field 'helpAndUseVideo' and method 'onClick'");
    target.helpAndUseVideo = Utils.castView(view, R.id.help_and_use_video, "field 'helpAndUseVideo'", LinearLayout.class);
    view7f080505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHelpAndUseMoreVideo = Utils.findRequiredViewAsType(source, R.id.tv_help_and_use_more_video, "field 'tvHelpAndUseMoreVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_and_use_more_video, "field 'helpAndUseMoreVideo' and method 'onClick'");
    target.helpAndUseMoreVideo = Utils.castView(view, R.id.help_and_use_more_video, "field 'helpAndUseMoreVideo'", LinearLayout.class);
    view7f080508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both image views are only bound for the activity to update, with no listener attached.
    target.ivHelpAndUseVideo = Utils.findRequiredViewAsType(source, R.id.iv_help_and_use_video, "field 'ivHelpAndUseVideo'", ImageView.class);
    target.ivHelpAndUseMoreVideo = Utils.findRequiredViewAsType(source, R.id.iv_help_and_use_more_video, "field 'ivHelpAndUseMoreVideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.help_login_fail_net, "field 'helpLoginFailNet' and method 'onClick'");
    target.helpLoginFailNet = Utils.castView(view, R.id.help_login_fail_net, "field 'helpLoginFailNet'", LinearLayout.class);
    view7f080375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_login_fail_uuid, "field 'helpLoginFailUuid' and method 'onClick'");
    target.helpLoginFailUuid = Utils.castView(view, R.id.help_login_fail_uuid, "field 'helpLoginFailUuid'", LinearLayout.class);
    view7f080373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_register_fail, "field 'helpRegisterFail' and method 'onClick'");
    target.helpRegisterFail = Utils.castView(view, R.id.help_register_fail, "field 'helpRegisterFail'", LinearLayout.class);
    view7f080377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpUseDescriptionActivity target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the work below means even a partial unbind cannot be repeated.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvHelpAndUseDescription = null;
    target.helpAndUseDescription = null;
    target.tvHelpAndUseVideo = null;
    target.helpAndUseVideo = null;
    target.tvHelpAndUseMoreVideo = null;
    target.helpAndUseMoreVideo = null;
    target.ivHelpAndUseVideo = null;
    target.ivHelpAndUseMoreVideo = null;
    target.helpLoginFailNet = null;
    target.helpLoginFailUuid = null;
    target.helpRegisterFail = null;

    // The listeners are detached through the kept references because the activity's fields are
    // null by now, and each anonymous listener captures the activity.
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f08050b.setOnClickListener(null);
    view7f08050b = null;
    view7f080505.setOnClickListener(null);
    view7f080505 = null;
    view7f080508.setOnClickListener(null);
    view7f080508 = null;
    view7f080375.setOnClickListener(null);
    view7f080375 = null;
    view7f080373.setOnClickListener(null);
    view7f080373 = null;
    view7f080377.setOnClickListener(null);
    view7f080377 = null;
  }
}
