/*
 * Passes recording result codes to the UI, with a separate callback when starting fails.
 */
package com.cn.dq.ipc.widget.cameraplay;

/**
 * 录制UIHandle
 *
 */

public interface InterfaceCameraPlayRecordUIHandle {

    void startRecordFailUIhandle(int result);

    /**
     * @param result 录制状态改变之后的UI更新
     */
    void recordResultUIHandle(int result);
}
