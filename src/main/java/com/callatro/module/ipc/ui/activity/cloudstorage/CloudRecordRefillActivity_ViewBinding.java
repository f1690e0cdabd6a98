/*
 * Binds the refill screen's views into CloudRecordRefillActivity. The back icon and the activate
 * view get debouncing click listeners that call onViewClicked, while the title and the code input
 * are only looked up and cast. unbind nulls the four fields and detaches both listeners, and it
 * fails if it is called again.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.ipc.module.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.XEditText;

public class CloudRecordRefillActivity_ViewBinding implements Unbinder {
  private CloudRecordRefillActivity target;

  private View titleBarBackView;

  /**
   * Keeps the activate view only so that unbind can remove its listener after
   * target.refillActivateTv has been nulled.
   */
  private View activateTvView;

  @UiThread
  public CloudRecordRefillActivity_ViewBinding(final CloudRecordRefillActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, IdRes.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, IdRes.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, IdRes.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    // The cast requires the code field to be an XEditText, since the activity calls its pattern
    // and trimmed-string methods.
    target.refillActivateCodeEt = Utils.findRequiredViewAsType(source, IdRes.refill_activate_code_et, "field 'refillActivateCodeEt'", XEditText.class);
    view = Utils.findRequiredView(source, IdRes.refill_activate_tv, "field 'refillActivateTv' and method 'onViewClicked'");
    target.refillActivateTv = Utils.castView(view, IdRes.refill_activate_tv, "field 'refillActivateTv'", TextView.class);
    activateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordRefillActivity target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.refillActivateCodeEt = null;
    target.refillActivateTv = null;

    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    activateTvView.setOnClickListener(null);
    activateTvView = null;
  }
}
