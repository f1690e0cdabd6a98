/*
 * Declares an empty class with no members or behaviour.
 */
package com.cn.dq.ipc.util;

public class Util {
}
