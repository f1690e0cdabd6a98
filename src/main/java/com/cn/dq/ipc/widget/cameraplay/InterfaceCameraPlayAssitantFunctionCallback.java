/*
 * Asks the host to open the screen given by an activity class.
 */
package com.cn.dq.ipc.widget.cameraplay;

public interface InterfaceCameraPlayAssitantFunctionCallback {
    void startAty(Class<?> aty);
}
