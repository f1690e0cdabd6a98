/*
 * Binds the toolbar and the temporary password view of SmartLockTempPwdActivity and sends clicks
 * on the back arrow and the cancel button to its UIClick. The constructor stores three views on
 * the activity and keeps the two clickable ones in fields; unbind nulls those activity fields,
 * removes both listeners, and throws if called again.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartLockTempPwdActivity_ViewBinding implements Unbinder {
  private SmartLockTempPwdActivity target;

  private View view2131755294;

  private View view2131755865;

  /**
   * The decor view is the search root, so every id must exist in the activity's current content,
   * and each required lookup throws when one is missing.
   */
  @UiThread
  public SmartLockTempPwdActivity_ViewBinding(SmartLockTempPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockTempPwdActivity_ViewBinding(final SmartLockTempPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartLockTempPwdView = Utils.findRequiredViewAsType(source, R.id.smart_lock_temp_pwd_view, "field 'smartLockTempPwdView'", SmartLockTempPwdView.class);
    // The cancel button is bound for clicks only, so the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.smart_lock_cancel_tmp_pwd, "method 'UIClick'");
    view2131755865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLockTempPwdActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartLockTempPwdView = null;

    // Detaching the listeners drops the reference each anonymous listener holds to the activity.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755865.setOnClickListener(null);
    view2131755865 = null;
  }
}
