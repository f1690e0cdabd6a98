/*
 * Events a video player reports to its listener: buffered frames, first frame, resolution, stats,
 * decoded or skipped frames, disconnects, session errors and an unusable decoder.
 */
package app.camera.tutk;

import com.callatro.lib.common.bean.cam.VideoData;

import java.util.List;

/**
 * callback
 */
public interface PlayCallback {

    void onHardwareUnsupported();

    void onVideoBuffered(List<VideoData> data);

    /**
     * 首帧时间
     */
    void onFirstFrame(int time);

    void onResolutionChanged(int width, int height);

    void onStatsUpdate(long size, long quality);

    void onFrameDecoded(int time);

    void onFrameSkipped(int time);

    /**
     * 客户端断开链接
     */
    void onDisconnect(int errCode);

    void onSessionError(int errCode);
}
