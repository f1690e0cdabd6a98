/*
 * Lets the host redraw its audio toggle from a new on or off state.
 */
package com.cn.dq.ipc.widget.cameraplay;

public interface InterfaceCameraPlayAudioUIHandle {
    //音频开关变化后的UI更新
    void changeAudioTrackUIHandle(boolean isOpen);
}
