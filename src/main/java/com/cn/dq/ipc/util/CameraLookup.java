package com.cn.dq.ipc.util;

import com.cn.dq.ipc.bean.Camera;

/**
 * Looks a camera of the current list up by its uid.
 */
public class CameraLookup {

    /**
     * Null when the list has no camera with this uid (CameraUtil's "NULL" placeholder is not
     * passed on).
     */
    public static Camera getCameraById(String uid) {
        Camera camera = CameraUtil.searchCameraById(uid);
        return "NULL".equals(camera.getUid()) ? null : camera;
    }
}
