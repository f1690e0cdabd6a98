/*
 * Binds the activity's video player field to the view with id video_player and clears it again on
 * unbind. The one-argument constructor searches the activity's whole window from its decor view.
 */
package com.cn.dq.ipc.ui.activity.liteos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.video.SampleVideo;

public class LiteOSShortVideoPlayActivity_ViewBinding implements Unbinder {
  private LiteOSShortVideoPlayActivity target;

  @UiThread
  public LiteOSShortVideoPlayActivity_ViewBinding(LiteOSShortVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteOSShortVideoPlayActivity_ViewBinding(LiteOSShortVideoPlayActivity target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a SampleVideo.
    target.shortVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'shortVideoPlayer'", SampleVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteOSShortVideoPlayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortVideoPlayer = null;
  }
}
