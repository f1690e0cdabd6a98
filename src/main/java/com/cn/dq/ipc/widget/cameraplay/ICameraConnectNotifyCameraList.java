/*
 * Reports a connection attempt's outcome to a camera list, with the camera only on success.
 */
package com.cn.dq.ipc.widget.cameraplay;

import com.cn.dq.ipc.bean.Camera;

public interface ICameraConnectNotifyCameraList {
    void connectSuccessNotifyCameraListUIHandle(Camera camera);

    void connectFailNotifyCameraListUIHandle();
}
