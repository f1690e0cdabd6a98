/*
 * Binds one RecyclerView from the layout to VideoFragment's videoScaleRV field, and unbind sets it
 * back to null. Only the first unbind succeeds; a later one throws IllegalStateException.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, the lookup throws and names videoScaleRV.
    target.videoScaleRV = Utils.findRequiredViewAsType(source, R.id.video_scale_listView, "field 'videoScaleRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoScaleRV = null;
  }
}
