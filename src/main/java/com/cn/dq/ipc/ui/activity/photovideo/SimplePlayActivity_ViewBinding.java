/*
 * ButterKnife binding for SimplePlayActivity: it finds the SampleVideo with id video_player,
 * stores it in videoPlayer and clears that field on unbind.
 */
package com.cn.dq.ipc.ui.activity.photovideo;

import android.view.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.video.SampleVideo;

public class SimplePlayActivity_ViewBinding implements Unbinder {
  private SimplePlayActivity target;

  @UiThread
  public SimplePlayActivity_ViewBinding(SimplePlayActivity target) {
    // Searches the whole window through its decor view, so the player can sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimplePlayActivity_ViewBinding(SimplePlayActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a SampleVideo, naming videoPlayer in the error.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", SampleVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimplePlayActivity target = this.target;
    // The target is cleared right after this check, so a second call to unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
