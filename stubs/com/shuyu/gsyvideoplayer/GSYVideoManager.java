// Stand-in for the GSYVideoPlayer video player library (com.shuyu.gsyvideoplayer): global player manager.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    /** The player that started last. */
    private static WeakReference<GSYBaseVideoPlayer> current;

    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    /** Returns the current player to its idle state. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = current == null ? null : current.get();
        if (player != null) {
            player.release();
        }
        current = null;
    }

    /** Closes a fullscreen player shown in the context's activity; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        return GSYBaseVideoPlayer.backFromWindowFull(context);
    }
}
