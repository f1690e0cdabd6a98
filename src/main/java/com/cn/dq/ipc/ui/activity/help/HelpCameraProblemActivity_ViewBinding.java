/*
 * Binds a help screen's views to its activity and routes five clickable views to its one onClick
 * method, so the activity must tell the sources apart from the view it is passed. The constructor
 * fills six activity fields and keeps its own reference to each clickable view. unbind nulls the
 * activity fields first, then detaches every listener through those references. Two of the
 * clickable views are kept only here, with no matching activity field.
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

public class HelpCameraProblemActivity_ViewBinding implements Unbinder {
  private HelpCameraProblemActivity target;

  /**
   * These five fields exist so unbind can reach the clickable views again; where an activity field
   * exists, it holds the same object.
   */
  private View toolbarBackView;

  private View devTroubleshootingInstructionsView;

  private View frequentlyAskedQuestionsView;

  private View helpInstallVideoAndFeedbackView;

  private View helpUseVideoAndFeedbackView;

  @UiThread
  public HelpCameraProblemActivity_ViewBinding(HelpCameraProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCameraProblemActivity_ViewBinding(final HelpCameraProblemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method if the id is
    // missing; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The anonymous listener captures the final target, so while it stays attached the view keeps
    // the activity reachable; DebouncingOnClickListener also ignores a click that arrives within
    // the debounce window of an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.installDesc = Utils.findRequiredViewAsType(source, R.id.install_desc, "field 'installDesc'", TextView.class);
    target.instructionDesc = Utils.findRequiredViewAsType(source, R.id.instruction_desc, "field 'instructionDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dev_troubleshooting_instructions, "field 'devTroubleshootingInstructions' and method 'onClick'");
    target.devTroubleshootingInstructions = Utils.castView(view, R.id.dev_troubleshooting_instructions, "field 'devTroubleshootingInstructions'", LinearLayout.class);
    devTroubleshootingInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frequently_asked_questions, "field 'frequentlyAskedQuestions' and method 'onClick'");
    target.frequentlyAskedQuestions = Utils.castView(view, R.id.frequently_asked_questions, "field 'frequentlyAskedQuestions'", LinearLayout.class);
    frequentlyAskedQuestionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is looked up only for its click, so no activity field is set and unbind only
    // removes its listener.
    view = Utils.findRequiredView(source, R.id.help_install_video_and_feedback, "method 'onClick'");
    helpInstallVideoAndFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_use_video_and_feedback, "method 'onClick'");
    helpUseVideoAndFeedbackView = view;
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
    HelpCameraProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.installDesc = null;
    target.instructionDesc = null;
    target.devTroubleshootingInstructions = null;
    target.frequentlyAskedQuestions = null;

    // Detaching each listener breaks the link from the view back to the activity held by the
    // captured target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    devTroubleshootingInstructionsView.setOnClickListener(null);
    devTroubleshootingInstructionsView = null;
    frequentlyAskedQuestionsView.setOnClickListener(null);
    frequentlyAskedQuestionsView = null;
    helpInstallVideoAndFeedbackView.setOnClickListener(null);
    helpInstallVideoAndFeedbackView = null;
    helpUseVideoAndFeedbackView.setOnClickListener(null);
    helpUseVideoAndFeedbackView = null;
  }
}
