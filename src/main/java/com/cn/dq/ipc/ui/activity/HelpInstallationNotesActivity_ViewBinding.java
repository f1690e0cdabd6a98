/*
 * Binds HelpInstallationNotesActivity by finding the toolbar back button and title in source,
 * storing them in the activity, and sending clicks on the back button, the notes row and the video
 * row to onClick(View). The three clicked views are kept here so unbind can remove their
 * listeners. After that, target is nulled and any later unbind throws.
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

public class HelpInstallationNotesActivity_ViewBinding<T extends HelpInstallationNotesActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  private View notesView;

  private View installVideoView;

  @UiThread
  public HelpInstallationNotesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need this id, and it appears in the error if
    // the layout lacks the view.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // This row has no field in the activity, only a click method, so the view is kept in notesView
    // and nowhere else.
    view = Utils.findRequiredView(source, R.id.help_and_installation_notes, "method 'onClick'");
    notesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_install_video, "method 'onClick'");
    installVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;

    // Each listener is cleared before its reference is dropped, so the views no longer reach the
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    notesView.setOnClickListener(null);
    notesView = null;
    installVideoView.setOnClickListener(null);
    installVideoView = null;

    this.target = null;
  }
}
