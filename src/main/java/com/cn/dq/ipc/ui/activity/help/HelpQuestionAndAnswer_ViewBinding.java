/*
 * Binds a toolbar back arrow, a title and a RecyclerView of questions from a help screen's layout
 * into its activity's fields, and nulls them again on unbind. No listeners are attached.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class HelpQuestionAndAnswer_ViewBinding implements Unbinder {
  private HelpQuestionAndAnswer target;

  @UiThread
  public HelpQuestionAndAnswer_ViewBinding(HelpQuestionAndAnswer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpQuestionAndAnswer_ViewBinding(HelpQuestionAndAnswer target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing or its view has another type,
    // so binding fails at once rather than at first use.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.helpQuestionRv = Utils.findRequiredViewAsType(source, R.id.help_question_rv, "field 'helpQuestionRv'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpQuestionAndAnswer target = this.target;
    // Throws on a second call because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.helpQuestionRv = null;
    target.toolbarTitle = null;
  }
}
