/*
 * Asks the host to open a screen by activity class, or the smart lock screen.
 */
package com.cn.dq.ipc.widget.cameraplay;

public interface InterfaceCameraPlayMoreFunctionCallback {
    /**
     * ipc启动某个页面
     *
     * @param aty
     */
    void startAty(Class<?> aty);

    void startSmartLockAty();
}
