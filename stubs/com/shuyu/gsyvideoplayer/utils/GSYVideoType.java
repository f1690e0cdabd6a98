// Stand-in for the GSYVideoPlayer video player library (com.shuyu.gsyvideoplayer): global render settings.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** How video frames are fitted into the view, shared by all players (0 default, 1 16:9, 2 4:3, 4 full, -4 full crop). */
    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }
}
