/*
 * Holds the custom permission name strings the app declares, grouped in a nested permission class.
 */
package com.cn.dq.ipc;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.cn.dq.ipc.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.cn.dq.ipc.permission.MIPUSH_RECEIVE";
    public static final String MESSAGE = "com.cn.dq.ipc.push.permission.MESSAGE";
  }
}
