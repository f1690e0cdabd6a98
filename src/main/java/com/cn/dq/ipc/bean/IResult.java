package com.cn.dq.ipc.bean;

/**
 * Reply of the forget-password random code request, parsed by Gson. The app reads no field of it.
 */
public class IResult {
}
