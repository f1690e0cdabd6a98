/*
 * Looks up four views in an activity's layout, casts each to its declared widget type and stores
 * it in the activity's fields; unbind undoes this by nulling them. The one-argument constructor
 * searches the window's decor view, the two-argument one any root passed in.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class ConfigureLanResultActivity_ViewBinding implements Unbinder {
  private ConfigureLanResultActivity target;

  @UiThread
  public ConfigureLanResultActivity_ViewBinding(ConfigureLanResultActivity target) {
    // The layout must already be set on the window, since each lookup below throws
    // IllegalStateException when the id is absent or the view has another type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureLanResultActivity_ViewBinding(ConfigureLanResultActivity target, View source) {
    this.target = target;

    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
    target.scanResultRv = Utils.findRequiredViewAsType(source, R.id.scan_result_rv, "field 'scanResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureLanResultActivity target = this.target;
    // this.target doubles as a bound flag: after the first unbind it is null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.connectFrame = null;
    target.scanResultRv = null;
  }
}
