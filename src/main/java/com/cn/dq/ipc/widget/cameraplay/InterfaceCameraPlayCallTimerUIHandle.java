/*
 * Single callback asking the host to start showing the call timer.
 */
package com.cn.dq.ipc.widget.cameraplay;

/**
 * 更新TimerUI
 *
 */
public interface InterfaceCameraPlayCallTimerUIHandle {
    void startCallTimerUIHandle();
}
