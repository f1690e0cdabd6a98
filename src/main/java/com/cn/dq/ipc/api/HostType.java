/*
 * Integer codes for the socket server kinds that getSocketHost maps to hosts.
 */
package com.cn.dq.ipc.api;

public class HostType {
    public static final int HOST_LOCAL = 1;
    public static final int HOST_CLOUD = 2;
    public static final int HOST_3 = 3;
    public static final int HOST_CLOUD_TEST = 4;
    public static final int TYPE_COUNT = 3;

}
