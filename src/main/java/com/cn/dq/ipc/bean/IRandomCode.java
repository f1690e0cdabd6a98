package com.cn.dq.ipc.bean;

/**
 * Reply of the before-register request, parsed by Gson. The app reads no field of it.
 */
public class IRandomCode {
}
