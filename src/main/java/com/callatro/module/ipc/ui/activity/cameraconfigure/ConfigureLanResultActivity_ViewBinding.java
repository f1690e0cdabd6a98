/*
 * Butter Knife binding for ConfigureLanResultActivity: the constructor looks up the four views in
 * source and assigns them to the activity's fields, and unbind sets them to null so the view tree
 * is no longer held.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.module.ipc.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfigureLanResultActivity_ViewBinding implements Unbinder {

  private ConfigureLanResultActivity activity;

  @UiThread
  public ConfigureLanResultActivity_ViewBinding(ConfigureLanResultActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType fails, naming the field, when an id is missing or the view has a
    // different type.
    activity.toolbar_back =
        Utils.findRequiredViewAsType(source, IdRes.toolbar_back, "field 'toolbar_back'",
            ImageView.class);
    activity.toolbar_title =
        Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbar_title'",
            TextView.class);
    activity.connectFrame =
        Utils.findRequiredViewAsType(source, IdRes.connect_frame, "field 'connectFrame'",
            ImageView.class);
    activity.scanResultRv =
        Utils.findRequiredViewAsType(source, IdRes.scan_result_rv, "field 'scanResultRv'",
            RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureLanResultActivity target = this.activity;
    // A second unbind throws, because the first one clears the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.connectFrame = null;
    target.scanResultRv = null;
  }
}
