/*
 * Binds the SampleVideo with id video_player into the activity's shortVideoPlayer field and clears
 * it on unbind; only a constructor that takes an explicit source view is provided.
 */
package com.callatro.lib.gsyplayer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LiteOSShortVideoPlayActivity_ViewBinding implements Unbinder {
  private LiteOSShortVideoPlayActivity target;

  @UiThread
  public LiteOSShortVideoPlayActivity_ViewBinding(LiteOSShortVideoPlayActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a SampleVideo; the quoted field name
    // appears in the error.
    target.shortVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'shortVideoPlayer'", SampleVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteOSShortVideoPlayActivity target = this.target;
    // target is cleared below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortVideoPlayer = null;
  }
}
