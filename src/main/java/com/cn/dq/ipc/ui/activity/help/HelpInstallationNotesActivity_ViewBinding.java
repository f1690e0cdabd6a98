/*
 * Wires a help screen's toolbar and four video or notes entries to its activity. Five views get a
 * debounced click listener that forwards to onClick, and four of them are also stored in activity
 * fields. The binding keeps its own reference to every clickable view, so unbind can detach the
 * listeners after the activity fields have been nulled.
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

public class HelpInstallationNotesActivity_ViewBinding implements Unbinder {
  private HelpInstallationNotesActivity target;

  /**
   * Private references to the clickable views, read only by unbind.
   */
  private View toolbarBackView;

  private View helpAndInstallCubeVideoView;

  private View helpAndInstallPtzVideoView;

  private View helpAndInstallLiteosVideoView;

  private View helpAndInstallationNotesView;

  @UiThread
  public HelpInstallationNotesActivity_ViewBinding(HelpInstallationNotesActivity target) {
    // Uses the decor view as the search root, so the content view must be in place before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpInstallationNotesActivity_ViewBinding(final HelpInstallationNotesActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException, with a message that names both the field and the
    // onClick method bound to it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Every listener forwards to the same onClick, so the activity must tell the four entries and
    // the back arrow apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_and_install_cube_video, "field 'helpAndInstallCubeVideo' and method 'onClick'");
    target.helpAndInstallCubeVideo = Utils.castView(view, R.id.help_and_install_cube_video, "field 'helpAndInstallCubeVideo'", LinearLayout.class);
    helpAndInstallCubeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_install_ptz_video, "field 'helpAndInstallPtzVideo' and method 'onClick'");
    target.helpAndInstallPtzVideo = Utils.castView(view, R.id.help_and_install_ptz_video, "field 'helpAndInstallPtzVideo'", LinearLayout.class);
    helpAndInstallPtzVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_install_liteos_video, "field 'helpAndInstallLiteOsVideo' and method 'onClick'");
    target.helpAndInstallLiteOsVideo = Utils.castView(view, R.id.help_and_install_liteos_video, "field 'helpAndInstallLiteOsVideo'", LinearLayout.class);
    helpAndInstallLiteosVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for its click only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.help_and_installation_notes, "method 'onClick'");
    helpAndInstallationNotesView = view;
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
    HelpInstallationNotesActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.helpAndInstallCubeVideo = null;
    target.helpAndInstallPtzVideo = null;
    target.helpAndInstallLiteOsVideo = null;

    // Removing each listener drops its captured reference to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    helpAndInstallCubeVideoView.setOnClickListener(null);
    helpAndInstallCubeVideoView = null;
    helpAndInstallPtzVideoView.setOnClickListener(null);
    helpAndInstallPtzVideoView = null;
    helpAndInstallLiteosVideoView.setOnClickListener(null);
    helpAndInstallLiteosVideoView = null;
    helpAndInstallationNotesView.setOnClickListener(null);
    helpAndInstallationNotesView = null;
  }
}
