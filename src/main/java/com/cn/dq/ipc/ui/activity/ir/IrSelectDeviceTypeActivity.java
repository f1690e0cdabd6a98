/*
 * An empty class with no fields, methods or declared supertype.
 */
package com.cn.dq.ipc.ui.activity.ir;

public class IrSelectDeviceTypeActivity {}
