package com.cn.dq.ipc.widget.cameraplay;

/**
 * 远程控制
 *
 */
public interface InterfaceCameraPlayRemoteControlCallback {
    /**
     * 云台移动callback
     */
    void gotoPtzPointCallback();
}
