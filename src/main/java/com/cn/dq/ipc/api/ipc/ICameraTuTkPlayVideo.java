package com.cn.dq.ipc.api.ipc;

/**
 * <H2>ICameraTuTkPlayVideo</H2>
 * <table>
 * <p>
 * 连接设备之后的一些操作
 * </p>
 * </table>
 */
public interface ICameraTuTkPlayVideo {

    void startPlayVideoThread();

    void initCameraPlayTuTkStatus();

    boolean initCameraTuTkPlayVideo();

    /**
     * 播放视频
     */
    void cameraTuTkPlayVideo();

    /**
     * 停止播放视频
     */
    void destoryCameraTuTkPlayVideo();

    /**
     * 处理断开连接的情况
     *
     * @param channel_model 错误码
     */
    void handleDisConnect(int channel_model);

    /**
     * Both calls take the AV channel index; only the failure path returns a result to the caller.
     */
    void getVideoDataSuccess(int avIndex);

    boolean getVideoDataFail(int avIndex);
}
