/*
 * Binds HelpUseDescriptionActivity by finding the toolbar back button and title in source,
 * assigning them to the activity, and routing clicks on the back button, the description row and
 * the video row to onClick(View). The three clicked views are held here until unbind removes their
 * listeners and nulls target. A second unbind then throws.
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

public class HelpUseDescriptionActivity_ViewBinding<T extends HelpUseDescriptionActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  private View useDescriptionView;

  private View useVideoView;

  @UiThread
  public HelpUseDescriptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the layout lacks toolbar_back, findRequiredView fails with this description, which names
    // the field and method that depend on it.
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
    // The description and video rows have no activity fields, so these two views are referenced
    // only by this class.
    view = Utils.findRequiredView(source, R.id.help_and_use_description, "method 'onClick'");
    useDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_use_video, "method 'onClick'");
    useVideoView = view;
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

    // Listeners are removed before the references are cleared, so the views stop calling into the
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    useDescriptionView.setOnClickListener(null);
    useDescriptionView = null;
    useVideoView.setOnClickListener(null);
    useVideoView = null;

    this.target = null;
  }
}
