/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.cn.dq.ipc.bean;

public class DeviceLogBean {
}
