package app.camera.tutk;

/**
 * 视频回调监听
 */
public interface VideoPlayListener extends PlayCallback {

    /**
     * Gets the frame timestamp in seconds, only when it differs from the previous one.
     */
    void onFrameTime(int time);
}
