/*
 * Wires CloudStoragePlayActivity's view fields to the views in its layout by resource id, and can
 * clear them again. The one-argument constructor searches the window's decor view. The
 * two-argument constructor fills all eight fields from the given root.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.video.StandardVideoPlayer;

public class CloudStoragePlayActivity_ViewBinding implements Unbinder {
  private CloudStoragePlayActivity target;

  @UiThread
  public CloudStoragePlayActivity_ViewBinding(CloudStoragePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudStoragePlayActivity_ViewBinding(CloudStoragePlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time, naming the field, when an id is missing or the
    // view has the wrong type. This keeps the activity from ever seeing a null view field.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", StandardVideoPlayer.class);
    target.cloudStorageFragmentContent = Utils.findRequiredViewAsType(source, R.id.cloud_storage_fragment_content, "field 'cloudStorageFragmentContent'", FrameLayout.class);
    target.cloudStorageFileCancel = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_cancel, "field 'cloudStorageFileCancel'", TextView.class);
    target.cloudStorageFileEdit = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_edit, "field 'cloudStorageFileEdit'", ImageView.class);
    target.cloudStorageFilePickAll = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_pick_all, "field 'cloudStorageFilePickAll'", TextView.class);
    target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStoragePlayActivity target = this.target;
    // A second unbind is an error, not a no-op, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity holds no views once bindings are cleared.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.video_player = null;
    target.cloudStorageFragmentContent = null;
    target.cloudStorageFileCancel = null;
    target.cloudStorageFileEdit = null;
    target.cloudStorageFilePickAll = null;
    target.mobileNetWarn = null;
  }
}
