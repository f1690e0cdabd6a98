/*
 * Looks up the toolbar back button, the toolbar title and two row views inside source, stores the
 * first two in the activity's fields, and routes clicks on the back button and both rows to the
 * activity's single onClick(View), which tells them apart by view id. The three clickable views
 * stay referenced here until unbind detaches them. unbind must run at most once, because it clears
 * target and a second call throws.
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

public class HelpCameraProblemActivity_ViewBinding<T extends HelpCameraProblemActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  private View toolbarBackView;

  private View installVideoFeedbackView;

  private View useVideoFeedbackView;

  @UiThread
  public HelpCameraProblemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView reports the quoted description if the layout lacks this id, so every id
    // used here must exist in the activity's layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Butter Knife's DebouncingOnClickListener drops extra taps that arrive right after one is
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_install_video_and_feedback, "method 'onClick'");
    installVideoFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_use_video_and_feedback, "method 'onClick'");
    useVideoFeedbackView = view;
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

    // Listeners are removed before the references are dropped, so the detached views can no longer
    // call into the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    installVideoFeedbackView.setOnClickListener(null);
    installVideoFeedbackView = null;
    useVideoFeedbackView.setOnClickListener(null);
    useVideoFeedbackView = null;

    this.target = null;
  }
}
