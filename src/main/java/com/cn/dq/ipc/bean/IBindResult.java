package com.cn.dq.ipc.bean;

/**
 * Reply of camera bind, unbind, rename and share requests, parsed by Gson. The app reads no field of it.
 */
public class IBindResult {
}
