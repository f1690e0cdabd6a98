/*
 * Binds the refill screen's back icon, title, code field and activate button into
 * CloudRecordRefillActivity fields. Clicks on the back icon and the activate button go through a
 * debouncing listener to onViewClicked. unbind nulls those four fields, removes both listeners and
 * throws if called twice.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.XEditText;

public class CloudRecordRefillActivity_ViewBinding implements Unbinder {
  private CloudRecordRefillActivity target;

  private View titleBarBackIvView;

  private View refillActivateTvView;

  @UiThread
  public CloudRecordRefillActivity_ViewBinding(CloudRecordRefillActivity target) {
    // Searches from the window's decor view, so every view in the activity window is reachable by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudRecordRefillActivity_ViewBinding(final CloudRecordRefillActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    // Cast to the XEditText type the activity declares; a view of another type in the layout fails
    // here with an error naming the field.
    target.refillActivateCodeEt = Utils.findRequiredViewAsType(source, R.id.refill_activate_code_et, "field 'refillActivateCodeEt'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.refill_activate_tv, "field 'refillActivateTv' and method 'onViewClicked'");
    target.refillActivateTv = Utils.castView(view, R.id.refill_activate_tv, "field 'refillActivateTv'", TextView.class);
    refillActivateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordRefillActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.refillActivateCodeEt = null;
    target.refillActivateTv = null;

    // Listeners are removed because each anonymous listener holds a reference to the activity.
    titleBarBackIvView.setOnClickListener(null);
    titleBarBackIvView = null;
    refillActivateTvView.setOnClickListener(null);
    refillActivateTvView = null;
  }
}
