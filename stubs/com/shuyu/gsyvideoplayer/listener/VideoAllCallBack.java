// Stand-in for the GSYVideoPlayer video player library (com.shuyu.gsyvideoplayer): player event callback.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** startPlayLogic began preparing url; objects are the title and the player. */
    void onStartPrepared(String url, Object... objects);
}
