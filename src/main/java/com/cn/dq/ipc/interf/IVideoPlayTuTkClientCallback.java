/*
 * Receives video playback events: data ready or not ready and the first I-frame, each tagged with
 * a timeSlice int; frame size changes; a list of VideoData to render; disconnects; quality changes
 * given as two longs; and a failure to initialize the playback library.
 */
package com.cn.dq.ipc.interf;

import com.cn.dq.ipc.bean.VideoData;

import java.util.List;

public interface IVideoPlayTuTkClientCallback {

    void avDataReady(int timeSlice);

    void firstIframeCallback(int timeSlice);

    void changeplayFrameWH(int width, int height);

    void renderVideo(List<VideoData> videobyteList);

    void handleDisConnect(int timeSlice);

    void changeplayQuality(long oldquality, long newquality);

    void avDataNoReady(int timeslice);

    void initVideoPlayLibFail();

}
