package com.cn.dq.ipc.bean;

/**
 * Reply of the camera list request, parsed by Gson. The app reads no field of it.
 */
public class ICamera {
}
